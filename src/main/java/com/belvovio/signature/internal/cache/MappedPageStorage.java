/*
 * Reads and writes fixed-size pages of a typed array straight against a file storage, page k
 * starting at byte offset pageSize * k. write and read both hand the page's array to the inherited
 * guard with a map callback. That callback checks the page fits in the current storage length,
 * opens a segment at the page's offset and passes it to a PageAccessor, which either saves the
 * array into the segment or loads it back. resize changes the storage length through the guard's
 * locked path, and dispose releases the PageLock shared with the array saver.
 */
package com.belvovio.signature.internal.cache;

import com.belvovio.signature.internal.vendor.common.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.common.core.internal.functions.actions.Action2;
import com.belvovio.signature.internal.vendor.common.core.internal.functions.actions.Action5;
import com.belvovio.signature.internal.vendor.common.core.internal.buffered.PageBuffer;
import com.belvovio.signature.internal.c.a.i.internal.arraystorage.ArraySaver;
import com.belvovio.signature.internal.c.a.i.internal.arraystorage.SaverLoaderFactory;
import com.belvovio.signature.internal.vendor.common.core.internal.locking.PageLock;
import com.belvovio.signature.internal.vendor.common.core.internal.types.TypeSizes;
import com.belvovio.signature.internal.vendor.common.core.system.IDisposable;

import java.lang.reflect.Array;
import java.nio.channels.FileChannel;

public class MappedPageStorage extends SegmentAccessor implements IDisposable {
    /**
     * Byte distance between page starts; since it is a long, pageSize * pageIndex in mapRange is
     * computed in long arithmetic and does not overflow int for large page indices.
     */
    private final long pageSize;

    /**
     * The same instance is given to the saver, unlocked after every load in flushPage and released
     * in dispose.
     */
    private final PageLock lock;

    private final int elementSize;

    private final ArraySaver mapper;

    MappedPageStorage(Class elementType, FileStorage storage, long pageSize) {
        super(storage);
        this.lock = new PageLock();
        this.pageSize = pageSize;
        // Passing this.lock ties the saver to the lock that flushPage unlocks.
        this.mapper = new SaverLoaderFactory(elementType, this.lock).getSaver();
        this.elementSize = TypeSizes.sizeOf(elementType);
    }

    private static void setStorageLength(FileStorage source, long length) {
        source.setLength(length);
    }

    private final Action5<FileStorage, Integer, Object, FileChannel.MapMode, PageAccessor> writeMapCallback = new Action5<FileStorage, Integer, Object, FileChannel.MapMode, PageAccessor>() {
        @Override
        public void invoke(FileStorage source, Integer pageIndex, Object mapBuffer, FileChannel.MapMode mode, PageAccessor state) {
            mapRange(source, pageIndex.intValue(), mapBuffer, mode, state);
        }
    };

    /**
     * Used by write: loadPage copies the page's array into the storage segment through the saver.
     */
    private final PageAccessor writeCallback = new PageAccessor() {
        @Override
        public void access(Object destination, StreamAccessor storage) {
            loadPage(destination, storage);
        }
    };

    private final Action5<FileStorage, Integer, Object, FileChannel.MapMode, PageAccessor> readMapCallback = new Action5<FileStorage, Integer, Object, FileChannel.MapMode, PageAccessor>() {
        @Override
        public void invoke(FileStorage source, Integer pageIndex, Object mapBuffer, FileChannel.MapMode mode, PageAccessor state) {
            mapRange(source, pageIndex.intValue(), mapBuffer, mode, state);
        }
    };

    /**
     * Used by read: flushPage fills the array from the segment and then unlocks the shared lock.
     */
    private final PageAccessor readCallback = new PageAccessor() {
        @Override
        public void access(Object destination, StreamAccessor storage) {
            flushPage(destination, storage);
        }
    };

    private final Action2<FileStorage, Long> resizeCallback = new Action2<FileStorage, Long>() {
        @Override
        public void invoke(FileStorage source, Long destination) {
            setStorageLength(source, (Long) destination);
        }
    };

    @Override
    public void write(int key, PageBuffer src) {
        guard.execute(this.writeMapCallback, key, src.getArray(), FileChannel.MapMode.READ_WRITE, this.writeCallback);
    }

    @Override
    public void read(int key, PageBuffer src) {
        guard.execute(this.readMapCallback, key, src.getArray(), FileChannel.MapMode.READ_ONLY, this.readCallback);
    }

    @Override
    public void resize(long length) {
        guard.executeLocked(this.resizeCallback, length);
    }

    @Override
    public void dispose() {
        this.lock.release();
    }

    private void flushPage(Object destination, StreamAccessor storage) {
        this.mapper.load(destination, storage);
        this.lock.unlock();
    }

    private void loadPage(Object destination, StreamAccessor storage) {
        this.mapper.save(destination, storage);
    }

    private void mapRange(FileStorage full, int pageIndex, Object mapBuffer, FileChannel.MapMode mode, PageAccessor state) {
        // The array length, not pageSize, sets how far the page reaches; e.g. pageSize 4096,
        // pageIndex 2 and 100 four-byte elements need 8192 + 400 = 8592 bytes, so a storage
        // shorter than 8592 throws before any segment is opened.
        if ((this.pageSize * pageIndex + (long) Array.getLength(mapBuffer) * this.elementSize) > full.getLength())
            throw new ArgumentOutOfRangeException("pageIndex", "pageIndex is out of range.");
        state.access(mapBuffer, openSegment(full, this.pageSize * pageIndex));
    }

    private interface PageAccessor {
        void access(Object array, StreamAccessor accessor);
    }
}
