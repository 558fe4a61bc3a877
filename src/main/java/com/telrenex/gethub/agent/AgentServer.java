/*
 * Listens on a TCP port and starts a separate AgentHandler thread for each accepted connection, so
 * the accept loop returns at once and requests are served concurrently. main takes an optional
 * port from the first argument, defaulting to 9870, and runs the server on its own thread.
 */
package com.telrenex.gethub.agent;

import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

public class AgentServer extends Thread {
    private static final Logger logger = Logger.getLogger(AgentServer.class);
    private int port;

    public AgentServer(int port) { this.port = port; }

    public void run() {
        try {
            logger.info("AgentServer start.");
            logger.info(new StringBuffer().append("Server port : ").append(port).toString());

            // If binding or accept throws, control leaves the loop and run ends, so the server
            // stops accepting new connections.
            ServerSocket ssocket = new ServerSocket(port);
            logger.info("Server started.");
    
            while (true) {
                Socket server = ssocket.accept();
                logger.info(new StringBuffer().append("An agent client accepted from ").append(server.getInetAddress()).toString());
                new AgentHandler(server).start();
            }
        } catch(Exception e) {
            logger.error("AgentServer Error", e);
        }
    }

    public static void main(String[] args) {
        int port = 9870;
        // A non-numeric argument throws NumberFormatException from main before any server thread
        // starts.
        if (args.length > 0)  port    = Integer.parseInt(args[0]);
        new AgentServer(port).start();
    }

}
