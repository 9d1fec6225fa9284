package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.shared.runtime.internal.conversion.ColorMath;
import com.belvovio.signature.internal.core.shared.runtime.internal.conversion.FontStyleMapper;
import com.belvovio.signature.internal.core.shared.runtime.internal.fonts.FontCheck;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.asyncdelegates.ExpandableAttribute;
import com.belvovio.signature.internal.core.shared.runtime.system.IDisposable;
import com.belvovio.signature.internal.core.shared.runtime.system.SerializableAttribute;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * This is an adapter class for {@link java.awt.Font}.
 * It stores (by composition) a {Font} object.
 */
@SerializableAttribute
public final class GdiFont implements DeepCloneable, IDisposable, Cloneable {
  /**
   * The defaults here (unit 3, charSet 1) match the values that the shorthand constructors pass.
   */
  private int unit = 3;
  private final Environment2 family;
  private String gdiFamilyName;
  private String fontName = null;
  private Font nativeFont;
  private byte charSet = 1;
  private boolean vertical = false;
  private float emSize = 0;
  private boolean disposed = false;

  /**
   * Wraps an existing AWT font. The AWT size is converted from unit 2 to unit 3, and unit keeps
   * its default of 3.
   */
  private GdiFont(Font nativeFont) {
    this.nativeFont = nativeFont;
    this.family = FontCheck.getFamily(nativeFont.getFamily());
    this.emSize =
      (float) ColorMath
        .convertUnits(2, 3,
          (double) nativeFont.getSize2D());
    fontName = this.nativeFont.getName();
  }

  /**
   * Create a derived font with the given base font and new style.  This does
   * not modify the base font.
   *
   * @param baseFont The Font instance from which to derive a new font.
   * @param style    The FontStyle values of the new font.
   */
  public GdiFont(GdiFont baseFont, int style) {
    // The base font must not be disposed, because getNativeFont throws. emSize is copied rather
    // than recomputed from the derived font.
    this.nativeFont = baseFont.getNativeFont().deriveFont(
        FontStyleMapper.applyStyle(baseFont.getNativeFont().getAttributes(),
          style,
          true));
    this.unit = baseFont.unit;
    this.family = baseFont.family;
    this.charSet = baseFont.charSet;
    this.fontName = baseFont.getName();
    this.vertical = baseFont.isVertical();
    this.emSize = baseFont.emSize;
  }

  /**
   * Create a regular font from a given Environment2.
   *
   * @param family The Environment2 from which to create the font.
   * @param emSize The em size of the new font.
   */
  public GdiFont(Environment2 family, float emSize) {
    this(family, emSize, FontStyle2.regular, 3,
        (byte) 1, false);
  }

  /**
   * Create a new font object for an installed font family with the specified
   * em size and the default style. A leading {@code @} (at sign) in the
   * family name marks the font as vertical.
   *
   * @param familyName The case-insensitive name of font family.
   * @param emSize     The em size of the new font.
   */
  public GdiFont(String familyName, float emSize) {
    // The vertical flag comes from a leading '@', but the family lookup still receives the full
    // name, including the '@'.
    this(familyName, emSize, FontStyle2.regular,
        3,
        (byte) 1, isVerticalFamily(familyName));
  }

  /**
   * Create a new font with the specified Style and em size.
   *
   * @param family The font family.
   * @param emSize The em size of the new font.
   * @param style  The style of the new font.
   */
  public static GdiFont create(Environment2 family, float emSize, int style) {
    return new GdiFont(family, emSize, style,
        3,
        (byte) 1, false);
  }

  /**
   * Create a regular font with the specified size and unit.
   *
   * @param family The font family.
   * @param emSize The em size of the new font.
   * @param unit   The font unit of the new font.
   */
  public GdiFont(Environment2 family, float emSize, int unit) {
    this(family, emSize, FontStyle2.regular, unit, (byte) 1, false);
  }


  /**
   * Creates a new font for an installed font family with the specified
   * em size and style.
   *
   * @param familyName The installed-font family for the new style.
   * @param emSize     The em size of the installed font.
   * @param style      The style for the new font.
   */
  public static GdiFont createFromName(String familyName, float emSize,
      int style) {
    return new GdiFont(familyName, emSize, style,
        3,
        (byte) 1, isVerticalFamily(familyName));
  }

