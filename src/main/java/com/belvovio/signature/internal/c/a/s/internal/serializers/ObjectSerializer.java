/*
 * Writes an object record. A continuable record is written as its total object size followed by
 * its raw data. Otherwise the object type, read unsigned, selects one of nine serializers for the
 * object data, and type 0 or any type above 9 throws WmfStrictException. The stream position is
 * taken before and after so the bytes written can be checked against the declared data size.
 * Writing more than that size throws; falling more than four bytes short only logs a line.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.shaded.vendor.port.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.slides.internal.serializers.ArrayInfoSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.ArrayRecordSerializer;
import com.belvovio.signature.internal.shaded.vendor.port.internal.valueserializers.ByteArraySerializer;
import com.belvovio.signature.internal.shaded.vendor.port.internal.valueserializers.FloatArraySerializer;
import com.belvovio.signature.internal.shaded.vendor.port.internal.valueserializers.SizedIntSerializer;
import com.belvovio.signature.internal.shaded.vendor.port.internal.valueserializers.SizedUnsignedSerializer;
import com.belvovio.signature.internal.slides.internal.serializers.TypedImageSerializer;
import com.belvovio.signature.internal.shaded.vendor.port.internal.valueserializers.DoubleSerializer;
import com.belvovio.signature.internal.shaded.vendor.port.internal.valueserializers.GuidSerializer;
import com.belvovio.signature.internal.shaded.vendor.port.ms.System.Int32Helper;
import com.belvovio.signature.internal.shaded.vendor.port.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.ObjectRecord2;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.emfplus.BitmapInfo;

public class ObjectSerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        ObjectRecord2 objectRecord = (ObjectRecord2) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        BitmapInfo bitmapInfo = null;

        // A continued object only carries its total size and the raw data
        if (objectRecord.isContinuable()) {
            // The return here skips the size check below, so continued objects are never measured
            // against a declared size.
            bw.writeInt(objectRecord.getTotalObjectSize());
            bw.write(objectRecord.getData());
            return;
        }

        // streamLength and size start equal: streamLength bounds the overflow check, and size is
        // the base for the count of unwritten bytes.
        int streamLength = objectRecord.getDataSize();

        int size = streamLength;
        // Taken before any object data is written, so the later difference covers only the
        // serializer's output.
        long sp = stream.getPosition();

        // The 0xFF mask reads the type as unsigned, so a byte of -1 becomes 255 and reaches the
        // default case.
        switch (objectRecord.getObjectType() & 0xFF) {
            case 0: {
                throw new WmfStrictException("The object is not a valid object.");
            }
            case 1: {
                // Types 1 and 2 hand the declared data size to their serializers as a constructor
                // argument.
                new SizedIntSerializer(size).write(objectRecord.getObjectData(), bw);
                break;
            }
            case 2: {
                new SizedUnsignedSerializer(size).write(objectRecord.getObjectData(), bw);
                break;
            }
            case 3: {
                new ArrayInfoSerializer().write(objectRecord.getObjectData(), bw);
                break;
            }
            case 4: {
                new ArrayRecordSerializer().write(objectRecord.getObjectData(), bw);
                break;
            }
            case 5: {
                // Type 5 is the only case given both lengths and bitmapInfo, which is still null
                // at this point.
                new TypedImageSerializer(bitmapInfo, streamLength, size).write(objectRecord.getObjectData(), bw);
                break;
            }
            case 6: {
                new ByteArraySerializer().write(objectRecord.getObjectData(), bw);
                break;
            }
            case 7: {
                new FloatArraySerializer().write(objectRecord.getObjectData(), bw);
                break;
            }
            case 8: {
                new DoubleSerializer().write(objectRecord.getObjectData(), bw);
                break;
            }
            case 9: {
                new GuidSerializer().write(objectRecord.getObjectData(), bw);
                break;
            }
            default: {
                throw new WmfStrictException("Unknown object type: " + (objectRecord.getObjectType() & 0xFF));
            }
        }

        // The long difference is cast to int, so a single object's written length is taken to fit
        // in 32 bits.
        int actualSize = (int) (stream.getPosition() - sp);

        // The written object must fit into the declared data size
        if (actualSize > streamLength) {
            throw new WmfStrictException("Stream position is out of object bounds.");
        }

        // Example: a declared size of 20 with 14 bytes written leaves 6, which is logged. A gap of
        // 0 to 4 bytes passes silently, and in either case the write completes.
        int remSize = size - actualSize;
        if (remSize > 4) {
            Debug2.logLine(StringHelper.concat("Unparsed data remains in the stream. Count=", Int32Helper.format(remSize)));
        }
    }
}
