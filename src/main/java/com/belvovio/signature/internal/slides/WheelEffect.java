/*
 * Draws one frame of a wheel-like sweep: a polyline from the area's centre out to five points on a
 * circle, spanning an angle that grows with time. The constructor fixes the centre and radius, and
 * each accept call recomputes points 1 to 5 into the same six-element array before drawing it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PathType;
import com.belvovio.signature.internal.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.slides.internal.drawing.Size;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

final class WheelEffect implements ResourceHandle
{
	private PointF center = new PointF();

	private final float radius;

	private final PointF[] points;

	private final int mode;

	public static final class Mode extends Enum
	{
		public static final int Normal = 0;
		public static final int Reverse = 1;
		public static final int Symetric = 2;

		static
		{
			Enum.register(new EnumDescriptor(Mode.class, Integer.class)
			{
				{
					addConstant("Normal", 0l);
					addConstant("Reverse", 1l);
					addConstant("Symetric", 2l);
				}
			});
		}

		private Mode()
		{
		}
	}

	public WheelEffect(Size size, int mode)
	{
		this.mode = mode;
		this.center = new PointF(.5f * size.getWidth(), .5f * size.getHeight());
		// The radius is the larger full side, not half of it, so the circle reaches past the
		// area's edges; for example 200 x 100 gives centre (100, 50) and radius 200.
		this.radius = MathUtil.max(size.getWidth(), size.getHeight());
		this.points = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF.class), 6));
		center.assign(points[0]);
	}

	@Override
	public final void dispose()
	{
	}

	@Override
	public final void accept(float time, GraphicsContext gfx)
	{
		// Time 0 gives no sweep and time 1 a full turn. Example: time 0.25 gives da = PI/2,
		// placing the five points at a0, a0+PI/8, a0+PI/4, a0+3PI/8 and a0+PI/2, so the arc is
		// drawn as four straight segments.
		double da = 2 * Math.PI * time;
		double a0 = -Math.PI / 2;
		if (mode == Mode.Reverse)
		{
			da = -da;
		}
		else if (mode == Mode.Symetric)
		{
			// Symetric moves the start back by half the sweep so the arc is centred on the
			// starting angle; Reverse sweeps the other way from it.
			a0 -= da / 2;
		}
		double a00 = a0 + 0.0;
		pointAt(a00).assign(points[1]);
		double a01 = a0 + da / 4;
		pointAt(a01).assign(points[2]);
		double a02 = a0 + da / 2;
		pointAt(a02).assign(points[3]);
		double a03 = a0 + 3 * da / 4;
		pointAt(a03).assign(points[4]);
		double a04 = a0 + da;
		pointAt(a04).assign(points[5]);
		gfx.drawPath(PathType.getPolyline(), points);
	}

	private PointF pointAt(double angle)
	{
		return new PointF(radius * (float) MathUtil.cos(angle) + center.getX(), radius * (float) MathUtil
				.sin(angle) + center.getY());
	}
}
