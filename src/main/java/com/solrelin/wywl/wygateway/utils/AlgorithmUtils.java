/*
 * Computes MD5 and SHA-1 digests of a byte array, and toHex turns a digest into lower-case hex
 * text, two characters per byte.
 */
package com.solrelin.wywl.wygateway.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests used to check the account password locally.
 */
public class AlgorithmUtils {

    public static byte[] toMd5(byte[] data) {
        return digest("MD5", data);
    }

    public static byte[] toSha1(byte[] data) {
        return digest("SHA-1", data);
    }

    /** Lower-case hex of the bytes. */
    public static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask turns the signed byte into 0–255 before formatting, so -1 becomes 255 and
            // prints "ff" rather than a negative number.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires MD5 and SHA-1, so this is not expected to happen and is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