  /**
   * Create a new font object for an installed font family with the specified
   * em size, unit and the default style. A leading {@code @} (at sign) in the
   * family name marks the font as vertical. This is equivalent to calling
   * {@link #GdiFont(String, float, int, int, byte)}
   * with {@code FontStyle2.regular, osCharSet=1}.
   *
   * @param familyName The case-insensitive name of font family.
   * @param emSize     The em size.
   * @param unit       The unit of <code>emSize</code>.
   */
  public GdiFont(String familyName, float emSize, int unit) {
    this(familyName, emSize, FontStyle2.regular, unit, (byte) 1,
        isVerticalFamily(familyName));
  }

  /**
   * Create a font with the specified Style, em size and unit.
   *
   * @param family The font family.
   * @param emSize The em size of the new font.
   * @param style  The style of the new font.
   * @param unit   The font unit of the new font.
   */
  public GdiFont(Environment2 family, float emSize, int style,
      int unit) {
    this(family, emSize, style, unit, (byte) 1, false);
  }

  /**
   * Create a new font object for an installed font family with the specified
   * em size, style and unit. A leading {@code @} (at sign) in the family name
   * marks the font as vertical. This is equivalent to calling
   * {@link #GdiFont(String, float, int, int, byte)} with
   * {@code osCharSet=1}.
   *
   * @param familyName The case-insensitive name of font family.
   * @param emSize     The em size.
   * @param style      The style of the new font.
   * @param unit       The unit of <code>emSize</code>.
   */
  public GdiFont(String familyName, float emSize, int style,
      int unit) {
    this(familyName, emSize, style, unit, (byte) 1,
        isVerticalFamily(familyName));
  }

  /**
   * Create a font with the specified Style, em size, unit and osCharSet.
   *
   * @param family    The font family.
   * @param emSize    The em size of the new font.
   * @param style     The style of the new font.
   * @param unit      The font unit of the new font.
   * @param osCharSet The OS-dependent character set of the new font.
   */
  public GdiFont(Environment2 family, float emSize, int style,
      int unit,
      byte osCharSet) {
    this(family, emSize, style, unit, osCharSet, false);
  }

  /**
   * Create a new font object for an installed font family with the specified
   * em size, style, unit and character set. A leading {@code @} (at sign) in
   * the family name marks the font as vertical.
   *
   * @param familyName The case-insensitive name of font family.
   * @param emSize     The em size.
   * @param style      The style of the new font.
   * @param unit       The unit of <code>emSize</code>.
   * @param osCharSet  The OS-dependent character set.
   */
  public GdiFont(String familyName, float emSize, int style,
      int unit,
      byte osCharSet) {
    this(familyName, emSize, style, unit, osCharSet,
        isVerticalFamily(familyName));
  }

  /**
   * Create a font with the specified Style, em size, unit and osCharSet.
   *
   * @param family    The font family.
   * @param emSize    The em size of the new font.
   * @param style     The style of the new font.
   * @param unit      The font unit of the new font.
   * @param osCharSet The OS-dependent character set of the new font.
   * @param vertical  Whether the new font is vertical.
   */
  public GdiFont(Environment2 family, float emSize, int style,
      int unit,
      byte osCharSet, boolean vertical) {
    // The family is checked before initialize, so a failed lookup in the String constructors also
    // throws here.
    if (family == null) {
      throw new ArgumentNullException("family");
    }
    this.family = family;
    initialize(this.family, emSize, style, unit, osCharSet, vertical, false);
  }

  /**
   * Create a new font object for an installed font family with the specified
   * em size, style, unit, character set and orientation.
   *
   * @param familyName The case-insensitive name of font family.
   * @param emSize     The em size.
   * @param style      The style of the new font.
   * @param unit       The unit of <code>emSize</code>.
   * @param osCharSet  The OS-dependent character set.
   * @param vertical   Whether the new font is vertical.
   */
  public GdiFont(String familyName, float emSize, int style,
      int unit,
      byte osCharSet, boolean vertical) {
    this(FontCheck.getFamily(familyName), emSize, style, unit,
        osCharSet, vertical);
  }

  /**
   * This is the only constructor that sets gdiFamilyName; every other path leaves it null.
   */
  GdiFont(String familyName, float emsize, String gdiFamilyName) {
    this(familyName, emsize);
    this.gdiFamilyName = gdiFamilyName;
  }

  /**
   * Get Gdi font is bold.
   *
   * @return Gdi font is bold.
   */
  public boolean isBold4() {
    return getNativeFont().isBold();
  }

  /**
   * Fetch the Environment2 used by this Font object.
   * The returned Environment2
   * is the Environment2 used at the creation of this object.
   */
  public Environment2 getFamily() {
    return family;
  }

