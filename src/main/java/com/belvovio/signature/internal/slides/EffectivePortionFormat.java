/*
 * Holds the effective character formatting of a text portion and builds it in stages. Attributes
 * start either as concrete defaults or as unset markers: 255 for byte flags, NaN for floats and
 * null for fonts. applyFormat then layers local formats over them, overwriting only what each
 * layer sets. applySlideData resolves the highlight color and the nested line, fill and effect
 * formats against a slide. resolveFonts turns theme font references beginning with '+' into
 * concrete names through the slide theme's font scheme. The font getters return only these
 * resolved fonts, so resolveFonts must run after the layering, and equalsEffect compares two
 * finished formats.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;

import java.awt.Color;

/**
 * Effective portion format: the formatting set on a portion combined with the formatting it inherits.
 */
abstract class EffectivePortionFormat<TLocalData extends BasePortionFormat, TEffectiveData extends EffectivePortionFormat<TLocalData, TEffectiveData>> extends ShapeStyleBase<TLocalData, TEffectiveData>
	implements IBasePortionFormatEffectiveData {
	/**
	 * Nested formats for the text's line, fill and effects; applyFormat layers them and
	 * applySlideData resolves them against a slide.
	 */
	LineFormatEffective lineFormat;
	EffectiveFillFormat fillFormat;
	EffectFormatData effectFormatLocal;
	EffectFormatData effectFormat;
	/**
	 * Highlight color holder: applyFormat sets its source color from each applied layer,
	 * applySlideData resolves it, and getHighlightColor reads the resolved value.
	 */
	final ResolvedColor colorFormat3;
	/**
	 * Underline line and fill formats; applyFormat layers the portion's general line and fill
	 * under the underline-specific ones.
	 */
	LineFormatEffective underlineLineFormat;
	EffectiveFillFormat underlineFillFormat;
	/**
	 * Tri-state flags where 1 means on, 0 means off and 255 means no layer has set it yet; the
	 * boolean getters return true only for 1, so 255 reads as false. fontUnderline, textCapType
	 * and strikethroughType hold codes that are returned as they are, with 255 also meaning unset.
	 */
	byte fontBold;
	byte fontItalic;
	byte kumimoji;
	byte normaliseHeight;
	byte proofDisabled;
	byte fontUnderline;
	byte textCapType;
	byte strikethroughType;
	byte smartTagClean;
	byte hardUnderlineLine;
	byte hardUnderlineFill;
	/**
	 * NaN marks an unset float, here and in escapement, kerningMinimalSize and spacing.
	 */
	float fontHeight;
	/**
	 * Each script has a raw font, which may be a theme reference starting with '+', and a resolved
	 * font that resolveFonts fills; the public font getters return only the resolved ones.
	 */
	FontData latinFont;
	FontData resolvedLatinFont;
	FontData eastAsianFont;
	FontData resolvedEastAsianFont;
	FontData complexScriptFont;
	FontData resolvedComplexScriptFont;
	FontData symbolFont;
	FontData resolvedSymbolFont;
	float escapement;
	float kerningMinimalSize;
	String languageId;
	String alternativeLanguageId;
	byte highlightFlag;
	float spacing;
	/**
	 * These stay true only while no applied layer has set the latin font, the font height or bold;
	 * applyFormat always clears the three underline ones.
	 */
	boolean latinFontUnset;
	boolean fontHeightUnset;
	boolean fontBoldUnset;
	boolean hardUnderlineLineUnset;
	boolean hardUnderlineFillUnset;
	boolean underlineUnset;
	// Theme font references that are resolved through the font scheme.
	private static final com.belvovio.signature.internal.util2.KeywordTable keywordTable = new com.belvovio.signature.internal.util2.KeywordTable("+mn-lt", "+mn-ea", "+mn-cs", "+mj-lt", "+mj-ea", "+mj-cs");
	
	/**
	 * Builds a fully defaulted format rather than an unset one. Every flag is 0 except
	 * smartTagClean, which is 1, and escapement and spacing are 0. The three script fonts share
	 * FontDataSource.defaultFont, both line formats share LineFormatEffective.defaultFormat, and
	 * the latin, height and bold unset flags start true.
	 */
	protected EffectivePortionFormat() {
		// No local data is passed, so getFontHeight returns the raw height without autofit
		// scaling.
		super((BasePortionFormat)null);
		this.fillFormat = new EffectiveFillFormat(this);
		this.effectFormat = new EffectFormatData(this);
		this.effectFormatLocal = new EffectFormatData(this);
		this.underlineFillFormat = new EffectiveFillFormat(this);
		this.fontHeight = Float.NaN;
		this.kerningMinimalSize = Float.NaN;
		this.lineFormat = LineFormatEffective.defaultFormat;
		this.underlineLineFormat = LineFormatEffective.defaultFormat;
		this.colorFormat3 = new ResolvedColor();
		this.colorFormat3.copyInheritedColorTo(ColorValue.DEFAULT.createDefault());
		this.fontBold = 0;
		this.fontItalic = 0;
		this.kumimoji = 0;
		this.normaliseHeight = 0;
		this.proofDisabled = 0;
		this.fontUnderline = 0;
		this.textCapType = 0;
		this.strikethroughType = 0;
		this.smartTagClean = 1;
		this.hardUnderlineLine = 0;
		this.hardUnderlineFill = 0;
		this.latinFont = FontDataSource.defaultFont;
		this.eastAsianFont = FontDataSource.defaultFont;
		this.complexScriptFont = FontDataSource.defaultFont;
		this.symbolFont = new FontData("Wingdings",(byte)2);
		this.escapement = 0.0F;
		this.languageId = null;
		this.alternativeLanguageId = null;
		this.highlightFlag = 0;
		this.spacing = 0.0F;
		this.latinFontUnset = true;
		this.fontHeightUnset = true;
		this.fontBoldUnset = true;
	}
	
	/**
	 * Starts with every attribute unset so that later applyFormat layers can fill them; the *Unset
	 * flags keep Java's default of false here.
	 */
	EffectivePortionFormat(TLocalData localData) {
		super(localData);
		this.colorFormat3 = new ResolvedColor();
		this.resetFields();
	}
	
	EffectivePortionFormat(IShapeStyleSource inheritFormat) {
		super(inheritFormat);
		this.colorFormat3 = new ResolvedColor();
		this.resetFields();
	}
	
	/**
	 * Gives this format its own nested line, fill and effect objects and writes the unset marker
	 * into each scalar: 255 for bytes, NaN for floats, and null for fonts and language ids.
	 * Resolved fonts and the *Unset flags are left untouched.
	 */
	private void resetFields() {
		this.lineFormat = new LineFormatEffective(this);
		this.fillFormat = new EffectiveFillFormat(this);
		this.effectFormat = new EffectFormatData(this);
		this.effectFormatLocal = new EffectFormatData(this);
		this.underlineLineFormat = new LineFormatEffective(this);
		this.underlineFillFormat = new EffectiveFillFormat(this);
		this.fontBold = (byte)255;
		this.fontItalic = (byte)255;
		this.kumimoji = (byte)255;
		this.normaliseHeight = (byte)255;
		this.proofDisabled = (byte)255;
		this.fontUnderline = (byte)255;
		this.textCapType = (byte)255;
		this.strikethroughType = (byte)255;
		this.smartTagClean = (byte)255;
		this.hardUnderlineLine = (byte)255;
		this.hardUnderlineFill = (byte)255;
		this.fontHeight = Float.NaN;
		this.latinFont = null;
		this.eastAsianFont = null;
		this.complexScriptFont = null;
		this.symbolFont = null;
		this.escapement = Float.NaN;
		this.kerningMinimalSize = Float.NaN;
		this.languageId = null;
		this.alternativeLanguageId = null;
		this.spacing = Float.NaN;
		this.highlightFlag = (byte)255;
	}
	
	/**
	 * Gets line format of this portion.
	 */
	@Override
	public final ILineFormatEffectiveData getLineFormat() {
		return this.lineFormat;
	}
	
	/**
	 * Gets fill format of this portion.
	 */
	@Override
	public final IFillFormatEffectiveData getFillFormat() {
		return this.fillFormat;
	}
	
	/**
	 * Gets effect format of this portion.
	 */
	@Override
	public final IEffectFormatEffectiveData getEffectFormat() {
		return this.effectFormat;
	}
	
	/**
	 * Gets highlight color of this portion.
	 */
	@Override
	public final Color getHighlightColor() {
		// Converts the color held by colorFormat3 to java.awt.Color, so it reflects whatever
		// applySlideData last resolved.
		return ColorValue.toColor(this.getResolvedColorData());
	}
	
	ColorValue getResolvedColorData() {
		return this.colorFormat3.getResolvedColorData();
	}
	
	/**
	 * Gets line format of the underline of this portion.
	 */
	@Override
	public final ILineFormatEffectiveData getUnderlineLineFormat() {
		return this.underlineLineFormat;
	}
	
	/**
	 * Gets fill format of the underline of this portion.
	 */
	@Override
	public final IFillFormatEffectiveData getUnderlineFillFormat() {
		return this.underlineFillFormat;
	}
	
	/**
	 * Gets if this portion is bold.
	 */
	@Override
	public final boolean getFontBold() {
		return this.fontBold == 1;
	}
	
	/**
	 * Gets if this portion is italic.
	 */
	@Override
	public final boolean getFontItalic() {
		return this.fontItalic == 1;
	}
	
	/**
	 * Gets the kumimoji flag of this portion.
	 */
	@Override
	public final boolean getKumimoji() {
		return this.kumimoji == 1;
	}
	
	/**
	 * Gets whether the height of characters of this portion is normalised.
	 */
	@Override
	public final boolean getNormaliseHeight() {
		return this.normaliseHeight == 1;
	}
	
	/**
	 * Gets if proofing is disabled for this portion.
	 */
	@Override
	public final boolean getProofDisabled() {
		return this.proofDisabled == 1;
	}
	
	/**
	 * Gets underline type of this portion.
	 */
	@Override
	public final byte getFontUnderline() {
		return this.fontUnderline;
	}
	
	/**
	 * Gets caps setting for this portion.
	 */
	@Override
	public final byte getTextCapType() {
		return this.textCapType;
	}
	
	/**
	 * Gets effective strike mode of this portion.
	 */
	@Override
	public final byte getStrikethroughType() {
		return this.strikethroughType;
	}
	
	/**
	 * Gets the smart tag clean flag of this portion.
	 */
	@Override
	public final boolean getSmartTagClean() {
		return this.smartTagClean == 1;
	}
	
	/**
	 * Gets bool value indicating whether line of the underline for this portion is explicitly defined.
	 */
	@Override
	public final boolean isHardUnderlineLine() {
		return this.hardUnderlineLine == 1;
	}
	
	/**
	 * Gets bool value indicating whether fill of the underline for this portion is explicitly defined.
	 */
	@Override
	public final boolean isHardUnderlineFill() {
		return this.hardUnderlineFill == 1;
	}
	
	/**
	 * Returns the stored height without the autofit scaling that getFontHeight applies.
	 */
	final float getRawFontHeight() {
		return this.fontHeight;
	}
	
	/**
	 * Gets font height value that will be used to display corresponding portion of text.
	 * When the text frame autofits (type 1), the height is multiplied by its font scale and rounded
	 * to one decimal place, unless the scale is 1 or the scaled height is below 1.
	 */
	@Override
	public final float getFontHeight() {
		// Without local data there is no parent portion from which to reach a text frame.
		if (this.getLocalData() == null) {
			return this.fontHeight;
		}
		else {
			// The cast yields null when the local data's parent is not a Portion, and then the
			// unscaled height is returned.
			final Portion portion = com.belvovio.signature.internal.util2.TypeHelper.cast(this.getLocalData().getParent_ISlideComponent(), Portion.class);
			if (portion != null && portion.getParagraph() != null) {
				final TextFrameFormatEffective frameData = portion.getParagraph().getTextFrame().getTextBody().getFrameFormat().getTextFrameEffective();
				// Only autofit type 1 scales. For example, height 18 with font scale 0.9 gives
				// 16.2, while height 1 with scale 0.5 gives 0.5, which is below 1, so 1 is
				// returned unchanged.
				if (frameData.getAutofitType() == 1) {
					final float fontScale = frameData.getFontScale();
					return (fontScale == 1.0f || this.fontHeight * fontScale < 1.0f) ?
						this.fontHeight :
						(float)com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.round(this.fontHeight * fontScale, (short)1);
				}
			}
			return this.fontHeight;
		}
	}
	
	/**
	 * Gets latin font of this portion.
	 */
	@Override
	public final IFontData getLatinFont() {
		return this.resolvedLatinFont;
	}
	
	/**
	 * Gets east Asian font of this portion.
	 */
	@Override
	public final IFontData getEastAsianFont() {
		return this.resolvedEastAsianFont;
	}
	
	/**
	 * Gets complex script font of this portion.
	 */
	@Override
	public final IFontData getComplexScriptFont() {
		return this.resolvedComplexScriptFont;
	}
	
	/**
	 * Gets symbol font of this portion.
	 */
	@Override
	public final IFontData getSymbolFont() {
		return this.resolvedSymbolFont;
	}
	
	/**
	 * Gets font escapement value that will be used to display corresponding portion of text.
	 */
	@Override
	public final float getEscapement() {
		return this.escapement;
	}
	
	/**
	 * Gets the minimum font size at which character kerning occurs for corresponding portions of text.
	 */
	@Override
	public final float getKerningMinimalSize() {
		return this.kerningMinimalSize;
	}
	
	/**
	 * Gets language id of this portion.
	 */
	@Override
	public final String getLanguageId() {
		return this.languageId;
	}
	
	/**
	 * Gets alternative language id of this portion.
	 */
	@Override
	public final String getAlternativeLanguageId() {
		return this.alternativeLanguageId;
	}
	
	/**
	 * Gets spacing between characters.
	 */
	@Override
	public final float getSpacing() {
		return this.spacing;
	}
	
	/**
	 * Unlike the other tri-state flags, applyFormat always overwrites highlightFlag with 0 or 1,
	 * so the last applied layer decides it.
	 */
	public final boolean isHighlighted() {
		return this.highlightFlag == 1;
	}
	
	/**
	 * Maps a theme reference to a concrete name for the script of languageId. A name starting
	 * '+mn' asks the minor theme fonts, '+mj' asks the major ones, and any other name yields null.
	 * themeName must be non-empty, because charAt(0) is read first.
	 */
	static String resolveThemeFontName(IFontSchemeEffectiveData fontScheme, final String themeName, String languageId) {
		String result = null;
		if (themeName.charAt(0) == '+') {
			if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.startsWith(themeName, "+mn")) {
				result = ((ThemeFontsEffective)fontScheme.getMinor()).getFontForScript(languageId);
			}
			else if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.startsWith(themeName, "+mj")) {
				result = ((ThemeFontsEffective)fontScheme.getMajor()).getFontForScript(languageId);
			}
		}
		return result;
	}
	
	/**
	 * Resolves a '+' reference by exact match against the six keyword-table entries; for example,
	 * '+mj-ea' is index 4 and takes the major scheme's east Asian font name. Names without '+'
	 * come back unchanged, and the name must be non-empty.
	 */
	static String resolveFontName(IFontSchemeEffectiveData fontScheme, IFontData fontData) {
		final String fontName = fontData.getFontName();
		if (fontName.charAt(0) == '+') {
			IFontData fd = null;
			switch (keywordTable.indexOf(fontName)) {
				case 0: {
					fd = fontScheme.getMinor().getLatinFont();
					break;
				}
				case 1: {
					fd = fontScheme.getMinor().getEastAsianFont();
					break;
				}
				case 2: {
					fd = fontScheme.getMinor().getComplexScriptFont();
					break;
				}
				case 3: {
					fd = fontScheme.getMajor().getLatinFont();
					break;
				}
				case 4: {
					fd = fontScheme.getMajor().getEastAsianFont();
					break;
				}
				case 5: {
					fd = fontScheme.getMajor().getComplexScriptFont();
					break;
				}
			}
			// An unrecognised '+' keyword, or a scheme slot with no font, falls back to the
			// default font's name.
			return (fd != null) ? fd.getFontName() : FontData.createDefault().getFontName();
		}
		else {
			return fontName;
		}
	}
	
	/**
	 * Copies every raw attribute and unset flag from source, which must be an
	 * EffectivePortionFormat or the cast throws; nested formats are copied into this object's own
	 * instances. Resolved fonts are not copied, so resolveFonts has to run on the copy before its
	 * font getters return anything.
	 */
	protected final void copyFrom(IMarker source) {
		EffectivePortionFormat<TLocalData, TEffectiveData> src = (EffectivePortionFormat<TLocalData, TEffectiveData>)source;
		this.lineFormat.copyFrom(src.lineFormat);
		this.fillFormat.copyFrom(src.fillFormat);
		this.effectFormatLocal.copyFrom(src.effectFormatLocal);
		this.effectFormat.copyFrom(src.effectFormat);
		this.colorFormat3.inheritFrom(src.colorFormat3);
		this.underlineLineFormat.copyFrom(src.underlineLineFormat);
		this.underlineFillFormat.copyFrom(src.underlineFillFormat);
		this.fontBold = src.fontBold;
		this.fontItalic = src.fontItalic;
		this.kumimoji = src.kumimoji;
		this.normaliseHeight = src.normaliseHeight;
		this.proofDisabled = src.proofDisabled;
		this.fontUnderline = src.fontUnderline;
		this.textCapType = src.textCapType;
		this.strikethroughType = src.strikethroughType;
		this.smartTagClean = src.smartTagClean;
		this.hardUnderlineLine = src.hardUnderlineLine;
		this.hardUnderlineFill = src.hardUnderlineFill;
		this.fontHeight = src.fontHeight;
		this.latinFont = src.latinFont;
		this.eastAsianFont = src.eastAsianFont;
		this.complexScriptFont = src.complexScriptFont;
		this.symbolFont = src.symbolFont;
		this.escapement = src.escapement;
		this.kerningMinimalSize = src.kerningMinimalSize;
		this.languageId = src.languageId;
		this.alternativeLanguageId = src.alternativeLanguageId;
		this.spacing = src.spacing;
		this.highlightFlag = src.highlightFlag;
		this.latinFontUnset = src.latinFontUnset;
		this.fontHeightUnset = src.fontHeightUnset;
		this.fontBoldUnset = src.fontBoldUnset;
		this.hardUnderlineLineUnset = src.hardUnderlineLineUnset;
		this.hardUnderlineFillUnset = src.hardUnderlineFillUnset;
		this.underlineUnset = src.underlineUnset;
	}
	
	/**
	 * Layers one local format over the current values. Each attribute is overwritten only when the
	 * format sets it, judged by 255, NaN or null. Applying layers from the most general to the
	 * most specific therefore leaves the most specific setting in force.
	 */
	final void applyFormat(BasePortionFormat format) {
		this.lineFormat.readFormat(com.belvovio.signature.internal.util2.TypeHelper.cast(format.getLineFormat(), LineFormat.class));
		this.fillFormat.applyFormat(com.belvovio.signature.internal.util2.TypeHelper.cast(format.getFillFormat(), FillFormat.class));
		this.effectFormat.loadEffects(com.belvovio.signature.internal.util2.TypeHelper.cast(format.getEffectFormat(), EffectFormat.class));
		this.colorFormat3.setSourceColor((ColorFormat)format.getHighlightColor());
		// The underline reads the general line format first and the underline-specific one second,
		// so underline settings override the general ones; the fill pair below follows the same
		// order.
		this.underlineLineFormat.readFormat(com.belvovio.signature.internal.util2.TypeHelper.cast(format.getLineFormat(), LineFormat.class));
		this.underlineLineFormat.readFormat(com.belvovio.signature.internal.util2.TypeHelper.cast(format.getUnderlineLineFormat(), LineFormat.class));
		this.underlineFillFormat.applyFormat(com.belvovio.signature.internal.util2.TypeHelper.cast(format.getFillFormat(), FillFormat.class));
		this.underlineFillFormat.applyFormat(com.belvovio.signature.internal.util2.TypeHelper.cast(format.getUnderlineFillFormat(), FillFormat.class));
		if (format.getFontBold() != (byte)255) {
			this.fontBold = format.getFontBold();
		}
		if (format.getFontItalic() != (byte)255) {
			this.fontItalic = format.getFontItalic();
		}
		if (format.getKumimoji() != (byte)255) {
			this.kumimoji = format.getKumimoji();
		}
		if (format.getNormaliseHeight() != (byte)255) {
			this.normaliseHeight = format.getNormaliseHeight();
		}
		if (format.getProofDisabled() != (byte)255) {
			this.proofDisabled = format.getProofDisabled();
		}
		if (format.getFontUnderline() != (byte)255) {
			this.fontUnderline = format.getFontUnderline();
		}
		if (format.getTextCapType() != (byte)255) {
			this.textCapType = format.getTextCapType();
		}
		if (format.getStrikethroughType() != (byte)255) {
			this.strikethroughType = format.getStrikethroughType();
		}
		if (format.isHardUnderlineLine() != (byte)255) {
			this.hardUnderlineLine = format.isHardUnderlineLine();
		}
		if (format.isHardUnderlineFill() != (byte)255) {
			this.hardUnderlineFill = format.isHardUnderlineFill();
		}
		// NaN is the unset marker, so an unset height keeps the value from earlier layers; the
		// same holds for escapement, kerning size and spacing.
		if (!com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(format.getFontHeight(), Float.NaN)) {
			this.fontHeight = format.getFontHeight();
		}
		if (format.getLatinFont() != null) {
			this.latinFont = com.belvovio.signature.internal.util2.TypeHelper.cast(format.getLatinFont(), FontData.class);
		}
		if (format.getEastAsianFont() != null) {
			this.eastAsianFont = com.belvovio.signature.internal.util2.TypeHelper.cast(format.getEastAsianFont(), FontData.class);
		}
		if (format.getComplexScriptFont() != null) {
			this.complexScriptFont = com.belvovio.signature.internal.util2.TypeHelper.cast(format.getComplexScriptFont(), FontData.class);
		}
		if (format.getSymbolFont() != null) {
			this.symbolFont = com.belvovio.signature.internal.util2.TypeHelper.cast(format.getSymbolFont(), FontData.class);
		}
		if (!com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(format.getEscapement(), Float.NaN)) {
			this.escapement = format.getEscapement();
		}
		if (!com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(format.getKerningMinimalSize(), Float.NaN)) {
			this.kerningMinimalSize = format.getKerningMinimalSize();
		}
		if (format.getLanguageId() != null) {
			this.languageId = format.getLanguageId();
		}
		if (format.getAlternativeLanguageId() != null) {
			this.alternativeLanguageId = format.getAlternativeLanguageId();
		}
		if (!com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(format.getSpacing(), Float.NaN)) {
			this.spacing = format.getSpacing();
		}
		this.highlightFlag = (byte)(format.isHighlighted() ? 1 : 0);
		// These flags can only change from true to false: once any layer sets the latin font, the
		// height or bold, they stay false.
		this.latinFontUnset = (this.latinFontUnset && format.getLatinFont() == null);
		this.fontHeightUnset = (this.fontHeightUnset && com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.isNaN(format.getFontHeight()));
		this.fontBoldUnset = (this.fontBoldUnset && format.getFontBold() == (byte)255);
		this.hardUnderlineLineUnset = false;
		this.hardUnderlineFillUnset = false;
		this.underlineUnset = false;
	}
	
	/**
	 * Resolves the highlight color and the nested line, fill, effect and underline formats against
	 * the slide; the highlight color gets FillDescriptor.EMPTY instead of the descriptor passed
	 * in.
	 */
	@Override
	void applySlideData(IBaseSlide slide, FillDescriptor descriptor) {
		this.colorFormat3.resolve(slide, FillDescriptor.EMPTY);
		this.lineFormat.applySlideData(slide, descriptor);
		this.fillFormat.applySlideData(slide, descriptor);
		this.effectFormat.applySlideData(slide, descriptor);
		this.underlineLineFormat.applySlideData(slide, descriptor);
		this.underlineFillFormat.applySlideData(slide, descriptor);
	}
	
	/**
	 * Fills the resolved fonts that the font getters return. Latin is resolved first from the
	 * given font. Complex script comes next because it may fall back to the resolved latin name,
	 * and east Asian comes last because it may fall back to the resolved complex script name. The
	 * symbol font is used as it is.
	 */
	final void resolveFonts(IBaseSlide slide, IFontData latinFont) {
		if (slide != null) {
			// Theme references are looked up in the font scheme of the slide's effective theme.
			IFontSchemeEffectiveData fontScheme = slide.createThemeEffective().getFontScheme();
			if (latinFont == null) {
				this.resolvedLatinFont = null;
			}
			else {
				String fontName = latinFont.getFontName();
				if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(fontName)) {
					String resolvedName = null;
					// A '+' name first tries the script-aware lookup for this portion's language.
					// If that yields nothing, resolveFontName does the exact keyword match, and
					// names without '+' pass through it unchanged.
					if (fontName.charAt(0) == '+') {
						resolvedName = resolveThemeFontName(fontScheme, fontName, this.getLanguageId());
					}
					fontName = !com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(resolvedName) ? resolvedName : resolveFontName(fontScheme, latinFont);
				}
				// The resolved font takes this.latinFont's other attributes with the resolved
				// name; a null or empty name is kept as it is.
				this.resolvedLatinFont = new FontData(this.latinFont, fontName);
			}
			this.resolvedComplexScriptFont = this.resolveFontData(this.complexScriptFont, fontScheme);
			this.resolvedEastAsianFont = this.resolveEastAsianFontData(this.eastAsianFont, fontScheme);
			this.resolvedSymbolFont = this.symbolFont;
		}
		else {
			// Without a slide there is no theme, so all four resolved fonts are set to one shared
			// default instance.
			FontData defFont = FontData.createDefault();
			this.resolvedLatinFont = defFont;
			this.resolvedEastAsianFont = defFont;
			this.resolvedComplexScriptFont = defFont;
			this.resolvedSymbolFont = defFont;
		}
	}
	
	/**
	 * Returns null for a null raw font. Otherwise it resolves the name as for the latin font, but
	 * an empty result from the keyword lookup falls back to the resolved latin font's name, so
	 * resolvedLatinFont must already be set.
	 */
	private FontData resolveFontData(FontData fontData, IFontSchemeEffectiveData fontScheme) {
		if (fontData == null) {
			return null;
		}
		String fontName = fontData.getFontName();
		if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(fontName)) {
			String resolvedName = null;
			if (fontName.charAt(0) == '+') {
				resolvedName = resolveThemeFontName(fontScheme, fontName, this.getLanguageId());
			}
			if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(resolvedName)) {
				fontName = resolvedName;
			}
			else {
				fontName = resolveFontName(fontScheme, fontData);
				if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(fontName)) {
					fontName = this.resolvedLatinFont.getFontName();
				}
			}
		}
		return new FontData(fontData, fontName);
	}
	
	/**
	 * Follows the same steps as resolveFontData, except that the final fallback takes the resolved
	 * complex script font's name.
	 */
	private FontData resolveEastAsianFontData(FontData fontData, IFontSchemeEffectiveData fontScheme) {
		if (fontData == null) {
			return null;
		}
		String fontName = fontData.getFontName();
		if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(fontName)) {
			String resolvedName = null;
			if (fontName.charAt(0) == '+') {
				resolvedName = resolveThemeFontName(fontScheme, fontName, this.getLanguageId());
			}
			if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(resolvedName)) {
				fontName = resolvedName;
			}
			else {
				fontName = resolveFontName(fontScheme, fontData);
				if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(fontName)) {
					fontName = this.resolvedComplexScriptFont.getFontName();
				}
			}
		}
		return new FontData(fontData, fontName);
	}
	
	/**
	 * Decides from the nearest GeometryShape ancestor of node whether it shows a glow, an outer
	 * shadow or a reflection, and returns false when there is no such ancestor.
	 */
	static <TNode extends IParentElement> boolean hasVisibleEffects(TNode node) {
		// findAncestor reports the shape it finds through this one-element array.
		GeometryShape s[] = { null };
		ComponentFactory.findAncestor(GeometryShape.class, node, s);
		final GeometryShape shapeSettings = s[0];
		// A grouped shape counts as soon as its effects hold a glow.
		if (shapeSettings != null && shapeSettings.isGrouped()) {
			EffectFormatData formatData = shapeSettings.obtainEffectFormat().getEffectData();
			if (!formatData.isNoEffects() && formatData.getGlowEffect() != null) {
				return true;
			}
		}
		// SmartArt shapes are excluded from the shadow and reflection checks.
		if (shapeSettings != null && !(com.belvovio.signature.internal.util2.TypeHelper.isInstance(shapeSettings, SmartArtShape.class))) {
			final EffectFormatData formatData = shapeSettings.obtainEffectFormat().getEffectData();
			boolean hasVisibleEffect = formatData != null && !formatData.isNoEffects() && formatData.getOuterShadowEffect() != null;
			if (hasVisibleEffect) {
				// The outer shadow counts only when the shape's effective fill type is 0 and the
				// shadow has neither skew nor scale.
				if (shapeSettings.getFillFormat().getEffective().getFillType() == 0 && formatData.getOuterShadowEffect() != null && (!((OuterShadowEffectData)formatData.getOuterShadowEffect()).hasSkew()) && (!((OuterShadowEffectData)formatData.getOuterShadowEffect()).hasScale())) {
					return true;
				}
			}
			// A reflection counts whatever the shadow and fill are.
			if (formatData != null && !formatData.isNoEffects() && formatData.getReflectionEffect() != null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Two formats are equal when they are the same reference or when every attribute matches.
	 * Nested formats use their own comparisons, and fonts are compared in resolved form via
	 * matches, with null equal only to null. Language ids use string equality and scalars use ==.
	 * Raw fonts, effectFormatLocal and the latin, height and bold unset flags are not compared.
	 */
	@Override
	boolean equalsEffect(TEffectiveData other) {
		if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, other)) {
			return true;
		}
		if (other == null) {
			return false;
		}
		if (this.hardUnderlineFill == other.hardUnderlineFill && this.lineFormat.isEqual(other.lineFormat) && this.fillFormat.isSameFill(other.fillFormat) && this.effectFormat.equalsEffect(other.effectFormat) && this.colorFormat3.isSameColor(other.colorFormat3) && this.underlineLineFormat.isEqual(other.underlineLineFormat) && this.underlineFillFormat.isSameFill(other.underlineFillFormat) && this.fontBold == other.fontBold && this.fontItalic == other.fontItalic && this.kumimoji == other.kumimoji && this.normaliseHeight == other.normaliseHeight && this.proofDisabled == other.proofDisabled && this.fontUnderline == other.fontUnderline && this.textCapType == other.textCapType && this.strikethroughType == other.strikethroughType && this.smartTagClean == other.smartTagClean && this.hardUnderlineLine == other.hardUnderlineLine && this.fontHeight == other.fontHeight && ((this.resolvedLatinFont != null) ? (this.resolvedLatinFont.matches(other.resolvedLatinFont, true)) : (other.resolvedLatinFont == null)) && ((this.resolvedEastAsianFont != null) ? (this.resolvedEastAsianFont.matches(other.resolvedEastAsianFont, true)) : (other.resolvedEastAsianFont == null)) && ((this.resolvedComplexScriptFont != null) ? (this.resolvedComplexScriptFont.matches(other.resolvedComplexScriptFont, true)) : (other.resolvedComplexScriptFont == null)) && ((this.resolvedSymbolFont != null) ? (this.resolvedSymbolFont.matches(other.resolvedSymbolFont, true)) : (other.resolvedSymbolFont == null)) && this.escapement == other.escapement && this.kerningMinimalSize == other.kerningMinimalSize && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(this.languageId, other.languageId) && com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(this.alternativeLanguageId, other.alternativeLanguageId) && this.highlightFlag == other.highlightFlag && this.spacing == other.spacing && this.underlineUnset == other.underlineUnset && this.hardUnderlineFillUnset == other.hardUnderlineFillUnset && this.hardUnderlineLineUnset == other.hardUnderlineLineUnset) {
			return true;
		}
		else {
			return false;
		}
	}
}
