/*
 * Derives a shape's text wrap mode and the sum of its left and right inner margins. The source
 * depends on the shape's markup language: language 0 reads the DrawingML text body insets, and any
 * other language reads the legacy text box.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ShapeWrapInfo3
{
	private int wrapMode;
	private double marginSum;

	ShapeWrapInfo3(Shape tc)
	{
		if (tc.getMarkupLanguage() == 0)
		{
			AxisDisplay insets;
			DmlShape2 dmlShape = ObjectUtil.<DmlShape2>safeCast(tc.getNode(), DmlShape2.class);
			// If the node is not a DmlShape2 or has no text body, the values fall back to wrap
			// mode 2 and a zero margin.
			if (dmlShape != null && dmlShape.getTextBody() != null)
			{
				insets = dmlShape.getTextBody().getLayout().getInsets();

				this.wrapMode = insets.getWrapMode();
				int j = insets.getLeftInset() + insets.getRightInset();

				// EMUs to points
				this.marginSum = j / 12700.0;
			}
			else
			{
				this.wrapMode = 2;
				this.marginSum = 0;
			}
		}
		else
		{
			TextBox t = tc.getTextBox();

			this.wrapMode = t.getTextBoxWrapMode();
			// Text box margins are added as given, with no unit conversion.
			this.marginSum = t.getInternalMarginLeft() + t.getInternalMarginRight();
		}
	}

	final int getWrapMode()
	{
		return this.wrapMode;
	}

	final double getMarginSum()
	{
		return this.marginSum;
	}
}
