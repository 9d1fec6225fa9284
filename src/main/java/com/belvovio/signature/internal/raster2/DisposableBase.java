/*
 * Base class for objects that release resources once. release runs the onDisposing hook, then
 * releaseManagedResources, marks the object disposed and finally hands it to MemoryUtil.release.
 * Subclasses override the two hooks and call throwIfDisposed to guard members after release.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;

@FormatInfoMarker
public class DisposableBase implements Releasable
{
	private boolean disposed;

	public final boolean isDisposed()
	{
		return disposed;
	}

	public final void release()
	{
		disposeInternal(true);
		MemoryUtil.release(this);
	}

	protected void releaseManagedResources()
	{
	}

	protected void onDisposing()
	{
	}

	protected final void throwIfDisposed()
	{
		if (isDisposed())
		{
			throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
		}
	}

	private void disposeInternal(boolean disposing)
	{
		if (!disposed)
		{
			try
			{
				onDisposing();
				if (disposing)
				{
					releaseManagedResources();
				}
			}
			finally
			{
				// Set in finally, so the object counts as disposed even if a hook throws, and a
				// later release does not run the hooks again.
				disposed = true;
			}
		}
	}
}
