/*
 * Gives subclasses a one-shot disposal: dispose runs releaseUnmanaged and then disposeManaged, and
 * checkNotDisposed lets other methods refuse work afterwards by throwing ObjectDisposedException
 * with the runtime type's name.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.vendor.imaging.core.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.array.MemoryUtil;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.vendor.imaging.core.system.IDisposable;
import com.belvovio.signature.internal.vendor.imaging.core.system.SerializableAttribute;

/**
 * Provides a mechanism for releasing unmanaged resources.
 */
@SerializableAttribute
public class DisposableObject2 implements IDisposable {
    private boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        disposeCore(true);
        MemoryUtil.keepAlive(this);
    }

    protected void disposeManaged() {
    }

    protected void releaseUnmanaged() {
    }

    protected void checkNotDisposed() {
        if (isDisposed()) {
            throw new ObjectDisposedException(TypeUtils.getType(this).getName());
        }
    }


    /**
     * The flag is set in finally, so even if a hook throws the object counts as disposed and later
     * dispose calls do nothing.
     */
    private void disposeCore(boolean disposing) {
        if (!disposed) {
            try {
                releaseUnmanaged();

                if (disposing) {
                    disposeManaged();
                }
            } finally {
                disposed = true;
            }
        }
    }
}
