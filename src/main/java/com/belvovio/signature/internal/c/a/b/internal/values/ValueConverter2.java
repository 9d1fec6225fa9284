/*
 * Converts values among DateTimeValue, DateTimeOffset, String and ValueWrapper forms, choosing a
 * branch by comparing ManagedType tags against the inherited SearchContext, FolderLayer,
 * Modifier2, Searcher and GlyphRun fields. Parsing and formatting of text go through a switch on
 * getKind(), so converters with different kind codes can read or write the same value differently.
 * The Object overloads first classify the input with ObjectTypes.typeOf and then delegate to the
 * typed overloads. Inputs they do not match go to the inherited convertValue. A null value or null
 * destination type raises ArgumentNullException2 before any dispatch.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.arrayutil.DateTimeOffset;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;

/**
 * The constructor is protected, so code outside the package and its subclasses obtains instances
 * through create, which hands them back typed as Converter.
 */
public class ValueConverter2 extends ConverterBase {
    protected ValueConverter2(ConverterConfig converterConfig) {
        super(converterConfig);
    }

    public static Converter create(ConverterConfig converterConfig) {
        return new ValueConverter2(converterConfig);
    }


    @Override
    public DateTimeValue toDecimal(DateTimeValue dateTimeValue) {
        // Returns the same reference with no conversion.
        return dateTimeValue;
    }

    @Override
    public DateTimeValue toDecimal(DateTimeOffset dateTimeOffset) {
        // The result of copy() is handed to fromFileTime rather than read here.
        return fromFileTime(dateTimeOffset.copy());
    }

    @Override
    public DateTimeValue toDecimal(String value) {
        // Null is rejected before the switch, so no kind-specific parser ever receives null.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // The parser used depends on the converter's kind code.
        switch (getKind()) {
            case 19:
                return parseKind19(value);

            case 20:
                return parseKind20(value);

            case 21:
                return parseKind21(value);

            case 22:
                return parseKind22(value);

            case 23:
                return parseKind23(value);

            case 24:
                return parseKind24(value);

            case 25:
                return parseKind25(value);

            // Any kind outside 19 to 25 lands here. For example, kind 18 or 26 is parsed by
            // parseDefault.
            default:
                return parseDefault(value);
        }
    }

    @Override
    public DateTimeValue toDecimal(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        ManagedType type = ObjectTypes.typeOf(value);
        if (type == SearchContext) {
            return TypeHelper.cast(value, DateTimeValue.class);
        }

        if (type == FolderLayer) {
            // The offset's copy() result goes through toDecimal(DateTimeOffset), so it ends in
            // fromFileTime like a direct call would.
            return toDecimal(TypeHelper.cast(value, DateTimeOffset.class).copy());
        }

        if (type == Modifier2) {
            // Recursing into the String overload means strings follow the same getKind()-driven
            // parser choice.
            return toDecimal((String) value);
        }

        if (type == Searcher) {
            // A wrapper input is unwrapped through its own getDateTimeValue instead of being
            // converted.
            return ((ValueWrapper) value).getDateTimeValue();
        }

        // The fallback asks convertValue for the SearchContext target, passing null options, and
        // casts the result to DateTimeValue.
        return TypeHelper.cast(convertValue(value, SearchContext, null), DateTimeValue.class);
    }

    @Override
    public DateTimeOffset toTimeValue(DateTimeValue dateTimeValue) {
        // Builds a new offset from the value's ticks alone.
        return new DateTimeOffset(dateTimeValue.getTicks());
    }

    @Override
    public DateTimeOffset toTimeValue(DateTimeOffset dateTimeOffset) {
        // Returns the same reference unchanged.
        return dateTimeOffset;
    }

    @Override
    public DateTimeOffset toTimeValue(String value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // Mirrors the switch in toDecimal(String), calling the parseOffset counterpart for each
        // kind and parseOffsetDefault for any other kind.
        switch (getKind()) {
            case 19:
                return parseOffsetKind19(value);

            case 20:
                return parseOffsetKind20(value);

            case 21:
                return parseOffsetKind21(value);

            case 22:
                return parseOffsetKind22(value);

            case 23:
                return parseOffsetKind23(value);

            case 24:
                return parseOffsetKind24(value);

            case 25:
                return parseOffsetKind25(value);

            default:
                return parseOffsetDefault(value);
        }
    }


