/*
 * Converts between nested Dictionary2 maps and trees of DataNode objects. Reading starts at
 * createNode: deserializeNode builds the node, chooses its key set from the incoming keys, and
 * passes each matched value through deserializeValue, which recurses into child maps and lists
 * with the same key index; unmatched entries become attributes. Writing runs the other way:
 * extractValues names each non-null property by the node's index, serializeValue turns child
 * nodes, lists and strings into maps, ItemList2 lists and ASCII bytes, and the stored attributes
 * are added last.
 */
package com.belvovio.signature.internal.c.a.a.g.paragraphs;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Activator2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.layout.NamedValue;
import com.belvovio.signature.internal.engine.text.core.shared.lists.RectangleF2;
import com.belvovio.signature.internal.engine.text.core.shared.lists.IndexedColorList;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class DataTreeSerializer
{
    public static DocumentNode createDocument(final Dictionary2<String, Object> values) {
        return createNode(DocumentNode.class, values);
    }
    
    public static <T extends DataNode> T createNode(final Class<T> clazz, final Dictionary2<String, Object> values) {
        // No type arguments are passed, so the no-argument constructor of clazz is used, and key
        // index -1 lets deserializeNode detect the key set from the keys present.
        return (T) TypeUtils.asType(deserializeNode(TypeUtils.typeOf(clazz), values, null, -1), clazz);
    }
    
    public static Dictionary2<String, Object> extractValues(final DataNode dataNode) {
        final Dictionary2<String, Object> result = new Dictionary2<String, Object>();
        final DataProperty[] properties = dataNode.getProperties();
        for (int i = 0; i < properties.length; ++i) {
            final DataProperty dataProperty = properties[i];
            if (dataProperty.getKeys().length != 0) {
                final String key;
                // The node's index is used directly as an array position, so it has to lie within
                // every non-empty key list; a null or empty key, or a null getter result, drops
                // the property.
                if (!StringUtils.isNullOrEmpty(key = dataProperty.getKeys()[dataNode.getIndex()])) {
                    final Object value;
                    if ((value = dataProperty.getGetFunction().compute()) != null) {
                        result.addItem(key, serializeValue(value));
                    }
                }
            }
        }
        // Attributes are added after the properties as they are, without passing through
        // serializeValue.
        final Iterator iterator = dataNode.getAttributes().getEntryIterator();
        while (iterator.hasNext()) {
            final DictionaryEntry2<String, Object> entry = (DictionaryEntry2<String, Object>) iterator.next();
            result.addItem(entry.getKey(), entry.getValue());
        }
        return result;
    }
    
    private static Object deserializeNode(final RuntimeType instanceType, final Dictionary2<String, Object> values, final RuntimeType[] typeArguments, final int keyIndex) {
        if (instanceType == TypeUtils.typeOf(Object.class)) {
            // An Object target keeps the map as a new Dictionary2 built from values rather than as
            // a node.
            return new Dictionary2<String, Object>(values);
        }
        if (!instanceType.isSubclassOf(TypeUtils.typeOf(DataNode.class))) {
            return null;
        }
        DataNode dataNode;
        // A first type argument goes to the constructor; for example, ResourceListNode hands
        // resourceDataType to each ResourceNode(RuntimeType).
        if (typeArguments != null && typeArguments.length > 0) {
            dataNode = (DataNode) Activator2.invokeWithArgs(instanceType, new Object[] { typeArguments[0] });
        }
        else {
            dataNode = (DataNode) Activator2.invokeWithArgs(instanceType, new Object[0]);
        }
        // entries without a matching property are kept as attributes
        final Dictionary2<String, Object> unmatched = new Dictionary2<String, Object>();
        final DataProperty[] properties = dataNode.getProperties();
        int index;
        // Example: for DocumentNode and values with the single key "1", findKeyIndex finds "1" at
        // position 1 of the second property's keys ["DocumentObjects", "1"], so key set 1 applies
        // and "0" and "1" name resources and objects. Children receive this index, so a whole tree
        // shares one key set.
        if ((index = keyIndex) == -1) {
            index = findKeyIndex(values.getKeys(), properties);
        }
        dataNode.setIndex(index);
        // With index -1 no property is indexed, so every entry ends up in the attributes.
        final Dictionary2<String, DataProperty> propertiesByKey = indexByKey(properties, index);
        final Iterator iterator = values.getEntryIterator();
        while (iterator.hasNext()) {
            final DictionaryEntry2<String, Object> entry = (DictionaryEntry2<String, Object>) iterator.next();
            final DataProperty[] found = { null };
            final boolean hasProperty = propertiesByKey.tryGetValue(entry.getKey(), found);
            final DataProperty property = found[0];
            if (hasProperty) {
                // The value is converted to the property's type, with its extra types as type
                // arguments, before the setter sees it.
                final Object deserializedValue = deserializeValue(entry.getValue(), property.getType(), property.getExtraTypes(), index);
                property.getSetFunction().accept(deserializedValue);
            }
            else {
                unmatched.set_Item(entry.getKey(), entry.getValue());
            }
        }
        dataNode.setAttributes(unmatched);
        return dataNode;
    }
    
    private static Object deserializeValue(final Object o, final RuntimeType runtimeType, final RuntimeType[] typeArguments, final int keyIndex) {
        if (TypeUtils.isInstanceOf(o, Dictionary2.class)) {
            // A nested map becomes a node of runtimeType, or a Dictionary2 copy when that type is
            // Object, using the caller's key index.
            return deserializeNode(runtimeType, (Dictionary2) o, typeArguments, keyIndex);
        }
        if (TypeUtils.isInstanceOf(o, RectangleF2.class)) {
            return o;
        }
        if (TypeUtils.isInstanceOf(o, ItemList2.class)) {
            final ItemList2 itemList2 = (ItemList2) o;
            // A RectangleF2 target collects the list as doubles, so every element has to convert
            // to Double.
            if (runtimeType.getRuntimeClass() == RectangleF2.class) {
                final RectangleF2 rectangleF2 = new RectangleF2(itemList2.size());
                final Iterator iterator = itemList2.getEnumerator();
                while (iterator.hasNext()) {
                    rectangleF2.append((Double)deserializeValue(iterator.next(), TypeUtils.typeOf(Double.class), null, keyIndex));
                }
                return rectangleF2;
            }
            // Otherwise runtimeType is built with no arguments and cast to List; typeArguments
            // must hold at least one entry, the first being the element type and the rest that
            // element's type arguments. For example, [ResourceNode, T] gives ResourceNode elements
            // built with T.
            final List list = (List) Activator2.invokeWithArgs(runtimeType, new Object[0]);
            final Iterator iterator2 = itemList2.getEnumerator();
            while (iterator2.hasNext()) {
                list.add(deserializeValue(iterator2.next(), typeArguments[0], Arrays.copyOfRange(typeArguments, 1, typeArguments.length), keyIndex));
            }
            return list;
        }
        else {
            if (TypeUtils.isInstanceOf(o, NamedValue.class)) {
                return o;
            }
            if (TypeUtils.isInstanceOf(o, byte[].class)) {
                // Strings arrive as bytes because serializeValue writes them in ASCII; they are
                // decoded only when the target is String, otherwise the raw array is kept.
                if (runtimeType == TypeUtils.typeOf(String.class)) {
                    return AsciiEncoding.getInstance().getString(TypeUtils.castTo(o, byte[].class));
                }
                return o;
            }
            else {
                if (TypeUtils.isInstanceOf(o, Integer.class)) {
                    return o;
                }
                if (TypeUtils.isInstanceOf(o, Double.class)) {
                    return o;
                }
                if (TypeUtils.isInstanceOf(o, Boolean.class)) {
                    return o;
                }
                final String typeName = ObjectUtil.getRuntimeType(o).getName();
                // Any other value type, including a String that was not encoded as bytes, stops
                // the read with an exception.
                throw new UnsupportedOperationException("Unknown type: " + typeName);
            }
        }
    }
    
    private static Dictionary2<String, DataProperty> indexByKey(final DataProperty[] array, final int keyIndex) {
        final Dictionary2<String, DataProperty> dictionary2 = new Dictionary2<String, DataProperty>();
        for (int i = 0; i < array.length; ++i) {
            final DataProperty dataProperty = array[i];
            // Properties with too few keys for this index, or every property when the index is
            // negative, are left out of the map.
            if (keyIndex >= 0 && keyIndex < dataProperty.getKeys().length) {
                dictionary2.set_Item(dataProperty.getKeys()[keyIndex], dataProperty);
            }
        }
        return dictionary2;
    }
    
    private static Object serializeValue(final Object o) {
        if (TypeUtils.isInstanceOf(o, DataNode.class)) {
            // A nested node is written as a map named by its own index.
            return extractValues((DataNode) o);
        }
        if (TypeUtils.isInstanceOf(o, byte[].class)) {
            return o;
        }
        if (TypeUtils.isInstanceOf(o, ItemList.class)) {
            final ItemList list = (ItemList) o;
            final ItemList2 items = new ItemList2();
            final Iterator iterator = list.getItemIterator();
            while (iterator.hasNext()) {
                items.addItem(serializeValue(iterator.next()));
            }
            return items;
        }
        if (TypeUtils.isInstanceOf(o, RectangleF2.class)) {
            final RectangleF2 rectangleF2 = (RectangleF2) o;
            final ItemList2 items = new ItemList2();
            final RectangleF2.Cursor cursor = rectangleF2.getCursor();
            while (cursor.moveNext()) {
                // The RectangleF2 becomes an ItemList2 of boxed doubles, the form deserializeValue
                // reads back into a RectangleF2.
                items.addItem(serializeValue(Double.valueOf(cursor.getCurrent())));
            }
            return items;
        }
        if (TypeUtils.isInstanceOf(o, IndexedColorList.class)) {
            return o;
        }
        if (TypeUtils.isInstanceOf(o, Dictionary2.class)) {
            return o;
        }
        if (TypeUtils.isInstanceOf(o, NamedValue.class)) {
            return o;
        }
        if (TypeUtils.isInstanceOf(o, String.class)) {
            // Strings leave as ASCII bytes, so a reader sees byte[] and not String.
            return AsciiEncoding.getInstance().getBytes((String) o);
        }
        if (TypeUtils.isInstanceOf(o, Integer.class)) {
            return o;
        }
        if (TypeUtils.isInstanceOf(o, Double.class)) {
            return o;
        }
        if (TypeUtils.isInstanceOf(o, Boolean.class)) {
            return o;
        }
        final String typeName = ObjectUtil.getRuntimeType(o).getName();
        // Unlike deserializeValue, an unknown type is only reported on standard error and the
        // value is kept unchanged.
        System.err.println("Txt2DataTreeSerializer.serializeValue: Unknown type: " + typeName);
        return o;
    }
    
    // returns the position of the first matching key within a property's key list
    private static int findKeyIndex(final Dictionary2.KeyCollection<String, Object> keyCollection, final DataProperty[] array) {
        // Properties are tried in registration order and, for each one, every incoming key, so
        // property order decides between matches; -1 means no incoming key appears in any key
        // list.
        for (int i = 0; i < array.length; ++i) {
            final DataProperty dataProperty = array[i];
            final Iterator iterator = keyCollection.getKeyIterator();
            while (iterator.hasNext()) {
                final String key = (String) iterator.next();
                final int found;
                if ((found = SystemArray.indexOfItem2(dataProperty.getKeys(), key)) >= 0) {
                    return found;
                }
            }
        }
        return -1;
    }
}
