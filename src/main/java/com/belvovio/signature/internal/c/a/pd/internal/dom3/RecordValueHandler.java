/*
 * Reads values with type tag 54 from text as TypedPoint values. readValue passes the text to
 * readPointValue, which runs it through the inherited prepareText and then
 * TextConverter.parseTypedPoint. The flag methods report a value that is not nullable, numeric or
 * a reference, with a size of 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReadResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TypedPoint;

class RecordValueHandler extends TypeHandlerBase {
    @Override
    public int typeTag() {
        // Apart from this tag, the handler matches ObjectValueHandler, which uses 53.
        return 54;
    }

    @Override
    public ReflectedType getRuntimeType() {
        return TypeConverter.typeOf(TypedPoint.class);
    }

    @Override
    public Object readValue(String text, SerializationContext ctx, ReadContext readCtx) {
        // Returns the same parse result as readPointValue, typed only as Object.
        return readPointValue(text, ctx, readCtx);
    }

    @Override
    ReadResult readPointValue(String text, SerializationContext ctx, ReadContext readCtx) {
        return TextConverter.parseTypedPoint(prepareText(text));
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isReference() {
        return false;
    }

    @Override
    public int getSize() {
        return 1;
    }
}
