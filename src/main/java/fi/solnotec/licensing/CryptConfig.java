/*
 * Holds the constants the licensing code shares: RSA key and cipher names, a hash salt, the
 * package-name message key, license file suffixes and the markers around the signature block.
 */
package fi.solnotec.licensing;

public final class CryptConfig {

	final static String KEY_ALGORITHM = "RSA";

	final static String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	/**
	 * getBytes encodes with the platform default charset.
	 */
	final static byte[] HASH_SALT = new String("HASH_SALT_PLACEHOLDER").getBytes();

	// license message keys:

	public static final String LICENCE_MESSAGE_KEY_PACKAGENAME = "packagename"; 

	// licensing file settings:

	public static final String DEFAULT_SUFFIX_LICENSE = ".lic";

	public static final String DEFAULT_SUFFIX_LICENSE_RESOURCE = "_lic";

	// license signature message tags

	public static final String SIGNATURE_TAG_BEGIN = "========== BEGIN-SIGNATURE-V1 ==========\n";

	public static final String SIGNATURE_TAG_END = "=========== END-SIGNATURE-V1 ===========";


}
