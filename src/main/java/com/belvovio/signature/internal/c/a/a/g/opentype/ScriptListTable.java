/*
 * Loads a script list: it reads the script count at the table offset and the tag-to-offset records
 * through readTagMap. It then loads a ScriptTable for each tag and stores it by tag. A stored
 * count that differs from the count read throws ValidationException.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

public class ScriptListTable extends OpenTypeTable {

	ScriptListTable(long offset) {
		super(offset);
	}

	/**
	 * Loaded ScriptTables, keyed by tag.
	 */
	private Dictionary2<String, ScriptTable> scriptsByTag = new Dictionary2<String, ScriptTable>();

	@Override
	void load(BinaryReader reader) {
		reader.setPosition(offset & 0xFFFFFFFFL);
		// The value is read raw and masked to unsigned 16 bits wherever it is used.
		int scriptCount = reader.readUInt16();

		Dictionary2<String, Long> tagToOffset = readTagMap(scriptCount & 0xFFFF, reader);

		Iterator<DictionaryEntry2<String, Long>> iterator = tagToOffset.getEntryIterator();
		try {
			while (iterator.hasNext()) {
				DictionaryEntry2<String, Long> entry = iterator.next();
				// Script offsets count from the list start, so a list at 200 with a record offset
				// of 30 loads the script at 230.
				scriptsByTag.addItem(entry.getKey(),
						loadTable(new ScriptTable((offset & 0xFFFFFFFFL) + entry.getValue(), entry.getKey()), reader));
			}
		} finally {
			if (TypeUtils.isInstance(iterator, Disposable.class))
				((Disposable) iterator).dispose();
		}

		// Throws ValidationException when the stored scripts differ in number from the count read.
		if (scriptsByTag.size() != (scriptCount & 0xFFFF)) {
			throw new ValidationException("incorrect count of script tables");
		}
	}
}