    @Override
    public DateTimeOffset toTimeValue(Object value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        ManagedType type = ObjectTypes.typeOf(value);
        if (type == SearchContext) {
            // Only the ticks are passed on, to the toTimeValue overload that takes them.
            return toTimeValue(TypeHelper.cast(value, DateTimeValue.class).getTicks());
        }

        if (type == FolderLayer) {
            return TypeHelper.cast(value, DateTimeOffset.class);
        }

        if (type == Modifier2) {
            return toTimeValue((String) value);
        }

        if (type == Searcher) {
            // The wrapper's DateTimeValue is passed to DateTimeOffset.parse.
            return DateTimeOffset.parse(((ValueWrapper) value).getDateTimeValue());
        }

        // Unmatched inputs are converted by convertValue toward FolderLayer with null options.
        return TypeHelper.cast(convertValue(value, FolderLayer, null), DateTimeOffset.class);
    }

    @Override
    public String toText(DateTimeValue dateTimeValue) {
        // Unlike the parsing overloads there is no null check, so a null argument fails at
        // getTicks() with a NullPointerException. Each kind's formatter receives the ticks, not
        // the DateTimeValue.
        switch (getKind()) {
            case 19:
                return formatKind19(dateTimeValue.getTicks());

            case 20:
                return formatKind20(dateTimeValue.getTicks());

            case 21:
                return formatKind21(dateTimeValue.getTicks());

            case 22:
                return formatKind22(dateTimeValue.getTicks());

            case 23:
                return formatKind23(dateTimeValue.getTicks());

            case 24:
                return formatKind24(dateTimeValue.getTicks());

            case 25:
                return formatKind25(dateTimeValue.getTicks());

            default:
                return formatDefault(dateTimeValue.getTicks());
        }
    }

    @Override
    public String toText(DateTimeOffset dateTimeOffset) {
        // Same kind mapping as the DateTimeValue overload, but each formatter receives the
        // offset's copy() result instead of ticks.
        switch (getKind()) {

            case 19:
                return formatKind19(dateTimeOffset.copy());

            case 20:
                return formatKind20(dateTimeOffset.copy());

            case 21:
                return formatKind21(dateTimeOffset.copy());

            case 22:
                return formatKind22(dateTimeOffset.copy());

            case 23:
                return formatKind23(dateTimeOffset.copy());

            case 24:
                return formatKind24(dateTimeOffset.copy());

            case 25:
                return formatKind25(dateTimeOffset.copy());

            default:
                return formatDefault(dateTimeOffset.copy());
        }
    }

