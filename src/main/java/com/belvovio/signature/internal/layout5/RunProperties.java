/*
 * Holds the character formatting of a text run and turns it into font objects for measuring and
 * output. Setters go through ensureMutable before storing, and many boolean attributes share the
 * single flags bit field. equals and hashContent cover the same attributes, so intern can use the
 * owner's cache6 to swap a run for an equal one already stored there. Font objects are built
 * lazily and cached: getFontInstance and getFallbackFontInstance go through the FontResolver,
 * getFont goes through createFont, and the owner's PrinterMetrics, created on first use, can
 * replace the resulting metrics.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

/**
 * Formatting value built on HashedValue and compared by value through equals and the hash fed in
 * hashContent.
 */
final class RunProperties extends HashedValue {
    /**
     * Static defaults are read from AttrSet once, when the class initializes. The static
     * initializers and the static block all finish before any instance exists, so instance fields
     * may refer to statics declared further down.
     */
    private static String defaultName = AttrSet.getDefaultName();
    private static final String defaultFontName = null;
    private static int defaultSize = ObjectUtil.convert(((Integer) AttrSet.get(190)));
    private static int defaultLineHeight = ObjectUtil.convert(((Integer) AttrSet.get(350)));
    /**
     * name is the font name handed to the FontResolver for the primary font instance, while
     * fontName is tried first only for the fallback instance.
     */
    private String name = RunProperties.defaultName;
    private String altName = "";
    private String fontName = RunProperties.defaultFontName;
    /**
     * size and scaledSize hold the font size times 1000, so 12000 becomes 12.0f when a font is
     * created; getEffectiveSize decides which of the two applies.
     */
    private int size = RunProperties.defaultSize;
    private int scaledSize = RunProperties.defaultLineHeight;
    private int kerning = RunProperties.defaultKerning;
    private static int defaultKerning = ((Integer) AttrSet.get(220));
    /**
     * In both style sets bit 0x1 is read as bold and 0x2 as italic; getStyleFlags picks
     * altStyleFlags under the same condition that selects scaledSize.
     */
    private int styleFlags = 0;
    private int altStyleFlags = 0;
    private Color2 fillColor = RunProperties.defaultFillColor;
    private static Color2 defaultFillColor = ((Color2) AttrSet.get(160));
    private Color2 strokeColor = Color2.DEFAULT;
    private int capsMode = 0;
    private int scriptPosition = 0;
    private int emphasis = 0;
    private int strike = 0;
    /**
     * Boolean attributes packed as bits: 0x1 hidden, 0x2 keep-next, 0x4/0x8/0x10/0x20/0x200
     * revision kinds, 0x40 alt metrics, 0x80 scaled, 0x100 right-to-left, 0x400 compressed, 0x800
     * expanded, 0x1000 snap to grid, 0x2000 flowing, 0x4000 bidi, 0x8000 auto-fit, 0x10000
     * stretched, 0x20000 legacy layout.
     */
    private int flags = computeDefaultFlags();
    private static boolean defaultHidden = AttrSet.get(268) == AttrResolver.FLAG_ON;
    private int position = RunProperties.defaultPosition;
    /**
     * The AttrSet value is negated, so a positive stored default gives a negative starting
     * position.
     */
    private static int defaultPosition = -ObjectUtil.convert(((Integer) AttrSet.get(200)));
    private int underline = RunProperties.defaultUnderline;
    private static int defaultUnderline = (Integer) AttrSet.get(140);
    private Color2 textColor = RunProperties.defaultTextColor;
    private static Color2 defaultTextColor = (Color2) AttrSet.get(450);
    private Color2 backgroundColor = RunProperties.defaultBackgroundColor;
    private static Color2 defaultBackgroundColor = (Color2) AttrSet.get(20);
    private int scaling = RunProperties.defaultScalePercent;
    private static int defaultScalePercent = (Integer) AttrSet.get(290);
    /**
     * Kept at 50 times the AttrSet unit; createFont divides by 50 again, so a default of 2 is
     * stored as 100 and written back as 2.
     */
    private int characterSpacing = RunProperties.defaultCharacterSpacing;
    private static int defaultCharacterSpacing;
    private static boolean defaultSnapToGrid;
    private int lineSpacing = RunProperties.defaultLineSpacing;
    private static int defaultLineSpacing;
    private ShadingState shading = RunProperties.defaultShading;
    private static ShadingState defaultShading = new ShadingState(null, true);
    private BorderSource border = RunProperties.defaultBorder;
    private static BorderSource defaultBorder = BorderSource.defaultBorder;
    /**
     * Both instances are created on the first request and then reused; setFontName is the only
     * setter that clears one of them.
     */
    private FontMetrics2 fontInstance;
    private FontMetrics2 fallbackFontInstance;
    private int localeIdFarEast;
    private int localeId;
    private int indent = 0;
    private int leftIndent = 0;
    private int rightIndent = 0;
    /**
     * One slot per detail level of createFont (0, 1 and 2), filled by getFont on first use.
     */
    private Font[] fontCache = new Font[3];
    private IndexPair highlight = RunProperties.defaultHighlight;
    private static IndexPair defaultHighlight;
    private ShapeStyle2 language;
    /**
     * Factory for FontMetrics2 objects; copyOf hands the same instance to the copy.
     */
    private FontResolver textMeasurer;

