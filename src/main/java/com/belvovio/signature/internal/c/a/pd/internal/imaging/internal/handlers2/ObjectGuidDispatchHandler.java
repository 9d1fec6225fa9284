/*
 * Reads a record tagged by a GUID and turns it into a NameHolder that replaces the object in slot
 * 0. The GUID, an int of encoding info and a byte buffer are read from the outer stream. The
 * buffer is then deserialized by the serializer whose position in handlerGuids matches the GUID.
 * The result is stored as the holder's value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers.BaseOperator;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ColorMatrixSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.PointSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerA;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerB;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerC;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerD;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerE;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerG;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerH;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers.ScalarSerializerI;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.objects.SerializedObject;
import com.belvovio.signature.internal.c.a.pd.internal.records3.NameHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.guids.Guid2;

public class ObjectGuidDispatchHandler extends BaseOperator {
    /**
     * Position in this list is the dispatch key used by read: entry 0 selects ScalarSerializerE,
     * entry 5 ColorMatrixSerializer and entry 10 PointSerializer. Inserting or reordering entries
     * changes which serializer handles a given GUID.
     */
    public static final FontFormatList handlerGuids = new FontFormatList("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}", "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", "{537E597D-251E-48DA-9664-29CA496B70F8}", "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}", "{718F2615-7933-40E3-A511-5F68FE14DD74}", "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}", "{99C354EC-2A31-4F3A-8C34-17A803B33A25}", "{74D29D05-69A4-4266-9549-3CC52836B632}", "{63CBF3EE-C526-402C-8F71-62C540BF5142}", "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");

    @Override
    public boolean read(PdfObjectBase[] pdfObjectBaseArr, DataReader dataReader, ReadContext readContext) {
        NameHolder nameHolder = new NameHolder(pdfObjectBaseArr[0]);
        // The GUID is assembled from an int, two 16-bit reads and a long, in that order. These
        // reads must stay ahead of the encoding info and the buffer, because the stream carries no
        // tags.
        nameHolder.setName(new Guid2(dataReader.readInt(), dataReader.readInt16(), dataReader.readInt16(), dataReader.readLong()));
        nameHolder.setEncodingInfo(dataReader.readInt());
        // The buffer length comes from nameHolder.getOffset(), so that value must already hold the
        // payload size when this read runs.
        nameHolder.setNameBuffer(dataReader.readBuffer(nameHolder.getOffset()));
        // The payload is parsed from a separate in-memory reader over nameHolder.getBytes(). The
        // serializer therefore reads only those bytes, and the outer dataReader stays positioned
        // just after the buffer.
        DataReader dataReader2 = new DataReader(new MemoryStream2(nameHolder.getBytes()));
        SerializedObject serializedObject = null;
        try {
            // The object's GUID selects the deserializer for the payload
            int indexOf = handlerGuids.indexOf(nameHolder.getName().toString());
            // For example, a GUID whose string form matches the fourth list entry gives index 3,
            // so ScalarSerializerH parses the payload.
            if (indexOf == 0) {
                serializedObject = ScalarSerializerE.read(dataReader2);
            } else if (indexOf == 1) {
                serializedObject = ScalarSerializerF.read(dataReader2);
            } else if (indexOf == 2) {
                serializedObject = ScalarSerializerG.read(dataReader2);
            } else if (indexOf == 3) {
                serializedObject = ScalarSerializerH.read(dataReader2);
            } else if (indexOf == 4) {
                serializedObject = ScalarSerializerI.read(dataReader2);
            } else if (indexOf == 5) {
                serializedObject = ColorMatrixSerializer.read(dataReader2);
            } else if (indexOf == 6) {
                serializedObject = ScalarSerializerA.read(dataReader2);
            } else if (indexOf == 7) {
                serializedObject = ScalarSerializerB.read(dataReader2);
            } else if (indexOf == 8) {
                serializedObject = ScalarSerializerC.read(dataReader2);
            } else if (indexOf == 9) {
                serializedObject = ScalarSerializerD.read(dataReader2);
            } else if (indexOf == 10) {
                serializedObject = PointSerializer.read(dataReader2);
            } else {
                // Any index without a branch, such as one for a GUID absent from handlerGuids,
                // ends the read with this exception. In that case slot 0 still holds the original
                // object.
                throw new V4Header(StringUtils.format(new Object[]{"Unknown ObjectGuid: ", nameHolder.getName()}));
            }
        } finally {
            // Runs whether the serializer returns or throws, so the in-memory reader is closed on
            // every path.
            dataReader2.close();
        }
        // Reached only when a serializer returned normally. Its result becomes the holder's value
        // before the holder replaces the original object in slot 0.
        nameHolder.setValue(serializedObject);
        pdfObjectBaseArr[0] = nameHolder;
        return true;
    }
}
