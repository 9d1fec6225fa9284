/*
 * Reads a DXF tag stream from one shared tag reader and turns it into header variables, symbol
 * tables, blocks, classes, entities, objects, object data and layout records, all held in this
 * reader's fields. readSections drives the whole pass: it walks tags until one with the value EOF
 * and parses the name after each SECTION as a SectionType code. That code picks one section
 * reader, which in turn hands each record to a table or record reader. Every reader returns or
 * keeps the tag it stopped on, the first tag that is not part of what it read, so its caller goes
 * on from that tag instead of reading another. Most record reads choose between a legacy and a
 * current format through isLegacyDxfVersion, which looks at the header variables, so later
 * sections are read in the current format only once a HEADER section has been read. After entities
 * are read they are nested under their owner entities, and after the last section, block and
 * dictionary owner references are resolved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.registry;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.ColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.LayerTableImpl;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.LayoutList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.AppIdTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.BlockTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.BlockRecordTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfClassList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DimStyleTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.EntityList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.BlockCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.EntityCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.NamedObjectDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.ViewCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.LayerCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.StyleCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.LineTypeTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.ObjectCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.SectionType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.LayoutObjectType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.HeaderVariableCode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enums.DwgIntCode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DxfWritable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgTableData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.TagGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HandleReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HeaderVariables;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.HandleObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ObjectDataSection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ReferencedEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ContextDataBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgObject;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.DxfContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dictionaries.DictionaryEntry2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.AppIdRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.BlockRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.DimStyleRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.LayerRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.LineTypeRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.TextStyleRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.SymbolTableEntry;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.UcsRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.ViewRecord;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables.ViewportTableRecord;
import com.belvovio.signature.internal.imaging.internal.entityreader.BlockReader;
import com.belvovio.signature.internal.imaging.internal.entityreader.ClassReader;
import com.belvovio.signature.internal.imaging.internal.entityreader.ObjectReader;
import com.belvovio.signature.internal.imaging.internal.entityreader.EntityReader;
import com.belvovio.signature.internal.imaging.internal.entityreader.EntityRecordFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.RootDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exceptions.DxfFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.groups.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * To use it, construct it, which opens the stream, and call readSections once; the getters then
 * expose what was read, and table and section fields stay null when the stream had no such part.
 */
public class DxfReader {
    /**
     * isLegacyVersionString treats version numbers below this as legacy; for example a version
     * string ending in 1009 is legacy and one ending in 1015 is not.
     */
    public static final int VERSION_R13 = 1012;
    /**
     * Shared cursor over the tag stream; every reader method advances it, so the order of calls
     * decides which tags each one sees.
     */
    private final DwgStreamReader tagReader;
    /**
     * Stays null until a BLOCKS section is read, and each BLOCKS section replaces it with a fresh
     * table; resolveReference looks up block names here.
     */
    private BlockTable blocks;
    /**
     * Replaced by a new list on each CLASSES section.
     */
    private DxfClassList classes;
    /**
     * Holds only the object data read last, because readObjectDataSection makes a new one for each
     * record.
     */
    private ObjectDataSection objectData;
    /**
     * The symbol table fields from here on stay null until their table first appears in TABLES; a
     * later table with the same name adds records to the existing one without rereading its
     * header.
     */
    private AppIdTable appIds;
    private BlockRecordTable blockRecords;
    private DimStyleTable dimStyles;
    private HeaderVariables headerVariables;
    /**
     * Created here and only ever appended to, so its getter never returns null; readSections calls
     * finish on it after each OBJECTS section.
     */
    private final ObjectCollection objects = new ObjectCollection();
    /**
     * After an ENTITIES section this holds only the entities that linkEntitiesToOwners did not
     * move under an owner.
     */
    private final EntityList entities = new EntityList();
    private EntityCollection layers;
    private BlockCollection textStyles;
    private StyleCollection viewports;
    private LayerCollection views;
    private ViewCollection ucs;
    private LineTypeTable lineTypes;
    private final LayoutList layouts = new LayoutList();
    /**
     * Receives the code page found in the header through setCodePage.
     */
    private final DxfContext contextHandler;
    /**
     * The first RootDictionary met in OBJECTS; any later one is still kept in objects but not
     * here.
     */
    private RootDictionary rootDictionary;
    /**
     * Filled by readObjectsSection, which adds each HandleObject under its handle.
     */
    private final NamedObjectDictionary handleMap;
    /**
     * The position of each name is the case number that readTables switches on, so reordering this
     * list changes which reader handles which table.
     */
    public static final FontFormatList TABLE_NAMES = new FontFormatList("APPID", "BLOCK_RECORD", "LAYER", "LTYPE", "STYLE",
            "DIMSTYLE", "VPORT", "VIEW", "UCS");

    /**
     * The tag reader is created for the given encoding and opened here, so readSections can start
     * right after construction; the header may later change the reader's version and code page.
     */
    public DxfReader(BaseStream baseStream, int encodingId, DxfContext context) {
        this.contextHandler = context;
        this.tagReader = TagReaderFactory.create(baseStream, encodingId, context);
        this.tagReader.open();
        this.handleMap = new NamedObjectDictionary();
    }

