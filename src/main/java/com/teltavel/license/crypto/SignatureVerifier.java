/*
 * Checks a signature against a PublicKeySource and returns false, rather than throwing, for a key
 * without a modulus, an out-of-range signature or a missing SHA-256 provider.
 */
package com.teltavel.license.crypto;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks an RSA signature: the signature s, read as a number, must lie between 0 and the
 * modulus n, and s to the power of the public exponent, modulo n, must equal the SHA-256
 * digest of the data taken modulo n.
 */
public class SignatureVerifier {

	public static boolean verify(PublicKeySource key, byte[] data, byte[] signature) {
		if (key.modulus == null) {
			return false;
		}
		// The bytes are read as two's complement, so a leading byte of 0x80 or above makes s
		// negative and fails the range check. An empty array makes BigInteger throw.
		BigInteger s = new BigInteger(signature);
		if (s.signum() <= 0 || s.compareTo(key.modulus) >= 0) {
			return false;
		}
		BigInteger digest;
		try {
			digest = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(data)).mod(key.modulus);
		} catch (NoSuchAlgorithmException e) {
			return false;
		}
		return s.modPow(key.exponent, key.modulus).equals(digest);
	}
}
