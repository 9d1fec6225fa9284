/*
 * Applies the six combine modes named in the class comment to a GraphicsState, taking a
 * StyledPath, a FontData or a rectangle as the operand, and scales what the state holds. Replace
 * stores the operand directly, and so does intersect when the state has neither font nor fill
 * path. Every other case reads the state's FontData, or starts a new FontData for xor, exclude and
 * complement on an empty state. It then calls the matching FontData operation and writes the
 * result back with setFontData.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus;

import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.geometry2.GraphicsState;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.runtime.Debug2;

/**
 * Combine and scale operations on the path and region kept by a graphics state.
 * Modes: 0 replace, 1 intersect, 2 union, 3 xor, 4 exclude, 5 complement.
 */
final public class PathExecutor
{
	/**
	 * Only static methods exist, so instances are never needed.
	 */
	private PathExecutor()
	{
	}


	/**
	 * Converts the path with GeometryConverter.toPathData before each FontData operation. Any mode
	 * outside 0 to 5 leaves the state untouched.
	 */
	public static void combinePath(GraphicsState state, int mode, StyledPath opand)
	{
		switch (mode)
		{
			case 0: // replace
				state.setStyledPath(opand);
				break;

			case 1: // intersect
				// Intersecting an empty state keeps the operand whole rather than producing an
				// empty result.
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					state.setStyledPath(opand);
				}
				else
				{
					FontData fontData = state.getFontData();
					FontData pathData = GeometryConverter.toPathData(opand);
					// If the path converts to null or the state has no FontData, the state's value
					// is written back unchanged.
					if ((pathData != null) && (fontData != null))
					{
						fontData.intersect(pathData);
					}
					state.setFontData(fontData);
				}

				break;

			case 2: // union
				// Union into an empty state does nothing, so the state stays empty.
				if (!state.hasNoFont() || !state.hasNoFillPath())
				{
					FontData fontData = state.getFontData();
					fontData.union(GeometryConverter.toPathData(opand));
					state.setFontData(fontData);
				}

				break;

			case 3: // xor
				FontData fontDataForXOR;

				// A fresh FontData stands in for an empty state, so xor yields just the operand's
				// contribution against nothing.
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForXOR = new FontData();
				}
				else
				{
					fontDataForXOR = state.getFontData();
				}

				fontDataForXOR.xor(GeometryConverter.toPathData(opand));

				state.setFontData(fontDataForXOR);

				break;

