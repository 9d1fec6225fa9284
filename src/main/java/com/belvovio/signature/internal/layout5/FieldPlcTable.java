/*
 * Loads the field position tables of seven document parts into per-slot maps. For each part it
 * seeks the table stream and lets ChainProcessor call readRange back for every entry. readRange
 * always writes into the maps most recently set up by initTable, so those maps are filled only
 * while the constructor runs. Callers then look up a FlagsRecord, or its reading-order index, by
 * slot and character position.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CharMap;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

final class FieldPlcTable implements ValueReader
{
	private BaseReader baseReader;
	private DashPatternMap<FlagsRecord> fieldPlcTable;
	private CharMap fieldPlcIndexTable;
	private static int tableCount = 7;

	private Object[] fieldPlcTables = new Object[tableCount];
	private CharMap[] fieldPlcIndexTables = new CharMap[tableCount];
	private int entryIndex;

	FieldPlcTable(DocumentData data, BaseReader baseReader) throws Exception
	{
		this.baseReader = baseReader;
		// Slot numbers are the indexes that getEntry and getIndex take; the header part sits in
		// slot 2 and footnotes in slot 1, which differs from the call order.
		this.initTable(0, data.tables.mom, "PlcfFldMom");
		this.initTable(2, data.tables.hdr, "PlcfFldHdr");
		this.initTable(1, data.tables.ftn, "PlcfFldFtn");
		this.initTable(3, data.tables.atn, "PlcfFldAtn");
		this.initTable(4, data.tables.edn, "PlcfFldEdn");
		this.initTable(5, data.tables.txbx, "PlcfFldTxbx");
		this.initTable(6, data.tables.hdrTxbx, "PlcfFldHdrTxtbx");
	}

	final FlagsRecord getEntry(int i, int j)
	{
		return (FlagsRecord) ((DashPatternMap) this.fieldPlcTables[i]).get(j);
	}

	final int getIndex(int i, int j)
	{
		CharMap charMap = this.fieldPlcIndexTables[i];
		int k = charMap.get(j);
		// A position with no entry gives -1 instead of the map's empty marker.
		if (CharMap.isEmptyValue(k))
		{
			return -1;
		}
		return k;
	}

	@Override
	public final void readRange(BaseReader stream, int cp, int count) throws Exception
	{
		FlagsRecord record = new FlagsRecord(stream);
		fieldPlcTable.set(cp, record);
		// entries are numbered in reading order, starting at 0 for each table
		fieldPlcIndexTable.set(cp, this.entryIndex++);
	}

	private void initTable(int index, IntPair3 pair, String tableName) throws Exception
	{
		fieldPlcTable = new DashPatternMap<FlagsRecord>();
		this.fieldPlcTables[index] = fieldPlcTable;
		fieldPlcIndexTable = new CharMap();
		this.fieldPlcIndexTables[index] = fieldPlcIndexTable;
		// Resetting here numbers each part's entries from 0, so index 3 means the fourth record
		// read for that slot.
		entryIndex = 0;
		baseReader.getTableStream().setPosition(pair.first);
		ChainProcessor.processSegments(baseReader, pair.second, 2, this, tableName);
	}
}
