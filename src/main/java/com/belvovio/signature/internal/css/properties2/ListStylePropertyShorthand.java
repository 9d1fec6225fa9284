/*
 * Splits one list-style shorthand value into the type, position and image longhands. writeProperty
 * takes the three longhand parsers from the resolver by id and uses their keyword maps to sort
 * identifier terms. Other terms are routed by token type alone. Terms of other token types, and
 * identifiers that no map knows, are not added to any list. The three lists are then written
 * through writeTermList in a fixed order.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.CssGradientParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Implementation of the CSS "list-style" property shorthand.
 */
public class ListStylePropertyShorthand extends PropertyWriterBase
{
    @Override
    public String getName()
    {
        return "list-style";
    }

    @Override
    public int getKind()
    {
        return 158;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public void writeProperty(StyleResolver styleResolver, PropertyHandler handler, CssValue value, boolean isImportant)
    {
        // The parsers registered under ids 161, 160 and 159 are cast to these types, and only
        // their keyword maps are used here.
        KeywordTermParser ltype = (KeywordTermParser)styleResolver.getItemById(161);
        KeywordTermParser lposition = (KeywordTermParser)styleResolver.getItemById(160);
        CssGradientParser limage = (CssGradientParser)styleResolver.getItemById(159);
        KeywordMap<?> typeLookup = ltype.getLookup();
        KeywordMap<?> positionLookup = lposition.getLookup();
        KeywordMap<?> imageLookup = limage.getLookup();
        List<CssValue> types = new List<CssValue>();
        List<CssValue> positions = new List<CssValue>();
        List<CssValue> images = new List<CssValue>();

        {
            // The iterator is disposed in the finally block if it implements IDisposable, even
            // when iteration throws.
            Iterator<CssValue> _stream_term = AbstractCssUnit.unlinkUnits(value).iterator();
            try
            {
                while (_stream_term.hasNext())
                {
                    final CssValue term = _stream_term.next();
                    /*switch*/
{
                        int _switch_on_0_ = (int)(term.getType());
                        // Types 24, 36 and 41 go straight to images without any lookup.
                        if (_switch_on_0_ == 24 || _switch_on_0_ == 36 || _switch_on_0_ == 41)
                        {
                            images.addItem(term);
                        }
                        else if (_switch_on_0_ == 35)
                        {
                            String lowerName = StringHelper.toLowerInvariant(term.getText());
                            // The three checks are independent ifs, unlike the else-if chain in
                            // the border-image writer. A keyword present in several maps is added
                            // to each matching list, and one found in none of them is dropped
                            // without error.
                            if (typeLookup.get(lowerName) != null)
                            {
                                types.addItem(term);
                            }
                            if (positionLookup.get(lowerName) != null)
                            {
                                positions.addItem(term);
                            }
                            if (imageLookup.get(lowerName) != null)
                            {
                                images.addItem(term);
                            }
                        }
                        else if (_switch_on_0_ == 12)
                        {
                            // A type 12 term is copied into all three lists.
                            types.addItem(term);
                            positions.addItem(term);
                            images.addItem(term);
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.is(_stream_term, IDisposable.class))
                {
                    ((IDisposable)_stream_term).dispose();
                }
            }
        }

        // When no term reached images, an identifier "none" is created so that list-style-image is
        // always written with at least one term. The type and position lists get no such filler
        // and may stay empty.
        if (images.size() == 0)
        {
            images.addItem(AbstractCssUnit.createIdentifier(null, "none"));
        }

        // The lists are written in this order: type, then position, then image.
        writeTermList(handler, "list-style-type", types, isImportant);
        writeTermList(handler, "list-style-position", positions, isImportant);
        writeTermList(handler, "list-style-image", images, isImportant);
    }
}
