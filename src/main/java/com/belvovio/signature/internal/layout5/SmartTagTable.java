/*
 * Keeps the smart tag data of a binary document: ids, a start table and an end table of positioned
 * records, hyperlink entries keyed by id, a string table, and one key/value index table per tag.
 * The reading constructor loads each section from the offset and length pairs in fileInfo. write
 * stores those pairs back, in the same order. addTag, updateTag and merge add entries and keep the
 * indexes consistent through findOrAddHyperlink and indexOfString. linksByKey and stringIndex act
 * as lookup caches so that repeated values are stored only once. appendRecord adds a record to
 * both tables and then recomputes the overlap counts.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.model.internal.SmartTagIndex;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;

import java.util.ArrayList;
import java.util.HashMap;

final class SmartTagTable
{
	/**
	 * Holds one id per tag; readTags reads exactly as many tag tables as this list has ids.
	 */
	private ColumnInfo2 ids = ColumnInfo2.create();
	private ObjectParser startTable = new ObjectParser();
	private VisitorFactory endTable = new VisitorFactory();

	private DashPatternMap<HyperlinkData> hyperlinks = new DashPatternMap<HyperlinkData>();

	private ArrayList<String> strings = new ArrayList<String>();
	/**
	 * Each entry holds a hyperlink id and two arrays of the same length that index the string
	 * table, one for keys and one for values.
	 */
	private ArrayList<IntPairTable> tags = new ArrayList<IntPairTable>();
	
	/**
	 * Maps each SmartTag to the index of its record in the start table, for use by updateTag.
	 */
	private SmartTagIndex<SmartTag> tagIndex = new SmartTagIndex<SmartTag>();
	private HashMap<String, HyperlinkData> linksByKey = new HashMap<String, HyperlinkData>();
	private StringKeyDictionary stringIndex = new StringKeyDictionary();
	private IWarningCallback warningCallback;

	private static boolean flag = false;

	SmartTagTable()
	{
	}

	SmartTagTable(DocumentData doc, BaseReader reader, IWarningCallback warningCallback) throws Exception
	{
		// When the ids section is empty, the constructor returns at once and leaves every table
		// empty and warningCallback unset.
		if (doc.fileInfo.smartTagIds.second == 0) 
		{
			return;
		}
		this.warningCallback = warningCallback;
		// The ids must be read before readSmartTags, because readTags takes its count from them.
		this.readIds(reader, doc.fileInfo.smartTagIds);
		this.startTable.read(reader, doc.fileInfo.smartTagStarts);
		this.ids.getCount();
		this.startTable.getCount();
		this.endTable.read(reader, doc.fileInfo.smartTagEnds);
		this.ids.getCount();
		this.endTable.getCount();
		this.readSmartTags(reader, doc.fileInfo.smartTagData);
	}

	private void readIds(BaseReader reader, IntPair3 pair) throws Exception
	{
		if (pair.second == 0) 
		{
			return;
		}
		
		// The header is three 16-bit fields, the middle one being the count. Each entry is 14
		// bytes: a 16-bit field, the 32-bit id and two more 32-bit fields. This matches writeIds.
		reader.getBaseStream().seek(pair.first);
		reader.readUInt16();
		short count = reader.readInt16();
		reader.readInt16();
		
		for (int i = 0; i < count; i++) 
		{
			reader.readInt16();
			int id = reader.readInt32();
			this.ids.add(id);
			reader.readInt32();
			reader.readInt32();
		}
	}

	private void readSmartTags(BaseReader reader, IntPair3 pair) throws Exception
	{
		if (pair.second == 0) 
		{
			return;
		}
		
		// Hyperlinks, strings and tags are read in the same order that writeSmartTagData writes
		// them.
		reader.getBaseStream().seek(pair.first);
		readHyperlinks(reader);
		readStrings(reader);
		readTags(reader);
	}

	private void readHyperlinks(BaseReader reader) throws Exception
	{
		int count = reader.readInt32();
		
		for (int i = 0; i < count; ++i)
		{
			HyperlinkData n = new HyperlinkData(reader);
			this.hyperlinks.set(n.id, n);
		}
	}

	private void readStrings(BaseReader reader) throws Exception
	{
		// The three header fields are read and discarded; writeStrings writes fixed values in
		// their place.
		reader.readUInt16();
		reader.readUInt16();
		reader.readInt32();
		
		int count = reader.readInt32();
		
		for (int i = 0; i < count; i++) 
		{
			ListUtil.add(this.strings, TableUtil.readString(reader));
		}
	}

	private void readTags(BaseReader reader) throws Exception
	{
		int count = this.ids.getCount();
		
		for (int i = 0; i < count; i++) 
		{
			ListUtil.add(this.tags, new IntPairTable(reader));
		}
	}

	final void write(DocumentData doc, ByteSink sink) throws Exception
	{
		// Each section's offset is recorded before it is written, and its byte length after. A
		// section that writes nothing still gets an offset, with a length of 0.
		doc.fileInfo.smartTagIds.first = (int)sink.getBaseStream().getPosition();
		doc.fileInfo.smartTagIds.second = this.writeIds(sink);
		doc.fileInfo.smartTagStarts.first = (int)sink.getBaseStream().getPosition();
		doc.fileInfo.smartTagStarts.second = this.startTable.write(sink);
		doc.fileInfo.smartTagEnds.first = (int)sink.getBaseStream().getPosition();
		doc.fileInfo.smartTagEnds.second = this.endTable.write(sink);
		doc.fileInfo.smartTagData.first = (int)sink.getBaseStream().getPosition();
		doc.fileInfo.smartTagData.second = this.writeSmartTagData(sink);
	}

	private int writeIds(ByteSink sink) throws Exception
	{
		if (this.ids.getCount() == 0) 
		{
			return 0;
		}
		
		int start = (int)sink.getBaseStream().getPosition();
		sink.writeUInt16((short)-1);
		sink.writeInt16((short)this.ids.getCount());
		sink.writeInt16((short)0);
		
		for (int j = 0; j < this.ids.getCount(); j++) 
		{
			sink.writeInt16((short)6);
			sink.writeInt32(this.ids.get(j));
			sink.writeInt32(0);
			sink.writeInt32(0);
		}
		// The length is 6 header bytes plus 14 bytes for each id; for example, 2 ids give 34
		// bytes.
		return (int)sink.getBaseStream().getPosition() - start;
	}

	private int writeSmartTagData(ByteSink sink) throws Exception
	{
		// Without hyperlinks nothing is written, not even strings or tags.
		if (this.hyperlinks.getCount() == 0) 
		{
			return 0;
		}
		
		int start = (int)sink.getBaseStream().getPosition();
		this.writeHyperlinks(sink);
		// The strings are remapped before writeStrings so that the written string order agrees
		// with the key and value indexes in each tag.
		this.remapStrings();
		this.writeStrings(sink);
		this.writeTags(sink);
		return (int)sink.getBaseStream().getPosition() - start;
	}

	/**
	 * Sorts the string table and updates the key and value indices of every tag.
	 */
	private void remapStrings()
	{
		ArrayList newStr;
		ObjectUtil.sort(newStr = ListUtil.copy(this.strings));
		for (IntPairTable tag : this.tags) 
		{
			for (int i = 0; i < tag.keys.length; ++i)
			{
				String key = this.strings.get(tag.keys[i]);
				String value = this.strings.get(tag.values[i]);
				// indexOf returns the first match, so duplicate strings collapse onto their
				// earliest sorted index. For example, the strings [b, a] with a key of 0 sort to
				// [a, b], and the key becomes 1.
				int keyIndex = newStr.indexOf(key);
				int valueIndex = newStr.indexOf(value);
				tag.keys[i] = keyIndex;
				tag.values[i] = valueIndex;
			}
		}
		this.strings = newStr;
		// stringIndex is rebuilt from the sorted list and keeps the first index of each distinct
		// string.
		this.stringIndex = new StringKeyDictionary();
		for (int i = 0; i < this.strings.size(); ++i)
		{
			if (StringKeyDictionary.isMissingValue(this.stringIndex.get(this.strings.get(i))))
			{
				this.stringIndex.add(this.strings.get(i), i);
			}
		}
	}

	private void writeHyperlinks(ByteSink sink) throws Exception
	{
		sink.writeInt32(this.hyperlinks.getCount());
		for (HyperlinkData n : this.hyperlinks.values()) 
		{
			 HyperlinkData n1 = n;
			 n1.writeTo(sink);
		}
	}

	private void writeStrings(ByteSink sink) throws Exception
	{
		sink.writeUInt16((short)12);
		sink.writeUInt16((short)256);
		sink.writeInt32(0);
		sink.writeInt32(this.strings.size());
		for (String str : this.strings) 
		{
			 String value = str;
			 TableUtil.writeString(sink, value);
		}
	}

	private void writeTags(ByteSink sink) throws Exception
	{
		for (IntPairTable pair1 : this.tags) 
		{
			 IntPairTable pair = pair1;
			 pair.write(sink);
		}
	}

	final void addTag(int position, SmartTag tag)
	{
		// New ids count up from 1001; for example, a table that already has 2 ids gives the next
		// tag the id 1003.
		this.ids.add(1001 + this.ids.getCount());
		PairRecord record = new PairRecord();
		int recordIndex = this.startTable.insertRecord(position, record);
		this.tagIndex.put(tag, recordIndex);
		// Tags with the same uri and element share one hyperlink entry. Property names and values
		// are added to the string table through indexOfString, which reuses existing entries.
		HyperlinkData n = this.findOrAddHyperlink(tag.getUri(), tag.getElement());
		IntPairTable table = new IntPairTable(n.id, tag.getProperties().getCount());
		ListUtil.add(this.tags, table);
		int i = 0;
		for (CustomXmlProperty item : tag.getProperties()) 
		{
		 	CustomXmlProperty property = item;
			table.keys[i] = this.indexOfString(property.getName());
			table.values[i] = this.indexOfString(property.getValue());
			++i;
		}
	}

	final void updateTag(int index, SmartTag tag)
	{
		int recordIndex;
		// Only a tag that addTag has registered in this table can be updated; any other tag
		// throws.
		if (SmartTagIndex.isMissingValue(recordIndex = this.tagIndex.indexOf(tag))) 
		{
			throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: smartTag");
		} 
		else 
		{
			IndexLengthRecord endRecord;
			(endRecord = new IndexLengthRecord()).index = recordIndex;
			// The end record points back to its start record's index, and the start record's first
			// field receives the end record's index, which links the pair.
			int endIndex = this.endTable.insertRecord(index, endRecord);
			PairRecord startRecord;
			(startRecord = this.startTable.getRecord(recordIndex)).first = endIndex;
		}
	}

	final void merge(SmartTagTable other, int position)
	{
		// The offset is this table's id count before the merge. The other table's ids, the first
		// fields of its start records and the indexes of its end records are all shifted by it;
		// for example, with 2 existing ids, id 1001 becomes 1003.
		int offset = this.ids.getCount();
		for (int i = 0; i < other.startTable.getCount(); ++i) 
		{
			IntPairTable tag = other.tagAt(i);
			// tagAt returns null and sends a warning for a start record that has no tag table;
			// such a record is skipped.
			if (tag == null)
			{
				continue;
			}
			this.ids.add(offset + other.idAt(i));
			PairRecord pair = other.startTable.getRecord(i);
			pair.first += offset;
			int num = other.startTable.getPositionAt(i);
			this.startTable.insertRecord(position + num, pair);
			HyperlinkData link;
			// tag.index holds a hyperlink id of the other table. It is replaced by the id of the
			// matching hyperlink here, which is added if it is missing.
			tag.index = this.findOrAddHyperlink((link = other.hyperlinkAt(tag.index)).uri, link.tag).id;
			ListUtil.add(this.tags, tag);
			for (int j = 0; j < tag.keys.length; ++j) 
			{
				String str = other.stringAt(tag.keys[j]);
				tag.keys[j] = this.indexOfString(str);
				str = other.stringAt(tag.values[j]);
				tag.values[j] = this.indexOfString(str);
			}
		}
		for (int i = 0; i < other.endTable.getCount(); ++i) 
		{
			IndexLengthRecord record = other.endTable.getRecord(i);
			record.index += offset;
			int num = other.endTable.getPositionAt(i);
			this.endTable.insertRecord(position + num, record);
		}
	}

	private HyperlinkData findOrAddHyperlink(String uri, String element)
	{
		// The lookup key is uri and element joined together.
		String key = uri + element;
		HyperlinkData link = ObjectUtil.get(this.linksByKey, key);
		if (link == null) 
		{
			// A new id is one more than the current count; for example, with 3 hyperlinks the new
			// one gets id 4.
			int id = this.hyperlinks.getCount() + 1;
			link = new HyperlinkData(id, uri, element);
			this.hyperlinks.add(link.id, link);
			ObjectUtil.put(this.linksByKey, key, link);
		}
		return link;
	}

	private int indexOfString(String value)
	{
		int index;
		if (!StringKeyDictionary.isMissingValue(index = this.stringIndex.get(value)))
		{
			return index;
		}
		else
		{
			ListUtil.add(this.strings, value);
			// A string that was not seen before is added at the end; for example, with 5 strings
			// it gets index 5.
			int newIndex = this.strings.size() - 1;
			this.stringIndex.add(value, newIndex);
			return newIndex;
		}
	}

	final void appendRecord(int index)
	{
		// When there are no ids, neither table gets a record.
		if (this.ids.getCount() == 0) 
		{
			return;
		}
		this.startTable.add(index);
		this.endTable.add(index);
		this.computeStartOverlaps();
		this.computeEndOverlaps();
	}

	/**
	 * Counts, for each start position, the ranges that are empty or contain it.
	 */
	private void computeStartOverlaps()
	{
		int count = this.startTable.getCount();
		
		for (int i = 0; i < count; ++i) 
		{
			// Range j pairs the j-th start position with the j-th end position.
			int start = this.startTable.getPositionAt(i);
			PairRecord rec = this.startTable.getRecord(i);
			rec.third = 0;
			for (int j = 0; j < count; ++j) 
			{
				IntRange range;
				if ((range = new IntRange(this.startTable.getPositionAt(j), this.endTable.getPositionAt(j))).isEmpty() || range.contains(start))
				{
					rec.third++;
				}
				// The scan stops after checking the first range that starts past the current
				// position, so ranges after it in the table are not counted.
				if (range.getStart() > start) 
				{
					break;
				}
			}
		}
	}

	/**
	 * Counts, for each end position, the non-empty ranges that contain it.
	 */
	private void computeEndOverlaps()
	{
		int count = this.endTable.getCount();
		
		for (int i = 0; i < count; ++i) 
		{
			int start = this.endTable.getPositionAt(i);
			IndexLengthRecord rec = this.endTable.getRecord(i);
			// The count is stored in the record's length field and reset here before each recount.
			rec.length = 0;
			
			for (int j = 0; j < count; ++j) 
			{
				IntRange range;
				if (!(range = new IntRange(this.startTable.getPositionAt(j), this.endTable.getPositionAt(j))).isEmpty() && range.contains(start)) 
				{
					rec.length++;
				}
				if (range.getStart() > start) 
				{
					break;
				}
			}
		}
	}

	private int idAt(int index) 
	{
		return this.ids.get(index);
	}

	final IntPairTable tagAt(int index) 
	{
		// An index past the tag list sends a warning with code 10 to the callback and returns null
		// instead of throwing.
		if (index >= tags.size()) {
			TableUtil.warn(warningCallback, 10, "Invalid smart tag at index {0}, removed.", new Object[] { index });
			return null;
		}
		
		return this.tags.get(index);
	}

	final HyperlinkData hyperlinkAt(int index)
	{
		// The lookup is by hyperlink id, since readHyperlinks and findOrAddHyperlink store entries
		// under their ids.
		return this.hyperlinks.get(index);
	}

	final String stringAt(int index) 
	{
		// An index that is out of range yields an empty string instead of an exception.
		if (index < 0 || index >= strings.size()) {
			return "";
		}
		
		return this.strings.get(index);
	}

	final ObjectParser getStartTable()
	{
		// The table object itself is returned, so changes that callers make to it show up in what
		// write emits.
		return this.startTable;
	}

	final VisitorFactory getEndTable()
	{
		return this.endTable;
	}
}
