/*
 * Compares byte arrays by content, delegating to java.util.Arrays.equals.
 */
package fi.solnotec.util;

import java.util.Arrays;

public class ByteArrayUtils {

    /**
     * True when both arrays hold the same bytes; two nulls are equal.
     */
    public static boolean equals(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
