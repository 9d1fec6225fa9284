/*
 * Models table settings with three boolean attributes, an optional sort-groups child and a list of
 * subtotal-rule children. The reading constructor sets defaults, reads the prefixed attributes,
 * then builds children by local name, adding each subtotal rule to the list. writeTo emits each
 * boolean only when the field's rule calls for it, then the children in a fixed order under prefix
 * "table".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableSettings extends ElementBase {
	private boolean bindStylesToContent;
	private boolean caseSensitive;
	private boolean pageBreaksOnGroupChange;
	private SortCriteria sortGroups;
	private List<GroupByRows> subtotalRules;
	/**
	 * Entries 0 to 2 are matched against full attribute names and so carry the table: prefix;
	 * entries 3 and 4 are matched against local names and have none.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("table:bind-styles-to-content",
			"table:case-sensitive", "table:page-breaks-on-group-change", "sort-groups", "subtotal-rule");

	/**
	 * Constructor from reader.
	 * 
	 * @param xmlReader Xml reader.
	 */
	public TableSettings(XmlReader xmlReader) {
		super();

		// Must run before readChildren, because it creates the list that the subtotal-rule case
		// appends to.
		this.reset();
		this.readAttributes(xmlReader, new AttributeHandler() {

			@Override
			public boolean handle(String name, String value) {
				switch (TableSettings.attributeNames.indexOf(name)) {
				case 0:
					bindStylesToContent = LongFormatter.parseBoolean(value);
					return true;
				case 1:
					caseSensitive = LongFormatter.parseBoolean(value);
					return true;
				case 2:
					pageBreaksOnGroupChange = LongFormatter.parseBoolean(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readChildren(xmlReader, new ChildHandler() {

			@Override
			public boolean handle(XmlReader childReader) {
				// Matches on the local name, so the child's prefix does not decide the match.
				switch (TableSettings.attributeNames.indexOf(xmlReader.getLocalName())) {
				case 3:
					// A repeated sort-groups element replaces the earlier one, so only the last is
					// kept.
					sortGroups = new SortCriteria(xmlReader);
					break;
				case 4:
					// Each subtotal-rule is appended in document order, and repeats are all kept.
					GroupByRows groupByRows = new GroupByRows(xmlReader);
					subtotalRules.addItem(groupByRows);
					break;
				default:
					return false;
				}

				return true;
			}
		});
	}

	/**
	 * Constructor.
	 */
	public TableSettings() {
		super();

		this.reset();
	}

	/**
	 * caseSensitive is not set here and keeps the Java default of false.
	 */
	private void reset() {
		this.bindStylesToContent = true;
		this.pageBreaksOnGroupChange = false;
		this.subtotalRules = new List<GroupByRows>();
	}

	/**
	 * Write to writer.
	 * 
	 * @param prefix Prefix.
	 * @param writer Xml writer.
	 * @param localName Name.
	 */
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// Written only when false, so the emitted value here is always "false".
		if (this.bindStylesToContent == false)
			writer.writeAttributeString("table:bind-styles-to-content",
					this.bindStylesToContent ? "true" : "false");
		// Unlike the other two flags, case-sensitive is written on every call.
		writer.writeAttributeString("table:case-sensitive", this.caseSensitive ? "true" : "false");
		// Written only when true, so the emitted value here is always "true".
		if (this.pageBreaksOnGroupChange == true)
			writer.writeAttributeString("table:page-breaks-on-group-change",
					this.pageBreaksOnGroupChange ? "true" : "false");
		if (this.sortGroups != null)
			this.sortGroups.writeTo("table", writer, "sort-groups");

		// The finally block disposes the iterator when it implements IDisposable, even if writing
		// a child throws.
		Iterator enumerator = this.subtotalRules.iterator();
		try {
			while (enumerator.hasNext()) {
				GroupByRows childElement = (GroupByRows) enumerator.next();

				childElement.writeTo("table", writer, "subtotal-rule");
			}
		} finally {
			if (TypeHelper.isInstance(enumerator, IDisposable.class))
				((IDisposable) enumerator).dispose();
		}

		writer.writeEndElement();
	}
}
