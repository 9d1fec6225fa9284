/*
 * Holds the fill, line, 3-D and effect formats of one shape object and creates each one lazily on
 * first get. For fill and line, it links the new format to the shape through ShapeFormatLinker
 * when the owner is a Shape. The type getters return 0 without creating anything, and the type
 * setters create a format only when the value changes. prepareThreeDFormat and getEffectFormat
 * resolve style data through FormatUtil before returning. The copy methods rebuild formats from
 * another instance, and equals compares only fill and line.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.lang.FormulaCasting;
import java.util.Iterator;

class ShapeFormats {

    ShapeFormats(Workbook workbook, Object shape) {
        this.workbook = workbook;
        this.shape = shape;
    }

    public FillFormat getFillFormat() {
        if (fillFormat == null) {
            fillFormat = new FillFormat(this);

            if (shape instanceof Shape) {
                ShapeFormatLinker.initFillFormat((Shape) shape, fillFormat);
            }
        }
        return fillFormat;
    }

    int getFillType() {
        // A missing fill format reads as type 0, so asking for the type never allocates.
        return (fillFormat == null) ? 0 : fillFormat.getFillType();
    }

    void setFillType2(int value) {
        // Returning early on equal values keeps setFillType2(0) from creating a FillFormat on a
        // holder that has none.
        if (getFillType() == value) {
            return;
        }

        getFillFormat().setFillType(value);
    }

    public LineFormat getLineFormat() {
        if (lineFormat == null) {
            lineFormat = new LineFormat(this);

            if (shape instanceof Shape) {
                ShapeFormatLinker.initLineFormat((Shape) shape, lineFormat);
            }
        }
        return lineFormat;
    }

    int getLineFillType() {
        return (lineFormat == null) ? 0 : lineFormat.getFillType();
    }

    void setLineFillType(int value) {
        if (getLineFillType() == value) {
            return;
        }

        getLineFormat().setFillType(value);
    }

    ThreeDFormat getThreeDFormat() {
        if (threeDFormat == null) {
            threeDFormat = new ThreeDFormat(this);
        }
        return threeDFormat;
    }

    ThreeDFormat prepareThreeDFormat() throws Exception {
        if (threeDFormat == null) {
            threeDFormat = new ThreeDFormat(this);
        }

        // Resolution runs on every call while j or a is set, not only when the format is first
        // created.
        if (threeDFormat.j != null || threeDFormat.a != null) {
            FormatUtil.resolveThreeDFormat(threeDFormat);

            if (shape instanceof Shape) {
                Shape shape = (Shape) this.shape;
                // A group pushes its perspective to each child, and this preparation recurses into
                // every child's own format.
                if (shape.isGroup() && shape.getGroup() != null) {
                    Iterator itr = shape.getGroup().W().iterator();
                    while (itr.hasNext()) {
                        Shape childShape = (Shape) itr.next();
                        childShape.H().prepareThreeDFormat().setPerspective(threeDFormat.getPerspective());
                    }
                } else if (shape.isInGroup() && threeDFormat.n == null && threeDFormat.k == null && threeDFormat.l == null) {
                    ThreeDFormat groupFormat = shape.getGroup().L();
                    if (groupFormat != null) {
                        // inherit the group's settings
                        threeDFormat.n = groupFormat.n;
                        threeDFormat.k = groupFormat.k;
                        threeDFormat.l = groupFormat.l;
                    }
                }
            }
        }

        return threeDFormat;
    }

    public ShadowEffect getShadowEffect() throws Exception {
        return getEffectFormat().getShadowEffect();
    }

    ReflectionEffect getReflectionEffect() throws Exception {
        return getEffectFormat().getReflectionEffect();
    }

    EffectFormat getEffectFormat() throws Exception {
        if (effects == null) {
            effects = new EffectFormat(this);
        }

        // Resolution runs on every call while styleReference is set, which is why every accessor
        // routed through here declares Exception.
        if (effects.styleReference != null) {
            FormatUtil.resolveEffectFormat(effects.styleReference, effects);
        }

        return effects;
    }

    /**
     * A format that src lacks is left as it is here rather than cleared, so old effects or 3-D
     * settings can survive a copy.
     */
    void copyEffectsFrom(ShapeFormats src, CopyOptions options) {
        if (src.effects != null) {
            effects = new EffectFormat(this);
            this.effects.copyFrom(src.effects, options);
        }

        if (src.threeDFormat != null) {
            threeDFormat = new ThreeDFormat(this);
            this.threeDFormat.c(src.threeDFormat, options);
        }
    }

    void copyFormatFrom(ShapeFormats src, CopyOptions options) {
        copyEffectsFrom(src, options);

        // The fill type is set first so that fillFormat exists whenever src uses a non-zero type;
        // when both types are 0 and this holder has no fill format, no fill data is copied.
        setFillType2(src.getFillType());
        if (src.fillFormat != null && this.fillFormat != null) {
            fillFormat.a(src.fillFormat, options);
        }

        if (src.lineFormat != null) {
            lineFormat = new LineFormat(this);
            lineFormat.a(src.lineFormat, options);
        } else {
            lineFormat = null;
        }

        // The line type is applied after lineFormat is replaced. When src has no line format,
        // lineFormat is null and setLineFillType(0) returns without creating one.
        setLineFillType(src.getLineFillType());

        label = src.label;
    }

    public GlowEffect getGlowEffect() throws Exception {
        return getEffectFormat().getGlowEffect();
    }

    public boolean hasVisibleShadow() {
        // Reads effects directly instead of calling getEffectFormat, so no resolution runs and no
        // exception can occur.
        if (effects == null || effects.getExistingShadow() == null) {
            return false;
        }

        return effects.getExistingShadow().a();
    }

    public boolean hasVisibleThreeD() {
        return (threeDFormat != null) ? threeDFormat.a() : false;
    }

    public double getBlurRadius() throws Exception {
        // Returns 0 without creating an EffectFormat. Otherwise the value goes through
        // getEffectFormat and its resolution.
        if (effects == null) {
            return 0;
        }

        return getEffectFormat().getBlurRadius();
    }

    public void setBlurRadius(double value) throws Exception {
        getEffectFormat().setBlurRadius(value);
    }

    public boolean hasReflection() {
        if (effects == null) {
            return false;
        }

        return effects.hasReflection();
    }

    void dispatchEvent(int sender, Object args) {
        Object shape = this.shape;

        switch (sender) {
            case 0:
                // Only sender 0 is handled, and only when args is this holder's own fill format
                // and the shape is an Area.
                if (args == fillFormat && shape != null) {
                    if (shape instanceof Area) {
                        ((Area) shape).d();
                    }
                }
                break;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        ShapeFormats format2 = FormulaCasting.safeCast(obj, ShapeFormats.class);

        if (getFillType() != format2.getFillType()) {
            return false;
        }
        if (getLineFillType() != format2.getLineFillType()) {
            return false;
        }

        // When one side is null, the non-null format's equals decides, called with null.
        if (fillFormat != null) {
            if (!fillFormat.equals(format2.fillFormat)) {
                return false;
            }
        } else if (format2.fillFormat != null) {
            if (!format2.fillFormat.equals(fillFormat)) {
                return false;
            }
        }

        if (lineFormat != null) {
            if (!lineFormat.equals(format2.lineFormat)) {
                return false;
            }
        } else if (format2.lineFormat != null) {
            if (!format2.lineFormat.equals(lineFormat)) {
                return false;
            }
        }

        // formats with 3-D, shadow or reflection effects never compare equal
        if (hasVisibleThreeD() || hasVisibleShadow() || hasReflection() ||
            format2.hasVisibleThreeD() || format2.hasVisibleShadow() || format2.hasReflection()) {
            return false;
        }

        return true;
    }

    FillFormat fillFormat;

    LineFormat lineFormat;

    ThreeDFormat threeDFormat;

    EffectFormat effects;

    /**
     * StyleHolder.java below has its own overview.
     */
    String caption;

    String label;
    Workbook workbook;
    Object shape;
}
