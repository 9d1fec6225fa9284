/*
 * Maps a Bookmark node to and from a Bookmark element that carries a Name string and an Origin
 * point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class BookmarkSerializer extends NodeSerializer {
    @Override
    protected String elementName() {
        return "Bookmark";
    }

    @Override
    public boolean matches(ApsNode node) {
        return node instanceof Bookmark;
    }

    @Override
    protected void writeAttributes(ApsNode node, SerializationContext writer) {
        Bookmark bookmark = (Bookmark) TypeConverter.cast(node, Bookmark.class);
        writer.getWriter().writeString("Name", bookmark.getName());
        // Passes a copy of the position rather than the bookmark's own point.
        writer.getWriter().writePoint("Origin", bookmark.getPosition().copy());
    }

    @Override
    protected ApsNode readNode(ApsContentParser parser) {
        String[] strArr = {null};
        FloatPoint floatPoint = new FloatPoint();
        FloatPoint[] floatPointArr = {floatPoint};
        // Both values are required: && stops after a missing Name without reading Origin, and the
        // method then returns null, so a bookmark lacking either attribute is dropped.
        boolean readString = parser.readString("Name", strArr) && parser.readPoint("Origin", floatPointArr);
        String str = strArr[0];
        // copy the value read back into the local point
        floatPointArr[0].copyTo(floatPoint);
        if (readString) {
            // The new bookmark gets its own copy of the parsed point.
            return new Bookmark(floatPoint.copy(), str);
        }
        return null;
    }
}
