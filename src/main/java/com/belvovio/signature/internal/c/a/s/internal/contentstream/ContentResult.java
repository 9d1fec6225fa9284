/*
 * Carries one page's output: glyph outlines as shapes, run collections as operators and paths as
 * text objects. The constructor fills all three with empty lists, so a result returned early for a
 * page without a content stream still has non-null lists. After a full run, processPage replaces
 * them through the setters with the lists its holders contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.contentstream;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.shading.GlyphOutline;
import com.belvovio.signature.internal.c.a.s.internal.shading.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.shading.RunCollection;

/**
 * Holds the result of processing a PDF page's content stream.
 */
public class ContentResult {

    private List<GlyphOutline> shapes;

    public final List<GlyphOutline> getShapes() {
        return shapes;
    }

    public final void setShapes(List<GlyphOutline> value) {
        shapes = value;
    }

    private List<RunCollection> operators;

    public final List<RunCollection> getOperators() {
        return operators;
    }

    public final void setOperators(List<RunCollection> value) {
        operators = value;
    }

    /**
     * Holds GraphicsPath2 paths, which processPage takes from the path builder.
     */
    private List<GraphicsPath2> textObjects;

    public final List<GraphicsPath2> getTextObjects() {
        return textObjects;
    }

    public final void setTextObjects(List<GraphicsPath2> value) {
        textObjects = value;
    }

    /**
     * Initializes a new instance of the {@link ContentResult} class.
     */
    public ContentResult() {
        setShapes(new List<GlyphOutline>());
        setOperators(new List<RunCollection>());
        setTextObjects(new List<GraphicsPath2>());
    }
}
