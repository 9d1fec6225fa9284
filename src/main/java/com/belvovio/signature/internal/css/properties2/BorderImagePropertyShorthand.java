/*
 * Splits one border-image shorthand value into the five border-image longhands. writeProperty
 * fetches four longhand parsers from the style resolver by id and uses their keyword maps to
 * classify identifiers. It then walks the unlinked terms once and sorts each term into a
 * per-longhand list by token type, keyword membership or position. Finally it writes the five
 * lists through writeTermList in a fixed order. A term it cannot place throws from unexpectedToken
 * before any longhand is written.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.css2.PropertyWriterBase;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.c.a.s.internal.props.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.props.PropertyHandler;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Implementation of the CSS "border-image" property shorthand.
 */
public class BorderImagePropertyShorthand extends PropertyWriterBase
{
    @Override
    public String getName()
    {
        return "border-image";
    }

    @Override
    public int getKind()
    {
        return 41;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public void writeProperty(StyleResolver styleResolver, PropertyHandler handler, CssValue value, boolean isImportant)
    {
        // The parsers registered under ids 45, 44, 46 and 43 are cast to these types, and only
        // their keyword maps are used. Outset has no parser here, so an identifier term never
        // lands in the outset list.
        KeywordTermParser imgsource = (KeywordTermParser)styleResolver.getItemById(45);
        InitialValueParser imgslice = (InitialValueParser)styleResolver.getItemById(44);
        InitialValueParser imgwidth = (InitialValueParser)styleResolver.getItemById(46);
        KeywordTermParser imgrepeat = (KeywordTermParser)styleResolver.getItemById(43);
        KeywordMap<?> sourceLookup = imgsource.getLookup();
        KeywordMap<?> sliceLookup = imgslice.getLookup();
        KeywordMap<?> widthLookup = imgwidth.getLookup();
        KeywordMap<?> repeatLookup = imgrepeat.getLookup();
        // There is one list per longhand, and a term may be added to several of them.
        List<CssValue> source = new List<CssValue>();
        List<CssValue> slice = new List<CssValue>();
        List<CssValue> width = new List<CssValue>();
        List<CssValue> outset = new List<CssValue>();
        List<CssValue> repeat = new List<CssValue>();

        // 1-based position of the current term; numeric terms go to slice, width or outset by position.
        int term = 1;
        // Counts the type 4 terms seen so far. The first one routes its follower to width and
        // every later one routes its follower to outset.
        int separators = 0;

        // The type 4 branch pulls from this same enumerator, so it must check hasNext itself
        // before calling next.
        for (IGenericEnumerator<CssValue> subterm = AbstractCssUnit.unlinkUnits(value).iterator(); subterm.hasNext(); term++)
        {
            CssValue current = (CssValue)subterm.next();

            /*switch*/
{
                int _switch_on_0_ = (int)(current.getType());
                // A type 12 term is copied into all five lists, so every longhand receives the
                // same term.
                if (_switch_on_0_ == 12)
                {
                    repeat.addItem(current);
                    width.addItem(current);
                    slice.addItem(current);
                    source.addItem(current);
                    outset.addItem(current);
                }
                else if (_switch_on_0_ == 35)
                {
                    // Identifiers are lowercased with invariant rules before lookup. The maps are
                    // tried in the order source, slice, width, repeat, and the first hit wins even
                    // if a later map also holds the word.
                    String lowerName = StringHelper.toLowerInvariant(current.getText());
                    if (sourceLookup.get(lowerName) != null)
                    {
                        source.addItem(current);
                    }
                    else if (sliceLookup.get(lowerName) != null)
                    {
                        slice.addItem(current);
                    }
                    else if (widthLookup.get(lowerName) != null)
                    {
                        width.addItem(current);
                    }
                    else if (repeatLookup.get(lowerName) != null)
                    {
                        repeat.addItem(current);
                    }
                    else
                    {
                        // An identifier that none of the four maps knows aborts the whole
                        // shorthand.
                        throw unexpectedToken(current.getType());
                    }
                }
                else if (_switch_on_0_ == 13 || _switch_on_0_ == 14 || _switch_on_0_ == 15 || _switch_on_0_ == 16 || _switch_on_0_ == 17 || _switch_on_0_ == 18 || _switch_on_0_ == 19 || _switch_on_0_ == 20 || _switch_on_0_ == 21 || _switch_on_0_ == 22 || _switch_on_0_ == 23)
                {
                    /*switch*/
{
                        // Example: for the terms [identifier, n1, n2, n3], positions 2, 3 and 4
                        // send n1 to slice, n2 to width and n3 to outset.
                        int _switch_on_1_ = (int)term;
                        if (_switch_on_1_ == (int)2)
                        {
                            slice.addItem(current);
                        }
                        else if (_switch_on_1_ == (int)3)
                        {
                            width.addItem(current);
                        }
                        else if (_switch_on_1_ == (int)4)
                        {
                            outset.addItem(current);
                        }
                    }
                }
                else if (_switch_on_0_ == 27)
                {
                    // Type 27 terms, like type 24 terms below, go only to source.
                    source.addItem(current);
                }
                else if (_switch_on_0_ == 4)
                {
                    // Type 4 needs a following numeric term, which goes to width after the first
                    // type 4 and to outset after a later one. If nothing
                    // follows, or the follower is not numeric, it throws. The pair counts as one
                    // position for the routing above.
                    if (!subterm.hasNext())
                    {
                        throw unexpectedToken(current.getType());
                    }
                    // Taking the follower here consumes it, so the loop never sees it as a term of
                    // its own.
                    CssValue next = (CssValue)subterm.next();
                    /*switch*/
{
                        int _switch_on_2_ = (int)(next.getType());
                        if (_switch_on_2_ == 13 || _switch_on_2_ == 14 || _switch_on_2_ == 15 || _switch_on_2_ == 16 || _switch_on_2_ == 17 || _switch_on_2_ == 18 || _switch_on_2_ == 19 || _switch_on_2_ == 20 || _switch_on_2_ == 21 || _switch_on_2_ == 22 || _switch_on_2_ == 23)
                        {
                            // Example: in [x, n1, type4, n2, type4, n3], n1 at position 2 goes to
                            // slice. The first pair raises separators to 1 and sends n2 to width,
                            // and the second pair raises it to 2 and sends n3 to outset.
                            if (++separators > 1)
                            {
                                outset.addItem(next);
                            }
                            else
                            {
                                width.addItem(next);
                            }
                        }
                        else
                        {
                            throw unexpectedToken(next.getType());
                        }
                    }
                }
                else if (_switch_on_0_ == 24)
                {
                    source.addItem(current);
                }
                else
                {
                    throw unexpectedToken(current.getType());
                }
            }
        }

        // All five longhands are written in this order even when a list is empty; what an empty
        // list produces is up to writeTermList.
        writeTermList(handler, "border-image-source", source, isImportant);
        writeTermList(handler, "border-image-slice", slice, isImportant);
        writeTermList(handler, "border-image-width", width, isImportant);
        writeTermList(handler, "border-image-outset", outset, isImportant);
        writeTermList(handler, "border-image-repeat", repeat, isImportant);
    }
}
