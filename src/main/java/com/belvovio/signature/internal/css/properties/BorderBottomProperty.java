/*
 * Expands a border-bottom shorthand into its colour, style and width longhands. writeProperty
 * takes keyword tables from the rules that the context holds under the BorderTop colour, style and
 * width keys. It walks the detached term chain and sorts each term into one or more of three
 * collections by its type. It puts an "initial" identifier into any collection that stays empty,
 * then passes each collection to setProperties under its longhand name.
 */
package com.belvovio.signature.internal.css.properties;

import java.util.Iterator;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.thirdparty.vendor.core.system.collections.generic.ItemCollection;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

public class BorderBottomProperty extends PropertyConverter {
    @Override
    public String getName() {
        return "border-bottom";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderBottom;
    }

    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important) {
        // The three maps come from other rules. The casts assume the context returns an
        // InitialKeywordParser for the colour and style keys and a DictionaryConverter for the
        // width key; any other rule type there fails with ClassCastException.
        StringMap validColors = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.BorderTopColor)).getLookup();
        StringMap validStyles = ((InitialKeywordParser) context.getRuleByKey(CssPropertyName.BorderTopStyle)).getLookup();
        StringMap widthStyles = ((DictionaryConverter) context.getRuleByKey(CssPropertyName.BorderTopWidth)).getDictionary();
        ItemCollection colors = new ItemCollection();
        ItemCollection styles = new ItemCollection();
        ItemCollection widths = new ItemCollection();
        for (Iterator e = CssValue.detachChain(value).getEnumerator(); e.hasNext(); ) {
            TermValue term = (TermValue) e.next();

            switch (term.getType()) {
                case 35:
                    // a keyword may belong to several of the longhand properties
                    String unit = StringUtils.normalize(term.getUnit());
                    // The checks are independent ifs, not else-ifs. A type 35 term that matches
                    // none of the three tables is dropped without error, unlike in border-image.
                    if (validColors.get(unit) != null) colors.addItem(term);
                    if (validStyles.get(unit) != null) styles.addItem(term);
                    if (widthStyles.get(unit) != null) widths.addItem(term);
                    break;
                // A type 12 term goes to all three longhands.
                case 12:
                    colors.addItem(term);
                    styles.addItem(term);
                    widths.addItem(term);
                    break;
                // A type 27 term goes only to colour, and types 13 to 23 go only to width. The
                // switch has no default, so any other type is ignored.
                case 27:
                    colors.addItem(term);
                    break;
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
                    widths.addItem(term);
                    break;
            }
        }

        // A longhand that received no term is still set, to "initial". For example, a chain
        // holding one type 27 term gives colour = that term, and style and width = initial.
        if (colors.isEmpty()) colors.addItem(CssValue.ofIdent(null, "initial"));
        if (styles.isEmpty()) styles.addItem(CssValue.ofIdent(null, "initial"));
        if (widths.isEmpty()) widths.addItem(CssValue.ofIdent(null, "initial"));
        setProperties(handler, "border-bottom-color", colors, important);
        setProperties(handler, "border-bottom-style", styles, important);
        setProperties(handler, "border-bottom-width", widths, important);
    }
}
