/*
 * Holds one or two values with type code 31 and prints them separated by a single space.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class CssSpaceList extends CssValue {

    ShortValue first;
    ShortValue second;

    public CssSpaceList(ShortValue first, ShortValue second) {
        super((short) 31);
        this.first = first;
        this.second = second;
    }

    public static CssSpaceList of(ShortValue first, ShortValue second) {
        return new CssSpaceList(first, second);
    }

    @Override
    public String getDisplay() {
        CharBuffer sb = new CharBuffer();
        sb.append(first.getDisplay());
        if (second != null) {
            // With second null, only the first value is printed; parts a and b give a b. Display
            // text is used here, not getText, so any CssValue works as a part.
            sb.append(StringUtils.concat(new String[]{" ", second.getDisplay()}));
        }
        return sb.toString();
    }
}
