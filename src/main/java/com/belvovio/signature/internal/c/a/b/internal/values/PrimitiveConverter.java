/*
 * Converts numeric and string values among Decimal2, Integer, Long, String and ValueWrapper, and
 * into narrower integer kinds, for one ConverterConfig. The typed overloads of coerce, asInt,
 * asLong and asString each handle one known source, and the Object overloads classify the value
 * with ObjectTypes.typeOf and dispatch to the matching typed path. Each convert that takes a
 * TypeKind first swaps DEFAULT for getDefaultType() and then picks a branch by destination. Kinds
 * without a direct branch go through convertFallback or convertNumeric. These either re-enter
 * convert with a widened value or end in the inherited convertDefault. String parsing and decimal
 * formatting also branch on getCode().
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.ported.dotnet.lib.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.ported.dotnet.lib.internal.sqltypes.SqlConversions;

/**
 * Converter for decimal, int and long values.
 */
public class PrimitiveConverter extends ConverterBase {

    /**
     * Protected, so outside code gets instances through create; the config is handed to the base
     * class.
     */
    protected PrimitiveConverter(ConverterConfig config) {
        super(config);
    }

    /**
     * Each call builds a new converter for the given config; nothing is cached here.
     */
    public static Converter create(ConverterConfig config) {
        return new PrimitiveConverter(config);
    }

    @Override
    public Decimal2 coerce(Decimal2 value) {
        // A Decimal2 needs no conversion, so the same instance is returned.
        return value;
    }

    @Override
    public Decimal2 coerce(Integer value) {
        // The second createDecimal argument is 9 for int sources, 11 for long ones and 12 for
        // unsigned long ones throughout this class; keep each site in step with its counterparts
        // in coerce(Object) and the convert overloads.
        return TypeHelper.createDecimal(value.intValue(), 9);
    }

    @Override
    public Decimal2 coerce(Long value) {
        return TypeHelper.createDecimal(value.longValue(), 11);
    }

    @Override
    public Decimal2 coerce(String value) {
        // Null is rejected with ArgumentNullException2 before any parsing starts.
        if (value == null) throw new ArgumentNullException2("value");
        // When getCode() returns 14 the text goes through parseDecimal, and otherwise through
        // parseDecimalLenient; asInt(String), asLong(String) and asString(Decimal2) branch on the
        // same code.
        if (getCode() == 14) return SqlConversions.parseDecimal(value);
        else return SqlConversions.parseDecimalLenient(value);
    }

    @Override
    public Decimal2 coerce(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        // The source kind decides the route; the branches are tested in order and the first match
        // wins.
        TypeKind sourceType = ObjectTypes.typeOf(value);
        if (sourceType == DECIMAL) {
            // Already a decimal, so only a cast is needed.
            return TypeHelper.castTo(value, Decimal2.class);
        }
        else if (sourceType == INT) {
            return TypeHelper.createDecimal(((Integer)value).intValue(), 9);
        }
        else if (sourceType == LONG) {
            return TypeHelper.createDecimal(((Long)value).longValue(), 11);
        }
        else if (sourceType == STRING) {
            // Delegating to the string overload keeps the null check and the code-dependent parser
            // choice in one place.
            return coerce((String)value);
        }
        else if (sourceType == WRAPPER) {
            // A wrapper is asked for its value as DECIMAL, and the result is cast.
            return TypeHelper.castTo(((ValueWrapper)value).getValue(DECIMAL), Decimal2.class);
        }
        else {
            // Any other kind goes through convertFallback with a null lookup; for example, a Short
            // is widened to Integer and re-enters convert(Integer, DECIMAL), which calls
            // createDecimal with 9.
            return TypeHelper.castTo(convertFallback(value, DECIMAL, null), Decimal2.class);
        }
    }

    @Override
    public int asInt(Decimal2 value) {
        // Narrowing to int is left to the inherited decimalToInt, which receives the decimal's raw
        // value.
        return decimalToInt(value.getValue());
    }

    @Override
    public int asInt(Integer value) {
        return value.intValue();
    }

