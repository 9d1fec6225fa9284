package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.NoOpHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

/**
	Base class for disposables.
	 
	Derived classes call checkNotDisposed() under a property/method. 
	Exception will be thrown if the object is accessed after dispose happened
*/
@Serializable2
public class DisposableBase implements IDisposable {
	private boolean disposed;
	
	/**
		Gets a value indicating whether this instance is disposed.
	 
		@return true if this instance is disposed; otherwise, false.
	*/
	public final boolean isDisposed() {
		return disposed;
	}
	
	/**
		Disposes object and its resources calling onDisposing and onDisposed callback methods 
	*/
	@Override
	public final void dispose() {
		// Always passes true, so the first call runs onDisposing and then onDisposed. Later calls
		// do nothing.
		disposeCore(true);
		NoOpHelper.doNothing(this);
	}
	
	/**
		Disposing resources by derived class
	*/
	protected void onDisposing() {
	}
	
	/**
		Disposed objects callback
	*/
	protected void onDisposed() {
	}
	
	/**
		Checks if object wasn't disposed before
	*/
	protected final void checkNotDisposed() {
		if (isDisposed()) {
			// The message carries the runtime type name of the derived class.
			throw new ObjectDisposedException(ObjectUtils.getType(this).getName());
		}
	}
	
	/**
		Disposes the object once
	 
		@param disposing Determines whether the onDisposed callback is called
	*/
	private void disposeCore(boolean disposing) {
		// disposed is set in finally, so a callback that throws still marks the object disposed
		// and the callbacks never run again.
		if (!disposed) {
			try {
				onDisposing();
				
				if (disposing) {
					onDisposed();
				}
			} finally {
				disposed = true;
			}
		}
	}
}
