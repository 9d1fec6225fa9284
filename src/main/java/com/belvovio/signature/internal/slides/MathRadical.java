package com.belvovio.signature.internal.slides;

/**
 * Represents a mathematical radical.
 */
public final class MathRadical extends MathElementBase implements IMathRadical, ControlCharacterHolder
{
    private final IMathElement base;

    /**
     * Gets the base which is put under the radical mark.
     *
     */
    public final IMathElement getBase()
    {
        return base;
    }

    private boolean hideDegree;
    /**
     * Wrapped with size argument -2, unlike the n-ary limits, which use -1.
     */
    private MathArgument degree;

    /**
     * Gets the degree of the radical
     *
     */
    public final IMathElement getDegree()
    {
        return degree.getElement();
    }

    /**
     * Gets a value indicated wether degree should not be displayed.
     *
     */
    public final boolean getHideDegree()
    {
        return hideDegree;
    }


    /**
     * Sets a value indicated wether degree should not be displayed.
     *
     */
    public final void setHideDegree(boolean value)
    {
        // Defaults to false, so a new radical shows its degree unless control formatting is set.
        hideDegree = value;
    }

    final boolean isDegreeShown()
    {
        // The degree is shown only when it is not hidden and there is no control character
        // formatting.
        return !getHideDegree() && controlProperties.isEmpty();
    }


    /**
     * Initializes a new instance of the class.
     *
     * @param base   - A base of the radical.
     * @param degree - A degree of the radical.
     */
    public MathRadical(IMathElement base, IMathElement degree)
    {
        this.base = base;
        // The degree may be null and is wrapped as given.
        this.degree = MathArgument.createSized(degree, (byte) -2);
        controlProperties = new PortionFormatHolder();
    }

    /**
     * Gets an array of child elements.
     *
     */
    public final IMathElement[] getChildren()
    {
        // Children come in base, degree order.
        return super.getChildren(getBase(), getDegree());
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
