package com.belvovio.signature.internal.paint;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.font.format.PenStyle;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.security.InvalidParameterException;

/**
 * Represents an abstraction of a pen on Java platforms.
 */
public final class Pen2 implements DeepCopyable {
	/**
	 * A dash style that represents a long dash followed by a short space (_ _ _
	 * _ _ _).
	 */
	public final static float[] dashLong = new float[] { 18, 6 };

	/**
	 * A dash style that represents a dash followed by a period (_._._._).
	 */
	public final static float[] dashDot = new float[] { 9, 6, 3, 6 };

	/**
	 * A dash style that represents a dash followed by two periods (_.._.._).
	 */
	public final static float[] dashDotDot = new float[] { 9, 3, 3, 3, 3, 3 };

	/**
	 * A dash style that represents short dashes (. . .).
	 */
	public final static float[] dashShort = new float[] { 3, 3 };

	/**
	 * The basic stroke used to represent a pen.
	 */
	Stroke stroke;

	/**
	 * The paint brush used to represent a pen.
	 */
	Paint paint;

	/**
	 * The pattern brush used to represent a pen.
	 */
	BrushBase pattern = null;

	/**
	 * Indicates that this an "wide" pen, for example a pen with width more
	 * than "1".
	 */
	boolean thick = false;

	/**
	 * A solid stroke of zero width.
	 */
	final static Stroke solidStroke = new BasicStroke(0);

	/**
	 * The transparent color.
	 */
	final static Color clearColor = new Color(0, 0, 0, 0);

	/**
	 * Creates a Java stroke with the specified pen style and pen width.
	 * 
	 * @param style
	 *            The pen style.
	 * 
	 * @param width
	 *            The pen width.
	 * 
	 * @return The resulting Java stroke instance.
	 */
	public static Stroke createStroke(int style, int width) {
		int endCap;
		int lineJoin;
		float miterLimit = 10;
		float[] dash = null;

		switch (style & 0x0f) {
		case 1:
			// PS_DASH
			dash = (float[]) dashLong.clone();
			break;
		case 2:
			// PS_DOT
			dash = (float[]) dashShort.clone();
			break;
		case 3:
			// PS_DASHDOT
			dash = (float[]) dashDot.clone();
			break;
		case 4:
			// PS_DASHDOTDOT
			dash = (float[]) dashDotDot.clone();
			break;
		case 5:
			// PS_NULL
			return new EmptyStroke();
		}
		if ((style & 0x10000) == 0 && width < 2) {
			// PS_COSMETIC
			lineJoin = BasicStroke.JOIN_BEVEL;
			endCap = BasicStroke.CAP_BUTT;
		} else {
			switch (style & 0x0f00) {
			case 0x0100:
				endCap = BasicStroke.CAP_SQUARE;
				break;
			case 0x0200:
				endCap = BasicStroke.CAP_BUTT;
				break;
			default:
				endCap = BasicStroke.CAP_ROUND;
				break;
			}
			switch (style & 0xf000) {
			case 0x1000:
				lineJoin = BasicStroke.JOIN_BEVEL;
				break;
			case 0x2000:
				lineJoin = BasicStroke.JOIN_MITER;
				break;
			default:
				lineJoin = BasicStroke.JOIN_ROUND;
				break;
			}
			if (width == 0)
				width = 1;
		}
		return new BasicStroke(width, endCap, lineJoin, miterLimit, dash, 0f);
	}

	/**
	 * Creates a pen with the specified Java stroke and paint instances.
	 * 
	 * @param stroke
	 *            The stroke instance.
	 * 
	 * @param paint
	 *            The paint instance.
	 */
	public Pen2(Stroke stroke, Color paint) {
		if (stroke instanceof EmptyStroke)
			this.paint = clearColor;
		else if ((stroke instanceof BasicStroke) && ((BasicStroke) stroke).getLineWidth() > 1)
			this.thick = true;
		this.stroke = stroke;
		this.paint = paint;
	}

