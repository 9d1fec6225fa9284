/*
 * Converts a named node to a Bookmark element with a Name attribute from getName4 and an Origin
 * point from getGroup. It builds a NamedNode back from those two values.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.shaded.rendering.engine.annotation.geometry.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.NamedNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class BookmarkHandler extends ElementHandler
{
	@Override
	protected String getElementName() {
		return "Bookmark";
	}
	
	@Override
	public boolean canHandle(PathElement element) {
		return TypeUtils.is(element, NamedNode.class);
	}
	
	@Override
	protected void writeProperties(PathElement element, ExportContext context) {
		NamedNode namedNode = TypeUtils.as(element, NamedNode.class);
		context.getWriter().writeStringAttribute("Name", namedNode.getName4());
        context.getWriter().writePointElement("Origin", namedNode.getGroup());
	}	

	@Override
	protected PathElement newElement(ShapeAttributeReader shapeAttributeReader) {
		String str = null;
		PointF2 tmpPoint = new PointF2();
		String[] str2 = new String[] { str };
		PointF2[] tmpPoint2 = new PointF2[] { tmpPoint };
		// Origin is read only after Name succeeds. If either is missing, newElement returns null
		// rather than a partial node.
		boolean tmpPointResult = (shapeAttributeReader.readString("Name", str2) && shapeAttributeReader.readPoint("Origin", tmpPoint2));
		str = str2[0];
		tmpPoint2[0].copyTo(tmpPoint);
		if (tmpPointResult) {
			// The float origin is turned into a Point2 before the node is built from it and the
			// name.
			return new NamedNode(Point2.fromFloatPoint(tmpPoint), str);
		}
		return null;
	}
}
