/*
 * Exposes a shape's line settings through a fill-style interface by forwarding nearly every call
 * to the FillableFormat passed to the constructor, so all state lives there and this object only
 * adds derived views. Colors convert between java.awt.Color and Color2 on each access, and opacity
 * is always computed as one minus the stored transparency. Gradient and solid requests build a
 * fill object, bind it back to this stroke and store it on the properties, while texture, pattern,
 * image and theme-color requests throw. Line-format data for arrowheads, cap and weight is
 * assembled once, on first request, from the current properties.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorUtil;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.HashStore;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Table2;
import java.awt.Color;

public class Stroke implements FillFormat3 {
    /**
     * Backing store for every stroke property; getters and setters read and write it directly, so
     * two Stroke objects over the same properties see each other's changes.
     */
    private FillableFormat strokeProperties;
    /**
     * Filled by buildLineFormat on the first getLineFormat call and returned as the same object
     * afterwards.
     */
    private HashStore lineFormatCache;
    /**
     * Created on the first getFill call and reused, so repeated calls return the same Fill
     * instance.
     */
    private Fill cachedFill;

    Stroke(FillableFormat strokeProperties) {
        this.strokeProperties = strokeProperties;
    }

    public boolean getOn() {
        return this.getVisible();
    }

    public void setOn(boolean value) {
        this.setVisible(value);
    }

    public java.awt.Color getColor() {
        return this.getForeColor();
    }

    public void setColor(Color value) {
        this.setForeColor(value);
    }

    public java.awt.Color getColor2() {
        return this.getBackColor();
    }

    public void setColor2(Color value) {
        this.setBackColor(value);
    }

    public java.awt.Color getForeColor() {
        // Resolves the stored Color2 to an AWT color on every call; nothing is cached here.
        return this.getForeColorValue().toAwtColor();
    }

    public void setForeColor(java.awt.Color value) {
        this.setForeColorValue(Color2.of(value));
    }

    public java.awt.Color getBackColor() {
        return this.getBackColorValue().toAwtColor();
    }

    public void setBackColor(java.awt.Color value) {
        this.setBackColorValue(Color2.of(value));
    }

    public boolean getVisible() {
        return this.strokeProperties.getStrokeVisible();
    }

    public void setVisible(boolean value) {
        this.strokeProperties.setStrokeVisible(value);
    }

    public double getTransparency() {
        return this.strokeProperties.getStrokeTransparency();
    }

    public void setTransparency(double value) {
        // Rejects values outside 0 to 1 before anything is written, so a failed call leaves the
        // stored transparency unchanged.
        ObjectUtil.checkRange(value, 0.0D, 1.0D, "Transparency");
        this.strokeProperties.setStrokeTransparency(value);
    }

    public double getWeight() {
        return this.strokeProperties.getWeight();
    }

    public void setWeight(double value) {
        this.strokeProperties.setWeight(value);
    }

    public int getDashStyle() {
        return this.strokeProperties.getDashStyle();
    }

    public void setDashStyle(int value) {
        this.strokeProperties.setDashStyle(value);
    }

    public int getJoinStyle() {
        return this.strokeProperties.getJoinStyle();
    }

    public void setJoinStyle(int value) {
        this.strokeProperties.setJoinStyle(value);
    }

    public int getEndCap() {
        return this.strokeProperties.getEndCap();
    }

    public void setEndCap(int value) {
        this.strokeProperties.setEndCap(value);
    }

    public int getLineStyle() {
        return this.strokeProperties.getLineStyle();
    }

    public void setLineStyle(int value) {
        this.strokeProperties.setLineStyle(value);
    }

    public int getStartArrowType() {
        return this.strokeProperties.getStartArrowType();
    }

    public void setStartArrowType(int value) {
        this.strokeProperties.setStartArrowType(value);
    }

    public int getEndArrowType() {
        return this.strokeProperties.getEndArrowType();
    }

    public void setEndArrowType(int value) {
        this.strokeProperties.setEndArrowType(value);
    }

    public int getStartArrowWidth() {
        return this.strokeProperties.getStartArrowWidth();
    }

    public void setStartArrowWidth(int value) {
        this.strokeProperties.setStartArrowWidth(value);
    }

    public int getStartArrowLength() {
        return this.strokeProperties.getStartArrowLength();
    }

    public void setStartArrowLength(int value) {
        this.strokeProperties.setStartArrowLength(value);
    }

    public int getEndArrowWidth() {
        return this.strokeProperties.getEndArrowWidth();
    }

    public void setEndArrowWidth(int value) {
        this.strokeProperties.setEndArrowWidth(value);
    }

    public int getEndArrowLength() {
        return this.strokeProperties.getEndArrowLength();
    }

    public void setEndArrowLength(int value) {
        this.strokeProperties.setEndArrowLength(value);
    }

    public double getOpacity() {
        // Derived rather than stored: a transparency of 0.25 reads back as an opacity of 0.75.
        return 1.0D - this.getTransparency();
    }

    public void setOpacity(double value) {
        // Checked here and again inside setTransparency; an opacity of 0.3 is stored as a
        // transparency of 0.7.
        ObjectUtil.checkRange(value, 0.0D, 1.0D, "Opacity");
        this.setTransparency(1.0D - value);
    }

    public byte[] getImageBytes() throws Exception {
        return this.strokeProperties.getStrokeImageBytes();
    }

    public Fill getFill() {
        // The Fill wraps this Stroke, so its reads and writes reach the same properties as this
        // object.
        if(this.cachedFill == null) {
            this.cachedFill = new Fill(this);
        }

        return this.cachedFill;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void solid() {
        FillFormat2 fillType;
        // With a fill already bound, an existing fill whose getType6 is 5 is kept as it is and any
        // other fill is replaced by a new ShadingHolder; with no fill, only visibility is switched
        // on.
        if((fillType = this.getBoundFill(false)) != null) {
            if(fillType.getType6() == 5) {
                return;
            }

            this.createFill();
        } else {
            this.setVisible(true);
        }

    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getPresetTexture() {
        throw new IllegalStateException("Preset texture cannot be applied to Stroke.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getPatternType() {
        throw new IllegalStateException("Pattern cannot be applied to Stroke.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void presetTextured(int preset) {
        throw new IllegalStateException("Preset texture cannot be applied to Stroke.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void patterned(int pattern) {
        throw new IllegalStateException("Pattern cannot be applied to Stroke.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void twoColorGradient(int style, int variant) {
        FillFormat2 gradientFill;
        // The foreground of the current fill, taken through copy(), seeds the gradient; with no
        // fill or no foreground the default color is used.
        ColorSpec fgColor = (gradientFill = this.getBoundFill(false)) != null && gradientFill.getForegroundProperty() != null?gradientFill.getForegroundProperty().copy():ColorSpec.fromColor(Color2.defaultColor);
        // Reuses gradientFill from the previous line, so the fill lookup happens only once per
        // call.
        ColorSpec bgColor = gradientFill != null && gradientFill.getBackgroundProperty() != null?gradientFill.getBackgroundProperty().copy():ColorSpec.fromColor(Color2.defaultColor);
        this.setFill(new GradientFill(fgColor, bgColor, style, variant, this.strokeProperties.getStrokeThemeProvider()));
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void oneColorGradient(int style, int variant, double degree) {
        FillFormat2 gradientFill;
        ColorSpec startColor = (gradientFill = this.getBoundFill(false)) != null && gradientFill.getForegroundProperty() != null?gradientFill.getForegroundProperty().copy():ColorSpec.fromColor(Color2.defaultColor);
        // The end color starts as copy() of the start color and is then only lightened or darkened
        // by the transforms added below.
        ColorSpec endColor = startColor.copy();
        // A degree of exactly 0.5 adds no transforms, so both ends of the gradient share the same
        // color.
        if(!MathUtils.isEqual(degree, 0.5D)) {
            LuminanceModulation modulation = new LuminanceModulation();
            LuminanceOffsetFilter offset = new LuminanceOffsetFilter();
            // Above 0.5 only luminance is scaled: a degree of 0.75 gives a modulation of 1.5 and
            // an offset of 0.
            if(MathUtils.isGreater(degree, 0.5D)) {
                modulation.setValue(degree * 2.0D);
                offset.setValue(0.0D);
            } else {
                // At or below 0.5 the modulation mirrors around 1 and the offset is 1 minus the
                // modulation read back: a degree of 0.25 gives 1.5 and -0.5.
                modulation.setValue((1.0D - degree) * 2.0D);
                offset.setValue(1.0D - modulation.getValue());
            }

            // The modulation is added before the offset, so the end color's transform list holds
            // them in that order.
            ListUtil.add(endColor.getTransforms(), modulation);
            ListUtil.add(endColor.getTransforms(), offset);
        }

        this.setFill(new GradientFill(startColor, endColor, style, variant, this.strokeProperties.getStrokeThemeProvider()));
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setImage(byte[] imageBytes) {
        throw new IllegalStateException("SetImage cannot be applied to a fill of the Stroke.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFill(FillFormat4 value) {
        FillFormat2 fill;
        // Only a FillFormat2 whose getType6 is 5, 1 or 3 is accepted; any other value, including
        // one of another type, ends in the exception below.
        if((fill = ObjectUtil.tryCast(value, FillFormat2.class)) != null && (fill.getType6() == 5 || fill.getType6() == 1 || fill.getType6() == 3)) {
            // The fill is bound to this stroke before it is stored, so it already refers back to
            // its owner once the properties hold it.
            fill.setFill2(this);
            this.strokeProperties.setStrokeFill(fill);
        } else {
            throw new IllegalStateException("Invalid fill type for this object.");
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getTransparency(ColorSpec value) {
        // A spec with no value modifier counts as fully opaque; a modifier value of 0.8 reads as a
        // transparency of 0.2.
        return value.getValueModifier() == null?0.0D:1.0D - value.getValueModifier().getValue();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setTransparency(ColorSpec colorSpec, double transparency) {
        // Stores opacity rather than transparency, the inverse of the getter above: a transparency
        // of 0.4 writes a value of 0.6.
        colorSpec.withValue(1.0D - transparency);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public java.awt.Color getFilledColor() {
        return this.getFillableForeColor();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFilledColor(java.awt.Color value) {
        this.setFillableForeColor(value);
    }

    @ReservedForInternalUse
    @Deprecated
    public boolean getOldOn() {
        return this.getFillableVisible();
    }

    @ReservedForInternalUse
    @Deprecated
    public void setOldOn(boolean value) {
        this.setFillableVisible(value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getOldOpacity() {
        // Same inversion as getOpacity, but reads through the fillable accessor, which also has no
        // range check on the setter side.
        return 1.0D - this.getFillableTransparency();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setOldOpacity(double value) {
        this.setFillableTransparency(1.0D - value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public byte[] getFillableImageBytes() {
        // A stroke fill never carries image data through this interface, so callers always receive
        // null here.
        return null;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getTextureAlignment() {
        // Fixed value; the matching setter throws, so the alignment can never be changed.
        return 9;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setTextureAlignment(int value) {
        throw new IllegalStateException("TextureAlignment cannot be applied to Stroke.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getGradientAngle() {
        FillFormat2 fill;
        // Each gradient getter falls back to a fixed value when no fill is bound: 0 for angle,
        // variant and fill type, and -1 for style.
        if((fill = this.getBoundFill(false)) == null) {
            return 0.0D;
        } else {
            return fill.getRotation();
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setGradientAngle(double value) {
        FillFormat2 fill;
        // Without a bound fill the angle is silently dropped rather than creating a fill.
        if((fill = this.getBoundFill(false)) != null) {
            fill.setRotation(value);
        }

    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getGradientVariant() {
        FillFormat2 fill;
        if((fill = this.getBoundFill(false)) == null) {
            return 0;
        } else {
            return fill.getGradientVariant();
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getGradientStyle() {
        FillFormat2 fill;
        if((fill = this.getBoundFill(false)) == null) {
            return -1;
        } else {
            return fill.getGradientStyle();
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public GradientStopCollection getGradientStops() {
        GradientFill fill;
        // Only a bound GradientFill has stops; no fill, or a fill of any other class, throws.
        if((fill = ObjectUtil.tryCast(this.getBoundFill(false), GradientFill.class)) == null) {
            throw new IllegalStateException("Object doesn\'t support this action.");
        } else {
            return fill.getStopCollection();
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public java.awt.Color getFillableForeColor() {
        // While the stroke is hidden the color reads as ColorUtil.EMPTY; otherwise the stored
        // Color2 is resolved before conversion.
        return this.getFillableVisible()?this.strokeProperties.getStrokeForeColor().resolve().toAwtColor():ColorUtil.EMPTY;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableForeColor(java.awt.Color value) {
        // Writes even while the stroke is hidden, so the color shows up once visibility is
        // switched back on.
        this.strokeProperties.setStrokeForeColor(Color2.of(value));
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public java.awt.Color getFillableBackColor() {
        return this.getFillableVisible()?this.strokeProperties.getStrokeBackColor().resolve().toAwtColor():ColorUtil.EMPTY;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableBackColor(java.awt.Color value) {
        this.strokeProperties.setStrokeBackColor(Color2.of(value));
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getFillableForeThemeColor() {
        throw new UnsupportedOperationException();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableForeThemeColor(int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getFillableBackThemeColor() {
        throw new UnsupportedOperationException();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableBackThemeColor(int value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getFillableForeTintAndShade() {
        throw new UnsupportedOperationException();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableForeTintAndShade(double value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getFillableBackTintAndShade() {
        throw new UnsupportedOperationException();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableBackTintAndShade(double value) {
        throw new UnsupportedOperationException();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean getFillableVisible() {
        return this.strokeProperties.getStrokeVisible();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableVisible(boolean value) {
        this.strokeProperties.setStrokeVisible(value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public double getFillableTransparency() {
        return this.strokeProperties.getStrokeTransparency();
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setFillableTransparency(double value) {
        this.strokeProperties.setStrokeTransparency(value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean getRotateWithObject() {
        throw new IllegalStateException("Object doesn\'t support this action.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setRotateWithObject(boolean value) {
        throw new IllegalStateException("Object doesn\'t support this action.");
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getFillType() {
        FillFormat2 fill;
        if((fill = this.getBoundFill(false)) == null) {
            return 0;
        } else {
            return fill.getFillType();
        }
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public ThemeStyleProvider getFillableThemeProvider() {
        return this.strokeProperties.getStrokeThemeProvider();
    }

    /**
     * Returns the fill stored on the properties, binding it to this stroke on each call so it
     * refers back to this object even if it was stored through another one; returns null when none
     * is stored.
     */
    private FillFormat2 getBoundFill(boolean createFill) {
        FillFormat2 fill;
        if((fill = this.strokeProperties.getStrokeFill()) == null) {
            return null;
        } else {
            fill.setFill2(this);
            return fill;
        }
    }

    private FillFormat2 createFill() {
        // A new ShadingHolder replaces any fill previously stored, and is bound to this stroke
        // after it is stored.
        FillFormat2 fill = new ShadingHolder();
        this.strokeProperties.setStrokeFill(fill);
        fill.setFill2(this);
        return fill;
    }

    final Color2 getForeColorValue() {
        return this.strokeProperties.getStrokeForeColor();
    }

    final void setForeColorValue(Color2 value) {
        this.strokeProperties.setStrokeForeColor(value);
    }

    final Color2 getBackColorValue() {
        return this.strokeProperties.getStrokeBackColor();
    }

    private void setBackColorValue(Color2 value) {
        this.strokeProperties.setStrokeBackColor(value);
    }

    final int getLineFillType() {
        return this.strokeProperties.getLineFillType();
    }

    final HashStore getLineFormat() {
        // The cache is built from the property values present at the first call.
        if(this.lineFormatCache == null) {
            this.buildLineFormat();
        }

        return this.lineFormatCache;
    }

    final boolean hasArrowheads() {
        // True when either end has an arrow type other than 0.
        return this.getStartArrowType() != 0 || this.getEndArrowType() != 0;
    }

    private void buildLineFormat() {
        // Start and end arrows are built the same way from their own type, length and width; each
        // value goes through a checked conversion that throws on anything out of range.
        Table2 startArrow = new Table2();
        startArrow.setType(toArrowType(this.getStartArrowType()));
        startArrow.setLength(toArrowLength(this.getStartArrowLength()));
        startArrow.setWidth(toArrowWidth(this.getStartArrowWidth()));
        Table2 endArrow = new Table2();
        endArrow.setType(toArrowType(this.getEndArrowType()));
        endArrow.setLength(toArrowLength(this.getEndArrowLength()));
        endArrow.setWidth(toArrowWidth(this.getEndArrowWidth()));
        // The end cap is remapped through toLineCap, while arrow values keep their numbers.
        int lineCap = toLineCap(this.getEndCap());
        // Narrowed to float for the line format; a weight of 1.5 stays 1.5, but precision beyond
        // float is lost.
        float weight = (float)this.getWeight();
        this.lineFormatCache = new HashStore(startArrow, endArrow, lineCap, weight);
    }

    private static int toArrowType(int type) {
        // Passes 0 through 5 unchanged and rejects every other value, so a bad stored arrow type
        // surfaces only when the line format is built.
        switch(type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: type");
        }
    }

    private static int toArrowWidth(int type) {
        // Only 0, 1 and 2 are valid widths; they pass through unchanged.
        switch(type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: width");
        }
    }

    private static int toArrowLength(int type) {
        // Only 0, 1 and 2 are valid lengths; they pass through unchanged.
        switch(type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: length");
        }
    }

    private static int toLineCap(int type) {
        // Reorders the cap numbers: 0 becomes 2, 1 becomes 0, 2 becomes 1, and anything else
        // throws.
        switch(type) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: endCap");
        }
    }
}
