/*
 * Converts between string-keyed Dictionary trees and DataNode objects in both directions.
 * Deserializing builds a node of the requested type, detects which position in its descriptors'
 * names arrays the keys use, and hands each matched value to deserializeValue, which recurses into
 * nested dictionaries and lists using each descriptor's type and dependencies. serialize walks a
 * node's descriptors at its stored index, converts values with serializeValue, and then appends
 * the unmatched keys kept in the node's properties. The index detected at the top is passed down,
 * so a whole subtree is read with one naming position.
 */
package com.belvovio.signature.internal.c.a.i.internal.datatree;

import com.belvovio.signature.internal.c.a.i.internal.richtext.ParagraphFrame;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.primitives.DoubleList;
import com.belvovio.signature.internal.c.a.i.internal.primitives.FillStyle;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Arrays;

public final class DataTreeSerializer extends Object
{
	/**
	 * Entry point that targets DocumentNode, starting with no dependencies and an undetected
	 * index.
	 */
	public static DocumentNode deserialize(Dictionary<String, Object> value)
	{
		return deserialize(DocumentNode.class, value);
	}

	public static <T extends DataNode> T deserialize(Class<T> tClass, Dictionary<String, Object> value)
	{
		return (T) TypeHelper.asType(deserializeNode(TypeHelper.typeOf(tClass), value, null, -1), tClass);
	}

	public static Dictionary<String, Object> serialize(DataNode value)
	{
		Dictionary<String, Object> dictionary = new Dictionary<String, Object>();
		for (NodeDescriptor descriptor : value.getDescriptors())
		{
			// Descriptors without names are never written.
			if (descriptor.getNames().length != 0)
			{
				// The node's own index chooses the key, so a node read with one naming scheme is
				// written back with the same one; for example, DocumentNode resources at index 1
				// get the key "0".
				String key = descriptor.getNames()[value.getIndex()];
				if (!StringFormatter.isNullOrEmpty(key))
				{
					Object v = descriptor.getGetter().getValue();
					// Null values are omitted, so after a round trip those fields are simply not
					// set.
					if (v != null)
					{
						dictionary.addItem(key, serializeValue(v));
					}
				}
			}
		}

		// Unmatched keys are appended after the descriptor keys, so data the node doesn't model
		// survives a round trip.
		for (KeyValuePair<String, Object> property : value.getProperties())
		{
			dictionary.addItem(property.getKey(), property.getValue());
		}
		return dictionary;
	}

	private static Object deserializeNode(AbstractType tClass, Dictionary<String, Object> value, AbstractType[] dependencies, int index)
	{
		// A target of Object, as with ValueNode's default RunData, keeps the dictionary as a new
		// Dictionary instead of building a node.
		if (tClass == TypeHelper.typeOf(Object.class))
		{
			return new Dictionary<String, Object>(value);
		}

		// Types that fail the isAssignableFrom check against DataNode produce null rather than a
		// node.
		if (!tClass.isAssignableFrom(TypeHelper.typeOf(DataNode.class)))
		{
			return null;
		}

		DataNode node;
		// The first dependency becomes the node's constructor argument, for example
		// ValueNode(runDataType) for elements of an ArrayNode list. Nodes without dependencies use
		// their no-argument constructor.
		if (dependencies != null && dependencies.length > 0)
		{
			node = (DataNode)Activator2.invoke(tClass, new Object[] { dependencies[0] });
		}
		else
		{
			node = (DataNode)Activator2.invoke(tClass, new Object[] { });
		}

		// Collects the keys that no descriptor claims; they become the node's properties for
		// serialize to write back.
		Dictionary<String, Object> unknownData = new Dictionary<String, Object>();

		NodeDescriptor[] descriptors = node.getDescriptors();

		// detect index
		if (index == -1)
		{
			// Children inherit the caller's index, so only the top node detects it. Key "RunArray"
			// gives 0 and key "0" gives 1.
			index = findIndex(value.getKeys(), descriptors);
		}

		node.setIndex(index);

		Dictionary<String, NodeDescriptor> propertyToNode = indexDescriptors(descriptors, index);

		NodeDescriptor[] descriptorRef = {null};
		for (KeyValuePair<String, Object> valuePair : value)
		{
			// Only keys that match a name at the chosen index are deserialized and passed to that
			// descriptor's setter.
			if (propertyToNode.tryGetValue(valuePair.getKey(), descriptorRef))
			{
				NodeDescriptor descriptor = descriptorRef[0];

				Object o = deserializeValue(valuePair.getValue(), descriptor.getType(), descriptor.getDependencies(), index);
				descriptor.getSetter().invoke(o);
			}
			else
			{
				unknownData.set_Item(valuePair.getKey(), valuePair.getValue());
			}
		}

		node.setProperties(unknownData);
		return node;
	}

