/*
 * Builds a raster of the given size from encoder options; writeData wraps raw bytes in a RawImage
 * tied to this raster's context and stores the result of encoding them as the raster.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg5;

import com.belvovio.signature.internal.c.a.s.internal.jpeg2.RasterBase;
import com.belvovio.signature.internal.jpeg.encoder2.JpegEncoderOptions;
import com.belvovio.signature.internal.c.a.s.internal.rawimage.RawImage;

public class JpegStreamWriter extends RasterBase {

    public JpegStreamWriter(JpegEncoderOptions defaultOptions, int width, int height) {
        super(defaultOptions, width, height);
    }
    public void writeData(byte[] data) {
        RawImage image = new RawImage(getContext());
        image.setRawData(data);
        // The encoder receives this raster itself, so its size and options apply to the encode.
        setRaster(image.encode(this));
    }
}
