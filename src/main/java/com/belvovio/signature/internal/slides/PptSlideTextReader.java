/*
 * Reads the slide, notes and handout text of a binary presentation held in a compound file. The
 * constructor reads the current-user record and then walks the document stream's chain of edit
 * records to build the persist-offset map before it reads the top-level records. Those records
 * fill the document dimensions and up to three views, stored by record instance. getSlideTexts
 * then pulls text from the main view, either as plain text sized to a shared minimum width or as
 * rich text joined with notes and handout text. The views get this reader and reuse its binary
 * reader and offset map.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile;
import com.belvovio.signature.internal.c.a.s.internal.compoundfile.StreamEntry;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.FontCache;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.LicenseInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptTables;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SharedContext;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.ppt.records.ChunkTable;
import com.belvovio.signature.internal.ppt.records.CurrentUserAtom;
import com.belvovio.signature.internal.ppt.records.DimensionsRecord;
import com.belvovio.signature.internal.ppt.records.Record;
import com.belvovio.signature.internal.ppt.records.RecordHeader;
import com.belvovio.signature.internal.ppt.records.ReferenceRecord;
import com.belvovio.signature.internal.ppt.records.UserEditAtom2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Arrays;
import java.util.Iterator;

class PptSlideTextReader
{
	private CompoundFile oleStorage;
	private CurrentUserAtom pptDocument;

	private MemoryStream2 documentStreamReader;
	private BinaryReader documentStream;

	/**
	 * Holds the first edit record read, which is the one at the current user's edit offset; its
	 * persist-directory reference picks where the record walk starts.
	 */
	private UserEditAtom2 firstSlideRecord = null;

	/**
	 * Slot 0 holds the main view, slot 1 the notes view and slot 2 the handout view; a view record
	 * with an instance of 3 or more goes past the end of the array.
	 */
	private AnimationSequence2[] slideViews = new AnimationSequence2[3];

	private DimensionsRecord documentContainer;

	/**
	 * The current-user record has to be read before readDocument, because the edit-record walk
	 * starts from its current edit offset.
	 */
	public PptSlideTextReader(CompoundFile storage, Object textRange)
	{
		oleStorage = storage;
		this.textRange = textRange;
		pptDocument = CurrentUserAtom.readRecord(oleStorage);

		// read the 'PowerPoint Document' record
		try
		{
			readDocument();
		}
		catch (PptException ex)
		{
			// PptException is rethrown unchanged so that the broader catch below does not wrap it.
			throw ex;
		}
		catch (RuntimeException ex2)
		{
			// Any other runtime failure during reading, such as a bad offset or a view instance
			// outside the array, becomes a PptReadException that keeps the cause.
			throw new PptReadException("Couldn't read \"PowerPoint Document\" record.", ex2);
		}
	}

	/**
	 * Gets a list of text from the slides using the specified text mode.
	 * 
	 * @param mode
	 *            the mode
	 */
	public final ISlideText[] getSlideTexts(int mode)
	{
		// The mode is stored in a field before any run is read.
		slideMode = mode;
		AnimationSequence2 mainView = getMasterSlideView();
		if (mainView == null)
		{
			return new ISlideText[0];
		}


		int numSlides = mainView.getRunCount();

		// When isBinaryTextEncoded is true, the result is capped at two entries, so a main view
		// with 10 runs yields only 2 slides.
		if (isBinaryTextEncoded() && numSlides > 2)
		{
			numSlides = 2;

		}


		ISlideText[] slidesList = new ISlideText[numSlides];
		String slideText;
		String notesText;
		String handoutText;

		if (mode == 1)
		{
			// Mode 1 makes two passes. The first loads each run at width 90 and keeps the smallest
			// positive minimum width it finds, so widths 0, 60 and 75 give 60. If every width is
			// zero or above 90, the value stays 90.
			int minWidth = 90;

			// first calculate the smallest minimum width of all runs
			for (int i = 0; i < numSlides; i++)
			{
				TextBlock tb = mainView.getRun(i);
				tb.updateMinWidth(90);

				tb.load(true);
				if (tb.getMinWidth() > 0 && minWidth > tb.getMinWidth())
				{
					minWidth = tb.getMinWidth();
				}
			}

			// The second pass applies that shared width to each run and to the block after it. The
			// next block's plain text goes into the fourth TextInfo slot, the same slot that holds
			// handout text in the other mode.
			for (int i = 0; i < numSlides; i++)
			{
				TextBlock tb = mainView.getRun(i);

				TextBlock tbl = tb.getNext();
				tb.updateMinWidth(minWidth);

				if (tbl == null)
				{
					slidesList[i] = new TextInfo(tb.getPlainText(), null, null, null);
					continue;
				}
				tbl.updateMinWidth(minWidth);
				slidesList[i] = new TextInfo(tb.getPlainText(), null, null, tbl.getPlainText());
			}
		}
		else
		{
			// Notes runs are found by the main run's child offset and handout runs by its offset.
			// A missing view or missing run leaves that text null.
			for (int i = 0; i < numSlides; i++)
			{
				TextBlock block = mainView.getRun(i);
				slideText = null;
				handoutText = null;
				notesText = null;

				slideText = block.getRichText();
				if (slideViews[1] != null)
				{
					TextBlock notesBlock = getNotesView().getRun(block.getChildOffset());

					if (notesBlock != null)
					{
						notesText = notesBlock.getRichText();
					}
				}

				if (slideViews[2] != null)
				{
					TextBlock handoutBlock = getHandoutView().getRun(block.getOffset());

					if (handoutBlock != null)
					{
						handoutText = handoutBlock.getRichText();
					}
				}
				slidesList[i] = new TextInfo(slideText, notesText, null, handoutText);
			}
		}
		return slidesList;
	}

	private void readDocumentStream()
	{
		// The stream data is wrapped in a memory stream, and the binary reader reads from that
		// same stream, so setting its position moves the reader as well.
		documentStreamReader = new MemoryStream2(((StreamEntry)oleStorage.getRootEntry().findEntry("PowerPoint Document")).getData());
		documentStream = new BinaryReader(documentStreamReader);
		long currentEditOffset = pptDocument.getCurrentEditOffset();
		do
		{
			UserEditAtom2 editTab = new UserEditAtom2();
			// Offsets are masked to their low 32 bits so they read as unsigned; a stored value of
			// -16 becomes 4294967280.
			readAt(editTab, currentEditOffset & 0xffffffffL);

			if (firstSlideRecord == null)
			{
				firstSlideRecord = editTab;
			}
			ChunkTable newChunkTable = new ChunkTable();
			// Each edit record points to a chunk table. An entry is added only if its key is not
			// yet in the map, so the edit record read first wins over the ones read after it in
			// the chain.
			readAt(newChunkTable, editTab.getLastUserRef());

			Iterator enumerator = newChunkTable.getChunks().iterator();
			try
			{
				while (enumerator.hasNext())
				{
					ReferenceRecord ref = (ReferenceRecord)enumerator.next();

					if (!slideIdMap.containsKey(ref.getStart()))
					{
						slideIdMap.addItem(ref.getStart(), ref.getEnd());
					}
				}
			}
			finally
			{
				// The iterator is disposed only when it implements IDisposable.
				if (TypeHelper.isInstanceOf(enumerator, IDisposable.class))
				{
					((IDisposable)enumerator).dispose();
				}
			}
			// The loop follows the chain of edit records and stops once the low 32 bits of the
			// next offset are zero.
			currentEditOffset = editTab.getLastSlideRef();
		} while ((currentEditOffset & 0xFFFFFFFFL) > 0);



		// The walk starts at the map entry for the first edit record's persist-directory
		// reference, masked to an unsigned 32-bit position.
		documentStreamReader.setPosition(slideIdMap.get_Item(firstSlideRecord.getPersistDirRef()) & 0xFFFFFFFFL);
		readRecords();

	}

	private void readDocument()
	{
		readDocumentStream();

	}

	/**
	 * Reads the document records.
	 */
	private void readRecords()
	{
		// The header at the current position is treated as the enclosing record, and its child
		// records are read one after another until the chunk reader returns null.
		RecordHeader bodyBox = new RecordHeader(documentStream);
		ChunkReader chunkReader = new ChunkReader(bodyBox, documentStream);
		try
		{
			RecordHeader box = chunkReader.readNextBox();

			while (box != null)
			{
				switch (box.getType())
				{
					case 1001:
						readDocumentContainer(box);
						break;
					case 4080:
						// A later view record with the same instance replaces the earlier one.
						slideViews[box.getInstance()] = new AnimationSequence2(box, this);
						break;
					default:
						break;
				}

				box = chunkReader.readNextBox();
			}
		}
		finally
		{
			if (chunkReader != null)
			{
				chunkReader.dispose();
			}
		}
	}

	private void readDocumentContainer(RecordHeader box)
	{
		documentContainer = new DimensionsRecord();
		documentContainer.read(documentStream, box);
	}

	/**
	 * readAt and readRecord share the stream position. Each read starts where the last seek left
	 * it, so every read that needs a fixed offset must go through readAt.
	 */
	private void readAt(Record record, long address)
	{
		documentStreamReader.setPosition(address);
		readRecord(record);
	}

	private void readRecord(Record record)
	{
		record.read(documentStream);
	}

	final BinaryReader getDocumentStream()
	{
		return documentStream;
	}

	private SortedList<Long, Long> slideIdMap = new SortedList<Long, Long>();

	final SortedList<Long, Long> getSlideIdMap()
	{
		return slideIdMap;
	}

	private int slideMode;

	private int codePage = 1252;

	private Object textRange;

	/**
	 * Reads an id table and data from the text range and picks an address table, loading the font
	 * cache when its table is the secondary one. If loading throws IllegalStateException, it falls
	 * back to the primary table. The result is true only when the licence data check or the
	 * shared-context check fails, tableId matches neither series table and the chosen address
	 * table is not the secondary one.
	 */
	final boolean isBinaryTextEncoded()
	{
		byte[][] dataHolder = new byte[][]{null};
		int[] tableId = Presentation.readEncodingId((TextRange)textRange, dataHolder);
		byte[] data = dataHolder[0];

		String[] targetLines = LicenseInfo.getVersionInfo();

		if (Arrays.equals(tableId, ChartLookupTables.seriesIndexes))
		{
			if (data != null && data.length > 0)
			{
				targetLines = StringHelper.split(Presentation.decodeText(data), new String[] { "\r\n", "\n", "\r", "\n\r" }, 0);
			}
		}
		int[] addressTable = PptTables.primaryTable;
		FontCache.getInstance();
		if (FontCache.getTable() == PptTables.secondaryTable)
		{
			try
			{
				FontCache.getInstance().load();
				FontCache.getInstance();
				addressTable = FontCache.getTable();
			}
			catch (IllegalStateException ex)
			{
				addressTable = PptTables.primaryTable;

				PptHelper.ignore(ex);
			}
		}

		String info = StringHelper.join(" ", targetLines);
		return (!Arrays.equals(LicenseInfo.getLicenseData(), ByteTables.suffixBytes) || (SharedContext.getContext() == null) || !(SharedContext.getContext() instanceof LicenseInfo)) && !Arrays.equals(tableId, ChartLookupTables.altSeriesIndexes) && !Arrays.equals(addressTable, PptTables.secondaryTable) && !Arrays.equals(tableId, ChartLookupTables.seriesIndexes);
	}

	final DimensionsRecord getDocumentContainer()
	{
		return documentContainer;
	}

	// ---------------------------- for text extraction
	// -------------------------------------------------

	final AnimationSequence2 getMasterSlideView()
	{
		return slideViews[0];
	}

	final AnimationSequence2 getNotesView()
	{
		return slideViews[1];
	}
	final AnimationSequence2 getHandoutView()
	{
		return slideViews[2];
	}

	private final int[] fieldSizes = new int[]{10, 2, 30, 30, 30, 30, 30, 30, 30, 30, 64, 64, 64, 64, 3, 3, 3, 71, 30, 3};
	private final int[] fieldSizesAlt = new int[]{10, 2, 30, 30, 3, 3, 3, 3, 3, 3, 3, 11, 0x100c, 0x101e, 30, 30, 11, 3, 10, 11, 0, 0, 11, 3, 0x41, 10, 30, 30, 30, 30};
}
