/*
 * Fills objects from trees of NamedNode by reflection, using entity and type factories chosen by
 * schema name. The public populate walks an object's properties in order and feeds the consuming
 * ones the next node. populateMember then picks a strategy from each node's index: a parsed
 * scalar, a typed list, a function-style value, or a reference to another entity. References are
 * resolved by id from pendingRecords through resolveEntity, which records each new entity in
 * entityCache before filling it. Recursion runs through populate, populateMember and resolveEntity
 * until every nested value and referenced entity is built.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.mapping;

import com.belvovio.signature.internal.imaging.codec.engine.base.errors.TypeMismatchException;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Dispatch;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Inline;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Ordered;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Transient;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Visible;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Activator2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.engine.core.enumerators.ItemEnumerator;
import com.belvovio.signature.internal.imaging.codec.engine.core.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.imaging.codec.engine.core.factories.EntityFactory;
import com.belvovio.signature.internal.imaging.codec.engine.core.factories.TypeFactory;
import com.belvovio.signature.internal.c.a.a.g.formula.FormulaParser;
import com.belvovio.signature.internal.c.a.a.g.formula.MemberResolver;
import com.belvovio.signature.internal.c.a.a.g.formula.ValueParser;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.engine.core.ifc2x3.Ifc2x3EntityFactory;
import com.belvovio.signature.internal.imaging.codec.engine.core.ifc2x3.Ifc2x3TypeFactory;
import com.belvovio.signature.internal.imaging.codec.engine.core.ifc4.Ifc4EntityFactory;
import com.belvovio.signature.internal.imaging.codec.engine.core.ifc4.Ifc4TypeFactory;
import com.belvovio.signature.internal.imaging.codec.collections.ItemList;
import com.belvovio.signature.internal.ifc.model.EntityWriter;
import com.belvovio.signature.internal.ifc.model.ProjectModel;
import com.belvovio.signature.internal.lib.cad.core.drawing.tree.NamedNode;
import com.belvovio.signature.internal.imaging.engine.core.codec.resources.ResourceEntry;
import com.belvovio.signature.internal.reflection.members.PropertyInfo;
import com.belvovio.signature.internal.core.common.framework.formats.entities.Labeled;
import com.belvovio.signature.internal.core.common.framework.formats.entities.NestedTypedList;
import com.belvovio.signature.internal.core.common.framework.formats.entities.TypeBound;
import com.belvovio.signature.internal.core.common.framework.formats.entities.TypedList;
import com.belvovio.signature.internal.core.common.framework.formats.entities.ValueHolder;
import com.belvovio.signature.internal.core.common.framework.formats.entities.ValueMarker;
import com.belvovio.signature.internal.imaging.codec.engine.image.types.references.ReferenceMarker;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EntityMapper {
    /**
     * Entities built so far, keyed by record id; resolveEntity reads and fills it, and Transient
     * properties receive this whole object as their value.
     */
    public final EntityWriter entityCache = new ProjectModel();
    /**
     * Supplies, in a fixed order, the reflective properties that populate walks for a runtime
     * type.
     */
    private final MemberResolver valueWriter = new MemberResolver();
    /**
     * Records keyed by id; loadEntity turns an id into an entity only if the id is present here.
     */
    private IDictionary2<Integer, ResourceEntry> pendingRecords;
    private EntityFactory entityFactory;
    private TypeFactory typeFactory;
    private static HashMap<String, Class> classRegistry = new HashMap<>();
    private static HashMap<String, Class> typeLookup = new HashMap<>();
    private static HashMap<String, Class> fieldLookup = new HashMap<>();
    private static HashMap<String, Class> enumLookup = new HashMap<>();
    /**
     * The order of the entries matters, because isSupportedSchema accepts exactly indices 0 and 1.
     */
    private static final KeywordTable supportedSchemas = new KeywordTable("IFC2X3", "IFC4");

    public EntityMapper() {
        this(StringUtils.DEFAULT_SCHEMA);
    }

    /**
     * The schema match is exact and case-sensitive. Any other string leaves both factories null,
     * so resolveEntity and the index-2 branch of populateMember need one of the two names.
     */
    public EntityMapper(String schema) {
        if ("IFC2X3".equals(schema)) {
            this.entityFactory = new Ifc2x3EntityFactory();
            this.typeFactory = new Ifc2x3TypeFactory();
        } else if ("IFC4".equals(schema)) {
            this.entityFactory = new Ifc4EntityFactory();
            this.typeFactory = new Ifc4TypeFactory();
        }
    }


    private Object readValue(RuntimeType type) {
        // Builds a no-argument instance of the given runtime type; it is used for value markers
        // and for the values of function-style nodes.
        return Activator2.createInstance(type, true);
    }

    private Object readValue(RuntimeType type, Class itemType) {
        // Builds a list type by passing the element class to its constructor, so the new list
        // knows what it may hold.
        return Activator2.invokeWithArgs(type, new Object[]{itemType});
    }

    /**
     * Returns null when the id has no record, and callers store that null as the value or let it
     * through checkGenericType.
     */
    private Labeled loadEntity(int id) {
        ResourceEntry[] recordHolder = new ResourceEntry[]{null};
        // tryGetValue reports whether the id was found through its boolean result and hands the
        // record back in the one-slot holder array.
        boolean found = this.pendingRecords.tryGetValue(id, recordHolder);
        ResourceEntry record = recordHolder[0];
        if (found) {
            return this.resolveEntity(record);
        }
        return null;
    }

    /**
     * Returns the cached entity for the record's id if there is one; otherwise it creates the
     * entity by record name, caches it and fills it from the record content.
     */
    private Labeled resolveEntity(ResourceEntry record) {
        int key = record.getId();
        Labeled[] cachedHolder = new Labeled[]{null};
        // insertAll is used here as a lookup: it returns true and fills the holder when the key is
        // already cached.
        boolean found = this.entityCache.insertAll(key, cachedHolder);
        Labeled cached = cachedHolder[0];
        if (found) {
            return cached;
        }
        Labeled instance = this.entityFactory.createEntity(record.getName());
        // The entity is cached before it is populated, so a reference back to the same id during
        // populate returns this instance instead of recursing without end.
        this.entityCache.insert(key, instance);
        // Enum defaults are applied before populate, so values from the record overwrite them and
        // fields missing from the record keep the first constant.
        this.initEnumFields(instance);
        // The record id is passed on so that Inline properties of the entity receive it.
        this.populate(instance, record.getContent(), record.getId());
        return instance;
    }


    /**
     * Wraps the list and passes a null id. An Inline property reached on this path would fail at
     * id.intValue(), so this overload suits only objects without Inline properties.
     */
    public final void populate(Object instance, List<NamedNode> value) {
        this.populate(instance, ItemList2.fromList(value), (Integer) null);
    }

    public void populate(Object instance, ItemList2<NamedNode> value, Integer id) {
        // Properties are visited in the order the resolver returns them, and that order decides
        // which node each consuming property receives.
        PropertyInfo[] properties = this.valueWriter.getProperties(ObjectUtil.getRuntimeType(instance));
        // The nodes are read one at a time: only properties that take a node advance this
        // enumerator. For example, with properties [A Visible, B Inline, C Visible] and nodes [n0,
        // n1], A gets n0, B gets the id and C gets n1.
        ItemEnumerator<NamedNode> itemEnumerator = new ItemEnumerator<>(value);

        for (PropertyInfo property : properties) {
            Annotation[] customAttributes;
            // Annotations come from the getter when it exists and from the setter otherwise, so
            // each property needs at least one accessor.
            if (property.getGetter() != null) {
                customAttributes = property.getGetter().getJavaMethod().getAnnotations();
            } else {
                customAttributes = property.getSetter().getJavaMethod().getAnnotations();
            }

            boolean ordered = false;
            boolean _transient = false;
            boolean inline = false;
            boolean visible = false;
            if (customAttributes != null && customAttributes.length > 0) {
                for (int i = 0; i < customAttributes.length; ++i) {
                    Annotation attribute = customAttributes[i];
                    // Each annotation sets at most one flag, and an annotation of any other type
                    // sets none.
                    if (TypeUtils.isInstance(attribute, Ordered.class)) {
                        ordered = true;
                    } else if (TypeUtils.isInstance(attribute, Transient.class)) {
                        _transient = true;
                    } else if (TypeUtils.isInstance(attribute, Inline.class)) {
                        inline = true;
                    } else if (TypeUtils.isInstance(attribute, Visible.class)) {
                        visible = true;
                    }
                }
            }

            // Ordered properties are skipped entirely. Otherwise Transient wins over Inline, and
            // Inline wins over Visible, so a property with several of these annotations takes only
            // the first that applies.
            if (!ordered) {
                if (_transient) {
                    MemberResolver.setValue(instance, property, this.entityCache);
                } else if (inline) {
                    MemberResolver.setValue(instance, property, Integer.valueOf(id.intValue()));
                } else if (visible || TypeUtils.isInstance(instance, ValueMarker.class) || TypeUtils.isInstance(instance, ReferenceMarker.class)) {
                    this.populateMember(instance, property, (NamedNode) itemEnumerator.next(), (Object[]) null);
                }
            }
        }

    }

    /**
     * Writes one node into one property of instance. A non-null index array sets an indexed
     * element instead of a plain property, as in the recursive call for lists of lists.
     */
    private void populateMember(Object instance, PropertyInfo property, NamedNode node, Object[] index) {
        String nodeValue = node.getName();
        // Nodes named "$" or "*" leave the property unchanged, so it keeps any enum default it
        // already had.
        if (!"$".equals(nodeValue) && !"*".equals(nodeValue)) {
            RuntimeType propertyType = property.getPropertyType();
            // The node index chooses the strategy, and any index other than 0 to 3 sets nothing.
            switch (node.getIndex()) {
                case 0:
                    // First tries to parse the node text directly into the property type. A
                    // non-null result is stored and ends the method.
                    Object formulaMember = ValueParser.parse(nodeValue, propertyType);
                    if (formulaMember != null) {
                        MemberResolver.setValueAt(instance, property, formulaMember, index);
                        return;
                    }

                    try {
                        // Fallback for an unparsed value: a new instance of the property type.
                        // Only a ValueMarker instance is kept, and it is filled from the same
                        // node.
                        Object created = Activator2.createInstance(property.getPropertyType(), true);
                        this.initEnumFields(created);
                        if (TypeUtils.isInstance(created, ValueMarker.class)) {
                            MemberResolver.setValueAt(instance, property, created, index);
                            ItemList2<NamedNode> nodes = new ItemList2<>();
                            nodes.addItem(node);
                            // The marker is filled with a one-node list holding this same node, so
                            // its first property that takes a node receives the raw text.
                            this.populate(created, nodes);
                            return;
                        }
                    } catch (Throwable ignored) {
                        // a property type that cannot be created is left unset
                    }
                    return;
                case 1:
                    // When the property is itself a marker type, the marker is created and stored
                    // and the list node is passed down to it.
                    if (TypeUtils.typeOf(ValueMarker.class).isAssignableFrom(property.getPropertyType())) {
                        ItemList2<NamedNode> children = new ItemList2<>();
                        // The node is rebuilt with index 1 and the same children, so the marker's
                        // consuming property goes through this list branch again.
                        children.addItem(new NamedNode(node.getName(), 1, node.getChildren()));
                        Object markerValue = this.readValue(property.getPropertyType());
                        MemberResolver.setValueAt(instance, property, markerValue, index);
                        this.populate(markerValue, children);
                        return;
                    }

                    RuntimeType collectionType = ObjectUtil.getRuntimeType(instance);
                    boolean isGeneric = false;
                    boolean flag = false;
                    // This is the default element class when neither rule below applies: the class
                    // of the owning instance itself.
                    Class propertyItemType = instance.getClass();
                    // When the owner is a NestedTypedList, as it is in the recursive call for list
                    // elements, the element class comes from that list, and flag makes the new
                    // value a plain TypedList.
                    if (collectionType.isGeneric() && collectionType == TypeUtils.typeOf(NestedTypedList.class)) {
                        propertyItemType = ((TypedList) instance).getType();
                        flag = true;
                    } else {
                        Annotation[] customAttributes16;
                        if (property.getGetter() != null) {
                            customAttributes16 = property.getGetter().getJavaMethod().getAnnotations();
                        } else {
                            customAttributes16 = property.getSetter().getJavaMethod().getAnnotations();
                        }

                        if (customAttributes16 != null && customAttributes16.length > 0) {
                            for (int i = 0; i < customAttributes16.length; ++i) {
                                Annotation attribute = customAttributes16[i];
                                if (TypeUtils.isInstance(attribute, Dispatch.class)) {
                                    // A Dispatch annotation names the element class. isGeneric
                                    // then marks the property as a list of lists, whose elements
                                    // are themselves TypedLists.
                                    propertyItemType = TypeUtils.cast(attribute, Dispatch.class).targetClass();
                                    isGeneric = true;
                                    break;
                                }
                            }
                        }
                    }

                    RuntimeType dataType = TypeUtils.typeOf(propertyItemType);
                    // For nested elements the new value is created as a TypedList, whatever the
                    // declared type of the Item property is.
                    RuntimeType propertyRuntimeType = flag ? TypeUtils.typeOf(TypedList.class) : property.getPropertyType();
                    TypedList list = (TypedList) this.readValue(propertyRuntimeType, propertyItemType);
                    // The list is attached to the owner before it is filled, so the nested calls
                    // below act on the instance the owner already holds.
                    MemberResolver.setValueAt(instance, property, list, index);
                    // The indexed "Item" property is the target for each nested element set by
                    // position.
                    PropertyInfo indexProperty = ObjectUtil.getRuntimeType(list).getProperty("Item");
                    // A list of lists builds TypedList elements, while any other list builds
                    // elements of the element class.
                    RuntimeType listType = TypeUtils.typeOf(isGeneric ? TypedList.class : propertyItemType);

                    for (int i = 0; i < node.getChildren().size(); ++i) {
                        NamedNode element = (NamedNode) node.getChildren().get_Item(i);
                        // For a list of lists, each child gets a new inner list, type-checked
                        // against the outer list, and is then written at position i by a recursive
                        // call. For example, three children give calls with indices {0}, {1} and
                        // {2}.
                        if (isGeneric && listType.isGeneric() && TypeUtils.isInstance(list, NestedTypedList.class)) {
                            checkGenericType(list, this.readValue(listType, propertyItemType));
                            this.populateMember(list, indexProperty, element, new Object[]{i});
                        } else if (dataType.isPrimitiveLike()) {
                            checkGenericType(list, ValueParser.parse(element.getName(), dataType));
                        } else if (dataType == TypeUtils.typeOf(String.class)) {
                            // String elements are allowed only when the owner is a
                            // ReferenceMarker, and anywhere else they raise a RuntimeException.
                            if (!TypeUtils.isInstance(instance, ReferenceMarker.class))
                                throw new RuntimeException("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA");
                            checkGenericType(list, ValueParser.parse(element.getName(), dataType));
                        } else if (TypeUtils.typeOf(Labeled.class).isAssignableFrom(dataType)) {
                            // Entity elements are read as argument indices and resolved through
                            // loadEntity. An unknown id gives null, which checkGenericType lets
                            // through.
                            checkGenericType(list, this.loadEntity(FormulaParser.parseArgumentIndex(element.getName())));
                        } else {
                            // Beyond the cases above, only marker element types are handled, and
                            // any other type raises NotSupportedException2.
                            if (!TypeUtils.typeOf(ValueMarker.class).isAssignableFrom(dataType)) {
                                throw new NotSupportedException2();
                            }

                            Object descriptor = this.readValue(dataType);
                            this.initEnumFields(descriptor);
                            checkGenericType(list, descriptor);
                            ItemList2<NamedNode> descriptorChildren = new ItemList2<>();
                            descriptorChildren.addItem(element);
                            // Each marker element is filled from a one-node list holding its own
                            // child node.
                            this.populate(descriptor, descriptorChildren);
                        }
                    }

                    return;
                case 2:
                    // Function-style node: the type factory builds a marker from the extracted
                    // function name, and the parsed argument nodes fill it.
                    ValueMarker formulaProxy = this.typeFactory.createType(FormulaParser.extractFunctionName(nodeValue));
                    this.populate(formulaProxy, FormulaParser.parseFormula(nodeValue));
                    // A fresh instance of the declared property type decides whether the proxy is
                    // stored directly or wrapped.
                    Object formulaValue = this.readValue(property.getPropertyType());
                    this.initEnumFields(formulaValue);
                    // If the declared type yields a marker of a different runtime type from the
                    // proxy, the proxy is placed inside it; otherwise the proxy itself is stored.
                    if (TypeUtils.isInstance(formulaValue, ValueMarker.class) && ObjectUtil.getRuntimeType(formulaValue) != ObjectUtil.getRuntimeType(formulaProxy)) {
                        ((ValueHolder) formulaValue).setValue(formulaProxy);
                        MemberResolver.setValueAt(instance, property, formulaValue, index);
                    } else {
                        MemberResolver.setValueAt(instance, property, formulaProxy, index);
                    }
                    return;
                case 3:
                    // A concrete property type whose instance is a marker is filled from this
                    // node. An abstract type, or a concrete one that is not a marker, falls
                    // through to being treated as an entity reference.
                    if (!propertyType.isAbstract()) {
                        Object created = Activator2.createInstance(property.getPropertyType(), true);
                        this.initEnumFields(created);
                        if (TypeUtils.isInstance(created, ValueMarker.class)) {
                            MemberResolver.setValueAt(instance, property, created, index);
                            ItemList2<NamedNode> children = new ItemList2<>();
                            children.addItem(node);
                            this.populate(created, children);
                            return;
                        }
                    }

                    // The node text is read as an argument index, and the entity with that id, or
                    // null if there is none, is stored.
                    MemberResolver.setValueAt(instance, property, this.loadEntity(FormulaParser.parseArgumentIndex(nodeValue)), index);
            }

        }
    }

    private static void checkGenericType(TypeBound collection, Object data) {
        // A null value always passes. Any other value must be accepted by the collection, or a
        // TypeMismatchException naming its full type is thrown.
        if (data != null && !collection.accepts(data)) {
            throw new TypeMismatchException(StringUtils.format("The type {0} cannot be used in this generic collection.", new Object[]{ObjectUtil.getRuntimeType(data).getFullName()}));
        }
    }

    // Sets every null enum field, inherited ones included, to the first constant of its enum.
    private void initEnumFields(Object target) {
        Class clazz = target.getClass();
        List fields = new ItemList();

        // Walks from the runtime class up to but not including Object, so fields declared in every
        // superclass are covered too.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            Collections.addAll(fields, clazz.getDeclaredFields());
        }

        for (Field field : (List<Field>) fields) {
            if (field.getType().isEnum()) {
                // setAccessible lets private fields be read and written.
                field.setAccessible(true);
                Object result = null;

                try {
                    result = field.get(target);
                    if (result == null) {
                        // Only fields that are still null get the default, so values already set
                        // are never overwritten.
                        field.set(target, field.getType().getEnumConstants()[0]);
                    }
                } catch (IllegalAccessException e) {
                    // An access failure is printed and skipped, and the remaining fields are still
                    // processed.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the two exact names in supportedSchemas, at indices 0 and 1, return true; any other
     * index returns false.
     */
    public static boolean isSupportedSchema(String npdesEntry) {
        switch (supportedSchemas.indexOf(npdesEntry)) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }
}
