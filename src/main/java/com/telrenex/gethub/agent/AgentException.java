package com.telrenex.gethub.agent;

/*
 * 송수신예약 관련 요청에 대한 처리 중 오류가 발생할 경우에 사용하는 외부 공개용도의 예외클래스
 *
 */
public class AgentException extends Exception {
	private static final long serialVersionUID = 1L;

	private int errorNo;			//	오류번호
	private String message;			//	오류메시지

	/**
	 * 기본 생성자
	 *
	 */
	public AgentException() {		}

	/**
	 * 오류메시지를 파라미터로 이용하는 생성자
	 *
	 * @param message	오류메시지
	 */
	public AgentException(String message) {
		this.message = message;	
	}

	/**
	 * 오류번호와 오류메시지를 파라미터로 이용하는 생성자
	 *
	 * @param errNo		오류번호
	 * @param message	오류메시지
	 */
	public AgentException(int errNo, String message) {
		errorNo = errNo;
		this.message = message;
	}

	/**
	 * 오류번호를 반환한다.
	 *
	 * @return	오류번호
	 */
	public int getErrorNo() {
		return errorNo;
	}
	
	/**
	 * 오류메시지를 반환한다.
	 *
	 * @return	오류메시지
	 */
	public String getMessage() {
		return message;
	}
}
