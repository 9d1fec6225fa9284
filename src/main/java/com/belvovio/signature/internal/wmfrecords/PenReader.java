/*
 * Reads a pen in this order: a 16-bit style checked against PenStyleValues, then a width read by
 * WmfPointReader and a colour read by WmfBrushDataReader.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.s.internal.enums.PenStyleValues;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfFormatException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.PenStyle;
import com.belvovio.signature.internal.bitmap3.ShortPoint;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class PenReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        PenStyle record = new PenStyle();

        int style = reader.readUInt16();
        // An undefined style throws before width and colour are read, leaving the stream just past
        // the style.
        if (Enum.isDefined(TypeHelper.typeOf(PenStyleValues.class), style)) {
            record.setFlags(style & 0xffff);
        } else {
            throw new WmfFormatException("Invalid PenStyle value for WmfPen");
        }

        // These casts need the two readers to return ShortPoint and ArgbColor records; any other
        // type throws ClassCastException.
        record.setPenWidth((ShortPoint) new WmfPointReader().read(reader));

        record.setColor((ArgbColor) new WmfBrushDataReader().read(reader));

        return record;
    }
}
