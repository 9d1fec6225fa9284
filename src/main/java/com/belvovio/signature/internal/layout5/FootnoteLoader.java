/*
 * Reads the footnote and endnote parts of a WordprocessingML document through the outer
 * WordmlDocumentReader. It builds Footnote nodes grouped by numeric id and registers notes of any
 * other type as separator notes on the document. The constructor loads footnotes and then
 * endnotes, so getFootnote only sees notes read at construction time. Each loadNotes call opens an
 * inner reader for its part, walks the note elements, reads their type and id attributes, and lets
 * the outer reader fill each node through enterNode. It then pops the inner reader.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

final class FootnoteLoader
{
	private WordmlDocumentReader reader;
	/**
	 * Maps each note id to every regular note read with that id, so a list grows past one entry
	 * only when an id repeats in the part.
	 */
	private HashMap<Integer, ArrayList<Footnote>> endnotes = new HashMap<Integer, ArrayList<Footnote>>();
	private HashMap<Integer, ArrayList<Footnote>> footnotes = new HashMap<Integer, ArrayList<Footnote>>();

	private static final KeywordTable attributeNames = new KeywordTable("type", "id");

	FootnoteLoader(WordmlDocumentReader context) throws Exception
	{
		reader = context;

		loadNotes(0);
		loadNotes(1);
	}

	/**
	 * Type 0 selects footnotes and type 1 selects endnotes. An unknown id gives null. Otherwise
	 * the first note that has no parent yet is returned: if id 2 holds two notes and the first is
	 * already attached, the second is returned. When all of them are attached, the method throws.
	 */
	final Footnote getFootnote(int type, int id)
	{
		ArrayList<Footnote> notes;
		switch (type)
		{
			case 0:
				notes = (ArrayList<Footnote>) ObjectUtil.get(footnotes, id);
				break;
			case 1:
				notes = (ArrayList<Footnote>) ObjectUtil.get(endnotes, id);
				break;
			default:
				throw new IllegalStateException("Unknown footnote type.");
		}

		if (notes == null)
			return null;

		for (Footnote footnote : notes)
		{
			if (footnote.getParentNode() == null)
				return footnote;
		}

		throw new IllegalStateException(StringUtil.format("There are several references to the footnote with ID {0}.", id));
	}

	private void loadNotes(int footnoteType) throws Exception
	{
		String partName;
		String elementName;
		HashMap<Integer, ArrayList<Footnote>> notesById;
		// True only for endnotes, and passed straight to EnumConverter.parse when the type
		// attribute is read.
		boolean skipTypeIfContinuation;

		switch (footnoteType)
		{
			case 0:
				partName = reader.getNodeCache().getFootnoteStyleName();
				elementName = "footnote";
				notesById = footnotes;
				skipTypeIfContinuation = false;
				break;

			case 1:
				partName = reader.getNodeCache().getEndnoteStyleName();
				elementName = "endnote";
				notesById = endnotes;
				skipTypeIfContinuation = true;
				break;

			default:
				throw new IllegalStateException("Unknown footnote type.");
		}
		OoxmlAttributeReader xmlReader;
		// A null inner reader ends loading at once, which is why popReader is not reached on this
		// path.
		if ((xmlReader = reader.innerReader(partName)) == null)
			return;
		xmlReader.readStart();

		String localName = xmlReader.getLocalName();
		// Loops while atElement reports the reader still inside the element named by the part's
		// root local name, and each pass handles one child element.
		while (xmlReader.atElement(localName))
		{
			if (StringUtil.equals(xmlReader.getLocalName(), elementName))
			{
				// -1 means a regular note; any other type is a separator note
				int type = -1;
				String id = null;
				while (xmlReader.hasNextAttribute())
				{
					// An unexpected attribute only raises a warning and the loop continues, so a
					// note with extra attributes still loads.
					switch (attributeNames.indexOf(xmlReader.getLocalName()))
					{
						case 0:
							type = EnumConverter.parse(xmlReader.getValue(), skipTypeIfContinuation);
							break;

						case 1:
							id = xmlReader.getValue();
							break;

						default:
							xmlReader.warn(16777216, 9, StringUtil.format("Tag or attribute with name '{0}' is unexpected.", xmlReader.getLocalName()));
							break;
					}
				}

				// A note element with no usable id is read but creates no node at all.
				if (StringUtil2.hasValue(id))
				{
					if (type == -1)
					{
						Footnote note = new Footnote(reader.getDocument(), footnoteType);
						FieldStart fieldStart = DocumentServices.getFieldFactory();
						reader.enterNode(note);
						int noteId = NumberParser.parseInt(id);
						// A repeated id appends to the existing list instead of replacing it;
						// getFootnote later picks the first unattached note from that list.
						if (notesById.containsKey(noteId))
							ListUtil.add(notesById.get(noteId), note);
						else
						{
							ArrayList<Footnote> l = new ArrayList<Footnote>();
							ListUtil.add(l, note);
							notesById.put(noteId, l);
						}
					}
					else
					{
						// Any type other than -1 builds a DmlPathOwner, which is stored in the
						// document's separator-note collection keyed by that type and is not added
						// to the id map.
						DmlPathOwner dropCap = new DmlPathOwner(reader.getDocument(), type);

						FieldStart fieldStart = DocumentServices.getFieldFactory();
						reader.enterNode(dropCap);

						reader.getDocument().getSeparatorNotes().put(type, dropCap);
					}
				}
			}
			else
				xmlReader.handleUnsupportedElement();
		}

		// Pairs with innerReader above and returns control to the reader that was active before
		// the part was opened.
		reader.popReader();
	}
}
