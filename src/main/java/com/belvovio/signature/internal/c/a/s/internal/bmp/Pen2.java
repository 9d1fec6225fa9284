/*
 * Turns a pen description into a Java2D stroke plus either a paint or a brush, and installs both
 * on a renderer. Style bits choose the dash pattern, end cap and join; style 5 yields an
 * EmptyStroke. Pens that are thinner than 2 and lack the 0x10000 bit are cosmetic: they get a
 * butt/bevel stroke, and apply rescales them to a constant device width. Geometric pens take their
 * fill from the PenBrush style. apply sets the stroke first, then the brush if there is one,
 * otherwise the paint.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.PenBrush;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.security.InvalidParameterException;

public final class Pen2 implements DeepCloneable
{
	/**
	 * The dash patterns are in units of one pen width; the constructor multiplies them by the
	 * width for geometric pens.
	 */
	public static final float[] DASH = new float[] { 18, 6 };
	public static final float[] DASH_DOT = new float[] { 9, 6, 3, 6 };
	public static final float[] DASH_DOT_DOT = new float[] { 9, 3, 3, 3, 3, 3 };
	public static final float[] DOT = new float[] { 3, 3 };

	// style bits: 0xF dash pattern, 0xF00 end cap, 0xF000 join, 0x10000 geometric
	public static Stroke createStroke(int style, int width)
	{
		Stroke stroke = null;
		float[] dash = null;
		float miterLimit;
		// Low four bits pick the dash: 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 an empty
		// stroke that skips the cap and join logic; any other value is solid.
		switch (style & 0xF)
		{
		case 1:
			dash = (float[])DASH.clone();
			break;
		case 2:
			dash = (float[])DOT.clone();
			break;
		case 3:
			dash = (float[])DASH_DOT.clone();
			break;
		case 4:
			dash = (float[])DASH_DOT_DOT.clone();
			break;
		case 5:
			stroke = new EmptyStroke();
			break;
		}

		if (stroke == null)
		{
			int cap, join;
			miterLimit = 10;
			// For a thin cosmetic pen the width is kept as given, so 0 stays 0, the thinnest line
			// BasicStroke draws.
			if ((style & 0x10000) == 0 && width < 2)
			{
				cap = BasicStroke.CAP_BUTT;
				join = BasicStroke.JOIN_BEVEL;
			}
			else
			{
				switch (style & 0xF00)
				{
				case 0x100:
					cap = BasicStroke.CAP_SQUARE;
					break;
				case 0x200:
					cap = BasicStroke.CAP_BUTT;
					break;
				default:
					cap = BasicStroke.CAP_ROUND;
					break;
				}

				switch (style & 0xF000)
				{
				case 0x1000:
					join = BasicStroke.JOIN_BEVEL;
					break;
				case 0x2000:
					join = BasicStroke.JOIN_MITER;
					break;
				default:
					join = BasicStroke.JOIN_ROUND;
					break;
				}

				// Only the geometric branch lifts a zero width to 1.
				if (width == 0)
				{
					width = 1;
				}
			}
			stroke = new BasicStroke(width, cap, join, miterLimit, dash, 0);
		}
		return stroke;
	}

	/**
	 * SOLID is a zero-width stroke; TRANSPARENT is fully clear black.
	 */
	static final Stroke SOLID = new BasicStroke(0);
	static final Color TRANSPARENT = new Color(0, 0, 0, 0);
	Stroke stroke;
	Paint paint;
	Brush2 brush = null;
	/**
	 * Geometric pens keep their stored width in apply; cosmetic pens are rescaled to the device
	 * there.
	 */
	boolean geometric = false;

	public Pen2(Stroke stroke, Color color)
	{
		if (stroke instanceof EmptyStroke)
		{
			paint = TRANSPARENT;
		}
		else if (stroke instanceof BasicStroke && ((BasicStroke)stroke).getLineWidth() > 1)
		{
			// Only a BasicStroke wider than 1 counts as geometric; other strokes stay cosmetic.
			geometric = true;
		}
		this.stroke = stroke;
		this.paint = color;
	}

	public Pen2(int style, int width, PenBrush pen, int[] styles, BmpImage2 image)
		throws ChainedException
	{

		// Style 5 gives an invisible pen: an empty stroke with transparent paint and no brush.
		if ((style & 0xF) == 5)
		{
			stroke = new EmptyStroke();
			paint = TRANSPARENT;
		}
		else
		{
			int cap, join;
			float miterLimit = 10;
			float[] dash = null;
			switch (style & 0xF)
			{
			case 1:
				dash = (float[])DASH.clone();
				break;
			case 2:
				dash = (float[])DOT.clone();
				break;
			case 3:
				dash = (float[])DASH_DOT.clone();
				break;
			case 4:
				dash = (float[])DASH_DOT_DOT.clone();
				break;
			case 7:
				// User-style entries are divided by the width (at least 1). The geometric branch
				// multiplies them back, so {6,2} at width 3 becomes {2,0.667} and then {6,2}
				// again.
				if (styles == null)
				{
					throw new InvalidParameterException("PS_USERSTYLE pen require not null styleEntries array.");
				}
				dash = new float[styles.length];
				float qf = width > 0 ? width : 1;

				for (int i = 0; i < styles.length; i++)
				{
					dash[i] = styles[i] / qf;
				}
				break;
			}
			// A cosmetic pen always uses the pen colour and a 1-wide butt/bevel stroke, whatever
			// width was given.
			if ((style & 0x10000) == 0 && width < 2)
			{
				paint = pen.getColor();
				width = 1;
				cap = BasicStroke.CAP_BUTT;
				join = BasicStroke.JOIN_BEVEL;
			}
			else
			{
				geometric = true;
				// PenBrush style 0 is a plain colour, and styles 5 to 9 tile the supplied image.
				// Any other style uses the brush the PenBrush creates.
				switch (pen.getStyle())
				{
				case 0:
					paint = pen.getColor();
					break;
				case 1:
					stroke = SOLID;
					paint = TRANSPARENT;
					break;
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					if (image == null)
					{
						throw new InvalidParameterException("Pattern == null on creating pattern based pen.");
					}
					brush = new TexturedBrush(image.getImage());
					break;
				default:
					brush = pen.createBrush();
				}
				// Scales the dash pattern to the pen width; for example DASH {18,6} at width 4
				// becomes {72,24}.
				if (dash != null && width > 0)
				{
					for (int i = 0; i < dash.length; i++)
					{
						dash[i] *= width;
					}
				}

				switch (style & 0xF00)
				{
				case 0x100:
					cap = BasicStroke.CAP_SQUARE;
					break;
				case 0x200:
					cap = BasicStroke.CAP_BUTT;
					break;
				default:
					cap = BasicStroke.CAP_ROUND;
					break;
				}

				switch (style & 0xF000)
				{
				case 0x1000:
					// A bevel join combined with a butt cap becomes a miter join with limit 1.
					if (cap == BasicStroke.CAP_BUTT)
					{
						join = BasicStroke.JOIN_MITER;
						miterLimit = 1;
						break;
					}
					join = BasicStroke.JOIN_BEVEL;
					break;
				case 0x2000:
					join = BasicStroke.JOIN_MITER;
					break;
				default:
					join = BasicStroke.JOIN_ROUND;
				}
			}
			// A geometric pen of width 0 is drawn 1 unit wide.
			if (width == 0)
			{
				width = 1;
			}
			stroke = new BasicStroke(width, cap, join, miterLimit, dash, 0);
		}
	}

	public void apply(AbstractRenderer renderer)
	{
		Graphics2D g2d = renderer.getGraphics();

		// Non-basic strokes such as EmptyStroke are installed unchanged, with no rescaling.
		if (!(stroke instanceof BasicStroke))
		{
			g2d.setStroke(stroke);
		}
		else
		{
			BasicStroke basicStroke = (BasicStroke)stroke;
			float[] dash = basicStroke.getDashArray();
			float strokeWidth = basicStroke.getLineWidth();

			// cosmetic pens keep a constant device width
			if (!geometric)
			{
				float sc;
				if (dash != null)
				{
					// The square root of the absolute determinant is the average scale of the
					// current transform. With a 2x scale the determinant is 4, so the width
					// becomes 0.5 and {18,6} becomes {9,3}, keeping about one device pixel. The
					// 0.0001 floor avoids dividing by zero on a degenerate transform.
					sc = (float)Math.sqrt(Math.abs(g2d.getTransform().getDeterminant()));
					if (sc < 0.0001f)
					{
						sc = 0.0001f;
					}
					strokeWidth = 1/sc;
					for (int i = 0; i < dash.length; i++)
					{
						dash[i] *= strokeWidth;
					}
				}

				// Cosmetic widths are then scaled by the render context's own transform, when
				// there is one.
				if (renderer.getRenderContext().transform != null)
				{
					strokeWidth *= (float)Math.sqrt(Math.abs(renderer.getRenderContext().transform.getDeterminant()));
				}
			}
			// The render context's miter limit replaces the one stored in the stroke.
			g2d.setStroke(new BasicStroke(strokeWidth, basicStroke.getEndCap(), basicStroke.getLineJoin(), renderer.getRenderContext().miterLimit, dash, basicStroke.getDashPhase()));
		}

		// A brush takes precedence over the plain paint.
		if (brush != null)
		{
			brush.apply(renderer);
		}
		else if (paint != null)
		{
			// Colours pass through the renderer's device-colour conversion; other Paint types are
			// set unchanged.
			if (paint instanceof Color)
			{
				g2d.setPaint(renderer.toDeviceColor((Color)paint));
			}
			else
			{
				g2d.setPaint(paint);
			}
		}
	}

	public boolean isGeometric()
	{
		return geometric;
	}

	public Paint getPaint()
	{
		return paint;
	}

	@Override
	public Object deepClone()
	{
		// The stroke is shared with the clone, while the colour and brush are copied.
		Pen2 p = new Pen2(stroke, (Color)paint);
		if (paint instanceof Color)
		{
			p.paint = new Color(((Color)paint).getRed(), ((Color)paint).getGreen(), ((Color)paint).getBlue(), ((Color)paint).getAlpha());
		}
		p.brush = brush != null ? (Brush2)brush.deepClone() : null;
		p.geometric = geometric;
		return p;
	}
}
