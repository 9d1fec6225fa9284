/*
 * Renders HTML elements into images through the base rendering device, adding three things: an
 * optional page transform, a check that refuses to render the owning element, and a brush shift
 * for paints whose bounds start at negative coordinates. One constructor takes the owner element
 * directly, and the other takes it from another renderer, so nested renderers share one owner. The
 * transform matrix must be set before beginPage to affect that page, and brushAdjustEnabled is
 * read on each createBrush call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.image;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Func4;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;

public class ImageRenderer extends ImageRenderingDevice
{
	/**
	 * Takes the owner element of the given renderer, or null when no renderer is given, so a
	 * nested renderer blocks the same element as its parent.
	 */
	public ImageRenderer(ImageRenderingOptions options, Stream stream, ImageRenderer owner)
	{
		this(options, stream, owner != null ? owner.owner : null);
	}
	
	/**
	 * The element this image is being rendered for; hasOwner reports whether it is set, and
	 * checkNotOwner compares each rendered element against it.
	 */
	private Element owner;
	public ImageRenderer(ImageRenderingOptions options, Stream stream, Element owner)
	{
		super(options, stream);
		// Resolve the registered factory and dispose what it creates for the stream
		IDisposable surface = (IDisposable)((Func4)StringKeyedStore.get("Func4<Boolean, Boolean, Stream, IDisposable>")).invoke(true, false, stream);
		if (surface != null)
		{
			surface.dispose();
		}
		this.owner = owner;
	}
	
	private boolean brushAdjustEnabled = false;
	public boolean getBrushAdjustEnabled()
	{
		return brushAdjustEnabled;
	}
	public void setBrushAdjustEnabled(boolean value)
	{
		brushAdjustEnabled = value;
	}
	
	/**
	 * Applied to the page graphics only inside beginPage, so changing it affects pages begun
	 * afterwards, not the current one.
	 */
	private Matrix2 transformMatrix = null;
	public Matrix2 getTransformMatrix()
	{
		return transformMatrix;
	}
	public void setTransformMatrix(Matrix2 value)
	{
		transformMatrix = value;
	}
	
	public boolean hasOwner()
	{
		return owner != null;
	}
	
	@Override
	public void beginPage(SizeF2 size)
	{
		super.beginPage(size.duplicate());
		if (transformMatrix != null)
		{
			getGraphics().setTransformationMatrix(transformMatrix);
		}
	}
	
	@Override
	public boolean renderElement(Element element, Rectangle2 currentRectangle)
	{
		// Runs before any drawing, so rendering the owner element fails at once instead of
		// recursing into itself.
		checkNotOwner(element);
		return super.renderElement(element, currentRectangle.duplicate());
	}
	
	public void checkNotOwner(Element element)
	{
		// The element must not be null, because equals is called on it.
		if (element.equals(owner))
		{
			throw new RecursiveRenderingException();
		}
	}
	
	public Bitmap2 getGraphicsContext()
	{
		return getRenderContext().getBitmap();
	}
	
	@Override
	public void finishRender()
	{
		super.finishRender();
	}
	
	@Override
	public AbstractPaint createBrush(IBrush brush)
	{
		AbstractPaint paint = super.createBrush(brush);
		
		// Paints are changed only when the flag is on and the paint is a ClipHelper whose bounds
		// start left of or above the origin; every other paint is returned as created.
		if (brushAdjustEnabled)
		{
			//Adjust brush in negative area
			ClipHelper clipHelper = TypeConverter.tryCast(paint, ClipHelper.class);
			if (clipHelper != null && (clipHelper.getBounds().getX() < 0 || clipHelper.getBounds().getY() < 0))
			{
				// Builds a pure translation that moves each negative coordinate of the bounds back
				// to zero and leaves a non-negative one alone; for example, bounds at x = -10, y =
				// 5 give a shift of (10, 0).
				Matrix2 matrix2 = new Matrix2(1, 0, 0, 1, clipHelper.getBounds().getX() < 0 ? -clipHelper.getBounds().getX() : 0, clipHelper.getBounds().getY() < 0 ? -clipHelper.getBounds().getY() : 0);
				if (clipHelper.getTransform() != null)
				{
					// The paint's existing transform is combined with the shift through append
					// rather than dropped.
					matrix2.append(clipHelper.getTransform());
				}
				clipHelper.setTransform(matrix2);
			}
		}
		
		return paint;
	}
}
