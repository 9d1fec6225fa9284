/*
 * Holds a document's comment-related tables and moves them between stream and memory. The reader
 * constructor loads the author names and then each table from the offset/length pairs in tableInfo
 * and docParts, and indexes shapes by their spanX. write saves the same tables in the same order
 * and stores each new offset and length back into those pairs. The context constructor starts an
 * empty forward index that addShape and addNote fill; write uses it to rewrite every shape's spanX
 * before the shapes are saved.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.layout5.internal.SectionBounds;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class CommentCodec
{
	/**
	 * Maps a shape's stored spanX value to that shape's position; it is created and filled only by
	 * the reader constructor.
	 */
	private CharMap reverseIndex;

	/**
	 * Maps a note index given to addNote to the slot the note table returned for it; it is created
	 * only by the context constructor.
	 */
	private CharMap forwardIndex;

	private EntryList commentTable = new EntryList();

	private DefaultLayout pageTable = new DefaultLayout();

	private ArrayList<String> authors = new ArrayList<String>();

	private ShapeTable shapeTable = new ShapeTable();

	private PlcfList noteTable = new PlcfList(0);

	/**
	 * Holds one parent id per added shape, in shape order, so getParentId(i) belongs to shape i.
	 */
	private PositionList parentIds = new PositionList();

	private ColumnInfo2 idTracker = new ColumnInfo2();

	private SaveContext context;
	
	CommentCodec(SaveContext context)
	{
		forwardIndex = new CharMap();
		this.context = context;
	}

	CommentCodec(DocumentData document, BaseReader reader)
throws Exception
	{
		reverseIndex = new CharMap();
		reader.getStream().seek(document.tableInfo.authorRange.first);
		// The range holds a start offset and a length, so reading stops at start plus length; an
		// empty range reads no authors.
		int endPos = document.tableInfo.authorRange.first + document.tableInfo.authorRange.second;
		while (reader.getStream().getPosition() < endPos)
		{
			ListUtil.add(authors, TableUtil.readText(reader, true, false));
		}
		commentTable.read(reader, document.tableInfo.commentRange);
		commentTable.writeItems(
			reader,
			document.docParts.commentItemRange.first,
			document.docParts.commentItemRange.second);
		pageTable.read(reader, document.tableInfo.pageRange);
		shapeTable.read(reader, document.tableInfo.shapeRange);
		noteTable.read(reader, document.tableInfo.noteRange);
		parentIds.readRange(reader, document.tableInfo.parentRange.first, document.tableInfo.parentRange.second);
		// Each of these tables gets the widest limit once it has any entry; empty tables are left
		// as they are.
		clampSection(shapeTable);
		clampSection(noteTable);
		rebuildIndex();
	}

	private static void clampSection(SectionBounds store)
	{
		if (store.getCount() > 0)
		{
			store.setLimit(Integer.MAX_VALUE);
		}
	}

	private void rebuildIndex()
	{
		for (int i = 0; i < shapeTable.size(); i++)
		{
			UnsignedPair sp = shapeTable.get(i);
			reverseIndex.set(sp.spanX, i);
		}
	}

	final void write(DocumentData document, ByteSink writer)
