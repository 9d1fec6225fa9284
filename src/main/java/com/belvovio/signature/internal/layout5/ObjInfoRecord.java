/*
 * Builds, reads and writes a record of three 16-bit values (flags, index and level) kept in an OLE
 * storage stream named by RecordName. load returns null when that stream is missing or empty and
 * otherwise parses it. The two factory methods build records from scratch, and writeData emits the
 * values in the order they are read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.core.document.layout.internal.MemoryStream;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;

final class ObjInfoRecord extends BaseRecord
{
	private int flags;
	private int index = 0;
	private int level;

	/** Creates a record with the default flags. */
	static ObjInfoRecord createDefault()
	{
		ObjInfoRecord auto = new ObjInfoRecord();
		auto.flags = 0x1200;
		auto.level = 4;
		auto.index = 3;
		return auto;
	}

	/** Creates a record with the locked and print flags set as requested. */
	static ObjInfoRecord createWithFlags(boolean fObjLocked, boolean fObjPrint)
	{
		ObjInfoRecord auto = new ObjInfoRecord();
		// With both arguments true the flags become 0x0040 | 0x0010 = 0x0050; with both false they
		// stay zero.
		auto.flags = (int)((fObjLocked ? fsObjLocked : 0) | (fObjPrint ? fsObjPrint : 0));
		auto.level = 1;
		auto.index = 3;
		return auto;
	}

	static ObjInfoRecord load(OleStorage storage) throws Exception
	{
		if (!storage.hasStream(RecordName))
			return null;

        MemoryStream stream = storage.getStream(RecordName);
        // An empty stream gives null just as a missing one does, so the reader never parses zero
        // bytes.
        if (stream.getLength() == 0)
            return null;

        BaseReader reader = new BaseReader(stream);
        return new ObjInfoRecord(reader);
    }

    /** Constructor. */
	private ObjInfoRecord()
	{
	}

	private ObjInfoRecord(BaseReader sr)
		throws Exception
	{
		// The mask keeps the short unsigned, so a stored 0xFFFF reads as 65535 rather than -1.
		flags = sr.readShort() & 0xFFFF;
        index = sr.readShort() & 0xFFFF;

		// The last value is optional and only read when two more bytes are available.
		if (ObjectUtil.canRead(sr, 2)) {
            // Only the low four bits are kept, so a stored 0x0023 becomes level 3; when the value
            // is absent, level stays 0.
            level = sr.readShort() & 0xFFFF & 0xF;
        }
	}

    /** {@inheritDoc} */
	@Override
    protected final void writeData(ByteSink bw)
		throws Exception
    {
		// All three values are always written, six bytes in all, even when the source stream had
		// no level.
		bw.writeShort((short)flags);
		bw.writeShort((short)index);
        bw.writeShort((short)level);
    }

    /** {@inheritDoc} */
    @Override
    protected final String getName()
    {
        return RecordName;
    }

	final int getFlags()
	{
		return flags;
	}

	final void setFlags(int value)
	{
		flags = value;
	}

    final boolean hasSpecialFlag()
	{
		// Only the locked bit counts here; a record with just the print bit set returns false.
		if ((flags & fsObjLocked) != 0)
			return true;

		return false;
	}

	final static String RecordName = "\3ObjInfo";

	final static int fsObjLocked = 0x0040;
	final static int fsObjPrint = 0x0010;
}
