/*
 * Draws a SmartArt shape. The base renderer draws the geometry, and then the text body is drawn if
 * the shape is visible and has one. Text is first offered to drawTextFrame. Only when that reports
 * it did not render does the renderer fall back to a warped path element or a transformed text
 * element. The click hyperlink is set on the context for the duration and cleared afterwards.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing9.Matrix2;

//////////////////////////////////////////////////////////////////////////
// Represents SmartArtShape shape renderer.
//////////////////////////////////////////////////////////////////////////
final class SmartArtShapeRenderer extends GeometryShapeRenderer
{
	public SmartArtShapeRenderer(SmartArtShape smartArtShape)
	{
		super(smartArtShape);
	}

	@Override
	void drawContent(GraphicsRendererBase graphics, ShapeRenderContext context, InterruptionToken interruptionToken)
	{
		try
		{
			// The hyperlink is set before base drawing so the geometry is drawn under it too.
			context.setHyperlink(getShape().getHyperlinkClick());

			super.drawContent(graphics, context, interruptionToken);

			if (getShape().getHidden() == false && getSmartArtShape().getTextBody() != null)
			{
				// The transform is computed before the text frame attempt because both fallback
				// branches use it.
				Matrix2 textTransform = TextTransformHelper.getTransform(getSmartArtShape().getTextBody().textElement, context);

				boolean textRendered = ShapeRenderer4.drawTextFrame(graphics, context, getSmartArtShape(), getSmartArtShape().getTextBody());
				try
				{
					if (!textRendered)
					{
						// Warped text goes through a temporary PtCountElement, which is disposed
						// in its own finally block.
						if (getSmartArtShape().getTextBody().isWarped() == true)
						{
							PtCountElement pt_element = new PtCountElement(null);
							try
							{
								pt_element.render(graphics, context, getSmartArtShape(), getSmartArtShape().getTextBody(), textTransform);
							}
							finally
							{
								if (pt_element != null)
								{
									pt_element.dispose();
								}
							}
						}
						else
						{
							// Pushes the text transform, which the finally block below pops.
							graphics.concatTransform(textTransform);
							getSmartArtShape().getTextBody().textElement.draw(graphics, context);
						}
					}
				}
				finally
				{
					// Pops only under the same conditions that made the branch push, not warped
					// and not rendered, keeping the transform stack balanced.
					if (getSmartArtShape().getTextBody().isWarped() == false && !textRendered)
					{
						graphics.popTransform();
					}
					// Ends the graphics hyperlink only if one is still set, and clears it first.
					if (context.getHyperlink() != null)
					{
						context.setHyperlink(null);
						graphics.endHyperlink();
					}
				}
			}
		}
		finally
		{
			// Clears the hyperlink even when nothing was drawn or drawing threw.
			context.setHyperlink(null);
		}
	}

	public final SmartArtShape getSmartArtShape()
	{
		return (SmartArtShape)(super.getShape());
	}
}
