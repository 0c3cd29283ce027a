/*
 * Pushes data through a Cipher in chunks whose size follows from the key length, and hashes byte
 * ranges with a named MessageDigest.
 */
package fi.solnotec.licensing;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptUtils {

	/** PKCS#1 v1.5 padding takes 11 bytes of each encrypted block. */
	private static final int PADDING_BYTES = 11;

	/**
	 * Runs the cipher over data block by block: a decrypted block is the key size in bytes, and
	 * an encrypted block leaves room for the padding. The results are joined in order.
	 */
	public static byte[] runCipher(boolean encrypt, Key key, int keyBits, String transformation, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
		// Worked example: a 1024-bit key gives 128-byte blocks. Decryption reads 128 bytes at a
		// time, and encryption feeds 128 - 11 = 117 bytes per block.
		int block = encrypt ? keyBits / 8 - PADDING_BYTES : keyBits / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			// The last chunk may be shorter, and Math.min keeps it inside the array. doFinal
			// leaves the cipher ready for the next chunk. Empty data runs no chunk and returns an
			// empty array.
			byte[] part = cipher.doFinal(data, offset, Math.min(block, data.length - offset));
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	public static byte[] generateDigest(String algorithm, byte[] data, int offset, int length)
			throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance(algorithm);
		digest.update(data, offset, length);
		return digest.digest();
	}
}
