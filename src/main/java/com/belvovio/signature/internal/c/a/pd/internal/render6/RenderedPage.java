/*
 * Collects drawing on a WmfGraphics target and hands it out once as a WmfImage2. The constructor
 * installs that target for the given bounds and dpi. createPath finishes the target and marks the
 * instance ended, so a second call throws; getRenderedPage wraps it with a cast. convertPage takes
 * an existing WmfImage2 and renders it to a canvas. It then scales the canvas elements into a new
 * tree, replays that tree through MetafileToPage into a fresh instance, and returns that instance
 * without ending it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render6;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.DocumentPageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry3.WmfDeviceInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry3.WmfGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.transforms.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.WmfFileHeader;
import com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.MetafileToPage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.graphics9.GraphicsBase;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.WmfImage2;

public final class RenderedPage extends GraphicsBase {
    /**
     * Set by the first successful createPath and never cleared, which makes the image hand-off
     * one-shot.
     */
    private boolean ended;

    public RenderedPage(Rectangle2 bounds, int dpi) {
        this.ended = false;
        this.initialize(new WmfGraphics(bounds, dpi), new WmfDeviceInfo());
        // The constructor sets rotation 1; convertPage then replaces it with the source image's
        // rotation.
        this.setRotation(1);
    }

    @Override
    public Size2 getCanvasSize() {
        return ((WmfGraphics) this.getTarget()).computeIndexMap();
    }

    @Override
    public final int getState() {
        // The cast keeps only the low 16 bits and sign-extends them, so a base state of 0x10001 is
        // returned as 1 and 0xFFFF as -1.
        return (short) super.getState();
    }

    @Override
    public final void setRotation(int rotation) {
        super.setRotation(rotation);
    }

    public final WmfImage2 getRenderedPage() {
        return (WmfImage2) this.createPath();
    }

    @Override
    public VectorImageBase createPath() {
        if (this.ended) {
            throw new InvalidOperationException("The current instance was ended.");
        } else {
            WmfGraphics graphics = (WmfGraphics) this.getTarget();
            // finish runs before createContext, and ended is set before the image is built, so if
            // createContext throws the instance still counts as ended.
            graphics.finish();
            this.ended = true;
            WmfImage2 image = graphics.createContext();
            image.setTag(this.getTag());
            return image;
        }
    }

    public static RenderedPage convertPage(WmfImage2 image) {
        ImageRenderer renderer = new ImageRenderer();
        renderer.setBackgroundColor(image.getBackgroundColor());
        renderer.setPageSize(Size2.to_SizeF(image.getSize()));
        DocumentPageRenderer pageRenderer = new DocumentPageRenderer(image, 1);
        Canvas canvas = pageRenderer.render(renderer, Rectangle2.getEmpty());
        // 96 / 72 is about 1.3333, so an element 72 units wide on the canvas becomes 96 units in
        // the tree; the same 96 is the dpi given to the new page below.
        float scale = (96.0f / 72f);
        CanvasElement tree = new CanvasElement();
        tree.setTransform(new Matrix2(scale, 0.0f, 0.0f, scale, 0.0f, 0.0f));
        int length = canvas.getElementCount();
        // Every canvas element is added under the one scaled root in its original order, so the
        // single matrix scales all of them.
        for (int i = 0; i < length; i++) {
            tree.addElement(canvas.getElement(i));
        }
        WmfFileHeader header = new WmfFileHeader();
        header.setWidth(image.getWidth());
        header.setHeight(image.getHeight());
        MetafileRenderer metafileRenderer = new MetafileRenderer(header);
        metafileRenderer.setRoot(tree);
        // The new page takes the source image's bounds, and its rotation is set right after from
        // the image, overriding the constructor's value of 1.
        RenderedPage renderedPage = new RenderedPage(image.getBounds(), TypeHelper.toDpi(96.00f));
        renderedPage.setRotation(image.getRotation());
        MetafileToPage converter = new MetafileToPage(metafileRenderer, renderedPage);
        // renderedPage is returned after execute without createPath being called, so its ended
        // flag is still false and getRenderedPage can finish it once.
        converter.execute();
        return renderedPage;
    }
}
