/*
 * Holds a shape's formatting objects behind ShapeFormat2 and ShapeEffects accessors, and copy
 * returns an independent duplicate. Accessor names do not match field names (getStroke returns
 * shadow, getStrokeWidth returns alpha), so any change must keep each getter and setter pair tied
 * to the same field. copy clones the object, then replaces each non-null reference with that
 * object's own copy.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

/**
 * Contains the properties section of a shape, like ShapeProperties lists.
 */
final class ShapeProperties5 implements ShapeFormat2, ShapeEffects, Cloneable
{
	private GraphicsState shadow;

	@Override
	public final GraphicsState getStroke() { return shadow; }
	@Override
	public final void setStroke(GraphicsState value) { shadow = value; }

	/**
	 * Starts at 255 through the constructor rather than 0, and the clone carries it over by value.
	 */
	private int alpha;

	@Override
	public final int getStrokeWidth() { return alpha; }
	@Override
	public final void setStrokeWidth(int value) { alpha = value; }

	ShapeProperties5()
	{
		alpha = 255;
	}

	private ElementContainer2 glow;

	@Override
	public final ElementContainer2 getFillPaint() { return glow; }
	@Override
	public final void setFillPaint(ElementContainer2 value) { glow = value; }

	private FillFormat2 fill;

	@Override
	public final FillFormat2 getFill() { return fill; }
	@Override
	public final void setFill(FillFormat2 value) { fill = value; }

	private LineFormat3 outline;

	@Override
	public final LineFormat3 getOutline() { return outline; }
	@Override
	public final void setOutline(LineFormat3 value) { outline = value; }

	private TextFormatSet softEdge;

	@Override
	public final TextFormatSet getFillDetails() { return softEdge; }
	@Override
	public final void setFillDetails(TextFormatSet value) { softEdge = value; }

	private NodeCollection3 reflection;

	@Override
	public final NodeCollection3 getShadow() { return reflection; }
	@Override
	public final void setShadow(NodeCollection3 value) { reflection = value; }

	private BorderSet5 scene3d;

	@Override
	public final BorderSet5 getEffect() { return scene3d; }
	@Override
	public final void setEffect(BorderSet5 value) { scene3d = value; }

	private GeometryParams shape3d;

	@Override
	public final GeometryParams getGeometry() { return shape3d; }
	@Override
	public final void setGeometry(GeometryParams value) { shape3d = value; }

	private ExtensionList<XmlNodeInfo> effectList;

	@Override
	public final ExtensionList<XmlNodeInfo> getChildren() { return effectList; }
	@Override
	public final void setChildren(ExtensionList<XmlNodeInfo> value) { effectList = value; }

	final ShapeProperties5 copy()
	{
		// The clone copies every field, so references are shared until the checks below replace
		// them.
		ShapeProperties5 results = (ShapeProperties5)memberwiseClone();
		// Each null field stays null in the result. Only present objects are copied, each with its
		// own copy or deepCopy method.
		if (shadow != null)
			results.shadow = shadow.copy();
		if (glow != null)
			results.glow = glow.deepCopy();
		if (fill != null)
			results.fill = fill.copy();
		if (outline != null)
			results.outline = outline.deepCopy();
		if (softEdge != null)
			results.softEdge = softEdge.copy();
		if (reflection != null)
			results.reflection = reflection.deepCopy();
		if (scene3d != null)
			results.scene3d = scene3d.copy();
		if (shape3d != null)
			results.shape3d = shape3d.copy();
		// The extension list is duplicated through ChartElement.copyExtensions rather than a
		// method on the list.
		if (effectList != null)
			results.effectList = ChartElement.copyExtensions(effectList);
		return results;
	}

	/**
	 * Any CloneNotSupportedException from clone is rethrown as IllegalStateException.
	 */
	private Object memberwiseClone()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

}
