/*
 * Represents a function call value, a name plus argument elements, with type code 3. getDisplay
 * rebuilds name(arg, arg, ...) from each argument's own display text on every call, and
 * matchesElement compares functions by that text.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class CssFunction extends Element2 {

    private String name;
    private Element2[] arguments;

    public CssFunction(String name, Element2... args) {
        super((short) 3);
        this.name = name;
        // The varargs array is kept as given; a call with no arguments gives an empty array, not
        // null.
        arguments = args;
    }

    @Override
    public String getDisplay() {
        CharBuffer sb = new CharBuffer();
        sb.append(name).appendChar('(');
        // The first argument is written alone and each later one gets a ", " prefix, so arguments
        // 1 and 2 give f(1, 2), and no arguments give f().
        if (arguments.length != 0) {
            sb.append(arguments[0].getDisplay());
            for (int i = 1; i < arguments.length; i++) {
                sb.append(", ").append(arguments[i].getDisplay());
            }
        }
        sb.appendChar(')');
        return sb.toString();
    }

    /**
     * Functions match on name and on their full text, arguments included, so f(1) and f(2) differ.
     */
    @Override
    protected boolean matchesElement(Element2 other) {
        CssFunction that = TypeUtils.tryCast(other, CssFunction.class);
        // A null cast result means other cannot be used as a CssFunction, so it does not match.
        if (ObjectUtil.referenceEquals(null, that)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, that)) {
            return true;
        }
        return StringUtils.areEqual(this.name, that.name)
                && StringUtils.areEqual(this.getDisplay(), that.getDisplay());
    }
}
