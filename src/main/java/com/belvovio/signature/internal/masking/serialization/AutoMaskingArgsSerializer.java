/*
 * Converts automatic masking arguments to and from a binary stream. After a presence flag come the
 * iteration limit, the object count and the precision as raw primitives. Then come three arrays,
 * each handed to the type dispatcher under its declared array type: object rectangles, a jagged
 * point array per object, and orphaned points. Read rebuilds the object with the default
 * constructor and setters in the same order the fields were written. Reordering one side without
 * the other shifts and corrupts every later field.
 */
package com.belvovio.signature.internal.masking.serialization;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.com.aspose.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.com.aspose.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.AutoMaskingArgs;

public class AutoMaskingArgsSerializer implements Serializer {

    @Override
    public final void write(Object __obj, BinaryWriter __bw) {
        // presence flag: false marks a null object
        __bw.writeBoolean(__obj != null);
        if (__obj == null) {
            return;
        }

        AutoMaskingArgs __object = (AutoMaskingArgs) __obj;

        __bw.writeInt(__object.getMaxIterationNumber());
        __bw.writeInt(__object.getNumberOfObjects());
        __bw.writeDouble(__object.getPrecision());
        // Arrays are dispatched by their declared type rather than their runtime class, so the
        // reader can ask for the identical type and stay aligned with the bytes written here.
        TypeDispatcher.write(__object.getObjectsRectangles(), TypeHelper.typeOf(Rectangle[].class), __bw);
        TypeDispatcher.write(__object.getObjectsPoints(), TypeHelper.typeOf(Point[][].class), __bw);
        TypeDispatcher.write(__object.getOrphanedPoints(), TypeHelper.typeOf(Point[].class), __bw);
    }

    @Override
    public final Object read(BinaryReader __br) {
        if (!__br.readBoolean()) {
            return null;
        }

        // Each value goes into a local first because the stream is sequential: every field must be
        // pulled before the next one's bytes, and the object is built only after all six are read.
        int maxIterationNumber = __br.readInt();
        int numberOfObjects = __br.readInt();
        double precision = __br.readDouble();
        Rectangle[] objectsRectangles = TypeHelper.asType(TypeDispatcher.read(TypeHelper.typeOf(Rectangle[].class), __br), Rectangle[].class);
        Point[][] objectsPoints = TypeHelper.asType(TypeDispatcher.read(TypeHelper.typeOf(Point[][].class), __br), Point[][].class);
        Point[] orphanedPoints = TypeHelper.asType(TypeDispatcher.read(TypeHelper.typeOf(Point[].class), __br), Point[].class);

        AutoMaskingArgs __object = new AutoMaskingArgs();
        __object.setMaxIterationNumber(maxIterationNumber);
        __object.setNumberOfObjects(numberOfObjects);
        __object.setPrecision(precision);
        __object.setObjectsRectangles(objectsRectangles);
        __object.setObjectsPoints(objectsPoints);
        __object.setOrphanedPoints(orphanedPoints);

        return __object;
    }
}
