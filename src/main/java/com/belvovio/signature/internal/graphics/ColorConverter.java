/*
 * Converts between Color2 values, color text and packed ints. parse turns CSS system keywords into
 * SegmentType colors and passes other text to ColorTypeConverter. formatColor writes an empty
 * color as "", a system color by its known-color code, a named color by its name, and anything
 * else as #RRGGBB hex. Packed ints keep red in the low byte, and colorFromArgb and toRgbInt agree
 * on that order.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

public final class ColorConverter {
  /**
   * Each name's position in this list is its case label in parse, so reordering or inserting names
   * changes which color a keyword yields.
   */
  private final static StringIndexMap systemColorNames = new StringIndexMap(
      "buttonface", "threedface", "buttonhighlight", "threedlightshadow",
      "buttonshadow", "captiontext", "threeddarkshadow",
      "threedhighlight", "background", "buttontext", "infobackground",
      "lightgrey"
      );


  /**
   * Red comes from bits 0-7, green from 8-15 and blue from 16-23; the top byte is dropped and
   * alpha is always 255, so 0x0000FF gives opaque red.
   */
  static Color2 colorFromArgb(int argb) {
    Color2 fn1 = Color2.fromArgb(255, (argb >> 0) & 0xFF, (argb >> 8) & 0xFF, (argb >> 16) & 0xFF).copy();
    Color2 fn2 = ArgumentValue.matchKnownColor(fn1.copy()).copy();
    // An empty match means no known color has these channels, so the raw color is returned
    // instead.
    return fn2.isEmpty() ? fn1 : fn2;
  }

  /**
   * Parses a CSS system color keyword or any other color text.
   */
  public static Color2 parse(String s) {
    // Null or empty text returns a copy of Color2.EMPTY without calling the converter.
    if ((s == null) || (s.length() == 0)) {
      return Color2.EMPTY.copy();
    }
    Color2 color;
    /*System colors*/
    switch (systemColorNames.indexOf(StringFormatter.toLowerInvariant(s))) {
      // The lookup key is lowercased invariantly, so "ButtonFace" and "BUTTONFACE" both land here;
      // two keyword spellings share each of the first two branches.
      case 0: /* buttonface */
      case 1: /* threedface */
        color = SegmentType.getButtonFace();
        break;
      case 2: /* buttonhighlight */
      case 3: /* threedlightshadow */
        color = SegmentType.getButtonHighlight();
        break;
      case 4: /* buttonshadow */
        color = SegmentType.getButtonShadow();
        break;
      case 5: /* captiontext */
        color = SegmentType.getCaptionText();
        break;
      case 6: /* threeddarkshadow */
        color = SegmentType.getThreeDDarkShadow();
        break;
      case 7: /* threedhighlight */
        color = SegmentType.getThreeDHighlight();
        break;
      case 8: /* background */
        color = SegmentType.getBackground();
        break;
      case 9: /* buttontext */
        color = SegmentType.getButtonText();
        break;
      case 10: /* infobackground */
        color = SegmentType.getInfoBackground();
        break;
      case 11: /* lightgrey */
        color = Color2.getLightGray();
        break;
      // Any text not in the keyword list, such as hex or named colors, goes to ColorTypeConverter
      // with the default culture.
      default:
        color = (Color2) new ColorTypeConverter().convertFromString(CultureInfo2.getDefault(), s);
    }

    return color;
  }

  /**
   * Uses the same low-byte-red order as colorFromArgb, and any alpha byte is ignored.
   */
  public static Color2 colorFromInt(int rgb) {
    return colorFromArgb(rgb);
  }

  public static Color2 colorFromPacked(int packed) {
    return colorFromArgb(packed);
  }

  public static String formatColor(Color2 c) {
    String s;
    if (c.isEmpty()) {
      s = "";
    } else if (c.isSystemColor()) {
      // The known-color code picks the spelling: some codes keep their lowercased known-color
      // name, others map to a CSS keyword, and codes 5 and 8 both give "buttonface"; an unlisted
      // code gives "".
      int argb = c.toKnownColor();
      switch (argb) {
        case 1:
        case 2:
        case 4:
        case 12:
        case 13:
        case 14:
        case 16:
        case 17:
        case 18:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
          s = StringFormatter.toLower(ArgumentValue.getKnownColorName(argb), CultureInfo2.getDefault());
          break;
        /* System colors written as CSS system color keywords */
        case 3:
          s = "captiontext";
          break;
        case 5:
          s = "buttonface";
          break;
        case 6:
          s = "buttonshadow";
          break;
        case 7:
          s = "threeddarkshadow";
          break;
        case 8:
          s = "buttonface";
          break;
        case 9:
          s = "buttonhighlight";
          break;
        case 10:
          s = "buttontext";
          break;
        case 11:
          s = "background";
          break;
        case 15:
          s = "highlight";
          break;
        case 19:
          s = "infobackground";
          break;
        default:
          s = "";
          break;
      }
    } else if (c.isNamedColor()) {
      // LightGray is written "LightGrey", the spelling that parse accepts as a keyword.
      if (Color2.areEqual(c, Color2.getLightGray())) {
        s = "LightGrey";
      } else {
        s = c.getName();
      }
    } else {
      // Each channel is masked to 0-255, so R=255, G=128, B=0 gives "#FF8000"; alpha is not
      // written.
      s = toHex(c.getR() & 0xff, c.getG() & 0xff, c.getB() & 0xff);
    }
    return s;
  }

  /**
   * Expects a nibble from 0 to 15: 10 gives 'A' and 15 gives 'F'.
   */
  static char hexDigit(int i) {
    return (char) ((i > 9) ? ('A' + (i - 10)) : ('0' + i));
  }

  static String toHex(int red, int green, int blue) {
    char[] hexStringChars = new char[7];

    hexStringChars[0] = '#';
    hexStringChars[1] = ColorConverter.hexDigit((red >> 4) & 0x0F);
    hexStringChars[2] = ColorConverter.hexDigit(red & 0x0F);
    hexStringChars[3] = ColorConverter.hexDigit((green >> 4) & 0x0F);
    hexStringChars[4] = ColorConverter.hexDigit(green & 0x0F);
    hexStringChars[5] = ColorConverter.hexDigit((blue >> 4) & 0x0F);
    hexStringChars[6] = ColorConverter.hexDigit(blue & 0x0F);

    return new String(hexStringChars);
  }

  /**
   * Red goes in the low byte, so red 0x12, green 0x34, blue 0x56 packs to 0x563412, the layout
   * colorFromArgb reads.
   */
  public static int toRgbInt(Color2 color) {
    return (((color.getB() & 0xff) << 16)
        | ((color.getG() & 0xff) << 8) | (color.getR() & 0xff));
  }

  /**
   * Uses the same formula as toRgbInt, so no alpha is packed despite the name.
   */
  public static int toArgbInt(Color2 color) {
    return (((color.getB() & 0xff) << 16)
        | ((color.getG() & 0xff) << 8) | (color.getR() & 0xff));
  }


  /**
   * The private constructor blocks instances, since every member is static.
   */
  private ColorConverter() {
  }
}