  public byte getCharSet() {
    return charSet;
  }

  public boolean isVertical() {
    return vertical;
  }

  /**
   * Rounds up, so any fractional height adds one whole unit.
   */
  public int getHeight() {
    return (int) Math.ceil(measureHeight());
  }

  @ExpandableAttribute(value = false)
  public boolean hasGdiFamilyName() {
    return ! StringFormatter.isNullOrEmpty(gdiFamilyName);
  }

  /**
   * Is font italic.
   *
   * @return True if font italic; otherwise, false.
   */
  public boolean isItalic4() {
    return getNativeFont().isItalic();
  }

  /**
   * Retrieve the name of this font.
   */
  public String getName() {
    return fontName;
  }

  /**
   * Retrieve the name of this font.
   */
  public String getFontName() {
    return fontName;
  }

  /**
   * Retrieve the design em size for this font.
   */
  public float getSize() {
    return emSize;
  }

  /**
   * Returns the size in unit 3; it skips the conversion when the font is already in that unit.
   */
  public float getScaledSize() {
    if (unit == 3) {
      return getSize();
    } else {
      return (float) ColorMath.convertUnits(getUnit(), 3, (double) getSize());
    }
  }

  /**
   * Is MarkStrikeout.
   *
   * @return true if MarkStrikeout; otherwise, false.
   */
  public boolean isStrikeout() {
    // Any exception, including the one thrown after dispose, is reported as false. The value is
    // compared by identity, so only the STRIKETHROUGH_ON object itself counts as set.
    try {
      Object strikeThrough = getNativeFont().getAttributes().get(
          TextAttribute.STRIKETHROUGH);
      if (strikeThrough != TextAttribute.STRIKETHROUGH_ON) {
        return false;
      }
    } catch (Exception exception) {
      return false;
    }
    return true;
  }

  /**
   * Create a Style bitmask value for this Font.
   */
  public int getStyle() {
    // The bits match FontStyle2: bold 1, italic 2, underline 4, strikeout 8. isBold4 and isItalic4
    // do not catch exceptions, so this throws after dispose.
    int fontStyle = 0;
    if (isBold4()) {
      fontStyle |= 1;
    }
    if (isItalic4()) {
      fontStyle |= 2;
    }
    if (isUnderline()) {
      fontStyle |= 4;
    }
    if (isStrikeout()) {
      fontStyle |= 8;
    }
    return fontStyle;
  }

  @ExpandableAttribute(value = false)
  public String getGdiFamilyName() {
    return gdiFamilyName;
  }

  /**
   * Is underline.
   *
   * @return True if is underline; otherwise; false.
   */
  public boolean isUnderline() {
    try {
      Object underline = getNativeFont().getAttributes().get(
          TextAttribute.UNDERLINE);
      if (underline != TextAttribute.UNDERLINE_ON) {
        return false;
      }
    } catch (Exception exception) {
      return false;
    }
    return true;
  }

  public int getUnit() {
    return unit;
  }

  @Override
  public Object deepClone() {
    return cloneObject();
  }

  /**
   * Releases the native font; any later access to it throws.
   */
  @Override
  public void dispose() {
    // After this, getNativeFont, equals, hashCode and getStyle throw ArgumentException; the name
    // and size fields can still be read.
    nativeFont = null;
    disposed = true;
  }

  /**
   * Determines whether the specified Object is equal to the current Object.
   */
  @Override
  public boolean equals(Object obj) {
    // Only the native fonts are compared; unit, charSet, vertical and gdiFamilyName are ignored,
    // and hashCode follows the same rule.
    GdiFont font = (obj instanceof GdiFont
        ? ((GdiFont) obj)
        : null);
    return (font != null)
        && getNativeFont().equals(font.getNativeFont());
  }

  @Override
  public int hashCode() {
    return getNativeFont().hashCode();
  }

  /**
   * Returns the height of this font scaled by the default resolution.
   */
  public float measureHeight() {
    float emFontHeight = scaleByEm(ColorMath.getDefaultResolution());
    return emFontHeight;
  }

