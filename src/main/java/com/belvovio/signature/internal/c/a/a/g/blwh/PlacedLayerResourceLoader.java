/*
 * Parses a placed-layer block into a ShapeContainer. It checks a four-byte type tag and version 3,
 * reads a Pascal name, then an 80-byte block of bounds and transform values, then warp header
 * values. The placed name, class id and items are read by
 * SmartObjectResourceLoader.readNamesAndItems. Its first seek is relative to the current position,
 * so the result depends on where the stream stands when it is called. It ends by padding to a
 * four-byte boundary measured from just after the length field.
 */
package com.belvovio.signature.internal.c.a.a.g.blwh;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ImageNode;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ShapeContainer;
import com.belvovio.signature.internal.c.a.a.g.psd.Decoder;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class PlacedLayerResourceLoader implements Decoder {
    @Override
    public final boolean canDecode(StreamSlice stream, int index) {
        boolean output = false;
        byte[] bytes;
        bytes = new byte[8];
        if (stream.read(bytes) == 8) {
            int signature = ByteConverter.readInt(bytes, 0);
            int type = ByteConverter.readInt(bytes, 4);
            // "8BIM" followed by the "PlLd" key
            output = signature == 943868237 && 1349274724 == type;
        }
        return output;
    }
    
    @Override
    public final SignatureRecord readEmbeddedResource(StreamSlice stream, int index) {
        // Origin 1 makes this a relative skip of 8 bytes; the unsigned 32-bit length that follows
        // is read and discarded.
        stream.seek(8L, 1);
        ByteConverter.readUint32(TiffStrings.readBytes(stream, 4L), 0);
        // position marks the start of the body and is the base for the final four-byte padding.
        long position = stream.getPosition();
        ShapeContainer value = new ShapeContainer();
        byte[] bytes = TiffStrings.readBytes(stream, 8L);
        // The first four bytes are compared with "plcL", and typeErrorMessage is passed for a
        // mismatch.
        ImageNode.check(TiffStrings.readLatin1(bytes, 0, 4), "plcL",
                        PlacedLayerResourceLoader.typeErrorMessage);
        value.setVersion(ByteConverter.readInt(bytes, 4));
        ImageNode.check(Integer.valueOf(value.getVersion()), Integer.valueOf(3),
                        "Wrong PlLd resource version: must be 3");
        String name = TiffStrings.readAsciiPascalString(stream);
        value.setName(new DescriptorKey(name));
        // 80 bytes hold four ints for top, left, bottom and right (16 bytes) plus eight doubles
        // (64 bytes).
        byte[] values = TiffStrings.readBytes(stream, 80L);
        value.setTop(ByteConverter.readInt(values, 0));
        value.setLeft(ByteConverter.readInt(values, 4));
        value.setBottom(ByteConverter.readInt(values, 8));
        value.setRight(ByteConverter.readInt(values, 12));
        double[] transformValues = new double[8];
        value.setTransformValues(transformValues);
        for (int i = 0; i < 8; i++) {
            // Double i starts at 16 + i * 8: i = 0 reads byte 16 and i = 7 reads byte 72, ending
            // exactly at byte 80.
            transformValues[i] = ByteConverter.readDouble(values, 16 + i * 8);
        }
        String placedName = null;
        ClassIdentifier classId = null;
        bytes = TiffStrings.readBytes(stream, 8L);
        // Both warp fields come from one 8-byte read: the warp version at 0, checked against 0,
        // and the descriptor version at 4, checked against 16.
        value.setWarpVersion(ByteConverter.readInt(bytes, 0));
        ImageNode.check(Integer.valueOf(value.getWarpVersion()), Integer.valueOf(0),
                        "Wrong WarpVersion in the PlLd resource: must be 0");
        value.setWarpDescriptorVersion(ByteConverter.readInt(bytes, 4));
        ImageNode.check(Integer.valueOf(value.getWarpDescriptorVersion()), Integer.valueOf(16),
                        "Wrong WarpDescriptorVersion in the PlLd resource: must be 16");
        // the placed name and class id come back through one-element arrays
        String[] placedNames = { placedName };
        ClassIdentifier[] classIds = { classId };
        value.setItems(SmartObjectResourceLoader.readNamesAndItems(stream, placedNames, classIds));
        placedName = placedNames[0];
        classId = classIds[0];
        value.setPlacedName(placedName);
        value.setClassId(classId);
        // skip padding up to a four-byte boundary
        if ((stream.getPosition() - position) % 4L != 0) {
            // For example, 301 bytes consumed since position leaves remainder 1, so 3 more bytes
            // are skipped to reach 304.
            stream.seek(4L - (stream.getPosition() - position) % 4L, 1);
        }
        return value;
    }
    
    /**
     * The message embeds the same tag that the check compares against.
     */
    private static final String typeErrorMessage = StringUtils.join(
                    new String[] { "Wrong PlLd resource data type: must be ", "plcL" });
}
