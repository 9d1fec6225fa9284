/*
 * Holds text data for one locale id: code pages and one character from a TextInfoData holder, a
 * name taken from the culture and cached, a right-to-left test on the locale id, and per-character
 * case conversion. The constructor sets the isTurkish flag from the culture id. toLower, toUpper
 * and toTitle consult that flag and the culture id to pick special mappings before falling back to
 * CharUtil. toLower(String) applies the per-character toLower to each char, and clone builds a
 * copy through the private copy constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

public class TextInfo {
    private int lcid;
    private int altCodePage;
    private boolean flag;
    private String cachedText;
    private String cachedName;
    private CultureInfo2 culture;
    /**
     * Set in the constructor and copied on clone; it enables the extra 0x49 mapping in toLower and
     * the 0x69 mapping in toUpper.
     */
    private boolean isTurkish;
    private TextInfoData data;

    TextInfo(CultureInfo2 ci, int lcid, TextInfoData data) {
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        if (ci == null) {
            throw new ArgumentNullException2("CultureInfo");
        }
        this.lcid = lcid;
        this.culture = ci;
        this.data = data;
        // Only culture ids 0x2c and 0x1f turn on isTurkish. The switch has no default, so every
        // other id leaves it false.
        switch (ci.getCultureId()) {
            case 0x2c:
            case 0x1f:
                this.isTurkish = true;
        }
    }

    private TextInfo(TextInfo textInfo) {
        this.lcid = textInfo.lcid;
        this.altCodePage = textInfo.altCodePage;
        this.flag = textInfo.flag;
        // Reads through the getters rather than the fields, so the source's caches are filled and
        // the copy starts with both values set. The culture and data references are shared, not
        // duplicated.
        this.cachedText = textInfo.getText();
        this.cachedName = textInfo.getName();
        this.culture = textInfo.culture;
        this.isTurkish = textInfo.isTurkish;
        this.data = textInfo.data;
    }

    public int getAnsiCodePage() {
        return this.data.ansiCodePage;
    }

    public int getOemCodePage() {
        return this.data.oemCodePage;
    }

    public int getLcid() {
        return this.lcid;
    }

    public String getText() {
        // The text is built on first read from the single unicodeChar in the data; passing null to
        // setText makes the next read rebuild it.
        if (this.cachedText == null) {
            this.cachedText = Character.toString(this.data.unicodeChar);
        }
        return this.cachedText;
    }

    public void setText(String text) {
        this.cachedText = text;
    }

    public int getMacCodePage() {
        return this.data.macCodePage;
    }

    public int getEbcdicCodePage() {
        return this.data.ebcdicCodePage;
    }

    public String getName() {
        if (this.cachedName == null) {
            this.cachedName = this.culture.getCultureName();
        }
        return this.cachedName;
    }

    public boolean isRightToLeft() {
        // Decided from lcid alone, not from the culture, by exact match; for example, 0x401
        // returns true, while 0x80d, which is not listed, returns false.
        switch (this.lcid) {
            case 0x01:
            case 0x0d:
            case 0x20:
            case 0x29:
            case 0x5a:
            case 0x65:
            case 0x401:
            case 0x40d:
            case 0x420:
            case 0x429:
            case 0x45a:
            case 0x465:
            case 0x801:
            case 0xc01:
            case 0x1001:
            case 0x1401:
            case 0x1801:
            case 0x1c01:
            case 0x2001:
            case 0x2401:
            case 0x2801:
            case 0x2c01:
            case 0x3001:
            case 0x3401:
            case 0x3801:
            case 0x3c01:
            case 0x4001:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TextInfo that = (TextInfo) obj;
        // Equality needs the same class, lcid and culture, while hashCode uses lcid alone; this
        // stays consistent because equal objects share an lcid.
        if (this.lcid != that.lcid) {
            return false;
        }
        if (this.culture != null ? !this.culture.equals(that.culture) : that.culture != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return lcid;
    }

    @Override
    public String toString() {
        return "TextInfo - " + this.lcid;
    }

    public char toLower(char ch) {
        // Characters below 0x40 and those from 0x61 to 0x7f are returned unchanged; everything
        // else goes on to the mapping below.
        if (ch >= 0x40 && (0x60 >= ch || ch >= 0x80)) {
            // Uppercase ASCII from 0x41 to 0x5a takes the +0x20 shortcut, so 0x42 becomes 0x62.
            // Other characters, and 0x49 when isTurkish is set, take the culture-aware path.
            if ((0x41 > ch || ch > 0x5a) || (this.isTurkish && ch == 0x49)) {
                // The special cases apply unless the culture id is 0x7f, in which case
                // CharUtil.toLower handles the character directly.
                if (this.culture != null && this.culture.getCultureId() != 0x7f) {
                    switch (ch) {
                        case 0x49:
                            if (this.isTurkish) {
                                ch = 0x131;
                                return ch;
                            }
                            break;
                        case 0x130:
                            ch = 0x69;
                            return ch;
                        case 0x1c8:
                            ch = 0x1c9;
                            return ch;
                        case 0x1c5:
                            ch = 0x1c6;
                            return ch;
                        case 0x1cb:
                            ch = 0x1cc;
                            return ch;
                        case 0x1f2:
                            ch = 0x1f3;
                            return ch;
                        case 0x3d2:
                            ch = 0x3c5;
                            return ch;
                        case 0x3d3:
                            ch = 0x3cd;
                            return ch;
                        case 0x3d4:
                            ch = 0x3cb;
                            return ch;
                    }
                    ch = CharUtil.toLower(ch);
                    return ch;
                }
                ch = CharUtil.toLower(ch);
                return ch;
            }
            ch = (char) (ch + 0x20);
        }
        return ch;
    }

    public String toLower(String str) {
        // Converts one char at a time, so the result has the same length as str; a null str fails
        // at toCharArray.
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (char ch : chars) {
            builder.append(toLower(ch));
        }
        return builder.toString();
    }

    public char toUpper(char ch) {
        // Everything below 0x60, including uppercase ASCII, is returned unchanged.
        if (ch < 0x60) {
            return ch;
        }
        // Lowercase ASCII is shifted down by 0x20, so 0x71 becomes 0x51. The exception is 0x69
        // when isTurkish is set, which goes to the switch and maps to 0x130.
        if (('a' <= ch && ch <= 'z') && (!this.isTurkish || ch != 0x69)) {
            ch = (char) (ch - 0x20);
        } else if (this.culture == null || this.culture.getCultureId() == 0x7f) {
            ch = CharUtil.toUpper(ch);
        } else {
            switch (ch) {
                case 0x131:
                    ch = 0x49;
                    return ch;
                case 0x69:
                    if (this.isTurkish) {
                        ch = 0x130;
                        return ch;
                    }
                    break;
                case 0x1f2:
                    ch = 0x1f1;
                    return ch;
                case 0x1c8:
                    ch = 0x1c7;
                    return ch;
                case 0x1c5:
                    ch = 0x1c4;
                    return ch;
                case 0x1cb:
                    ch = 0x1ca;
                    return ch;
                case 0x3f1:
                    ch = 0x3a1;
                    return ch;
                case 0x3f0:
                    ch = 0x39a;
                    return ch;
                case 0x3d6:
                    ch = 0x3a0;
                    return ch;
                case 0x3d5:
                    ch = 0x3a6;
                    return ch;
                case 0x3d1:
                    ch = 0x398;
                    return ch;
                case 0x3d0:
                    ch = 0x392;
                    return ch;
                case 0x3b0:
                    ch = 0x3ab;
                    return ch;
                case 0x390:
                    ch = 0x3aa;
                    return ch;
                default:
                    ch = CharUtil.toUpper(ch);
                    return ch;
            }
            ch = CharUtil.toUpper(ch);
        }
        return ch;
    }

    public char toTitle(char ch) {
        // Each group of three related code points maps to its middle member; for example, 0x1c4,
        // 0x1c5 and 0x1c6 all give 0x1c5, before any toUpper logic runs.
        switch (ch) {
            case 0x1c4:
            case 0x1c5:
            case 0x1c6:
                return 0x1c5;

            case 0x1c7:
            case 0x1c8:
            case 0x1c9:
                return 0x1c8;

            case 0x1ca:
            case 0x1cb:
            case 0x1cc:
                return 0x1cb;

            case 0x1f1:
            case 0x1f2:
            case 0x1f3:
                return 0x1f2;
        }
        // Characters in 0x2170 to 0x217f and 0x24d0 to 0x24e9 are returned as they are; any other
        // character gets toUpper's result.
        if ((0x2170 <= ch && ch <= 0x217f) || (0x24d0 <= ch && ch <= 0x24e9)) {
            return ch;
        }
        return toUpper(ch);
    }

    @Override
    public Object clone() {
        return new TextInfo(this);
    }

    /**
     * Holds four code page numbers and one character, all set at construction. TextInfo reads the
     * private fields directly and exposes them through its getters.
     */
    public static class TextInfoData {
        private int ansiCodePage;
        private int oemCodePage;
        private int macCodePage;
        private int ebcdicCodePage;
        private char unicodeChar;

        public TextInfoData(int ansiCodePage, int oemCodePage, int macCodePage, int ebcdicCodePage, char unicodeChar) {
            this.ansiCodePage = ansiCodePage;
            this.oemCodePage = oemCodePage;
            this.macCodePage = macCodePage;
            this.ebcdicCodePage = ebcdicCodePage;
            this.unicodeChar = unicodeChar;
        }
    }
}
