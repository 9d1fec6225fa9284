/*
 * Writes a font as a WOFF2 stream ('wOF2' signature). Each table's raw bytes go into one in-memory
 * buffer and its directory entry into another. The concatenated table bytes are then
 * Brotli-compressed as a single block. Finally the header, the directory, the compressed block and
 * zero padding are written to output. glyf and loca are held back and written last, glyf before
 * loca, and only when both are present. The two-argument writeHeader call runs once the sizes and
 * the table count are filled in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

class WoffWriter extends WoffWriterBase {
    public WoffWriter(TrueTypeFontProgram font, Stream output, int mode) {
        super(font, output, mode);
    }

    public void write() {
        WoffHeaderWriter header = new WoffHeaderWriter();
        header.setSignature(2001684018L); // 'wOF2'
        // Starts as the keyed-table count. In mode 0 it grows by one for each list table that is
        // not skipped.
        int numTables = font.getContext().tables.getKeys().size();

        GlyphMetrics2 maxpTable = font.getContext().getMetricsTable();
        if (maxpTable == null) {
            if (numTables == 0) {
                throw new FontException3("There are no tables to convert into woff format");
            } else {
                maxpTable = TableFactory.create(numTables, 65536L);
            }
        }
        header.setFlavor(maxpTable.getCode());

        writeHeader(header);

        boolean bHasGlyfTable = false;
        boolean bHasLocaTable = false;
        long totalLength = 0;
        byte[] compressedDirectoryBytes;
        byte[] compressedSfntBytes;
        MemoryStream2 compressedDirectoryStream = new MemoryStream2();
        try {
            FontDataWriter compressedDirectoryWriter = new FontDataWriter(compressedDirectoryStream, false);
            try {
                MemoryStream2 compressedSfntStream = new MemoryStream2();
                try {
                    for (String tag : font.getContext().tables.getKeys()) {
                        // glyf and loca are written last, together
                        if ("glyf".equals(tag)) {
                            bHasGlyfTable = true;
                            continue;
                        } else if ("loca".equals(tag)) {
                            bHasLocaTable = true;
                            continue;
                        }

                        // writeTable appends the raw table bytes to the sfnt buffer,
                        // writeTableOutput adds the directory entry, and totalLength sums the
                        // original lengths.
                        TableOutput tableOutput = writeTable(compressedSfntStream, font.getContext().tables.get_Item(tag), tag);
                        writeTableOutput(tableOutput, compressedDirectoryWriter);
                        totalLength += tableOutput.getLength();
                    }

                    if (mode == 0) {
                        for (FontTable table : font.getContext().getTableList()) {
                            if (!shouldSkipTable(table.getTag())) {
                                TableOutput tableOutput = writeTable(compressedSfntStream, table, table.getTag());
                                writeTableOutput(tableOutput, compressedDirectoryWriter);
                                totalLength += tableOutput.getLength();
                                numTables++;
                            }
                        }
                    }

                    if (bHasGlyfTable && bHasLocaTable) {
                        long[] totalLengthRef = {totalLength};
                        // The running total goes through a one-element array so writeGlyfAndLoca
                        // can add the glyf and loca lengths to it.
                        writeGlyfAndLoca(compressedSfntStream, compressedDirectoryWriter, totalLengthRef);
                        totalLength = totalLengthRef[0];
                    }

                    header.setNumTables(TypeConverter.convert(numTables, 9));

                    compressedSfntStream.close();
                    compressedDirectoryStream.close();
                    compressedSfntBytes = compressedSfntStream.toByteArray();
                    compressedDirectoryBytes = compressedDirectoryStream.toByteArray();
                } finally {
                    compressedSfntStream.dispose();
                }
            } finally {
                compressedDirectoryWriter.dispose();
            }
        } finally {
            compressedDirectoryStream.dispose();
        }

        // The whole sfnt buffer is compressed in one call, and its compressed length becomes the
        // header's compressed size.
        compressedSfntBytes = WoffCompression.compressBrotli(compressedSfntBytes, compressedSfntBytes.length);
        header.setCompressedSize(TypeConverter.convert(compressedSfntBytes.length, 9));
        // Original lengths are summed without padding. Example: 5 tables totalling 1000 bytes give
        // 12+80+1000=1092.
        header.setTotalSfntSize(TypeConverter.convert(12 + 16 * numTables
                + TypeConverter.convertUnsigned(totalLength, 10), 11));

        // 48 bytes of header, then the directory and the compressed table data
        int compressedDataSize = 48 + compressedDirectoryBytes.length + compressedSfntBytes.length;
        // Pads the file to a multiple of four. A size of 150 leaves remainder 2, so 2 zero bytes
        // are added and the header length is 152.
        int wordAlignment = compressedDataSize % 4;
        int paddingSize = (wordAlignment == 0) ? 0 : 4 - wordAlignment;
        header.setLength(TypeConverter.convert(compressedDataSize + paddingSize, 9));

        boolean LittleEndianOrder = false;
        FontDataWriter writer = new FontDataWriter(output, LittleEndianOrder);
        try {
            // Header
            writeHeader(header, writer);

            // The directory and compressed data bytes go straight to output after the header.
            output.write(compressedDirectoryBytes, 0, compressedDirectoryBytes.length);
            output.write(compressedSfntBytes, 0, compressedSfntBytes.length);

            if (paddingSize != 0) {
                byte[] bytePadding = new byte[paddingSize];
                output.write(bytePadding, 0, bytePadding.length);
            }
        } finally {
            writer.dispose();
        }
    }

    /**
     * Returns true if Table should be excluded from serialization.
     */
    protected boolean shouldSkipTable(String tag) {
        // Default keeps every table. It is consulted only for the mode-0 list tables, so an
        // override can drop some of them.
        return false;
    }

    /**
     * glyf is written before loca, and each original length is added to totalLength[0].
     */
    protected void writeGlyfAndLoca(MemoryStream2 outputStream, FontDataWriter directoryWriter, long[] totalLength) {
        TableOutput tableOutput = writeTable(outputStream, font.getContext().tables.get_Item("glyf"), "glyf");
        writeTableOutput(tableOutput, directoryWriter);
        totalLength[0] = TypeConverter.convert(TypeConverter.convert(totalLength[0], 10) + TypeConverter.convert(tableOutput.getLength(), 10), 10);

        tableOutput = writeTable(outputStream, font.getContext().tables.get_Item("loca"), "loca");
        writeTableOutput(tableOutput, directoryWriter);
        totalLength[0] = TypeConverter.convert(TypeConverter.convert(totalLength[0], 10) + TypeConverter.convert(tableOutput.getLength(), 10), 10);
    }

    @Override
    protected TableOutput writeTable(MemoryStream2 outputStream, FontTable2 table, String tag) {
        TableOutput tableOutput = new TableOutput();
        byte[] tableData = null;
        long length = 0;
        long checksum = 0;
        byte flags = 0;
        byte[][] tableDataRef = {tableData};
        long[] lengthRef = {length};
        long[] checksumRef = {checksum};
        table.writeTo(tableDataRef, lengthRef, checksumRef);
        tableData = tableDataRef[0];
        length = lengthRef[0];
        checksum = checksumRef[0];
        if ((TypeConverter.convert(length, 10)) != tableData.length) {
            length = TypeConverter.convert(tableData.length, 9);
        }

        flags = getTableFlags(tag);
        // Flag value 63: the tag is stored explicitly
        if (TypeConverter.convertInt(flags, 6) == 63) {
            tableOutput.setTag(TypeConverter.convert(TableFactory.tagOf(tag), 9));
        }

        // glyf and loca get the two high flag bits (0xC0) set
        if ("glyf".equals(tag) || "loca".equals(tag)) {
            flags = TypeConverter.convertByte(TypeConverter.convertInt(flags, 6) | TypeConverter.convertInt((byte) -64, 6), 9);
        }

        tableOutput.setFlags(flags);
        // The original length recorded is the serialized byte count whenever the two lengths
        // disagree.
        tableOutput.setOriginalLength(length);
        outputStream.write(tableData, 0, tableData.length);

        return tableOutput;
    }
}
