/*
 * Holds mutable drawing attributes for one item: a weight; fill, outline and shadow elements;
 * glow, reflection, soft edge and blur extension lists; and integer and flag fields for index,
 * order, seed, kind and visibility. Every setter stores the given value or reference as is, with
 * no validation or copying. The constructor sets the defaults that differ from Java's zero values
 * and gives each instance its own seed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionList;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class DrawingSettings extends AbstractFormatBase
{
    /**
     * Weight and kind start at 0, and every element and extension list field starts null until its
     * setter is called.
     */
    private double weight;
    public final double getWeight()
    {
        return this.weight;
    }
    public final void setWeight(double value)
    {
        weight = value;
    }

    public final CopyableElement getFill()
    {
        return fill;
    }

    public final void setFill(CopyableElement value)
    {
        fill = value;
    }

    private CopyableElement fill;

    public final CopyableElement getOutline()
    {
        return this.outline;
    }

    public final void setOutline(CopyableElement value)
    {
        this.outline = value;
    }

    private CopyableElement outline;

    public final CopyableElement getShadow()
    {
        return this.shadow;
    }

    public final void setShadow(CopyableElement value)
    {
        this.shadow = value;
    }

    private CopyableElement shadow;

    private int index;
    public final int getIndex()
    {
        return this.index;
    }
    public final void setIndex(int value)
    {
        this.index = value;
    }
    private boolean visible;
    public final boolean isVisible()
    {
        return this.visible;
    }
    public final void setVisible(boolean value)
    {
        this.visible = value;
    }

    /**
     * visible and hidden are separate fields, and setting one leaves the other unchanged; a new
     * instance is visible and not hidden.
     */
    private boolean hidden;
    public final boolean isHidden()
    {
        return this.hidden;
    }
    public final void setHidden(boolean value)
    {
        this.hidden = value;
    }

    private int order;
    public final int getOrder()
    {
        return this.order;
    }
    public final void setOrder(int value)
    {
        this.order = value;
    }

    private int seed;
    public final int getSeed()
    {
        return this.seed;
    }
    public final void setSeed(int value)
    {
        this.seed = value;
    }

    private int kind;
    public final int getKind()
    {
        return this.kind;
    }
    public final void setKind(int value)
    {
        this.kind = value;
    }

    /**
     * index and order start at -1 rather than 0, so a value of 0 in either can only come from a
     * setter call.
     */
    public DrawingSettings()
    {
        this.index = -1;
        this.visible = true;
        this.hidden = false;
        this.order = -1;
        this.seed = computeSeed();
    }

    /**
     * Hashes the string form of a newly generated GUID and passes it through MathUtil.abs. Seeds
     * therefore differ between runs and usually between instances, though two GUID strings with
     * the same hashCode give two instances the same seed.
     */
    private int computeSeed()
    {
        return MathUtil.abs(ClassType.newGuid().toString().hashCode());
    }

    private ExtensionList glow;

    public final ExtensionList getGlow()
    {
        return glow;
    }

    public final void setGlow(ExtensionList value)
    {
        glow = value;
    }

    private ExtensionList reflection;

    public final ExtensionList getReflection()
    {
        return reflection;
    }

    public final void setReflection(ExtensionList value)
    {
        reflection = value;
    }

    private ExtensionList softEdge;

    public final ExtensionList getSoftEdge()
    {
        return softEdge;
    }

    public final void setSoftEdge(ExtensionList value)
    {
        softEdge = value;
    }

    private ExtensionList blur;

    public final ExtensionList getBlur()
    {
        return blur;
    }

    public final void setBlur(ExtensionList value)
    {
        blur = value;
    }
}