    public final BlockRecordTable getBlockRecords() {
        return blockRecords;
    }


    public final AppIdTable getAppIds() {
        return appIds;
    }


    public final DimStyleTable getDimStyles() {
        return dimStyles;
    }


    public final EntityList getEntities() {
        return entities;
    }


    public final ObjectCollection getObjects() {
        return objects;
    }


    public final ObjectDataSection getObjectData() {
        return objectData;
    }


    public final EntityCollection getLayers() {
        return layers;
    }


    public final BlockCollection getTextStyles() {
        return textStyles;
    }

    /**
     * A non-null value set before reading makes readTextStyleTable add STYLE records to it without
     * reading a table header; with null, the reader creates its own.
     */
    public final void setTextStyles(BlockCollection value) {
        textStyles = value;
    }


    public final BlockTable getBlocks() {
        return blocks;
    }


    public final DxfClassList getClasses() {
        return classes;
    }


    public final LineTypeTable getLineTypes() {
        return lineTypes;
    }

    /**
     * As with text styles, a non-null value makes readLineTypeTable add to it and skip the table
     * header.
     */
    public final void setLineTypes(LineTypeTable value) {
        lineTypes = value;
    }


    public final StyleCollection getViewports() {
        return viewports;
    }

    /**
     * A non-null value makes readViewportTable add to it and skip the table header.
     */
    public final void setViewports(StyleCollection value) {
        viewports = value;
    }


    public final LayerCollection getViews() {
        return views;
    }

    /**
     * A non-null value makes readViewTable add to it and skip the table header.
     */
    public final void setViews(LayerCollection value) {
        views = value;
    }


    public final ViewCollection getUcs() {
        return ucs;
    }

    /**
     * A non-null value makes readUcsTable add to it and skip the table header.
     */
    public final void setUcs(ViewCollection value) {
        ucs = value;
    }


    public final LayoutList getLayouts() {
        return layouts;
    }


    public final RootDictionary getRootDictionary() {
        return rootDictionary;
    }


    public final NamedObjectDictionary getHandleMap() {
        return handleMap;
    }

    /**
     * Treats the stream as legacy when no header has been read yet or the header has no group 1;
     * otherwise the first value of group 1 decides. Each call parses that value again, and record
     * reads call this each time, so a badly formed version throws on the first record read after
     * the header.
     */
    private boolean isLegacyDxfVersion() {
        if (headerVariables == null) {
            return true;
        }
        GroupList groups = headerVariables.getGroups();
        return !groups.hasGroup(1) ||
                isLegacyVersionString(((CadStringValue) ((ObjectList) groups.getGroup(1)).get_Item(0)).getValue());
    }

    /**
     * Drops the first two characters and parses the rest as an integer; a value such as AC1009
     * gives 1009, which is below VERSION_R13 and so legacy. A remainder that is not an integer
     * throws DxfFormatException instead of falling back to a default.
     */
    private static boolean isLegacyVersionString(String str) {
        String substring = StringFormatter.substring(str, 2);
        int[] versionRef = {0};
        boolean isNotNumber = !IntFormatter.tryParse(substring, versionRef);
        int version = versionRef[0];
        if (isNotNumber) {
            throw new DxfFormatException("Wrong dxf version format.");
        }
        return version < VERSION_R13;
    }

    /**
     * Reads tags until one whose value is EOF and skips everything outside a SECTION marker. Each
     * section reader stops on its section's closing tag, and the loop's next read moves past it.
     */
    public final void readSections() {
        for (DwgEntity entity = this.tagReader.nextTag(); !"EOF".equals(entity.getValue()); entity = readTag()) {
            if ("SECTION".equals(entity.getValue())) {
                // The tag after SECTION carries the section name, and its SectionType code picks
                // the reader. The blocks, classes and layout readers take this name tag as their
                // starting tag; the others read their own first tag. An unknown code throws
                // DxfFormatException.
                DwgEntity sectionTag = this.tagReader.nextTag();
                // section codes are SectionType values
                switch ((int) EnumBase.parse(TypeHelper.typeOf(SectionType.class), sectionTag.getValue())) {
                    case 2:
                        readHeader();
                        break;
                    case 4:
                        readTables();
                        break;
                    case 8:
                        readBlocksSection(sectionTag);
                        break;
                    case 16:
                        readEntitiesSection();
                        // Nesting runs right after each ENTITIES section and before references are
                        // resolved, so resolveAllReferences only visits entities that were left at
                        // the top level.
                        linkEntitiesToOwners();
                        break;
                    case 32:
                        readClassesSection(sectionTag);
                        break;
                    case 64:
                        readObjectsSection();
                        // finish runs once for each OBJECTS section, after all of its objects have
                        // been added.
                        objects.finish();
                        break;
                    case 128:
                        readObjectDataSection();
                        break;
                    case 129:
                        readLayoutObjects(sectionTag);
                        break;
                    default:
                        throw new DxfFormatException("Unknown Section");
                }
            }
        }
        // Runs once, after every section, so block names and dictionaries from any section are
        // available whatever order the sections came in.
        resolveAllReferences();
    }

