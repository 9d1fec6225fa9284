/*
 * Reads and writes a compound file. The file has a header, a main sector table and a mini table
 * for small streams. It also has a directory of entries, and each stream lives either in regular
 * sectors or in small blocks packed into the root entry's stream. read builds these structures
 * from a reader, cuts the root stream into mini blocks, loads each stream entry through the
 * matching table, then drops the reader. write rebuilds the tables, gives every stream a start
 * sector, fills in the header and emits all sectors keyed by sector id.
 */
package com.belvovio.signature.internal.c.a.s.internal.compoundfile;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class CompoundFile {
	private CompoundFileHeader header = null;
	/**
	 * Main sector table. Its getChain maps a start sector to the ids of the sectors that follow
	 * it, and both loading and writing rely on it.
	 */
	private SectorChain fat = null;
	/**
	 * Allocator for small-stream blocks. After read it stays null when the file has no mini
	 * stream.
	 */
	private FatAllocator miniStream = null;
	private DirectoryTree directory;
	private Fat miniFat;
	private SectorSource source = null;
	/**
	 * Root stream cut into mini-sector blocks and indexed by mini sector id. It is only set while
	 * read runs.
	 */
	private List<Sector> sectors = null;

	/**
	 * Starts an empty file holding only a root entry. The header and tables are built later by
	 * write.
	 */
	public CompoundFile() {
		directory = new DirectoryTree();

		directory.setRoot(new RootEntry("Root Entry"));
	}

	public CompoundFile(Stream2 stream) {
		read(stream);
	}

	public final void read(Stream2 stream) {
		// The reader supplies the header, the main table and the sectors. It is held only until
		// the end of this method.
		source = new CompoundFileReader(stream);

		header = source.getHeader();
		fat = source.getFat();

		directory = new DirectoryTree();

		// loadRoot returns the root's start sector, which is where the mini stream's bytes are
		// read from.
		long rootStartSector = directory.loadRoot(source);

		// A mini stream is used only when the header lists mini table sectors and neither the mini
		// table start nor the root start is a sentinel id. Masking with 0xffffffffL compares the
		// ids as unsigned 32-bit values.
		boolean hasMiniStream = (header.getMiniFatCount() > 0)
				&& !((header.getMiniFatStart() & 0xffffffffL) == 0xffffffffL)
				&& !((header.getMiniFatStart() & 0xffffffffL) == 0xfffffffeL)
				&& !((rootStartSector & 0xffffffffL) == 0xfffffffeL)
				&& header.getMiniFatCount() > 0;

		if (hasMiniStream) {
			miniStream = new FatAllocator(header.getMiniSectorSize());
			miniStream.loadFrom(header.getMiniFatStart(), fat, source);
			// This must run before the entries load, because small streams are read from these
			// blocks.
			splitIntoSectors(rootStartSector);
		}

		directory.load(source);

		List<DirectoryEntry> entries = directory.getChildren();
		for (int i = 0; i < entries.size(); i++) {
			DirectoryEntry entry = (DirectoryEntry) entries.get_Item(i);

			if (TypeHelper.isInstance(entry, StreamEntry.class)) {
				StreamEntry streamEntry = (StreamEntry) entry;
				// getState holds the stream's byte length and getSize its start sector, so streams
				// shorter than the cutoff come from mini blocks. When there is no mini stream,
				// miniStream and sectors are null, and a small entry ends up marked corrupted
				// unless its start is a special id.
				if (streamEntry.getState() < header.getMiniStreamCutoff())
					streamEntry.loadFromSectors(streamEntry.getSize(),
							miniStream, sectors);
				else {
					streamEntry.loadFromFat(streamEntry.getSize(), fat, source);
				}

			}

		}

		// Releases the reader and the mini blocks. Each entry keeps its own copied data.
		source = null;
		sectors = null;
	}

	private void splitIntoSectors(long startSector) {
		StreamEntry entry = new StreamEntry(startSector, fat, source);

		sectors = new List<Sector>();
		int sectorSize = header.getMiniSectorSize();

		// Example with 64-byte mini sectors and a 200-byte root stream: blocks start at 0, 64, 128
		// and 192. The last block holds 8 bytes followed by 56 zeros from the fresh array.
		for (int i = 0; i < entry.getData().length; i += sectorSize) {
			byte[] block = new byte[sectorSize];

			System.arraycopy(entry.getData(), i, block, 0,
					Math.min(sectorSize, entry.getData().length - i));

			Sector sector = new Sector(block);

			sectors.addItem(sector);
		}
	}

	public final void write(Stream2 stream)

	{
		// The order below matters. Every allocation must finish before the header is written and
		// before the collect steps look up chains, since those chains decide where each sector
		// goes.
		initHeader();
		initStructures();

		updateSectorLinks();

		updateRootStart();

		List<DirectoryEntry> list = directory.getChildren();

		StreamEntry miniStreamEntry = buildRootEntry(list);

		StreamEntry directoryStream = directory.getStream();

		updateDirectoryStart(directoryStream);

		// Header counts are read from the tables only after all the allocations above.
		header.setMiniFatCount(miniStream
				.allocateSectors(header.getSectorSize()));
		header.setFirstDifatSector(miniFat.getEndMarker() & 0xffffffffL);
		header.setFatSectorCount(miniFat.computeChainLength(header
				.getSectorSize()));

		header.writeTo(stream);

		// Sectors are keyed by sector id, so iterating the values writes them in ascending id
		// order directly after the header bytes.
		SortedList<Long, Sector> orderedSectors = new SortedList<Long, Sector>();

		writeHeaderSectors(stream, orderedSectors);

		collectMiniFatSectors(orderedSectors);

		collectFatSectors(orderedSectors);

		collectRootSectors(miniStreamEntry, orderedSectors);

		collectStreamSectors(directoryStream, orderedSectors);

		collectEntrySectors(list, orderedSectors);

		Iterator<Sector> iterator = orderedSectors.getValues().iterator();
		try {
			while (iterator.hasNext()) {
				Sector sector = (Sector) iterator.next();

				stream.write(sector.getBytes(), 0, sector.getBytes().length);
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
	}

	/**
	 * Queues the blocks of each large stream under the ids of its main-table chain. Each block
	 * index needs a matching chain entry.
	 */
	private void collectEntrySectors(List<DirectoryEntry> list,
			SortedList<Long, Sector> orderedSectors) {
		for (int i = 0; i < list.size(); i++) {
			if (TypeHelper.isInstance(list.get_Item(i), StreamEntry.class)) {
				StreamEntry streamEntry = (StreamEntry) list.get_Item(i);

				if (streamEntry.getState() >= header.getMiniStreamCutoff()) {
					List<Sector> sectorList = streamEntry
							.splitIntoBlocks(header.getSectorSize());

					long[] chain = fat.getChain(streamEntry.getSize());
					for (int i1 = 0; i1 < sectorList.size(); i1++)
						orderedSectors.addItem(Long.valueOf(chain[i1]),
								sectorList.get_Item(i1));
				}
			}
		}
	}

	/**
	 * Queues the assembled mini stream under the chain that buildRootEntry allocated for the root.
	 */
	private void collectRootSectors(StreamEntry miniStreamEntry,
			SortedList<Long, Sector> orderedSectors) {
		List<Sector> sectorList = miniStreamEntry.splitIntoBlocks(header
				.getSectorSize());

		long[] chain = fat.getChain(directory.getRoot().getSize());
		for (int i = 0; i < sectorList.size(); i++)
			orderedSectors.addItem(Long.valueOf(chain[i]),
					sectorList.get_Item(i));
	}

	/**
	 * Queues the directory stream under the chain that updateDirectoryStart allocated.
	 */
	private void collectStreamSectors(StreamEntry streamEntry,
			SortedList<Long, Sector> orderedSectors) {
		List<Sector> sectorList = streamEntry.splitIntoBlocks(header
				.getSectorSize());

		long[] chain = fat.getChain(streamEntry.getSize());
		for (int i = 0; i < sectorList.size(); i++)
			orderedSectors.addItem(Long.valueOf(chain[i]),
					sectorList.get_Item(i));
	}

	/**
	 * Pairs the main table's own sector images with the ids that miniFat reports.
	 */
	private void collectMiniFatSectors(SortedList<Long, Sector> orderedSectors) {
		long[] chain = miniFat.getSectors();
		List<Sector> sectorList = fat.toSectors(header.getSectorSize());

		for (int i = 0; i < sectorList.size(); i++)
			orderedSectors.addItem(Long.valueOf(chain[i]),
					sectorList.get_Item(i));
	}

	/**
	 * Pairs the mini allocator's sector images with the chain from the mini table start. The loop
	 * runs over the chain length, so the image list must be at least that long.
	 */
	private void collectFatSectors(SortedList<Long, Sector> orderedSectors) {
		List<Sector> sectorList = miniStream.toSectors(header.getSectorSize());

		long[] chain = fat.getChain(header.getMiniFatStart());

		for (int i = 0; i < chain.length; i++)
			orderedSectors.addItem(Long.valueOf(chain[i]),
					sectorList.get_Item(i));
	}

	/**
	 * Writes miniFat's header bytes straight to the stream and queues its sectors at the ids from
	 * fat.getHeaderSectors.
	 */
	private void writeHeaderSectors(Stream2 stream,
			SortedList<Long, Sector> orderedSectors) {
		stream.write(miniFat.toHeaderBytes(), 0, miniFat.toHeaderBytes().length);

		List<Sector> sectorList = miniFat.toSectors(this.header.getSectorSize());

		long[] chain = fat.getHeaderSectors();

		if (sectorList.size() > 0) {

			// Starting from the first sector means a one-sector list still gets the end marker.
			Sector lastSector = (Sector) sectorList.get_Item(0);
			orderedSectors.addItem(Long.valueOf(chain[0]),
					sectorList.get_Item(0));

			int sectorSize = this.header.getSectorSize();
			for (int i = 1; i < sectorList.size(); i++) {
				orderedSectors.addItem(Long.valueOf(chain[i]),
						sectorList.get_Item(i));
				lastSector = (Sector) sectorList.get_Item(i);
			}
			// The last entry of the last sector holds the end-of-chain marker 0xFFFFFFFE.
			lastSector.getBytes()[(sectorSize - 4)] = -2;
			lastSector.getBytes()[(sectorSize - 3)] = -1;
			lastSector.getBytes()[(sectorSize - 2)] = -1;
			lastSector.getBytes()[(sectorSize - 1)] = -1;
		}
	}

	private void updateDirectoryStart(StreamEntry streamEntry) {
		// The directory stream gets a fresh main-table chain sized to its length. Its start is
		// stored in both the header and the stream.
		long start = fat.allocateChain(streamEntry.sectorCount(header
				.getSectorSize()));
		header.setDirectoryStart(start);

		streamEntry.setSize(start);
	}

	/**
	 * Gathers the small streams and packs them into one mini stream. That stream gets a main-table
	 * chain whose start and byte length become the root entry's.
	 */
	private StreamEntry buildRootEntry(List<DirectoryEntry> list) {
		List<StreamEntry> miniEntries = new List<StreamEntry>();

		for (int i = 0; i < list.size(); i++) {
			if (TypeHelper.isInstance(list.get_Item(i), StreamEntry.class)) {
				StreamEntry streamEntry = (StreamEntry) list.get_Item(i);
				if (streamEntry.getState() < header.getMiniStreamCutoff()) {
					miniEntries.addItem(streamEntry);
				}
			}
		}

		StreamEntry miniStreamEntry = buildMiniStream(miniEntries, miniStream,
				header);

		long start = fat.allocateChain(miniStreamEntry.sectorCount(header
				.getSectorSize()));

		directory.getRoot().setSize(start);
		directory.getRoot().setState(miniStreamEntry.getState());

		return miniStreamEntry;
	}

	private void updateRootStart() {
		// Allocates main-table sectors for the mini allocator's table. The same start is recorded
		// as both the root start and the mini table start.
		long rootStart = fat.allocateChain(miniStream.allocateSectors(header
				.getSectorSize()));

		header.setRootStart(rootStart);
		header.setMiniFatStart(rootStart);
	}

	/**
	 * Gives every stream entry a start sector. Small streams get a chain of mini blocks, the
	 * others a chain of regular sectors, and sectorCount rounds up, so a 100-byte stream takes two
	 * 64-byte blocks.
	 */
	private void updateSectorLinks() {
		List<DirectoryEntry> list = directory.getChildren();

		for (int i = 0; i < list.size(); i++)
			if (TypeHelper.isInstance(list.get_Item(i), StreamEntry.class)) {
				StreamEntry streamEntry = (StreamEntry) list.get_Item(i);

				if (streamEntry.getState() < header.getMiniStreamCutoff())
					streamEntry.setSize(miniStream.allocateChain(streamEntry
							.sectorCount(header.getMiniSectorSize())));
				else
					streamEntry.setSize(fat.allocateChain(streamEntry
							.sectorCount(header.getSectorSize())));
			}
	}

	/**
	 * Links the main table and miniFat in both directions before anything is allocated.
	 */
	private void initStructures() {
		fat = new SectorChain(header.getSectorSize());
		miniFat = new Fat(header
				.getSectorSize());
		miniStream = new FatAllocator(header.getMiniSectorSize());

		fat.link(miniFat);
		miniFat.setChain(fat);
	}

	private void initHeader() {
		header = new CompoundFileHeader();

		// Fixed layout: 512-byte sectors and 64-byte mini sectors. Streams under 4096 bytes go to
		// the mini stream.
		header.setByteOrder((short) 65534);
		header.setMiniStreamCutoff(4096);
		header.setSectorSize((short) 512);
		header.setMiniSectorSize((short) 64);
	}

	/**
	 * Concatenates the small streams' blocks in ascending mini sector id order. Example: a
	 * 100-byte stream yields two 64-byte blocks, and the second holds 36 data bytes and 28 bytes
	 * of 0xFF padding.
	 */
	private StreamEntry buildMiniStream(List<StreamEntry> list,
			FatAllocator allocator, CompoundFileHeader header) {
		StreamEntry miniStreamEntry = new StreamEntry();

		SortedList<Long, Sector> orderedSectors = new SortedList<Long, Sector>();

		for (int i = 0; i < list.size(); i++) {
			StreamEntry streamEntry = (StreamEntry) list.get_Item(i);
			List<Sector> sectorList = streamEntry.splitIntoBlocks(header
					.getMiniSectorSize());

			long[] chain = allocator.getChain(streamEntry.getSize());
			for (int i1 = 0; i1 < sectorList.size(); i1++)
				orderedSectors.addItem(Long.valueOf(chain[i1]),
						sectorList.get_Item(i1));
		}

		Iterator<Sector> iterator = orderedSectors.getValues().iterator();
		try {
			while (iterator.hasNext()) {
				Sector sector = (Sector) iterator.next();
				miniStreamEntry.appendBytes(sector.getBytes());
			}

		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		return miniStreamEntry;
	}

	public final RootEntry getRootEntry() {
		return this.directory.getRoot();
	}
}
