/*
 * Wraps a GraphicsContext created for an image and exposes a few drawing setup calls and a
 * rectangle fill. The stroke mode read at construction is put back in closeStream before the
 * context is disposed, leaving it as it was found. After closeStream the graphics field is null,
 * which the other methods need to be non-null; closeStream itself can be called again without
 * effect.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.BrushColor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.BrushBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

public class PageContentWriter implements Disposable {
    /**
     * Stroke mode read at construction, restored by closeStream.
     */
    private final int initialStrokeMode;
    private boolean disposed = false;

    private GraphicsContext graphics;

    public PageContentWriter(ShapeWrapper mediaReference) {
        this(mediaReference.getBitmap());
    }

    public PageContentWriter(ImageBase mediaSource) {
        graphics = GraphicsContext.createFor(mediaSource);
        initialStrokeMode = graphics.getStrokeMode();
    }

    @Override
    public void dispose() {
        disposeResources(true);
		DisposeHelper.suppressFinalize(this);
	}

    /**
     * The disposed guard means this path closes the context at most once; the disposing flag is
     * not read.
     */
    protected void disposeResources(boolean disposing) {
        if (this.disposed) {
            return;
        }
        closeStream();
        this.disposed = true;
    }

    public void closeStream() {
        if (this.graphics != null) {
            graphics.setStrokeMode(initialStrokeMode);
            graphics.dispose();
            graphics = null;
        }
    }

    /**
     * Preparation consists only of applying stroke mode 3 through applyStrokeMode.
     */
    public void prepare() {
        applyStrokeMode();
    }

    public void setHighQuality() {
        graphics.setQuality(2);
    }

    public void applyStrokeMode() {
        graphics.setStrokeMode(3);
    }

    public void setInterpolation() {
        graphics.setInterpolationMode(7);
    }

    public void setScale(float scale) {
        graphics.scale(scale, scale);
    }

    // Fills from the origin; left and top are not used.
    public void fill(BrushColor color, float left, float top, float width, float height) {
        // The brush comes from the color's system brush handle and is disposed in finally, even
        // when fillRect throws.
        BrushBase brush = new BrushBase(color.toSystemColor().getBrushHandle());
		try {
			graphics.fillRect(brush, 0.0F, 0.0F, width, height);
		} finally {
            if (brush != null) {
                brush.dispose();
            }
        }
	}

    public GraphicsContext getGraphics() {
        return this.graphics;
    }
}
