/*
 * Supplies the three factory hooks of ShapeVisitorBase: fills come from TableUtil.createVisitor
 * with the source, the includeHidden flag and the level, transforms become an ElementFilter tagged
 * with the source's kind, and strokes use a new DefaultLineBreaker.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Brush2;

final class RevisionRunHandler extends ShapeVisitorBase
{
	private boolean includeHidden;

	RevisionRunHandler(ShapeProperties8 properties, int level, boolean includeHidden)
	{
		super(properties, level);
		this.includeHidden = includeHidden;
	}

	@Override
	protected final ElementVisitor createFill()
	{
		return TableUtil.createVisitor(this.source, this.includeHidden, this.level);
	}

	@Override
	protected final ElementFilter applyTransform(Brush2 brush, BevelPoint point)
	{
		return new ElementFilter(true, brush, point, this.source.getKind());
	}

	@Override
	protected final LineBreaker createStroke()
	{
		return new DefaultLineBreaker();
	}
}
