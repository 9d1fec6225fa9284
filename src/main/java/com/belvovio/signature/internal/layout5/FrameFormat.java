/*
 * Holds a frame's formatting: height rule, left and right indents, fit-to-content and splitting
 * flags, line spacing, alignment, borders, shading and a hidden flag. Every setter calls
 * ensureMutable before it assigns. The defaults come from static fields, several of them read from
 * TableAttributes default attributes when the class loads. equals and hashContent use the same
 * fields, and intern relies on them to share one instance per equal content in the owner's cache3.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FrameFormat extends HashedValue
{
    /**
     * Every new instance shares this object until setBorders replaces it; getBorders creates a
     * fresh BorderWidths only when the field is null.
     */
    private static BorderWidths defaultBorders = new BorderWidths(null, true);

    private static ShadingState defaultShading = ShadingState.emptyFill;
    private static int defaultAlignment = (int) TableAttributes.getDefaultAttr(4010);
    /**
     * The cast binds before the multiplication, so the default attribute is scaled by 50; for
     * example, a default of 12 gives 600.
     */
    private static int defaultLineSpacing = (int) TableAttributes.getDefaultAttr(4340) * 50;
    private static boolean defaultSplittingAllowed = (boolean) TableAttributes.getDefaultAttr(4360);
    private static boolean defaultFitToContent = (boolean) TableAttributes.getDefaultAttr(4040);
    /// <summary>
    /// Tells the height rule of the frame.
    /// </summary>
    private int heightRule = 0;

    private int leftIndent = 0;

    private int rightIndent = 0;

    private boolean fitToContent = defaultFitToContent;

    private BorderWidths borders = defaultBorders;

    private ShadingState shading = defaultShading;

    private int lineSpacing = defaultLineSpacing;

    private int alignment = defaultAlignment;

    private static int counter = 0;

    private boolean splittingAllowed = defaultSplittingAllowed;

    private boolean hidden;

    FrameFormat(ObjectMappingTables owner)
    {
        super(owner);
    }

    int getHeightRule()
    {
        return heightRule;
    }

    void setHeightRule(int value)
    {
        ensureMutable();
        heightRule = value;
    }

    int getLeftIndent()
    {
        return leftIndent;
    }

    void setLeftIndent(int value)
    {
        ensureMutable();
        leftIndent = value;
    }

    /// <summary>
    /// It affects splitting behavior.
    /// Splittable implies allowing splitting and not FitToContent.
    /// </summary>
    boolean isFitToContent()
    {
        return fitToContent;
    }

    void setFitToContent(boolean fitToContent)
    {
        ensureMutable();
        this.fitToContent = fitToContent;
    }

    /// <summary>
    /// True when splitting is allowed and the frame does not fit to its content.
    /// </summary>
    boolean isSplittable()
    {
        return splittingAllowed && !fitToContent;
    }

    /**
     * Splitting is only one input to isSplittable; setting it true still yields false while
     * fitToContent is true.
     */
    void setSplittingAllowed(boolean value)
    {
        ensureMutable();
        splittingAllowed = value;
    }

    int getLineSpacing()
    {
        return lineSpacing;
    }

    void setLineSpacing(int value)
    {
        ensureMutable();
        lineSpacing = value;
    }

    int getAlignment()
    {
        return alignment;
    }

    void setAlignment(int value)
    {
        ensureMutable();
        alignment = value;
    }

    int getRightIndent()
    {
        return rightIndent;
    }

    void setRightIndent(int value)
    {
        ensureMutable();
        rightIndent = value;
    }

    final BorderWidths getBorders()
    {
        // The field is null only after a null was set; the getter then lazily creates an instance
        // owned by this frame's owner.
        if (borders == null)
            borders = new BorderWidths(getOwner(), false);

        return borders;
    }

    final void setBorders(BorderWidths value)
    {
        ensureMutable();
        borders = value;
    }

    final ShadingState getShading()
    {
        if (shading == null)
            shading = new ShadingState(getOwner(), false);

        return shading;
    }

    final void setShading(ShadingState value)
    {
        ensureMutable();
        shading = value;
    }

    final boolean isHidden()
    {
        return hidden;
    }

    /**
     * Setter for the hidden flag, overloading the name of its getter.
     */
    final void isHidden(boolean value)
    {
        ensureMutable();
        hidden = value;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if (!hashEquals(obj))
            return false;

        // Hash codes are compared before the field-by-field check, so differing content is usually
        // rejected early.
        if (this.hashCode() != obj.hashCode())
            return false;

        FrameFormat other = (FrameFormat) obj;
        // Borders and shading are read through their getters, so a null field is compared as a
        // freshly created instance rather than as null.
        return (
                this.heightRule == other.heightRule &&
                        this.leftIndent == other.leftIndent &&
                        this.fitToContent == other.fitToContent &&
                        this.isSplittable() == other.isSplittable() &&
                        this.lineSpacing == other.lineSpacing &&
                        this.alignment == other.alignment &&
                        this.rightIndent == other.rightIndent &&
                        ObjectUtil.equals(this.getBorders(), other.getBorders()) &&
                        ObjectUtil.equals(this.getShading(), other.getShading()) &&
                        this.hidden == other.hidden);

    }

    /**
     * Feeds the same values that equals compares, so equal instances hash alike. Splitting enters
     * only through isSplittable, so two frames with fitToContent true and different
     * splittingAllowed values hash and compare as equal.
     */
    @Override
    protected final void hashContent()
    {
        hashInt(this.heightRule);
        hashInt(this.leftIndent);
        hashBoolean(this.fitToContent);
        hashBoolean(isSplittable());
        hashInt(this.lineSpacing);
        hashInt(this.alignment);
        hashInt(this.rightIndent);
        hashBoolean(this.hidden);
        hashObject(getBorders());
        hashObject(getShading());
    }

    /**
     * A null argument becomes an ownerless default instance, and ownerless or already hashed
     * values are returned unchanged. Otherwise the owner's cache3 is searched for an equal value;
     * on a miss the argument itself is stored and returned, so later equal values resolve to that
     * first instance.
     */
    static FrameFormat intern(FrameFormat value)
    {
        if (value == null)
            value = new FrameFormat(null);

        if (null == value.getOwner())
            return value;

        if (value.isHashed())
            return value;

        FrameFormat cached;
        if ((cached = ObjectUtil.getCached(value.getOwner().cache3, value)) == null)
        {
            cached = value;
            ObjectUtil.putCached(value.getOwner().cache3, value, cached);
        }

        return cached;
    }
}
