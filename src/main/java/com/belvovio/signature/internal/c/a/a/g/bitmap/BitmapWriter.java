/*
 * Turns rows queued as chunks into bitmap output, either a single raw buffer or encoded rows with
 * a BMP-style header. initialize must run first: it stores the context that the header,
 * compression and bit-depth code read, and it empties the chunk queue. readRows and addPending
 * fill the queue, and finishData drains it through flushPending. In raw mode 7 the chunks go into
 * the data array. In other modes each chunk is encoded through readBlock into its own memory
 * stream and then written to the saved stream, last chunk first.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.ArrayFiller;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.TextPositioner;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.vendor.imaging.core.graphics.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.IOException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.ComponentTable;
import com.belvovio.signature.internal.c.a.a.g.palette2.BitDepths;
import com.belvovio.signature.internal.c.a.a.g.palette2.ColorTable;
import com.belvovio.signature.internal.vendor.imaging.core.graphics.palette2.Palettes;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.ImageDataBuffer;
import com.belvovio.signature.internal.c.a.a.g.rowcodec.RenderSettings;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class BitmapWriter extends TiffStreamDecoder {

    /**
     * Set only by initialize. createHeader, getCompression and getSamplesPerPixel dereference it
     * without a check, so they need initialize to have run; setColumns and applyRotation skip
     * their work while it is null.
     */
    private RenderStateView context;

    private int position;
    /**
     * Sum of getOffset over the queued chunks; flushPending multiplies it by rowBytes, so it
     * counts rows, not bytes.
     */
    private int pendingBytes;

    private ItemList2<ImageDataBuffer> pendingChunks;

    /**
     * Stores the state and reapplies setColumns, because the column alignment is skipped until
     * context is non-null. xScale and yScale are multiplied in place, so a second call compounds
     * the scaling. image must be a PageLayoutBase or the casts throw.
     */
    public void initialize(RenderStateView state) {
        context = state;

        predictor = 0;
        setColumns(columns);

        xScale = xScale * state.getStyle().getScaleX() * ((PageLayoutBase) image).getMargin();
        yScale = yScale * state.getStyle().getScaleY() * ((PageLayoutBase) image).getMargin();

        // A page count of 1 is the palette path, because getCompression returns it; only then is a
        // ColorTable palette switched to the bit depth derived from quality.
        if (state.getPageCount() == 1 && state.getPalette() != null
                && TypeUtils.isInstanceOf(state.getPalette(), ColorTable.class)) {
            ((ColorTable) state.getPalette())
                    .setMode(BitDepths.getBitDepth(state.getQuality()));
        }

        beginPage(3);

        MathUtil.computeBounds((PageLayoutBase) image, state,
                state.getStyle().getOrigin().getX(), state.getStyle().getOrigin().getY()).copyTo(bounds);

        bounds.setSize(bounds.getSize());

        // Drops any chunks queued before this call.
        resetBuffer();
    }

    /**
     * Acts only in mode 7. With reset and a source of exactly rowBytes * rows bytes, the array is
     * adopted without copying and every row counts as read, e.g. 12 * 10 = 120 bytes. Any other
     * size starts a fresh zeroed buffer.
     */
    public final void fillBuffer(byte[] source, boolean reset) {
        if (encodingMode != 7) {
            return;
        }

        if (pageNumber != 1) {
            pageNumber = 1;
        }

        stream = null;

        if (reset) {
            if (source.length == rowBytes * rows) {
                data = source;
                bytesRead = source.length;
                position = rows;
                return;
            }

            data = new byte[rowBytes * rows];
            bytesRead = 0;
            position = 0;
        }

        // Copies to bytesRead without advancing it; flushPending advances bytesRead and position
        // afterwards.
        SystemArray.copyRaw(source, 0, data, bytesRead, source.length);
    }

    /**
     * Finishes with reversed rows, then clears encodingMode and currentRow for the next run; flag
     * is not used.
     */
    public final byte[] encodeRows(boolean flag) {
        byte[] result = finishData(true, true);
        encodingMode = 0;
        currentRow = 0;
        return result;
    }

    @Override
    public byte[] finishBytes(boolean flag) {
        return finishData(false, flag);
    }

    @Override
    public byte[] finishData(boolean reversed, boolean flag) {
        // Pending chunks must be written before either branch returns its bytes.
        flushPending(reversed);

        if (encodingMode == 7) {
            buffer = null;

            TextPositioner.positionByBaseline(this);
            TextPositioner.positionByRotation(this);

            // Returns the live data array, not a copy.
            return data;
        }

        byte[] result = super.finishData(false, flag);
        // Three-channel output at page count 3 gets its first and third bytes swapped per pixel
        // after the fixed header.
        if (context.getPageCount() == 3 && ComponentTable
                .getComponentCount(context.getColorMode()) == 3) {
            return swapChannels(result);
        }

        return result;
    }

    @Override
    protected void createHeader() {
        // computeLayout runs last, after the palette, bit count and planes are set.
        header = new BmpImage2();
        header.setHeight(rows);
        header.setWidth(columns);
        header.setXPelsPerMeter(resolution);
        header.setYPelsPerMeter(resolution);

        if (context.getPageCount() == 1 && context.getPalette() != null) {
            header.setPalette(context.getPalette());
            header.setColorsUsed(header.getPalette().getPoints().length);
        } else {
            // The value is bits per pixel, e.g. depth 8 with one component gives 8 and a generated
            // palette, while 8 with three gives 24 and no palette.
            if (getSamplesPerPixel() <= 8) {
                ColorTable table;
                if (context.getColorMode() == 7) {
                    table = Palettes.createGrayscale(getSamplesPerPixel());
                } else {
                    table = Palettes.buildTable(getSamplesPerPixel(), 0.0F, 255.0F, 0.0F, 255.0F, 0.0F,
                            255.0F);
                }

                if (table != null) {
                    header.setPalette(table);
                    header.setColorsUsed(table.getPoints().length);
                }
            } else {
                header.setPalette((PointPath) null);
                header.setColorsUsed(0);
            }
        }

        header.setBitCount(getSamplesPerPixel());
        header.setPlanes(1);
        header.computeLayout();
    }

    @Override
    protected int getCompression() {
        // The context's page count serves as the compression code; 1 selects the context palette
        // in createHeader and getSamplesPerPixel.
        return context.getPageCount();
    }

    @Override
    protected int getSamplesPerPixel() {
        // At compression 1 the context palette must be non-null. Otherwise, e.g. depth 8 with 3
        // components gives 24.
        if (getCompression() == 1) {
            return context.getPalette().getBitsPerEntry();
        } else {
            return BitDepths.getBitDepth(context.getQuality())
                    * ComponentTable.getComponentCount(context.getColorMode());
        }
    }

    @Override
    public int readRows(int count) {
        // Clamps the request to the remaining rows, e.g. asking 5 with 3 left queues 3 chunks and
        // returns 3 * rowBytes.
        if (isExhausted()) {
            return 0;
        }

        int remaining = getRemainingRows();
        if (count > remaining) {
            count = remaining;
        }

        // Every queued chunk shares this zeroed buffer until flushPending replaces each chunk's
        // data with its encoded output.
        ArrayFiller.fill(buffer, 0, buffer.length, (byte) 0);

        for (int i = 0; i < count; ++i) {
            addPending(new ImageDataBuffer(buffer, 1, 0, pendingBytes));
        }

        return rowBytes * count;
    }

    @Override
    public int getColumns() {
        return columns;
    }

    @Override
    public void setColumns(int columns) {
        this.columns = columns;

        // Wide pixel formats need the column count aligned to a multiple of four.
        if (context != null && getSamplesPerPixel() > 8 && this.columns % 4 > 0) {
            // Rounds down, so 10 columns become 8.
            this.columns = 4 * (this.columns / 4);
        }
    }

    private void resetBuffer() {
        pendingChunks = new ItemList2<>();
        pendingBytes = 0;
    }

    public final void addPending(ImageDataBuffer chunk) {
        pendingChunks.addItem(chunk);
        pendingBytes += chunk.getOffset();
    }

    /**
     * Mode 7 feeds only the first chunk's data to fillBuffer, resetting the buffer, then advances
     * bytesRead and position by the queued row count.
     */
    private void flushPending(boolean reversed) {
        if (encodingMode == 7) {
            if (pendingChunks.size() > 0) {
                fillBuffer(pendingChunks.get_Item(0).getData(), true);
                bytesRead += rowBytes * pendingBytes;
                position += pendingBytes;
            }
        } else {
            // readBlock writes to stream, so each chunk gets a temporary in-memory writer and the
            // caller's stream is restored before output.
            DefaultBinaryWriter savedStream = stream;
            ItemList2 encoded = new ItemList2<>();

            if (pendingChunks.size() == 1) {
                ImageDataBuffer chunk = pendingChunks.get_Item(0);
                setEncodingMode(chunk.getLength());
                stream = new DefaultBinaryWriter(new MemoryStream2());
                // RenderSettings holds shared settings, set from each chunk before readBlock and
                // reset to 0 and 4 afterwards so later calls see those values.
                RenderSettings.setResolution(chunk.getOffset());
                RenderSettings.setDepth(chunk.getChannels());
                readBlock(chunk.getData(), chunk.getData().length, true);
                chunk.setData(((MemoryStream2) stream.getBaseStream()).toArray());
                encoded.addItem(chunk);
                RenderSettings.setResolution(0);
                RenderSettings.setDepth(4);
            } else {
                for (int chunkIndex = 0; chunkIndex < pendingChunks.size(); ++chunkIndex) {
                    ImageDataBuffer chunk = pendingChunks.get_Item(chunkIndex);
                    setEncodingMode(chunk.getLength());
                    stream = new DefaultBinaryWriter(new MemoryStream2());
                    RenderSettings.setResolution(chunk.getOffset());
                    RenderSettings.setDepth(chunk.getChannels());
                    readBlock(chunk.getData(), chunk.getData().length, true);
                    chunk.setData(((MemoryStream2) stream.getBaseStream()).toArray());
                    encoded.addItem(chunk);
                    RenderSettings.setResolution(0);
                    RenderSettings.setDepth(4);
                }
            }

            stream = savedStream;
            int written = 0;
            // Bottom-up rows are padded to a four-byte boundary.
            int padding = 0;
            // E.g. rowBytes 10 gives 10 % 4 = 2 and padding 2, so 12 bytes per row; rowBytes 12
            // gives no padding.
            if (rowBytes % 4 > 0) {
                padding = 4 - rowBytes % 4;
            }

            try {
                // Chunks always go out last to first. This branch keeps row order inside each
                // chunk without padding; the other also reverses rows and pads each one with zero
                // bytes from the new array.
                if (encodingMode != 10 && !reversed) {
                    for (int chunkIndex = pendingChunks.size() - 1; chunkIndex > -1; --chunkIndex) {
                        byte[] chunkData = ((ImageDataBuffer) encoded.get_Item(chunkIndex)).getData();
                        // Integer division, so bytes past the last whole row are not written.
                        int rowCount = chunkData.length / rowBytes;

                        for (int row = 0; row < rowCount; ++row) {
                            stream.write(chunkData, row * rowBytes, rowBytes);
                        }

                        written += chunkData.length;
                    }
                } else {
                    for (int chunkIndex = pendingChunks.size() - 1; chunkIndex > -1; --chunkIndex) {
                        byte[] chunkData = ((ImageDataBuffer) encoded.get_Item(chunkIndex)).getData();
                        int rowCount = chunkData.length / rowBytes;

                        for (int row = rowCount - 1; row > -1; --row) {
                            byte[] paddedRow = new byte[rowBytes + padding];
                            SystemArray.copyRaw(chunkData, row * rowBytes, paddedRow, 0, rowBytes);
                            stream.write(paddedRow, 0, paddedRow.length);
                        }

                        written += chunkData.length + padding * rowCount;
                    }
                }
            } catch (IOException2 ex) {
                // I/O failures are rethrown wrapped in PclInvalidCharException.
                throw new PclInvalidCharException("Exception caught: ", ex);
            }

            // The queue itself is not emptied here; resetBuffer does that.
            position += pendingBytes;
        }
    }

    @Override
    protected void setScale(float newScale, float newScaleCopy) {
        scale = newScale;
        scaleCopy = newScaleCopy;
    }

    @Override
    protected void applyRotation() {
        if (context != null) {
            // Adds the style rotation on every call, so repeated calls accumulate.
            offset += context.getStyle().getRotation();
        }
    }

    // Swaps the first and third byte of every pixel after the 54-byte header.
    private static byte[] swapChannels(byte[] source) {
        byte[] result = new byte[source.length];
        int headerSize = 54;
        SystemArray.copyRaw(source, 0, result, 0, headerSize);

        // The loop stops when a whole pixel no longer fits: with step 3 and 59 bytes only the
        // pixel at 54 is swapped, and bytes 57 and 58 stay zero.
        int step = ComponentTable.getComponentCount(0);

        for (int i = headerSize; i <= source.length - step; i += step) {
            result[i] = source[i + 2];
            result[i + 1] = source[i + 1];
            result[i + 2] = source[i];
        }

        return result;
    }
}
