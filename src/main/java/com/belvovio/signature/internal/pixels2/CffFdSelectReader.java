/*
 * Drives a renderer over a clipped pixel region as either int or byte pixel data. Each draw method
 * wraps the caller's visitor in a render action and lets PixelRegionTiler walk the region. Both
 * draw paths end by disposing the visitor when it is IDisposable, so the caller should not reuse a
 * disposable visitor after the call.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.util2.TypeHelper;

public class CffFdSelectReader 
{
  protected final Renderer renderer;
  protected final RasterImage2 image;

  public CffFdSelectReader(RasterImage2 image, Renderer renderer) {
    this.image = image;
    this.renderer = renderer;
  }

  public final boolean isReady() {
    return this.renderer.isReady();
  }

  public final Renderer getRenderer() {
    return this.renderer;
  }

  void drawIntRegion(Rectangle2 clip, IntArrayVisitor pixelAcceptor) {
    final IntArrayVisitor problemPixelsCollector = pixelAcceptor;
    try {
      DrawAction pixelsRenderer = new DrawAction(renderer, problemPixelsCollector);
      // The clip is copied so the tiler works on its own rectangle. The visitor is disposed in the
      // finally block even when tiling throws.
      PixelRegionTiler.processPartial(clip.copy(), pixelsRenderer);
    }
    finally {
      if (TypeHelper.isInstanceOf(problemPixelsCollector, IDisposable.class)) {
        IDisposable disposable = (IDisposable) problemPixelsCollector;
        disposable.dispose();
      }
    }
  }

  
  void drawByteRegion(Rectangle2 clip, RenderParams renderParams, ByteArrayVisitor pixelAcceptor) {
    final ByteArrayVisitor problemPixelsCollector = pixelAcceptor;
    try {
      // Unlike the int path, byte rendering also passes the render parameters to its task.
      RenderTask renderPixelsTask = new RenderTask(renderer, problemPixelsCollector, renderParams);
      PixelRegionTiler.processPartial(clip.copy(), renderPixelsTask);
    }
    finally {
      if (TypeHelper.isInstanceOf(problemPixelsCollector, IDisposable.class)) {
        IDisposable disposable = (IDisposable) problemPixelsCollector;
        disposable.dispose();
      }
    }
  }  
}