    @Override
    public int asInt(Long value) {
        return longToInt(Long.valueOf(value.longValue()));
    }

    @Override
    public int asInt(String value) {
        if (value == null) throw new ArgumentNullException2("value");
        // With code 14 the text is first parsed as a decimal and then narrowed through
        // decimalToInt; with any other code, parseInt reads it directly as an int.
        if (getCode() == 14)
            return decimalToInt(SqlConversions.parseDecimal(value).getValue());
        else
            return SqlConversions.parseInt(value);
    }

    @Override
    public int asInt(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        TypeKind sourceType = ObjectTypes.typeOf(value);
        if (sourceType == DECIMAL) {
            return decimalToInt(TypeHelper.castTo(value, Decimal2.class).getValue());
        }
        else if (sourceType == INT) {
            return TypeHelper.castTo(value, int.class).intValue();
        }
        else if (sourceType == LONG) {
            // A long source is narrowed through the inherited longToInt rather than a plain cast,
            // matching asInt(Long).
            return longToInt(TypeHelper.castTo(value, long.class));
        }
        else if (sourceType == STRING) {
            return asInt((String)value);
        }
        else if (sourceType == WRAPPER) {
            // A wrapper supplies its own int through getInt.
            return ((ValueWrapper)value).getInt();
        }
        else {
            // Remaining kinds are routed through convertFallback toward INT, and the result is
            // cast back to int.
            return TypeHelper.castTo(convertFallback(value, INT, null), int.class).intValue();
        }
    }

    @Override
    public long asLong(Decimal2 value) {
        return decimalToLong(value.getValue());
    }

    @Override
    public long asLong(Integer value) {
        // Widening int to long cannot lose information.
        return value.intValue();
    }

    @Override
    public long asLong(Long value) {
        return value.longValue();
    }

    @Override
    public long asLong(String value) {
        if (value == null) throw new ArgumentNullException2("value");
        // Same code-14 split as asInt(String): a decimal parse followed by decimalToLong, or
        // parseLong otherwise.
        if (getCode() == 14)
            return decimalToLong(SqlConversions.parseDecimal(value).getValue());
        else
            return SqlConversions.parseLong(value);
    }

    @Override
    public long asLong(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        TypeKind sourceType = ObjectTypes.typeOf(value);
        if (sourceType == DECIMAL) {
            return decimalToLong(TypeHelper.castTo(value, Decimal2.class).getValue());
        }
        else if (sourceType == INT) {
            return ((Integer)value).intValue();
        }
        else if (sourceType == LONG) {
            return TypeHelper.castTo(value, long.class).longValue();
        }
        else if (sourceType == STRING) {
            return asLong((String)value);
        }
        else if (sourceType == WRAPPER) {
            // Wrappers answer through getLong.
            return ((ValueWrapper)value).getLong();
        }
        else {
            return TypeHelper.castTo(convertFallback(value, LONG, null), long.class).longValue();
        }
    }

    @Override
    public String asString(Decimal2 value) {
        // With code 14 the raw decimal value is formatted directly; otherwise it is first rebuilt
        // through Decimal2.fromLong, and that result's raw value is formatted.
        if (getCode() == 14)
            return SqlConversions.formatValue(value.getValue());
        else
            return SqlConversions.formatValue(Decimal2.fromLong(value.getValue()).getValue());
    }

    @Override
    public String asString(Integer value) {
        // Integers and longs are formatted by SqlConversions.formatValue with no code-dependent
        // branch.
        return SqlConversions.formatValue(value.intValue());
    }

    @Override
    public String asString(Long value) {
        return SqlConversions.formatValue(value.longValue());
    }

