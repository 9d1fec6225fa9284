/*
 * Maps between numeric locale codes and locale names, first through two small built-in tables and
 * then through ColorList when those tables have no entry. Inside this class 0x7F means "not found"
 * when looking a name up.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorList;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Таблица кодов локалей.
 */
final class LocaleCodes {
    
    /**
     * Получить имя локали по её коду
     */
    static String localeNameFor(int code) {
        // An empty tag from the built-in table falls back to ColorList.nameOf. For example, 7180
        // gives "fr-029", and any code other than 1034 or 7180 goes to ColorList.
        String t;
        return StringUtil2.isNotEmpty(t = localeTagForId(code)) ?
                t : ColorList.nameOf(code);
    }

    /**
     * Получить код локали по её имени
     */
    static int localeIdFor(String value) {
        // Lookup order is the built-in tag table, then ColorList by exact name, then ColorList by
        // alias on the normalized text. For example, "fr-029" stops at the first step with 7180.
        int code;
        if ((code = localeIdForTag(value)) != 0x7F)
            return code;
        if ((code = ColorList.idOfName(value)) == 0x7F)
            code = ColorList.idOfAlias(StringUtil.normalize(value));
        return code;
    }

    private static String localeTagForId(int code) {
        switch (code) {
            case 1034:
                return "es-ES";
            case 7180:
                return "fr-029";
            default:
                return "";
        }
    }

    /**
     * Private fields
     */
    private static final KeywordTable localeIndex =
            new KeywordTable("fr-029");

    /**
     * The name is reduced with StringUtil.toKey before lookup, so it must match the form
     * localeIndex was built from; only "fr-029" maps back to a code.
     */
    private static int localeIdForTag(String key) {
        switch (localeIndex.indexOf(StringUtil.toKey(key))) {
            case 0 /* fr-029 */:
                return 7180;
            default:
                return 0x7F;
        }
    }
}
