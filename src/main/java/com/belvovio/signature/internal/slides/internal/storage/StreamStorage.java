package com.belvovio.signature.internal.slides.internal.storage;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Provides information about storage object.
 */
public class StreamStorage extends SortedList<String, Object> {
    /**
     * Values are either MemoryStream2 or StreamStorage, kept in NameComparator order.
     */
    private ClassType storageClsid = ClassType.EMPTY.copy();

    /**
     * Creates an instance of StreamStorage.
     */
    public StreamStorage() {
        this(ClassType.EMPTY.copy());
    }

    /**
     * Creates an instance of StreamStorage.
     *
     * @param classType The class type of storage.
     */
    public StreamStorage(ClassType classType) {
        // Keys are ordered by length first and then case-insensitively, so "data" and "DATA" are
        // the same key.
        super(new NameComparator());
        classType.copyTo(this.storageClsid);
    }

    /**
     * Adds child stream to collection.
     *
     * @param streamName The stream name.
     * @param stream     The stream.
     */
    public final void addStream(String streamName, MemoryStream2 stream) {
        super.addItem(streamName, stream);
    }

    /**
     * Adds child storage to collection.
     *
     * @param storageName The storage name.
     * @param storage     The storage.
     */
    public final void addStorage(String storageName, StreamStorage storage) {
        super.addItem(storageName, storage);
    }

    /**
     * Gets the stream with specified name or null if stream not exist.
     *
     * @param key The stream name.
     * @return The child stream.
     */
    public final MemoryStream2 getStream(String key) {
        MemoryStream2 result;
        // One-element array acting as the out parameter of tryGetValue.
        Object[] objlResult = {(MemoryStream2) null};
        tryGetValue(key, objlResult);
        result = TypeHelper.cast(objlResult[0], MemoryStream2.class);
        if (result != null) {
            // Rewound on every lookup so each caller reads from the start; the position is shared
            // with earlier callers.
            result.setPosition(0);
        }
        return result;
    }

    /**
     * Gets required stream with specified name or throws an exception if stream not exist
     *
     * @param streamName The stream name.
     * @return The child stream.
     */
    public final MemoryStream2 getRequiredStream(String streamName) {
        MemoryStream2 result = getStream(streamName);
        if (result == null) {
            // Unlike getStream, a missing name is an error here rather than null.
            throw new InvalidOperationException(StringHelper.format("Cannot find stream '{0}' in the storage.", new Object[]{streamName}));
        }
        return result;
    }

    /**
     * Gets the class type.
     *
     * @return The class type.
     */
    public final ClassType getClsid() {
        return this.storageClsid;
    }
}