	/**
	 * Creates a pen with the specified Windows pen parameters and optional
	 * array of style entries.
	 * 
	 * @param style
	 *            The pen style.
	 * 
	 * @param width
	 *            The pen width.
	 * 
	 * @param brush
	 *            The pen brush.
	 * 
	 * @param styleEntries
	 *            An array of style entries. It is used only with user style of
	 *            pen (if pen style is PS_USERSTYLE).
	 * 
	 * @param bitmap
	 *            The underlying bitmap of the pen. It is used only with pattern
	 *            brush styles 5 to 9.
	 * 
	 * @throws RenderException
	 *             Occurs when a critical error happens during the creation of
	 *             the pen.
	 */
	public Pen2(int style, int width, PenStyle brush, int[] styleEntries, BmpImage2 bitmap) throws RenderException {

		// if PS_NULL pen
		if ((style & 0x0f) == 5) {
			stroke = new EmptyStroke();
			paint = clearColor;
			return;
		}

		int endCap;
		int join;
		float miterLimit = 10;
		float[] dash = null;
		switch (style & 0x0f) {
		case 1:
			// PS_DASH
			dash = (float[]) dashLong.clone();
			break;
		case 2:
			// PS_DOT
			dash = (float[]) dashShort.clone();
			break;
		case 3:
			// PS_DASHDOT
			dash = (float[]) dashDot.clone();
			break;
		case 4:
			// PS_DASHDOTDOT
			dash = (float[]) dashDotDot.clone();
			break;
		case 7:
			// PS_USERSTYLE
			if (styleEntries == null)
				throw new InvalidParameterException("PS_USERSTYLE pen require not null styleEntries array.");
			dash = new float[styleEntries.length];
			float eScale = width > 0 ? width : 1;
			for (int i = 0; i < styleEntries.length; i++)
				dash[i] = styleEntries[i] / eScale;
			break;
		}
		if ((style & 0x10000) == 0 && width < 2) // PS_COSMETIC
		{
			paint = brush.getColor();
			endCap = BasicStroke.CAP_BUTT;
			join = BasicStroke.JOIN_BEVEL;
			width = 1;
		} else {
			this.thick = true;
			switch (brush.getStyle()) {
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				// pattern images.
				if (bitmap == null)
					throw new InvalidParameterException("Pattern == null on creating pattern based pen.");
				pattern = new TexturePattern(bitmap.getImage());
				break;
			case 0:
				paint = brush.getColor();
				break;
			case 1:
				// hollow brush: it is "null" pen
				paint = clearColor;
				stroke = solidStroke;
				break;
			default:
				// any other
				pattern = brush.createPen();
				break;
			}
			if (dash != null && width > 0)
				for (int i = 0; i < dash.length; i++)
					dash[i] *= width;
			switch (style & 0x0f00) {
			case 0x0100:
				endCap = BasicStroke.CAP_SQUARE;
				break;
			case 0x0200:
				endCap = BasicStroke.CAP_BUTT;
				break;
			default:
				endCap = BasicStroke.CAP_ROUND;
				break;
			}
			switch (style & 0xf000) {
			case 0x1000:
				if (endCap == BasicStroke.CAP_BUTT) {
					join = BasicStroke.JOIN_MITER;
					miterLimit = 1;
				} else
					join = BasicStroke.JOIN_BEVEL;
				break;
			case 0x2000:
				join = BasicStroke.JOIN_MITER;
				break;
			default:
				join = BasicStroke.JOIN_ROUND;
				break;
			}
		}

		if (width == 0)
			width = 1;
		stroke = new BasicStroke(width, endCap, join, miterLimit, dash, 0);
	}

	/**
	 * Prepares the pen for use in the given graphics context.
	 * 
	 * @param context
	 *            The graphics context that is exposed to this pen.
	 */
	public void apply(RenderingContext context) {
		Graphics2D g = context.getGraphics();
		if (!(stroke instanceof BasicStroke))
			g.setStroke(stroke);
		else {
			BasicStroke ss = (BasicStroke) stroke;
			float[] dash = ss.getDashArray();
			float factor = ss.getLineWidth();
			if (!thick) {
				if (dash != null) {
					float cScale = (float) Math.sqrt(Math.abs(g.getTransform().getDeterminant()));
					if (cScale < 0.0001f)
						cScale = 0.0001f;
					factor = 1f / cScale;
					for (int i = 0; i < dash.length; i++)
						dash[i] *= factor;
				}
				if (context.getState().transform != null)
					factor *= (float) Math.sqrt(Math.abs(context.getState().transform.getDeterminant()));

			}
			g.setStroke(new BasicStroke(factor, ss.getEndCap(), ss.getLineJoin(), context.getState().miterLimit,
					dash, ss.getDashPhase()));
		}
		if (pattern != null)
			pattern.apply(context);
		else if (paint != null) {
			if (paint instanceof Color)
				g.setPaint(context.toDeviceColor((Color) paint));
			else
				g.setPaint(paint);
		}
	}

	/**
	 * Indicates whether this pen is thick.
	 */
	public boolean isThick() {
		return thick;
	}

	/**
	 * Returns the Java paint brush of this pen.
	 * 
	 * @return The Java paint of this pen.
	 */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * Creates a deep copy of this pen instance.
	 * 
	 * @return The deeply copied pen instance.
	 */
	@Override
	public Object deepClone() {
		Pen2 p = new Pen2(stroke, (Color) paint);
		if (paint instanceof Color)
			p.paint = new Color(((Color) paint).getRed(), ((Color) paint).getGreen(), ((Color) paint).getBlue(),
					((Color) paint).getAlpha());
		p.pattern = (pattern != null) ? (BrushBase) pattern.deepClone() : null;
		p.thick = thick;
		return p;
	}
}
