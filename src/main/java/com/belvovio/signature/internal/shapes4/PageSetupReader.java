package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

/**
 * Binary reader for sheet page setup metadata.
 *
 * Reads the sheet name, orientation, page order, margins and first page number and assigns them to the worksheet and its page setup.
 */
class PageSetupReader {
    Worksheet readSheet;
    private PageSetup pageSetup;
    ArrayList items;
    ReaderState extra;
    SheetRecord context;

    /**
     * The page setup is cached here, so every field read below writes to this same object.
     */
    PageSetupReader(Worksheet sheet, SheetRecord context) {
        this.readSheet = sheet;
        this.pageSetup = sheet.getPageSetup();
        items = new ArrayList();
        this.context = context;
    }

    /**
     * Reads records from the binary reader until the end of the current group is reached. The dispatch over the field number decides which member each
     * value lands in.
     */
    void readRecords(BinaryReader reader) {

        int firstPageNumber = -1;
        boolean isFirstPageNumberAutomatically = false;

        // Dispatch on the field tag to pick the right read
        // path.
        for (;;) {
            // A field number of 0 marks the end of the group; any other number is followed by that
            // field's value.
            ParseState2 state = reader.readTag();
            switch (state.fieldNumber) {
                case 0:
                    // Fields 11 and 12 may arrive in either order, so the first page number is
                    // applied only here, once both are known. If the flag never arrives as true,
                    // the number read from field 12 is dropped.
                    if (isFirstPageNumberAutomatically) {
                        // Apply the stored first page number.
                        pageSetup.setFirstPageNumber(firstPageNumber);
                    }
                    // End of the active group; stop reading records.
                    return;
                case 3:
                    // true maps to 1 and false maps to 0.
                    pageSetup.setOrientation(reader.readBool() ? 1 : 0);
                    continue;
                case 1:
                    String sheetName = readSheet.validateName(reader.readString(), false);
                    readSheet.setName(sheetName);
                    continue;
                case 8:
                    // A value of 0 stays 0; any nonzero value becomes 1.
                    pageSetup.setOrder(reader.readUInt32() == 0 ? 0 : 1);
                    continue;
                case 2:
                    // Entries are kept in the order they are read. By contrast, field 17 below
                    // keeps only the last value seen.
                    items.add(ReaderState.parse(reader));
                    continue;
                case 10:
                    readMargins(reader);
                    continue;
                case 12:
                    firstPageNumber = reader.readInt32();
                    continue;
                case 11:
                    isFirstPageNumberAutomatically = reader.readBool();
                    continue;
                case 13:
                    // Header and footer margins are stored in points and converted to inches.
                    pageSetup.setHeaderMarginInch(UnitConverter
                            .pointsToInches(reader.readFloat()));
                    continue;
                case 14:
                    pageSetup.setFooterMarginInch(UnitConverter
                            .pointsToInches(reader.readFloat()));
                    continue;
                case 15:
                case 16:
                    continue;
                case 17:
                    extra = ReaderState.parse(reader);
                    continue;
                default:
                    // Skipping by tag consumes the value, so the reader stays aligned on the next
                    // tag.
                    reader.skipField(state.tag);
                    continue;
            }
        }
    }

    private void readMargins(BinaryReader reader) {
        // Margins are a nested group. The pushed limit bounds the reads below, and tag 0 ends the
        // group.
        reader.readAndPushLimit();
        for (;;) {
            ParseState2 state = reader.readTag();
            switch (state.fieldNumber) {
                case 0:
                    return;
                case 1:
                    // Margins are read in points and stored in inches.
                    pageSetup.setTopMarginInch(UnitConverter.pointsToInches(reader
                            .readFloat()));
                    continue;
                case 2:
                    pageSetup.setLeftMarginInch(UnitConverter.pointsToInches(reader
                            .readFloat()));
                    continue;
                case 3:
                    pageSetup.setBottomMarginInch(UnitConverter.pointsToInches(reader
                            .readFloat()));
                    continue;
                case 4:
                    pageSetup.setRightMarginInch(UnitConverter.pointsToInches(reader
                            .readFloat()));
                    continue;
                default:
                    reader.skipField(state.tag);
                    continue;
            }
        }
    }
}
