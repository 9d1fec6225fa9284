package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing9.ArgbColor;
import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.core.engine.slides.internal.pixels.PixelOps;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
* <p>BlindsFilterPlayer - Plays blinds animation.</p>
*/
final class BlindsFilterPlayer extends BasePixelPlayer implements Callback2, AudioPlayer
{
	private final Callback3 callback;
	private final boolean vertical;
	private final RandomSmoothingCurve smoothingCurve;
	
	/**
	* <p>BlindsFilterPlayer - creates BlindsFilterPlayer.</p>
	* 
	* @param shape Target shape.
	* @param renderer Flattened slides presentation.
	* @param vertical Vertical direction.
	* @param looping Indicates of current player should be repeated.
	*/
	public static BlindsFilterPlayer Create(Shape shape, SlideRenderer2 renderer, boolean vertical, boolean looping)
	{
		ShapeAnimationFrame change = renderer.getShapeWrapper(shape);
		ShapeAdapter playCallback = new ShapeAdapter(shape, renderer);
		return new BlindsFilterPlayer(change, vertical, playCallback, looping, renderer);
	}
	
	/**
	* <p>BlindsFilterPlayer - creates BlindsFilterPlayer.</p>
	* 
	* @param textFrame Target paragraph.
	* @param presentation Shape that contains the paragraph.
	* @param renderer Flattened slides presentation.
	* @param vertical Vertical direction.
	* @param looping Indicates of current player should be repeated.
	*/
	public static BlindsFilterPlayer Create(Paragraph textFrame, Shape presentation, SlideRenderer2 renderer, boolean vertical, boolean looping)
	{
		ShapeFrameBounds change = new ShapeFrameBounds(textFrame, presentation);
		ParagraphActionHandler playCallback = new ParagraphActionHandler(textFrame, renderer);
		return new BlindsFilterPlayer(change, vertical, playCallback, looping, renderer);
	}
	
	private BlindsFilterPlayer(ChangeNotifier change, boolean vertical, Callback3 callback, boolean looping, SlideRenderer2 renderer)
	{
		super(change, looping);
		this.callback = callback;
		this.vertical = vertical;
		// fadePixel indexes the curve by pixel y when vertical and by x otherwise. A coordinate at
		// or past curveLength throws ArrayIndexOutOfBoundsException.
		int curveLength = vertical ? bounds.getEnd() : bounds.getDuration();
		smoothingCurve = new RandomSmoothingCurve(curveLength, renderer.getCounter());
	}
	
	/**
	* <p>setValue - sets value for current player.</p>
	* 
	* @param time Time.
	*/
	@Override
	public final void setValue(float time)
	{
		// Looping players feed time directly; others feed 1 - time, so a time of 0.25 blends at
		// 0.75.
		smoothingCurve.applyBlend(looping ? time : 1.0F - time);
		callback.accept(this);
	}
	
	/**
	* <p>initBounds - sets the value of the player to 1.</p>
	*/
	@Override
	public final void initBounds()
	{
		// For a non-looping player this sets the blend to 0, while a looping player gets 1.
		setValue(1.0F);
	}
	
	/**
	* <p>invoke2 - fades each pixel of the bitmap inside the player's bounds.</p>
	* 
	* @param renderer Renderer whose bitmap is processed.
	*/
	@Override
	public final void invoke2(RotatedGraphicsRenderer renderer)
	{
		PixelOps.mapPixels(renderer.getBitmap(), bounds.getBounds(), new Func2<Point2, Integer, Integer>()
		{
			@Override
			public String getDelegateId() {
				return "Aspose.Slides.Export.FramesStream.AnimationPlaying.Players.RandomBarPlayer.GetFadePixel(Aspose.Foundation.Drawing.Vector2dInt32,int)";
			}
			
			@Override
			public Integer invoke(Point2 p, Integer c)
			{
				return BlindsFilterPlayer.this.fadePixel(p, c.intValue());
			}
		});
	}
	
	private int fadePixel(Point2 pos, int argb)
	{
		float[] distribution = smoothingCurve.getSmoothed();
		// The curve value scales the pixel's existing alpha: 0.5 on an alpha of 200 gives 100.
		float alpha = vertical ? distribution[pos.y] : distribution[pos.x];
		ArgbColor color = ArgbColor.fromArgb(argb).copy();
		// The mask reads the alpha byte as unsigned (0 to 255) before scaling.
		color.alpha = TypeHelper.convertValue(Float.valueOf(alpha * (color.alpha & 0xff)), 13);
		return color.toArgb();
	}

}
