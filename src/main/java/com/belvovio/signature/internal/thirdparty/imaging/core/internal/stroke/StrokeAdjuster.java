package com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke;

import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;
import com.belvovio.signature.internal.drawing.geometry2.RenderingKeys;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.transforms.MatrixUtils;
import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.Shape;

/**
 * Provides adjustments for filling graphic paths.
 */
public class StrokeAdjuster
{
	/**
	 * Half-pixel offset.
	 */
	private final static AffineMatrix HALF_PIXEL_OFFSET = new AffineMatrix(1.0F, 0.0F, 0.0F, 1.0F, 0.5F, 0.5F);

	protected final RenderContext2 graphics;

	public StrokeAdjuster(final RenderContext2 graphics)
	{
		this.graphics = graphics;
	}
	/**
	 * Sets rendering hints for graphics.
	 */
	public final void prepare()
	{
		// Hints are registered first, then the subclass stroke-control hook runs.
		this.applyRenderingHints();
		this.applyStrokeControl();
	}

	/**
	 * Applies specified transformation to the path.
	 *
	 * @param transform
	 *            apply transform
	 * @param path
	 *            Path to transform
	 * @return {@link Shape} to fill
	 */
	public Shape transformShape(final AffineMatrix transform, final Shape path)
	{
		return MatrixUtils.transform(transform,path);
	}

	/**
	 * Sets rendering hints for {@link RenderContext2#getGraphics3() graphics}.
	 */
	protected void applyRenderingHints()
	{
		if(this.graphics != null) {
			// Stores this adjuster itself under PATH_ADJUSTER; nothing is set when no context was
			// given.
			this.graphics.getGraphics3().setRenderingHint(RenderingKeys.PATH_ADJUSTER, this);
		}
	}

	/**
	 * This is a hook; the base class leaves the stroke-control hint as it is.
	 */
	protected void applyStrokeControl()
	{
		// do nothing by default
	}

	/**
	 * Applies adjustments to the specified path.
	 *
	 * @param path 
	 *            Path
	 * @return {@link Shape} to fill
	 */
	public Shape adjustShape(final Shape path)
	{
		// The half-pixel shift applies only when the graphics reports rotation, e.g. point (10,
		// 20) becomes (10.5, 20.5).
		if(this.isAdjustmentEnabled())
			return MatrixUtils.transform(HALF_PIXEL_OFFSET, path);
		return path;
	}
	
	protected boolean isAdjustmentEnabled()
	{
		// The context must be a RasterGraphics, or this cast throws ClassCastException.
		return ((RasterGraphics) graphics).isRotated();
	}
}
