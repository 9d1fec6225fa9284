/*
 * Serializes the workbook's revision logs into a stream of binary records on a DataWriter. writeTo
 * writes a file header, a title record and a save-time record. Then, for each log, it writes a log
 * header, a sheet-id list and one record per revision, chosen by the revision's type code, and it
 * ends with an empty block and a flush. Every record starts with a four-byte header whose bytes
 * 2–3 hold the body length. Most records build a local array of known size, while cell-move,
 * insert/delete and cell-change records share the buffer field, which only writeTo allocates, so
 * these writers work only inside a writeTo call.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

class RevisionLogWriter
{
    /**
     * Kept for writeFont, which resolves font colours to palette indexes against the workbook's
     * worksheets.
     */
    private Workbook workbook;
    /**
     * Reference to the worksheets' revision-log collection, not a snapshot, so writeTo sees
     * whatever it holds at write time; all header fields and logs are read from it.
     */
    private RevisionLogCollection revisions;
    /**
     * Set by writeTo, and every private writer sends its bytes here, so none of them may run
     * before writeTo assigns it.
     */
    private DataWriter output;
    /**
     * One string writer reused for every string cell value; it is handed the shared buffer and may
     * hand back a different array.
     */
    private StringValueWriter valueWriter = new StringValueWriter();
    /**
     * Scratch array shared by the variable-length records: each one is built from offset 0 and
     * written out before the next record reuses the array.
     */
    private byte[] buffer;
    
    RevisionLogWriter(Workbook workbook)
    {
        this.workbook = workbook;
        revisions = workbook.getWorksheets().revisionLogs;
    }

    /**
     * The order is fixed: the file header, then the title, then the save time, then every log in
     * collection order, then an empty closing block.
     */
    void writeTo(DataWriter writer) throws Exception
    {
        output = writer;
        // A fresh 8228-byte scratch array per call; writeValue may later replace it with the array
        // returned by the string writer.
        buffer = new byte[8228];

        writeFileHeader();
        writeTitle();
        writeSaveTime();

        for (int i = 0; i < revisions.getCount(); i++)
            writeLog(revisions.get(i));

        // The empty block after the last log marks the end; the flush pushes out anything the
        // writer still holds.
        writer.writeBlock(new byte[] {});
        writer.flush();
    }

    /**
     * Builds a 54-byte record whose body length is 50. Offsets: version at 4 (bytes 6–7 stay
     * zero), options at 8, GUID at 10, last GUID at 26, revision at 42, last mentioned revision at
     * 46, second options at 50, history days at 52, ending exactly at 54.
     */
    private void writeFileHeader() throws Exception
    {
        byte[] data = new byte[54];
        int pos = 0;

        data[pos] = (byte)0x96;
        data[pos + 1] = 1;
        data[pos + 2] = 50;
        // Only byte 2 of the length is set; 50 fits in one byte, so byte 3 stays zero.
        pos += 4;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(revisions.version), 0, data, pos, 2);
        // The version takes two bytes, but the cursor moves four, leaving a two-byte zero gap.
        pos += 4;

        // One bit per flag, for example a shared log that keeps history gives 0x0001 | 0x0004 =
        // 0x0005.
        short options = 0;
        if (revisions.isShared)
            options |= 0x0001;

        if (revisions.isExclusive)
            options |= 0x0002;

        if (revisions.keepHistory)
            options |= 0x0004;

        if (revisions.hasRevisions)
            options |= 0x0008;

        if (revisions.isMerged)
            options |= 0x0010;

        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(options), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(revisions.guid, 0, data, pos, 16);
        pos += 16;
        // With no last GUID recorded, the current GUID fills both 16-byte slots.
        System.arraycopy(revisions.lastGuid == null ? revisions.guid : revisions.lastGuid, 0, data, pos, 16);
        pos += 16;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(revisions.revision), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(revisions.lastMentionedRevision), 0, data, pos, 4);
        pos += 4;

        // The variable is reused for a second option word; its bit 0 is the inverse of
        // keepHistory, which appears as bit 0x0004 in the first word.
        options = 0;
        if (!revisions.keepHistory)
            options |= 0x0001;

        if (revisions.showChanges)
            options |= 0x0002;

        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(options), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(revisions.historyDays), 0, data, pos, 2);
        pos += 2;
        // pos is 54 here, so the whole array goes out.
        output.write(data, 0, pos);
    }

    /**
     * Always writes 166 bytes whatever the title length; the title type takes bytes 4–5, bytes 6–7
     * stay zero, and the encoded title starts at offset 8.
     */
    private void writeTitle() throws Exception
    {
        byte[] data = new byte[166];
        int pos = 0;

        data[pos] = (byte)0x95;
        data[pos + 1] = 1;
        data[pos + 2] = (byte)(166 - 4);
        pos += 4;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(revisions.titleType), 0, data, pos, 2);
        pos += 4;
        String title = revisions.title;
        // Titles are cut to their first 52 characters; a null title leaves the text area all zero.
        if (title != null && title.length() > 52)
            title = title.substring(0, 52);

        if (title != null)
            CompressedStringReader.writeEncoded(data, pos, CompressedStringReader.encode(title), title);

        output.write(data, 0, 166);
    }

    /**
     * A 166-byte record: a validity byte at offset 4, three zero bytes, an 8-byte time at offset
     * 8, then the encoded user name at offset 16.
     */
    private void writeSaveTime() throws Exception
    {
        byte[] data = new byte[166];
        int pos = 0;

        data[pos] = (byte)0x94;
        data[pos + 1] = 1;
        data[pos + 2] = (byte)(166 - 4);
        pos += 4;
        if (revisions.isValid)
            data[pos] = 1;

        pos += 4;
        // A stored save time of 0 means none was kept, so the current time is written instead.
        if (revisions.saveTime != 0)
        {
            System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(revisions.saveTime), 0, data, pos, 8);
            pos += 8;
        }
        else
        {
            // The fallback layout is a 2-byte year, then month, day, hour, minute and second bytes
            // and a zero byte, which is also eight bytes, so the user name starts at offset 16 in
            // both branches.
            DateTime time = DateTime.getNow();
            com.belvovio.signature.internal.dateformat.util.ByteWriter.write(data, pos, (short)time.getYear());
            pos += 2;
            data[pos++] = (byte)time.getMonth();
            data[pos++] = (byte)time.getDay();
            data[pos++] = (byte)time.getHour();
            data[pos++] = (byte)time.getMinute();
            data[pos++] = (byte)time.getSecond();
            data[pos++] = 0;
        }

        // User names are cut to 54 characters; a null name leaves the field zero.
        String userName = revisions.userName;
        if (userName != null && userName.length() > 54)
            userName = userName.substring(0, 54);

        if (userName != null)
            CompressedStringReader.writeEncoded(data, pos, CompressedStringReader.encode(userName), userName);

        output.write(data, 0, 166);
    }

    /**
     * The log header and the sheet-id list always come before the log's revisions. Type codes not
     * listed in the switch, such as 4 or 9, produce no record at this level; type-9 entries are
     * written only inside cell-move and insert/delete records.
     */
    private void writeLog(RevisionLog rev) throws Exception
    {
        writeLogHeader(rev);
        writeSheetIds(rev);
        for (int i = 0; i < rev.revisions.getCount(); i++)
        {
            Revision revision = rev.revisions.get(i);
            switch (revision.getType())
            {
                case 0:
                    writeCustomView((RevisionCustomView)revision);
                    break;
                case 1:
                    writeDefinedName((RevisionDefinedName)revision);
                    break;
                case 2:
                    writeCellChange((RevisionCellChange)revision);
                    break;
                case 3:
                    writeAutoFormat((RevisionAutoFormat)revision);
                    break;
                case 5:
                    writeCellComment((RevisionCellComment)revision);
                    break;
                case 6:
                    writeFormat((RevisionFormat)revision);
                    break;
                case 7:
                    writeInsertSheet((RevisionInsertSheet)revision);
                    break;
                case 8:
                    writeCellMove((RevisionCellMove)revision);
                    break;
                case 10:
                    writeQueryTable((RevisionQueryTable)revision);
                    break;
                case 11:
                    writeInsertDelete((RevisionInsertDelete)revision);
                    break;
                case 12:
                    writeRenameSheet((RevisionRenameSheet)revision);
                    break;
                
            }
        }
    }

    /**
     * Emits an empty block, then one record holding the common fields, the source and destination
     * areas (8 bytes each), a 2-byte sheet index, a 4-byte count and the inline cell entries.
     * After it come the nested cell changes and formats as records of their own, and a closing
     * empty block.
     */
    private void writeCellMove(RevisionCellMove rev) throws Exception
    {
        output.writeBlock(new byte[] { });
        RevisionRecord common = new RevisionRecord(rev);
        int pos = 0;
        this.buffer[pos] = 0x40;
        this.buffer[pos + 1] = 1;
        pos += 4;
        // The common fields start right after the four-byte header, and writeTo returns the offset
        // just past them.
        pos = common.writeTo(this.buffer, pos);
        writeCellArea(rev.sourceArea, this.buffer, pos);
        pos += 8;
        writeCellArea(rev.destinationArea, this.buffer, pos);
        pos += 8;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.sheetIndex), 0, this.buffer, pos, 2);
        pos += 2;
        // Only type-9 sub-revisions become inline entries; their count is written before them, so
        // the list has to be complete first.
        java.util.ArrayList<CellRevision> cellEntries = new java.util.ArrayList();
        if (rev.subRevisions != null)
        {
            for (Revision subRev : (Iterable<Revision>)rev.subRevisions)
            {
                if (subRev.getType() == 9)
                    cellEntries.add((CellRevision)subRev);

            }
        }
        
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(cellEntries.size()), 0, this.buffer, pos, 4);
        pos += 4;
        for (CellRevision entry : cellEntries)
        {
            pos = writeRevisionEntry(entry, pos);
        }
        
        // the record length is only known once the body has been written
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(pos - 4), 0, this.buffer, 2, 2);
        output.write(this.buffer, 0, pos);
        // Once the main record is out, sub-revisions of types 2 and 6 follow as separate records
        // in list order; type-9 entries were already inlined and other types are skipped.
        if (rev.subRevisions != null)
        {
            for (Revision subRev : (Iterable<Revision>)rev.subRevisions)
            {
                switch (subRev.getType())
                {
                    case 2:
                        writeCellChange((RevisionCellChange)subRev);
                        break;
                    case 6:
                        writeFormat((RevisionFormat)subRev);
                        break;
                    
                }
            }
        }
        
        // Closes the pair opened by the empty block at the start of the method.
        output.writeBlock(new byte[] { });
    }

    /**
     * Same layout as a cell move, but with an insert flag and one area instead of two areas and a
     * sheet index. Unlike a cell move, the empty blocks around the record are written only when
     * there is at least one sub-revision.
     */
    private void writeInsertDelete(RevisionInsertDelete rev) throws Exception
    {
        if (rev.subRevisions != null && rev.subRevisions.getCount() != 0)
            output.writeBlock(new byte[] { });

        RevisionRecord common = new RevisionRecord(rev, true);
        int pos = 0;
        this.buffer[pos] = 0x37;
        this.buffer[pos + 1] = 1;
        pos += 4;
        pos = common.writeTo(this.buffer, pos);
        // An insert is stored as 1 and a delete as 0, followed by a zero byte.
        this.buffer[pos] = (byte)(rev.isInsert ? 1 : 0);
        this.buffer[pos + 1] = 0;
        pos += 2;
        writeCellArea(rev.area, this.buffer, pos);
        pos += 8;
        // Stays null when there are no sub-revisions, in which case a count of 0 is written and no
        // entries follow.
        java.util.ArrayList<CellRevision> cellEntries = null;
        if (rev.subRevisions != null)
        {
            cellEntries = new java.util.ArrayList();
            for (Revision subRev : (Iterable<Revision>)rev.subRevisions)
            {
                if (subRev.getType() == 9)
                    cellEntries.add((CellRevision)subRev);

            }
        }
        
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(cellEntries == null ? 0 : cellEntries.size()), 0, this.buffer, pos, 4);
        pos += 4;
        if (cellEntries != null)
        {
            for (CellRevision entry : cellEntries)
            {
                pos = writeRevisionEntry(entry, pos);
            }
        }
        
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(pos - 4), 0, this.buffer, 2, 2);
        output.write(this.buffer, 0, pos);
        if (rev.subRevisions != null)
        {
            for (Revision subRev : (Iterable<Revision>)rev.subRevisions)
            {
                switch (subRev.getType())
                {
                    case 2:
                        writeCellChange((RevisionCellChange)subRev);
                        break;
                    case 6:
                        writeFormat((RevisionFormat)subRev);
                        break;
                    
                }
            }
        }
        
        // Matches the condition at the opening block, so blocks are emitted in pairs or not at
        // all.
        if (rev.subRevisions != null && rev.subRevisions.getCount() != 0)
            output.writeBlock(new byte[] { });

    }

    /**
     * Appends one inline cell entry to the shared buffer at pos and returns the offset after it.
     * Layout: four zero bytes, a 2-byte index, the token byte, an option byte, five skipped bytes
     * for token 0x18 only, an 8-byte area slot, then either three sheet indexes or a book index
     * plus a sheet name.
     */
    private int writeRevisionEntry(CellRevision rev, int pos)
    {
        this.buffer[pos] = 0;
        this.buffer[pos + 1] = 0;
        this.buffer[pos + 2] = 0;
        this.buffer[pos + 3] = 0;
        pos += 4;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.index), 0, this.buffer, pos, 2);
        pos += 2;
        this.buffer[pos] = rev.token;
        pos++;
        // Bit 0 marks explicit sheet indexes and bit 1 marks a relative reference; for example,
        // both set gives 3.
        int options = 0;
        if (rev.hasSheetIndexes)
            options |= 0x0001;

        if (rev.isRelative)
            options |= 0x0002;

        this.buffer[pos] = (byte)options;
        pos++;
        if (rev.token == 0x18)
            pos += 5;

        // Only the low five bits of the token pick the slot layout. For example, token 0x24 or
        // 0x44 masks to 4, so only the start row and start column fill the first four bytes, while
        // tokens masking to 5 or 0x1b write the full area. Tokens masking to any other value write
        // nothing into the slot.
        switch (rev.token & 0xff & 0x1f)
        {
            case 4:
            case 0x1a:
                System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.area.StartRow), 0, this.buffer, pos, 2);
                System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.area.StartColumn), 0, this.buffer, pos + 2, 2);
                break;
            case 5:
            case 0x1b:
                writeCellArea(rev.area, this.buffer, pos);
                break;
            
        }
        
        // The slot always takes 8 bytes, whichever branch filled it.
        pos += 8;
        // With sheet indexes, six bytes follow: book index, first sheet and last sheet. Without
        // them comes a book index, a name-flag byte, three zero bytes when those flags are
        // non-zero, and then the sheet-name text.
        if (rev.hasSheetIndexes)
        {
            System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.bookIndex), 0, this.buffer, pos, 2);
            pos += 2;
            System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.firstSheetIndex), 0, this.buffer, pos, 2);
            pos += 2;
            System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.lastSheetIndex), 0, this.buffer, pos, 2);
            pos += 2;
        }
        else
        {
            System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.bookIndex), 0, this.buffer, pos, 2);
            pos += 2;
            this.buffer[pos] = rev.nameFlags;
            pos++;
            if (rev.nameFlags != 0)
            {
                this.buffer[pos] = 0;
                this.buffer[pos + 1] = 0;
                this.buffer[pos + 2] = 0;
                pos += 3;
            }
            
            // writeText returns the new offset, so its result replaces pos.
            pos = CompressedStringReader.writeText(this.buffer, pos, rev.sheetName);
        }
        
        return pos;
    }

    /**
     * Builds one cell-change record in the shared buffer with the common fields, then a 2-byte
     * option word, a number-format byte, a fixed-reference byte, row and column, the new value's
     * size, a font count, the new and old styles, and the new and old values. The record length is
     * patched in before writing, and each font then follows as its own record.
     */
    private void writeCellChange(RevisionCellChange rev) throws Exception
    {
        RevisionRecord common = new RevisionRecord(rev);
        int pos = 0;
        this.buffer[pos] = 0x3b;
        this.buffer[pos + 1] = 1;
        pos += 4;
        // A zero length in the common part is replaced by 0x4c before it is written.
        if (common.length == 0)
            common.length = 0x4c;

        pos = common.writeTo(this.buffer, pos);
        int options = 0;
        int size = 0;
        // The old value's type code sits in the low bits and the new value's code is shifted left
        // by three. For example, an old code of 1 and a new code of 2 give 1 | 16 = 17 before the
        // flag bits are added.
        if (rev.oldValue != null)
            options |= ValueTypeConverter.toRecordCode(rev.oldValue.type);

        if (rev.newValue != null)
            options |= ValueTypeConverter.toRecordCode(rev.newValue.type) << 3;

        if (rev.newValueChanged)
            options |= 64;

        if (rev.oldValueChanged)
            options |= 128;

        // Bit 256 marks that a new style entry exists, and bit 512 is added when that entry has no
        // style object, in which case no style bytes follow. Bits 4096 and 0x2000 do the same for
        // the old style.
        if (rev.hasNewStyle)
        {
            options |= 256;
            if (rev.newStyle == null)
                options |= 512;

        }
        
        if (rev.newFormatChanged)
            options |= 1024;

        if (rev.oldFormatChanged)
            options |= 2048;

        if (rev.hasOldStyle)
        {
            options |= 4096;
            if (rev.oldStyle == null)
                options |= 0x2000;

        }
        
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(options), 0, this.buffer, pos, 2);
        pos += 2;
        options = 0;
        // Only formats from 1 to 59 are kept in this byte, and any other value, including 0 or 60,
        // is written as 0.
        int s = rev.numberFormat;
        if (s > 0 && s <= 59)
            this.buffer[pos] = (byte)s;
        else
            this.buffer[pos] = 0;

        pos++;
        // Fixed row, column and sheet are bits 1, 2 and 4 of one byte.
        if (rev.fixedRow)
            options |= 1;

        if (rev.fixedColumn)
            options |= 2;

        if (rev.fixedSheet)
            options |= 4;

        this.buffer[pos] = (byte)options;
        pos++;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.row), 0, this.buffer, pos, 2);
        pos += 2;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.column), 0, this.buffer, pos, 2);
        pos += 2;
        // Declares the size of the new value only; getValueSize returns 0 when there is no new
        // value.
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(getValueSize(rev.newValue, false)), 0, this.buffer, pos, 4);
        pos += 4;
        // The font count is written here, but the fonts themselves follow only after this record
        // as separate records.
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.fonts == null ? 0 : rev.fonts.length), 0, this.buffer, pos, 2);
        pos += 2;
        // The new style comes before the old one, and so does the new value at the end.
        if (rev.newStyle != null)
        {
            CellXfRecord unified = new CellXfRecord(rev.newStyle);
            System.arraycopy(unified.toBytes(), 0, this.buffer, pos, unified.toBytes().length);
            pos += unified.toBytes().length;
        }
        
        if (rev.oldStyle != null)
        {
            CellXfRecord unified = new CellXfRecord(rev.oldStyle);
            System.arraycopy(unified.toBytes(), 0, this.buffer, pos, unified.toBytes().length);
            pos += unified.toBytes().length;
        }
        
        if (rev.newValue != null)
        {
            pos = writeValue(rev.newValue, pos, false);
        }
        
        if (rev.oldValue != null)
        {
            pos = writeValue(rev.oldValue, pos, true);
        }
        
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(pos - 4), 0, this.buffer, 2, 2);
        output.write(this.buffer, 0, pos);
        // Each font goes out as a separate 94-byte record right after the change record.
        if (rev.fonts != null)
        {
            for (int i = 0; i < rev.fonts.length; i++)
            {
                writeFont(rev.fonts[i]);
            }
        }
        
    }

    /**
     * Appends one cell value to the shared buffer at pos and returns the offset after it. Type 5
     * copies the raw addressing bytes plus one zero byte; types 1, 2, 3 and 6 write 8, 2, 2 and 4
     * bytes; type 4 goes through the string writer; any other type writes nothing.
     */
    private int writeValue(CellValue2 value, int pos, boolean isOldValue) throws Exception
    {
        if (value.type == 5)
        {
            byte[] arr = ((CellAddressing)value.value).data;
            System.arraycopy(arr, 0, this.buffer, pos, arr.length);
            pos += arr.length;
            this.buffer[pos] = 0;
            pos++;
            return pos;
        }
        
        switch (value.type)
        {
            case 1:
                com.belvovio.signature.internal.dateformat.util.ByteWriter.write(this.buffer, pos, (double)value.value);
                pos += 8;
                break;
            case 2:
                this.buffer[pos] = 1;
                // The second byte stores true as 0 and false as 1, after a leading byte of 1.
                this.buffer[pos + 1] = (byte)((boolean)value.value ? 0 : 1);
                pos += 2;
                break;
            case 3:
                this.buffer[pos] = 0;
                // The value is written as a single byte after a zero byte.
                this.buffer[pos + 1] = (byte)value.value;
                pos += 2;
                break;
            case 4:
                // the string writer may grow the buffer, so take it back afterwards
                valueWriter.setBuffer(this.buffer);
                valueWriter.position = pos;
                valueWriter.write((StyleRun)value.value, false, output);
                this.buffer = valueWriter.getBuffer();
                pos = valueWriter.position;
                break;
            case 6:
                com.belvovio.signature.internal.dateformat.util.ByteWriter.write(this.buffer, pos, (int)value.value);
                pos += 4;
                break;
            
        }
        
        return pos;
    }

    /**
     * Gives the size that writeCellChange declares for a value. Addressing data counts at least 24
     * bytes, so 10 bytes of data give 24 and 30 give 30. A string counts two bytes per character
     * plus six, so "abc" gives (3 + 3) * 2 = 12. Null and unlisted types give 0.
     */
    private int getValueSize(CellValue2 value, boolean oldValue)
    {
        if (value == null)
            return 0;

        if (value.type == 5)
        {
            int len = ((CellAddressing)value.value).data.length;
            return len < 24 ? 24 : len;
        }
        
        switch (value.type)
        {
            case 0:
                return 0;
            case 1:
                return 8;
            case 2:
            case 3:
                return 2;
            case 4:
                return (3 + ((StyleRun)value.value).name.length()) * 2;
            case 6:
                return 4;
            
        }
        
        return 0;
    }

    /**
     * Writes a 94-byte font record, tracing the offsets: index at 4, name length at 6, a 1 at 7,
     * the name in a 62-byte field from 8 to 70, height at 70, four option bytes at 74, weight at
     * 78, script offset at 80, underline at 82, family at 83, charset at 84, a skipped byte,
     * palette index at 86, then 8 more bytes, ending at 94.
     */
    private void writeFont(Font font) throws Exception
    {
        byte[] data = new byte[94];
        int pos = 0;

        data[pos] = 0x54;
        data[pos + 1] = 1;
        data[pos + 2] = 0x5a;
        pos += 4;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(font.getIndex()), 0, data, pos, 2);
        pos += 2;
        String name = font.getName();
        // Names longer than 31 characters are cut, because the name field holds 31 two-byte
        // characters.
        if (name.length() > 31)
            name = name.substring(0, 31);

        data[pos] = (byte)name.length();
        data[pos + 1] = 1;
        pos += 2;
        // Copies two bytes per character into the field; the cursor then moves the full 62 bytes,
        // so short names leave zeros behind them.
        System.arraycopy(Encoding.getUnicode().getBytes(name), 0, data, pos, name.length() * 2);
        pos += 31 * 2;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(font.getHeight()), 0, data, pos, 4);
        pos += 4;
        int options = 0;
        if (font.isItalic())
            options |= 2;

        if (font.isStrikeout())
            options |= 128;

        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(options), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(font.getWeight()), 0, data, pos, 2);
        pos += 2;
        // The script offset takes one byte and the next byte is skipped.
        data[pos] = font.getScriptOffset();
        pos += 2;
        // Underline styles 0, 1 and 2 are written as they are, 3 becomes 33, 4 becomes 34, and
        // anything else becomes 0.
        switch (font.getUnderline())
        {
            case 0:
                data[pos] = 0;
                break;
            case 1:
                data[pos] = 1;
                break;
            case 2:
                data[pos] = 2;
                break;
            case 3:
                data[pos] = 33;
                break;
            case 4:
                data[pos] = 34;
                break;
            default:
                data[pos] = 0;
                break;
        }
        pos++;
        data[pos] = font.family;
        pos++;
        data[pos] = font.charSet;
        pos++;
        pos++;
        boolean[] updated = new boolean[] { false };
        // The palette index is looked up with 64 and true passed through, and only its low byte is
        // stored.
        int idx = font.getColorInfo().toPaletteIndex(this.workbook.getWorksheets(), 64, true, updated);
        boolean changed = updated[0];
        data[pos] = (byte)idx;
        pos += 2;
        pos += 6;
        output.write(data, 0, pos);
    }

    /**
     * Computes the size first: 22 bytes, plus 8 per area, plus the style's length. For example,
     * two areas and no style give 38, with 34 in the length field. The style bytes are counted in
     * that length but sent by a separate write after the array.
     */
    private void writeFormat(RevisionFormat rev) throws Exception
    {
        int size = 8 + 14;
        if (rev.areas != null && rev.areas.size() > 0)
            size += 8 * rev.areas.size();

        CellXfRecord unified = null;
        if (rev.style != null && rev.style.properties != null)
        {
            unified = new CellXfRecord(rev.style);
            size += unified.getLength();
        }
        
        byte[] data = new byte[size];
        int pos = 0;
        data[pos] = 0x4a;
        data[pos + 1] = 1;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(size - 4), 0, data, pos + 2, 2);
        pos += 4;
        RevisionRecord common = new RevisionRecord(rev);
        // The common part is given size + 2 as its length, and its sequence is advanced by one
        // before it is written.
        common.length = size + 2;
        common.sequence++;
        pos = common.writeTo(data, pos);
        int options = 0;
        // Bit 1 marks that a style is present, bit 2 is added when there are no style bytes to
        // follow, and bit 4 marks borders; a zero byte follows the options.
        if (rev.hasStyle)
        {
            options |= 1;
            if (unified == null)
                options |= 2;

        }
        
        if (rev.hasBorders)
            options |= 4;

        data[pos] = (byte)options;
        pos += 2;
        pos = writeCellAreas(rev.areas, data, pos);
        output.write(data, 0, pos);
        if (unified != null)
        {
            output.write(unified.toBytes(), 0, unified.getLength());
        }
        
    }

    /**
     * Writes a 2-byte area count and then 8 bytes per area, returning the offset after the last
     * one; for example, three areas take 2 + 24 = 26 bytes.
     */
    private int writeCellAreas(ArrayList areas, byte[] data, int pos)
    {
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(areas.size()), 0, data, pos, 2);
        pos += 2;
        for (int i = 0; i < areas.size(); i++)
        {
            writeCellArea((CellArea)areas.get(i), data, pos);
            pos += 8;
        }
        
        return pos;
    }

    /**
     * Sized as 53 bytes plus the encoded text plus 2. The action byte is 2 when action is 0 and 1
     * otherwise, and a zero byte follows it. After it come row, column, options, the 16-byte GUID,
     * the start, the span (end minus start) and the encoded text.
     */
    private void writeCellComment(RevisionCellComment rev) throws Exception
    {
        byte[] bytes = CompressedStringReader.encode(rev.getText());
        byte[] data = new byte[53 + bytes.length + 2];
        int pos = 0;
        data[pos] = 0x1c;
        data[pos + 1] = 0;
        data[pos + 2] = (byte)(data.length - 4);
        pos += 4;
        RevisionRecord common = new RevisionRecord(rev);
        pos = common.writeTo(data, pos);
        data[pos] = (byte)(rev.action == 0 ? 2 : 1);
        pos += 2;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.row), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.column), 0, data, pos, 2);
        pos += 2;
        // Visible, rich text and author are bits 2, 128 and 0x100 of a 2-byte word.
        int options = 0;
        if (rev.isVisible)
            options |= 2;

        if (rev.isRichText)
            options |= 128;

        if (rev.hasAuthor)
            options |= 0x100;

        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(options), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(rev.guid, 0, data, pos, 16);
        pos += 16;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.start), 0, data, pos, 4);
        pos += 4;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.end - rev.start), 0, data, pos, 4);
        pos += 4;
        // writeEncoded's return value is added to pos, so it is used as a byte count, unlike
        // writeText, whose result replaces pos.
        pos += CompressedStringReader.writeEncoded(data, pos, bytes, rev.getText());
        // Two bytes are reserved after the text and left zero.
        pos += 2;
        output.write(data, 0, pos);
    }

    /**
     * A 34-byte record holding only the common fields and the view's 16-byte GUID, written up to
     * the last field filled.
     */
    private void writeCustomView(RevisionCustomView rev) throws Exception
    {
        byte[] data = new byte[8 + 26];
        RevisionRecord common = new RevisionRecord(rev);
        int pos = 0;

        data[pos] = (byte)0xac;
        data[pos + 1] = 1;
        data[pos + 2] = (byte)(data.length - 4);
        pos += 4;
        pos = common.writeTo(data, pos);
        System.arraycopy(rev.guid, 0, data, pos, 16);
        pos += 16;
        output.write(data, 0, pos);
    }

    /**
     * A fixed 280-byte record whose length field is 276. The sheet index takes two bytes, two zero
     * bytes follow, and then the sheet name.
     */
    private void writeInsertSheet(RevisionInsertSheet rev) throws Exception
    {
        int size = 280;
        byte[] data = new byte[size];
        int pos = 0;
        data[pos] = 0x4d;
        data[pos + 1] = 1;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(size - 4), 0, data, pos + 2, 2);
        pos += 4;
        RevisionRecord common = new RevisionRecord(rev);
        pos = common.writeTo(data, pos);
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.sheetIndex), 0, data, pos, 2);
        pos += 4;
        CompressedStringReader.writeText(data, pos, rev.sheetName);
        // The whole fixed array goes out whatever the name length, which is why writeText's
        // returned offset is not needed.
        output.write(data, 0, size);
    }

    /**
     * A fixed 532-byte array: after the common fields, the old name and the new name each take a
     * 257-byte slot, so the new name's position does not depend on the old name's length.
     */
    private void writeRenameSheet(RevisionRenameSheet rev) throws Exception
    {
        int size = 532;
        byte[] data = new byte[size];
        int pos = 0;
        data[pos] = 0x3e;
        data[pos + 1] = 1;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(size - 4), 0, data, pos + 2, 2);
        pos += 4;
        RevisionRecord common = new RevisionRecord(rev);
        pos = common.writeTo(data, pos);
        CompressedStringReader.writeText(data, pos, rev.oldName);
        pos += 257;
        CompressedStringReader.writeText(data, pos, rev.newName);
        pos += 257;
        output.write(data, 0, pos);
    }

    /**
     * Writes four 2-byte values in the order start row, end row, start column, end column, and
     * returns nothing, so every caller advances its own cursor by 8.
     */
    private static void writeCellArea(CellArea area, byte[] data, int index)
    {
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(area.StartRow), 0, data, index, 2);
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(area.EndRow), 0, data, index + 2, 2);
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(area.StartColumn), 0, data, index + 4, 2);
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(area.EndColumn), 0, data, index + 6, 2);
    }

    /**
     * Sizes the record first and then fills it in the same order. The fixed part holds the common
     * fields, the sheet index, an added flag, and for the old and the new name each the formula's
     * first two bytes plus two option words. Next come the built-in index, the encoded name, the
     * old formula's remaining bytes and old texts, and the new formula's remaining bytes and new
     * texts.
     */
    private void writeDefinedName(RevisionDefinedName def) throws Exception
    {
        int fixedDataSize = 8 + 27;
        // A non-zero built-in index adds three reserved bytes after it.
        if (def.builtInIndex != 0)
            fixedDataSize += 3;

        byte[] name = CompressedStringReader.encode(def.nameText);
        int size = fixedDataSize + (3 + (name == null ? 0 : name.length));
        // The first two formula bytes sit in the fixed part, so only the rest adds to the size,
        // for example a 10-byte formula adds 8.
        if (def.oldFormula != null)
            size += def.oldFormula.length - 2;

        // Each non-empty text adds 3 + 2 × its length, for example "Help" adds 11; empty or null
        // texts add nothing and are not written.
        size += getStringSize(def.oldMenuText);
        size += getStringSize(def.oldDescription);
        size += getStringSize(def.oldHelpTopic);
        size += getStringSize(def.oldStatusText);
        if (def.newFormula != null)
            size += def.newFormula.length - 2;

        size += getStringSize(def.newMenuText);
        size += getStringSize(def.newDescription);
        size += getStringSize(def.newHelpTopic);
        size += getStringSize(def.newStatusText);
        byte[] data = new byte[size];
        int pos = 0;
        data[pos] = 0x53;
        data[pos + 1] = 1;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(size - 4), 0, data, pos + 2, 2);
        pos += 4;
        RevisionRecord common = new RevisionRecord(def);
        pos = common.writeTo(data, pos);
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(def.sheetIndex), 0, data, pos, 2);
        pos += 2;
        if (def.isAdded)
            data[pos] = 1;

        pos += 2;
        if (def.oldFormula != null)
        {
            System.arraycopy(def.oldFormula, 0, data, pos, 2);
        }
        else
        {
            data[pos] = 0;
            data[pos + 1] = 0;
        }
        
        pos += 2;
        int options = 0;
        if (def.oldHidden)
            options |= 2;

        // The hidden flag is bit 2, the group is shifted into the bits above it and the shortcut
        // fills the high byte; for example, group 3 gives 0x0C and shortcut 0x41 gives 0x4100.
        options |= (byte)((def.getOldGroup() & 255) << 2);
        options = options | ((def.getOldShortcut() & 255) << 8);
        int option1 = 0;
        if (def.oldIsFunction)
            option1 |= 1;

        // Each non-empty old text sets its own bit in the second word (menu 2, description 4, help
        // 8, status 16) and also bit 1 of the first word.
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.oldMenuText))
        {
            option1 |= 2;
            options |= 1;
        }
        
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.oldDescription))
        {
            option1 |= 4;
            options |= 1;
        }
        
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.oldHelpTopic))
        {
            option1 |= 8;
            options |= 1;
        }
        
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.oldStatusText))
        {
            option1 |= 16;
            options |= 1;
        }
        
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(options), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(option1), 0, data, pos, 2);
        pos += 2;
        if (def.newFormula != null)
        {
            System.arraycopy(def.newFormula, 0, data, pos, 2);
        }
        else
        {
            data[pos] = 0;
            data[pos + 1] = 0;
        }
        
        pos += 2;
        options = 0;
        if (def.newHidden)
            options |= 2;

        options |= (byte)((def.getNewGroup() & 255) << 2);
        options = options | ((def.getNewShortcut() & 255) << 8);
        option1 = 0;
        if (def.newIsFunction)
            option1 |= 1;

        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.newMenuText))
        {
            option1 |= 2;
            options |= 1;
        }
        
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.newDescription))
        {
            option1 |= 4;
            options |= 1;
        }
        
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.newHelpTopic))
        {
            option1 |= 8;
            options |= 1;
        }
        
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.newStatusText))
        {
            option1 |= 16;
            options |= 1;
        }
        
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(options), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(option1), 0, data, pos, 2);
        pos += 2;
        // The built-in index byte is followed by three skipped bytes when it is non-zero, which
        // matches the size added at the top.
        data[pos] = def.builtInIndex;
        pos++;
        if (def.builtInIndex != 0)
            pos += 3;

        // The encoded name's byte count, as returned, moves the cursor.
        pos += CompressedStringReader.writeEncoded(data, pos, name, def.nameText);
        if (def.oldFormula != null)
        {
            System.arraycopy(def.oldFormula, 2, data, pos, def.oldFormula.length - 2);
            pos += def.oldFormula.length - 2;
        }
        
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.oldMenuText))
            pos = writeString(data, pos, def.oldMenuText);

        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.oldDescription))
            pos = writeString(data, pos, def.oldDescription);

        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.oldHelpTopic))
            pos = writeString(data, pos, def.oldHelpTopic);

        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.oldStatusText))
            pos = writeString(data, pos, def.oldStatusText);

        if (def.newFormula != null)
        {
            System.arraycopy(def.newFormula, 2, data, pos, def.newFormula.length - 2);
            pos += def.newFormula.length - 2;
        }
        
        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.newMenuText))
            pos = writeString(data, pos, def.newMenuText);

        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.newDescription))
            pos = writeString(data, pos, def.newDescription);

        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.newHelpTopic))
            pos = writeString(data, pos, def.newHelpTopic);

        if (!com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(def.newStatusText))
            pos = writeString(data, pos, def.newStatusText);

        output.write(data, 0, pos);
    }

    /**
     * Writes a 2-byte character count, a flag byte and the encoded bytes, and returns the offset
     * after them. The flag is 0 only when the encoded byte count equals the character count, and 1
     * otherwise. An empty or null string just reserves three bytes, but the callers here pass only
     * non-empty strings.
     */
    private static int writeString(byte[] data, int pos, String str)
    {
        if (com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(str))
            return pos + 3;

        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(str.length()), 0, data, pos, 2);
        pos += 2;
        byte[] bytes = Encoding.getUnicode().getBytes(str);
        boolean simple = bytes.length == str.length();
        data[pos++] = simple ? (byte)0 : (byte)1;
        System.arraycopy(bytes, 0, data, pos, bytes.length);
        pos += bytes.length;
        return pos;
    }

    /**
     * Counts 3 header bytes plus two bytes per character, to match what writeDefinedName writes
     * for each non-empty text.
     */
    private int getStringSize(String str)
    {
        if (com.belvovio.signature.internal.cells.core.model.system.util.StringUtil.isNullOrEmpty(str))
            return 0;

        return 3 + str.length() * 2;
    }

    /**
     * A 32-byte record: the common fields, an 8-byte area, a 2-byte format index and 2-byte format
     * flags, then two zero bytes.
     */
    private void writeAutoFormat(RevisionAutoFormat rev) throws Exception
    {
        byte[] data = new byte[32];
        RevisionRecord common = new RevisionRecord(rev);
        int pos = 0;
        data[pos] = 8;
        data[pos + 1] = 8;
        data[pos + 2] = (byte)(data.length - 4);
        pos += 4;
        pos = common.writeTo(data, pos);
        writeCellArea(rev.area, data, pos);
        pos += 8;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.formatIndex), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.formatFlags), 0, data, pos, 2);
        pos += 4;
        output.write(data, 0, pos);
    }

    /**
     * The record's size depends on the log version: 26 + 16 = 42 for version 12 and 26 + 8 = 34
     * otherwise. The array is that size plus 4, and here, unlike the other records, the length
     * byte holds the size itself.
     */
    private void writeQueryTable(RevisionQueryTable rev) throws Exception
    {
        int size = 8 + 18;
        if (revisions.version == 12)
            size += 16;
        else
            size += 8;

        byte[] data = new byte[size + 4];
        int pos = 0;
        data[pos] = 8;
        data[pos + 1] = 8;
        data[pos + 2] = (byte)size;
        pos += 4;
        // A second four-byte block follows the header, before the range.
        data[pos] = 8;
        data[pos + 1] = 8;
        data[pos + 2] = 1;
        pos += 4;
        // Version 12 gives the range 16 bytes and other versions give it 8, and the common fields
        // and the 4-byte table id follow it.
        if (revisions.version == 12)
        {
            SpreadsheetBinaryHelper.writeRange(rev.range, data, pos);
            pos += 16;
        }
        else
        {
            SpreadsheetBinaryHelper.writeRange(rev.range, data, pos);
            pos += 8;
        }
        
        RevisionRecord common = new RevisionRecord(rev);
        pos = common.writeTo(data, pos);
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.tableId), 0, data, pos, 4);
        pos += 4;
        output.write(data, 0, pos);
    }

    /**
     * Writes a 2-byte year, then month, day, hour, minute and second bytes, then a day-of-week
     * byte where 0 is stored as 7 and other values are kept.
     */
    private static void writeDateTime(DateTime date, byte[] data, int pos)
    {
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(date.getYear()), 0, data, pos, 2);
        data[pos + 2] = (byte)date.getMonth();
        data[pos + 3] = (byte)date.getDay();
        data[pos + 4] = (byte)date.getHour();
        data[pos + 5] = (byte)date.getMinute();
        data[pos + 6] = (byte)date.getSecond();
        int day = date.getDayOfWeek();
        if (day == 0)
            day = 7;

        data[pos + 7] = (byte)day;
    }

    /**
     * A 162-byte record: the common fields, the header GUID, a 2-byte session id, the user name in
     * a fixed 116-byte field, an 8-byte date and a 2-byte revision number.
     */
    private void writeLogHeader(RevisionLog rev) throws Exception
    {
        byte[] data = new byte[8 + 154];
        int pos = 0;
        data[pos] = 0x38;
        data[pos + 1] = 1;
        data[pos + 2] = (byte)(data.length - 4);
        pos += 4;
        RevisionRecord common = new RevisionRecord(rev);
        pos = common.writeTo(data, pos);
        RevisionHeader h = rev.header;
        System.arraycopy(h.guid, 0, data, pos, 16);
        pos += 16;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(h.sessionId), 0, data, pos, 2);
        pos += 2;
        String userName = h.userName;
        // The name is cut to 54 characters before it is encoded, and the cursor then skips the
        // whole 116-byte field whatever the name length.
        if (userName != null && userName.length() > 54)
            userName = userName.substring(0, 54);

        CompressedStringReader.writeEncoded(data, pos, CompressedStringReader.encode(userName), userName);
        pos += 58 * 2;
        writeDateTime(h.date, data, pos);
        pos += 8;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(h.revisionNumber), 0, data, pos, 2);
        pos += 2;
        output.write(data, 0, pos);
    }

    /**
     * Writes the log's sheet ids as 2-byte values after the header; for example, three ids give a
     * 10-byte record with 6 in the length field.
     */
    private void writeSheetIds(RevisionLog rev) throws Exception
    {
        int size = 4;
        if (rev.header.sheetIds != null)
            size += rev.header.sheetIds.length * 2;

        byte[] data = new byte[size];
        int pos = 0;
        data[pos] = 0x3d;
        data[pos + 1] = 1;
        System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(size - 4), 0, data, pos + 2, 2);
        pos += 4;
        for (int i = 0; i < rev.header.sheetIds.length; i++)
        {
            System.arraycopy(com.belvovio.signature.internal.cells.core.model.system.util.ByteConverter.getBytes(rev.header.sheetIds[i]), 0, data, pos, 2);
            pos += 2;
        }
        
        output.write(data, 0, pos);
    }
}
