/*
 * Joins int values, arbitrary objects or strings with a glue string, and hashes one or more
 * strings into Base64 text. The MD5, SHA-1 and SHA-256 helpers delegate to getDigest and turn an
 * unavailable algorithm into a logged error and a null result.
 */
package fi.solnotec.util;

import android.util.Base64;
import android.util.Log;

import fi.solnotec.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;

public class StringUtil {
    private static final String TAG = "StringUtil";


    /**
     * The first element is appended without glue, so glue appears only between elements: glue ","
     * on {1, 2, 3} gives "1,2,3". An empty array gives "".
     */
    public static String join(String glue, int[] array) {
        if (array.length == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        str.append(Integer.toString(array[0]));
        for (int n = 1; n < array.length; n++) {
            str.append(glue).append(array[n]);
        }

        return str.toString();
    }


    /**
     * Each element is rendered with its own toString, so every element must be non-null.
     */
    public static <T> String join(String glue, Collection<? extends Object> collection) {
        if (collection.size() == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        Iterator<? extends Object> i = collection.iterator();
        str.append(i.next().toString());
        while (i.hasNext()) {
            str.append(glue).append(i.next().toString());
        }

        return str.toString();
    }


    public static <T> String join(String glue, String[] array) {
        if (array.length == 0) {
            return "";
        }
        StringBuilder str = new StringBuilder();
        str.append(array[0].toString());
        for (int n = 1; n < array.length; n++) {
            str.append(glue).append(array[n].toString());
        }

        return str.toString();
    }


    /**
     * Returns null, after logging the stack trace, when the algorithm is unavailable.
     */
    public static String getDigestMD5(String... data) {

        String md = null;

        try {
            md = getDigest("MD5", data);
        } catch (NoSuchAlgorithmException nsaEx) {
            Logger.logE(TAG, Log.getStackTraceString(nsaEx));
        }

        return md;
    }


    public static String getDigestSHA256(String... data) {

        String md = null;
        try {
            md = getDigest("SHA-256", data);
        } catch (NoSuchAlgorithmException nsaEx) {
            Logger.logE(TAG, Log.getStackTraceString(nsaEx));
        }

        return md;
    }


    public static String getDigestSHA1(String... data) {

        String md = null;
        try {
            md = getDigest("SHA-1", data);
        } catch (NoSuchAlgorithmException nsaEx) {
            Logger.logE(TAG, Log.getStackTraceString(nsaEx));
        }

        return md;
    }


    /**
     * Each string is fed to the digest in turn, so ("ab", "c") hashes the same as ("abc").
     * getBytes uses the platform default charset. NO_PADDING drops the trailing '=', so a 32-byte
     * SHA-256 digest becomes 43 characters rather than 44.
     */
    public static String getDigest(String alg, String... data) throws NoSuchAlgorithmException {

        MessageDigest digest = MessageDigest.getInstance(alg);

        for (String d : data) {
            digest.update(d.getBytes());
        }

        return Base64.encodeToString(digest.digest(), Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
