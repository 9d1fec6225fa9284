/*
 * Keeps an ordered list of resource blocks parsed from a length-prefixed section and writes them
 * back the same way. read either skips the section entirely or reads blocks one after another
 * until the declared end. write sets every block's state to 1, writes the summed size followed by
 * each block, and restores state 0 even on failure. Typed lookups go through tryGetResource, which
 * remembers the answer per requested type; setResources and addResource clear that memory whenever
 * the list changes.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.engine.core.toolkit.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlockReader;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class ImageResources {
    // caches the first resource block found for each requested type
    private final Dictionary2<RuntimeType, ResourceBlock> cache;
    private final ItemList2<ResourceBlock> resources;

    /**
     * Creates a new, empty instance of the {@link ImageResources} class.
     */
    public ImageResources() {
        this.resources = new ItemList2<ResourceBlock>();
        this.cache = new Dictionary2<RuntimeType, ResourceBlock>();
    }

    private ImageResources(ItemList2<ResourceBlock> resources) {
        if (resources == null) {
            throw new ArgumentNullException2("resources");
        }

        this.resources = resources;
        this.cache = new Dictionary2<RuntimeType, ResourceBlock>();
    }

    /**
     * Sums each block's getSize; the 4-byte length prefix that write puts in front is not
     * included.
     */
    public final int getSize() {
        return sumLengths(this.resources.toArray(new ResourceBlock[0]));
    }

    public final ResourceBlock[] getResources() {
        return this.resources.toArray(new ResourceBlock[0]);
    }

    public final void setResources(ResourceBlock[] value) {
        this.cache.clear();
        this.resources.clear();
        if (value != null) {
            this.resources.addRange(SystemArray.fromArray(value));
        }
    }

    public static int sumLengths(ResourceBlock[] resources) {
        int result = 0;
        if (resources != null) {
            for (ResourceBlock resource : resources) {
                result += resource.getSize();
            }
        }

        return result;
    }

    public static ImageResources read(StreamSlice sliceStream, boolean skipData) {
        if (sliceStream == null) {
            throw new ArgumentNullException2("stream");
        }

        byte[] buffer = new byte[4];
        if (sliceStream.read(buffer) != buffer.length) {
            throw new InvalidStructureException("Cannot read ImageResources section. There is not enough bytes to " +
                    "read from.");
        }

        int length = ByteConverter.readInt(buffer, 0);
        long endPosition = sliceStream.getPosition() + length;
        ItemList2<ResourceBlock> blocks = new ItemList2<ResourceBlock>();
        if (skipData) {
            // With skipData, the stream is moved to the section end and an empty collection is
            // returned, so later tryGetResource calls find nothing.
            sliceStream.seek(endPosition, 0);
            return new ImageResources(blocks);
        }

        // Each block read advances the stream. A block that runs past endPosition ends the loop
        // and fails the equality check below, and a negative length skips the loop and fails that
        // check too.
        while (sliceStream.getPosition() < endPosition) {
            ResourceBlock resourceBlock = ResourceBlockReader.read(sliceStream);
            blocks.addItem(resourceBlock);
        }

        if (sliceStream.getPosition() != endPosition) {
            throw new InvalidStructureException("Image resources section is corrupt. Cannot load resources.");
        }

        return new ImageResources(blocks);
    }

    public final void write(StreamSlice sliceStream, int width) {
        if (sliceStream == null) {
            throw new ArgumentNullException2("stream");
        }

        try {
            // State 1 is set on every block before getSize runs, so the length prefix is computed
            // from the blocks in the same state they are then written in.
            Iterator iterator = this.resources.getIterator();
            try {
                while (iterator.hasNext()) {
                    ((ResourceBlock) iterator.next()).setState(1);
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            sliceStream.write(ByteConverter.intToBytes(this.getSize()));
            Iterator iterator2 = this.resources.getIterator();
            try {
                while (iterator2.hasNext()) {
                    ((ResourceBlock) iterator2.next()).write(sliceStream);
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator2, Disposable.class)) {
                    ((Disposable) iterator2).dispose();
                }
            }
        } finally {
            // Runs even when writing throws, so no block is left in state 1.
            Iterator iterator = this.resources.getIterator();
            try {
                while (iterator.hasNext()) {
                    ((ResourceBlock) iterator.next()).setState(0);
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * The result is returned through value[0], and the boolean says whether it is non-null. A
     * cached entry, hit or miss, is answered without scanning. Otherwise the first block that
     * castTo turns into a non-null T is taken and stored under the requested type, null included.
     * Example: with no matching block, the first call scans and caches null, and a second call
     * returns false at once.
     */
    public final <T extends ResourceBlock> boolean tryGetResource(Class<T> type, T[] value) {
        RuntimeType resourceType = TypeUtils.toRuntimeType(type);
        ResourceBlock[] cachedPair = {null};
        boolean contained = this.cache.tryGetValue(resourceType, cachedPair);
        ResourceBlock resource = cachedPair[0];
        if (contained) {
            value[0] = TypeUtils.castTo(resource, type);
            return value[0] != null;
        } else {
            value[0] = null;
            Iterator iterator = this.resources.getIterator();
            try {
                while (iterator.hasNext()) {
                    value[0] = TypeUtils.castTo((ResourceBlock) iterator.next(), type);
                    if (value[0] != null) {
                        break;
                    }
                }
            } finally {
                if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            this.cache.set_Item(resourceType, value[0]);
            return value[0] != null;
        }
    }

    public final void addResource(ResourceBlock resourceBlock) {
        if (resourceBlock == null) {
            throw new ArgumentNullException2("resourceBlock");
        } else {
            this.resources.addItem(resourceBlock);
            // Drops every cached lookup, including remembered misses of base types, so none goes
            // stale.
            this.cache.clear();
            // Only the block's exact runtime type is primed. After adding, a lookup by that type
            // returns this block even when an earlier block of the same type is in the list, while
            // a lookup by a base type scans again.
            this.cache.set_Item(ObjectUtil.typeOf(resourceBlock), resourceBlock);
        }
    }
}
