/*
 * Specializes the drawing-object list for ApsPath paths and GlyphRun text, with a clone that
 * copies each path through copy() and rebuilds each glyph run from its properties. Canvas, spans,
 * clip and transform references are shared with the source, so mutating those objects affects both
 * lists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphicsstate;

import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;

/// <summary>
///     The list of drawing objects
/// </summary>
public class RenderObjectList extends com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawingObjectList<ApsPath, GlyphRun> {
    public RenderObjectList() {
        super();
    }

    public RenderObjectList(ApsPath path) {
        super(path);
    }

    @Override
    public Object clone() {
        RenderObjectList newList = new RenderObjectList();
        for (ApsPath pathObject : this.paths) {
            newList.getPaths().add(pathObject.copy());
        }
        // Only texts is guarded against null; the loop above requires paths to be non-null.
        if (this.texts != null) {
            for (GlyphRun textObject : this.texts) {
                GlyphRun newObject = new GlyphRun(textObject.getFont(), textObject.getFill(),
                        textObject.getOutlineBrush(), textObject.getLocation(), textObject.getText(), textObject.getSize(), textObject.getScale());
                newObject.setCanvas(textObject.getCanvas());
                newObject.setSpans(textObject.getSpans());
                newList.getTexts().add(newObject);
            }
        }
        newList.clip = this.clip;
        newList.transform = this.transform;
        return newList;
    }
}
