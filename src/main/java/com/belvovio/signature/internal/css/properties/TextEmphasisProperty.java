/*
 * Expands the text-emphasis shorthand into its two longhands. Each term is sorted into a style
 * group or a color group, with the keyword table of the rule that the context holds for
 * TextEmphasisStyle deciding keyword membership. The groups are then written through setProperty,
 * color first and style second, both with the same important flag.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.vendor.document.model.stylesheet.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

import java.util.Iterator;

public class TextEmphasisProperty extends PropertyConverter {
    @Override
    public String getName() {
        return "text-emphasis";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextEmphasis;
    }

    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue term, boolean important) {
        // The cast requires the rule stored under TextEmphasisStyle to be an InitialKeywordParser,
        // or this line throws ClassCastException. Its lookup map is what classifies type-35 terms
        // below.
        InitialKeywordParser emphasisKeywords = (InitialKeywordParser) context.getRuleByKey(CssPropertyName.TextEmphasisStyle);
        StringMap<Element2> keywords = emphasisKeywords.getLookup();

        ItemList2<TermValue> styleParts = new ItemList2<TermValue>();
        ItemList2<TermValue> colorParts = new ItemList2<TermValue>();
        Iterator iterator = CssValue.detachChain(term).iterator();
        while (iterator.hasNext()) {
            TermValue current = (TermValue) iterator.next();
            switch (current.getType()) {
                // A type-12 term is added to both groups, so it reaches both longhands.
                case 12: {
                    styleParts.addItem(current);
                    colorParts.addItem(current);
                    break;
                }
                case 35: {
                    // The unit text is lowercased before the lookup, so Filled matches the entry
                    // filled and goes to style, while red is not in the table and goes to color.
                    if (keywords.containsKey(StringUtils.toLowerCase(current.getUnit()))) {
                        styleParts.addItem(current);
                    } else {
                        colorParts.addItem(current);
                    }
                    break;
                }
                // Type-36 terms are never checked against the table and always count as style.
                case 36: {
                    styleParts.addItem(current);
                    break;
                }
                // Any other type aborts the whole shorthand before either longhand is written.
                default: {
                    throw unknownTypeError(current.getType());
                }
            }
        }

        // Color is written before style, and a group that collected no terms is still passed to
        // setProperty.
        setProperty(handler, "text-emphasis-color", colorParts, important);
        setProperty(handler, "text-emphasis-style", styleParts, important);

    }
}
