/*
 * Adapts one chart element's ShapeProperties11 to the fill and line format interfaces, reading and
 * writing everything through that single object instead of holding state of its own. Fill calls go
 * through currentFill and applyFill and outline calls through currentOutline, and these link the
 * fill they touch back to this format with setFill2 before handing it on. Most setters call
 * materializeSpPr before writing. Several setters swap a fill of type code 3 for a new SolidFill
 * so that a color or opacity can be stored. The Fill and Stroke wrappers are created lazily and
 * cached, so both act on this object's state.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.awt.Color;

/**
 * Fill and line format of a chart element, backed by its {@code ShapeProperties11}. This is the common surface of
 * {@link Fill} and {@link Stroke}; most setters materialize the element's shape properties before writing.
 */
public class ChartFormat implements FillableFormat, FillFormat3 {

	/**
	 * Sole backing store: every getter and setter reads or writes through this reference, so two
	 * ChartFormat instances over the same ShapeProperties11 see each other's changes.
	 */
	private ShapeProperties11 shapeProperties;

	ChartFormat(ShapeProperties11 shapeProperties) {
		this.shapeProperties = shapeProperties;
	}

	/**
	 * Builds a one-color gradient from color to c, a shaded or tinted copy of it; the transform is
	 * added to c, not to color. Degree 0.75 adds ShadeTransform(1.5) and degree 0.25 adds
	 * TintEffect(1.5). A degree approximately equal to 0.5 adds nothing, so both ends carry the
	 * same color spec.
	 */
	private void applyGradient(ColorSpec color, int variant, int style, double degree) {
		ColorSpec c = color.copy();
		if (!MathUtils.isApproximatelyEqual(degree, 0.5)) {
			DoubleValueProperty tf;
			if (MathUtils.isGreaterThan(degree, 0.5)) {
				tf = new ShadeTransform(degree * 2.0);
			} else {
				tf = new TintEffect((1.0 - degree) * 2.0);
			}
			ListUtil.add(c.getTransforms(), tf);
		}
		applyGradient(color, c, variant, style);
	}

