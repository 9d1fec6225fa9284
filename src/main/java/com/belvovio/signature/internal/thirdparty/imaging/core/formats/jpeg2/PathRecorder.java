/*
 * Renders a region by opening the whole JPEG frame through PathExecutor, loading the area's pixels
 * as ARGB ints and passing them to a pixel filter with the area's top-left and bottom-right
 * corners. The executor is opened on the first render, reused by later calls, and disposed by
 * releaseManagedResources.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.formats.jpeg2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.thirdparty.imaging.core.fileformats.tiff.streams.TiffDataSource;
import com.belvovio.signature.internal.thirdparty.imaging.core.formats.decoding.DecodeParams;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;

public class PathRecorder extends BasePathRenderer {
    private final PixelFilter sink;
    private PathExecutor reconstructor;

    public PathRecorder(TiffDataSource source, PixelFilter sink, long streamOffset, DecodeParams params) {
        super(source, streamOffset, params);
        this.sink = sink;
    }

    @Override
    public void render(Rectangle2 area) {
        // Opening on first use delays stream parsing, and any scan reconstruction, until pixels
        // are requested; if opening throws, the field stays null and the next call tries again.
        if (reconstructor == null) {
            reconstructor = PathExecutor.open(
                    params,
                    source,
                    streamOffset);
        }

        // One int per pixel, matching the 4 bytes reported by getBytesPerPixel.
        int[] data = reconstructor.getFrame().loadArgbPixels(area.copy());
        sink.processPixels(
                area.copy(),
                data,
                new Point2(area.getX(), area.getY()),
                new Point2(area.getRight(), area.getBottom()));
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
