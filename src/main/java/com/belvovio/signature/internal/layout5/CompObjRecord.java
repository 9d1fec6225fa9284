/*
 * Reads and writes the \001CompObj stream of an OLE storage: a header, a 16-byte class id, an ANSI
 * user type, a moniker and an ANSI prog id, optionally followed by a marker and Unicode forms of
 * those strings. fromStorage builds an instance from an existing stream, while the no-argument
 * constructor and the setters let callers fill one in before write serialises it. getProgId falls
 * back to the Unicode prog id when the ANSI one has no characters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class CompObjRecord extends BaseRecord
{
    /**
     * Returns null both when the stream is absent and when parsing it throws, so callers cannot
     * tell the two cases apart.
     */
    static CompObjRecord fromStorage(OleStorage storage) throws Exception
    {
        CompObjRecord result;
        try
        {
            result = storage.hasStream("\001CompObj")
                    ? new CompObjRecord(new BaseReader(storage.readStream("\001CompObj")))
                    : null;
        }
        catch (Exception e)
        {
            result = null;
        }

        return result;
    }

    CompObjRecord()
    {
    }

    private CompObjRecord(BaseReader reader) throws Exception
    {
        // The two leading 32-bit values and the next four bytes are skipped on read; write emits
        // fixed values in their place.
        reader.readInt32();
        reader.readInt32();
        reader.readBytes(4);

        clsid = new ClassId(reader.readBytes(16));
        userType = LevelHelper.readAnsiString(reader);
        moniker = NumberingFormat.parse(reader, false);
        progId = LevelHelper.readAnsiString(reader);
        // Optional Unicode block follows the ANSI fields when a marker is present.
        if (ObjectUtil.canRead(reader, 4)
                && reader.readInt32() == COMPOUND_STREAM_VALUE
        )
        {
            // The Unicode user type and moniker are read only to advance the reader; only the
            // Unicode prog id is kept.
            MergeUtil.readUnicodeString(reader);
            NumberingFormat.parse(reader, true);
            storedProgId = MergeUtil.readUnicodeString(reader);
        }
    }

    @Override
    protected final void write(ByteSink o) throws Exception
    {
        int protocolVersion = -131071;
        o.writeUInt32(protocolVersion);
        o.writeInt32(2563);
        o.writeUInt32(0xFFFFFFFF);
        o.writeBytes(clsid.toByteArray());
        LevelHelper.writeAnsiString(o, userType);
        (moniker == null ? new NumberingFormat("") : moniker).writeTo(o, false);
        LevelHelper.writeAnsiString(o, progId);
        // Writes the marker the reading constructor checks for, then three zero values; only the
        // ANSI progId field is written, never storedProgId.
        o.writeInt32(COMPOUND_STREAM_VALUE);
        o.writeInt32(0);
        o.writeInt32(0);
        o.writeInt32(0);
    }

    @Override
    protected final String getName()
    {
        return "\001CompObj";
    }

    final void setUserType(String userType)
    {
        this.userType = userType;
    }

    final ClassId getClsid()
    {
        return clsid;
    }

    final void setClsid(ClassId clsid)
    {
        this.clsid = clsid;
    }

    final String getProgId()
    {
        if (StringUtil2.hasChars(progId))
            return progId;
        return storedProgId;
    }

    final void setProgId(String progId)
    {
        this.progId = progId;
    }

    final void setMoniker(NumberingFormat moniker)
    {
        this.moniker = moniker;
    }

    private static final int COMPOUND_STREAM_VALUE = 1907505652;

    /**
     * Starts as ClassId.EMPTY so write has a class id to serialise even if setClsid is never
     * called.
     */
    private ClassId clsid = ClassId.EMPTY;
    private String userType;
    private String progId;
    private String storedProgId;
    private NumberingFormat moniker;
}
