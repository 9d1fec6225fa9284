/*
 * Holds the alternate views of a message and blocks every change once it is disposed. dispose
 * disposes each view, clears the list and sets the disposed flag, so a second call does nothing
 * but the keep-alive. After that, clear, insert, remove and set each throw ObjectDisposedException
 * naming this type.
 */
package com.belvovio.signature.internal.c.a.i.internal.ms.System.Net.Mail;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.array.MemoryUtil;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.lD.CollectionBase;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

public final class AlternateViewCollection extends CollectionBase<AlternateView> implements IDisposable {
	private boolean disposed;

	/**
	 * Package-private, so collections are created only by code in this package.
	 */
	AlternateViewCollection() {
	}

	@Override
	public void dispose() {
		if ((!disposed)) {
			for (AlternateView av : this) {
				av.dispose();
			}
			super.clear();
			disposed = true;
		}
		// Runs on every dispose call, including repeated ones.
		MemoryUtil.keepAlive(this);
	}

	protected void clearItems() {
		if (disposed) {
			throw new ObjectDisposedException(TypeUtils.getType(this).getFullName());
		}
		super.clear();
	}

	@Override
	public void insertItem(int index, AlternateView item) {
		if (disposed) {
			throw new ObjectDisposedException(TypeUtils.getType(this).getFullName());
		}
		// Insert and set both refuse null, so dispose can call each stored view without a null
		// check.
		if (item == null) {
			throw new ArgumentNullException("item");
		}
		super.insertItem(index, item);
	}

	protected void removeItem(int index) {
		if (disposed) {
			throw new ObjectDisposedException(TypeUtils.getType(this).getFullName());
		}
		super.removeAt(index);
	}

	@Override
	protected void setItem(int index, AlternateView item) {
		if (disposed) {
			throw new ObjectDisposedException(TypeUtils.getType(this).getFullName());
		}
		if (item == null) {
			throw new ArgumentNullException("item");
		}
		super.setItem(index, item);
	}
}
