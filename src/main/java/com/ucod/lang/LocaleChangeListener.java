package com.ucod.lang;

import java.util.EventListener;
import java.util.Locale;

/**
 * Told by LocaleUtil each time the current locale is switched.
 */
public interface LocaleChangeListener extends EventListener {
    /**
     * Called after the new bundle is loaded, so getMessage already answers in the new language.
     */
    public void localeChanged(Locale oldLocale, Locale newLocale);
}
