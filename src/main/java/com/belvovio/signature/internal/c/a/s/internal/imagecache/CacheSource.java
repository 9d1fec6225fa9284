package com.belvovio.signature.internal.c.a.s.internal.imagecache;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cache.IWeightedItem;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

/**
 * Cache entry holding a decoded image, its raw bytes, or both. Its weight is measured from
 * whichever of the two is present.
 */
public final class CacheSource implements IWeightedItem {
    private RasterImage2 source;
    private byte[] bytes;
    private final String typeName;

    // <summary>
    // Initializes a new instance of the {@link CacheSource} class.
    // </summary>
    // <param name="source">The source.</param>
    // <param name="bytes">The bytes.</param>
    public CacheSource(RasterImage2 source, byte[] bytes) {
        this.source = source;
        this.bytes = bytes;
        this.typeName = computeTypeName();
    }

    // <summary>
    // Initializes a new instance of the {@link CacheSource} class.
    // </summary>
    // <param name="bytes">The bytes.</param>
    public CacheSource(byte[] bytes) {
        this.bytes = bytes;
        this.typeName = computeTypeName();
    }

    // <summary>
    // Initializes a new instance of the {@link CacheSource} class.
    // </summary>
    // <param name="source">The source.</param>
    public CacheSource(RasterImage2 source) {
        this.source = source;
        this.typeName = computeTypeName();
    }

    // <summary>
    // Gets a value indicating whether this {@link CacheSource} has source.
    // </summary>
    public boolean hasSource() {
        return source != null;
    }

    // <summary>
    // Gets the source.
    // </summary>
    public RasterImage2 getSource() {
        // Throws InvalidOperationException when no image is set, so callers check hasSource()
        // first.
        if (!hasSource()) {
            throw new InvalidOperationException();
        }

        return source;
    }

    // <summary>
    // Sets the source.
    // </summary>
    public void setSource(RasterImage2 value) {
        // Passing null clears the image, and hasSource() becomes false again.
        source = value;
    }

    // <summary>
    // Gets a value indicating whether this {@link CacheSource} has bytes.
    // </summary>
    public boolean hasBytes() {
        return bytes != null;
    }

    // <summary>
    // Gets the bytes.
    // </summary>
    public byte[] getBytes() {
        // Throws InvalidOperationException when no bytes are set, so callers check hasBytes()
        // first.
        if (!hasBytes()) {
            throw new InvalidOperationException();
        }
        return bytes;
    }

    // <summary>
    // Gets the name of the type.
    // </summary>
    public String getTypeName() {
        return this.typeName;
    }

    private String computeTypeName() {
        return ClassType.create().toString("N");
    }

    @Override
    public long getWeight() {
        // Bytes take precedence: when both are set, the weight is the byte count. Otherwise it is
        // the pixel count (a 100x200 image weighs 20000), and 0 when neither is set.
        if (hasBytes()) {
            return TypeHelper.castToInt64(bytes.length, 9);
        }
        if (hasSource()) {
            return TypeHelper.castToInt64(source.getHeight() * source.getWidth(), 9);
        }
        return 0L;
    }
}
