/*
 * Holds a line's fill settings: a fill type code, a rotate-with-shape flag, and solid, gradient
 * and pattern sub-formats that are fixed at construction and changed in place. Each setter and
 * copy step bumps a private counter. getVersion folds that counter together with the three
 * sub-formats' versions, so a change anywhere alters the reported version. hasVisibleFill caches
 * its answer in a Nullable that setFillType and reset clear. Content can come from another
 * ILineFillFormat (setFrom/copyFrom) or from effective data (setFromEffective), and reset returns
 * everything to the undefined state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Represents line fill format.
 */
class LineFillFormat implements ILineFillFormat, IVersioned {
    /**
     * Type code: -1 means not defined (see isNotDefined). toString maps 0 to 1 as no fill, solid,
     * gradient, 3 to 5 as pattern, picture, group, and any other value makes it throw.
     */
    private byte fillType;
    /**
     * -1 until set; setFromEffective only ever stores 0 or 1.
     */
    private byte rotateWithShape;

    /**
     * An empty Nullable means hasVisibleFill must recompute; any stored value is returned as is.
     */
    private Nullable<Boolean> visibilityCache = new Nullable<Boolean>();
    private final ColorFormat solidFillColor;
    private final GradientFormat gradientFormat;
    private final PatternFormat patternFormat;
    private IParentElement parent;
    private IPresentationComponent presentationComponent;
    /**
     * Counts local changes only; it is never read on its own, only through getVersion's sum.
     */
    private long version;

    /**
     * Initializes a new instance of the {@link LineFillFormat} class.
     */
    LineFillFormat(IParentElement parent, ColorFormat solidFillColor, GradientFormat gradientFormat, PatternFormat patternFormat) {
        this.parent = parent;
        fillType = -1;
        rotateWithShape = -1;

        this.solidFillColor = solidFillColor;
        this.gradientFormat = gradientFormat;
        this.patternFormat = patternFormat;
    }

    /**
     * Type of {@link LineFillFormat}
     */
    @Override
    public final byte getFillType() {
        return fillType;
    }

    /**
     * Type of {@link LineFillFormat}
     */
    @Override
    public final void setFillType(byte value) {
        fillType = value;
        incrementVersion();
        // The fill type feeds hasVisibleFill, so the cached answer is dropped here.
        visibilityCache = new Nullable<Boolean>();
    }

    /**
     * {@link LineFillFormat}, solid fill color format
     */
    @Override
    public final IColorFormat getSolidFillColor() {
        return solidFillColor;
    }

    /**
     * {@link LineFillFormat}, gradient format
     */
    @Override
    public final IGradientFormat getGradientFormat() {
        return gradientFormat;
    }

    /**
     * {@link LineFillFormat}, pattern format
     */
    @Override
    public final IPatternFormat getPatternFormat() {
        return patternFormat;
    }

    /**
     * True if line follows shape.
     */
    @Override
    public final byte getRotateWithShape() {
        return rotateWithShape;
    }

    /**
     * True if line follows shape.
     */
    @Override
    public final void setRotateWithShape(byte value) {
        rotateWithShape = value;
        incrementVersion();
    }

    /**
     * With the cache seeded to false, the result is true for a type above 1, and true for a solid
     * fill (type 1) only when the color's alpha byte is not 255. Example: alpha 128 gives true,
     * alpha 255 gives false, and types 0 and -1 give false.
     */
    boolean hasVisibleFill() {
        // computed once and cached until the fill type changes
        if (!visibilityCache.getHasValue()) {
            visibilityCache = new Nullable<Boolean>(false);
            (visibilityCache.getHasValue() ? new Nullable<Boolean>((visibilityCache.getValueOrDefaultOf(boolean.class) || (getFillType() > 1) || ((getFillType() == 1) && ((((ColorFormat) getSolidFillColor()).getColorValue().getAlpha() & 0xff) != 255)))) : new Nullable<Boolean>()).copyTo(visibilityCache);
        }

        return visibilityCache.getValue();
    }

    /**
     * Clears the type, cache, flag and all three sub-formats, then bumps the local version once
     * for the whole reset.
     */
    final void reset() {
        fillType = -1;
        visibilityCache = new Nullable<Boolean>();
        solidFillColor.subscribeChanges();
        gradientFormat.clearFormat(false);
        patternFormat.clearFormat(false);
        rotateWithShape = -1;
        incrementVersion();
    }

