package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.errors.MetafileException;
import com.belvovio.signature.internal.embedded.imaging.core.internal.formats.PixelFormatHelper;
import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FixedByteBuffer;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PrintState;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableHeader;

/**
 * Collects pixel bytes in a fixed-size buffer across one or more calls, then decodes them into row
 * data. Passing back the PrintState from an earlier call continues filling the same buffer.
 */
class ImageDataReader {
    private final TableHeader header;
    private final PrintState data;
    private final int index;
    private final int size;

    public ImageDataReader(TableHeader header, PrintState data, int index, int size) {
        this.header = header;
        this.data = data;
        this.index = index;
        this.size = size;
    }

    public final PrintState read(BinaryReader reader) {
        PrintState result = this.data;
        // A null state starts a new buffer sized by size. Later calls must pass back the previous
        // result so its buffer keeps filling.
        if (result == null) {
            result = new PrintState();
            result.setSettings(new FixedByteBuffer(this.size));
        }

        // Each call appends index bytes. Once appendBytes returns true, the gathered bytes are
        // parsed from memory and the returned state is replaced by a new one that holds the
        // decoded data.
        if (result.getSettings().appendBytes(reader.readBytes(this.index))) {
            ByteBuffer2 stream = new ByteBuffer2(result.getSettings().getData());
            try {
                result = readPixels(new BinaryReader(stream));
            } finally {
                // The in-memory stream is released even if readPixels throws.
                if (stream != null) {
                    stream.release();
                }
            }
        }

        return result;
    }

    private PrintState readPixels(BinaryReader reader) {
        PrintState data = new PrintState();
        // Indexed pixel formats carry a leading block read by HatchBrushReader before the rows.
        if (PixelFormatHelper.isIndexed(this.header.getMaxWidth())) {
            data.setDocument(HatchBrushReader.readHatchBrush(reader));
        }

        // The row byte count is bits per pixel times getFlags, divided by 8, computed in long so
        // the check below can catch overflow. For example, 24 bits and 10 gives 30 bytes per row,
        // and 30 rows would need a 900-byte array.
        long rowBytes = (long) PixelFormatHelper.getBitsPerPixel(this.header.getMaxWidth()) * this.header.getFlags() / 8;
        int rows = this.header.getCodePage();
        if (rowBytes < 0 || rows < 0 || rowBytes > Integer.MAX_VALUE || rowBytes * rows > Integer.MAX_VALUE) {
            throw new MetafileException("Bitmap dimensions are out of range.");
        }

        int rowSize = (int) rowBytes;
        // Padding is getMaxHeight minus the row bytes actually kept. With 32 and 30, for example,
        // 2 bytes are skipped after each row.
        int padding = this.header.getMaxHeight() - rowSize;

        byte[] drawData = new byte[rowSize * rows];
        int offset = 0;
        for (int i = 0; i < this.header.getCodePage(); i++) {
            reader.readBytesInto(drawData, offset, rowSize);
            offset += rowSize;
            reader.getBaseStream().seek(padding, 1);
        }

        data.setData(drawData);
        return data;
    }
}
