/*
 * Command-line driver that exercises AgentClient against a running agent. args[0] picks the
 * request group, "TP" or "TPA", and args[1] picks the action, "i", "s" or "d". An optional args[2]
 * replaces the default host, while port 9870 stays fixed. Each action sends two sample requests
 * and prints both replies, closing and reopening the connection between them.
 */
package com.telrenex.gethub.agent;

public class AgentTest {
    public static void main(String[] args)  {
        try {
            // Used unless a third argument is given.
            String hostIp = "203.0.113.10";

            if (args.length > 2 && args[2] != null)  hostIp = args[2];

            // Connects before the arguments are checked, so an unknown group or action still opens
            // and then closes a connection without sending anything.
            AgentClient ac = new AgentClient(hostIp, 9870);
            String result = "";
            // Fewer than two arguments raises ArrayIndexOutOfBoundsException, which the catch
            // below reports as "EXCEPTION".
            if (args[0].equals("TP")) {
                // The TP group tests insert, select and delete only; TPUpdate and the 2 and Qual
                // variants are not called here.
                if (args[1].equals("i")) {
                    System.out.println("insert 1st");
                    result = ac.TPInsert("TESTTP045|SEC|TESTTP001|testuser|개발1팀|연구원|111-1111|222-2222|testuser@mail.example|10|57|Y|XML:eTrade10|Y");
                    System.out.println(new StringBuffer().append("test 01 : ").append(result).toString());
                    System.out.println("insert 2nd");
                    // The second request goes over a fresh connection instead of reusing the first
                    // one.
                    ac.close(); ac = new AgentClient(hostIp, 9870);
                    result = ac.TPInsert("TESTTP009|ETF|TESTTP001|testuser|개발1팀|연구원|111-1111|222-2222|testuser@mail.example|10|57|Y|XML:eTrade10|Y");
                    System.out.println(new StringBuffer().append("test 02 : ").append(result).toString());

                } else if (args[1].equals("s")) {
                    System.out.println("select 1st");
                    result = ac.TPSelect("13579");
                    System.out.println(new StringBuffer().append("test 01 : ").append(result).toString());
                    System.out.println("select 2nd");
                    ac.close(); ac = new AgentClient(hostIp, 9870);
                    result = ac.TPSelect("TESTTP001");
                    System.out.println(new StringBuffer().append("test 02 : ").append(result).toString());

                } else if (args[1].equals("d")) {
                    System.out.println("delete 1st");
                    result = ac.TPDelete("13579");
                    System.out.println(new StringBuffer().append("test 01 : ").append(result).toString());
                    System.out.println("delete 2nd");
                    ac.close(); ac = new AgentClient(hostIp, 9870);
                    result = ac.TPDelete("TESTTP001");
                    System.out.println(new StringBuffer().append("test 02 : ").append(result).toString());

                }
            } else if (args[0].equals("TPA")) {
                if (args[1].equals("i")) {
                    System.out.println("insert 1st");
                    // Fourteen '|'-separated fields, above the minimum of 12 that
                    // TPAProcess.insertTPA requires.
                    result = ac.TPAInsert("EXPN8231|(주)가나다상사|EXPN8231|NET16_NET77|라마바금융|NET77|Y|1348132798|2002052201|Y|57|57|ZZ|ZZ");
                    System.out.println(new StringBuffer().append("test 01 : ").append(result).toString());
                    System.out.println("insert 2nd");
                    ac.close(); ac = new AgentClient(hostIp, 9870);
                    result = ac.TPAInsert("TESTTP001|(주)가나다|!dummy!|TESTTP003|라마바|!dummy!|Y|1348132798|2002052201|N|57|57|!dummy|!dummy!");
                    System.out.println(new StringBuffer().append("test 02 : ").append(result).toString());

                } else if (args[1].equals("s")) {
                    System.out.println("select 1st");
                    // Eight fields, the exact count that selectTPA and deleteTPA accept.
                    result = ac.TPASelect("13579|1234|24680|4321|57|ZZ|57|ZZ");
                    System.out.println(new StringBuffer().append("test 01 : ").append(result).toString());
                    System.out.println("select 2nd");
                    ac.close(); ac = new AgentClient(hostIp, 9870);
                    result = ac.TPASelect("TESTTP001|!dummy!|TESTTP003|!dummy!|57|!dummy!|57|!dummy!");
                    System.out.println(new StringBuffer().append("test 02 : ").append(result).toString());

                } else if (args[1].equals("d")) {
                    System.out.println("delete 1st");
                    result = ac.TPADelete("13579|1234|24680|4321|57|ZZ|57|ZZ");
                    System.out.println(new StringBuffer().append("test 01 : ").append(result).toString());
                    System.out.println("delete 2nd");
                    ac.close(); ac = new AgentClient(hostIp, 9870);
                    result = ac.TPADelete("TESTTP001|TESTTP001|TESTTP003|TESTTP003|57|ZZ|57|ZZ");
                    System.out.println(new StringBuffer().append("test 02 : ").append(result).toString());

                }
            }
            // Reached after every branch, including when no action matched.
            ac.close();
        } catch (Exception e) {
            // Any connection, I/O or argument failure ends up here and prints the stack trace;
            // main itself returns normally.
            System.err.println("EXCEPTION");
            e.printStackTrace();
        }
    }
}