			case 4: // exclude
				FontData fontDataForExclude;

				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForExclude = new FontData();
				}
				else
				{
					fontDataForExclude = state.getFontData();
				}

				fontDataForExclude.exclude(GeometryConverter.toPathData(opand));
				state.setFontData(fontDataForExclude);
				break;

			case 5: // complement
				FontData fontDataForComplement;

				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForComplement = new FontData();
				}
				else
				{
					fontDataForComplement = state.getFontData();
				}

				fontDataForComplement.complement(GeometryConverter.toPathData(opand));
				state.setFontData(fontDataForComplement);
				break;

			default:
				break;
		}
	}


	/**
	 * Same modes as combinePath, with the operand already a FontData. A null operand in modes 2 to
	 * 5 leaves the state as it was. Replace, and intersect on an empty state, store the operand
	 * even when it is null.
	 */
	public static void combineFontData(GraphicsState state, int mode, FontData opand)
	{
		switch (mode)
		{
			case 0: // replace
				state.setFontData(opand);
				break;

			case 1: // intersect

				if (state.hasNoFont() && state.hasNoFillPath())
				{
					state.setFontData(opand);
				}
				else
				{
					if (opand != null)
					{
						FontData fontData = state.getFontData();
						if (fontData != null)
						{
							fontData.intersect(opand);
							state.setFontData(fontData);
						}
					}
				}

				break;

			case 2: // union
				if (!state.hasNoFont() || !state.hasNoFillPath())
				{
					if (opand != null)
					{
						FontData fontData = state.getFontData();
						if (fontData != null)
						{
							fontData.union(opand);
							state.setFontData(fontData);
						}
					}
				}

				break;
			case 3: // xor
				FontData fontDataForXOR;
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForXOR = new FontData();
				}
				else
				{
					fontDataForXOR = state.getFontData();
				}

				// When the check fails, setFontData is skipped, so a FontData created just above
				// for an empty state is dropped.
				if ((fontDataForXOR != null) && (opand != null))
				{
					fontDataForXOR.xor(opand);
					state.setFontData(fontDataForXOR);
				}

				break;

			case 4: // exclude
				FontData fontDataForExclude;
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForExclude = new FontData();
				}
				else
				{
					fontDataForExclude = state.getFontData();
				}
				if ((fontDataForExclude != null) && (opand != null))
				{
					fontDataForExclude.exclude(opand);
					state.setFontData(fontDataForExclude);
				}
				break;

			case 5: // complement

				FontData fontDataForComplement;
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForComplement = new FontData();
				}
				else
				{
					fontDataForComplement = state.getFontData();
				}
				if ((fontDataForComplement != null) && (opand != null))
				{
					fontDataForComplement.complement(opand);
					state.setFontData(fontDataForComplement);
				}

				break;

			default:
				break;
		}
	}


	/**
	 * Replace, and intersect on an empty state, wrap the rectangle in a StyledPath via
	 * PathFigure.fromRect. The other modes use FontData's rectangle operations directly.
	 */
	public static void combineRect(GraphicsState state, int mode, RectangleF2 rect)
	{

		switch (mode)
		{
			case 0: // replace
				{
					StyledPath path = new StyledPath();
					path.fromPath(PathFigure.fromRect(rect));
					state.setStyledPath(path);
					break;
				}

			case 1: // intersect
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					StyledPath path = new StyledPath();
					path.fromPath(PathFigure.fromRect(rect));
					state.setStyledPath(path);
				}
				else
				{
					FontData fontData = state.getFontData();
					fontData.intersectRect(rect);
					state.setFontData(fontData);
				}

				break;

			case 2: // union
				if (!state.hasNoFont() || !state.hasNoFillPath())
				{
					FontData fontData = state.getFontData();
					fontData.unionRect(rect);
					state.setFontData(fontData);
				}

				break;

			case 3: // xor
				FontData fontDataForXOR;
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForXOR = new FontData();
				}
				else
				{
					fontDataForXOR = state.getFontData();
				}
				fontDataForXOR.xorRect(rect);
				state.setFontData(fontDataForXOR);
				break;

			case 4: // exclude
				FontData fontDataForExclude;
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForExclude = new FontData();
				}
				else
				{
					fontDataForExclude = state.getFontData();
				}
				// Here only the state's FontData is null-checked. setFontData runs either way, so
				// a null value is written back as null.
				if (fontDataForExclude != null)
				{
					fontDataForExclude.excludeRect(rect);
				}
				state.setFontData(fontDataForExclude);
				break;

			case 5: // complement
				FontData fontDataForComplement;
				if (state.hasNoFont() && state.hasNoFillPath())
				{
					fontDataForComplement = new FontData();
				}
				else
				{
					fontDataForComplement = state.getFontData();
				}
				if (fontDataForComplement != null)
				{
					fontDataForComplement.complementRect(rect);
				}
				state.setFontData(fontDataForComplement);
				break;

			default:
				break;
		}
	}


	/**
	 * The fill path takes priority. The FontData is scaled only when no fill path exists, and a
	 * state with neither is left unchanged.
	 */
	public static void scale(GraphicsState state, float sx, float sy)
	{
		if (!state.hasNoFillPath())
		{
			StyledPath path = state.getFillPath();
			// The fill path is expected to carry no pen value before it is transformed.
			Debug2.assertTrue(path.getPenValue() == null);

			Matrix2 transform = new Matrix2();
			transform.scale(sx, sy);
			path.applyTransform(transform);

			state.setStyledPath(path);
		}
		else if (!state.hasNoFont())
		{

			// The requested factors are multiplied by the state's result-transform scale. For
			// example, sx 2 with getScaleX 3 scales the FontData by 6.
			Matrix2 resultTransform = state.getResultTransform();

			sx *= resultTransform.getScaleX();
			sy *= resultTransform.getScaleY();

			FontData fontData = state.getFontData();
			if (fontData != null)
			{
				fontData.scale(sx, sy);
			}

			state.setFontData(fontData);
		}
	}
}
