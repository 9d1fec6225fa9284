package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.binary.AssocNameTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.IntValue;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemListRecord;
import com.belvovio.signature.internal.c.a.pd.internal.binary.OffsetTable;
import com.belvovio.signature.internal.c.a.pd.internal.binary.PlcFourByte;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmEntry;
import com.belvovio.signature.internal.c.a.pd.internal.binary.SprmType;
import com.belvovio.signature.internal.c.a.pd.internal.binary.StringTableRecord;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.process.Trace;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StyleIdentifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps track of text runs.
 */
@SuppressWarnings("unchecked")
public class TextRunIndex implements RunsSource {
    private final List<Long> cpPositions;
    private final List<Integer> propIndexes;
    private final List<ItemListRecord> propertyLists;

    private FontCache styleSheet = new FontCache();
    private final PieceTable owner;
    private AssocNameTable tableProps = new AssocNameTable();
    private boolean first = true;
    private int trimCount = 0;
    private int removedTotal = 0;

    /**
     * Create a new text run index.
     *
     * @param owner The piece table that owns this index.
     */
    public TextRunIndex(PieceTable owner) {
        this.cpPositions = new ArrayList<Long>();
        this.propIndexes = new ArrayList<Integer>();
        this.propertyLists = new ArrayList<ItemListRecord>();
        this.owner = owner;
        owner.getPieces().add(this);
    }

    /**
     * Remember how much to trim when we do the actual trim
     */
    public void markTrimPoint() {
        this.trimCount = this.cpPositions.size() - 1;
    }

    /**
     * Trim runs from the beginning of the list.
     */
    public void trimMarked() {
        this.cpPositions.subList(0, this.trimCount).clear();
        this.propIndexes.subList(0, this.trimCount).clear();
        int unused = Math.min(this.trimCount, this.propertyLists.size());
        for (int index : this.propIndexes) {
            unused = Math.min(unused, index - this.removedTotal);
        }

        this.propertyLists.subList(0, unused).clear();
        removedTotal += unused;
    }

    /**
     * Gets the backing list of character positions
     */
    public List<Long> getCpPositions() {
        return this.cpPositions;
    }

    /**
     * Gets the backing list of property indices.
     */
    public List<Integer> getPropIndexes() {
        return this.propIndexes;
    }

    /**
     * Gets the backing list of property sets
     */
    public List<ItemListRecord> getPropertyLists() {
        return this.propertyLists;
    }

    /**
     * Gets the stylesheet for this index.
     */
    public FontCache getStyleSheet() {
        return this.styleSheet;
    }

    /**
     * Gets the properties for the text at the specified index.
     *
     * @param position The index of characters to query.
     * @return The set of properties of the run covering the position.
     */
    public ItemListRecord getPropertiesAt(int position) {
        int idx = Collections.binarySearch(this.cpPositions, (long) position);
        if (idx < 0) {
            // no exact match: use the run that starts before the position
            idx = ~idx - 1;
        }

        return this.propertyLists.get(this.propIndexes.get(idx) - this.removedTotal);
    }

    /**
     * Gets an array of the properties for a range of positions.
     *
     * @param start The start of the range.
     * @param end   The end of the range.
     * @return An array of the corresponding properties in order.
     */
    public ItemListRecord[] getPropertiesInRange(long start, long end) {
        long idx = Collections.binarySearch(this.cpPositions, start);
        if (idx < 0) {
            idx = ~idx - 1;
        }

        if (idx == -1) {
            idx = ~idx;
        }

        long idx2 = Collections.binarySearch(this.cpPositions, end);
        if (idx2 < 0) {
            idx2 = ~idx2;
        }

        List<ItemListRecord> result = new ArrayList<ItemListRecord>();
        for (long i = idx; i < idx2; i++) {
            result.add(this.propertyLists.get(this.propIndexes.get((int) i) - this.removedTotal));
        }

        return result.toArray(new ItemListRecord[] {});
    }

