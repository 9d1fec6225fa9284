/*
 * Handles a record whose stream form, as far as this handler goes, is one rectangle, read and
 * written through the flipped-rectangle routines of WmfReader and WmfWriter. Both directions
 * reject a record that is not a DibRecord before touching the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.DibRecord;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;

public class DibRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair placableInch) {
        DibRecord dib = TypeHelper.<DibRecord>cast(record, DibRecord.class);
        if (dib == null) {
            // Thrown when the cast gives null, meaning the handler was paired with a record of
            // another class. The message includes both type names.
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't read object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // Only the rectangle is consumed here, so the reader is left positioned right after it for
        // whatever the caller reads next.
        dib.setRectangle(reader.readRectangleFlipped().Clone());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        DibRecord dib = TypeHelper.<DibRecord>cast(record, DibRecord.class);
        if (dib == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.typeOf(this).getName(), " don't write object ", TypeNameProvider.typeOf(record).getName()}));
        }

        // This uses the flipped writer routine that pairs with the flipped reader routine in
        // read().
        writer.writeRectangleFlipped(dib.getRectangle().Clone());
    }
}
