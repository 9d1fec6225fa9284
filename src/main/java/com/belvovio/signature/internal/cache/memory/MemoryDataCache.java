/*
 * Registers as a FileFormatHandler that always reports its data as cached and throws
 * NotSupportedException2 from both cacheData and processStream. The constructor binds a
 * PrimaryStreamLoader to this handler and a new Transform3D, and stores it in a private field.
 */
package com.belvovio.signature.internal.cache.memory;

import com.belvovio.signature.internal.core.imaging.engine.ArgumentValue;
import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.c.a.a.e.image.Transform3D;
import com.belvovio.signature.internal.core.imaging.engine.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.bundled.engine.core.runtime.primary.PrimaryStreamLoader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Memory data cache
 */
public class MemoryDataCache extends FileFormatHandler {

    private PrimaryStreamLoader dataHandle;

    private void setDataHandle(PrimaryStreamLoader value) {
        dataHandle = value;
    }

    @Override
    public boolean isCached() {
        // Returns true no matter what state the object is in, so the handler counts as cached from
        // the moment it is constructed.
        return true;
    }

    private ArgumentValue buffer = new ArgumentValue();
    private ItemList2<Object> pendingReads = new ItemList2<Object>();
    private ItemList2<Object> pendingWrites = new ItemList2<Object>();

    /**
     * Initializes a new instance of the {@link MemoryDataCache} class.
     */
    public MemoryDataCache() {
        // Instance field initializers run before the constructor body, so buffer and both lists
        // already exist when this handler is passed to the loader.
        setDataHandle(new PrimaryStreamLoader(this, new Transform3D()));
    }

    /**
     * Not supported.
     */
    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    /**
     * Not supported.
     *
     * @param stream The stream {@link ColorSpace2}
     */
    @Override
    protected void processStream(ColorSpace2 stream) {
        throw new NotSupportedException2();
    }

}
