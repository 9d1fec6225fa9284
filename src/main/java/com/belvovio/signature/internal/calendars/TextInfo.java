package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.core.shared.runtime.system.exceptions.ArgumentNullException2;

/// <summary>
/// Defines culturally specific casing rules.
/// </summary>
public class TextInfo {
    /**
     * Locale ID given to the constructor; equals and hashCode compare this value, which may differ
     * from cultureInfo.getLcid().
     */
    private int lcid;

    /**
     * Filled lazily by getCharString from caseInfo.mapped; null until the first call.
     */
    private String charString;

    private String cultureName;

    private int code;

    private boolean flagged;

    /**
     * True only for the two culture IDs in the constructor's switch. When true, 'I' and 'i' skip
     * the ASCII fast paths and go to the special cases in toLower and toUpper.
     */
    private boolean turkishI;

    private CaseMappingEntry caseInfo;

    private Culture cultureInfo;

    /// <summary>
    /// Initializes a new instance of the TextInfo class.
    /// </summary>
    /// <param name="data">Case mapping data.</param>
    /// <param name="lcid">Locale ID.</param>
    /// <param name="cultureInfo">The culture this TextInfo belongs to.</param>
    TextInfo(Culture cultureInfo, int lcid, CaseMappingEntry data) {
        // Both arguments are checked before any field is assigned, so a failed construction leaves
        // no partial state.
        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        if (cultureInfo == null) {
            throw new ArgumentNullException2("CultureInfo");
        }

        this.lcid = lcid;
        this.cultureInfo = cultureInfo;
        this.caseInfo = data;

        // these cultures map the dotted and dotless i specially
        switch (cultureInfo.getLcid()) {
            case 31:
            case 44:
                this.turkishI = true;
                break;
        }
    }

    /**
     * Used by clone. It calls the lazy getters so the copy starts with both caches filled. It
     * shares the same caseInfo and cultureInfo references.
     */
    private TextInfo(TextInfo value) {
        lcid = value.lcid;
        code = value.code;
        flagged = value.flagged;
        charString = value.getCharString();
        cultureName = value.getCultureName();
        cultureInfo = value.cultureInfo;
        turkishI = value.turkishI;
        caseInfo = value.caseInfo;
    }

    /// <summary>
    /// Gets an integer representing the locale ID.
    /// </summary>
    /// <returns>An integer representing the locale ID.</returns>
    public int getLcid() {
        return lcid;
    }

    /// <summary>
    /// Gets cached character as string.
    /// </summary>
    /// <returns></returns>
    public String getCharString() {
        return ((charString == null) ? (charString = Character.toString(caseInfo.mapped)) : charString);
    }

    /// <summary>
    /// Gets the name of the culture this TextInfo belongs to.
    /// </summary>
    /// <returns>The name of the culture.</returns>
    public String getCultureName() {
        return ((cultureName == null) ? (cultureName = cultureInfo.getName()) : cultureName);
    }

    /// <summary>
    /// Checking for equal objects.
    /// </summary>
    /// <param name="obj">A reference object.</param>
    /// <returns>TRUE if objects are equal, otherwise FALSE.</returns>
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        TextInfo other = (TextInfo) obj;

        if (lcid != other.lcid) {
            return false;
        }
        // Equality uses lcid and the culture only. hashCode uses lcid alone, which stays
        // consistent because equal objects share an lcid.
        if (cultureInfo != null ? !cultureInfo.equals(other.cultureInfo) : other.cultureInfo != null) {
            return false;
        }

