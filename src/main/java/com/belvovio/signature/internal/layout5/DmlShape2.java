/*
 * Shape properties for drawing nodes of kind 0, 1 or 8 that may carry a text body. The text-layout
 * queries go through getBodyProperties, which reads the body's axis display or falls back to a new
 * default AxisDisplay when no body is set. deepCopy extends the base copy by also copying that
 * body.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class DmlShape2 extends AbstractShapeProperties
{
	DmlShape2(int nodeType)
	{
		// Any other node kind is refused up front, so getShapeKind only ever returns 0, 1 or 8.
		if (nodeType != 0 && nodeType != 8 && nodeType != 1)
		{
			throw new IllegalArgumentException("DmlShape cannot be created with the specified DmlNodeType");
		}
		this.nodeType = nodeType;
	}

	@Override
	final ShapeFormatBase deepCopy(boolean includeDrawingProperties, NodePairHandler translator)
	{
		DmlShape2 clone = (DmlShape2) super.deepCopy(includeDrawingProperties, translator);
		if (textBody != null)
		{
			clone.textBody = textBody.copy();
		}

		return clone;
	}

	private int nodeType;

	@Override
	final int getShapeKind()
	{
		return nodeType;
	}

	@Override
	final boolean allowsNesting()
	{
		return StringUtil2.isNotEmpty(getFillPaint().getResourceName()) || getShapeBase().isTextContainer();
	}

	private LayoutShape textBody;

	final LayoutShape getTextBody()
	{
		return textBody;
	}

	final void setTextBody(LayoutShape value)
	{
		textBody = value;
	}

	final AxisDisplay getBodyProperties()
	{
		if (textBody != null)
		{
			return textBody.getBodyFormat().getAxisDisplay();
		}
		return new AxisDisplay();
	}

	@Override
	final boolean isFrameEditable()
	{
		if (!getShapeBase().isTextContainer())
		{
			return true;
		}

		double angle = MathUtils.normalizeAngle(getStroke().getTransform().getAngle());

		boolean isSpecialAngle = MathUtils.approxEquals(angle, 45) || MathUtils.approxEquals(angle, 90) ||
				MathUtils.approxEquals(angle, 270);

		// A text container rotated to about 45, 90 or 270 degrees is editable only when the body
		// is reversed: 90 and not reversed gives !(true && true), which is false, while 180 gives
		// true.
		return !(isSpecialAngle && !getBodyProperties().isReversed());
	}

	final boolean isRotated()
	{
		return getBodyProperties().getMode() == 2;
	}

	final boolean isTextShape()
	{
		return getBodyProperties().getTarget() instanceof FallbackNode;
	}
}
