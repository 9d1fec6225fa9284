/*
 * Reads compressed scanline bytes through a DeflateStream over the source and decodes them with a
 * ScanlineDecoder. When the decoder has a previous row, that row is prepended to the newly read
 * bytes. The constructor creates the decoder only when settings are given; otherwise initDecoder
 * must be called before any row read. readImageRows skips the rows above the rectangle once, on
 * its first call.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.scanline;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.zip.DeflateStream;
import com.belvovio.signature.internal.png2.PngSettings;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ScanlineReader implements IDisposable {

    private final Stream source;
    private final DeflateStream reader;
    private com.belvovio.signature.internal.vendor.graphics.imaging.internal.decoding.ScanlineDecoder decoder;
    /**
     * Set on the first readImageRows call, so the rows above the rectangle are consumed only once.
     */
    private boolean topSkipped;

    public final long getPosition() {
        return this.reader.getPosition();
    }

    public ScanlineReader(Stream source, PngSettings settings) {
        this.source = source;
        this.reader = new DeflateStream(source, 1, true);
        if (settings != null) {
            // The width is masked to its unsigned value and the bit depth to 0..255 before the
            // scanline byte count is taken.
            initDecoder(settings.getScanlineBytes((int) (settings.getWidth() & 0xffffffffl)), settings.getBitDepth() & 0xff, settings.getChannelCount());
        }
    }

    public byte[] readImageRows(int rowBytes, Rectangle rectangle, int srcRowBytes, int dstRowBytes) {
        if (!topSkipped) {
            if (rectangle.getTop() > 0) {
                // Each skipped row is read into the second half of this buffer, decoded with its
                // row index, then moved to the first half so it precedes the next row.
                byte[] buf = new byte[rowBytes * 2];
                int y;
                for (y = 0; y < rectangle.getTop(); y++) {
                    readFully(buf, rowBytes, rowBytes);
                    decoder.decodeRow(buf, y);
                    System.arraycopy(buf, rowBytes, buf, 0, rowBytes);
                }
                // One extra leading row carries the last skipped row, with its first byte set to
                // 255, so decoding from row 1 has the row above the rectangle in place.
                byte[] b = new byte[rowBytes * (rectangle.getHeight() + 1)];
                System.arraycopy(buf, 0, b, 0, rowBytes);
                b[0] = (byte) (255);
                readFully(b, rowBytes, b.length - rowBytes);
                topSkipped = true;
                return decoder.decodeRows(b, 1, 0);
            }
            topSkipped = true;
        }

        byte[] b = null;
        if (srcRowBytes == dstRowBytes && rectangle.getTop() == 0) {
            b = readBytes(srcRowBytes);
        } else {
            byte[] prev = decoder.getPreviousRow();
            if (prev == null) {
                b = readBytes(dstRowBytes);
            } else {
                b = new byte[dstRowBytes + prev.length + 1];
                b[0] = (byte) (255);
                System.arraycopy(prev, 0, b, 1, prev.length);
                reader.read(b, prev.length + 1, dstRowBytes);
            }
        }
        if (b == null) {
            return null;
        }
        // Skips a prepended row when there is one: with rowBytes 11, height 2, dstRowBytes 22 and
        // a 10-byte previous row, b holds 33 bytes and the offset is 3 - 2 = 1; without it, 22 /
        // 11 - 2 = 0.
        int offset = (b.length / rowBytes) - rectangle.getHeight();
        return decoder.decodeRows(b, offset, 0);
    }

    public byte[] readRow(int rowBytes) {
        byte[] b = null;
        byte[] prev = decoder.getPreviousRow();
        if (prev == null) {
            b = readBytes(rowBytes);
        } else {
            b = new byte[rowBytes + prev.length + 1];
            b[0] = (byte) (255);
            System.arraycopy(prev, 0, b, 1, prev.length);
            readFully(b, prev.length + 1, rowBytes);
        }
        // Decoding starts at row 1 only when a previous row was prepended.
        int filterOffset = prev == null ? 0 : 1;
        return decoder.decodeRows(b, filterOffset, 0);
    }

    public byte[] readBytes(int count) {
        byte[] b = new byte[count];
        reader.read(b, 0, count);
        return b;
    }

    public void readFully(byte[] buffer, int offset, int count) {
        reader.read(buffer, offset, count);
    }

    public void initDecoder(int scanlineBytes, int bitDepth, int channels) {
        decoder = new com.belvovio.signature.internal.vendor.graphics.imaging.internal.decoding.ScanlineDecoder(scanlineBytes, bitDepth, channels);
    }

    @Override
    public void dispose() {
        source.dispose();
        reader.dispose();
    }
}
