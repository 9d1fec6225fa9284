package com.belvovio.signature.internal.slides;

/**
 * Represents a mathematical operator which has several operands and can have sub- and superscript.
 */
public final class MathNaryOperator extends MathElementBase implements IMathNaryOperator, ControlCharacterHolder
{
    /**
     * The operand the operator applies to. Sub- and superscript are kept separately as wrapped
     * arguments.
     */
    private IMathElement base;

    /**
     * Gets the base of the operator.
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
     * Gets the subscript of the operator.
     *
     */
    public final IMathElement getSubscript()
    {
        return subscript.getElement();
    }

    /**
     * Holds the operator character, limit location, grow and hide flags, and control formatting.
     * Every setter below writes into this object.
     */
    private MathNaryOperator2 properties;

    /**
     * Gets the superscript of the operator.
     *
     */
    public final IMathElement getSuperscript()
    {
        return superscript.getElement();
    }

    /**
     * Gets the UTF-16 code of the operator.
     *
     */
    public final char getOperator()
    {
        return properties.getOperator();
    }


    /**
     * Sets the UTF-16 code of the operator.
     *
     */
    public final void setOperator(char value)
    {
        properties.setOperator(value);
    }

    /**
     * Gets the location of the limits of the operator.
     *
     */
    public final int getLimitLocation()
    {
        return properties.getLimitLocation();
    }


    /**
     * Sets the location of the limits of the operator.
     *
     */
    public final void setLimitLocation(int value)
    {
        properties.setLimitLocation(value);
    }

    /**
     * Gets the flag that shows if the operator will contend to match the height of its operand.
     *
     */
    public final boolean getGrowToMatchOperandHeight()
    {
        return properties.getGrowToMatchOperandHeight();
    }


    /**
     * Sets the flag that shows if the operator will contend to match the height of its operand.
     *
     */
    public final void setGrowToMatchOperandHeight(boolean value)
    {
        properties.setGrowToMatchOperandHeight(value);
    }

    /**
     * Gets the flag that shows if the subscript of the operator is hidden.
     *
     */
    public final boolean getHideSubscript()
    {
        return properties.getHideSubscript();
    }


    /**
     * Sets the flag that shows if the subscript of the operator is hidden.
     *
     */
    public final void setHideSubscript(boolean value)
    {
        properties.setHideSubscript(value);
    }

    /**
     * Gets the flag that shows if the superscript of the operator is hidden.
     *
     */
    public final boolean getHideSuperscript()
    {
        return properties.getHideSuperscript();
    }


    /**
     * Sets the flag that shows if the superscript of the operator is hidden.
     *
     */
    public final void setHideSuperscript(boolean value)
    {
        properties.setHideSuperscript(value);
    }

    /**
     * Both are wrapped with the same size argument, -1. The radical's degree uses -2.
     */
    private MathArgument subscript;
    private MathArgument superscript;

    /**
     * Gets an array of child elements.
     *
     */
    public final IMathElement[] getChildren()
    {
        // Children come in base, subscript, superscript order.
        return super.getChildren(getBase(), getSubscript(), getSuperscript());
    }

    /**
     * Gets handler's portion format.
     *
     */
    public final PortionFormatHolder getControlCharacterProperties()
    {
        return properties.getControlProperties();
    }

    /**
     * Initializes a new instance of the class.
     *
     * @param base        - The base of the operator.
     * @param subscript   - The subscript of the operator.
     * @param superscript - The superscript of the operator.
     * @param properties  - The properties that describe the operator.
     */
    MathNaryOperator(IMathElement base, IMathElement subscript, IMathElement superscript, IMathNaryOperatorProperties properties)
    {
        // The base is stored as given. Sub- and superscript are wrapped before they are stored.
        setBase(base);
        this.subscript = MathArgument.createSized(subscript, (byte) -1);
        this.superscript = MathArgument.createSized(superscript, (byte) -1);
        // Null properties give defaults. Otherwise a new MathNaryOperator2 is built from the given
        // properties, and later setters act on that new object.
        this.properties = properties != null ? new MathNaryOperator2(properties) : new MathNaryOperator2();
    }


    /**
     * Initializes a new instance of the class.
     * A missing subscript or superscript is hidden.
     *
     * @param operator    - The UTF-16 code of the operator.
     * @param base        - The base of the operator.
     * @param subscript   - The subscript of the operator.
     * @param superscript - The superscript of the operator.
     */
    public MathNaryOperator(char operator, IMathElement base, IMathElement subscript, IMathElement superscript)
    {
        // The hide flags follow from the nulls: with a subscript and no superscript, only the
        // superscript is hidden.
        this(base, subscript, superscript, new MathNaryOperator2(operator, subscript == null, superscript == null));
    }


    /**
     * Initializes a new instance of the class.
     *
     * @param operator  - The UTF-16 code of the operator.
     * @param base      - The base of the operator.
     * @param subscript - The subscript of the operator.
     */
    public MathNaryOperator(char operator, IMathElement base, IMathElement subscript)
    {
        // The superscript is null here, so it is hidden.
        this(operator, base, subscript, null);
    }


    /**
     * Initializes a new instance of the class.
     *
     * @param operator - The UTF-16 code of the operator.
     * @param base     - The base of the operator.
     */
    public MathNaryOperator(char operator, IMathElement base)
    {
        // Both limits are null here, so both are hidden.
        this(operator, base, null, null);
    }

    final boolean hasCustomLimits()
    {
        return properties.isDefault();
    }
}
