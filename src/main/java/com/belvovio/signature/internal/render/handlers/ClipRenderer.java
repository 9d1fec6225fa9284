/*
 * Handles a scale record. When selected it scrolls the view to the record's location; otherwise it
 * moves the canvas origin to that location as a float point. Records of any other type raise
 * ArgumentException2.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.ScaleRecord;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ClipRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        // The cast comes first so that a wrong record type fails at once, with a message naming
        // both types.
        final ScaleRecord record = TypeUtils.cast(metaObject, ScaleRecord.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        if (selected) {
            // Selecting only scrolls, and the canvas origin stays as it was.
            scrollHandler.scrollTo(record.getLocation());
        } else {
            scrollHandler.getCanvas().setOrigin(Point2.toPointF(record.getLocation()));
        }
    }
}
