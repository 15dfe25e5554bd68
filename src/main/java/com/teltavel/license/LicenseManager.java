/*
 * Holds one signed license in static fields. When the class loads, it reads a gzip-compressed
 * object stream from a file, compares its leading hash with three system properties and verifies
 * the signature against the platform public key. Any failure resets the data and signature through
 * Explorer.translate and clears the licensed flag. storeLicense validates a new pair and then
 * persists it with writeLicense. isLicensed, isTrial and isEnabled all read the same shared
 * fields, and the public mode field selects which test each of them applies.
 */
package com.teltavel.license;

import app.events.Counters;

import com.teltavel.PlatformInfo;
import com.teltavel.license.crypto.PublicKeySource;
import com.teltavel.license.crypto.SignatureVerifier;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class LicenseManager {

	/**
	 * readLicense and storeLicense fill licenseData and licenseSignature, and verifySignature
	 * checks them; licensed turns true only after verification succeeds.
	 */
	static String licenseData = "";
	static String licenseSignature = LicenseManager.decodeText("");
	private static boolean licensed = false;
	/**
	 * When mode is 0, readLicense checks the hash header, buildKey checks the serial length and
	 * the query methods apply prefix tests; other values take the alternative branches.
	 */
	public static int mode = 0;

	static {
		// Reading, then verifying, then setting the flag means licensed becomes true only when
		// both earlier steps succeed.
		try {
			LicenseManager.readLicense(new FileInputStream(
					LicenseManager.decodeText("")));
			LicenseManager.verifySignature();
			LicenseManager.licensed = true;
		} catch (Exception e) {
			LicenseManager.licenseData = com.teltavel.Explorer
					.translate(LicenseManager.decodeText(""));
			LicenseManager.licenseSignature = com.teltavel.Explorer
					.translate(LicenseManager.decodeText(""));
			LicenseManager.licensed = false;
		}
	}

	public static String getLicenseData() {
		return LicenseManager.licenseData;
	}

	public static String getLicenseSignature() {
		return LicenseManager.licenseSignature;
	}

	public static void storeLicense(String licData, String licSignature)
			throws Exception {
		// Mode is sampled before the try so the counter step after success uses the value seen at
		// call time.
		boolean nonZeroMode = LicenseManager.mode != 0;
		try {
			LicenseManager.licenseData = licData;
			LicenseManager.licenseSignature = licSignature;
			// Verifying before writing keeps a pair with a bad signature out of the file.
			LicenseManager.verifySignature();
			LicenseManager.writeLicense(new FileOutputStream(
					LicenseManager.decodeText("")));
			LicenseManager.licensed = true;
		} catch (Exception e) {
			LicenseManager.licenseData = com.teltavel.Explorer
					.translate(LicenseManager.decodeText(""));
			LicenseManager.licenseSignature = com.teltavel.Explorer
					.translate(LicenseManager.decodeText(""));
			LicenseManager.licensed = false;
			throw e;
		}
		if (nonZeroMode)
			Counters.count++;
	}

	/**
	 * Returns false whenever licensed is false. In mode 0 a non-empty data string decides, so
	 * "abc" with length 3 gives true. In other modes the length's parity decides, so length 3
	 * gives true and length 4 gives false.
	 */
	public static boolean isLicensed() {

		int currentMode = LicenseManager.mode;

		if (LicenseManager.licensed) {
			String storedData = LicenseManager.licenseData;
			if (currentMode == 0 && storedData == null) {
				return (0 & 1) != 0;
			}
			String data = getLicenseData();
			int len = data
					.length();

			if (currentMode == 0) {
				return (len > 0);
			} else {
				return (len & 1) != 0;

			}

		}
		return (0 & 1) != 0;

	}

	/**
	 * In mode 0 the result is true only when isLicensed holds and the data starts with the decoded
	 * prefix; other modes return isLicensed unchanged.
	 */
	public static boolean isTrial() {
		int currentMode = LicenseManager.mode;
		boolean result = LicenseManager.isLicensed();

		if (currentMode == 0 && !result)
			return false;
		if (currentMode == 0)
			result = LicenseManager.licenseData.startsWith(LicenseManager
					.decodeText(""));

		if (currentMode == 0) {
			return result;
		} else {
			return result ? true : false;
		}

	}

	/**
	 * This method reads the licensed flag directly instead of calling isLicensed, and it
	 * lowercases the data before the mode-0 prefix test.
	 */
	public static boolean isEnabled() {
		int currentMode = LicenseManager.mode;
		boolean bool = LicenseManager.licensed;

		if (currentMode == 0 && !bool)
			return false;
		if (currentMode == 0)
			bool = LicenseManager.licenseData.toLowerCase().startsWith(
					LicenseManager.decodeText(""));

		if (currentMode == 0) {
			return bool;
		} else {
			return bool ? true : false;
		}

	}

	// The file starts with a hash of three system properties; a mismatch rejects it.
	private static void readLicense(InputStream licFile) throws Exception {
		GZIPInputStream gzipIn = new GZIPInputStream(licFile);
		String environment = System.getProperty(LicenseManager.decodeText(""));
		environment += System.getProperty(LicenseManager.decodeText(""));
		environment += System.getProperty(LicenseManager.decodeText(""));
		ObjectInputStream objectIn = new ObjectInputStream(gzipIn);
		// The first object must be an Integer; any other type throws, which the caller treats as
		// rejection. The reads must follow writeLicense's order of hash, data, then signature.
		Object header = (Integer) objectIn.readObject();

		if (LicenseManager.mode == 0) {
			// If any of the three property values differs from when the file was written, the hash
			// generally differs and the file is rejected.
			if (((Integer) header).intValue() != environment.hashCode()) {
				throw new Exception();
			}
			LicenseManager.licenseData = ((String) objectIn.readObject());
			header = objectIn.readObject();
		}
		LicenseManager.licenseSignature = ((String) header);

		objectIn.close();
		gzipIn.close();
	}

	private static void writeLicense(OutputStream licFile) throws Exception {
		GZIPOutputStream gzipOut = new GZIPOutputStream(licFile);
		String environment = System.getProperty(LicenseManager.decodeText(""));
		environment += System.getProperty(LicenseManager.decodeText(""));
		environment += System.getProperty(LicenseManager.decodeText(""));

		ObjectOutputStream objectOut = new ObjectOutputStream(gzipOut);

		// The hash is written first so readLicense can check it before anything else. The four
		// property values and six strings written after the signature are never consumed by
		// readLicense.
		objectOut.writeObject(new Integer(environment.hashCode()));
		objectOut.writeObject(LicenseManager.licenseData);
		objectOut.writeObject(LicenseManager.licenseSignature);
		objectOut.writeObject(System
				.getProperty(LicenseManager.decodeText("")));
		objectOut.writeObject(System.getProperty(LicenseManager
				.decodeText("")));
		objectOut.writeObject(System.getProperty(LicenseManager
				.decodeText("")));
		objectOut.writeObject(System.getProperty(LicenseManager.decodeText("")));
		objectOut.writeObject(LicenseManager.decodeText(""));
		objectOut.writeObject(LicenseManager.decodeText(""));
		objectOut.writeObject(LicenseManager.decodeText(""));
		objectOut.writeObject(LicenseManager.decodeText(""));
		objectOut.writeObject(LicenseManager.decodeText(""));
		objectOut.writeObject(LicenseManager.decodeText(""));

		// Closing the object stream first flushes its buffered objects into the gzip stream, whose
		// close then writes the trailer.
		objectOut.close();
		gzipOut.close();
		LicenseManager.licensed = true;
	}

	private static void verifySignature() throws Exception {
		String publicKey = PlatformInfo.getPublicKey();

		// The trimmed signature is compacted by buildKey, parsed as a base-36 number, and turned
		// into bytes by toByteArray. If buildKey returns null, BigInteger throws, so that case
		// also ends in rejection.
		if (!SignatureVerifier.verify(
				new PublicKeySource(publicKey),
				LicenseManager.licenseData.getBytes(),
				new BigInteger(LicenseManager.buildKey(LicenseManager.licenseSignature.trim()), 36).toByteArray()))
			throw new Exception();
	}

	// Joins the eight five-character groups of a 47-character serial, dropping the separators.
	private static String buildKey(String serNumber) {
		String key = serNumber;

		// In mode 0, eight groups of 5 plus 7 separators give the required 47 characters, and the
		// result is 40 characters. In other modes the key starts as the whole serial, and the
		// groups are appended after it.
		if (LicenseManager.mode == 0) {
			if (serNumber.length() != 47) {
				return null;
			}
			key = "";
		}

		key = key + serNumber.substring(0, 5);
		key = key + serNumber.substring(6, 11);
		key = key + serNumber.substring(12, 17);
		key = key + serNumber.substring(18, 23);
		key = key + serNumber.substring(24, 29);
		key = key + serNumber.substring(30, 35);
		key = key + serNumber.substring(36, 41);
		key = key + serNumber.substring(42, 47);
		return key.toString();
	}

	/**
	 * XORs each character with a five-value key chosen by position modulo 5; empty input is
	 * returned unchanged, and a single character is XORed once before the loop breaks.
	 */
	private static String decodeText(String in) {
		if (in.isEmpty()) return in;
		char[] c = in.toCharArray();
		int l = c.length;
		for (int i = 0; l > 1 ? i < l : true; i++) {
			c[i] = (char) (c[i] ^ (i % 5 == 0 ? 0x67
					: i % 5 == 1 ? 0x78 : i % 5 == 2 ? 0x66
							: i % 5 == 3 ? 0x6e : 0x2c));
			if (l <= 1) {
				break;
			}
		}
		return new String(c);
	}
}
