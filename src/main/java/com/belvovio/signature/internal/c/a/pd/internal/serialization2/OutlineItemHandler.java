/*
 * Serializes Marker nodes as OutlineItem elements. writeContent stores the label as Title, the
 * index as Level and a copy of the position as Origin. createElement rebuilds a Marker only when
 * all three can be read back and returns null otherwise.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Marker;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class OutlineItemHandler extends ElementHandler {
    @Override
    protected String getTagName() {
        return "OutlineItem";
    }

    @Override
    public boolean canHandle(Node2 content) {
        return TypeConverter.is(content, Marker.class);
    }

    @Override
    protected void writeContent(Node2 content, ElementWriter output) {
        Marker marker = TypeConverter.as(content, Marker.class);
        output.getAttributes().writeNameValue("Title", marker.getLabel());
        output.getAttributes().writeIntField("Level", marker.getIndex());
        output.getAttributes().writePoint("Origin", marker.getPosition().copy());
    }

    @Override
    protected Node2 createElement(AttributeReader input) {
        String label = null;
        FloatPoint position = new FloatPoint();
        int index = 0;
        String[] labelHolder = new String[]{label};
        FloatPoint[] positionHolder = new FloatPoint[]{position};
        int[] indexHolder = new int[]{index};
        // The && chain reads Title, then Origin, then Level, and stops at the first one missing,
        // leaving the later holders at their defaults; found is true only when all three were
        // read.
        boolean found = input.tryGetString("Title", labelHolder) && input.tryGetPoint("Origin", positionHolder) && input.tryGetInt("Level", indexHolder);
        label = labelHolder[0];
        // This copy runs even when a read failed, but position is used only when found is true.
        positionHolder[0].copyTo(position);
        index = indexHolder[0];
        if (found) {
            return new Marker(position.copy(), index, label);
        }

        return null;
    }
}
