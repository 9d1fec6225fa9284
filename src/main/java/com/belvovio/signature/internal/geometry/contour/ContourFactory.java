/*
 * Picks the Contour implementation for a LineStyle and a path. createContourInternal sends strokes
 * with a valid compound array to createUniformContour, which builds one child per (start, end)
 * pair on top of a default floor contour. Other strokes go to createPathContour, which uses the
 * transformed contour for open paths under pen alignment 1 and the scaled contour otherwise. Each
 * builder reads the stroke transform's scale and shear terms, with exact float comparisons, to
 * choose an identity, pure-scale or full-matrix variant, and halves either the effective width or
 * the stroke width. The cap entry points add a separate route that can ignore the transform.
 */
package com.belvovio.signature.internal.geometry.contour;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.math.AffineMatrix;
import com.belvovio.signature.internal.c.a.s.internal.math.GeometryUtil;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class ContourFactory {
	/**
	 * When effective is true the style's effective width is halved, otherwise the stroke's own
	 * width is; a width of 4 gives a half-width of 2.
	 */
	private static float computeHalfWidth(LineStyle style, boolean effective) {
		float halfWidth;
		halfWidth = effective ? style.getEffectiveWidth() / 2
				: style.getStroke().getWidth() / 2;
		return halfWidth;
	}

	public static Contour createContour(LineStyle style, GraphicsPath2 path) {
		return createContourInternal(style, path, false);
	}

	private static Contour createContourInternal(LineStyle style,
			GraphicsPath2 path, boolean effective) {
		// The compound check comes first, so a stroke with a valid compound array never reaches
		// the path-based alignment and closed-subpath tests.
		if (isValidDashPattern(style.getStroke())) {
			return createUniformContour(style, effective);
		}
		return createPathContour(style, path, effective);
	}

	private static Contour createUniformContour(LineStyle style,
			boolean effective) {
		float halfWidth = computeHalfWidth(style, effective);
		AffineTransform pt = style.getStroke().getTransform().toAffineTransform();
		float a = (float) pt.getScaleX();
		float d = (float) pt.getScaleY();
		float b = (float) pt.getShearX();
		float c = (float) pt.getShearY();
		boolean mirrored = false;
		boolean scaled = false;
		AffineMatrix root = null;
		// Only the exact identity sets mirrored and yields LinearOffset children; zero shear with
		// other scales yields ScaledAlignment children; any shear builds one matrix from the
		// half-width that every child shares.
		if (a == 1 && d == 1 && b == 0 && c == 0) {
			mirrored = true;
		} else if (b == 0 && c == 0) {
			scaled = true;
		} else {
			root = AffineMatrix.fromComponents(halfWidth, a, b, c, d);
		}
		List<Contour> children = new ArrayList();
		float[] compound = style.getStroke().getCompoundArray();
		// compound entries come in (start, end) pairs
		for (int i = 0; i < compound.length - 1; i++) {
			if (i % 2 == 0) {
				float d1 = compound[i];
				float d2 = compound[(i + 1)];
				Contour child;
				if (mirrored) {
					child = new LinearOffset(halfWidth, d1, d2);
				} else {
					if (scaled) {
						child = new ScaledAlignment(halfWidth, d1, d2, a, d);
					} else {
						child = new InterpolatedAlignment(d1, d2, root);
					}
				}
				children.add(child);
			}
		}
		// The floor is always built with effective set to false, whatever effective value this
		// method received.
		Contour floor = createDefaultContour(style);
		return new CompoundAlignment(floor, children);
	}

	private static Contour createPathContour(LineStyle style,
			GraphicsPath2 path, boolean effective) {
		if (isSimpleCurve(style.getStroke(), path)) {
			// diff tells whether the path's start and end tangents are parallel, and the chosen
			// contour uses it to decide which side it offsets toward.
			boolean diff = hasParallelEnds(path);
			return createTransformedContour(style, diff, effective);
		}
		return createScaledContour(style, effective);
	}

	private static Contour createTransformedContour(LineStyle style,
			boolean diff, boolean effective) {
		float halfWidth = computeHalfWidth(style, effective);
		AffineTransform pt = style.getStroke().getTransform().toAffineTransform();
		float a = (float) pt.getScaleX();
		float d = (float) pt.getScaleY();
		float b = (float) pt.getShearX();
		float c = (float) pt.getShearY();
		// Only the exact identity gives MirroredAlignment; zero shear gives ScaledSlope with a and
		// d as the axis scales; anything else gives ReflectOnCurve with a matrix built from the
		// half-width.
		if (a == 1 && d == 1 && b == 0 && c == 0) {
			return new MirroredAlignment(halfWidth, diff);
		}
		if (b == 0 && c == 0) {
			return new ScaledSlope(halfWidth, diff, a, d);
		}
		return new ReflectOnCurve(diff, AffineMatrix.fromComponents(halfWidth,
				a, b, c, d));
	}

	private static Contour createScaledContour(LineStyle style, boolean effective) {
		float halfWidth = computeHalfWidth(style, effective);
		AffineTransform pt = style.getStroke().getTransform().toAffineTransform();
		float a = (float) pt.getScaleX();
		float d = (float) pt.getScaleY();
		float b = (float) pt.getShearX();
		float c = (float) pt.getShearY();
		// Unlike the other builders, this test uses absolute values, so pure flips such as a = -1,
		// d = 1 still take the NormalAlignment branch.
		if ((Math.abs(a) == 1) && (Math.abs(d) == 1) && (b == 0) && (c == 0)) {
			return new NormalAlignment(halfWidth);
		}
		if ((b == 0) && (c == 0)) {
			return new AnisotropicAlignment(halfWidth, a, d);
		}
		return new NegatedNormal(AffineMatrix.fromComponents(halfWidth, a, b,
				c, d));
	}

	public static Contour createOutlineContour(LineStyle style, GraphicsPath2 outline) {
		// The outline uses the start cap and reports start as true, so a custom cap is looked up
		// at the start of the stroke.
		return createFillContour(style, style.getStroke().getStartCap(), true,
				outline);
	}

	public static Contour createInvertedContour(LineStyle style, GraphicsPath2 path) {
		// Uses the end cap and passes start as false, so a custom cap is looked up at the end of
		// the stroke.
		return createFillContour(style, style.getStroke().getEndCap(), false,
				path);
	}

	private static Contour createFillContour(LineStyle style, int cap, boolean start,
			GraphicsPath2 path) {
		// Caps with none of the 0xF0 bits set keep effective false; cap 1 goes through the
		// compound check, while other plain caps go straight to the path-based choice.
		if ((cap & 0xF0) == 0) {
			boolean effective = false;
			if (cap == 1) {
				return createContourInternal(style, path, effective);
			}
			return createPathContour(style, path, effective);
		}
		boolean effective = true;
		// For cap 255 the custom cap decides: effective becomes false when it uses the pen width.
		// If the lookup throws ArgumentException, effective stays true.
		if (cap == 255) {
			try {
				effective = !(start ? style.getStroke().getCustomStartCap()
						: style.getStroke().getCustomEndCap()).usesPenWidth();
			} catch (ArgumentException ex) {
			}
		}
		float halfWidth = computeHalfWidth(style, effective);
		// This route ignores the stroke transform and only chooses between MirroredAlignment and
		// NormalAlignment.
		if (isSimpleCurve(style.getStroke(), path)) {
			boolean diff = hasParallelEnds(path);
			return new MirroredAlignment(halfWidth, diff);
		}
		return new NormalAlignment(halfWidth);
	}

	public static Contour createAdjustedContour(LineStyle style, GraphicsPath2 path) {
		return createPathContour(style, path, false);
	}

	public static Contour createDefaultContour(LineStyle style) {
		return createScaledContour(style, false);
	}

	private static boolean isSimpleCurve(Pen2 pen, GraphicsPath2 path) {
		// True only for pen alignment 1 without a valid compound array, and only when the path has
		// no closed subpath.
		if ((pen.getAlignment() == 1) && (!isValidDashPattern(pen))) {
			if (path.hasClosedSubpath()) {
				return false;
			}
			return true;
		}
		return false;
	}

	public static boolean isValidDashPattern(Pen2 pen) {
		// Valid means non-null, an even length of at least 2, and not exactly {0, 1}. So {0, 1}
		// and any odd length are rejected, while {0, 0.5} is accepted.
		float[] compound = pen.getCompoundArray();
		return (compound != null) && (compound.length > 1)
				&& (compound.length % 2 != 1)
				&& ((compound.length != 2) || (compound[0] != 0)
						|| (compound[1] != 1));
	}

	private static boolean hasParallelEnds(GraphicsPath2 path) {
		// Segment codes follow PathIterator: 0 move, 1 line, 2 quad, 3 cubic, 4 close. first holds
		// the start tangent of the first drawn segment. A curve also sets second from its own end
		// tangent; if the first segment is a line, second comes from the next drawn segment. The
		// loop stops as soon as both are known.
		PathIterator pi = path.getPathIterator(null);
		float[] coords = new float[6];
		PointF2 first = null;
		PointF2 second = null;
		float pX = 0;
		float pY = 0;
		while (!pi.isDone()) {
			segment: {
				switch (pi.currentSegment(coords)) {
				case 0:
					pX = coords[0];
					pY = coords[1];
					break;
				case 1:
					{
						float dX = coords[0] - pX;
						float dY = coords[1] - pY;
						if (first == null) {
							first = new PointF2(dX, dY);
						} else {
							second = new PointF2(dX, dY);
						}
						pX = coords[0];
						pY = coords[1];
						break;
					}
				case 2:
					{
						float cX0 = coords[0];
						float cY0 = coords[1];
						float cX1 = coords[2];
						float cY1 = coords[3];
						float dX = cX0 - pX;
						float dY = cY0 - pY;
						// A control point that coincides with the current point gives no
						// direction, so the next point is used instead; for a quad from (0, 0)
						// with control (0, 0) ending at (4, 2), the start tangent becomes (4, 2).
						if ((dX == 0) && (dY == 0)) {
							dX = cX1 - pX;
							dY = cY1 - pY;
						}
						float dX1 = cX1 - cX0;
						float dY1 = cY1 - cY0;
						if ((dX1 == 0) && (dY1 == 0)) {
							dX1 = cX1 - pX;
							dY1 = cY1 - pY;
						}
						if (first == null) {
							first = new PointF2(dX, dY);
							second = new PointF2(dX1, dY1);
						} else {
							second = new PointF2(dX1, dY1);
						}
						pX = cX1;
						pY = cY1;
						break;
					}
				case 3:
					{
						float cX0 = coords[0];
						float cY0 = coords[1];
						float cX1 = coords[2];
						float cY1 = coords[3];
						float cX2 = coords[4];
						float cY2 = coords[5];
						float dX = cX0 - pX;
						float dY = cY0 - pY;
						if ((dX == 0) && (dY == 0)) {
							dX = cX1 - pX;
							dY = cY1 - pY;
							if ((dX == 0) && (dY == 0)) {
								dX = cX2 - pX;
								dY = cY2 - pY;
							}
						}
						float dX1 = cX2 - cX1;
						float dY1 = cY2 - cY1;
						// The end tangent falls back from the last control leg to cX2 - cX0, and
						// then to the chord from the current point, until a nonzero vector is
						// found.
						if ((dX1 == 0) && (dY1 == 0)) {
							dX1 = cX2 - cX0;
							dY1 = cY2 - cY0;
							if ((dX1 == 0) && (dY1 == 0)) {
								dX1 = cX2 - pX;
								dY1 = cY2 - pY;
							}
						}
						if (first == null) {
							first = new PointF2(dX, dY);
							second = new PointF2(dX1, dY1);
						} else {
							second = new PointF2(dX1, dY1);
						}
						pX = cX2;
						pY = cY2;
						break;
					}
				case 4:
					// a close segment adds no tangent and skips the check below
					break segment;
				default:
					break;
				}
				// both tangents found: leave the loop
				if ((first != null) && (second != null)) {
					break;
				}
			}
			pi.next();
		}
		// A path made only of moves and closes has no tangent, so it is reported as not parallel.
		if (first == null) {
			return false;
		}
		if (second == null) {
			// a single straight segment ends in the direction it starts
			second = first;
		}
		return GeometryUtil.areParallel(first.getX(), first.getY(),
				second.getX(), second.getY());
	}
}
