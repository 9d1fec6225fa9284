/*
 * Culture-dependent character casing plus cached text and culture-name lookups for one CharData
 * entry. The constructor fixes the culture and decides whether Turkic rules apply; toLowerChar and
 * toUpperChar then take a fast ASCII path first. After that they use the culture's special
 * mappings, or CharHelper for the culture whose id is 127. toLower and toTitleChar build on those
 * per-char methods. Equality and hashing use only the lcid and culture.
 */
package com.belvovio.signature.internal.c.a.s.internal.calendars;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

/**
 * Defines the behavior of a cultural-specific casing convention.
 */
public class TextInfo {


    /**
     * Stored from the constructor argument, separately from the culture's own id; equals, hashCode
     * and toString use this value.
     */
    private int lcid;
    private int index;
    /**
     * Copied by the copy constructor but never set or read by any other shown method.
     */
    private boolean hasCache;
    /**
     * Filled lazily from culture.getName() by getCultureName; null means not yet fetched.
     */
    private String cultureName;
    /**
     * Filled lazily from data.character by getCharString.
     */
    private String charText;
    private CultureInfo2 culture;
    /**
     * True only when the culture's own id (not the lcid parameter) is 0x1f or 0x2c. It changes how
     * 'I', 'i' and their dotted and dotless forms are cased.
     */
    private boolean isTurkic;
    private CharData data;

    /**
     * Both data and ci must be non-null, or an ArgumentNullException is thrown before any field is
     * assigned.
     */
    TextInfo(CultureInfo2 ci, int lcid, CharData data) {

        if (data == null)
            throw new ArgumentNullException("data");

        if (ci == null)
            throw new ArgumentNullException("CultureInfo");

        this.lcid = lcid;
        culture = ci;
        this.data = data;

        // Only these two ids set isTurkic; every other id leaves it false.
        switch (ci.getLcid()) {
            case 0x1f:
            case 0x2c:
                isTurkic = true;
                break;
        }
    }

    /**
     * Used by clone. Calling the source's getters fills the source's lazy caches as well as this
     * copy's. Culture and data are shared by reference.
     */
    private TextInfo(TextInfo value) {
        lcid = value.lcid;
        index = value.index;
        hasCache = value.hasCache;
        charText = value.getCharString();
        cultureName = value.getCultureName();
        culture = value.culture;
        isTurkic = value.isTurkic;
        data = value.data;
    }

    /**
     * Gets the general category (Unicode category) of the code point represented by a character.
     */
    public int getCategory() {
        return data.category;
    }

    /**
     * Gets the culture identifier of this TextInfo.
     */
    public int getLcid() {
        return lcid;
    }

    /**
     * Gets the char text.
     */
    public String getCharString() {
        // Computed once from the character and then reused.
        if (charText == null)
            charText = Character.toString(this.data.character);
        return charText;
    }

