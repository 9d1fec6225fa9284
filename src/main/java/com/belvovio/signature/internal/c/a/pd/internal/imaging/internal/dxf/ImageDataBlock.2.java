/*
 * Serializes a drawing layout and its objects as group-code/value pairs through a DataWriter, the
 * tagged text layout used by DXF. Section writers open a SECTION, walk the layout's blocks or each
 * symbol table in a fixed order, and hand every record to a per-record writer before closing with
 * ENDSEC. The record writers call shared helpers that emit single group codes, attributes,
 * reactors and flag groups. Byte payloads, extended data, embedded objects and application data
 * each have their own writer: a marker group followed by one group per item. The layout held in
 * document supplies the version that decides how byte payloads are encoded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ApplicationDataList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgCommonData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EmbeddedObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.XDataEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.XRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.groups.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.support.AttributeInfo;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.BlockRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.DimStyleRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;
import java.util.List;

/**
 * Implements DxfEntityWriter; its writers share the final fields set once per instance and write
 * to the DataWriter in the order they are called, so callers decide the sequence of sections and
 * records in the output.
 */
public class ImageDataBlock implements DxfEntityWriter {

    private static final String KEY_FORMAT = "{0}_{1}";
    private static final String BEGIN_MARKER = "BEGIN";
    private final BaseStream output;
    /**
     * Layout whose version is read by writeHexBytes on every call to choose between digit pairs
     * and raw characters.
     */
    private final Layout document;
    private final int version;
    private final AttributeInfo context;

    /**
     * Splits bytes into groups of code startCode, each carrying up to chunkSize output characters,
     * and writes any trailing partial chunk at the end; empty input writes nothing. chunkSize must
     * be at least 2 for versions 0 and 1, because it is halved and a result of 0 makes the modulo
     * throw, and at least 1 for the other versions.
     */
    public final void writeHexBytes(byte[] bytes, DataWriter writer, int startCode, int chunkSize) {
        int i = 0;
        String groupData = StringFormatter.EMPTY;
        // Versions 0 and 1 write each byte as two digits; other versions write it as a character.
        if (document.getVersion() == 1 || document.getVersion() == 0) {
            // Each byte becomes two characters, so halving keeps every group at chunkSize
            // characters: a chunkSize of 254 gives 127 bytes per group.
            chunkSize = chunkSize / 2;

            while (i < bytes.length) {
                // Codes 90 and 70 get decimal digits and every other code gets hex; the & 0xFF
                // lifts signed bytes to 0..255, so -1 prints as FF in hex or 255 in decimal, and
                // decimal values above 99 take three digits.
                if (startCode == 90 || startCode == 70) {
                    groupData = StringFormatter.concat(groupData, IntFormatter.formatWithPattern((bytes[i] & 0xFF), "D2"));
                } else {
                    groupData = StringFormatter.concat(groupData, IntFormatter.formatWithPattern((bytes[i] & 0xFF), "X2"));
                }

                i++;
                // i counts bytes already consumed, so a group is flushed right after every
                // chunkSize-th byte; with 300 bytes and a chunk of 127, the groups hold 127, 127
                // and then 46 bytes, the last one written by the check after the loop.
                if (i % chunkSize == 0) {
                    this.writeGroupCode(writer, IntFormatter.format(startCode), groupData);
                    groupData = StringFormatter.EMPTY;
                }
            }
        } else {
            while (i < bytes.length) {
                // Each byte maps to one char in 0..255, so here chunkSize counts bytes and
                // characters alike.
                groupData = StringFormatter.appendChar(groupData, (char) (bytes[i] & 0xFF));
                i++;
                if (i % chunkSize == 0) {
                    this.writeGroupCode(writer, IntFormatter.format(startCode), groupData);
                    groupData = StringFormatter.EMPTY;
                }
            }
        }

        // Without this, the last partial chunk would be lost whenever bytes.length is not a
        // multiple of the chunk size.
        if (!StringFormatter.isEmpty(groupData)) {
            this.writeGroupCode(writer, IntFormatter.format(startCode), groupData);
        }
    }

