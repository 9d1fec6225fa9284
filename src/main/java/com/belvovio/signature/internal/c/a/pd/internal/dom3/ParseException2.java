/*
 * Defines the exception raised during expression parsing, for example by the argument checks in
 * function constructors. It can carry a CssException as its cause, and create is a shorthand for
 * the message-only form.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.SystemException;

@SerializableMarker
public class ParseException2 extends SystemException {

    public ParseException2() {
        // The parameterless form uses an empty message.
        super("");
    }

    public ParseException2(String msg, CssException inner) {
        super(msg, inner);
    }

    public ParseException2(String msg) {
        super(msg, null);
    }

    static ParseException2 create(String msg) {
        return new ParseException2(msg);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
