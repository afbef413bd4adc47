/*
 * Converts a non-negative long to a base-62 string with lowercase letters, uppercase letters, then
 * digits as digit values 0 to 61, most significant digit first.
 */
package com.jalvovel.android;

public class Base62Encoder {

	private static final String alphabet =
	         "abcdefghijklmnopqrstuvwxyz" +
	         "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
	         "0123456789";

	    public static final int alphabetSize = alphabet.length();

	    public static String toBase62(long value) {
	        // Zero maps to the first letter, while negative input skips the loop and yields an
	        // empty string.
	        if (value == 0) return alphabet.substring(0, 1);
	        final StringBuilder stringBuilder = new StringBuilder();
	        while (value > 0)
	            value = appendDigit(value, stringBuilder);
	        // Digits are produced least significant first, so the builder is reversed: 62 appends
	        // 'a' then 'b', read as "ba".
	        return stringBuilder.reverse().toString();
	    }

	    private static long appendDigit(long value, StringBuilder stringBuilder) {
	        stringBuilder.append(alphabet.charAt((int) (value % alphabetSize)));
	        return value / alphabetSize;
	    }
}
