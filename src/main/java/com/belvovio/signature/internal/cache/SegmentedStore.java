package com.belvovio.signature.internal.cache;

import com.belvovio.signature.internal.shared.runtime.core.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shared.runtime.core.internal.reflection.Struct;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.c.a.i.internal.settings.SerializationSurrogates;

/**
 * Creates the best suited backing store for data access.
 *
 */
public final class SegmentedStore {

    //-------------------------------------------------------------------------------------
    // Data members
    private final Class<?> elementType;
    private final RenderSettings options;
    private final int pageSize;
    private final int totalPages;

    private SegmentAccessor primary;
    private FileStorage backing;

    /**
     * Initializes a new instance of the {@link SegmentedStore} class.
     *
     * @param t type of the data in the collection
     * @param settingsProvider render settings
     * @param pageSize indexer page size
     * @param totalPages number of pages in the collection
     */
    public SegmentedStore(Class<?> t, RenderSettings settingsProvider, int pageSize, int totalPages) {
        this.elementType = t;
        this.options = settingsProvider;
        this.pageSize = pageSize;

        this.totalPages = totalPages;

        // Runs last, because it reads every field assigned above.
        initialize();
    }

    //-------------------------------------------------------------------------------------
    // Properties

    /**
     * Gets the recommended data access object.
     *
     * @return the accessor
     */
    public SegmentAccessor getPrimary() {
        return primary;
    }

    /**
     * Gets the backing storage.
     *
     * @return the backing store
     */
    public FileStorage getBacking() {
        return backing;
    }

    private void initialize() {
        // Multiplied in long so that large page counts cannot overflow int, e.g. 65536 * 65536 =
        // 4294967296.
        this.backing = new FileStorage(options.getPassword(), (long) pageSize * (long) totalPages);

        // create cached only if options say so or data type cannot be kept in memory
        boolean isInMemorySupported =
            (elementType.isPrimitive() || isDirectType(elementType) ||
                TypeHelper.getTypeInfo(elementType).isValueType() ||
                elementType.getAnnotation(Struct.class) != null);

        // Any other type, or enabled options, uses the serializing cached accessor.
        if (!isInMemorySupported || options.isEnabled()) {
            SerializationSurrogates serializationSurrogates = options.getSurrogates();
            if (serializationSurrogates == null) {
                // Falls back to a newly created surrogate set when the settings supply none.
                serializationSurrogates = SerializationSurrogates.create();
            }
            // The cache size in bytes is the vertical resolution times 1 MiB, e.g. 64 gives
            // 67108864.
            long size = (long) options.getVerticalResolution() * 1024L * 1024L;
            this.primary = backing.createCachedAccessor(elementType, serializationSurrogates, size);
        }
        else {
            // Both accessor factories open the backing file if it is not open yet.
            this.primary = backing.createAccessor(elementType, this.pageSize);
        }
    }

    private static boolean isDirectType(Class<?> cls) {
        // Covers all Number subclasses, including the boxed numeric types.
        if (Number.class.isAssignableFrom(cls)) {
            return true;
        }
        if (cls == Boolean.class || cls == Character.class) {
            return true;
        }
        return false;
    }
}
