/*
 * Longhand for voice-family that parses a whole value into a CssValueList. parseTerm unlinks the
 * terms and maps each identifier-like term to a keyword constant or to a string identifier. It
 * skips type 0 terms, and on a type 12 term it returns a list holding only DEFAULT. Any other
 * token type throws. The default is an empty list.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.c.a.s.internal.props.AbstractCssUnit;
import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Implementation of the CSS "voice-family" property.
 */
public class VoiceFamilyProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "voice-family";
    }

    @Override
    public int getKind()
    {
        return 276;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue parseTerm(com.belvovio.signature.internal.c.a.s.internal.props.CssValue value, StyleResolver styleResolver)
    {
        // unlinkUnits turns the linked value into a list that is then read in order.
        IGenericList<com.belvovio.signature.internal.c.a.s.internal.props.CssValue> source =
                AbstractCssUnit.unlinkUnits(value);

        List<CssValue> values = new List<CssValue>();

        {
            // The iterator is disposed in the finally block when it implements IDisposable. This
            // also happens on the early return and on a throw.
            Iterator<com.belvovio.signature.internal.c.a.s.internal.props.CssValue> _stream_item = source.iterator();
            try
            {
                while (_stream_item.hasNext())
                {
                    final com.belvovio.signature.internal.c.a.s.internal.props.CssValue current = _stream_item.next();
                    /*switch*/
{
                        int _switch_on_0_ = (int)(current.getType());
                        if (_switch_on_0_ == 35 || _switch_on_0_ == 36)
                        {
                            // The text is looked up as written, with no lowercasing, unlike the
                            // shorthand writers. A hit yields the shared constant.
                            CssValue val = getLookup().get(current.getText());
                            if (val == null)
                            {
                                // On a miss the name is kept as a string identifier, so a term
                                // narrator becomes CssString.ofIdentifier("narrator").
                                val = CssString.ofIdentifier(current.getText());
                            }
                            values.addItem(val);
                        }
                        else if (_switch_on_0_ == 0)
                        {
                            // Skipped.
                        }
                        else if (_switch_on_0_ == 12)
                        {
                            // Values collected before the type 12 term are dropped, and the rest
                            // of the input is never read. For example, [male, type 12, female]
                            // yields [DEFAULT], and a later bad token does not throw.
                            if (values.size() != 0)
                            {
                                values.clear();
                            }
                            values.addItem(CssConstants.CssValues.DEFAULT);
                            return new CssValueList(values);
                        }
                        else
                        {
                            // Any token type other than 35, 36, 0 and 12 aborts parsing.
                            throw unexpectedToken(current.getType());
                        }
                    }
                }
            }
            finally
            {
                if (TypeHelper.is(_stream_item, IDisposable.class))
                {
                    ((IDisposable)_stream_item).dispose();
                }
            }
        }

        // This is reached only when no type 12 term appeared. An input made only of type 0 terms
        // yields an empty list.
        return new CssValueList(values);
    }

    @Override
    public CssValue getDefaultValue()
    {
        // Each call builds a new empty list, the same shape that parseTerm returns when nothing is
        // kept.
        return new CssValueList();
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywordValues;
    }

    /**
     * The map is shared by all instances and filled at class initialisation. parseTerm reads it
     * through getLookup.
     */
    private static final KeywordMap<CssValue> keywordValues = new KeywordMap<CssValue>();

    static
    {
        keywordValues.put("male", CssConstants.CssValues.MALE);
        keywordValues.put("female", CssConstants.CssValues.FEMALE);
        keywordValues.put("child", CssConstants.CssValues.CHILD);
    }
}
