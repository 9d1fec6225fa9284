/*
 * Holds per-surface render state and turns float colors into writes on a RasterTarget. Depth
 * testing does nothing until enableDepth allocates a buffer sized from the target; after that,
 * testDepth both compares and records depths. isFrontFacing classifies a triangle's winding using
 * frontFace and cullMode. plotColor clamps a color to 0..1 before converting it to 0–255 channels.
 */
package com.belvovio.signature.internal.rasterization;

import com.belvovio.signature.internal.components.graphics.engine.render.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Matrix4x4;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;

public class RasterSurface
{

	private boolean initialized = false;

	private float[] depthBuffer;


	public final void enableDepth()
	{
		initialized = true;
		// The index method maps (x, y) to x + y*width, so pixel (3, 2) on a 10-wide target uses
		// slot 23.
		depthBuffer = new float[target.getHeight() * target.getWidth()];
	}

	public Matrix4x4 transform = Matrix4x4.identity().copy();

	public Vector4 fillColor = new Vector4(0, 0, 0, 0);

	public int cullMode;

	public int frontFace = 1;

	private int index(int x, int y)
	{
		return x + (y * target.getWidth());
	}

	public final boolean testDepth(int x, int y, float depth)
	{
		if (initialized)
		{

			// Add slight depth bias.
			depth -= 1f;

			int index = index(x, y);

			// A smaller stored value wins and ties pass. In a freshly zero-filled buffer, an
			// incoming 0.5 is biased to -0.5 and passes, while 1.5 becomes 0.5 and is rejected.
			if (depthBuffer[index] < depth)
			{
				return false;
				//It's behind.
			}

			depthBuffer[index] = depth;
		}

		return true;
	}

	private boolean edgeTestEnabled = false;

	public final boolean isFrontFacing(Vector4 a, Vector4 b, Vector4 c)
	{
		// While edgeTestEnabled is false, every triangle is reported as not front-facing.
		if (!edgeTestEnabled)
		{
			return false;
		}

		// For a(0,0), b(1,0), c(1,1) this gives 0*0 - 1*1 = -1, so ccw is false.
		float signedArea = (b.y - a.y) * (c.x - b.x) - (b.x - a.x) * (c.y - b.y);

		if (signedArea == 0)
		{
			// zero-area triangles
			return true;
		}

		boolean ccw = signedArea > 0;

		// The result depends on the winding order, the front face setting and the cull mode.
		switch (frontFace)
		{
			// frontFace 0 with cullMode 0 returns ccw. Flipping either setting inverts the result,
			// and any other value falls through to the throw.
			case 0 :
				switch (cullMode)
				{
					case 0 :
						return ccw;
					case 1 :
						return !ccw;
					default :
						break;
				}
				break;
			case 1 :
				switch (cullMode)
				{
					case 0 :
						return !ccw;
					case 1 :
						return ccw;
					default :
						break;
				}
				break;
			default :
				break;
		}

		throw new NotSupportedException2();
	}

	private static int clampChannel(float value, int from, int to)
	{
		// Truncates toward zero before clamping, so 254.9 gives 254 and -3.7 gives 0.
		int result = (int)value;

		if (result < from)
		{
			return from;
		}

		if (result > to)
		{
			return to;
		}

		return result;
	}

	private static void splitChannels(Vector4 color, int[] r, int[] g, int[] b, int[] a)
	{
		r[0] = clampChannel(color.x * 255f, 0, 255);
		g[0] = clampChannel(color.y * 255f, 0, 255);
		b[0] = clampChannel(color.z * 255f, 0, 255);
		a[0] = clampChannel(color.w * 255f, 0, 255);
	}

	public final boolean inBounds(int x, int y)
	{
		return x >= 0
			&& y >= 0
			&& x < target.getWidth()
			&& y < target.getHeight();
	}

	public final void setPixel(Vector4 color)
	{
		int r = 0;
		int g = 0;
		int b = 0;
		int a = 0;

		// These single-element arrays serve as out parameters for splitChannels.
		int[] t0 = new int[]{r};
		int[] t1 = new int[]{g};
		int[] t2 = new int[]{b};
		int[] t3 = new int[]{a};

		splitChannels(color.copy(), t0, t1, t2, t3);

		r = t0[0];
		g = t1[0];
		b = t2[0];
		a = t3[0];

		target.writeChannels(r, g, b, a);
	}

	public boolean coverageEnabled = true;

	private static float clampFloat(float value, float from, float to)
	{
		if (value < from)
		{
			return from;
		}

		if (value > to)
		{
			return to;
		}

		return value;
	}

	private static Vector4 clampColor(Vector4 value, float from, float to)
	{
		return new Vector4(clampFloat(value.x, from, to), clampFloat(value.y, from, to), clampFloat(value.z, from, to), clampFloat(value.w, from, to));
	}

	public final void plotColor(int x, int y, Vector4 color)
	{
		// The color is clamped first, and the clamped values are written back into the caller's
		// color object.
		int r = 0;
		int g = 0;
		int b = 0;
		int a = 0;

		(clampColor(color.copy(), 0f, 1f)).copyTo(color);

		int[] t4 = new int[]{r};
		int[] t5 = new int[]{g};
		int[] t6 = new int[]{b};
		int[] t7 = new int[]{a};

		splitChannels(color.copy(), t4, t5, t6, t7);

		r = t4[0];
		g = t5[0];
		b = t6[0];
		a = t7[0];
		target.writePixel(x, y, r, g, b, a);
	}

	public RasterTarget target;

	public RasterSurface(Matrix4x4 transform, RasterTarget target)
	{
		transform.copyTo(this.transform);
		this.target = target;
	}
}
