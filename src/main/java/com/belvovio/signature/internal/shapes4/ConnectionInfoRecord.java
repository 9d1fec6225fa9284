/*
 * Serializes a DBConnection into a record with id 203: a four-byte command type, a flags byte,
 * then the connection info, command and b strings, the last two only when present and flagged. The
 * length is computed first so the byte array is sized exactly before writing.
 */
package com.belvovio.signature.internal.shapes4;

class ConnectionInfoRecord extends BiffRecord2 {
    ConnectionInfoRecord(DBConnection connection) throws Exception {
        this.recordId = 203; //0x00CB
        // Five bytes cover the four-byte command type and the flags byte; each string adds four
        // bytes plus two per character, so connection info "abc" alone gives 5 + 4 + 6 = 15.
        int length = 5;
        if (connection.getConnectionInfo() != null) {
            length += 4 + (int) connection.getConnectionInfo().length() * 2;
        } else {
            length += 4;
        }
        int flags = 0;
        if (connection.getCommand() != null) {
            length += 4 + (int) connection.getCommand().length() * 2;
            flags |= 2;
        }
        if (connection.b != null) {
            length += 4 + (int) connection.b.length() * 2;
            flags |= 1;
        }

        int dataIndex = 0;
        this.data = new byte[length];
        // Only the low byte of the command type is set; types outside 0 to 5 leave it zero, as do
        // the other three bytes.
        switch (connection.getCommandType()) {
            case 0:
                this.data[dataIndex] = (byte) 0;
            break;
            case 1:
                this.data[dataIndex] = (byte) 1;
            break;
            case 2:
                this.data[dataIndex] = (byte) 2;
            break;
            case 3:
                this.data[dataIndex] = (byte) 3;
            break;
            case 4:
                this.data[dataIndex] = (byte) 4;
            break;
            case 5:
                this.data[dataIndex] = (byte) 5;
            break;
        }
        dataIndex += 4; // skip cmd type (Uint32)
        this.data[dataIndex] = (byte) flags;
        dataIndex++;
        // Each writeString call returns the offset where the next string starts.
        dataIndex = SpreadsheetBinaryHelper.writeString(this.data, dataIndex, connection.getConnectionInfo());

        if (connection.getCommand() != null) {
            dataIndex = SpreadsheetBinaryHelper.writeString(this.data, dataIndex, connection.getCommand());
        }
        if (connection.b != null) {
            SpreadsheetBinaryHelper.writeString(this.data, dataIndex, connection.b);
        }
    }
}
