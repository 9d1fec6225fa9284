/*
 * Loads a compound-file document whose root holds a WordDocument stream, a 0Table or 1Table stream
 * and an optional Data stream, rebuilds those streams in memory and saves them back into the same
 * storage. load reads a header record from the start of WordDocument and picks the table stream by
 * the record's flag. copyTableStream and writeStructure fill the in-memory writers and store each
 * structure's offset and length in that record, and writeStreams writes the record at position 0
 * and swaps the new streams into the storage. load must run before copying or saving, since
 * storage, record and the readers stay null until then.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.binary.AssocNameTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.BinaryRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.Container3;
import com.belvovio.signature.internal.c.a.pd.internal.binary.DataItemList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.DataTable2;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ExtendedStringTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.IndexedEntryTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.KeyOnlyTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PlcFourByte;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PlcTwelveByte;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PlcTwoByte;
import com.belvovio.signature.internal.c.a.pd.internal.binary.RangeTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SmallEntryTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmGroupList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.StringTableRecord;
import com.belvovio.signature.internal.officeart.BlipFileEntry;
import com.belvovio.signature.internal.officeart.ShapeTreeContainer;
import com.belvovio.signature.internal.c.a.pd.internal.structuredstorage.CompoundFile;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class DocumentContext
{
	/**
	 * Readers are null until load or a setter assigns them; the writers, made in the constructor,
	 * start as empty memory streams that collect the output.
	 */
	private BinaryReader tableReader;
	private BinaryReader wordReader;
	private BinaryWriter2 tableWriter;
	private BinaryWriter2 wordWriter;

	public BinaryReader getTableReader()
	{ 
		return tableReader;
	} 

	public void setTableReader(BinaryReader value)
	{ 
		tableReader = value;
	} 

	public BinaryReader getWordReader()
    { 
		return wordReader;
	} 

	public void setWordReader(BinaryReader value)
	{ 
		wordReader = value;
	} 

	public BinaryWriter2 getTableWriter()
	{ 
		return tableWriter;
	} 

	public BinaryWriter2 getWordWriter()
	{ 
		return wordWriter;
	} 

	/**
	 * End position in the source WordDocument stream up to which copyTableStream copies body
	 * bytes; it must be set to at least startOffset before that call.
	 */
	private long offset;

	public long getOffset()
	{ 
		return offset;
	} 

	public void setOffset(long value)
	{ 
		offset = value;
	} 

    public DocumentContext()
    {
		tableWriter = new BinaryWriter2(new MemoryStream2());
		wordWriter = new BinaryWriter2(new MemoryStream2());
        dataWriter = new BinaryWriter2(new MemoryStream2());
    }
    /**
     * Marks hold each writer's length at the last captureLengths call; bases add up how many
     * leading bytes rebaseLengths has dropped from each stream, so base plus a current position
     * counts from the first byte ever written.
     */
    private long tableMark = 0;
    private long wordMark = 0;
    private long dataMark = 0;
    private long tableBase = 0;
    private long wordBase = 0;
    private long dataBase = 0;

      public long getDataBase()
      { 
		  return dataBase;
      } 

  
    public void captureLengths()
    {
        tableMark = tableWriter.getStream().getLength();
        dataMark = dataWriter.getStream().getLength();
        wordMark = wordWriter.getStream().getLength();
    }

    /**
     * Adds each mark to its base and replaces each writer with a new memory stream holding only
     * the bytes written after the mark. Example: a table stream of 1000 bytes at capture and 1300
     * now gives tableBase += 1000 and a new 300-byte table writer. The old writers are dropped, so
     * writers fetched earlier must be fetched again through the getters.
     */
    public void rebaseLengths()
    {
        tableBase += tableMark;
        dataBase += dataMark;
        wordBase += wordMark;
        int capacity = (int)(tableWriter.getStream().getLength() - tableMark);
        byte[] content = new byte[capacity];
        tableWriter.getStream().setPosition(tableMark); 
		tableWriter.getStream().read(content, 0, capacity);
		MemoryStream2 ms = new MemoryStream2();
        tableWriter = new BinaryWriter2(ms);
        tableWriter.writeBytes(content);

        capacity = (int)(dataWriter.getStream().getLength() - dataMark);
        content = new byte[capacity];
		dataWriter.getStream().setPosition(dataMark);
		dataWriter.getStream().read(content, 0, capacity); 
		ms = new MemoryStream2();
        dataWriter = new BinaryWriter2(ms);
        dataWriter.writeBytes(content);

        capacity = (int)(wordWriter.getStream().getLength() - wordMark);
        content = new byte[capacity];
		wordWriter.getStream().setPosition(wordMark);
		wordWriter.getStream().read(content, 0, capacity);
		ms = new MemoryStream2();
        wordWriter = new BinaryWriter2(ms);
        wordWriter.writeBytes(content);

    }

    private BinaryRecord record;

    public BinaryRecord getRecord()
    { 
		return record;
	} 

	private BinaryReader dataReader;

    public BinaryReader getDataReader()
    { 
		return dataReader;
	} 

    public void setDataReader(BinaryReader value)
    { 
		dataReader = value;
	} 

	private BinaryWriter2 dataWriter;

    public BinaryWriter2 getDataWriter()
	{ 
		return dataWriter;
	} 


    /**
     * Position in the source WordDocument stream just after the header record, set by load.
     */
    private long startOffset;

    private CompoundFile storage;

    /**
     * Closes only the table and word readers and writers; the Data reader and writer are not
     * touched.
     */
    public void releaseStreams()
    {
        tableReader.close();
        wordReader.close();
        tableWriter.close();
        wordWriter.close();
    }

    /**
     * Copies the whole source table stream into tableWriter, then writes the record followed by
     * the source WordDocument bytes from startOffset up to offset. Example: with the record ending
     * at 100 and offset 500, 400 body bytes follow the record. Writing the record first puts it at
     * position 0, where writeStreams later writes it again with updated offsets.
     */
    public void copyTableStream()
    {
        tableReader.getStream().setPosition(0);
        tableWriter.writeBytes(tableReader.readBytes((int)tableReader.getStream().getLength()));
        int wordLength = (int)offset - (int)startOffset;
        record.write(wordWriter);
        wordReader.getStream().setPosition(startOffset);
        wordWriter.writeBytes(wordReader.readBytes(wordLength));
    }

    /**
     * Writes the structure at tableWriter's current position and stores that position and the byte
     * count into the record fields picked by runtime type. Container3 gets only its offset, and a
     * type not listed is written but not recorded. Offsets are positions in the current
     * tableWriter and do not include tableBase.
     */
    public void writeStructure(BinaryStructure structure)
    {
        long offs = tableWriter.getStream().getPosition();
        structure.write(tableWriter);
        long len = tableWriter.getStream().getPosition() - offs;
        if (structure instanceof SmallEntryTable)
        {
            record.smallEntryTableOffset = offs;
            record.smallEntryTableLength = len;
        }
        else if (structure instanceof PlcFourByte)
        {
            record.plcFourByteOffset = offs;
            record.plcFourByteLength = len;
        }
        else if (structure instanceof Container3)
        {
            record.containerOffset = offs;
        }
        else if (structure instanceof PlcTwelveByte)
        {
            record.plcTwelveByteOffset = offs;
            record.plcTwelveByteLength = len;
        }
        else if (structure instanceof StringTableRecord)
        {
            record.stringTableOffset = offs;
            record.stringTableLength = len;
        }
        else if (structure instanceof AssocNameTable)
        {
            record.assocNameTableOffset = offs;
            record.assocNameTableLength = len;
        }
        else if (structure instanceof RangeTable)
        {
            record.rangeTableOffset = offs;
            record.rangeTableLength = len;
        }
        else if (structure instanceof ShapeTreeContainer)
        {
            record.shapeTreeOffset = offs;
            record.shapeTreeLength = len;
        }
        else if (structure instanceof DataItemList)
        {
            record.dataItemListOffset = offs;
            record.dataItemListLength = len;
        }
        else if (structure instanceof SprmGroupList)
        {
            record.sprmGroupListOffset = offs;
            record.sprmGroupListLength = len;
        }
        else if (structure instanceof DataTable2)
        {
            record.dataTableOffset = offs;
            record.dataTableLength = len;
        }
        else if (structure instanceof ExtendedStringTable)
        {
            record.extendedStringTableOffset = offs;
            record.extendedStringTableLength = len;
        }
        else if (structure instanceof IndexedEntryTable)
        {
            record.indexedEntryTableOffset = offs;
            record.indexedEntryTableLength = len;
        }
        else if (structure instanceof KeyOnlyTable)
        {
            record.keyOnlyTableOffset = offs;
            record.keyOnlyTableLength = len;
        }
        else if (structure instanceof PlcTwoByte)
        {
            record.plcTwoByteOffset = offs;
            record.plcTwoByteLength = len;
        }
    }

    /**
     * The file stream is disposed in the finally block, so it is released even when save throws.
     */
    public void save(String fileName)
    {
        FileStream2 fs = new FileStream2(fileName, 2, 2);

        try 
        {
        	save(fs);
            fs.flush();
            fs.close();
		} 
        finally
        {
        	if (fs != null)
            {
        		fs.dispose();
            }
        }
    }

    /**
     * The writers are pushed into the storage first, so the saved output holds the rebuilt streams
     * rather than the loaded ones.
     */
    public void save(Stream toStream)
    {
        writeStreams();
        storage.save(toStream);
    }

    /**
     * Replaces any earlier storage and record. The table stream is 1Table when the record flag is
     * set and 0Table otherwise.
     */
    public void load(Stream fromStream)
    {
        storage = new CompoundFile(fromStream);
        wordReader = new BinaryReader(storage.getRoot().getStream("WordDocument"));
        wordReader.getStream().setPosition(0);
		record = new BinaryRecord();
        record.read(wordReader);
		startOffset = wordReader.getStream().getPosition();
		tableReader = new BinaryReader(storage.getRoot().getStream(record.isFlagSet() ? "1Table" : "0Table"));

        // If the Data stream cannot be opened the exception is swallowed and dataReader keeps its
        // earlier value, null on a new context.
        try { 
			dataReader = new BinaryReader(storage.getRoot().getStream("Data")); 
		} 
		catch(InvalidOperationException2 e)
		{
            // data stream is not available
        }
    }

    public void load(String fileName)
    { 
		FileStream2 fs = new FileStream2(fileName, 3);
        try
		{
            load(fs);
		}
		finally
		{
			if (fs != null)
			{
				fs.dispose();
			}
		}
    }

    BlipFileEntry blipFileEntry = null;

    /**
     * Rewinds the word writer and writes the record over its first bytes, so values gathered by
     * writeStructure reach the output. Each stream is removed and re-added under its name; the
     * table name uses the same flag test as load. Data is replaced even if the loaded file had
     * none, with whatever dataWriter holds.
     */
    public void writeStreams()
    {
        wordWriter.getStream().setPosition(0);
        record.write(wordWriter);
        storage.getRoot().removeItemByKey("WordDocument");
        storage.getRoot().addItem("WordDocument", wordWriter.getStream());
        String tableName = record.isFlagSet() ? "1Table" : "0Table";
        storage.getRoot().removeItemByKey(tableName);
        storage.getRoot().addItem(tableName, tableWriter.getStream());
        storage.getRoot().removeItemByKey("Data");
        storage.getRoot().addItem("Data", dataWriter.getStream());
    }
}
