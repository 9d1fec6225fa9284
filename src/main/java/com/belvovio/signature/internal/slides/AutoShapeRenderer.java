/*
 * Renders an auto shape: it picks a fill source, draws the shape body, then draws the text through
 * a chain of renderers with a fallback, and afterwards drops the cached text layout. refreshFrame
 * resizes the shape to fit its text when autofit applies, then moves it so the text anchor point
 * stays where it was. drawContent calls refreshFrame before drawing at a refit frame and restores
 * the earlier transform afterwards. The autoFitting field is the only state kept between calls,
 * and it blocks re-entry while a refit runs. drawFallback swaps fill settings for one draw and
 * restores them in finally blocks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

final class AutoShapeRenderer extends GeometryShapeRenderer
{
	public AutoShapeRenderer(AutoShape shape)
	{
		super(shape);
	}

	/// <summary>
	/// 取得自动形状 - Gets the automatic shape.
	/// </summary>
	public final AutoShape getAutoShape()
	{
		// The constructor only accepts an AutoShape, so this cast holds for the shape handed to
		// super.
		return (AutoShape)super.getShape();
	}

	final void adjustTextPosition()
	{
		// Lays the text out inside the geometry bounds less the margins; a 200 by 100 shape with
		// 10 on every side leaves 180 by 80 for the text.
		TextFrame text = getAutoShape().getTextFrame();
		FloatRect margins = text.computeMargins(getAutoShape()).copy();
		ShapeGeometry2 geometry = getAutoShape().getShapeGeometry();
		ColorTransformState transform = getFrameTransform().duplicate();
		RectangleF2 shapeRect = geometry.computeBounds(transform.matrixA.duplicate(), transform.matrixB.duplicate()).toRectangle();
		ShapeTextLayout.fitTextFrame(text.internalFrame, shapeRect.getWidth() - margins.left - margins.right, shapeRect.getHeight() - margins.top - margins.bottom, null);
	}

	/**
	 * Set while refreshFrame is resizing the shape; any refreshFrame call made meanwhile returns
	 * early.
	 */
	private boolean autoFitting = false;
	@Override
	FillBrush createFillRenderer(GraphicsRendererBase renderer, ShapeFrame frame, GraphicsPath2 outline, FillBrush[] shadow, byte alpha, IFillParamSource fill, ShapeRenderContext context)
	{
	  // When the shape borrows the background and its own fill type is -1, the fill is built from
	  // the slide's frame and background instead of this shape's frame and fill source; otherwise
	  // the call passes straight through.
	  if (getAutoShape().getUseBackgroundFill() && getAutoShape().getFillFormat().getFillType() == -1)
	  {
		return super.createFillRenderer(renderer, getSlide3().getSlideFrame(), outline, shadow, alpha, getSlide3().getBackground(), context);
	  }
	  return super.createFillRenderer(renderer, frame, outline, shadow, alpha, fill, context);
	}

	/// <summary>
	/// 画内容 - Draws the content.
	/// </summary>
	/// <param name="renderer">渲染器 - Renderer.</param>
	/// <param name="context">渲染上下文 - Render context.</param>
	/// <param name="originator">中断令牌的调用者 - The interruption token originator.</param>
	@Override
	void drawContent(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken originator)
	{
		try
		{
			// Placeholder types 6 and 7 open a footer or header section here; the outer finally
			// closes it with endPlaceholder under the same test, so begin and end pair.
			if (getShape().getPlaceholder() != null)
			{
				if (getShape().getPlaceholder().getType() == 6)
				{
					renderer.beginPlaceholder("Footer");
				}
				else if (getShape().getPlaceholder().getType() == 7)
				{
					renderer.beginPlaceholder("Header");
				}
			}

			if (context != null)
			{
				context.setHyperlink(getShape().getHyperlinkClick());
			}

			ShapeFrame frame = null;
			TextFrame text = getAutoShape().getTextFrame();
			// A refit needs non-blank text and at least one font substitution rule.
			boolean shouldFit = text != null && text.getText() != null && !"".equals(StringHelper.trim(text.getText())) && getShape().getSlideComponent().getPresentation().getFontsManager().getFontSubstRuleList().size() != 0;
			ShapeFrame[] frames = new ShapeFrame[1];
			// fitTextToShapeFrame runs only when the earlier checks pass, and a true result
			// cancels the refit; frames[0] is read below only when shouldFit stayed true.
			shouldFit = shouldFit && !ShapeTextLayout.fitTextToShapeFrame(text.internalFrame, frames, context);
			frame = frames[0];
			if (shouldFit)
			{
				refreshFrame();

				// The current transform is saved so the shape can be put back after it is drawn at
				// the fitted frame's position and size.
				ColorTransformState oldTransform = resolveFrameTransform().duplicate();

				// The fitted frame's rotation and flip flags reach applyTransform through this
				// style object.
				ShapeStyleFlags style = new ShapeStyleFlags();
				style.thickness = frame.getRotation();
				style.dashed = frame.getFlipH() == 1;
				style.visible = frame.getFlipV() == 1;

				getShape().applyTransform(new PointD3(frame.getX(), frame.getY()), new PointD3(frame.getWidth(), frame.getHeight()), style);
				super.drawContent(renderer, context, originator);
				getShape().applyTransformState(oldTransform.duplicate());
			}
			else
			{
				super.drawContent(renderer, context, originator);
			}

			boolean drawn = false;
			if (!getShape().getHidden() && text != null)
			{
				RenderScope scope = null;
				// With autofit value 2 the renderer is wrapped in a scope transformed to the frame
				// bounds; the inner finally restores it.
				if (TypeHelper.cast(text.getTextFrameFormat(), TextFrameFormat.class).getAutofitTypeValue() == 2)
				{
					scope = new RenderScope();
					GraphicsRendererBase[] renderers = new GraphicsRendererBase[]{renderer};
					scope.applyTransformTo(renderers, ((ShapeFrame)getShape().getFrame()).toBounds().toRectangle());
					renderer = renderers[0];
				}

				Matrix2 matrix = ShapeTextLayout.computeShapeTransform(text.internalFrame, context);
				try
				{
					// The first of these two renderers that reports success draws the text; only
					// when both return false does this method draw it itself.
					if (!ShapeRenderer4.drawTextFrame(renderer, context, getAutoShape(), text) && !TextFrameRenderer.renderTextFrame(renderer, context, getAutoShape(), text))
					{
						if (text.hasBulletStyle())
						{
							PtCountElement label = new PtCountElement(null);
							try
							{
								label.render(renderer, context, getAutoShape(), text, matrix);
							}
							finally
							{
								if (label != null)
								{
									label.dispose();
								}
							}
						}
						else
						{
							boolean hasOnlyChars = true;
							// Text that mixes math and non-math portions and is not autofitted
							// skips direct drawing when the custom fill's picture is not the
							// presentation's default image, which leaves it to drawFallback.
							if (text.containsMath() && !ShapeTextLayout.hasOnlyMathPortions(text) && !text.isAutoFitted())
							{
								IFillFormat backup = getAutoShape().getCustomFillFormat();
								if (backup != null)
								{
									Presentation presentation = (Presentation)getAutoShape().getBaseSlide().getPresentation();
									if (backup.getPictureFillFormat().getPicture().getImage() != ((ImageCollection)presentation.getImages()).getDefaultImage())
									{
										hasOnlyChars = false;
									}
								}
							}

							if (hasOnlyChars)
							{
								// With a context, its bounds are set to the shape's own size at
								// the origin before it draws; without one, the text matrix is
								// pushed on the renderer and popped afterwards.
								if (context != null)
								{
									context.setBounds(new RectangleF2(0F, 0F, getShape().getWidth(), getShape().getHeight()));
									drawn = context.renderTextFrame(renderer, text, matrix);
								}
								else
								{
									renderer.concatTransform(matrix);
									drawn = text.internalFrame.render(renderer, context);
									renderer.popTransform();
								}
							}

							// drawn stays false when direct drawing was skipped or reported
							// failure.
							if (!drawn)
							{
								drawFallback(renderer, context, originator);
							}
						}
					}
				}
				finally
				{
					// An open hyperlink is ended even if text drawing throws.
					if (context != null && context.getHyperlink() != null)
					{
						context.setHyperlink((IHyperlink)null);
						renderer.endHyperlink();
					}

					if (scope != null)
					{
						GraphicsRendererBase[] renderers = new GraphicsRendererBase[]{renderer};
						scope.restoreTransform(renderers);
						renderer = renderers[0];
					}
				}
			}
		}
		finally
		{
			if (context != null)
			{
				context.setHyperlink((IHyperlink)null);
			}

			if (getShape().getPlaceholder() != null && (getShape().getPlaceholder().getType() == 6 || getShape().getPlaceholder().getType() == 7))
			{
				renderer.endPlaceholder();
			}
		}

		// The layout and effective-format data built while drawing are dropped and each paragraph
		// is released, so the next draw recomputes them; the iterator is disposed only if it
		// implements IDisposable.
		if (getAutoShape().getTextFrame() != null)
		{
			if (getAutoShape().getTextFrame().frameFormat != null)
			{
				getAutoShape().getTextFrame().frameFormat.resetEffectiveData();
			}

			getAutoShape().getTextFrame().internalFrame.reset();
			Iterator p_iterator = getAutoShape().getTextFrame().getParagraphs().iterator();
			try
			{
				while (p_iterator.hasNext())
				{
					((Paragraph)p_iterator.next()).release();
				}
			}
			finally
			{
				if (TypeHelper.isInstance(p_iterator, IDisposable.class))
				{
					((IDisposable)p_iterator).dispose();
				}
			}
		}
	}

	@Override
	void refreshFrame()
	{
		TextFrame text = getAutoShape().getTextFrame();
		if (text == null)
		{
			return;
		}

		TextFrameFormat textFormat = (TextFrameFormat)text.getTextFrameFormat();
		TextFrameEffectiveFormat textFrameFormat = textFormat.computeEffectiveData();

		// The refit is skipped when there are no paragraphs, the autofit type is not 2, a refit is
		// already running, maxShapeId equals the change version, the shape type is a key in
		// Connector.validShapeTypes, the presentation has pending changes, or the shape is
		// sketched.
		if (text.getParagraphs().getCount() == 0 || textFrameFormat.getAutofitType() != 2 || autoFitting || getShape().maxShapeId == getShape().getChangeVersion() || Connector.validShapeTypes.containsKey(getAutoShape().getShapeType()) || getPresentation2().hasPendingChanges() || getShape().isSketched())
		{
			return;
		}

		autoFitting = true;

		float horPos = 0F;
		float vertPos = 0F;

		// The first paragraph's alignment sets the horizontal anchor as a fraction of the width:
		// cases 1, 3 and 4 give 0.5, case 2 gives 1, and any other value leaves 0.
		switch (text.getParagraphs().get_Item(0).getParagraphFormat().getEffective().getAlignment())
		{
			case 1:
			case 3:
			case 4:
				horPos = 0.5F;
				break;
			case 2:
				horPos = 1F;
				break;
		}

		// The anchoring type sets the vertical fraction the same way: 1 and 4 give 0.5, 2 gives 1,
		// and any other value leaves 0.
		switch (textFrameFormat.getAnchoringType())
		{
			case 1:
			case 4:
				vertPos = 0.5F;
				break;
			case 2:
				vertPos = 1F;
				break;
		}

		ColorTransformState transform = getFrameTransform().duplicate();
		PointF4 pos = PointF4.add(transform.matrixA, PointF4.divide(transform.matrixB, 2)).duplicate();
		// A NaN in either coordinate makes the sum NaN, so the refit stops and clears the flag
		// before it returns.
		if (SingleUtils.isNaN(pos.coordX + pos.coordY))
		{
			autoFitting = false;
			return;
		}

		boolean wrapText = textFrameFormat.getWrapText();

		boolean centerText = textFrameFormat.isCenterTextSet();

		FloatRect margins = text.computeMargins(getAutoShape()).copy();

		RectangleF2 shapeRect = getAutoShape().getShapeGeometry().computeBounds(transform.matrixA.duplicate(), transform.matrixB.duplicate()).toRectangle();

		Matrix2 oldMatrix = ShapeTextLayout.computeRotatedTextPosition(transform.toGradient().getOrigin(), shapeRect.toRectangle(), margins.copy(), (byte)0, 0F, (byte)(wrapText ? 1 : 0), (byte)(centerText ? 1 : 0));

		// The anchor point is mapped through the text matrix before resizing; a fraction of 0.5 on
		// a 200-wide shape gives x 100.
		PointF2[] points = new PointF2[]{new PointF2(horPos * shapeRect.getWidth(), vertPos * shapeRect.getHeight())};
		oldMatrix.apply(points);
		PointF2 oldPoint = points[0].duplicate();

		// Without wrapping or centring, the new size gets 1% of slack: content 100 plus margins 10
		// becomes 111.1.
		float scale = wrapText || centerText ? 1F : 1.01F;

		ShapeTextLayout.fitTextFrame(text.internalFrame, shapeRect.getWidth() - margins.left - margins.right, shapeRect.getHeight() - margins.top - margins.bottom, null);
		PointF4 size = text.internalFrame.getBounds().duplicate();
		resizeTo((size.coordX + margins.left + margins.right) * scale, (size.coordY + margins.top + margins.bottom) * scale);

		// The transform is reloaded because resizeTo has just changed the frame.
		transform.copyFrom(getFrameTransform());

		// Geometry bounds are recomputed from the reloaded transform together with shapeRect
		// before the new text matrix is built.
		getAutoShape().getShapeGeometry().computeBounds(transform.matrixA.duplicate(), transform.matrixB.duplicate()).setRectangle(shapeRect);
		Matrix2 newMatrix = ShapeTextLayout.computeRotatedTextPosition(transform.toGradient().getOrigin(), shapeRect.toRectangle(), margins.copy(), (byte)0, 0F, (byte)(wrapText ? 1 : 0), (byte)(centerText ? 1 : 0));

		points[0].setX(horPos * shapeRect.getWidth());
		points[0].setY(vertPos * shapeRect.getHeight());
		newMatrix.apply(points);
		// matrixA moves by the gap between the old and new anchor points, which keeps the text
		// anchor in place; if x went from 100 to 150, matrixA.coordX drops by 50.
		transform.matrixA.coordX += oldPoint.getX() - points[0].getX();

		transform.matrixA.coordY += oldPoint.getY() - points[0].getY();
		getShape().updateTransformState(transform.duplicate());

		// The layout built for measuring is dropped and the flag is cleared before the shape's
		// layout is updated.
		text.internalFrame.reset();

		autoFitting = false;
		getShape().updateLayout();
	}

	/**
	 * Adds the given size to the frame geometry's bounds and sets a new frame of that size,
	 * keeping position, flips and rotation; it does nothing when there is no text frame.
	 */
	private void resizeTo(float width, float height)
	{
		TextFrame textFrame = getAutoShape().getTextFrame();
		if (textFrame == null)
		{
			return;
		}

		SizeF2 delta = getAutoShape().getFrameGeometry().getBounds().add(new SizeF2(width, height)).copy();
		ShapeFrame frame = (ShapeFrame)getShape().getFrame();
		getShape().setFrame(new ShapeFrame(frame.getX(), frame.getY(), delta.getWidth(), delta.getHeight(), frame.getFlipH(), frame.getFlipV(), frame.getRotation()));
	}

	/// <summary>
	/// 画“后退”面 - Draws the fallback surface.
	/// </summary>
	/// <param name="renderer">渲染器 - Renderer.</param>
	/// <param name="context">渲染上下文 - Render context.</param>
	/// <param name="originator">中断令牌的调用者 - The interruption token originator.</param>
	private void drawFallback(GraphicsRendererBase renderer, ShapeRenderContext context, InterruptionToken originator)
	{
		// For autofitted text a warning is reported and the shape is drawn once with the default
		// image as its picture fill; the original fill is restored in finally.
		if (getAutoShape().getTextFrame() != null && getAutoShape().getTextFrame().isAutoFitted())
		{
			TypeHelper.cast(getShape().getPresentationComponent().getPresentation(), Presentation.class).getContext().reportWarning("Rasterization of the current OMML content (mathematical data) is not supported", 1);

			FillFormat oldFillFormat = (FillFormat)getShape().getFillFormat();
			FillFormat fillFormatBackup = oldFillFormat.snapshot();
			try
			{
				getShape().getFillFormat().setFillType((byte)4);
				getShape().getFillFormat().getPictureFillFormat().getPicture().setImage(((ImageCollection)getPresentation2().getImages()).getDefaultImage());

				getShape().getFillFormat().getPictureFillFormat().setPictureFillMode(1);
				super.drawContent(renderer, context, originator);
			}
			finally
			{
				oldFillFormat.restore(fillFormatBackup);
			}
		}
		else if (getAutoShape().getCustomFillFormat() != null)
		{
			// A custom fill is applied for this draw only; a transform state of 1 is set to -1
			// during the draw and reset to 1 afterwards.
			FillFormat oldFillFormat = (FillFormat)getShape().getFillFormat();
			FillFormat fillFormatBackup = oldFillFormat.snapshot();

			boolean transformChanged = false;
			if (getShape().obtainTransform().getState() == 1)
			{
				transformChanged = true;
				getShape().obtainTransform().setState((byte) - 1);
			}

			try
			{
				oldFillFormat.restore(getAutoShape().getCustomFillFormat());
				super.drawContent(renderer, context, originator);
			}
			finally
			{
				oldFillFormat.restore(fillFormatBackup);

				if (transformChanged)
				{
					getShape().obtainTransform().setState((byte)1);
				}
			}
		}
		else
		{
			// With neither an autofitted text frame nor a custom fill, the shape body is drawn as
			// is.
			super.drawContent(renderer, context, originator);
		}
	}
}