	/**
	 * Materializes before installing the gradient, then turns on rotate-with-object on whichever
	 * fill is current afterwards; the theme provider comes from getFillableThemeProvider, which
	 * falls back to the default theme.
	 */
	private void applyGradient(ColorSpec fromColor, ColorSpec toColor, int variant, int style) {
		shapeProperties.materializeSpPr();
		ThemeStyleProvider themeProvider = getFillableThemeProvider();
		applyFill(new GradientFill(fromColor, toColor, variant, style, themeProvider));
		currentFill().setRotateWithObject(true);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void solid() {
		shapeProperties.materializeSpPr();
		// A fill whose type code is already 5 is left as it is, keeping its colors; any other fill
		// is replaced, and the new fill's back color is reset to Color2.DEFAULT.
		if (currentFill().getType6() != 5) {
			applyFill(new SolidFill());
			currentFill().setBackColor(Color2.DEFAULT);
		}
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void presetTextured(int presetTexture) {
		String textureName = FillPresets.presetTextureName(presetTexture);
		// An id that FillPresets cannot name is rejected before materializeSpPr, so a bad texture
		// id throws without touching the shape properties.
		if (StringUtil.equals(textureName, "")) {
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: The specified texture is out of range.");
		}
		shapeProperties.materializeSpPr();
		ImageFill fill;
		(fill = new ImageFill()).setFillInfo(new TileFill());
		fill.getImageData().setData(FillPresets.loadPresetTexture(textureName));
		applyFill(fill);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void patterned(int pattern) {
		shapeProperties.materializeSpPr();
		PatternFill patFill = new PatternFill();
		patFill.setPattern(pattern);
		// Each color is a copy from the current fill when that fill has one, otherwise theme color
		// 4 or 14 from the fill theme provider; both are read before applyFill replaces the
		// current fill.
		patFill.setForeground(currentFill().getForegroundProperty() != null ? currentFill().getForegroundProperty().copy() : getFillableThemeProvider().getThemeColor(4));
		patFill.setBackground(currentFill().getBackgroundProperty() != null ? currentFill().getBackgroundProperty().copy() : getFillableThemeProvider().getThemeColor(14));
		applyFill(patFill);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getPresetTexture() throws Exception {
        // Textures are recognised by content: the image bytes are hashed and that hash is mapped
        // back to a preset id, so any fill whose bytes match a preset reports that preset.
        int hash = ObjectUtil.hashOf(currentFill().getImageBytes()).hashCode();
        return FillPresets.textureIdForHash(hash);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getPatternType() {
		// Returns -1 for every fill whose type is not 1; only a fill of type 1 is cast to
		// PatternFill.
		if (currentFill().getFillType() == 1) {
			return ((PatternFill) currentFill()).getPattern();
		} else {
			return -1;
		}
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void oneColorGradient(int variant, int style, double degree) {
		// The start color is the current foreground, or theme color 4 when there is none; the
		// four-argument applyGradient derives the end color from it.
		applyGradient(currentFill().getForegroundProperty() != null ? currentFill().getForegroundProperty().copy() : getFillableThemeProvider().getThemeColor(4), variant, style, degree);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void twoColorGradient(int variant, int style) {
		// Both ends are read from the current fill before the gradient replaces it, with theme
		// colors 4 and 14 as the fallbacks for a missing foreground or background.
		ThemeStyleProvider themeProvider = getFillableThemeProvider();
		applyGradient(currentFill().getForegroundProperty() != null ? currentFill().getForegroundProperty().copy() : themeProvider.getThemeColor(4), currentFill().getBackgroundProperty() != null ? currentFill().getBackgroundProperty().copy() : themeProvider.getThemeColor(14), variant, style);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setImage(byte[] imageBytes) {
		shapeProperties.materializeSpPr();
		// The new ImageFill has to be installed first, because setImageBytes writes into whatever
		// fill currentFill returns.
		applyFill(new ImageFill());
		currentFill().setImageBytes(imageBytes);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFill(FillFormat4 fill) {
		FillFormat2 cas;
		// Only FillFormat2 instances can be stored; any other FillFormat4 throws without changing
		// the shape properties, and no materializeSpPr call is made.
		if ((cas = ObjectUtil.cast(fill, FillFormat2.class)) != null) {
			applyFill(cas);
		} else {
			throw new IllegalStateException("Invalid fill type for this object.");
		}
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public double getTransparency(ColorSpec color) {
		// A color without a value modifier reads as transparency 0.0; otherwise transparency is 1
		// minus the modifier value, so a value of 0.25 reads as 0.75.
		if (color.getValueModifier() == null) {
			return 0.0;
		}
		return 1 - color.getValueModifier().getValue();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setTransparency(ColorSpec color, double value) {
		// Stores the complement, so a transparency of 0.3 is written as a value of 0.7, which
		// getTransparency reads back as 0.3.
		color.withValue(1 - value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public Color getFilledColor() {
		return getFillableForeColor();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFilledColor(Color value) {
		setFillableForeColor(value);
	}

	@Deprecated
	@ReservedForInternalUse
	public boolean getOldOn() {
		return getFillableVisible();
	}

	@Deprecated
	@ReservedForInternalUse
	public void setOldOn(boolean value) {
		setFillableVisible(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public double getOldOpacity() {
		return 1 - getFillableTransparency();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setOldOpacity(double value) {
		// Opacity is the complement of fill transparency: setOldOpacity(0.8) sets transparency
		// 0.2, which setFillableTransparency turns back into a fill opacity of 0.8.
		setFillableTransparency(1 - value);
	}

	/**
	 * Every fill read goes through here, so the returned fill has been linked back to this format
	 * by setFill2 before any caller uses it.
	 */
	private FillFormat2 currentFill() {
		FillFormat2 fillFormat = shapeProperties.getFill();
		fillFormat.setFill2(this);
		return fillFormat;
	}

	/**
	 * Installs the fill on the shape properties and links it back to this format; a null fill is
	 * still passed to setFill but gets no back link.
	 */
	private void applyFill(FillFormat2 fillFormat) {
		shapeProperties.setFill(fillFormat);
		if (fillFormat != null) {
			fillFormat.setFill2(this);
		}
	}

	/**
	 * Links the outline's own fill, not the outline itself, back to this format before returning
	 * the outline.
	 */
	private LineFormat3 currentOutline() {
		LineFormat3 lineFormat = shapeProperties.getOutline();
		lineFormat.getFill().setFill2(this);
		return lineFormat;
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public byte[] getFillableImageBytes() {
		// Returns null for any fill whose type code is not 0; only a fill of type code 0 is cast
		// to ImageFill.
		if (currentFill().getType6() == 0) {
			return ((ImageFill) currentFill()).getImageData().getBytes();
		}
		return null;
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public Color getFillableForeColor() {
		// The stored color spec is resolved to a concrete color before it is converted to an AWT
		// Color.
		return (currentFill().getForeColor().resolve().toAwtColor());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFillableForeColor(Color value) {
		shapeProperties.materializeSpPr();
		// A fill of type code 3 is first swapped for a new SolidFill; the color is then written to
		// whichever fill is current.
		if (currentFill().getType6() == 3) {
			applyFill(new SolidFill());
		}
		currentFill().setForeColor(Color2.fromAwt(value));
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public Color getFillableBackColor() {
		return currentFill().getBackColor().resolve().toAwtColor();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFillableBackColor(Color value) {
		shapeProperties.materializeSpPr();
		// Unlike the fore color, a fill of type code 3 is not replaced here, and the back color is
		// simply not written.
		if (currentFill().getType6() != 3) {
			currentFill().setBackColor(Color2.fromAwt(value));
		}
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getFillableForeThemeColor() {
		// Theme-color and tint/shade fill properties have no backing here: the getters return the
		// fixed values -1 or 0.0, and the setters throw UnsupportedOperationException.
		return -1;
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFillableForeThemeColor(int value) {
		throw new UnsupportedOperationException("Method or property is not implemented for ChartFormat.");
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getFillableBackThemeColor() {
		return -1;
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFillableBackThemeColor(int value) {
		throw new UnsupportedOperationException("Method or property is not implemented for ChartFormat.");
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public double getFillableForeTintAndShade() {
		return 0.0;
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFillableForeTintAndShade(double value) {
		throw new UnsupportedOperationException("Method or property is not implemented for ChartFormat.");
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public double getFillableBackTintAndShade() {
		return (0.0);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFillableBackTintAndShade(double value) {
		throw new UnsupportedOperationException("Method or property is not implemented for ChartFormat.");
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public boolean getFillableVisible() {
		return (currentFill().getOn());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFillableVisible(boolean value) {
		shapeProperties.materializeSpPr();
		currentFill().setOn(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public double getFillableTransparency() {
		return (1 - currentFill().getOpacity());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setFillableTransparency(double value) {
		shapeProperties.materializeSpPr();
		// Same type-3 swap as setFillableForeColor; opacity is stored as the complement, so a
		// transparency of 0.25 writes an opacity of 0.75.
		if (currentFill().getType6() == 3) {
			applyFill(new SolidFill());
		}
		currentFill().setOpacity(1 - value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public boolean getRotateWithObject() {
		return (currentFill().getRotateWithObject());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setRotateWithObject(boolean value) {
		shapeProperties.materializeSpPr();
		currentFill().setRotateWithObject(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getFillType() {
		return (currentFill().getFillType());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getTextureAlignment() {
		ImageFill image;
		// Returns 9 unless the fill is an ImageFill whose fill info is a TileFill, the structure
		// that presetTextured builds.
		if ((image = ObjectUtil.cast(currentFill(), ImageFill.class)) == null) {
			return 9;
		}
		TileFill tile;
		if ((tile = ObjectUtil.cast(image.getFillInfo(), TileFill.class)) == null) {
			return 9;
		}
		return FillPresets.toTextureAlignment(tile.getAlignment());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setTextureAlignment(int value) {
		// 9 is what the message calls TextureAlignment.None, which getTextureAlignment reports for
		// non-tile fills but which cannot be set. All checks run before the write, and the shape
		// properties are not materialized here.
		if (value == 9) {
			throw new IllegalStateException("TextureAlignment.None cannot be applied directly.");
		}
		ImageFill image;
		if ((image = ObjectUtil.cast(currentFill(), ImageFill.class)) == null) {
			throw new IllegalStateException("Texture alignment can be applied to a texture fill only.");
		}
		TileFill tile;
		if ((tile = ObjectUtil.cast(image.getFillInfo(), TileFill.class)) == null) {
			throw new IllegalStateException("Texture alignment can be applied to a tile texture fill only.");
		}
		tile.setAlignment(FillPresets.fromTextureAlignment(value));
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public double getGradientAngle() {
		return (currentFill().getRotation());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setGradientAngle(double value) {
		currentFill().setRotation(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getGradientVariant() {
		return (currentFill().getGradientVariant());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getGradientStyle() {
		return (currentFill().getGradientStyle());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public GradientStopCollection getGradientStops() {
		GradientFill gFill;
		// Shape properties are materialized only when the current fill is a gradient; any other
		// fill throws and leaves them untouched.
		if ((gFill = ObjectUtil.cast(currentFill(), GradientFill.class)) != null) {
			shapeProperties.materializeSpPr();
			return (gFill.getStopCollection());
		}
		throw new IllegalStateException("Object doesn't support this action.");
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public ThemeStyleProvider getFillableThemeProvider() {
		// Falls back to Theme.defaultTheme() when the shape properties carry no provider, which
		// gives the theme-color fallbacks in patterned and the gradients a provider to ask.
		if (shapeProperties.getThemeProvider() != null) {
			return shapeProperties.getThemeProvider();
		} else {
			return Theme.defaultTheme();
		}
	}

	/* -------------------- Line fill (outline fill + line weight/style/arrows) -------------------- */

	@Override
	@Deprecated
    @ReservedForInternalUse
	public Color2 getStrokeForeColor() {
		return currentOutline().getForeColor().resolve();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setStrokeForeColor(Color2 value) {
		shapeProperties.materializeSpPr();
		// An outline fill of type code 3 is replaced by a SolidFill before the color is written,
		// mirroring setFillableForeColor.
		if (currentOutline().getFill().getType6() == 3) {
			currentOutline().setFill(new SolidFill());
		}
		currentOutline().setForeColor(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public Color2 getStrokeBackColor() {
		return currentOutline().getBackColor().resolve();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setStrokeBackColor(Color2 value) {
		shapeProperties.materializeSpPr();
		// Unlike setStrokeForeColor, the outline fill type is not checked before the back color is
		// written.
		currentOutline().setBackColor(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public boolean getStrokeVisible() {
		return (currentOutline().getOn());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setStrokeVisible(boolean value) {
		shapeProperties.materializeSpPr();
		// The on flag is set first; the type-3 fill is swapped for a SolidFill only when the
		// outline is being turned on, so turning it off keeps the existing fill.
		currentOutline().setOn(value);
		if (value && currentOutline().getFill().getType6() == 3) {
			currentOutline().setFill(new SolidFill());
		}
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public double getStrokeTransparency() {
		return (1 - currentOutline().getOpacity());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setStrokeTransparency(double value) {
		shapeProperties.materializeSpPr();
		if (currentOutline().getFill().getType6() == 3) {
			currentOutline().setFill(new SolidFill());
		}
		// Stored as the complement, so a transparency of 0.4 writes an opacity of 0.6; a type-3
		// outline fill was swapped for a SolidFill just above, as in setStrokeForeColor.
		currentOutline().setOpacity(1 - value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public double getWeight() {
		LineFormat3 line;
		// A visible outline without an explicit weight uses the default 0.75 pt.
		if (currentOutline().getOn() && !(line = currentOutline()).hasProperty(0)) {
			return (0.75);
		}
		return (currentOutline().getWeight());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setWeight(double value) {
		shapeProperties.materializeSpPr();
		currentOutline().setWeight(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getDashStyle() {
		return (currentOutline().getDashStyle());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setDashStyle(int value) {
		// This setter and every line and arrow setter from here through setLineFillType
		// materialize the shape properties before writing to the outline; the matching getters
		// read the outline without materializing.
		shapeProperties.materializeSpPr();
		currentOutline().setDashStyle(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getJoinStyle() {
		return (currentOutline().getJoinStyle());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setJoinStyle(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setJoinStyle(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getEndCap() {
		return (currentOutline().getEndCap());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setEndCap(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setEndCap(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getLineStyle() {
		return (currentOutline().getLineStyle());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setLineStyle(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setLineStyle(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getStartArrowType() {
		return (currentOutline().getStartArrowType());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setStartArrowType(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setStartArrowType(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getEndArrowType() {
		return (currentOutline().getEndArrowType());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setEndArrowType(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setEndArrowType(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getStartArrowWidth() {
		return (currentOutline().getStartArrowWidth());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setStartArrowWidth(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setStartArrowWidth(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getStartArrowLength() {
		return (currentOutline().getStartArrowLength());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setStartArrowLength(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setStartArrowLength(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getEndArrowWidth() {
		return (currentOutline().getEndArrowWidth());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setEndArrowWidth(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setEndArrowWidth(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getEndArrowLength() {
		return (currentOutline().getEndArrowLength());
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setEndArrowLength(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setEndArrowLength(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public int getLineFillType() {
		return (currentOutline().getLineFillType());
	}

	@Deprecated
    @ReservedForInternalUse
	public void setLineFillType(int value) {
		shapeProperties.materializeSpPr();
		currentOutline().setLineFillType(value);
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public byte[] getStrokeImageBytes() throws Exception {
		// Returns the outline's image bytes as the outline reports them, with no fill-type check
		// of the kind getFillableImageBytes makes.
		return currentOutline().getImageBytes();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public ThemeStyleProvider getStrokeThemeProvider() {
		// Returns the shape properties' provider as it is, without the default-theme fallback that
		// getFillableThemeProvider applies.
		return shapeProperties.getThemeProvider();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public FillFormat2 getStrokeFill() {
		return currentOutline().getFill();
	}

	@Override
	@Deprecated
    @ReservedForInternalUse
	public void setStrokeFill(FillFormat2 value) {
		// Replaces the outline fill without materializing and without calling setFill2; the next
		// currentOutline call links whatever fill the outline then holds.
		currentOutline().setFill(value);
	}

    /**
     * Created on the first getFill call and reused afterwards, so every caller gets the same Fill
     * over this format.
     */
    private Fill cachedFill;
    public Fill getFill() {
        if (cachedFill == null) {
            cachedFill = new Fill(this);
        }
        return cachedFill;
    }

    /**
     * The same lazily created, reused wrapper as cachedFill, here for the outline side.
     */
    private Stroke cachedStroke;
    public Stroke getStroke() {
        if (cachedStroke == null) {
            cachedStroke = new Stroke(this);
        }
        return cachedStroke;
    }

    public int getShapeType() {
        return shapeProperties.getShapeType();
    }

    /**
     * Delegates straight to the shape properties, and unlike most setters here it does not
     * materialize them first.
     */
    public void setShapeType(int value) {
        shapeProperties.setShapeType(value);
    }
}
