package com.telrenex.gethub.agent.util;

/**
 * Agent 공통 유틸리티
 */
public class Util {

    /**
     * 데이터 길이를 Packet 헤더의 7자리 길이 필드(앞자리 0 채움)로 만든다.
     *
     * @param length    데이터 길이(byte)
     * @return 7자리 길이 문자열
     */
    public static String format(int length) {
        StringBuffer sb = new StringBuffer().append(length);
        while (sb.length() < 7)  sb.insert(0, '0');
        return sb.toString();
    }

    /**
     * Protocol Data를 구분자('|')로 나눈다. 빈 필드도 제 위치에 남긴다.
     *
     * @param data  Protocol Data
     * @return 필드 배열
     */
    public static String[] split(String data) {
        return data.split("\\|", -1);
    }

    /**
     * null 이 아니고 공백을 제외한 값이 있는지 확인한다.
     *
     * @param value 값
     * @return 값이 있으면 true
     */
    public static boolean isNotNull(String value) {
        return value != null && value.trim().length() > 0;
    }
}
