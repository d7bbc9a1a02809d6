package com.ucod.util;

public class StringTools {

    /**
     * The value with zeros on its left up to length digits: 7 and 2 give "07".
     */
    public static String fillWithZero(int value, int length) {
        // A value longer than length is kept whole. A sign counts toward the length: -7 and 3 give
        // "-07".
        return String.format("%0" + length + "d", value);
    }

    public static String byteToHex(byte value) {
        // The mask keeps negative bytes to two digits: -1 gives "FF".
        return String.format("%02X", value & 0xff);
    }

    public static String bytesToHex(byte[] values) {
        StringBuilder hex = new StringBuilder();
        for (byte value : values) {
            hex.append(byteToHex(value));
        }
        return hex.toString();
    }
}
