/*
 * Translates the text style properties of the element under the importer's reader into a
 * PropertyCollection3 keyed by numeric ids. readTextProperties walks the properties once.
 * Font-related names are consumed by applyFontAttribute, the rest go through a switch on their
 * index in PROPERTY_NAMES, and unsupported or unknown names produce importer warnings. Some values
 * only make sense together: language and country per script group, the four underline parts, and
 * the rotation state. These are collected during the walk and written after it. Several properties
 * also change the run state, the document's hyphenation settings or the importer's column counter.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TextStyleReader
{
  /**
   * Case labels in both switches are positions in this list, so entries cannot be reordered or
   * inserted without renumbering those cases. For example, hyphenate is 0, letter-kerning is 27,
   * condition is 69 and font-relief is 83.
   */
  private static final KeywordTable PROPERTY_NAMES = new KeywordTable("hyphenate", "text-transform", "color", "text-outline", "text-line-through-type", "text-line-through-style", "text-position", "language", "country", "language-asian", "country-asian", "language-complex", "country-complex", "background-color", "letter-spacing", "display", "text-blinking", "text-scale", "text-shadow", "text-underline-width", "text-underline-style", "text-underline-type", "text-underline-mode", "text-underline-color", "text-rotation-scale", "text-rotation-angle", "use-window-font-color",

                                                                      "letter-kerning", "font-size-asian", "hyphenation-push-char-count", "hyphenation-remain-char-count", "script", "font-charset", "font-charset-asian", "font-charset-complex", "font-family-asian", "font-family-complex", "font-family-generic", "font-family-generic-asian", "font-family-generic-complex", "font-pitch", "font-pitch-asian", "font-pitch-complex", "font-size-rel", "font-size-rel-asian", "font-size-rel-complex", "font-style-name", "font-style-name-asian", "font-style-name-complex", "rfc-language-tag", "rfc-language-tag-asian", "rfc-language-tag-complex", "script-asian", "script-complex", "script-type", "text-combine", "text-combine-end-char", "text-combine-start-char", "text-emphasize", "text-line-through-color", "text-line-through-mode", "text-line-through-text", "text-line-through-text-style", "text-line-through-width", "text-overline-color", "text-overline-mode", "text-overline-style", "text-overline-type", "text-overline-width",

                                                                      "condition",
                                                                      "font-variant", "font-name", "font-name-complex", "font-name-asian", "font-family", "font-size", "font-size-complex", "font-weight", "font-weight-asian", "font-weight-complex", "font-style", "font-style-asian", "font-style-complex", "font-relief");

  /**
   * An empty result leaves the run untouched. Otherwise any existing path is given the new
   * properties through merge, and then the run's path is set to the new collection.
   */
  static void applyTextProperties(final OdfImporter importer, TextRunState run)
  {
    PropertyCollection3 props;
    if ((props = readTextProperties(importer, run)).getCount() > 0)
    {
      if (run.getPath() != null)
        run.getPath().merge(props);
      run.setPath(props);
    }
  }

  static PropertyCollection3 readTextProperties(final OdfImporter importer, TextRunState run)
  {
    CssInlineStyle style;
    String value;

    PropertyCollection3 props;
    props = new PropertyCollection3();
    // Font size is read before the walk with a 10pt default. A percentage cannot be resolved here,
    // so it is replaced by 10pt, e.g. 120% becomes 10pt. The parsed size is the base for case 6,
    // whatever order the properties come in.
    value = (style = importer.getReader()).getPropertyOrDefault("font-size", "10pt");
    if (StringUtil.contains(value, "%", StringComparison.ORDINAL))
    {
      value = "10pt";
    }
    int fontSize;
    fontSize = CssLengthParser.parseLengthInt(value);

    String language, country, languageAsian, countryAsian, languageComplex, countryComplex;
    language = "";
    country = "";
    languageAsian = "";
    countryAsian = "";
    languageComplex = "";
    countryComplex = "";

    String underlineWidth, underlineStyle, underlineMode, underlineType;
    underlineWidth = "";
    underlineStyle = "";
    underlineMode = "";
    underlineType = "";
    // Created only when a rotation property needs it and threaded through cases 24 and 25, so both
    // mark one shared object. That object is stored under key 780 after the loop.
    ComplexAttributes attrs = null;

    style.reset();
    while (style.hasNext())
    {
      String _value = style.getValue();
      // Font properties are tried first. A true result means the property was consumed and the
      // switch below is skipped.
      if (applyFontAttribute(importer, run, props, _value))
        continue;
      switch (PROPERTY_NAMES.indexOf(style.getLocalName()))
      {
        case 0:
        {
          applyHyphenation(importer.getDocument().getSettings(), run, _value);
          break;
        }
        case 1:
        {
          applyTextTransform(importer, _value, props);
          break;
        }
        case 2:
        {
          props.set(160, ValueConverter2.parseColor(_value));
          break;
        }
        case 3:
        {
          if ("true".equals(_value))
          {
            props.set(90, AttributeValue.ENABLED);
          }
          break;
        }
        case 19: // .text-underline-width
        {
          // A width other than bold or thick produces a warning but is still kept for
          // setBorderProperty.
          underlineWidth = checkUnderlineWidth(importer, _value);
          break;
        }
        case 20: // .text-underline-style
        {
          underlineStyle = _value;
          break;
        }
        case 21: // .text-underline-type
        {
          underlineType = _value;
          break;
        }
        case 22: // .text-underline-mode
        {
          underlineMode = _value;
          break;
        }
        case 23: // .text-underline-color
        {
          // The value font-color leaves key 450 unset.
          if ("font-color".equals(_value))
          {
            break;
          }
          props.set(450, ValueConverter2.parseColor(_value));
          break;
        }
        case 24: // .text-rotation-scale
        {
          // Cases 24 and 25 take and return attrs, so at most one ComplexAttributes is created per
          // call.
          attrs = markLineHeight(importer, attrs);
          break;
        }
        case 25: // .text-rotation-angle
        {
          attrs = applyTextRotation(importer, run, _value, attrs);
          break;
        }
        case 26: // .use-window-font-color
        {
          // The run's vertical flag is true only for the exact value true.
          run.setVertical("true".equals(_value));
          break;
        }
        case 4: // .text-line-through-type
        {
          // Here double sets key 300 and single sets key 80. Other values set nothing.
          applyUnderline(_value, props);
          break;
        }
        case 5: // .text-line-through-style
        {
          applyLineThroughStyle(importer, _value, props);
          break;
        }
        case 6: // .text-position
        {
          // Uses the fontSize read before the loop as the base for a percentage value.
          setFontFamily(_value, props, fontSize);
          break;
        }
        case 7: // .language
        {
          // Language and country parts are only remembered here and combined after the loop, since
          // either may arrive first.
          language = _value;
          break;
        }
        case 8: // .country
        {
          country = _value;
          break;
        }
        case 9: // .language-asian
        {
          languageAsian = _value;
          break;
        }

        case 10: // .country-asian
        {
          countryAsian = _value;
          break;
        }
        case 11: // .language-complex
        {
          languageComplex = _value;
          break;
        }
        case 12: // .country-complex
        {
          countryComplex = _value;
          break;
        }
        case 13: // .background-color
        {
          // The shading already under key 370 is passed in, or null if there is none yet. The cast
          // requires that key 370 holds only a Shading.
          props.set(370, ValueConverter2.applyShadingColor(_value, ((Shading)props.get(370))));
          break;
        }
        case 14: // .letter-spacing
        {
          // normal means no extra spacing and is stored as 0. Any other value is parsed as a
          // length.
          props.set(150, "normal".equals(_value) ? 0 : CssLengthParser.parseLength(_value));
          break;
        }
        case 15: // .display
        {
          // none sets key 130 to ENABLED and true sets it to DISABLED. Other values leave it
          // unset.
          if ("none".equals(_value))
          {
            props.set(130, AttributeValue.ENABLED);
          }
          if ("true".equals(_value))
          {
            props.set(130, AttributeValue.DISABLED);
          }
          break;
        }
        case 16: // .text-blinking
        {
          if ("true".equals(_value))
          {
            props.set(310, 2);
          }
          break;
        }
        case 17: // .text-scale
        {
          // The percent sign is dropped and the rest parsed as a number, e.g. 80% gives 80.0.
          props.set(290, NumberParser.parseDouble(_value.replace("%", "")));
          break;
        }
        case 18: // .text-shadow
        {
          // Any value other than none enables key 100.
          if (!"none".equals(_value))
          {
            props.set(100, AttributeValue.ENABLED);
          }
          break;
        }
        case 27: // .letter-kerning
        {
          if ("true".equals(_value))
          {
            props.set(220, 3);
          }
          break;
        }
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
        case 60:
        case 61:
        case 62:
        case 63:
        case 64:
        case 65:
        case 66:
        case 67:
        case 68:
        case 69:
        {
          // Names at indices 28 to 69 are known but not imported, and each one produces the same
          // import warning.
          importer.warnImportTag(256, false, "style:text-properties");
          break;
        }
        default:
        {
          // Any index without a case, such as a name the table does not list, is reported as an
          // unexpected tag.
          importer.warnUnexpectedTag("style:text-properties", style.getLocalName());
          break;
        }
      }
    }

    if (attrs != null)
    {
      props.set(780, attrs);
    }
    // Each script group has its own locale key: 380 for default text, 390 for asian, 340 for
    // complex.
    setLocaleProperty(props, 380, language, country);
    setLocaleProperty(props, 390, languageAsian, countryAsian);
    setLocaleProperty(props, 340, languageComplex, countryComplex);
    setBorderProperty(props, underlineStyle, underlineWidth, underlineMode, underlineType);
    return props;
  }

  private static String checkUnderlineWidth(final OdfImporter importer, String w)
  {
    if (!"bold".equals(w) && !"thick".equals(w))
    {
      importer.warnImportValue(256, "style:text-properties", "text-underline-width", w);
    }
    return w;
  }

  /**
   * Builds language-country when both parts are set, e.g. en and GB give en-GB before convertName.
   * A country without a language is ignored and nothing is set.
   */
  private static void setLocaleProperty(PropertyCollection3 props, int languageType, String language, String country)
  {
    if (StringUtil2.isNotEmpty(language))
    {
      if (StringUtil2.isNotEmpty(country))
      {
        props.set(languageType, AlignmentConverter.convertName(StringUtil.format("{0}-{1}", language, country)));
      }
      else
      {
        props.set(languageType, AlignmentConverter.convertName(language));
      }
    }
  }

  /**
   * The underline entry is written when a style is present, when the mode is skip-white-space, or
   * when the width is thick. A width of bold with nothing else writes nothing.
   */
  private static void setBorderProperty(PropertyCollection3 props, String underlineStyle, String underlineWidth, String underlineMode, String underlineType)
  {
    if (StringUtil2.isNotEmpty(underlineStyle) || "skip-white-space".equals(underlineMode) || "thick".equals(underlineWidth))
    {
      props.set(140, AlignmentConverter.convertBorderStyle(underlineStyle, underlineWidth, underlineMode, underlineType));
    }
  }

  /**
   * The angle is reduced with Java's sign-keeping remainder, e.g. 450 gives 90 and -270 stays
   * -270; both are vertical. Vertical angles enable attrs, creating them if needed. The run's text
   * orientation is set from the raw value only when no attrs exist, including attrs from an
   * earlier text-rotation-scale, so the order of those two properties matters.
   */
  private static ComplexAttributes applyTextRotation(final OdfImporter importer, TextRunState run, String value, ComplexAttributes attrs)
  {
    boolean isVertical;
    int angle = NumberParser.parseInt(value) % 360;
    isVertical = isVerticalRotation(angle);
    if (isVertical)
    {
      if (attrs == null)
      {
        attrs = createRotationState(importer);
      }
      attrs.setEnabled(true);
    }
    if (attrs == null)
    {
      run.setTextOrientation(AlignmentConverter.toTextOrientation(importer.getReader().getValue()));
    }
    return attrs;
  }

  /**
   * True for 45 to 179 and for -315 to -181 degrees, e.g. 90 and -270. The angles 0, 180 and 270
   * give false.
   */
  private static boolean isVerticalRotation(int angle)
  {
    if (angle >= 45 && angle < 180 || angle >= -315 && angle < -180)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Only the value line-height has an effect: it locks attrs, creating them first if none exist.
   */
  private static ComplexAttributes markLineHeight(final OdfImporter importer, ComplexAttributes attrs)
  {
    if ("line-height".equals(importer.getReader().getValue()))
    {
      if (attrs == null)
      {
        attrs = createRotationState(importer);
      }
      attrs.setLocked(true);
    }
    return attrs;
  }

  // Handles the font related properties; returns false when the current property is not one of them.
  private static boolean applyFontAttribute(final OdfImporter importer, TextRunState run, PropertyCollection3 props, String value)
  {
    CssInlineStyle style = importer.getReader();

    switch (PROPERTY_NAMES.indexOf(style.getLocalName()))
    {
      case 70: // .font-variant
        if ("small-caps".equals(value))
        {
          props.set(110, AttributeValue.ENABLED);
        }
        break;
      case 71: // .font-name
      {
        String fontName;
        // The name is resolved through the importer's metadata, and an empty result keeps the
        // previous names. The ascii name is copied into the other slot so both match.
        if (StringUtil2.isNotEmpty(fontName = ObjectUtil.resolveValue(importer.getMetadata(), value)))
        {
          props.setNameAscii(fontName);
          props.setNameOther(props.getNameAscii());
        }
        break;
      }
      case 72: // .font-name-complex
      {
        String fontName;
        if (StringUtil2.isNotEmpty(fontName = ObjectUtil.resolveValue(importer.getMetadata(), value)))
        {
          props.setNameBi(fontName);
        }
        break;
      }
      case 73: // .font-name-asian
      {
        String fontName;
        if (StringUtil2.isNotEmpty(fontName = ObjectUtil.resolveValue(importer.getMetadata(), value)))
        {
          props.setNameFarEast(fontName);
        }
        break;
      }
      case 74: // .font-family
      {
        String fontName;
        // Only the text before the first single quote is taken as the font name.
        if (StringUtil2.isNotEmpty(fontName = StringUtil.substringBefore(value, '\'')))
        {
          props.setNameAscii(fontName);
          props.setNameOther(props.getNameAscii());
        }
        break;
      }
      case 75: // .font-size
      {
        // Key 190 receives the size for font-size; case 76 uses key 350 for font-size-complex.
        CssLengthParser.applyPercentOrLength(value, run, props, 190);
        break;
      }
      case 76: // .font-size-complex
      {
        CssLengthParser.applyPercentOrLength(value, run, props, 350);
        break;
      }
      case 77: // .font-weight
      {
        props.set(60, ValueConverter2.parseBoldStyle(importer, value));
        break;
      }
      case 78: // .font-weight-asian
      {
        // Asian weight, like asian style in case 81, is not imported and only produces a warning.
        importer.warnImportTag(256, false, "style:text-properties");
        break;
      }
      case 79: // .font-weight-complex
      {
        props.set(250, ValueConverter2.parseBoldStyle(importer, value));
        break;
      }
      case 80: // .font-style
      {
        if ("oblique".equals(value))
        {
          // Oblique produces a warning but is still converted and stored like any other style.
          importer.warnImportValue(256, "style:text-properties", "fo:font-style", value);
        }
        props.set(70, ValueConverter2.parseItalicStyle(value));
        break;
      }
      case 81: // .font-style-asian
      {
        importer.warnImportTag(256, false, "style:text-properties");
        break;
      }
      case 82: // .font-style-complex
      {
        props.set(260, ValueConverter2.parseItalicStyle(value));
        break;
      }
      case 83: // .font-relief
      {
        if ("engraved".equals(value))
        {
          props.set(180, AttributeValue.ENABLED);
        }
        else if ("embossed".equals(value))
        {
          props.set(170, AttributeValue.ENABLED);
        }
        break;
      }
      default:
        return false;
    }
    return true;
  }

  private static void setFontFamily(String value, PropertyCollection3 props, int defaultFontSize)
  {
    // Key 210 is set only when the value has a script position part. Key 200 is always set from
    // the value relative to the given font size.
    if (StringUtil2.isNotEmpty(ValueConverter2.getScriptPosition(value)))
    {
      props.set(210, AlignmentConverter.convertFontFamily(value));
    }
    props.set(200, ValueConverter2.getPercentOfValue(value, defaultFontSize));
  }

  private static void applyLineThroughStyle(final OdfImporter importer, String value, PropertyCollection3 props)
  {
    // Only solid and none are mapped. Any other style produces a warning with the reader's raw
    // value and leaves key 80 unchanged.
    if ("solid".equals(value))
    {
      props.set(80, AttributeValue.ENABLED);
    }
    else if ("none".equals(value))
    {
      props.set(80, AttributeValue.DISABLED);
    }
    else
    {
      importer.warnImportValue(256, "style:text-properties", "style:text-line-through-style", importer.getReader().getValue());
    }
  }

  private static void applyUnderline(String value, PropertyCollection3 props)
  {
    if ("double".equals(value))
    {
      props.set(300, AttributeValue.ENABLED);
    }
    if ("single".equals(value))
    {
      props.set(80, AttributeValue.ENABLED);
    }
  }

  private static void applyTextTransform(final OdfImporter importer, String value, PropertyCollection3 props)
  {
    // uppercase enables key 120, and none or capitalize produce a warning. Any other value, such
    // as lowercase, is ignored without a warning.
    if ("uppercase".equals(value))
    {
      props.set(120, AttributeValue.ENABLED);
    }
    else if ("none".equals(value) || "capitalize".equals(value))
    {
      importer.warnImportValue(256, "style:text-properties", "fo:text-transform", importer.getReader().getValue());
    }
  }

  private static void applyHyphenation(DocumentSettings settings, TextRunState run, String value)
  {
    // Only the exact value true turns hyphenation on. A paragraph run with no name also changes
    // the document-wide auto-hyphenation setting.
    boolean v = "true".equals(value);
    if ("paragraph".equals(run.getTitle()) && run.getName() == null)
    {
      settings.hyphenationOptions.setAutoHyphenation(v);
    }
    if (run.getTransform().get(1410) == null)
    {
      // Key 1410 holds the inverse of the value, and only the first value seen is stored. A later
      // hyphenate never overwrites it.
      run.getTransform().set(1410, Boolean.valueOf(!v));
    }
  }

  /**
   * Each new state takes the importer's current column count as its index and increments the
   * counter, so successive creations get consecutive indices, e.g. 3 then 4.
   */
  private static ComplexAttributes createRotationState(final OdfImporter importer)
  {
    ComplexAttributes attrs;
    (attrs = new ComplexAttributes()).setIndex(importer.getColumnCount());
    importer.setColumnCount(importer.getColumnCount() + 1);
    return attrs;
  }
}
