package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

public class CssRect extends CssValue {

    ShortValue first;
    ShortValue second;
    ShortValue third;
    ShortValue fourth;

    public CssRect(ShortValue first, ShortValue second, ShortValue third, ShortValue fourth) {
        super((short) 26);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public String getDisplay() {
        // (char)41 is the closing parenthesis. The parts render in the given order and none may be
        // null.
        return StringUtils.concatObjects(new Object[] {"rect(", first.getDisplay(), ", ", second.getDisplay(), ", ", third.getDisplay(), ", ", fourth.getDisplay(), (char)41});
    }
}
