/*
 * Turns a record-based e-book container into document content. initReader switches from the
 * container header to the content header that follows it. processContent then reads the chunk
 * table, the fragment tables and the position tables. It decodes the main text and renders each
 * merged fragment as HTML into one DocumentBuilder. During that import, resourceLoading answers
 * embed and flow URIs from image records and from the flow chunks that processContent stored, so
 * flow lookups depend on processContent having run first. headerInfo keeps the original header so
 * that loadResource can resolve image indexes against it after the switch.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChunkSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import java.util.ArrayList;

final class Azw3Reader extends ReaderBase implements IResourceLoadingCallback
{
	private HeaderInfo headerInfo;

	private byte[][] flowData;

	Azw3Reader(XmlInput input, Document document)
	{
		super(input, document);
	}

	/**
	 * Both URI kinds carry a one-based index, so it is decremented before lookup; for example, an
	 * embed URI whose four index characters parse to 3 loads image index 2. Every path returns 2,
	 * and when no match or no data is found the data is set to null.
	 */
	@Override
	public final int resourceLoading(ResourceLoadingArgs args) throws Exception
	{
		int i;
		if (isEmbedUri(args.getUri()))
			if ((i = parseEmbedIndex(args.getUri())) > 0)
			{
				byte[] data;
				if ((data = loadResource(i - 1)) != null)
				{
					args.setData(data);
					return 2;
				}
			}
		if (isFlowUri(args.getUri()))
			if ((i = parseFlowIndex(args.getUri())) > 0)
			{
				byte[] data;
				if ((data = getFlowData(i - 1)) != null)
				{
					args.setData(data);
					return 2;
				}
			}
		args.setData(null);
		return 2;
	}

	@Override
	protected final void initReader() throws Exception
	{
		// A version 8 header is used as is, and no separate content header is searched for.
		if (getHeader().getVersion() == 8)
			return;
		// Use the header's declared first record if it exists and validates; otherwise scan for
		// the first matching record.
		int i = getHeader().getFirstRecord();
		if (getRecordSource().hasRecord(i) && getRecordSource().isValidRecord(getSourceKey(), i))
		{
		}
		else
			i = getRecordSource().findFirstRecord(getSourceKey());
		if (getRecordSource().hasRecord(i))
		{
			// Save the original header before it is replaced, because loadResource resolves image
			// indexes through it.
			headerInfo = getHeader();
			// The content header is the record right after the one found, so both the record
			// source position and the active header move there.
			getRecordSource().setRecordIndex(getSourceKey(), i + 1);
			setHeader(new HeaderInfo(getSourceKey(), i + 1));
			return;
		}
		// Reached only when neither the declared record nor a scanned record exists.
		throw new IllegalStateException("AZW3 reader doesn't support old MOBI documents.");
	}

	@Override
	protected final void processContent(byte[] bytearray) throws Exception
	{
		byte[] data = bytearray;
		// The first chunk-table entry cuts the main text out of the raw content; the remaining
		// entries become zero-based flow chunks in the order they were read. For example, three
		// entries give the main text plus flowData[0] and flowData[1].
		ArrayList<PageSizeLookup> resources = readResourceRecords();
		if (resources.size() > 0)
		{
			PageSizeLookup first = (PageSizeLookup) resources.get(0);
			data = first.extractChunk(bytearray);
			resources.remove(0);
		}
		// flowData is assigned only when more than one entry was read.
		if (resources.size() > 0)
		{
			flowData = new byte[resources.size()][];
			for (int i = 0; i < resources.size(); i++)
			{
				PageSizeLookup resource = (PageSizeLookup) resources.get(i);
				flowData[i] = resource.extractChunk(bytearray);
			}
		}
		VariableTableCodec[] fragments = readGeometryChunks();
		StreamSegment[] chunkOffsets = readFragmentPositions();
		// The whole main text is decoded once to initialise the link filter, even when fragments
		// are rendered separately afterwards.
		String html = getHeader().getEncoding().decodeText(data);
		KindleLinkFilter linkFilter;
		(linkFilter = new KindleLinkFilter(fragments, chunkOffsets, getHeader().getEncoding()))
				.init(html);
		ResourceLoader2 resourceHandler = new ResourceLoader2(this, getDocument().getWarningCallback());
		DocumentBuilder builder = new DocumentBuilder(getDocument());
		// Fragments are merged and rendered in table order into the same builder; with no
		// fragments, the decoded text is rendered whole.
		if (fragments.length > 0)
			for (VariableTableCodec fragment: fragments)
			{
				ChunkSink merged = mergeFragments(data, fragment, chunkOffsets);
				html = fragment.render(merged, linkFilter);
				renderHtml(html, builder, resourceHandler);
			}
		else
			renderHtml(html, builder, resourceHandler);
	}

	/**
	 * Starts from the fragment's own bytes and applies every position entry whose end equals the
	 * fragment's start. The number applied must equal the fragment's end value: a fragment with
	 * start 4 and end 2 needs exactly two entries whose end is 4, otherwise an exception is
	 * thrown.
	 */
	private static ChunkSink mergeFragments(byte[] contentRec, VariableTableCodec fragment,
			StreamSegment[] chunkOffsets)
	{
		int count = 0;
		byte[] array = fragment.extractBytes(contentRec);
		ChunkSink output = new ChunkSink(array);
		for (StreamSegment chunkOffset: chunkOffsets)
		{
			if (chunkOffset.getEnd() != fragment.getStart())
				continue;
			fragment.applyFragment(output, contentRec, chunkOffset);
			count++;
		}
		if (count != fragment.getEnd())
			throw new IllegalStateException("Not all fragments were processed.");
		return output;
	}

	/**
	 * Each call builds its own importer with flagG set, so no importer state carries over between
	 * fragments.
	 */
	private static void renderHtml(String html, DocumentBuilder builder, ResourceLoader2 resourceHandler)
			throws Exception
	{
		FormatOptions options;
		(options = new FormatOptions()).flagG = true;
		HtmlImporter importer;
		(importer = new HtmlImporter(options, 50, resourceHandler)).insertHtmlFragment(html, builder, 0,
				false);
	}

	@Override
	protected final byte[] loadResource(int imageIndex) throws Exception
	{
		// Prefer the saved original header when initReader replaced it; a resolved record that
		// does not exist yields null.
		int recordIndex = (headerInfo != null ? headerInfo : getHeader()).resolveRecordIndex(imageIndex);
		byte[] recordBytes = null;
		if (getRecordSource().hasRecord(recordIndex))
			recordBytes = getRecordSource().readRecord(getSourceKey(), recordIndex);
		return recordBytes;
	}

	private byte[] getFlowData(int flowIndex)
	{
		byte[] empty = null;
		// An index outside flowData returns null.
		if (flowIndex >= 0 && flowIndex < flowData.length)
			empty = flowData[flowIndex];
		return empty;
	}

	private ArrayList<PageSizeLookup> readResourceRecords() throws Exception
	{
		ArrayList<PageSizeLookup> resources = new ArrayList<PageSizeLookup>();
		// With no resource record, an empty list is returned, so processContent keeps the raw
		// content as its text and has no flow chunks.
		if (!getRecordSource().hasRecord(getHeader().getResourceRecord()))
			return resources;
		RecordReader r = getRecordSource().openRecordReader(getSourceKey(),
				getHeader().getResourceRecord());
		// Layout: a record id check, four skipped bytes, a 32-bit entry count, then that many
		// entries.
		r.expectRecordId(1178882900);
		r.advancePosition(4);
		int count = r.readInt32();
		for (int i = 0; i < count; i++)
			ListUtil.add(resources, new PageSizeLookup(r));
		return resources;
	}

	private VariableTableCodec[] readGeometryChunks() throws Exception
	{
		// A missing record gives an empty array, and processContent then renders the decoded text
		// whole.
		if (!getRecordSource().hasRecord(getHeader().getGeometryRecord()))
			return new VariableTableCodec[0];
		RecordReader r = getRecordSource().openRecordReader(getSourceKey(), getHeader().getGeometryRecord());
		// The first record is a directory whose size is the number of data records that follow it;
		// each of those records is read as blocks described by the directory.
		ThemePart dir = new ThemePart(r);
		ArrayList<VariableTableCodec> positions = new ArrayList<VariableTableCodec>();
		for (int j = 0; j < dir.getSize(); j++)
		{
			r = getRecordSource().openRecordReader(getSourceKey(), getHeader().getGeometryRecord() + 1 + j);
			PropertyReader chunkReader;
			PropertyBlock[] chunks;
			PropertyBlock[] array1 = chunks = (chunkReader = new PropertyReader(r, dir.getCount(),
					dir.getEntries())).readBlocks();
			for (PropertyBlock chunk : array1)
				ListUtil.add(positions, new VariableTableCodec(positions.size(), chunk.getFlags(),
						chunk.getOffset(), chunk.getLength()));
		}
		VariableTableCodec[] emptyArray = new VariableTableCodec[0];
		ArrayList<VariableTableCodec> arrayList = positions;
		return (VariableTableCodec[]) positions.toArray(emptyArray);
	}

	private StreamSegment[] readFragmentPositions() throws Exception
	{
		// A missing record gives an empty array, so mergeFragments finds no entries to apply.
		if (!getRecordSource().hasRecord(getHeader().getFragmentRecord()))
			return new StreamSegment[0];
		RecordReader r = getRecordSource().openRecordReader(getSourceKey(), getHeader().getFragmentRecord());
		// Uses the same directory layout as readGeometryChunks.
		ThemePart dir = new ThemePart(r);
		ArrayList<StreamSegment> fragments = new ArrayList<StreamSegment>();
		for (int j = 0; j < dir.getSize(); j++)
		{
			r = getRecordSource().openRecordReader(getSourceKey(),
					getHeader().getFragmentRecord() + 1 + j);
			PropertyReader chunkReader;
			PropertyBlock[] chunks;
			PropertyBlock[] array1 = chunks = (chunkReader = new PropertyReader(r, dir.getCount(),
					dir.getEntries())).readBlocks();
			for (PropertyBlock chunk : array1)
			{
				int insertPos;
				// Integer.MIN_VALUE from the parser is treated as failure, so that value can never
				// be a valid insert position.
				if ((insertPos = NumberParser.parseInt(chunk.getText())) == Integer.MIN_VALUE)
					throw new IllegalStateException("Cannot parse a fragment insert position.");
				StreamSegment fragment = new StreamSegment(insertPos, chunk.getCount(), chunk.getOffset(),
						chunk.getLength());
				// Style indexes must run 0, 1, 2 and so on across all data records, matching the
				// number of entries already collected.
				if (chunk.getStyleIndex() != fragments.size())
					throw new IllegalStateException("Unexpected geometry chunk sequence number.");
				ListUtil.add(fragments, fragment);
			}
		}
		StreamSegment[] emptyArray = new StreamSegment[0];
		ArrayList<StreamSegment> arrayList = fragments;
		return (StreamSegment[]) fragments.toArray(emptyArray);
	}

	private static boolean isEmbedUri(String uri)
	{
		return StringUtil.startsWith(uri, "kindle:embed:", StringComparison.ORDINAL);
	}

	private static int parseEmbedIndex(String uri)
	{
		// Reads exactly the four characters after the 13-character prefix and ignores any that
		// follow. A shorter URI, unparsable text or a value that is not positive all give -1.
		if (uri.length() < 13 + 4)
			return -1;
		String num = uri.substring(13, 13 + 4);
		RefInt value = new RefInt(0);
		boolean success = Base32Codec.tryParse(num, value);
		if (!success)
			return -1;
		if (value.get() > 0)
			return value.get();
		return -1;
	}

	private static boolean isFlowUri(String uri)
	{
		return StringUtil.startsWith(uri, "kindle:flow:", StringComparison.ORDINAL);
	}

	private static int parseFlowIndex(String uri)
	{
		// Works like parseEmbedIndex, but reads after the 12-character flow prefix.
		if (uri.length() < 12 + 4)
			return -1;
		String num = uri.substring(12, 12 + 4);
		RefInt value = new RefInt(0);
		boolean success = Base32Codec.tryParse(num, value);
		if (!success)
			return -1;
		if (value.get() > 0)
			return value.get();
		return -1;
	}
}
