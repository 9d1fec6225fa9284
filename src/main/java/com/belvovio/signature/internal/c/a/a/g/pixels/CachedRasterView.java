/*
 * Codec view over a CachedRasterImage that CachedRasterSource.convert hands over, together with
 * ownership of the cache's lifetime. Rendering and region writes go through RasterRenderer with
 * its disk-failure flag set, so a failed disk read throws at once. dispose releases the cache once
 * and ignores later calls.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.progress.ListenerProvider;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.LockWrapper;
import com.belvovio.signature.internal.raster.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageCodec;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;

public final class CachedRasterView implements ImageCodec, Disposable{
  private CachedRasterImage rasterCache;
  private final LockWrapper cacheLock;

  CachedRasterView(CachedRasterImage rasterCache, ListenerProvider sourceLayer) {
    this.rasterCache = rasterCache;
    // The source layer is kept inside a LockWrapper and fetched from it on every render.
    this.cacheLock = new LockWrapper(sourceLayer);
  }

  @Override
  public void setPalette(Palette value) {
    rasterCache.setPalette(value);
  }

  @Override
  public boolean isReadOnly(){
    return false;
  }

  @Override
  public RawDataSettings2 getPixelFormat(){
    throw new NotSupportedException2();
  }

  @Override
  public void drawWithModel(Rectangle2 bounds, RawDataSettings2 pixelsModel, PixelSink pixelSink){
    throw new NotSupportedException2();
  }

  @Override
  public void renderTo(Rectangle2 bounds, PixelFilter pixelSink){
    // true makes a TileFailure throw as soon as it is built, so a disk read error surfaces inside
    // the renderer.
    RasterRenderer renderer = new RasterRenderer(true, this.rasterCache);

    RowHandlerAdapter rowSink = new RowHandlerAdapter(renderer.createSink(), pixelSink);
    // The bounds are copied before processing, so the caller's rectangle itself is not handed on.
    RegionProcessor.processRegion(bounds.copy(), rowSink, (ListenerProvider) this.cacheLock.get());
  }

  /// <summary>
  /// Directly modify pixels without rendering, so they change in the cache
  /// that backs this object.
  /// </summary>
  /// <param name="pixels">The new pixel values</param>
  /// <param name="bounds">The bounds of the new region values</param>
  @Override
  public void writeRegion(Rectangle2 bounds, int[] pixels) {
    RasterRenderer gate = new RasterRenderer(true, this.rasterCache);
    gate.writeRegion(bounds, pixels);
  }

  protected void releaseCache() {
      // Clearing the field turns later dispose calls into no-ops.
      this.rasterCache.dispose();
      this.rasterCache = null;
  }

  @Override
  public void dispose() {
      if (this.rasterCache != null)
          this.releaseCache();
  }
}
