/*
 * Reorders Devanagari text around dependent vowel signs. A virama just before a vowel sign is
 * dropped, and the sign U+093F is moved in front of the character before it. normalize builds the
 * result one character at a time in a TextBuilder2, classifying each character by ranges held in a
 * lookup table. The constructor fills that table through initTable before any call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.normalization2;

import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class DevanagariNormalizer extends TextNormalizer
{
    public static final int CLASS_ID_0 = 0;
    public static final int CLASS_ID_1 = 1;
    public static final int CLASS_ID_2 = 2;
    public static final int CLASS_ID_3 = 3;
    public static final int CLASS_ID_4 = 4;
    public static final int CLASS_ID_5 = 5;
    public static final int CLASS_ID_6 = 6;
    public static final int CLASS_ID_7 = 7;
    public static final int CLASS_ID_8 = 8;
    public static final int CLASS_ID_9 = 9;
    public static final int CLASS_ID_10 = 10;
    public static final char VOWEL_SIGN_AA = '\u093E';
    public static final char VOWEL_SIGN_I = '\u093F';
    public static final char VOWEL_SIGN_E = '\u0947';
    public static final char VOWEL_SIGN_AI = '\u0948';
    public static final char VOWEL_SIGN_VOCALIC_L = '\u0962';
    public static final char VOWEL_SIGN_VOCALIC_LL = '\u0963';
    public static final char VOWEL_A = '\u0905';
    public static final char VOWEL_AU = '\u0914';
    public static final char CONSONANT_KA = '\u0915';
    public static final char CONSONANT_HA = '\u0939';
    public static final char VIRAMA = '\u094D';
    /**
     * Indexed by the CLASS_ID constants and needs all 11 slots. Because the field is protected and
     * initTable can be overridden, a subclass can change the ranges the classifiers use.
     */
    protected char[] table;

    public DevanagariNormalizer()
    {
        initTable();
    }
    
    public static boolean isValid(String text)
    {
        return false;
    }

    @Override
    public String normalize(String text, boolean rtl, TextEditOptions.LanguageTransformation languageTransformation)
    {
        return normalize(text, rtl);
    }

    @Override
    public String normalize(String text, boolean rtl)
    {
        // A null or empty input gives an empty string, not null.
        if (StringHelper.isNullOrEmpty(text))
            return StringHelper.EMPTY;
        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < text.length(); i++)
        {
            char word = text.charAt(i);
            if (isConsonant(word) || isVowel(word))
            {
                sb.append(word);
            }
            else if (isVowelSign(word))
            {
                // Index of the last character already emitted; it is negative only when nothing
                // has been emitted yet.
                int index = sb.getLength() - 1;
                if (index >= 0)
                {
                    if (sb.charAt(index) == table[CLASS_ID_10])
                        sb.remove(index, 1);
                    sb.append(word);
                    // Worked case: the input U+0915 U+094D U+093F drops the virama, leaving U+0915
                    // U+093F, and the swap then yields U+093F U+0915.
                    index = sb.getLength() - 2;
                    // If removing the virama left only the new sign in the builder, index is -1
                    // and the sign stays where it is.
                    if (word == table[CLASS_ID_1] && index >= 0)
                        swap(sb, index, sb.getLength() - 1);
                }
                else
                {
                    sb.append(word);
                }
            }
            else
            {
                // Every other character is copied unchanged, including a virama itself, digits and
                // non-Devanagari text.
                sb.append(word);
            }
        }
        return sb.toString();
    }

    protected boolean isVowel(char w)
    {
        return w >= table[CLASS_ID_6] && w <= table[CLASS_ID_7];
    }

    protected boolean isVowelSign(char w)
    {
        // Covers the whole run from U+093E to U+0948, plus U+0962 and U+0963.
        return w >= table[CLASS_ID_0] && w <= table[CLASS_ID_3] ||
            w == table[CLASS_ID_4] || w == table[CLASS_ID_5];
    }

    protected boolean isConsonant(char w)
    {
        return w >= table[CLASS_ID_8] && w <= table[CLASS_ID_9];
    }

    private static void swap(TextBuilder2 sb, int i, int j)
    {
        char temp = sb.charAt(i);
        sb.setCharAt(i, sb.charAt(j));
        sb.setCharAt(j, temp);
    }

    public void initTable()
    {
        table = new char[11];
        table[CLASS_ID_0] = VOWEL_SIGN_AA;
        table[CLASS_ID_1] = VOWEL_SIGN_I;
        table[CLASS_ID_2] = VOWEL_SIGN_E;
        table[CLASS_ID_3] = VOWEL_SIGN_AI;
        table[CLASS_ID_4] = VOWEL_SIGN_VOCALIC_L;
        table[CLASS_ID_5] = VOWEL_SIGN_VOCALIC_LL;
        table[CLASS_ID_6] = VOWEL_A;
        table[CLASS_ID_7] = VOWEL_AU;
        table[CLASS_ID_8] = CONSONANT_KA;
        table[CLASS_ID_9] = CONSONANT_HA;
        table[CLASS_ID_10] = VIRAMA;
    }
}
