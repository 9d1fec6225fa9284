/*
 * Converts system font keywords such as "caption" and "status-bar" to and from SystemFont values.
 * toCss maps the value's numeric code to a keyword. parse lowercases the input, finds its position
 * in the keywords map and writes the matching constant to slot 0 of the caller's array. Codes and
 * map positions follow the same order, starting with "caption" at 0.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.enums2.SystemFont;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class SystemFontConverter extends KeywordConverter<SystemFont> {
    @Override
    public String toCss(SystemFont value) {
        // "caption" (code 0) is checked last. Codes outside 0..5 throw ArgumentException.
        switch (value.getValue()) {
            case 1:
                return "icon";
            case 2:
                return "menu";
            case 3:
                return "message-box";
            case 4:
                return "small-caption";
            case 5:
                return "status-bar";
            case 0:
                return "caption";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * Each position equals the toCss code of its keyword. For example, "message-box" is position 3
     * and code 3.
     */
    private static final StringIndexMap keywords = new StringIndexMap("caption", "icon", "menu", "message-box",
            "small-caption", "status-bar");

    @Override
    public boolean parse(String keyword, SystemFont[] value) {
        // For example, "Small-Caption" lowercases to "small-caption" at position 4, giving
        // SMALL_CAPTION.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = SystemFont.CAPTION;
                return true;
            case 1:
                value[0] = SystemFont.ICON;
                return true;
            case 2:
                value[0] = SystemFont.MENU;
                return true;
            case 3:
                value[0] = SystemFont.MESSAGE_BOX;
                return true;
            case 4:
                value[0] = SystemFont.SMALL_CAPTION;
                return true;
            case 5:
                value[0] = SystemFont.STATUS_BAR;
                return true;

            // An unknown keyword returns false and does not write value[0].
            default:
                return false;
        }
    }
}
