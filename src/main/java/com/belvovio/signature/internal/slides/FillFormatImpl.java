/*
 * Holds one shape fill: a fill type code plus four owned sub-formats (solid color, gradient,
 * pattern, picture), and the type decides which sub-format counts for equality and text output.
 * Setters, reset and the copy methods change the type and bump a private counter. getVersion adds
 * that counter to the four sub-formats' own versions, so a change inside any sub-format also shows
 * up. Every path that changes the fill type discards the cached transparency answer, and
 * isTransparent rebuilds it on demand. The parent is fixed at construction, and the presentation
 * component above it is looked up lazily.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

class FillFormatImpl implements IFillFormat, xf
{

    /**
     * Fill type code; the constructor starts it at -1, and the rest of the class compares it
     * against FillType constants.
     */
    private byte fillType;
    /**
     * Held as a byte rather than a boolean: copyFromEffective stores 1 or 0, while the constructor
     * and reset store -1.
     */
    private byte rotateWithShape;
    private v5 parent;
    private IPresentationComponent presentationComponent;
    /**
     * The four sub-format fields are final, so reset and the copy methods update these objects in
     * place instead of replacing them, and references handed out by the getters see those updates.
     */
    private final ColorFormat solidFillColor;
    private final GradientFormat gradientFormat;
    private final PatternFormat patternFormat;
    private final PictureFillFormat pictureFillFormat;
    /**
     * Cached answer for isTransparent; a fresh empty instance means the answer has not been
     * computed yet.
     */
    private com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean> transparencyCache = new com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean>();


    FillFormatImpl(v5 parent, ColorFormat solidFillColor, PictureFillFormat pictureFillFormat, GradientFormat gradientFormat, PatternFormat patternFormat) {
        this.parent = parent;
        this.solidFillColor = solidFillColor;
        this.pictureFillFormat = pictureFillFormat;
        this.gradientFormat = gradientFormat;
        this.patternFormat = patternFormat;
        this.fillType = -1;
        this.rotateWithShape = -1;
    }

    public final byte getFillType() {
        return fillType;
    }

    public final void setFillType(byte value) {
        fillType = value;
        // Bumps only this object's own counter; getVersion adds the sub-format versions
        // separately.
        incrementVersion();
        // The transparency answer depends on the fill type, so any type change must drop it.
        this.transparencyCache = new com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean>();
    }

    public final IColorFormat getSolidFillColor() {
        return solidFillColor;
    }

    public final IGradientFormat getGradientFormat() {
        return gradientFormat;
    }

    public final IPatternFormat getPatternFormat() {
        return patternFormat;
    }

    public final IPictureFillFormat getPictureFillFormat() {
        return pictureFillFormat;
    }

    public final byte getRotateWithShape() {
        return rotateWithShape;
    }

    public final void setRotateWithShape(byte value) {
        // isTransparent does not read this flag, so unlike setFillType the cache is kept.
        rotateWithShape = value;
        incrementVersion();
    }

    public final IFillFormatEffectiveData getEffective() {
        // Every call throws InvalidOperationException, whatever the current state.
        throw new InvalidOperationException("Impl classes don't need GetEffective() method.");
    }

    boolean isTransparent() {
        // The result is computed once and reused until a fill type change clears it. It is true
        // for fill types ordered above Solid, or for a solid fill whose color value e1() has a low
        // byte other than 0xff.
        if (!transparencyCache.ql()) {
            transparencyCache = new com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean>(false);

            // The computed value is copied into the cache.
            (transparencyCache.ql()
                    ? new com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean>(transparencyCache.l0(boolean.class)
                    || getFillType() > FillType.Solid
                    || getFillType() == FillType.Solid && (((ColorFormat) getSolidFillColor()).ic().e1() & 0xff) != 0xff)
                    : new com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean>()).l0(transparencyCache);
        }

        return transparencyCache.l0();
    }

    final void reset() {
        // Already undefined: returning early leaves the version unchanged, so repeated resets do
        // not count as edits.
        if (fillType == FillType.NotDefined) {
            return;
        }
        fillType = FillType.NotDefined;
        this.transparencyCache = new com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean>();
        // The sub-formats are updated through their own methods, not replaced, because the fields
        // are final.
        solidFillColor.ek();
        gradientFormat.yx();
        pictureFillFormat.yw();
        patternFormat.ic();
        rotateWithShape = -1;
        incrementVersion();
    }

    final void copyFrom(IFillFormat fillFormat) {
        // Copying one undefined fill onto another is a no-op and keeps the version steady; in
        // every other case all four sub-formats are copied, whatever the source type.
        if (fillType == FillType.NotDefined && fillFormat.getFillType() == FillType.NotDefined) {
            return;
        }

        fillType = fillFormat.getFillType();
        this.transparencyCache = new com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean>();
        solidFillColor.l0(fillFormat.getSolidFillColor());
        gradientFormat.l0(fillFormat.getGradientFormat());
        pictureFillFormat.l0(fillFormat.getPictureFillFormat());
        patternFormat.l0(fillFormat.getPatternFormat());
        rotateWithShape = fillFormat.getRotateWithShape();
        incrementVersion();
    }

    final void copyFromEffective(IFillFormatEffectiveData effectiveFillFormat) {
        // The type is set first, and then only the sub-format that matches it is copied; the other
        // sub-formats keep their previous contents.
        fillType = effectiveFillFormat.getFillType();
        this.transparencyCache = new com.belvovio.signature.internal.c.a.s.ms.System.gv<Boolean>();

        switch (effectiveFillFormat.getFillType()) {
            case FillType.NotDefined:
            case FillType.Group:
            {
                // NotDefined and Group are rejected, and so is any unknown code in default.
                throw new ArgumentException();
            }
            case FillType.Solid:
            {
                // The solid color is read through the ia cast, so effective data passed for a
                // solid fill must implement ia or a ClassCastException follows.
                solidFillColor.ql(((ia) effectiveFillFormat).el().d7());
                break;
            }
            case FillType.Gradient:
            {
                gradientFormat.l0(effectiveFillFormat.getGradientFormat());
                break;
            }
            case FillType.Pattern:
            {
                patternFormat.l0(effectiveFillFormat.getPatternFormat());
                break;
            }
            case FillType.Picture:
            {
                pictureFillFormat.l0(effectiveFillFormat.getPictureFillFormat());
                break;
            }
            case FillType.NoFill: {
                break;
            }
            default:
                throw new ArgumentException();
        }

        // The effective flag is a boolean, so this path stores 1 or 0 and never -1.
        rotateWithShape = effectiveFillFormat.getRotateWithShape() ? (byte)1 : (byte)0;
        incrementVersion();
    }

    // Version.
    private long version;

    /**
     * Example: an own counter of 0xFFFFFFFF, a solid color version of 2 and zero elsewhere give
     * (0xFFFFFFFF + 2) & 0xFFFFFFFF = 1, so the total wraps like an unsigned 32-bit sum and can
     * drop after an edit.
     */
    @Override
    public final long getVersion() {
        // Versions are summed as unsigned 32-bit values.
        long sum = version & 0xffffffffL;
        sum = (sum + (solidFillColor.getVersion() & 0xffffffffL)) & 0xffffffffL;
        sum = (sum + (gradientFormat.getVersion() & 0xffffffffL)) & 0xffffffffL;
        sum = (sum + (pictureFillFormat.getVersion() & 0xffffffffL)) & 0xffffffffL;
        sum = (sum + (patternFormat.getVersion() & 0xffffffffL)) & 0xffffffffL;
        return sum;
    }

    private void incrementVersion() {
        version++;
    }

    @Override
    public final v5 getParent_Immediate() {
        return parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // The lookup runs whenever the cached component is null, so a lookup that yields null is
        // tried again on the next call; the one-element array carries fpw.l0's output back.
        if (presentationComponent == null) {
            IPresentationComponent[] tempOut_presentationComponent = new IPresentationComponent[] { presentationComponent };
            fpw.l0(IPresentationComponent.class, parent, tempOut_presentationComponent);
            presentationComponent = tempOut_presentationComponent[0];
        }

        return presentationComponent;
    }

    public final boolean isNotDefined() {
        return fillType == FillType.NotDefined;
    }

	@Override
    public boolean equals(Object obj) {
        IFillFormat other = com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(obj, IFillFormat.class);
        // When the conversion gives null, the comparison falls back to Object.equals, which is
        // reference identity.
        if (other == null) {
            return super.equals(obj);
        }
        if (fillType != other.getFillType()) {
            return false;
        }

        // Only the sub-format chosen by the shared fill type is compared. Solid ignores
        // rotateWithShape, and NotDefined, NoFill, Group or any other code are equal once the
        // types match.
        switch (fillType) {
            case FillType.Solid:
                    return solidFillColor.equals(other.getSolidFillColor());
            case FillType.Gradient:
                return gradientFormat.equals(other.getGradientFormat()) && rotateWithShape == other.getRotateWithShape();
            case FillType.Pattern:
                return patternFormat.equals(other.getPatternFormat()) && rotateWithShape == other.getRotateWithShape();
            case FillType.Picture:
                return pictureFillFormat.equals(other.getPictureFillFormat()) && rotateWithShape == other.getRotateWithShape();
            default:
                return true;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        String name = "";
        // Only Solid includes sub-format text; an unrecognized type code throws
        // ArgumentOutOfRangeException instead of returning a label.
        switch (fillType) {
            case FillType.NotDefined: {
                name = "FillFormat: NotDefined";
            }
            break;

            case FillType.NoFill: {
                name = "FillFormat: NoFill";
            }
            break;

            case FillType.Group: {
                name = "FillFormat: Group";
            }
            break;

            case FillType.Gradient: {
                name = "FillFormat: Gradient";
            }
            break;

            case FillType.Solid: {
                name = com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[] { "FillFormat: ", solidFillColor.toString() });
            }
            break;

            case FillType.Picture: {
                name = "FillFormat: Picture";
            }
            break;

            case FillType.Pattern: {
                name = "FillFormat: Pattern";
            }
            break;

            default:
                throw new ArgumentOutOfRangeException();
        }

        return name;
    }

}
