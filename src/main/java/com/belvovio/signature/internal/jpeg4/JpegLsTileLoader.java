package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteArrayStream;

/**
 * Encodes an image to JPEG-LS format.
 * Can accept source image as rectangular tiles.
 */
public class JpegLsTileLoader extends DisposableObject implements IPartialRawDataLoader {
    private final DataWriter output;
    private final ComponentParameters parameters;
    private final Rectangle region = new Rectangle();
    private final MemoryScope tileFactory;
    private ByteBuffer2 tileBuffer;

    /**
     * Initializes a new instance of the JpegLsTileLoader class.
     *
     * @param output         The output stream for compressed data.
     * @param componentsInfo Encoding parameters.
     * @param bounds         The bounds of the source image.
     * @param tileFactory    Methods for tile storage creation.
     */
    public JpegLsTileLoader(DataWriter output, ComponentParameters componentsInfo, Rectangle bounds,
                            MemoryScope tileFactory) {
        this.output = output;
        this.parameters = componentsInfo;
        bounds.CloneTo(region);
        this.tileFactory = tileFactory;

    }

    /**
     * Encodes an image consisting of a single plain area.
     * Can encode either interleaved or non-interleaved data.
     *
     * @param tiles      The pixel data for uncompressed pixels, organized in components or interleaved.
     * @param tileStride The stride value for each tile.
     * @param output     The output stream for compressed data.
     * @param parameters The JPEG-LS encoding parameters.
     */
    public static void encodeTiles(ByteAccessor[]
                                           tiles, int[] tileStride, DataWriter output, ComponentParameters parameters) {
        ScanWriter2 scanWriter = new ScanWriter2(output);
        final int componentCount = parameters.getComponentCount();

        scanWriter.addSegment(MarkerSegment.createFrameHeader(
                parameters.getHorizontalScale(), parameters.getVerticalScale(), parameters.getBitDepth(),
                componentCount, parameters.getHorizontalFactors(), parameters.getVerticalFactors()));

        if (parameters.getInterleaveMode() == 0) {
            for (int i = 0; i < componentCount; i++) {
                scanWriter.addComponentScan(i, tiles[i], tileStride[i], parameters);
            }
        } else {
            scanWriter.addScan(tiles, tileStride, parameters);
        }

        scanWriter.writeAll();
    }

    @Override
    public void process(Rectangle rectangle, byte[] bytes, Point point,
                        Point point1, LoadOptions loadOptions) {
        throw new NotImplementedException();
    }

    /**
     * Submits the next tile of pixels.
     * A tile is a rectangular subregion of the source image.
     *
     * @param rectangle The absolute location of the tile in the original image.
     * @param data      The pixel data of a tile.
     */
    @Override
    public void process(Rectangle rectangle, byte[] data, Point offset, Point stride) {
        if (Rectangle.op_Equality(rectangle, region)) {
            encodeTile(new ByteArrayStream(data));
            return;
        }

        copyRegion(data, rectangle);

        boolean eof = rectangle.getRight() == region.getRight() && rectangle.getBottom() == region.getBottom();
        if (eof) {
            encodeTile(tileBuffer);
        }
    }

    @Override
    protected void releaseManagedResources() {
        if (tileBuffer != null) {
            tileBuffer.dispose();
            tileBuffer = null;
        }

        super.releaseManagedResources();
    }

    private void copyRegion(byte[] data, Rectangle rectangle) {
        if (tileBuffer == null) {
            tileBuffer = tileFactory.allocate(new Rectangle(Point.getEmpty(),
                    new Size(region.getWidth() * parameters.getComponentCount(), region.getHeight())));
        }

        final int yn = rectangle.getHeight();

        if (rectangle.getLeft() == region.getLeft() && rectangle.getWidth() == region.getWidth()) {
            ByteBuffer2.copyRange(
                    new ByteArrayStream(data), 0,
                    tileBuffer, (long) (rectangle.getTop() - region.getTop()) * rectangle.getWidth() *
                            parameters.getComponentCount(),
                    (long) rectangle.getWidth() * yn * parameters.getComponentCount());
        } else {
            // Partial copying for each scanline
            for (int i = 0; i < yn; i++) {
                ByteBuffer2.copyRange(new ByteArrayStream(data), (long) i * rectangle.getWidth() *
                                parameters.getComponentCount(),
                        tileBuffer,
                        ((long) (rectangle.getTop() + i - region.getTop()) * region.getWidth() +
                                rectangle.getLeft() - region
                                .getLeft()) * parameters.getComponentCount(),
                        (long) rectangle.getWidth() * parameters.getComponentCount());
            }
        }
    }

    private void encodeTile(ByteAccessor tile) {
        ComponentConverter converter = new ComponentConverter();
        converter.setTileFactory(tileFactory);

        ByteBuffer2[] buffers = converter
                .splitComponents(tile, 0, parameters, region
                        .Clone());
        ByteAccessor[] accessors = new ByteAccessor[buffers.length];
        System.arraycopy(buffers, 0, accessors, 0, buffers.length);

        encodeTiles(accessors, new int[parameters.getComponentCount()], output, parameters);

        for (ByteBuffer2 buffer : buffers) {
            buffer.dispose();
        }
    }
}
