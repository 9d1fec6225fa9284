/*
 * Reads and writes one object body, stored on an AnnotationHolder, and dispatches on the holder's
 * object type to a serializer for brushes, transfer states, pattern sets, regions, images, font
 * descriptors, device contexts, pens or typed data. An object can arrive in continued parts. The
 * low byte of the object id picks a slot in the context's object table, and the table plus the
 * context's pending id carry a partly built object from one read call to the next. On read, the
 * stream is moved to the end of the declared size and then to a four-byte boundary. On write, zero
 * bytes pad the body to a multiple of four.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.V4Header;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.BrushSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.DeviceContextSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.FontDescriptorSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ImageDataSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.PatternSetSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.PenSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.RegionDataSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.TransferStateSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.TypedDataSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.objects.BrushData;
import com.belvovio.signature.internal.c.a.pd.internal.data.DeviceContext;
import com.belvovio.signature.internal.c.a.pd.internal.data.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.objects.ImageData;
import com.belvovio.signature.internal.c.a.pd.internal.data.IntRecord;
import com.belvovio.signature.internal.c.a.pd.internal.data.PatternSet;
import com.belvovio.signature.internal.c.a.pd.internal.objects.RegionData;
import com.belvovio.signature.internal.c.a.pd.internal.data.StateBase;
import com.belvovio.signature.internal.c.a.pd.internal.data.TransferState;
import com.belvovio.signature.internal.c.a.pd.internal.objects.TypedData;
import com.belvovio.signature.internal.c.a.pd.internal.records3.AnnotationHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class IndirectObjectCodec extends BaseOperator {
    /**
     * Returns true once an object is complete. It returns false only for a continued part whose
     * pending id is still listed in the context, after storing the object in the table.
     */
    @Override
    public boolean read(PdfObjectBase[] objects, DataReader input, ReadContext context) {
        AnnotationHolder wrapper = new AnnotationHolder(objects[0]);
        int objSize = 0;
        int previousId = 0;
        StateBase image = null;
        GroupList imageTable = context.getObjectTable();
        // In a continued part, the first int32 of the body replaces the generation, so 4 bytes are
        // taken off the declared size. For example, a declared size of 100 leaves objSize 96 for
        // the serializer. The old generation is saved as the previous generation before it is
        // overwritten.
        if (wrapper.isContinued()) {
            wrapper.setPreviousGeneration(wrapper.getGeneration());
            objSize = wrapper.getDeclaredSize() - 4;
            wrapper.setGeneration(input.readInt32());
            previousId = wrapper.getGeneration();
            // Masking with 255 keeps only the low byte, so ids 3 and 259 share slot 3.
            int tableIndex = wrapper.getObjectId() & 255;
            // A table hit supplies the object built so far; it is used only by type 5, whose
            // reader can continue an existing ImageData. A miss records this slot as the pending
            // object id.
            if (imageTable.containsKey(tableIndex)) {
                image = (StateBase) imageTable.get(tableIndex);
            } else {
                context.setPendingObjectId((short) tableIndex);
            }
        } else {
            // A single-part object uses the generation field both as the size limit and as the id
            // passed to the type readers.
            previousId = wrapper.getGeneration();
            objSize = previousId;
        }
        BaseStream rawStream = input.getBaseStream();
        // The position before the serializer runs, used below to bound the body and then to skip
        // to its end.
        long streamStart = rawStream.getPosition();
        StateBase obj;
        switch (wrapper.getObjectType()) {
            case 0:
                // Type 0 and any type outside 1 to 9 throw V4Header instead of being skipped.
                throw new V4Header("The object is not a valid object.");
            case 1:
                obj = BrushSerializer.read(previousId, input);
                break;
            case 2:
                obj = TransferStateSerializer.read(previousId, input);
                break;
            case 3:
                obj = PatternSetSerializer.read(input, false, objSize);
                break;
            case 4:
                obj = RegionDataSerializer.read(input, objSize);
                break;
            case 5:
                obj = ImageDataSerializer.readImageData((ImageData) image, objSize, previousId, input, context);
                break;
            case 6:
                obj = FontDescriptorSerializer.read(input);
                break;
            case 7:
                obj = DeviceContextSerializer.read(input);
                break;
            case 8:
                obj = PenSerializer.read(input);
                break;
            case 9:
                obj = TypedDataSerializer.readTypedData(input);
                break;
            default:
                throw new V4Header(StringUtils.concat(new String[]{"Unknown object type: ", String.valueOf(wrapper.getObjectType())}));
        }
        // A serializer that consumed more than objSize bytes fails the read. One that consumed
        // fewer is accepted, because the next step jumps to the declared end and passes over the
        // unread bytes.
        if ((int) (rawStream.getPosition() - streamStart) > objSize) {
            throw new V4Header("Stream position is out of object bounds.");
        }
        rawStream.setPosition(streamStart + objSize);
        // objects are padded to a 4-byte boundary
        int alignment = (int) (rawStream.getPosition() % 4L);
        // Alignment is taken from the absolute stream position. For example, position 10 gives 2,
        // so the stream seeks 2 bytes with origin 1.
        if (alignment > 0) {
            rawStream.seek(4 - alignment, 1);
        }
        wrapper.setAnnotationData(obj);
        objects[0] = wrapper;
        // A single-part object is finished here and touches neither the table nor the pending id.
        if (!wrapper.isContinued()) {
            return true;
        }
        // If the pending id is still in the context's pending set, the object is not yet complete.
        // It is stored under its slot so the next part can pick it up, and false is returned.
        if (context.getPendingObjects().contains(context.getPendingObjectId())) {
            imageTable.put(wrapper.getObjectId() & 255, obj);
            return false;
        }
        // Otherwise the object is complete: its slot is cleared and the pending id is reset to -1.
        imageTable.remove(wrapper.getObjectId() & 255);
        context.setPendingObjectId((short) -1);
        return true;
    }

    /**
     * Always writes the object as a single non-continued body. It clears the continued flag on the
     * holder itself, and no generation int32 is written by this method.
     */
    @Override
    public void write(PdfObjectBase obj, DataWriter output, WriteContext context) {
        // Padding is measured from this start position, the start of the body, and not from the
        // absolute stream position that read uses.
        long streamStart = output.getBaseStream().getPosition();
        AnnotationHolder wrapper = TypeHelper.castTo(obj, AnnotationHolder.class);
        wrapper.setContinued(false);
        switch (wrapper.getObjectType()) {
            case 0:
                throw new V4Header("The object is not a valid object.");
            case 1:
                BrushSerializer.write(TypeHelper.castTo(wrapper.getAnnotationData(), BrushData.class), output, context);
                break;
            case 2:
                TransferStateSerializer.write(TypeHelper.castTo(wrapper.getAnnotationData(), TransferState.class), output, context);
                break;
            case 3:
                PatternSetSerializer.write(TypeHelper.castTo(wrapper.getAnnotationData(), PatternSet.class), output, false);
                break;
            case 4:
                RegionDataSerializer.write(TypeHelper.castTo(wrapper.getAnnotationData(), RegionData.class), output);
                break;
            case 5:
                ImageDataSerializer.writeImageData(TypeHelper.castTo(wrapper.getAnnotationData(), ImageData.class), output, context);
                break;
            case 6:
                FontDescriptorSerializer.write(TypeHelper.castTo(wrapper.getAnnotationData(), FontDescriptor.class), output);
                break;
            case 7:
                DeviceContextSerializer.write(TypeHelper.castTo(wrapper.getAnnotationData(), DeviceContext.class), output);
                break;
            case 8:
                PenSerializer.write(TypeHelper.castTo(wrapper.getAnnotationData(), IntRecord.class), output);
                break;
            case 9:
                TypedDataSerializer.writeTypedData(TypeHelper.castTo(wrapper.getAnnotationData(), TypedData.class), output);
                break;
            default:
                throw new V4Header(StringUtils.concat(new String[]{"Unknown object type: ", String.valueOf(wrapper.getObjectType())}));
        }
        // pad the written object to a 4-byte boundary
        int alignment = (int) (output.getBaseStream().getPosition() - streamStart) % 4;
        // For example, 13 bytes written gives 13 % 4 = 1 and three zero bytes of padding; a body
        // that is already a multiple of four gets none.
        if (alignment != 0) {
            output.writeBytes(new byte[4 - alignment]);
        }
    }
}
