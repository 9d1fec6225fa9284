/*
 * Turns rectangle writes into block decoding. write splits the incoming buffer into one tile array
 * per row of the stored ComponentInfo. decodeBlocks then builds a DecodeContext around the
 * WordWriter, gives it a frame header built from the info, decodes, and calls finish.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.FillSettings;

public class ImageScanDecoder implements ResultSink {
    private final WordWriter writer;
    private final ComponentInfo info;

    public ImageScanDecoder(WordWriter writer, ComponentInfo info) {
        this.writer = writer;
        this.info = info;
    }

    public static void decodeBlocks(byte[][] tileData, int[] regionData, WordWriter callback, ComponentInfo info) {
        final DecodeContext ctx = new DecodeContext(callback);
        ctx.setHeader(ContourTools.frameHeader(info.getOriginX(), info.getOriginY(), info.getStepX(), info.getRows(), info.getLumaSamples(), info.getChromaSamples()));

        // Precision zero decodes row by row with each row's own region value; any other precision
        // passes all rows to decodeRows in one call.
        if (info.getPrecision() == 0) {
            for (int i = 0; i < info.getRows(); i++) {
                ctx.decodeRow(i, tileData[i], regionData[i], info);
            }
        } else {
            ctx.decodeRows(tileData, regionData, info);
        }

        ctx.finish();
    }

    public final void write(Rect2 rect, byte[] buffer, IntPoint origin, IntPoint extent) {
        byte[][] allPixels = ImageTiler.extractTiles(buffer, 0, this.info, rect.getBounds());
        // The region values here are a new array, zero for each row.
        decodeBlocks(allPixels, new int[this.info.getRows()], this.writer, info);
    }

    public final void write(Rect2 rect, byte[] buffer, IntPoint origin, IntPoint extent, FillSettings attributes) {
        throw new NotImplementedException2();
    }
}
