/*
 * Converts between enum values held as ints and their string forms, using a converter looked up
 * per enum type. parseValue and formatValue find that converter through getHelper and call its
 * parse or format; subclasses such as GenericEnumConverter supply those two methods. The registry
 * is one static map, built and filled once on the first lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ColorMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Orientation;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PathState;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Transform;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.WrapMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FontStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.enumconverters.AlignmentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.enumconverters.FontVariantConverter;
import com.belvovio.signature.internal.c.a.pd.internal.enumconverters.GenericEnumConverter;
import com.belvovio.signature.internal.c.a.pd.internal.enumconverters.SlideShowActionConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class EnumHelper {


    /**
     * Registry keyed by enum type; it stays null until the first getHelper call fills it.
     */
    private static Map<ReflectedType, EnumHelper> helpers;

    /**
     * Both this and formatValue throw ArgumentException3 from getHelper when the type has no
     * registered converter.
     */
    public static int parseValue(ReflectedType type, String value) {
        return getHelper(type).parse(value);
    }


    public static String formatValue(ReflectedType type, int value) {
        return getHelper(type).format(value);
    }

    /**
     * Maps a string to its int value; each subclass decides which strings it accepts.
     */
    protected abstract int parse(String value);

    /**
     * Inverse of parse for this helper's enum.
     */
    protected abstract String format(int value);

    /**
     * The map is built and filled on the first call, under the method's lock.
     */
    static synchronized EnumHelper getHelper(ReflectedType type) {
        // helpers is read and written only inside this synchronized method, so a second caller
        // waits until filling ends and never sees a partly filled map.
        if (helpers == null) {
            helpers = new HashMap<ReflectedType, EnumHelper>();
            // The eight drawing enums share GenericEnumConverter, each built from its own enum
            // class.
            helpers.put(TypeConverter.toReflectedType(FontStyle2.class), new GenericEnumConverter<FontStyle2>(FontStyle2.class));
            helpers.put(TypeConverter.toReflectedType(Matrix.class), new GenericEnumConverter<Matrix>(Matrix.class));
            helpers.put(TypeConverter.toReflectedType(WrapMode.class), new GenericEnumConverter<WrapMode>(WrapMode.class));
            helpers.put(TypeConverter.toReflectedType(Transform.class), new GenericEnumConverter<Transform>(Transform.class));
            helpers.put(TypeConverter.toReflectedType(ColorMode.class), new GenericEnumConverter<ColorMode>(ColorMode.class));
            helpers.put(TypeConverter.toReflectedType(Orientation.class), new GenericEnumConverter<Orientation>(Orientation.class));
            helpers.put(TypeConverter.toReflectedType(PathState.class), new GenericEnumConverter<PathState>(PathState.class));
            helpers.put(TypeConverter.toReflectedType(LineCap.class), new GenericEnumConverter<LineCap>(LineCap.class));
            helpers.put(ObjectHelper.typeOf(0), new SlideShowActionConverter());
            helpers.put(ObjectHelper.typeOf(0), new AlignmentConverter());
            helpers.put(ObjectHelper.typeOf(0), new FontVariantConverter());
        }

        // Lookup uses map key equality on ReflectedType, and an unregistered type throws instead
        // of yielding null.
        if (!helpers.containsKey(type)) {
            throw new ArgumentException3(StringHelper.format("Enum helper for type \'{0}\' is not found.", new Object[]{type}));
        }

        return helpers.get(type);
    }

}
