/*
 * Holds one XMP schema: a prefix and namespace URI, a map of property names to values, and extra
 * namespace declarations that its values need. Properties are set directly or through the typed
 * setters, which store plain string values when parsing fails. getXmlValue renders every property
 * as an element named by its key. XmpMetadata.toXml puts getXmlNamespace and
 * getNamespaceAttributes on the enclosing rdf:Description and getXmlValue inside it. mergeFrom
 * fills missing keys from another schema, and the class enumerates its properties as key and value
 * entries.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringComparer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.common.lib.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.common.lib.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.common.lib.system.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.xml.dom.XmlContext;
import com.belvovio.signature.internal.xml.dom.XmlElement;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.XmpValueBase;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.values.BooleanValue;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.values.DateValue;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.values.LongValue;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.values.StringValue;
import com.belvovio.signature.internal.engine.common.lib.xmp.types.ids.XmpGuid2;

import java.util.Iterator;

public class XmpSchema implements Collection2<DictionaryEntry2<String, Object>>, XmpValue2
{
	/** The prefix */
	protected final String prefix;
	/** The namespace */
	protected final String namespaceUri;
	/** The properties */
	protected Dictionary2<String, Object> properties;
	/** The namespaces */
	private final Dictionary2<String, String> namespaces;
	/**
	 * Created by parseXml the first time it is needed and reused afterwards.
	 */
	private XmlContext xmlWriter;

	public XmpSchema(String prefix, String namespaceUri)
	{
		this.prefix = prefix;
		this.namespaceUri = namespaceUri;
		// Both property names and namespace prefixes are compared ordinally.
		this.properties = new Dictionary2<String, Object>(StringComparer.getOrdinal());
		this.namespaces = new Dictionary2<String, String>(StringComparer.getOrdinal());
	}

	/* get xmlns:value */
	public String getXmlNamespace()
	{
		// For prefix xmp and URI U this yields xmlns:xmp="U".
		return StringUtils.format("xmlns:{0}=\"{1}\"", new Object[]{this.prefix, this.namespaceUri});
	}

	public String getPrefix()
	{
		return this.prefix;
	}

	public String getNamespaceUri()
	{
		return this.namespaceUri;
	}

	/* Get the XML value for specified key */
	protected String getKeyValueAsXml(String key)
	{
		// tryGetValue fills the one-element array; a missing key leaves it null, so that property
		// renders as an empty <key></key>.
		Object[] outValue = new Object[1];
		this.properties.tryGetValue(key, outValue);
		Object value = outValue[0];

		String valueAsString = StringUtils.EMPTY;

		if (value != null)
		{
			// Values of this package's XmpValue2 render their own markup, and values of the types
			// package's XmpValue2 supply getXmpRepresentation. Anything else becomes text through
			// toString, and parseXml handles text that starts with an XML declaration.
			if (TypeUtils.isAssignable(value, XmpValue2.class))
			{
				valueAsString = ((XmpValue2) value).getXmlValue();
			}
			else if (TypeUtils.isAssignable(value,
					com.belvovio.signature.internal.engine.common.lib.xmp.types.XmpValue2.class))
			{
				valueAsString = ((com.belvovio.signature.internal.engine.common.lib.xmp.types.XmpValue2) value)
						.getXmpRepresentation();
			}
			else
			{
				valueAsString = this.parseXml(value.toString());
			}
		}

		// For key dc:format and the string image/png this gives <dc:format>image/png</dc:format>;
		// the key is used unchanged as the element name.
		return StringUtils.format("<{0}>{1}</{0}>", new Object[]{key, valueAsString});
	}

	/* Gets the property keys */
	public Dictionary2.KeyCollection<String, Object> getProperties()
	{
		// getXmlValue walks this key collection to render each property.
		return this.properties.getKeys();
	}

	/* Contains key */
	public boolean containsKey(String key)
	{
		return this.properties.containsKey(key);
	}

	/* Set or Add value */
	public void set_Item(String key, Object value)
	{
		// Adds the key or replaces its value; no key check happens on this path.
		this.properties.set_Item(key, value);
	}

	// Adds a string value
	public void addValue(String key, String value)
	{
		// Only addValue rejects null or empty keys; setValue and setArray pass their keys straight
		// through.
		if (StringUtils.isNullOrEmpty(key))
			throw new ArgumentNullException2("key");
		this.set_Item(key, value);
	}

	// Sets an XMP value
	public void setValue(String key, XmpValue2 value)
	{
		this.set_Item(key, value);
	}

	// Sets an array value
	public void setArray(String key, XmpValueBase value)
	{
		this.set_Item(key, value);
	}

	@Override
	public String getXmlValue()
	{
		CharBuffer builder = new CharBuffer();
		// Each property is preceded by a newline, so two properties give \n<a>…</a>\n<b>…</b>, and
		// an empty schema gives an empty string.
		Iterator enumerator = this.getProperties().getKeyIterator();
		try
		{
			while (enumerator.hasNext())
			{
				String key = (String) enumerator.next();
				builder.appendChar('\n');
				builder.append(this.getKeyValueAsXml(key));
			}
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

		return builder.toString();
	}

	@Override
	public Enumerable getEnumerator()
	{
		// All three enumeration entry points return the property map's entry enumerator, so
		// iterating a schema yields key and value pairs.
		return this.getEnumeratorT();
	}

	@Override
	public Iterator iterator()
	{
		return this.getEnumeratorT();
	}

	/* Gets the enumerator. */
	@Override
	public Enumerator<DictionaryEntry2<String, Object>> getEnumeratorT()
	{
		return this.properties.getEntryEnumerator();
	}

	protected void setXmpGuid(String key, String guid)
	{
		try
		{
			// If the text is rejected as a GUID with ArgumentException2, the raw text is stored as
			// a StringValue instead; other exception types propagate.
			this.setValue(key, new XmpGuid2(guid));
		}
		catch (ArgumentException2 e)
		{
			this.setValue(key, new StringValue(guid));
		}
	}

	protected void setXmpDate(String key, String date)
	{
		try
		{
			// Same fallback: a date that is rejected is kept as a StringValue.
			this.setValue(key, new DateValue(date));
		}
		catch (ArgumentException2 e)
		{
			this.setValue(key, new StringValue(date));
		}
	}

	protected void setXmpInteger(String key, String number)
	{
		try
		{
			// Same fallback: a number that is rejected is kept as a StringValue.
			this.setValue(key, new LongValue(number));
		}
		catch (ArgumentException2 e)
		{
			this.setValue(key, new StringValue(number));
		}
	}

	protected void setXmpBoolean(String key, String boolValue)
	{
		try
		{
			// Boolean parsing reports failure with FormatException2, so only that type triggers
			// the string fallback here.
			this.setValue(key, new BooleanValue(boolValue));
		}
		catch (FormatException2 e)
		{
			this.setValue(key, new StringValue(boolValue));
		}
	}

	// Registers a namespace used by the types of this schema
	public void setTypeInfo(String typeprefix, String typenamespace)
	{
		// Both prefix and URI must be non-empty; registering a prefix again replaces its URI.
		if (StringUtils.isNullOrEmpty(typeprefix))
			throw new ArgumentNullException2("typePrefix");

		if (StringUtils.isNullOrEmpty(typenamespace))
			throw new ArgumentNullException2("typeNamespaceUri");

		this.namespaces.set_Item(typeprefix, typenamespace);
	}

	// Gets the namespace attributes of the schema
	public String getNamespaceAttributes()
	{
		if (this.namespaces.size() == 0)
		{
			return StringUtils.EMPTY;
		}

		// The leading space separates these attributes from the schema's own declaration; if the
		// only entry is the schema's own prefix, the result is that single space.
		CharBuffer builder = new CharBuffer(" ");

		Iterator enumerator = this.namespaces.getEntryEnumerator();
		try
		{
			while (enumerator.hasNext())
			{
				DictionaryEntry2<String, String> item = (DictionaryEntry2<String, String>) enumerator.next();
				// The schema's own prefix is skipped because getXmlNamespace already declares it
				// on the same rdf:Description, and repeating it would duplicate the attribute.
				if (StringUtils.isEqual(item.getKey(), this.prefix))
				{
					continue;
				}

				// With one extra prefix p2 mapped to U, the result is " xmlns:p2="U" ".
				builder.appendFormat("xmlns:{0}=\"{1}\" ", item.getKey(), item.getValue());
			}
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}

		return builder.toString();
	}

	public void mergeFrom(XmpSchema other)
	{
		if (other == null)
		{
			throw new ArgumentNullException2("other");
		}

		Iterator enumerator = other.getEnumeratorT();
		try
		{
			while (enumerator.hasNext())
			{
				DictionaryEntry2<String, Object> item = (DictionaryEntry2<String, Object>) enumerator.next();
				// Existing keys keep their own values, so this schema wins on conflicts. Only
				// properties are merged; namespace declarations are left untouched.
				if (!this.containsKey(item.getKey()))
				{
					this.set_Item(item.getKey(), item.getValue());
				}
			}
		}
		finally
		{
			if (TypeUtils.isInstance(enumerator, Disposable.class))
			{
				((Disposable) enumerator).dispose();
			}
		}
	}

	// Escapes an XML declaration string by storing it as element text
	private String parseXml(String xml)
	{
		// Text that does not start with <?xml is returned unchanged; the check uses
		// StringUtils.startsWith mode 3.
		if (!StringUtils.startsWith(xml, "<?xml", (short) 3))
		{
			return xml;
		}

		if (this.xmlWriter == null)
		{
			this.xmlWriter = new XmlContext();
		}

		XmlElement element = this.xmlWriter.createElement("temp");
		element.setInnerText(xml);

		// Returns the element's inner XML, which is the text as serialized inside an element
		// rather than the raw string that was set.
		return element.getInnerXml();
	}
}
