/*
 * Tests license checking in two separate stages, plus the code and message of every LicenseStatus.
 * verifyLicenseSignatureValidity gets the raw license text: a message, then a Base64 signature
 * between the begin and end tags. verifyLicenseMessageValidity gets a map of package-name patterns
 * that is already parsed. The key pairs are made once for the whole class. sign builds signatures
 * in the form these tests expect the analyzer to accept: a SHA-512 digest of the message, run
 * through the configured cipher with the private key. A stage that passes reports its own
 * ACCESS_DENIED_VALID_* status and never a grant.
 */
package fi.solnotec.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LicenseAnalyzerTest {

    /**
     * The newline ends the message line, so the begin tag that follows starts on a line of its
     * own.
     */
    private static final String MESSAGE = "packagename=com.privavex.app.ar\n";

    private static KeyPair keys;
    private static KeyPair otherKeys;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(CryptConfig.KEY_ALGORITHM);
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        // otherKeys is used only to make a well-formed signature that the public key of keys must
        // reject.
        otherKeys = generator.generateKeyPair();
    }

    private static String sign(String message, PrivateKey key) throws Exception {
        byte[] bytes = message.getBytes();
        // The digest covers the message bytes exactly, trailing newline included, so a signature
        // fits only the very text it was made for.
        byte[] digest = CryptUtils.generateDigest("SHA-512", bytes, 0, bytes.length);
        byte[] signature = CryptUtils.runCipher(true, key, 1024, CryptConfig.CIPHER_ALGORITHM, digest);
        return Base64.encodeToString(signature, Base64.DEFAULT);
    }

    private static LicenseStatus verify(String license) {
        return LicenseAnalyzer.verifyLicenseSignatureValidity(license.getBytes(),
                (RSAPublicKey) keys.getPublic());
    }

    /**
     * Puts the patterns straight into the map under the packagename key, so the pattern tests need
     * no signing.
     */
    private static LicenseStatus match(String packagename, String... patterns) {
        HashMap<String, ArrayList<String>> message = new HashMap<String, ArrayList<String>>();
        message.put(CryptConfig.LICENCE_MESSAGE_KEY_PACKAGENAME, new ArrayList<String>(Arrays.asList(patterns)));
        return LicenseAnalyzer.verifyLicenseMessageValidity(message, packagename);
    }

    @Test
    public void signedLicenseHasAValidSignatureButGrantsNothingAlone() throws Exception {
        String license = MESSAGE + CryptConfig.SIGNATURE_TAG_BEGIN + sign(MESSAGE, keys.getPrivate())
                + CryptConfig.SIGNATURE_TAG_END;
        // A correct signature on its own still gives a denial; it only says that the signature
        // checked out.
        assertEquals(LicenseStatus.ACCESS_DENIED_VALID_SIGNATURE, verify(license));
    }

    @Test
    public void badSignaturesAndMissingPartsAreRefused() throws Exception {
        String signature = sign(MESSAGE, keys.getPrivate());
        String begin = CryptConfig.SIGNATURE_TAG_BEGIN, end = CryptConfig.SIGNATURE_TAG_END;
        // A valid signature under a different message gives SIGNATURE_MISMATCH. A signature from
        // the other key, or a short string that is no signature, gives plain INVALID_SIGNATURE.
        assertEquals(LicenseStatus.INVALID_SIGNATURE_MISMATCH,
                verify("packagename=com.*\n" + begin + signature + end));
        assertEquals(LicenseStatus.INVALID_SIGNATURE,
                verify(MESSAGE + begin + sign(MESSAGE, otherKeys.getPrivate()) + end));
        assertEquals(LicenseStatus.INVALID_SIGNATURE, verify(MESSAGE + begin + "AAAAA" + end));
        // Tags with no message in front of them mean the message is missing. A missing end tag, or
        // no tags at all, means the signature is missing.
        assertEquals(LicenseStatus.INVALID_MESSAGE_NOT_FOUND, verify(begin + signature + end));
        assertEquals(LicenseStatus.INVALID_SIGNATURE_NOT_FOUND, verify(MESSAGE + begin + signature));
        assertEquals(LicenseStatus.INVALID_SIGNATURE_NOT_FOUND, verify(MESSAGE));
        // Null bytes count as no license at all rather than as a malformed one.
        assertEquals(LicenseStatus.ACCESS_DENIED_LICENSE_NOT_FOUND,
                LicenseAnalyzer.verifyLicenseSignatureValidity(null, (RSAPublicKey) keys.getPublic()));
    }

    @Test
    public void packagePatternsMatchWithWildcards() {
        String name = "com.privavex.app.ar";
        // An exact name matches, and '*' may stand at the start, middle or end and may span dots,
        // as "com.*.app.*" shows.
        assertEquals(LicenseStatus.ACCESS_DENIED_VALID_MESSAGE, match(name, name));
        assertEquals(LicenseStatus.ACCESS_DENIED_VALID_MESSAGE, match(name, "*.ar"));
        assertEquals(LicenseStatus.ACCESS_DENIED_VALID_MESSAGE, match(name, "com.*.app.*"));
        assertEquals(LicenseStatus.ACCESS_DENIED_VALID_MESSAGE, match(name, "com.privavex.*"));
        // One matching pattern among several is enough, even when an earlier pattern fails.
        assertEquals(LicenseStatus.ACCESS_DENIED_VALID_MESSAGE, match(name, "org.*", "com.*vex*ar"));
        // "com.privavex.app" is a prefix of the name but has no wildcard, so it fails: patterns
        // must cover the whole name.
        assertEquals(LicenseStatus.ACCESS_DENIED_INVALID_LICENSE, match(name, "com.privavex.app", "*.vr", "org.*"));
        // A null map and an empty map both count as no license.
        assertEquals(LicenseStatus.ACCESS_DENIED_LICENSE_NOT_FOUND,
                LicenseAnalyzer.verifyLicenseMessageValidity(null, name));
        assertEquals(LicenseStatus.ACCESS_DENIED_LICENSE_NOT_FOUND,
                LicenseAnalyzer.verifyLicenseMessageValidity(new HashMap<String, ArrayList<String>>(), name));
    }

    @Test
    public void everyStatusHasItsCodeAndMessage() {
        // The codes follow the declaration order of LicenseStatus, and the count is pinned by the
        // check after the loop. Adding or reordering a status means editing this array.
        int[] codes = { 0, -1, -2, -3, -4, -5, -11, -12, -13, -14, -20, -21 };
        Set<String> messages = new HashSet<String>();
        for (LicenseStatus status : LicenseStatus.values()) {
            assertEquals(codes[status.ordinal()], status.code);
            // add returns false on a repeat, so two statuses must never share a message.
            assertTrue(messages.add(status.getMessage()));
        }
        assertEquals(codes.length, LicenseStatus.values().length);
        assertEquals("License valid", LicenseStatus.ACCESS_GRANTED_VALID_LICENSE.getMessage());
        assertTrue(LicenseStatus.ACCESS_DENIED_LICENSE_NOT_FOUND.getMessage().contains(" .lic file "));
    }
}
