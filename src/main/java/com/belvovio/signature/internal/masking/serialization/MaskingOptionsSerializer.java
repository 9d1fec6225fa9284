/*
 * Converts masking options to and from one binary layout, including its graph-cut and automatic
 * graph-cut subclasses. Write emits the base fields, then one boolean per subclass level: first
 * whether the object is a GraphCutMaskingOptions, then whether it is an
 * AutoMaskingGraphCutOptions. A level's fields are appended only when its flag is true. Read
 * mirrors this, stopping at the first false flag and constructing the matching class, so the most
 * specific type comes back. The masking args carry their own flag that selects the manual or
 * automatic args serializer, and both methods must stay in lockstep field by field.
 */
package com.belvovio.signature.internal.masking.serialization;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.com.aspose.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.com.aspose.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.AssumedObjectData;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.AutoMaskingArgs;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.AutoMaskingGraphCutOptions;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.GraphCutMaskingOptions;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.IMaskingArgs;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.ManualMaskingArgs;
import com.belvovio.signature.internal.com.aspose.imaging.masking.options.MaskingOptions;
import com.belvovio.signature.internal.com.aspose.imaging.system.collections.Generic.List;

public class MaskingOptionsSerializer implements Serializer {

    @Override
    public final void write(Object __obj, BinaryWriter __bw) {
        // presence flag: false marks a null object
        __bw.writeBoolean(__obj != null);
        if (__obj == null) {
            return;
        }

        MaskingOptions __object = (MaskingOptions) __obj;

        // The method is written as a raw int and read back the same way, with no check in this
        // file on its value.
        __bw.writeInt(__object.getMethod());

        // args kind flag: false for manual, true for automatic masking args
        if (TypeHelper.isInstance(__object.getArgs(), ManualMaskingArgs.class)) {
            __bw.writeBoolean(false);
            TypeDispatcher.write(__object.getArgs(), TypeHelper.typeOf(ManualMaskingArgs.class), __bw);
        } else {
            // Any args that are not ManualMaskingArgs take this branch and are dispatched as
            // AutoMaskingArgs, so a different IMaskingArgs implementation would reach that
            // serializer's cast.
            __bw.writeBoolean(true);
            TypeDispatcher.write(__object.getArgs(), TypeHelper.typeOf(AutoMaskingArgs.class), __bw);
        }

        TypeDispatcher.write(__object.getMaskingArea(), TypeHelper.typeOf(Rectangle.class), __bw);
        __bw.writeBoolean(__object.getDecompose());
        TypeDispatcher.write(__object.getBackgroundReplacementColor(), TypeHelper.typeOf(Color.class), __bw);

        // The subclass flags form a chain: false here marks a plain MaskingOptions and ends the
        // record, while true means the feathering radius follows. A GraphCutMaskingOptions, for
        // example, ends with true, its radius, then false.
        if (!TypeHelper.isInstance(__object, GraphCutMaskingOptions.class)) {
            __bw.writeBoolean(false);
            return;
        }
        __bw.writeBoolean(true);
        __bw.writeInt(((GraphCutMaskingOptions) __object).getFeatheringRadius());

        // This second flag separates a GraphCutMaskingOptions (false, record ends) from an
        // AutoMaskingGraphCutOptions (true, its extra fields follow).
        if (!TypeHelper.isInstance(__object, AutoMaskingGraphCutOptions.class)) {
            __bw.writeBoolean(false);
            return;
        }
        __bw.writeBoolean(true);
        AutoMaskingGraphCutOptions __object2 = (AutoMaskingGraphCutOptions) __object;
        TypeDispatcher.write(__object2.getDefaultForegroundStrokes(), TypeHelper.typeOf(Point[].class), __bw);
        TypeDispatcher.write(__object2.getDefaultBackgroundStrokes(), TypeHelper.typeOf(Point[].class), __bw);
        TypeDispatcher.write(__object2.getDefaultObjectsRectangles(), TypeHelper.typeOf(Rectangle[].class), __bw);

        // The assumed-object list gets its own presence flag and is written as an array, so read
        // can tell a null list from an empty one: an empty list writes true plus an empty array.
        if (__object2.getAssumedObjects() != null) {
            __bw.writeBoolean(true);
            TypeDispatcher.write(__object2.getAssumedObjects().toArray(new AssumedObjectData[0]), TypeHelper.typeOf(AssumedObjectData[].class), __bw);
        } else {
            __bw.writeBoolean(false);
        }
        __bw.writeBoolean(__object2.getCalculateDefaultStrokes());
        TypeDispatcher.write(__object2.getRegion(), TypeHelper.typeOf(Rectangle.class), __bw);
        __bw.writeBoolean(__object2.isInverted());
    }

