/*
 * Expands a font shorthand into font-style, font-variant, font-weight, font-stretch, font-size,
 * font-family and line-height. writeProperty pulls eleven keyword lookups from the resolver. It
 * then walks the unlinked terms once, routing each into one of seven lists by its term type and,
 * for words, by which lookup knows it first. A word that names a font held by the resolver's state
 * tracker is replaced by that font's family name and size. The lists are then written in a fixed
 * order, with weight defaulted to normal and line-height written only when present.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.lib.core.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.lib.core.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.compat.lib.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.compat.lib.core.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class FontProperty extends PropertyWriterBase
{
    @Override
    public String getName() {
        return "font";
    }
    
    @Override
    public int getKind() {
        return 113;
    }
    
    @Override
    public boolean isTerminal() {
        return true;
    }
    
    @Override
    public void writeProperty(final StyleResolver sr, final PropertyHandler ph, final CssTerm values, final boolean important) {
        // The eleven lookups come from resolver items with fixed ids; each cast throws
        // ClassCastException if the item there is of another parser type.
        final KeywordMap<CssValue> fontStyle = ((KeywordTermParser)sr.getItemById(119)).getLookup();
        final KeywordMap<CssValue> fontVariant = ((KeywordTermParser)sr.getItemById(126)).getLookup();
        final KeywordMap<CssValue> fontVariantExt = ((KeywordTermParser)sr.getItemById(121)).getLookup();
        final KeywordMap<CssValue> fontVariantTag = ((KeywordTermParser)sr.getItemById(122)).getLookup();
        final KeywordMap<CssValue> fontVariantAlternates = ((KeywordTermParser)sr.getItemById(123)).getLookup();
        final KeywordMap<CssValue> fontVariantCaps = ((KeywordTermParser)sr.getItemById(124)).getLookup();
        final KeywordMap<CssValue> fontVariantEastAsian = ((KeywordTermParser)sr.getItemById(125)).getLookup();
        final KeywordMap<CssValue> fontVariantWeight = ((InitialValueParser)sr.getItemById(127)).getLookup();
        final KeywordMap<CssValue> fontStretch = ((KeywordTermParser)sr.getItemById(118)).getLookup();
        final KeywordMap<CssValue> fontSize = ((InitialValueParser)sr.getItemById(116)).getLookup();
        final KeywordMap<CssValue> lineHeight = ((InitialValueParser)sr.getItemById(153)).getLookup();
        final List<CssTerm> style = new List<CssTerm>();
        final List<CssTerm> variant = new List<CssTerm>();
        final List<CssTerm> weight = new List<CssTerm>();
        final List<CssTerm> stretch = new List<CssTerm>();
        final List<CssTerm> size = new List<CssTerm>();
        final List<CssTerm> family = new List<CssTerm>();
        final List<CssTerm> height = new List<CssTerm>();
        final IGenericEnumerator<CssTerm> it = AbstractCssUnit.unlinkUnits(values).iterator();
        while (it.hasNext()) {
            CssTerm value = it.next();
            switch (value.getType()) {
                // Types 0 and 36 go straight to the family list.
                case 0:
                case 36: {
                    family.addItem(value);
                    continue;
                }
                case 4: {
                    // A type 4 term must be followed by another term; ending on it throws.
                    if (!it.hasNext()) {
                        throw unexpectedTermType(value.getType());
                    }
                    // the following term is the line height
                    value = it.next();
                    // Inside this nested switch, continue resumes the outer while loop, so control
                    // never falls through into case 12 below. Types 12 to 23 are taken as the
                    // height. A word must be a line-height keyword or it throws, and any other
                    // type is skipped silently.
                    switch (value.getType()) {
                        case 12: {
                            height.addItem(value);
                            continue;
                        }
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
                        case 23: {
                            height.addItem(value);
                            continue;
                        }
                        case 35: {
                            final String temp = StringHelper.toLower(value.getText());
                            if (lineHeight.get(temp) == null) {
                                throw unexpectedTermType(value.getType());
                            }
                            height.addItem(value);
                            continue;
                        }
                        default: {
                            continue;
                        }
                    }
                }
                // A type 12 term is copied to five lists, but not to family or line height.
                case 12: {
                    style.addItem(value);
                    variant.addItem(value);
                    weight.addItem(value);
                    stretch.addItem(value);
                    size.addItem(value);
                    continue;
                }
                case 13: {
                    // Only the integers 100 to 900 in steps of 100 count as weights; any other
                    // type 13 value is dropped, so for example 450 is silently ignored.
                    switch (value.getIntValue()) {
                        case 100:
                        case 200:
                        case 300:
                        case 400:
                        case 500:
                        case 600:
                        case 700:
                        case 800:
                        case 900: {
                            weight.addItem(value);
                            continue;
                        }
                        default: {
                            continue;
                        }
                    }
                }
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23: {
                    size.addItem(value);
                    continue;
                }
                // Words are lowercased and tried against the lookups in this order: style, the six
                // variant tables, weight, stretch, size, tracked fonts, and finally family as the
                // fallback. So a word found in several tables lands only in the first.
                case 35: {
                    final String temp = StringHelper.toLower(value.getText());
                    // Style takes only one keyword; once the style list holds one, a second style
                    // word moves on to the later tables.
                    if (style.size() == 0 && fontStyle.get(temp) != null) {
                        style.addItem(value);
                        continue;
                    }
                    if (fontVariant.get(temp) != null || fontVariantExt.get(temp) != null || fontVariantTag.get(temp) != null || fontVariantAlternates.get(temp) != null || fontVariantCaps.get(temp) != null || fontVariantEastAsian.get(temp) != null) {
                        variant.addItem(value);
                        continue;
                    }
                    if (fontVariantWeight.get(temp) != null) {
                        weight.addItem(value);
                        continue;
                    }
                    if (fontStretch.get(temp) != null) {
                        stretch.addItem(value);
                        continue;
                    }
                    if (fontSize.get(temp) != null) {
                        size.addItem(value);
                        continue;
                    }
                    // A tracked font adds two terms: its family name as a string, and its size as
                    // a float built with the short 21 and the value from getSizeInUnits.
                    if (sr.getStateTracker().containsFont(temp)) {
                        final TextFont font = sr.getStateTracker().getFont(temp);
                        family.addItem((CssTerm)AbstractCssUnit.createString(null, font.getFamily().getName()));
                        size.addItem((CssTerm)AbstractCssUnit.createFloat(null, (short)21, font.getSizeInUnits()));
                        continue;
                    }
                    family.addItem(value);
                    continue;
                }
                // Any term type not listed above makes the whole shorthand fail.
                default: {
                    throw unexpectedTermType(value.getType());
                }
            }
        }
        // The first six lists are written even when they are empty; only line-height is skipped
        // when nothing was collected for it.
        this.writeTermList(ph, "font-style", style, important);
        this.writeTermList(ph, "font-variant", variant, important);
        // Weight becomes normal when size and family were both found but no weight was. Example: a
        // style word, a type 15 size, a type 4 term followed by a type 13 value 2, and an unknown
        // word give style, size, height 2 and family. Weight is then set to normal.
        if (size.size() != 0 && family.size() != 0 && weight.size() == 0) {
            weight.addItem((CssTerm)AbstractCssUnit.createIdentifier(null, "normal"));
        }
        this.writeTermList(ph, "font-weight", weight, important);
        this.writeTermList(ph, "font-stretch", stretch, important);
        this.writeTermList(ph, "font-size", size, important);
        this.writeTermList(ph, "font-family", family, important);
        if (height.size() != 0) {
            this.writeTermList(ph, "line-height", height, important);
        }
    }
}
