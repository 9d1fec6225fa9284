/*
 * Hooks into MathToShapeConverter so each created shape receives data built from its OfficeMath by
 * MergeUtil.toShapeData.
 */
package com.belvovio.signature.internal.layout5;

final class WrapShapeHandler extends MathToShapeConverter
{
	WrapShapeHandler(Document doc)
	{
		super(doc, 10);
	}

	@Override
	protected final void onShapeCreated(OfficeMath m, Shape shape) throws Exception
	{
		shape.setShapeAttr(780, MergeUtil.toShapeData(m, false));
	}
}