    /**
     * Same as copyFrom, but also bumps this object's own counter so that getVersion moves even if
     * the copied sub-formats report no change.
     */
    final void setFrom(ILineFillFormat fillFormat) {
        copyFrom(fillFormat);
        incrementVersion();
    }

    /**
     * Copies without touching the local counter and without clearing visibilityCache. Each
     * sub-format uses its own copy method, and gradientFormat uses its silent variant.
     */
    final void copyFrom(ILineFillFormat fillFormat) {
        fillType = fillFormat.getFillType();
        solidFillColor.assignFormatDeep(fillFormat.getSolidFillColor());
        gradientFormat.copyFromSilently(fillFormat.getGradientFormat());
        patternFormat.copyFrom(fillFormat.getPatternFormat());
        rotateWithShape = fillFormat.getRotateWithShape();
    }

    /**
     * Only types 0 to 3 are accepted. -1, 4, 5 and any unknown code throw ArgumentException, and
     * each accepted type copies only its matching sub-format.
     */
    final void setFromEffective(ILineFillFormatEffectiveData effective) {
        fillType = effective.getFillType();
        switch (effective.getFillType()) {
            case -1:
            case 4:
            case 5:
                throw new ArgumentException();
            case 0:
                break;
            case 1:
                // For a solid fill the effective data must actually be a SolidFillFormat, or the
                // cast fails.
                solidFillColor.assignFormatDeep(((SolidFillFormat) effective).getColorData().getColorFormat());
                break;
            case 2:
                gradientFormat.copyFrom(effective.getGradientFormat());
                break;
            case 3:
                patternFormat.setFrom(effective.getPatternFormat());
                break;
            default:
                throw new ArgumentException();
        }

        rotateWithShape = (effective.getRotateWithShape() ? (byte) 1 : (byte) 0);
        incrementVersion();
    }

    /**
     * Current version of data
     */
    @Override
    public final long getVersion() {
        // Adds the four unsigned 32-bit versions and keeps the low 32 bits. Example: own 3, solid
        // 2, gradient 0, pattern 1 gives 6. A total of 0xFFFFFFFF plus 1 wraps to 0.
        return ((((((version & 0xffffffffL) + (solidFillColor.getVersion() & 0xffffffffL)) & 0xffffffffL) + (gradientFormat.getVersion() & 0xffffffffL)) & 0xffffffffL) + (patternFormat.getVersion() & 0xffffffffL)) & 0xffffffffL;
    }

    private void incrementVersion() {
        version += 1;
    }

    final boolean isNotDefined() {
        return fillType == -1;
    }

    @Override
    public boolean equals(Object fillFormat) {
        ILineFillFormat tmp = TypeHelper.tryCast(fillFormat, ILineFillFormat.class);
        if (tmp == null) return false;

        if (fillType != tmp.getFillType()) return false;

        switch (fillType) {
            case 1:
                return solidFillColor.equals(tmp.getSolidFillColor());
            case 2:
                return gradientFormat.equals(tmp.getGradientFormat()) && (rotateWithShape == tmp.getRotateWithShape());
            case 3:
                return patternFormat.equals(tmp.getPatternFormat()) && (rotateWithShape == tmp.getRotateWithShape());
            default:
                return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the identity-based hash from Object, not the fields compared in equals.
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Codes outside -1..5 throw ArgumentOutOfRangeException.
        switch (fillType) {
            case -1:
                return "FillFormat: NotDefined";
            case 0:
                return "FillFormat: NoFill";
            case 1:
                return StringHelper.concat(new String[] {"FillFormat: ", solidFillColor.toString()});
            case 2:
                return "FillFormat: Gradient";
            case 3:
                return "FillFormat: Pattern";
            case 4:
                return "FillFormat: Picture";
            case 5:
                return "FillFormat: Group";
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * Gets the parent of this component.
     */
    @Override
    public final IParentElement getParent_Immediate() {
        return parent;
    }

    /**
     * Gets instance of {@link IPresentationComponent} - root of presentation
     */
    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // Lazily searches the parent chain once and keeps the result. If the search leaves the
        // slot null, the field stays null and the search runs again on the next call.
        if (presentationComponent == null) {
            IPresentationComponent[] invokeResult = new IPresentationComponent[] {presentationComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, parent, invokeResult);
            presentationComponent = invokeResult[0];
        }
        return presentationComponent;
    }
}
