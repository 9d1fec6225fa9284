/*
 * Maps a form control element onto fields: thirteen attributes plus two optional child elements,
 * parsed into a PropertyList and an EventListeners. Both constructors call resetDefaults first, so
 * any attribute absent from the input keeps its default. writeElement writes the attributes in a
 * fixed order and leaves out each optional one while it is null or holds its default, so reading
 * and then writing drops attributes that only restated defaults. form:id and form:value are
 * written every time.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormControl extends XmlElementBase
{
	private String name;
	private String controlImplementation;
	private String id;
	private String bind;
	private boolean disabled;
	private long maxLength;
	private boolean printable;
	private long tabIndex;
	private boolean tabStop;
	private String title;
	private String value;
	private boolean convertEmptyToNull;
	private char echoChar;
	private PropertyList properties;
	private EventListeners eventListeners;
	/**
	 * One table serves both handlers: indices 0 to 12 are attribute names and 13 and 14 are child
	 * element names, so the switch cases must keep these positions.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("form:name", "form:control-implementation", "form:id", "xforms:bind", "form:disabled", "form:max-length", "form:printable", "form:tab-index", "form:tab-stop", "form:title", "form:value", "form:convert-empty-to-null", "form:echo-char", "properties", "event-listeners");
	public FormControl(XmlReader reader)
	{
		resetDefaults();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean onAttribute(String name, String value)
			{
				// The table entries carry their prefix, for example form:name, so a name matches
				// only in that prefixed form.
				switch (attributeNames.lookup(name))
				{
					case 0:
						FormControl.this.name = value;
						return true;
					case 1:
						controlImplementation = value;
						return true;
					case 2:
						id = value;
						return true;
					case 3:
						bind = value;
						return true;
					case 4:
						disabled = LongFormatter.parseBoolean(value);
						return true;
					case 5:
						// Parsed as unsigned; 0xffffffff remains the marker that max-length was
						// not given.
						maxLength = parseUnsignedInt(value);
						return true;
					case 6:
						printable = LongFormatter.parseBoolean(value);
						return true;
					case 7:
						tabIndex = parseUnsignedInt(value);
						return true;
					case 8:
						tabStop = LongFormatter.parseBoolean(value);
						return true;
					case 9:
						title = value;
						return true;
					case 10:
						FormControl.this.value = value;
						return true;
					case 11:
						convertEmptyToNull = LongFormatter.parseBoolean(value);
						return true;
					case 12:
						echoChar = LongFormatter.parseChar(value);
						return true;
					default:
						return false;
				}
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean onChild(XmlReader childReader)
			{
				switch (attributeNames.lookup(reader.getLocalName()))
				{
					case 13:
						properties = new PropertyList(reader);
						break;
					case 14:
						eventListeners = new EventListeners(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}
	public FormControl()
	{
		this.resetDefaults();
	}
	private void resetDefaults()
	{
		disabled = false;
		// These defaults are the values writeElement compares against: a max length of 0xffffffff,
		// a tab index of 0, printable and tab stop true, and an echo character of '*'.
		maxLength = 0xffffffffL;
		printable = true;
		tabIndex = 0;
		tabStop = true;
		convertEmptyToNull = false;
		echoChar = '*';
	}
	@Override
	public void writeElement(String name, XmlWriter writer, String xmlNamespace)
	{
		writer.writeStartElement(name, xmlNamespace, (String)null);
		if (this.name != null)
			writer.writeAttribute("form:name", this.name);
		if (controlImplementation != null)
			writer.writeAttribute("form:control-implementation", controlImplementation);
		// Written without a null check, unlike the optional attributes around it.
		writer.writeAttribute("form:id", id);
		if (bind != null)
			writer.writeAttribute("xforms:bind", bind);
		// Each boolean is written only when it differs from its default, so the conditional inside
		// always yields the non-default text; for example, disabled set to true writes "true".
		if (disabled)
			writer.writeAttribute("form:disabled", disabled ? "true" : "false");
		if ((maxLength & 0xffffffffL) != 0xffffffffL)
			writer.writeAttribute("form:max-length", LongFormatter.formatLong(maxLength));
		if (!printable)
			writer.writeAttribute("form:printable", printable ? "true" : "false");
		// A tab index of 0 is the default and is left out; a value of 5 writes form:tab-index="5".
		if ((tabIndex & 0xffffffffL) != 0L)
			writer.writeAttribute("form:tab-index", LongFormatter.formatLong(tabIndex));
		if (!tabStop)
			writer.writeAttribute("form:tab-stop", tabStop ? "true" : "false");
		if (title != null)
			writer.writeAttribute("form:title", title);
		writer.writeAttribute("form:value", value);
		if (convertEmptyToNull)
			writer.writeAttribute("form:convert-empty-to-null", convertEmptyToNull ? "true" : "false");
		if (echoChar != '*')
			writer.writeAttribute("form:echo-char", LongFormatter.formatChar(echoChar));
		// The child elements follow all the attributes and appear only when they were read or set.
		if (properties != null)
		    properties.writeElement("form", writer, "properties");
		if (eventListeners != null)
		    eventListeners.writeElement("office", writer, "event-listeners");
		writer.writeEndElement();
	}
}