    /**
     * The owner goes to HashedValue and also hosts the intern cache and the shared PrinterMetrics
     * used below.
     */
    RunProperties(final ObjectMappingTables owner, final FontResolver textMeasurer) {
        super(owner);
        this.textMeasurer = textMeasurer;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // The cast below is only reached once the base-class hashEquals check has passed.
        if (!super.hashEquals(o)) {
            return false;
        }
        final RunProperties runProperties = (RunProperties) o;
        // Sizes and style sets are compared through getEffectiveSize and getStyleFlags, so runs
        // that differ only in the set not currently selected compare equal. Border, shading and
        // language are compared through their getters, which substitute defaults for null.
        return StringUtil.equals(this.name, runProperties.name, StringComparison.ORDINAL) && StringUtil.equals(this.altName, runProperties.altName, StringComparison.ORDINAL) && StringUtil.equals(this.fontName, runProperties.fontName, StringComparison.ORDINAL) && Color2.areEqual(this.fillColor, runProperties.fillColor) && Color2.areEqual(this.strokeColor, runProperties.strokeColor) && this.capsMode == runProperties.capsMode && this.scriptPosition == runProperties.scriptPosition && this.emphasis == runProperties.emphasis && this.strike == runProperties.strike && this.flags == runProperties.flags && this.position == runProperties.position && this.underline == runProperties.underline && Color2.areEqual(this.textColor, runProperties.textColor) && Color2.areEqual(this.backgroundColor, runProperties.backgroundColor) && this.scaling == runProperties.scaling && this.characterSpacing == runProperties.characterSpacing && this.lineSpacing == runProperties.lineSpacing && this.getBorder().equals(runProperties.getBorder()) && ObjectUtil.equals(this.getShading(), runProperties.getShading()) && this.getEffectiveSize() == runProperties.getEffectiveSize() && this.kerning == runProperties.kerning && this.getStyleFlags() == runProperties.getStyleFlags() && this.localeIdFarEast == runProperties.localeIdFarEast && this.localeId == runProperties.localeId && this.indent == runProperties.indent && this.leftIndent == runProperties.leftIndent && this.rightIndent == runProperties.rightIndent && ObjectUtil.equals(this.getLanguage(), runProperties.getLanguage()) && IndexPair.areEqual(this.highlight, runProperties.highlight);
    }

