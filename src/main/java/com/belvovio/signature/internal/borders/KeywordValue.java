/*
 * Adapts a `FontKeyword` so it can stand where a `LineSpacing` is expected, as `FontNumber`'s
 * converters do for keyword sources. Kind, object and hash come from the wrapped keyword. Every
 * numeric getter returns 0, so a caller tells it apart from a real zero by type or `getKind`, not
 * by value.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.compat.port.core.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.port.core.internal.units.LengthRequest;
import com.belvovio.signature.internal.compat.port.core.internal.units.LineSpacing;

public class KeywordValue extends LengthValue implements LineSpacing
{
    private final FontKeyword keyword;

    private KeywordValue(LengthValue keyword)
    {
        // The cast throws `ClassCastException` unless the argument is a `FontKeyword`; `of` casts
        // as well, so the failure comes before construction.
        this.keyword = (FontKeyword)keyword;
    }

    public static KeywordValue of(LengthValue keyword)
    {
        return new KeywordValue((FontKeyword)keyword);
    }
    
    @Override
   public int getKind()
   {
       return keyword.getKind();
   }

   @Override
   public String getText()
   {
       // Text comes from the keyword's `toString`, not from the name that `getObject` returns.
       return keyword.toString();
   }

    @Override
    public Object getObject()
    {
        return keyword.getObject();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        KeywordValue other = TypeHelper.asType(obj, KeywordValue.class);

        if (other == null) return false;
        // Two wrappers are equal exactly when their keywords match by code and name.
        return ObjectHelper.areEqual(keyword, other.keyword);
    }

    @Override
    public int hashCode()
    {
        return keyword.hashCode();
    }
    
    @Override
    public final int getDimension() { return 0; }
  
	@Override
	public final double getDoubleValue() { return 0d; }

    @Override
    public final double getDoubleValue(LengthRequest renderContext) {return 0d;}

    @Override
    public final int getIntValue() { return 0; }

    @Override
    public final int getIntValue(LengthRequest renderContext)
    {
        return getIntValue();
    }
    
    @Override
    public LineSpacing asLineSpacing()
    {
        return this;
    }
    

    @Override
    public final boolean isAbsolute() { return true; }
	
	@Override
	public final void setValue(int fontSize) { }
}
