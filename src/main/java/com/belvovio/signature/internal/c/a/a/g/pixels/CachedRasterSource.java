/*
 * Codec front end that owns a CachedRasterImage, which its constructor creates and allocates. When
 * LicenseChecker.isEvaluation reports true, convert keeps the given RasterImage3 and returns this
 * object. Otherwise convert hands the cache to a new CachedRasterView and records the hand-off, so
 * disposing this object leaves the cache alone. renderTo streams cached pixels through
 * RasterRenderer into a sink wrapped with the kept layer, and writeRegion writes pixels straight
 * into the cache.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.raster.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ChainedPixelProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Converter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageCodec;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseChecker;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LongPixelProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;

public final class CachedRasterSource extends DisposableBase implements Converter, ImageCodec{
  private final CachedRasterImage rasterCache;

  /**
   * Set only by the evaluation branch of convert; renderTo passes it to the sink wrappers and to
   * the region processor.
   */
  private RasterImage3 sourceLayer;

  /**
   * True once a view owns the cache; from then on the view disposes it instead.
   */
  private boolean handedOff = false;

  /// <summary>
  /// Allocates a new cached image
  /// </summary>
  /// <param name="width">The width of the image</param>
  /// <param name="height">The height of the image</param>
  /// <param name="palette">The optional palette for an indexed image</param>
  /// <param name="source">The reference holders</param>
  public CachedRasterSource(int width, int height, Palette palette, MemoryScope source) {
      // Allocation runs at once, so the cache has a memory or disk store before any render or
      // write.
      this.rasterCache = new CachedRasterImage(width, height, source);
      this.rasterCache.setPalette(palette);
      this.rasterCache.allocateCache();
  }

  @Override
  public void setPalette(Palette value) {
    this.rasterCache.setPalette(value);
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
  public ImageCodec convert(RasterImage3 sourceLayer) {
      // On this branch the cache stays owned here, and rendering goes through renderTo with this
      // layer.
      if (LicenseChecker.isEvaluation(sourceLayer)) {
          this.sourceLayer = sourceLayer;
          return this;
      }

      this.handedOff = true;
      // The view receives this same cache instance.
      return new CachedRasterView(this.rasterCache, sourceLayer);
  }

  @Override
  public void renderTo(Rectangle2 bounds, PixelFilter pixelSink) {
    // false leaves disk-read failures to be returned as a TileFailure, which the sink adapter then
    // throws.
    RasterRenderer renderer = new RasterRenderer(false, this.rasterCache);

    PixelFilter modifiedSink;
    // A color sink gets a LongPixelProcessor wrapper; any other sink is wrapped in a
    // ChainedPixelProcessor.
    ColorSink sink = TypeUtils.as(pixelSink, ColorSink.class);
    if (sink == null)
        modifiedSink = new ChainedPixelProcessor(this.sourceLayer, pixelSink);
    else
        modifiedSink = new LongPixelProcessor(this.sourceLayer, sink);

    try {
        // Rows requested by the region processor are pulled from the cache through the renderer's
        // sink adapter and pushed into the wrapped sink.
        RowHandlerAdapter rowSink = new RowHandlerAdapter(renderer.createSink(), modifiedSink);

        RegionProcessor.processRegion(bounds, rowSink, this.sourceLayer);
    }
    finally {
        ((Disposable) modifiedSink).dispose();
    }
  }

  /// <summary>
  /// Directly modify pixels without rendering, so they change in the cache
  /// that backs this object.
  /// </summary>
  /// <param name="pixels">The new pixel values</param>
  /// <param name="bounds">The bounds of the new region values</param>
  @Override
  public void writeRegion(Rectangle2 bounds, int[] pixels) {
    RasterRenderer gate = new RasterRenderer(false, this.rasterCache);
    gate.writeRegion(bounds, pixels);
  }

  @Override
  protected void releaseManagedResources() {
    // Disposal is skipped after a hand-off, because the view still uses the cache.
    if (!this.handedOff)
      this.rasterCache.dispose();

      super.releaseManagedResources();
  }
}
