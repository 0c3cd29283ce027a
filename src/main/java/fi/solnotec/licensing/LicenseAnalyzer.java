package fi.solnotec.licensing;

import android.util.Base64;

import fi.solnotec.util.ByteArrayUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Two independent checks. Their success values are ACCESS_DENIED_VALID_MESSAGE and
 * ACCESS_DENIED_VALID_SIGNATURE, neither of which grants access alone.
 */
public class LicenseAnalyzer {

	/**
	 * Verifies the contents of the license message for validity. Does not
	 * attempt to verify the message authenticity!
	 */
	public final static LicenseStatus verifyLicenseMessageValidity(
			HashMap<String, ArrayList<String>> licensemessage, String packagename) {

		// no message, no license:
		if (licensemessage == null) {			
			// A missing map and a missing package key both report not found, the same as having no
			// license.
			return LicenseStatus.ACCESS_DENIED_LICENSE_NOT_FOUND;
		}

		// test packages: any of the package names match?
		ArrayList<String> packagelist = licensemessage.get(CryptConfig.LICENCE_MESSAGE_KEY_PACKAGENAME);
		if (packagelist == null) {			
			return LicenseStatus.ACCESS_DENIED_LICENSE_NOT_FOUND;
		}

		// Each entry is a pattern where '*' matches any run of characters, including none. The
		// first matching entry wins. Example: "com.*.app" matches "com.privavex.app".
		for (String m : packagelist) {
			// the part of the package name not yet matched
			String unmatched = packagename;
			// set once a wildcard has been passed
			boolean handleend = false;
			int startidx = 0;
			while (true) {
				// find * from start index
				int idx = m.indexOf('*', startidx);
				// no more wildcards, compare the rest
				if (idx == -1) {
					String rest = m.substring(startidx);
					if (handleend) {
						// after a wildcard the rest only has to match the ending
						if (unmatched.endsWith(rest)) {
							return LicenseStatus.ACCESS_DENIED_VALID_MESSAGE;
						}
						break;
					}
					if (unmatched.equals(rest)) {
						return LicenseStatus.ACCESS_DENIED_VALID_MESSAGE;
					}
					break;
				}
				// wildcard found from idx, get the name portion
				String match = m.substring(startidx, idx);
				if (handleend) {
					// a wildcard precedes this portion, skip ahead to it
					int match2 = unmatched.indexOf(match);
					if (match2 == -1) {
						// no match, lets break and the outer loop will continue
						break;
					}
					unmatched = unmatched.substring(match2);
				}

				if (!unmatched.startsWith(match)) {
					// this is a failure
					break;
				}
				startidx = idx + 1;
				unmatched = unmatched.substring(match.length());
				// the pattern ends with a wildcard, anything else matches
				if (startidx >= m.length()) {
					return LicenseStatus.ACCESS_DENIED_VALID_MESSAGE;
				}
				handleend = true;
			}
		}

		return LicenseStatus.ACCESS_DENIED_INVALID_LICENSE;
	}

	/**
	 * Verifies the license signature as valid.
	 */
	public final static LicenseStatus verifyLicenseSignatureValidity(
			byte[] licensebytes, RSAPublicKey pubkey) {

		if (licensebytes == null) {
			return LicenseStatus.ACCESS_DENIED_LICENSE_NOT_FOUND;
		}

		// let's verify the signature
		int[] messagepartindex = LicenseParser.findMessagePart(licensebytes);
		// The message part is checked first, so a file lacking both parts reports
		// INVALID_MESSAGE_NOT_FOUND.
		if (messagepartindex == null) {
			return LicenseStatus.INVALID_MESSAGE_NOT_FOUND;			
		}
		int[] signatureindex = LicenseParser.findSignaturePart(licensebytes);

		if (signatureindex == null) {
			return LicenseStatus.INVALID_SIGNATURE_NOT_FOUND;
		}

		byte[] base64decodedSignature = null;
		// do the base64 to bytes conversion
		try {
			// Decodes only the signature span. Malformed base64 throws, leaving the result null.
			base64decodedSignature = Base64.decode(licensebytes,
					signatureindex[0], signatureindex[1], Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
		}

		// no valid base64
		if (base64decodedSignature == null) {
			return LicenseStatus.INVALID_SIGNATURE;
		}

		// decrypt with the public key:
		try {
			byte[] decryptedbytes = CryptUtils
					.runCipher(false, pubkey, pubkey.getModulus().bitLength(),
							CryptConfig.CIPHER_ALGORITHM, base64decodedSignature);

			// calculate the hash on the message part
			byte[] calculateddigest = CryptUtils.generateDigest("SHA-512",
					licensebytes, messagepartindex[0], messagepartindex[1]);

			// compare
			if (ByteArrayUtils.equals(calculateddigest, decryptedbytes)) {
				return LicenseStatus.ACCESS_DENIED_VALID_SIGNATURE;
			} else {
				return LicenseStatus.INVALID_SIGNATURE_MISMATCH;
			}

		} catch (InvalidKeyException | NoSuchAlgorithmException
				| NoSuchPaddingException | IllegalBlockSizeException e) {
			return LicenseStatus.ERROR_INTERNAL;
		} catch (BadPaddingException e) {
			// if the padding data is not valid
			// it means that the signature could not be decrypted
			System.out.println("BAD PADDING!");
			return LicenseStatus.INVALID_SIGNATURE;
		}

	}

}
