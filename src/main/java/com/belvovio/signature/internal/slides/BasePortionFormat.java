/*
 * Formatting for a run of text, kept as two kinds of state. Sub-format objects (fill, underline
 * fill, line, underline line, effect, highlight color, owned flags) are created together in
 * onPrepare with this object as their parent. The public getters call ensurePrepared first, while
 * the package-level *Internal getters return the fields as they are, which stay null until
 * onPrepare has run. Scalar settings such as bold, height, fonts and language ids go through
 * getProperty and setProperty, keyed by SlidePropertyDescriptors. Reset, copy, merge and
 * default-filling delegate to the AbstractPortionFormat held as this object's value, and isDefault
 * checks a whole format against its unset markers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public abstract class BasePortionFormat extends PVIObject implements IBasePortionFormat {
  private FillFormat fillFormat;
  private FillFormat underlineFillFormat;
  private LineFormat lineFormat;
  private LineFormat underlineLineFormat;
  private EffectFormat effectFormat;
  private ColorFormat highlightColor;
  private OwnedFlags ownedFlags;
  
  BasePortionFormat(IParentElement parent) {
    super(parent);
  }
  
  @Override
  void onPrepare() {
    this.fillFormat = new FillFormat(this);
    this.underlineFillFormat = new FillFormat(this);
    this.lineFormat = new LineFormat(this);
    this.underlineLineFormat = new LineFormat(this);
    this.effectFormat = new EffectFormat(this);
    this.highlightColor = new ColorFormat(this);
    this.ownedFlags = new OwnedFlags(this);
  }
  
  /**
   * Casts the stored value; callers in this class either check hasValue first or call
   * ensureInitialized before using it.
   */
  AbstractPortionFormat getPortionFormat() {
    return (AbstractPortionFormat)getValue();
  }
  
  @Override
  public final ILineFormat getLineFormat() {
    ensurePrepared();
    return this.lineFormat;
  }

  /**
   * Skips ensurePrepared, so it returns null if onPrepare has not run yet; the same holds for
   * every other *Internal getter here.
   */
  final LineFormat lineFormatInternal() {
    return this.lineFormat;
  }
  
  @Override
  public final IFillFormat getFillFormat() {
    ensurePrepared();
    return this.fillFormat;
  }

  final FillFormat fillFormatInternal() {
    return this.fillFormat;
  }
  
  @Override
  public final IEffectFormat getEffectFormat() {
    ensurePrepared();
    return this.effectFormat;
  }

  final EffectFormat effectFormatInternal() {
    return this.effectFormat;
  }
  
  @Override
  public final IColorFormat getHighlightColor() {
    ensurePrepared();
    return this.highlightColor;
  }

  final ColorFormat highlightColorInternal() {
    return this.highlightColor;
  }
  
  @Override
  public final ILineFormat getUnderlineLineFormat() {
    ensurePrepared();
    return this.underlineLineFormat;
  }

  final LineFormat underlineLineFormatInternal() {
    return this.underlineLineFormat;
  }

  @Override
  public final IFillFormat getUnderlineFillFormat() {
    ensurePrepared();
    return this.underlineFillFormat;
  }

  final FillFormat underlineFillFormatInternal() {
    return this.underlineFillFormat;
  }
  
  
  /**
   * Each getter and setter pair from here on maps one portion property to its
   * SlidePropertyDescriptors key; bytes and floats are boxed with Byte.valueOf or Float.valueOf on
   * write and unboxed with byteValue or floatValue on read.
   */
  @Override
  public final byte getFontBold() {
    return getProperty(SlidePropertyDescriptors.fontBold).byteValue();
  }
  
  @Override
  public final void setFontBold(byte value) {
    setProperty(SlidePropertyDescriptors.fontBold, Byte.valueOf(value));
  }
  
  
  @Override
  public final byte getFontItalic() {
    return getProperty(SlidePropertyDescriptors.fontItalic).byteValue();
  }
  
  @Override
  public final void setFontItalic(byte value) {
    setProperty(SlidePropertyDescriptors.fontItalic, Byte.valueOf(value));
  }
  
  
  @Override
  public final byte getKumimoji() {
    return getProperty(SlidePropertyDescriptors.kumimoji).byteValue();
  }
  
  @Override
  public final void setKumimoji(byte value) {
    setProperty(SlidePropertyDescriptors.kumimoji, Byte.valueOf(value));
  }
  
  
  @Override
  public final byte getNormaliseHeight() {
    return getProperty(SlidePropertyDescriptors.normaliseHeight).byteValue();
  }
  
  @Override
  public final void setNormaliseHeight(byte value) {
    setProperty(SlidePropertyDescriptors.normaliseHeight, Byte.valueOf(value));
  }
  
  
  @Override
  public final byte getProofDisabled() {
    return getProperty(SlidePropertyDescriptors.proofDisabled).byteValue();
  }
  
  @Override
  public final void setProofDisabled(byte value) {
    setProperty(SlidePropertyDescriptors.proofDisabled, Byte.valueOf(value));
  }
  
  
  @Override
  public final byte getFontUnderline() {
    return getProperty(SlidePropertyDescriptors.fontUnderline).byteValue();
  }
  
  @Override
  public final void setFontUnderline(byte value) {
    setProperty(SlidePropertyDescriptors.fontUnderline, Byte.valueOf(value));
  }
  
  
  @Override
  public final byte getTextCapType() {
    return getProperty(SlidePropertyDescriptors.textCapType).byteValue();
  }
  
  @Override
  public final void setTextCapType(byte value) {
    setProperty(SlidePropertyDescriptors.textCapType, Byte.valueOf(value));
  }
  
  
  @Override
  public final byte getStrikethroughType() {
    return getProperty(SlidePropertyDescriptors.strikethroughType).byteValue();
  }
  
  @Override
  public final void setStrikethroughType(byte value) {
    setProperty(SlidePropertyDescriptors.strikethroughType, Byte.valueOf(value));
  }
  
  /**
   * Despite the is prefix, this returns the stored byte rather than a boolean, as
   * isHardUnderlineFill does.
   */
  @Override
  public final byte isHardUnderlineLine() {
    return getProperty(SlidePropertyDescriptors.hardUnderlineLine).byteValue();
  }
  
  @Override
  public final void setHardUnderlineLine(byte value) {
    setProperty(SlidePropertyDescriptors.hardUnderlineLine, Byte.valueOf(value));
  }
  
  
  @Override
  public final byte isHardUnderlineFill() {
    return getProperty(SlidePropertyDescriptors.hardUnderlineFill).byteValue();
  }
  
  @Override
  public final void setHardUnderlineFill(byte value) {
    setProperty(SlidePropertyDescriptors.hardUnderlineFill, Byte.valueOf(value));
  }
  
  
  @Override
  public final float getFontHeight() {
    return getProperty(SlidePropertyDescriptors.fontHeight).floatValue();
  }
  
  @Override
  public final void setFontHeight(float value) {
    setProperty(SlidePropertyDescriptors.fontHeight, Float.valueOf(value));
  }

  /**
   * Font and language properties are stored as objects, and isDefault treats null as their unset
   * value.
   */
  @Override
  public final IFontData getLatinFont() {
    return getProperty(SlidePropertyDescriptors.latinFont);
  }
  
  @Override
  public final void setLatinFont(IFontData value) {
    setProperty(SlidePropertyDescriptors.latinFont, value);
  }
  

  @Override
  public final IFontData getEastAsianFont() {
    return getProperty(SlidePropertyDescriptors.eastAsianFont);
  }
  
  @Override
  public final void setEastAsianFont(IFontData value) {
    setProperty(SlidePropertyDescriptors.eastAsianFont, value);
  }
  

  @Override
  public final IFontData getComplexScriptFont() {
    return getProperty(SlidePropertyDescriptors.complexScriptFont);
  }
  
  @Override
  public final void setComplexScriptFont(IFontData value) {
    setProperty(SlidePropertyDescriptors.complexScriptFont, value);
  }
  

  @Override
  public final IFontData getSymbolFont() {
    return getProperty(SlidePropertyDescriptors.symbolFont);
  }

  @Override
  public final void setSymbolFont(IFontData value) {
    setProperty(SlidePropertyDescriptors.symbolFont, value);
  }
  
  @Override
  public final float getEscapement() {
    return getProperty(SlidePropertyDescriptors.escapement).floatValue();
  }
  
  @Override
  public final void setEscapement(float value) {
    setProperty(SlidePropertyDescriptors.escapement, Float.valueOf(value));
  }
  
  @Override
  public final float getKerningMinimalSize() {
    return getProperty(SlidePropertyDescriptors.kerningMinimalSize).floatValue();
  }
  
  @Override
  public final void setKerningMinimalSize(float value) {
    setProperty(SlidePropertyDescriptors.kerningMinimalSize, Float.valueOf(value));
  }

  @Override
  public final String getLanguageId() {
    return getProperty(SlidePropertyDescriptors.languageId);
  }


  @Override
  public final void setLanguageId(String value) {
    setProperty(SlidePropertyDescriptors.languageId, value);
  }
  
  
  @Override
  public final String getAlternativeLanguageId() {
    return getProperty(SlidePropertyDescriptors.alternativeLanguageId);
  }


  @Override
  public final void setAlternativeLanguageId(String value) {
    setProperty(SlidePropertyDescriptors.alternativeLanguageId, value);
  }
  
  @Override
  public final float getSpacing() {
    return getProperty(SlidePropertyDescriptors.spacing).floatValue();
  }
  
  @Override
  public final void setSpacing(float value) {
    setProperty(SlidePropertyDescriptors.spacing, Float.valueOf(value));
  }
  


  /**
   * With no value the result is the constant 0x00080000, the same constant isDefault requires, so
   * a format without a value passes that part of the check.
   */
  final int getStateBitsOrDefault() {
    if (hasValue()) {
      return getPortionFormat().getStateBits();
    } else {
      return 0x00080000;
    }
  }

  final boolean getFlagValue() {
    return getProperty(SlidePropertyDescriptors.flagValue).booleanValue();
  }
    
  final void setFlagValue(boolean value) {
    setProperty(SlidePropertyDescriptors.flagValue, Boolean.valueOf(value));
  }

  /**
   * A format with no value reports no overrides.
   */
  final boolean hasOverrides() {
    if (hasValue()) {
      return getPortionFormat().hasOverrides();
    } else {
      return false;
    }
  }

  final OwnedFlags getOwnedFlags() {
    ensurePrepared();
    return this.ownedFlags;
  }
  
  /**
   * There is nothing to reset when no value exists; otherwise the value is initialized before
   * reset is delegated to it.
   */
  final void resetPortion() {
    if (!hasValue()) return;
      
    ensureInitialized();
      
    getPortionFormat().reset();
  }
  
  final void copyFrom(BasePortionFormat source) {
    // Returns early only when this format and a non-null source both lack a value; a null source
    // goes on to copyFromFormat.
    if (!hasValue() && source != null && !source.hasValue()) return;
      
    ensureInitialized();

    getPortionFormat().copyFromFormat(source);
  }
  
  final void mergeFrom(BasePortionFormat source) {
    // Uses the same guard as copyFrom, so the merge is skipped only when neither side holds a
    // value.
    if (!hasValue() && source != null && !source.hasValue()) return;
      
    ensureInitialized();
    
    getPortionFormat().mergeFormat(source);
  }
  
  final void copyTo(PortionFormat targetFormat) {
    // targetFormat is dereferenced here and must not be null; the copy is skipped only when
    // neither side has a value.
    if (!hasValue() && !targetFormat.hasValue()) 
      return;
      
    ensureInitialized();
    
    getPortionFormat().copyToFormat(targetFormat);
  }
  
  final void fillDefaultsFrom(PortionFormat parent) {
    // Uses the same guard as copyTo, and parent must be non-null for the same reason.
    if (!hasValue() && !parent.hasValue()) 
      return;
      
    ensureInitialized();
    
    getPortionFormat().fillDefaultsFrom(parent);
  }
  
  final void fillDefaultsFromEffective(IPortionFormatEffectiveData parent) {
    // With no hasValue guard, this always initializes the format before filling defaults from the
    // effective data.
    ensureInitialized();
    getPortionFormat().fillDefaultsFromEffective(parent);
  }
  
  /**
   * Returns false at the first non-default setting, checking scalar properties, then state bits
   * and owned flags, then the fill and underline formats, then line, effect and highlight color.
   * The public getters used here call ensurePrepared before returning the sub-formats, and the
   * casts assume the concrete LineFormat, EffectFormat and ColorFormat classes.
   */
  static boolean isDefault(PortionFormat format) 
  {
      // Floats are compared with PptHelper.floatEquals against Float.NaN, which marks an unset
      // value here; a plain == can never match NaN.
      if (!PptHelper.floatEquals(Float.NaN, format.getFontHeight()) ||
          !PptHelper.objectEquals(null, format.getLatinFont()) ||
          !PptHelper.objectEquals(null, format.getEastAsianFont()) ||
          !PptHelper.objectEquals(null, format.getComplexScriptFont()) ||
          !PptHelper.objectEquals(null, format.getSymbolFont()) ||
          !PptHelper.floatEquals(Float.NaN, format.getEscapement()) ||
          !PptHelper.floatEquals(Float.NaN, format.getKerningMinimalSize()) ||
          null != format.getLanguageId() ||
          null != format.getAlternativeLanguageId() ||
          !PptHelper.floatEquals(Float.NaN, format.getSpacing())) {
          return false;
      }
      
      // Both conditions must hold: the state bits equal the no-value default, and the low 32 bits
      // of the owned flags are all set, so flags 0xFFFFFFFF pass while 0xFFFFFFFE fails.
      int stateBits = format.getStateBitsOrDefault();
      long flags = format.getOwnedFlags().getFlags();
      if (0x00080000 != stateBits || 0xffffffffL != (flags & 0xffffffffL)) { return false; }
      
      // A fill type of -1 counts as unset on both fill formats; any other type makes the format
      // non-default.
      if (format.getFillFormat().getFillType() != -1 ||
          format.getUnderlineFillFormat().getFillType() != -1 ||
          !format.getUnderlineLineFormat().isFormatNotDefined()) {
          return false;
      }
      
      if (!isLineDefault((LineFormat) format.getLineFormat()))
        return false;
        
      if (!isEffectDefault((EffectFormat) format.getEffectFormat()))
        return false;
        
      if (!isColorDefault((ColorFormat) format.getHighlightColor()))
        return false;
      
      return true;
  }

  /**
   * A null color is never default and a color with no value always is; otherwise the result of
   * getColorTransformData decides.
   */
  private static boolean isColorDefault(ColorFormat format) {
      if (format == null) {
          return false;
      }
    
      if (format.hasValue()) {
          return format.getColorData().getColorTransformData();
      } else {
          return true;
      }
  }

  /**
   * An effect format is default only when it exists and reports no effects.
   */
  private static boolean isEffectDefault(EffectFormat format) {
      return format != null && format.isNoEffects();
  }

  /**
   * A null line is not default and a line with no value is; otherwise its LineFormatImpl must
   * report the format as not defined.
   */
  private static boolean isLineDefault(LineFormat format) {
      if (format == null) {
          return false;
      }

      if (format.hasValue()) {
          return ((LineFormatImpl) format.getValue()).isFormatNotDefined();
      } else {
          return true;
      }
  }
}
