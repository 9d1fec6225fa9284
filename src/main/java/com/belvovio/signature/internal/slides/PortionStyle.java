/*
 * Holds the resolved character formatting of one text portion for rendering: font state, fill and
 * line formats, escapement, spacing, and shadow, glow and reflection effects. The second
 * constructor reads all of this once from an effective portion format. Getters then serve it to
 * renderers such as ReflectionShadowRenderer, which reads the shape frame, fill, line and slide
 * fields directly. getFont loads a TextFont on first use and caches it until the font name or size
 * changes. cloneState deep-copies the mutable parts but keeps the cached font shared.
 */
package com.belvovio.signature.internal.slides;

final class PortionStyle implements IGenericCloneable, Cloneable
{
    /**
     * Font state of a portion style.
     */
    static class FontState extends com.belvovio.signature.internal.util2.CloneableBase
    {

        public FontState()
        {
        }

        public String fontName;

        public float fontSize;

        public boolean bold;

        public boolean italic;

        public boolean underline;

        /**
         * Overwrites fontSize only while it is still NaN, so a size set earlier wins. Bold and
         * italic always take the format's values when a format is given. A null format leaves
         * every field unchanged before the Arial Black check runs.
         */
        public final void loadFrom(EffectivePortionFormat2 portionFormat, String defaultFontName)
        {
            if (portionFormat != null)
            {
                if (com.belvovio.signature.internal.core.api.slides.ms.System.SingleUtils.isNaN(this.fontSize))
                {
                    this.fontSize = portionFormat.getEffectiveFontSize();
                }
                this.bold = portionFormat.getFontBold();
                this.italic = portionFormat.getFontItalic();
            }

            // "Arial Black" is not marked bold when no default font name is given
            if (defaultFontName == null && "arial black".equals(com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper.toLower(this.fontName)))
            {
                this.bold = false;
            }
        }

        /**
         * Copies each of the five fields, so copy, clone, Clone and CloneTo all yield a state
         * equal to this one.
         */
        public void copyTo(FontState state)
        {
            state.fontName = this.fontName;
            state.fontSize = this.fontSize;
            state.bold = this.bold;
            state.italic = this.italic;
            state.underline = this.underline;
        }

        public FontState copy()
        {
            FontState clone = new FontState();
            copyTo(clone);
            return clone;
        }

        @Override
        public Object clone()
        {
            return copy();
        }

        /**
         * Compares the same five fields that hashCode combines, keeping equals and hashCode
         * consistent.
         */
        private boolean sameAs(FontState other)
        {
            return com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils.areEqual(other.fontName,
                    this.fontName) &&
                    other.fontSize == this.fontSize &&
                    other.bold == this.bold &&
                    other.italic == this.italic &&
                    other.underline == this.underline;
        }