    @Override
    protected final void hashContent() {
        // Feeds the same attributes that equals compares, including effective size, selected style
        // set and the null-substituted border, shading and language, so equal runs produce equal
        // hashes.
        super.hashObject(this.name);
        super.hashObject(this.altName);
        super.hashObject(this.fontName);
        super.hashHashable(this.fillColor);
        super.hashHashable(this.strokeColor);
        super.hashInt(this.capsMode);
        super.hashInt(this.scriptPosition);
        super.hashInt(this.emphasis);
        super.hashInt(this.strike);
        super.hashInt(this.position);
        super.hashInt(this.underline);
        super.hashHashable(this.textColor);
        super.hashHashable(this.backgroundColor);
        super.hashInt(this.scaling);
        super.hashInt(this.characterSpacing);
        super.hashInt(this.lineSpacing);
        super.hashInt(this.getBorder().hashCode());
        super.hashInt(this.getShading().hashCode());
        super.hashInt(this.localeIdFarEast);
        super.hashInt(this.localeId);
        super.hashInt(this.kerning);
        super.hashInt(this.indent);
        super.hashInt(this.leftIndent);
        super.hashInt(this.rightIndent);
        super.hashInt(this.flags);
        super.hashInt(this.getEffectiveSize());
        super.hashInt(this.getStyleFlags());
        super.hashObject(this.getLanguage());
        super.hashInt(this.highlight.hashCode());
    }

    final String getName() {
        return this.name;
    }

    /**
     * Names are normalized by CharacterUtil before storing, so equals compares the normalized
     * forms ordinally.
     */
    final void setName(final String s) {
        this.ensureMutable();
        this.name = CharacterUtil.normalize(s);
    }

    final String getAltName() {
        return this.altName;
    }

    final void setAltName(final String s) {
        this.ensureMutable();
        this.altName = CharacterUtil.normalize(s);
    }

    final String getFontName() {
        return this.fontName;
    }

    /**
     * Clearing the cached fallback makes getFallbackFontInstance rebuild it from the new name on
     * its next call.
     */
    final void setFontName(final String s) {
        this.ensureMutable();
        this.fontName = CharacterUtil.normalize(s);
        this.fallbackFontInstance = null;
    }

    final int getSize() {
        return this.size;
    }

    final void setSize(final int size) {
        this.ensureMutable();
        this.size = size;
    }

    final int getScaledSize() {
        return this.scaledSize;
    }

    final void setScaledSize(final int scaledSize) {
        this.ensureMutable();
        this.scaledSize = scaledSize;
    }

    final int getEffectiveSize() {
        // Alt metrics (0x40) or scaled (0x80) selects scaledSize. Example: size 12000, scaledSize
        // 10000 and the scaled bit set give 10000; with neither bit set the result is 12000.
        return (this.isAltMetrics() || this.isScaled()) ? this.scaledSize : this.size;
    }

    final int getKerning() {
        return this.kerning;
    }

    final void setKerning(final int kerning) {
        this.ensureMutable();
        this.kerning = kerning;
    }

    final boolean hasKerning() {
        // True only for nonzero kerning no larger than the effective size: kerning 10000 against
        // an effective size of 12000 gives true, against 8000 gives false.
        return this.kerning != 0 && this.kerning <= this.getEffectiveSize();
    }

    final void setStyleFlags(final int styleFlags) {
        this.ensureMutable();
        this.styleFlags = styleFlags;
    }

    final void setAltStyleFlags(final int altStyleFlags) {
        this.ensureMutable();
        this.altStyleFlags = altStyleFlags;
    }

    final int getStyleFlags() {
        return (this.isAltMetrics() || this.isScaled()) ? this.altStyleFlags : this.styleFlags;
    }

    final Color2 getFillColor() {
        return this.fillColor;
    }

    final void setFillColor(final Color2 fillColor) {
        this.ensureMutable();
        // Stores a copy, so later changes to the caller's Color2 do not reach this run.
        this.fillColor = fillColor.copy();
    }

    final Color2 getStrokeColor() {
        return this.strokeColor;
    }

    final void setStrokeColor(final Color2 strokeColor) {
        this.ensureMutable();
        // Builds a new Color2 from 255 and the given color instead of keeping the argument.
        this.strokeColor = new Color2(255, strokeColor);
    }

    final int getCapsMode() {
        return this.capsMode;
    }

    final void setCapsMode(final int capsMode) {
        this.ensureMutable();
        this.capsMode = capsMode;
    }

