/*
 * Plain holder for one decoded server reply; callers read data or message from it.
 */
package com.jalvovel.net;

/** 接口返回：code 来自 status，data 来自 res */
public class ApiResponse {
	public int code;
	public boolean success;
	public String message;
	public Object data;
}
