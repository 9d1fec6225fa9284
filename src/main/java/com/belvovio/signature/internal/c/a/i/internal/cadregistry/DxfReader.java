/*
 * Parses a DXF-format drawing stream into in-memory tables, block definitions, entities, objects
 * and dictionary records. readDocument pulls tokens from one shared DxfTokenReader2 and hands each
 * SECTION to a section reader. Each reader consumes tokens up to its ENDSEC or ENDTAB marker, so
 * the reader is left just past that marker for the next step. Header values, once read, decide
 * through isNewerDxfFormat whether objects are parsed with read or readAlternate and whether
 * entities go through DimensionConverter. After the sections, entities are nested under their
 * owners, and dimensions and image definitions are linked to blocks and objects.
 */
package com.belvovio.signature.internal.c.a.i.internal.cadregistry;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BinaryData;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockDefinition;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.BlockNamedEntity;
import com.belvovio.signature.internal.vendor.cad.engine.internal.entities.CadEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadEntityBase;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObject;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadObjectType;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Dimension2;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ExtendedRecord;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.IDxfEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ImageDefinitionEntity;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ReactorSet;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.AppIdEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.BlockRecordEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.DimStyleEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.LayerEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.LineTypeEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.SymbolTable;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.TextStyleEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.UcsTableRecord;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.ViewEntry;
import com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable.ViewportTableRecord;
import com.belvovio.signature.internal.c.a.i.internal.database.BlockRecordTable;
import com.belvovio.signature.internal.c.a.i.internal.database.ClassCollection;
import com.belvovio.signature.internal.c.a.i.internal.database.CodePages;
import com.belvovio.signature.internal.c.a.i.internal.database.DictionaryCollection;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.EntityCollection;
import com.belvovio.signature.internal.c.a.i.internal.database.EntryCollection;
import com.belvovio.signature.internal.c.a.i.internal.database.HandlerDictionary;
import com.belvovio.signature.internal.c.a.i.internal.database.IndexCollection;
import com.belvovio.signature.internal.c.a.i.internal.database.LayerTable;
import com.belvovio.signature.internal.c.a.i.internal.database.ModelDictionary;
import com.belvovio.signature.internal.c.a.i.internal.database.NamedItemList;
import com.belvovio.signature.internal.c.a.i.internal.database.ObjectDictionary;
import com.belvovio.signature.internal.c.a.i.internal.database.PropertyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.database.SettingsDictionary;
import com.belvovio.signature.internal.c.a.i.internal.database.StyleCollection;
import com.belvovio.signature.internal.c.a.i.internal.database.SymbolTableCollection;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.database.ElementList2;
import com.belvovio.signature.internal.c.a.i.internal.dictionaries.CadDictionary;
import com.belvovio.signature.internal.c.a.i.internal.dxf.AcdsRecordType;
import com.belvovio.signature.internal.c.a.i.internal.dxf.DxfSection;
import com.belvovio.signature.internal.c.a.i.internal.dxf.HeaderVariableCode;
import com.belvovio.signature.internal.c.a.i.internal.dxf.ObjectTypeCode;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.BlockSectionReader;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DimensionConverter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.EntityReadContext;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.ExtendedDataReader;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.ObjectSectionReader;
import com.belvovio.signature.internal.c.a.i.internal.underlays.UnderlayDefinition;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;
import com.belvovio.signature.internal.vendor.cad.engine.internal.exceptions.CadException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.cad.engine.internal.util.ListDictionary;
import com.belvovio.signature.internal.vendor.cad.engine.system.Enum;
import com.belvovio.signature.internal.vendor.cad.engine.system.IDisposable;
import com.belvovio.signature.internal.vendor.cad.engine.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.vendor.cad.engine.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class DxfReader {
    /**
     * Shared by every section reader and by the helper readers created below, so each read
     * advances the same stream position.
     */
    private final DxfTokenReader2 tokenReader;
    private HandlerDictionary blockDefinitions;
    private ClassCollection classes;
    private BinaryData binaryData;
    private ObjectDictionary appIds;
    private BlockRecordTable blockRecords;
    private PropertyDictionary dimStyles;
    /**
     * Created eagerly, unlike the table fields, which stay null until their table is met; objects,
     * entities and dictionaries are therefore never null even when their section is absent.
     */
    private final ElementList2 objects = new ElementList2();
    private final EntityCollection entities = new EntityCollection();
    private NamedItemList layers;
    private SymbolTableCollection textStyles;
    private StyleCollection ucs;
    private IndexCollection views;
    private EntryCollection viewports;
    private SettingsDictionary lineTypes;
    private final DictionaryCollection dictionaries = new DictionaryCollection();
    /**
     * Receives the drawing code page id when the header declares one; see readHeaderSection.
     */
    private final CounterState counterState;
    /**
     * Holds the first CadDictionary found in the objects section; later dictionaries are only
     * added to objects.
     */
    private CadDictionary settings;
    private final ModelDictionary modelDictionary;
    /**
     * The index of each name here is the case number used by the switch in readTablesSection, so
     * the order of these names and those cases must stay in step.
     */
    public static final StringIndexMap TABLE_NAMES = new StringIndexMap("APPID", "BLOCK_RECORD", "LAYER", "LTYPE",
            "STYLE", "DIMSTYLE", "VPORT", "VIEW", "UCS");
    /**
     * Stays null until readHeaderSection runs; isNewerDxfFormat treats a null header as true.
     */
    private ExtendedRecord header;
    /**
     * Version numbers below this limit make isBelowFormatVersion return true.
     */
    public static final int FORMAT_VERSION_LIMIT = 1012;

    /**
     * The reader is created and initialized here, but nothing is parsed until readDocument is
     * called.
     */
    public DxfReader(Stream source, int documentType, CounterState entityId) {
        this.counterState = entityId;
        tokenReader = DocumentLoader.createReader(source, documentType, entityId);
        tokenReader.initialize();
        modelDictionary = new ModelDictionary();
    }

    public final BlockRecordTable getBlockRecords() {
        return this.blockRecords;
    }

    public final ObjectDictionary getAppIds() {
        return this.appIds;
    }

    public final PropertyDictionary getDimStyles() {
        return this.dimStyles;
    }

    public final EntityCollection getEntities() {
        return this.entities;
    }

    public final ElementList2 getObjects() {
        return this.objects;
    }

    /**
     * Returns only the BinaryData record read last by readEntitiesSection, because that method
     * replaces the field on each record.
     */
    public final BinaryData getEntity() {
        return this.binaryData;
    }

    public final NamedItemList getLayers() {
        return this.layers;
    }

    public final SymbolTableCollection getTextStyles() {
        return this.textStyles;
    }

    public final void setTextStyles(SymbolTableCollection value) {
        this.textStyles = value;
    }

    public final HandlerDictionary getBlockDefinitions() {
        return this.blockDefinitions;
    }

    public final ClassCollection getClasses() {
        return this.classes;
    }

    public final SettingsDictionary getLineTypes() {
        return this.lineTypes;
    }

    public final void setLineTypes(SettingsDictionary value) {
        this.lineTypes = value;
    }

    public final EntryCollection getViewports() {
        return this.viewports;
    }

    public final void setViewports(EntryCollection value) {
        this.viewports = value;
    }

    public final IndexCollection getViews() {
        return this.views;
    }

    public final void setViews(IndexCollection value) {
        this.views = value;
    }

    public final StyleCollection getUcs() {
        return this.ucs;
    }

    public final void setUcs(StyleCollection value) {
        this.ucs = value;
    }

    public final DictionaryCollection getDictionaries() {
        return this.dictionaries;
    }

    public final CadDictionary getSettings() {
        return this.settings;
    }

    public final ModelDictionary getModelDictionary() {
        return this.modelDictionary;
    }

    /**
     * Chooses the parsing mode used by every object read. It returns true when no header has been
     * read yet, when the header has no pending record under key 1, or when the first value under
     * that key holds a version below FORMAT_VERSION_LIMIT. Its result can therefore change once
     * readHeaderSection has run.
     */
    private boolean isNewerDxfFormat() {
        if (header == null) {
            return true;
        }
        ListDictionary records = header.getPendingRecords();
        // The cast assumes the first value stored under key 1 is a StringParameter, as built by
        // ParameterFactory in readHeaderSection.
        return !records.containsKey(1)
                || isBelowFormatVersion(((StringParameter) ((List) records.get(1)).get_Item(0)).getValue());
    }

    /**
     * Reads the version number from the text that StringFormatter.substringFrom(versionText, 2)
     * yields. For example, if that text is 1009, then 1009 < 1012 and the result is true; if it is
     * 1015, the result is false.
     */
    private static boolean isBelowFormatVersion(String versionText) {
        String vers = StringFormatter.substringFrom(versionText, 2);
        int v[] = new int[]{0};

        boolean skip = !IntParser.tryParse(vers, v);
        int currentVersion = v[0];
        // Text that does not parse as an int is treated as a corrupt file rather than as an old
        // version.
        if (skip) {
            throw new CadException("Wrong dxf version format.");
        }

        return (currentVersion < FORMAT_VERSION_LIMIT);
    }

    /**
     * Drives the whole parse until the EOF token. Tokens outside a SECTION are skipped, and the
     * token after SECTION is parsed into a DxfSection value whose number selects the section
     * reader. A number with no case here throws CadException.
     */
    public final void readDocument() {
        TypedValue token = tokenReader.nextToken();
        while (!"EOF".equals(token.getText())) {
            if ("SECTION".equals(token.getText())) {
                token = tokenReader.nextToken();
                switch ((int) Enum.parse(TypeHelper.typeOf(DxfSection.class), token.getText())) {
                    case 2:
                        readHeaderSection();
                        break;
                    case 4:
                        readTablesSection();
                        break;
                    case 8:
                        readBlocksSection(token);
                        break;
                    case 16:
                        readEntityRecords();
                        // Owner nesting runs right after the records are read, so the entity list
                        // is already reduced to top-level entities before any later section runs.
                        linkEntityOwners();
                        break;
                    case 32:
                        readClassesSection(token);
                        break;
                    case 64:
                        readObjectsSection();
                        // Runs only after the whole objects section is in the list, so children
                        // can be attached to objects that appear later in the file.
                        objects.attachChildren();
                        break;
                    case 128:
                        readEntitiesSection();
                        break;
                    case 129:
                        readDictionarySection(token);
                        break;
                    default:
                        throw new CadException("Unknown Section");

                }
            }

            // Section readers stop on their ENDSEC token without going further, so this read moves
            // on to the next SECTION or to EOF.
            token = readToken();
        }

        // Runs after every section has been read, so block definitions and objects are available
        // whatever order the sections appear in.
        linkEntityReferences();
    }

    /**
     * Looks up the block by the dimension's reference name in blockDefinitions; dimensions with a
     * null or empty name keep their current block.
     */
    private void resolveBlock(Dimension2 insert) {
        if (!StringFormatter.isNullOrEmpty(insert.getBlockReferenceName())) {
            insert.setBlock(blockDefinitions.getEntry(insert.getBlockReferenceName()));
        }
    }

    /**
     * Finds the UnderlayDefinition objects whose reactor lists contain this entity's handle, and
     * copies their definition and source handles into the entity. The search walks every object's
     * extension groups, then each ReactorSet in them, then each reactor token. It does not stop at
     * the first match, so when several objects match, the last one wins.
     */
    private void linkImageDefinition(ImageDefinitionEntity imageDef) {
        for (CadNonGraphicObject entity : objects) {
            UnderlayDefinition imageDefInstanceObj = TypeHelper.asType(entity, UnderlayDefinition.class);
            if (imageDefInstanceObj == null) {
                continue;
            }

            // Each value of the groups map is a List of ReactorSet; the three nested try/finally
            // blocks dispose each iterator level that implements IDisposable, even when a cast or
            // lookup throws.
            Iterator reactorLists = imageDefInstanceObj.getExtensionGroups().getGroups().getValues().iterator();
            try {
                while (reactorLists.hasNext()) {
                    Iterator reactorSets = ((List) reactorLists.next()).iterator();
                    try {
                        while (reactorSets.hasNext()) {
                            Iterator reactors = ((ReactorSet) reactorSets.next()).getReactors().iterator();
                            try {
                                while (reactors.hasNext()) {
                                    TypedValue n = (TypedValue) reactors.next();
                                    // The reactor token's text is compared with the image entity's
                                    // handle, so a match means the underlay object points back at
                                    // this entity.
                                    if (StringFormatter.areEqual(imageDef.getHandle(), n.getText())) {
                                        imageDef.setDefinitionHandle(((UnderlayDefinition) entity).getDefinitionRef().getValue());
                                        imageDef.setSourceHandle(((UnderlayDefinition) entity).getSourceRef().getValue());
                                    }
                                }
                            } finally {
                                if (TypeHelper.implementsInterface(reactors, IDisposable.class)) {
                                    ((IDisposable) reactors).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.implementsInterface(reactorSets, IDisposable.class)) {
                            ((IDisposable) reactorSets).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.implementsInterface(reactorLists, IDisposable.class)) {
                    ((IDisposable) reactorLists).dispose();
                }
            }
        }
    }

    /**
     * Only Dimension2 and ImageDefinitionEntity instances are linked; every other entity type is
     * left unchanged.
     */
    private void linkEntityReferences() {
        for (IDxfEntity entity : entities) {
            if (TypeHelper.isType(entity, Dimension2.class)) {
                resolveBlock((Dimension2) entity);
            } else if (TypeHelper.isType(entity, ImageDefinitionEntity.class)) {
                linkImageDefinition((ImageDefinitionEntity) entity);
            }
        }
    }

    /**
     * Filters by getDepth() equal to the given value, returning a new list; an empty list means no
     * match.
     */
    public final List<IDxfEntity> getEntitiesByType(int type) {
        List<IDxfEntity> result = new List<IDxfEntity>();
        for (IDxfEntity entity : this.entities) {
            if (entity.getDepth() == type) {
                result.addItem(entity);
            }
        }

        return result;
    }

    /**
     * Filters objects whose getFlags() equals the given number; the source list is unchanged.
     */
    public final List<CadNonGraphicObject> getObjectsByType(int subclassMarkerNumber) {
        List<CadNonGraphicObject> result = new List<CadNonGraphicObject>();
        for (CadNonGraphicObject value : this.objects) {

            if (value.getFlags() == subclassMarkerNumber) {
                result.addItem(value);
            }
        }

        return result;
    }

    public final ExtendedRecord getHeader() {
        return header;
    }

    /**
     * Reads header variables up to ENDSEC and returns that ENDSEC token. Each variable name,
     * tested through getLength() == 9, is parsed into a HeaderVariableCode after the first
     * character is removed. Its values are collected until the next such name or a token with
     * getLength() of 0, and are stored under that key in the header's pending records. Names that
     * do not parse are skipped by the catch block.
     */
    public final TypedValue readHeaderSection() {
        boolean readDwgCodePage = false;
        boolean readVersion = false;
        header = new ExtendedRecord();
        TypedValue token = readToken();
        while (!"ENDSEC".equals(token.getText())) {
            // Tokens that are not variable names are skipped one by one, which also discards the
            // values of a variable whose name failed to parse.
            if (token.getLength() == 9) {
                // Java enum constant names cannot start with a digit, so this name is rewritten
                // before it is matched against HeaderVariableCode.
                if (StringFormatter.concat(new String[]{"$", "3DDWFPREC"}).equals(token.getText())) {
                    token.setText(StringFormatter.concat(new String[]{"$", "WFPREC3DD"}));
                }

                // These flags only mark the variable; the code page or version is applied when its
                // first value token is read in the inner loop.
                if (StringFormatter.contains(token.getText(), "DWGCODEPAGE")) {
                    readDwgCodePage = true;
                }

                if (StringFormatter.contains(token.getText(), "ACADVER")) {
                    readVersion = true;
                }

                try {
                    int key = (int) Enum.parse(TypeHelper.typeOf(HeaderVariableCode.class),
                            StringFormatter.remove(token.getText(), 0, 1));
                    // Key 17 starts a name, code and value triple read by readHeaderVariable;
                    // afterwards the loop starts again with a fresh token.
                    if (key == 17) {
                        readHeaderVariable();
                        token = readToken();
                        continue;
                    }

                    List values = new List<>();
                    header.getPendingRecords().add(key, values);
                    boolean exit = false;
                    while (!exit) {
                        token = readToken();
                        // The break leaves the next variable name, or the terminating token, as
                        // the current token, so the outer loop handles it without reading again.
                        if (token.getLength() == 9 || token.getLength() == 0) {
                            exit = true;
                            break;
                        }

                        values.addItem(ParameterFactory.create(token.getLength(), token, ""));
                        // The version text has AC and MC removed and is parsed as a double. For
                        // example, a value of AC1024 becomes 1024, and 1024 + 0.01 >= 1021
                        // switches the reader to code page 45. Parse failures leave the code page
                        // unchanged.
                        if (readVersion) {
                            try {
                                final String str = StringFormatter.replace(
                                        StringFormatter.replace(StringFormatter.trim(token.getText()), "AC", ""), "MC", "");
                                double v[] = new double[]{0};
                                boolean skip = !DoubleHashes.tryParse(str, v);
                                double currentVersion = v[0];
                                if (!skip && (currentVersion + 0.01d) >= 1021) {
                                    tokenReader.setCodePage(45);
                                }
                            } catch (RuntimeException ignored) {
                                // ignored exception
                            }
                            // Cleared after the first value, so only one version value is checked.
                            readVersion = false;
                        }

                        // The id is applied both to the token reader, for the rest of the stream,
                        // and to counterState.
                        if (readDwgCodePage) {
                            final int id = CodePages.getCodePageId(token.getText());
                            tokenReader.setCodePage(id);

                            counterState.setStart(id);
                            readDwgCodePage = false;
                        }
                    }

                    // For keys 22 and 21, an entry that got exactly two values is padded with a
                    // third, built from a code-30 token with the text 0.0.
                    if ((values.size() == 2) && ((key == 22) || (key == 21))) {
                        TypedValue value = new TypedValue(30, "0.0");
                        values.addItem(ParameterFactory.create(value.getLength(), value, ""));
                    }
                } catch (RuntimeException ignored) {
                    //ignored exception
                    token = readToken();
                }
            } else {
                token = readToken();
            }
        }

        return token;
    }

    /**
     * Reads three tokens in a fixed order: the variable name, a code token that must parse, after
     * its first character is removed, to HeaderVariableCode 18, and the value. Any other code
     * throws CadException; a code that does not parse at all makes Enum.parse fail, which
     * readHeaderSection's catch swallows.
     */
    private void readHeaderVariable() {
        String variableName = readToken().getText();
        TypedValue tempVar = readToken();
        final int valueKey =
                (int) Enum.parse(TypeHelper.typeOf(HeaderVariableCode.class), StringFormatter.remove(tempVar.getText(), 0, 1));
        if (valueKey != 18) {
            throw new CadException(
                    StringFormatter.concat(new String[]{"Unknown header attribute: ", tempVar.getText()}));
        }

        String variableValue = readToken().getText();
        // Stored as name and value strings, apart from the keyed pending records.
        header.getStringValues().addItem(variableName, variableValue);
    }

    private TypedValue readToken() {
        return tokenReader.nextToken();
    }

    /**
     * The first APPID table creates the dictionary and reads the table header fields, starting at
     * the table-name token. After that, entries are read until ENDTAB. Tokens that do not start an
     * APPID entry are skipped one at a time.
     */
    private void readAppIdTable(TypedValue token) {
        if (appIds == null) {
            appIds = new ObjectDictionary();
            token = readTableEntryFields(appIds.getTableHeader(), token);
        }

        while (!"ENDTAB".equals(token.getText())) {
            boolean skip = true;
            if ("APPID".equals(token.getText())) {
                AppIdEntry appId = new AppIdEntry();
                token = readEntity(appId, tokenReader);
                // Entries without a name are dropped; readEntity has already moved past their
                // tokens. For a duplicate name the later entry replaces the earlier one.
                if (appId.hasName()) {
                    if (appIds.containsEntry(appId.getName())) {
                        appIds.setEntry(appId.getName(), appId);
                    } else {
                        appIds.addEntry(appId.getName(), appId);
                    }
                }

                skip = false;
            }

            if (skip) {
                token = readToken();
            }
        }
    }

    /**
     * Same table pattern as readAppIdTable, but every BLOCK_RECORD entry is kept in file order,
     * with no name check and no duplicate check.
     */
    private void readBlockRecordTable(TypedValue token) {
        if (blockRecords == null) {
            blockRecords = new BlockRecordTable();
            token = readTableEntryFields(blockRecords.getTableHeader(), token);
        }

        while (!"ENDTAB".equals(token.getText())) {
            boolean skip = true;
            if ("BLOCK_RECORD".equals(token.getText())) {
                BlockRecordEntry block = new BlockRecordEntry();
                token = readEntity(block, tokenReader);
                blockRecords.addItem(block);
                skip = false;
            }

            if (skip) {
                token = readToken();
            }
        }
    }

    /**
     * Starts on the section-name token and reads BLOCK definitions until ENDSEC.
     * BlockSectionReader is created on the shared token reader, and its current token becomes the
     * loop's token after each block. Any blockDefinitions from an earlier section are replaced by
     * a new dictionary.
     */
    private void readBlocksSection(TypedValue token) {
        blockDefinitions = new HandlerDictionary();
        while (!"ENDSEC".equals(token.getText())) {

            if ("BLOCK".equals(token.getText())) {
                BlockDefinition block = new BlockDefinition();
                TypedValue tempVar = readToken();

                BlockSectionReader reader = new BlockSectionReader(tokenReader, tempVar);
                block.readBlock(reader, isNewerDxfFormat());
                token = reader.getCurrent();
                // For a duplicate block name the first definition is kept and later ones are
                // dropped.
                if (!blockDefinitions.containsEntry(block.getBlockName())) {
                    blockDefinitions.addEntry(block.getBlockName(), block);
                }
            } else {
                token = readToken();
            }
        }
    }

    /**
     * Reads records until ENDSEC. Each one starts from the current token, and ExtendedDataReader
     * hands back the token that follows it, which drives the loop.
     */
    private void readEntitiesSection() {
        TypedValue token = readToken();
        while (!"ENDSEC".equals(token.getText())) {
            binaryData = new BinaryData();

            ExtendedDataReader extDataReader = new ExtendedDataReader(tokenReader, token);
            binaryData.readData(extDataReader, isNewerDxfFormat());
            token = extDataReader.getNext();
        }
    }

    /**
     * Replaces classes with a new collection; each CLASS record is read through
     * ObjectSectionReader, and any other token is skipped.
     */
    private void readClassesSection(TypedValue token) {
        // read classes section
        classes = new ClassCollection();
        token = readToken();
        while (!"ENDSEC".equals(token.getText())) {
            if ("CLASS".equals(token.getText())) {
                CadObjectType curClass = new CadObjectType();
                ObjectSectionReader reader = new ObjectSectionReader(tokenReader, token);
                curClass.readClass(reader, isNewerDxfFormat());
                token = reader.getNext();
                classes.addItem(curClass);
            } else {
                token = readToken();
            }
        }
    }

    /**
     * Same table pattern as readAppIdTable. Entries with a null or empty style name are dropped,
     * and for a duplicate name the first entry is kept.
     */
    private void readDimStyleTable(TypedValue token) {
        if (dimStyles == null) {
            dimStyles = new PropertyDictionary();
            token = readTableEntryFields(dimStyles.getTableHeader(), token);
        }

        while (!"ENDTAB".equals(token.getText())) {
            boolean skip = true;
            if ("DIMSTYLE".equals(token.getText())) {
                DimStyleEntry dim = new DimStyleEntry();
                token = readEntity(dim, tokenReader);
                // The continue is safe because readEntity has already returned the token after
                // this entry, so the loop does not reread the same token.
                if (StringFormatter.isNullOrEmpty(dim.getStyleName())) {
                    continue;
                }

                if (!dimStyles.containsEntry(dim.getStyleName())) {
                    dimStyles.addEntry(dim.getStyleName(), dim);
                }

                skip = false;
            }

            if (skip) {
                token = readToken();
            }
        }
    }

    /**
     * Reads graphic entity records until ENDSEC or a null token. createEntity maps each record
     * name to an entity; unknown names are skipped up to the next token whose getSize() is 0.
     * After the base read, a code-100 subclass marker token can swap the entity for a subclass
     * instance that inherits the fields read so far. In the newer format the result is passed
     * through DimensionConverter before it is stored.
     */
    private void readEntityRecords() {
        TypedValue token = null;
        boolean notFinished = true;
        while (notFinished) {
            if (token == null) {
                token = readToken();
            }

            // A null token ends the loop, so a truncated stream ends the section instead of
            // failing on getText.
            if ((token == null) || "ENDSEC".equals(token.getText())) {
                notFinished = false;
                continue;
            }

            int typeOut[] = new int[]{0};
            // createEntity also writes an int through the one-element typeOut array, so it can
            // return a second value next to the entity.
            CadEntity entity = DocumentLoader.createEntity(token.getText(), isNewerDxfFormat(), typeOut);
            int entityType = typeOut[0];
            if (entity != null) {
                token = readEntity(entity, tokenReader);
                // readEntity stops at a subclass marker it does not consume itself, which lets the
                // subclass object go on reading from the same token.
                if (token.getLength() == 100) {
                    // an aligned dimension may carry a rotated dimension subclass
                    if ("AcDbAlignedDimension".equals(token.getText())) {
                        // A rotated entity is tried first. If the next marker is
                        // AcDbRotatedDimension, the rotated entity is kept and reads its own
                        // fields. Otherwise the data read so far is copied into a new aligned
                        // entity.
                        CadEntity rotated = ObjectTypeRegistry.createSubclassEntity("AcDbRotatedDimension");
                        if (rotated != null) {
                            rotated.inheritFrom(entity);
                            token = readEntityWithSubclass(rotated, tokenReader, "AcDbRotatedDimension", 0);
                            if ("AcDbRotatedDimension".equals(token.getText())) {
                                entity = rotated;
                                token = readEntityWithSubclass(entity, tokenReader, "AcDbRotatedDimension", 0);
                            } else {
                                CadEntity aligned = ObjectTypeRegistry.createSubclassEntity("AcDbAlignedDimension");
                                aligned.inheritFrom(rotated);
                                entity = aligned;
                            }
                        }
                    } else {
                        // Any other marker picks a subclass entity by its text. If the registry
                        // returns null, the base entity is kept as read.
                        CadEntity subclassEntity = ObjectTypeRegistry.createSubclassEntity(token.getText());
                        if (subclassEntity != null) {
                            subclassEntity.inheritFrom(entity);
                            token = readEntityWithSubclass(subclassEntity, tokenReader, token.getText(), 0);
                            entity = subclassEntity;
                        }
                    }
                }

                // Checked after the read, so the header value decides this for every entity.
                if (isNewerDxfFormat()) {
                    entity = DimensionConverter.convert(entity);
                }

                entities.addItem(entity);
            } else {
                // Skips the unknown record's group tokens until the next token whose getSize() is
                // 0, which then starts the next record.
                token = readToken();
                while (token.getSize() != 0) {
                    token = readToken();
                }
            }
        }
    }

    /**
     * Reads tokens up to ENDSEC and sends each table name listed in TABLE_NAMES to its reader.
     * Names that are not listed give index -1 and are ignored. Each table reader consumes its
     * entries and the ENDTAB token, and gets its token by value, so the next read here returns the
     * token that follows ENDTAB.
     */
    private void readTablesSection() {
        TypedValue token;
        do {
            token = readToken();
            switch (TABLE_NAMES.indexOf(token.getText())) {
                case 0:
                    readAppIdTable(token);
                    break;
                case 1:
                    readBlockRecordTable(token);
                    break;
                case 2:
                    readLayerTable(token);
                    break;
                case 3:
                    readLineTypeTable(token);
                    break;
                case 4:
                    readTextStyleTable(token);
                    break;
                case 5:
                    readDimStyleTable(token);
                    break;
                case 6:
                    readViewportTable(token);
                    break;
                case 7:
                    readViewTable(token);
                    break;
                case 8:
                    readUcsTable(token);
                    break;
                default:
                    break;
            }
        } while (!"ENDSEC".equals(token.getText()));
    }

    /**
     * Same table pattern as readAppIdTable. Viewports whose name value is null or empty are
     * dropped, and duplicates are kept.
     */
    private void readViewportTable(TypedValue token) {
        if (viewports == null) {
            viewports = new EntryCollection();
            token = readTableEntryFields(viewports.getTableHeader(), token);
        }

        while (!"ENDTAB".equals(token.getText())) {
            boolean skip = true;
            if ("VPORT".equals(token.getText())) {
                ViewportTableRecord table = new ViewportTableRecord();
                token = readEntity(table, tokenReader);
                if (StringFormatter.isNullOrEmpty(table.getNameParameter().getValue())) {
                    continue;
                }

                viewports.addItem(table);
                skip = false;
            }

            if (skip) {
                token = readToken();
            }
        }
    }

    /**
     * Same table pattern as readAppIdTable; every VIEW entry is kept in file order.
     */
    private void readViewTable(TypedValue token) {
        if (views == null) {
            views = new IndexCollection();
            token = readTableEntryFields(views.getTableHeader(), token);
        }

        while (!"ENDTAB".equals(token.getText())) {
            boolean skip = true;

            if ("VIEW".equals(token.getText())) {
                ViewEntry view = new ViewEntry();
                token = readEntity(view, tokenReader);
                views.addItem(view);
                skip = false;
            }

            if (skip) {
                token = readToken();
            }
        }
    }

    /**
     * Same table pattern as readAppIdTable; every UCS entry is kept in file order.
     */
    private void readUcsTable(TypedValue token) {
        if (ucs == null) {
            ucs = new StyleCollection();
            token = readTableEntryFields(ucs.getTableHeader(), token);
        }

        while (!"ENDTAB".equals(token.getText())) {
            boolean skip = true;

            if ("UCS".equals(token.getText())) {
                UcsTableRecord ucsRecord = new UcsTableRecord();
                token = readEntity(ucsRecord, tokenReader);
                ucs.addItem(ucsRecord);
                skip = false;
            }

            if (skip) {
                token = readToken();
            }
        }
    }

    /**
     * The first pass handles the section-name token passed in. Each record name is parsed as an
     * AcdsRecordType, and a name that does not parse falls back to key 0. When createAcdsRecord
     * returns null for a key, the record's tokens are skipped up to the next token whose getSize()
     * is 0.
     */
    private void readDictionarySection(TypedValue token) {
        boolean notFinished = true;
        while (notFinished) {
            if (token == null) {
                token = readToken();
            }

            if ((token == null) || "ENDSEC".equals(token.getText())) {
                notFinished = false;
                continue;
            }

            int key;
            try {
                key = (int) Enum.parse(TypeHelper.typeOf(AcdsRecordType.class), token.getText());
            } catch (RuntimeException ignored) {
                key = 0;
            }

            // Records that are created are read and added to dictionaries in file order.
            CadEntityBase dictRecord = ObjectTypeRegistry.createAcdsRecord(key);
            if (dictRecord != null) {
                token = readEntity(dictRecord, tokenReader);
                dictionaries.addItem(dictRecord);
            } else {
                token = readToken();
                while (token.getSize() != 0) {
                    token = readToken();
                }
            }
        }
    }

    /**
     * Same table pattern as readAppIdTable; every STYLE entry is kept in file order.
     */
    private void readTextStyleTable(TypedValue token) {
        if (textStyles == null) {
            textStyles = new SymbolTableCollection();
            token = readTableEntryFields(textStyles.getTableHeader(), token);
        }

        while (!"ENDTAB".equals(token.getText())) {
            boolean skip = true;
            if ("STYLE".equals(token.getText())) {
                TextStyleEntry style = new TextStyleEntry();
                token = readEntity(style, tokenReader);
                textStyles.addItem(style);
                skip = false;
            }

            if (skip) {
                token = readToken();
            }
        }
    }

    /**
     * Reads the layer table. On first use it discards the table-name token and reads the header
     * itself, because LayerTable keeps its own extension groups and header, separate from the
     * shared readTableEntryFields header path. Only entries with a non-empty layer name are kept,
     * and duplicates stay.
     */
    private void readLayerTable(TypedValue token) {
        if (layers == null) {
            layers = new LayerTable();
            token = readToken();
            String subclassName = StringFormatter.EMPTY;
            // table header: extension groups (code 102) are read with the last subclass marker
            while (token.getSize() != 0) {
                if (token.getSize() == 100) {
                    subclassName = token.getText();
                }

                if (token.getSize() == 102) {
                    token = layers.getTableExtensionGroups().read(tokenReader, token, subclassName);
                    continue;
                }

                token = readTableEntryFields(layers.getLayerTableHeader(), token);
            }
        }

        // Every token that does not start a LAYER entry is skipped here, including the rest of any
        // table header already seen.
        while (!"ENDTAB".equals(token.getText())) {
            if ("LAYER".equals(token.getText())) {
                LayerEntry layer = new LayerEntry();
                token = readEntity(layer, tokenReader);
                if (!StringFormatter.isNullOrEmpty(layer.getLayerName())) {
                    layers.addItem(layer);
                }
            } else {
                token = readToken();
            }
        }
    }

    /**
     * Same table pattern as readAppIdTable. Line types are keyed by StringFormatter.normalize of
     * their name, so names that normalize to the same key keep only the first entry. Unnamed line
     * types are dropped.
     */
    private void readLineTypeTable(TypedValue token) {
        if (lineTypes == null) {
            lineTypes = new SettingsDictionary();
            token = readTableEntryFields(lineTypes.getTableHeader(), token);
        }

        while (!"ENDTAB".equals(token.getText())) {
            boolean skip = true;
            if ("LTYPE".equals(token.getText())) {
                LineTypeEntry type = new LineTypeEntry();
                token = readEntity(type, tokenReader);
                if (StringFormatter.isNullOrEmpty(type.getLineTypeName())) {
                    continue;
                }

                if (!lineTypes.hasEntry(StringFormatter.normalize(type.getLineTypeName()))) {
                    lineTypes.addEntry(StringFormatter.normalize(type.getLineTypeName()), type);
                }

                skip = false;
            }

            if (skip) {
                token = readToken();
            }
        }
    }

    /**
     * Fills a table header from tokens until one whose getSize() is 0, and returns that token,
     * which starts the first table entry. Codes 5, 330, 70 and 360 set the handle, owner, flags
     * and extension dictionary, 102 reads an extension group, and all other codes are ignored.
     */
    private TypedValue readTableEntryFields(SymbolTable entry, TypedValue tempValue) {
        TypedValue token = tempValue;
        while (token.getSize() != 0) {
            switch (token.getSize()) {
                case 5:
                    // prepareHandle is called before setHandle each time a code-5 token is met.
                    entry.prepareHandle();
                    entry.setHandle(token.asString());
                    token = readToken();
                    break;
                case 330:
                    entry.setOwnerHandle(token.asString());
                    token = readToken();
                    break;
                case 100:
                    // AcDbSymbolTable is only skipped. Any other marker is stored, and every token
                    // after it up to the next one whose getSize() is 0 is kept raw in
                    // getSubclassTokens instead of being read field by field.
                    final String subjClName = token.asString();
                    if (!"AcDbSymbolTable".equals(subjClName)) {
                        entry.getSubclassMarker().setValue(subjClName);
                        token = readToken();
                        while (token.getSize() != 0) {
                            entry.getSubclassTokens().addItem(token);
                            token = readToken();
                        }
                    } else {
                        token = readToken();
                    }
                    break;
                case 70:
                    entry.getFlagsValue().setValue(Short.valueOf(token.getInt16()));
                    token = readToken();
                    break;
                case 102:
                    // The extension group reader consumes the whole group and returns the token
                    // after it, so no readToken is needed here.
                    token = entry.getExtensionGroups().read(tokenReader, token, "");
                    break;
                case 360:
                    entry.setExtensionDictionaryHandle(token.asString());
                    token = readToken();
                    break;
                default:
                    token = readToken();
                    break;
            }
        }

        return token;
    }

    /**
     * Reads non-graphic objects until ENDSEC or a null token. The record name is parsed as an
     * ObjectTypeCode, with 0 as the fallback, and createObject builds the instance. Records it
     * cannot build are skipped up to the next token whose getSize() is 0. Each object that is
     * built is stored in objects, and some are also recorded in settings or modelDictionary.
     */
    private void readObjectsSection() {
        // read objects section
        TypedValue token = null;
        boolean notFinished = true;
        while (notFinished) {
            if (token == null) {
                token = readToken();
            }

            if ((token == null) || "ENDSEC".equals(token.getText())) {
                notFinished = false;
                continue;
            }

            int key;
            try {
                key = (int) Enum.parse(TypeHelper.typeOf(ObjectTypeCode.class), token.getText());
            } catch (RuntimeException ignored) {
                key = 0;
            }

            CadNonGraphicObject obj = ObjectTypeRegistry.createObject(key);
            if (obj != null) {
                token = readEntity(obj, tokenReader);

                // Subclass markers can repeat. Each one that maps to a subclass object gets a copy
                // of everything read so far and reads on, so the final object is the most derived
                // one that matched. The first marker with no match stops the chain, with that
                // marker left as the current token.
                while ((token.getLength() == 100)) {
                    CadNonGraphicObject subclassObj = ObjectTypeRegistry.createSubclassObject(token.getText());
                    if (subclassObj == null) {
                        break;
                    }

                    subclassObj.copyFrom(obj);
                    token = readEntityWithSubclass(subclassObj, tokenReader, token.getText(), 0);
                    obj = subclassObj;
                }

                // Only the first CadDictionary sets settings; later ones go only into objects.
                if ((settings == null) && TypeHelper.isType(obj, CadDictionary.class)) {
                    settings = (CadDictionary) obj;
                }

                // Named block entities are also indexed by their getKey() value in
                // modelDictionary.
                if (TypeHelper.isType(obj, BlockNamedEntity.class)) {
                    BlockNamedEntity namedEntity = (BlockNamedEntity) obj;
                    modelDictionary.addValue(namedEntity.getKey(), namedEntity);
                }

                objects.addItem(obj);
            } else {
                token = readToken();
                while (token.getSize() != 0) {
                    token = readToken();
                }
            }
        }
    }

    /**
     * Nests each entity under its owner in a single pass over entities, and only an entity with a
     * non-empty owner handle can be registered as an owner. Each such entity is first registered
     * under its normalized handle. If its owner handle matches an entity registered earlier, it is
     * moved into that owner's sub-entities. For example, with P (handle 1F, owner 1) then C
     * (handle 20, owner 1F), P stays in the list and C moves under P.
     */
    private void linkEntityOwners() {
        Dictionary<String, IDxfEntity> ownersList = new Dictionary<String, IDxfEntity>();
        for (int index = 0; index < entities.size(); index++) {
            IDxfEntity entity = entities.get_Item(index);
            // Entities with no owner handle stay top-level and are never registered, so they
            // cannot receive children in this pass.
            if (StringFormatter.isNullOrEmpty(entity.getOwnerHandle())) {
                continue;
            }

            // Registering before the owner check lets a child that has just been moved still take
            // its own children that come later in the list.
            if (!ownersList.containsKey(entity.getHandle())) {
                ownersList.addItem(StringFormatter.normalize(entity.getHandle()), entity);
            }

            if (ownersList.containsKey(StringFormatter.normalize(entity.getOwnerHandle()))) {
                ownersList.get_Item(StringFormatter.normalize(entity.getOwnerHandle())).getSubEntities().addItem(entity);
                // Removing the entity shifts the entries after it down by one, so index is
                // decremented to visit the element that now sits at this position.
                entities.removeAt(index);
                index--;
            }

        }

        // The map is only a local index for this pass; the nesting lives in each owner's
        // sub-entities.
        ownersList.clear();
    }

    /**
     * Reads an object with no subclass name and a flag id of 0, and returns the token after the
     * object.
     */
    private TypedValue readEntity(CadObject obj, DxfTokenReader2 reader) {
        return readEntityWithSubclass(obj, reader, StringFormatter.EMPTY, 0);
    }

    /**
     * Wraps the reader in an EntityReadContext and parses with readAlternate in the newer format,
     * or read otherwise. It returns the context's next token, which each caller uses as its
     * current token; that token is usually the next record name or a subclass marker.
     */
    private TypedValue readEntityWithSubclass(CadObject obj, DxfTokenReader2 reader, String subClassName, int subclassFlagId) {
        EntityReadContext context = new EntityReadContext(reader, subClassName, subclassFlagId);
        if (isNewerDxfFormat()) {
            obj.readAlternate(context);
        } else {
            obj.read(context);
        }

        return context.getNext();
    }
}
