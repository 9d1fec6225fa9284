/*
 * Extends RunContentReader and handles three element names itself. altChunk is imported through
 * AltChunkImporter. del and ins go to the revision writer, with true passed for del and false for
 * ins. Any other name returns false. Content processing imports a table through HtmlTableImporter.
 * Footnotes are created by the builder from type and key. Comments are looked up by the integer id
 * read from the node writer, which defaults to 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class RevisionElementReader extends RunContentReader
{
	private RevisionMarkWriter revisionHandler;
	private static final KeywordTable knownNames = new KeywordTable("altChunk", "del", "ins");

	RevisionElementReader(ElementHandler parent, ContentWriter2 writer, ParagraphReader2 reader, ListReader listReader, FieldWriter2 fieldHandler, ImportTracker state, RevisionMarkWriter revisionHandler, ShapeProvider shapeProvider)
	{
		super(parent, writer, reader, listReader, fieldHandler, state, shapeProvider);
		this.revisionHandler = revisionHandler;
	}

	@Override
	protected final boolean handleElement(String name, DocumentBuilderBase builder, AttrSet attributes) throws Exception
	{
		// The index follows the order of the keyword table, so "del" gives 1 and any unlisted name
		// gives the default branch.
		switch (RevisionElementReader.knownNames.indexOf(name))
		{
			case 0:
				AltChunkImporter.readAltChunk(builder);
				return true;
			case 1:
				revisionHandler.writeRevision(builder, attributes, true);
				return true;
			case 2:
				revisionHandler.writeRevision(builder, attributes, false);
				return true;
			default:
				return false;
		}
	}

	@Override
	protected final void processContent(DocumentBuilderBase builder) throws Exception
	{
		HtmlTableImporter.importTable(builder);
	}

	@Override
	protected final Footnote createFootnote(DocumentBuilderBase builder, int key, int type, AttrSet attributes)
	{
		return builder.createFootnote(type, key);
	}

	@Override
	protected final Comment createComment(DocumentBuilderBase builder, AttrSet attributes)
	{
		return builder.getComment(builder.getNodeWriter().getInt("id", 0));
	}
}
