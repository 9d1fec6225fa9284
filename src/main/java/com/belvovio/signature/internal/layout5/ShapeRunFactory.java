/*
 * Sets up a shape style sized from the host's capacity at construction, and answers line colors by
 * blending over the children of that style's XML node.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeRunFactory extends ShapeStyleApplier
{
	ShapeRunFactory(RenderContext4 host)
	{
		super(host);
		setShapeStyle(new ElementRefs(ShapeStyleTable.createStyle(host.getCapacity()), null, null));
	}

	@Override
	final ContentNavigator getLineColorAt(int v)
	{
		return blendColors(v, getShapeStyle().getXmlNode().getChildren());
	}
}
