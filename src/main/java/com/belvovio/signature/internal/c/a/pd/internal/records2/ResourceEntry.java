/*
 * Mutable record holding six references (an ObjectBounds, a Font2, a ClipPath, a name, a PointF2
 * array and a StreamWriter2) under the names source, fill, stroke, name, glyphs and bitmap. Each
 * field has a plain getter and setter. The setters assign without checks, so every field may be
 * null, and the objects are shared with callers rather than copied.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.ObjectBounds;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamWriter2;

public class ResourceEntry implements Record {
    private ObjectBounds source;
    private Font2 fill;
    private ClipPath stroke;
    private String name;
    /**
     * The array reference is shared with the caller, so changes to its elements are visible
     * through getGlyphs.
     */
    private PointF2[] glyphs;
    /**
     * Kept by reference only; nothing in this record closes the writer or otherwise manages it.
     */
    private StreamWriter2 bitmap;

    public final ObjectBounds getSource() {
        return source;
    }

    public final void setSource(ObjectBounds value) {
        source = value;
    }

    public final Font2 getFill() {
        return fill;
    }

    public final void setFill(Font2 value) {
        fill = value;
    }

    public final ClipPath getStroke() {
        return stroke;
    }

    public final void setStroke(ClipPath value) {
        stroke = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final PointF2[] getGlyphs() {
        return glyphs;
    }

    public final void setGlyphs(PointF2[] value) {
        glyphs = value;
    }

    public final StreamWriter2 getBitmap() {
        return bitmap;
    }

    public final void setBitmap(StreamWriter2 value) {
        bitmap = value;
    }
}