throws Exception
	{
		document.tableInfo.authorRange.first = (int)writer.getStream().getPosition();
		Iterator iterator = authors.iterator();
		while (iterator.hasNext()) {
			String author = (String)iterator.next();
			TableUtil.writeText(author, (byte)0x37, writer, true, false);
		}
		// The length is the number of bytes written since the recorded start, so it covers all
		// author strings together.
		document.tableInfo.authorRange.second = (int)writer.getStream().getPosition() - document.tableInfo.authorRange.first;
		document.tableInfo.commentRange.first = (int)writer.getStream().getPosition();
		document.tableInfo.commentRange.second = commentTable.save(writer);
		document.docParts.commentItemRange.first = (int)writer.getStream().getPosition();
		document.docParts.commentItemRange.second = commentTable.measureSize(writer);
		document.tableInfo.pageRange.first = (int)writer.getStream().getPosition();
		document.tableInfo.pageRange.second = pageTable.save(writer);
		// This must run before the shape table is saved, because it overwrites each shape's spanX
		// in place. It throws if a shape's parent id was never registered through addNote.
		resolveIndices();
		document.tableInfo.shapeRange.first = (int)writer.getStream().getPosition();
		document.tableInfo.shapeRange.second = shapeTable.save(writer);
		document.tableInfo.noteRange.first = (int)writer.getStream().getPosition();
		document.tableInfo.noteRange.second = noteTable.save(writer);
		document.tableInfo.parentRange.first = (int)writer.getStream().getPosition();
		NumberArray na = (NumberArray)parentIds;
		document.tableInfo.parentRange.second = na.writeRecords((Object)writer, false);
	}

	private void resolveIndices()
	{
		for (int i = 0; i < shapeTable.size(); i++)
		{
			UnsignedPair sp = shapeTable.get(i);
			int noteIndex = forwardIndex.get(getParentId(i));
			if (CharMap.isMissing(noteIndex))
			{
				throw new IllegalStateException();
			}
			sp.spanX = (int)noteIndex;
		}
	}

	final String getAuthor(int index)
	{
		if (index >= 0 && index < authors.size())
		{
			return authors.get(index);
		}
		// Out-of-range indexes, including negatives, give an empty string instead of an exception.
		return "";
	}

	final void addComment(int position, Comment comment)
	{
		NameRecord2 record = new NameRecord2();
		record.fontName = comment.getInitial();
		record.fontStyle = comment.getFontStyle();
		// Unknown authors are appended, so with authors [A, B] a new author C gets 2 and later
		// comments by C reuse it.
		record.fontFamilyId = authors.indexOf(comment.getAuthor());
		if (record.fontFamilyId < 0)
		{
			record.fontFamilyId = authors.size();
			ListUtil.add(authors, comment.getAuthor());
		}
		record.fontSize = context.containsComment(comment) ? comment.getId() : -1;
		// The comment's own id is tracked before the parent lookup, so count - 1 is this comment's
		// slot and a parent is found only if it was added earlier.
		idTracker.add(comment.getId());
		if (comment.getParentId() != -1)
		{
			int index = idTracker.indexOf(comment.getParentId());
			if (index >= 0)
			{
				// This stores a negative distance back to the parent, e.g. a parent at slot 1 seen
				// from slot 3 gives 1 - 3 = -2.
				record.descender = index - (idTracker.getCount() - 1);
				record.ascender = 1;
			}
			else
			{
				{
					// When the parent is not found, the record keeps no parent link and only a
					// warning is recorded.
					context.document.addWarning(1, 10, StringUtil.format(
							"Unable to write parent reference for comment id: {0}.", comment.getId()));
				}
			}
		}
		commentTable.set(position, record);
	}

	final void removePage(int position)
	{
		pageTable.set(position, null);
	}

	final void addShape(int noteIndex, int parentId)
	{
		shapeTable.set(noteIndex, new UnsignedPair());
		parentIds.add(parentId);
	}

	final void addNote(int parentNoteIndex, int noteIndex)
	{
		int index = noteTable.set(parentNoteIndex, null);
		// The slot is stored under noteIndex so that resolveIndices can turn parent ids into
		// note-table positions.
		forwardIndex.set(noteIndex, index);
	}

	final EntryList getCommentTable()
	{
		return commentTable;
	}

	final DefaultLayout getPageTable()
	{
		return pageTable;
	}

	final ShapeTable getShapeTable()
	{
		return shapeTable;
	}

	final PlcfList getNoteTable()
	{
		return noteTable;
	}

	final int getParentId(int index)
	{
		return parentIds.get(index);
	}

	final int getIndexAt(int endIndex)
	{
		// Finds which shape carries this spanX and returns that shape's parent id; a value not in
		// the index throws.
		int commentIndex = reverseIndex.get(endIndex);
		if (CharMap.isMissing(commentIndex))
		{
			throw new IllegalArgumentException(
					"Specified argument was out of the range of valid values.\r\nParameter name: endIndex");
		}
		return getParentId(commentIndex);
	}
}
