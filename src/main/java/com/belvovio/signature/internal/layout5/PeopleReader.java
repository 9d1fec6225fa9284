/*
 * Reads a people part into NoteInfo objects appended to the document's people list. readPeople
 * opens a nested reader on the cached part name and returns unchanged if none opens. readPerson
 * takes the author attribute, then presenceInfo children whose providerId and userId become level
 * and title. Unknown names are reported as warnings, unknown child elements are also skipped, and
 * the nested reader is popped at the end.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class PeopleReader
{
	private static final KeywordTable elementNames;

	static
	{
		// Each switch case uses a position in this table, so the order must not change.
		elementNames = new KeywordTable(
			"person",
			"author",
			"presenceInfo",
			"providerId",
			"userId");
    }
	
	static void readPeople(WordmlDocumentReader documentReader) throws Exception
	{
		OoxmlAttributeReader reader;
		if ((reader = documentReader.openNestedReader(documentReader.getNodeCache().getPartName())) == null)
			return;
		// Set before any element is read, so an empty people part still counts as read.
		documentReader.getFieldOptions().setPeopleRead(true);
		while (reader.moveToNextChild("people"))
		{
			switch (elementNames.indexOf(reader.getLocalName()))
			{
				case 0:
					readPerson(documentReader);
					continue;
				default:
					reportUnexpectedElement(reader);
					reader.handleUnsupportedElement();
					continue;
			}
		}
		documentReader.popReader();
	}

	private static void readPerson(WordmlDocumentReader documentReader)
	{
		OoxmlAttributeReader reader;
		NoteInfo person;
		reader = documentReader.getOptions();
		person = new NoteInfo();
		while (reader.moveToNextAttribute())
		{
			switch (elementNames.indexOf(reader.getLocalName()))
			{
				case 1:
					person.setAuthor(reader.getValue());
					continue;
				default:
					reportUnexpectedElement(reader);
					continue;
			}
		}
		// Moves back from the attributes to the element so its children can be walked.
		reader.moveToElement();
		while (reader.moveToNextChild("person"))
		{
			switch (elementNames.indexOf(reader.getLocalName()))
			{
				case 2:
					readPersonDetails(person, reader);
					continue;
				default:
					reportUnexpectedElement(reader);
					reader.handleUnsupportedElement();
					continue;
			}
		}
		// The person is added even when no known attribute or child was found.
		documentReader.getDocument().getPeople().add(person);
	}

	private static void readPersonDetails(NoteInfo person, OoxmlAttributeReader reader)
	{
		while (reader.moveToNextAttribute())
		{
			switch (elementNames.indexOf(reader.getLocalName()))
			{
				case 3:
					person.setLevel(EnumConverter.parseValue(reader.getValue()));
					continue;
				case 4:
					person.setTitle(reader.getValue());
					continue;
				default:
					reportUnexpectedElement(reader);
					continue;
			}
		}
	}

	private static void reportUnexpectedElement(OoxmlAttributeReader reader)
	{
		reader.warn(16777216, 9,
				StringUtil.format("Tag or attribute with name \'{0}\' is unexpected.", reader.getLocalName()));
	}
}
