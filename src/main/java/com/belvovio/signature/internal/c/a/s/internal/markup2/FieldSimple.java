/*
 * Parses and writes a simple field element: three attributes (an instruction and two flag values),
 * an optional fldData child, and an ordered mix of inline content children. A single keyword table
 * drives everything, with indexes 0 to 2 matching attributes, 3 matching fldData and 4 to 35
 * matching content. Each content child is stored as a NamedValue pairing its element name with the
 * parsed object, so writeXml can look the name up again in the same table, pick the matching cast
 * and replay the children in their original order. Nested fldSimple children recurse into this
 * class.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class FieldSimple extends XmlElementBase
{
	/**
	 * Field instruction text; writeXml writes it unconditionally.
	 */
	private String instr;
	/// Field Should Be Locked
	private int fldLock;
	/**
	 * Flag value in the same integer form as fldLock; zero is the default and keeps the attribute
	 * off the output.
	 */
	private int dirty;
	/**
	 * Optional field data child; stays null unless a fldData element is read, and is then written
	 * before all content.
	 */
	private TextSpaceAttributes fldData;
	/// Field Contents
	private List<NamedValue> content;

	/**
	 * The position of each keyword is its case number in all three switches below, so inserting or
	 * reordering an entry shifts every later case and breaks both reading and writing.
	 */
	private static final KeywordTable elementNames = new KeywordTable(
		"w_Instr",
		"w_FldLock",
		"w_Dirty",
		"fldData",
		"customXml",
		"smartTag",
		"sdt",
		"r",
		"proofErr",
		"permStart",
		"permEnd",
		"bookmarkStart",
		"bookmarkEnd",
		"moveFromRangeStart",
		"moveFromRangeEnd",
		"moveToRangeStart",
		"moveToRangeEnd",
		"commentRangeStart",
		"commentRangeEnd",
		"customXmlInsRangeStart",
		"customXmlInsRangeEnd",
		"customXmlDelRangeStart",
		"customXmlDelRangeEnd",
		"customXmlMoveFromRangeStart",
		"customXmlMoveFromRangeEnd",
		"customXmlMoveToRangeStart",
		"customXmlMoveToRangeEnd",
		"ins",
		"del",
		"moveFrom",
		"moveTo",
		"oMathPara",
		"oMath",
		"fldSimple",
		"hyperlink",
		"subDoc");

	/**
	 * Resets defaults first so the content list exists before any child is appended, then reads
	 * attributes and then children.
	 */
	public FieldSimple(XmlReader reader)
	{
		resetFields();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// Names mapping to index 3 and above return false here, so an attribute that
				// shares a child element's name is not taken.
				switch (elementNames.indexOf(name))
				{
					case 0:
						FieldSimple.this.instr = value;
						return true;
					case 1:
						// BooleanTextConverter turns the attribute text into the int stored in
						// fldLock and dirty.
						FieldSimple.this.fldLock = BooleanTextConverter.parse(value);
						return true;
					case 2:
						FieldSimple.this.dirty = BooleanTextConverter.parse(value);
						return true;
				}
				return false;
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Children are matched by the outer reader's local name; indexes 0 to 2 fall
				// through to false, so a child named like an attribute is not consumed.
				switch (elementNames.indexOf(reader.getLocalName()))
				{
					// A second fldData child replaces the first, so only the last one read is kept
					// and written.
					case 3:
						FieldSimple.this.fldData = new TextSpaceAttributes(reader);
						return true;
					// Each content case below builds the parser class for that element from the
					// reader and appends it with the element name as key; the key, not the
					// object's type, later decides the cast in writeXml.
					case 4:
						CustomXml customXml = new CustomXml(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXml", customXml));
						return true;
					case 5:
						SmartTag smartTag = new SmartTag(reader);
						FieldSimple.this.content.addItem(new NamedValue("smartTag", smartTag));
						return true;
					case 6:
						SdtBlock sdt = new SdtBlock(reader);
						FieldSimple.this.content.addItem(new NamedValue("sdt", sdt));
						return true;
					case 7:
						RunElement run = new RunElement(reader);
						FieldSimple.this.content.addItem(new NamedValue("r", run));
						return true;
					case 8:
						WordTypeElement proofErr = new WordTypeElement(reader);
						FieldSimple.this.content.addItem(new NamedValue("proofErr", proofErr));
						return true;
					case 9:
						PermissionRange permStart = new PermissionRange(reader);
						FieldSimple.this.content.addItem(new NamedValue("permStart", permStart));
						return true;
					// permEnd is parsed as a BookmarkRef, unlike permStart, which uses
					// PermissionRange.
					case 10:
						BookmarkRef permEnd = new BookmarkRef(reader);
						FieldSimple.this.content.addItem(new NamedValue("permEnd", permEnd));
						return true;
					case 11:
						BookmarkStart bookmarkStart = new BookmarkStart(reader);
						FieldSimple.this.content.addItem(new NamedValue("bookmarkStart", bookmarkStart));
						return true;
					case 12:
						BookmarkEnd bookmarkEnd = new BookmarkEnd(reader);
						FieldSimple.this.content.addItem(new NamedValue("bookmarkEnd", bookmarkEnd));
						return true;
					// Both move range starts use CommentProperties, while their ends and both
					// comment range markers use BookmarkEnd.
					case 13:
						CommentProperties moveFromRangeStart = new CommentProperties(reader);
						FieldSimple.this.content.addItem(new NamedValue("moveFromRangeStart", moveFromRangeStart));
						return true;
					case 14:
						BookmarkEnd moveFromRangeEnd = new BookmarkEnd(reader);
						FieldSimple.this.content.addItem(new NamedValue("moveFromRangeEnd", moveFromRangeEnd));
						return true;
					case 15:
						CommentProperties moveToRangeStart = new CommentProperties(reader);
						FieldSimple.this.content.addItem(new NamedValue("moveToRangeStart", moveToRangeStart));
						return true;
					case 16:
						BookmarkEnd moveToRangeEnd = new BookmarkEnd(reader);
						FieldSimple.this.content.addItem(new NamedValue("moveToRangeEnd", moveToRangeEnd));
						return true;
					case 17:
						BookmarkEnd commentRangeStart = new BookmarkEnd(reader);
						FieldSimple.this.content.addItem(new NamedValue("commentRangeStart", commentRangeStart));
						return true;
					case 18:
						BookmarkEnd commentRangeEnd = new BookmarkEnd(reader);
						FieldSimple.this.content.addItem(new NamedValue("commentRangeEnd", commentRangeEnd));
						return true;
					// The four customXml range pairs follow one pattern: starts parse as
					// ReviewInfo and ends as WordIdElement.
					case 19:
						ReviewInfo customXmlInsRangeStart = new ReviewInfo(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXmlInsRangeStart", customXmlInsRangeStart));
						return true;
					case 20:
						WordIdElement customXmlInsRangeEnd = new WordIdElement(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXmlInsRangeEnd", customXmlInsRangeEnd));
						return true;
					case 21:
						ReviewInfo customXmlDelRangeStart = new ReviewInfo(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXmlDelRangeStart", customXmlDelRangeStart));
						return true;
					case 22:
						WordIdElement customXmlDelRangeEnd = new WordIdElement(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXmlDelRangeEnd", customXmlDelRangeEnd));
						return true;
					case 23:
						ReviewInfo customXmlMoveFromRangeStart = new ReviewInfo(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXmlMoveFromRangeStart", customXmlMoveFromRangeStart));
						return true;
					case 24:
						WordIdElement customXmlMoveFromRangeEnd = new WordIdElement(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXmlMoveFromRangeEnd", customXmlMoveFromRangeEnd));
						return true;
					case 25:
						ReviewInfo customXmlMoveToRangeStart = new ReviewInfo(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXmlMoveToRangeStart", customXmlMoveToRangeStart));
						return true;
					case 26:
						WordIdElement customXmlMoveToRangeEnd = new WordIdElement(reader);
						FieldSimple.this.content.addItem(new NamedValue("customXmlMoveToRangeEnd", customXmlMoveToRangeEnd));
						return true;
					// ins, del, moveFrom and moveTo all parse as RunTrackChange; only the stored
					// name keeps them apart on output.
					case 27:
						RunTrackChange ins = new RunTrackChange(reader);
						FieldSimple.this.content.addItem(new NamedValue("ins", ins));
						return true;
					case 28:
						RunTrackChange del = new RunTrackChange(reader);
						FieldSimple.this.content.addItem(new NamedValue("del", del));
						return true;
					case 29:
						RunTrackChange moveFrom = new RunTrackChange(reader);
						FieldSimple.this.content.addItem(new NamedValue("moveFrom", moveFrom));
						return true;
					case 30:
						RunTrackChange moveTo = new RunTrackChange(reader);
						FieldSimple.this.content.addItem(new NamedValue("moveTo", moveTo));
						return true;
					case 31:
						MathParagraph oMathPara = new MathParagraph(reader);
						FieldSimple.this.content.addItem(new NamedValue("oMathPara", oMathPara));
						return true;
					case 32:
						MathElement oMath = new MathElement(reader);
						FieldSimple.this.content.addItem(new NamedValue("oMath", oMath));
						return true;
					// A nested fldSimple builds another FieldSimple from the same reader, so
					// parsing recurses to whatever depth the document nests fields.
					case 33:
						FieldSimple fldSimple = new FieldSimple(reader);
						FieldSimple.this.content.addItem(new NamedValue("fldSimple", fldSimple));
						return true;
					case 34:
						Hyperlink2 hyperlink = new Hyperlink2(reader);
						FieldSimple.this.content.addItem(new NamedValue("hyperlink", hyperlink));
						return true;
					case 35:
						RelationshipReference7 subDoc = new RelationshipReference7(reader);
						FieldSimple.this.content.addItem(new NamedValue("subDoc", subDoc));
						return true;
				}
				// Unknown children return false and are not added, so they are absent when the
				// field is written back.
				return false;
			}
		});
	}

	/**
	 * Starts with an empty content list, no instruction and both flags at zero.
	 */
	public FieldSimple()
	{
		resetFields();
	}

	/**
	 * Both constructors depend on this to create the content list; without it the first appended
	 * child or the writer's iterator call would hit a null list.
	 */
	private void resetFields()
	{
		this.fldLock = 0;
		this.dirty = 0;
		content = new List<NamedValue>();
	}

	@Override
	public void writeXml(String _prefix, XmlWriter writer, String _name)
	{
        writer.writeStartElement(_prefix, _name, null);
		// Output order is fixed: attributes, then fldData, then content, whatever order the source
		// used.
		writer.writeAttribute("w:instr", this.instr);
		// Flags still at zero are omitted, so a field read without fldLock or dirty writes back
		// without them.
		if (this.fldLock != 0)
			writer.writeAttribute("w:fldLock", BooleanTextConverter.format(this.fldLock));

		if (this.dirty != 0)
			writer.writeAttribute("w:dirty", BooleanTextConverter.format(this.dirty));

		if (this.fldData != null)
			this.fldData.writeXml("w", writer, "fldData");

		Iterator iterator = this.content.iterator();
		try
		{
			while (iterator.hasNext())
			{
				NamedValue item = (NamedValue) iterator.next();
				// The stored name is looked up again in elementNames; for example an item named
				// "del" gives index 28, is cast to RunTrackChange and is written with prefix "w"
				// and name "del".
				switch (elementNames.indexOf(item.getName()))
				{
					case 4:
						((CustomXml)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 5:
						((SmartTag)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 6:
						((SdtBlock)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 7:
						((RunElement)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 8:
						((WordTypeElement)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 9:
						((PermissionRange)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 10:
						((BookmarkRef)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 11:
						((BookmarkStart)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 12:
						((BookmarkEnd)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 13:
						((CommentProperties)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 14:
						((BookmarkEnd)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 15:
						((CommentProperties)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 16:
						((BookmarkEnd)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 17:
						((BookmarkEnd)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 18:
						((BookmarkEnd)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 19:
						((ReviewInfo)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 20:
						((WordIdElement)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 21:
						((ReviewInfo)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 22:
						((WordIdElement)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 23:
						((ReviewInfo)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 24:
						((WordIdElement)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 25:
						((ReviewInfo)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 26:
						((WordIdElement)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 27:
						((RunTrackChange)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 28:
						((RunTrackChange)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 29:
						((RunTrackChange)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 30:
						((RunTrackChange)item.getValue()).writeXml("w", writer, item.getName());
						break;
					// The two math elements are the only content written under the "m" prefix; all
					// others use "w".
					case 31:
						((MathParagraph)item.getValue()).writeXml("m", writer, item.getName());
						break;
					case 32:
						((MathElement)item.getValue()).writeXml("m", writer, item.getName());
						break;
					// Nested fields write through this same method recursively.
					case 33:
						((FieldSimple)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 34:
						((Hyperlink2)item.getValue()).writeXml("w", writer, item.getName());
						break;
					case 35:
						((RelationshipReference7)item.getValue()).writeXml("w", writer, item.getName());
						break;
					// Names outside 4 to 35 are skipped without output; the reader never stores
					// such names.
					default:
						break;
				}
			}
		}
		finally
		{
			// Disposal runs in finally, so an IDisposable iterator is released even if a child's
			// writeXml throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}

		writer.writeEndElement();
	}
}