    /**
     * Gets the culture name whose casing rules are used by the current TextInfo object.
     */
    public String getCultureName() {
        if (cultureName == null)
            cultureName = culture.getName();
        return cultureName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        TextInfo textInfo = (TextInfo) o;

        // Two instances are equal when their lcid values match and their cultures are equal.
        // hashCode returns the lcid alone, which stays consistent with this rule.
        if (lcid != textInfo.lcid)
            return false;

        if (culture != null ? !culture.equals(textInfo.culture) : textInfo.culture != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return lcid;
    }

    @Override
    public String toString() {
        return "TextInfo - " + lcid;
    }

    /**
     * Converts the specified character to its lowercase form.
     */
    public char toLowerChar(char c) {

        // Below 0x40, and 0x61 through 0x7F, return the char unchanged; '@' and the range 0x5B
        // through 0x60 continue to the checks below.
        if (c < 0x40 || (0x60 < c && c < 0x80))
            // Not an uppercase letter
            return c;

        // L'A'..'Z'
        if (('A' <= c && c <= 'Z') && (!isTurkic || c != 0x49))
            return (char) (c + 0x20);
        // Reached for non-ASCII chars and for Turkic 'I'; the culture with id 127 skips the
        // special table and uses CharHelper directly.
        if ((null == culture) || (culture.getLcid() == 127))
            return CharHelper.toLower(c);

        // Case 0x49 is reached only for Turkic cultures, because other cultures lowercase 'I' in
        // the ASCII step above. For example, 'I' becomes 0x131, while 0x130 becomes plain 'i' for
        // any culture that reaches this switch.
        switch (c) {
            case (char) 0x049:
                // L'I' => L'ı'
                if (isTurkic)
                    return (char) 0x131;
                break;
            case (char) 0x0130:
                return (char) 0x69;
            case (char) 0x01c5:
                return (char) 0x01c6;
            case (char) 0x01c8:
                return (char) 0x01c9;
            case (char) 0x01cb:
                return (char) 0x01cc;
            case (char) 0x01f2:
                return (char) 0x01f3;
            case (char) 0x03d2:
                return (char) 0x03c5;
            case (char) 0x03d3:
                return (char) 0x03cd;
            case (char) 0x03d4:
                return (char) 0x03cb;
        }
        return CharHelper.toLower(c);
    }

    /**
     * Converts the specified string to its lowercase form.
     */
    public String toLower(String str) {
        // Converts one UTF-16 unit at a time, so each half of a surrogate pair goes through
        // toLowerChar separately. A null str throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (char ch : str.toCharArray())
            sb.append(toLowerChar(ch));
        return sb.toString();
    }

    /**
     * Converts the specified character to its uppercase form.
     */
    public char toUpperChar(char c) {

        // Everything below 0x60 is returned unchanged, which covers ASCII uppercase, digits and
        // punctuation.
        if (c < 0x60) // Already uppercase or not a letter
            return c;

        // L'a'..'z'
        if (('a' <= c && c <= 'z') && (!isTurkic || c != 0x69))
            return (char) (c - 0x20);
        if ((null == culture) || (culture.getLcid() == 127))
            return CharHelper.toUpper(c);

        // Case 0x131 maps to 'I' for every culture that reaches the switch, but 'i' becomes 0x130
        // only when isTurkic is true; for other cultures the ASCII step has already mapped it to
        // 'I'.
        switch (c) {
            case 0x131:
                // L'ı' => L'I'
                return (char) 0x49;
            case 0x69:
                // L'i' => L'İ'
                if (isTurkic)
                    return (char) 0x0130;
                break;
            case (char) 0x01c5:
                return (char) 0x01c4;
            case (char) 0x01c8:
                return (char) 0x01c7;
            case (char) 0x01cb:
                return (char) 0x01ca;
            case (char) 0x01f2:
                return (char) 0x01f1;
            case (char) 0x03b0:
                return (char) 0x03ab;
            case (char) 0x0390:
                return (char) 0x03aa;
            case (char) 0x03d0:
                return (char) 0x0392;
            case (char) 0x03d1:
                return (char) 0x0398;
            case (char) 0x03f0:
                return (char) 0x039a;
            case (char) 0x03d5:
                return (char) 0x03a6;
            case (char) 0x03f1:
                return (char) 0x03a1;
            case (char) 0x03d6:
                return (char) 0x03a0;
        }
        return CharHelper.toUpper(c);
    }

    /**
     * Converts the specified character to its title case (first letter form).
     */
    public char toTitleChar(char c) {
        // Each of the four three-letter groups maps all its members to the middle code point; for
        // example, 0x01c4, 0x01c5 and 0x01c6 all give 0x01c5.
        switch (c) {
            case (char) 0x01c4:
                return (char) 0x01c5;
            case (char) 0x01c5:
                return (char) 0x01c5;
            case (char) 0x01c6:
                return (char) 0x01c5;
            case (char) 0x01c7:
                return (char) 0x01c8;
            case (char) 0x01c8:
                return (char) 0x01c8;
            case (char) 0x01c9:
                return (char) 0x01c8;
            case (char) 0x01ca:
                return (char) 0x01cb;
            case (char) 0x01cb:
                return (char) 0x01cb;
            case (char) 0x01cc:
                return (char) 0x01cb;
            case (char) 0x01f1:
                return (char) 0x01f2;
            case (char) 0x01f2:
                return (char) 0x01f2;
            case (char) 0x01f3:
                return (char) 0x01f2;
            default:
                // Chars in 0x2170–0x217F and 0x24D0–0x24E9 are kept as they are instead of being
                // uppercased; all other chars fall back to toUpperChar.
                if (((0x2170 <= c) && (c <= 0x217f)) || ((0x24d0 <= c) && (c <= 0x24e9)))
                    return c;
                return toUpperChar(c);
        }
    }

    @Override
    public Object clone() {
        return new TextInfo(this);
    }

    /**
     * Per-character record: getCategory reads category, and getCharString reads character.
     */
    public static class CharData {
        private int category;
        private int mapping;
        private int offset;
        private int extra;
        private char character;

        public CharData(int category, int mapping, int offset, int extra, char character) {
            this.category = category;
            this.mapping = mapping;
            this.offset = offset;
            this.extra = extra;
            this.character = character;
        }
    }
}