        @Override
        public int hashCode()
        {
            return com.belvovio.signature.internal.paths.HashCodes.combine(this.fontName,
                    this.fontSize, this.bold, this.italic, this.underline);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj))
                return false;
            if (com.belvovio.signature.internal.core.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj))
                return true;
            if (!(obj instanceof FontState))
                return false;

            return sameAs((FontState) obj);
        }

        @Override
        public Object Clone()
        {
            return copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            copyTo((FontState) obj);
        }
    }

    /**
     * Both constructors overwrite this from the default FontState, and cloneState gives each copy
     * its own instance.
     */
    private FontState fontState = new FontState();

    private boolean hasShadow;

    /**
     * getFont treats value 1 as the caps flag when loading the font.
     */
    private byte textCapType = 0;

    /**
     * Filled lazily by getFont. setFontName clears it when the name actually changes, and
     * withFontSize clears it on the modified copy.
     */
    private TextFont cachedFont = null;

    private short escapement;

    /**
     * Stays NaN until setBaseline assigns a value.
     */
    private float baseline = Float.NaN;

    private float spacing = 0;

    /**
     * Distinct from fontState.fontSize; it is the second factor in toPixels and getLineHeight. It
     * starts at 576 (8 * 72); the first constructor replaces it with its argument and the second
     * with 72.
     */
    private float fontSize = 8 * 72;

    private LineFormatData lineFormat;

    /**
     * Fill format of the portion.
     */
    private FillBrush fillFormat;

    /**
     * getStrikethroughType asserts that this never holds -1.
     */
    private byte strikethroughType = 0;

    private byte charset;

    /**
     * Holds the name that restoreFontName returns to and that isFontNameChanged compares against.
     */
    private String previousFontName;

    private com.belvovio.signature.internal.core.api.slides.ms.System.Nullable<Boolean> enabledFeatures =
            new com.belvovio.signature.internal.core.api.slides.ms.System.Nullable<Boolean>();

    private com.belvovio.signature.internal.core.api.slides.ms.System.Nullable<Boolean> disabledFeatures =
            new com.belvovio.signature.internal.core.api.slides.ms.System.Nullable<Boolean>();

    private byte renderMode;

    /**
     * The second constructor stores this as an unsigned value in 0..255.
     */
    private int fontStyleCode;

    private byte[] rawData;

    private final FontManager fontFactory;

    private float[] matrixValues;

    public final byte getRenderMode()
    {
        return this.renderMode;
    }

    public final short getEscapement()
    {
        return this.escapement;
    }

    public final FillBrush getFillFormat()
    {
        return fillFormat;
    }

    public final void setFillFormat(FillBrush value)
    {
        fillFormat = value;
    }

    public final LineFormatData getLineFormat()
    {
        return this.lineFormat;
    }

    /**
     * Reads the fore color of fillFormat; both constructors set fillFormat, so it is non-null
     * unless setFillFormat(null) is called.
     */
    public final com.belvovio.signature.internal.drawing8.ColorValue getFillColor()
    {
        return this.getFillFormat().getForeColor();
    }

    /**
     * Replaces the whole fill with a new brush built around value.copy(), dropping any other fill
     * settings the old brush had.
     */
    public final void setFillColor(com.belvovio.signature.internal.drawing8.ColorValue value)
    {
        fillFormat = new FillBrush(value.copy());
    }

    /**
     * Prefers the shape-level outer shadow over the text-level one and falls back to a copy of the
     * default color when neither exists.
     */
    public final com.belvovio.signature.internal.drawing8.ColorValue getShadowColor()
    {
        if (this.outerShadow != null)
            return ((OuterShadowEffect) this.outerShadow)
                    .getShadowColorData();

        if (this.textOuterShadow != null)
            return ((OuterShadowEffect) this.textOuterShadow)
                    .getShadowColorData();

        return com.belvovio.signature.internal.drawing8.ColorValue.defaultColor().copy();
    }

    /**
     * Gives a style with the default fill color and the presentation's default regular font as
     * fontName. Line format, effects and portion stay unset, and colorModel receives the base
     * color.
     */
    public PortionStyle(Presentation presentation, float fontSize, FontState defaultFontState)
    {
        defaultFontState.copyTo(this.fontState);

        this.hasShadow = false;
        this.escapement = 0;

        this.fillFormat = new FillBrush(com.belvovio.signature.internal.drawing8.ColorValue.defaultColor()
                .copy());

        this.fontFactory = presentation.getFontManager();
        this.fontName = presentation.getFontSettings().getDefaultRegularFont();
        this.fontSize = fontSize;

        com.belvovio.signature.internal.drawing8.ColorValue.baseColor().copyTo(this.colorModel);
    }

    public PortionStyle(Portion portion, EffectivePortionFormat2 portionFormat, FontState defaultFontState,
                        byte charset, byte fontStyleCode, byte[] rawData, String defaultFontName,
                        PointF4 offset,
                        BaseSlide slide, ShapeRenderContext shapeRenderContext, byte renderMode)
    {
        // copy the effective font definition
        defaultFontState.copyTo(this.fontState);

        this.hasShadow = false;
        this.escapement = 0;

        this.fillFormat = new FillBrush(com.belvovio.signature.internal.drawing8.ColorValue.defaultColor()
                .copy());

        this.portion = portion;
        this.fontFactory = slide.getParentPresentation().getFontManager();
        // Fixes the scale factor at 72, so toPixels yields fontState.fontSize * 72 / 96 pixels;
        // for example, size 12 gives 9 with no escapement.
        this.fontSize = 72f;
        // Remembers the default font's name so isFontNameChanged can tell whether the name is
        // later replaced.
        this.previousFontName = defaultFontState.fontName;

        this.fontName = defaultFontName;
        this.charset = charset;
        // Masks the signed byte into 0..255; for example, (byte) -1 becomes 255.
        this.fontStyleCode = fontStyleCode & 0xFF;
        this.rawData = rawData;
        this.renderMode = renderMode;

        offset.copyTo(this.runProperties);

        this.textFormat = portionFormat;
        if (portionFormat != null)
        {
            this.spacing = portionFormat.getSpacing();

            this.textCapType = portionFormat.getTextCapType();

            // Adds 0.001 away from zero before round-to-even so exact halves round outward. For
            // example, 2.5 becomes 2.501 and rounds to 3, where round-to-even alone would give 2;
            // likewise -2.5 gives -3.
            this.escapement = com.belvovio.signature.internal.util2.TypeHelper.toShort(
                    com.belvovio.signature.internal.core.api.slides.ms.System.MathUtil.roundToEven(
                            portionFormat.getEscapement() +
                                    (portionFormat.getEscapement() >= 0 ? 0.001f : -0.001f)), 14
            );

            // A frame at the text offset gives the fill and line formats a positioning context;
            // each context gets its own clone of the frame.
            ShapeFrame frame = new ShapeFrame(0, 0,
                    offset.coordX, offset.coordY, (byte) 0, (byte) 0, 0);

            this.fillFormat = FillBrush.createFromEffectiveData(
                    new SlideShapeContext2(
                            frame.cloneT(),
                            null,
                            null,
                            slide,
                            shapeRenderContext),
                    portionFormat.getFillFormat(),
                    (byte) 1,
                    null);

            this.lineFormat = new LineFormatData(
                    new SlideShapeContext2(
                            frame.cloneT(),
                            null,
                            null,
                            slide,
                            shapeRenderContext),
                    portionFormat.getLineFormat(),
                    0);

            // Only positive values replace the initial 0.
            if (portionFormat.getStrikethroughType() > 0)
                this.strikethroughType = portionFormat.getStrikethroughType();

            this.outerShadow = portionFormat.getEffectFormat().getOuterShadowEffect();
            this.textOuterShadow = portionFormat.textEffectFormat.getOuterShadowEffect();

            this.reflectionEffect = portionFormat.getEffectFormat().getReflectionEffect();
            this.glowEffect = portionFormat.getEffectFormat().getGlowEffect();
            this.textGlow = portionFormat.textEffectFormat.getGlowEffect();

            this.innerShadow = portionFormat.getEffectFormat().getInnerShadowEffect();

            // A shadow counts when either the shape effect or the text effect defines an outer
            // shadow; this value is fixed at construction.
            this.hasShadow =
                    this.outerShadow != null ||
                            this.textOuterShadow != null;

            // With useShapeReflection, the text reflection replaces the one read above, and the
            // frame of the enclosing GeometryShape is stored. Setting hasShapeFrame makes
            // ReflectionShadowRenderer mirror around the shape instead of the text.
            if (portionFormat.useShapeReflection)
            {
                this.reflectionEffect = portionFormat.textEffectFormat.getReflectionEffect();
                GeometryShape[] ownerShape = new GeometryShape[]
                        {
                                null
                        };
                // findAncestor writes its result into the one-element array. Slot 0 is
                // dereferenced on the next line, so here the portion is expected to sit inside a
                // GeometryShape.
                ComponentFactory.findAncestor(GeometryShape.class, portion, ownerShape);
                this.shapeFrame = ownerShape[0].getShapeContext().getShapeFrame();
                this.hasShapeFrame = true;
            }
        }
        this.slide = slide;
    }

    IReflectionEffectiveData reflectionEffect;

    boolean hasShapeFrame;

    ShapeFrame shapeFrame;

    IGlowEffectiveData glowEffect;

    IGlowEffectiveData textGlow;

    IBaseSlide slide;

    public final com.belvovio.signature.internal.drawing8.ColorValue getCurrentFillColor()
    {
        return this.getFillColor();
    }

    public final boolean isBold()
    {
        return this.fontState.bold;
    }

    public final boolean isItalic()
    {
        return this.fontState.italic;
    }

    public final boolean hasShadowEffect()
    {
        return this.hasShadow;
    }

    private boolean linked;

    final boolean isLinked()
    {
        return this.linked;
    }

    final void setLinked(boolean value)
    {
        this.linked = value;
    }

    public final boolean isUnderlined()
    {
        return this.fontState.underline;
    }

    public final byte getTextCapType()
    {
        return this.textCapType;
    }

    public final byte getStrikethroughType()
    {
        com.belvovio.signature.internal.c.a.s.internal.core.Debug2.assertTrue(
                this.strikethroughType != -1);
        return this.strikethroughType;
    }

    public final void setStrikethroughType(byte value)
    {
        this.strikethroughType = value;
    }

    public final short getRoundedFontSize()
    {
        return com.belvovio.signature.internal.util2.TypeHelper.toShort(
                this.fontState.fontSize, 13);
    }

    public final float getFontSize()
    {
        return this.fontState.fontSize;
    }

    public final float getSpacing()
    {
        return this.spacing;
    }

    public final String getFontName()
    {
        return this.fontState.fontName;
    }

    /**
     * Compares before clearing, so setting the same name again keeps the cached font.
     */
    public final void setFontName(String value)
    {
        if (!com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper.areEqual(this.fontState.fontName, value))
        {
            cachedFont = null;
        }
        this.fontState.fontName = value;
    }

    public final byte getCharset()
    {
        return this.charset;
    }

    public final int getFontStyleCode()
    {
        return this.fontStyleCode;
    }

    public final byte[] getRawData()
    {
        return this.rawData;
    }

    public final float[] getMatrixValues()
    {
        return this.matrixValues;
    }

    public final void setMatrixValues(float[] value)
    {
        this.matrixValues = value;
    }

    public final com.belvovio.signature.internal.core.api.slides.ms.System.Nullable<Boolean> getEnabledFeatures()
    {
        return this.enabledFeatures;
    }

    /**
     * Writes value into the held instance through copyTo instead of replacing the reference; the
     * same applies to setDisabledFeatures.
     */
    public final void setEnabledFeatures(com.belvovio.signature.internal.core.api.slides.ms.System.Nullable<Boolean>
                                                 value)
    {
        value.copyTo(this.enabledFeatures);
    }

    public final com.belvovio.signature.internal.core.api.slides.ms.System.Nullable<Boolean> getDisabledFeatures()
    {
        return this.disabledFeatures;
    }

    public final void setDisabledFeatures(com.belvovio.signature.internal.core.api.slides.ms.System.Nullable<Boolean>
                                                  value)
    {
        value.copyTo(this.disabledFeatures);
    }

    public final PortionStyle copy()
    {
        return (PortionStyle) this.cloneState();
    }

    /**
     * Always returns a new instance. When the size differs, it is a clone with the new size and no
     * cached font; otherwise it is a plain copy that keeps the cached font. For example, size 12
     * and newFontSize 14 give a copy sized 14 whose font reloads on its next getFont call.
     */
    public final PortionStyle withFontSize(float newFontSize)
    {
        if (this.fontState.fontSize != newFontSize)
        {
            PortionStyle modified = (PortionStyle) this.cloneState();

            modified.fontState.fontSize = newFontSize;
            modified.cachedFont = null;

            return modified;
        }
        return this.copy();
    }

    public Portion portion;

    public EffectivePortionFormat2 textFormat;

    public PointF4 runProperties = new PointF4();

    final float getBaseline()
    {
        return this.baseline;
    }

    final void setBaseline(float value)
    {
        this.baseline = value;
    }

    final String getPreviousFontName()
    {
        return this.previousFontName;
    }

    /**
     * False while no previous name is known; otherwise true when the current fontState name
     * differs from the remembered one.
     */
    final boolean isFontNameChanged()
    {
        return this.previousFontName != null &&
                !com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper.areEqual(this.previousFontName, this.fontState.fontName);
    }

    /**
     * Saves the current name before switching, so a following restoreFontName reverts the switch.
     * A second call before restoring overwrites the saved name. Unlike setFontName, this does not
     * clear cachedFont.
     */
    final void rememberFontName(String fontName)
    {
        this.previousFontName = this.fontState.fontName;
        this.fontState.fontName = fontName;
    }

    final void restoreFontName()
    {
        this.fontState.fontName = this.previousFontName;
    }

    public final com.belvovio.signature.internal.drawing8.ColorValue colorModel =
            new com.belvovio.signature.internal.drawing8.ColorValue();

    /**
     * Set by both constructors; getFont and getFontName read fontState.fontName instead of this
     * field.
     */
    final String fontName;

    /**
     * Loads once and caches the result. The pixel size comes from toPixels(fontSize), and
     * textCapType 1 sets the caps flag. Flags for the requested name pass through FontFlagsTable.
     * After a RuntimeException, the Arial fallback uses the raw flags, and a failure of that
     * fallback propagates.
     */
    final TextFont getFont()
    {
        if (cachedFont == null)
        {
            float pixels = this.toPixels(fontSize);
            boolean capsFlag = this.textCapType == 1;

            try
            {
                cachedFont = this.fontFactory.loadFont(
                        this.getFontName(), this.charset,
                        this.fontStyleCode, pixels,
                        FontFlagsTable.applyFontFlags(this.getFontName(), this.getFontFlags()), capsFlag);
            }
            catch (RuntimeException ex)
            {
                com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.ignore(ex);
                cachedFont = this.fontFactory.loadFont("Arial",
                        this.charset, this.fontStyleCode, pixels, this.getFontFlags(), capsFlag);
            }
        }
        return cachedFont;
    }

    final boolean hasFont(String fontName)
    {
        return this.fontFactory.findFont(fontName) != null;
    }

    /**
     * Returns 1.2 times the font size, scaled by fontSize / 72; for example, fontState size 12 and
     * fontSize 72 give 14.4. Escapement is not applied here, unlike in toPixels.
     */
    final float getLineHeight()
    {
        return this.getFontSize() * 1.2f * this.fontSize / 72f;
    }

    final float getFontHeight()
    {
        return this.toPixels(this.fontSize);
    }

    /**
     * Any nonzero escapement shrinks the result to 66%. For example, size 12 and value 72 give 12
     * * 72 / 96 = 9, or 5.94 with escapement.
     */
    final float toPixels(float value)
    {
        float multiplier = this.getEscapement() == 0 ? 1.0f : 0.66f;
        return multiplier * this.getFontSize() * value / 96f;
    }

    /**
     * Tries the portion's font family first, then Arial; if both throw, it falls back to half the
     * loaded font program's height. Otherwise it scales the line height by cell ascent over em
     * height for the current style flags and halves the result. For example, line height 14.4 with
     * ascent 1854 and em height 2048 gives about 6.52.
     */
    final float getAscent()
    {
        com.belvovio.signature.internal.drawing8.FontFamily family;

        try
        {
            family = new com.belvovio.signature.internal.drawing8.FontFamily(this.getFontName());
        }
        catch (RuntimeException ex)
        {
            com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.ignore(ex);
            try
            {
                family = new com.belvovio.signature.internal.drawing8.FontFamily("Arial");
            }
            catch (RuntimeException ex1)
            {
                com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper.ignore(ex1);
                return this.getFont().getFontProgram().getHeight() / 2f;
            }
        }

        int fontFlags = this.getFontFlags();
        float cellAscent = family.getCellAscent(fontFlags);
        float res = this.getLineHeight() * cellAscent / family.getEmHeight(fontFlags);
        family.dispose();
        return res / 2f;
    }

    /**
     * Both getFont and getAscent use these bits; for example, bold plus italic gives 3.
     */
    final int getFontFlags()
    {
        int fontFlags = 0;
        if (isBold())
        {
            fontFlags |= 1; // bold
        }
        if (isItalic())
        {
            fontFlags |= 2; // italic
        }

        if (this.isUnderlined())
        {
            fontFlags |= 4; // underline
        }
        return fontFlags;
    }

    /**
     * The shape-level outer shadow; getShadowColor prefers it over textOuterShadow.
     */
    IOuterShadowEffectiveData outerShadow;

    IOuterShadowEffectiveData textOuterShadow;

    final boolean hasReflection()
    {
        return this.reflectionEffect != null;
    }

    final boolean hasGlow()
    {
        return this.glowEffect != null ||
                this.textGlow != null;
    }

    final boolean hasInnerShadow()
    {
        return this.innerShadow != null;
    }

    /**
     * Checks only the text-level outer shadow, while hasShadowEffect also counts the shape-level
     * one.
     */
    final boolean hasOuterShadow()
    {
        return this.textOuterShadow != null;
    }

    IInnerShadowEffectiveData innerShadow;

    /**
     * Starts from a field-for-field super.clone, then gives the copy its own line format, fill,
     * font state, feature flags and run properties, so edits to the copy do not reach this style.
     * cachedFont, portion, textFormat, the effects, slide and colorModel remain shared references.
     */
    protected Object cloneState()
    {
        try
        {
            PortionStyle result = (PortionStyle) super.clone();

            if (this.lineFormat != null)
            {
                result.lineFormat = this.lineFormat.deepCopy();
            }

            if (this.fillFormat != null)
            {
                result.fillFormat = this.fillFormat.copy();
            }

            if (this.fontState != null)
            {
                result.fontState = this.fontState.copy();
            }

            if (this.cachedFont != null)
            {
                result.cachedFont = this.cachedFont;
            }

            result.previousFontName = this.previousFontName == null ? null : new String(this.previousFontName);

            if (this.enabledFeatures != null)
            {
                result.enabledFeatures = this.enabledFeatures.copy();
            }

            if (this.disabledFeatures != null)
            {
                result.disabledFeatures = this.disabledFeatures.copy();
            }

            if (this.runProperties != null)
            {
                result.runProperties = this.runProperties.duplicate();
            }
            return result;
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public Object cloneT()
    {
        return this.copy();
    }
}
