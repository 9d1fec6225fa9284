/*
 * Expands the border-bottom shorthand into its three longhands. writeProperty fetches three
 * parsers from the resolver by numeric id and uses their keyword maps to decide which longhand
 * each identifier term can belong to. It sorts every term of the shorthand value into a color, a
 * style and a width list, and one term may land in several lists. Any list left empty gets an
 * "initial" identifier. The three lists are then written in a fixed order through writeTermList.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.interop.TypeCheck;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class BorderBottomProperty extends PropertyWriterBase
{
    @Override
    public String getName()
    {
        return "border-bottom";
    }

    @Override
    public int getKind()
    {
        return 33;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public void writeProperty(StyleResolver resolver, PropertyHandler handler, CssTerm value, boolean important)
    {
        // The casts throw ClassCastException if the resolver returns another type for ids 59, 62
        // or 63. The keyword map of each parser decides which identifiers go to the color, style
        // and width lists, which are written at the end.
        KeywordTermParser colorParser = (KeywordTermParser)resolver.getItemById(59);
        KeywordTermParser styleParser = (KeywordTermParser)resolver.getItemById(62);
        InitialValueParser widthParser = (InitialValueParser)resolver.getItemById(63);

        KeywordMap lookup = colorParser.getLookup();
        KeywordMap lookup2 = styleParser.getLookup();
        KeywordMap lookup3 = widthParser.getLookup();

        List<CssTerm> list = new List<CssTerm>();
        List<CssTerm> list2 = new List<CssTerm>();
        List<CssTerm> list3 = new List<CssTerm>();
        boolean flag = false;
        // Sort each shorthand term into the color, style and width longhands it can belong to.
        Iterator iterator = AbstractCssUnit.unlinkUnits(value).iterator();
        try
        {
            while (iterator.hasNext())
            {
                CssTerm asLookup = (CssTerm)iterator.next();
                switch (asLookup.getType())
                {
                    // Type 12 goes into every list, so the one term is repeated on all three
                    // longhands. This is the same type code that CropProperty turns into INHERIT.
                    case 12:
                        list.addItem(asLookup);
                        list2.addItem(asLookup);
                        list3.addItem(asLookup);
                        continue;
                    // Types 13 through 23 feed only the width list.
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
                        list3.addItem(asLookup);
                        continue;
                    // Type 27 feeds only the color list.
                    case 27:
                        list.addItem(asLookup);
                        continue;
                    // Identifiers are lowercased before lookup, so the keyword maps only need
                    // lowercase keys. A word found in several maps is added to each of those
                    // lists. Terms of any type not listed in the switch match no case and are
                    // dropped without error.
                    case 35:
                        String asLookup2 = StringHelper.toLowerInvariant(asLookup.getText());
                        if (lookup.get(asLookup2) != null)
                            list.addItem(asLookup);
                        if (lookup2.get(asLookup2) != null)
                        {
                            list2.addItem(asLookup);
                            if ("none".equals(asLookup2))
                                flag = true;
                        }
                        if (lookup3.get(asLookup2) != null)
                            list3.addItem(asLookup);
                        continue;
                }
            }
        }
        finally
        {
            // Runs even when the loop throws. The iterator is disposed only if it implements
            // IDisposable.
            if (TypeCheck.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        // Filling an empty list with "initial" means all three longhands are always written. For
        // example, if "solid" is found only in the style map, "border-bottom: solid" writes color
        // "initial", style "solid" and width "initial".
        if (list.size() == 0)
            list.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
        if (list2.size() == 0)
            list2.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
        if (list3.size() == 0)
            list3.addItem(AbstractCssUnit.createIdentifier(null, "initial"));
        // Color, style and width are always written in this order, each with the same important
        // flag as the shorthand.
        writeTermList(handler, "border-bottom-color", list, important);
        writeTermList(handler, "border-bottom-style", list2, important);
        writeTermList(handler, "border-bottom-width", list3, important);
    }
}
