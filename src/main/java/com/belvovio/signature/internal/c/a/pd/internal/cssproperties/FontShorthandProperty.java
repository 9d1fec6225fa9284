/*
 * Expands the font shorthand into its longhand properties. applyTo first fetches the keyword maps
 * of the registered font-style, font-variant family, font-weight, font-stretch, font-size and
 * line-height definitions. It then walks each component of the value once, sorting it into one
 * list per longhand by its lexical unit type and, for string-valued items, by which keyword map
 * knows it. When the walk ends it writes style, variant, weight, stretch, size and family into the
 * declaration in that order, defaulting the weight when needed. It adds line-height only if a
 * value followed the separator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class FontShorthandProperty extends PropertyGroupConverter {
    @Override
    public String getName() {
        return "font";
    }

    @Override
    public PropertyId getPropertyId() {
        return PropertyId.FONT;
    }

    @Override
    public boolean isInherited() {
        return true;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration propertyList, ComponentValue value, boolean important) {

        // Each cast assumes the resolver returns a definition of that converter type for the id;
        // any other registered type throws ClassCastException before parsing starts. Weight, size
        // and line-height are cast to IdentOrUnitConverter, the rest to IdentConverter.
        ValueMap<CSSValue> fontStyleKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_STYLE)).getKeywords();
        ValueMap<CSSValue> fontVariantKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT)).getKeywords();
        ValueMap<CSSValue> fontVariantLigaturesKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_LIGATURES)).getKeywords();
        ValueMap<CSSValue> fontVariantEastAsianKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_EAST_ASIAN)).getKeywords();
        ValueMap<CSSValue> fontVariantNumericKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_NUMERIC)).getKeywords();
        ValueMap<CSSValue> fontVariantCapsKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_CAPS)).getKeywords();
        ValueMap<CSSValue> fontVariantPositionKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_VARIANT_POSITION)).getKeywords();
        ValueMap<CSSValue> fontWeightKeywords = ((IdentOrUnitConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_WEIGHT)).getKeywords();
        ValueMap<CSSValue> fontStretchKeywords = ((IdentConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_STRETCH)).getKeywords();
        ValueMap<CSSValue> fontSizeKeywords = ((IdentOrUnitConverter) resolver.getPropertyDefinitionFor(PropertyId.FONT_SIZE)).getKeywords();
        ValueMap<CSSValue> lineHeightKeywords = ((IdentOrUnitConverter) resolver.getPropertyDefinitionFor(PropertyId.LINE_HEIGHT)).getKeywords();
        // There is one list per longhand. An item may land in several lists (types 12 and 51) or
        // in none (an integer outside 100..900), and a list stays empty when nothing matches it.
        GenericList<ComponentValue> fontStyle = new GenericList<ComponentValue>();
        GenericList<ComponentValue> fontVariant = new GenericList<ComponentValue>();
        GenericList<ComponentValue> fontWeight = new GenericList<ComponentValue>();
        GenericList<ComponentValue> fontStretch = new GenericList<ComponentValue>();
        GenericList<ComponentValue> fontSize = new GenericList<ComponentValue>();
        GenericList<ComponentValue> fontFamily = new GenericList<ComponentValue>();
        GenericList<ComponentValue> lineHeight = new GenericList<ComponentValue>();
        // This is a single forward pass, so order matters: the first type-35 item that falls
        // through to the family branch makes every later type-35 item a family entry too.
        for (GenericIterator<ComponentValue> iterator = CssValue.detachChain(value).iterator(); iterator.hasNext(); ) {
            ComponentValue item = iterator.next();
            switch (item.getLexicalUnitType()) {
                case 35:
                    // Lower-cased so keyword lookups ignore case, e.g. "Italic" is looked up as
                    // "italic"; the item added to a list keeps its original text.
                    String description = StringHelper.toLower(item.getStringValue());
                    // Once a family has started, keywords are no longer recognised, so two type-35
                    // items "Arial bold" both go into font-family.
                    if (fontFamily.size() != 0) {
                        fontFamily.addItem(item);
                    } else if (fontStyle.size() == 0 && fontStyleKeywords.get(description) != null) {
                        fontStyle.addItem(item);
                    } else if (fontVariant.size() == 0
                            && (fontVariantKeywords.get(description) != null
                            || fontVariantLigaturesKeywords.get(description) != null
                            || fontVariantEastAsianKeywords.get(description) != null
                            || fontVariantNumericKeywords.get(description) != null
                            || fontVariantCapsKeywords.get(description) != null
                            || fontVariantPositionKeywords.get(description) != null)) {
                        fontVariant.addItem(item);
                    } else if (fontWeightKeywords.get(description) != null) {
                        fontWeight.addItem(item);
                    } else if (fontStretchKeywords.get(description) != null) {
                        fontStretch.addItem(item);
                    } else if (fontSizeKeywords.get(description) != null) {
                        fontSize.addItem(item);
                    } else {
                        // a known named font supplies both the family and the size
                        if (resolver.getSpecifiedStyles().contains(description)) {
                            // The lookup key is the lower-cased text. The original item is
                            // discarded in favour of the font's family name and its point size.
                            GdiFont gdiFont = resolver.getSpecifiedStyles().get(description);
                            fontFamily.addItem(CssValue.createIdent(null, gdiFont.getFamily2().getName()));
                            // The size is built as a float of unit type 21, a type that the
                            // numeric size branch below also accepts.
                            fontSize.addItem(CssValue.createFloat(null, (short) 21, gdiFont.getSizeInPoints(), null));
                        } else {
                            fontFamily.addItem(item);
                        }
                    }
                    break;
                // Types 0 and 36 always become family entries, whatever their position in the
                // value.
                case 0:
                case 36:
                    fontFamily.addItem(item);
                    break;
                case 4:
                    // the value after this separator is the line height
                    if (!iterator.hasNext()) {
                        throw unsupportedLexicalUnit(item.getLexicalUnitType());
                    }
                    ComponentValue lineHeightValue = iterator.next();
                    // This switch has no default. A value after the separator whose type is not
                    // listed is consumed and dropped without error, and line-height stays unset.
                    switch (lineHeightValue.getLexicalUnitType()) {
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                            lineHeight.addItem(lineHeightValue);
                            break;
                        case 35:
                            // A type-35 line height must be a keyword of the line-height
                            // definition, matched case-insensitively; any other word aborts the
                            // whole shorthand.
                            if (lineHeightKeywords.get(StringHelper.toLower(lineHeightValue.getStringValue())) != null) {
                                lineHeight.addItem(lineHeightValue);
                            } else {
                                throw unsupportedLexicalUnit(lineHeightValue.getLexicalUnitType());
                            }
                            break;
                        case 51:
                        case 12:
                            lineHeight.addItem(lineHeightValue);
                            break;
                    }
                    break;
                // These types are copied into style, variant, weight, stretch and size but not
                // into family or line-height, so one such value sets all five longhands at once.
                case 12:
                case 51:
                    fontStyle.addItem(item);
                    fontVariant.addItem(item);
                    fontWeight.addItem(item);
                    fontStretch.addItem(item);
                    fontSize.addItem(item);
                    break;
                case 13:
                    // Only the nine values 100, 200, ..., 900 become weights; any other integer,
                    // e.g. 450, is skipped silently and sets nothing.
                    switch (item.getIntegerValue()) {
                        case 100:
                        case 200:
                        case 300:
                        case 400:
                        case 500:
                        case 600:
                        case 700:
                        case 800:
                        case 900:
                            fontWeight.addItem(item);
                            break;
                    }
                    break;
                // Each of these types is taken as a size, even if a size was already seen.
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    fontSize.addItem(item);
                    break;

                // Any unlisted type aborts the whole shorthand, so none of the longhands below are
                // written.
                default:
                    throw unsupportedLexicalUnit(item.getLexicalUnitType());
            }
        }
        // Every longhand except line-height is passed to setPropertyList even when its list is
        // empty, so a shorthand without a style keyword still hands font-style an empty list.
        setPropertyList(propertyList, "font-style", fontStyle, important);
        setPropertyList(propertyList, "font-variant", fontVariant, important);
        // For example, when the walk left size with one value, family with one name and weight
        // with none, weight gets the single string "normal". If size or family is empty, nothing
        // is added.
        if (fontSize.size() != 0 && fontFamily.size() != 0 && fontWeight.size() == 0) {
            // a font with size and family but no weight gets the weight "normal"
            fontWeight.addItem(CssValue.createStringWithSource(null, "normal", null));
        }
        setPropertyList(propertyList, "font-weight", fontWeight, important);
        setPropertyList(propertyList, "font-stretch", fontStretch, important);
        setPropertyList(propertyList, "font-size", fontSize, important);
        setPropertyList(propertyList, "font-family", fontFamily, important);

        // Only line-height is guarded, so without a separator in the value line-height is never
        // passed to setPropertyList.
        if (lineHeight.size() != 0) {
            setPropertyList(propertyList, "line-height", lineHeight, important);
        }
    }

}
