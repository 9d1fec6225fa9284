package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

import java.util.Iterator;

/**
 * Expands the column-rule shorthand into its three longhands. applyTo borrows keyword tables from
 * three other property definitions found through the resolver and walks the tokens of the declared
 * value. It sorts each token into color, style and width lists. It then writes the lists into the
 * declaration as column-rule-color, column-rule-style and column-rule-width with the same
 * important flag. A token can land in several lists, and a token whose type has no case is
 * dropped.
 */
public class ColumnRuleProperty extends PropertyGroupConverter
{
    @Override
    public String getCssName()
    {
        return "column-rule";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLUMN_RULE;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue value, boolean important)
    {
        // The casts assume the definitions registered for these three ids are IdentConverter or
        // IdentOrUnitConverter instances; any other kind fails here with a ClassCastException
        // before any token is read.
        ValueMap<CSSValue> colors = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.COLOR_KEYWORDS_SOURCE)).getKeywords();
        ValueMap<CSSValue> styles = ((IdentConverter)resolver.getPropertyDefinitionFor(PropertyId.STYLE_KEYWORDS_SOURCE)).getKeywords();
        ValueMap<CSSValue> widths = ((IdentOrUnitConverter)resolver.getPropertyDefinitionFor(PropertyId.WIDTH_KEYWORDS_SOURCE)).getKeywords();

        // One list per longhand; each starts empty, and an empty one is still passed to
        // setPropertyList below.
        GenericList<ComponentValue> columnRuleColor = new GenericList<ComponentValue>();
        GenericList<ComponentValue> columnRuleStyle = new GenericList<ComponentValue>();
        GenericList<ComponentValue> columnRuleWidth = new GenericList<ComponentValue>();

        // Each list receives its tokens in the order this iterator yields them from the chain that
        // linkChain builds from value.
        Iterator<ComponentValue> iterator = CssValue.linkChain(value).iterator();
        try
        {
            while (iterator.hasNext())
            {
                ComponentValue current = iterator.next();
                switch (current.getType())
                {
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
                        // widths
                        columnRuleWidth.addItem(current);
                        break;
                    // Type 27 tokens go only to the color list.
                    case 27:
                        columnRuleColor.addItem(current);
                        break;
                    // Types 12 and 51 are not classified; the same token is copied into all three
                    // lists so each longhand receives it.
                    case 12:
                    case 51:
                        columnRuleColor.addItem(current);
                        columnRuleStyle.addItem(current);
                        columnRuleWidth.addItem(current);
                        break;
                    case 35:
                        // Lowercased with invariant rules, so SOLID and solid are looked up the
                        // same way. The text is tested against all three tables independently: a
                        // keyword found in two tables goes to both lists, and one found in none is
                        // dropped.
                        String keyword = StringHelper.toLowerInvariant(current.getText());
                        if (colors.get(keyword) != null) columnRuleColor.addItem(current);
                        if (styles.get(keyword) != null) columnRuleStyle.addItem(current);
                        if (widths.get(keyword) != null) columnRuleWidth.addItem(current);
                        break;
                }
            }
        }
        finally
        {
            // Runs even when a step in the loop throws, so an iterator that implements Disposable
            // is always released.
            if(TypeConverter.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();
            }
        }

        // The longhands are written in the fixed order color, style, width, each with the caller's
        // important flag.
        setPropertyList(declaration, "column-rule-color", columnRuleColor, important);
        setPropertyList(declaration, "column-rule-style", columnRuleStyle, important);
        setPropertyList(declaration, "column-rule-width", columnRuleWidth, important);
    }
}
