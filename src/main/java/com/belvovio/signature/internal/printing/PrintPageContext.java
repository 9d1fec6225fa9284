package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.Size2;

/**
 * Contains context information for printing page
 */

public final class PrintPageContext {
    private ImageBase surface;
    private Size2 drawingArea = new Size2();

    /**
     * Initializes information for printing page
     *
     * @param surface - The real output where a page will be rendered at
     * @param area - The drawing area provided by page settings
     */
    public PrintPageContext(ImageBase surface, Size2 area) {
        
        this.surface = surface;
        // The area is copied into this context's own Size2 instead of keeping the caller's object.
        // A null area throws NullPointerException.
        area.copyTo(this.drawingArea);
    }

    /**
     * The real output where a page will be rendered at
     *
     * @return 
     */

    public ImageBase getSurface() {
        return surface;
    }

    /**
     * The drawing area provided by page settings
     *
     * @return 
     */

    public Size2 getDrawingArea() {
        // Returns the internal instance, so changes by the caller alter this context.
        return drawingArea;
    }
}
