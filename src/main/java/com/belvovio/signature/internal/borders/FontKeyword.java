/*
 * Represents a keyword as a name paired with the integer code that other classes switch on.
 * `getKind` exposes the code and `getObject` the name, and equality needs both to match. Its
 * `Factory` passes existing keywords through and hands every other source to `AbstractValue`'s
 * convert.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.compat.port.core.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FontKeyword extends LengthValue
{
    private String name;
    private int code;

    private FontKeyword(int code, String name)
    {
        this.code = code;
        this.name = name;
    }

    public static FontKeyword of(int code, String name)
    {
        return new FontKeyword(code, name);
    }
    
    @Override
    public int getKind() { return code; }


    @Override
    public Object getObject() { return name; }

    @Override
    public boolean equals(Object obj)
    {
         FontKeyword other = TypeHelper.asType(obj, FontKeyword.class);
        // `asType` yields null for any object that is not a `FontKeyword`, which makes `equals`
        // return false.
        return other != null &&
            code == other.code &&
            ObjectHelper.areEqual(name, other.name);
    }

    @Override
    public int hashCode()
    {
        // Sums the code and the name's hash. The name must be non-null here, although `equals`
        // accepts a null name through `ObjectHelper.areEqual`.
        return code + name.hashCode();
    }
    
    public static class Factory extends AbstractValue implements Cloneable
    {
        public Factory(int type)
        {
            super(type);
        }

        @Override
        public LengthValue setName(String name)
        {
            return super.setName(name);
        }

        @Override
        public LengthValue convert(LengthValue source, FoPropertyList propertyList, AbstractFoNode foNode)
        {
            // A `FontKeyword` source is returned as-is; `StretchKeywordResolver` builds on this
            // factory and relies on it for all non-relative kinds.
            if (TypeHelper.isInstance(source, FontKeyword.class))
                return source;
            return super.convert(source, propertyList, foNode);
        }
    }	
}
