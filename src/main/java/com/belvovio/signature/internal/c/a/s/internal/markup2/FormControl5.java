/*
 * Models a form element whose attributes describe its submission target, data source and editing
 * permissions. Its children are a property list, event listeners, an optional connection resource
 * and any number of nested controls, which can include further forms. One KeywordTable,
 * ATTRIBUTES, maps both attribute names (indices 0 to 22) and child element names (23 to 47) to
 * the switch cases in the reader constructor and in writeXml. Controls are stored as NamedValue
 * pairs of element name and parsed object, and writeXml looks the name up again to cast the object
 * back before writing it. Attributes equal to their initDefaults value are not written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FormControl5 extends ElementBase
{
	/**
	 * Optional string attributes stay null unless read, and null ones are skipped on output.
	 */
	private String formName;
	private String controlImplementation;
	private String targetHref;
	/**
	 * linkType, linkActuate, commandType, navigationMode and tabCycle hold values from their parse
	 * helpers. Each is written only when it differs from the default set in initDefaults.
	 */
	private int linkType;
	private int linkActuate;
	private String targetFrame;
	private String method;
	private String enctype;
	private boolean allowDeletes;
	private boolean allowInserts;
	private boolean allowUpdates;
	private boolean applyFilter;
	private int commandType;
	private String command;
	private String datasource;
	private String masterFields;
	private String detailFields;
	private boolean escapeProcessing;
	private String filter;
	private boolean ignoreResult;
	private int navigationMode;
	private String order;
	private int tabCycle;
	private PropertyList properties;
	private EventListeners eventListeners;
	/**
	 * Each entry pairs a child element's local name with its parsed control. The name chooses the
	 * cast in writeXml and is also the element name written.
	 */
	private List<NamedValue> controls;
	private HyperlinkRef connectionResource;
	
	/**
	 * Obtained by parsing "simple" once, so the default link type and the comparison in writeXml
	 * both use whatever value the parser gives for that keyword.
	 */
	public static final int SIMPLE_LINK = SimpleFieldType.parseSimpleFieldType("simple");
	
	/**
	 * Same pattern for the default command type: it is parsed from "command" and compared against
	 * in writeXml.
	 */
	public static final int COMMAND_TYPE = CommandType.parse("command");
	
	public FormControl5()
	{
		this.initDefaults();
	}
	
	/**
	 * Reads attributes first, then the child elements, from the same reader.
	 */
	public FormControl5(XmlReader reader)
	{
		this.initDefaults();
		// Only indices 0 to 22 are attribute cases. A name that maps to a child index, or is not
		// in the table, falls through to return false.
		this.readAttributes(reader, new AttributeHandler()
				{
			@Override
			public boolean handle(String name, String value)
			{
				switch (ATTRIBUTES.indexOf(name))
				{
					case 0:
						formName = value;
						return true;
					case 1:
						controlImplementation = value;
						return true;
					case 2:
						targetHref = value;
						return true;
					case 3:
						linkType = SimpleFieldType.parseSimpleFieldType(value);
						return true;
					case 4:
						linkActuate = TriggerLookup.parseTrigger(value);
						return true;
					case 5:
						targetFrame = value;
						return true;
					case 6:
						method = value;
						return true;
					case 7:
						enctype = value;
						return true;
					case 8:
						allowDeletes = LongFormatter.parseBoolean(value);
						return true;
					case 9:
						allowInserts = LongFormatter.parseBoolean(value);
						return true;
					case 10:
						allowUpdates = LongFormatter.parseBoolean(value);
						return true;
					case 11:
						applyFilter = LongFormatter.parseBoolean(value);
						return true;
					case 12:
						commandType = CommandType.parse(value);
						return true;
					case 13:
						command = value;
						return true;
					case 14:
						datasource = value;
						return true;
					case 15:
						masterFields = value;
						return true;
					case 16:
						detailFields = value;
						return true;
					case 17:
						escapeProcessing = LongFormatter.parseBoolean(value);
						return true;
					case 18:
						filter = value;
						return true;
					case 19:
						ignoreResult = LongFormatter.parseBoolean(value);
						return true;
					case 20:
						navigationMode = AnchorTypeEnum.parse(value);
						return true;
					case 21:
						order = value;
						return true;
					case 22:
						tabCycle = ShowTypeValues.parseShowType(value);
						return true;
				}
				return false;
			}
				});
		// Child cases start at 23, and a child whose name is an attribute key or unknown returns
		// false. properties, eventListeners and connectionResource hold one value each, so a
		// repeated child replaces the earlier one. Each control child is appended to controls in
		// document order.
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			  public boolean handle(XmlReader childReader)
			{
				Object item;
				// The lookup uses the local name, so the child's namespace prefix plays no part;
				// for example "textarea" maps to index 26.
				switch (ATTRIBUTES.indexOf(reader.getLocalName()))
				{
					case 23:
						properties = new PropertyList(reader);
						break;
					case 24:
						eventListeners = new EventListeners(reader);
						break;
					case 25:
						item = new FormControl6(reader);
						controls.addItem(new NamedValue("text", item));
						break;
					case 26:
						item = new TextAreaControl(reader);
						controls.addItem(new NamedValue("textarea", item));
						break;
					case 27:
						item = new FormTextControl(reader);
						controls.addItem(new NamedValue("formatted-text", item));
						break;
					case 28:
						item = new FormControl13(reader);
						controls.addItem(new NamedValue("number", item));
						break;
					case 29:
						item = new FormControl7(reader);
						controls.addItem(new NamedValue("date", item));
						break;
					case 30:
						item = new FormControl12(reader);
						controls.addItem(new NamedValue("combobox", item));
						break;
					case 31:
						item = new FormControl10(reader);
						controls.addItem(new NamedValue("listbox", item));
						break;
					case 32:
						item = new FormControl2(reader);
						controls.addItem(new NamedValue("checkbox", item));
						break;
					case 33:
						item = new FormControl(reader);
						controls.addItem(new NamedValue("password", item));
						break;
					case 34:
						item = new FormControlElement(reader);
						controls.addItem(new NamedValue("file", item));
						break;
					case 35:
						item = new FormControlElement3(reader);
						controls.addItem(new NamedValue("time", item));
						break;
					case 36:
						item = new FormControl11(reader);
						controls.addItem(new NamedValue("fixed-text", item));
						break;
					case 37:
						item = new FormButtonControl(reader);
						controls.addItem(new NamedValue("button", item));
						break;
					case 38:
						item = new FormControl8(reader);
						controls.addItem(new NamedValue("image", item));
						break;
					case 39:
						item = new FormControlElement2(reader);
						controls.addItem(new NamedValue("radio", item));
						break;
					case 40:
						item = new FrameControl(reader);
						controls.addItem(new NamedValue("frame", item));
						break;
					case 41:
						item = new FormControl4(reader);
						controls.addItem(new NamedValue("image-frame", item));
						break;
					case 42:
						item = new FormControl9(reader);
						controls.addItem(new NamedValue("hidden", item));
						break;
					case 43:
						item = new FormControl3(reader);
						controls.addItem(new NamedValue("grid", item));
						break;
					case 44:
						item = new FormControlProperties(reader);
						controls.addItem(new NamedValue("value-range", item));
						break;
					case 45:
						item = new GenericControl(reader);
						controls.addItem(new NamedValue("generic-control", item));
						break;
					// A nested "form" child builds another FormControl5 from the same reader.
					// Forms can therefore nest to any depth, and case 46 in writeXml writes them
					// back recursively.
					case 46:
						item = new FormControl5(reader);
						controls.addItem(new NamedValue("form", item));
						break;
					case 47:
						connectionResource = new HyperlinkRef(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}
	
	/**
	 * Order matters here, because the indices used by all three switches are positions in this
	 * table. Inserting or moving a key shifts every case after it.
	 */
	private static final KeywordTable ATTRIBUTES = new KeywordTable(
			"form:name",
			"form:control-implementation",
			"xlink:href",
			"xlink:type",
			"xlink:actuate",
			"office:target-frame",
			"form:method",
			"form:enctype",
			"form:allow-deletes",
			"form:allow-inserts",
			"form:allow-updates",
			"form:apply-filter",
			"form:command-type",
			"form:command",
			"form:datasource",
			"form:master-fields",
			"form:detail-fields",
			"form:escape-processing",
			"form:filter",
			"form:ignore-result",
			"form:navigation-mode",
			"form:order",
			"form:tab-cycle",
			"properties",
			"event-listeners",
			"text",
			"textarea",
			"formatted-text",
			"number",
			"date",
			"combobox",
			"listbox",
			"checkbox",
			"password",
			"file",
			"time",
			"fixed-text",
			"button",
			"image",
			"radio",
			"frame",
			"image-frame",
			"hidden",
			"grid",
			"value-range",
			"generic-control",
			"form",
			"connection-resource"
			);
	
	/**
	 * These defaults also act as the omission rules in writeXml: each attribute is written only
	 * when its field differs from the value set here. controls must be created here, because the
	 * child handler appends to it.
	 */
	private void initDefaults()
	{
		this.linkType = SIMPLE_LINK;
		this.linkActuate = 0;
		this.targetFrame = "_blank";
		this.method = "get";
		this.enctype = "application/x-www-form-urlencoded";
		this.allowDeletes = true;
		this.allowInserts = true;
		this.allowUpdates = true;
		this.applyFilter = false;
		this.commandType = COMMAND_TYPE;
		this.escapeProcessing = true;
		this.ignoreResult = false;
		this.navigationMode = 0;
		this.tabCycle = 0;
		this.controls = new List<NamedValue>();
	}
	
	@Override
	public void writeXml(String prefix, XmlWriter writer, String name)
	{
		// The outer element takes the caller's prefix and name, while its children use the fixed
		// prefixes "form" and "office".
		writer.writeStartElement(prefix, name, null);
		if (this.formName != null)
			writer.writeAttribute("form:name", this.formName);
		if (this.controlImplementation != null)
			writer.writeAttribute("form:control-implementation", this.controlImplementation);
		if (this.targetHref != null)
			writer.writeAttribute("xlink:href", this.targetHref);
		if (this.linkType != SIMPLE_LINK)
			writer.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(this.linkType));
		// linkActuate, navigationMode and tabCycle treat 0 as unset, which matches initDefaults.
		if (this.linkActuate != 0)
			writer.writeAttribute("xlink:actuate", TriggerLookup.formatTrigger(this.linkActuate));
		// Calling equals on the literal means a null field compares as different instead of
		// throwing.
		if (!"_blank".equals(this.targetFrame))
			writer.writeAttribute("office:target-frame", this.targetFrame);
		if (!"get".equals(this.method))
			writer.writeAttribute("form:method", this.method);
		if (!"application/x-www-form-urlencoded".equals(this.enctype))
			writer.writeAttribute("form:enctype", this.enctype);
		// Each boolean is written only when it differs from its default, so the value written is
		// always the opposite of that default. For example, allowDeletes false writes "false" and
		// applyFilter true writes "true".
		if (!this.allowDeletes)
			writer.writeAttribute("form:allow-deletes", this.allowDeletes ? "true" : "false");
		if (!this.allowInserts)
			writer.writeAttribute("form:allow-inserts", this.allowInserts ? "true" : "false");
		if (!this.allowUpdates)
			writer.writeAttribute("form:allow-updates", this.allowUpdates ? "true" : "false");
		if (this.applyFilter)
			writer.writeAttribute("form:apply-filter", this.applyFilter ? "true" : "false");
		if (this.commandType != COMMAND_TYPE)
			writer.writeAttribute("form:command-type", CommandType.format(this.commandType));
		if (this.command != null)
			writer.writeAttribute("form:command", this.command);
		if (this.datasource != null)
			writer.writeAttribute("form:datasource", this.datasource);
		if (this.masterFields != null)
			writer.writeAttribute("form:master-fields", this.masterFields);
		if (this.detailFields != null)
			writer.writeAttribute("form:detail-fields", this.detailFields);
		if (!this.escapeProcessing)
			writer.writeAttribute("form:escape-processing", this.escapeProcessing ? "true" : "false");
		if (this.filter != null)
			writer.writeAttribute("form:filter", this.filter);
		if (this.ignoreResult)
			writer.writeAttribute("form:ignore-result", this.ignoreResult ? "true" : "false");
		if (this.navigationMode != 0)
			writer.writeAttribute("form:navigation-mode", AnchorTypeEnum.format(this.navigationMode));
		if (this.order != null)
			writer.writeAttribute("form:order", this.order);
		if (this.tabCycle != 0)
			writer.writeAttribute("form:tab-cycle", ShowTypeValues.formatShowType(this.tabCycle));
		// Output order is fixed: attributes, then properties, event listeners, the controls in
		// stored order and the connection resource last, whatever order they had in the input.
		if (this.properties != null)
			this.properties.writeXml("form", writer, "properties");
		if (this.eventListeners != null)
			this.eventListeners.writeXml("office", writer, "event-listeners");
		Iterator<NamedValue> ie = this.controls.iterator();
		try
		{
			while (ie.hasNext())
			{
				// An entry whose name falls outside indices 25 to 46 matches no case and writes
				// nothing. The reader constructor only stores names from that range.
				NamedValue item = ie.next();
				// The stored element name selects the control type to write.
				switch (ATTRIBUTES.indexOf(item.getName()))
				{
					case 25:
						((FormControl6)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 26:
						((TextAreaControl)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 27:
						((FormTextControl)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 28:
						((FormControl13)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 29:
						((FormControl7)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 30:
						((FormControl12)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 31:
						((FormControl10)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 32:
						((FormControl2)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 33:
						((FormControl)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 34:
						((FormControlElement)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 35:
						((FormControlElement3)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 36:
						((FormControl11)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 37:
						((FormButtonControl)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 38:
						((FormControl8)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 39:
						((FormControlElement2)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 40:
						((FrameControl)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 41:
						((FormControl4)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 42:
						((FormControl9)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 43:
						((FormControl3)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 44:
						((FormControlProperties)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 45:
						((GenericControl)item.getValue()).writeXml("form", writer, item.getName());
						break;
					case 46:
						((FormControl5)item.getValue()).writeXml("form", writer, item.getName());
						break;
				}
			}
		}
		finally
		{
			// Runs in finally when the iterator implements IDisposable, so it also runs if writing
			// a control throws.
			if (TypeHelper.isInstance(ie, IDisposable.class))
			{
				((IDisposable)ie).dispose();
			}
		}
		// Written after all controls, with the same "form" prefix the controls use.
		if (this.connectionResource != null)
			this.connectionResource.writeXml("form", writer, "connection-resource");
		writer.writeEndElement();
	}
}
