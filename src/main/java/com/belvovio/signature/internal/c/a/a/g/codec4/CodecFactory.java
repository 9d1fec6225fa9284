/*
 * Picks the ArrayCodec for an element type once, at construction, and hands it out through
 * getCodec. Primitives map to fixed-width codecs. Reference types are tested in order: Copyable or
 * @ValueType first, then @Metadata, then Number subclasses, which are rejected, then Boolean and
 * Character. Whatever is still unmatched gets the serialization codec.
 */
package com.belvovio.signature.internal.c.a.a.g.codec4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Copyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.shaded.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.lib.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.shaded.lib.core.system.valuetypes.ValueType;
import com.belvovio.signature.internal.shaded.lib.core.system.valuetypes.ValueTypeCopier;

public class CodecFactory {

    /**
     * Set once by the constructor and never null after it returns normally.
     */
    private ArrayCodec codec;

    public CodecFactory(Class type, ValueTypeCopier pool) {
        if (type == null) {
            throw new ArgumentNullException2("SaverLoaderFactory: type == null");
        }

        // void.class is also primitive but matches no branch, so it reaches the serialization
        // fallback.
        if (type.isPrimitive()) {
            if (type == byte.class) {
                codec = new ByteArrayCodec();
            } else if (type == short.class) {
                codec = new ShortArrayCodec();
            } else if (type == int.class) {
                codec = new IntArrayCodec();
            } else if (type == long.class) {
                codec = new LongArrayCodec();
            } else if (type == float.class) {
                codec = new FloatArrayCodec();
            } else if (type == double.class) {
                codec = new DoubleArrayCodec();
            } else if (type == boolean.class) {
                codec = new PrimitiveBooleanArrayCodec();
            } else if (type == char.class) {
                codec = new CharArrayCodec();
            }
        } else {
            // This test runs before the @Metadata one, so a Copyable type that also carries
            // @Metadata still gets the value-type codec. pool must be non-null here, or that
            // codec's constructor throws.
            if (Copyable.class.isAssignableFrom(type) ||
                    type.getAnnotation(ValueType.class) != null) {
                codec = new ValueTypeArrayCodec<Object>(pool);
            } else {
                if (type.getAnnotation(Metadata.class) != null) {
                    codec = new ObjectArrayCodec<Object>();
                } else if (Number.class.isAssignableFrom(type)) {
                    throw new InvalidOperationException2(
                            "Invalid storage class: " + type.getName());
                } else {
                    if (type == Boolean.class) {
                        codec = new BooleanBoxArrayCodec();
                    } else if (type == Character.class) {
                        codec = new CharacterBoxArrayCodec();
                    }
                }
            }
        }

        // Any type without a dedicated codec falls back to Java serialization.
        if (codec == null) {
            codec = new SerializableArrayCodec<Object>();
        }
    }

    public ArrayCodec getCodec() {
        return codec;
    }
}
