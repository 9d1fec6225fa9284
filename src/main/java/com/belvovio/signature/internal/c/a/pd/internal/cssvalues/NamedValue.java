/*
 * Turns a parsed ComponentValue into a CSSValue by copying its type code and text at construction;
 * the component itself is not kept. The CSS text is that copied text, unchanged. The value cannot
 * be set from text, and two instances are equal when both copied fields match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ShortUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class NamedValue extends CSSValue
{
    private short typeCode;
    private String text;

    public NamedValue(ComponentValue value)
    {
        // Passes the same fixed type code that FunctionValue uses.
        super(3);
        typeCode = value.getType();
        text = value.getText();
    }

    public String getCSSText()
    {
        return text;
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createNotSupportedError();
    }

    protected boolean equals(CSSValue obj)
    {
        NamedValue namedValue = TypeConverter.tryCast(obj, NamedValue.class);

        // When the cast yields null the result is false. Past the identity check, the text
        // comparison treats two null texts as equal, and a null text against a non-null one as
        // unequal.
        if (ObjectHelper.referenceEquals(null, namedValue))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, namedValue))
        {
            return true;
        }

        // Both the type code and the text are compared.
        return ShortUtil.equals(typeCode, namedValue.typeCode)
                && (text == null ? namedValue.text == null : text.equals(namedValue.text));
    }
}
