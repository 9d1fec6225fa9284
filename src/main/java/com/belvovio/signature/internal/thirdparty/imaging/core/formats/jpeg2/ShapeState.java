/*
 * Renders a region by opening the whole JPEG frame through PathExecutor and converting the area's
 * pixels with a raw-data converter into a pixel sink. The executor is opened on the first render
 * and reused after that. releaseManagedResources disposes it and clears the field, so a later
 * render would open it again.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.formats.jpeg2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.tiff.streams.TiffDataSource;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.decoding.DecodeParams;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;

public class ShapeState extends BasePathRenderer {
    private final RawDataSettings2 converter;
    private final PixelSink output;

    /**
     * Stays null until the first render, and again after the executor is released.
     */
    private PathExecutor reconstructor;

    public ShapeState(TiffDataSource source, long streamOffset, DecodeParams params, RawDataSettings2 converter, PixelSink output) {
        super(source, streamOffset, params);
        this.converter = converter;
        this.output = output;
    }

    @Override
    public void render(Rectangle2 area) {
        if (reconstructor == null) {
            reconstructor = PathExecutor.open(
                    params,
                    source,
                    streamOffset);
        }

        // Each call converts only the requested area of the already-opened frame, so repeated
        // renders do not reparse the stream.
        reconstructor.getFrame().convertRegion(
                area.copy(),
                converter,
                output);
    }

    @Override
    public long getBytesPerPixel() {
        return 4;
    }

    @Override
    protected void releaseManagedResources() {
        if (reconstructor != null) {
            reconstructor.dispose();
            reconstructor = null;
        }
        super.releaseManagedResources();
    }
}
