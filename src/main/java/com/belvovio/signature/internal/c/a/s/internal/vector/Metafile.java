/*
 * Abstract base for vector images whose drawing records are kept in an ItemList. The static load
 * method tests the stream with an EMF reader first and a WMF reader second. It returns the result
 * of whichever reader recognises its header and throws when neither does. Equality and hashing
 * both go through the record list, so two metafiles of the same runtime type are equal when their
 * lists compare equal. After dispose drops the list, hashCode yields 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.vector;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;
import com.belvovio.signature.internal.metafile.reader.EmfReader;
import com.belvovio.signature.internal.metafile.reader.WmfReader;
import com.belvovio.signature.internal.rendering5.MetafileRenderer;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public abstract class Metafile extends Image2 {
    private ItemList handle = new ItemList();

    protected Metafile() {
    }

    public Metafile(int width, int height) {
    }

    /**
     * EMF is tried before WMF; input that matches neither header ends in ArgumentException rather
     * than a null result.
     */
    public static Metafile load(Stream2 stream) {
        EmfReader reader = new EmfReader(stream);
        if (reader.isEmfHeader()) {
            return reader.read();
        }

        WmfReader wmfReader = new WmfReader(stream);
        if (wmfReader.isWmfHeader()) {
            return wmfReader.read();
        }

        throw new ArgumentException("Unable to read Metafile.");
    }

    public final ItemList getRecordList() {
        return handle;
    }

    public abstract int getRecordCount();

    public abstract Rectangle2 getBounds();

    protected final boolean isSameHandle(Metafile obj) {
        return ObjectUtils.safeEquals(handle, obj.handle);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
                return false;
        if (ObjectUtils.referenceEquals(this, obj))
                return true;
        // Runtime types must match exactly, so an instance of a subclass never equals an instance
        // of another class even when both hold the same records.
        if (ObjectUtils.getType(obj) !=  ObjectUtils.getType(this))
                return false;
        return this.isSameHandle((Metafile)obj);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing the same record list; a disposed metafile has a
        // null list and hashes to 0.
        return handle != null ? handle.hashCode() : 0;
    }

    @Override
    public Bitmap2 toBitmap() { 
        MetafileRenderer renderer = MetafileRenderer.beginDraw(this);
        return renderer.getImageSize();
    }
    
    @Override
    public void dispose() {
        handle = null;
    }
}
