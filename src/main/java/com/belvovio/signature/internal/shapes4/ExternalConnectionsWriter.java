/*
 * Writes the workbook's data connections as a sequence of binary records: a begin record, one
 * block per connection, and an end record. Each block follows a fixed order: an optional extension
 * wrapper, the common connection record, a type-specific section, optional OLAP and text sections,
 * and a closing record 202. Nested lists are written as a count record, then the item records,
 * then an end record. The workbook is captured at construction, and its connections are read only
 * when writeSection runs.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.vendor.office.cells.common.lang.StringBuilderUtil;
import com.belvovio.signature.internal.vendor.office.cells.common.lang.StringUtil;
import com.belvovio.signature.internal.vendor.office.cells.common.lang.io.BinaryStream;

class ExternalConnectionsWriter extends RangeHandlerBase {
    /**
     *
     * A workbook object
     *
     */
    private Workbook workbook = null;


    ExternalConnectionsWriter(OpcPackage view) {
        workbook = view.workbook;
    }

    @Override
    void writeSection(BinaryWriter w) throws Exception {
        XmlWriterFactory.writeStart(elementName, w);

        Iterable<ExternalConnection> connections = workbook.getDataConnections();

        // Connections are enumerated between empty records 429 and 430, so an empty collection
        // still writes both of them.
        BiffRecord2.writeEmptyRecord(429, w);

        for (ExternalConnection connection : connections) {
            writeExternalConnection(connection, w);
        }

        BiffRecord2.writeEmptyRecord(430, w);
    }

    private void writeExternalConnection(ExternalConnection dataConnection, BinaryStream w) throws Exception {
        writeConnectionCredentials(dataConnection, w);

        new ExternalConnectionRecord(dataConnection).writeTo(w);

        // The instanceof chain stops at the first match, and WebQueryConnection is tested before
        // DBConnection and QueryConnectionBase. A connection of none of these types gets no
        // type-specific section but still gets the common record, the OLAP/text sections and
        // record 202.
        if (dataConnection instanceof WebQueryConnection) {
            writeWebQueryConnection((WebQueryConnection) dataConnection, w);
        } else if (dataConnection instanceof DBConnection) {
            writeDbConnection((DBConnection) dataConnection, w);
        } else if (dataConnection instanceof QueryConnectionBase) {
            writeOleDbConnection((QueryConnectionBase) dataConnection, w);
        }

        writeOlapAndTextSections(dataConnection, w);
        BiffRecord2.writeEmptyRecord(202, w);
    }

    private void writeConnectionCredentials(ExternalConnection dataConnection, BinaryStream w) throws Exception {
        // Nothing is written when there is no extension. Otherwise the extension's own records are
        // framed by a 6-byte record 37 with fixed flag bytes and an empty record 38.
        if (dataConnection.extension != null) {
            BiffRecord2 beginRecord = new BiffRecord2(37);

            beginRecord.data = new byte[6];
            beginRecord.data[0] = 0x1;
            beginRecord.data[2] = 0x4;
            beginRecord.data[3] = 0x11;
            beginRecord.data[5] = (byte) 0x80;
            beginRecord.writeTo(w);

            dataConnection.extension.writeTo(w);
            (new BiffRecord2(38)).writeTo(w);
        }
    }

    private void writeOlapAndTextSections(ExternalConnection dataConnection, BinaryStream w) throws Exception {
        // Both sections may be written for one connection, OLAP first. Each starts with a record
        // 35 holding a 4-byte value (3586 for OLAP, 0xf03 for text) and ends with its own end
        // record followed by an empty record 36.
        if (dataConnection.olapSettings != null || dataConnection.textSettings != null) {
            int flags = 3586;

            if (dataConnection.olapSettings != null) {
                BiffRecord2.writeCountedBytes(35, flags, 4, w);

                new OlapConnectionRecord(dataConnection.olapSettings).writeTo(w);

                // Stored OLAP records are replayed in list order; each element must be a
                // BiffRecord2, or the cast fails.
                if (dataConnection.olapSettings.records != null) {
                    int count = dataConnection.olapSettings.records.size();

                    for (int i = 0; i < count; i++) {
                        ((BiffRecord2) dataConnection.olapSettings.records.get(i)).writeTo(w);
                    }
                }

                BiffRecord2.writeEmptyRecord(0x42d, w);
                BiffRecord2.writeEmptyRecord(36, w);
            }

            if (dataConnection.textSettings != null) {
                BiffRecord2.writeCountedBytes(35, 0xf03, 4, w);
                new TextRecord5(dataConnection.textSettings).writeTo(w);

                if (dataConnection.textSettings.source != null) {
                    ConnectionSource cs = dataConnection.textSettings.source;

                    // Only source sizes 3 and 0 produce records; any other size writes nothing for
                    // the source before the text section's end record. A size-3 source must be an
                    // OlapConnectionSource and a size-0 source a NamedConnectionSource, or the
                    // casts fail.
                    if (cs.size() == 0x3) {
                        new StringRecord7((OlapConnectionSource) cs).writeTo(w);
                    } else if (cs.size() == 0x0) {
                        writeNullableStringRecord(0x83f, ((NamedConnectionSource) cs).name, w);
                        BiffRecord2.writeEmptyRecord(0x840, w);
                    }
                }

                BiffRecord2.writeEmptyRecord(0x83e, w);
                BiffRecord2.writeEmptyRecord(36, w);
            }
        }
    }

    private void writeNullableStringRecord(int recId, String value, BinaryStream w) throws Exception {
        // The buffer reserves 8 bytes for the variable-length id and length fields on top of
        // dataLength, and only the used prefix up to offset is written. The 4 bytes after the
        // header stay zero, and a value StringUtil treats as null is marked by four 0xFF bytes
        // instead of text. Example: "ab" gives dataLength 12 and a 20-byte buffer.
        int dataLength = 8 + (value == null ? 0 : value.length() * 2);
        byte[] bytes = new byte[8 + dataLength];
        int offset = 0;

        offset = BiffRecord2.writeVarInt(bytes, offset, recId);
        offset = BiffRecord2.writeVarInt(bytes, offset, dataLength);
        offset += 4;

        if (StringUtil.isNull(value)) {
            for (int i = 0; i < 4; i++) {
                bytes[offset++] = (byte) 0xff;
            }
        } else {
            offset = UnicodeStringWriter.writeString(bytes, offset, value);
        }

        w.write(bytes, 0, offset);
    }

    private void writeDbConnection(DBConnection dc, BinaryStream w) throws Exception {
        // The connection info record is skipped only when connection info and command are both
        // null, connectionKind is 7, and the command type is 0 or 2; any other value forces it to
        // be written.
        if (!StringUtil.isNull(dc.getConnectionInfo()) || !StringUtil.isNull(dc.getCommand()) || dc.connectionKind != 0x7 || (dc.getCommandType() != 0 && dc.getCommandType() != 0x2)) {
            new ConnectionInfoRecord(dc).writeTo(w);
        }

        // Record 0xcc is written in every case, while a text format adds its own record followed
        // by end record 0xce.
        BiffRecord2.writeEmptyRecord(0xcc, w);

        if (dc.textFormat != null) {
            new TextFormatRecord(dc.textFormat).writeTo(w);
            BiffRecord2.writeEmptyRecord(0xce, w);
        }

        if (dc.parameters != null) {
            writeConnectionParameters(dc.parameters, w);
        }
    }

    private void writeConnectionParameters(ConnectionParameterCollection parameters, BinaryStream w) throws Exception {
        // Runs whenever the collection is non-null, so an empty collection still yields a count
        // record holding 0 and the end record 0x10a. Each parameter record is followed by an empty
        // record 268.
        BiffRecord2.writeCountedBytes(0x109, parameters.getCount(), 4, w);

        for (ConnectionParameter parameter : (Iterable<ConnectionParameter>) parameters) {
            new ConnectionParameterRecord(parameter).writeTo(w);
            BiffRecord2.writeEmptyRecord(268, w);
        }

        BiffRecord2.writeEmptyRecord(0x10a, w);
    }

    private void writeOleDbConnection(QueryConnectionBase dc, BinaryStream w) throws Exception {
        new TextRecord2(dc).writeTo(w);

        // Unlike DB parameters, a null or empty OLAP parameter list writes nothing here, but the
        // closing record 0x21b is still always written.
        if (dc.olapParameters != null && dc.olapParameters.getCount() > 0) {
            BiffRecord2.writeCountedBytes(0x21c, dc.olapParameters.getCount(), 4, w);

            for (OlapParameter parameter : (Iterable<OlapParameter>) dc.olapParameters) {
                new OlapParameterRecord(parameter).writeTo(w);
            }

            BiffRecord2.writeEmptyRecord(0x21d, w);
        }

        BiffRecord2.writeEmptyRecord(0x21b, w);
    }

    private void writeWebQueryConnection(WebQueryConnection dc, BinaryStream w) throws Exception {
        new WebQueryRecord(dc).writeTo(w);

        if (dc.queryValues != null && dc.queryValues.getCount() > 0) {
            BiffRecord2.writeCountedBytes(0x107, dc.queryValues.getCount(), 4, w);

            for (ValueHolder3 item : (Iterable<ValueHolder3>) dc.queryValues) {
                // Each query value becomes one record: an empty 0x14 for a null marker, 0x1a with
                // a 4-byte value for an Integer, and otherwise 0x18 with the value's text.
                if (item.isNull) {
                    BiffRecord2.writeEmptyRecord(0x14, w);
                } else if (item.value instanceof Integer) {
                    BiffRecord2.writeCountedBytes(0x1a, (int) item.value, 4, w);
                } else {
                    BiffRecord2.writeStringRecord(0x18, StringBuilderUtil.toText(item.value), w);
                }
            }

            BiffRecord2.writeEmptyRecord(0x108, w);
        }

        BiffRecord2.writeEmptyRecord(0x106, w);
    }
}
