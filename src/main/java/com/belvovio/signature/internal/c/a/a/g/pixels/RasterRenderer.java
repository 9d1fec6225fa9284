/*
 * Moves pixels between a CachedRasterImage and its callers. It uses the in-memory int collection
 * when getCachedPixels is non-null, and otherwise the owner's stream, row-major at byte offset
 * (y*width+x)*4. renderTiles splits large regions into row bands, and renderTile fills a region
 * buffer from the scope for each band, maps it through the palette if there is one, and passes it
 * to the sink. A read failure comes back as a TileFailure, which throws in its constructor when
 * useDiskCache is true. TileSinkAdapter exposes renderTiles as an ImageSource.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.buffer.IntRegionBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.common.PathRecorder;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.raster.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.raster.memory.BlockCopy;

import java.util.Iterator;

public final class RasterRenderer {
  /**
   * When true, any TileFailure this renderer builds throws immediately; when false, it is returned
   * to the caller.
   */
  private final boolean useDiskCache;

  private final CachedRasterImage owner;

  RasterRenderer(boolean useDiskCache, CachedRasterImage owner) {
    this.useDiskCache = useDiskCache;
    this.owner = owner;
  }

  ImageSource createSink() {
      // The adapter throws any returned failure, so callers of its renderTo see an exception
      // rather than a result.
      return new TileSinkAdapter(this);
  }

  /// <summary>
  /// Renders the bounds into the sink, split into row bands when the pixel
  /// data is too large. Returns the first failure or null.
  /// </summary>
  /// <param name="bounds"></param>
  /// <param name="sink"></param>
  public TileFailure renderTiles(Rectangle2 bounds, PixelFilter sink) {
    // Split the bounds into row bands while the pixel data is too large
    int rowsPerSplit = 4;
    // This is an int product, so it goes negative when the pixel count overflows, and the loop
    // below treats that as too large.
    int pixels = bounds.getWidth() * bounds.getHeight();
    long bytes = (long) bounds.getWidth() * bounds.getHeight() * 4;

    int splitCount = MathHelper.min(rowsPerSplit, bounds.getHeight());
    // Holds the region height despite its name; height starts equal to it.
    int width = bounds.getHeight();
    int dstWidth = bounds.getWidth();
    int height = width;
    boolean needSplit = false;

    ItemList2<Rectangle2> partList = new ItemList2<Rectangle2>();
    // Each pass doubles the band count, capped at the row count, and recomputes the band size
    // until the pixels fit in int and the bytes fit in 0x7fffffff. For example, 40000x20000 is
    // 3,200,000,000 bytes, so splitCount goes from 4 to 8 and each band is 2500 rows of
    // 400,000,000 bytes.
    while (pixels < 0 || bytes > 0x7fffffff)
    {
        needSplit = true;
        splitCount = MathHelper.min(splitCount * 2, width);
        height = width / splitCount;
        pixels = dstWidth * height;
        bytes = (long) dstWidth * height * 4;
    }

    if (needSplit) {
        int i;
        for (i = 0; i < splitCount; i++)
            partList.addItem(new Rectangle2(bounds.getX(), bounds.getY() + i * height, dstWidth, height));

        // Integer division can leave rows over; for example, 20001 rows in 8 bands of 2500 adds a
        // last band of 1 row.
        int remainingHeight = width - (height * splitCount);
        if (remainingHeight > 0)
            partList.addItem(new Rectangle2(bounds.getX(), bounds.getY() + height * splitCount, dstWidth, remainingHeight));
    } else
        partList.addItem(bounds.copy());

    TileFailure failure = null;

    Iterator<Rectangle2> _enum = partList.iterator();
    try {
        while (_enum.hasNext()) {
            Rectangle2 split = _enum.next();

            // Bands are rendered in order, and the first failure stops the rest.
            failure = this.renderTile(split, sink);
            if (failure != null)
                break;
        }
    }
    finally {
        ((Disposable) _enum).dispose();
    }

    return failure;
  }

  public void writeRegion(Rectangle2 bounds, int[] pixels) {

    int stride = this.owner.getWidth();

    // validateRegion returns the bounds to use, checked against the pixel array and the owner's
    // size.
    bounds = Image2.validateRegion(bounds, pixels, stride, this.owner.getHeight());
    int left = bounds.getLeft();
    int right = bounds.getRight();
    int top = bounds.getTop();
    int sourceStride = bounds.getWidth();


    int rows = bounds.getHeight();
    IntRegionBuffer buffer = this.owner.getCachedPixels();
    // A region covering whole rows is one contiguous run in row-major order, so it is copied in a
    // single call; here sourceStride equals stride.
    if (left == 0 && right == stride) {
        if (buffer != null) {

            // The run starts at int top*sourceStride; for example, rows 3 and 4 of a 100-wide
            // image start at int 300.
            IntRegionBuffer.copy(pixels, 0, buffer, (long) top * sourceStride, (long) sourceStride * rows);
        } else
            this.writeRowsToDisk(pixels, sourceStride * rows * 4, top, sourceStride);

        return;
    }

    long position;
    long skip;
    if (buffer != null) {
        // Partial rows are copied one at a time; for example, stride 100, left 10, width 20 and
        // top 5 start at 510 and advance by 80+20 = 100 per row.
        position = (long) top * stride + left;
        skip = (long) (stride - sourceStride);
        for (int yCounter = 0; yCounter < rows; yCounter++) {
            IntRegionBuffer.copy(pixels, yCounter * sourceStride, buffer, position, sourceStride);
            position += skip + sourceStride;
        }

        return;
    }

    // Without a memory buffer, each row is seeked and written in the stream.
    this.writeBlockToDisk(pixels, left, top, sourceStride, rows);


  }

 private static void applyPalette(int[] pixels, Palette palette) {
      // The CachedPalette is built once per call and reused for every pixel lookup.
      CachedPalette matcher = new CachedPalette(palette);

      int mark = pixels.length;
      for (int i = 0; i < mark; i++) {
          // Each pixel is replaced in place by the palette color nearest to it.
          int index = matcher.getNearestColorIndex(pixels[i]);
          pixels[i] = palette.getArgb32Color(index);
      }
  }

  private TileFailure renderTile(Rectangle2 bounds, PixelFilter sink) {
    int pixels = bounds.getWidth() * bounds.getHeight();

    // The tile buffer comes from the owner's scope and is disposed in the outer finally, whatever
    // the outcome.
    IntRegionBuffer tile = this.owner.getReference().createRegionBuffer(bounds);
    try {

        Iterator<BufferSegment> _enum = tile.viewAll(false).iterator();
        try {
            while (_enum.hasNext()) {
                BufferSegment segment = _enum.next();
                int bcopy;
                TileFailure failure = null;

                int left = segment.region.getLeft();
                int top = segment.region.getTop();

                int rows = segment.region.getHeight();
                int sourceStride = segment.region.getWidth();
                int[] pixelArray = segment.asInts();
                // The same split as writeRegion, whole rows in one run or partial rows one at a
                // time, here in the reading direction.
                if (left == 0 && sourceStride == this.owner.getWidth()) {
                    if (this.owner.getCachedPixels() != null)
                        IntRegionBuffer.copy(this.owner.getCachedPixels(), (long) top * sourceStride, pixelArray, 0, (long) sourceStride * rows);
                    else {
                        bcopy = sourceStride * rows * 4;

                        // One-element arrays act as out parameters for the disk readers.
                        TileFailure[] failureHolder = new TileFailure[] {failure};
                        this.readRowsFromDisk(pixelArray, bcopy, top, sourceStride, failureHolder);
                        failure = failureHolder[0];
                    }
                } else {
                    long position;
                    long skip;

                    if (this.owner.getCachedPixels() != null) {
                        position = (long) top * this.owner.getWidth() + left;
                        skip = (long) (this.owner.getWidth() - sourceStride);
                        // Source and row width larger
                        for (int yCounter = 0; yCounter < rows; yCounter++) {
                            IntRegionBuffer.copy(this.owner.getCachedPixels(), position, pixelArray, (long) yCounter * sourceStride, sourceStride);
                            position += skip + sourceStride;
                        }
                    } else {
                        TileFailure[] failureHolder = new TileFailure[] {failure};
                        this.readBlockFromDisk(pixelArray, left, top, sourceStride, rows, failureHolder);
                        failure = failureHolder[0];
                    }
                }

                // A failed read ends the whole tile without reaching the sink.
                if (failure != null)
                    return failure;

                // Indexed images have their pixels snapped to the palette before the sink sees
                // them.
                if (this.owner.getPalette() != null) {
                    applyPalette(pixelArray, this.owner.getPalette());
                }

                // now process rows
                sink.processInts(segment.region, pixelArray, new Point2(left, top), new Point2(left + sourceStride, top + rows));
            }
        }
        finally {
            if (TypeUtils.is(_enum, Disposable.class))
                ((Disposable)_enum).dispose();
        }
    }
    finally {
        tile.dispose();
    }

    return null;
  }

  private void writeRowsToDisk(int[] pixels, int bytesWanted, int top, int sourceStride) {
    byte[] colors = new byte[MathHelper.min(1024 * 1024, bytesWanted)];

    // Byte offset of the first row; sourceStride equals the owner width on the full-row path, so
    // this is top*width*4.
    long currentPosition = (long) top * sourceStride * 4;

    StreamSlice stream = this.owner.getStreamSource();

    stream.seek(currentPosition, 0);

    int sourceIndex = 0;

    while (bytesWanted > 0) {
        // Writes go out in chunks of at most 1 MiB; sourceIndex counts bytes, so sourceIndex / 4
        // is the int index into pixels.
        int bcopy = MathHelper.min(1024 * 1024, bytesWanted);

        BlockCopy.INSTANCE.copyIntsToBytes(pixels, sourceIndex / 4, colors, 0, bcopy);
        stream.write(colors, 0, bcopy);

        sourceIndex += bcopy;
        bytesWanted -= bcopy;
    }
  }

  private void writeBlockToDisk(int[] pixels, int left, int top, int sourceStride, int rows) {
    // One row's worth of bytes is reused for every row.
    byte[] colors = new byte[sourceStride * 4];

    StreamSlice stream = this.owner.getStreamSource();

    for (int i = 0; i < rows; i++) {
        BlockCopy.INSTANCE.copyIntsToBytes(pixels, i * sourceStride, colors, 0, colors.length);

        // Each row sits at its own stream offset because the region covers only part of the image
        // width.
        long currentPosition = ((long) (top + i) * this.owner.getWidth() + left) * 4;
        stream.seek(currentPosition, 0);

        stream.write(colors, 0, colors.length);
    }
  }

  private void readRowsFromDisk(int[] pixels, int bytesWanted, int top, int sourceStride, TileFailure[] failure) {
      byte[] colors = new byte[MathHelper.min(1024 * 1024, bytesWanted)];

      // Uses the same start offset and chunking as writeRowsToDisk, reading instead of writing.
      long currentPosition = (long) top * sourceStride * 4;

      StreamSlice stream = this.owner.getStreamSource();

      stream.seek(currentPosition, 0);

      int sourceIndex = 0;
      int bcopy;

      while (bytesWanted > 0) {
          bcopy = MathHelper.min(1024 * 1024, bytesWanted);
          // A short read records a failure with code 1 and stops; if useDiskCache is set, the
          // TileFailure constructor throws here instead.
          if (stream.read(colors, 0, bcopy) != bcopy) {
              failure[0] = new TileFailure("Cannot read the cached color data. Cannot continue execution.", 1, this.useDiskCache);
              break;
          }

          BlockCopy.INSTANCE.copyBytesToInts(colors, 0, pixels, sourceIndex / 4, bcopy);

          sourceIndex += bcopy;
          bytesWanted -= bcopy;
      }
  }

  private void readBlockFromDisk(int[] pixels, int left, int top, int sourceStride, int rows, TileFailure[] failure) {
      byte[] colors = new byte[sourceStride * 4];

      StreamSlice stream = this.owner.getStreamSource();

      int mark = this.owner.getWidth();
      for (int i = 0; i < rows; i++) {
          long currentPosition = ((long) (top + i) * mark + left) * 4;
          stream.seek(currentPosition, 0);

          // Rows are read at their own offsets, and the first short read records a failure and
          // returns, leaving the later rows unfilled.
          if (stream.read(colors, 0, colors.length) != colors.length) {
              failure[0] = new TileFailure("Cannot read the cached color data. Cannot continue execution.", 1, this.useDiskCache);
              return;
          }

          BlockCopy.INSTANCE.copyBytesToInts(colors, 0, pixels, i * sourceStride, colors.length);
      }
  }
  /**
   * Carries a read failure out of the renderer; code 1 maps to a thrown PathRecorder, and any
   * other code to OutOfMemoryError.
   */
  public static class TileFailure {
      private final String message;
      private final int code;

      TileFailure(String message, int code, boolean throwError) {
          this.message = message;
          this.code = code;
          // Because the constructor throws, the object is never returned when throwError is true.
          if (throwError)
              throwError();
      }

      void throwError() {
          if (this.code == 1)
              throw new PathRecorder(this.message);
          else
              throw new OutOfMemoryError(this.message);
      }
  }

  private static class TileSinkAdapter implements ImageSource {
     private final RasterRenderer renderer;

      TileSinkAdapter(RasterRenderer renderer) {
          this.renderer = renderer;
      }

      @Override
      public final boolean isReadOnly() {
          return false;
      }

      @Override
      public final RawDataSettings2 getPixelFormat() {
          throw new NotSupportedException3();
      }

      @Override
      public void renderTo(Rectangle2 bounds, PixelFilter sink) {
          // Any failure returned from the band loop is rethrown here as an exception.
          TileFailure result = this.renderer.renderTiles(bounds, sink);
          if (result != null)
              result.throwError();
      }

      @Override
      public void drawWithModel(Rectangle2 bounds, RawDataSettings2 pixelsModel, PixelSink pixelSink) {
          throw new NotSupportedException3();
      }
  }
}
