/*
 * Plays a blend animation effect for a shape or a paragraph by rendering a blend resource into a
 * bitmap and compositing that bitmap onto frames. The two factories supply a ChangeNotifier for
 * the bounds and a Callback3 sink. The private constructor then picks a resource from the filter
 * effect's type and subtype, wraps it in a BitmapBlender sized from the bounds, and records the
 * top-left origin. Each setValue redraws the blender for the new progress and hands this player to
 * the sink, and invoke2 composites the bitmap at the origin. Position changes from the notifier
 * move the origin, and dispose releases the blender.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Action;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

final class BlendEffectPlayer implements IDisposable,Adjustable,Callback2 {
	@Override
	public final void initBounds()
	{
	}
	
	/**
	 * Subscribes to position changes, sets the origin, then sizes the bitmap as 2 plus the
	 * half-to-even rounded end coordinates, so an end of (10.5, 7.4) gives 12 by 9. The extra 2
	 * pairs with updateOrigin moving the origin up and left by 1. Any type other than 1, 17 or 18
	 * throws NotImplementedException before playback is assigned, as does a type 1 subtype other
	 * than 11, 12, 15 or 16.
	 */
	private BlendEffectPlayer(ChangeNotifier shapeRect, FilterEffect filterEffect, Callback3 positionSink)
	{
		this.positionSink = positionSink;
		this.shapeRect = shapeRect;
		this.shapeRect.changeHandlers.add(new Action() { @Override public String getDelegateId() { return "Aspose.Slides.Export.FramesStream.AnimationPlaying.Players.BlendEffectPlayer.OnShapePositionChanged(Aspose.Slides.Export.FramesStream.AnimationPlaying.IRectNotifiable)"; } @Override public void invoke(Object arg) { onShapePositionChanged((ChangeNotifier) arg); } });	
		updateOrigin(this.shapeRect.getStart().getTopLeft());
		Size2 shapeSize = new Size2(2 + TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(this.shapeRect.getEnd().coordX)), 14), 2 + TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(this.shapeRect.getEnd().coordY)), 14));
		ResourceHandle blendResource = null;
		
		if (filterEffect.getType() == 1)
		{
			boolean fadeIn = filterEffect.getReveal() == 1;
			switch (filterEffect.getSubtype())
			{
				case 11:
				case 12:
					// Subtypes 11 and 12 pass true and subtypes 15 and 16 pass false; 12 and 16
					// pass 0 where 11 and 15 pass 1, and a reveal of 1 sets the last flag.
					blendResource = new GradientBrush(shapeSize.copy(), true,  filterEffect.getSubtype() == 12 ? 0 : 1, fadeIn);
					break;
				case 15:
				case 16:
					blendResource = new GradientBrush(shapeSize.copy(), false,  filterEffect.getSubtype() == 16 ? 0 : 1, fadeIn);
					break;
				default:
					throw new NotImplementedException();
				
			}
		}
		else if (filterEffect.getType() == 18)
		{
			double slope = 0;
			// Subtype 17 gives a slope of π, 2 gives −π/2 and 23 gives π/2; any other subtype
			// keeps 0 instead of throwing.
			switch (filterEffect.getSubtype())
			{
				case 17:
					slope = Math.PI;
					break;
				case 2:
					slope = -Math.PI/2;
					break;
				case 23:
					slope = Math.PI/2;
					break;
				
			}
			blendResource = new GradientReflection(shapeSize.copy(), slope, (filterEffect.getReveal() == 1));
		}
		else if (filterEffect.getType() == 17)
		{
			blendResource = new WheelEffect(shapeSize.copy(), 0 );
			// Only this branch clears reversed, so types 1 and 18 play progress inverted.
			reversed = false;
		}
		else
		{
			throw new NotImplementedException();
		}
		this.playback = new BitmapBlender(shapeSize.copy(), blendResource);
	}

	public static BlendEffectPlayer createForParagraph(Paragraph parent, Shape shape, FrameRenderer renderer, FilterEffect filterEffect)
	{
		Callback3 notification = new ParagraphActionHandler(parent, renderer);
		ShapeFrameBounds bounds = new ShapeFrameBounds(parent, shape);
		
		return new BlendEffectPlayer(bounds, filterEffect, notification);
	}

	public static BlendEffectPlayer create(Shape shape, FrameRenderer renderer, FilterEffect filterEffect)
	{
		Callback3 notification = new ShapeAdapter(shape, renderer);
		
		return new BlendEffectPlayer(renderer.getShapeWrapper(shape), filterEffect, notification);
	}

	@Override
	public final void dispose()
	{
		shapeRect.changeHandlers.remove(new Action() { @Override public String getDelegateId() { return "Aspose.Slides.Export.FramesStream.AnimationPlaying.Players.BlendEffectPlayer.OnShapePositionChanged(Aspose.Slides.Export.FramesStream.AnimationPlaying.IRectNotifiable)"; } @Override public void invoke(Object arg) { onShapePositionChanged((ChangeNotifier) arg); } });
		// The notifier is disposed only when it is a StyleRangeKey; the blender's resources are
		// always released.
		if (TypeHelper.is(shapeRect, StyleRangeKey.class))
		{
			((StyleRangeKey) shapeRect).dispose();
		}

		playback.disposeResources();
	}
	
	@Override
	public final void setValue( float value)
	{
		// With reversed set, a progress of 0.25 is drawn at 0.75.
		float adjusted = reversed ? 1-value : value;
		playback.drawWithAlpha(adjusted);
		// The sink is notified only after the bitmap has been redrawn for the new value.
		positionSink.accept(this);
	}
	
	@Override
	public final void invoke2(RotatedGraphicsRenderer output)
	{
		playback.blendInto(origin.copy(), output.getBitmap());
	}
	
	private void onShapePositionChanged(ChangeNotifier source)
	{
		PointF4 topLeft = source.getStart().getTopLeft();
		updateOrigin(topLeft);
	}
	
	private void updateOrigin(PointF4 topLeft)
	{
		// Places the origin one unit above and left of the start corner, so a corner at (20, 30)
		// gives (19, 29).
		origin = new Point2(TypeHelper.convert(topLeft.coordX, 13), TypeHelper.convert(topLeft.coordY, 13));
		origin.x -= 1;
		origin.y -= 1;
	}
	private final BitmapBlender playback;
	private final Callback3 positionSink;
	private Point2 origin = new Point2();
	private boolean reversed = true;
	private final ChangeNotifier shapeRect;
}
