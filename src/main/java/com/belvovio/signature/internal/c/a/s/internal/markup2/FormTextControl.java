package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Text field definition.
/// </summary>
public class FormTextControl extends ElementBase
{
	private String name;
	private String controlImplementation;
	private String formId;
	private String bind;
	private String currentValue;
	private boolean disabled;
	private long maxLength;
	private boolean printable;
	private boolean readonly;
	private long tabIndex;
	private boolean tabStop;
	private String title;
	/// <summary>
	/// Control value.
	/// </summary>
	private String value;
	private boolean convertEmptyToNull;
	private String dataField;
	private String maxValue;
	private String minValue;
	private boolean validation;
	/// <summary>
	/// Properties list.
	/// </summary>
	private PropertyList properties;
	/// <summary>
	/// Event listeners list.
	/// </summary>
	private EventListeners eventListeners;

	/**
	 * Each name's position here is its case number in the handlers below. Indices 0-17 are
	 * attributes and 18-19 are child elements, so reordering means renumbering the cases.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
	"form:name",
	"form:control-implementation",
	"form:id",
	"xforms:bind",
	"form:current-value",
	"form:disabled",
	"form:max-length",
	"form:printable",
	"form:readonly",
	"form:tab-index",
	"form:tab-stop",
	"form:title",
	"form:value",
	"form:convert-empty-to-null",
	"form:data-field",
	"form:max-value",
	"form:min-value",
	"form:validation",
	"properties",
	"event-listeners");

	/**
     * Initializes a new instance of <see cref="FormTextControl" /> class.
     * @param reader <see cref="XmlReader" /> to read from.
     */
	public FormTextControl(final XmlReader reader)
	{
		// Defaults are set first so that attributes absent from the XML keep the values
		// writeElement leaves out.
		initDefaults();
		parseAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String key, String value) {
		
           switch (attributeNames.indexOf(key)) {                
				case 0:
				
					name = value;
				
					return true;
				case 1:
				
					controlImplementation = value;
				
					return true;
				case 2:
				
					formId = value;
				
					return true;
				case 3:
				
					bind = value;
				
					return true;
				case 4:
				
					currentValue = value;
				
					return true;
				case 5:
				
					disabled = LongFormatter.parseBoolean(value);
				
					return true;
				case 6:
				
					maxLength = ElementBase.parseLong(value);
				
					return true;
				case 7:
				
					printable = LongFormatter.parseBoolean(value);
				
					return true;
				case 8:
				
					readonly = LongFormatter.parseBoolean(value);
				
					return true;
				case 9:
				
					tabIndex = ElementBase.parseLong(value);
				
					return true;
				case 10:
				
					tabStop = LongFormatter.parseBoolean(value);
				
					return true;
				case 11:
				
					title = value;
				
					return true;
				case 12:
				
					// Qualified because the handler's value parameter hides this field.
					FormTextControl.this.value = value;
				
					return true;
				case 13:
				
					convertEmptyToNull = LongFormatter.parseBoolean(value);
				
					return true;
				case 14:
				
					dataField = value;
				
					return true;
				case 15:
				
					maxValue = value;
				
					return true;
				case 16:
				
					minValue = value;
				
					return true;
				case 17:
				
					validation = LongFormatter.parseBoolean(value);
				
					return true;
				default:
				
					return false;
			}

			}
		});

		
		parseChildren(reader, new ChildHandler() {
					@Override
					public boolean handle(XmlReader child) {
						// Only "properties" and "event-listeners" children are taken. Anything
						// else returns false as not handled.
						switch (attributeNames.indexOf(reader.getLocalName())) {

							case 18:
								properties = new PropertyList(reader);
								break;
							case 19:
								eventListeners = new EventListeners(reader);
								break;
							default:

								return false;
						}

						return true;
					}

				});
	}

	/**
     * Initializes a new instance of <see cref="FormTextControl" /> class.
     *
     */
	public FormTextControl()
	{
		initDefaults();
	}

	/**
	 * Each default here mirrors a skip condition in writeElement. Keep both sides in step.
	 */
	private void initDefaults()
	{
		disabled = false;
		// 0xFFFFFFFFL marks max-length as unset, and writeElement omits it.
		maxLength = 0xFFFFFFFFL;
		printable = true;
		readonly = false;
		tabIndex = 0;
		tabStop = true;
		convertEmptyToNull = false;
		validation = false;
	}

	/**
     * Writes the <see cref="FormTextControl" /> as the specified XML element to the <see cref="XmlWriter" />.
     * @param prefix Element namespace prefix.
     * @param writer <see cref="XmlWriter" /> to write to.
     * @param name Element name.
     */
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);

		//Optional string name.
		if (this.name != null)
		{
			writer.writeAttributeString("form:name", this.name);
		}

		//Optional string control-implementation.
		if (controlImplementation != null)
		{
			writer.writeAttributeString("form:control-implementation", controlImplementation);
		}

		//Optional string id.
		if (formId != null)
		{
			writer.writeAttributeString("form:id", formId);
		}

		//Optional string bind.
		if (bind != null)
		{
			writer.writeAttributeString("xforms:bind", bind);
		}

		//Optional string current-value.
		if (currentValue != null)
		{
			writer.writeAttributeString("form:current-value", currentValue);
		}

		//Optional boolean disabled.
		if (disabled)
		{
			writer.writeAttributeString("form:disabled", disabled ? "true" : "false");
		}

		//Optional long max-length.
		if ((maxLength & 0xFFFFFFFFL) != 0xFFFFFFFFL)
		{
			writer.writeAttributeString("form:max-length", LongFormatter.formatLong(maxLength));
		}

		//Optional boolean printable.
		if (!printable)
		{
			writer.writeAttributeString("form:printable", printable ? "true" : "false");
		}

		//Optional boolean readonly.
		if (readonly)
		{
			writer.writeAttributeString("form:readonly", readonly ? "true" : "false");
		}

		//Optional long tab-index.
		if ((tabIndex & 0xFFFFFFFFL) != 0)
		{
			// Low 32 bits only: 0x100000000L masks to 0 and is left out.
			writer.writeAttributeString("form:tab-index", LongFormatter.formatLong(tabIndex));
		}

		//Optional boolean tab-stop.
		if (!tabStop)
		{
			writer.writeAttributeString("form:tab-stop", tabStop ? "true" : "false");
		}

		//Optional string title.
		if (title != null)
		{
			writer.writeAttributeString("form:title", title);
		}

		//Optional string value.
		if (value != null)
		{
			writer.writeAttributeString("form:value", value);
		}

		//Optional boolean convert-empty-to-null.
		if (convertEmptyToNull)
		{
			writer.writeAttributeString("form:convert-empty-to-null", convertEmptyToNull ? "true" : "false");
		}

		//Optional string data-field.
		if (dataField != null)
		{
			writer.writeAttributeString("form:data-field", dataField);
		}

		//Optional string max-value.
		writer.writeAttributeString("form:max-value", maxValue);

		//Optional string min-value.
		writer.writeAttributeString("form:min-value", minValue);

		//Optional boolean validation.
		if (validation)
		{
			writer.writeAttributeString("form:validation", validation ? "true" : "false");
		}
		//Optional nested <see cref="PropertyList" /> properties.
		if (properties != null)
				{
					// Child elements must follow all attributes of this element.
					properties.writeElement("form", writer, "properties");
		}

		//Optional nested <see cref="EventListeners" /> event-listeners.
		if (eventListeners != null)
		{
			eventListeners.writeElement("office", writer, "event-listeners");
		}

				writer.writeEndElement();
	}
}