    @Override
    public final Object read(BinaryReader __br) {
        if (!__br.readBoolean()) {
            return null;
        }

        int method = __br.readInt();
        // The flag written by write picks the args type here, true for AutoMaskingArgs and false
        // for ManualMaskingArgs, matching the two write branches.
        IMaskingArgs args = (IMaskingArgs) TypeDispatcher.read(__br.readBoolean() ? TypeHelper.typeOf(AutoMaskingArgs.class) : TypeHelper.typeOf(ManualMaskingArgs.class), __br);
        Rectangle maskingArea = TypeHelper.unboxTo(TypeDispatcher.read(TypeHelper.typeOf(Rectangle.class), __br), Rectangle.class);
        boolean decompose = __br.readBoolean();
        Color backgroundColor = TypeHelper.unboxTo(TypeDispatcher.read(TypeHelper.typeOf(Color.class), __br), Color.class);

        // False means the writer stopped after the base fields, so a plain MaskingOptions is built
        // from the values read so far and no further bytes are consumed.
        if (!__br.readBoolean()) {
            MaskingOptions __object = new MaskingOptions();
            __object.setMethod(method);
            __object.setArgs(args);
            __object.setMaskingArea(maskingArea);
            __object.setDecompose(decompose);
            __object.setBackgroundReplacementColor(backgroundColor);

            return __object;
        }

        int featheringRadius = __br.readInt();
        
        // The feathering radius has already been consumed, so a false flag here yields a
        // GraphCutMaskingOptions carrying that radius.
        if (!__br.readBoolean()) {
            GraphCutMaskingOptions __object = new GraphCutMaskingOptions();
            __object.setMethod(method);
            __object.setArgs(args);
            __object.setMaskingArea(maskingArea);
            __object.setDecompose(decompose);
            __object.setBackgroundReplacementColor(backgroundColor);
            __object.setFeatheringRadius(featheringRadius);

            return __object;
        }
        
        Point [] foregroundStrokes  = TypeHelper.asType(TypeDispatcher.read(TypeHelper.typeOf(Point[].class), __br), Point[].class);
        Point [] backgroundStrokes  = TypeHelper.asType(TypeDispatcher.read(TypeHelper.typeOf(Point[].class), __br), Point[].class);
        Rectangle [] objectsRectangles  = TypeHelper.asType(TypeDispatcher.read(TypeHelper.typeOf(Rectangle[].class), __br), Rectangle[].class);
        
        // The list stays null when the flag is false; otherwise a new list is filled from the
        // array read next, which keeps the null-versus-empty distinction made by write.
        List<AssumedObjectData> assumedObjects = null;
        if (__br.readBoolean()) {
            assumedObjects = new List<AssumedObjectData>();
            assumedObjects.addRange(TypeHelper.asType(TypeDispatcher.read(TypeHelper.typeOf(AssumedObjectData[].class), __br), AssumedObjectData[].class));
        }
        
        boolean calculateDefaultStrokes = __br.readBoolean();
        Rectangle region = TypeHelper.unboxTo(TypeDispatcher.read(TypeHelper.typeOf(Rectangle.class), __br), Rectangle.class);
        boolean inverted = __br.readBoolean();
        
        // Every field read so far is set again on this object because each return path builds its
        // own instance instead of sharing one.
        AutoMaskingGraphCutOptions __object = new AutoMaskingGraphCutOptions();
        __object.setMethod(method);
        __object.setArgs(args);
        __object.setMaskingArea(maskingArea);
        __object.setDecompose(decompose);
        __object.setBackgroundReplacementColor(backgroundColor);
        __object.setFeatheringRadius(featheringRadius);
        __object.setDefaultForegroundStrokes(foregroundStrokes);
        __object.setDefaultBackgroundStrokes(backgroundStrokes);
        __object.setDefaultObjectsRectangles(objectsRectangles);
        __object.setAssumedObjects(assumedObjects);
        __object.setCalculateDefaultStrokes(calculateDefaultStrokes);
        __object.setRegion(region);
        __object.setInverted(inverted);
        
        return __object;
    }
}