    @Override
    public String format(String value, AttributeLookup options) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        // options is ignored and the string comes back unchanged.
        return value;
    }

    @Override
    public String format(Object value, AttributeLookup options) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        ManagedType type = ObjectTypes.typeOf(value);
        if (type == SearchContext) {
            // A DateTimeValue is formatted from its ticks, so the kind switch in toText decides
            // the text.
            return toText(TypeHelper.cast(value, DateTimeValue.class).getTicks());
        }

        if (type == FolderLayer) {
            return toText(TypeHelper.cast(value, DateTimeOffset.class).copy());
        }

        if (type == Modifier2) {
            // A String is returned as-is, without consulting options.
            return (String) value;
        }

        if (type == Searcher) {
            return ((ValueWrapper) value).getStringValue();
        }

        // Only this fallback forwards options. It expects convertValue to return a String for the
        // Modifier2 target.
        return ((String) convertValue(value, Modifier2, options));
    }


    @Override
    public Object convert(DateTimeValue value, ManagedType destinationType) {
        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }


        // Verification is replaced by getDefaultType() before the other checks, so it acts like
        // whatever default the converter reports. For example, if the default is Modifier2, the
        // value is turned into text by toText.
        if (destinationType == Verification) {
            destinationType = getDefaultType();
        }

        if (destinationType == SearchContext) {
            return value;
        }

        if (destinationType == FolderLayer) {
            return toTimeValue(value.getTicks());
        }

        if (destinationType == Modifier2) {
            return toText(value.getTicks());
        }

        // The Searcher and GlyphRun targets both build the same ValueWrapper from the culture and
        // the ticks.
        if (destinationType == Searcher) {
            return new ValueWrapper(getCulture(), value.getTicks());
        }

        if (destinationType == GlyphRun) {
            return new ValueWrapper(getCulture(), value.getTicks());
        }

        // Other targets receive the raw ticks, not the DateTimeValue, with null options.
        return convertValue(value.getTicks(), destinationType, null);
    }

    @Override
    public Object convert(DateTimeOffset value, ManagedType destinationType) {
        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }


        if (destinationType == Verification) {
            destinationType = getDefaultType();
        }

        if (destinationType == SearchContext) {
            // For the SearchContext target the offset's copy goes through toDecimal, and so
            // through fromFileTime.
            return toDecimal(value.copy());
        }

        if (destinationType == FolderLayer) {
            return value;
        }

        if (destinationType == Modifier2) {
            return toText(value.copy());
        }

        if (destinationType == Searcher) {
            return new ValueWrapper(getCulture(), value.copy());
        }

        if (destinationType == GlyphRun) {
            return new ValueWrapper(getCulture(), value.copy());
        }

        // Unmatched targets get the offset's copy, with null options.
        return convertValue(value.copy(), destinationType, null);
    }

    @Override
    public Object convert(String value, ManagedType destinationType, AttributeLookup options) {
        if (value == null) {
            // value is checked before destinationType, so when both are null the exception names
            // "value".
            throw new ArgumentNullException2("value");
        }

        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }

        if (destinationType == Verification) {
            destinationType = getDefaultType();
        }

        if (destinationType == SearchContext) {
            return toDecimal(value);
        }

        if (destinationType == FolderLayer) {
            return toTimeValue(value);
        }

        if (destinationType == Modifier2) {
            // A string requested as Modifier2 is returned itself.
            return value;
        }

        if (destinationType == Searcher) {
            return new ValueWrapper(getCulture(), value);
        }

        if (destinationType == GlyphRun) {
            return new ValueWrapper(getCulture(), value);
        }

        // options reaches convertValue only on this fallback path.
        return convertValue(value, destinationType, options);
    }


    @Override
    public Object convert(Object value, ManagedType destinationType, AttributeLookup options) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }

        if (destinationType == null) {
            throw new ArgumentNullException2("destinationType");
        }

        // The source type is computed once and used only by the Searcher and GlyphRun branches
        // below.
        ManagedType type = ObjectTypes.typeOf(value);

        if (destinationType == Verification) {
            destinationType = getDefaultType();
        }

        if (destinationType == SearchContext) {
            // SearchContext, FolderLayer and Modifier2 targets delegate to the Object overloads,
            // which classify the value again themselves.
            return toDecimal(value);
        }

        if (destinationType == FolderLayer) {
            return toTimeValue(value);
        }

        if (destinationType == Modifier2) {
            return format(value, options);
        }

        // For a Searcher target, each known source type is wrapped with the culture. An existing
        // ValueWrapper is returned itself rather than being wrapped again.
        if (destinationType == Searcher) {
            if (type == SearchContext) {
                return new ValueWrapper(getCulture(), TypeHelper.cast(value, DateTimeValue.class).getTicks());
            }

            if (type == FolderLayer) {
                return new ValueWrapper(getCulture(), ((DateTimeOffset) value).copy());
            }

            if (type == Modifier2) {
                return new ValueWrapper(getCulture(), (String) value);
            }

            if (type == Searcher) {
                return (ValueWrapper) value;
            }
        }

        // GlyphRun uses the same source-to-wrapper mapping as Searcher.
        if (destinationType == GlyphRun) {
            if (type == SearchContext) {
                return new ValueWrapper(getCulture(), TypeHelper.cast(value, DateTimeValue.class).getTicks());
            }

            if (type == FolderLayer) {
                return new ValueWrapper(getCulture(), ((DateTimeOffset) value).copy());
            }

            if (type == Modifier2) {
                return new ValueWrapper(getCulture(), (String) value);
            }

            if (type == Searcher) {
                return (ValueWrapper) value;
            }
        }

        // Reached for any other destination type. It is also reached for Searcher or GlyphRun
        // targets when the source's type tag matches none of the four checked types; for example,
        // a value tagged with some other ManagedType and a Searcher target ends here.
        return convertValue(value, destinationType, options);
    }
}
