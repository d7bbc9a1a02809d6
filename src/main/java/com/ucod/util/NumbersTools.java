package com.ucod.util;

public class NumbersTools {

    /**
     * The whole number the text holds ("0012" gives 12), or null when it holds none.
     */
    public static Integer isNumeric(String text) {
        try {
            // A leading sign is accepted, spaces are not. Null text and values beyond the int
            // range also give null.
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
