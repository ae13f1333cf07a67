/*
 * Checked exception pairing a caller-chosen return code with its message; ErrorMessage reads both
 * back through getCode() and getMessage().
 */
package com.sanqing.exception;

/**
 * 业务异常：携带返回代码和信息
 */
public class MyException extends Exception {
	private static final long serialVersionUID = 1L;

	private String code;

	public MyException(String code, String msg) {
		super(msg);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
