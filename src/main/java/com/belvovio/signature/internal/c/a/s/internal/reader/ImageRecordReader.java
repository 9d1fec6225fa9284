/*
 * Reads an image object: a version value and an unsigned 32-bit type code, then dispatches on that
 * code to a nested reader for bitmap or metafile data and attaches the result to the returned
 * BitmapInfo.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.emfplus.BitmapDataRecord;
import com.belvovio.signature.internal.emfplus.BitmapInfo;
import com.belvovio.signature.internal.emfplus.EmfMetafileRecord;
import com.belvovio.signature.internal.emfplus.EmfPlusDataBase;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.gdiplus.enums.ImageDataType;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfStrictException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ImageRecordReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        BitmapInfo obj = new BitmapInfo();
        obj.setVersion(RecordArrayReader.readIntValue(reader));
        obj.setType(reader.readUInt32() & 0xFFFFFFFFL);
        EmfPlusDataBase data;
        // The int cast keeps only the low 32 bits, so codes above 0x7FFFFFFF turn negative and
        // reach default.
        switch ((int) obj.getType()) {
            // Type 0 does not fail: it logs a line and leaves the data null, so callers must
            // accept a BitmapInfo that has no data.
            case 0:
                data = null;
                Debug2.logLine(StringHelper.concat(new String[]{"Unknown image type: ",
                        EnumFormatter.format(ImageDataType.class, obj.getType())}));
                break;
            case 1:
                data = (BitmapDataRecord) new BitmapSectionReader().read(reader);
                break;
            case 2:
                data = (EmfMetafileRecord) new BitmapRecordReader().read(reader);
                break;
            // Any code other than 0, 1 or 2 throws a WmfStrictException instead of logging.
            default:
                throw new WmfStrictException(StringHelper.concat(new String[]{"Unknown image type: ",
                        EnumFormatter.format(ImageDataType.class, obj.getType())}));
        }
        obj.setData(data);
        return obj;
    }
}
