package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import java.util.Arrays;

/**
 * Represents a function that consists of a function name and a list of arguments.
 */
public class FunctionValue extends CssValue {
    /**
     * The name of the function.
     */
    private final String name;

    /**
     * The arguments of the function.
     */
    private final CssValue[] args;

    /**
     * Creates a new function value instance.
     *
     * @param name      The name of the function.
     * @param arguments The list of arguments.
     */
    public FunctionValue(String name, CssValue... arguments) {
        super((short) 3);
        this.name = name;
        this.args = arguments;
    }

    /**
     * Gets the name of the function.
     *
     * @return The name of the function.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the arguments of the function.
     *
     * @return The arguments.
     */
    public CssValue[] getArguments() {
        return args;
    }

    /**
     * Gets a CSS string representation of the object.
     *
     * @return The CSS string representation.
     */
    @Override
    public String getCssText() {
        // Arguments are joined with ", ". name "f" with arguments a and b gives "f(a, b)", and no
        // arguments give "f()". No argument may be null.
        TextBuilder2 res = new TextBuilder2();
        res.append(name).appendChar('(');
        if (args.length != 0) {
            res.append(args[0].getCssText());
            for (int i = 1; i < args.length; i++) {
                res.append(", ").append(args[i].getCssText());
            }
        }
        res.appendChar(')');
        return res.toString();
    }

    /**
     * Always throws an exception.
     */
    @Override
    public void setCssText(String value) {
        throw new CssException(9);
    }

    /**
     * Tests if both function values have the same name and arguments.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FunctionValue)) return false;
        return equalsValue((CssValue) obj);
    }

    /**
     * The names and the arguments are compared. hashCode uses only the name, which stays
     * consistent with this.
     */
    @Override
    protected boolean equalsValue(CssValue obj) {
        FunctionValue fnobj = (FunctionValue) obj;
        return StringFormatter.areEqual(name, fnobj.name) && Arrays.equals(args, fnobj.args);
    }

    /**
     * Returns a hash code for this value.
     */
    @Override
    public int hashCode() {
        return super.hashCode() ^ ((name != null) ? name.hashCode() : 0);
    }
}
