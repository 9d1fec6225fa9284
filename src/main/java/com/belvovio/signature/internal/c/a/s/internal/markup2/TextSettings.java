/*
 * Models a text container holding declaration blocks, an ordered mix of body items such as
 * headings, paragraphs, lists, tables, indexes and change marks, and three region blocks. One
 * keyword table drives both reading and writing: index 0 is the display attribute, 1-6 and 23-25
 * fill single fields, and 7-22 become NamedValue entries. The name stored in each entry later
 * selects the type writeTo casts to. writeTo emits the declaration fields, then the items in
 * stored order, then the regions.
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

public class TextSettings extends ElementBase
{
	private boolean display;
	private TrackedChanges trackedChanges;
	private VariableDeclarations variableDecls;
	private SequenceDeclarations sequenceDecls;
	private UserFieldDeclListElement userFieldDecls;
	private DdeConnectionList ddeConnectionDecls;
	private Hyperlink3 alphabeticalIndexAutoMarkFile;
	private List<NamedValue> items;
	private ParagraphCollection regionLeft;
	private ParagraphCollection regionCenter;
	private ParagraphCollection regionRight;

	/**
	 * The reading switch and the writing switch share these positions. Inserting or reordering a
	 * name would shift cases in both and break the pairing of name and type.
	 */
	private static final KeywordTable names = new KeywordTable(
		"style:display",
		"tracked-changes",
		"variable-decls",
		"sequence-decls",
		"user-field-decls",
		"dde-connection-decls",
		"alphabetical-index-auto-mark-file",
		"h",
		"p",
		"list",
		"table",
		"section",
		"table-of-content",
		"illustration-index",
		"table-index",
		"object-index",
		"user-index",
		"alphabetical-index",
		"bibliography",
		"index-title",
		"change",
		"change-start",
		"change-end",
		"region-left",
		"region-center",
		"region-right");

	public TextSettings(final XmlReader reader)
	{
		// Runs first so that display defaults to true and the items list exists before the child
		// handler adds to it.
		initDefaults();
		
		final TextSettings reader1 = this;
		
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				// Only index 0 is an attribute; any other match, including a child name, goes to
				// default and returns false.
				switch (names.indexOf(localName))
				{
					case 0: reader1.display = LongFormatter.parseBoolean(value); return true;
					default: {return false;} 
				}
			}
		});

		// The handler reads from the reader passed to the constructor
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Matches children by getName() against unprefixed keys. Names 1-6 and 23-25 fill
				// single fields, so a repeat replaces the earlier one, while 7-22 are appended to
				// items and keep their document order relative to each other.
				switch (names.indexOf(reader.getName()))
				{
					case 1: reader1.trackedChanges = new TrackedChanges(reader); break;
					case 2: reader1.variableDecls = new VariableDeclarations(reader); break;
					case 3: reader1.sequenceDecls = new SequenceDeclarations(reader); break;
					case 4: reader1.userFieldDecls = new UserFieldDeclListElement(reader); break;
					case 5: reader1.ddeConnectionDecls = new DdeConnectionList(reader); break;

					case 6: reader1.alphabeticalIndexAutoMarkFile = new Hyperlink3(reader); break;
					// The name stored in each NamedValue must equal its table key and fit the
					// object's class, because writeTo looks the name up again and casts by the
					// resulting index.
					case 7:
						Heading4 item = new Heading4(reader);
						reader1.items.addItem(new NamedValue("h", item));
						break;
					case 8:
						OdfTextContainer item1 = new OdfTextContainer(reader);
						reader1.items.addItem(new NamedValue("p", item1));
						break;
					case 9:
						ListElement2 item2 = new ListElement2(reader);
						reader1.items.addItem(new NamedValue("list", item2));
						break;
					case 10:
						TableElement4 item3 = new TableElement4(reader);
						reader1.items.addItem(new NamedValue("table", item3));
						break;
					case 11:
						Section item4 = new Section(reader);
						reader1.items.addItem(new NamedValue("section", item4));
						break;
					case 12:
						TableOfContent item5 = new TableOfContent(reader);
						reader1.items.addItem(new NamedValue("table-of-content", item5));
						break;
					case 13:
						IndexSection item6 = new IndexSection(reader);
						reader1.items.addItem(new NamedValue("illustration-index", item6));
						break;
					case 14:
						TableOfContent2 item7 = new TableOfContent2(reader);
						reader1.items.addItem(new NamedValue("table-index", item7));
						break;
					case 15:
						ObjectIndex item8 = new ObjectIndex(reader);
						reader1.items.addItem(new NamedValue("object-index", item8));
						break;
					case 16:
						IndexSection2 item9 = new IndexSection2(reader);
						reader1.items.addItem(new NamedValue("user-index", item9));
						break;
					case 17:
						AlphabeticalIndex item10 = new AlphabeticalIndex(reader);
						reader1.items.addItem(new NamedValue("alphabetical-index", item10));
						break;
					case 18:
						TextIndexSource item11 = new TextIndexSource(reader);
						reader1.items.addItem(new NamedValue("bibliography", item11));
						break;
					case 19:
						TextBlock2 item12 = new TextBlock2(reader);
						reader1.items.addItem(new NamedValue("index-title", item12));
						break;
					// Change, change-start and change-end all build a TextChangeId, and only the
					// stored name tells them apart on output.
					case 20:
						TextChangeId item13 = new TextChangeId(reader);
						reader1.items.addItem(new NamedValue("change", item13));
						break;
					case 21:
						TextChangeId item14 = new TextChangeId(reader);
						reader1.items.addItem(new NamedValue("change-start", item14));
						break;
					case 22:
						TextChangeId item15 = new TextChangeId(reader);
						reader1.items.addItem(new NamedValue("change-end", item15));
						break;

					// Each region is a single field, so a second region-left replaces the first.
					case 23: reader1.regionLeft = new ParagraphCollection(reader); break;
					case 24: reader1.regionCenter = new ParagraphCollection(reader); break;
					case 25: reader1.regionRight = new ParagraphCollection(reader); break;
					default: {return false;} 
				}
				return true;
			}
		});
	}

	public TextSettings()
	{
		initDefaults();
	}

	/**
	 * display starts true, which matches writeTo writing the attribute only when it is false.
	 */
	private void initDefaults()
	{
		display = true;
		items = new List<NamedValue>();
	}

	/**
	 * Output order is fixed by section, not by input. For the input p, tracked-changes, h the
	 * result is tracked-changes, p, h, because single fields are written before the item loop.
	 */
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		// Written only when display is false, so the value written is always "false".
		if (!display)
			writer.writeAttribute("style:display", display ? "true" : "false");

		if (trackedChanges != null)
			trackedChanges.writeTo("text", writer, "tracked-changes");

		if (variableDecls != null)
			variableDecls.writeTo("text", writer, "variable-decls");

		if (sequenceDecls != null)
			sequenceDecls.writeTo("text", writer, "sequence-decls");

		if (userFieldDecls != null)
			userFieldDecls.writeTo("text", writer, "user-field-decls");

		if (ddeConnectionDecls != null)
			ddeConnectionDecls.writeTo("text", writer, "dde-connection-decls");

		if (alphabeticalIndexAutoMarkFile != null)
			alphabeticalIndexAutoMarkFile.writeTo("text", writer, "alphabetical-index-auto-mark-file");

		Iterator iterator = this.items.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue item = (NamedValue)iterator.next();
				// Looks the stored name up in the same table to pick the cast, and writes the
				// element under that same name. For example, "h" maps to index 7, is cast to
				// Heading4 and is written with prefix text and name h.
				switch (names.indexOf(item.getName()))
				{
					case 7:
						{
							Heading4 value = (Heading4)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 8:
						{
							OdfTextContainer value = (OdfTextContainer)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 9:
						{
							ListElement2 value = (ListElement2)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 10:
						{
							// Tables are the one item written under the "table" prefix; every
							// other item uses "text".
							TableElement4 value = (TableElement4)item.getValue();
							value.writeTo("table", writer, item.getName());
						}
						break;
					case 11:
						{
							Section value = (Section)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 12:
						{
							TableOfContent value = (TableOfContent)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 13:
						{
							IndexSection value = (IndexSection)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 14:
						{
							TableOfContent2 value = (TableOfContent2)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 15:
						{
							ObjectIndex value = (ObjectIndex)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 16:
						{
							IndexSection2 value = (IndexSection2)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 17:
						{
							AlphabeticalIndex value = (AlphabeticalIndex)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 18:
						{
							TextIndexSource value = (TextIndexSource)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 19:
						{
							TextBlock2 value = (TextBlock2)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 20:
						{
							TextChangeId value = (TextChangeId)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 21:
						{
							TextChangeId value = (TextChangeId)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					case 22:
						{
							TextChangeId value = (TextChangeId)item.getValue();
							value.writeTo("text", writer, item.getName());
						}
						break;
					// Names outside 7-22 are skipped without output; the reading constructor
					// stores names from that range only.
					default: break;
				}
			}
		}
		finally
		{
			// Disposes the iterator in finally when it implements IDisposable, so it is released
			// even if an item's writeTo throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		// Regions come last, after all items, under the "style" prefix, each one only when set.
		if (regionLeft != null)
			regionLeft.writeTo("style", writer, "region-left");

		if (regionCenter != null)
			regionCenter.writeTo("style", writer, "region-center");

		if (regionRight != null)
			regionRight.writeTo("style", writer, "region-right");

		writer.writeEndElement();
	}
}
