/*
 * Reads and writes a LayerRecord's PageProfile followed by its TileRegion entries, each entry
 * handed to WmfScanObjectCodec. The fixed part is major, minor, a 32-bit count, three 16-bit
 * fields and a 16-bit rectangle. Read uses the second of those three fields as the number of
 * entries. Write derives those three fields instead of copying them: it writes the entry count and
 * the largest tile count, then goes back to fill the first with the record's total length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.model.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PageProfile;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.TileRegion;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class LayerRecordHandler extends UnsupportedWriteRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader stream, IntPair header) {
        LayerRecord obj = TypeHelper.tryCast(record, LayerRecord.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't read object ", TypeNameProvider.getType(record).getFullName()}));
        }
        super.read(record, stream, header);
        PageProfile profile = obj.getProfile();
        profile.setMajor(stream.readInt16());
        profile.setMinor(stream.readInt16());
        profile.setCount(stream.readInt32());
        profile.setMode(stream.readInt16());
        profile.setStyle(stream.readInt16());
        profile.setFlag(stream.readInt16());
        profile.setMatrix(stream.readRectangle16());
        // Style is the entry count here; a negative value from the stream makes this allocation
        // throw NegativeArraySizeException.
        TileRegion[] items = new TileRegion[profile.getStyle()];
        profile.setEntries(items);
        for (int i = 0; i < profile.getStyle(); i++) {
            items[i] = new TileRegion();
            WmfScanObjectCodec.readScanObject(items[i], stream);
        }
    }

    @Override
    public void write(RecordBase record, WmfWriter stream) {
        LayerRecord obj = TypeHelper.tryCast(record, LayerRecord.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't write object ", TypeNameProvider.getType(record).getFullName()}));
        }
        DataWriter writer = stream.getStream();
        PageProfile profile = obj.getProfile();
        // Position of the record's first byte, used at the end to compute the length that is
        // patched in.
        long recordStart = writer.getPosition();
        stream.writeInt16(profile.getMajor());
        stream.writeInt16(profile.getMinor());
        stream.writeInt32(profile.getCount());
        // Remembers where the mode field goes; the value written next is only a placeholder until
        // the length is known.
        long pos = writer.getPosition();
        stream.writeInt16(profile.getMode());

        TileRegion[] items = profile.getEntries();
        if (items == null) {
            stream.writeInt16((short) 0);
            stream.writeInt16((short) 0);
        } else {
            // Read takes this field as style and uses it as the entry count, so it must equal the
            // number of entries written below.
            stream.writeInt16((short) items.length);
            int st = 0;
            for (final TileRegion item : items) {
                // The third field, read back as flag, gets the largest tile count over all
                // entries; for entries with 3 and 5 tiles it is 5.
                st = Math.max(st, item.getTiles().length);
            }
            stream.writeInt16((short) st);
        }
        stream.writeRectangle16(profile.getMatrix());
        if (items != null) {
            for (final TileRegion item : items) {
                WmfScanObjectCodec.writeScanObject(item, stream);
            }
        }
        long recordEnd = writer.getPosition();
        // Length in bytes from recordStart to the end, narrowed to 16 bits; a record spanning
        // positions 100 to 160 gives 60.
        short recordLen = (short) (recordEnd - recordStart);
        // Overwrite the field written at pos with the total record length.
        writer.setPosition(pos);
        stream.writeInt16(recordLen);
        // Returning to the end makes later writes follow this record instead of landing on top of
        // it.
        writer.setPosition(recordEnd);
    }
}
