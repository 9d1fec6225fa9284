/*
 * Keeps the ordered records of a PSD image resources section, plus a per-type lookup cache. read
 * takes a 4-byte length and parses records until that end, or skips the section entirely when
 * lenient. write puts every record in mode 1, writes the summed size and then each record, and
 * restores mode 0 afterwards. tryGetResource finds the first record castable to a type and caches
 * the hit or miss in resourceMap. addResource and setResources clear that cache so lookups follow
 * the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BaseRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.core.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.collections.GenericList;

import java.util.Iterator;

public class ImageResources {
    /**
     * Records in the order they were read or added; this is the order write emits them.
     */
    private final GenericList<BaseRecord> resources;
    /**
     * Maps a type to the record found for it, or to null for a remembered miss.
     */
    private final Dictionary<TypeInfo2, BaseRecord> resourceMap;

    public ImageResources() {
        this.resources = new GenericList<BaseRecord>();
        this.resourceMap = new Dictionary<TypeInfo2, BaseRecord>();
    }

    private ImageResources(GenericList<BaseRecord> resources) {
        if (resources == null) {
            throw new ArgumentNullException("resources");
        }
        this.resources = resources;
        this.resourceMap = new Dictionary<TypeInfo2, BaseRecord>();
    }

    /**
     * Sums record sizes only; the 4-byte length field that write puts before them is not included.
     */
    public int getSize() {
        return calculateSize(resources.toArray(new BaseRecord[0]));
    }

    public BaseRecord[] getResources() {
        return resources.toArray(new BaseRecord[0]);
    }

    /**
     * Clears the cache too, since cached records may no longer be in the list; null leaves the
     * list empty.
     */
    public void setResources(BaseRecord[] records) {
        resourceMap.clear();
        resources.clear();
        if (records != null) {
            resources.addRange(ArrayUtils.toList(records));
        }
    }

    public static int calculateSize(BaseRecord[] records) {
        int size = 0;
        if (records != null) {
            for (BaseRecord record : records) {
                // Each element is dereferenced, so a null record in the array throws.
                size += record.getSize();
            }
        }
        return size;
    }

    public static ImageResources read(Stream stream, boolean lenient) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        byte[] buffer = new byte[4];
        if (stream.read(buffer) != buffer.length) {
            throw new ImageException("Cannot read ImageResources section. There is not enough bytes to read from.");
        }
        int length = ByteConverter.toInt32(buffer, 0);
        // Measured from just after the length field. A negative length puts end behind the
        // position, so the loop is skipped and the check below throws.
        long end = stream.getPosition() + length;
        GenericList<BaseRecord> resources = new GenericList<BaseRecord>();
        // Lenient mode returns no records, so a later write emits a length of 0 followed by
        // nothing.
        if (lenient) {
            // Skip the whole section without parsing its blocks.
            stream.seek(end, 0);
            return new ImageResources(resources);
        }
        while (stream.getPosition() < end) {
            resources.addItem(ImageLayerBlock.read(stream));
        }
        // A last block that runs past end leaves the position beyond it and is reported as
        // corrupt.
        if (stream.getPosition() != end) {
            throw new ImageException("Image resources section is corrupt. Cannot load resources.");
        }
        return new ImageResources(resources);
    }

    public void write(Stream stream, int index) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        try {
            // Mode 1 is set before getSize so the length prefix and the record bytes are both
            // produced in that mode.
            Iterator iterator = resources.iterator();
            while (iterator.hasNext()) {
                ((BaseRecord) iterator.next()).setMode(1);
            }
            stream.write(ByteConverter.getBytes(getSize()));
            iterator = resources.iterator();
            while (iterator.hasNext()) {
                ((BaseRecord) iterator.next()).write(stream);
            }
        } finally {
            // Runs even if a write throws, so records never stay in mode 1.
            Iterator iterator = resources.iterator();
            while (iterator.hasNext()) {
                ((BaseRecord) iterator.next()).setMode(0);
            }
        }
    }

    /**
     * result is a one-element out array. A cache hit is returned at once, including a cached null,
     * which answers false without scanning again.
     */
    public final <T extends BaseRecord> boolean tryGetResource(Class<T> type, T[] result) {
        TypeInfo2 key = TypeHelper.typeOf(type);
        BaseRecord[] found = new BaseRecord[]{null};
        boolean tryGetValue = resourceMap.tryGetValue(key, found);
        BaseRecord record = found[0];
        if (tryGetValue) {
            result[0] = (T) TypeHelper.safeCast(record, type);
            return result[0] != null;
        }
        result[0] = null;
        Iterator iterator = resources.iterator();
        try {
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                // Stops at the first record safeCast accepts; if none does, result[0] ends null.
                result[0] = (T) TypeHelper.safeCast((BaseRecord) iterator.next(), type);
            } while (result[0] == null);
        } finally {
            // Disposes the iterator only when it implements Disposable.
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // A missing resource is cached as null as well.
        resourceMap.set_Item(key, result[0]);
        return result[0] != null;
    }

    public final void addResource(BaseRecord resourceBlock) {
        if (resourceBlock == null) {
            throw new ArgumentNullException("resourceBlock");
        }
        resources.addItem(resourceBlock);
        // Drops every cached lookup, including remembered misses of base types, so none goes stale.
        resourceMap.clear();
        // The new block is then cached under its exact type, so a lookup of that type returns it
        // even if the list already holds an earlier record of the same type.
        resourceMap.set_Item(TypeNameProvider.getType(resourceBlock), resourceBlock);
    }
}
