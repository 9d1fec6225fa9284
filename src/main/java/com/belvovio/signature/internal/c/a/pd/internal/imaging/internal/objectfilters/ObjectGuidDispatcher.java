/*
 * Reads an object record's header and then parses its stored bytes with an effect reader chosen by
 * its guid. The header is an ObjectInfo built from an int, two shorts and a long, then a size,
 * then that many bytes. The guid's string form is looked up in guidTable, and its position, 0 to
 * 10, picks one of eleven readers. The table order must therefore match the case numbers. Any
 * other index throws EmfPlusException. On success the parsed payload is set on the record, the
 * record replaces records[0], and the method returns true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objectfilters;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.ObjectInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.data.ObjectData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.BlurEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.BrightnessContrastEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.ColorBalanceEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.ColorCurveEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.ColorLookupTableEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.ColorMatrixEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.HueSaturationLightnessEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.LevelsEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.RedEyeCorrectionEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.SharpenEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsers.TintEffectReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.EmfPlusRecord2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.ObjectGuidRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.EmfPlusException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.FontFormatList;
import com.belvovio.signature.internal.pd.internal.imaging.internal.emfplus.EmfPlusRecordHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.io.MemoryStream;

/**
 * The object guid dispatcher.
 */
public class ObjectGuidDispatcher extends EmfPlusRecordHandler {
    /**
     * Reads the record payload.
     *
     * @param records The array of records.
     * @param stream The stream.
     * @return Returns whether the payload has been read.
     */
    @Override
    public boolean readPayload(EmfPlusRecord2[] records, BaseStream stream) {
        ObjectGuidRecord record = new ObjectGuidRecord(records[0]);
        DataReader reader = new DataReader(stream);
        // Java evaluates constructor arguments left to right, so the stream is read as int, short,
        // short, then long.
        record.setInfo(new ObjectInfo(reader.readInt(), reader.readShort(), reader.readShort(), reader.readLong()));
        // The size must be read before the bytes, because it sets how many bytes the next call
        // takes.
        record.setSize(reader.readInt());
        // After this call the outer stream is already positioned past the payload, however much of
        // it the effect reader later consumes.
        record.setData(reader.readBytes(record.getSize()));
        Object o = null;
        // A second reader over the copied bytes keeps each effect reader's parsing within this
        // record's data.
        DataReader dr = new DataReader(new MemoryStream(record.getData()));
        ObjectData payload;
        try {
            // The position of the guid in the table selects the reader for the data.
            switch (ObjectGuidDispatcher.guidTable.indexOf(record.getGuid().toString())) {
                // For example, a guid whose string equals the table's second entry gives index 1,
                // which selects BrightnessContrastEffectReader.
                case 0:
                    payload = BlurEffectReader.read(dr);
                    break;
                case 1:
                    payload = BrightnessContrastEffectReader.read(dr);
                    break;
                case 2:
                    payload = ColorBalanceEffectReader.read(dr);
                    break;
                case 3:
                    payload = ColorCurveEffectReader.read(dr);
                    break;
                case 4:
                    payload = ColorLookupTableEffectReader.read(dr);
                    break;
                case 5:
                    payload = ColorMatrixEffectReader.read(dr);
                    break;
                case 6:
                    payload = HueSaturationLightnessEffectReader.read(dr);
                    break;
                case 7:
                    payload = LevelsEffectReader.read(dr);
                    break;
                case 8:
                    payload = RedEyeCorrectionEffectReader.read(dr);
                    break;
                case 9:
                    payload = SharpenEffectReader.read(dr);
                    break;
                case 10:
                    payload = TintEffectReader.read(dr);
                    break;
                default:
                    // Throwing here leaves payload unassigned and records[0] unchanged. The
                    // message carries the guid for diagnosis.
                    throw new EmfPlusException(StringUtils.concat(new Object[]{"Unknown ObjectGuid: ", record.getGuid()}));
            }
        } finally {
            // The finally block disposes the in-memory reader whether an effect reader returns,
            // throws, or the guid is unknown.
            if (dr != null) {
                dr.dispose();
            }
        }
        // Reaching this line means a case matched, because the default branch always throws. So
        // payload is assigned here.
        record.setPayload(payload);
        // The original records[0] is swapped for the typed record only after parsing succeeds.
        records[0] = record;
        return true;
    }

    /**
     * The guid table
     */
    private static final FontFormatList guidTable = new FontFormatList("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}",
            "{D3A1DBE1-8EC4-4C17-9F4C-EA97AD1C343D}", "{537E597D-251E-48DA-9664-29CA496B70F8}",
            "{DD6A0022-58E4-4A67-9D9B-D48EB881A53D}", "{A7CE72A9-0F7F-40D7-B3CC-D0C02D5C3212}",
            "{718F2615-7933-40E3-A511-5F68FE14DD74}", "{8B2DD6C3-EB07-4D87-A5F0-7108E26A9C5F}",
            "{99C354EC-2A31-4F3A-8C34-17A803B33A25}", "{74D29D05-69A4-4266-9549-3CC52836B632}",
            "{63CBF3EE-C526-402C-8F71-62C540BF5142}", "{1077AF00-2848-4441-9489-44AD4C2D7A2C}");
}
