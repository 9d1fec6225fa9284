/*
 * Holds the feature tables read from one feature list at a given offset in the font data. read
 * takes a 16-bit count and that many records, each a four-byte tag and a 16-bit offset. It then
 * builds a FeatureTable at the list offset plus each record offset, passes it to readTable and
 * keeps the result in record order. Tables are then reached by position, as an array, or by tag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FeatureList extends TableBase {
	private GenericList<FeatureTable> features = new GenericList<FeatureTable>();

	private static class FeatureRecord {
		public String tag = StringHelper.Empty;
		public int offset = 0;
	}

	FeatureList(long offset) {
		super(offset);
	}

	public int getCount() {
		return features.size();
	}

	public FeatureTable getFeature(int index) {
		return features.get_Item(index);
	}

	public FeatureTable[] getFeatures() {
		return features.toArray(new FeatureTable[] {});
	}

	/**
	 * Returns the first table whose tag equals name, or null when none does. A name that is not
	 * exactly four characters throws, and a null name fails on length().
	 */
	public FeatureTable findFeature(String name) {
		if (name.length() != 4) {
			throw new ArgumentException3("parameter string Name have length 4 characters");
		}

		for (FeatureTable p : features) {
			if (StringHelper.equals(p.getTag(), name)) {
				return p;
			}
		}
		return null;
	}

	@Override
	void read(FontDataReader reader) {

		reader.seek(TypeConverter.toLong((offset), 10));

		int count = reader.readUInt16();
		GenericList<FeatureRecord> temp = new GenericList<FeatureRecord>(TypeConverter.toInt((count), 8));

		for (int i = 0; i < TypeConverter.toCount((count), 8); i++) {
			FeatureRecord record = new FeatureRecord();
			record.tag = reader.readString(4);
			record.offset = reader.readUInt16();
			temp.addItem(record);
		}

		// All records are taken before any table is read, because FeatureTable.read seeks to its
		// own offset and would move the reader off the record array.
		features.setCapacity(TypeConverter.toInt(count, 8));
		for (int i = 0; i < TypeConverter.toCount((count), 8); i++) {
			FeatureTable item = new FeatureTable((TypeConverter
					.toLong(TypeConverter.toOffset(offset, 10) + TypeConverter.toOffset(temp.get_Item(i).offset, 8), 10)),
					temp.get_Item(i).tag);
			features.addItem(readTable(item, reader));
		}
	}

}
