package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

/**
 * Represents a mathematical array of elements.
 */
public final class MathArray extends MathElementBase implements IMathArray
{
    /**
     * Assigned by either constructor and never null afterwards.
     */
    private IMathElementCollection arguments;

    /**
     * Gets the arguments collection.
     *
     */
    public final IMathElementCollection getArguments()
    {
        return arguments;
    }

    private void setArguments(IMathElementCollection value)
    {
        arguments = value;
    }

    /**
     * Gets the base justification.
     *
     */
    public final int getBaseJustification()
    {
        return properties.getBaseJustification();
    }


    /**
     * Sets the base justification.
     *
     */
    public final void setBaseJustification(int value)
    {
        properties.setBaseJustification(value);
    }

    /**
     * Holds all array formatting. The getters and setters below only delegate to it.
     */
    private MathArrayProperties properties;

    /**
     * Gets the maximum distribution flag.
     *
     */
    public final boolean getMaximumDistribution()
    {
        return properties.getMaximumDistribution();
    }


    /**
     * Sets the maximum distribution flag.
     *
     */
    public final void setMaximumDistribution(boolean value)
    {
        properties.setMaximumDistribution(value);
    }

    /**
     * Gets the object distribution flag.
     *
     */
    public final boolean getObjectDistribution()
    {
        return properties.getObjectDistribution();
    }


    /**
     * Sets the object distribution flag.
     *
     */
    public final void setObjectDistribution(boolean value)
    {
        properties.setObjectDistribution(value);
    }

    /**
     * Gets the row spacing rule.
     *
     */
    public final int getRowSpacingRule()
    {
        return properties.getRowSpacingRule();
    }


    /**
     * Sets the row spacing rule.
     *
     */
    public final void setRowSpacingRule(int value)
    {
        properties.setRowSpacingRule(value);
    }

    /**
     * Gets the row spacing.
     *
     */
    public final long getRowSpacing()
    {
        // Per MathRowSpacingRule, this value applies under the Exactly and Multiple rules.
        return properties.getRowSpacing();
    }


    /**
     * Sets the row spacing.
     *
     */
    public final void setRowSpacing(long value)
    {
        properties.setRowSpacing(value);
    }

    final PortionFormatHolder getControlProperties()
    {
        return properties.getControlProperties();
    }

    public MathArray(IMathElement element)
    {
        // A container must use the enumerable constructor. The cast requires the element to extend
        // MathElementBase. A null element passes this check and is handed to add.
        if (element != null && ((MathElementBase) element).isContainer())
        {
            throw new InvalidOperationException("You should use the constructor with an argument for containers (IEnumerable<IMathElement>)");
        }

        // The list must be assigned before add, because add goes through getArguments.
        setArguments(new MathElementList());
        getArguments().add(element);
        properties = new MathArrayProperties();
    }


    /**
     * Initializes a new instance of the class.
     *
     * @param elements - Elements of the array.
     */
    public MathArray(IGenericEnumerable<IMathElement> elements)
    {
        this(elements, null);
    }


    /**
     * Initializes a new instance of the class.
     *
     * @param elements   - Elements of the array.
     * @param descriptor - The portion format descriptor. If null, default properties are used.
     */
    MathArray(IGenericEnumerable<IMathElement> elements, FontDescriptor3 descriptor)
    {
        // A null enumerable throws ArgumentNullException. An empty one is accepted and yields no
        // children.
        if (elements == null)
        {
            throw new ArgumentNullException("elements");
        }

        setArguments(new MathElementList(elements));
        // A null descriptor gives default properties.
        properties = descriptor != null ? new MathArrayProperties(descriptor) : new MathArrayProperties();
    }

    public final IMathElement[] getChildren()
    {
        // With no arguments the shared NO_CHILDREN array is returned, so callers must not write
        // into the result.
        if (getArguments().getCount() == 0)
        {
            return NO_CHILDREN;
        }
        // Otherwise a new array is filled on every call, in argument order.
        IMathElement[] children = new IMathElement[getArguments().getCount()];
        getArguments().copyTo(children, 0);
        return children;
    }

    final boolean isCompact()
    {
        return properties.isCompact();
    }
}
