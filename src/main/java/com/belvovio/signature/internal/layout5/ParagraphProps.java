/*
 * Holds fifteen table-cell style layout values as a hashed value object: paddings, spacings,
 * alignment, orientation, wrap, fit and keep flags, preferred width, shading and border widths.
 * Defaults are read from CellAttributes once at class load, with the four paddings scaled by 50.
 * equals and hashContent cover the same fifteen fields, and each setter calls ensureMutable before
 * writing. intern shares one instance per equal value through the owner's cache4, while copy
 * builds a new instance with the same owner and its own shading and border copies.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ParagraphProps extends HashedValue {
    /**
     * Class-wide defaults, filled by the static block before any instance exists; instance field
     * initializers read them.
     */
    private static int defaultVerticalAlignment;
    private static int defaultBottomPadding;
    private static int defaultTopPadding;
    private static int defaultRightPadding;
    private static int defaultLeftPadding;
    private static PreferredWidth defaultPreferredWidth;
    private static boolean defaultKeepLines;
    private static boolean defaultWrapText;
    private static int defaultOrientation;
    /**
     * The same default shading and border objects are referenced by every new instance until a
     * setter or copy replaces them.
     */
    private static ShadingState defaultShading;
    private static BorderWidths defaultBorderWidths;

    private BorderWidths borderWidths = ParagraphProps.defaultBorderWidths;
    private ShadingState shading = ParagraphProps.defaultShading;
    private int orientation = defaultOrientation;
    private boolean wrapText = defaultWrapText;
    /**
     * fitText and keepWithNext have no class default and start false.
     */
    private boolean fitText;
    private boolean keepLines = defaultKeepLines;
    private PreferredWidth preferredWidth = defaultPreferredWidth;
    private int verticalAlignment = defaultVerticalAlignment;
    private int bottomPadding = defaultBottomPadding;
    private int topPadding = defaultTopPadding;
    private int rightPadding = defaultRightPadding;
    private int leftPadding = defaultLeftPadding;
    private boolean keepWithNext;
    /**
     * Both spacings start from the padding defaults, already multiplied by 50, rather than from
     * separate spacing defaults.
     */
    private int bottomSpacing = defaultBottomPadding;
    private int rightSpacing = defaultRightPadding;

    ParagraphProps(final ObjectMappingTables owner) {
        super(owner);
    }

    /**
     * The identity check comes first. Field comparison runs only after hashEquals(obj) passes. It
     * goes through getShading and getBorderWidths, so a null field on either side is compared as a
     * newly created default.
     */
    @Override
    public final boolean equals(final Object obj) {
        boolean result = false;
        if (obj == this) {
            result = true;
        } else if (hashEquals(obj)) {
            final ParagraphProps val = (ParagraphProps) obj;
            result =
                    (this.verticalAlignment == val.verticalAlignment &&
                            this.bottomPadding == val.bottomPadding &&
                            this.topPadding == val.topPadding &&
                            this.rightPadding == val.rightPadding &&
                            this.leftPadding == val.leftPadding &&
                            this.keepLines == val.keepLines &&
                            this.wrapText == val.wrapText &&
                            this.fitText == val.fitText &&
                            this.orientation == val.orientation &&
                            this.keepWithNext == val.keepWithNext &&
                            ObjectUtil.areEqual(this.preferredWidth, val.preferredWidth) &&
                            ObjectUtil.areEqual(this.getShading(), val.getShading()) &&
                            ObjectUtil.areEqual(this.getBorderWidths(), val.getBorderWidths()) &&
                            this.rightSpacing == val.rightSpacing &&
                            this.bottomSpacing == val.bottomSpacing);
        }
        return result;
    }

    /**
     * Must list the same fields as equals, or equal objects could hash differently.
     */
    @Override
    protected final void hashContent() {
        hashInt(verticalAlignment);
        hashInt(bottomPadding);
        hashInt(topPadding);
        hashInt(rightPadding);
        hashInt(leftPadding);
        hashBoolean(keepLines);
        hashBoolean(wrapText);
        hashBoolean(fitText);
        hashInt(orientation);
        hashBoolean(keepWithNext);
        hashObject(preferredWidth);
        hashObject(getShading());
        hashObject(getBorderWidths());
        hashInt(bottomSpacing);
        hashInt(rightSpacing);
    }

    final int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Every setter checks ensureMutable before assigning, so values cannot change on an instance
     * that ensureMutable refuses.
     */
    final void setVerticalAlignment(final int value) {
        ensureMutable();
        verticalAlignment = value;
    }

    final int getBottomPadding() {
        return bottomPadding;
    }

    final void setBottomPadding(final int value) {
        ensureMutable();
        bottomPadding = value;
    }

    final int getBottomSpacing() {
        return bottomSpacing;
    }

    final void setBottomSpacing(final int value) {
        ensureMutable();
        bottomSpacing = value;
    }

    final int getTopPadding() {
        return topPadding;
    }

    final void setTopPadding(final int value) {
        ensureMutable();
        topPadding = value;
    }

    final int getRightPadding() {
        return rightPadding;
    }

    final void setRightPadding(final int value) {
        ensureMutable();
        rightPadding = value;
    }

    final int getRightSpacing() {
        return rightSpacing;
    }

    final void setRightSpacing(final int value) {
        ensureMutable();
        rightSpacing = value;
    }

    final int getLeftPadding() {
        return leftPadding;
    }

    final void setLeftPadding(final int value) {
        ensureMutable();
        leftPadding = value;
    }

    final PreferredWidth getPreferredWidth() {
        return preferredWidth;
    }

    final void setPreferredWidth(final PreferredWidth value) {
        ensureMutable();
        preferredWidth = value;
    }

    final boolean isKeepLines() {
        return keepLines;
    }

    final void setKeepLines(final boolean value) {
        ensureMutable();
        keepLines = value;
    }

    final boolean isWrapText() {
        return wrapText;
    }

    final void setWrapText(final boolean value) {
        ensureMutable();
        wrapText = value;
    }

    final boolean getFitText() {
        return fitText;
    }

    final void setFitText(final boolean value) {
        ensureMutable();
        fitText = value;
    }

    final int getOrientation() {
        return orientation;
    }

    final void setOrientation(final int value) {
        ensureMutable();
        orientation = value;
    }

    /**
     * Lazily creates shading bound to the owner when the field is null, for example after
     * setShading(null). This getter writes the field without calling ensureMutable.
     */
    final ShadingState getShading() {
        if (shading == null) {
            shading = new ShadingState(getOwner(), false);
        }
        return shading;
    }

    final void setShading(final ShadingState value) {
        ensureMutable();
        shading = value;
    }

    /**
     * Same lazy creation as getShading, for border widths.
     */
    final BorderWidths getBorderWidths() {
        if (borderWidths == null) {
            borderWidths = new BorderWidths(getOwner(), false);
        }
        return borderWidths;
    }

    final void setBorderWidths(final BorderWidths value) {
        ensureMutable();
        borderWidths = value;
    }

    final boolean isKeepWithNext() {
        return keepWithNext;
    }

    final void setKeepWithNext(final boolean value) {
        ensureMutable();
        keepWithNext = value;
    }

    /**
     * A null argument becomes a new ownerless instance. Ownerless or already hashed instances are
     * returned unchanged. Otherwise the first instance stored in cache4 for an equal value is
     * returned: intern(A) stores A, and a later equal B gets back A.
     */
    static ParagraphProps intern(ParagraphProps props) {
        if (props == null) {
            props = new ParagraphProps(null);
        }
        if (null == props.getOwner()) {
            return props;
        }
        if (props.isHashed()) {
            return props;
        }
        ParagraphProps cached = ObjectUtil.getValue(props.getOwner().cache4, props);
        if (cached == null) {
            cached = props;
            ObjectUtil.putValue(props.getOwner().cache4, props, cached);
        }
        return cached;
    }

    /**
     * Builds through the setters on a fresh instance. Shading and border widths are deep-copied,
     * so changing them on the copy leaves the source alone. preferredWidth is assigned as the same
     * reference.
     */
    static ParagraphProps copy(final ParagraphProps value) {
        if (value == null) {
            return new ParagraphProps(null);
        }
        final ParagraphProps props = new ParagraphProps(value.getOwner());
        props.setVerticalAlignment(value.verticalAlignment);
        props.setBottomPadding(value.bottomPadding);
        props.setTopPadding(value.topPadding);
        props.setRightPadding(value.rightPadding);
        props.setLeftPadding(value.leftPadding);
        props.setPreferredWidth(value.preferredWidth);
        props.setKeepLines(value.keepLines);
        props.setWrapText(value.wrapText);
        props.setFitText(value.fitText);
        props.setOrientation(value.orientation);
        // Reading through getShading and getBorderWidths may first create defaults on the source
        // when its fields are null.
        props.setShading(ShadingState.deepCopy(value.getShading()));
        props.setBorderWidths(BorderWidths.cloneWidths(value.getBorderWidths()));
        props.setBottomSpacing(value.bottomSpacing);
        props.setRightSpacing(value.rightSpacing);
        props.setKeepWithNext(value.keepWithNext);
        return props;
    }

    static {
        defaultBorderWidths = new BorderWidths(null, true);
        defaultShading = new ShadingState(null, true);
        defaultOrientation = (Integer) CellAttributes.getDefaultValue(3050);
        defaultWrapText = (Boolean) CellAttributes.getDefaultValue(3180);
        // Default 3030 becomes true only when its integer value is 2.
        defaultKeepLines = (((Integer) CellAttributes.getDefaultValue(3030)).intValue() == 2);
        defaultPreferredWidth = (PreferredWidth) CellAttributes.getDefaultValue(3020);
        defaultVerticalAlignment = (Integer) CellAttributes.getDefaultValue(3060);
        defaultBottomPadding = (Integer) CellAttributes.getDefaultValue(3090);
        // Each padding default is multiplied by 50: a stored default of 2 becomes 100.
        defaultBottomPadding *= 50;
        defaultTopPadding = (Integer) CellAttributes.getDefaultValue(3070);
        defaultTopPadding *= 50;
        defaultRightPadding = (Integer) CellAttributes.getDefaultValue(3100);
        defaultRightPadding *= 50;
        defaultLeftPadding = (Integer) CellAttributes.getDefaultValue(3080);
        defaultLeftPadding *= 50;
    }
}
