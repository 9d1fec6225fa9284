/*
 * Holds the resolved text style for one run of text being rendered: font arguments, size, caps,
 * escapement, fill and line formats, shadow, glow and reflection effects, and layout data such as
 * wrap mode, anchor and tab stops. The paragraph-format constructor copies these values out of the
 * paragraph's format. Font metrics come from the shared font cache, and the font handed back by
 * getFont is cached until the name or height changes. Copies made through cloneT, cloneTextParam
 * or withHeight get their own fill, line, font-argument, flag and frame objects, while the effect
 * objects are still shared.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.internal.common.NumberConvert;
import com.belvovio.signature.internal.c.a.s.internal.common.ValueStruct;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.s.internal.drawing.FontFamilyInfo;
import com.belvovio.signature.internal.c.a.s.internal.logging.ErrorLog;
import com.belvovio.signature.internal.c.a.s.ms.System.Floats;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Strings;

final class TextParam implements IGenericCloneable, Cloneable {
    /**
     * Replaced with the empty color by the presentation constructor; neither constructor changes
     * it after that.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue fontContext = new com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue();
    final String defaultFontName;
    public Portion portion;
    public PortionFormatData paragraphFormat;
    boolean hasGeometry;
    ShapeFrame geometryFrame;
    IReflectionEffectiveData reflectionEffect;
    IGlowEffectiveData glowEffect;
    IOuterShadowEffectiveData outerShadowEffect;
    IOuterShadowEffectiveData textOuterShadow;
    IGlowEffectiveData shapeGlow;
    IInnerShadowEffectiveData innerShadowEffect;
    IBaseSlide slide;
    /**
     * Always owned by this instance, since both constructors copy the caller's arguments into it
     * rather than keeping the caller's object.
     */
    private FontArgs fontArgs = new FontArgs();
    private boolean hasShadow;
    private byte capType = 0;
    /**
     * Lazily filled by getFont and cleared whenever the font name or height changes, so the next
     * getFont call resolves a fresh font.
     */
    private RenderFont cachedFont = null;
    private short escapement;
    /**
     * Stays NaN until setTextHeight is called; this class never reads it.
     */
    private float textHeight = Float.NaN;
    private float spacing = 0;
    /**
     * Overwritten by both constructors: the presentation constructor takes the caller's size and
     * the paragraph constructor sets 72.
     */
    private float fontSize = 576;
    private TextLineFormat lineFormat;
    private TextFillFormat fillFormat;
    private byte strikethroughType = 0;
    private byte verticalAnchor;
    /**
     * Holds the font name to return to after renameTemporarily; the paragraph constructor starts
     * it at the initial name.
     */
    private String savedName;
    private Nullable<Boolean> boldChanged = new Nullable<>();
    private Nullable<Boolean> italicChanged = new Nullable<>();
    private byte wrapMode;
    private int languageId;
    private byte[] textData;
    private final FontCache fontService;
    private boolean wrapped;
    private float[] tabStops;
    private ShapeFrame shapeFrame;

    /**
     * Builds a text style with no portion, paragraph or shape context. Fill starts as a copy of
     * the default color, and there are no effects or line format.
     */
    public TextParam(Presentation presentation, float fontSize, FontArgs fontArgs) {
        fontArgs.CloneTo(this.fontArgs);
        this.hasShadow = false;
        this.escapement = 0;
        this.fillFormat = new TextFillFormat(com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue.getDefaultColor().copy());
        this.fontService = presentation.getFontCache();
        this.defaultFontName = presentation.getFontSettings().getDefaultRegularFont();
        this.fontSize = fontSize;
        com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue.getEmpty().copyTo(fontContext);
    }

    /**
     * Requires slide to be non-null. When paragraphFormat is non-null, shapeFrame must be non-null
     * too, because it is cloned for the fill and line contexts.
     */
    public TextParam(Portion portion, PortionFormatData paragraphFormat, FontArgs fontArgs, byte verticalAnchor, byte languageId,
                     byte[] textData, String defaultFontName, ShapeFrame shapeFrame, BaseSlide slide, RenderingContext context, byte wrapMode) {
        fontArgs.CloneTo(this.fontArgs);
        this.hasShadow = false;
        this.escapement = 0;
        this.fillFormat = new TextFillFormat(com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue.getDefaultColor().copy());
        this.portion = portion;
        this.fontService = slide.getParentPresentation().getFontCache();
        this.fontSize = 72;
        this.savedName = fontArgs.Name;
        this.defaultFontName = defaultFontName;
        this.verticalAnchor = verticalAnchor;
        // Widens the signed byte to its unsigned value, so a byte of -1 is stored as 255.
        this.languageId = languageId & 0xFF;
        this.textData = textData;
        this.wrapMode = wrapMode;
        this.shapeFrame = shapeFrame;
        this.paragraphFormat = paragraphFormat;
        if (paragraphFormat != null) {
            this.spacing = paragraphFormat.getSpacing();
            this.capType = paragraphFormat.getTextCapType();
            // The 0.001 nudge pushes the value away from zero before rounding, so a halfway value
            // such as 2.5 becomes 2.501 and -2.5 becomes -2.501. Each then rounds away from zero
            // before the short conversion.
            this.escapement = NumberConvert.toShort(
                    MathUtil.round((paragraphFormat.getEscapement() + (paragraphFormat.getEscapement() >= 0 ? 0.001f : -0.001f))),
                    14);
            this.fillFormat = new TextFillFormat(
                    new ShapeContext(shapeFrame.cloneT(), null, null, slide, context),
                    paragraphFormat.getFillFormat(),
                    (byte) 1);
            this.lineFormat = new TextLineFormat(
                    new ShapeContext(shapeFrame.cloneT(), null, null, slide, context),
                    paragraphFormat.getLineFormat());
            // Zero and negative types keep the default of 0.
            if (paragraphFormat.getStrikethroughType() > 0) {
                this.strikethroughType = paragraphFormat.getStrikethroughType();
            }
            this.outerShadowEffect = paragraphFormat.getEffectFormat().getOuterShadowEffect();
            this.textOuterShadow = paragraphFormat.styleEffectFormat.getOuterShadowEffect();
            this.reflectionEffect = paragraphFormat.getEffectFormat().getReflectionEffect();
            this.glowEffect = paragraphFormat.getEffectFormat().getGlowEffect();
            this.shapeGlow = paragraphFormat.styleEffectFormat.getGlowEffect();
            this.innerShadowEffect = paragraphFormat.getEffectFormat().getInnerShadowEffect();
            if ((this.outerShadowEffect != null) || (this.textOuterShadow != null)) {
                this.hasShadow = (this.outerShadowEffect != null) || (this.textOuterShadow != null);
                this.hasShadow = true;
            }
            // Style effects override only the reflection taken from the direct effect format
            // above. This branch assumes findParent puts a GeometryShape ancestor of the portion
            // into result, and its raw frame is used as the geometry frame.
            if (paragraphFormat.useStyleEffects) {
                this.reflectionEffect = paragraphFormat.styleEffectFormat.getReflectionEffect();
                final GeometryShape[] result = new GeometryShape[]{null};
                ParentFinder.findParent(GeometryShape.class, portion, result);
                this.geometryFrame = result[0].getRawFrame();
                this.hasGeometry = true;
            }
        }
        this.slide = slide;
    }

    public final byte getWrapMode() {
        return wrapMode;
    }

    public final short getEscapement() {
        return escapement;
    }

    public final TextFillFormat getFillFormat() {
        return (TextFillFormat) fillFormat;
    }

    public final void setFillFormat(TextFillFormat value) {
        fillFormat = (TextFillFormat) value;
    }

    public final TextLineFormat getLineFormat() {
        return (TextLineFormat) lineFormat;
    }

    public final com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue getFillContext() {
        return fillFormat.getColor();
    }

    public final void setFillContext(com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue value) {
        fillFormat = new TextFillFormat(value.copy());
    }

    /**
     * The direct outer shadow wins over the style's outer shadow. With neither present, a fresh
     * copy of the default color is returned, so callers can modify it freely.
     */
    public final com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue getShadowContext() {
        if (outerShadowEffect != null) {
            return ((OuterShadowEffectiveData) outerShadowEffect).getPresentationVersion();
        } else if (textOuterShadow != null) {
            return ((OuterShadowEffectiveData) textOuterShadow).getPresentationVersion();
        } else {
            return com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue.getDefaultColor().copy();
        }
    }

    public final com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue getTextFillContext() {
        return getFillContext();
    }

    public final boolean isBold() {
        return fontArgs.Bold;
    }

    public final boolean isItalic() {
        return fontArgs.Italic;
    }

    public final boolean isShadowed() {
        return hasShadow;
    }

    final boolean isWrapped() {
        return wrapped;
    }

    final void setWrapped(boolean value) {
        wrapped = value;
    }

    public final boolean isUnderline() {
        return fontArgs.Underline;
    }

    public final byte getCapType() {
        return capType;
    }

    /**
     * Asserts that -1 was never stored, since the setter accepts any byte.
     */
    public final byte getStrikethroughType() {
        Debug.assertTrue(strikethroughType != (byte) -1);
        return strikethroughType;
    }

    public final void setStrikethroughType(byte value) {
        strikethroughType = value;
    }

    public final short getRoundedHeight() {
        return NumberConvert.toShort(fontArgs.Height, 13);
    }

    public final float getHeight() {
        return fontArgs.Height;
    }

    @Override
    public Object cloneT() {
        return (TextParam) cloneTextParam();
    }

    public final float getSpacing() {
        return spacing;
    }

    public final String getFontName() {
        return fontArgs.Name;
    }

    public final void setFontName(String value) {
        // Clears the cached font only on a real name change, so setting the same name again keeps
        // the resolved font.
        if (!Strings.areEqual(fontArgs.Name, value)) cachedFont = null;
        fontArgs.Name = value;
    }

    public final byte getAnchor() {
        return verticalAnchor;
    }

    public final int getLanguageId() {
        return languageId;
    }

    public final byte[] getTextData() {
        return textData;
    }

    public final float[] getTabStops() {
        return tabStops;
    }

    public final void setTabStops(float[] value) {
        tabStops = value;
    }

    public final Nullable<Boolean> getBoldChanged() {
        return boldChanged;
    }

    public final void copyBoldFlagTo(Nullable<Boolean> targetFlag) {
        targetFlag.copyFrom(this.boldChanged);
    }

    public final Nullable<Boolean> getItalicChanged() {
        return italicChanged;
    }

    public final void copyItalicFlagTo(Nullable<Boolean> targetFlag) {
        targetFlag.copyFrom(this.italicChanged);
    }

    public final TextParam cloneTextParam() {
        return (TextParam) copyState();
    }

    /**
     * A new height makes a deep copy and clears its cached font, because the pixel size passed to
     * the font cache depends on the height. When the height is equal, a plain clone is returned,
     * which keeps the cached font.
     */
    public final TextParam withHeight(float newHeight) {
        if (fontArgs.Height != newHeight) {
            TextParam myClone = (TextParam) copyState();
            myClone.fontArgs.Height = newHeight;
            myClone.cachedFont = null;
            return myClone;
        } else {
            return cloneTextParam();
        }
    }

    final float getTextHeight() {
        return textHeight;
    }

    final void setTextHeight(float value) {
        textHeight = value;
    }

    final String getSavedName() {
        return savedName;
    }

    /**
     * Is false before any rename, since savedName starts as the name the constructor was given or
     * as null. It becomes true between renameTemporarily and restoreName when the two names
     * differ.
     */
    final boolean isNameChanged() {
        return (savedName != null) && !Strings.areEqual(savedName, fontArgs.Name);
    }

    /**
     * Must come before restoreName. A second rename without a restore overwrites the saved name
     * with the temporary one.
     */
    final void renameTemporarily(String name) {
        savedName = fontArgs.Name;
        setFontName(name);
    }

    final void restoreName() {
        setFontName(savedName);
    }

    /**
     * Converts fontSize to pixels and treats cap type 1 as small caps. If the cache throws for the
     * requested name, the error is logged and the lookup is retried with a fixed family name and
     * the raw style flags, skipping style resolution.
     */
    final RenderFont getFont() {
        if (this.cachedFont == null) {
            float size = toPixels(fontSize);
            boolean isSmallcaps = (capType == 1);
            try {
                this.cachedFont = (RenderFont) fontService.getFont(
                        getFontName(),
                        verticalAnchor,
                        languageId,
                        size,
                        FontStyles.resolveStyle(getFontName(), getFontStyleFlags()),
                        isSmallcaps);
            } catch (RuntimeException exc) {
                ErrorLog.log(exc);
                this.cachedFont = (RenderFont) fontService.getFont("Arial",
                        verticalAnchor,
                        languageId,
                        size,
                        getFontStyleFlags(),
                        isSmallcaps);
            }
        }
        return this.cachedFont;
    }

    final boolean hasFontFamily(String name) {
        return fontService.findFamily(name) != null;
    }

    final float getLineHeight() {
        // Scales the height by 1.2 and by fontSize relative to 72. For example, height 10 with
        // fontSize 72 gives 10 * 1.2 * 72 / 72 = 12.
        return (this.getHeight() * 1.2f * this.fontSize) / 72;
    }

    final float getFontPixelSize() {
        return toPixels(fontSize);
    }

    /**
     * Shrinks to 66% when the text is raised or lowered. For example, escapement 0, height 1 and
     * 72 points gives 72 / 96 = 0.75, and a non-zero escapement gives 0.495.
     */
    final float toPixels(float points) {
        return ((getEscapement() == 0) ? 1 : 0.66f) * getHeight() * points / 96;
    }

    /**
     * The baseline is half of the line height scaled by ascent over em height for the current
     * style bits. If both family lookups fail, it falls back to half the cached font's line
     * spacing.
     */
    final float getBaseline() {
        // Falls back to Arial metrics, then to the metrics of the cached font.
        FontFamilyInfo mi;
        try {
            mi = new FontFamilyInfo(this.getFontName());
        } catch (RuntimeException exc) {
            ErrorLog.log(exc);
            try {
                mi = new FontFamilyInfo("Arial");
            } catch (RuntimeException exc2) {
                ErrorLog.log(exc2);
                return (float) this.getFont().getMetrics().getLineSpacing() / 2;
            }
        }

        int fs = this.getFontStyleFlags();
        float baseline = this.getLineHeight() * mi.getAscent(fs) / mi.getEmHeight(fs);
        mi.dispose();
        return baseline / 2;
    }

    /**
     * Packs bold, italic and underline into bits 1, 2 and 4. For example, bold plus italic gives
     * 3.
     */
    final int getFontStyleFlags() {
        int fs = 0;
        if (isBold()) fs |= 1;
        if (isItalic()) fs |= 2;
        if (isUnderline()) fs |= 4;
        return fs;
    }

    final boolean hasReflection() {
        return reflectionEffect != null;
    }

    final boolean hasGlow() {
        return this.glowEffect != null || this.shapeGlow != null;
    }

    final boolean hasInnerShadow() {
        return this.innerShadowEffect != null;
    }

    final ShapeFrame getShapeFrame() {
        return shapeFrame;
    }

    final boolean hasOuterShadow() {
        return this.textOuterShadow != null;
    }

    /**
     * super.clone makes a shallow copy. The format, font-argument, flag and frame objects are then
     * replaced with copies so the clone can be edited on its own. The cached font, effects,
     * portion, paragraph format, text data and tab-stop array stay shared with the original.
     */
    protected Object copyState() {
        try {
            TextParam myClone = (TextParam) super.clone();
            if (lineFormat != null) myClone.lineFormat = (TextLineFormat) lineFormat.cloneLine();
            if (fillFormat != null) myClone.fillFormat = (TextFillFormat) fillFormat.cloneFill();
            if (fontArgs != null) myClone.fontArgs = (FontArgs) fontArgs.Clone();
            if (cachedFont != null) myClone.cachedFont = (RenderFont) cachedFont;
            if (savedName != null) myClone.savedName = new String(savedName);
            if (boldChanged != null) myClone.boldChanged = (Nullable<Boolean>) boldChanged.cloneValue();
            if (italicChanged != null) myClone.italicChanged = (Nullable<Boolean>) italicChanged.cloneValue();
            if (shapeFrame != null)
                myClone.shapeFrame = new ShapeFrame(shapeFrame.getX(), shapeFrame.getY(), shapeFrame.getWidth(), shapeFrame.getHeight(), shapeFrame.getFlipH(), shapeFrame.getFlipV(), shapeFrame.getRotation());

            return myClone;
        } catch (CloneNotSupportedException e) {
            throw (new IllegalStateException(e));
        }
    }

    /**
     * Mutable value type for the font request. CloneTo copies all five fields, and equality
     * compares all five.
     */
    public static class FontArgs extends ValueStruct<FontArgs> {
        public String Name;
        public float Height;
        public boolean Bold;
        public boolean Italic;
        public boolean Underline;

        public final void set(PortionFormatData format, String fontName) {
            if (format != null) {
                // Height is taken from the format only while it is still NaN, so a height that is
                // already set is kept. Bold and italic are always overwritten when a format is
                // given.
                if (Floats.isNaN(Height)) Height = format.getFontHeight();

                Bold = format.getFontBold();
                Italic = format.getFontItalic();
            }

            // With no explicit font name and a specific family name, matched case-insensitively,
            // bold is forced off.
            if ((fontName == null) && "arial black".equals(Strings.toLower(this.Name))) {
                Bold = false;
            }
        }

        @Override
        public void CloneTo(FontArgs target) {
            target.Name = this.Name;
            target.Height = this.Height;
            target.Bold = this.Bold;
            target.Italic = this.Italic;
            target.Underline = this.Underline;
        }

        @Override
        public FontArgs Clone() {
            FontArgs clone = new FontArgs();
            this.CloneTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return (FontArgs) this.Clone();
        }

        private boolean isEqualTo(FontArgs other) {
            // Names are compared by value and heights with ==, so two NaN heights never compare
            // equal.
            boolean result = ObjectUtil.areEqual(other.Name, this.Name) && (other.Height == this.Height) && (other.Bold == this.Bold) && (other.Italic == this.Italic) && (other.Underline == this.Underline);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtil.referenceEquals(null, obj)) {
                return false;
            }
            if (ObjectUtil.referenceEquals(this, obj)) {
                return true;
            }
            if (!(obj instanceof FontArgs)) {
                return false;
            }
            return isEqualTo((FontArgs) ((obj instanceof FontArgs) ? obj : null));
        }

        /**
         * value1 must be non-null because the call is dispatched on it. A null value2 returns
         * false.
         */
        public static boolean equals(FontArgs value1, FontArgs value2) {
            return value1.equals(value2);
        }
    }
}
