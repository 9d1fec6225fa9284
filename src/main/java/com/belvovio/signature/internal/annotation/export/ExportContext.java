/*
 * Per-export state on top of BaseExporter: the output stream, the compact flag that embeds fonts
 * as resources, the closed flag and line color that together override written colors, and a lazily
 * created AnnotationXmlWriter.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ExportContext extends BaseExporter {
    private AnnotationXmlWriter writer;
    private ColorSpace2 output;
    private boolean compact;

    public ExportContext(ColorSpace2 output) {
        this.compact = false;
        this.output = output;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean value) {
        compact = value;
    }

    private boolean closed;

    public final boolean isClosed() {
        return closed;
    }

    public final void setClosed(boolean value) {
        closed = value;
    }

    private Color2 lineColor;

    public final Color2 getLineColor() {
        return lineColor;
    }

    public final void setLineColor(Color2 value) {
        lineColor = value;
    }

    public AnnotationXmlWriter getWriter() {
        return writer;
    }

    /**
     * getWriter returns null until openScope has run once; the first call builds the writer over
     * output, later calls reuse it, and each call returns a new AppearanceWriter.
     */
    public AppearanceWriter openScope() {
        if (writer == null) {
            writer = new AnnotationXmlWriter(this, output);
        }
        return new AppearanceWriter(this);
    }
}