    /**
     * Get the last character position in the index.
     *
     * @return A character position
     */
    public long getLastCp() {
        return this.cpPositions.size() == 0 ? 0 : this.cpPositions.get(this.cpPositions.size() - 1);
    }

    /**
     * Gets the character positions within the specified range.
     *
     * @param start A starting position.
     * @param end   An ending position.
     * @return An array of positions within start and end.
     */
    public long[] getCpsInRange(long start, long end) {
        long idx = Collections.binarySearch(this.cpPositions, start);
        if (idx < 0) {
            idx = ~idx - 1;
        }

        if (idx == -1) {
            idx = ~idx;
        }

        long idx2 = Collections.binarySearch(this.cpPositions, end);
        if (idx2 < 0) {
            idx2 = ~idx2;
        }

        List<Long> result = new ArrayList<Long>();
        for (long i = idx; i <= idx2 && i < this.cpPositions.size(); i++) {
            result.add(this.cpPositions.get((int) i));
        }

        long[] ultimate = new long[result.size()];
        for (int i = 0; i < result.size(); i++) {
            ultimate[i] = result.get(i);
        }

        return ultimate;
    }

    private void clearAll() {
        this.cpPositions.clear();
        this.propIndexes.clear();
        this.propertyLists.clear();
    }

    /**
     * Gets the positions of the characters in the run.
     *
     * @return A List containing all the character positions.
     */
    public List<Long> getCharPositionList() {
        return this.cpPositions;
    }

