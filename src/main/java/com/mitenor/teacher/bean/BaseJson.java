/*
 * Holds the status and error text that every server reply in this package shares; the many reply
 * types below extend it. There are no setters, so only JSON parsing fills these fields.
 */
package com.mitenor.teacher.bean;

/**
 * 接口返回的公共部分: status 为 "SUCCESS" 时请求成功, 否则 error 中为错误信息
 */
public class BaseJson {
	private String status;
	private String error;

	public String getStatus() {
		return status;
	}

	public String getError() {
		return error;
	}
}
