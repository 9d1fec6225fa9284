/*
 * Returns the default chart title text for the current culture, looking the culture name up in a
 * static map that is filled once when the class loads and falling back to the English text when
 * the name is not found.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;

import java.util.HashMap;

final class ChartTitles {
    /**
     * Keys are full culture names such as "en-GB" or neutral names such as "ja"; values are the
     * title text for that culture.
     */
    private static HashMap<String, String> localizedTitles = new HashMap<String, String>();

    static {
        populateTitles();
    }

    static String getTitle() {
        String localizedTitle;
        // The whole culture name is the lookup key, with no fallback from a regional name to its
        // neutral parent.
        if ((localizedTitle =
                ObjectUtil.getValueOrNull(localizedTitles, ResourceLoader.getCurrentCultureName())) != null) {
            return localizedTitle;
        }

        // Any culture not listed in populateTitles, for example "de-DE", ends up here with the
        // English text.
        return "Chart Title";
    }

    /**
     * Each regional name needs its own entry because getTitle matches only the exact name, so "ru"
     * and "ru-RU" are both listed.
     */
    private static void populateTitles() {
        localizedTitles.put("en", "Chart Title");
        localizedTitles.put("en-AU", "Chart Title");
        localizedTitles.put("en-BZ", "Chart Title");
        localizedTitles.put("en-CA", "Chart Title");
        localizedTitles.put("en-IN", "Chart Title");
        localizedTitles.put("en-IE", "Chart Title");
        localizedTitles.put("en-JM", "Chart Title");
        localizedTitles.put("en-MY", "Chart Title");
        localizedTitles.put("en-NZ", "Chart Title");
        localizedTitles.put("en-PH", "Chart Title");
        localizedTitles.put("en-SG", "Chart Title");
        localizedTitles.put("en-ZA", "Chart Title");
        localizedTitles.put("en-TT", "Chart Title");
        localizedTitles.put("en-GB", "Chart Title");
        localizedTitles.put("en-US", "Chart Title");
        localizedTitles.put("en-ZW", "Chart Title");

        localizedTitles.put("ja", "グラフ タイトル");
        localizedTitles.put("ja-JP", "グラフ タイトル");

        localizedTitles.put("ru", "Название диаграммы");
        localizedTitles.put("ru-RU", "Название диаграммы");
    }
}
