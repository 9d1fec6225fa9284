/*
 * Parses a run of binary records that describe one query table and its external data connection
 * from a RecordStream. It builds a QueryTable, attached either to a ListObject source or to the
 * worksheet's query-table list, and a connection taken from the workbook's data connections.
 * readRecords reads the properties record and then the connection-info record in that fixed order.
 * It then dispatches each following record on its two-byte type, and stops at the first unknown
 * type. Every helper shares the current record's type, length and payload through fields that
 * readRecord refills, so a helper must finish with a record before the next one is read.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.common.util.ByteConverter;
import com.belvovio.signature.internal.shapes4.common.util.StringBuilderUtil;

class QueryTableReader {
    private int recordType;
    private int length;
    /**
     * Two-byte scratch buffer handed to every readShort call; it is allocated once in the
     * constructor.
     */
    private byte[] recordHeader;
    /**
     * Payload of the record that readRecord read last; it is null for a zero-length record, so any
     * reader that indexes it needs a non-empty record.
     */
    private byte[] recordData;
    private RecordStream stream;
    /**
     * Compared as an unsigned byte against 3 and 4 to decide whether optional fields exist in
     * range and column records.
     */
    private byte biffVersion = 0;
    /**
     * Owner passed to the QueryTable constructor; when it is a ListObject, the table is linked to
     * it instead of to the worksheet's list.
     */
    private Object source = null;
    private Workbook workbook = null;
    private Worksheet worksheet = null;
    private int connectionIndex = 0;
    /**
     * First set from the low three bits of the connection-info flags, then replaced by the
     * settings record; values 4, 5 and 7 choose web or database flag parsing.
     */
    private int connectionType;
    private ExternalConnection connection = null;
    private QueryTable queryTable = null;
    private String tableName = null;

    QueryTableReader(Workbook book, Worksheet sheet, RecordStream dataStream, Object queryObj, byte version, int connIndex) {
        this.source = queryObj;
        this.stream = dataStream;
        this.biffVersion = version;
        this.workbook = book;
        this.worksheet = sheet;
        this.connectionIndex = connIndex;
        this.recordHeader = new byte[2];
    }

    void readRecords() throws Exception {
        this.readQueryTableProperties();
        this.readConnectionInfo();
        // Each pass reads only the two-byte type; the handler then reads the length itself.
        while (true) {
            recordType = this.stream.readShort(this.recordHeader);
            switch (recordType) {
                // A type-2197 header carries, at byte 30, a count of further records that are
                // consumed with it.
                case 2197:
                    this.skipRecords();
                    break;
                case 0x00EF:
                    this.skipRecord();
                    break;
                case 2054:
                    this.readRangeAndFilters();
                    break;
                case 2050:
                    this.readFormatFlags();
                    break;
                case 2051:
                    this.readConnectionSettings();
                    break;
                case 2148:
                    this.readTableName();
                    break;
                case 2164: // 0x0874
                    // The whole record is kept as raw bytes on the query table, prefixed again
                    // with its type and length.
                    this.queryTable.w = this.writeRecord(this.stream, recordType & 0xffff);
                    break;
                default:
                    // An unknown type ends this query table's records; stepping back two bytes
                    // leaves that type unread for the caller.
                    this.stream.skip(-2);
                    return;
            }
        }
    }

    /**
     * Passes -1 to readRecord, so the caller must already have consumed this record's type before
     * readRecords runs.
     */
    private void readQueryTableProperties() throws Exception {
        this.readRecord(-1);
        this.queryTable = new QueryTable(this.source);
        if (this.source instanceof ListObject) {
            ((ListObject) this.source).b = this.queryTable;
        } else {
            this.worksheet.getQueryTables().a(this.queryTable);
        }

        int offset = 0;

        // The first flag word at byte 0 maps eleven single bits onto table options.
        short flag = ByteConverter.toInt16(this.recordData, offset);

        queryTable.f((flag & 1) != 0);
        queryTable.g((flag & 2) != 0);
        queryTable.h((flag & 4) != 0);
        queryTable.i((flag & 8) != 0);
        queryTable.j((flag & 16) != 0);
        queryTable.k((flag & 32) != 0);
        queryTable.c((flag & 64) != 0 ? 1 : 0);
        queryTable.l((flag & 128) != 0);
        queryTable.v = (flag & 256) != 0;
        queryTable.m((flag & 512) != 0);
        queryTable.n((flag & 1024) != 0);
        // Bit 4096 is consulted only when t() returns 0 after the bit-64 value has been set.
        if (queryTable.t() == 0) {
            queryTable.c((flag & 4096) != 0 ? 2 : 0);
        }

        offset += 2;
        queryTable.h = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        flag = ByteConverter.toInt16(this.recordData, offset);
        queryTable.p((flag & 1) != 0);
        queryTable.q((flag & 2) != 0);
        queryTable.r((flag & 4) != 0);
        queryTable.s((flag & 8) != 0);
        queryTable.t((flag & 16) != 0);
        queryTable.u((flag & 32) != 0);

        // The second flag word sits at byte 4, bytes 6 to 9 are stepped over, and the name starts
        // at byte 10.
        offset += 6;
        // The name must be set here because getConnectionName uses it in the next step.
        queryTable.j = CompressedStringReader.readString(this.recordData, offset);
    }

    /**
     * Qualifies the table name with its sheet name; for example, sheet Data and table Q1 give
     * Data!Q1.
     */
    private String getConnectionName() {
        String str = this.worksheet.getName();
        return str + "!" + this.queryTable.j;
    }

    /**
     * Expects record type 220 and throws CellsException otherwise. Its ten-byte header holds a
     * flag word and five 16-bit counts, and string records follow in a fixed order: command, data
     * command, web URL pair, each parameter, then source name.
     */
    private void readConnectionInfo() throws Exception {
        this.readRecord(220);
        boolean backgroundRequested;
        boolean hasDataCommand;
        boolean hasCommand;
        boolean hasSourceName;
        boolean hasWebUrl;

        int offset = 0;
        short grbit = ByteConverter.toInt16(this.recordData, offset);
        this.connectionType = grbit & 7;

        // Create connection
        int connIndexValue = 0;
        // One-element array used as an out-parameter, through which the collection reports whether
        // background refresh is wanted.
        boolean[] bgRef = new boolean[1];
        bgRef[0] = false;
        this.connection = this.workbook.getDataConnections().a(this.connectionIndex, this.connectionType, this.workbook,
                getConnectionName(), bgRef);
        backgroundRequested = bgRef[0];

        this.queryTable.i = this.connection.getConnectionId();

        // Extract flags
        hasDataCommand = (grbit & 8) != 0;
        hasCommand = (grbit & 16) != 0;
        hasSourceName = (grbit & 32) != 0;
        hasWebUrl = (grbit & 64) != 0;

        boolean bSavePw = (grbit & 128) != 0;
        this.connection.setSavePassword(bSavePw);

        // Only type 4 is treated as a web connection, so bit 256 is ignored for every other type.
        if (this.connection.C == 4) {
            boolean bHtmlTables = (grbit & 256) != 0;
            ((WebQueryConnection) this.connection).setHtmlTables(bHtmlTables);
        }

        if (backgroundRequested)
            this.connection.setBackgroundRefresh(true);

        offset += 2;
        short cParameters = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        short cchConnect = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        short cchName = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        short cchSource = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        short cchConnText = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;

        // Each count gives the number of type-205 string records to join; a count of zero yields
        // null.
        if (hasCommand) {
            ((DBConnection) this.connection).setCommand(this.readStringList((int) cchConnect));
        }

        if (hasDataCommand) {
            ((DBConnection) this.connection).d = this.readStringList((int) cchConnText);
        }

        if (hasWebUrl) {
            WebQueryConnection webConn = (WebQueryConnection) this.connection;
            // The URL reuses the connect count, and the edit page uses the name count.
            webConn.setUrl(this.readStringList((int) cchConnect));
            webConn.setEditWebPage(this.readStringList((int) cchName));
        }

        ConnectionParameter connParameter = null;
        // Each parameter uses a one-record name string followed by its own type-220 record.
        if (cParameters > 0) {
            ConnectionParameterCollection parametersCol = this.connection.getParameters();
            for (int i = 0; i < cParameters; i++) {
                connParameter = new ConnectionParameter(this.connection);
                parametersCol.a(connParameter);
                connParameter.b = this.readStringList(1);
                this.readParameter(connParameter);
            }
        }

        if (hasSourceName) {
            ((DBConnection) this.connection).b = this.readStringList((int) cchSource);
        }
    }

    /**
     * Maps 65529 to -5 and 65534 to -2. Every other code, listed or not, comes back masked to 16
     * bits, which leaves the small listed codes unchanged.
     */
    private static int toSqlType(int dataType) {
        switch (dataType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 65529:
                return -5;
            case 65534: // 0xFFFE
                return -2;
            default:
                return dataType & 0xffff;
        }
    }

    /**
     * Reads a type-220 record with an unsigned type code at byte 0, format bits at byte 2, a value
     * kind at 4 and a 16-bit field at 6. A value follows from byte 8, and its encoding depends on
     * the format and kind.
     */
    private void readParameter(ConnectionParameter param) throws Exception {
        this.readRecord(220);
        int offset = 0;
        int num1 = ByteConverter.toUInt16(this.recordData, offset);
        param.setSqlType(QueryTableReader.toSqlType(num1));
        offset += 2;

        // The low two bits of byte 2 pick the format: 0 for a compressed string, 1 for a typed
        // value, 2 for raw bytes. Bit 8 sets e.
        int fmt = this.recordData[offset] & 255 & 3;
        param.e = (this.recordData[offset] & 255 & 8) != 0;
        offset += 2;
        short s = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        short cbParameterName = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;

        // Format 1 with kind 4 stores a boolean, true when the field at byte 6 is nonzero, and
        // reads no value bytes.
        if (fmt == 1 && s == 4) {
            param.c = 2;
            param.a = cbParameterName != 0;
        } else {
            switch (fmt) {
                case 0:
                    param.c = 2;
                    // A zero 16-bit count at byte 8 leaves a unset.
                    if (ByteConverter.toInt16(this.recordData, offset) != 0) {
                        param.a = CompressedStringReader.readString(this.recordData, offset);
                        break;
                    } else {
                        break;
                    }
                case 1:
                    // Kind 1 reads a double, kind 2 a length-prefixed UTF-16 string and kind 2048
                    // a 32-bit integer; any other kind leaves a and c untouched.
                    switch (s) {
                        case 1:
                            param.a = ByteConverter.toDouble(this.recordData, offset);
                            param.c = 2;
                            break;
                        case 2:
                            param.a = this.readString(offset);
                            param.c = 2;
                            break;
                        case 2048:
                            param.a = ByteConverter.toInt32(this.recordData, offset);
                            param.c = 2;
                            break;
                    }
                    break;
                case 2:
                    param.c = 0;
                    // Copies the rest of the record, from byte 8 up to the unsigned length; for
                    // example, length 20 gives 12 bytes. This is the only branch that sets c to 0.
                    int count = (this.length & 65535) - offset;
                    byte[] binary = new byte[count];
                    System.arraycopy(this.recordData, offset, binary, 0, binary.length);
                    param.a = binary;
                    break;
            }
        }
    }

    /**
     * Reads a 16-bit character count and then twice that many bytes of UTF-16 from offset plus 2;
     * for example, a count of 3 reads 6 bytes. A count of 0xFFFF gives an empty string.
     */
    private String readString(int offset) {
        short cchValue = ByteConverter.toInt16(this.recordData, offset);
        if ((cchValue & 0xffff) == 65535) {
            return "";
        }

        return Encoding.getUnicode().a(this.recordData, offset + 2, cchValue << 1);
    }

    /**
     * Joins cch consecutive type-205 records into one string, and returns null for zero so callers
     * receive null rather than an empty string. A record whose first 16-bit value is 0xFFFF adds
     * nothing.
     */
    private String readStringList(int cch) throws Exception {
        if (cch == 0) {
            return null;
        }

        StringBuilder str = new StringBuilder();
        // Position out-parameter for readStringValue; it is reset to 0 for each record.
        int[] tempVar = new int[1];
        for (int _i = 0; _i < cch; _i++) {

            this.readRecord(205);
            int offset = 0;
            short flag = ByteConverter.toInt16(this.recordData, offset);
            if ((flag & 0xffff) == 65535) {
                str.append("");
            } else {
                tempVar[0] = offset;
                str.append(CompressedStringReader.readStringValue(this.recordData, tempVar));
            }
        }

        return StringBuilderUtil.asString(str);
    }

    /**
     * Bit 0 of byte 6 sets u, a 32-bit mask at byte 8 supplies formatting options, and the string
     * at byte 16 replaces the table name read earlier.
     */
    private void readFormatFlags() throws Exception {
        this.readRecord(-1);

        int offset = 6;
        queryTable.u = (this.recordData[offset] & 0xff & 1) != 0;
        offset += 2;

        int mask = ByteConverter.toInt32(this.recordData, offset);
        queryTable.setPreserveFormatting((mask & 1) != 0);
        queryTable.setAdjustColumnWidth((mask & 2) != 0);
        queryTable.w((mask & 16) != 0);
        queryTable.x((mask & 64) != 0);
        queryTable.o((mask & 128) != 0);
        offset += 8;
        queryTable.j = CompressedStringReader.readString(this.recordData, offset);
    }

    /**
     * From byte 4 come four 16-bit bounds in start-row, end-row, start-column, end-column order,
     * then flag words at 16 and 18, a byte at 20, the column count at 24, the name count at 28,
     * and further fields from 32.
     */
    private void readRangeAndFilters() throws Exception {
        this.readRecord(-1);
        int offset = 4;
        CellArea area = new CellArea();
        area.StartRow = ByteConverter.toInt16(this.recordData, offset);
        area.EndRow = ByteConverter.toInt16(this.recordData, offset + 2);
        area.StartColumn = ByteConverter.toInt16(this.recordData, offset + 4);
        area.EndColumn = ByteConverter.toInt16(this.recordData, offset + 6);
        offset += 8;
        queryTable.j().a(area);
        short copts = ByteConverter.toInt16(this.recordData, offset);
        short flag = ByteConverter.toInt16(this.recordData, offset + 2);
        offset += 4;
        short frt = ByteConverter.toInt16(this.recordData, offset);
        short grbit = ByteConverter.toInt16(this.recordData, offset + 2);
        queryTable.a((frt & 1) != 0);
        queryTable.b((frt & 2) != 0);
        queryTable.c((frt & 4) != 0);
        queryTable.j().d = (grbit & 16) != 0;
        queryTable.j().setCaseSensitive((grbit & 32) != 0);
        queryTable.j().setHasHeaders((grbit & 64) != 0);
        queryTable.d((grbit & 128) != 0);
        queryTable.e((grbit & 512) != 0);
        // Bits 10 to 14 of the word at byte 18 form a 5-bit value; for example, 0x0C00 gives 3.
        queryTable.b((grbit >> 10) & 0x1f);
        offset += 4;
        // Only the single byte at 20 is taken, and bytes 21 to 23 are stepped over.
        queryTable.j().c = this.recordData[offset];
        offset += 4;
        int cCol = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        int cRows = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;

        queryTable.o = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;
        queryTable.q = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        queryTable.r = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        // The 32-bit field at byte 40 is present only from version 3; in older records the names
        // start there instead.
        if ((this.biffVersion & 0xff) >= 0x03) {
            queryTable.s = ByteConverter.toInt32(this.recordData, offset);
            offset += 4;
        }

        // The names are packed back to back in this same record, and the shared position array
        // moves past each one; they go to m(), while column entries go to l().
        if (cRows != 0) {
            CellFormatFlags flags;
            int[] temp = new int[1];
            temp[0] = offset;

            for (int i = 0; i < cRows; i++) {
                flags = new CellFormatFlags();
                queryTable.m().a(flags);
                flags.name = CompressedStringReader.readStringValue(this.recordData, temp);
            }
        }

        // Each column entry is its own type-2055 record following this one.
        for (int i = 0; i < cCol; i++) {
            this.readColumnInfo();
        }
    }

    /**
     * Expects type 2055. The flag word at byte 4 holds bits 0 to 2 as booleans, bits 3 to 10 as a
     * level, bit 11 locked, bit 13 expanded and bit 15 hidden; for example, 0x0019 gives visible
     * with level 3.
     */
    private void readColumnInfo() throws Exception {
        this.readRecord(2055);
        CellFormatFlags flags = null;
        int offset = 4;
        flags = new CellFormatFlags();
        queryTable.l().a(flags);
        int ff = ByteConverter.toInt32(this.recordData, offset);
        flags.setVisible((ff & 1) != 0);
        flags.setEnabled((ff & 2) != 0);
        flags.setSelected((ff & 4) != 0);
        flags.setLevel((ff >> 3) & 0xff);
        flags.setLocked((ff & 0x800) != 0);
        flags.setExpanded((ff & 8192) != 0);
        flags.setHidden((ff & 32768) != 0);
        offset += 4;
        flags.index = ByteConverter.toInt32(this.recordData, offset);
        offset += 4;

        // From version 4 on, the level sits at byte 12 and the name follows at 16.
        if ((this.biffVersion & 0xff) >= 4) {
            // Read level index
            flags.level = ByteConverter.toInt32(this.recordData, offset);
            offset += 4;
        } else {
            // Older records may lack the level field, so it defaults to the index and is replaced
            // only when the length test below matches.
            flags.level = flags.index;

            int ichTmpLen = offset + 4;

            // The test needs three bytes, a 16-bit count and a flag byte, present at byte 16.
            if (ichTmpLen + 3 <= this.recordData.length) {
                int tmpLen = ByteConverter.toInt16(this.recordData, ichTmpLen);
                if (this.recordData[ichTmpLen + 2] == 1) {
                    tmpLen += tmpLen;
                }
                // A level at byte 12 is accepted only when a string at 16 would end exactly at the
                // record's end. Example: count 5 with the byte at 18 equal to 1 doubles to 10, so
                // the record must be 16 + 3 + 10 = 29 bytes. Otherwise the name is read from byte
                // 12.
                if (ichTmpLen + 3 + tmpLen == this.recordData.length) {
                    flags.level = ByteConverter.toInt32(this.recordData, offset);
                    offset = ichTmpLen;
                }
            }
        }

        // Position out-parameter for readStringAt, starting at wherever the name begins.
        int[] tmpOffset = new int[1];
        tmpOffset[0] = offset;
        flags.name = CompressedStringReader.readStringAt(this.recordData, tmpOffset);
        offset = tmpOffset[0];
    }

    /**
     * Maps bits 0 to 5 of the settings word onto six web-query options; the cast requires conn to
     * be a WebQueryConnection.
     */
    static void applyWebFlags(ExternalConnection conn, short flags) {
        WebQueryConnection wcConn = (WebQueryConnection) conn;
        wcConn.setParsePre((flags & 1) != 0);
        wcConn.setConsecutive((flags & 2) != 0);
        wcConn.setSameSettings((flags & 4) != 0);
        wcConn.setXl97((flags & 8) != 0);
        wcConn.setTextDates((flags & 16) != 0);
        wcConn.setXl2000((flags & 32) != 0);
    }

    /**
     * When isOleDb is true, only bit 256 is used, and it sets E. Otherwise the low three bits set
     * the command type for values 0 to 5, while 6 and 7 leave it unchanged.
     */
    static void applyDbFlags(ExternalConnection conn, short flags, boolean isOleDb) {
        if (isOleDb == true) {
            conn.E = (flags & 256) != 0;
        } else {
            DBConnection dbConn = (DBConnection) conn;
            switch (flags & 7) {
                case 0:
                    dbConn.setCommandType(0);
                    break;
                case 1:
                    dbConn.setCommandType(1);
                    break;
                case 2:
                    dbConn.setCommandType(2);
                    break;
                case 3:
                    dbConn.setCommandType(3);
                    break;
                case 4:
                    dbConn.setCommandType(4);
                    break;
                case 5:
                    dbConn.setCommandType(5);
                    break;
            }

            // The options below change only when some bit from 7 upward is set; for example,
            // 0x0018 changes nothing, while 0x0098 sets selected and expanded and clears enabled,
            // since bit 16 is inverted.
            if ((flags & 65408) != 0) {
                BitFlags2 local = conn.a();

                local.selected = (flags & 8) != 0;
                local.setEnabled((flags & 16) == 0);
                local.visible = (flags & 32) != 0;
                local.setLocked((flags & 64) != 0);
                local.setExpanded((flags & 128) != 0);
                local.setHidden((flags & 256) != 0);
                local.setCollapsed((flags & 512) != 0);
                local.setFiltered((flags & 1024) != 0);
                local.setSorted((flags & 2048) != 0);
            }
        }
    }

    /**
     * Byte 4 holds the connection type again and replaces the earlier value. In the word at byte
     * 6, bit 0 gives keep-alive and a clear bit 1 means save data. The word at byte 8 holds
     * type-specific settings.
     */
    private void readConnectionSettings() throws Exception {
        this.readRecord(-1);
        int offset = 4;
        this.connectionType = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        short dbflags = ByteConverter.toInt16(this.recordData, offset);
        this.connection.setKeepAlive((dbflags & 1) != 0);
        this.connection.setSaveData((dbflags & 2) == 0);
        offset += 2;
        short dbSettings = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;

        // Parse the db specific flags
        switch (this.connectionType) {
            case 5:
                QueryTableReader.applyDbFlags(this.connection, dbSettings, false);
                break;
            case 7:
                QueryTableReader.applyDbFlags(this.connection, dbSettings, true);
                break;
            case 4:
                QueryTableReader.applyWebFlags(this.connection, dbSettings);
                break;
        }

        // A flag word sits at 10, single bytes at 12, 13 and 14, and bytes 15 to 17 are stepped
        // over. The string count is at 18, r at 22, the HTML format at 24 and the parameter count
        // at 26.
        short grbit = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        this.connection.t = this.recordData[offset];
        offset++;
        this.connection.x = this.recordData[offset];
        offset++;
        this.connection.s = this.recordData[offset];
        offset += 4;

        short cStrings = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        short reserve = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        this.connection.r = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        short htmlFmt = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;
        WebQueryConnection conn;

        if (this.connectionType == 4) {
            conn = (WebQueryConnection) this.connection;
            conn.setXmlSourceData((dbflags & 0x04) != 0);
            conn.setXml((dbflags & 0x80) != 0);

            // HTML format 3 maps to 0 and formats 1 and 2 pass through; any other value leaves the
            // setting as it was.
            switch (htmlFmt) {
                case 1:
                    conn.setHtmlFormat(1);
                    break;
                case 2:
                    conn.setHtmlFormat(2);
                    break;
                case 3:
                    conn.setHtmlFormat(0);
                    break;
            }
        }

        short cParams = ByteConverter.toInt16(this.recordData, offset);
        offset += 2;

        ConnectionParameter param;
        // Each parameter has a two-byte slot from byte 28. Bit 8 of its first byte updates d only
        // for an existing parameter of type 0, and the offset always advances so later slots stay
        // aligned.
        for (int ii = 0; ii < cParams; ii++) {
            if (this.connection.i != null && ii < this.connection.i.getCount()) {
                param = this.connection.i.get(ii);
                if (param.getType() == 0) {
                    param.d = (this.recordData[offset] & 255 & 8) != 0;
                }
            }

            offset += 2;
        }

        String str;
        // Follow-on records come in this order: a 2052 text record if bit 1 is set, a 2053
        // properties record if bit 0 is set, then cStrings records of type 2058.
        if ((grbit & 2) != 0) {
            str = this.readConnectionText();

            // The text is read either way, so the stream stays aligned, but it is stored only for
            // web connections.
            if (this.connectionType == 4) {
                ((WebQueryConnection) this.connection).G = str;
            }
        }

        if ((grbit & 1) != 0) {
            this.readRecord(2053);
            QueryTableReader.readConnectionProperties((QueryConnectionBase) this.connection, this.recordData, 0);
        }

        if (cStrings > 0) {
            for (int i = 0; i < cStrings; i++) {
                this.readConnectionInfoString();
            }
        }
    }

    private String readConnectionText() throws Exception {
        this.readRecord(2052);
        return CompressedStringReader.readString(this.recordData, 4);
    }

    /**
     * Decodes a text-import block that starts four bytes past offset. Returns the offset just past
     * the trailing file name, or -1 when that name's count would run past the buffer.
     */
    static int readConnectionProperties(QueryConnectionBase queryConn, byte[] buffer, int offset) {

        offset += 4;
        short grbit = ByteConverter.toInt16(buffer, offset);
        queryConn.setFromFile((grbit & 2) != 0);

        // Import mode 3 leaves the mode unchanged.
        switch ((grbit >> 2) & 3) {
            case 0: // grbit[2-3]
                queryConn.setImportMode(0);
                break;
            case 1: // grbit[2-3]
                queryConn.setImportMode(1);
                break;
            case 2: // grbit[2-3]
                queryConn.setImportMode(2);
                break;
        }

        queryConn.setPromptForFile((grbit & 16) != 0);
        // A code page is taken from the shifted bits only when bit 15 is set; otherwise codePage
        // keeps its earlier value.
        if ((grbit & 32768) != 0)
            queryConn.codePage = QueryConnectionBase.toCodePage((grbit >> 5) & 767);
        offset += 4;
        // The start row is at offset plus 8 and the delimiter word at plus 12.
        queryConn.startRow = ByteConverter.toInt32(buffer, offset);
        offset += 4;
        int grbitVal = ByteConverter.toInt32(buffer, offset);
        queryConn.setTabDelimiter((grbitVal & 1) != 0);
        queryConn.setSpaceDelimiter((grbitVal & 2) != 0);
        queryConn.setCommaDelimiter((grbitVal & 4) != 0);
        queryConn.setSemicolonDelimiter((grbitVal & 8) != 0);
        queryConn.setUseCustomDelimiter((grbitVal & 16) != 0);
        queryConn.setConsecutiveDelimiters((grbitVal & 32) != 0);

        // Qualifier value 3 leaves the setting unchanged.
        switch ((grbitVal >> 6) & 3) {
            case 0:
                queryConn.setTextQualifier(0);
                break;
            case 1:
                queryConn.setTextQualifier(1);
                break;
            case 2:
                queryConn.setTextQualifier(2);
                break;
        }

        // The custom delimiter is bits 8 to 15 of the word; for example, 0x7C10 enables custom and
        // gives '|'.
        if (queryConn.isUseCustomDelimiter())
            queryConn.setCustomDelimiter((char) ((grbitVal >> 8) & 255));
        offset += 4;
        int cbSaPassword = ByteConverter.toInt32(buffer, offset);
        offset += 4;
        // Each separator is one byte, masked so it widens to char without sign extension.
        queryConn.decimalSeparator = (char) ((short) buffer[offset] & (short) 255);
        queryConn.thousandsSeparator = (char) ((short) buffer[offset + 1] & (short) 255);
        offset += 2;

        // The count is of 8-byte pairs, each a 32-bit sarg then a verb added as verb, sarg. When
        // column formats already exist, the pairs are stepped over and the list is left as it was.
        if (cbSaPassword > 0) {
            if (queryConn.columnFormats != null && queryConn.columnFormats.getCount() > 0) {
                offset += 8 * cbSaPassword;
            } else {
                for (int i = 0; i < cbSaPassword; i++) {
                    int sargVal = ByteConverter.toInt32(buffer, offset);
                    offset += 4;
                    int verbVal = ByteConverter.toInt32(buffer, offset);
                    offset += 4;
                    queryConn.getColumnFormats().a(verbVal, sargVal);
                }
            }
        }

        // When the name's 16-bit count plus its offset runs past the buffer, a fixed default file
        // name is stored instead.
        if (ByteConverter.toInt16(buffer, offset) + offset > buffer.length) {
            queryConn.fileName = "Aspose.Cells.csv";
            return -1;
        }

        int[] tempVar = new int[1];
        tempVar[0] = offset;
        queryConn.fileName = CompressedStringReader.readStringAt(buffer, tempVar);
        offset = tempVar[0];
        return offset;
    }

    /**
     * Expects type 2058. The 16-bit count at byte 6 gives how many 2052 text records follow, and
     * their strings are joined into the connection info of a DBConnection.
     */
    private void readConnectionInfoString() throws Exception {
        this.readRecord(2058);
        DBConnection conn = (DBConnection) this.connection;
        int offset = 4;
        boolean fGetData = (this.recordData[offset] & 255 & 2) != 0;
        offset += 2;
        short cchVersion = ByteConverter.toInt16(this.recordData, offset);

        StringBuilder val = new StringBuilder();
        for (int i = 0; i < cchVersion; i++) {
            val.append(this.readConnectionText());
        }

        conn.setConnectionInfo(StringBuilderUtil.asString(val));
    }

    /**
     * Reads a header, then reads and discards as many type-135 records as the 32-bit count at byte
     * 30 gives; a record of any other type throws.
     */
    private void skipRecords() throws Exception {
        this.readRecord(-1);
        int count = ByteConverter.toInt32(this.recordData, 30);
        for (int i = 0; i < count; i++) {
            this.readRecord(135);
        }
    }

    /**
     * Reads the query table name record.
     */
    private void readTableName() throws Exception {
        // A byte 5 of 255 ends the method. Otherwise byte 4 picks the target: 5 sets the table
        // name from byte 12, and 6 switches on byte 5 to set a or b from byte 12, or c from a
        // 32-bit value at byte 6. Other values do nothing.
        this.readRecord(-1);
        if ((this.recordData[5] & 255) == 255) {
            return;
        }

        switch (this.recordData[4]) {
            case 5:
                this.queryTable.j = CompressedStringReader.readString(this.recordData, 12);
                break;
            case 6:
                switch (this.recordData[5]) {
                    case 4:
                        this.queryTable.a = CompressedStringReader.readString(this.recordData, 12);
                        break;
                    case 5:
                        String eedname = CompressedStringReader.readString(this.recordData, 12);
                        break;
                    case 6:
                        this.queryTable.b = CompressedStringReader.readString(this.recordData, 12);
                        break;
                    case 7:
                        this.queryTable.c = ByteConverter.toInt32(this.recordData, 6);
                        break;
                }
                break;
        }
    }

    /**
     * Rebuilds the current record as type, length and payload, using the first two bytes of each
     * converted value, and stores the result as recordData. For example, a 10-byte payload gives
     * 14 bytes, and an empty record gives four bytes with only the type set.
     */
    byte[] writeRecord(RecordStream fstream, int fcode) throws Exception {
        this.readRecord(-1);
        byte[] buf;
        if (this.recordData == null || this.recordData.length == 0) {
            buf = new byte[4];
            System.arraycopy(ByteConverter.getBytes(fcode), 0, buf, 0, 2);
            this.recordData = buf;
            return this.recordData;
        }

        buf = new byte[this.recordData.length + 4];
        System.arraycopy(ByteConverter.getBytes(fcode), 0, buf, 0, 2);
        System.arraycopy(ByteConverter.getBytes(this.recordData.length), 0, buf, 2, 2);
        System.arraycopy(this.recordData, 0, buf, 4, this.recordData.length);
        this.recordData = buf;
        return this.recordData;
    }

    /**
     * readRecords has already consumed the type; this reads the length and skips that many bytes,
     * read as unsigned.
     */
    private void skipRecord() throws Exception {
        this.length = this.stream.readShort(this.recordHeader);
        this.stream.skip(this.length & 0xffff);
    }

    /**
     * With rtype -1 the type is taken as already read; otherwise the next type must equal rtype or
     * CellsException is thrown. Returns the raw signed length.
     */
    private int readRecord(int rtype) throws Exception {
        int lengthTmp;
        if (rtype != -1) {
            // Read the record type
            this.recordType = this.stream.readShort(this.recordHeader);
            if (rtype != (this.recordType & 0xffff)) {
                throw new CellsException(6, "Invalid data.");
            }
        }

        // Read record length
        this.length = this.stream.readShort(this.recordHeader);

        // Masking makes lengths of 32768 and above positive.
        lengthTmp = this.length & 0xffff;
        if (lengthTmp != 0) {
            this.recordData = new byte[lengthTmp];
            this.stream.read(this.recordData);
        } else {
            this.recordData = null;
        }

        return this.length;
    }
}
