package com.belvovio.signature.internal.c.a.s.internal.xml;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable;

/**
 * Xml tag class.
 */
@Serializable

public final class XmlElement
{

	// Properties
	private String children2;
	/**
	 * Text content, stored unescaped; writeElement escapes it again on output. attributes and
	 * children stay null until the first add, so readers check for null.
	 */
	private String tagName;
	private ArrayList attributes;
	private ArrayList children;

	// Forbidden tokens
	private static final char[] invalidTagChars = new char[] { ' ', '<', '>' };
	/**
	 * Text may hold quotes and '&', so entity forms like "&lt;" pass validation. Attribute values
	 * reject '"' because they are written inside double quotes.
	 */
	private static final char[] invalidTextChars = new char[] { '<', '>' };
	private static final char[] invalidNameChars = new char[] { ' ', '<', '>' };
	private static final char[] invalidValueChars = new char[] { '\"', '<', '>' };
	private static final char[] escapeChars = new char[] { '<', '>', '\"', '\'', '&' };

	/**
	 * Creates item with spceified name.
	 * @param tag Tag name.
	 */
	public XmlElement(String tag)
	{
		// A null value means the element has no text.
		this(tag, null);
	}
	
	/**
	 * Creates tag with specified tag name and value. Text values will be
	 * escaped.
	 * @param tag Tag name.
	 * @param value The tag value.
	 */
	public XmlElement(String tag, String value)
	{
		if (tag == null)
			throw new ArgumentNullException("tag");
		if (!isValidTagName(tag))
			throw new ArgumentException(
				"Invalid XML string: " + tag);
		tagName = tag;

		// Runs after the tag check, so a bad tag throws before any text is examined.
		setValue(value);
	}

	/**
	 * Returns the tag children collection.
	 */
	public ArrayList getChildren()
	{
		return children;
	}

	/**
	 * Returns the tag name.
	 */
	public String getTagName()
	{
		return tagName;
	}

	public void setValue(String value)
	{
		// null clears the text. Only literal '<' or '>' is rejected, and entities are decoded: "a
		// &lt; b" is stored as "a < b".
		if (value != null && !isValidText(value))
			throw new ArgumentException(
				"Invalid XML string: " + value);
		children2 = unescapeXml(value);
	}

	public void addAttribute(String name, String value)
	{
		if (name == null)
			throw new ArgumentNullException("name");
		if (value == null)
			throw new ArgumentNullException("value");
		// Names match case-sensitively. The XmlAttribute2 checks run after the list exists, so a
		// rejected name or value can leave an empty list, and writeElement then writes a space
		// after the tag name.
		if (getAttribute(name) != null)
			throw new ArgumentException(StringExtensions.concat(new String[] { "Duplicate attribute : ", name }));
		if (attributes == null)
			attributes = new ArrayList();
		// Insertion order is the order written by writeElement.
		attributes.addItem(new XmlAttribute2(name, value));
	}

	public void addChild(XmlElement child)
	{
		if (child == null)
			throw new ArgumentNullException("child");
		if (children == null)
			children = new ArrayList();
		children.addItem(child);
	}
	
	/**
	 * Escape the argument for XML output.
	 * @param message The message to be escaped.
	 * @return The escaped message or null.
	 */
	public static String escapeXmlText(String message)
	{
		if (message == null)
			return null;		

		// With nothing to escape, the same instance is returned unchanged.
		if (StringExtensions.indexOfAny(message, escapeChars) == -1)
			return message; // no escape characters

		// escape XML escape characters
		TextBuilder2 result = new TextBuilder2();
		final int length = message.length();
		for (int i = 0; i < length; i++)
		{
			char c = message.charAt(i);
			switch (c)
			{
				case '<': result.append("&lt;"); break;
				case '>': result.append("&gt;"); break;
				case '\"': result.append("&quot;"); break;
				case '\'': result.append("&apos;"); break;
				// '&' is escaped as well, so "a&b" is written as "a&amp;b" and reads back as
				// "a&b".
				case '&': result.append("&amp;"); break;
				default: result.append(c); break;
			}
		}
		return result.toString();
	}
	
	/**
	 * Unescapes XML string
	 * @param escapedText Escaped text.
	 * @return Unescaped text or null.
	 */
	private static String unescapeXml(String escapedText) 
	{
		if (escapedText == null)
			return null;

		// Inverse of escapeXmlText, applied to stored text and attribute values so each is escaped
		// exactly once on output.
		TextBuilder2 plainText = new TextBuilder2(escapedText);
		plainText.replace("&lt;", "<");
		plainText.replace("&gt;", ">");
		plainText.replace("&amp;", "&");
		plainText.replace("&quot;", "\"");
		plainText.replace("&apos;", "\'");
		return plainText.toString();
	}
	
