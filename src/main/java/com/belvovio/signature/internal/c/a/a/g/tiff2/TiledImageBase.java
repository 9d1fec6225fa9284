package com.belvovio.signature.internal.c.a.a.g.tiff2;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.codec.RowSink;
import com.belvovio.signature.internal.options.TiffIfd;

/**
 * Abstract class for common tile writer methods.
 */
public abstract class TiledImageBase extends PredictorTable {
    /**
     * Initializes a new instance of the {@link TiledImageBase} class.
     *
     * @param dataOptions The data options.
     * @param width       The width.
     * @param height      The height.
     */
    protected TiledImageBase(TiffIfd dataOptions, int width, int height) {
        // Passes the IFD and dimensions straight to PredictorTable. Unlike StrippedImageBase, this
        // constructor makes no checks on the IFD.
        super(dataOptions, width, height);
    }

    /**
     * Encodes the given data for the given region rectangle.
     *
     * @param data         An input buffer containing the data to be encoded.
     * @param sourceStream The region, in pixels.
     * @param appender     The sink that receives the encoded data.
     */
    public abstract void encodeRegion(int[] data, ColorModel3 sourceStream, RowSink appender);
}
