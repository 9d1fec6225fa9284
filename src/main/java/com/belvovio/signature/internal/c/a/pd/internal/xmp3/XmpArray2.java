/*
 * Models an XMP array property as a container node whose children are the array items, and
 * converts it between XmpPropertyInfo values, the XML tree and plain value arrays. Items come in
 * either from a property info or from fromXmlNode. A property info supplies its array items, node
 * array or struct entries, tried in that order. fromXmlNode reads the li children under a Bag, Seq
 * or Alt element, and toXmlNode writes them back the same way. The kind field holds the code that
 * toXmlNode maps to Seq (0), Bag (1) or Alt (2). getPropertyInfo rebuilds the stored value from
 * the current children under the container lock, so getItems reflects the live item list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.AbstractMap;
import java.util.Iterator;

class XmpArray2 extends XmpContainerNode implements XmpArrayOptions
{

	/**
	 * Array kind code; it is 1 unless setArrayKind changed it.
	 */
	private int kind;
	/**
	 * Set by setArrayKind. It has no initializer, so a kind set while the superclass constructor
	 * runs is not reset when that constructor returns, and the constructors below then keep it
	 * instead of applying the default.
	 */
	private boolean kindSet;

	/**
	 * Array type element names. Their positions (Bag 0, Seq 1, Alt 2) are not the kind codes, so
	 * fromXmlNode translates them explicitly.
	 */
	private static final ElementTagIndex arrayTypes = new ElementTagIndex(
			new String[]
			{
				"Bag","Seq","Alt"
			});

	public XmpArray2(XmpPropertyInfo field, XmpSchema parentNs, XmpDocument parent)
	{
		super(field, parentNs, parent);
		// Keeps a kind already chosen during superclass construction; otherwise it defaults to 1,
		// which toXmlNode writes as Bag.
		if (!kindSet)
		{
			kind = 1;
		}

		// Only array forms 0 and 1 are accepted; any other form reaches the throw at the end.
		if (field.getArrayForm() == 1 || field.getArrayForm() == 0)
		{
			XmpValue2[] arrayItems = field.getValue().getArrayItems();
			XmpPropertyInfo[] propertyInfoArray = field.getValue().getNodeArray();
			java.util.Map.Entry<String, XmpValue2>[] structEntries = field.getValue().getStructEntries();
			// The first non-null of the value's array items, node array and struct entries is
			// used. When all three are null the array starts empty.
			if (arrayItems != null)
			{
				for (XmpValue2 n : arrayItems)
				{
					// Each item is handled by the payload it carries: a property info, a single
					// named entry, a struct map, or else a plain value.
					if (n.hasNodeValue())
					{
						this.add7(createNodeFromName(n.getNodeValue(), parentNs, parent));
					}
					else if (n.hasEntryValue())
					{
						java.util.Map.Entry<String, XmpValue2> entry = new AbstractMap.SimpleEntry<String, XmpValue2>(n.getEntry().getKey(), n.getEntry().getValue());
						// The entry key must be "prefix:name"; for example "dc:creator" gives
						// prefix "dc" and name "creator". The namespace is looked up from this
						// array's schema by that prefix. getPropertyInfo wraps non-li children in
						// this form, so such children round-trip through here.
						String[] prefixAndName = StringHelper.split(entry.getKey(), ':');
						String prefix = prefixAndName[0];
						String name = prefixAndName[1];
						XmpPropertyInfo pi = new XmpPropertyInfo(prefix, name, getSchema().getNamespaceOf(prefix), entry.getValue());
						this.add7(createNodeFromName(pi, getSchema(), parent));
					}
					else if (n.hasStructFields())
					{
						// Each struct field becomes a named property; together they form the value
						// of one rdf:li property, so the whole struct is added as a single item.
						XmpPropertyInfo[] values = new XmpPropertyInfo[n.getStructFields().size()];
						int i = 0;
						for (java.util.Map.Entry<String, XmpValue2> de : n.getStructFields().entrySet())
						{
							String item = de.getKey().toString();
							String[] prefixAndName = StringHelper.split(item,':');
							String prefix = prefixAndName[0];
							String name = prefixAndName[1];
							XmpPropertyInfo pi = new XmpPropertyInfo(prefix, name, getSchema().getNamespaceOf(prefix), (XmpValue2) de.getValue());
							values[i++] = pi;
						}
						XmpPropertyInfo structInfoTmp = new XmpPropertyInfo("rdf", "li", "http://www.w3.org/1999/02/22-rdf-syntax-ns#", values);
						this.add7(createNodeFromName(structInfoTmp, this.getSchema(), this.getDocument()));
					}
					else
					{
						this.add7(createNodeFromValue(n));
					}
				}
			}
			else if (propertyInfoArray != null)
			{
				XmpPropertyInfo[] items = propertyInfoArray;
				for (XmpPropertyInfo n : items)
				{
					this.add7(createNodeFromName(n, parentNs, parent));
				}
			}
			else
			{
				if (structEntries != null)
				{
					java.util.Map.Entry<String, XmpValue2>[] entries = structEntries;
					for (java.util.Map.Entry<String, XmpValue2> n : entries)
					{
						java.util.Map.Entry<String, XmpValue2> entry = new AbstractMap.SimpleEntry<String, XmpValue2>(n.getKey(), n.getValue());
						String[] prefixAndName = StringHelper.split(entry.getKey(), ':');
						String prefix = prefixAndName[0];
						String name = prefixAndName[1];
						// Struct entries of the field value itself become sibling items, each
						// named by its "prefix:name" key.
						XmpPropertyInfo pi = new XmpPropertyInfo(prefix, name, getSchema().getNamespaceOf(prefix), TypeConverter.toObject(entry.getValue()));
						this.add7(createNodeFromName(pi, getSchema(), parent));
					}
				}
			}
		}
		else
		{
			throw new ArgumentException3("field should be array");
		}
	}


	public XmpArray2(XmpPropertyInfo field, XmpSchema parentNs, int kind, XmpDocument parent)
	{
		// Runs the main constructor first, so the explicit kind overrides the default 1 set there.
		this(field, parentNs, parent);
		setArrayKind(kind);
	}

	public XmpArray2(XmpSchema parentNs, XmpDocument parent)
	{
		super(parentNs, parent);
		if (!kindSet)
		{
			kind = 1;
		}
	}

	public XmpArray2(XmlNode node, XmpSchema parentNs, XmpDocument parent)
	{
		super(node, parentNs, parent);
		if (!kindSet)
		{
			kind = 1;
		}
	}

	private boolean hasQualifiers(XmlNode node)
	{
		// Counts qualifiers other than ones named "lang", so an item carrying only a language
		// qualifier reports false.
		int count = 0;
		if (node.getQualifiers() != null)
		{
			Iterator iterator = node.getQualifiers().iterator();
			while (iterator.hasNext())
			{
				if (!"lang".equals(((XmlAttribute2) iterator.next()).getName()))
				{
					count++;
				}
			}
		}

		return count > 0;
	}

	@Override
	public XmlNode toXmlNode()
	{
		// Save root node
		XmpPropertyInfo propertyInfo = getPropertyInfo();
		// This calls the overriding getPropertyInfo below, which also refreshes the stored value
		// from the children before the check.
		if (propertyInfo.equals(XmpPropertyInfo.getEmpty()))
		{
			throw new InvalidOperationException2("Element is not initialized.");
		}

		XmlElement rootNode = getDocument().createElement(propertyInfo.getPrefix(), propertyInfo.getName(), propertyInfo.getNamespace());

		// Save node value
		XmlElement valueNode = appendValueNodes(rootNode);

		// Save type
		XmlElement arrayType;
		// Kind codes outside 0..2 are rejected before any child is written.
		switch (getArrayKind())
		{
			case 0:
				arrayType = getDocument().createElement(getSchema().getPrefix(), "Seq", getSchema().getNamespace());
				break;
			case 1:
				arrayType = getDocument().createElement(getSchema().getPrefix(), "Bag", getSchema().getNamespace());
				break;
			case 2:
				arrayType = getDocument().createElement(getSchema().getPrefix(), "Alt", getSchema().getNamespace());
				break;
			default:
				throw new ArgumentOutOfRangeException2();
		}

		// Save children
		for (XmpPropertyEntry descendant : toArray3())
		{
			XmpPropertyInfo descendantPropertyInfo = descendant.getPropertyInfo();
			// A child of kind 2 named "<schema prefix>:li" is already an item element and is
			// appended as is.
			if (descendant.getKind() == 2 && StringHelper.equals(descendantPropertyInfo.getFullName(), StringHelper.concat(new String[] { getSchema().getPrefix(), ":li" })))
			{
				XmlNode node = descendant.toXmlNode();
				arrayType.appendChild(node);
			}
			else
			{
				// Other children with empty property info are skipped. The rest are appended
				// directly when they serialize to an element named "li", or else wrapped in a new
				// li element.
				if (!descendantPropertyInfo.equals(XmpPropertyInfo.getEmpty()))
				{
					XmlNode xmln = descendant.toXmlNode();
					if ("li".equals(xmln.getName()))
					{
						arrayType.appendChild(xmln);
					}
					else
					{
						// Wrap the item into an li element
						XmlElement liNode = getDocument().createElement(getSchema().getPrefix(), "li", getSchema().getNamespace());
						liNode.appendChild(descendant.toXmlNode());
						arrayType.appendChild((XmlNode) liNode);
					}
				}
			}
		}

		// Write properties to root node
		valueNode.appendChild((XmlNode) arrayType);

		return rootNode;
	}

	@Override
	public void fromXmlNode(XmlNode node)
	{
		// Check arguments
		if (!isValidNode(node))
		{
			throw new ArgumentException3("Wrong format of array");
		}

		XmlNode valueNode = parseValueNode(node);
		// The array type element defaults to the first child and is replaced by the first child of
		// kind 1 when there is one.
		XmlNode arrayTypeNode = valueNode.getFirstChild();

		Iterator iterator = valueNode.getChildren().iterator();
		while (iterator.hasNext())
		{
			XmlNode n = (XmlNode) iterator.next();
			if (n.getKind() == 1)
			{
				arrayTypeNode = n;
				break;
			}
		}

		// Items may be text nodes or elements
		for (XmlNode item : (Iterable<XmlNode>) arrayTypeNode.getChildren())
		{
			// A kind 3 item becomes a simple property holding its value string, with any xml:lang
			// qualifier carried over as a qualifier.
			if (item.getKind() == 3)
			{
				XmpPropertyInfo newProperty = new XmpPropertyInfo(item.getPrefix(), item.getName(), item.getNamespace(),
					XmpValue2.fromString(item.getValue()));

				XmpSimpleProperty xmpItemCd = new XmpSimpleProperty(newProperty, getSchema(), getDocument());
				XmlAttribute2 langItemAttr = item.getQualifiers().findAttribute(XmpPropertyInfo.getXmlLang().getFullName());
				if (langItemAttr != null)
				{
					xmpItemCd.addQualifier(new XmpPropertyInfo(XmpPropertyInfo.getXmlLang(), new XmpValue2(langItemAttr.getValue())));
				}
				this.add7(xmpItemCd);
			}
			else if (item.getKind() == 1)
			{
				// An element whose first child is of kind 3 is read the same way, from the
				// element's own value.
				if (item.getFirstChild() != null && item.getFirstChild().getKind() == 3)
				{
					XmpPropertyInfo newProperty = new XmpPropertyInfo(item.getPrefix(), item.getName(), item.getNamespace(),
					XmpValue2.fromString(item.getValue()));

					XmpSimpleProperty xmpItemCd = new XmpSimpleProperty(newProperty, this.getSchema(), getDocument());
					XmlAttribute2 langItemAttr = item.getQualifiers().findAttribute(XmpPropertyInfo.getXmlLang().getFullName());
					if (langItemAttr != null)
					{
						xmpItemCd.addQualifier(new XmpPropertyInfo(XmpPropertyInfo.getXmlLang(), new XmpValue2(langItemAttr.getValue())));
					}
					this.add7(xmpItemCd);

					continue;
				}

				// A single child not named "Description" is unwrapped and becomes the item itself,
				// so the li around a nested property is dropped.
				if (item.getChildren().size() == 1 && !"Description".equals(item.getFirstChild().getName()))
				{
					this.add7(createNode(item.getFirstChild(), this.getSchema(), getDocument()));
					continue;
				}

				// Remaining elements become items only if they have children or a qualifier other
				// than lang. An empty li with at most an xml:lang qualifier is skipped.
				if (item.getChildren().size() > 0 || hasQualifiers(item))
				{
					this.add7(createNode(item, this.getSchema(), getDocument()));
				}
			}
		}

		// Maps the type element name to a kind code; for example "Seq" is at index 1 and sets kind
		// 0. The name is checked only after the items have been added.
		switch (arrayTypes.indexOf(arrayTypeNode.getName()))
		{
			case 0:
				setArrayKind(1);
				break;
			case 1:
				setArrayKind(0);
				break;
			case 2:
				setArrayKind(2);
				break;
			default:
				throw new ArgumentException3("Wrong format of XML");
		}
		
		// The own name gets an empty array value; the real items are gathered from the children
		// later by getPropertyInfo.
		setOwnName(new XmpPropertyInfo(node.getPrefix(), node.getName(), node.getNamespace(), new XmpValue2(new XmpValue2[0])));
	}

	@Override
	public boolean isValidNode(XmlNode node)
	{
		if (node == null)
		{
			return false;
		}

		if (isResourceNode(node))
		{
			// A resource node is valid when its "<prefix>:value" child is valid, taken from the node
			// itself (parseType "Resource") or else from its first child.
			XmlNode valueNode = findChildByName(node, StringHelper.concat(new String[] { getSchema().getPrefix(), ":value" }));
			return isValidNode(valueNode != null ? valueNode : findChildByName(node.getFirstChild(), StringHelper.concat(new String[] { getSchema().getPrefix(), ":value" })));
		}

		// Otherwise the node must be of kind 1 and have a child named by the schema's value,
		// resource or description name.
		return node.getKind() == 1
										&& (findChildByName(node, getSchema().getValueName()) != null || findChildByName(node, getSchema().getResourceName()) != null || findChildByName(node, getSchema().getDescriptionName()) != null);
										
	}

	@Override
	public int getKind()
	{
		return 1;
	}

	@Override
	public XmpPropertyInfo getPropertyInfo()
	{
		XmpPropertyInfo result;
		// The lock is held across the rebuild and the read-back, so the value returned is the one
		// just written by setOwnName.
		synchronized (super.getLock())
		{
			// Create array items
			XmpValue2[] arrayItems = new XmpValue2[size12()];
			int index = 0;
			for (XmpPropertyEntry descendant : this)
			{
				XmpPropertyInfo descendantPropertyInfo = descendant.getPropertyInfo();
				// Children named by the schema's type, description or li name contribute their
				// value directly. Any other child is stored as an entry keyed by its full name,
				// which the field constructor later splits back into prefix and name.
				if (StringHelper.equals(descendantPropertyInfo.getFullName(), getSchema().getTypeName()) || StringHelper.equals(descendantPropertyInfo.getFullName(), getSchema().getDescriptionName()) || StringHelper.equals(descendantPropertyInfo.getFullName(), getSchema().getLiName()))
				{
					//array items directly
					arrayItems[index++] = descendantPropertyInfo.getValue();
				}
				else
				{
					//array items as struct
					arrayItems[index++] = new XmpValue2(new AbstractMap.SimpleEntry(descendantPropertyInfo.getFullName(), descendantPropertyInfo.getValue()));
				}
			}

			// Create node value
			setOwnName(new XmpPropertyInfo(super.getPropertyInfo(), new XmpValue2(arrayItems)));

			// Reads through the superclass so this override is not re-entered.
			result = super.getPropertyInfo();
		}
		return result;
	}

	@Override
	public int getArrayKind()
	{
		return kind;
	}

	@Override
	public void setArrayKind(int value)
	{
		kind = value;
		// Records the kind as explicitly set, so a later default in a constructor does not
		// overwrite it.
		kindSet = true;
	}

	@Override
	public void addItem(String value)
	{
		// Adds a "<schema prefix>:li" item whose value goes through XmpValue2's string
		// constructor, so a numeric or date string also gets typed views.
		XmpPropertyInfo info = newItemNode(getSchema(), value);
		add7(new XmpSimpleProperty(info, getSchema(), getDocument()));
	}

	@Override
	public XmpValue2[] getItems()
	{
		// Rebuilds the property info first, so the result reflects the current children.
		return getPropertyInfo().getValue().getArrayItems();
	}

	private static XmpPropertyInfo newItemNode(XmpSchema schema, String value)
	{
		return new XmpPropertyInfo(schema.getPrefix(), "li", schema.getNamespace(), new XmpValue2(value));
	}

}