    final boolean hasCaps() {
        // Only caps modes 1 and 2 count here; createFont maps 1 to all caps and 2 to small caps,
        // while getFontInstance passes true for its caps argument on modes 2 and 3.
        return this.capsMode == 2 || this.capsMode == 1;
    }

    final int getScriptPosition() {
        return this.scriptPosition;
    }

    final void setScriptPosition(final int scriptPosition) {
        this.ensureMutable();
        this.scriptPosition = scriptPosition;
    }

    final int getEmphasis() {
        return this.emphasis;
    }

    final void setEmphasis(final int emphasis) {
        this.ensureMutable();
        this.emphasis = emphasis;
    }

    final int getStrike() {
        return this.strike;
    }

    final void setStrike(final int strike) {
        this.ensureMutable();
        this.strike = strike;
    }

    final boolean isHidden() {
        return (this.flags & 0x1) != 0x0;
    }

    /**
     * Despite its name this is the setter for the hidden bit 0x1.
     */
    final void isHidden(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 1);
    }

    final boolean isKeepNext() {
        return (this.flags & 0x2) != 0x0;
    }

    final void setKeepNext(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 2);
    }

    final boolean isDeleteRevision() {
        return (this.flags & 0x4) != 0x0;
    }

    final void setDeleteRevision(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 4);
    }

    final boolean isInsertRevision() {
        return (this.flags & 0x8) != 0x0;
    }

    final void setInsertRevision(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 8);
    }

    private boolean isFormatRevision() {
        return (this.flags & 0x200) != 0x0;
    }

    final void setFormatRevision(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 512);
    }

    final boolean isMoveFromRevision() {
        return (this.flags & 0x10) != 0x0;
    }

    final void setMoveFromRevision(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 16);
    }

    final boolean isMoveToRevision() {
        return (this.flags & 0x20) != 0x0;
    }

    final void setMoveToRevision(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 32);
    }

    /**
     * Checks all five revision bits, including the format-revision bit 0x200 that has only a
     * private getter.
     */
    final boolean hasRevision() {
        return this.isDeleteRevision() || this.isInsertRevision() || this.isFormatRevision() || this.isMoveFromRevision() || this.isMoveToRevision();
    }

    final boolean isAltMetrics() {
        return (this.flags & 0x40) != 0x0;
    }

    final void setAltMetrics(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 64);
    }

    final boolean isScaled() {
        return (this.flags & 0x80) != 0x0;
    }

    final void setScaled(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 128);
    }

    private boolean isLegacyLayout() {
        return (this.flags & 0x20000) != 0x0;
    }

    // The argument is ignored; the flag is only ever set.
    final void setLegacyLayout(final boolean b) {
        this.ensureMutable();
        this.setFlag(true, 131072);
    }

    private boolean isRtl() {
        return (this.flags & 0x100) != 0x0;
    }

    final void setRtl(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 256);
    }

    final boolean isCompressed() {
        return (this.flags & 0x400) != 0x0;
    }

    final void setCompressed(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 1024);
    }

    /**
     * Changes flags without calling ensureMutable. Nothing happens unless the first argument is
     * true. getPrinterMetrics is called so the owner's PrinterMetrics exists; when
     * PrinterMetrics.isEnabled, expanded (0x800) is set and auto-fit (0x8000) follows the second
     * argument. adjustForPrinter reads both bits.
     */
    final void applyPrinterFlags(final boolean b, final boolean b2) {
        if (b) {
            this.getPrinterMetrics();
            if (PrinterMetrics.isEnabled()) {
                this.setFlag(true, 2048);
                this.setFlag(b2, 32768);
            }
        }
    }

    final void applyGlyphFlags(final boolean b) {
        // Sets stretched (0x10000) only for runs without the flowing bit and never clears it;
        // stretched is passed to both font factories.
        if (b && !this.isFlowing()) {
            this.setFlag(true, 65536);
        }
    }

    /**
     * Sets the bits of n when b is true and clears them otherwise; each flag setter routes through
     * here.
     */
    private void setFlag(final boolean b, final int n) {
        if (b) {
            this.flags |= n;
        }
        else {
            this.flags &= ~n;
        }
    }

    public final int getLocaleIdFarEast() {
        return this.localeIdFarEast;
    }

    public final void setLocaleIdFarEast(final int localeIdFarEast) {
        this.ensureMutable();
        this.localeIdFarEast = localeIdFarEast;
    }

    public final int getLocaleId() {
        return this.localeId;
    }

    public final void setLocaleId(final int localeId) {
        this.ensureMutable();
        this.localeId = localeId;
    }

    final int getPosition() {
        return this.position;
    }

    final void setPosition(final int position) {
        this.ensureMutable();
        this.position = position;
    }

    final int getUnderline() {
        return this.underline;
    }

    final void setUnderline(final int underline) {
        this.ensureMutable();
        this.underline = underline;
    }

    final Color2 getTextColor() {
        return this.textColor;
    }

    final void setTextColor(final Color2 textColor) {
        this.ensureMutable();
        this.textColor = textColor.copy();
    }

    final Color2 getBackgroundColor() {
        return this.backgroundColor;
    }

    final void setBackgroundColor(final Color2 backgroundColor) {
        this.ensureMutable();
        // Stored as given, unlike the fill and text colors, which are copied.
        this.backgroundColor = backgroundColor;
    }

    final int getScaling() {
        return this.scaling;
    }

    final void setScaling(final int scaling) {
        this.ensureMutable();
        this.scaling = scaling;
    }

    final int getCharacterSpacing() {
        return this.characterSpacing;
    }

    final void setCharacterSpacing(final int characterSpacing) {
        this.ensureMutable();
        this.characterSpacing = characterSpacing;
    }

    final boolean getSnapToGrid() {
        return (this.flags & 0x1000) != 0x0;
    }

    final void setSnapToGrid(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 4096);
    }

    final int getLineSpacing() {
        return this.lineSpacing;
    }

    final void setLineSpacing(final int lineSpacing) {
        this.ensureMutable();
        this.lineSpacing = lineSpacing;
    }

    final ShadingState getShading() {
        // A null shading reads as ShadingState.EMPTY, so equals, hashContent and createFont never
        // see null.
        return (this.shading == null) ? ShadingState.EMPTY : this.shading;
    }

    final void setShading(final ShadingState shading) {
        this.ensureMutable();
        this.shading = shading;
    }

    final BorderSource getBorder() {
        // A null border reads as BorderSource.defaultBorder, which is also the starting value.
        return (this.border == null) ? BorderSource.defaultBorder : this.border;
    }

    final void setBorder(final BorderSource border) {
        this.ensureMutable();
        this.border = border;
    }

    final FontMetrics2 getFontInstance() {
        // Built once from name, effective size divided by 1000, the selected style set and its
        // italic-adjusted form, compression, stretching, caps modes 2 or 3, and script position 1
        // or 2; the result then passes through adjustForPrinter.
        if (this.fontInstance == null) {
            this.fontInstance = this.textMeasurer.createFontStyled(this.name, this.getEffectiveSize() / 1000.0f, this.getStyleFlags(), this.getAdjustedStyleFlags(), this.isCompressed(), this.isStretched(), this.capsMode == 2 || this.capsMode == 3, this.scriptPosition == 1, this.scriptPosition == 2);
            this.adjustForPrinter(this.fontInstance, this.fontInstance.getMetrics());
        }
        return this.fontInstance;
    }

    final boolean isBold() {
        return 0 != (0x1 & this.getStyleFlags());
    }

    final boolean isItalic() {
        return 0 != (0x2 & this.getStyleFlags());
    }

    final FontMetrics2 getFallbackFontInstance() {
        // Built only when a textMeasurer exists; without one this returns null.
        if (this.fallbackFontInstance == null && this.textMeasurer != null) {
            final float n = this.getEffectiveSize() / 1000.0f;
            // fontName is tried first; if it is null, or the factory returns null, the run's name
            // is used instead. Both attempts pass the selected style set twice and false for
            // compression.
            if (this.fontName != null) {
                this.fallbackFontInstance = this.textMeasurer.createFontWithFlags(this.fontName, n, this.getStyleFlags(), this.getStyleFlags(), false, this.isStretched());
            }
            if (this.fallbackFontInstance == null) {
                this.fallbackFontInstance = this.textMeasurer.createFontWithFlags(this.name, n, this.getStyleFlags(), this.getStyleFlags(), false, this.isStretched());
            }
            this.adjustForPrinter(this.fallbackFontInstance, this.fallbackFontInstance.getMetrics());
        }
        return this.fallbackFontInstance;
    }

    final int getBaselineOffset() {
        // Script shift from the raw size plus position. Subscript (2) with size 12000 gives 1800;
        // superscript (1) gives 12000 * -0.303, truncated to -3636; any other value gives 0. The
        // shift is then added to position.
        int n = 0;
        if (2 == this.scriptPosition) {
            n = (int) (this.size * 0.15f);
        }
        else if (1 == this.scriptPosition) {
            n = (int) (this.size * -0.303f);
        }
        return n + this.position;
    }

    final ShapeStyle2 getLanguage() {
        return (this.language == null) ? ShapeStyle2.EMPTY : this.language;
    }

    final void setLanguage(final ShapeStyle2 language) {
        this.ensureMutable();
        this.language = language;
    }

    final boolean matchesFormatting(final RunProperties runProperties) {
        // A null argument gives false. Otherwise both runs need equal languages, equal font
        // metrics and the same font-info key; comparing builds either font instance that does not
        // exist yet.
        return runProperties != null && ObjectUtil.equals(this.getLanguage(), runProperties.getLanguage()) && MathUtils.areEqual(this.getFontInstance().getMetrics(), runProperties.getFontInstance().getMetrics()) && ObjectUtil.equals(this.getFontInstance().getFontInfo().getKey(), runProperties.getFontInstance().getFontInfo().getKey());
    }

    final Font getFont(final byte b) {
        // b indexes the three-slot cache, so only 0, 1 and 2 are valid; the scaling current at the
        // first call is kept in the cached Font.
        Font font = this.fontCache[b];
        if (font == null) {
            font = (this.fontCache[b] = this.createFont(this.scaling, b));
        }
        return font;
    }

    // b selects what is copied: 0 the basic run formatting, 1 adds shading, higher values add the border too.
    final Font createFont(final int scaling, final byte b) {
        // font2 through font5 are aliases of this one Font; every setter below writes to the same
        // object.
        final Font font = new Font(new AttrSet(), null);
        final Font font2 = font;
        final Font font3 = font;
        font2.setName(this.name);
        final Font font4 = font3;
        final int size = this.size;
        final float n = size;
        float n2;
        // Size is converted from thousandths, so 11000 becomes 11.0f; zero is kept as 0.0f.
        if (size == 0) {
            n2 = 0.0f;
        }
        else {
            n2 = n / 1000.0f;
        }
        font4.setSize(n2);
        font3.setColorValue(this.fillColor);
        font3.setBold(this.isBold());
        font3.setItalic(this.isItalic());
        font3.setHidden(this.isHidden());
        font3.setUnderline(this.underline);
        font3.setUnderlineColorValue(this.textColor);
        final Font font5 = font3;
        final int position = this.position;
        final float n3 = position;
        float n4;
        if (position == 0) {
            n4 = 0.0f;
        }
        else {
            n4 = n3 / 1000.0f;
        }
        font5.setPosition(n4);
        // Integer codes map to flags: caps 1 all caps, 2 small caps; script 1 superscript, 2
        // subscript; strike 1 single, 2 double; emphasis 1 emboss, 2 engrave, 4 outline, 8 shadow,
        // 12 outline plus shadow.
        font3.setAllCaps(this.capsMode == 1);
        font3.setSmallCaps(this.capsMode == 2);
        font3.setSuperscript(this.scriptPosition == 1);
        font3.setSubscript(this.scriptPosition == 2);
        font3.setStrikeThrough(this.strike == 1);
        font3.setDoubleStrikeThrough(this.strike == 2);
        font3.setEmboss(this.emphasis == 1);
        font3.setEngrave(this.emphasis == 2);
        font3.setOutline(this.emphasis == 4 || this.emphasis == 12);
        font3.setShadow(this.emphasis == 8 || this.emphasis == 12);
        font3.setScaling(scaling);
        // Undoes the factor of 50 held in characterSpacing; integer division drops the remainder,
        // so 125 is written as 2.
        font3.writeSpacing(this.characterSpacing / 50);
        // Level 0 stops here, with only the basic run formatting.
        if (b == 0) {
            return font3;
        }
        // From level 1 on, the background color is written as the highlight color and the
        // shading's foreground, background and texture are copied.
        font3.setHighlightColorValue(this.backgroundColor);
        font3.getShading().setForeground(this.getShading().getForeground());
        font3.getShading().setBackground(this.getShading().getBackground());
        font3.getShading().setTexture(this.getShading().getTexture());
        if (b == 1) {
            return font3;
        }
        // Level 2 and above also copy width, style, color, spacing, shadow and frame from the
        // border.
        font3.getBorder().setLineWidth(this.getBorder().getWidth());
        font3.getBorder().setLineStyle(this.getBorder().getLineStyle());
        font3.getBorder().setColor(this.getBorder().getColor());
        font3.getBorder().setDistanceFromText(this.getBorder().getSpace());
        font3.getBorder().setShadow(this.getBorder().getShadow());
        font3.getBorder().setFrame(this.getBorder().isFrame());
        return font3;
    }

    final IndexPair getHighlight() {
        return this.highlight;
    }

    final void setHighlight(final IndexPair highlight) {
        this.ensureMutable();
        this.highlight = highlight;
    }

    final boolean isFlowing() {
        return (this.flags & 0x2000) != 0x0;
    }

    final void setFlowing(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 8192);
    }

    final boolean isExpanded() {
        return (this.flags & 0x800) != 0x0;
    }

    private boolean isAutoFit() {
        return (this.flags & 0x8000) != 0x0;
    }

    private boolean isStretched() {
        return (this.flags & 0x10000) != 0x0;
    }

    final boolean isBidi() {
        return (this.flags & 0x4000) != 0x0;
    }

    final void setBidi(final boolean b) {
        this.ensureMutable();
        this.setFlag(b, 16384);
    }

    final int getIndent() {
        return this.indent;
    }

    final void setIndent(final int indent) {
        this.ensureMutable();
        this.indent = indent;
    }

    final int getLeftIndent() {
        return this.leftIndent;
    }

    final void setLeftIndent(final int leftIndent) {
        this.ensureMutable();
        this.leftIndent = leftIndent;
    }

    final int getRightIndent() {
        return this.rightIndent;
    }

    final void setRightIndent(final int rightIndent) {
        this.ensureMutable();
        this.rightIndent = rightIndent;
    }

    static RunProperties copyOf(final RunProperties runProperties) {
        if (runProperties == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: pr");
        }
        // Each value goes through its setter, so names are normalized and fill, text and stroke
        // colors are copied; shading is interned and the border copied instead of being shared
        // with the source.
        final RunProperties runProperties2 = new RunProperties(runProperties.getOwner(), runProperties.textMeasurer);
        runProperties2.setName(runProperties.name);
        runProperties2.setAltName(runProperties.altName);
        runProperties2.setSize(runProperties.size);
        runProperties2.setScaledSize(runProperties.scaledSize);
        runProperties2.setStyleFlags(runProperties.styleFlags);
        runProperties2.setAltStyleFlags(runProperties.altStyleFlags);
        runProperties2.setKerning(runProperties.kerning);
        runProperties2.setFillColor(runProperties.fillColor);
        runProperties2.setStrokeColor(runProperties.strokeColor);
        runProperties2.setCapsMode(runProperties.capsMode);
        runProperties2.setScriptPosition(runProperties.scriptPosition);
        runProperties2.setEmphasis(runProperties.emphasis);
        runProperties2.setStrike(runProperties.strike);
        runProperties2.setPosition(runProperties.position);
        runProperties2.setUnderline(runProperties.underline);
        runProperties2.setTextColor(runProperties.textColor);
        runProperties2.setBackgroundColor(runProperties.backgroundColor);
        runProperties2.setShading(ShadingState.intern(runProperties.getShading()));
        runProperties2.setBorder(BorderSource.copy(runProperties.getBorder()));
        runProperties2.setLocaleIdFarEast(runProperties.localeIdFarEast);
        runProperties2.setLocaleId(runProperties.localeId);
        runProperties2.setScaling(runProperties.scaling);
        runProperties2.setCharacterSpacing(runProperties.characterSpacing);
        // Flags are copied as raw bits, bypassing setFlag. Fields not set above, such as fontName,
        // lineSpacing, the indents, language and highlight, keep their constructor defaults, and
        // the font caches start empty.
        runProperties2.flags = runProperties.flags;
        return runProperties2;
    }

    static RunProperties intern(final RunProperties runProperties) {
        if (runProperties == null) {
            throw new IllegalArgumentException("src");
        }
        // Runs without an owner, or whose hash the base class already reports as computed, are
        // returned unchanged.
        if (runProperties.getOwner() == null || runProperties.hashIsHashed()) {
            return runProperties;
        }
        // Looks up an equal run in the owner's cache6 using equals and the hash. The first run
        // with given formatting is stored as its own key and value and returned; later equal runs
        // get that stored instance. Two separately built runs with identical formatting both
        // resolve to the first one.
        final Object cached = ObjectUtil.getCached(runProperties.getOwner().cache6, runProperties);
        if (cached == null) {
            ObjectUtil.putCached(runProperties.getOwner().cache6, runProperties, runProperties);
            return runProperties;
        }
        return (RunProperties) cached;
    }

    private int getAdjustedStyleFlags() {
        // Drops the italic bit 0x2 under legacy layout, or when alt metrics and right-to-left are
        // both set. The XOR runs only when the bit is present, so it always clears it: selected
        // style 3 becomes 1, while 1 stays 1.
        if ((this.isAltMetrics() && this.isRtl() || this.isLegacyLayout()) && (this.getStyleFlags() & 0x2) != 0x0) {
            return this.getStyleFlags() ^ 0x2;
        }
        return this.getStyleFlags();
    }

    private static int computeDefaultFlags() {
        // Starting flags come from the static defaults read from AttrSet; snap to grid contributes
        // bit 0x1000.
        int n = 0;
        if (RunProperties.defaultHidden) {
            n = 128;
        }
        if (RunProperties.defaultSnapToGrid) {
            n |= 0x1000;
        }
        return n;
    }

    private void adjustForPrinter(final FontMetrics2 fontMetrics2, final float metrics) {
        // Only expanded runs whose font family the owner's PrinterMetrics supports get their
        // metrics replaced; the family, the given metrics, the charset and the auto-fit bit are
        // passed to adjust.
        if (this.isExpanded() && this.getPrinterMetrics().isSupported(fontMetrics2.getFontInfo().getFamily())) {
            fontMetrics2.setMetrics(this.getPrinterMetrics().adjust(fontMetrics2.getFontInfo().getFamily(), metrics, fontMetrics2.getFontInfo().getCharset(), this.isAutoFit()));
        }
    }

    final PrinterMetrics getPrinterMetrics() {
        // One PrinterMetrics per owner, created on first use and shared by every run of that
        // owner.
        if (this.getOwner().printerMetrics == null) {
            this.getOwner().printerMetrics = new PrinterMetrics();
        }
        return this.getOwner().printerMetrics;
    }

    static {
        // This block runs after the static field initializers above. The character spacing default
        // is scaled by 50 to match the divide in createFont.
        RunProperties.defaultCharacterSpacing = (Integer) AttrSet.get(150) * 50;
        RunProperties.defaultSnapToGrid = (AttrSet.get(330) == AttrResolver.FLAG_ON);
        RunProperties.defaultLineSpacing = (Integer) AttrSet.get(45);
        RunProperties.defaultHighlight = IndexPair.EMPTY;
    }
}