    @Override
    public boolean equals(Object obj) {
        TextRunIndex rhs = TypeConverter.cast(obj, TextRunIndex.class);
        if (rhs == null) {
            return false;
        }

        if (this.cpPositions.size() != rhs.cpPositions.size()
                || this.propertyLists.size() != rhs.propertyLists.size()
                || this.propIndexes.size() != rhs.propIndexes.size()) {
            return false;
        }

        for (int i = 0; i < this.cpPositions.size(); i++) {
            if (!this.cpPositions.get(i).equals(rhs.cpPositions.get(i))) {
                return false;
            }
        }

        for (int i = 0; i < this.propertyLists.size(); i++) {
            if (!this.propertyLists.get(i).equals(rhs.propertyLists.get(i))) {
                return false;
            }
        }

        for (int i = 0; i < this.propIndexes.size(); i++) {
            if (!this.propIndexes.get(i).equals(rhs.propIndexes.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the size of an SPRM entry.
     *
     * @param sprm An SPRM entry to measure
     * @return The total length of the sprm.
     */
    public static short sprmSize(SprmEntry sprm) {
        return (short) (sprm.getOperandBytes().length + 2);
    }

    /**
     * Gets the size of a property set.
     *
     * @param properties A properties record to measure.
     * @return The total length of the property set and all of its members.
     */
    public static short propertySize(ItemListRecord properties) {
        short length = 1;
        for (SprmEntry sprm : properties.getEntries()) {
            length += sprmSize(sprm);
        }

        return length;
    }

    /**
     * Gets the property set for the last text character known.
     *
     * @return The last set of properties.
     */
    public ItemListRecord getLastProperties() {
        return this.propertyLists.get(this.propIndexes.get(this.propIndexes.size() - 1) - this.removedTotal);
    }

    private int addProperty(ItemListRecord props) {
        int index = this.indexOfProperties(props);
        if (index == -1) {
            index = this.propertyLists.size();
            this.propertyLists.add(props);
        }

        return index;
    }

    /**
     * Insert a new run at a specified index.  If the run already exists at the specified index,
     * it is overwritten, otherwise it is inserted in the appropriate place in the list.
     *
     * @param startPosition The position of the first character covered by this run.
     * @param props         The properties for this run.
     */
    public void insertRun(long startPosition, ItemListRecord props) {
        int idx = Collections.binarySearch(this.cpPositions, startPosition);
        if (idx < 0) {
            idx = ~idx;
            this.cpPositions.add(idx, startPosition);
            this.propIndexes.add(idx, this.addProperty(props) + this.removedTotal);
        } else {
            this.propIndexes.set(idx, this.addProperty(props) + this.removedTotal);
        }
    }

    /**
     * Update the last character position in the index.
     *
     * @param cp The new position.
     */
    public void setLastCp(long cp) {
        this.cpPositions.set(this.cpPositions.size() - 1, cp);
    }

    /**
     * Adds a style to this index's stylesheet.
     *
     * @param name The name of the style.
     * @param spec A string describing the style.
     * @return A short integer describing the style.
     */
    public short addStyle(String name, String spec) {
        return (short) this.styleSheet.registerFont(name, spec);
    }

    /**
     * Adds a style to this index's stylesheet.
     *
     * @param style           The style.
     * @param boldOn          Whether the font is bold.
     * @param fontArgEspecial Font table indices.
     * @param fontName        The font's name.
     * @param fontSizes       Font size values.
     * @param fontSizeArg     The font size.
     * @return A short integer describing the style.
     */
    public short addStyleDetails(StyleIdentifier style, boolean boldOn, int[] fontArgEspecial, String fontName, float[] fontSizes, float fontSizeArg) {
        return (short) this.styleSheet.resolveFont(style, boldOn, fontArgEspecial, fontName, fontSizes,
                fontSizeArg);
    }

    /**
     * Adds a run onto the list.
     *
     * @param props    Properties representing the run.
     * @param startPos The position of the first character covered by the run.
     */
    public void addRun(ItemListRecord props, long startPos) {
        this.addRunAt(props, startPos, false);
    }

    /**
     * Adds a run onto the list.
     *
     * @param props    Properties representing the run.
     * @param startPos The position of the first character covered by the run.
     * @param isNew    If set, indicates a new combination of properties
     *                 is being added to the list.
     */
    public void addRunAt(ItemListRecord props, long startPos, boolean isNew) {
        if (this.first) {
            if (this.cpPositions.isEmpty()) {
                this.cpPositions.add(0L);
                this.cpPositions.add(0L);
                this.propIndexes.add(this.removedTotal);
                this.propertyLists.add(props);
            }

            this.propertyLists.set(0, props);
            this.cpPositions.set(1, startPos);
            this.first = false;
            return;
        }

        int index = isNew ? -1 : this.indexOfProperties(props);
        if (index == -1) {
            index = this.propertyLists.size();
            this.propertyLists.add(props);
        }

        this.propIndexes.add(index + this.removedTotal);
        this.cpPositions.add(startPos);
    }

    /**
     * Write formatted disk pages (FKPs) to the document.
     *
     * @param docStream The document to write the FKPs to.
     */
    public void writeFkpPages(DocumentContext docStream) {
        docStream.setNameTable(this.tableProps);
        PlcFourByte plc = new PlcFourByte(0);
        Map<Integer, Long> offsetMapping = new HashMap<Integer, Long>();
        List<Integer> page = new ArrayList<Integer>();
        short pageSize = 0;
        MemoryStream2 stream = new MemoryStream2();
        OffsetTable idx = new OffsetTable();
        for (int i = 0; i < this.propIndexes.size(); i++) {
            short propSize = 0;
            if (!offsetMapping.containsKey(this.propIndexes.get(i))) {
                propSize = propertySize(this.propertyLists.get(this.propIndexes.get(i) - this.removedTotal));
            }

            short index = 17;
            if (propSize != 0) {
                index += propSize;
            }

            if (pageSize + index + 5 > 511) {
                // page is full: flush it and handle this run again on a fresh page
                idx.getLongValues().add(this.owner.getPositionOf(this.cpPositions.get(i)));
                writeFkpPage(docStream.getFkpWriter(), plc, offsetMapping, page, stream, idx);
                page.clear();
                offsetMapping.clear();
                pageSize = 0;
                stream = new MemoryStream2();
                idx = new OffsetTable();
                i--;
            } else {
                if (propSize != 0) {
                    BinaryWriter2 pWriter = new BinaryWriter2(stream);
                    if (stream.getPosition() % 2 != 0) {
                        ByteUtils.writeByte(pWriter, (short) 0);
                    }

                    long position = stream.getPosition();
                    this.propertyLists.get(this.propIndexes.get(i) - this.removedTotal).write(pWriter);
                    offsetMapping.put(this.propIndexes.get(i), position);
                }

                idx.getLongValues().add(this.owner.getPositionOf(this.cpPositions.get(i)));
                page.add(this.propIndexes.get(i));
                pageSize = (short) (page.size() * 17 + stream.getLength() + 1);
            }
        }

        if (pageSize < 511) {
            idx.getLongValues().add(this.owner.getPositionOf(this.cpPositions.get(this.cpPositions.size() - 1)));
            writeFkpPage(docStream.getFkpWriter(), plc, offsetMapping, page, stream, idx);
        }

        docStream.writePlc(plc);
    }

    private static void writeFkpPage(BinaryWriter2 dataStream,
                                     PlcFourByte plc, Map<Integer, Long> offsets, List<Integer> page,
                                     MemoryStream2 pStream, OffsetTable idx) {
        long position = dataStream.getBaseStream().getPosition();
        idx.setCount((short) page.size());
        int startOfData = page.size() * 17 + 4;
        if (startOfData % 2 != 0) {
            startOfData++;
        }

        for (int i = 0; i < page.size(); i++) {
            idx.getShortValues().add(
                    (short) ((offsets.get(page.get(i)) + startOfData) / 2));
        }

        idx.write(dataStream);
        dataStream.getBaseStream().setPosition(position + startOfData);
        dataStream.writeBytes(pStream.toByteArray());
        dataStream.getBaseStream().setPosition(position + 512);
        IntValue plcVal = new IntValue();
        long value = position >> 9;
        plcVal.setValue((int) value);
        plc.getEntries().add(plcVal);
        if (plc.getOffsets().size() == 0) {
            plc.getOffsets().add(idx.getLongValues().get(0));
        }

        plc.getOffsets().add(idx.getLongValues().get(idx.getLongValues().size() - 1));
    }

    /**
     * Writes a text representation of all known runs in the document to the trace log.
     *
     * @param doc The document the runs are extracted from.
     */
    public void dumpRuns(DocumentContext doc) {
        for (int i = 0; i < this.propIndexes.size(); i++) {
            String text = this.owner.substring(this.cpPositions.get(i).intValue(),
                    (int) (this.cpPositions.get(i + 1) - this.cpPositions.get(i)));

            text = StringHelper.replace(text, "\r", "\\r");
            text = StringHelper.replace(text, "\u0007", "\\a");
            text = StringHelper.replace(text, "\t", "\\t");
            text = StringHelper.replace(text, "\u0001", "\\u0001");
            Trace.writeMessage(StringHelper.format("text: {0}, range {1} - {2}", text,
                    this.cpPositions.get(i),
                    this.cpPositions.get(i + 1)));

            dumpSprms(this.propertyLists.get(this.propIndexes.get(i)).getEntries(), doc,
                    StringHelper.contains(text, "\\u0001"));
        }
    }

    /**
     * Writes the given SPRM entries to the trace log.
     */
    static void dumpSprms(List<SprmEntry> entries, DocumentContext doc, boolean isObjectHolder) {
        Trace.writeMessage(StringHelper.concat("len: ", IntParser.toString(entries.size())));
        for (SprmEntry sprm : entries) {
            Trace.writeMessage(StringHelper.concat("SPRM: ", EnumBase
                    .getName(SprmType.class, sprm.getOperandHeader().getCode())));
            Trace.writeMessage(StringHelper.concat("Operand: ",
                    BitConverter2.getString(sprm.getOperandBytes())));
        }
    }

    /**
     * Gets the number of runs in the index.
     *
     * @return The number of runs in the index
     */
    public int getRunCount() {
        return this.propIndexes.size();
    }

    /**
     * Gets the end position, text, and style of a run at the specified index.
     *
     * @param i      The index of the run.
     * @param end    An array receiving the end position of the run.
     * @param text   An array receiving the text of the run.
     * @param styles An array receiving the style of the run.
     */
    public void getRun(int i, long[] end, String[] text, ItemListRecord[] styles) {
        end[0] = this.cpPositions.get(i + 1);
        text[0] = this.owner.substring(this.cpPositions.get(i).intValue(),
                (int) (this.cpPositions.get(i + 1) - this.cpPositions.get(i)));

        styles[0] = this.propertyLists.get(this.propIndexes.get(i) - this.removedTotal);
    }

    /**
     * Prints a formatted representation of the given style.
     *
     * @param styleInfo A SprmEntry describing the style.
     */
    public static void dumpSprm(SprmEntry styleInfo) {
        Trace.writeMessage(StringHelper.concat("SPRM: ", EnumBase.getName(SprmType.class,
                styleInfo.getOperandHeader().getCode())));
        Trace.writeMessage(StringHelper.concat("Operand: ",
                BitConverter2.getString(styleInfo.getOperandBytes())));
    }

    private int indexOfProperties(ItemListRecord props) {
        for (int i = 0; i < this.propertyLists.size(); i++) {
            if (this.propertyLists.get(i).equals(props)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Write the style sheet for the text runs.
     *
     * @param docStream The document to write to.
     */
    public void writeStyleSheet(DocumentContext docStream) {
        docStream.getStorage().getStream().seek(docStream.getHeader().sttbfOffset, 0);
        StringTableRecord table = new StringTableRecord();
        table.write(docStream.getStorage());
    }

    /**
     * Reads the entire run list from a document.
     *
     * @param docStream The document to read.
     */
    public void readRuns(DocumentContext docStream) {
        docStream.getStorage().getStream().setPosition(docStream.getHeader().clxOffset);
        this.tableProps.read(docStream.getStorage());
        this.styleSheet.readTables(docStream);
        this.clearAll();
        docStream.getStorage().getStream().seek(docStream.getHeader().plcOffset, 0);
        PlcFourByte plc = new PlcFourByte(docStream.getHeader().plcLength);
        plc.read(docStream.getStorage());
        long maxCp = 0;
        for (Object plcn : plc.getEntries()) {

            long offset = ((IntValue) plcn).getValue() * 512;
            docStream.getDataStorage().getStream().setPosition(offset);
            OffsetTable idx = new OffsetTable();
            idx.read(docStream.getDataStorage());
            Map<Long, Integer> offsetMapping = new HashMap<Long, Integer>();
            for (int i = 0; i < idx.getLongValues().size() - 1; i++) {
                try {
                    this.cpPositions.add(this.owner.getCharOffset(idx.getLongValues().get(i)));
                } catch (ArgumentException3 ex) {
                    continue;
                }

                long offset2 = offset + idx.getShortValues().get(i) * 2;
                if (!offsetMapping.containsKey(offset2)) {
                    docStream.getDataStorage().getStream().setPosition(offset2);
                    ItemListRecord rec = new ItemListRecord();
                    rec.read(docStream.getDataStorage());
                    int propertyIndex = this.indexOfProperties(rec);
                    if (propertyIndex == -1) {
                        propertyIndex = this.propertyLists.size();
                        this.propertyLists.add(rec);
                    }

                    offsetMapping.put(offset2, propertyIndex);
                    this.propIndexes.add(propertyIndex);
                } else {
                    this.propIndexes.add(offsetMapping.get(offset2));
                }
            }

            maxCp = idx.getLongValues().get(idx.getLongValues().size() - 1);
        }

        this.cpPositions.add(this.owner.getCharOffset(maxCp));
    }
}
