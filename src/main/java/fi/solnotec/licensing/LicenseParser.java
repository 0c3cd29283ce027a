/*
 * Finds the message and signature ranges by a plain byte search for the two tags. The ranges come
 * back as offsets, not copies, so they can go straight to calls that take data, offset and length,
 * such as generateDigest.
 */
package fi.solnotec.licensing;

/**
 * Finds the parts of a license file: the message text, then SIGNATURE_TAG_BEGIN, the base64
 * signature and SIGNATURE_TAG_END. Each part is returned as {offset, length}.
 */
public class LicenseParser {

	private static final byte[] BEGIN = CryptConfig.SIGNATURE_TAG_BEGIN.getBytes();
	private static final byte[] END = CryptConfig.SIGNATURE_TAG_END.getBytes();

	/**
	 * The bytes before the begin tag, or all bytes when there is no begin tag; null when empty.
	 */
	public static int[] findMessagePart(byte[] license) {
		int begin = indexOf(license, BEGIN, 0);
		int length = begin == -1 ? license.length : begin;
		return length > 0 ? new int[] { 0, length } : null;
	}

	/**
	 * The bytes between the begin and end tags; null when either tag is missing.
	 */
	public static int[] findSignaturePart(byte[] license) {
		int begin = indexOf(license, BEGIN, 0);
		if (begin == -1) {
			return null;
		}
		// The end tag is searched only after the begin tag, so an earlier end tag is ignored.
		// Example: a 10-byte begin tag at 100 gives start 110, and an end tag at 150 gives {110,
		// 40}.
		int start = begin + BEGIN.length;
		int end = indexOf(license, END, start);
		if (end == -1) {
			return null;
		}
		return new int[] { start, end - start };
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
