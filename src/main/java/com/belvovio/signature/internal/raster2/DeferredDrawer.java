package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Collects written parts and hands them all to flushTo once a part ending at the settings'
 * bottom-right corner arrives.
 */
abstract class DeferredDrawer implements IntSegmentWriter
{
	/** 
	 The settings
	
	*/
	private final Rect2 settings = new Rect2();
	/** 
	 The target image.
	
	*/
	private final RasterImageBase target;
	/** 
	 The pending operations.
	
	*/
	private final GenericList<TransformState> pending = new GenericList<TransformState>();
	/** 
	 Value indicating whether operations are already flushed.
	
	*/
	private boolean flushed;
	
	/** 
	 Value indicating whether operations are already flushed.
	 
	 @return true if operations are already flushed; otherwise, false.
	
	*/
	public final boolean isFlushed()
	{
		return flushed;
	}
	public final void setFlushed(boolean value)
	{
		flushed = value;
	}
	
	/** 
	 Initializes a new instance of the DeferredDrawer class.
	 
	 @param target The target image.
	 @param settings The settings.
	
	*/
	public DeferredDrawer(RasterImageBase target, Rect2 settings)
	{
		settings.copyTo(this.settings);
		this.target = target;
	}
	
	/** 
	 Writes the specified bounding rectangle.
	 
	 @param boundings The bounding rectangle.
	 @param values The target result values.
	 @param topLeft The top-left position of the result start.
	 @param bottomRight The bottom-right position of the result start.
	
	*/
	public final void write(Rect2 boundings, int[] values, IntPoint topLeft, IntPoint bottomRight)
	{
		TransformState temp = new TransformState();
		temp.setTransform(boundings.getBounds());
		temp.setValues(values);
		// Parts are kept in arrival order, and flush later replays them in that order.
		this.pending.append(temp.copy());
		// The trigger depends on the bottom-right part arriving last. Parts written after it are
		// queued but not passed on until another part ends at that corner.
		if (boundings.getRight() == this.settings.getRight() && boundings.getBottom() == this.settings.getBottom())
		{
			this.flushTo(this.target, this.pending);
		}
	}
	
	/** 
	 Gets the settings.
	 
	 @return The settings.
	
	*/
	protected final Rect2 getSettings()
	{
		return this.settings;
	}
	
	/** 
	 Flushes to other image.
	 
	 @param rasterImageBase The other image.
	 @param pending The pending operations.
	
	*/
	protected abstract void flushTo(RasterImageBase rasterImageBase, GenericList<TransformState> pending);
	
	/** 
	 Forces pending operations to be performed immediately.
	
	*/
	public final void flush()
	{
		// Applies the pending parts directly to the target. It does not set the flushed flag;
		// callers use setFlushed for that.
		Iterator<TransformState> tempVar = this.pending.getListEnumerator();
		try
		{
			while (tempVar.hasNext())
			{
				TransformState dataPair = tempVar.next();
				this.target.apply(dataPair.getTransform().getBounds(), dataPair.getValues());
			}
		}
		finally
		{
			if (TypeHelper.isInstance(tempVar, Releasable.class))
			{
				((Releasable) tempVar).release();
			}
		}
	}
	
	/** 
	 Flushes undrawn data if not yet flushed.
	*/
	protected final void flushIfPending()
	{
		// Skips the replay once the flushed flag is set, so it has to be set after a flush to
		// avoid applying parts twice.
		if (!this.isFlushed())
		{
			this.flush();
		}
	}
}
