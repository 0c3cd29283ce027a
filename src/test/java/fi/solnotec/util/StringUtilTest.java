/*
 * Checks StringUtil.join for int arrays, collections and string arrays: the glue goes only between
 * elements, and an empty input gives an empty string. Also checks the digest helpers, whose
 * results the lengths show to be Base64 without '=' padding.
 */
package fi.solnotec.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void joinsPutTheGlueBetweenElements() {
        assertEquals("1, 2, 3", StringUtil.join(", ", new int[] { 1, 2, 3 }));
        assertEquals("", StringUtil.join(", ", new int[0]));
        assertEquals("a-b-c", StringUtil.join("-", Arrays.asList("a", "b", "c")));
        assertEquals("", StringUtil.join("-", Collections.emptyList()));
        assertEquals("x/y", StringUtil.join("/", new String[] { "x", "y" }));
        assertEquals("", StringUtil.join("/", new String[0]));
    }

    @Test
    public void digestsAreUnpaddedBase64OfTheJoinedParts() {
        assertEquals("kAFQmDzST7DWlj99KOF/cg", StringUtil.getDigestMD5("abc"));
        // The parts are hashed as one text with nothing between them, so "ab" plus "c" digests
        // like "abc".
        assertEquals(StringUtil.getDigestMD5("abc"), StringUtil.getDigestMD5("ab", "c"));
        // Unpadded Base64 of n bytes has ceil(4n/3) characters: 32 SHA-256 bytes give 43, 20 SHA-1
        // bytes give 27 and 16 MD5 bytes give 22.
        assertEquals(43, StringUtil.getDigestSHA256("abc").length());
        assertEquals(27, StringUtil.getDigestSHA1("abc").length());
    }
}
