/*
 * Splits a string on the literal "^_^" delimiter and returns null for null or empty input.
 */
package com.dalnovex.netty.util.page;

public class PageUtil {

	public static String[] stringToArray(String str)  {
		if(str==null || "".equals(str)){
			return null;
		}
		return str.split("\\^\\_\\^");
	}
   
}
