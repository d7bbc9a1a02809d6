package com.ucod.lang;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Keeps the program's supported locales and the resource bundle of the current one. Creating an
 * instance sets up the static state that every static call uses; the first locale is current
 * until setCurrentLocaleByIndex picks another.
 */
public class LocaleUtil {

    private static Locale[] locales;
    private static String baseName;
    private static int currentIndex;
    private static ResourceBundle bundle;
    private static final List<LocaleChangeListener> listeners = new ArrayList<>();

    /**
     * Must run before any static call, or those calls find their fields null. The array needs at
     * least one locale.
     */
    public LocaleUtil(Locale[] supportedLocales, String bundleBaseName) {
        locales = supportedLocales;
        baseName = bundleBaseName;
        currentIndex = 0;
        // Throws MissingResourceException when no bundle exists under the base name.
        bundle = ResourceBundle.getBundle(baseName, locales[0]);
    }

    public static String getMessage(String key) {
        // Throws MissingResourceException for a missing key, unlike getObject.
        return bundle.getString(key);
    }

    /**
     * Any value of the current bundle, or null when the key is missing.
     */
    public static Object getObject(String key) {
        try {
            return bundle.getObject(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    public static String[] getStringArray(String key) {
        return bundle.getStringArray(key);
    }

    /**
     * The name of each supported locale in its own language, in index order.
     */
    public static String[] getLangNames() {
        String[] names = new String[locales.length];
        for (int i = 0; i < locales.length; i++) {
            names[i] = locales[i].getDisplayName(locales[i]);
        }
        return names;
    }

    public static int getCurrentLocaleIndex() {
        return currentIndex;
    }

    /**
     * Listeners are told from a copy of the list, since some remove themselves while told.
     */
    public static void setCurrentLocaleByIndex(int index) {
        // Read before the index changes, so listeners get both the old and the new locale.
        Locale oldLocale = locales[currentIndex];
        // The index must lie within the supported locales.
        currentIndex = index;
        bundle = ResourceBundle.getBundle(baseName, locales[index]);
        List<LocaleChangeListener> copy;
        // The copy is taken under the lock and the listeners run outside it, so a listener can add
        // or remove listeners without deadlock.
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (LocaleChangeListener listener : copy) {
            listener.localeChanged(oldLocale, locales[index]);
        }
    }

    public static void addLocaleChangeListener(LocaleChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeLocaleChangeListener(LocaleChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
