/*
 * Assigns numeric classes to characters and run parts. A static HashMap, filled once from fixed
 * character strings, gives classes 1 to 16 except 14. Characters not in the map get 17 when
 * EastAsianPunctuation reports a CJK ideograph, and 0 otherwise. classify maps a run part by type
 * code, using the class of a text run's first character, while isCompressible and isSpecialClass
 * test groups of classes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.c.a.w.ref.RefInt;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.HashMap;

final class PunctuationClassifier
{
    /**
     * Character-to-class table, written only by initTable during static initialization; classOf is
     * its only reader.
     */
    private static HashMap<Character, Integer> punctuationClasses;

    /**
     * True when the character's class is 1, 2, 4, 5, 6 or 7; unmapped non-ideographs (0) and
     * ideographs (17) are not compressible.
     */
    static boolean isCompressible(final char ch) {
        return isCompressibleClass(classOf(ch));
    }

    private static boolean isCompressibleClass(final int n) {
        switch (n) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Tests classes 15, 16 and 17; 17 never comes from the table, only from the ideograph fallback
     * in classOf.
     */
    static boolean isSpecialClass(final int n) {
        switch (n) {
            case 15:
            case 16:
            case 17: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Type 9217 uses the text run's first character, but a part with that code that is not a
     * TextRun2 gets 0. Codes 10754 and 10782 map to the fixed classes 24 and 14, and every other
     * code maps to 0.
     */
    static int classify(final RunPart runPart) throws Exception {
        int classifyText = 0;
        switch (runPart.getTypeCode()) {
            case 9217: {
                final TextRun2 textRun2;
                if ((textRun2 = ObjectUtil.tryCast(runPart, TextRun2.class)) != null) {
                    classifyText = classifyText(textRun2);
                    break;
                }
                break;
            }
            case 10754: {
                classifyText = 24;
                break;
            }
            case 10782: {
                classifyText = 14;
                break;
            }
            default: {
                classifyText = 0;
                break;
            }
        }
        return classifyText;
    }

    private static int classifyText(final TextRun2 textRun2) throws Exception {
        // Only the first character decides, and the text must be non-empty or charAt(0) throws
        // StringIndexOutOfBoundsException.
        final int classOf = classOf(textRun2.getText().charAt(0));
        int n;
        // A first character with no class becomes 25, so a text run never reports the 0 that
        // classify uses for unhandled parts; a run starting with a Latin letter, for example,
        // gives 25.
        if ((n = classOf) == 0) {
            n = 25;
        }
        return n;
    }

    private static int classOf(final char ch) {
        final RefInt refInt = new RefInt(0);
        // tryGet reports whether the key is present and writes the mapped value into refInt. A
        // table entry wins over the ideograph test.
        final boolean tryGet = ObjectUtil.tryGet(PunctuationClassifier.punctuationClasses, ch, refInt);
        final int value = refInt.get();
        if (tryGet) {
            return value;
        }
        if (EastAsianPunctuation.isCjkIdeograph(ch)) {
            return 17;
        }
        return 0;
    }

    /**
     * Each loop puts the first n characters of one string under one class. HashMap.put replaces
     * earlier values, so a character listed in more than one string keeps the class of the last
     * loop that lists it, and reordering the loops can change results.
     */
    private static void initTable() {
        for (int i = 0; i < 16; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u2018\u201c\uff08\u3014\uff3b\uff5b\u3008\u300a\u300c\u300e\u3010\uff5f\u3018\u3016\u00ab\u301d".charAt(i), 1);
        }
        for (int i = 0; i < 16; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u2019\u201d\uff09\u3015\uff3d\uff5d\u3009\u300b\u300d\u300f\u3011\uff60\u3019\u3017\u00bb\u301f".charAt(i), 2);
        }
        for (int i = 0; i < 4; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u2010\u301c\u30a0\u2013".charAt(i), 3);
        }
        for (int i = 0; i < 6; ++i) {
            PunctuationClassifier.punctuationClasses.put("\uff01\uff1f\u203c\u2047\u2048\u2049".charAt(i), 4);
        }
        for (int i = 0; i < 3; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u30fb\uff1a\uff1b".charAt(i), 5);
        }
        for (int i = 0; i < 3; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u3002\uff0e.".charAt(i), 6);
        }
        for (int i = 0; i < 3; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u3001\uff0c,".charAt(i), 7);
        }
        for (int i = 0; i < 6; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u2014\u2026\u2025\u3033\u3034\u3035".charAt(i), 8);
        }
        for (int i = 0; i < 6; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u30fd\u30fe\u309d\u309e\u3005\u303b".charAt(i), 9);
        }
        for (int i = 0; i < 1; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u30fc".charAt(i), 10);
        }
        for (int i = 0; i < 42; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u3041\u3043\u3045\u3047\u3049\u30a1\u30a3\u30a5\u30a7\u30a9\u3063\u3083\u3085\u3087\u308e\u3095\u3096\u30c3\u30e3\u30e5\u30e7\u30ee\u30f5\u30f6\u31f0\u31f1\u31f2\u31f3\u31f4\u31f5\u31f6\u31f7\u31f8\u31f9\u31fa\u31fb\u31fc\u31fd\u31fe\u31ff\u31f7\u309a".charAt(i), 11);
        }
        for (int i = 0; i < 6; ++i) {
            PunctuationClassifier.punctuationClasses.put("\uffe5\uff04\uffe1\uff03\u20ac\u2116".charAt(i), 12);
        }
        for (int i = 0; i < 32; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u00b0\u2032\u2033\u2103\uffe0\uff05\u2030\u33cb\u2113\u3303\u330d\u3314\u3318\u3322\u3323\u3326\u3327\u332b\u3336\u333b\u3349\u334a\u334d\u3351\u3357\u338e\u338f\u339c\u339d\u339e\u33a1\u33c4".charAt(i), 13);
        }
        for (int i = 0; i < 84; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u3042\u3044\u3046\u3048\u304a\u304b\u304c\u304d\u304e\u304f\u3050\u3051\u3052\u3053\u3054\u3055\u3056\u3057\u3058\u3059\u305a\u305b\u305c\u305d\u305e\u305f\u3060\u3061\u3062\u3064\u3065\u3066\u3067\u3068\u3069\u306a\u306b\u306c\u306d\u306e\u306f\u3070\u3071\u3072\u3073\u3074\u3075\u3076\u3077\u3078\u3079\u307a\u307b\u307c\u307d\u307e\u307f\u3080\u3081\u3082\u3084\u3086\u3088\u3089\u308a\u308b\u308c\u308d\u308f\u3090\u3091\u3092\u3093\u3094\u304b\u309a\u304d\u309a\u304f\u309a\u3051\u309a\u3053\u309a".charAt(i), 15);
        }
        for (int i = 0; i < 94; ++i) {
            PunctuationClassifier.punctuationClasses.put("\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ac\u30ad\u30ae\u30af\u30b0\u30b1\u30b2\u30b3\u30b4\u30b5\u30b6\u30b7\u30b8\u30b9\u30ba\u30bb\u30bc\u30bd\u30be\u30bf\u30c0\u30c1\u30c2\u30c4\u30c5\u30c6\u30c7\u30c8\u30c9\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d0\u30d1\u30d2\u30d3\u30d4\u30d5\u30d6\u30d7\u30d8\u30d9\u30da\u30db\u30dc\u30dd\u30de\u30df\u30e0\u30e1\u30e2\u30e4\u30e6\u30e8\u30e9\u30ea\u30eb\u30ec\u30ed\u30ef\u30f0\u30f1\u30f2\u30f3\u30f4\u30ab\u309a\u30ad\u309a\u30af\u309a\u30b1\u309a\u30b3\u309a\u30bb\u309a\u30c4\u309a\u30c8\u309a\u30f7\u30f8\u30f9\u30fa".charAt(i), 16);
        }
    }

    static {
        // The map must exist before initTable runs, because initTable writes into it directly.
        PunctuationClassifier.punctuationClasses = new HashMap<Character, Integer>();
        initTable();
    }
}
