/*
 * Handles a metafile record by doing nothing, so any record routed to this handler leaves the
 * render context untouched.
 */
package com.belvovio.signature.internal.slides.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.AbstractNodeHandler;

public class EmptyPainter extends AbstractNodeHandler{

    @Override
    protected void handle(RecordHeader node, RenderContext2 context) {
    }
}
