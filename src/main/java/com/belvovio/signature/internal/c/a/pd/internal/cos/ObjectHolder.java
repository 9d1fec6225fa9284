package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.WeakRef;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;

/**
 * Holds a PdfObject either strongly through target or, once wrapped, only through weakRef, so that
 * the object can be collected. Only one of the two fields is in use at a time, and wrapped decides
 * which.
 */
class ObjectHolder {
    private WeakRef weakRef;
    private PdfObject target;
    private boolean wrapped = false;
    private XRefEntry xrefEntry;

    /**
     * Gets a value indicating whether this instance is modified.
     *
     * @return {@code true} if this instance is modified; {@code false} otherwise.
     */
    boolean isModified() {
        // A holder without an xref entry counts as unmodified, so it can never be wrapped.
        if (xrefEntry == null) {
            return false;
        }

        return xrefEntry.isModified();
    }

    void setModified(boolean value) {
        xrefEntry.setModified(value);
    }

    /**
     * Initializes a new instance of the ObjectHolder class.
     *
     * @param obj - the PdfObject.
     */
    public ObjectHolder(PdfObject obj) {
        target = obj;
        xrefEntry = TypeConverter.convert(TypeConverter.convert(obj, PdfDocument.class).getEncryption(), XRefEntry.class);
    }

    /**
     * Gets a value indicating whether this instance is alive.
     *
     * @return {@code true} if this instance is alive; otherwise, {@code false}.
     */
    public boolean isAlive() {
        // An unwrapped holder keeps a strong reference, so it is always alive.
        if (isWrapped()) {
            return weakRef.isAlive();
        } else {
            return true;
        }
    }

    /**
     * Gets a value indicating whether this instance is wrapped.
     *
     * @return {@code true} if this instance is wrapped; otherwise, {@code false}.
     */
    public boolean isWrapped() {
        return wrapped;
    }

    /**
     * Sets a value indicating whether this instance is wrapped. The object can only be wrapped if isModified() is true.
     *
     * @param value - wrapped state
     */
    public void setWrapped(boolean value) {
        // Passing true can still unwrap an already wrapped holder if its entry is no longer
        // modified.
        if (!isModified()) {
            value = false;
        }

        if (wrapped != value) {
            if (value) {
                weakRef = new WeakRef(target);
                // Dropping the strong reference lets the object be collected. After that, get()
                // may return null.
                target = null;
            } else {
                // If the object was collected while wrapped, target becomes null here.
                target = (PdfObject) weakRef.get();
                weakRef = null;
            }
        }

        wrapped = value;
    }

    /**
     * Gets the base object from either this.target or this.weakRef (based on this.Wrapped)
     *
     * @return The object reference if not null; otherwise, {@code null}.
     */
    public PdfObject get() {
        if (wrapped) {
            return (PdfObject) weakRef.get();
        } else {
            return target;
        }
    }
}