	private static Object deserializeValue(Object value, AbstractType tClass, AbstractType[] dependencies, int index)
	{
		// Nested dictionaries become nodes, carrying the descriptor's dependencies and the current
		// index down.
		if (TypeHelper.isInstanceOf(value, Dictionary.class))
		{
			return deserializeNode(tClass, (Dictionary) value, dependencies, index);
		}

		if (TypeHelper.isInstanceOf(value, DoubleList.class))
		{
		   return value;
		}

		if (TypeHelper.isInstanceOf(value, List.class))
		{
			List kit = (List) value;
			// Each item of a plain list is read as a Double and packed into a DoubleList sized to
			// the list.
			if (tClass.getUnderlyingClass() == DoubleList.class)
			{
				DoubleList list = new DoubleList(kit.size());
				for (Object item : kit)
				{
					list.add(((Double) deserializeValue(item, TypeHelper.typeOf(Double.class), null, index)).doubleValue());
				}
				return list;
			}
			else
			{
				// Other list targets are instantiated through Activator2. Each element uses
				// dependencies[0] as its type and the remaining dependencies as its own, so
				// {ValueNode, runDataType} yields ValueNode elements constructed with runDataType.
				java.util.List items = (java.util.List)Activator2.invoke(tClass, new Object[] { });
				for (Object item : kit)
				{
					items.add(deserializeValue(item, dependencies[0], Arrays.copyOfRange(dependencies, 1, dependencies.length), index));
				}
				return items;
			}
		}

		if (TypeHelper.isInstanceOf(value, ParagraphFrame.class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, byte[].class))
		{
			// Strings are stored as bytes, so bytes are decoded with the default encoding only
			// when the target type is String; otherwise they stay raw.
			if (tClass == TypeHelper.typeOf(String.class))
			{
				return Encoding2.getDefault().getString(TypeHelper.castTo(value, byte[].class));
			}

			return value;
		}

		if (TypeHelper.isInstanceOf(value, Integer.class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, Double.class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, Boolean.class))
		{
			return value;
		}

		// Any other value type stops deserialization with an exception.
		throw new UnsupportedOperationException("Unknown type: " + TypeUtils.getType(value).getFullName());
	}

	private static Dictionary<String, NodeDescriptor> indexDescriptors(NodeDescriptor[] descriptors, int index)
	{
		Dictionary<String, NodeDescriptor> result = new Dictionary<String, NodeDescriptor>();
		for (NodeDescriptor descriptor : descriptors)
		{
			// Maps the name at the chosen index to its descriptor; a later descriptor with the
			// same name replaces an earlier one.
			result.set_Item(descriptor.getNames()[index], descriptor);
		}
		return result;
	}

	private static Object serializeValue(Object value)
	{
		// Nested nodes are turned into dictionaries recursively before the other type checks run.
		if (TypeHelper.isInstanceOf(value, DataNode.class))
		{
			return serialize((DataNode) value);
		}

		if (TypeHelper.isInstanceOf(value, byte[].class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, IGenericList.class))
		{
			IGenericList kit = (IGenericList) value;
			// Any IGenericList becomes a new List of serialized items, so strings inside it are
			// also converted to bytes.
			List list = new List();
			for (Object item : kit)
			{
				list.addItem(serializeValue(item));
			}
			return list;
		}

		if (TypeHelper.isInstanceOf(value, DoubleList.class))
		{
			DoubleList kit = (DoubleList) value;
			List list = new List();
			// DoubleList entries are boxed to Double one at a time and written as a generic List,
			// which deserializeValue turns back into a DoubleList when the descriptor type asks
			// for one.
			DoubleList.Enumerator iterator = kit.getEnumerator();
			while (iterator.moveNext())
			{
				list.addItem(serializeValue(Double.valueOf(iterator.getCurrent())));
			}
			return list;
		}

		if (TypeHelper.isInstanceOf(value, FillStyle.class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, Dictionary.class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, ParagraphFrame.class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, String.class))
		{
			// Strings are written as bytes in the default encoding, mirroring the decode in
			// deserializeValue.
			return Encoding2.getDefault().getBytes((String) value);
		}

		if (TypeHelper.isInstanceOf(value, Integer.class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, Double.class))
		{
			return value;
		}

		if (TypeHelper.isInstanceOf(value, Boolean.class))
		{
			return value;
		}

		// Unknown types are only logged and passed through unchanged, unlike deserializeValue,
		// which throws.
		Debug2.writeMessage("Txt2DataTreeSerializer.serializeValue: Unknown type: " + TypeUtils.getType(value).getFullName());
		return value;
	}

	private static int findIndex(Dictionary.KeyCollection<String, Object> values, NodeDescriptor[] descriptors)
	{
		for (NodeDescriptor descriptor : descriptors)
		{
			for (String value : values)
			{
				// Descriptors are searched in their registration order and keys in dictionary
				// order; the first hit decides the index for the whole node.
				int valueIndex = BaseArray.indexOf(descriptor.getNames(), value);
				if (valueIndex >= 0)
				{
					return valueIndex;
				}
			}
		}
		// Reached only when no key matches any descriptor name.
		return -1;
	}

	private DataTreeSerializer()
	{
	}
}
