/*
 * Saves a document as a record-based e-book stream with MIME type application/x-mobi8-ebook.
 * createOutput renders the document to HTML pages and lays them out as one text run, followed by
 * stylesheet text and then SVG text. It then builds text, image and link indexes with their
 * size-limited records. Record numbers are first computed from the sizes of these lists. Records
 * are then written in that same order, while a RefInt counter carries the next record number
 * between the write helpers. The header writer is told the record numbers where the text index,
 * images and checksum record begin.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.RefInt;
import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

import java.util.ArrayList;

final class MobiSaver extends SaveOperationBase implements SaveOutputFactory
{
	@Override
	public final SaveOutputParameters createOutput(SaveContext context) throws Exception
	{
		// Options are set up and adjusted before any writer is created, because HtmlDocumentWriter
		// and each PageSplitter take getSaveOptions() as a constructor argument.
		initContext(context);
		this.getContext().updateShapeOrderFront();
		initBaseOptions(((HtmlSaveOptions) this.getContext().saveOptions).getOptions());
		applyMobiOptions(getSaveOptions());
		ElementList4 emailHelper = new ElementList4();
		NavigationBuilder mobiPageObject = new NavigationBuilder(getSaveOptions().getEpubNavigationMapLevel());
		ArrayList<PageSplitter> mobiPages = new ArrayList<PageSplitter>();
		OptionsContext mobiOptions = new OptionsContext(getSaveOptions());
		MemoryStream2 bufferStream = new MemoryStream2();
		try
		{
			HtmlDocumentWriter mobiHtmlWriter = new HtmlDocumentWriter(this.getContext().document, bufferStream,
					null, getSaveOptions(), this.getContext(), emailHelper, mobiPageObject);
			// The navigation builder is given the writer before writeDocument runs, so the two are
			// linked for the whole render.
			mobiPageObject.setWriter(mobiHtmlWriter);
			mobiHtmlWriter.writeDocument();
			// Each rendered page is wrapped with its zero-based position i, in page order.
			for (int i = 0; i < mobiHtmlWriter.pages.size(); i++)
			{
				PageSplitter splitter = new PageSplitter(mobiHtmlWriter.pages.get(i), getSaveOptions(),
						mobiOptions, i);
				ListUtil.add(mobiPages, splitter);
			}
		}
		finally
		{
			// The buffer is closed even if rendering throws; the PageSplitters have already been
			// built by then.
			bufferStream.close();
		}
		layoutSections(mobiPages);
		ArrayList<TextPart> mobiCss = getStylesheets(emailHelper);
		ArrayList<TextPart> mobiSvg = getSvgImages(emailHelper);
		ArrayList mobiLinks = getLinks(emailHelper);
		ArrayList officeMath = getOfficeMaths(emailHelper);
		StringBuilder mobiSb = new StringBuilder();
		// One plus the number of stylesheets and SVG images; for example, 2 stylesheets and 1 SVG
		// give 4. It seeds the checksum writer and is later passed to setRecordCount.
		int mobiOffset = (1 + mobiCss.size()) + mobiSvg.size();
		ChecksumWriter mobiChecksum = new ChecksumWriter(mobiOffset);
		int totalPageSize = 0;
		// Page content goes first, then stylesheet text, then SVG text. The checksum gets the
		// summed page size, then one byte count per stylesheet and per SVG, in the same order as
		// the text is appended.
		for (PageSplitter p2 : mobiPages)
		{
			ObjectUtil.append(mobiSb, p2.buildContent());
			totalPageSize += p2.getTotalSize();
		}
		mobiChecksum.updateChecksum(totalPageSize);
		appendTexts(mobiSb, mobiCss);
		addTextSizes(mobiChecksum, mobiCss);
		appendTexts(mobiSb, mobiSvg);
		addTextSizes(mobiChecksum, mobiSvg);
		String mobiDocument = mobiSb.toString();
		// Holds the encoded byte length of the full text, not an id; it goes to the index builder,
		// record 0 and the index header.
		int mobiDocumentId = getSaveOptions().getTextEncoding().getByteCount(mobiDocument);
		ArrayList<SymbolRecord> mobiImages = collectImages(mobiPages);
		ArrayList<HtmlPageBlock> mobiRootStyles = collectHyperlinks(mobiPages);
		// The full text is encoded and split into text records, which take record numbers 1
		// through textRecords.size().
		ArrayList textRecords = encodeChunks(mobiDocument,
				getSaveOptions().getTextEncoding(), 4096, true);
		ListLevelCollection links = new ListLevelCollection(mobiPageObject.getNavPoints(), mobiRootStyles,
				mobiImages, getSaveOptions().getTextEncoding(),
				getSaveOptions().getEpubNavigationMapLevel(), mobiDocumentId);

		ArrayList<TextChunk> htmlChunkRecords = null;
		ThemeColorResolver metaDataWriter = null;
		// Without navigation pages no text index or chunk records are built, and both stay null;
		// each later use sits behind the same size check.
		if (links.getPages().size() > 0)
		{
			htmlChunkRecords = splitTextRecords(links.getPages());
			metaDataWriter = buildTextIndex(links.getPages(), getSaveOptions().getTextEncoding(),
					htmlChunkRecords.size());
		}
		ArrayList<WriteAdapter> imageRecords = splitImageRecords(mobiImages);
		ThemeColorResolver imageIndex = buildImageIndex(mobiImages, getSaveOptions().getTextEncoding(),
				imageRecords.size());
		ThemeColorResolver linkWriter = buildLinkIndex(mobiRootStyles, getSaveOptions().getTextEncoding(),
				0);
		// These three records are prepared now but written last, after every index and content
		// record.
		FileHeaderWriter mobiPdbHeader = new FileHeaderWriter();
		mobiPdbHeader.writeHeader();
		BitmapHeaderWriter mobiRecord0Writer = new BitmapHeaderWriter();
		mobiRecord0Writer.write(mobiDocumentId);
		ElementEndWriter mobiRecordnWriters = new ElementEndWriter();
		mobiRecordnWriters.writeEndElement();
		// From here on, all output goes to the context's output stream.
		setOutput(new BinaryOutputStream(getContext().outputStream));

		// Record numbers: text records follow record 0, then the optional text index, image and link indexes.
		int textStart = 1 + textRecords.size();
		int indexStart = textStart;
		if (links.getPages().size() > 0)
		{
			indexStart += 1 + metaDataWriter.getPendingStyles().size();
			indexStart += htmlChunkRecords.size();
		}
		indexStart += 1 + imageIndex.getPendingStyles().size();
		indexStart += imageRecords.size();
		indexStart += 1 + linkWriter.getPendingStyles().size();
		// This extra record is the checksum record written by writeRecordOffset. Example: 3 text
		// records give textStart 4. A text index with 1 pending style and 1 chunk record adds 3,
		// giving 7. An image index with 1 pending style and 2 image records adds 4, giving 11. A
		// link index with 1 pending style adds 2, giving 13, and this step gives 14.
		indexStart++;
		int fileMetaIndex = indexStart;
		// fileMetaIndex is where the link records start. In the example, 2 links put linkIndex at
		// 16 and 1 trailer item puts officeMathIndex at 17, the file header record. The two
		// increments cover the bitmap and element-end records, so eofPosition 20 is the total
		// record count.
		int linkIndex = indexStart + mobiLinks.size();
		int officeMathIndex = linkIndex + officeMath.size();
		officeMathIndex++;
		officeMathIndex++;
		int eofPosition = 1 + officeMathIndex;
		setTotalLength(eofPosition);
		// Record 0 starts at the current stream position, which is registered before
		// writeIndexHeader and writeRecordPointer run.
		int indexPosition = (int) this.getStream().getOutput().getPosition();
		getIndexWriter().writeOffset(0, indexPosition);
		writeIndexHeader(mobiDocumentId, textRecords.size(), textStart, 8, fileMetaIndex);
		writeRecordPointer(indexPosition);
		writeRecordList(textRecords, 1);
		int recordIndex = 1 + textRecords.size();
		// The write order from here must match the counting above, or the header and offset table
		// would point at the wrong records.
		if (links.getPages().size() > 0)
		{
			getHeaderWriter().setFirstRecord(recordIndex);
			// RefInt lets the helpers advance one shared record counter; each written record moves
			// it by one.
			RefInt pi = new RefInt(recordIndex);
			writeIndexEntries(metaDataWriter, pi);
			writeRecords(htmlChunkRecords, pi);
			recordIndex = pi.get();
		}
		getHeaderWriter().setRecordStart(recordIndex);
		RefInt fileIndex = new RefInt(recordIndex);
		writeIndexEntries(imageIndex, fileIndex);
		writeTrailerRecords(imageRecords, fileIndex);
		// Record number just past the last image record.
		getHeaderWriter().setImageEnd(fileIndex.get());
		fileIndex.set(fileIndex.get());
		writeIndexEntries(linkWriter, fileIndex);
		writeRecordOffset(mobiChecksum, mobiOffset, fileIndex);
		writeLinks(mobiLinks, fileIndex.get());
		writeTrailer(officeMath, fileIndex.get() + mobiLinks.size());
		// First record number after the link and trailer records, used for the three records
		// prepared earlier.
		int eofIndex = fileIndex.get() + mobiLinks.size() + officeMath.size();
		writeFileHeaderRecord(mobiPdbHeader, eofIndex);
		eofIndex++;
		writeBitmapHeaderRecord(mobiRecord0Writer, eofIndex);
		eofIndex++;
		writeElementEndRecord(mobiRecordnWriters, eofIndex);
		return new SaveOutputParameters("application/x-mobi8-ebook");
	}

	/**
	 * Base options are applied first, then overridden: compact output, stylesheet type 2 with an
	 * empty file name, and relative font sizes.
	 */
	private static void applyMobiOptions(HtmlSaveOptions options)
	{
		applyBaseOptions(options);
		options.setPrettyFormat(false);
		options.setCssStyleSheetType(2);
		options.setCssStyleSheetFileName("");
		options.setExportRelativeFontSize(true);
	}

	/**
	 * Keeps, in element order, only TextPart resources whose content type is exactly text/css; the
	 * SVG filter below works the same way for image/svg+xml.
	 */
	private static ArrayList<TextPart> getStylesheets(ElementList4 saver)
	{
		ArrayList<TextPart> res = new ArrayList<TextPart>();
		for (ExternalResource r : saver.getElements())
			if ("text/css".equals(r.getContentType()) && (r instanceof TextPart))
				ListUtil.add(res, (TextPart) r);
		return res;
	}

	private static ArrayList<TextPart> getSvgImages(ElementList4 saver)
	{
		ArrayList<TextPart> res = new ArrayList<TextPart>();
		for (ExternalResource r : saver.getElements())
			if ("image/svg+xml".equals(r.getContentType()) && (r instanceof TextPart))
				ListUtil.add(res, (TextPart) r);
		return res;
	}

	private static void appendTexts(StringBuilder sb, ArrayList<TextPart> texts)
	{
		for (TextPart t : texts)
			ObjectUtil.append(sb, t.getText());
	}

	/**
	 * Uses the save encoding's byte count for each text, in list order, matching the order
	 * appendTexts writes them.
	 */
	private void addTextSizes(ChecksumWriter checksum, ArrayList<TextPart> texts)
		throws Exception
	{
		for (TextPart t : texts)
			checksum.updateChecksum(getSaveOptions().getTextEncoding().getByteCount(t.getText()));
	}

	/**
	 * Writes one index as consecutive records starting at pi. The first record holds the doc,
	 * styles, numbering and font buffers, followed by one record per pending group. Each record's
	 * stream position is registered with the index writer before it is written, and pi ends one
	 * past the last record.
	 */
	private void writeIndexEntries(ThemeColorResolver writer, RefInt pi)
		throws Exception
	{
		getIndexWriter().writeOffset(pi.get(), (int) this.getStream().getOutput().getPosition());
		writer.getDocContext().writeBufferTo(getStream());
		writer.getStylesContext().writeBufferTo(getStream());
		writer.getNumberingContext().writeBufferTo(getStream());
		writer.getFontContext().writeBufferTo(getStream());
		pi.set(pi.get() + 1);
		for (ListLabelBuilder ls : writer.getPendingStyles())
		{
			ListLabelBuilder list = ls;
			list.getListDefinitions().flush();
			list.getListOverrides().flush();
			RecordPointerWriter stylesContext = new RecordPointerWriter();
			// Each group record begins with a block built from the definitions length and the
			// group depth; both buffers are flushed before their length is read.
			stylesContext.setDepth(list.getListDefinitions().getLength(), list.getDepth());
			stylesContext.flush();
			getIndexWriter().writeOffset(pi.get(), (int) this.getStream().getOutput().getPosition());
			stylesContext.writeBufferTo(getStream());
			list.getListDefinitions().writeBufferTo(getStream());
			list.getListOverrides().writeBufferTo(getStream());
			pi.set(pi.get() + 1);
		}
	}

	/**
	 * Each chunk becomes its own record, with its start position registered and pi advanced by
	 * one; writeTrailerRecords does the same for image records.
	 */
	private void writeRecords(ArrayList<TextChunk> htmlRecords, RefInt pi)
		throws Exception
	{
		for (TextChunk r : htmlRecords)
		{
			getIndexWriter().writeOffset(pi.get(), (int) this.getStream().getOutput().getPosition());
			r.writeBufferTo(getStream());
			pi.set(pi.get() + 1);
		}
	}

	private void writeTrailerRecords(ArrayList<WriteAdapter> records, RefInt pi)
		throws Exception
	{
		for (WriteAdapter r : records)
		{
			getIndexWriter().writeOffset(pi.get(), (int) this.getStream().getOutput().getPosition());
			r.writeBufferTo(getStream());
			pi.set(pi.get() + 1);
		}
	}

	/**
	 * Writes the checksum as one record and tells the header writer its record number and the
	 * resource offset computed in createOutput.
	 */
	private void writeRecordOffset(ChecksumWriter checksum, int recordOffset, RefInt pi)
		throws Exception
	{
		getIndexWriter().writeOffset(pi.get(), (int) this.getStream().getOutput().getPosition());
		getHeaderWriter().setIndexRecord(pi.get());
		getHeaderWriter().setRecordCount(recordOffset);
		checksum.writeBufferTo(getStream());
		pi.set(pi.get() + 1);
	}

	/**
	 * Flattens every page's chunks in page order; these become the image index entries and image
	 * records.
	 */
	private static ArrayList<SymbolRecord> collectImages(ArrayList<PageSplitter> pages)
	{
		ArrayList<SymbolRecord> res = new ArrayList<SymbolRecord>();
		for (PageSplitter p : pages)
			for (SymbolRecord i : p.getChunks())
				ListUtil.add(res, i);
		return res;
	}

	/**
	 * One root block per page, in page order.
	 */
	private static ArrayList<HtmlPageBlock> collectHyperlinks(ArrayList<PageSplitter> pages)
	{
		ArrayList<HtmlPageBlock> res = new ArrayList<HtmlPageBlock>();
		for (PageSplitter p : pages)
			ListUtil.add(res, p.getRoot());
		return res;
	}

	/**
	 * Runs three passes in order. First, each page is shifted by the total size and chunk count of
	 * all pages before it. Only then does every page write its chunks, and only after all pages
	 * have written do any resolve chunk references. Example: pages of size 100 and 250 with 2 and
	 * 3 chunks shift the second page by (100, 2) and a third by (350, 5).
	 */
	private static void layoutSections(ArrayList<PageSplitter> pages)
	{
		int offset = 0;
		int anchors = 0;
		for (PageSplitter i : pages)
		{
			PageSplitter splitter = i;
			splitter.shiftOffsets(offset, anchors);
			offset += splitter.getTotalSize();
			anchors += splitter.getChunks().size();
		}
		for (PageSplitter j : pages)
		{
			PageSplitter splitter2 = j;
			splitter2.writeChunks();
		}
		for (PageSplitter k : pages)
		{
			PageSplitter splitter3 = k;
			splitter3.resolveChunkRefs();
		}
	}

	/**
	 * Always starts with one empty record, so an oversized first section leaves that record empty
	 * and goes into a fresh one.
	 */
	private static ArrayList<TextChunk> splitTextRecords(ArrayList<PrefixedStringRecord> pageSections)
		throws Exception
	{
		ArrayList<TextChunk> res = new ArrayList<TextChunk>();
		TextChunk current = new TextChunk();
		ListUtil.add(res, current);
		for (PrefixedStringRecord i : pageSections)
		{
			BinaryValueWriter writer = new BinaryValueWriter();
			writer.writeValue(i);
			// Start a new record once the current one would exceed the size limit.
			if (current.getLength() + writer.getLength() > 64512)
			{
				current.flush();
				current = new TextChunk();
				ListUtil.add(res, current);
			}
			// Position is the record index in the high 16 bits plus the byte offset in the low 16;
			// for example, record 2 at offset 100 gives (2 << 16) + 100 = 131172.
			i.setOptionD(((res.size() - 1) << 16) + current.getLength());
			current.writeValue(writer);
		}
		return res;
	}

	/**
	 * Total is the number of chunk records produced by splitTextRecords.
	 */
	private static ThemeColorResolver buildTextIndex(ArrayList<PrefixedStringRecord> items, TextEncoding encoding, int total)
		throws Exception
	{
		ArrayList<RtfOperandHandler> list = new ArrayList<RtfOperandHandler>();
		for (PrefixedStringRecord o : items)
			ListUtil.add(list, o);
		return buildIndex(list, encoding, total, new HeaderBytesWriter());
	}

	/**
	 * Same packing and position encoding as splitTextRecords, stored through setIndex on each
	 * image.
	 */
	private static ArrayList<WriteAdapter> splitImageRecords(ArrayList<SymbolRecord> images)
		throws Exception
	{
		ArrayList<WriteAdapter> res = new ArrayList<WriteAdapter>();
		WriteAdapter current = new WriteAdapter();
		ListUtil.add(res, current);
		for (SymbolRecord i : images)
		{
			ByteArrayWriter writer = new ByteArrayWriter();
			writer.writeTo(i);
			if (current.getLength() + writer.getLength() > 64512)
			{
				current.flush();
				current = new WriteAdapter();
				ListUtil.add(res, current);
			}
			i.setIndex(((res.size() - 1) << 16) + current.getLength());
			current.writeTo(writer);
		}
		return res;
	}

	private static ThemeColorResolver buildImageIndex(ArrayList<SymbolRecord> images, TextEncoding encoding, int total)
		throws Exception
	{
		ArrayList<RtfOperandHandler> list = new ArrayList<RtfOperandHandler>();
		for (SymbolRecord o : images)
			ListUtil.add(list, o);
		return buildIndex(list, encoding, total, new HeaderWriter());
	}

	private static ThemeColorResolver buildLinkIndex(ArrayList<HtmlPageBlock> links, TextEncoding encoding, int total)
		throws Exception
	{
		ArrayList<RtfOperandHandler> list = new ArrayList<RtfOperandHandler>();
		for (HtmlPageBlock l : links)
			ListUtil.add(list, l);
		return buildIndex(list, encoding, 0, new HeaderWriter2());
	}

	/**
	 * The records operation is executed and flushed first, so its length is fixed before any entry
	 * uses it. Each group then gets an entry in chunks, and an index-table entry pairing that
	 * length with the entry's start in chunks. The header receives the records and chunks lengths,
	 * the group count, the code page, the item count and total.
	 */
	private static ThemeColorResolver buildIndex(ArrayList<RtfOperandHandler> items, TextEncoding encoding, int total, AbstractOperation records)
		throws Exception
	{
		ArrayList<ListLabelBuilder> list = splitRecords(items);

		records.execute();
		records.flush();
		ChunkWriter chunks = new ChunkWriter();
		IndexTable index = new IndexTable();
		for (ListLabelBuilder i : list)
		{
			ListLabelBuilder list2 = i;
			ByteEntryWriter entryWriter = new ByteEntryWriter();
			// Context is the group's last item, and depth was raised once per item in
			// splitRecords.
			entryWriter.writeEntry(list2.getContext(), (short) list2.getDepth());
			int chunkPos = chunks.getLength();
			chunks.writeContents(entryWriter);
			RtfCodePageWriter dhw = new RtfCodePageWriter();
			dhw.writeShiftedChar(records.getLength(), chunkPos);
			index.writeTo(dhw);
		}
		chunks.flush();
		index.flush();
		IndexHeader headerWriter = new IndexHeader();
		headerWriter.setValues(records.getLength(), chunks.getLength(), list.size(), encoding.getCodePage(), items.size(),
				total);
		headerWriter.flush();
		ThemeColorResolver bookInfoWriter = new ThemeColorResolver(headerWriter, records, chunks, index, list);
		return bookInfoWriter;
	}

	/**
	 * Groups serialized items so that definitions plus offset entries plus the new item plus 2
	 * stay within 64296; for example, 64000 + 200 + 100 + 2 = 64302 starts a new group. Empty
	 * input still yields one group.
	 */
	private static ArrayList<ListLabelBuilder> splitRecords(ArrayList<RtfOperandHandler> items)
		throws Exception
	{
		ArrayList<ListLabelBuilder> list = new ArrayList<ListLabelBuilder>();
		ListLabelBuilder current = new ListLabelBuilder();
		ListUtil.add(list, current);
		for (RtfOperandHandler i : items)
		{
			int chunkPos = current.getListDefinitions().getLength();
			ValueWriter writer = new ValueWriter();
			writer.writeTo(i);
			if (current.getListDefinitions().getLength() + current.getListOverrides().getLength() + writer.getLength() + 2 > 64296)
			{
				current.getListDefinitions().flush();
				current.getListOverrides().flush();
				current = new ListLabelBuilder();
				ListUtil.add(list, current);
				chunkPos = 0;
			}
			// The item's bytes go into the definitions buffer, and its start offset there goes
			// into the overrides buffer; the offset resets to 0 in a new group.
			current.getListDefinitions().writeTo(writer);
			RtfCodePageWriter dhw = new RtfCodePageWriter();
			dhw.writeShiftedChar(0, chunkPos);
			current.getListOverrides().writeTo(dhw);
			current.setContext(i);
			current.setDepth(current.getDepth() + 1);
		}
		return list;
	}
}
