/*
 * Built once from an exception and read-only afterwards. For any exception other than MyException
 * the text comes from toString(), so it carries the class name before the message, e.g.
 * "java.lang.IllegalStateException: x".
 */
package com.sanqing.exception;

/**
 * 异常转换为返回代码和信息：MyException 用自身的代码和信息，其他异常用通用代码和异常文本
 */
public class ErrorMessage {
	public static final String GENERAL_ERROR_CODE = "1000";

	private String errorCode;

	private String errorInfo;

	public ErrorMessage(Exception e) {
		if (e instanceof MyException) {
			errorCode = ((MyException) e).getCode();
			errorInfo = e.getMessage();
		} else {
			errorCode = GENERAL_ERROR_CODE;
			errorInfo = e.toString();
		}
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}
}
