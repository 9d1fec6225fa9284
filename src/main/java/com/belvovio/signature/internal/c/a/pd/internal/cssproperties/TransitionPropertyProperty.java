/*
 * Parses transition-property into a list of property names or keywords. convert walks the token
 * chain and accepts only identifier tokens. "none" and "all" are matched without regard to case
 * and become the shared NONE and ALL keywords, while any other name is kept as an IdentifierValue
 * built from its original text. "none" is valid only as the whole value, and items must be
 * separated by a type-0 token with another item after it. The initial value is a list holding ALL.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.CSSValueConverterBase;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class TransitionPropertyProperty extends CSSValueConverterBase
{
    @Override
    public String getCssName()
    {
        return "transition-property";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.TRANSITION_PROPERTY;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return new CSSValueList(true, new CSSValue[]{com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.ALL});
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver)
    {
        GenericList properties = new GenericList();
        while (true)
        {
            switch (value.getType())
            {
                // identifier
                case 35:
                    // The lower-cased text is used only for the two comparisons below. Other names
                    // are stored with their original case.
                    String lowerCaseValue = StringHelper.toLowerInvariant(value.getText());
                    if ("none".equals(lowerCaseValue))
                    {
                        // Rejects "none" after earlier items. For example, "opacity, none" fails,
                        // reporting the text "none".
                        if (properties.size() != 0)
                        {
                            throw invalidValueError(value.getText());
                        }
                        // Rejects anything after "none", reporting the text of the token that
                        // follows it.
                        if (value.getNext() != null)
                        {
                            throw invalidValueError(value.getNext().getText());
                        }
                        properties.addItem(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.NONE);
                        return new CSSValueList(true, properties);
                    }
                    else if ("all".equals(lowerCaseValue))
                    {
                        // "all" may appear anywhere in the list, and more than once. Each
                        // occurrence adds the same ALL keyword.
                        properties.addItem(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.ALL);
                    }
                    else
                    {
                        // For example, "Opacity" is stored unchanged through ofQuoted("Opacity").
                        // A repeated name is simply added again.
                        properties.addItem(IdentifierValue.ofQuoted(value.getText()));
                    }
                    if ((value = value.getNext()) == null)
                    {
                        return new CSSValueList(true, properties);
                    }
                    // list items must be separated
                    if (0 != value.getType())
                    {
                        throw unexpectedTokenError(value.getType());
                    }
                    // a separator must be followed by another item
                    if (value.getNext() == null)
                    {
                        throw unexpectedTokenError(value.getType());
                    }
                    value = value.getNext();
                    break;
                // Any token that is not an identifier, including a separator at the start, ends
                // parsing with an error.
                default:
                    throw unexpectedTokenError(value.getType());
            }
        }
    }
}
