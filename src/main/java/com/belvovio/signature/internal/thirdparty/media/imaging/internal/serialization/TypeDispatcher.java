package com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization;

import com.belvovio.signature.internal.thirdparty.media.imaging.internal.binary.BinaryReader;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.binary.BinaryWriter;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.serialization2.GraphicsObjectSerializer;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.operators.TypeOperators;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.thirdparty.media.imaging.system.collections.Generic.IGenericList;

/**
 * Writes and reads a value with a small type header so that subclasses of a declared type can be
 * restored. The format is a boolean null flag, a boolean custom-type flag, the type description
 * string only when that flag is set, and then the payload from the type's serializer. read
 * consumes the same fields in the same order, so both methods must change together.
 */
public final class TypeDispatcher {
    private TypeDispatcher() {
    }

    public static void write(Object value, AbstractType basicType, BinaryWriter writer) {
        // A default value for the declared class is written as just the null flag, and read turns
        // it back into a fresh default instance.
        boolean isNull = TypeOperators.isDefaultValue(value, basicType.getUnderlyingClass());
        writer.writeBoolean(isNull);
        if (isNull) return;
        AbstractType type = TypeUtils.getType(value);
        boolean customType = type != basicType;
        // For a declared generic list type the declared type's serializer is used, whatever the
        // runtime class is.
        if (customType && isGenericListType(basicType)) {
            type = basicType;
            customType = false;
        }
        // Runtime types implementing StyleContainer are written as their supertype, and the header
        // is needed only if that supertype still differs from the declared type.
        if (customType && TypeOperators.implementsType(type, TypeHelper.typeOf(StyleContainer.class))) {
            type = type.getSuperType();
            customType = type != basicType;
        }
        writer.writeBoolean(customType);
        if (customType)
            writer.writeString(type.getDescription());
        SerializerFactory.getSerializer(type).serialize(value, writer);
    }

    public static Object read(AbstractType type, BinaryReader reader, MemoryScope containerSerializer) {
        boolean nullValue = reader.readBoolean();
        if (nullValue) return TypeOperators.createInstance(type.getUnderlyingClass());
        boolean isCustomType = reader.readBoolean();
        if (isCustomType)
            type = AbstractType.getTypeByNameDefault(reader.readString());

        Serializer value = SerializerFactory.getSerializer(type);
        // Graphics object serializers receive the memory scope as context before deserializing;
        // other serializers ignore it.
        if (TypeHelper.isInstanceOf(value, GraphicsObjectSerializer.class)) {
            ((GraphicsObjectSerializer) value).setContext(containerSerializer);
        }

        return value.deserialize(reader);
    }


    /**
     * Passes a null context, so graphics object serializers run without a memory scope.
     */
    public static Object read(AbstractType type, BinaryReader reader) {
        return read(type, reader, null);
    }

    public static boolean isGenericListType(AbstractType type) {
        return type.getUnderlyingClass() == IGenericList.class;
    }
}
