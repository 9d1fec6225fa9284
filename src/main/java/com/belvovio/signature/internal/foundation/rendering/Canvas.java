/*
 * Canvas is a path-based node that carries a transform matrix, a path and a layout resource, and
 * it frames its inherited traversal with canvas start and end callbacks. Both visitor kinds see
 * the same order: start, then the base class walk, then end. Disposal clears this class's fields
 * and disposes the held path before handing off to the base cleanup. It can only be disposed once.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.List;

@SerializableMarker
public class Canvas extends PathShape implements ElementNode, Cloneable
{
	private Matrix2 graphics;
	private ApsPath content;
	private CanvasResource layout;

	@Override
	public void accept(RenderVisitor visitor)
	{
		// The start callback must come before the base traversal and the end callback after it, so
		// a visitor can open and close a scope around everything the base class visits.
		visitor.visitCanvasStart(this);
		super.accept(visitor);
		visitor.visitCanvasEnd(this);
	}

	@Override
	public void accept(ApsGraphicsRenderer renderer)
	{
		renderer.visitCanvasStart(this);
		super.accept(renderer);
		renderer.visitCanvasEnd(this);
	}

	@Override
	public List<ApsNode> findAllChildren(ReflectedType pathVisitor)
	{
		return super.findAllChildren(pathVisitor);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Matrix2 getDrawing()
	{
		return graphics;
	}

	@Override
	public void setDrawing(Matrix2 value)
	{
		graphics = value;
	}

	@Override
	public ApsPath getPath()
	{
		return this.content;
	}

	@Override
	public void setPath(ApsPath value)
	{
		this.content = value;
	}

	/**
	 * Gets the layout.
	 * 
	 * @return The layout.
	 */
	public CanvasResource getLayout()
	{
		return this.layout;
	}

	/**
	 * Sets the layout.
	 * 
	 * @param value
	 *            The layout.
	 */
	public void setLayout(CanvasResource value)
	{
		this.layout = value;
	}

	public Canvas copy()
	{
		// clone() is called on this object, which implements Cloneable, and the result is
		// converted back to Canvas. A CloneNotSupportedException is rethrown as
		// IllegalStateException by cloneObject.
		return TypeConverter.convert(cloneObject(), Canvas.class);
	}

	public void release()
	{
		this.dispose();
	}

	@Override
	void dispose()
	{
		// Once the base flag is set, a second call returns here without touching any field.
		if (super.mIsDisposed)
		{
			return;
		}
		else
		{
			this.layout = null;
			this.graphics = null;
			if (this.content != null)
			{
				// The path may never have been set, so it is disposed only when present, then
				// dropped.
				this.content.dispose();
			}
			this.content = null;
			// Base cleanup runs only after this class's own references have been cleared.
			super.dispose();
		}
	}

	protected Object cloneObject()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
