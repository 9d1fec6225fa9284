/*
 * Converts values to and from strings for one ConverterConfig, and itself handles only strings and
 * ValueWrapper values. Strings pass through unchanged, wrappers supply their own string, and a
 * string or wrapper bound for WRAPPER or OBJECT becomes or stays a wrapper. Every other source or
 * destination goes to the inherited convertDefault. DEFAULT destinations are replaced by
 * getDefaultType() before branching.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.ported.dotnet.lib.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;

/**
 * Converter for string values.
 */
public class StringConverter extends ConverterBase {

    protected StringConverter(ConverterConfig config) {
        super(config);
    }

    /**
     * Each call returns a new converter for the given config.
     */
    public static Converter create(ConverterConfig config) {
        return new StringConverter(config);
    }

    @Override
    public String convert(String value, AttributeLookup lookup) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        return value;
    }

    @Override
    public String convert(Object value, AttributeLookup lookup) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        TypeKind sourceType = ObjectTypes.typeOf(value);
        if (sourceType == STRING) {
            return (String)value;
        }
        else if (sourceType == WRAPPER) {
            return ((ValueWrapper)value).getString();
        }
        else {
            // Sources that are neither strings nor wrappers are converted toward STRING by
            // convertDefault, and the result is cast to String.
            return (String)convertDefault(value, STRING, lookup);
        }
    }

    @Override
    public Object convert(String value, TypeKind destinationType, AttributeLookup lookup) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }
        if (destinationType == DEFAULT) {
            // Resolving DEFAULT first makes a DEFAULT request behave exactly like a request for
            // the configured default type.
            destinationType = getDefaultType();
        }
        if (destinationType == STRING) {
            return value;
        }
        else if (destinationType == WRAPPER) {
            // WRAPPER and OBJECT both produce a new wrapper around the string and this converter's
            // config.
            return new ValueWrapper(getConfig(), value);
        }
        else if (destinationType == OBJECT) {
            return new ValueWrapper(getConfig(), value);
        }
        else {
            return convertDefault(value, destinationType, lookup);
        }
    }

    @Override
    public Object convert(Object value, TypeKind destinationType, AttributeLookup lookup) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }
        // Taken before DEFAULT resolution; it only decides whether the value can be wrapped.
        TypeKind sourceType = ObjectTypes.typeOf(value);
        if (destinationType == DEFAULT) {
            destinationType = getDefaultType();
        }
        if (destinationType == STRING) {
            // Delegates to convert(Object, AttributeLookup) and passes the lookup along.
            return convert(value, lookup);
        }
        else if (destinationType == WRAPPER) {
            // An existing wrapper is returned itself rather than wrapped again. Other sources fall
            // through to convertDefault, so an Integer bound for WRAPPER, for example, ends up
            // there.
            if (sourceType == STRING) {
                return new ValueWrapper(getConfig(), (String)value);
            }
            else if (sourceType == WRAPPER) {
                return (ValueWrapper)value;
            }
        }
        if (destinationType == OBJECT) {
            if (sourceType == STRING) {
                return new ValueWrapper(getConfig(), (String)value);
            }
            else if (sourceType == WRAPPER) {
                return (ValueWrapper)value;
            }
        }
        return convertDefault(value, destinationType, lookup);
    }
}
