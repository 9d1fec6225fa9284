/*
 * Draws into a CommandRecorder built from page bounds, resolution and baseline offset, and
 * selectDefaultBrush ends that recording and returns the resulting metafile.
 */
package com.belvovio.signature.internal.c.a.b.internal.graphics;

import java.awt.Dimension;
import java.awt.Rectangle;

import com.belvovio.signature.internal.c.a.b.internal.graphics2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.b.internal.recording.CommandRecorder;
import com.belvovio.signature.internal.emf.render.EmfMetafile;

public final class PageLayoutContext extends GdiGraphics2D {

    public PageLayoutContext(Rectangle bounds, Dimension dpi, Dimension baselineOffset, GraphicsConverter converter) {
        super(new CommandRecorder(bounds, dpi, baselineOffset), converter);
    }

    /**
     * Detaches target before finishing, then calls finish ahead of build, whose result is
     * returned.
     */
    @Override
	public EmfMetafile selectDefaultBrush() {
        CommandRecorder wrapper = (CommandRecorder) target;
        target = null;

        wrapper.finish();

        return wrapper.build();
    }
}
