/*
 * Builds a single static table from type key to formatter when the class is first initialized, and
 * answers lookups from it. Each formatter supplies its own key through getTargetType. The table
 * keeps only the first formatter seen for a key, so the order of the register calls in the static
 * block decides which one a lookup returns. After initialization the shown code only reads the
 * table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.conversion;

import com.belvovio.signature.internal.c.a.pd.internal.serializers.AngleSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedAngleSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedBooleanSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedEnumerationSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.AnimatedIntegerListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedIntegerSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedLengthListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedLengthSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.AnimatedNumberListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedNumberSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedPathDataSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedPointsSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedPreserveAspectRatioSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedRectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedStringSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.AnimatedTransformListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.ArcAbsSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.ArcRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.BooleanSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.ClosePathSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.ColorSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.CubicAbsSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.CubicRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.CubicSmoothAbsSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.CubicSmoothRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.EnumerationSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.HorizontalAbsSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.HorizontalRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.IntegerListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.IntegerSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.LengthListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.LengthSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.LinetoRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.MatrixSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.MovetoAbsSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.MovetoRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.NumberListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.NumberSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.PaintSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.PathSegLinetoAbsSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.PathSegListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.PathSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.PointListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.PointSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.PreserveAspectRatioSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.QuadraticAbsSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.QuadraticRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.QuadraticSmoothAbsSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.QuadraticSmoothRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.RectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.StringListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.StringSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.TransformListSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.TransformSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.serializers.VerticalAbsSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.svgserialization.VerticalRelSegSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class ConverterRegistry {
    /**
     * Returns the formatter registered under an equal key. Keys match through TypeKey.equals and
     * hashCode, so a key made with ofNullable never finds a formatter registered under of for the
     * same class, and the reverse also holds.
     */
    public static Formatter2 getConverter(TypeKey key) {
        return converters.get_Item(key);
    }

    /**
     * Private and called only from the static block, so every entry is added during class
     * initialization, which the JVM runs once per class loader before other threads can use the
     * class.
     */
    private static void register(Formatter2 converter) {
        // First registration wins: a later formatter reporting an equal target type is dropped
        // with no error, so registering a replacement below the original has no effect and it has
        // to go above it instead. getTargetType is called again on the next line, so it must
        // return equal keys on repeated calls.
        if (!converters.containsKey(converter.getTargetType())) {
            converters.addItem(converter.getTargetType(), converter);
        }
    }

    /**
     * Has no initializer and is assigned in the static block below. Static initializers run in
     * text order, so that assignment comes before any register call.
     */
    private static final Dictionary2<TypeKey, Formatter2> converters;
    static {
        // Must stay the first statement of the block, because register reads this field and would
        // throw a NullPointerException while it is still unset.
        converters = new Dictionary2<TypeKey, Formatter2>();

        // Each line constructs one formatter and offers it under the key it reports; its position
        // in this list is its priority if another formatter claims the same key.
        register(new AngleSerializer());
        register(new LengthSerializer());
        register(new NumberSerializer());
        register(new PointSerializer());
        register(new RectSerializer());
        register(new MatrixSerializer());
        register(new PreserveAspectRatioSerializer());
        register(new BooleanSerializer());
        register(new StringSerializer());
        register(new IntegerSerializer());
        register(new EnumerationSerializer());
        register(new ColorSerializer());
        register(new PaintSerializer());
        // Formatters imported from the svgserialization package are interleaved with those from
        // serializers; the package plays no part in lookup, only the key each one reports.
        register(new AnimatedNumberListSerializer());
        register(new AnimatedIntegerListSerializer());
        register(new LengthListSerializer());
        register(new NumberListSerializer());
        register(new PointListSerializer());
        register(new TransformListSerializer());
        register(new StringListSerializer());
        register(new PathSegSerializer());
        register(new IntegerListSerializer());
        register(new AnimatedAngleSerializer());
        register(new AnimatedBooleanSerializer());
        register(new AnimatedEnumerationSerializer());
        register(new AnimatedIntegerSerializer());
        // Reordering these lines changes nothing only while no two formatters report equal keys;
        // otherwise it changes which one getConverter returns.
        register(new TransformSerializer());
        register(new AnimatedLengthSerializer());
        register(new AnimatedLengthListSerializer());
        register(new AnimatedNumberSerializer());
        register(new AnimatedPreserveAspectRatioSerializer());
        register(new AnimatedRectSerializer());
        register(new AnimatedStringSerializer());
        register(new AnimatedTransformListSerializer());
        // A constructor that throws here fails the whole class initialization, after which every
        // later use of ConverterRegistry throws NoClassDefFoundError.
        register(new ClosePathSegSerializer());
        register(new MovetoAbsSegSerializer());
        register(new LinetoRelSegSerializer());
        register(new MovetoRelSegSerializer());
        register(new CubicAbsSegSerializer());
        register(new VerticalRelSegSerializer());
        register(new PathSegLinetoAbsSerializer());
        register(new CubicRelSegSerializer());
        register(new QuadraticAbsSegSerializer());
        register(new QuadraticRelSegSerializer());
        register(new ArcRelSegSerializer());
        register(new HorizontalAbsSegSerializer());
        register(new HorizontalRelSegSerializer());
        register(new VerticalAbsSegSerializer());
        register(new CubicSmoothAbsSegSerializer());
        register(new CubicSmoothRelSegSerializer());
        register(new QuadraticSmoothAbsSegSerializer());
        register(new QuadraticSmoothRelSegSerializer());
        register(new ArcAbsSegSerializer());
        // These last registrations come after every other, so they take effect only for keys that
        // no earlier line has claimed.
        register(new PathSegListSerializer());
        register(new AnimatedPathDataSerializer());
        register(new AnimatedPointsSerializer());
    }
}
