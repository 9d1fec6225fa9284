/*
 * Draws into a ContentRecorder built from a frame, charset and resolution, and selectDefaultBrush
 * ends that recording and returns what computeIndices produces.
 */
package com.belvovio.signature.internal.c.a.b.internal.graphics;

import com.belvovio.signature.internal.c.a.b.internal.graphics2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.b.internal.recording.ContentRecorder;
import com.belvovio.signature.internal.emf.render.Metafile2;

import java.awt.Rectangle;
import java.nio.charset.Charset;

public final class TextLayoutContext extends GdiGraphics2D {

    public TextLayoutContext(Rectangle frame, short dpi, Charset charset, GraphicsConverter converter) {
        super(new ContentRecorder(frame, charset, dpi), converter);
    }

    /**
     * Clears target first, then finishes the recorder before computeIndices.
     */
    @Override
	public Metafile2 selectDefaultBrush() {
        ContentRecorder wrapper = (ContentRecorder) target;
        target = null;

        wrapper.finish();

        return wrapper.computeIndices();
    }
}
