/*
 * Writes and reads the nodes of a page tree: page-state records, layers, bounded elements and
 * thumbnails. Each node except the record carries a nested list of child elements. serialize
 * writes a presence flag, then a type id, then the node's own fields, and chooses a writer from
 * the object's runtime type. deserialize reads the flag and the id, then chooses a reader by
 * comparing the id's type info with four fixed types. Child lists go through CollectionSerializers
 * with BaseElement as the item type. Each read method must consume fields in the exact order its
 * matching write method emitted them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serializers2;

import com.belvovio.signature.internal.c.a.pd.internal.records2.Record;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Appearance;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Paint2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.CollectionSerializers;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.CollectionTypeMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements2.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements2.FieldModel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements2.ShapeModel;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.BaseElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.BoundedElement;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.ElementContainer;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Layer;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.PageState;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Thumbnail;
import com.belvovio.signature.internal.c.a.pd.internal.lists.PageList;

public class ElementSerializer implements Serializer {
    @Override
    public final void serialize(Object obj, DataWriter writer) {
        writer.writeValue(obj != null);
        if (obj == null) {
            return;
        }

        // collection markers are recorded under their base type
        TypeInfo2 typeInfo = TypeHelper.isInstance(obj, CollectionTypeMarker.class) ? TypeNameProvider.getType(obj).getBaseType() : TypeNameProvider.getType(obj);
        // The id is written before the payload so that deserialize can choose a reader before
        // reading any field.
        writer.write(typeInfo.getId());

        // Every non-null input must be a BaseElement; if this cast fails, the type id has already
        // been written.
        BaseElement records = (BaseElement) obj;
        // The checks run in this order, so an object that is an instance of more than one of these
        // types takes the first matching branch: PageState, then Layer, then BoundedElement, then
        // Thumbnail.
        if (TypeHelper.isInstance(records, PageState.class)) {
            serializeRecord((PageState) records, writer);
        }
        else if (TypeHelper.isInstance(records, Layer.class)) {
            serializeNamed((Layer) records, writer);
        }
        else if (TypeHelper.isInstance(records, BoundedElement.class)) {
            serializeBounded((BoundedElement) records, writer);
        }
        else if (TypeHelper.isInstance(records, Thumbnail.class)) {
            serializeTyped((Thumbnail) records, writer);
        }
        else {
            // Reached for any other BaseElement; by this point the presence flag and the type id
            // are already in the stream.
            throw new NotSupportedException(StringUtils.format("The {0} does not supported serialize operation for objects with type {1}.", new Object[]{TypeNameProvider.getType(this).getName(), typeInfo.getName()}));
        }
    }

    @Override
    public final Object deserialize(DataReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        // Matching uses reference equality on TypeInfo2, so a reader is chosen only when the id
        // resolves to the same instance that getTypeInfo returns for one of the four classes.
        final TypeInfo2 typeInfo = TypeInfo2.fromId(reader.readTypeId());
        if (typeInfo == TypeHelper.getTypeInfo(PageState.class)) {
            return readRecord(reader);
        }
        else if (typeInfo == TypeHelper.getTypeInfo(Layer.class)) {
            return readNamed(reader);
        }
        else if (typeInfo == TypeHelper.getTypeInfo(BoundedElement.class)) {
            return readBounded(reader);
        }
        else if (typeInfo == TypeHelper.getTypeInfo(Thumbnail.class)) {
            return readTyped(reader);
        }
        else {
            throw new NotSupportedException(StringUtils.format("The {0} does not supported deserialize operation for objects with type {1}.", new Object[]{TypeNameProvider.getType(this).getName(), typeInfo.getName()}));
        }
    }

    /**
     * A record has no child list. The appearance settings and the paint style go through the
     * serializers looked up for their types, and the resources are then written by ObjectConverter
     * under the Record type.
     */
    private static void serializeRecord(PageState fieldRecords, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Appearance.class)).serialize(fieldRecords.getSettings(), writer);
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Paint2.class)).serialize(fieldRecords.getStyle(), writer);
        ObjectConverter.writeObject(fieldRecords.getResources(), TypeHelper.getTypeInfo(Record.class), writer);
    }

    /**
     * Reads the three parts in the order serializeRecord wrote them and sets them on a new
     * PageState.
     */
    private static PageState readRecord(DataReader reader) {
        Appearance settings = (Appearance) SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Appearance.class)).deserialize(reader);
        Paint2 style = (Paint2) SerializerFactory.getSerializer(TypeHelper.getTypeInfo(Paint2.class)).deserialize(reader);
        Record resources = (Record) ObjectConverter.readObject(TypeHelper.getTypeInfo(Record.class), reader);

        final PageState fieldRecords = new PageState();
        fieldRecords.setSettings(settings);
        fieldRecords.setStyle(style);
        fieldRecords.setResources(resources);

        return fieldRecords;
    }

    /**
     * Layout after the type id is flags, the name through the String serializer, number,
     * visibility, then the child list; readNamed reads them back in this order.
     */
    private static void serializeNamed(Layer namedElement, DataWriter writer) {
        writer.write(namedElement.getFlags());
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(String.class)).serialize(namedElement.getName(), writer);
        writer.writeValue(namedElement.getNumber());
        writer.writeValue(namedElement.isVisible());

        serializeElements(namedElement, writer);
    }

    /**
     * Rebuilds a layer as a FieldModel that holds the child list. Flags are read as a long and the
     * number as an int.
     */
    private static Layer readNamed(DataReader reader) {
        long flags = reader.readLong();
        String name = (String) SerializerFactory.getSerializer(TypeHelper.getTypeInfo(String.class)).deserialize(reader);
        int number = reader.readInt();
        boolean visible = reader.readBoolean();
        PageList<BaseElement> elements = readElements(reader);

        final FieldModel fieldModel = new FieldModel(elements);
        fieldModel.setFlags(flags);
        fieldModel.setName(name);
        fieldModel.setNumber(number);
        fieldModel.setVisible(visible);

        return fieldModel;
    }

    /**
     * A bounded element stores only its bound box and its children; readBounded returns them as a
     * ShapeModel.
     */
    private static void serializeBounded(BoundedElement element, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(RectangleF2.class)).serialize(element.getBoundBox(), writer);
        serializeElements(element, writer);
    }

    private static BoundedElement readBounded(DataReader reader) {
        RectangleF2 boundBox = TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.getTypeInfo(RectangleF2.class)).deserialize(reader), RectangleF2.class);
        PageList<BaseElement> elements = readElements(reader);

        final ShapeModel shapeModel = new ShapeModel(elements);
        shapeModel.setBoundBox(boundBox);

        return shapeModel;
    }

    /**
     * Same layout as serializeBounded, bound box then children, so on reading only the type id
     * tells the two apart.
     */
    private static void serializeTyped(Thumbnail typedElement, DataWriter writer) {
        SerializerFactory.getSerializer(TypeHelper.getTypeInfo(RectangleF2.class)).serialize(typedElement.getBoundBox(), writer);
        serializeElements(typedElement, writer);
    }

    /**
     * Rebuilds a thumbnail as an ElementCollection from the bound box and the child list that were
     * read.
     */
    private static Thumbnail readTyped(DataReader reader) {
        RectangleF2 boundBox = TypeHelper.castTo(SerializerFactory.getSerializer(TypeHelper.getTypeInfo(RectangleF2.class)).deserialize(reader), RectangleF2.class);
        PageList<BaseElement> elements = readElements(reader);

        final ElementCollection elementCollection = new ElementCollection(elements);
        elementCollection.setBoundBox(boundBox);

        return elementCollection;
    }

    /**
     * Used by the layer, bounded and thumbnail writers. Every child is written as a BaseElement
     * item, so the child format is the same whichever container holds it.
     */
    private static void serializeElements(ElementContainer elementContainer, DataWriter writer) {
        CollectionSerializers.writeCollection(BaseElement.class, elementContainer.getElements(), writer);
    }

    private static PageList<BaseElement> readElements(DataReader reader) {
        return CollectionSerializers.readCollection(BaseElement.class, reader);
    }
}
