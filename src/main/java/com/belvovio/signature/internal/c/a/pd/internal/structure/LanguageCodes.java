/*
 * Holds language-region tag constants and reduces a language tag to a lowercase two-letter
 * language code. The code is accepted only when it appears in a fixed list. getLanguage is a plain
 * alias for extractLanguage, so both give the same answer for every input, including null for
 * input they reject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structure;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LanguageCodes {
    /**
     * Tags of the form language-REGION. Passing any of them to extractLanguage gives its lowercase
     * language part, for example "en-AU" gives "en" and "zh-CN" gives "zh".
     */
    public static final String EN_AU = "en-AU";
    public static final String FR_CA = "fr-CA";
    public static final String EN_CA = "en-CA";
    public static final String FR_FR = "fr-FR";
    public static final String DE_DE = "de-DE";
    public static final String JA_JP = "ja-JP";
    public static final String RU_RU = "ru-RU";
    public static final String ES_ES = "es-ES";
    public static final String UK_UA = "uk-UA";
    public static final String EN_GB = "en-GB";
    public static final String EN_US = "en-US";
    public static final String ZH_CN = "zh-CN";

    /**
     * Same result as extractLanguage, including null for short or unlisted input.
     */
    public static String getLanguage(String language) {
        return extractLanguage(language);
    }

    /**
     * Returns null for null or for any string shorter than two characters, so "e" gives null. Only
     * the first two characters are examined, so "english" gives "en" and "EN" also gives "en".
     */
    public static String extractLanguage(String language) {
        if (language == null || language.length() < 2)
            return null;
        // Lowercasing happens before the lookup, which is why the list below holds only lowercase
        // codes; "FR-ca" becomes "fr" and is accepted.
        String lang = StringHelper.toLower(StringHelper.substring(language, 0, 2));
        // Exact, case-sensitive comparison against each listed two-letter code. Any pair of
        // letters not listed, such as "xx", leaves isValid false.
        boolean isValid = "aa".equals(lang) || "ab".equals(lang) || "af".equals(lang) ||
                "am".equals(lang) || "ar".equals(lang) || "as".equals(lang) || 
                "ay".equals(lang) || "az".equals(lang) || "ba".equals(lang) || 
                "be".equals(lang) || "bg".equals(lang) || "bh".equals(lang) || 
                "bi".equals(lang) || "bn".equals(lang) || "bo".equals(lang) || 
                "br".equals(lang) || "ca".equals(lang) || "co".equals(lang) || 
                "cs".equals(lang) || "cy".equals(lang) || "da".equals(lang) || 
                "de".equals(lang) || "dz".equals(lang) || "el".equals(lang) || 
                "en".equals(lang) || "eo".equals(lang) || "es".equals(lang) || 
                "et".equals(lang) || "eu".equals(lang) || "fa".equals(lang) || 
                "fi".equals(lang) || "fj".equals(lang) || "fo".equals(lang) || 
                "fr".equals(lang) || "fy".equals(lang) || "ga".equals(lang) || 
                "gd".equals(lang) || "gl".equals(lang) || "gn".equals(lang) || 
                "gu".equals(lang) || "ha".equals(lang) || "hi".equals(lang) || 
                "hr".equals(lang) || "hu".equals(lang) || "hy".equals(lang) || 
                "ia".equals(lang) || "ie".equals(lang) || "ik".equals(lang) || 
                "in".equals(lang) || "is".equals(lang) || "it".equals(lang) || 
                "iw".equals(lang) || "ja".equals(lang) || "ji".equals(lang) || 
                "jw".equals(lang) || "ka".equals(lang) || "kk".equals(lang) || 
                "kl".equals(lang) || "km".equals(lang) || "kn".equals(lang) || 
                "ko".equals(lang) || "ks".equals(lang) || "ku".equals(lang) || 
                "ky".equals(lang) || "la".equals(lang) || "ln".equals(lang) || 
                "lo".equals(lang) || "lt".equals(lang) || "lv".equals(lang) || 
                "mg".equals(lang) || "mi".equals(lang) || "mk".equals(lang) || 
                "ml".equals(lang) || "mn".equals(lang) || "mo".equals(lang) || 
                "mr".equals(lang) || "ms".equals(lang) || "mt".equals(lang) || 
                "my".equals(lang) || "na".equals(lang) || "ne".equals(lang) || 
                "nl".equals(lang) || "no".equals(lang) || "oc".equals(lang) || 
                "om".equals(lang) || "or".equals(lang) || "pa".equals(lang) || 
                "pl".equals(lang) || "ps".equals(lang) || "pt".equals(lang) || 
                "qu".equals(lang) || "rm".equals(lang) || "rn".equals(lang) || 
                "ro".equals(lang) || "ru".equals(lang) || "rw".equals(lang) || 
                "sa".equals(lang) || "sd".equals(lang) || "sg".equals(lang) || 
                "sh".equals(lang) || "si".equals(lang) || "sk".equals(lang) || 
                "sl".equals(lang) || "sm".equals(lang) || "sn".equals(lang) || 
                "so".equals(lang) || "sq".equals(lang) || "sr".equals(lang) || 
                "ss".equals(lang) || "st".equals(lang) || "su".equals(lang) || 
                "sv".equals(lang) || "sw".equals(lang) || "ta".equals(lang) || 
                "te".equals(lang) || "tg".equals(lang) || "th".equals(lang) || 
                "ti".equals(lang) || "tk".equals(lang) || "tl".equals(lang) || 
                "tn".equals(lang) || "to".equals(lang) || "tr".equals(lang) || 
                "ts".equals(lang) || "tt".equals(lang) || "tw".equals(lang) || 
                "uk".equals(lang) || "ur".equals(lang) || "uz".equals(lang) || 
                "vi".equals(lang) || "vo".equals(lang) || "wo".equals(lang) || 
                "xh".equals(lang) || "yo".equals(lang) || "zh".equals(lang) || 
                "zu".equals(lang);
        // The result is the lowercased code itself, not the original input, so a region part such
        // as "-CA" is always dropped.
        if (isValid)
            return lang;
        else
            return null;
    }
}
