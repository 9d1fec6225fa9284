/*
 * Turns a font name such as "Arial-BoldItalic" into a TextStyle from the SystemFontMapper
 * singleton. parseName splits the name into words and turns style words into a flag set (1 bold, 2
 * italic, 4 underline). It joins the remaining words into a family name, which normalizeFamily
 * maps from a few legacy names to current ones. FontKey carries that name and flag pair back to
 * createStyle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics5;

import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

public class FontNameResolver {
    public TextStyle createStyle(String fontName, float size) {
        FontKey parts = parseName(fontName).copy();
        return SystemFontMapper.getInstance().createFont(parts.name, size, parts.flags);
    }

    // Splits a font name into words and collects bold/italic/underline flags from them
    private static FontKey parseName(String fontName) {
        // Builds a spaced copy of the name. Every non-letter, digits included, becomes a space,
        // and a space goes before an uppercase letter only when the previous character was a
        // lowercase letter. Example: "TmsRmn" becomes "Tms Rmn", while "ABC" stays whole because
        // insertAfter stays true across capitals.
        TextBuilder2 stringBuilder = new TextBuilder2(fontName.length());
        boolean insertAfter = false;
        boolean insertBefore = false;

        for (int i = 0; i < fontName.length(); i++) {
            char ch = fontName.charAt(i);
            if (CharUtil.isLetter(ch)) {
                if (CharUtil.isUpper(ch) && !insertAfter && i != 0 && !insertBefore) {
                    stringBuilder.append(' ');
                }

                stringBuilder.append(ch);
                insertAfter = CharUtil.isUpper(ch);
                insertBefore = false;
            } else {
                stringBuilder.append(' ');
                insertBefore = true;
            }
        }

        String name = stringBuilder.toString();
        String[] parts = StringHelper.split(name, new char[]{' '});
        int flags = 0;
        TextBuilder2 stringBuilder2 = new TextBuilder2();

        // Style words match case-insensitively, may repeat or come in any order, and are dropped
        // from the family name; "Arial Bold Italic" yields family "Arial" and flags 3.
        for (int i = 0; i < parts.length; i++) {
            boolean known = false;
            String part = parts[i];
            if (part.length() != 0) {
                if (isBold(part)) {
                    flags |= 1;
                    known = true;
                }

                if (isItalic(part)) {
                    flags |= 2;
                    known = true;
                }

                if (isUnderline(part)) {
                    flags |= 4;
                    known = true;
                }

                // Unknown words are rejoined with single spaces, so a name split by several
                // separators in a row still comes out with one space between words.
                if (!known) {
                    if (stringBuilder2.getLength() == 0) {
                        stringBuilder2.append(part);
                    } else {
                        stringBuilder2.append(StringHelper.concat(new Object[]{Character.valueOf(' '), part}));
                    }
                }
            }
        }

        FontKey key = new FontKey();
        key.name = normalizeFamily(stringBuilder2.toString());
        key.flags = flags;
        return key;
    }

    private static boolean isBold(String s) {
        return StringHelper.isEqual(s.toUpperCase(), "BOLD");
    }

    private static boolean isItalic(String s) {
        s = s.toUpperCase();
        return StringHelper.isEqual(s, "ITALIC") || StringHelper.isEqual(s, "OBLIQUE");
    }

    private static boolean isUnderline(String s) {
        return StringHelper.isEqual(s.toUpperCase(), "UNDERLINE");
    }

    /**
     * Compares the whole upper-cased family against legacy names. HELV or HELVETICA gives Arial,
     * TMS RMN or TIMES ROMAN gives Times New Roman, MS SERIF or MS SANS SERIF gives Microsoft Sans
     * Serif, and COURIER gives Courier New. Any other name comes back with its original case, an
     * empty family comes back empty, and a null family throws at toUpperCase.
     */
    public static String normalizeFamily(String family) {
        if (!StringHelper.isEqual("HELV", family.toUpperCase())
                && !StringHelper.isEqual("HELVETICA", family.toUpperCase())) {
            if (!StringHelper.isEqual("TMS RMN", family.toUpperCase())
                    && !StringHelper.isEqual("TIMES ROMAN", family.toUpperCase())) {
                if (!StringHelper.isEqual("MS SERIF", family.toUpperCase())
                        && !StringHelper.isEqual("MS SANS SERIF", family.toUpperCase())) {
                    return StringHelper.isEqual("COURIER", family.toUpperCase()) ? "Courier New" : family;
                } else {
                    return "Microsoft Sans Serif";
                }
            } else {
                return "Times New Roman";
            }
        } else {
            return "Arial";
        }
    }

    /**
     * Name and flag pair returned by parseName; copying and equality both cover the two fields.
     */
    private static class FontKey extends BaseObject
    {
        public String name;
        public int flags;

        public FontKey() {
        }

        public void copyTo(FontKey key) {
            key.name = this.name;
            key.flags = this.flags;
        }

        public FontKey copy() {
            FontKey key = new FontKey();
            this.copyTo(key);
            return key;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        private boolean equalsKey(FontKey other) {
            return ObjectHelper.areEqual(other.name, this.name) && other.flags == this.flags;
        }

        @Override
        public boolean equals(Object obj) {
            // With assertions enabled, a null argument fails here before the null check below can
            // return false.
            assert obj != null;

            if (ObjectHelper.referenceEquals(null, obj)) {
                return false;
            } else if (ObjectHelper.referenceEquals(this, obj)) {
                return true;
            } else {
                return !(obj instanceof FontKey) ? false : this.equalsKey((FontKey) obj);
            }
        }

        public static boolean equal(FontKey left, FontKey right) {
            return left.equals(right);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        /**
         * Throws ClassCastException if obj is not a FontKey.
         */
        @Override
        public void CloneTo(Object obj) {
            this.copyTo((FontKey) obj);
        }
    }
}