    /**
     * Binds a named reference to the block of that name in the table built by readBlocksSection;
     * an empty name leaves the target untouched.
     */
    private void resolveReference(HandleReference reference) {
        if (!StringFormatter.isEmpty(reference.getName())) {
            reference.setTarget(this.blocks.find(reference.getName()));
        }
    }

    /**
     * Scans every tag of every DictionaryEntry2 object for a value equal to this entity's handle,
     * ignoring case. A match copies the dictionary's owner handle and reactor handle onto the
     * entity. The scan does not stop at a match, so when several dictionaries list the handle the
     * last one wins, and with no match the entity keeps what it read. Total cost grows with the
     * number of entities times all dictionary tags.
     */
    private void resolveOwnerReferences(ReferencedEntity entityItem) {
        Iterator iterator1 = this.objects.iterator();
        while (iterator1.hasNext()) {
            DwgObject dwgObject = (DwgObject) iterator1.next();

            DictionaryEntry2 de2 = TypeHelper.asType(dwgObject, DictionaryEntry2.class);

            if (de2 == null) {
                continue;
            }
            // Each map value is a list of tag groups, and each group holds the tags compared
            // below.
            Iterator iterator = de2.getEntries().getMap().getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    Iterator iterator2 = ((ObjectList) iterator.next()).iterator();
                    try {
                        while (iterator2.hasNext()) {
                            Iterator iterator3 = ((TagGroup) iterator2.next()).getItems().iterator();
                            try {
                                while (iterator3.hasNext()) {
                                    DwgEntity tagItem = (DwgEntity) iterator3.next();
                                    if (StringFormatter.equalsIgnoreCase(entityItem.getHandle(), tagItem.getValue())) {
                                        entityItem.setOwnerHandle(((DictionaryEntry2) dwgObject).getOwner().getHandle());
                                        entityItem.setOwnerRef(((DictionaryEntry2) dwgObject).getReactor().getHandle());
                                    }
                                }
                            } finally {
                                // Iterators that implement Disposable are disposed even when the
                                // loop body throws; plain iterators are left alone.
                                if (TypeHelper.isInstanceOf(iterator3, Disposable.class)) {
                                    ((Disposable) iterator3).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(iterator2, Disposable.class)) {
                            ((Disposable) iterator2).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Walks only top-level entities. An entity matching HandleReference gets its block bound;
     * otherwise one matching ReferencedEntity gets owner data from dictionaries; any other entity
     * is skipped.
     */
    private void resolveAllReferences() {
        Iterator iterator1 = this.entities.iterator();
        while (iterator1.hasNext()) {
            DxfWritable entityItem = (DxfWritable) iterator1.next();
            if (TypeHelper.isType(entityItem, HandleReference.class)) {
                resolveReference((HandleReference) entityItem);
            } else if (TypeHelper.isType(entityItem, ReferencedEntity.class)) {
                resolveOwnerReferences((ReferencedEntity) entityItem);
            }
        }
    }

    /**
     * Returns a new list of the top-level entities whose type equals the argument, in stream
     * order; entities nested under an owner are not searched, and when nothing matches the list is
     * empty.
     */
    public final ObjectList<DxfWritable> getEntitiesByType(int type) {
        ObjectList<DxfWritable> hashSet = new ObjectList<>();
        Iterator it = this.entities.iterator();
        while (it.hasNext()) {
            DxfWritable entity = (DxfWritable) it.next();
            if (entity.getType() == type) {
                hashSet.addItem(entity);
            }
        }
        return hashSet;
    }

    /**
     * Applies the same filter to objects by object type; objects are never nested, so every object
     * read is searched.
     */
    public final ObjectList<DwgObject> getObjectsByType(int type) {
        ObjectList<DwgObject> list = new ObjectList<>();
        Iterator it = this.objects.iterator();
        while (it.hasNext()) {
            DwgObject record = (DwgObject) it.next();
            if (record.getObjectType() == type) {
                list.addItem(record);
            }
        }
        return list;
    }

    public final HeaderVariables getHeaderVariables() {
        return this.headerVariables;
    }

    /**
     * Replaces any header read before and reads until the ENDSEC tag, which it returns. A tag with
     * group code 9 names a variable, and the tags after it, up to the next code 9 or code 0 tag,
     * are its values. Those values are stored as one list under the variable's HeaderVariableCode.
     */
    public final DwgEntity readHeader() {
        // These flags mark that the variable being read is the code page or the version, so its
        // first value is also applied to the tag reader.
        boolean isSetEncoding = false;
        boolean isSetVersion = false;
        this.headerVariables = new HeaderVariables();
        DwgEntity entity = readTag();
        while (!"ENDSEC".equals(entity.getValue())) {
            if (entity.getGroupCode() == 9) {
                // The renamed value is what gets parsed against HeaderVariableCode below, once its
                // leading character is dropped.
                if (StringFormatter.concat(new String[]{"$", "3DDWFPREC"}).equals(entity.getValue())) {
                    entity.setValue(StringFormatter.concat(new String[]{"$", "WFPREC3DD"}));
                }
                if (StringFormatter.startsWith(entity.getValue(), "$DWGCODEPAGE")) {
                    isSetEncoding = true;
                }
                if (StringFormatter.startsWith(entity.getValue(), "$ACADVER")) {
                    isSetVersion = true;
                }
                try {
                    // Parsing drops the first character, the $ sign, before matching, and a name
                    // with no matching code throws into the catch below.
                    int hvc = (int) EnumBase.parse(TypeHelper.typeOf(HeaderVariableCode.class),
                            StringFormatter.remove(entity.getValue(), 0, 1));
                    // code 17: name and value follow in separate tags
                    if (hvc == 17) {
                        readHeaderVariable();
                        entity = readTag();
                        continue;
                    }
                    // The list is stored before it is filled, so the values added below show up
                    // through the groups map.
                    ObjectList values = new ObjectList<>();
                    this.headerVariables.getGroups().put(hvc, values);
                    boolean isEndOfSection = false;
                    // Stops on the next variable name or on a code 0 tag such as ENDSEC and leaves
                    // that tag in entity for the outer loop, which therefore continues without
                    // reading again.
                    while (!isEndOfSection) {
                        entity = readTag();
                        if (entity.getGroupCode() == 9 || entity.getGroupCode() == 0) {
                            isEndOfSection = true;
                        } else {
                            values.addItem(ObjectFactory.create(entity.getGroupCode(), entity, ""));
                            // Only the first value after $ACADVER is checked, because the flag is
                            // cleared right after it.
                            if (isSetVersion) {
                                try {
                                    double[] dArr = {0.0};
                                    // Trims the value and removes AC and MC before parsing it as a
                                    // double. AC1021 gives 1021.0, and 1021.0 + 0.01 >= 1021.0
                                    // switches the reader to version 45, while AC1018 gives 1018.0
                                    // and leaves the version alone. With 0.01 added, values from
                                    // 1020.99 up also pass. A failed parse is ignored and leaves
                                    // the version as it was.
                                    boolean isDoubleParsed = DoubleParser.tryParse(StringFormatter.replace(StringFormatter.replace(StringFormatter
                                            .trimText(entity.getValue()), "AC", ""), "MC", ""), dArr);
                                    double version = dArr[0];
                                    if (isDoubleParsed && version + 0.01d >= 1021.0d) {
                                        this.tagReader.setVersion(45);
                                    }
                                } catch (RuntimeException e) {
                                }
                                isSetVersion = false;
                            }
                            if (isSetEncoding) {
                                // The first value after $DWGCODEPAGE is turned into a code page
                                // number by ColorParser.parse, and that number is handed both to
                                // the tag reader and to the context.
                                int codePage = ColorParser.parse(entity.getValue());
                                this.tagReader.setVersion(codePage);
                                this.contextHandler.setCodePage(codePage);
                                isSetEncoding = false;
                            }
                        }
                    }
                    // pad two-value entries of codes 21 and 22 with a third value of 0.0
                    if (values.size() == 2 && (hvc == 22 || hvc == 21)) {
                        // A variable of code 21 or 22 that was read with exactly two values gets a
                        // third, built from a group code 30 tag with text 0.0, so it ends with
                        // three values; lists of any other size are left as they are.
                        DwgEntity secondPoint = new DwgEntity(30, "0.0");
                        values.addItem(ObjectFactory.create(secondPoint.getGroupCode(), secondPoint, ""));
                    }
                } catch (RuntimeException e) {
                    entity = readTag();
                }
                // entity already holds the next tag to handle at this point, so the loop must not
                // read again.
                continue;
            }
            // Tags not of code 9 that fall outside a variable are skipped.
            entity = readTag();
        }
        return entity;
    }

    /**
     * Handles the code 17 form, where the name, a marker tag and the value come as three separate
     * tags. The marker, with its first character dropped, must parse to code 18 or
     * DxfFormatException is thrown. The name and value pair goes into the header's variables, not
     * its groups.
     */
    private void readHeaderVariable() {
        String name = readTag().getValue();
        DwgEntity tag = readTag();
        if ((int) EnumBase.parse(TypeHelper.typeOf(HeaderVariableCode.class), StringFormatter.remove(tag.getValue(), 0, 1)) != 18) {
            throw new DxfFormatException(StringFormatter.concat(new String[]{"Unknown header attribute: ", tag.getValue()}));
        }
        String strValue = readTag().getValue();
        this.headerVariables.getVariables().addItem(name, strValue);
    }

    /**
     * Every section reader goes through this single call, so all of them share and advance the
     * same stream position.
     */
    private DwgEntity readTag() {
        return this.tagReader.nextTag();
    }

    /**
     * On first use creates the table and reads its header tags up to the first record or ENDTAB;
     * later calls only add records. Returns on the ENDTAB tag without consuming it.
     */
    private void readAppIdTable(DwgEntity tag) {
        if (this.appIds == null) {
            this.appIds = new AppIdTable();
            tag = readSymbolTableEntry(this.appIds.getHeader(), tag);
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            boolean needRead = true;
            if ("APPID".equals(tag.getValue())) {
                AppIdRecord entity = new AppIdRecord();
                // readTableRecord already returns the tag after the record, so needRead is cleared
                // to avoid skipping that tag.
                tag = readTableRecord(entity, this.tagReader);
                // Only resolved records are kept, and a later record with the same name replaces
                // the earlier one.
                if (entity.isResolved()) {
                    if (this.appIds.contains(entity.getName())) {
                        this.appIds.replace(entity.getName(), entity);
                    } else {
                        this.appIds.put(entity.getName(), entity);
                    }
                }
                needRead = false;
            }
            if (needRead) {
                tag = readTag();
            }
        }
    }

    /**
     * Keeps every BLOCK_RECORD record in stream order, duplicates and unnamed ones included.
     */
    private void readBlockRecordTable(DwgEntity tag) {
        if (this.blockRecords == null) {
            this.blockRecords = new BlockRecordTable();
            tag = readSymbolTableEntry(this.blockRecords.getHeader(), tag);
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            boolean needRead = true;
            if ("BLOCK_RECORD".equals(tag.getValue())) {
                BlockRecord block = new BlockRecord();
                tag = readTableRecord(block, this.tagReader);
                this.blockRecords.addItem(block);
                needRead = false;
            }
            if (needRead) {
                tag = readTag();
            }
        }
    }

    /**
     * Creates a fresh table for each BLOCKS section. The starting tag is the section name, which
     * matches neither test and is skipped. For each BLOCK tag, the next tag starts a BlockReader,
     * the block reads itself from there, and the reader's current tag carries the loop on. When
     * two blocks share a name, the first one is kept.
     */
    private void readBlocksSection(DwgEntity tag) {
        this.blocks = new BlockTable();
        while (!"ENDSEC".equals(tag.getValue())) {
            if ("BLOCK".equals(tag.getValue())) {
                DwgBlock newBlock = new DwgBlock();
                DwgEntity newTag = readTag();
                BlockReader streamBlock = new BlockReader(this.tagReader, newTag);
                newBlock.read(streamBlock, isLegacyDxfVersion());
                tag = streamBlock.getCurrent();
                if (!this.blocks.contains(newBlock.getName())) {
                    this.blocks.put(newBlock.getName(), newBlock);
                }
            } else {
                tag = readTag();
            }
        }
    }

    /**
     * Reads records until ENDSEC, each with a new ObjectReader starting at the current tag. Each
     * record makes a new ObjectDataSection, so the field ends up holding the last one, and an
     * empty section leaves it as it was.
     */
    private void readObjectDataSection() {
        ObjectReader objectReader;
        for (DwgEntity tag = readTag(); !"ENDSEC".equals(tag.getValue()); tag = objectReader.getCurrent()) {
            this.objectData = new ObjectDataSection();
            objectReader = new ObjectReader(this.tagReader, tag);
            this.objectData.read(objectReader, isLegacyDxfVersion());
        }
    }

    /**
     * Skips the section name tag, then reads each CLASS record with a ClassReader that takes over
     * from the CLASS tag; other tags are skipped until ENDSEC.
     */
    private void readClassesSection(DwgEntity tag) {
        this.classes = new DxfClassList();
        tag = readTag();
        while (!"ENDSEC".equals(tag.getValue())) {
            if ("CLASS".equals(tag.getValue())) {
                DwgTableData classData = new DwgTableData();
                ClassReader classReader = new ClassReader(this.tagReader, tag);
                classData.read(classReader, isLegacyDxfVersion());
                tag = classReader.getCurrent();
                this.classes.addItem(classData);
            } else {
                tag = readTag();
            }
        }
    }

    /**
     * Dimension styles without a name are dropped, and of two with the same name the first is
     * kept.
     */
    private void readDimStyleTable(DwgEntity tag) {
        if (this.dimStyles == null) {
            this.dimStyles = new DimStyleTable();
            tag = readSymbolTableEntry(this.dimStyles.getHeader(), tag);
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            boolean needRead = true;
            if ("DIMSTYLE".equals(tag.getValue())) {
                DimStyleRecord entity = new DimStyleRecord();
                tag = readTableRecord(entity, this.tagReader);
                // continue keeps the tag returned by readTableRecord, so no tag is skipped.
                if (StringFormatter.isEmpty(entity.getName())) {
                    continue;
                }
                if (!this.dimStyles.contains(entity.getName())) {
                    this.dimStyles.put(entity.getName(), entity);
                }
                needRead = false;
            }
            if (needRead) {
                tag = readTag();
            }
        }
    }

    /**
     * Reads entities until ENDSEC or a null tag. The value of each record's first tag picks an
     * entity type through TagReaderFactory.createContext, and a type it does not know has its tags
     * skipped up to the next tag of kind 0.
     */
    private void readEntitiesSection() {
        DwgEntity tag = null;
        boolean isFinalLoop = true;
        while (isFinalLoop) {
            if (tag == null) {
                tag = readTag();
            }
            if (tag == null || "ENDSEC".equals(tag.getValue())) {
                isFinalLoop = false;
            } else {
                int[] intRef = {0};
                ContextDataBase entity = TagReaderFactory.createContext(tag.getValue(), isLegacyDxfVersion(), intRef);
                int version = intRef[0];
                if (entity != null) {
                    tag = readTableRecord(entity, this.tagReader);
                    // A subclass marker left after the base read means a more specific type
                    // continues the record. The entity is swapped for a registered subclass that
                    // copies what was read so far and reads on under that marker, and only one
                    // such step is taken here.
                    if (tag.getGroupCode() == 100) {
                        // Aligned dimensions first read on as rotated. If the next marker is
                        // AcDbRotatedDimension, the rotated form is kept and read further;
                        // otherwise its data is copied into an aligned dimension. With no rotated
                        // type registered, the base entity stays.
                        if ("AcDbAlignedDimension".equals(tag.getValue())) {
                            ContextDataBase rotated = EntityRegistry.getEntityByName("AcDbRotatedDimension");
                            if (rotated != null) {
                                rotated.copyFrom(entity);
                                tag = readTableRecordWithOwner(rotated, this.tagReader, "AcDbRotatedDimension", 0);
                                if ("AcDbRotatedDimension".equals(tag.getValue())) {
                                    entity = rotated;
                                    tag = readTableRecordWithOwner(entity, this.tagReader, "AcDbRotatedDimension", 0);
                                } else {
                                    ContextDataBase aligned = EntityRegistry.getEntityByName("AcDbAlignedDimension");
                                    aligned.copyFrom(rotated);
                                    entity = aligned;
                                }
                            }
                        } else {
                            ContextDataBase subclassEntity = EntityRegistry.getEntityByName(tag.getValue());
                            // With no registered subclass of that name, the base entity is kept,
                            // and the marker tag goes back to the loop top as if it started a
                            // record.
                            if (subclassEntity != null) {
                                subclassEntity.copyFrom(entity);
                                tag = readTableRecordWithOwner(subclassEntity, this.tagReader, tag.getValue(), 0);
                                entity = subclassEntity;
                            }
                        }
                    }
                    // In legacy streams, each entity is wrapped by EntityRecordFactory before it
                    // is stored.
                    if (isLegacyDxfVersion()) {
                        entity = EntityRecordFactory.wrap(entity);
                    }
                    this.entities.addItem(entity);
                } else {
                    // Skips the whole unknown record by reading up to the next tag of kind 0,
                    // which starts the next record or ends the section.
                    for (tag = readTag(); tag.getKind() != 0; tag = readTag()) {
                    }
                }
            }
        }
    }

    /**
     * Reads tags until ENDSEC and hands each table name found in TABLE_NAMES, with its name tag,
     * to that table's reader. Each reader stops on ENDTAB, and the next read here moves past it,
     * so tags that name no table fall to default and are skipped.
     */
    private void readTables() {
        while (true) {
            DwgEntity tag = readTag();
            switch (TABLE_NAMES.indexOf(tag.getValue())) {
                case 0:
                    readAppIdTable(tag);
                    break;
                case 1:
                    readBlockRecordTable(tag);
                    break;
                case 2:
                    readLayerTable(tag);
                    break;
                case 3:
                    readLineTypeTable(tag);
                    break;
                case 4:
                    readTextStyleTable(tag);
                    break;
                case 5:
                    readDimStyleTable(tag);
                    break;
                case 6:
                    readViewportTable(tag);
                    break;
                case 7:
                    readViewTable(tag);
                    break;
                case 8:
                    readUcsTable(tag);
                    break;
                default:
                    break;
            }
            // Checked on the tag just read, after the switch, because ENDSEC matches no table
            // name.
            if ("ENDSEC".equals(tag.getValue())) {
                return;
            }
        }
    }

    /**
     * On first use, reads the layer table header itself, starting after the name tag. Code 102
     * groups go to the table's settings reader, and any other tag hands over to
     * readSymbolTableEntry, which reads on to the next tag of kind 0. Layers without a name are
     * dropped, and duplicates are all kept.
     */
    private void readLayerTable(DwgEntity tag) {
        if (this.layers == null) {
            this.layers = new LayerTableImpl();
            tag = readTag();
            String ownerTag = StringFormatter.EMPTY;
            while (tag.getKind() != 0) {
                if (tag.getKind() == 100) {
                    ownerTag = tag.getValue();
                }
                if (tag.getKind() == 102) {
                    tag = this.layers.getSettings().read(this.tagReader, tag, ownerTag);
                } else {
                    tag = readSymbolTableEntry(this.layers.getHeader(), tag);
                }
            }
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            if ("LAYER".equals(tag.getValue())) {
                LayerRecord layer = new LayerRecord();
                tag = readTableRecord(layer, this.tagReader);
                if (!StringFormatter.isEmpty(layer.getLayerName())) {
                    this.layers.addItem(layer);
                }
            } else {
                tag = readTag();
            }
        }
    }

    /**
     * Line types are keyed by their name after normalizeKey, and when two names give the same key
     * the first record is kept; unnamed records are dropped.
     */
    private void readLineTypeTable(DwgEntity tag) {
        if (this.lineTypes == null) {
            this.lineTypes = new LineTypeTable();
            tag = readSymbolTableEntry(this.lineTypes.getHeader(), tag);
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            boolean needRead = true;
            if ("LTYPE".equals(tag.getValue())) {
                LineTypeRecord entity = new LineTypeRecord();
                tag = readTableRecord(entity, this.tagReader);
                if (StringFormatter.isEmpty(entity.getLineTypeName())) {
                    continue;
                }
                if (!this.lineTypes.contains(StringFormatter.normalizeKey(entity.getLineTypeName()))) {
                    this.lineTypes.put(StringFormatter.normalizeKey(entity.getLineTypeName()), entity);
                }
                needRead = false;
            }
            if (needRead) {
                tag = readTag();
            }
        }
    }

    /**
     * Reads a table's header tags into entry until the next tag of kind 0, which it returns
     * without consuming. Handle, flag and owner tags are stored, 102 groups go to the entry's
     * extended data, and other codes are skipped.
     */
    private DwgEntity readSymbolTableEntry(SymbolTableEntry entry, DwgEntity tag) {
        while (tag.getKind() != 0) {
            switch (tag.getKind()) {
                case 5:
                    // A handle tag resets the entry before the handle is stored.
                    entry.reset();
                    entry.setHandle(tag.getText());
                    tag = readTag();
                    break;
                case 70:
                    entry.getFlags().addFlag(Short.valueOf(tag.getShort()));
                    tag = readTag();
                    break;
                // An AcDbSymbolTable marker is skipped. Any other subclass name is recorded as an
                // owner, and every following tag up to the next tag of kind 0 is kept raw in
                // records, which ends the header.
                case 100: {
                    String className = tag.getText();
                    if (!"AcDbSymbolTable".equals(className)) {
                        entry.getOwners().add(className);
                        for (tag = readTag(); tag.getKind() != 0; tag = readTag()) {
                            entry.getRecords().addItem(tag);
                        }
                        break;
                    }
                    tag = readTag();
                    break;
                }
                case 102:
                    // The extended-data reader consumes the whole 102 group and returns the tag
                    // after it.
                    tag = entry.getExtData().read(this.tagReader, tag, "");
                    break;
                case 330:
                    entry.setOwnerHandle(tag.getText());
                    tag = readTag();
                    break;
                case 360:
                    entry.setOwner(tag.getText());
                    tag = readTag();
                    break;
                default:
                    tag = readTag();
                    break;
            }
        }
        return tag;
    }

    /**
     * Reads objects until ENDSEC or a null tag. The first tag's value is parsed as a DwgIntCode,
     * with any parse failure mapped to 0, and EntityRegistry supplies an empty object for that
     * code; when it supplies none, the record is skipped to the next tag of kind 0.
     */
    private void readObjectsSection() {
        DwgEntity tag = null;
        boolean isFinalLoop = true;
        while (isFinalLoop) {
            if (tag == null) {
                tag = readTag();
            }
            if (tag == null || "ENDSEC".equals(tag.getValue())) {
                isFinalLoop = false;
            } else {
                int objectCode;
                try {
                    objectCode = (int) EnumBase.parse(TypeHelper.typeOf(DwgIntCode.class), tag.getValue());
                } catch (RuntimeException e) {
                    objectCode = 0;
                }
                DwgObject entity = EntityRegistry.getObject(objectCode);
                if (entity != null) {
                    tag = readTableRecord(entity, this.tagReader);
                    // Unlike entities, objects may step through several subclass markers, each
                    // registered class copying the one before and reading on. The first
                    // unregistered marker ends the chain and stays as the current tag.
                    while (tag.getGroupCode() == 100) {
                        DwgObject objClass = EntityRegistry.getObjectByName(tag.getValue());
                        if (objClass == null) {
                            break;
                        }
                        objClass.copyFrom(entity);
                        tag = readTableRecordWithOwner(objClass, this.tagReader, tag.getValue(), 0);
                        entity = objClass;
                    }
                    // The root dictionary check, the handle registration and the list add all act
                    // on the final, most specific object.
                    if (this.rootDictionary == null && TypeHelper.isType(entity, RootDictionary.class)) {
                        this.rootDictionary = (RootDictionary) entity;
                    }
                    if (TypeHelper.isType(entity, HandleObject.class)) {
                        HandleObject handleObject = (HandleObject) entity;
                        this.handleMap.addEntry(handleObject.getHandle(), handleObject);
                    }
                    this.objects.addItem(entity);
                } else {
                    for (tag = readTag(); tag.getKind() != 0; tag = readTag()) {
                    }
                }
            }
        }
    }

    /**
     * Every STYLE record is kept, named or not, in stream order.
     */
    private void readTextStyleTable(DwgEntity tag) {
        if (this.textStyles == null) {
            this.textStyles = new BlockCollection();
            tag = readSymbolTableEntry(this.textStyles.getHeader(), tag);
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            boolean needRead = true;
            if ("STYLE".equals(tag.getValue())) {
                TextStyleRecord record = new TextStyleRecord();
                tag = readTableRecord(record, this.tagReader);
                this.textStyles.addItem(record);
                needRead = false;
            }
            if (needRead) {
                tag = readTag();
            }
        }
    }

    /**
     * Viewports with an empty name are dropped; duplicates are kept.
     */
    private void readViewportTable(DwgEntity tag) {
        if (this.viewports == null) {
            this.viewports = new StyleCollection();
            tag = readSymbolTableEntry(this.viewports.getHeader(), tag);
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            boolean needRead = true;
            if ("VPORT".equals(tag.getValue())) {
                ViewportTableRecord record = new ViewportTableRecord();
                tag = readTableRecord(record, this.tagReader);
                if (StringFormatter.isEmpty(record.getViewportName().getName())) {
                    continue;
                }
                this.viewports.addItem(record);
                needRead = false;
            }
            if (needRead) {
                tag = readTag();
            }
        }
    }

    /**
     * Every VIEW record is kept in stream order.
     */
    private void readViewTable(DwgEntity tag) {
        if (this.views == null) {
            this.views = new LayerCollection();
            tag = readSymbolTableEntry(this.views.getHeader(), tag);
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            boolean needRead = true;
            if ("VIEW".equals(tag.getValue())) {
                ViewRecord record = new ViewRecord();
                tag = readTableRecord(record, this.tagReader);
                this.views.addItem(record);
                needRead = false;
            }
            if (needRead) {
                tag = readTag();
            }
        }
    }

    /**
     * Every UCS record is kept in stream order.
     */
    private void readUcsTable(DwgEntity tag) {
        if (this.ucs == null) {
            this.ucs = new ViewCollection();
            tag = readSymbolTableEntry(this.ucs.getHeader(), tag);
        }
        while (!"ENDTAB".equals(tag.getValue())) {
            boolean needRead = true;
            if ("UCS".equals(tag.getValue())) {
                UcsRecord record = new UcsRecord();
                tag = readTableRecord(record, this.tagReader);
                this.ucs.addItem(record);
                needRead = false;
            }
            if (needRead) {
                tag = readTag();
            }
        }
    }

    /**
     * Works like readObjectsSection, but with LayoutObjectType codes and
     * EntityRegistry.getVariable, and without subclass steps or handle registration. It starts
     * from the section name tag, which goes through the same lookup as any record tag.
     */
    private void readLayoutObjects(DwgEntity tag) {
        boolean isFinalLoop = true;
        while (isFinalLoop) {
            if (tag == null) {
                tag = readTag();
            }
            if (tag == null || "ENDSEC".equals(tag.getValue())) {
                isFinalLoop = false;
            } else {
                int objectCode;
                try {
                    objectCode = (int) EnumBase.parse(TypeHelper.typeOf(LayoutObjectType.class), tag.getValue());
                } catch (RuntimeException e) {
                    objectCode = 0;
                }
                ObjectRecord entity = EntityRegistry.getVariable(objectCode);
                if (entity != null) {
                    tag = readTableRecord(entity, this.tagReader);
                    this.layouts.addItem(entity);
                } else {
                    for (tag = readTag(); tag.getKind() != 0; tag = readTag()) {
                    }
                }
            }
        }
    }

    /**
     * Nests entities under their owner entities. Only entities with a non-empty owner handle go
     * into the lookup, keyed by normalized handle, so an owner collects children only if it has an
     * owner handle itself and comes earlier in the list. With A (owner X) then B (owner A): A is
     * added but X is not found, so A stays; B is added, A is found, and B moves into A's children,
     * leaving only A at the top level.
     */
    private void linkEntitiesToOwners() {
        Dictionary2<String, DxfWritable> table = new Dictionary2<>();
        for (int i = 0; i < this.entities.size(); i++) {
            DxfWritable entity = this.entities.get_Item(i);
            if (!StringFormatter.isEmpty(entity.getOwnerHandle())) {
                if (!table.containsKey(entity.getHandle())) {
                    table.addItem(StringFormatter.normalizeKey(entity.getHandle()), entity);
                }
                // move the entity under its owner
                if (table.containsKey(StringFormatter.normalizeKey(entity.getOwnerHandle()))) {
                    table.get_Item(StringFormatter.normalizeKey(entity.getOwnerHandle())).getChildren().addItem(entity);
                    // Removing shifts the rest of the list left, so i is stepped back to visit the
                    // entity that moved into this slot.
                    this.entities.removeAt(i);
                    i--;
                }
            }
        }
        table.clear();
    }

    /**
     * Reads a record with an empty owner name and object id 0.
     */
    private DwgEntity readTableRecord(DwgReader entry, DwgStreamReader reader) {
        return readTableRecordWithOwner(entry, reader, StringFormatter.EMPTY, 0);
    }

    /**
     * Wraps the shared stream in an EntityReader that carries the owner name and object id, and
     * lets the record use its legacy or current reading. The returned tag is the first one past
     * the record, and callers must use it as their next tag.
     */
    private DwgEntity readTableRecordWithOwner(DwgReader entry, DwgStreamReader reader, String owner, int objectId) {
        EntityReader streamEntry = new EntityReader(reader, owner, objectId);
        if (isLegacyDxfVersion()) {
            entry.readLegacy(streamEntry);
        } else {
            entry.read(streamEntry);
        }
        return streamEntry.getCurrent();
    }
}
