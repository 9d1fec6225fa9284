/*
 * Models a function as a name element applied to a base element, with a holder for control
 * character formatting. getChildren returns the name and then the base. The String constructor
 * wraps the name in MathematicalText before it delegates.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents a mathematical function.
 */
public final class MathFunction extends MathElementBase implements IMathFunction, ControlCharacterHolder
{
    private IMathElement functionName;

    /**
     * Gets the function name.
     *
     */
    public final IMathElement getName()
    {
        return functionName;
    }

    private void setFunctionName(IMathElement value)
    {
        functionName = value;
    }

    private IMathElement base;

    /**
     * Gets the base of the function.
     *
     */
    public final IMathElement getBase()
    {
        return base;
    }

    private void setBase(IMathElement value)
    {
        base = value;
    }


    /**
     * Neither argument is checked for null.
     */
    public MathFunction(IMathElement functionName, IMathElement base)
    {
        setFunctionName(functionName);
        setBase(base);
        // The final holder is set once here, and both constructors pass through it.
        controlProperties = new PortionFormatHolder();
    }


    public MathFunction(String functionName, IMathElement base)
    {
        // The text is wrapped so that the name is stored as an element, like the element-based
        // constructor expects.
        this(new MathematicalText(functionName), base);
    }

    /**
     * Gets array of child elements.
     *
     */
    public final IMathElement[] getChildren()
    {
        // The order is name, then base.
        return super.getChildren(getName(), getBase());
    }

    final PortionFormatHolder controlProperties;


    /**
     * Gets handler's portion format.
     *
     */
    public final PortionFormatHolder getControlCharacterProperties()
    {
        return controlProperties;
    }
}