	/**
	 * Validates the name is a valid string for a xml entity name.
	 * @param name The name to validate.
	 * @return True is the string is a valid xml name.
	 */
	public static boolean isValidName(String name) 
	{
		// null is invalid. Only the listed characters are checked.
		return ((name != null) && (StringExtensions.indexOfAny(name, invalidNameChars) == -1));
	}
	
	/**
	 * Validates the value is a valid string for a xml attribute value.
	 * @param value The value string to validate.
	 * @return True is the string is a valid attribute value.
	 */
	public static boolean isValidAttributeValue(String value)
	{
		return ((value != null) && (StringExtensions.indexOfAny(value, invalidValueChars) == -1));
	}

	/**
	 * Validates the name is a valid string for an xml tag.
	 * @param name The name to validate.
	 * @return True is the string is a valid xml tag name.
	 */
	public static boolean isValidTagName(String name)
	{
		return ((name != null) && (StringExtensions.indexOfAny(name, invalidTagChars) == -1));
	}

	/**
	 * Validates the value is a valid string for a xml text value.
	 * @param text The value to validate.
	 * @return True is the string is a valid xml text value.
	 */
	public static boolean isValidText(String text)
	{
		return ((text != null) && (StringExtensions.indexOfAny(text, invalidTextChars) == -1));
	}

	/**
	 * Returns the first child matching given string in case sensitive manner.
	 * @param tag The tag to find
	 * @return The instance of the child XML tag.
	 */
	public XmlElement getChildElement(String tag)
	{
		if (tag == null)
			throw new ArgumentNullException("tag");
		if (children == null)
			return null;

		// The index advances inside the get_Item call.
		for (int i = 0; i < children.size(); )
		{
			XmlElement child = ((XmlElement)children.get_Item(i++));
			// Case-sensitive comparison; the first match wins.
			if (StringExtensions.equals(child.tagName, tag))
				return child;
		}
		return null;
	}

	/**
	 * Converts the XML tag to string representation.
	 * @return The XML markup of the tag.
	 */
	@Override
	public String toString()
	{
		// The one-element array lets every nested writeElement call append to the same builder.
		TextBuilder2[] builder = new TextBuilder2[] { new TextBuilder2() };
		writeElement(builder, 0);
		return builder[0].toString();
	}

	private void writeElement(TextBuilder2[] output, int level)
	{
		output[0].append("<").append(tagName);

		if (attributes != null)
		{
			// One space before the first attribute, and SystemInfo.separator between later ones.
			output[0].append(" ");
			for (int i = 0; i < attributes.size(); i++)
			{
				XmlAttribute2 a = (XmlAttribute2)attributes.get_Item(i);
				output[0].append(a.getName()).append("=\"").
					append(XmlElement.escapeXmlText(a.getValue())).append("\"");
				if (i != attributes.size() - 1)
					output[0].append(SystemInfo.separator);
			}
		}

		// Empty text counts as no text. Without text or children the element is written
		// self-closing, as "<tag/>".
		if ((children2 != null && !StringExtensions.equals(children2, StringExtensions.EMPTY))
			|| (children != null && children.size() != 0))
		{
			output[0].append(">").append(XmlElement.escapeXmlText(children2));

			if (children != null)
			{
				// Reached only when children exist, so each child starts on its own line.
				output[0].append(SystemInfo.separator);
				for (Object _i : children)
				{
					XmlElement el = (XmlElement)_i;
					el.writeElement(output, level + 1);
				}
			}
			// Every element ends with SystemInfo.separator, including the root.
			output[0].append("</").append(tagName).append(">").append(SystemInfo.separator);
		}
		else
		{
			output[0].append("/>").append(SystemInfo.separator);
		}
	}

	/**
	 * Case-sensitive lookup; returns null when there are no attributes or no match.
	 */
	XmlAttribute2 getAttribute(String attrName)
	{
		if (attributes == null)
			return null;

		for (Object _a : attributes)
		{
			XmlAttribute2 a = (XmlAttribute2)_a;
			if (StringExtensions.equals(a.getName(), attrName))
				return a;
		}
		return null;
	}
	
	static class XmlAttribute2
	{
		private String name;
		private String value;

		public XmlAttribute2(String name, String value)
		{
			if (!isValidName(name))
				throw new ArgumentException(
					"Invalid XML attribute name: " + name);
			if (!isValidAttributeValue(value))
				throw new ArgumentException(
					"Invalid XML attribute value: " + value);
			this.name = name;
			// The value is kept decoded and escaped again when written.
			this.value = unescapeXml(value);
		}

		public String getName()
		{
			return name;
		}

		public String getValue()
		{
			return value;
		}
	}
}
