/*
 * Holds one page's offset in the stream, a length, and the decoded data a decoder attaches, which
 * may be an image, a segment array or a collection. disposeData releases that data, including each
 * disposable element of an Enumerable, and then clears it; disposing the entry does the same.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.Enumerable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;

import java.util.Iterator;

class PageEntry extends DisposableObject {
    private long offset;
    private long length;
    private Object data;

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    public final long getLength() {
        return length;
    }

    public final void setLength(long value) {
        length = value;
    }

    public final Object getData() {
        return data;
    }

    public final void setData(Object value) {
        data = value;
    }

    /**
     * A second call finds null data and returns at once.
     */
    public final void disposeData() {
        if (getData() == null) {
            return;
        }

        // Disposable elements of a collection are disposed first, then the collection itself if it
        // is also disposable.
        Enumerable enumerable = TypeHelper.tryCast(getData(), Enumerable.class);
        if (enumerable != null) {
            Iterator iterator = enumerable.iterator();
            while (iterator.hasNext()) {
                Disposable disposablePage = TypeHelper.tryCast(iterator.next(), Disposable.class);
                if (disposablePage != null) {
                    disposablePage.dispose();
                }
            }
        }

        Disposable disposableData = TypeHelper.tryCast(getData(), Disposable.class);
        if (disposableData != null) {
            disposableData.dispose();
        }

        // Clearing the reference lets a later loadPage store fresh data.
        setData(null);
    }

    @Override
    protected void releaseManagedResources() {
        disposeData();
        super.releaseManagedResources();
    }
}
