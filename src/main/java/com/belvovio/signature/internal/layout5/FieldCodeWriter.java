/*
 * FieldCodeWriter serializes the link data of reference-type fields. Only type codes 3, 37, 72 and
 * 88 are accepted. writeFieldCode picks a bookmark name, plus an address and target for type 88.
 * It writes a length-style byte 8 and a fixed 16-byte marker, then the three strings wrapped in a
 * TypefaceEntry.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class FieldCodeWriter
{
	/**
	 * A fixed 16-byte sequence written unchanged before every field's link data.
	 */
	private static byte[] fieldMarkerBytes = new byte[] {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA, (byte) 0x79, (byte) 0xF9, (byte) 0xBA, (byte) 0xCE, (byte) 0x11, (byte) 0x8C, (byte) 0x82, (byte) 0x00, (byte) 0xAA, (byte) 0x00,
            (byte) 0x4B, (byte) 0xA9, (byte) 0x0B};

    // Test whether the field type is supported for field code serialization.
    static boolean isSupportedFieldType( int fieldCode )
    {
        // These codes match the cases in writeFieldCode and hasInsertHyperlink.
        switch (fieldCode)
        {
            case 3:
            case 37:
            case 72:
            case 88:
                return true;
        }
        return false;
    }

    // Test whether field type supports an InsertHyperlink flag.
    static boolean hasInsertHyperlink( Field field )
	{
        if (field == null)
            return false;

        // Each case casts to the class that goes with its code, so a field whose type code does
        // not match its class throws ClassCastException.
        switch (field.getType() )
        {
        case 3:
            return ((FieldRef)field).getInsertHyperlink();

        case 37:
            return ((FieldPageRef)field).getInsertHyperlink();

        case 72:
            return ((FieldNoteRef)field).getInsertHyperlink();

        // Type 88 always reports true, without reading any flag.
        case 88:
            return true;
        }

        return false;
    }

    // Writes the link data of a supported field.
    static void writeFieldCode(ByteSink o, Field field) throws Exception
    {
        field.getType();
        hasInsertHyperlink(field);

        String serializedFieldID = null;
        String target = null;
        String bookmarkName;

        // For codes 3, 37 and 72 the address and target stay null. Only code 88 fills all three
        // strings.
        switch (field.getType())
        {
        case 3:
            FieldRef fr = (FieldRef)field;
            bookmarkName = fr.getBookmarkName();
            break;

        case 37:
            FieldPageRef fpr = (FieldPageRef)field;
            bookmarkName = fpr.getBookmarkName();
            break;

        case 72:
            FieldNoteRef fntr = (FieldNoteRef)field;
            bookmarkName = fntr.getBookmarkName();
            break;

        case 88:
            FieldHyperlink fht = (FieldHyperlink)field;
            serializedFieldID = fht.getAddress();
            bookmarkName = fht.getSubAddress();
            target = fht.getTarget();
            break;

        default:
            // Unsupported codes give three empty strings instead of nulls.
            serializedFieldID = "";
            bookmarkName = "";
            target = "";
            break;
        }

        // The marker bytes always come straight after this byte, and the entry data comes after
        // the marker.
        o.writeByte((byte) 8);
        o.writeBytes(fieldMarkerBytes);

		TypefaceEntry extFieldData = new TypefaceEntry(serializedFieldID, bookmarkName, target);

		extFieldData.write(o);

    }
}
