/*
 * Converts CMX document elements to and from a binary stream, covering plain objects, layers,
 * groups and procedures. Each record is a presence flag, a type name, then a body chosen by the
 * element's type. Objects carry fill style, outline and spec through other serializers. Layers,
 * groups and procedures carry their own fields followed by their child elements, as a list handed
 * to StreamBackedList. Reading picks the matching private reader from the type name and rebuilds
 * the element, using CmxLayerImpl, CmxGroupImpl and CmxProcedureImpl for containers. Each
 * deserialize helper must read fields in exactly the order its serialize twin wrote them.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmxserialization;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxGroup;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxLayer;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.ICmxDocElement;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.ICmxObjectSpec;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxFillStyle;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.cmxmodel.CmxGroupImpl;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.cmxmodel.CmxLayerImpl;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.cmxmodel.CmxProcedureImpl;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StreamBackedList;
import com.belvovio.signature.internal.c.a.i.internal.serializers.impl.StyleContainer;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;

public class CmxDocElementSerializer implements Serializer {

    @Override
    public final void serialize(Object obj, BinaryWriter writer) {
        writer.writeBoolean(obj != null); // not null flag
        if (obj == null) {
            return;
        }

        // write actual type name
        AbstractType type = TypeHelper.isInstance(obj, StyleContainer.class) ? TypeUtils.getType(obj).getSuperType() : TypeUtils.getType(obj);
        writer.writeString(type.getDescription());
        ICmxDocElement element = (ICmxDocElement)obj;
        // The checks run in this order and the first match wins, so an element that is an instance
        // of more than one of these types is written with the body of the earliest. Any other
        // element type fails with NotSupportedException after the flag and type name have already
        // been written.
        if (TypeHelper.isInstance(element, CmxObject.class)) {
            serializeObject((CmxObject)element, writer);
        } else if (TypeHelper.isInstance(element, CmxLayer.class)) {
            serializeLayer((CmxLayer)element, writer);
        } else if (TypeHelper.isInstance(element, CmxGroup.class)) {
            serializeGroup((CmxGroup)element, writer);
        } else if (TypeHelper.isInstance(element, CmxProcedure.class)) {
            serializeProcedure((CmxProcedure)element, writer);
        } else {
            throw new NotSupportedException(StringFormatter.format(
                "The {0} does not supported serialize operation for objects with type {1}.",
                new Object[]{TypeUtils.getType(this).getDisplayName(),
                type.getDisplayName()}));
        }
    }

    @Override
    public final Object deserialize(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // Dispatch compares the resolved type by identity with the four type objects. Only a name
        // that resolves to exactly CmxObject, CmxLayer, CmxGroup or CmxProcedure is read, and
        // anything else falls through to the exception below.
        AbstractType type = AbstractType.getTypeByNameDefault(reader.readTypeName());
        if (type == TypeHelper.typeOf(CmxObject.class)) {
            return deserializeObject(reader);
        } else if (type == TypeHelper.typeOf(CmxLayer.class)) {
            return deserializeLayer(reader);
        } else if (type == TypeHelper.typeOf(CmxGroup.class)) {
            return deserializeGroup(reader);
        } else if (type == TypeHelper.typeOf(CmxProcedure.class)) {
            return deserializeProcedure(reader);
        }

        throw new NotSupportedException(StringFormatter.format(
            "The {0} does not supported deserialize operation for objects with type {1}.",
            new Object[]{TypeUtils.getType(this).getDisplayName(),
            type.getDisplayName()}));
    }

    /**
     * The body of a CmxObject is its fill style, then its outline, each through the serializer the
     * factory holds for its type, then the spec through TypeDispatcher, declared as
     * ICmxObjectSpec.
     */
    private static void serializeObject(CmxObject obj, BinaryWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(CmxFillStyle.class)).serialize(obj.getFillStyle(), writer);
        SerializerFactory.getSerializer(TypeHelper.typeOf(CmxOutline.class)).serialize(obj.getOutline(), writer);
        TypeDispatcher.write(obj.getObjectSpec(), TypeHelper.typeOf(ICmxObjectSpec.class), writer);
    }

    /**
     * Reads the three parts in the order serializeObject wrote them and sets them on a new
     * CmxObject.
     */
    private static CmxObject deserializeObject(BinaryReader reader) {
        CmxFillStyle fillStyle = (CmxFillStyle)SerializerFactory.getSerializer(TypeHelper.typeOf(CmxFillStyle.class)).deserialize(reader);
        CmxOutline outline = (CmxOutline)SerializerFactory.getSerializer(TypeHelper.typeOf(CmxOutline.class)).deserialize(reader);
        ICmxObjectSpec spec = (ICmxObjectSpec)TypeDispatcher.read(TypeHelper.typeOf(ICmxObjectSpec.class), reader);

        CmxObject obj = new CmxObject();
        obj.setFillStyle(fillStyle);
        obj.setOutline(outline);
        obj.setObjectSpec(spec);
        return obj;
    }

    /**
     * The layer body is flags as a long, the name through the String serializer, number as an int,
     * the visibility flag, then the child elements.
     */
    private static void serializeLayer(CmxLayer obj, BinaryWriter writer) {
        writer.writeLong(obj.getFlags());
        SerializerFactory.getSerializer(TypeHelper.typeOf(String.class)).serialize(obj.getName(), writer);
        writer.writeInt(obj.getNumber());
        writer.writeBoolean(obj.isVisible());
        serializeContainer((CmxContainer)obj, writer);
    }

    /**
     * Rebuilds a layer as a CmxLayerImpl constructed over the child list, then sets the scalar
     * fields read before it.
     */
    private static CmxLayer deserializeLayer(BinaryReader reader) {
        long flags = reader.readLong();
        String name = (String)SerializerFactory.getSerializer(TypeHelper.typeOf(String.class)).deserialize(reader);
        int number = reader.readInt();
        boolean visible = reader.readBoolean();
        // The child list comes last in the stream, so it is read only after all the scalar fields.
        IGenericList<ICmxDocElement> innerObjects = readElementList(reader);

        CmxLayerImpl layerImpl = new CmxLayerImpl(innerObjects);
        layerImpl.setFlags(flags);
        layerImpl.setName(name);
        layerImpl.setNumber(number);
        layerImpl.setVisible(visible);

        return layerImpl;
    }

    /**
     * The group body is the bounding box through the RectangleF serializer, then the child
     * elements.
     */
    private static void serializeGroup(CmxGroup obj, BinaryWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class)).serialize(obj.getBoundBox(), writer);
        serializeContainer((CmxContainer)obj, writer);
    }

    private static CmxGroup deserializeGroup(BinaryReader reader) {
        // The deserialized box is passed through TypeHelper.unbox as a RectangleF before it is set
        // on the group.
        RectangleF boundBox = TypeHelper.unbox(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class)).deserialize(reader), RectangleF.class);
        IGenericList<ICmxDocElement> innerObjects = readElementList(reader);

        CmxGroupImpl groupImpl = new CmxGroupImpl(innerObjects);
        groupImpl.setBoundBox(boundBox);
        return groupImpl;
    }

    /**
     * Procedures share the group layout of bounding box then children, so the two are told apart
     * only by the type name written earlier.
     */
    private static void serializeProcedure(CmxProcedure obj, BinaryWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class)).serialize(obj.getBoundBox(), writer);
        serializeContainer((CmxContainer)obj, writer);
    }

    private static CmxProcedure deserializeProcedure(BinaryReader reader) {
        RectangleF boundBox = TypeHelper.unbox(SerializerFactory.getSerializer(TypeHelper.typeOf(RectangleF.class)).deserialize(reader), RectangleF.class);
        IGenericList<ICmxDocElement> innerObjects = readElementList(reader);

        CmxProcedureImpl procedureImpl = new CmxProcedureImpl(innerObjects);
        procedureImpl.setBoundBox(boundBox);
        return procedureImpl;
    }

    /**
     * This is the shared tail for all three container types. The element list goes to
     * StreamBackedList.create with ICmxDocElement as the element type and null as the last
     * argument.
     */
    private static void serializeContainer(CmxContainer obj, BinaryWriter writer) {
        StreamBackedList.create(ICmxDocElement.class, obj.getElements(), writer, null);
    }

    /**
     * Counterpart of serializeContainer: it opens the ICmxDocElement list from the reader, and the
     * result goes straight to the container implementations' constructors.
     */
    private static IGenericList<ICmxDocElement> readElementList(BinaryReader reader) {
        return StreamBackedList.open(ICmxDocElement.class, reader);
    }
}
