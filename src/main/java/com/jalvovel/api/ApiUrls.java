/*
 * Server endpoint addresses kept as public static strings, so request code reads them directly and
 * can reassign them at runtime.
 */
package com.jalvovel.api;

/**
 * API接口地址
 * Api接口配置文件
 * 
 */

public class ApiUrls {
	
	public static String sendUrl = "https://api.server.example:8001/Customer/send";
	public static String registerUrl = "https://api.server.example:8001/Customer/register";
	public static String payUrl = "https://api.server.example:8001/customer/User/pay";
	public static String loginInfoUrl = "https://api.server.example:8001/api/get_login_info";

}
