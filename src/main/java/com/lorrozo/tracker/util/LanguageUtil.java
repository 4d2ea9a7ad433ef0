/*
 * Returns false when the configured locale's language is Korean or Russian (compared
 * case-insensitively), and true for any other language.
 */
package com.lorrozo.tracker.util;

import android.content.Context;
import android.content.res.Configuration;

public class LanguageUtil {

    public static boolean isLatinCharacters(Context context){
        Configuration config = context.getResources().getConfiguration();

        return !config.locale.getLanguage().equalsIgnoreCase("ko") && !config.locale.getLanguage().equalsIgnoreCase("ko_kr") && !config.locale.getLanguage().equalsIgnoreCase("ru");
    }
}