    /**
     * Writes each entry as a code-2 group holding its object type, then one group per reactor
     * using that reactor's own code and value, then the entry's attributes scoped by groupName.
     * Entries and reactors come out in iteration order, and both iterators are released in finally
     * blocks when they are Disposable.
     */
    private void writeExtendedData(final DataWriter writer, final ObjectList<XDataEntry> extendedData, final String groupName) {
        Iterator iterator = extendedData.iterator();
        try {
            while (iterator.hasNext()) {
                XDataEntry entry = (XDataEntry) iterator.next();
                writeGroupCode(writer, IntFormatter.format(2), entry.getObjectType());
                Iterator reactorIterator = entry.getReactors().iterator();
                try {
                    while (reactorIterator.hasNext()) {
                        DwgEntity reactor = (DwgEntity) reactorIterator.next();
                        writeGroupCode(writer, IntFormatter.format(reactor.getCode()), reactor.getValue());
                    }
                } finally {
                    // The inner iterator is released even if a write throws, before the outer loop
                    // moves on to the next entry.
                    if (TypeHelper.isInstance(reactorIterator, Disposable.class)) {
                        ((Disposable) reactorIterator).dispose();
                    }
                }
                writeAttributes(entry.getAttributes(), groupName, writer);
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * The overloads fill in defaults: no header preservation, all stored keys, no removed codes
     * and no owning object. Every overload shown passes null for obj.
     */
    protected final void writeEntries(DataWriter writer, Dictionary2<String, GroupList<DwgReference>> references, String key) {
        writeEntries(writer, references, key, false, null, null, null);
    }

    protected final void writeEntries(DataWriter writer, Dictionary2<String, GroupList<DwgReference>> references, String key, boolean preserveHeader) {
        writeEntries(writer, references, key, preserveHeader, null, null, null);
    }

    protected final void writeEntries(DataWriter writer, Dictionary2<String, GroupList<DwgReference>> references, String key, boolean preserveHeader, ResettableIterable<Integer> keysToWrite) {
        writeEntries(writer, references, key, preserveHeader, keysToWrite, null, null);
    }

    protected final void writeEntries(DataWriter writer, Dictionary2<String, GroupList<DwgReference>> references, String key, boolean preserveHeader, ResettableIterable<Integer> keysToWrite, List<Integer> skipGroups) {
        // The java.util.List is wrapped as an ObjectList so the private worker can test membership
        // with containsItem.
        writeEntries(writer, references, key, preserveHeader, keysToWrite, ObjectList.fromJava(skipGroups), null);
    }

    /**
     * Emits the references stored under key as code/value groups, optionally restricted to
     * keysToWrite, dropping the codes listed in removedGroup and the values caught by the filter
     * rules below.
     */
    private void writeEntries(DataWriter writer, Dictionary2<String, GroupList<DwgReference>> references, String key, boolean preserveHeader, ResettableIterable<Integer> keysToWrite, ObjectList<Integer> removedGroup, DwgObject obj) {

        GroupList<DwgReference> currentList;
        // With keysToWrite, a fresh GroupList is built in keysToWrite order and keeps only
        // references whose isExportable is true. Without it, the stored list is used as is,
        // including references that are not exportable.
        if (keysToWrite != null) {
            currentList = new GroupList<DwgReference>();
            Iterator iterator = keysToWrite.iterator();
            try {
                while (iterator.hasNext()) {
                    // Each key is unboxed to int, and references.get_Item(key) is looked up again
                    // for every key.
                    int keyToWrite = TypeHelper.unbox(iterator.next(), int.class).intValue();
                    if (references.get_Item(key).get(keyToWrite).isExportable()) {
                        currentList.add(keyToWrite, references.get_Item(key).get(keyToWrite));
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } else {
            currentList = references.get_Item(key);
        }

        Iterator iterator = currentList.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<Integer, DwgReference> reference = (KeyValuePair2<Integer, DwgReference>) iterator.next();
                // Codes in removedGroup are skipped before getBaseName is called for them.
                if (removedGroup != null && ((ObjectList) removedGroup).containsItem(reference.getKey())) {
                    continue;
                }

                // getBaseName turns the reference into the text that the group will carry.
                String referenceValue = getBaseName((DwgReference) reference.getValue());
                // There are three skip rules: an empty value unless preserveHeader is set; codes
                // 280, 270, 281 and 90 whose value has layer prefix "0"; and code 271 with prefix
                // "0" when obj is an XRecord. For example, key 90 with such a value writes
                // nothing, while key 70 with the same value is still written for a non-XRecord
                // object.
                if ((StringFormatter.isEmpty(referenceValue) && !preserveHeader) ||
                        (((reference.getKey() == 280) || (reference.getKey() == 270) || (reference.getKey() == 281) || (reference.getKey() == 90)) && "0".equals(StringFormatter.getLayerPrefix(referenceValue))) ||
                        ((reference.getKey() == 271) && "0".equals(StringFormatter.getLayerPrefix(referenceValue)) && TypeHelper.isAssignable(obj, XRecord.class))) {
                    continue;
                }

                // Code 70 of an XRecord is written from the object's own value, if it has one.
                if (((reference.getKey() == 70)) && TypeHelper.isAssignable(obj, XRecord.class)) {
                    if (obj.getBinaryDataAlt().hasValue()) {
                        this.writeGroupCode(writer, IntFormatter.format(reference.getKey()),
                                IntFormatter.format(((Integer) obj.getBinaryDataAlt().getValue()).intValue()));
                    }
                    // When the XRecord has no value, code 70 is left out instead of falling back
                    // to referenceValue.
                    continue;
                } else {
                    this.writeGroupCode(writer, IntFormatter.format(reference.getKey()), referenceValue);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Each group opens with a code-101 "Embedded Object" marker followed by its entities as
     * object-type/value pairs; an empty group list writes nothing.
     */
    public final void writeEmbeddedObjects(DataWriter writer, EmbeddedObjectList embeddedObjects) {
        if (embeddedObjects.getGroups().size() > 0) {
            Iterator iterator = embeddedObjects.getGroups().iterator();
            try {
                while (iterator.hasNext()) {
                    EntityGroup group = (EntityGroup) iterator.next();
                    this.writeGroupCode(writer, IntFormatter.format(101), "Embedded Object");
                    Iterator entityIterator = group.getEntities().iterator();
                    try {
                        while (entityIterator.hasNext()) {
                            DwgEntity entity = (DwgEntity) entityIterator.next();
                            this.writeGroupCode(writer, IntFormatter.format(entity.getObjectType()), entity.getValue());
                        }
                    } finally {
                        if (TypeHelper.isInstance(entityIterator, Disposable.class)) {
                            ((Disposable) entityIterator).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Each container opens with a code-1001 group naming its application, or "ACAD" when the name
     * is empty, followed by its entities; an empty container list writes nothing.
     */
    public final void writeApplicationData(DataWriter writer, ApplicationDataList data) {
        if (data.getGroups().size() > 0) {
            Iterator iterator = data.getGroups().iterator();
            try {
                while (iterator.hasNext()) {
                    EntityContainer container = (EntityContainer) iterator.next();
                    if (!StringFormatter.isEmpty(container.getName())) {
                        this.writeGroupCode(writer, IntFormatter.format(1001), container.getName());
                    } else {
                        this.writeGroupCode(writer, IntFormatter.format(1001), "ACAD");
                    }

                    Iterator entityIterator = container.getEntities().iterator();
                    try {
                        while (entityIterator.hasNext()) {
                            DwgEntity entity = (DwgEntity) entityIterator.next();
                            switch (entity.getObjectType()) {
                                case 1021: {
                                    int id = 1020;
                                    break;
                                }
                                case 1022: {
                                    int id = 1021;
                                    break;
                                }
                                case 1032: {
                                    int id = 1030;
                                    break;
                                }
                                case 1033: {
                                    int id = 1031;
                                    break;
                                }
                                default: {
                                    entity.getObjectType();
                                    break;
                                }
                            }

                            // The entity's object type is used as the group code and its value as
                            // the group text.
                            this.writeGroupCode(writer, IntFormatter.format(entity.getObjectType()), entity.getValue());
                        }
                    } finally {
                        if (TypeHelper.isInstance(entityIterator, Disposable.class)) {
                            ((Disposable) entityIterator).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstance(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Returns before writing anything when there are no blocks, so an empty BLOCKS section is
     * never emitted; otherwise each key/value pair goes to writeBlockEntry between SECTION and
     * ENDSEC.
     */
    private void writeBlocksSection(DataWriter writer, Layout layout) {
        if (layout.getBlocks() == null || layout.getBlocks().size() <= 0) {
            return;
        }
        this.writeGroupCode(writer, "0", "SECTION");
        this.writeGroupCode(writer, "2", "BLOCKS");
        Iterator iterator = layout.getBlocks().iterator();
        while (iterator.hasNext()) {
            this.writeBlockEntry((KeyValuePair2) iterator.next(), writer);
        }
        this.writeGroupCode(writer, "0", "ENDSEC");
    }

    private void writeTablesSection(DataWriter writer, Layout layout) {

        // The text and dimension style tables are fetched once and reused for both the presence
        // test and the writing.
        TextStyleTable textStyles = layout.getTextStyles();
        DimStyleTable dimStyles = layout.getDimStyles();
        // A table counts as present when its getter returns non-null, even if it holds no records;
        // the TABLES section is written only when at least one table is present.
        boolean writeTablesSection = (
                layout.getViewports() != null ||
                        layout.getLineTypes() != null ||
                        layout.getLayerTable() != null ||
                        textStyles != null ||
                        layout.getViews() != null ||
                        layout.getUcsTable() != null ||
                        layout.getAppIds() != null ||
                        dimStyles != null ||
                        layout.getBlockRecords() != null
        );

        if (writeTablesSection) {
            this.writeGroupCode(writer, "0", "SECTION");
            this.writeGroupCode(writer, "2", "TABLES");

            // Each table is framed by TABLE, its name under code 2, a header carrying the record
            // count and a closing ENDTAB, so a present but empty table still gets the frame with a
            // count of 0. The order is fixed: VPORT, LTYPE, LAYER, STYLE, VIEW, UCS, APPID,
            // DIMSTYLE, BLOCK_RECORD.
            if (layout.getViewports() != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "VPORT");
                this.writeTableHeader(layout.getViewports().getHeader(), writer, layout.getViewports().size());
                Iterator iterator = layout.getViewports().iterator();
                while (iterator.hasNext()) {
                    this.writeViewportTableRecord((DwgBlockBase) iterator.next(), writer);
                }
                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            if (layout.getLineTypes() != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "LTYPE");
                this.writeTableHeader(layout.getLineTypes().getHeader(), writer, layout.getLineTypes().size());
                Iterator iterator = layout.getLineTypes().iterator();
                while (iterator.hasNext()) {
                    this.writeLinetypeEntry((KeyValuePair2) iterator.next(), writer);
                }
                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            if (layout.getLayerTable() != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "LAYER");
                // The layer table passes getSettings to writeTableHeader, where the other tables
                // pass getHeader.
                this.writeTableHeader(layout.getLayerTable().getSettings(), writer, layout.getLayerTable().size());
                Iterator iterator = layout.getLayerTable().iterator();
                while (iterator.hasNext()) {
                    this.writeLayerEntry((DwgCommonData) iterator.next(), writer);
                }
                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            if (textStyles != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "STYLE");
                this.writeTableHeader(textStyles.getHeader(), writer, textStyles.size());

                Iterator iterator = textStyles.iterator();
                while (iterator.hasNext()) {
                    this.writeTextStyleEntry((DwgCommonData) iterator.next(), writer);
                }

                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            if (layout.getViews() != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "VIEW");
                this.writeTableHeader(layout.getViews().getHeader(), writer, layout.getViews().size());

                Iterator iterator = layout.getViews().iterator();
                while (iterator.hasNext()) {
                    this.writeViewEntry((DwgBlockBase) iterator.next(), writer);
                }

                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            if (layout.getUcsTable() != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "UCS");
                this.writeTableHeader(layout.getUcsTable().getHeader(), writer, layout.getUcsTable().size());

                Iterator iterator = layout.getUcsTable().iterator();
                while (iterator.hasNext()) {
                    this.writeUcsEntry((DwgBlockBase) iterator.next(), writer);
                }

                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            if (layout.getAppIds() != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "APPID");
                this.writeTableHeader(layout.getAppIds().getHeader(), writer, layout.getAppIds().size());
                Iterator iterator = layout.getAppIds().iterator();
                while (iterator.hasNext()) {
                    this.writeAppIdEntry((KeyValuePair2) iterator.next(), writer);
                }
                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            if (dimStyles != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "DIMSTYLE");
                this.writeTableHeader(dimStyles.getHeader(), writer, dimStyles.size());

                Iterator iterator = dimStyles.iterator();
                while (iterator.hasNext()) {
                    this.writeDimStyle((KeyValuePair2) iterator.next(), writer);
                }

                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            if (layout.getBlockRecords() != null) {
                this.writeGroupCode(writer, "0", "TABLE");
                this.writeGroupCode(writer, "2", "BLOCK_RECORD");
                this.writeTableHeader(layout.getBlockRecords().getHeader(), writer, layout.getBlockRecords().size());
                Iterator iterator = layout.getBlockRecords().iterator();
                while (iterator.hasNext()) {
                    this.writeBlockBasepointParameter((DwgBlockBase) iterator.next(), writer);
                }
                this.writeGroupCode(writer, "0", "ENDTAB");
            }

            this.writeGroupCode(writer, "0", "ENDSEC");
        }
    }

    /**
     * Writes one BLOCK_RECORD entry; the argument must be a BlockRecord for the cast to succeed.
     */
    private void writeBlockBasepointParameter(DwgBlockBase blockBasepointParameter, DataWriter writer) {
        BlockRecord blockBasepoint = TypeHelper.cast(blockBasepointParameter, BlockRecord.class);

        // A record with an empty name produces no output at all, not even the opening 0
        // BLOCK_RECORD group.
        if (StringFormatter.isEmpty(blockBasepoint.getName())) {
            return;
        }

        // The flags dictionary of the base object is handed to every writeFlagGroup call below.
        Dictionary2 flags = blockBasepointParameter.flags;

        this.writeGroupCode(writer, "0", "BLOCK_RECORD");
        this.writeGroupCode(writer, IntFormatter.format(5), blockBasepoint.getHandle());
        // Attributes are written here with an empty group name and again after the reactors with
        // the subclass name.
        this.writeAttributes(blockBasepoint.getAttributes(), "", writer);
        this.writeGroupValue(writer, blockBasepoint.getFlagValue());
        this.writeGroupCode(writer, "100", "AcDbSymbolTableRecord");
        this.writeGroupCode(writer, "100", "AcDbBlockTableRecord");
        this.writeGroupCode(writer, IntFormatter.format(2), blockBasepoint.getName());
        this.writeGroupValue(writer, blockBasepoint.getLayoutName());
        // Reactors are written only when the array has at least one element.
        if (blockBasepoint.getReactors().length > 0) {
            this.writeReactors(blockBasepoint.getReactors(), writer);
        }

        this.writeAttributes(blockBasepoint.getAttributes(), "AcDbBlockTableRecord", writer);
        // Codes 70, 280 and 281 each get the flags dictionary plus the formatted boolean from
        // getFlagsA, getFlagsB and getFlagsC respectively, under the subclass name.
        this.writeFlagGroup(flags, writer, 70,
                formatBooleanValue(blockBasepoint.getFlagsA()),
                "AcDbBlockTableRecord");
        this.writeFlagGroup(flags, writer, 280,
                formatBooleanValue(blockBasepoint.getFlagsB()),
                "AcDbBlockTableRecord");
        this.writeFlagGroup(flags, writer, 281,
                formatBooleanValue(blockBasepoint.getFlagsC()),
                "AcDbBlockTableRecord");

        // The handle reference closes the record, after the three flag groups.
        this.writeGroupValue(writer, blockBasepoint.getHandleRef());
    }

    /**
     * Writes one DIMSTYLE record from the pair's value; the key is not read. Groups go out in
     * ascending code order: 3 and 4, the three arrowhead values, 40 to 50, 71 to 79, 90, 140 to
     * 148, 170 to 179, 270 to 290, 340 to 347, then 371 and 372, and last the handle tail.
     */
    private void writeDimStyle(KeyValuePair2<String, DimStyleRecord> dimensionStyleParameter, DataWriter writer) {
        DimStyleRecord dimStyle = TypeHelper.cast(dimensionStyleParameter.getValue(), DimStyleRecord.class);

        this.writeGroupCode(writer, "0", "DIMSTYLE");
        // Name, subclass marker and handle go through the shared table record header before any
        // style group is written.
        this.writeTableRecordHeader(dimStyle, writer, dimStyle.getName(), "AcDbDimStyleTableRecord", dimStyle.getHandle(), true);
        this.writeStyleGroup(dimStyle, writer, 3);
        this.writeStyleGroup(dimStyle, writer, 4);
        // The arrowhead values are written through writeGroupValue, between codes 4 and 40, rather
        // than through writeStyleGroup.
        this.writeGroupValue(writer, dimStyle.getArrowHead());
        this.writeGroupValue(writer, dimStyle.getArrowHead2());
        this.writeGroupValue(writer, dimStyle.getArrowHead3());
        this.writeStyleGroup(dimStyle, writer, 40);
        this.writeStyleGroup(dimStyle, writer, 41);
        this.writeStyleGroup(dimStyle, writer, 42);
        this.writeStyleGroup(dimStyle, writer, 43);
        this.writeStyleGroup(dimStyle, writer, 44);
        this.writeStyleGroup(dimStyle, writer, 45);
        this.writeStyleGroup(dimStyle, writer, 46);
        this.writeStyleGroup(dimStyle, writer, 47);
        this.writeStyleGroup(dimStyle, writer, 48);
        this.writeStyleGroup(dimStyle, writer, 49);
        this.writeStyleGroup(dimStyle, writer, 50);
        this.writeStyleGroup(dimStyle, writer, 71);
        this.writeStyleGroup(dimStyle, writer, 72);
        this.writeStyleGroup(dimStyle, writer, 73);
        this.writeStyleGroup(dimStyle, writer, 74);
        this.writeStyleGroup(dimStyle, writer, 75);
        this.writeStyleGroup(dimStyle, writer, 76);
        this.writeStyleGroup(dimStyle, writer, 77);
        this.writeStyleGroup(dimStyle, writer, 78);
        this.writeStyleGroup(dimStyle, writer, 79);
        this.writeStyleGroup(dimStyle, writer, 90);
        this.writeStyleGroup(dimStyle, writer, 140);
        this.writeStyleGroup(dimStyle, writer, 141);
        this.writeStyleGroup(dimStyle, writer, 142);
        this.writeStyleGroup(dimStyle, writer, 143);
        this.writeStyleGroup(dimStyle, writer, 144);
        this.writeStyleGroup(dimStyle, writer, 145);
        this.writeStyleGroup(dimStyle, writer, 146);
        this.writeStyleGroup(dimStyle, writer, 147);
        this.writeStyleGroup(dimStyle, writer, 148);
        this.writeStyleGroup(dimStyle, writer, 170);
        this.writeStyleGroup(dimStyle, writer, 171);
        this.writeStyleGroup(dimStyle, writer, 172);
        this.writeStyleGroup(dimStyle, writer, 173);
        this.writeStyleGroup(dimStyle, writer, 174);
        this.writeStyleGroup(dimStyle, writer, 175);
        this.writeStyleGroup(dimStyle, writer, 176);
        this.writeStyleGroup(dimStyle, writer, 177);
        this.writeStyleGroup(dimStyle, writer, 178);
        this.writeStyleGroup(dimStyle, writer, 179);
        this.writeStyleGroup(dimStyle, writer, 270);
        this.writeStyleGroup(dimStyle, writer, 271);
        this.writeStyleGroup(dimStyle, writer, 272);
        this.writeStyleGroup(dimStyle, writer, 273);
        this.writeStyleGroup(dimStyle, writer, 274);
        this.writeStyleGroup(dimStyle, writer, 275);
        this.writeStyleGroup(dimStyle, writer, 276);
        this.writeStyleGroup(dimStyle, writer, 277);
        this.writeStyleGroup(dimStyle, writer, 278);
        this.writeStyleGroup(dimStyle, writer, 279);
        this.writeStyleGroup(dimStyle, writer, 280);
        this.writeStyleGroup(dimStyle, writer, 281);
        this.writeStyleGroup(dimStyle, writer, 282);
        this.writeStyleGroup(dimStyle, writer, 283);
        this.writeStyleGroup(dimStyle, writer, 284);
        this.writeStyleGroup(dimStyle, writer, 285);
        this.writeStyleGroup(dimStyle, writer, 286);
        this.writeStyleGroup(dimStyle, writer, 287);
        this.writeStyleGroup(dimStyle, writer, 288);
        this.writeStyleGroup(dimStyle, writer, 289);
        this.writeStyleGroup(dimStyle, writer, 290);
        // Code 340 is taken directly from the record's text style handle rather than through
        // writeStyleGroup.
        this.writeGroupCode(writer, IntFormatter.format(340), dimStyle.getTextStyleHandle());
        this.writeStyleGroup(dimStyle, writer, 341);
        this.writeStyleGroup(dimStyle, writer, 342);
        this.writeStyleGroup(dimStyle, writer, 343);
        this.writeStyleGroup(dimStyle, writer, 344);
        this.writeStyleGroup(dimStyle, writer, 345);
        this.writeStyleGroup(dimStyle, writer, 346);
        this.writeStyleGroup(dimStyle, writer, 347);
        this.writeStyleGroup(dimStyle, writer, 371);
        this.writeStyleGroup(dimStyle, writer, 372);
        // The handle tail closes the record after code 372.
        this.writeGroupValue(writer, dimStyle.getHandleTail());
    }

}
