/*
 * Loads one script table: an optional default language system and a map of tagged language
 * systems. Each is loaded as a ValueListTable at the script offset plus its record offset. A
 * script named DFLT must have a default language system and no tagged ones. The number of stored
 * tagged entries must equal the count read.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

public class ScriptTable extends NamedOffsetTable {
	/**
	 * Stays null when the default offset is 0.
	 */
	private ValueListTable defaultLangSys = null;
	private Dictionary2<String, ValueListTable> langSysByTag = new Dictionary2<String, ValueListTable>();

	ScriptTable(long offset, String name) {
		super(offset, name);
	}

	@Override
	void load(BinaryReader reader) {
		reader.setPosition(offset & 0xFFFFFFFFL);
		long defaultLangSysOffset = reader.readUInt16() & 0xFFFF;
		int langSysCount = reader.readUInt16();

		// For DFLT, a zero default offset or any tagged record throws ValidationException.
		if (StringUtils.equals(getName(), "DFLT")) {
			if (defaultLangSysOffset == 0 || (langSysCount & 0xFFFF) != 0) {
				throw new ValidationException("Incorrect format for default script table");
			}
		}

		// The tag records come directly after the count, so they are read before any table load
		// moves the reader.
		Dictionary2<String, Long> tagToOffset = readTagMap(langSysCount & 0xFFFF, reader);
		// An offset of 0 means the script has no default language system.
		if (defaultLangSysOffset != 0x0) {
			defaultLangSys = loadTable(
					new ValueListTable((offset & 0xFFFFFFFFL) + defaultLangSysOffset, "Default"), reader);
		}

		Iterator<DictionaryEntry2<String, Long>> iterator = tagToOffset.getEntryIterator();
		try {
			while (iterator.hasNext()) {
				DictionaryEntry2<String, Long> entry = iterator.next();
				// Offsets count from the script start, so a script at 500 with a record offset of
				// 16 loads at 516.
				langSysByTag.addItem(entry.getKey(), loadTable(
						new ValueListTable((offset & 0xFFFFFFFFL) + entry.getValue(), entry.getKey()), reader));
			}
		} finally {
			if (TypeUtils.isInstance(iterator, Disposable.class))
				((Disposable) iterator).dispose();
		}

		// Throws ValidationException when the stored tagged entries differ in number from the
		// count read.
		if (langSysByTag.size() != (langSysCount & 0xFFFF)) {
			throw new ValidationException("incorrect count of language system tables");
		}
	}
}
