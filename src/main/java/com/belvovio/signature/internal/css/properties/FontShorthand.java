/*
 * Expands a font shorthand value into its longhand properties. writeProperty first fetches keyword
 * tables from other rules held in the context. It then walks the shorthand's terms once and sorts
 * each one into a list per longhand, by its type code and, for identifiers, by which table knows
 * it. After the walk it passes each list to setProperties under the longhand's name, and adds a
 * normal weight when a size and a family were given without one. A term the sort cannot place
 * raises the unknown-type error, which ends the expansion before any longhand is written.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.thirdparty.markup.html.engine.parser.TermFactory;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class FontShorthand extends PropertyConverter {
    @Override
    public String getName() {
        return "font";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.FONT;
    }

    @Override
    public void writeProperty(final CssContext context, final PropertyHandler handler,
                              final TermValue term, boolean important) {
        // Each table comes from whatever rule the context holds under the given key, cast to
        // InitialKeywordParser or DictionaryConverter; a rule of any other class makes the cast
        // throw ClassCastException.
        final StringMap<Element2> fontStyleImpl = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.FONT_STYLE)).getLookup();
        // The keys, not the local names, decide how a table is used: the six tables taken from the
        // FONT_VARIANT_* keys all feed the single variant test below.
        final StringMap<Element2> fontVariantImpl = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.FONT_VARIANT_ALTERNATES)).getLookup();
        final StringMap<Element2> fontWeightImpl = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.FONT_VARIANT_CAPS)).getLookup();
        final StringMap<Element2> fontStretchImpl = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.FONT_VARIANT_EAST_ASIAN)).getLookup();
        final StringMap<Element2> fontSizeImpl = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.FONT_VARIANT_LIGATURES)).getLookup();
        final StringMap<Element2> fontFamilyImpl = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.FONT_VARIANT_NUMERIC)).getLookup();
        final StringMap<Element2> fontVariantCapsImpl = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.FONT_VARIANT_POSITION)).getLookup();
        // Weight, size and line height are read through getDictionary and stretch through
        // getLookup, matching the class each rule is cast to.
        final StringMap<Element2> fontWeightNumImpl = ((DictionaryConverter) context.getRuleByKey(CssPropertyName.FONT_WEIGHT)).getDictionary();
        final StringMap<Element2> fontStretchNumImpl = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.FONT_STRETCH)).getLookup();
        final StringMap<Element2> fontSizeNumImpl = ((DictionaryConverter) context.getRuleByKey(CssPropertyName.FONT_SIZE)).getDictionary();
        // This dictionary is consulted only for an identifier that follows the separator term.
        final StringMap<Element2> fontGenericNumImpl = ((DictionaryConverter) context
                .getRuleByKey(CssPropertyName.LINE_HEIGHT)).getDictionary();
        
        // One list per longhand. A single term can land in several lists, and a system font adds
        // to two of them.
        final ItemList2<TermValue> styleValues = new ItemList2<>();
        final ItemList2<TermValue> variantValues = new ItemList2<>();
        final ItemList2<TermValue> weightValues = new ItemList2<>();
        final ItemList2<TermValue> stretchValues = new ItemList2<>();
        final ItemList2<TermValue> sizeValues = new ItemList2<>();
        final ItemList2<TermValue> familyValues = new ItemList2<>();
        final ItemList2<TermValue> heightValues = new ItemList2<>();
        // The separator case reads one extra term from this same enumerator, so the loop never
        // visits that term on its own.
        Enumerator terms = TermFactory.detachChain(term).getEnumerator();
        while (terms.hasNext()) {
            final TermValue termValue = (TermValue) terms.next();
            switch (termValue.getType()) {
                // A type-12 term is copied into five lists (style, variant, weight, stretch and
                // size) but not into family or line height.
                case 12: {
                    styleValues.addItem(termValue);
                    variantValues.addItem(termValue);
                    weightValues.addItem(termValue);
                    stretchValues.addItem(termValue);
                    sizeValues.addItem(termValue);
                    break;
                }
                // Only the nine integers from 100 to 900 in steps of 100 become a weight. Any
                // other integer falls out of the inner switch without an error, so 450 leaves
                // every list unchanged.
                case 13: {
                    final int termIntValue = termValue.getIntValue();
                    switch (termIntValue) {
                        case 100:
                        case 200:
                        case 300:
                        case 400:
                        case 500:
                        case 600:
                        case 700:
                        case 800:
                        case 900:
                            weightValues.addItem(termValue);
                            break;
                    }
                    break;
                }
                // These eleven type codes all go to font-size. The same set plus 13 is accepted as
                // a line height after the separator.
                case 14:
                case 15:
                case 22:
                case 18:
                case 17:
                case 16:
                case 20:
                case 23:
                case 21:
                case 19: {
                    sizeValues.addItem(termValue);
                    break;
                }
                case 35: {
                    // The identifier is normalized and then tested against the tables in a fixed
                    // order. It goes into the first list whose table knows it, so a word known
                    // both to a variant table and to the weight dictionary becomes a variant.
                    final String termIdentifier = StringUtils.normalize(termValue.getUnit());
                    // Only the first matching identifier can become the style. With normal normal,
                    // and normal in the style table, the first word goes to style and the second
                    // skips this test and moves on to the variant tables.
                    if (styleValues.size() == 0 && fontStyleImpl.get(termIdentifier) != null) {
                        styleValues.addItem(termValue);
                        break;
                    }
                    if (fontVariantImpl.get(termIdentifier) != null || fontWeightImpl.get(termIdentifier) != null ||
                            fontStretchImpl.get(termIdentifier) != null || fontSizeImpl.get(termIdentifier) != null
                            || fontFamilyImpl.get(termIdentifier) != null || fontVariantCapsImpl.get(termIdentifier) != null) {
                        variantValues.addItem(termValue);
                        break;
                    }
                    if (fontWeightNumImpl.get(termIdentifier) != null) {
                        weightValues.addItem(termValue);
                        break;
                    }
                    if (fontStretchNumImpl.get(termIdentifier) != null) {
                        stretchValues.addItem(termValue);
                        break;
                    }
                    if (fontSizeNumImpl.get(termIdentifier) != null) {
                        sizeValues.addItem(termValue);
                        break;
                    }
                    // a known system font expands into a family and a size
                    if (context.getHelper().contains(termIdentifier)) {
                        // The descriptor's family value becomes a new identifier term. Its point
                        // size becomes a numeric term with unit code 21, one of the codes the size
                        // case accepts.
                        final FontDescriptor descriptor = context.getHelper().getFont(termIdentifier);
                        familyValues.addItem(TermFactory.ofIdent(null, descriptor.getFontFamily().getValue()));
                        sizeValues.addItem(TermFactory.ofNumber(null, (short) 21, descriptor.getPointSize()));
                        break;
                    }
                    // Any identifier that no table and no system font recognises is treated as a
                    // family name.
                    familyValues.addItem(termValue);
                    break;
                }
                case 0:
                case 36: {
                    // Type 0 and type 36 terms go straight to the family list without any lookup.
                    familyValues.addItem(termValue);
                    break;
                }
                case 4: {
                    // the term after the separator is the line height
                    if (!terms.hasNext()) {
                        // A separator at the very end has no height to read, so it is rejected.
                        throw this.unknownTypeError(termValue.getType());
                    }
                    final TermValue secondaryValue = (TermValue) terms.next();
                    final int secondaryType = secondaryValue.getType();
                    // A secondary term whose type is not listed in this switch is consumed and
                    // ignored, with no error.
                    switch (secondaryType) {
                        case 35: {
                            final String literal2 = StringUtils.normalize(secondaryValue.getUnit());
                            // An identifier after the separator must be in the line-height
                            // dictionary, or the whole expansion fails.
                            if (fontGenericNumImpl.get(literal2) != null) {
                                heightValues.addItem(secondaryValue);
                            } else {
                                throw this.unknownTypeError(secondaryValue.getType());
                            }
                            break;
                        }
                        case 12: {
                            heightValues.addItem(secondaryValue);
                            break;
                        }
                        case 13:
                        case 14:
                        case 15:
                        case 22:
                        case 18:
                        case 17:
                        case 16:
                        case 20:
                        case 23:
                        case 21:
                        case 19: {
                            heightValues.addItem(secondaryValue);
                            break;
                        }
                    }
                    break;
                }
                default: {
                    // Any type code not listed above ends the expansion. At this point no longhand
                    // has been written yet.
                    throw this.unknownTypeError(termValue.getType());
                }
            }
        }
        // Style and variant are passed on even when their lists are empty, and so are weight,
        // stretch, size and family below.
        this.setProperties(handler, "font-style", styleValues, important);
        this.setProperties(handler, "font-variant", variantValues, important);
        // A shorthand that names a size and a family but no weight still writes font-weight, using
        // an added normal identifier.
        if (sizeValues.size() != 0 && familyValues.size() != 0 && weightValues.size() == 0) {
            weightValues.addItem(TermFactory.ofIdent(null, "normal"));
        }
        this.setProperties(handler, "font-weight", weightValues, important);
        this.setProperties(handler, "font-stretch", stretchValues, important);
        this.setProperties(handler, "font-size", sizeValues, important);
        this.setProperties(handler, "font-family", familyValues, important);
        // Line height is written only when the separator supplied one.
        if (heightValues.size() != 0) {
            this.setProperties(handler, "line-height", heightValues, important);
        }
    }
}
