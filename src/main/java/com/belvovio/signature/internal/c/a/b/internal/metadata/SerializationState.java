/*
 * Gathers the serialization annotations on one member into a single object. The provider
 * constructor walks the member's custom attributes once, sorting each one by its type into a list
 * or a single slot. A marker that means the member is ignored stops the scan and wipes what was
 * gathered. A default value comes from a Metadata annotation, converted according to its declared
 * type. serialize writes the state as a compact text record, and getOrder takes an order from the
 * first attribute, the any-element or the first array entry.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.common.api.base.internal.interop.ClassBridge;
import com.belvovio.signature.internal.common.api.base.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.reflection.ICustomAttributeProvider;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.common.api.base.internal.system.NullValue;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.tasks.Metadata;

public class SerializationState {

    /**
     * The three lists start empty so their getters never return null; the ignore path clears them
     * in place rather than replacing them.
     */
    private TypeSelectorList attributes = new TypeSelectorList();

    private ElementList elements = new ElementList();

    private ArrayItemList arrays = new ArrayItemList();

    private AnyElementSetting anyElement;

    private ElementMeta root;

    private AnyAttributeSetting anyAttribute;

    private EnumMappingSetting enumMapping;

    private boolean ignored;

    private boolean hasTypeAttribute;

    private Object defaultValue = null;

    private RootSettings overrides;

    private XmlTypeInfo xmlTypeInfo;

    private SchemaSetting schemaInfo;

    private SchemaAlias schemaAnnotation;

    public SerializationState() {
    }

    private static volatile ManagedType anyType;

    /**
     * Lazily caches the managed type for Object, using XmlMarker if the bridge returns null;
     * because the field is volatile, a race on the first call only computes the same value twice.
     */
    private static ManagedType getAnyType() {
        if (anyType == null) {
            anyType = ClassBridge.toManagedType(Object.class);
            if (anyType == null)
                anyType = ClassBridge.toManagedType(XmlMarker.class);
        }
        return anyType;
    }

    public SerializationState(ICustomAttributeProvider provider) {
        Object[] attributes = provider.getCustomAttributes(false);

        ScanUtils arrayRoot = null;
        for (int i = 0; i < attributes.length; i++) {
            // An XmlMarker, a Deprecated, or an attribute whose type is the cached any-type marks
            // the member ignored, and break leaves any later attributes unread.
            if (ClassBridge.isInstanceOf(attributes[i], XmlMarker.class) || ClassBridge.isInstanceOf(attributes[i], Deprecated.class) || ObjectTypes.typeOf(attributes[i]) == getAnyType()) {
                ignored = true;
                break;
            } else if (ClassBridge.isInstanceOf(attributes[i], TypeItem.class)) {
                this.attributes.addItem((TypeItem) attributes[i]);
            } else if (ClassBridge.isInstanceOf(attributes[i], XmlProperty.class)) {
                this.elements.add((XmlProperty) attributes[i]);
            } else if (ClassBridge.isInstanceOf(attributes[i], ScanUtils.class)) {
                ScanUtils aesItem = (ScanUtils) attributes[i];
                // check for default array settings
                if (aesItem.getElementName() == null || aesItem.getElementName().length() == 0) {
                    if (aesItem.isNullable() && aesItem.getType() == null) {
                        arrayRoot = aesItem;
                        continue;
                    }
                }
                arrays.add((ScanUtils) attributes[i]);
            } else if (ClassBridge.isInstanceOf(attributes[i], Metadata.class)) {
                // Each single slot keeps the last attribute of its kind, because a later match
                // overwrites an earlier one.
                defaultValue = extractValue((Metadata) attributes[i]);
            } else if (ClassBridge.isInstanceOf(attributes[i], ElementMeta.class)) {
                root = (ElementMeta) attributes[i];
            } else if (ClassBridge.isInstanceOf(attributes[i], AnyElementSetting.class)) {
                anyElement = (AnyElementSetting) attributes[i];
            } else if (ClassBridge.isInstanceOf(attributes[i], AnyAttributeSetting.class)) {
                anyAttribute = (AnyAttributeSetting) attributes[i];
            } else if (ClassBridge.isInstanceOf(attributes[i], EnumMappingSetting.class)) {
                enumMapping = (EnumMappingSetting) attributes[i];
            } else if (ClassBridge.isInstanceOf(attributes[i], RootSettings.class)) {
                overrides = (RootSettings) attributes[i];
            } else if (ClassBridge.isInstanceOf(attributes[i], XmlTypeInfo.class)) {
                xmlTypeInfo = (XmlTypeInfo) attributes[i];
            } else if (ClassBridge.isInstanceOf(attributes[i], SchemaSetting.class)) {
                schemaInfo = (SchemaSetting) attributes[i];
            } else if (ClassBridge.isInstanceOf(attributes[i], SchemaAlias.class)) {
                schemaAnnotation = (SchemaAlias) attributes[i];
            } else if (ClassBridge.isInstanceOf(attributes[i], TypeAttributeMarker.class)) {
                hasTypeAttribute = true;
            }
        }
        // Every collected setting is reset except overrides, which stays as found even for an
        // ignored member.
        if (ignored) {
            this.attributes.clear();
            elements.clear();
            arrays.clear();
            defaultValue = null;
            root = null;
            anyElement = null;
            anyAttribute = null;
            enumMapping = null;
            xmlTypeInfo = null;
            schemaInfo = null;
            schemaAnnotation = null;
            hasTypeAttribute = false;
        } else if (arrayRoot != null) {
            // The held-back default array setting is appended after all the others, so it always
            // ends up last in arrays.
            arrays.add(arrayRoot);
        }
    }

    private Object extractValue(Metadata metadata) {
        // With no declared type (null or Object), the first member that is not at its default
        // wins, in the order boolean, byte, char, double, short, int, long, float, text. For
        // example, intDefault 5 with every earlier member zero returns Integer 5.
        Class type = metadata.type();

        if (type == null || type == Object.class) {

            if (metadata.required() != false)
                return metadata.required();

            if (metadata.byteDefault() != 0)
                return metadata.byteDefault();

            if (metadata.charDefault() != 0)
                return metadata.charDefault();

            if (metadata.doubleDefault() != 0.0)
                return metadata.doubleDefault();

            if (metadata.shortDefault() != 0)
                return metadata.shortDefault();

            if (metadata.intDefault() != 0)
                return metadata.intDefault();

            if (metadata.longDefault() != 0)
                return metadata.longDefault();

            if (metadata.floatDefault() != 0.0f)
                return metadata.floatDefault();

            if (metadata.text() != null)
                return metadata.text();
        }

        // With a declared type, the matching member is returned even when it holds its default.
        // Decimal2 and DateTimeValue are parsed from text, and enum types format intDefault as a
        // name.
        if (type == boolean.class)
            return metadata.required();
        if (type == byte.class)
            return metadata.byteDefault();
        if (type == char.class)
            return metadata.charDefault();
        if (type == double.class)
            return metadata.doubleDefault();
        if (type == short.class)
            return metadata.shortDefault();
        if (type == int.class)
            return metadata.intDefault();
        if (type == long.class)
            return metadata.longDefault();
        if (type == float.class)
            return metadata.floatDefault();
        if (type == String.class)
            return metadata.text();
        if (type == Decimal2.class)
            return Decimal2.parse(metadata.text());
        if (type == DateTimeValue.class)
            return DateTimeValue.parse(metadata.text());
        if (EnumBase.EnumValue.class.isAssignableFrom(type)) {
            return EnumBase.EnumValue.formatName(type, metadata.intDefault());
        }
        // Any other declared type is unsupported.
        throw new NotImplementedException2();
    }

    public static Object readFirstObject(ICustomAttributeProvider provider, ManagedType type)
    {
        Object[] attributes = provider.getCustomAttributes(type, false);
        // Gives the first attribute of the requested type, or null when there is none.
        return attributes.length == 0 ? null : attributes[0];
    }

    public final TypeSelectorList getAttributes() {
        return attributes;
    }

    public final ElementMeta getRoot() {
        return root;
    }
    public final void setRoot(ElementMeta value) {
        root = value;
    }

    public final EnumMappingSetting getEnumMapping() {
        return enumMapping;
    }
    public final void setEnumMapping(EnumMappingSetting value) {
        enumMapping = value;
    }

    public final AnyAttributeSetting getAnyAttribute() {
        return anyAttribute;
    }
    public final void setAnyAttribute(AnyAttributeSetting value) {
        anyAttribute = value;
    }

    public final AnyElementSetting getAnyElement() {
        return anyElement;
    }
    public final void setAnyElement(AnyElementSetting value) {
        anyElement = value;
    }

    public final ElementList getElements() {
        return elements;
    }

    public final Object getDefaultValue() {
        return defaultValue;
    }
    public final void setDefaultValue(Object value) {
        defaultValue = value;
    }

    public final boolean isIgnored() {
        return ignored;
    }
    public final void setIgnored(boolean value) {
        ignored = value;
    }

    public final XmlTypeInfo getXmlTypeInfo() {
        return xmlTypeInfo;
    }
    public final void setXmlTypeInfo(XmlTypeInfo value) {
        xmlTypeInfo = value;
    }

    public final RootSettings getOverrides() {
        return overrides;
    }
    public final void setOverrides(RootSettings value) {
        overrides = value;
    }

    public final ArrayItemList getArrays() {
        return arrays;
    }

    public final SchemaSetting getSchemaInfo() {
        return schemaInfo;
    }

    public final void setSchemaInfo(SchemaSetting value) {
        schemaInfo = value;
    }

    public final SchemaAlias getSchemaAnnotation() {
        return schemaAnnotation;
    }

    public final boolean isTypeAttribute() {
        return hasTypeAttribute;
    }
    public final void setTypeAttribute(boolean value) {
        hasTypeAttribute = value;
    }

    /**
     * The record opens with XA and closes with a pipe, and the order of the writes defines its
     * layout: three flags, then the array, element and attribute lists, then each single setting
     * that is set, in a fixed order. The default value is written as n when it is null, as v
     * followed by its XML string otherwise, and not at all when it is a NullValue.
     */
    void serialize(StringBuilderHelper xml) {
        xml.append("XA ");
        CffStringIndex.appendFlag(xml, 0x01, ignored);
        CffStringIndex.appendFlag(xml, 0x02, hasTypeAttribute);
        // Flag 3 records only whether schemaInfo is present; its content is never written.
        CffStringIndex.appendFlag(xml, 0x03, schemaInfo != null);

        arrays.writeTo(xml);

        elements.writeTo(xml);

        attributes.writeTo(xml);

        if (anyElement != null)
            ItemWriter.write(anyElement, xml);

        if (root != null)
            ItemWriter.write(root, xml);

        if (defaultValue == null) {
            xml.append("n");
        } else if (!(defaultValue instanceof NullValue)) {
            // The value is formatted through the type data of its runtime type.
            String value = CompositeBarCode.toXmlString(TypeTranslator.getTypeData(ObjectTypes.typeOf(defaultValue)), defaultValue);
            xml.append(StringHelper.concat4(new String[]{"v", value}));
        }

        if (enumMapping != null)
            ItemWriter.write(enumMapping, xml);

        if (overrides != null)
            ItemWriter.write(overrides, xml);

        if (anyAttribute != null)
            ItemWriter.write(anyAttribute, xml);

        if (xmlTypeInfo != null)
            ItemWriter.write(xmlTypeInfo, xml);

        if (schemaAnnotation != null)
            ItemWriter.write(schemaAnnotation, xml);

        xml.append("|");
    }

    /**
     * The first source present wins: the attributes list (its first valid index), then the
     * any-element's order, then the first array order. The result is null when none of these
     * applies, even if elements exist.
     */
    Integer getOrder() {
        Integer result = null;
        if (getAttributes().size() > 0)
            result = getAttributes().findFirstValidIndex();
        else if (getAnyElement() != null)
            result = getAnyElement().getOrder();
        else if (getArrays().size() > 0)
            result = getArrays().getFirstOrder();
        return result;
    }

    int getOrderValue() {
        // A missing order becomes Integer.MIN_VALUE, which compares lower than any real order;
        // getOrder runs twice here.
        return getOrder() != null ? getOrder(): Integer.MIN_VALUE;
    }
}
