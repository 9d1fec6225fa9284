package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.ClassType;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Custom show entry: name and GUID attributes, a slide id list and an optional extension list.
 * Child elements are written under the "p14" prefix.
 */
public class SlideEntry extends ElementBase {
	/**
	 * Custom show title.
	 * Name of the custom show.
	 * @see CT_CustomShow
	 */
	private String name;

	/**
	 * ID GUID Value of Custom Show.
	 * Custom show ID GUID.
	 * @see CT_CustomShow
	 */
	private ClassType id;

	/**
	 * List of presentation slide IDs.
	 * Slide list.
	 * @see CT_CustomShow
	 */
	private SlideIdList2 slideList;

	/**
	 * Represents a collection of extension list elements.
	 * 
	 */
	private ExtensionListNode extensionList;

	/**
	 * Initializes a new instance of the SlideEntry class.
	 * 
	 */
	public SlideEntry() {
		// The no-arg constructor always creates an empty slide list, so writeXml has one to write.
		this.id = new ClassType();

		registerIdSpace();

		this.slideList = new SlideIdList2();
	}

		/**
	 * Initializes a new instance of the SlideEntry class.
	 * 
	 * @param reader The reader.
	 */
	public SlideEntry(XmlReader reader) {
		this.id = new ClassType();

		registerIdSpace();

		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handleAttribute(String attrName, String attrValue) {
				// Indices 0 and 1 are attributes, and 2 and 3 are child elements, all from the
				// same attributeNames table.
				switch (attributeNames.indexOf(attrName)) {
					case 0: name = attrValue; return true;
					// The id is replaced by a ClassType parsed from the attribute text.
					case 1: id = new ClassType(attrValue); return true;
					default: return false;
				}
			}
		});

		// In this constructor slideList stays null until a sldIdLst child is read. extensionList
		// stays null unless extLst appears.
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handleChild(XmlReader child) {
				String localName = reader.getLocalName();

				switch (attributeNames.indexOf(localName)) {
					case 2: slideList = new SlideIdList2(reader); break;
					case 3: extensionList = new ExtensionListNode(reader); break;
					default: return false;
				}
				return true;
			}
		});
	}

	private void registerIdSpace() {
		defaultId.copyFrom(this.id);
	}


	/**
	 * Writes the XML representation of this element.
	 * 
	 * @param writer The writer to write XML to.
	 * @param prefix The namespace prefix to use.
	 * @param localName The local name of this element.
	 */
	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		if (name != null)
			writer.writeAttribute("name", name);
		if (!ClassType.areEqual(this.id, defaultId)) {
			// The GUID text is wrapped in braces on output, giving "{...}".
			writer.writeAttribute("id", StringHelper.concat(new String[]{"{", StringHelper.formatGuid(LongFormatter.toXmlString(id.copy())), "}"}));
		}

		// sldIdLst is written on every call. extLst is written only when one was read or set.
		slideList.writeXml("p14", writer, "sldIdLst");
		if (this.extensionList != null)
			this.extensionList.writeXml("p14", writer, "extLst");

		writer.writeEndElement();
	}

	/**
	 * Indices 0 and 1 are matched against attribute names, and 2 and 3 against child element
	 * names.
	 */
	private final static KeywordTable attributeNames = new KeywordTable(
		"name",
		"id",
		"sldIdLst",
		"extLst");

	public final static ClassType defaultId = ClassType.EMPTY.copy();

	/**
	 * Gets or sets the custom show name. 
	 *Custom show title.
	 *Name of the custom show.
	 *@see CT_CustomShow
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Gets or sets the custom show name. 
	 *Custom show title.
	 *Name of the custom show.
	 *@see CT_CustomShow
	 */
	public final void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets or sets the custom show id GUID. 
	 *ID GUID Value of Custom Show.
	 *Custom show ID GUID.
	 *@see CT_CustomShow
	 */
	public final ClassType getId() {
		return this.id;
	}

	/**
	 * Gets or sets the custom show id GUID. 
	 *ID GUID Value of Custom Show.
	 *Custom show ID GUID.
	 *@see CT_CustomShow
	 */
	public final void setId(ClassType value) {
		value.copyFrom(this.id);
	}

	/**
	 * Gets the list of presentation slide IDs. 
	 *List of presentation slide IDs.
	 *Slide list.
	 *@see CT_CustomShow
	 */
	public final SlideIdList2 getSlideList() {
		return this.slideList;
	}
}
