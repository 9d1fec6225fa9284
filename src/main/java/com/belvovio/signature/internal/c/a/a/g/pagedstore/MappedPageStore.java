/*
 * Reads and writes fixed-size pages of a typed array against a memory-mapped page file. Each
 * public operation goes through synchronizedCache.invoke with one of the stored delegates.
 * readPage and writePage pass a mapper that checks bounds and maps the page region, and a callback
 * that runs the element codec on it. setLength passes the new length on to the page cache. The
 * codec and element size are fixed from the element type at construction. The ValueTypeCopier pool
 * is shared with the codec and is reset after each successful load.
 */
package com.belvovio.signature.internal.c.a.a.g.pagedstore;

import com.belvovio.signature.internal.shaded.lib.core.support.BaseFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;
import com.belvovio.signature.internal.c.a.a.g.codec4.ArrayCodec;
import com.belvovio.signature.internal.c.a.a.g.codec4.CodecFactory;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Action2;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Action5;
import com.belvovio.signature.internal.shaded.lib.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.util.TypeSizes;
import com.belvovio.signature.internal.shaded.lib.core.system.valuetypes.ValueTypeCopier;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class MappedPageStore extends PageAccessor implements Disposable {
    private final ValueTypeCopier pool;
    /**
     * Byte span of one page in the file; page n starts at offset pageSize * n.
     */
    private final long pageSize;
    private ArrayCodec codec;
    /**
     * Bytes per element from TypeSizes, used only in the bounds check in mapPage.
     */
    private int elementSize;

    MappedPageStore(Class type, PageCache pageCache, long pageSize) {
        super(pageCache);
        this.pool = new ValueTypeCopier();
        this.pageSize = pageSize;
        // The same pool goes to the factory, so a value-type codec shares it with this store.
        this.codec = new CodecFactory(type, pool).getCodec();
        this.elementSize = TypeSizes.sizeOf(type);
    }

    /**
     * Forwards the requested length unchanged to the page cache.
     */
    private static void truncate(PageCache pageCache, long newLength) {
        pageCache.setLength(newLength);
    }

    /**
     * Writes values from the array page to the underlying page file.
     *
     * @param pageIndex the zero-based page number of the array (page number in the file)
     * @param page      the page with values to write
     */
    @Override
    public void writePage(int pageIndex, Chunk page) {
        // The page's data array is the codec's target. READ_WRITE mapping lets storeValues write
        // through to the file.
        synchronizedCache.invoke(writeMapper, pageIndex, page.getData(), FileChannel.MapMode.READ_WRITE, writeCallback);
    }

    @Override
    public void readPage(int pageIndex, Chunk page) {
        // READ_ONLY mapping is enough because loading only reads from the mapped page.
        synchronizedCache.invoke(readMapper, pageIndex, page.getData(), FileChannel.MapMode.READ_ONLY, readCallback);
    }

    @Override
    public void setLength(long value) {
        synchronizedCache.invoke(resizer, value);
    }

    @Override
    public void dispose() {
        pool.dispose();
    }

    private void loadValues(Object array, ByteBuffer mappedPage) {
        codec.load(array, mappedPage);
        // The pool is reset after each load but not after a save. A load that throws skips the
        // reset.
        pool.reset();
    }

    private void storeValues(Object array, ByteBuffer mappedPage) {
        codec.save(array, mappedPage);
    }

    // Maps the page region of the file and hands it to the callback together with the array.
    private void mapPage(PageCache pageCache, int pageIndex, Object array, FileChannel.MapMode mode, PageCallback callback) {
        // Checks that the array's bytes fit in the file from the page start. For example, pageSize
        // 4096, pageIndex 2 and 100 elements of 8 bytes need a file of at least 8192 + 800 = 8992
        // bytes.
        if (pageSize * pageIndex + (Array.getLength(array) * elementSize) > pageCache.getLength()) {
            throw new ArgumentOutOfRangeException2("pageIndex", "pageIndex is out of range.");
        }
        // Maps a pageSize window beginning at the page start, whatever the array length.
        callback.apply(array, mapRegion(pageCache, pageSize * pageIndex, pageSize, mode));
    }

    /**
     * The write and read mappers share one body. The mode and callback passed by the caller decide
     * the direction.
     */
    private final Action5<PageCache, Integer, Object, FileChannel.MapMode, PageCallback> writeMapper = new Action5<PageCache, Integer, Object, FileChannel.MapMode, PageCallback>() {
        @Override
        public void invoke(PageCache p1, Integer p2, Object p3, FileChannel.MapMode p4, PageCallback p5) {
            mapPage(p1, p2.intValue(), p3, p4, p5);
        }
    };

    private final PageCallback writeCallback = new PageCallback() {
        @Override
        public void apply(Object p1, ByteBuffer p2) {
            storeValues(p1, p2);
        }
    };
    private final Action5<PageCache, Integer, Object, FileChannel.MapMode, PageCallback> readMapper = new Action5<PageCache, Integer, Object, FileChannel.MapMode, PageCallback>() {
        @Override
        public void invoke(PageCache p1, Integer p2, Object p3, FileChannel.MapMode p4, PageCallback p5) {
            mapPage(p1, p2.intValue(), p3, p4, p5);
        }
    };
    private final PageCallback readCallback = new PageCallback() {
        @Override
        public void apply(Object p1, ByteBuffer p2) {
            loadValues(p1, p2);
        }
    };
    /**
     * Lets setLength pass through synchronizedCache like the page operations do.
     */
    private final Action2<PageCache, Long> resizer = new Action2<PageCache, Long>() {
        @Override
        public void invoke(PageCache p1, Long p2) {
            truncate(p1, p2.longValue());
        }
    };

    /**
     * Callback that receives the target array and the mapped page buffer.
     */
    private abstract static class PageCallback extends BaseFilter {
        public abstract void apply(Object array, ByteBuffer mappedPage);
    }
}
