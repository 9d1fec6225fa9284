/*
 * Maps a PathMarker to an "OutlineItem" element with Title and Level attributes and an Origin
 * child element. Reading requires all three values; if any is missing, newElement returns null, so
 * readElement applies no Id or attributes.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.common.base.platform.graphics.imaging.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathMarker;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;

@SuppressWarnings({"unchecked"})
class OutlineItemHandler extends ElementHandler {
    @Override
    protected String getElementName() {
        return "OutlineItem";
    }

    @Override
    public boolean canHandle(PathElement item) {
        return TypeUtils.isInstance(item, PathMarker.class);
    }

    @Override
    protected void writeProperties(PathElement item, ExportContext context)
    {
        PathMarker navigationLabel = TypeUtils.as(item, PathMarker.class);
        AnnotationXmlWriter writer = context.getWriter();
        writer.writeStringAttribute("Title", navigationLabel.getLabel());
        // getIndex is written as "Level"; on reading, that value travels through the variable
        // pageNumber into the constructor's second argument.
        writer.writeIntAttribute("Level", navigationLabel.getIndex());
        writer.writeOffsetElement("Origin", navigationLabel.getPoint());
    }

    @Override
    protected PathElement newElement(ShapeAttributeReader reader)
    {
        final PointF2 origin = new PointF2();
        int pageNumber = 0;
        String text = null;

        final String[] textHolder = new String[1];
        textHolder[0] = text;
        final PointF2[] originHolder = new PointF2[1];
        originHolder[0] = origin;
        final int[] levelHolder = new int[1];
        levelHolder[0] = pageNumber;

        // Values are read in the order Title, Origin, Level, and the chain stops at the first one
        // that is missing.
        boolean result = reader.readString("Title", textHolder) && reader.readPoint("Origin", originHolder) && reader.readInt("Level", levelHolder);

        text = textHolder[0];
        // The point is taken straight from the holder, so the object the reader placed there is
        // the one passed on to Point2.fromFloatPoint.
        PointF2 point = originHolder[0];
        pageNumber = levelHolder[0];
        if (result)
        {
            return new PathMarker(Point2.fromFloatPoint(point), pageNumber, text);
        }

        return null;
    }
}
