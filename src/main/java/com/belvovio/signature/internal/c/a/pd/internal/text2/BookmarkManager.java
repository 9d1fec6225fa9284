/*
 * Loads a page's binary structures from a DocumentContext, adds generated bookmarks and writes the
 * structures back. A single PieceTable content stream backs the bookmark, text-run and chunk
 * writers, and attachPage or openPage fills all of them from a page. openPage also seeks to
 * offsets given in the page header to read the tail, page, name, bookmark, position, shape and
 * object tables and the FileHeader2. addPageWithContent turns each queued position in bookmarkCps
 * into a named start/end bookmark pair and then writes every table that is present. clear and
 * dropFirstMark run a mark-and-trim cycle over the content stream and two of its writers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.content.BookmarkWriter;
import com.belvovio.signature.internal.c.a.pd.internal.content.DocumentSettings;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.BookmarkExt;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.BookmarkType;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ChunkIndex;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.DocumentContext;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.DocumentParts;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.PieceTable;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.TextCounter;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.TextRunIndex;
import com.belvovio.signature.internal.c.a.pd.internal.binary.DataTable2;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ExtendedStringTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.FileHeader2;
import com.belvovio.signature.internal.c.a.pd.internal.binary.IndexedEntryTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.KeyOnlyTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.NestedRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PlcTwoByte;
import com.belvovio.signature.internal.c.a.pd.internal.binary.RowGroup;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmGroupList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookmarkManager
{
	///#region Fields

	private BookmarkWriter bookmarkWriter;
	private TextRunIndex textWriter;
	private ChunkIndex positionWriter;
	/**
	 * Shared backing stream: the constructor builds bookmarkWriter, textWriter and positionWriter
	 * over this one instance.
	 */
	private PieceTable contentStream;
	private DocumentParts listWriter;
	private DocumentContext page;
	private SprmGroupList shapeReader;
	private DataTable2 objectReader;
	private RowGroup tailReader;
	private FileHeader2 styleSheet;
	private DocumentSettings config;
	private List<BookmarkExt> bookmarks;
	/**
	 * Groups generated bookmarks by position. buildBookmarks adds the start entry before the end
	 * entry, so each position's list keeps that order.
	 */
	private Map<Long, List<BookmarkExt>> bookmarksByCp;
	private IndexedEntryTable bookmarkTable;
	private KeyOnlyTable positionTable;
	private ExtendedStringTable nameTable;
	private PlcTwoByte pageTable;
	/**
	 * Positions waiting to become bookmarks. buildBookmarks reads them without removing any, and
	 * dropFirstMark removes only the head.
	 */
	private List<Long> bookmarkCps = new ArrayList<Long>();

	///#endregion

	///#region Properties

	public Map<Long, List<BookmarkExt>> getBookmarksByCp()
	{
		return bookmarksByCp;
	}

	public DocumentSettings getConfig()
	{
		return config;
	}

	public FileHeader2 getStyleSheet()
	{
		return styleSheet;
	}
	public void setStyleSheet(FileHeader2 value)
	{
		styleSheet = value;
	}

	public PlcTwoByte getPageTable()
	{
		return pageTable;
	}
	public void setPageTable(PlcTwoByte value)
	{
		pageTable = value;
	}

	public ExtendedStringTable getNameTable()
	{
		return nameTable;
	}
	public void setNameTable(ExtendedStringTable value)
	{
		nameTable = value;
	}

	public DataTable2 getObjectReader()
	{
		return objectReader;
	}
	public void setObjectReader(DataTable2 value)
	{
		objectReader = value;
	}

	public RowGroup getTailReader()
	{
		return tailReader;
	}
	public void setTailReader(RowGroup value)
	{
		tailReader = value;
	}

	public SprmGroupList getShapeReader()
	{
		return shapeReader;
	}
	public void setShapeReader(SprmGroupList value)
	{
		shapeReader = value;
	}

	public DocumentContext getPage()
	{
		return page;
	}
	public void setPage(DocumentContext value)
	{
		page = value;
	}

	///#endregion

	///#region Constructors

	public BookmarkManager(DocumentSettings config)
	{
		// Calling this() first creates the stream, writers and collections before the settings are
		// stored.
		this();

		this.config = config;
	}

	public BookmarkManager()
	{
		// Created before the three writers because each of their constructors takes this stream.
		contentStream = new PieceTable();
		bookmarkWriter = new BookmarkWriter(contentStream);
		textWriter = new TextRunIndex(contentStream);
		listWriter = new DocumentParts();
		positionWriter = new ChunkIndex(contentStream);
		bookmarks = new ArrayList<BookmarkExt>();
		bookmarksByCp = new HashMap<Long, List<BookmarkExt>>();
	}

	///#endregion

	///#region Methods

	public void clear()
	{
		// Sets marks on the stream, the bookmark writer and the text writer, which dropFirstMark
		// later discards or trims on the same three objects.
		contentStream.mark();
		bookmarkWriter.mark();
		textWriter.markTrimPoint();
	}

	public void dropFirstMark()
	{
		contentStream.discardMarked();
		bookmarkWriter.trimMarked();
		textWriter.trimMarked();

		// Because the list holds Long, remove(0) uses the int-index overload and removes the first
		// element, not a value of 0. On an empty list it throws IndexOutOfBoundsException.
		bookmarkCps.remove(0);
	}

	public BookmarkWriter getBookmarkWriter()
	{
		return bookmarkWriter;
	}

	public TextRunIndex getTextWriter()
	{
		return textWriter;
	}

	public ChunkIndex getPositionWriter()
	{
		return positionWriter;
	}

	public PieceTable getContentStream()
	{
		return contentStream;
	}

	public DocumentParts getListWriter()
	{
		return listWriter;
	}

	/**
	 * Reads only the five stream-based structures. None of the header-located tables that openPage
	 * loads are read here.
	 */
	public void attachPage(DocumentContext page)
	{
		this.page = page;

		contentStream.read(page);
		bookmarkWriter.read(page);
		textWriter.readRuns(page);
		listWriter.read(page);
		positionWriter.read(page);
	}

	public void openPage(DocumentContext page)
	{
		this.page = page;
		contentStream.read(page);
		bookmarkWriter.read(page);
		textWriter.readRuns(page);
		listWriter.read(page);
		positionWriter.read(page);

		tailReader = new RowGroup();
		// Before each table is read, the shared reader's stream is repositioned to that table's
		// offset from the page header.
		page.getReader().getStream().seek(page.getHeader().tailOffset, 0);
		tailReader.read(page.getReader());

		// Optional tables are read only when the header gives a positive size. Otherwise the field
		// keeps its previous value, which may be null or a table from an earlier page.
		if (page.getHeader().pageTableSize > 0)
		{
			page.getReader().getStream().seek(page.getHeader().pageTableOffset, 0);
			pageTable = new PlcTwoByte(page.getHeader().pageTableSize);
			pageTable.read(page.getReader());
		}

		if (page.getHeader().nameTableSize > 0)
		{
			page.getReader().getStream().seek(page.getHeader().nameTableOffset, 0);
			nameTable = new ExtendedStringTable();
			nameTable.read(page.getReader());
		}

		if (page.getHeader().bookmarkTableSize > 0)
		{
			page.getReader().getStream().seek(page.getHeader().bookmarkTableOffset, 0);
			bookmarkTable = new IndexedEntryTable(page.getHeader().bookmarkTableSize);
			bookmarkTable.read(page.getReader());
		}

		if (page.getHeader().positionTableSize > 0)
		{
			page.getReader().getStream().seek(page.getHeader().positionTableOffset, 0);
			positionTable = new KeyOnlyTable(page.getHeader().positionTableSize);
			positionTable.read(page.getReader());
		}

		if (page.getHeader().shapeTableSize > 0)
		{
			shapeReader = new SprmGroupList();
			page.getReader().getStream().seek(page.getHeader().shapeTableOffset, 0);
			shapeReader.read(page.getReader());
		}

		if (page.getHeader().objectTableSize > 0)
		{
			objectReader = new DataTable2();
			page.getReader().getStream().seek(page.getHeader().objectTableOffset, 0);
			objectReader.read(page.getReader());
		}

		// The FileHeader2 is read on every call and replaces any earlier styleSheet.
		styleSheet = new FileHeader2();
		page.getReader().getStream().seek(page.getHeader().headerOffset, 0);
		styleSheet.read(page.getReader());
	}

	/**
	 * Does nothing until a header has been read or set. The paragraph count is narrowed to short,
	 * so 40000 is stored as -25536.
	 */
	public void applyCounter(TextCounter counter)
	{
		if (styleSheet == null)
		{
			return;
		}

		styleSheet.getHeader().getInfo().setParagraphCount((short) counter.getParagraphCount());
		styleSheet.getHeader().getInfo().setContainerCount(counter.getContainerCount());
		styleSheet.getHeader().getInfo().setLineCount(counter.getLineCount());
		styleSheet.getHeader().getInfo().setWordCount(counter.getWordCount());
		styleSheet.getHeader().getInfo().setCharCount(counter.getCharCount());

		// The stride is characters plus spaces: for example, 120 characters and 20 spaces give
		// 140.
		styleSheet.stride = counter.getCharCount() + counter.getSpaceCount();
	}

	public List<Long> getBookmarkCps()
	{
		return bookmarkCps;
	}

	/**
	 * Creates empty tables where none were read, so bookmarks can still be appended to a page that
	 * had no such tables.
	 */
	private void buildBookmarks()
	{
		if (nameTable == null)
		{
			nameTable = new ExtendedStringTable();
		}

		if (bookmarkTable == null)
		{
			bookmarkTable = new IndexedEntryTable();
		}

		if (positionTable == null)
		{
			positionTable = new KeyOnlyTable();
		}

		for (int i = 0; i < bookmarkCps.size(); i++)
		{
			// Numbering continues after the names already present: with 3 strings in the table,
			// the next bookmarks are named br4, then br5.
			int bookmarkNumber = nameTable.getStrings().size() + 1;

			nameTable.getStrings().add("br" + bookmarkNumber);

			NestedRecord nestedRecord = new NestedRecord();
			// The record stores the entry count before it is added, which equals its own index in
			// the list.
			nestedRecord.setCount(bookmarkTable.getEntries().size());
			bookmarkTable.getEntries().add(nestedRecord);
			bookmarkTable.getKeys().add(bookmarkCps.get(i));
			positionTable.getKeys().add(bookmarkCps.get(i));

			BookmarkExt start = new BookmarkExt();
			start.BookmarkName = "br" + bookmarkNumber;
			// The start and end share one position and one name, so each bookmark marks a single
			// point.
			start.BookmarkCp = (long)bookmarkCps.get(i);
			start.BookmarkType = BookmarkType.Start;

			addBookmark(start);

			BookmarkExt end = new BookmarkExt();
			end.BookmarkName = "br" + bookmarkNumber;
			end.BookmarkCp = (long)bookmarkCps.get(i);
			end.BookmarkType = BookmarkType.End;

			addBookmark(end);
		}

		// After the loop, one trailing key holding the stream's last position is added. With n
		// queued positions, each table therefore gains n+1 keys.
		if (bookmarkCps.size() > 0)
		{
			bookmarkTable.getKeys().add(contentStream.getLastPosition());
			positionTable.getKeys().add(contentStream.getLastPosition());
		}
	}

	/**
	 * Creates the list the first time a position is seen and appends afterwards, so entries keep
	 * their insertion order for each position.
	 */
	private void addBookmark(BookmarkExt bookmark)
	{
		long cp = bookmark.BookmarkCp;
		if (!bookmarksByCp.containsKey(cp))
		{
			bookmarksByCp.put(cp, new ArrayList<BookmarkExt>(Arrays.asList(bookmark)));
		}
		else
		{
			bookmarksByCp.get(cp).add(bookmark);
		}
	}

	public void addPage(DocumentContext page)
	{
		addPageWithContent(page, true);
	}

	public void addPageWithContent(DocumentContext page, boolean withContent)
	{
		// The stream is written and the bookmarks built before any table is written, so the
		// generated entries are included in the tables written below.
		contentStream.write(page);
		buildBookmarks();

		if (withContent)
		{
			if (pageTable != null)
			{
				// An offset is added only when entries and offsets have equal counts. For example,
				// 4 and 4 become 4 and 5, and a later call that sees 4 and 5 adds nothing.
				if (pageTable.getEntries().size() == pageTable.getOffsets().size())
				{
					pageTable.getOffsets().add(contentStream.getLastPosition());
				}
				page.write(pageTable);
			}

			if (nameTable != null)
			{
				page.write(nameTable);
			}

			if (bookmarkTable != null)
			{
				page.write(bookmarkTable);
			}
		}

		// The position, shape and object tables are written whether or not withContent is set.
		if (positionTable != null)
		{
			page.write(positionTable);
		}

		if (shapeReader != null)
		{
			page.write(shapeReader);
		}

		if (objectReader != null)
		{
			page.write(objectReader);
		}

		// The writers are written after the tables, and the text writer's style sheet is written
		// last.
		textWriter.writeFkpPages(page);
		bookmarkWriter.write(page);
		listWriter.write(page);
		positionWriter.write(page);

		textWriter.getStyleSheet().write(page);
	}

	///#endregion

	///#region Other Methods

	public void release()
	{
		bookmarkWriter = null;
		textWriter = null;
		positionWriter = null;
		contentStream = null;
		listWriter = null;
		page = null;
		shapeReader = null;
		objectReader = null;
		tailReader = null;
		styleSheet = null;
		config = null;
		bookmarks.clear();
		bookmarks = null;
		bookmarksByCp.clear();
		bookmarksByCp = null;
		bookmarkTable = null;
		positionTable = null;
		nameTable = null;
		pageTable = null;
	}

	///#endregion
}
