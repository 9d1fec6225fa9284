/*
 * Transfers one color value for a background-color record. Both directions cast the record to
 * SetBkColorRecord and throw ArgumentException for another type. Reading goes through
 * readRectangleFlipped and writing through writeInt32, so the stored color is whatever that reader
 * method returns and that writer method accepts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.SetBkColorRecord;

public class WmfSetBkColorHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair parms) {
        SetBkColorRecord setBkColorRecord = TypeHelper.cast(record, SetBkColorRecord.class);
        if (setBkColorRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }
        // The parms argument is unused here; the color is the only field read for this record.
        setBkColorRecord.setColor(reader.readRectangleFlipped());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        SetBkColorRecord setBkColorRecord = TypeHelper.cast(record, SetBkColorRecord.class);
        if (setBkColorRecord == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }
        // The color is written as one 32-bit integer taken from the record's getter.
        writer.writeInt32(setBkColorRecord.getColor());
    }
}
