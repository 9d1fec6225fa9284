/*
 * Builds typed property objects from integer parameter codes in three steps. categoryOf maps a
 * code to a DwgDataType by fixed ranges, toParameterType folds that category into a DwgValueType,
 * and createPropertyOfType picks the matching PropertyBase subclass. The two helpers that take a
 * value then fill the new property, passing the code along again. For example, code 1071 gives
 * Int32, then Integer, then an IntegerProperty.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.parameters;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.dwg.DwgDataType;
import com.belvovio.signature.internal.cad.dwg.DwgValueType;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.BinaryProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.BooleanProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.DoubleProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.IntegerProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.LongProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.ShortProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.StringProperty;
import com.belvovio.signature.internal.cad.lib.core.imaging.exceptions.ArgumentOutOfRangeException2;

public class PropertyFactory
{
    /**
     * Throws ArgumentOutOfRangeException2 for any code outside the ranges in categoryOf, such as
     * 500 or -1. Such codes map to Unknown, which falls to the default branch of
     * createPropertyOfType.
     */
    public static PropertyBase createProperty(int parameterCode)
    {
        return createPropertyOfType(parameterCode, parameterTypeOf(parameterCode));
    }

    public static PropertyBase createPropertyWithValue(int parameterCode, PropertyValue value)
    {
        PropertyBase property=createProperty(parameterCode);
        // The same code is passed again, so the property reads the value under the code it was
        // created for.
        property.readValue(parameterCode, value);
        return property;
    }

    public static PropertyBase createPropertyFromObject(int parameterCode, Object value)
    {
        PropertyBase property=createProperty(parameterCode);
        property.setTypedValue(parameterCode, value);
        return property;
    }

    /**
     * Chooses the class from the type alone, and the code only goes to the constructor. Unknown,
     * or any type not listed, reaches the default branch and throws.
     */
    public static PropertyBase createPropertyOfType(int parameterCode, DwgValueType parameterType)
    {
        switch (parameterType)
        {
            case Boolean:
                return new BooleanProperty(parameterCode);

            case Short:
                return new ShortProperty(parameterCode);

            case Integer:
                return new IntegerProperty(parameterCode);

            case Long:

                return new LongProperty(parameterCode);

            case Double:
                return new DoubleProperty(parameterCode);


            case String:
                return new StringProperty(parameterCode);

            case Binary:
                return new BinaryProperty(parameterCode);

            default:
                throw new ArgumentOutOfRangeException2("parameterType", "Unknown parameter type.");
        }
    }

    /**
     * Ranges are tested in the order written, and a code matches the first range that contains it.
     * The ranges shown do not overlap, so their order does not change the result. Codes in gaps
     * such as 80 to 89, 101, 150 to 159 or 482 to 998 fall through to Unknown, as do negative
     * codes and codes above 1071.
     */
    public static DwgDataType categoryOf(int parameterCode)
    {
        if ((0 <= parameterCode && parameterCode <= 9) || (1000 <= parameterCode && parameterCode <= 1009))
            return DwgDataType.StringEx;

        // For example, 25 lies in 10 to 39 and returns DoublePrecision3DPoint, which
        // toParameterType turns into Double.
        if (10 <= parameterCode && parameterCode <= 39)
            return DwgDataType.DoublePrecision3DPoint;
        if ((40 <= parameterCode && parameterCode <= 59) || (110 <= parameterCode && parameterCode <= 139) || (210 <= parameterCode && parameterCode <= 239) || (460 <= parameterCode && parameterCode <= 469) || (1010 <= parameterCode && parameterCode <= 1059))
            return DwgDataType.DoublePrecisionFloat;

        if ((60 <= parameterCode && parameterCode <= 79) || (170 <= parameterCode && parameterCode <= 179) || (270 <= parameterCode && parameterCode <= 289) || (370 <= parameterCode && parameterCode <= 389) || (400 <= parameterCode && parameterCode <= 409) || (1060 <= parameterCode && parameterCode <= 1070))
            return DwgDataType.Int16;

        // 1071 is matched on its own, while 1060 to 1070 just below it belong to Int16.
        if ((90 <= parameterCode && parameterCode <= 99) || (420 <= parameterCode && parameterCode <= 429) || (440 <= parameterCode && parameterCode <= 449) || parameterCode == 1071)

            return DwgDataType.Int32;

        if (parameterCode == 100 || parameterCode == 102)
            return DwgDataType.String255;

        // 105 and 480 to 481 map to StringHexHandle, while 100 and 102 map to String255. All of
        // these end up as DwgValueType.String.
        if (parameterCode == 105 || (320 <= parameterCode && parameterCode <= 329) || (390 <= parameterCode && parameterCode <= 399) || (480 <= parameterCode && parameterCode <= 481))
            return DwgDataType.StringHexHandle;

        if (140 <= parameterCode && parameterCode <= 149)
            return DwgDataType.DoublePrecisionScalarFloat;
        if (160 <= parameterCode && parameterCode <= 169)
            return DwgDataType.Int64;

        if (290 <= parameterCode && parameterCode <= 299)
            return DwgDataType.BooleanFlag;
        if (300 <= parameterCode && parameterCode <= 309)
            return DwgDataType.ArbitraryText;
        if (310 <= parameterCode && parameterCode <= 319)
            return DwgDataType.StringHexBinaryChunk;
        if (330 <= parameterCode && parameterCode <= 369)
            return DwgDataType.StringHexIds;
        if ((410 <= parameterCode && parameterCode <= 419) || (430 <= parameterCode && parameterCode <= 439) || (470 <= parameterCode && parameterCode <= 479))
            return DwgDataType.String;
        if (450 <= parameterCode && parameterCode <= 459)
            return DwgDataType.Long;

        // 999 is matched alone; its neighbours give different results, 998 Unknown and 1000
        // StringEx.
        if (parameterCode == 999)
            return DwgDataType.Comment;

        return DwgDataType.Unknown;


    }
    /**
     * Several categories collapse into one value type, so the mapping cannot be reversed. Six
     * string-like categories and String255 all give String, and the three double categories all
     * give Double.
     */
    public static DwgValueType toParameterType(DwgDataType parameterCategory)
    {
        switch (parameterCategory)
        {
            case Unknown:
                return DwgValueType.Unknown;

            case Int16:
                return DwgValueType.Short;

            case Int32:
                return DwgValueType.Integer;

            case Int64:
                return DwgValueType.Long;


            case String255:
                return DwgValueType.String;
            // The Long category, codes 450 to 459, maps to Integer, not Long; only Int64, codes
            // 160 to 169, leads to a LongProperty.
            case Long:

                return DwgValueType.Integer;


            case DoublePrecision3DPoint:
            case DoublePrecisionFloat:
            case DoublePrecisionScalarFloat:

                return DwgValueType.Double;


            case String:
            case StringEx:
            case StringHexHandle:
            case StringHexIds:
            case Comment:
            case ArbitraryText:

                return DwgValueType.String;
            case BooleanFlag:

                return DwgValueType.Boolean;

            case StringHexBinaryChunk:

                return DwgValueType.Binary;


            // Reached only by enum constants not listed above, since Unknown already has its own
            // case.
            default:
                return DwgValueType.Unknown;
        }
    }

    /**
     * This is the composition createProperty relies on; for example, 290 gives BooleanFlag and
     * then Boolean.
     */
    public static DwgValueType parameterTypeOf(int parameterCode)
    {
        return toParameterType(categoryOf(parameterCode));
    }
}
