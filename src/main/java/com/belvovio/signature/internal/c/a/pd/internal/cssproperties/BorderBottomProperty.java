/*
 * Expands the border-bottom shorthand into border-bottom-color, border-bottom-style and
 * border-bottom-width. Each token is sorted into one or more of the three lists by its type code.
 * Keyword tokens are matched against the keyword maps of the color, border-style and border-width
 * definitions. Each longhand left empty receives the initial token, and all three are written to
 * the declaration with the same importance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import java.util.Iterator;

public class BorderBottomProperty extends PropertyGroupConverter
{

    @Override
    public String getCssName()
    {
        return "border-bottom";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.BORDER_BOTTOM;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue input, boolean isImportant)
    {
        // The resolver's definitions for these three properties must be these converter types, or
        // the casts fail.
        ValueMap colors = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.COLOR)).getKeywords();
        ValueMap styles = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.BORDER_STYLE)).getKeywords();
        ValueMap widths = ((IdentOrUnitConverter)resolver.getPropertyDefinitionFor(PropertyId.BORDER_WIDTH)).getKeywords();
        GenericList borderBottomColor = new GenericList();
        GenericList borderBottomStyle = new GenericList();
        GenericList borderBottomWidth = new GenericList();
        Iterator iterator = CssValue.detachChain(input).iterator();
        try
        {
            while (iterator.hasNext())
            {
                ComponentValue token = (ComponentValue)iterator.next();
                switch (token.getType())
                {
                    // Types 12 and 51 are copied into all three lists.
                    case 12:
                    case 51:
                        borderBottomColor.addItem(token);
                        borderBottomStyle.addItem(token);
                        borderBottomWidth.addItem(token);
                        continue;

                    // Types 13 through 23 count only toward the width.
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
                        borderBottomWidth.addItem(token);
                        continue;

                    // Types 27 and 50 count only toward the color.
                    case 27:
                    case 50:
                        borderBottomColor.addItem(token);
                        continue;

                    case 35:
                        // Keyword text is lowercased before lookup. A word found in several maps
                        // is added to each of those lists, and a word found in none is dropped.
                        // Type codes not listed in this switch are skipped.
                        String keyword = StringHelper.toLower(token.getText());
                        if (colors.get(keyword) != null)
                            borderBottomColor.addItem(token);
                        if (styles.get(keyword) != null)
                            borderBottomStyle.addItem(token);
                        if (widths.get(keyword) != null)
                            borderBottomWidth.addItem(token);
                        continue;
                }
            }
        }
        finally
        {
            // Runs in finally, so a Disposable iterator is released even when classification
            // throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }
        // Every longhand is always set; "border-bottom: red" gives the style and width lists the
        // initial token.
        if (borderBottomColor.size() == 0)
            borderBottomColor.addItem(getInitialToken());
        if (borderBottomStyle.size() == 0)
            borderBottomStyle.addItem(getInitialToken());
        if (borderBottomWidth.size() == 0)
            borderBottomWidth.addItem(getInitialToken());
        setPropertyList(declaration, "border-bottom-color", borderBottomColor, isImportant);
        setPropertyList(declaration, "border-bottom-style", borderBottomStyle, isImportant);
        setPropertyList(declaration, "border-bottom-width", borderBottomWidth, isImportant);
    }
}
