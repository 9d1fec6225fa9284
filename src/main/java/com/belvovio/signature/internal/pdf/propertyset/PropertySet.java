package com.belvovio.signature.internal.pdf.propertyset;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/*
VT Name                    
VT_EMPTY Not specified.
VT_NULL Null
VT_I2 2-byte signed int
VT_I4 4-byte signed int
VT_R4 4-byte real
VT_R8 8-byte real
VT_CY Currency
VT_DATE Date
VT_BSTR   Binary string
VT_DISPATCH IDispatch pointer
VT_ERROR SCODE
VT_BOOL Boolean
VT_VARIANT Variant
VT_UNKNOWN IUnknown pointer
VT_DECIMAL Decimal
VT_I1 Character
VT_UI1 Unsigned character
VT_UI2 Unsigned short
VT_UI4 Unsigned long
VT_I8   Signed 64-bit int
VT_UI8 Unsigned 64-bit int
VT_INT Signed machine int
VT_UINT Unsigned machine int
VT_VOID C style void
VT_HRESULT HRESULT
VT_PTR Pointer type
VT_SAFEARRAY (use VT_ARRAY in VARIANT)
VT_CARRAY C style array
VT_USERDEFINED User defined type
VT_LPSTR Null terminated string
VT_LPWSTR Wide null terminated string
VT_FILETIME FILETIME
VT_BLOB Length prefixed bytes
VT_STREAM   Name of the stream follows
VT_STORAGE   Name of the storage follows
VT_STREAMED_OBJECT   Stream contains an object
VT_STORED_OBJECT     Storage contains an object
VT_BLOB_OBJECT   Blob contains an object
VT_CF Clipboard format
VT_CLSID A Class ID
VT_VECTOR     simple counted array
VT_ARRAY
 */
@SuppressWarnings("WeakerAccess")
public class PropertySet {
    public PropertySet() {
        m_FormatID = Guid.EMPTY.copy();
    }

    private Guid m_FormatID;
    private GenericList<PropertyEntry> m_Properties = new GenericList<>();

    public PropertySet(Stream stream) {
        stream.setPosition(0);

        BinaryReader reader = new BinaryReader(stream, EncodingHelper.getEncoding());

        // Byte order.
        reader.readInt16();

        // Property set version.
        int formatVersion = reader.readInt16() & 0xFFFF;

        if (formatVersion != 0) {
            throw new UnsupportedOperationException("Cannot read property set in this format.");
        }

        // 4 bytes system identifier.
        reader.readUInt32();

        m_FormatID = new Guid(reader.readBytes((int) 16));

        // Property set section count.
        int sectionCount = reader.readInt32();

        Guid[] sectionFormatIDs = (Guid[]) ArrayHelper.unbox(
                ArrayHelper.createInstance(TypeConverter.toType(Guid.class), sectionCount));
        int[] sectionOffsets = new int[sectionCount];

        for (int i = 0; i < sectionCount; i++) {
            sectionFormatIDs[i] = new Guid(reader.readBytes((int) 16));
            sectionOffsets[i] = reader.readInt32();
        }

        for (int i = 0; i < sectionCount; i++) {
            reader.getBaseStream().setPosition(sectionOffsets[i]);
            m_Properties.addItem(new PropertyEntry(sectionFormatIDs[i].copy(), reader));
        }
    }

    public void write(Stream stream) {
        BinaryWriter2 writer = new BinaryWriter2(stream, EncodingHelper.getEncoding());

        // Byte order.
        writer.writeUInt16(0xFFFE);

        // Version, reserved.
        writer.writeUInt16(0);
        // System identifier
        writer.writeUInt32(0x20105L);
        // Format ID
        writer.writeBytes(this.m_FormatID.toByteArray());

        writer.writeInt32(m_Properties.size());

        // Property sections are written to this memory stream.
        int offset = (int) stream.getPosition() + PROPERTY_ENTRY_SIZE * m_Properties.size();

        MemoryStream2 memory = new MemoryStream2();

        for (int i = 0; i < m_Properties.size(); i++) {
            PropertyEntry property = m_Properties.get_Item(i);

            writer.writeBytes(property.getFormatId().toByteArray());
            writer.writeInt32(offset + (int) memory.getLength());
            byte[] content = property.toByteArray();

            memory.write(content, 0, content.length);
        }

        stream.write(memory.getBuffer(), 0, (int) memory.getLength());
    }

    private static final int PROPERTY_ENTRY_SIZE = 20;

    public GenericList<PropertyEntry> getProperties() {
        return m_Properties;
    }

}
