/*
 * Reads and writes an ImageRecord whose optional rectangle is gated by bit 2 and whose two vector
 * slots depend on bits 4, 8 and 16. Each combination fixes which slots are filled and which codec
 * handles them, and the writer walks the identical decision tree.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.FloatVector;
import com.belvovio.signature.internal.c.a.a.g.records4.ImageRecord;
import com.belvovio.signature.internal.c.a.a.g.records4.IntVector;
import com.belvovio.signature.internal.c.a.a.g.records4.Vector2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class OptionalItemsCodec {
    public static ImageRecord readOptionalItems(int i, DataReader dataReader) {
        ImageRecord imageRecord = new ImageRecord();
        if ((i & 2) > 0) {
            imageRecord.setRect(RectCodec.readRect(dataReader));
        }
        Vector2[] vector2Arr = new Vector2[2];
        // With bit 4 clear: bit 8 alone fills slot 1, bits 8 and 16 fill slots 0 and 1, and bit 16
        // alone fills slot 1, all in the dual-array form. With bit 4 set: bit 16 picks a dual
        // array for slot 0, otherwise an array pair. With bits 4 and 8 both set, nothing is read.
        // For example, flags 24 (8 + 16) read two dual arrays.
        if ((i & 4) == 0) {
            if ((i & 8) != 0) {
                if ((i & 16) == 0) {
                    vector2Arr[1] = DualArrayCodec.readDualArrays(dataReader);
                } else {
                    vector2Arr[0] = DualArrayCodec.readDualArrays(dataReader);
                    vector2Arr[1] = DualArrayCodec.readDualArrays(dataReader);
                }
            } else if ((i & 16) != 0) {
                vector2Arr[1] = DualArrayCodec.readDualArrays(dataReader);
            }
        } else if ((i & 8) == 0) {
            if ((i & 16) == 0) {
                vector2Arr[0] = ArrayPairCodec.readArrayPair(dataReader);
            } else {
                vector2Arr[0] = DualArrayCodec.readDualArrays(dataReader);
            }
        }
        // When neither slot was filled, the record stores null rather than an array of two nulls.
        if (vector2Arr[0] == null && vector2Arr[1] == null) {
            vector2Arr = null;
        }
        imageRecord.setVectors(vector2Arr);
        return imageRecord;
    }

    public static void writeOptionalItems(ImageRecord imageRecord, int i, BinaryWriter binaryWriter) {
        if ((i & 2) > 0) {
            RectCodec.writeRect(imageRecord.getRect(), binaryWriter);
        }
        Vector2[] array = imageRecord.getVectors();
        // The array is indexed only in branches that wrote something. For flags with no vector
        // bits, a null vector array is therefore never touched.
        if ((i & 4) == 0) {
            if ((i & 8) != 0) {
                if ((i & 16) == 0) {
                    DualArrayCodec.writeDualArrays(TypeUtils.cast(array[1], FloatVector.class), binaryWriter);
                    return;
                }
                DualArrayCodec.writeDualArrays(TypeUtils.cast(array[0], FloatVector.class), binaryWriter);
                DualArrayCodec.writeDualArrays(TypeUtils.cast(array[1], FloatVector.class), binaryWriter);
            } else if ((i & 16) != 0) {
                DualArrayCodec.writeDualArrays(TypeUtils.cast(array[1], FloatVector.class), binaryWriter);
            }
        } else if ((i & 8) == 0) {
            if ((i & 16) == 0) {
                ArrayPairCodec.writeArrayPair(TypeUtils.cast(array[0], IntVector.class), binaryWriter);
            } else {
                DualArrayCodec.writeDualArrays(TypeUtils.cast(array[0], FloatVector.class), binaryWriter);
            }
        }
    }
}
