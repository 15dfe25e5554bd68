/*
 * Parses a base-36 "modulus:exponent" text into the two numbers that SignatureVerifier reads.
 */
package com.teltavel.license.crypto;

import java.math.BigInteger;

/**
 * A public key read from its text: the modulus and the public exponent in base 36, separated
 * by a colon.  Text that does not read as such a key gives a source without a key, against
 * which nothing verifies.
 */
public class PublicKeySource {

	BigInteger modulus;
	BigInteger exponent;

	public PublicKeySource(String keyText) {
		int colon = keyText.indexOf(':');
		if (colon < 0) {
			return;
		}
		try {
			BigInteger n = new BigInteger(keyText.substring(0, colon).trim(), 36);
			exponent = new BigInteger(keyText.substring(colon + 1).trim(), 36);
			// The modulus is assigned last, so a non-null modulus always comes with an exponent. A
			// null keyText throws.
			modulus = n;
		} catch (NumberFormatException e) {
			// no key
		}
	}
}