        return true;
    }

    /// <summary>
    /// Gets a hash code of this object.
    /// </summary>
    /// <returns>A hash code integer.</returns>
    @Override
    public int hashCode() {
        return (int) lcid;
    }

    @Override
    public String toString() {
        String s = "TextInfo - " + lcid;
        return s;
    }

    /// <summary>
    /// Convert character to lower case.
    /// </summary>
    /// <param name="c">Character to lower</param>
    /// <returns>Returns the lower case character corresponding to c.</returns>
    public char toLower(char c) {
        // ASCII below '@' and from 'a' up to 127 holds no uppercase letters, so these characters
        // are returned unchanged. The characters '@' through '`' fall through to the later checks.
        if (c < '@' || ('`' < c && c < 128)) {
            return c;
        }

        // Adds 32, so 'A' becomes 'a'. When turkishI is set, 'I' is left for the switch below,
        // which maps it to U+0131.
        if ('A' <= c && c <= 'Z' && (!this.turkishI || c != 'I')) {
            return (char) (c + ('a' - 'A'));
        }

        // 127 is the invariant culture
        if (this.cultureInfo == null || this.cultureInfo.getLcid() == 127) {
            return CharHelper.toLowerInvariant(c);
        }

        // Reached only for non-invariant cultures. Characters not listed here use the invariant
        // mapping.
        switch (c) {
            case 0x0049:
                return (this.turkishI) ? (char) 0x0131 : CharHelper.toLowerInvariant(c);
            case 0x0130:
                return '\u0069';
            case (0x01C5):
                return (char) 0x01c6;
            case (0x01C8):
                return '\u01c9';
            case (0x01CB):
                return '\u01cc';
            case (0x01F2):
                return '\u01f3';
            case (0x03D2):
                return (char) 0x03c5;
            case (0x03D3):
                return (char) 0x03cd;
            case (0x03D4):
                return (char) 0x03cb;
            default:
                return CharHelper.toLowerInvariant(c);
        }
    }

    /// <summary>
    /// Convert string to lower case.
    /// </summary>
    /// <param name="str">String to lower.</param>
    /// <returns>Returns the lower case string corresponding to str.</returns>
    public String toLower(String str) {
        // Maps one UTF-16 unit at a time, so the output length always equals the input length. A
        // null str throws NullPointerException from toCharArray.
        StringBuilder result = new StringBuilder();
        char[] tmp = str.toCharArray();
        for (char c : tmp) {
            result.append(this.toLower(c));
        }
        return result.toString();
    }

    /// <summary>
    /// Convert character to upper case.
    /// </summary>
    /// <param name="c">Character to upper.</param>
    /// <returns>Returns the upper case character corresponding to c.</returns>
    public char toUpper(char c) {
        // Nothing below '`' is a lowercase letter, so 'A' through 'Z' and the ASCII symbols come
        // back as they are.
        if (c < '\u0060') {
            return c;
        }

        // Subtracts 32, so 'a' becomes 'A'. When turkishI is set, 'i' goes on to the switch, which
        // maps it to U+0130.
        if ('a' <= c && c <= 'z' && (!this.turkishI || c != 'i')) {
            return (char) (c - ('a' - 'A'));
        }
        // 127 is the invariant culture
        if (this.cultureInfo == null || this.cultureInfo.getLcid() == 127) {
            return CharHelper.toUpperInvariant(c);
        }

        switch (c) {
            case 0x0069:
                return (this.turkishI) ? '\u0130' : CharHelper.toUpperInvariant(c);
            case 0x0131:
                return '\u0049';
            case 0x0390:
                return '\u03aa';
            case 0x03b0:
                return '\u03ab';
            case (0x01C5):
                return '\u01c4';
            case (0x01C8):
                return '\u01c7';
            case (0x01CB):
                return '\u01ca';
            case (0x01F2):
                return '\u01f1';
            case (0x03D0):
                return (char) 0x0392;
            case (0x03D1):
                return (char) 0x0398;
            case (0x03D5):
                return (char) 0x03a6;
            case (0x03D6):
                return (char) 0x03a0;
            case (0x03F0):
                return (char) 0x039a;
            case (0x03F1):
                return (char) 0x03a1;
            default:
                return CharHelper.toUpperInvariant(c);
        }
    }

    /// <summary>
    /// Creates a copy of this TextInfo.
    /// </summary>
    /// <returns>A new TextInfo copied from this object.</returns>
    @Override
    public Object clone() {
        return new TextInfo(this);
    }

    public static class CaseMappingEntry {
        private int codePoint;
        private int lowerOffset;
        private int upperOffset;
        private int flags;
        private char mapped;

        /**
         * Only mapped is read in this file, by getCharString.
         */
        public CaseMappingEntry(int _codePoint, int _lowerOffset, int _upperOffset, int _flags, char _mapped) {
            codePoint = _codePoint;
            lowerOffset = _lowerOffset;
            upperOffset = _upperOffset;
            flags = _flags;
            mapped = _mapped;
        }
    }
}
