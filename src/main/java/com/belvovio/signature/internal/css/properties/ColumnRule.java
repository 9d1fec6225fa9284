/*
 * Splits the column-rule shorthand into its three longhands. writeProperty fetches three keyword
 * tables registered in the CssContext and walks the detached term chain once. It copies each term
 * into every one of the color, style and width lists that it could belong to. It then hands each
 * list to setProperty as column-rule-color, column-rule-style and column-rule-width, in that
 * order. A term can land in several lists or in none, and a term whose type matches no case is
 * dropped without an error.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.shaded.lib.core.css.parser.CssValue;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class ColumnRule extends PropertyConverter
{
    /**
    * Name of this property.
    */
    @Override
    public String getName()
    {
        return "column-rule";
    }


    /**
    * Location of this property.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.COLUMN_RULE;
    }


    /**
    * Write the given expression using the provided handler.
    */
    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue term, boolean important)
    {
        // The casts assume the rules registered under these three keys are an
        // InitialKeywordParser, an InitialKeywordParser and a DictionaryConverter; a rule of
        // another class under any key throws ClassCastException before any term is read.
        StringMap<Element2> colorKeywords = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.COLOR_KEYWORD_PROPERTY)).getLookup();
        StringMap<Element2> styleKeywords = ((InitialKeywordParser)context.getRuleByKey(CssPropertyName.STYLE_KEYWORD_PROPERTY)).getLookup();
        StringMap<Element2> widthKeywords = ((DictionaryConverter)context.getRuleByKey(CssPropertyName.WIDTH_KEYWORD_PROPERTY)).getDictionary();
        ItemList2 colorTerms = new ItemList2();
        ItemList2 styleTerms = new ItemList2();
        ItemList2 widthTerms = new ItemList2();
        // Distribute each term of the shorthand to the sub-properties it can belong to.
        Iterator iterator = CssValue.detachChain(term).iterator();
        while (iterator.hasNext())
        {
            TermValue current = (TermValue)iterator.next();
            // Routing is by type code: type 12 goes to all three lists, types 13 through 23 only
            // to width, type 27 only to color, and type 35 by name lookup; every other type is
            // skipped.
            switch (current.getType())
            {
                case 12:
                    colorTerms.addItem(current);
                    styleTerms.addItem(current);
                    widthTerms.addItem(current);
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
                    widthTerms.addItem(current);
                    break;

                case 27:
                    colorTerms.addItem(current);
                    break;

                case 35:
                {
                    // The name is normalized once and checked against each table independently, so
                    // a name listed in two tables is added to both lists; for example, a name
                    // found only in the style table ends up solely in styleTerms.
                    String name = StringUtils.normalize(current.getUnit());
                    if (colorKeywords.get(name) != null)
                    {
                        colorTerms.addItem(current);
                    }

                    if (styleKeywords.get(name) != null)
                    {
                        styleTerms.addItem(current);
                    }

                    if (widthKeywords.get(name) != null)
                    {
                        widthTerms.addItem(current);
                    }

                    break;
                }
            }
        }

        this.setProperty(handler, "column-rule-color", colorTerms, important);
        this.setProperty(handler, "column-rule-style", styleTerms, important);
        this.setProperty(handler, "column-rule-width", widthTerms, important);
    }

}