  /**
   * Retrieve the font height for the given graphics.
   *
   * @param graphics The Graphics in which to create geometry.
   */
  public float getSizeForGraphics(GraphicsCanvas graphics) {
    // The height is converted only when neither the graphics unit (not 2 or Display) nor the font
    // unit (not 2 or 0) rules it out.
    if (graphics == null) {
      throw new ArgumentNullException("graphics");
    }
    int fontUnit = 2;
    float scale;
    scale = graphics.getHeightF();
    int gu = graphics.getStrokeWidth();
    if ((gu != 2) && (gu != /*GraphicsUnit.Display*/1) && (unit != 2) &&
        (unit != 0)) {
      scale = (float) ColorMath.convertUnits(fontUnit, graphics.getStrokeWidth(),
          (double) graphics.getHeightF());
    }
    return scaleByEm(scale);
  }

  /**
   * Scales the given value by the em size of this font.
   */
  public float scaleByEm(float value) {
    // Result = (line spacing / em height) × size in unit 4 × value.
    return (float) (getFontUnitScale() *
        ColorMath.convertUnits(unit, 4,
            (double) getSize()) * value);
  }

  public static GdiFont fromLogicalFont(
      com.belvovio.signature.internal.core.shared.runtime.internal.vector.objects.LogFont logicalFont) {
    // For example, orientation 900 and escapement 0 give 90.0; values within ±0.05 skip the
    // rotation below.
    float rotation = (((float) (logicalFont.orientation - logicalFont.escapement)) / 10);
    java.awt.Font font;
    HashMap/*<TextAttribute, Object>*/ attrs = new HashMap();

    String family = (logicalFont.faceName);
    // faceName must not be null, because isEmpty would throw.
    if (!family.isEmpty()) {
      attrs.put(TextAttribute.FAMILY, family);
    } else {
      String genericFamily;
      // the family bits of the pitch and family byte
      switch (logicalFont.pitchAndFamily & 240) {
        case 80:
          genericFamily = "decorative";
          break;
        case 48:
          genericFamily = "monospaced";
          break;
        case 16:
          genericFamily = "serif";
          break;
        case 64:
          genericFamily = "script";
          break;
        case 32:
          genericFamily = "sansserif";
          break;
        default:
          genericFamily = "";
          break;
      }
      attrs.put(TextAttribute.FAMILY, genericFamily);
    }
    // Create the TextAttributes.
    Float size = null;
    // A positive height is divided by 1.2 (24 gives 20); a negative height is used as its
    // magnitude (-24 gives 24); zero sets no SIZE.
    if (logicalFont.height > 0) {
      size = logicalFont.height / 1.2f;
    } else if (logicalFont.height < 0) {
      size = (float) -(logicalFont.height);
    }
    if (size != null) {
      attrs.put(TextAttribute.SIZE, size);
    }
    //Bold
    if (logicalFont.weight != 0) {
      if ((logicalFont.weight >= 0) && (logicalFont.weight < 300)) {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRA_LIGHT);
      } else if ((logicalFont.weight >= 300) && (logicalFont.weight < 400)) {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.
            WEIGHT_DEMILIGHT);
      } else if ((logicalFont.weight >= 400) && (logicalFont.weight < 500)) {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
      } else if ((logicalFont.weight >= 500) && (logicalFont.weight < 600)) {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_SEMIBOLD);
      } else if ((logicalFont.weight >= 600) && (logicalFont.weight < 700)) {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.
            WEIGHT_MEDIUM);
      }
      else if ((logicalFont.weight >= 700) && (logicalFont.weight < 800)) {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
      }
      else if ((logicalFont.weight >= 800) && (logicalFont.weight < 900)) {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
      }
      else if ((logicalFont.weight >= 900) && (logicalFont.weight < 1000)) {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_HEAVY);
      }
      else {
        attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRABOLD);
      }
    }
    //Italic
    if (logicalFont.italic != 0) {
      attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
    } else {
      attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
    }
    if (logicalFont.underline == 1) {
      // Underline
      attrs.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    }
    if (logicalFont.strikeOut == 1) {
      //Strike Out
      attrs.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
    }
    attrs.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);
    font = new java.awt.
        Font(attrs);

    // Width scaling needs a size. The ratio is the requested width over the average advance, so
    // width 10 with an average of 12.5 gives 0.8.
    if (logicalFont.width != 0 && size != null) {
      // scale the font so that its average glyph width matches the requested width
      Graphics gs = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE)
          .getGraphics();

      FontMetrics fm = gs.getFontMetrics(font);

      int[] arr = fm.getWidths();
      float averageW = 0;
      for (int j = 0; j < arr.length; j++) {
        averageW += arr[j];
      }
      averageW /= arr.length;
      attrs.put(TextAttribute.WIDTH, logicalFont.width / averageW);
      font = new java.awt.
          Font(attrs);
    }
    if (java.lang.Math.abs(rotation) > 0.05) {
      font = font.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(rotation)));
    }
    // Goes through fromNativeFont, so the font is also registered with the local graphics
    // environment.
    return fromNativeFont(font);
  }

  @Override
  public String toString() {
    return "[Font: Name=" + getName() + ", Size=" + getSize() +
        ", Style=" + getStyle() + ", Units=" + getUnit() + "]";
  }


  /**
   * Object.clone copies fields, so the clone shares the same Font and Environment2; disposing one
   * clears only its own reference.
   */
  protected Object cloneObject() {
    try {
      return this.clone();
    } catch (java.lang.CloneNotSupportedException cnse) {
      throw new java.lang.IllegalStateException(cnse);
    }
  }

  /**
   * Convert this Font to a native Font object.
   */
  public Font getNativeFont() {
    if (disposed) {
      throw new ArgumentException("Parameter is invalid");
    }
    return nativeFont;
  }

  /**
   * Creates a new font based on the specified existing font with the given
   * text attributes applied.
   *
   * @param baseFont   The existing Font object from which to create the
   *                   new Font object.
   * @param attributes The TextAttributes for the new font.
   */
  public static GdiFont deriveWithAttributes(
      GdiFont baseFont,
      Map attributes) {
    // emSize and unit come from the base font and are not updated from the attributes.
    Font nativeAttributesFont = toNativeFont(baseFont);
    GdiFont
        result = new GdiFont((GdiFont) baseFont.
          deepClone(),
          baseFont.getStyle());
    result.nativeFont = nativeAttributesFont.deriveFont(
        (Map) attributes);
    return result;
  }

  public static GdiFont deriveWithSizeAndUnit(
      GdiFont baseFont,
      float size, int newUnit) {
    // The size goes to AWT unchanged, with no conversion from newUnit.
    GdiFont result = (GdiFont) baseFont.deepClone();
    result.emSize = size;
    result.unit = newUnit;
    result.nativeFont = baseFont.nativeFont.deriveFont(size);
    return result;
  }

  private void initialize(
      Environment2 family,
      float emSize, int style,
      int unit,
      byte osCharSet,
      boolean vertical,
      boolean shouldThrowOnFail) {
    // Rejects NaN, infinite, zero and negative sizes.
    if (Float.isNaN(emSize) || Float.isInfinite(emSize) || (emSize <= 0)) {
      throw new ArgumentException("Parameter 'emSize' is invalid");
    }
    if (unit == /*GraphicsUnit.Display*/1) {
      throw new ArgumentException(
          "Parameter 'unit' cannot be Graphics.Display");
    }
    this.unit = unit;
    this.charSet = osCharSet;
    this.vertical = vertical;

    // create attributes
    Map/*<TextAttribute, Object>*/ attrs = new HashMap();
    attrs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
    attrs.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR);
    this.emSize = emSize;
    // The AWT size is always in unit 2; a font already in unit 2 keeps emSize unchanged.
    double scaledSize = this.emSize;

    if (this.unit != 2) {
      scaledSize = ColorMath.convertUnits(this.unit, 2,
          (double) this.emSize);
    }
    attrs.put(TextAttribute.SIZE, scaledSize);
    // create font
    attrs = FontStyleMapper.applyStyle(attrs, style, false);
    // The style is applied both in createFont and through the attributes. fontName comes from the
    // resulting font, so it can differ from the requested family name.
    nativeFont = family.createFont(style).deriveFont(attrs);
    fontName = nativeFont.getName();
  }

  private static boolean isVerticalFamily(String familyName) {
    // Null or empty names give false.
    return familyName != null && familyName.length() > 0 &&
        (familyName.charAt(0) == '@');
  }


  /**
   * Ratio of the family's line spacing to its em height for the current style.
   */
  private float getFontUnitScale() {
    return (float) (((double) getFamily().getLineSpacing(getStyle())) /
        getFamily().getEmHeight(getStyle()));
  }

  /**
   * Convert adapter font to native one.
   */
  public static Font toNativeFont(GdiFont adapter) {
    return ((adapter == null) ? null : adapter.getNativeFont());
  }

  public static GdiFont fromNativeFont(Font nativeFont) {
    if (nativeFont == null) {
      return null;
    }
    GraphicsEnvironment ge = GraphicsEnvironment.
        getLocalGraphicsEnvironment();
    // Registration happens on every call; its result is not checked.
    ge.registerFont(nativeFont);
    return new GdiFont(nativeFont);
  }
}
