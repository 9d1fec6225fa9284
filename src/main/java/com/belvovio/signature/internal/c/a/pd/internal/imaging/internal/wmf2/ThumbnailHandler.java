/*
 * Reads and writes a PixelData thumbnail: a bitmap header handled by BitmapHeaderIo, a fixed
 * 18-byte block stored as pixels, then a data block stored as palette. Read computes the data size
 * from header fields and refuses sizes that do not fit in what is left of the record. Write emits
 * the header, exactly 18 bytes and the palette as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.dib.PixelData;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ProfileHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.structio.IntPairConverter;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;

public class ThumbnailHandler extends UnsupportedWriteRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader stream, IntPair header) {
        PixelData obj = TypeHelper.tryCast(record, PixelData.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't read object ", TypeNameProvider.getType(record).getFullName()}));
        }
        super.read(record, stream, header);
        ProfileHeader dib = obj.getHeader();

        // The header must be parsed first, because its top, descent and right fields drive the
        // size computation below.
        BitmapHeaderIo.read(dib, stream, true);

        // Rows are padded to a whole number of 16-bit words.
        long bytesPerRow = dib.getTop();
        // Row size is top times the low byte of descent, rounded up to a multiple of 16 and turned
        // into bytes: top 100 and descent 8 give 800, then (800 + 15) >> 4 = 50 words, then 100
        // bytes.
        bytesPerRow *= (dib.getDescent() & 0xFF);
        bytesPerRow += 15;
        bytesPerRow >>= 4;
        bytesPerRow <<= 1;
        long rows = dib.getRight();
        // Bytes left in the record after the 18-byte block: header length minus what the stream
        // has consumed since its offset, minus 18.
        long remaining = IntPairConverter.toLong(header) - (stream.getPosition() - stream.getOffset()) - 18;
        // Comparing rows with remaining divided by bytesPerRow checks the product without
        // multiplying, so large header values cannot overflow; a bytesPerRow of zero skips that
        // test and yields an empty palette.
        if (bytesPerRow < 0 || rows < 0 || (bytesPerRow > 0 && rows > remaining / bytesPerRow)) {
            throw new ArgumentException("Thumbnail data size exceeds the record length");
        }
        int paletteSize = (int) (bytesPerRow * rows);

        obj.setPixels(stream.readBytes(18));
        obj.setPalette(stream.readBytes(paletteSize));
    }

    @Override
    public void write(RecordBase record, WmfWriter stream) {
        PixelData obj = TypeHelper.tryCast(record, PixelData.class);
        if (obj == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getFullName(), " don't write object ", TypeNameProvider.getType(record).getFullName()}));
        }
        ProfileHeader dib = obj.getHeader();
        BitmapHeaderIo.write(dib, stream);

        // Read always consumes exactly 18 bytes here, so a missing or wrong-sized pixels array is
        // replaced by 18 zero bytes to keep the layout.
        if (obj.getPixels() == null || obj.getPixels().length != 18) {
            stream.writeBytes(new byte[18]);
        } else {
            stream.writeBytes(obj.getPixels());
        }

        stream.writeBytes(obj.getPalette());
    }
}
