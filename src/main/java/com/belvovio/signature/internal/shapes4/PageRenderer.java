/*
 * Renders one page rectangle into a new bitmap sized from the page dimensions and the options'
 * resolutions. It reports the bitmap's pixel size through sizeOut, restores the page setting, then
 * finishes the renderer and releases the graphics and the bitmap.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.shapes4.platform.core.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.util.graphics.BitmapCreator;

class PageRenderer
{
    static void renderPage(final PageRect pageRect, final BinaryStream binaryStream, final RendererWrapper rendererWrapper, final ImageOrPrintOptions imageOrPrintOptions, final int[] sizeOut) throws Exception {
        // Each dimension is rounded up and padded by one pixel. For example, a width of 8.5 at a
        // horizontal resolution of 96 gives ceil(816) + 1 = 817 pixels.
        final Bitmap2 bitmap2 = BitmapCreator.create((int)Math.ceil(pageRect.width * imageOrPrintOptions.getHorizontalResolution()) + 1,
                (int)Math.ceil(pageRect.height * imageOrPrintOptions.getVerticalResolution()) + 1,
                imageOrPrintOptions.getPixelFormat());
        // sizeOut must have at least two elements, and receives the width then the height.
        sizeOut[0] = bitmap2.getSize().getWidth();
        sizeOut[1] = bitmap2.getSize().getHeight();
        final GraphicsRenderer graphicsRenderer = GraphicsRenderer.fromImage(bitmap2);
        graphicsRenderer.setUnit(2);
        graphicsRenderer.setColor(Color.getWhite());
        rendererWrapper.renderTo(pageRect, graphicsRenderer);
        // restore the page's setting to its initial value after rendering
        pageRect.settings.value = pageRect.initialSettingValue;
        // The renderer is finished only after the page setting is restored, and before the
        // graphics are finalized and the bitmap disposed.
        rendererWrapper.finish();
        graphicsRenderer.finalizeGraphics();
        bitmap2.dispose();
    }
}
