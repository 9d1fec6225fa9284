/*
 * Wraps a string as a style value and interns instances through a shared cache, so equal strings
 * share one object; null or empty input folds into the single empty instance. The nested factory
 * parses raw text, either stripping matching quotes or substituting a known keyword before
 * interning.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class StringValue extends CssValue {

    private static ValueCache interner = new ValueCache();

    public static StringValue empty = new StringValue(StringHelper.EMPTY);

    private final String value;

    public static StringValue of(String s) {
        if (StringHelper.isNullOrEmpty(s))
            return empty;
        return (StringValue) interner.intern(new StringValue(s));
    }

    protected StringValue(String value) {
        this.value = value;
    }

    @Override
    public Object getObject() {
        return value;
    }

    @Override
    public String getString() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        StringValue other = TypeConverter.cast(obj, StringValue.class);
        if (other != null) {
            return StringHelper.equals(other.value, value) || StringHelper.equals(other.value, value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    public static class StringValueFactory extends PropertyContext {
        public StringValueFactory(int code) {
            super(code);
        }

        @Override
        public CssValue create(AttributeSet2 customContext, String str, FoElement parentElement) {
            // l is the last index, so l > 0 requires at least two characters; shorter text skips
            // both quote stripping and keyword lookup, and a null str fails here on the length
            // call.
            int l = str.length() - 1;
            if (l > 0) {
                char quote = str.charAt(0);
                if ((quote == '"' || quote == '\'')
                        && str.charAt(l) == quote) {
                    // A quoted literal keeps its inner text verbatim and is built directly,
                    // bypassing the cache; for example 'abc' gives l = 4 with matching quotes at 0
                    // and 4, and the substring from 1 to 4 yields abc.
                    return new StringValue(StringHelper.substring(str, 1, l));
                }
                String ident = lookupKeyword(str);
                if (ident != null)
                    str = ident;
            }
            return StringValue.of(str);
        }
    }
}
