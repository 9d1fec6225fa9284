/*
 * Static helpers that reach package-level members of devices, options and matrices from outside
 * the package, plus page loading and device creation. Most of them forward to a single call; the
 * method names do not always match that call, so read each body. setClipBounds acts only on an
 * ObjectModelRenderer, and setFillColor requires a PageSource.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.AbstractDimension;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.ResourceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.awt.Color;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.List;

public class RenderUtils
{
    public static String getOutputName(final GraphicsDevice d) {
        return d.getFileName();
    }

    public static void setOutputName(final GraphicsDevice d, final String name) {
        d.setFileName(name);
    }

    /**
     * Calls drawFrame only when the device is an ObjectModelRenderer; for any other device,
     * nothing happens.
     */
    public static void setClipBounds(final GraphicsDevice d, final float x, final float y, final float w, final float h) {
        if (d instanceof ObjectModelRenderer) {
            ((ObjectModelRenderer)d).drawFrame(x, y, w, h);
        }
    }

    /**
     * Passes the family string to the device's writeComment.
     */
    public static void setFontFamily(final GraphicsDevice d, final String family) {
        d.writeComment(family);
    }

    public static void setPaint(final GraphicsDevice d, final TextStyle paint) {
        d.setState(paint);
    }

    /**
     * Sets the given provider as the device's output folder.
     */
    public static void setStroke(final GraphicsDevice d, final ResourceProvider stroke) {
        d.setOutputFolder(stroke);
    }

    public static RenderElement getSettings(final GraphicsDevice d) {
        return d.getSaveOptions();
    }

    public static void setSettings(final GraphicsDevice d, final RenderElement settings) {
        d.setSaveOptions(settings);
    }

    public static void setName(final RenderElement e, final String name) {
        e.setName(name);
    }

    /**
     * Writes the value into the matrix's X translation; setFontSize writes into the Y translation.
     */
    public static void setSpacing(final Matrix2 m, final float space) {
        m.setTranslateX(space);
    }

    public static void setFontSize(final Matrix2 m, final float size) {
        m.setTranslateY(size);
    }

    /**
     * Casts to PageSource and calls setShadow, so a device that is not a PageSource throws
     * ClassCastException. On ImageRenderer this ends in the engine's drawHighlight.
     */
    public static void setFillColor(final GraphicsDevice d, final int depth, final Color color, final float opacity) {
        ((PageSource)d).setShadow(depth, color, opacity);
    }

    public static AbstractDimension getResourcesOf(final RenderElement element) {
        return element.getResources();
    }

    /**
     * Same as readPagesChecked with the resources flag set to true.
     */
    public static List<Page2> readPages(final Stream file, final int range) throws Exception {
        return readPagesChecked(file, range, true);
    }

    public static List<Page2> readPagesChecked(final Stream stream, final int range, final boolean resources) throws Exception {
        return PageLoader.loadXpsPages(stream, range, resources);
    }

    /**
     * Loads pages through the PS loader, while readPages uses the XPS loader.
     */
    public static List<Page2> readRange(final Stream file, final int range) throws Exception {
        return PageLoader.loadPsPages(file, range);
    }

    public static SvgDevice newOutputBuffer(final boolean outputFolder) {
        return new SvgDevice(outputFolder);
    }

    public static Stream getBufferStream(final SvgDevice buffer) {
        return buffer.getStream();
    }

    public static void drawPage(final GraphicsDevice d, final Point2D point, final Dimension2D size, final String key, final List<Page2> pages, final int pageNum) {
        d.drawCachedPage(point, size, key, pages, pageNum);
    }

    /**
     * Returns a new NullRenderContext on every call.
     */
    public static GraphicsDevice createRenderer() {
        return new NullRenderContext();
    }
}
