package com.belvovio.signature.internal.css.properties;

import java.util.Iterator;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.bundled.libs.core.html.parser.TermUtils;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/** 
 Converter for outline
*/
public class OutlineProperty extends PropertyConverter
{
    /** 
     Gets the name of the described CSS property.
     
     @return The name string.
    */
    @Override
    public String getName()
    {
        return "outline";
    }

    /** 
     Gets the key that identifies the described CSS property.
     
     @return The property key.
    */
    @Override
    public CssPropertyName getLocation()
    {
        return CssPropertyName.Outline;
    }

    /** 
     Splits the shorthand value into its color, style and width parts 
     and applies them to the corresponding longhand properties.
     
     @param context Access to the current CSS state.
     @param handler The handler to apply the property to.
     @param value The value of the property.
     @param important Indicates if the property is important.
    */
    @Override
    public void writeProperty(CssContext context, PropertyHandler handler, TermValue value, boolean important)
    {
        // The three longhand converters are fetched from the context and cast to concrete parser
        // types. If a rule is registered under one of these keys with a different type, the cast
        // throws ClassCastException.
        InitialKeywordParser outlineColor = (InitialKeywordParser)context.getRuleByKey(CssPropertyName.OutlineColor);
        InitialKeywordParser outlineStyle = (InitialKeywordParser)context.getRuleByKey(CssPropertyName.OutlineStyle);
        DictionaryConverter outlineWidth = (DictionaryConverter)context.getRuleByKey(CssPropertyName.OutlineWidth);
        // Raw maps are used here only for membership tests, through get(ident) != null.
        StringMap colorKeywords = outlineColor.getLookup();
        StringMap styleKeywords = outlineStyle.getLookup();
        StringMap widthKeywords = outlineWidth.getDictionary();
         ItemList2<TermValue> colors = new ItemList2<TermValue>();
         ItemList2<TermValue> styles = new ItemList2<TermValue>();
         ItemList2<TermValue> widths = new ItemList2<TermValue>();
        // The chain is detached into a flat list, and each term is classified on its own, so the
        // order of parts in the shorthand does not matter.
        Iterator<TermValue> iterator = TermUtils.detachChain(value).enumerate();
        while (iterator.hasNext())
        {
            TermValue term = iterator.next();
            // There is no default branch, so terms of any type not listed are dropped silently
            // instead of raising an error.
            switch (term.getType())
            {
                // A term of this type is copied to all three longhands.
                case 12:
                    colors.addItem(term);
                    styles.addItem(term);
                    widths.addItem(term);
                    break;
                // A term of this type is treated as a color only.
                case 27:
                    colors.addItem(term);
                    break;
                // These lexical types are treated as widths only.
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
                // identifier
                case 35:
                    // All comparisons use the unescaped identifier. An identifier found in several
                    // maps is added to each matching list. "invert" is tested on its own as well,
                    // so it is added to colors a second time if the color lookup also holds it.
                    String ident = StringUtils.unescape(term.getUnit());
                    if ("invert".equals(ident))
                    {
                        colors.addItem(term);
                    }

                    if (colorKeywords.get(ident) != null)
                    {
                        colors.addItem(term);
                    }

                    if (styleKeywords.get(ident) != null)
                    {
                        styles.addItem(term);
                    }

                    if (widthKeywords.get(ident) != null)
                    {
                        widths.addItem(term);
                    }

                    break;
            }
        }
        // Each longhand is written even when its list is empty. What an empty list produces
        // depends on setProperties.
        setProperties(handler, "outline-color", colors, important);
        setProperties(handler, "outline-style", styles, important);
        setProperties(handler, "outline-width", widths, important);
    }
}
