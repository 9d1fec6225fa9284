/*
 * Keeps records in a SortedList keyed by record id, so iteration, writing and size sums all follow
 * ascending id order. readRecords parses a table of six-byte entries: a 16-bit header holding a
 * 14-bit id, a flag bit and an extended bit, then a 32-bit value. It builds one record per entry,
 * then has every RecordArrayBase read its payload from the bytes after the table. writeRecords
 * mirrors this order, calling writeTo on every record first and then writeFields on each
 * RecordArrayBase. It returns the number of bytes written.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.compat.ported.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.compat.ported.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.compat.ported.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.ported.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.compat.ported.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class RecordCollection implements IGenericEnumerable<BaseRecord>
{
	/**
	 * Keyed by BaseRecord.getId(); the ascending key order is the order in which records are
	 * written.
	 */
	private final SortedList<Integer, BaseRecord> records = new SortedList<Integer, BaseRecord>();

	/**
	 * The argument is a record id used as a key, not a position.
	 */
	public final BaseRecord getRecord(int index)
	{
		BaseRecord[] outResult = {null};
		// tryGetValue fills outResult through the one-element array. result is true when the key
		// is absent, so a missing id returns null.
		boolean result = !records.tryGetValue(index, outResult);
		BaseRecord record = outResult[0];
		return result ? null : record;
	}

	public final void setRecord(int key, BaseRecord value)
	{
		records.set_Item(key, value);
	}

	public final int getCount()
	{
		return records.size();
	}

	public final void addRecord(BaseRecord record)
	{
		records.addItem(record.getId(), record);
	}

	public final void putRecord(BaseRecord record)
	{
		// Adds the record when its id is new and overwrites the stored record otherwise, so one
		// record per id remains.
		if (!records.containsKey(record.getId()))
		{
			addRecord(record);
		}
		else
		{
			records.set_Item(record.getId(), record);
		}
	}

	public final void clearRecords()
	{
		records.clear();
	}

	public final boolean containsRecord(int index)
	{
		return records.containsKey(index);
	}

	/**
	 * Enumerates the values in ascending id order.
	 */
	@Override
	public final IGenericEnumerator<BaseRecord> iterator()
	{
        return records.getValues().iterator();
	}

	public final void removeRecord(int index)
	{
		records.removeItemByKey(index);
	}

	/**
	 * length counts table entries, not bytes. Each entry takes six bytes, so length 3 consumes 18
	 * bytes before any payload is read.
	 */
	final void readRecords(BinaryReader reader, int fileOffset, int length)
	{
		boolean hasExtendedAtoms = false;

		for (int i = 0; i < length; i ++)
		{
            // Example: bits 0xC0C5 give id 0x00C5, flag1 true and isExtended true.
            int bits = reader.readUInt16() & 0xFFFF;
            int id = (bits & 0x3FFF);
            boolean flag1 = (bits & 0x4000) != 0;
            boolean isExtended = (bits & 0x8000) != 0;

            long value = reader.readUInt32();

			if (isExtended)
			{
				hasExtendedAtoms = true;

                // For extended entries, the 32-bit value becomes the second constructor argument
                // (named length in ImageDataRecord); the payload itself is read later.
                int eid = (int) value;

                // The listed ids get dedicated array classes; any other extended id falls back to
                // RecordArrayBase.
                switch (id)
				{
					case 0x00C0:
					{addRecord(new ExtendedDataRecord(id, eid));break;}

					case 0x00C5:
					{addRecord(new IndexedValue(id,eid));break;}

					case 0x0145:
					case 0x0146:
					case 0x0151:
					case 0x0152:
					case 0x0155:
					case 0x0156:
					case 0x0157:
					case 0x0197:
					case 0x01CF:
					case 0x0383:
					case 0x03A0:
					case 0x0504:
					case 0x0508:
					case 0x054F:
					case 0x058F:
					case 0x05CF:
					case 0x060F:
					{addRecord(new RecordArray(id,eid));break;}

					case 0x0380:
					{addRecord(new PackedRecord(id,eid));break;}

					case 0x03A9:
					{addRecord(new ImageDataRecord(id,eid));break;}

					default:
					{addRecord(new RecordArrayBase(id,eid));break;}
				}
				// Extended entries skip both the duplicate check and the switch for simple records
				// below.
				continue;
			}

            // A repeated simple id keeps the first record read and ignores later entries with that
            // id.
            if (records.containsKey(id))
            {
                continue;
            }
			// Each listed id maps to its own class built from the 32-bit value. Unlisted ids
			// become ExtendedAtomRecord, the only class here that also receives flag1.
			switch (id)
			{
				case 0x007F:
				{addRecord(new FlagsRecord(value));break;}

				case 0x0085:
				{addRecord(new TextAtomRecord(value));break;}

				case 0x00BF:
				{addRecord(new BooleanOptionsRecord(value));break;}

				case 0x00C3:
				{addRecord(new PptColorSchemeHolder(value));break;}

				case 0x00C4:
				{addRecord(new DateTimeRecord(value));break;}

				case 0x00FF:
				{addRecord(new PropertyFlagsRecord(value));break;}

				case 0x013F:
				{addRecord(new OptionsRecord(value));break;}

				case 0x017F:
				{addRecord(new TextBoxFlags(value));break;}

				case 0x0181:
				{addRecord(new ShapeAtomRecord(value));break;}

				case 0x01BF:
				{addRecord(new ParagraphFlagsRecord(value));break;}

				case 0x01FF:
				{addRecord(new ShapeFlags2(value));break;}

				case 0x023F:
				{addRecord(new StyleFlagsAtom(value));break;}

				case 0x02BF:
				{addRecord(new ShapeBoolProperties(value));break;}

				case 0x02FF:
				{addRecord(new ShapeProtectionProperties(value));break;}

				case 0x033F:
				{addRecord(new ShapeFlagsAtomRecord(value));break;}

				case 0x039F:
				{addRecord(new FlagsExtAtom(value));break;}

				case 0x03BF:
				{addRecord(new ShapeFlags(value));break;}

				default:
				{addRecord(new ExtendedAtomRecord(id,flag1,value));break;}
			}
		}

		// Payloads follow the whole table, so they are read only after every entry is known. They
		// are consumed in ascending id order, not in table order.
		if (hasExtendedAtoms)
		{
			Iterator iterator = records.iterator();
			try
			{
				while (iterator.hasNext())
				{
					// The null check passes over records the cast does not yield as
					// RecordArrayBase.
					RecordArrayBase atom = TypeHelper.cast(((KeyValuePair) iterator.next()).getValue(), RecordArrayBase.class);
					if (atom != null)
					{
						atom.readFields(reader);
					}
				}
			}
			finally
			{
				// Disposes the iterator when it implements IDisposable, even if a read throws.
				if (TypeHelper.is(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}
		}
	}

	final int writeRecords(BinaryWriter writer)
	{
		// Start position, kept so the method can return how many bytes this call wrote.
		int pos = (int) writer.getBaseStream().getPosition();

        Iterator iterator = records.iterator();
        try
        {
            while (iterator.hasNext())
            {
                ((BaseRecord) ((KeyValuePair) iterator.next()).getValue()).writeTo(writer);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        // Second pass writes array payloads after every record's writeTo, in the same id order
        // readRecords uses to read them.
        Iterator iterator1 = records.iterator();
        try
        {
            while (iterator1.hasNext())
            {
                RecordArrayBase baseRecord = TypeHelper.cast(((KeyValuePair) iterator1.next()).getValue(), RecordArrayBase.class);
                if (baseRecord != null) baseRecord.writeFields(writer);
            }
        }
        finally
        {
            if (TypeHelper.is(iterator1, IDisposable.class))
            {
                ((IDisposable) iterator1).dispose();
            }
        }

        // Example: starting at 200 and ending at 236 returns 36.
        return (int) writer.getBaseStream().getPosition() - pos;
	}

	/**
	 * Sums getSize over every record; whether array payloads are counted depends on each record's
	 * own getSize.
	 */
	int getDataSize()
	{
		int result = 0;

        Iterator iterator = records.iterator();
        try
        {
            while (iterator.hasNext())
            {
                result += ((BaseRecord) ((KeyValuePair) iterator.next()).getValue()).getSize();
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        return result;
	}
}
