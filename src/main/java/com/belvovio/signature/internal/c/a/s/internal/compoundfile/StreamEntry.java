/*
 * Holds one directory stream's bytes in a growable buffer, and the inherited state value is the
 * stream's byte length. Data arrives by appending, by following a main-table chain through a
 * SectorSource, or by following a mini chain into a list of mini sectors. The loaders flag chains
 * too short for the declared length as corrupted and missing sectors as incomplete.
 * splitIntoBlocks and sectorCount serve the writer by cutting the valid bytes into fixed-size
 * padded blocks. Once corrupted is set, getData, toByteArray, splitIntoBlocks and appendBytes all
 * throw.
 */
package com.belvovio.signature.internal.c.a.s.internal.compoundfile;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class StreamEntry extends DirectoryEntry {
	private byte[] data = null;

	/**
	 * Set when the chain cannot hold the declared length or cannot be read.
	 */
	private boolean corrupted = false;
	/**
	 * Set when a chain names a sector the source or list lacks. Data read so far is kept and the
	 * rest stays zero.
	 */
	private boolean incomplete = false;

	public StreamEntry() {
		// Initial capacity of 10 bytes. The length in use is tracked separately.
		this.data = new byte[10];
		this.type = 2;
	}

	public StreamEntry(String name) {
		this.data = new byte[10];
		this.type = 2;
		setName(name);
	}

	public StreamEntry(long startSector, SectorTableBase table,
			SectorSource source) {
		loadFromFat(startSector, table, source);
		this.type = 2;
	}

	public StreamEntry(int size) {
		this.data = new byte[size];
		this.type = 2;
	}

	private void checkNotCorrupted() {
		if (this.corrupted)
			throw new InvalidOperationException("The stream data is corrupted");
	}

	/**
	 * The bytes are copied right after the current length. Returns false only when bytes is empty.
	 */
	public final boolean appendBytes(byte[] bytes) {
		int length = bytes.length;

		checkNotCorrupted();
		ensureCapacity(this.state + length);
		SystemArray.copy(SystemArray.wrap(bytes), 0,
				SystemArray.wrap(this.data), this.state, length);

		this.state += length;

		return length != 0;
	}

	private void ensureCapacity(int newSize) {
		int length = this.data.length;

		if (newSize > length) {
			// The buffer grows by half plus one, or straight to the needed size if that is larger.
			// For example, 10 bytes needing 15 becomes 16, and needing 40 becomes 40.
			int newLength = length * 3 / 2 + 1;
			if (newLength < newSize) {
				newLength = newSize;
			}
			byte[] newBytes = new byte[newLength];

			SystemArray.copy(SystemArray.wrap(this.data),
					SystemArray.wrap(newBytes), this.data.length);

			this.data = newBytes;
		}
	}

	/**
	 * Always returns at least one block, even for an empty stream, because the loop test runs
	 * after the first pass. Bytes past the end are 0xFF, so with 100 bytes and 64-byte blocks the
	 * second block holds 36 data bytes.
	 */
	public final List<Sector> splitIntoBlocks(int blockSize) {
		checkNotCorrupted();

		List<Sector> blocks = new List<Sector>();
		int offset = 0;
		do {
			byte[] blockBytes = new byte[blockSize];
			PptHelper.fillBytes(blockBytes, (byte) 255);

			int size = offset + blockSize < this.state ? blockSize : this.state
					- offset;

			SystemArray.copy(SystemArray.wrap(this.data), offset,
					SystemArray.wrap(blockBytes), 0, size);

			blocks.addItem(new Sector(blockBytes));

			offset += blockSize;
		}

		while (offset < this.state);
		return blocks;
	}

	/**
	 * Rounds up: 100 bytes in 64-byte blocks needs 2, and an empty stream needs 0.
	 */
	public final int sectorCount(int blockSize) {
		return TypeHelper.toInt(Double.valueOf(MathUtil.ceiling((double) this.state
				/ blockSize)), 14);
	}

	public final void loadFromFat(long startSector, SectorTableBase table,
			SectorSource source) {
		long[] chain = table.getChain(startSector);

		// Every sector is taken to be the same length as sector 0.
		int sectorLength = source.getSector(0).getBytes().length;
		int size = getState();

		// A chain too short for the declared length marks the stream corrupted and shrinks the
		// length to what the chain holds.
		if (chain.length * sectorLength < size) {
			this.corrupted = true;
			size = chain.length * sectorLength;
		}

		// A declared length of zero means the whole chain is read.
		if (size == 0) {
			size = chain.length * sectorLength;
		}
		this.data = new byte[size];
		for (int i = 0; i < chain.length; i++) {
			Sector sector = source.getSector((int) chain[i]);

			if (sector == null) {
				this.incomplete = true;
				return;
			}

			// Example with 512-byte sectors and a declared 1000 bytes: the first pass copies 512
			// and leaves 488. The second pass copies those 488 and stops.
			if (size <= sectorLength) {
				SystemArray
						.copy(SystemArray.wrap(sector.getBytes()), 0,
								SystemArray.wrap(this.data), i * sectorLength, size);

				break;
			}

			SystemArray.copy(SystemArray.wrap(sector.getBytes()), 0,
					SystemArray.wrap(this.data), i * sectorLength, sectorLength);

			size -= sectorLength;
		}
	}

	public final void loadFromSectors(long blockSectorStart,
			SectorTableBase blockChainTable, List<Sector> sectors) {
		// Sector ids from 0xFFFFFFFA upwards are special values, not data sectors.
		if ((blockSectorStart & 0xffffffffL) >= 4294967290L)
			return;

		// A one-element array acts as an out parameter for the chain.
		long[][] chainArr = { null };
		boolean status = !tryGetChain(blockSectorStart, blockChainTable,
				chainArr);
		long[] chain = chainArr[0];

		if (status) {
			this.corrupted = true;
			return;
		}

		if (sectors == null || sectors.size() == 0) {
			this.corrupted = true;
			return;
		}

		int sectorLength = sectors.get_Item(0).getBytes().length;
		int resultSize = getState();

		// Unlike loadFromFat, a chain too short for the declared length throws here instead of
		// truncating.
		if (chain.length * sectorLength < resultSize)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Size of entry less that it is declared!");

		if (resultSize == 0) {
			resultSize = chain.length * sectorLength;
		}

		this.data = new byte[resultSize];
		for (int i = 0; i < chain.length; i++) {
			long sectorIndex = chain[i];
			// A chain id outside the sector list stops loading and flags the stream incomplete.
			if (sectorIndex < 0 || sectorIndex >= sectors.size()) {
				this.incomplete = true;
				return;
			}

			Sector sector = sectors.get_Item((int) sectorIndex);

			if (resultSize <= sectorLength) {
				SystemArray
						.copy(SystemArray.wrap(sector.getBytes()), 0,
								SystemArray.wrap(this.data), i * sectorLength, resultSize);

				break;
			}

			SystemArray.copy(SystemArray.wrap(sector.getBytes()), 0,
					SystemArray.wrap(this.data), i * sectorLength, sectorLength);

			resultSize -= sectorLength;
		}
	}

	/**
	 * Returns the internal buffer itself, which may be longer than the stream. toByteArray trims
	 * the result to the stream's length.
	 */
	public final byte[] getData() {
		checkNotCorrupted();
		return this.data;
	}

	public final byte[] toByteArray() {
		checkNotCorrupted();
		byte[] bytes = new byte[this.state];

		SystemArray.copy(SystemArray.wrap(this.data), SystemArray.wrap(bytes),
				this.state);

		return bytes;
	}

	public final boolean isIncomplete()

	{
		return this.incomplete;
	}

	/**
	 * Any runtime failure in the lookup, a null table included, is caught. It yields false and
	 * marks the stream corrupted.
	 */
	private boolean tryGetChain(long startSector, SectorTableBase table,
			long[][] chainRef) {
		chainRef[0] = null;
		try {
			chainRef[0] = table.getChain(startSector);

			return true;
		} catch (RuntimeException ex) {
		}
		this.corrupted = true;
		return false;
	}
}
