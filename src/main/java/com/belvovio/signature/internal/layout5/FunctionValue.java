/*
 * Represents a CSS function call value: a name followed by a parenthesized argument list. It keeps
 * the name and arguments for comparison and a cached text form for getValue.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class FunctionValue extends CssValue {

    private ValueList arguments;

    private String name;

    FunctionValue(String name, ValueList arguments) {
        // The super call needs the text before any field is set, so it is built from the raw
        // arguments. text is then rebuilt from the ValueList copy stored in this object.
        super(9, buildCall(name, arguments));
        this.name = name;
        this.arguments = new ValueList(arguments);
        text = buildCall(this.name, this.arguments);
    }

    FunctionValue(String name, CssValue argument) {
        this(name, new ValueList(new CssValue[]{argument}));
    }

    @Override
    final void appendCss(StringBuilder sb) {
        appendCall(name, arguments, sb);
    }

    @Override
    protected final boolean valueEquals(CssValue other) {
        // other must be a FunctionValue, or the cast throws ClassCastException. The names and the
        // argument contents must both match.
        FunctionValue otherFunc = (FunctionValue) other;

        return StringUtil2.areEqual(name, otherFunc.name) && arguments.contentEquals(otherFunc.arguments);
    }

    /**
     * For the name url and arguments whose CSS text is a.png, this appends url(a.png).
     */
    private static void appendCall(String name, ValueList arguments, StringBuilder sb) {
        ObjectUtil.appendText(sb, name);
        sb.append('(');
        ObjectUtil.appendText(sb, arguments.getCssText());
        sb.append(')');
    }

    private static String buildCall(String name, ValueList arguments) {
        StringBuilder sb = new StringBuilder();
        appendCall(name, arguments, sb);

        return sb.toString();
    }

    private String text;


    final String getName() {
        return name;
    }

    final ValueList getArguments() {
        return arguments;
    }

    @Override
    final Object getValue() {
        return text;
    }
}
