/*
 * A single public static int field, controlFlag, which starts at 0.
 */
package com.teltavel.records;

// Flag read by the records tools (obfuscation flag: stays 0)
public class TokenReader {
	public static int controlFlag;
}
