/*
 * Reads a form button element and writes it back out. The constructor first applies defaults, then
 * maps each attribute key through the keyword table's index to one field, converting booleans,
 * numbers and enumerations as it goes, and then builds the nested properties and event-listeners
 * children. writeElement writes the element again, emitting an attribute only when its field is
 * non-null or differs from the default set in initDefaults. As a result, an attribute given
 * explicitly with its default value, such as form:disabled="false", is dropped when the element is
 * written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Button control definition.
/// </summary>
public class FormButtonControl extends ElementBase
{
	private String name;
	private String controlImplementation;
	private String formId;
	private String bind;
	/// <summary>
	/// Button type.
	/// </summary>
	private int buttonType;
	private boolean disabled;
	private String label;
	private String imageData;
	private boolean printable;
	private long tabIndex;
	private boolean tabStop;
	/// <summary>
	/// _blank
	/// </summary>
	private String targetFrame;
	private String href;
	private String title;
	/// <summary>
	/// Button value.
	/// </summary>
	private String value;
	private int imagePosition;
	/// <summary>
	/// Image alignment
	/// </summary>
	private int imageAlign;
	private boolean defaultButton;
	private byte toggle;
	private byte focusOnClick;
	private String xformsSubmission;
	/// <summary>
	/// Properties list.
	/// </summary>
	private PropertyList properties;
	/// <summary>
	/// Event listeners list.
	/// </summary>
	private EventListeners eventListeners;

	/// <summary>
	/// push
	/// </summary>
	public static final int defaultButtonType = ActionType.parseActionType("push");

	/// <summary>
	/// center
	/// </summary>
	public static final int defaultImageAlign = TextAlignment2.parseTextAlignment("center");

	/**
	 * The position of each entry is the case number used by both handlers: indexes 0 to 20 are
	 * attribute keys and 21 and 22 are child element names. Inserting or reordering an entry
	 * shifts every later case in both switches.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
	"form:name",
	"form:control-implementation",
	"form:id",
	"xforms:bind",
	"form:button-type",
	"form:disabled",
	"form:label",
	"form:image-data",
	"form:printable",
	"form:tab-index",
	"form:tab-stop",
	"office:target-frame",
	"xlink:href",
	"form:title",
	"form:value",
	"form:image-position",
	"form:image-align",
	"form:default-button",
	"form:toggle",
	"form:focus-on-click",
	"form:xforms-submission",
	"properties",
	"event-listeners");

	/**
     * Initializes a new instance of <see cref="FormButtonControl" /> class.
     * @param reader <see cref="XmlReader" /> to read from.
     */
	public FormButtonControl(final XmlReader reader)
	{
		// Defaults must be set before attributes are parsed, so that absent attributes keep their
		// defaults and present ones overwrite them.
		initDefaults();
		parseAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String key, String value) {
		
           // An unknown key gets an index with no matching case and falls through to default,
           // which returns false to report the attribute as not handled.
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
				
					buttonType = ActionType.parseActionType(value);
				
					return true;
				case 5:
				
					disabled = LongFormatter.parseBoolean(value);
				
					return true;
				case 6:
				
					label = value;
				
					return true;
				case 7:
				
					imageData = value;
				
					return true;
				case 8:
				
					printable = LongFormatter.parseBoolean(value);
				
					return true;
				case 9:
				
					tabIndex = ElementBase.parseLong(value);
				
					return true;
				case 10:
				
					tabStop = LongFormatter.parseBoolean(value);
				
					return true;
				case 11:
				
					targetFrame = value;
				
					return true;
				case 12:
				
					href = value;
				
					return true;
				case 13:
				
					title = value;
				
					return true;
				case 14:
				
					// The handler parameter named value shadows the field, so the field has to be
					// reached through the outer instance. A plain value = value would only assign
					// the parameter to itself.
					FormButtonControl.this.value = value;
				
					return true;
				case 15:
				
					imagePosition = TextAnchor.parseAlignment(value);
				
					return true;
				case 16:
				
					imageAlign = TextAlignment2.parseTextAlignment(value);
				
					return true;
				case 17:
				
					defaultButton = LongFormatter.parseBoolean(value);
				
					return true;
				case 18:
				
					// writeElement treats a stored 1 as true, -1 as unset, and any other byte as
					// false.
					toggle = ElementBase.parseByte(value);
				
					return true;
				case 19:
				
					focusOnClick = ElementBase.parseByte(value);
				
					return true;
				case 20:
				
					xformsSubmission = value;
				
					return true;
				default:
				
					return false;
			}

			}
		});

			
			parseChildren(reader, new ChildHandler() {
					@Override
					public boolean handle(XmlReader child) {
						// Only the last two table entries are handled as children. Any other child
						// name returns false and leaves the nested fields null.
						switch (attributeNames.indexOf(reader.getLocalName())) {							
								case 21:
									properties = new PropertyList(reader);
									break;
								case 22:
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
     * Initializes a new instance of <see cref="FormButtonControl" /> class.     
     */
	public FormButtonControl()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		// Each default here mirrors a skip test in writeElement, so changing one means changing
		// the matching comparison there, or the default value will start being written.
		buttonType = defaultButtonType;
		disabled = false;
		printable = true;
		tabIndex = 0;
		tabStop = true;
		targetFrame = "_blank";
		imagePosition = 0;
		imageAlign = defaultImageAlign;
		defaultButton = false;
		// A value of -1 marks toggle and focus-on-click as absent, which keeps them apart from an
		// explicit true or false.
		toggle = ((byte)-1);
		focusOnClick = ((byte)-1);
	}

	/**
     * Writes the <see cref="FormButtonControl" /> as the specified XML element to the <see cref="XmlWriter" />.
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

		//Optional ActionType button-type.
		if (buttonType != defaultButtonType)
		{
			writer.writeAttributeString("form:button-type", ActionType.formatActionType(buttonType));
		}

		//Optional boolean disabled.
		if (disabled)
		{
			// This line runs only when disabled is true, so it always writes "true". A false value
			// is expressed by leaving the attribute out.
			writer.writeAttributeString("form:disabled", disabled ? "true" : "false");
		}

		//Optional string label.
		if (label != null)
		{
			writer.writeAttributeString("form:label", label);
		}

		//Optional string image-data.
		if (imageData != null)
		{
			writer.writeAttributeString("form:image-data", imageData);
		}

		//Optional boolean printable.
		if (!printable)
		{
			// This line runs only when printable is false, so it always writes "false".
			writer.writeAttributeString("form:printable", printable ? "true" : "false");
		}

		//Optional long tab-index.
		if ((tabIndex & 0xFFFFFFFFL) != 0)
		{
			// Only the low 32 bits take part in the skip test. For example, a tabIndex of
			// 0x100000000 masks to 0 and is not written.
			writer.writeAttributeString("form:tab-index", LongFormatter.formatLong(tabIndex));
		}

		//Optional boolean tab-stop.
		if (!tabStop)
		{
			writer.writeAttributeString("form:tab-stop", tabStop ? "true" : "false");
		}

		//Optional string target-frame.
		if (!"_blank".equals(targetFrame))
		{
			// The literal sits on the left of equals, so a null targetFrame does not throw at the
			// comparison. Any value other than "_blank" is written.
			writer.writeAttributeString("office:target-frame", targetFrame);
		}

		//Optional string href.
		if (href != null)
		{
			writer.writeAttributeString("xlink:href", href);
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

		//Optional image-position.
		if (imagePosition != 0)
		{
			// Zero is the default image position set by initDefaults and is left out.
			writer.writeAttributeString("form:image-position", TextAnchor.formatAlignment(imagePosition));
		}

		//Optional image-align.
		if (imageAlign != defaultImageAlign)
		{
			writer.writeAttributeString("form:image-align", TextAlignment2.formatTextAlignment(imageAlign));
		}

		//Optional boolean default-button.
		if (defaultButton)
		{
			writer.writeAttributeString("form:default-button", defaultButton ? "true" : "false");
		}

		//Optional byte toggle.
		if (toggle != ((byte)-1))
		{
			// A toggle of 1 writes "true", and any other value except -1, for example 0, writes
			// "false".
			writer.writeAttributeString("form:toggle", toggle == 1 ? "true" : "false");
		}

		//Optional byte focus-on-click.
		if (focusOnClick != ((byte)-1))
		{
			writer.writeAttributeString("form:focus-on-click", focusOnClick == 1 ? "true" : "false");
		}
		//Optional string xforms-submission.
		if (xformsSubmission != null)
		{
			writer.writeAttributeString("form:xforms-submission", xformsSubmission);
		}
		//Optional nested <see cref="PropertyList" /> properties.
		if (properties != null)
				{
					// Nested children are written only after every attribute, while the start tag
					// opened above is still current.
					properties.writeElement("form", writer, "properties");
		}

		//Optional nested <see cref="EventListeners" /> event-listeners.
		if (eventListeners != null)
		{
			eventListeners.writeElement("office", writer, "event-listeners");
		}

		// Closes the element opened at the start of the method. Every path through the method
		// reaches this call.
		writer.writeEndElement();
	}
}