    @Override
    public String convert(String value, AttributeLookup lookup) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        // A string already has the destination type, so once null is ruled out it is returned
        // unchanged.
        return value;
    }

    @Override
    public String convert(Object value, AttributeLookup lookup) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        TypeKind sourceType = ObjectTypes.typeOf(value);
        if (sourceType == DECIMAL) {
            return asString(TypeHelper.castTo(value, Decimal2.class).getValue());
        }
        else if (sourceType == INT) {
            return SqlConversions.formatValue(TypeHelper.castTo(value, int.class).intValue());
        }
        else if (sourceType == LONG) {
            return SqlConversions.formatValue(TypeHelper.castTo(value, long.class).longValue());
        }
        else if (sourceType == STRING) {
            // Strings pass through as they are, and wrappers give their own string form.
            return (String)value;
        }
        else if (sourceType == WRAPPER) {
            return ((ValueWrapper)value).getString();
        }
        else {
            // Other kinds go through convertFallback toward STRING with the caller's lookup
            // forwarded, and the result is cast to String.
            return (String)convertFallback(value, STRING, lookup);
        }
    }

    @Override
    public Object convert(Decimal2 value, TypeKind destinationType) {
        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }
        // DEFAULT is resolved to the converter's default type first, so a DEFAULT request behaves
        // exactly like a request for that type.
        if (destinationType == DEFAULT) {
            destinationType = getDefaultType();
        }
        if (destinationType == DECIMAL) {
            return value;
        }
        else if (destinationType == INT) {
            return decimalToInt(value.getValue());
        }
        else if (destinationType == LONG) {
            return decimalToLong(value.getValue());
        }
        else if (destinationType == STRING) {
            return asString(value.getValue());
        }
        else if (destinationType == WRAPPER) {
            // WRAPPER and OBJECT destinations both build a new ValueWrapper around the raw value
            // and this converter's config.
            return new ValueWrapper(getConfig(), value.getValue());
        }
        else if (destinationType == OBJECT) {
            return new ValueWrapper(getConfig(), value.getValue());
        }
        else {
            // Every other kind, such as BYTE or UINT, goes to convertNumeric.
            return convertNumeric(value.getValue(), destinationType, null);
        }
    }

    @Override
    public Object convert(Integer value, TypeKind destinationType) {
        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }
        if (destinationType == DEFAULT) {
            destinationType = getDefaultType();
        }
        // Example: Integer 5 with destination LONG returns Long 5, with DECIMAL it becomes
        // createDecimal(5, 9), and with BYTE it goes to convertNumeric.
        if (destinationType == DECIMAL) {
            return TypeHelper.createDecimal(value.intValue(), 9);
        }
        else if (destinationType == INT) {
            return Integer.valueOf(value.intValue());
        }
        else if (destinationType == LONG) {
            return Long.valueOf(value.intValue());
        }
        else if (destinationType == STRING) {
            return SqlConversions.formatValue(value.intValue());
        }
        else if (destinationType == WRAPPER) {
            return new ValueWrapper(getConfig(), value.intValue());
        }
        else if (destinationType == OBJECT) {
            return new ValueWrapper(getConfig(), value.intValue());
        }
        else {
            return convertNumeric(value, destinationType, null);
        }
    }

    @Override
    public Object convert(Long value, TypeKind destinationType) {
        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }
        if (destinationType == DEFAULT) {
            destinationType = getDefaultType();
        }
        if (destinationType == DECIMAL) {
            return TypeHelper.createDecimal(value.longValue(), 11);
        }
        else if (destinationType == INT) {
            // A long bound for INT is narrowed through longToInt, matching asInt(Long).
            return longToInt(Long.valueOf(value.longValue()));
        }
        else if (destinationType == LONG) {
            return Long.valueOf(value.longValue());
        }
        else if (destinationType == STRING) {
            return SqlConversions.formatValue(value.longValue());
        }
        else if (destinationType == WRAPPER) {
            return new ValueWrapper(getConfig(), value.longValue());
        }
        else if (destinationType == OBJECT) {
            return new ValueWrapper(getConfig(), value.longValue());
        }
        else {
            return convertNumeric(value, destinationType, null);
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
            destinationType = getDefaultType();
        }
        if (destinationType == DECIMAL) {
            // DECIMAL, INT and LONG targets reuse the string overloads, so the getCode() parser
            // choice applies here too.
            return coerce(value);
        }
        else if (destinationType == INT) {
            return Integer.valueOf(asInt(value));
        }
        else if (destinationType == LONG) {
            return Long.valueOf(asLong(value));
        }
        else if (destinationType == STRING) {
            // STRING returns the same string instance.
            return value;
        }
        else if (destinationType == WRAPPER) {
            return new ValueWrapper(getConfig(), value);
        }
        else if (destinationType == OBJECT) {
            return new ValueWrapper(getConfig(), value);
        }
        else {
            // Narrow kinds go to convertNumeric, which reaches the Object overloads of asInt,
            // asLong and coerce.
            return convertNumeric(value, destinationType, lookup);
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
        // The source kind is taken before DEFAULT is resolved; it steers only the WRAPPER and
        // OBJECT blocks and the source-based branches below.
        TypeKind sourceType = ObjectTypes.typeOf(value);
        if (destinationType == DEFAULT) {
            destinationType = getDefaultType();
        }
        // DECIMAL, INT, LONG and STRING targets reuse the Object overloads, so every source kind
        // those accept is accepted here.
        if (destinationType == DECIMAL) {
            return coerce(value);
        }
        else if (destinationType == INT) {
            return Integer.valueOf(asInt(value));
        }
        else if (destinationType == LONG) {
            return Long.valueOf(asLong(value));
        }
        else if (destinationType == STRING) {
            return convert(value, lookup);
        }
        else if (destinationType == WRAPPER) {
            // Decimal, int, long and string sources get a new wrapper, and an existing wrapper is
            // returned itself rather than wrapped again. Any other source falls past the OBJECT
            // block to the source-kind chain below; a Short, for instance, comes back through
            // convert(Integer, WRAPPER).
            if (sourceType == DECIMAL) {
                return new ValueWrapper(getConfig(), value);
            }
            else if (sourceType == INT) {
                return new ValueWrapper(getConfig(), (Object) TypeHelper.castTo(value, int.class));
            }
            else if (sourceType == LONG) {
                return new ValueWrapper(getConfig(), (Object) TypeHelper.castTo(value, long.class));
            }
            else if (sourceType == STRING) {
                return new ValueWrapper(getConfig(), (String)value);
            }
            else if (sourceType == WRAPPER) {
                return (ValueWrapper)value;
            }
        }
        // Mirrors the WRAPPER block, so an unmatched source falls through here as well.
        if (destinationType == OBJECT) {
            if (sourceType == DECIMAL) {
                return new ValueWrapper(getConfig(), value);
            }
            else if (sourceType == INT) {
                return new ValueWrapper(getConfig(), (Object) TypeHelper.castTo(value, int.class));
            }
            else if (sourceType == LONG) {
                return new ValueWrapper(getConfig(), (Object) TypeHelper.castTo(value, long.class));
            }
            else if (sourceType == STRING) {
                return new ValueWrapper(getConfig(), (String)value);
            }
            else if (sourceType == WRAPPER) {
                return (ValueWrapper)value;
            }
        }
        // Narrow targets read the value as an int through asInt(Object) and then narrow it, while
        // UINT goes through asLong and ULONG through a decimal. For example, a Long 7 bound for
        // BYTE becomes longToInt(7) and then intToByte(7).
        if (destinationType == BYTE) {
            return intToByte(Integer.valueOf(asInt(value)));
        }
        else if (destinationType == SHORT) {
            return intToShort(Integer.valueOf(asInt(value)));
        }
        else if (destinationType == SBYTE) {
            return intToSByte(Integer.valueOf(asInt(value)));
        }
        else if (destinationType == USHORT) {
            return intToUShort(Integer.valueOf(asInt(value)));
        }
        else if (destinationType == UINT) {
            return longToUInt(Long.valueOf(asLong(value)));
        }
        else if (destinationType == ULONG) {
            return decimalToULong(coerce(value).getValue());
        }
        else if (sourceType == BYTE && getCode() == 51) {
            return convert(Integer.valueOf(((Byte)value).byteValue() & 0xFF), destinationType);
        }
        else if (sourceType == SHORT) {
            // Short and signed byte sources keep their sign when widened, so byte -1 stays -1.
            return convert(Integer.valueOf(((Short)value).shortValue()), destinationType);
        }
        else if (sourceType == SBYTE) {
            return convert(Integer.valueOf(((Byte)value).byteValue()), destinationType);
        }
        else if (sourceType == USHORT) {
            // Unsigned short sources are held as Integer and masked to 16 bits, so -1 becomes
            // 65535.
            return convert(Integer.valueOf(((Integer)value).intValue() & 0x0FFFF), destinationType);
        }
        else if (sourceType == UINT) {
            // Unsigned int sources are held as Long and masked to 32 bits, so -1L becomes
            // 4294967295.
            return convert(Long.valueOf(((Long)value).longValue() & 0x0FFFFFFFFL), destinationType);
        }
        else if (sourceType == ULONG) {
            // Unsigned long sources are held as Long, passed through createDecimal with 12, and
            // the resulting raw value is converted to the destination.
            return convert(TypeHelper.createDecimal(((Long)value).longValue(), 12).getValue(), destinationType);
        }
        else {
            // Everything left, including a WRAPPER or OBJECT target whose source matched nothing,
            // is handed to the inherited convertDefault with the caller's lookup.
            return convertDefault(value, destinationType, lookup);
        }
    }

    /**
     * Runs the same source-kind chain as the tail of convert(Object, TypeKind, AttributeLookup),
     * for the sources that coerce(Object), asInt(Object), asLong(Object) and convert(Object,
     * AttributeLookup) lack. Widened values re-enter a typed convert overload, so a Short with
     * target INT ends as an Integer through convert(Integer, INT). The lookup reaches only
     * convertDefault.
     */
    private Object convertFallback(Object value, TypeKind destinationType, AttributeLookup lookup) {
        TypeKind sourceType = ObjectTypes.typeOf(value);
        if (sourceType == BYTE && getCode() == 51) {
            return convert(Integer.valueOf(((Byte)value).byteValue() & 0xFF), destinationType);
        }
        else if (sourceType == SHORT) {
            return convert(Integer.valueOf(((Short)value).shortValue()), destinationType);
        }
        else if (sourceType == SBYTE) {
            return convert(Integer.valueOf(((Byte)value).byteValue()), destinationType);
        }
        else if (sourceType == USHORT) {
            return convert(Integer.valueOf(((Integer)value).intValue() & 0x0FFFF), destinationType);
        }
        else if (sourceType == UINT) {
            return convert(Long.valueOf(((Long)value).longValue() & 0x0FFFFFFFFL), destinationType);
        }
        else if (sourceType == ULONG) {
            return convert(TypeHelper.createDecimal(((Long)value).longValue(), 12).getValue(), destinationType);
        }
        else {
            return convertDefault(value, destinationType, lookup);
        }
    }

    /**
     * Handles narrow integer targets for the typed convert overloads. Because value is typed
     * Object here, the calls resolve to the Object overloads of asInt, asLong and coerce, which
     * classify the value again; unmatched targets go to convertDefault.
     */
    private Object convertNumeric(Object value, TypeKind destinationType, AttributeLookup lookup) {
        if (destinationType == BYTE) {
            return intToByte(Integer.valueOf(asInt(value)));
        }
        else if (destinationType == SHORT) {
            return intToShort(Integer.valueOf(asInt(value)));
        }
        else if (destinationType == SBYTE) {
            return intToSByte(Integer.valueOf(asInt(value)));
        }
        else if (destinationType == USHORT) {
            return intToUShort(Integer.valueOf(asInt(value)));
        }
        else if (destinationType == UINT) {
            return longToUInt(Long.valueOf(asLong(value)));
        }
        else if (destinationType == ULONG) {
            return decimalToULong(coerce(value).getValue());
        }
        else {
            return convertDefault(value, destinationType, lookup);
        }
    }
}
