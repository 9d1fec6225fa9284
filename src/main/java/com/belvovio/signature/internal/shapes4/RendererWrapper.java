/*
 * Wraps one RenderDevice and sends each page either to it or to a FallbackRenderer built around
 * the same device, by comparing the page index with threshold. The typed methods cast the device
 * to SvgRenderer or ImageRenderer, so each fits only a wrapper holding that kind of device. create
 * picks SvgRenderer for image type 68 and ImageRenderer for every other type.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.shapes4.common.util.io.DataStream;
import com.belvovio.signature.internal.shapes4.rendering.devices.FallbackRenderer;
import com.belvovio.signature.internal.shapes4.rendering.devices.ImageRenderer;
import com.belvovio.signature.internal.shapes4.rendering.devices.RenderDevice;
import com.belvovio.signature.internal.shapes4.rendering.devices.SvgRenderer;
import java.awt.Graphics2D;

class RendererWrapper {
  private RenderDevice renderer;

  private FallbackRenderer fallbackRenderer;
  // Pages whose index is below this value go to the fallback renderer.
  private int threshold;

  RendererWrapper(RenderDevice renderer) {
    this.renderer = renderer;
    this.fallbackRenderer = new FallbackRenderer(renderer);
    // With 0, every page of non-negative index goes to the main device until setThreshold raises
    // the limit.
    this.threshold = 0;
  }

  RenderDevice getRenderer() {
    return this.renderer;
  }

  void dispose() {
    this.renderer.dispose();
  }

  void finish() throws Exception {
    this.renderer.finish();
  }

  void renderText(PageRect page, DataStream stream, String text)
      throws Exception {
    // Pages below the threshold take the fallback route whichever typed method was called, so
    // stream and text go unused for them.
    if (page.getIndex() < this.threshold) {
      this.fallbackRenderer.render(page);
    } else {
      ((SvgRenderer) this.renderer).renderText(page, stream, text);
    }
  }

  void renderShape(PageRect page, GraphicsRenderer graphics)
      throws Exception {
    if (page.getIndex() < this.threshold) {
      this.fallbackRenderer.render(page);
    } else {
      ((ImageRenderer) this.renderer).renderShape(page, graphics);
    }
  }

  void renderGraphics(PageRect page, Graphics2D graphics2d) throws Exception {
    if (page.getIndex() < this.threshold) {
      this.fallbackRenderer.render(page);
    } else {
      ((ImageRenderer) this.renderer).renderGraphics(page, graphics2d);
    }
  }

  void render(PageRect page) throws Exception {
    if (page.getIndex() < this.threshold) {
      this.fallbackRenderer.render(page);
    } else {
      this.renderer.render(page);
    }
  }

  int getThreshold() {
    return this.threshold;
  }

  void setThreshold(int threshold) {
    this.threshold = threshold;
  }

  static RendererWrapper create(ImageOrPrintOptions options,
      WorksheetCollection collection) {
    // The name from collection.W() is passed only when getCheckWorkbookDefaultFont is true;
    // otherwise null is passed alongside the options' default font.
    FontNameResolver fontResolver =
        new FontNameResolver(options.getCheckWorkbookDefaultFont() ? collection.W().getName() :
            null, options.getDefaultFont());

    RenderDevice renderer;

    // Type 68 builds the SVG device with the fit-to-viewport and optimized settings; all other
    // types get ImageRenderer.
    if (options.getImageType() == 68) {
      renderer = new SvgRenderer(fontResolver, options.getSVGFitToViewPort(), options.isOptimized());
    } else {
      renderer = new ImageRenderer(fontResolver);
    }

    return new RendererWrapper(renderer);
  }
}
