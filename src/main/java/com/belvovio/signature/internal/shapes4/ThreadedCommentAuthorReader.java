/*
 * Reads person elements from a threaded-comment authors XML part into the worksheet collection's
 * author list. readPersons walks the root's child elements, handing each person to readPerson and
 * skipping every other element. readPerson registers a new author first, then fills its display
 * name, id, user id and provider id from matching attributes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.engine.core.runtime.text.lookup.ElementName;

class ThreadedCommentAuthorReader
{
    private WorksheetCollection worksheets;
	private static final ElementName attributeKeys = new ElementName("displayName", "id", "userId", "providerId");

    ThreadedCommentAuthorReader(WorksheetCollection worksheets)
	{
        this.worksheets = worksheets;
	}
    
	void readPersons(XmlPullReader reader) throws Exception
	{
		reader.moveToContent();
		reader.readStartElement();

		while (XmlReaderHelper.moveToNextElement(reader))
		{
			if ("person".equals(reader.getLocalName()))
			{
				readPerson(reader);
			}
			else
			{
				reader.skip();
			}

		}
	}

	private void readPerson(XmlPullReader reader) throws Exception
	{
        ThreadedCommentAuthor author = new ThreadedCommentAuthor();
        worksheets.getThreadedCommentAuthors().addAuthor(author);
		boolean b = reader.hasAttributes();
		if (b)
		{
			while (reader.moveToNextAttribute())
			{
				// Attribute names outside the four keys fall through the switch and are ignored,
				// so the author keeps the defaults for those fields.
				switch (attributeKeys.indexOf(reader.getLocalName()))
				{
				case 0:
					author.displayName = reader.getValue();
					continue;

				case 1:
					author.id = reader.getValue();
					continue;

				case 2:
					author.userId = reader.getValue();
					continue;

				case 3:
					author.providerId = reader.getValue();
					continue;

				}
			}
			// Returns from the attributes to the element so the skip below passes over the whole
			// person element.
			reader.moveToElement();
		}

		reader.skip();
	}

}
