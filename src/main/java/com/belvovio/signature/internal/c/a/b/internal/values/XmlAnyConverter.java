/*
 * Converts values for a family of XML datatypes, choosing each path from the runtime or target
 * type together with the datatype code from getTypeCode(). format turns byte arrays, strings,
 * named items, time spans and qualified names into text, convert(String) parses text into the
 * requested type, and convert(Object) moves between these types. When a code matches no case,
 * control falls through to the next type test and finally to convertDefault or a ValueWrapper's
 * convertTo, so the base class settles unsupported pairs.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.arrayutil.NamedItem;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.conversion.ConvertedValue;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.thirdparty.engine.core.internal.sqltypes.ValueHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;

// The switches below branch on the datatype code returned by getTypeCode().
public class XmlAnyConverter extends ConverterBase {
    protected XmlAnyConverter(ConverterConfig converterConfig) {
        super(converterConfig);
    }

    /**
     * Factory used in place of the protected constructor; each call builds a new converter around
     * the given configuration.
     */
    public static Converter create(ConverterConfig converterConfig) {
        return new XmlAnyConverter(converterConfig);
    }

    @Override
    public String format(String value, AttributeLookup lookup0) {
        // Strings need no formatting, so a non-null value comes back as is.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        return value;
    }

    @Override
    public String format(Object value, AttributeLookup lookup0) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        // The tests run in a fixed order: byte array, string, named item, time span, qualified
        // name, then the fallback. A byte array under code 17, for example, matches no byte case,
        // passes the later tests and ends in convertWrapped, which calls convertDefault.
        ManagedType valueType = ObjectTypes.typeOf(value);
        if (valueType == BYTE_ARRAY_TYPE) {
            switch (getTypeCode()) {
                case 26:
                    return ValueHelper.encodeBytes(TypeHelper.castTo(value, byte[].class));
                case 27:
                    return formatBytes(TypeHelper.castTo(value, byte[].class));
            }
        }
        if (valueType == STRING_TYPE) {
            return (String) value;
        }
        // Named items are formatted only under code 28; under any other code they reach the
        // generic fallback.
        if (isAssignable(valueType, NAMED_TYPE) && getTypeCode() == 28) {
            return formatNamed((NamedItem) value);
        }
        if (valueType == TIME_SPAN_TYPE) {
            switch (getTypeCode()) {
                case 17:
                    return formatTicks(TypeHelper.unboxTo(value, TimeSpan.class).getTicks());
                case 53:
                    return formatDateTicks(TypeHelper.unboxTo(value, TimeSpan.class).getTicks());
                case 54:
                    return formatTotalTicks(TypeHelper.unboxTo(value, TimeSpan.class).getTicks());
            }
        }
        // Codes 29 and 30 share formatQName, and both pass the caller's lookup along.
        if (isAssignable(valueType, XML_QNAME_TYPE)) {
            switch (getTypeCode()) {
                case 29:
                    return formatQName((XmlQualifiedName) value, lookup0);
                case 30:
                    return formatQName((XmlQualifiedName) value, lookup0);
            }
        }

        return (String) convertWrapped(value, STRING_TYPE, lookup0);
    }

    @Override
    public Object convert(String value, ManagedType type, AttributeLookup lookup0) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (type == null) {
            throw new ArgumentNullException2("destinationType");
        }
        // An Object target means the converter's default type, so every later test compares
        // against that resolved type.
        if (type == OBJECT_TYPE) {
            type = getDefaultType();
        }
        // Each target type is parsed with the routine for the current code. A code outside a
        // switch leaves the request to the later tests and finally to convertFallback.
        if (type == BYTE_ARRAY_TYPE) {
            switch (getTypeCode()) {
                case 26:
                    return parseBytes(value);
                case 27:
                    return parseEncodedBytes(value);
            }
        }
        if (type == XML_QNAME_TYPE) {
            switch (getTypeCode()) {
                case 29:
                    return parseQName(value, lookup0);
                case 30:
                    return parseQName(value, lookup0);
            }
        }
        if (type == STRING_TYPE) {
            return value;
        }
        if (type == TIME_SPAN_TYPE) {
            switch (getTypeCode()) {
                case 17:
                    return parseDuration(value);
                case 53:
                    return parseDateTime(value);
                case 54:
                    return parseTimeOffset(value);
            }
        }
        // Parsing into a named item is allowed only under code 28.
        if (type == NAMED_TYPE && getTypeCode() == 28) {
            return ValueHelper.parseNamed(value);
        }
        // A wrapper target keeps the raw text together with the configuration and the lookup.
        if (type == VALUE_WRAPPER_TYPE) {
            return new ValueWrapper(getConfig(), value, lookup0);
        }
        return convertFallback(value, type, lookup0);
    }

    @Override
    public Object convert(Object value, ManagedType type, AttributeLookup lookup0) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (type == null) {
            throw new ArgumentNullException2("destinationType");
        }
        // The runtime type of value is read once and drives every source test below, while the
        // target type picks the block.
        ManagedType valueType = ObjectTypes.typeOf(value);
        if (type == OBJECT_TYPE) {
            type = getDefaultType();
        }
        if (type == BYTE_ARRAY_TYPE) {
            // Byte arrays pass through unchanged under codes 26 and 27, and strings are parsed
            // with the matching routine. Any other source or code falls to the later tests.
            if (valueType == BYTE_ARRAY_TYPE) {
                switch (getTypeCode()) {
                    case 26:
                        return TypeHelper.castTo(value, byte[].class);
                    case 27:
                        return TypeHelper.castTo(value, byte[].class);
                }
            }
            if (valueType == STRING_TYPE) {
                switch (getTypeCode()) {
                    case 26:
                        return parseBytes((String) value);
                    case 27:
                        return parseEncodedBytes((String) value);
                }
            }
        }
        if (type == XML_QNAME_TYPE) {
            if (valueType == STRING_TYPE) {
                switch (getTypeCode()) {
                    case 29:
                        return parseQName((String) value, lookup0);
                    case 30:
                        return parseQName((String) value, lookup0);
                }
            }
            // An existing qualified name is returned as the same object under codes 29 and 30.
            if (isAssignable(valueType, XML_QNAME_TYPE)) {
                switch (getTypeCode()) {
                    case 29:
                        return (XmlQualifiedName) value;
                    case 30:
                        return (XmlQualifiedName) value;
                }
            }
        }
        // Any source becomes text through format(Object), so string targets follow the same rules
        // and fallbacks as formatting.
        if (type == STRING_TYPE) {
            return format(value, lookup0);
        }
        if (type == TIME_SPAN_TYPE) {
            if (valueType == STRING_TYPE) {
                switch (getTypeCode()) {
                    case 17:
                        return parseDuration((String) value);
                    case 53:
                        return parseDateTime((String) value);
                    case 54:
                        return parseTimeOffset((String) value);
                }
            }
            // A time span under codes 17, 53 and 54 is unboxed and returned without conversion.
            if (valueType == TIME_SPAN_TYPE) {
                switch (getTypeCode()) {
                    case 17:
                        return TypeHelper.unboxTo(value, TimeSpan.class);
                    case 53:
                        return TypeHelper.unboxTo(value, TimeSpan.class);
                    case 54:
                        return TypeHelper.unboxTo(value, TimeSpan.class);
                }
            }
        }
        if (type == NAMED_TYPE) {
            if (valueType == STRING_TYPE && getTypeCode() == 28) {
                return ValueHelper.parseNamed((String) value);
            }
            if (isAssignable(valueType, NAMED_TYPE) && getTypeCode() == 28) {
                return (NamedItem) value;
            }
        }
        // Wrapping stores the source in a new ValueWrapper for the cases the current code accepts.
        // Strings and qualified names also carry the lookup, and an existing wrapper is returned
        // unchanged.
        if (type == VALUE_WRAPPER_TYPE) {
            if (valueType == BYTE_ARRAY_TYPE) {
                switch (getTypeCode()) {
                    case 26:
                        return new ValueWrapper(getConfig(), value);
                    case 27:
                        return new ValueWrapper(getConfig(), value);
                }
            }
            if (valueType == STRING_TYPE) {
                return new ValueWrapper(getConfig(), (String) value, lookup0);
            }
            if (valueType == TIME_SPAN_TYPE) {
                switch (getTypeCode()) {
                    case 17:
                        return new ValueWrapper(getConfig(), value);
                    case 53:
                        return new ValueWrapper(getConfig(), value);
                    case 54:
                        return new ValueWrapper(getConfig(), value);
                }
            }
            if (isAssignable(valueType, NAMED_TYPE) && getTypeCode() == 28) {
                return new ValueWrapper(getConfig(), value);
            }
            if (valueType == VALUE_WRAPPER_TYPE) {
                return (ValueWrapper) value;
            }
            if (isAssignable(valueType, XML_QNAME_TYPE)) {
                switch (getTypeCode()) {
                    case 29:
                        return new ValueWrapper(getConfig(), value, lookup0);
                    case 30:
                        return new ValueWrapper(getConfig(), value, lookup0);
                }
            }
        }
        // An existing wrapper already serves as a ConvertedValue, so it is returned before the
        // recursive path below.
        if (type == CONVERTED_VALUE_TYPE && valueType == VALUE_WRAPPER_TYPE) {
            return (ValueWrapper) value;
        }
        // Other sources are wrapped by calling this method again with the wrapper target. A source
        // that the wrapper block does not accept reaches convertDefault there, and that result is
        // cast to ConvertedValue.
        if (type == CONVERTED_VALUE_TYPE) {
            return (ConvertedValue) convert(value, VALUE_WRAPPER_TYPE, lookup0);
        }
        // A wrapper source converts itself to any target not handled above, using the same lookup.
        if (valueType == VALUE_WRAPPER_TYPE) {
            return ((ValueWrapper) value).convertTo(type, lookup0);
        }
        return convertDefault(value, type, lookup0);
    }

    /**
     * format(Object) ends here: a wrapper converts itself, and anything else goes to
     * convertDefault.
     */
    private Object convertWrapped(Object value, ManagedType type, AttributeLookup lookup0) {
        if (ObjectTypes.typeOf(value) == VALUE_WRAPPER_TYPE) {
            return ((ValueWrapper) value).convertTo(type, lookup0);
        }
        return convertDefault(value, type, lookup0);
    }

    /**
     * Reached from convert(String) after every text parse has been tried. Because value is
     * declared Object, the recursive call runs the Object overload, where a string under the
     * wrapper target becomes a ValueWrapper carrying the lookup. That wrapper is then returned as
     * the ConvertedValue.
     */
    private Object convertFallback(Object value, ManagedType type, AttributeLookup lookup0) {
        if (type == CONVERTED_VALUE_TYPE) {
            return (ConvertedValue) convert(value, VALUE_WRAPPER_TYPE, lookup0);
        }
        return convertDefault(value, type, lookup0);
    }
}
