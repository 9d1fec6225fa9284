/*
 * Fills a CAD database with the objects and header values that a minimal default drawing needs,
 * and picks the path from the database version. For AC1009 only two header variables are written.
 * For any other version, buildDefaultDrawing runs a fixed sequence that writes the header
 * variables and creates the symbol-table records. It then fills those records with default
 * entries, builds a tree of dictionary objects in the database's blockTables slots, and adds model
 * and paper space blocks with their layouts. Each created object goes through
 * database.assignHandle, and later steps read the handles of earlier objects as soft owners, so
 * the call order matters. Several steps edit the root dictionary's entry list in place by
 * inserting at fixed positions.
 */
package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.c.a.a.e.c.property.CadDatabase;
import com.belvovio.signature.internal.c.a.a.e.c.property.CompositeValue;
import com.belvovio.signature.internal.c.a.a.e.c.property.DictionaryProperty;
import com.belvovio.signature.internal.cad.lib.core.formats.dwg.ItemList;
import com.belvovio.signature.internal.c.a.a.e.c.property.LayerTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.LinetypeTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.ObjectMap;
import com.belvovio.signature.internal.c.a.a.e.c.property.ParameterMap;
import com.belvovio.signature.internal.c.a.a.e.c.property.RegAppTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.TextStyleTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.UcsTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.ViewTable;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.dwg.DwgPlotQuality;
import com.belvovio.signature.internal.cad.dwg.DwgPlotRotation;
import com.belvovio.signature.internal.cad.dwg.DwgPlotScale;
import com.belvovio.signature.internal.cad.dwg.DwgPlotType;
import com.belvovio.signature.internal.cad.dwg.DwgPlotUnit;
import com.belvovio.signature.internal.cad.dwg.DwgVersion;
import com.belvovio.signature.internal.cad.dwg.DwgViewOrientation;
import com.belvovio.signature.internal.cad.dwg.DwgVisualStyleMode;
import com.belvovio.signature.internal.cad.entities.EntityRecord;
import com.belvovio.signature.internal.cad.entities.LayoutObject;
import com.belvovio.signature.internal.cad.entities.ObjectClassRecord;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.cad.lib.core.formats.dwg.objects.Point3D;
import com.belvovio.signature.internal.cad.entities.Size2D;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.LineType;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ObjectDictionary;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.TextStyle;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Viewport;
import com.belvovio.signature.internal.cad.lib.core.imaging.parameters.PropertyFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * DWG database initial filler
 */
public class DwgDatabaseSeeder {

    /**
     * Receives every write. Created objects get their handles from it and are attached to its
     * table fields, blockTables slots, extensions and document settings.
     */
    private final CadDatabase database;

    /**
     * @param database the database which is going to be filled with initial values
     */
    public DwgDatabaseSeeder(CadDatabase database) {
        this.database = database;
    }

    /**
     * Only the exact value AC1009 takes the legacy branch; every other version value gets the full
     * default drawing. Nothing here checks whether the database already holds content before
     * adding to it.
     */
    public final void populate() {
        if (this.database.version == DwgVersion.AC1009)
            this.writeLegacyHeader();
        else
            this.buildDefaultDrawing();
    }

    /**
     * Writes ACADVER as the AC1009 name under group code 1 and HANDSEED as "1" under group code 5.
     * No tables, dictionaries or blocks are created on this path.
     */
    private void writeLegacyHeader() {
        putHeaderVariable(
                DwgHeaderVariable.ACADVER,
                1,
                DwgVersion.AC1009.toString());

        putHeaderVariable(
                DwgHeaderVariable.HANDSEED,
                5,
                "1");
    }

    /**
     * Builds a default drawing: header variables, tables, dictionaries and layouts.
     */
    private void buildDefaultDrawing() {
        // Header variables touch only the document settings and the class list, so they depend on
        // nothing created later.
        writeHeaderVariables();
        createRasterVariables();

        // The table records must exist before the steps below. Those steps read the handles of
        // viewportTable, layerTable, linetypeTable, textStyleTable, dimStyleTable, appIdTable and
        // blockRecordTable as soft owners, so moving this call later would make those reads run
        // before the fields are assigned here.
        createTables();

        createViewports();
        createViewTable();
        createUcsTable();

        // Fills blockTables[0] with the root dictionary. Every later dictionary step except the
        // two layer-state ones reads blockTables[0].getHandle() as its owner, so this must come
        // first among them.
        createRootDictionaries();
        // Fills slot 8. It must precede createLayerStateEntry, which takes slot 8's handle as its
        // soft owner.
        createLayerStatesDictionary();
        createTableStyleDictionary();
        createSpatialFilterDictionary();
        createSortEntsDictionary();
        createMaterialDictionary();
        createVisualStyleDictionary();
        createLayoutEntry();
        createLayerStateEntry();

        createDimStyles();

        createLayers();
        createLinetypes();

        createTextStyles();

        // Called three times with the result discarded. createModelSpace and createPaperSpace each
        // call it twice more and use the returned values as end-block and block handles.
        database.sortBlockObjects();
        database.sortBlockObjects();
        database.sortBlockObjects();

        // The space steps fill slots 10 and 11. createLayoutDictionary then fills slot 2 and ends
        // with a handle pass over all database objects and every blockTables slot, so it has to
        // follow every step that fills a slot.
        createModelSpace();
        createPaperSpace();
        createLayoutDictionary();
        createRegisteredApps();
    }

    /**
     * Builds seven table records through createNamedRecord, so each gets soft owner "0" and a
     * handle. The dim style record allows 1 entry and carries the description "AcDbDimStyleTable".
     * The app id record allows 5 entries, matching the five names added in createRegisteredApps.
     * The rest allow 0.
     */
    private void createTables() {
        this.database.viewportTable = this.createEmptyRecord();
        this.database.appIdTable = this.createRecordOfSize((short) 5);
        this.database.layerTable = this.createEmptyRecord();
        this.database.linetypeTable = this.createEmptyRecord();
        this.database.textStyleTable = this.createEmptyRecord();
        this.database.dimStyleTable = this.createNamedRecord(
                (short) 1,
                "AcDbDimStyleTable");

        this.database.blockRecordTable = this.createEmptyRecord();
    }

    /**
     * Each call stores one variable as a single group-code/value pair, with codes as in DXF. Codes
     * 1, 2, 3, 6, 7 and 8 carry strings, 5 a handle string, 40 and 50 doubles, 62, 70 and 370
     * shorts, and 290 booleans. The value's Java type (short, double, String, boolean) has to
     * match the code, because PropertyFactory builds the property from the object it is given.
     * ACADVER is written as AC1032 whatever database.version holds.
     */
    private void writeHeaderVariables() {
        this.putHeaderVariable(
                DwgHeaderVariable.ACADVER,
                1,
                DwgVersion.AC1032.toString());

        this.putHeaderVariable(
                DwgHeaderVariable.DWGCODEPAGE,
                3,
                "ANSI_1252");

        this.putHeaderVariable(
                DwgHeaderVariable.LASTSAVEDBY,
                1,
                "Aspose.CAD");

        this.putHeaderVariable(
                DwgHeaderVariable.HANDSEED,
                5,
                "1");

        this.putHeaderVariable(
                DwgHeaderVariable.ANGBASE,
                50,
                0.0);

        this.putHeaderVariable(
                DwgHeaderVariable.ANGDIR,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.ATTMODE,
                70,
                (short) 1);

        this.putHeaderVariable(
                DwgHeaderVariable.AUNITS,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.AUPREC,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.CECOLOR,
                62,
                (short) 256);

        this.putHeaderVariable(
                DwgHeaderVariable.CELTSCALE,
                40,
                1.0);

        this.putHeaderVariable(
                DwgHeaderVariable.CELTYPE,
                6,
                "ByLayer");

        this.putHeaderVariable(
                DwgHeaderVariable.CELWEIGHT,
                370,
                (short) -1);

        this.putHeaderVariable(
                DwgHeaderVariable.CLAYER,
                8,
                "0");

        this.putHeaderVariable(
                DwgHeaderVariable.CMLJUST,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.CMLSCALE,
                40,
                20.0);

        this.putHeaderVariable(
                DwgHeaderVariable.CMLSTYLE,
                2,
                "Standard");

        this.putHeaderVariable(
                DwgHeaderVariable.DIMSTYLE,
                2,
                "Standard");

        this.putHeaderVariable(
                DwgHeaderVariable.TEXTSIZE,
                40,
                2.5);

        this.putHeaderVariable(
                DwgHeaderVariable.TEXTSTYLE,
                7,
                "Standard");

        this.putHeaderVariable(
                DwgHeaderVariable.LUNITS,
                70,
                (short) 2);

        this.putHeaderVariable(
                DwgHeaderVariable.LUPREC,
                70,
                (short) 4);

        this.putHeaderVariable(
                DwgHeaderVariable.MIRRTEXT,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.EXTNAMES,
                290,
                true);

        // Point variables use three codes, 10, 20 and 30, for X, Y and Z. putHeaderVariables only
        // reads the map to build properties, and a fresh map is created for each point below.
        Dictionary2<Integer, Object> value;

        value = new Dictionary2<>();
        value.addItem(10, 0.0);
        value.addItem(20, 0.0);
        value.addItem(30, 0.0);

        // INSBASE is the origin (0, 0, 0).
        this.putHeaderVariables(DwgHeaderVariable.INSBASE, value);

        this.putHeaderVariable(
                DwgHeaderVariable.INSUNITS,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.LTSCALE,
                40,
                1.0);

        this.putHeaderVariable(
                DwgHeaderVariable.LWDISPLAY,
                290,
                false);

        this.putHeaderVariable(
                DwgHeaderVariable.PDMODE,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.PDSIZE,
                40,
                0.0);

        this.putHeaderVariable(
                DwgHeaderVariable.PLINEGEN,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.PSLTSCALE,
                70,
                (short) 1);

        this.putHeaderVariable(
                DwgHeaderVariable.SPLINESEGS,
                70,
                (short) 8);

        this.putHeaderVariable(
                DwgHeaderVariable.SURFU,
                70,
                (short) 6);

        this.putHeaderVariable(
                DwgHeaderVariable.SURFV,
                70,
                (short) 6);

        // The four time stamps are constants, so every seeded drawing carries the same creation
        // and update values whenever it is built. TDINDWG starts at 0.0.
        this.putHeaderVariable(
                DwgHeaderVariable.TDCREATE,
                40,
                2459990.56797197);

        this.putHeaderVariable(
                DwgHeaderVariable.TDUCREATE,
                40,
                2459990.48463868);

        this.putHeaderVariable(
                DwgHeaderVariable.TDUPDATE,
                40,
                2459990.56797201);

        this.putHeaderVariable(
                DwgHeaderVariable.TDUUPDATE,
                40,
                2459990.48463868);

        this.putHeaderVariable(
                DwgHeaderVariable.TDINDWG,
                40,
                0.0);

        value = new Dictionary2<>();
        value.addItem(10, 0.0);
        value.addItem(20, 0.0);
        value.addItem(30, 0.0);

        this.putHeaderVariables(DwgHeaderVariable.UCSORG, value);

        // UCSXDIR (1, 0, 0) and UCSYDIR (0, 1, 0) are the unit X and Y axes. The layouts in
        // createModelSpace and createPaperSpace use the same two vectors as their UCS axes.
        value = new Dictionary2<>();
        value.addItem(10, 1.0);
        value.addItem(20, 0.0);
        value.addItem(30, 0.0);

        this.putHeaderVariables(DwgHeaderVariable.UCSXDIR, value);

        value = new Dictionary2<>();
        value.addItem(10, 0.0);
        value.addItem(20, 1.0);
        value.addItem(30, 0.0);

        this.putHeaderVariables(DwgHeaderVariable.UCSYDIR, value);

        // The DIM values below are repeated field by field in createDimStyles for the "Standard"
        // style; keep both in step when changing one.
        this.putHeaderVariable(
                DwgHeaderVariable.DIMADEC,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMALT,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMALTD,
                70,
                (short) 2);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMALTF,
                40,
                25.4);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMALTRND,
                40,
                0.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMALTTD,
                70,
                (short) 2);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMALTTZ,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMALTU,
                70,
                (short) 2);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMALTZ,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMAPOST,
                1,
                "[]");

        this.putHeaderVariable(
                DwgHeaderVariable.DIMATFIT,
                70,
                (short) 3);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMAUNIT,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMASZ,
                40,
                0.18);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMAZIN,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMSAH,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMBLK,
                1,
                "");

        this.putHeaderVariable(
                DwgHeaderVariable.DIMLDRBLK,
                1,
                "");

        this.putHeaderVariable(
                DwgHeaderVariable.DIMCEN,
                40,
                0.09);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMCLRD,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMCLRE,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMCLRT,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMDEC,
                70,
                (short) 4);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMDLE,
                40,
                0.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMDLI,
                40,
                0.38);

        // Casting the character '.' to short stores its code 46. createDimStyles does the same for
        // setDimdsep.
        this.putHeaderVariable(
                DwgHeaderVariable.DIMDSEP,
                70,
                (short) '.');

        this.putHeaderVariable(
                DwgHeaderVariable.DIMEXE,
                40,
                0.18);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMEXO,
                40,
                0.0625);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMFXLON,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMFXL,
                40,
                1.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMGAP,
                40,
                0.09);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMJUST,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMLFAC,
                40,
                1.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMLUNIT,
                70,
                (short) 2);

        // DIMLWD and DIMLWE are both -2, the same as setDimlwd and setDimlwe in createDimStyles.
        this.putHeaderVariable(
                DwgHeaderVariable.DIMLWD,
                70,
                (short) -2);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMLWE,
                70,
                (short) -2);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMPOST,
                1,
                "<>");

        this.putHeaderVariable(
                DwgHeaderVariable.DIMRND,
                40,
                0.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMSCALE,
                40,
                1.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMSD1,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMSD2,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMSE1,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMSE2,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMSOXD,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTAD,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTDEC,
                70,
                (short) 4);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTFAC,
                40,
                1.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTIH,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTIX,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTM,
                40,
                0.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTMOVE,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTOFL,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTOH,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTOL,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMLIM,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTOLJ,
                70,
                (short) 1);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTP,
                40,
                0.0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTXT,
                40,
                0.18);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTXTDIRECTION,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMTZIN,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMZIN,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMFRAC,
                70,
                (short) 0);

        this.putHeaderVariable(
                DwgHeaderVariable.DIMLTYPE,
                6,
                "ByBlock");

        this.putHeaderVariable(
                DwgHeaderVariable.DIMLTEX1,
                6,
                "ByBlock");

        this.putHeaderVariable(
                DwgHeaderVariable.DIMLTEX2,
                6,
                "ByBlock");
    }

    /**
     * Replaces the database's object class list with a one-entry list that holds only the raster
     * variables class record. That record declares a custom class count of 1.
     */
    private void createRasterVariables() {
        ItemList classRecords = new ItemList();

        ObjectClassRecord record = new ObjectClassRecord();
        record.setApplicationName("Aspose.Cad");
        record.setCountForCustomClass(1);
        record.setCppName("AcDbRasterVariables");
        record.setName(DwgObjectType.RASTERVARIABLES.toString());

        classRecords.addItem(record);

        database.setObjectClasses(classRecords);
    }


    /**
     * Creates one viewport named "*Active", owned by the viewport table record. It has the grid on
     * at 10 by 10, snap at 0.5 by 0.5, upper right at (1, 1), aspect ratio 1, view height 10, and
     * a view direction along +Z (0, 0, 1).
     */
    private void createViewports() {
        ItemList2<Viewport> records = new ItemList2<>();

        Viewport activeViewport = new Viewport();
        activeViewport.setGridOnOff((short) 1);
        activeViewport.setGridSpacing(new Point2D2(10.0, 10.0));
        activeViewport.setName("*Active");
        activeViewport.setSnapSpacing(new Point2D2(0.5, 0.5));
        activeViewport.setSoftOwner(this.database.viewportTable.getHandle());
        activeViewport.setUpperRight(new Point2D2(1.0, 1.0));
        activeViewport.setViewAspectRatio(1.0);
        activeViewport.setViewDirection(new Point3D(0.0, 0.0, 1.0));
        activeViewport.setViewHeight(10.0);

        records.addItem(activeViewport);

        this.database.assignHandle(new RegAppTable());

        // The viewports are added to the extensions and the table record is attached there;
        // handles are assigned to the viewport objects only after that, in the loop below.
        this.database.getExtensions().addViewports((Viewport[]) records.toArray(new Viewport[0]));
        this.database.getExtensions().setViewportTable(this.database.viewportTable);

        // The iterator is disposed in finally when it implements Disposable, even if assignHandle
        // throws. Every loop in this class repeats this pattern.
        Iterator iterator = records.createIterator();
        try {
            while (iterator.hasNext()) {
                Viewport viewport = (Viewport) iterator.next();
                this.database.assignHandle(viewport);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }


    /**
     * Creates linetypes "Continuous", "ByLayer" and "ByBlock". Each one is handled inside
     * createLinetype before it is put in the table, and the table gets its own handle last. The
     * layer built in createLayers names "Continuous" even though it runs before this method; the
     * link is by name only.
     */
    private void createLinetypes() {
        LinetypeTable linetypes = new LinetypeTable();
        linetypes.setExtData(this.database.linetypeTable);

        ItemList2<String> items = new ItemList2<>();

        items.addItem("Continuous");
        items.addItem("ByLayer");
        items.addItem("ByBlock");

        Iterator iterator = items.createIterator();
        try {
            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                linetypes.put(item, this.createLinetype(item));
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The table itself is handled only after all three entries hold handles.
        this.database.assignHandle(linetypes);
    }

    /**
     * Builds the default layer "0": color 7, linetype "Continuous", lineweight -3, plot style
     * handle "0", owned by the layer table record. The header's CLAYER value "0" names this layer.
     */
    private void createLayers() {
        ItemList2<Layer> items = new ItemList2<>();

        Layer defaultLayer = new Layer();
        defaultLayer.setColorId((short) 7);
        defaultLayer.setLineTypeName("Continuous");
        defaultLayer.setLineWeight((short) -3);
        defaultLayer.setName("0");
        defaultLayer.setPlotStyleHandle("0");
        defaultLayer.setSoftOwner(this.database.layerTable.getHandle());

        items.addItem(defaultLayer);

        // The layer goes into the LayerTable returned by cloneLayers, and that table's extension
        // data points to the layerTable record made in createTables.
        LayerTable layers = this.database.cloneLayers();
        layers.addLayers((Layer[]) items.toArray(new Layer[0]));
        layers.setExtData(this.database.layerTable);

        Iterator iterator = items.createIterator();
        try {
            while (iterator.hasNext()) {
                Layer item = (Layer) iterator.next();
                this.database.assignHandle(item);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The order is: layers handled first, then the table that holds them.
        this.database.assignHandle(layers);
    }

    /**
     * Creates the single "Standard" text style with primary font simplex.shx and width factor 1.0.
     * The header's TEXTSTYLE names it. Unlike the layer and linetype steps, extension data is
     * attached to the table after the entries are handled and before the table is.
     */
    private void createTextStyles() {
        ItemList2<TextStyle> items = new ItemList2<>();

        TextStyle style = new TextStyle();
        style.setSoftOwner(this.database.textStyleTable.getHandle());
        style.setPrimaryFontName("simplex.shx");
        style.setStyleName("Standard");
        style.setWidthFactor(1.0);

        items.addItem(style);

        // The table that receives the style comes from getPrintSettings, not from a clone call as
        // in createLayers.
        TextStyleTable textStyles = this.database.getPrintSettings();
        textStyles.addStyles((TextStyle[]) items.toArray(new TextStyle[0]));

        Iterator iterator = items.createIterator();
        try {
            while (iterator.hasNext()) {
                TextStyle styleItem = (TextStyle) iterator.next();
                this.database.assignHandle(styleItem);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        textStyles.setExtData(this.database.textStyleTable);

        this.database.assignHandle(textStyles);
    }

    /**
     * The new ViewTable is handed to assignHandle. The view-state container's extension data is a
     * fresh record from createEmptyRecord, separate from the seven built in createTables.
     */
    private void createViewTable() {
        this.database.assignHandle(new ViewTable());

        this.database.getViewStates().setExtData(this.createEmptyRecord());
    }

    /**
     * Same pattern as createViewTable: a UcsTable is handled, and the external-refs container gets
     * its own fresh empty record.
     */
    private void createUcsTable() {
        this.database.assignHandle(new UcsTable());

        this.database.getExternalRefs().setExtData(this.createEmptyRecord());
    }

    /**
     * Registers five application names, one per slot in the 5-entry app id record. Each AppInfo
     * gets the app id record as its soft owner and is handled before it is put into the map. The
     * map's options point at the same record, and the map is handled last.
     */
    private void createRegisteredApps() {
        ItemList2<String> appItems = new ItemList2<>();

        appItems.addItem("ACAD");
        appItems.addItem("AcCmTransparency");
        appItems.addItem("AcAecLayerStandard");
        appItems.addItem("GradientColor1ACI");
        appItems.addItem("GradientColor2ACI");

        ParameterMap parameterMap = new ParameterMap();
        parameterMap.setOptions(this.database.appIdTable);

        Iterator iterator = appItems.createIterator();
        try {
            while (iterator.hasNext()) {
                String item = (String) iterator.next();

                AppInfo appInfo = new AppInfo();
                appInfo.setAppName(item);
                appInfo.setSoftOwner(this.database.appIdTable.getHandle());

                this.database.assignHandle(appInfo);
                parameterMap.put(item, appInfo);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.database.assignHandle(parameterMap);
    }

    /**
     * Builds the "Standard" dimension style. It is owned by the dim style record and stored in a
     * one-entry dictionary, matching the 1 entry that record allows. Its text style reference "18"
     * and its own dim style handle "1A" are fixed strings; they are not read back from
     * assignHandle.
     */
    private void createDimStyles() {
        DictionaryProperty dimStyleDictionary = new DictionaryProperty();

        DimStyle value = new DimStyle();

        value.setDimaltd((short) 2);
        value.setDimaltf(25.4);
        value.setDimalttd((short) 2);
        value.setDimaltu((short) 2);
        value.setDimasz(0.18);
        value.setDimatfit((short) 3);
        value.setDimcen(0.09);
        value.setDimdec((short) 4);
        value.setDimdli(0.38);
        value.setDimdsep((short) '.');
        value.setDimexe(0.18);
        value.setDimexo(0.0625);
        value.setDimfxl(1.0);
        value.setDimgap(0.09);
        value.setDimlfac(1.0);
        value.setDimlunit((short) 2);
        value.setDimlwd((short) -2);
        value.setDimlwe((short) -2);
        value.setDimpost("<>");
        value.setDimscale(1.0);
        value.setDimtdec((short) 4);
        value.setDimtfac(1.0);
        value.setDimtolj((short) 1);
        value.setDimtxsty("18");
        value.setDimtxt(0.18);
        value.setHandleDimstyle("1A");
        value.setSoftOwner(this.database.dimStyleTable.getHandle());
        value.setStyleName("Standard");

        dimStyleDictionary.put("Standard", value);
        dimStyleDictionary.setOptions(this.database.dimStyleTable);

        // The dictionary is handled after its single style is stored and its options link it to
        // the dim style record.
        this.database.assignHandle(dimStyleDictionary);
    }

    /**
     * Creates the model space block, its block-table entry, its block record entry and its layout.
     * The block data's pointer to its layout is the fixed string "1F", the first entry of the
     * layout dictionary built in createLayoutDictionary.
     */
    private void createModelSpace() {
        BlockData blockData = new BlockData();
        blockData.setBlockName("*Model_Space");
        blockData.setHardPointerToLayout("1F");
        blockData.setSoftOwner(this.database.blockRecordTable.getHandle());

        // The block data must be handled here because the entity record below copies
        // blockData.getHandle() as its soft owner.
        this.database.assignHandle(blockData);

        EntityRecord entityRecord = new EntityRecord();
        entityRecord.setOwnerObject(blockData);
        entityRecord.setDescription(StringUtils.EMPTY);
        entityRecord.setEndBlockLayerName("0");
        entityRecord.setLayerName("0");
        entityRecord.setName("*Model_Space");
        entityRecord.setSoftOwner(blockData.getHandle());
        // Each sortBlockObjects call's return value becomes a handle: the first one the end-block
        // handle, the second the block handle.
        entityRecord.setEndBlockHandle(this.database.sortBlockObjects());
        entityRecord.setBlockHandle(this.database.sortBlockObjects());

        // The entity record is added under "*Model_Space" to the table returned by
        // cloneBlockTable, and that table is then handled.
        ObjectMap blockTable = this.database.cloneBlockTable();
        blockTable.add("*Model_Space", entityRecord);

        this.database.assignHandle(blockTable);

        // The block data is also appended to the composite from getStyleTable, whose options are
        // set to the block record table.
        CompositeValue table = this.database.getStyleTable();
        table.addItem(blockData);
        table.setOptions(this.database.blockRecordTable);

        this.database.assignHandle(table);

        LayoutObject layout = new LayoutObject();

        // Takes the soft owner of the entry found under "*Model_Space". For the entry added above,
        // that is the block data's handle, so the layout points back at its block.
        layout.setBlockTableRecordHandle(
                ((EntityRecord) this.database.cloneBlockTable().get("*Model_Space")).getSoftOwner());

        // The margins and limits agree with an A4 sheet, 210 by 297, turned 90 degrees. Min limits
        // (-20, -7.5) are minus the left and top margins. Max limits are 297 - 20 = 277 and 210 -
        // 7.5 = 202.5.
        layout.setLeftMargin(20.0);
        layout.setPlotViewName(StringUtils.EMPTY);
        layout.setScaleNumerator(1.0);
        layout.setScaleDenominator(1.0);
        layout.setLayoutName("Model");
        layout.setTopMargin(7.5);
        layout.setMaxExtents(new Point3D(231.3, 175.5, 0.0));
        layout.setMaxLimits(new Point2D2(277.0, 202.5));
        layout.setMinExtents(new Point3D(25.7, 19.5, 0.0));
        layout.setMinLimits(new Point2D2(-20.0, -7.5));
        layout.setStyleSheetName(StringUtils.EMPTY);
        layout.setPaperSizeName("ISO_A4_(210.00_x_297.00_MM)");
        // The paper size code is a fixed constant and differs from the 688 used for the paper
        // space layout.
        layout.setPaperSizeCode((short) 11440);

        layout.setPaperSize(new Size2D(210.0, 297.0));
        layout.setPlotUnit(DwgPlotUnit.PlotInMillimeters);
        layout.setPlotRotation(DwgPlotRotation.Counterclockwise90Degrees);
        layout.setPlotType(DwgPlotType.Extents);
        layout.setPlotStyleSheet(StringUtils.EMPTY);
        layout.setPlotDeviceName("none_device");
        layout.setBottomMargin(7.5);
        layout.setPlotDpi((short) 300);
        layout.setShadePlotMode(DwgVisualStyleMode.AsDisplayed);
        layout.setPlotQuality(DwgPlotQuality.Normal);
        // The soft owner is the fixed string "24"; it is not taken from any object created here.
        layout.setSoftOwner("24");
        layout.setPlotScale(DwgPlotScale.ScaledToFit);
        layout.setCustomPrintScale(1.0);
        layout.setRightMargin(20.0);
        layout.setUcsOrthographicType(DwgViewOrientation.IsNotOrthographic);
        layout.setUcsXAxis(new Point3D(1.0, 0.0, 0.0));
        layout.setUcsYAxis(new Point3D(0.0, 1.0, 0.0));

        this.database.assignHandle(layout);

        // Slot 10 holds the model layout. It is among the slots re-handled by the pass at the end
        // of createLayoutDictionary.
        this.database.blockTables[10] = layout;
    }

    /**
     * Mirrors createModelSpace for "*Paper_Space". The differences are the layout pointer "25"
     * (the second entry of the layout dictionary), the layout name "Layout1", paper size code 688,
     * and slot 11. The same handle-ordering rules apply.
     */
    private void createPaperSpace() {
        BlockData blockData = new BlockData();
        blockData.setBlockName("*Paper_Space");
        blockData.setHardPointerToLayout("25");
        blockData.setSoftOwner(this.database.blockRecordTable.getHandle());

        this.database.assignHandle(blockData);

        EntityRecord entityRecord = new EntityRecord();
        entityRecord.setOwnerObject(blockData);
        entityRecord.setDescription(StringUtils.EMPTY);
        entityRecord.setEndBlockLayerName("0");
        entityRecord.setLayerName("0");
        entityRecord.setName("*Paper_Space");
        entityRecord.setSoftOwner(blockData.getHandle());
        entityRecord.setEndBlockHandle(this.database.sortBlockObjects());
        entityRecord.setBlockHandle(this.database.sortBlockObjects());

        ObjectMap blockTables = this.database.cloneBlockTable();
        blockTables.add("*Paper_Space", entityRecord);

        // Both space steps call cloneBlockTable and add their own entry, then hand that table to
        // assignHandle again.
        this.database.assignHandle(blockTables);

        CompositeValue table = this.database.getStyleTable();

        table.addItem(blockData);
        table.setOptions(this.database.blockRecordTable);

        this.database.assignHandle(table);

        LayoutObject layoutObject = new LayoutObject();
        // As in model space, the entry's soft owner is the paper space block data's handle, so the
        // layout points at its block.
        layoutObject.setBlockTableRecordHandle(
                ((EntityRecord) this.database.cloneBlockTable().get("*Paper_Space")).getSoftOwner());
        layoutObject.setLeftMargin(20.0);
        layoutObject.setPlotViewName(StringUtils.EMPTY);
        layoutObject.setScaleNumerator(1.0);
        layoutObject.setScaleDenominator(1.0);
        layoutObject.setLayoutName("Layout1");
        layoutObject.setTopMargin(7.5);
        layoutObject.setMaxExtents(new Point3D(231.3, 175.5, 0.0));
        layoutObject.setMaxLimits(new Point2D2(277.0, 202.5));
        layoutObject.setMinExtents(new Point3D(25.7, 19.5, 0.0));
        layoutObject.setMinLimits(new Point2D2(-20.0, -7.5));
        layoutObject.setStyleSheetName(StringUtils.EMPTY);
        layoutObject.setPaperSizeName("ISO_A4_(210.00_x_297.00_MM)");
        layoutObject.setPaperSizeCode((short) 688);

        layoutObject.setPaperSize(new Size2D(210.0, 297.0));
        layoutObject.setPlotUnit(DwgPlotUnit.PlotInMillimeters);
        layoutObject.setPlotRotation(DwgPlotRotation.Counterclockwise90Degrees);
        layoutObject.setPlotType(DwgPlotType.Extents);
        layoutObject.setPlotStyleSheet(StringUtils.EMPTY);
        layoutObject.setPlotDeviceName("none_device");
        layoutObject.setBottomMargin(7.5);
        layoutObject.setPlotDpi((short) 300);
        layoutObject.setShadePlotMode(DwgVisualStyleMode.AsDisplayed);
        layoutObject.setPlotQuality(DwgPlotQuality.Normal);
        layoutObject.setSoftOwner("24");
        layoutObject.setPlotScale(DwgPlotScale.ScaledToFit);
        layoutObject.setCustomPrintScale(1.0);
        layoutObject.setRightMargin(20.0);
        layoutObject.setUcsOrthographicType(DwgViewOrientation.IsNotOrthographic);
        layoutObject.setUcsXAxis(new Point3D(1.0, 0.0, 0.0));
        layoutObject.setUcsYAxis(new Point3D(0.0, 1.0, 0.0));

        this.database.assignHandle(layoutObject);

        // Slot 11 holds the paper layout, next to the model layout in slot 10.
        this.database.blockTables[11] = layoutObject;
    }

    /**
     * Builds the root dictionary. Its reactor list holds eight names, its entry list starts with
     * the single code-350 entry "20", and its soft owner is "0" because nothing owns it.
     */
    private void createRootDictionaries() {
        ItemList2<String> reactors = new ItemList2<>();
        reactors.addItem("ACAD_GROUP");
        reactors.addItem("ACAD_LAYOUT");
        reactors.addItem("ACAD_DGNDEFINITIONS");
        reactors.addItem("ACAD_DWFDEFINITIONS");
        reactors.addItem("ACAD_PDFDEFINITIONS");
        reactors.addItem("ACAD_MLINESTYLE");
        reactors.addItem("ACAD_IMAGE_DICT");
        reactors.addItem("ACAD_IMAGE_VARS");

        ItemList2<DictionaryEntry2<Integer, String>> xdictEntries = new ItemList2<>();

        xdictEntries.addItem(new DictionaryEntry2<Integer, String>(350, "20"));

        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setReactors2(reactors);
        dictionary.setXDictionaryEntries(xdictEntries);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner("0");

        this.database.assignHandle(dictionary);

        // After storing the dictionary in slot 0, the line below inserts the root's own handle at
        // position 1, so the entry list becomes ["20", root].
        this.database.blockTables[0] = dictionary;

        ((DictionaryObject)this.database.blockTables[0])
                .getXDictionaryEntries()
                .insertItem(1, new DictionaryEntry2<Integer, String>(350, dictionary.getHandle()));
    }

    /**
     * Creates the dictionary for slot 1, owned by the root. When this runs the root list is
     * [sortEnts, "20", material, visualStyle, root, spatialFilter]. The insert at 0 below makes it
     * [layoutEntry, sortEnts, "20", material, visualStyle, root, spatialFilter].
     */
    private void createLayoutEntry() {
        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner(this.database.blockTables[0].getHandle());

        this.database.assignHandle(dictionary);

        this.database.blockTables[1] = dictionary;

        ((DictionaryObject)this.database.blockTables[0])
                .getXDictionaryEntries()
                .insertItem(0, new DictionaryEntry2<Integer, String>(350, dictionary.getHandle()));
    }

    /**
     * Builds the layout dictionary. Its reactors "Model" and "Layout1" pair by position with
     * entries "1F" and "25", the layout pointers given to the model and paper space blocks.
     */
    private void createLayoutDictionary() {
        ItemList2<String> reactors = new ItemList2<>();
        reactors.addItem("Model");
        reactors.addItem("Layout1");

        ItemList2<DictionaryEntry2<Integer, String>> xdictEntries = new ItemList2<>();

        xdictEntries.addItem(new DictionaryEntry2<>(350, "1F"));
        xdictEntries.addItem(new DictionaryEntry2<>(350, "25"));

        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setReactors2(reactors);
        dictionary.setXDictionaryEntries(xdictEntries);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner(this.database.blockTables[0].getHandle());

        this.database.assignHandle(dictionary);

        // The dictionary goes in slot 2. The insert at position 1 below turns the root list into
        // [layoutEntry, layoutDictionary, sortEnts, "20", material, visualStyle, root,
        // spatialFilter].
        this.database.blockTables[2] = dictionary;

        ((DictionaryObject) this.database.blockTables[0])
                .getXDictionaryEntries()
                .insertItem(1, new DictionaryEntry2<>(350, dictionary.getHandle()));

        // Joins every object the database already holds with every blockTables slot into one array
        // for a single assignHandles call. Because this pass runs last, it covers all slots 0 to
        // 11 filled by this class.
        ItemList2<OwnedObjectEntity> list = new ItemList2<OwnedObjectEntity>(SystemArray.toList(this.database.getObjects()));
        list.addRange(SystemArray.toList(this.database.blockTables));

        this.database.assignHandles((OwnedObjectEntity[]) list.toArray(new OwnedObjectEntity[0]));
    }

    /**
     * Slot 3, owned by the root. The insert at 0 below turns ["20", root, spatialFilter] into
     * [sortEnts, "20", root, spatialFilter].
     */
    private void createSortEntsDictionary() {
        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner(this.database.blockTables[0].getHandle());

        this.database.assignHandle(dictionary);

        this.database.blockTables[3] = dictionary;

        ((DictionaryObject) this.database.blockTables[0])
                .getXDictionaryEntries()
                .insertItem(
                        0, new DictionaryEntry2<>(350, dictionary.getHandle()));
    }

    /**
     * Slot 4, owned by the root. The insert at 2 below gives [sortEnts, "20", material, root,
     * spatialFilter].
     */
    private void createMaterialDictionary() {
        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner(this.database.blockTables[0].getHandle());

        this.database.assignHandle(dictionary);

        this.database.blockTables[4] = dictionary;

        ((DictionaryObject) this.database.blockTables[0])
                .getXDictionaryEntries()
                .insertItem(
                        2, new DictionaryEntry2<>(350, dictionary.getHandle()));
    }

    /**
     * Slot 5, owned by the root. The insert at 3 below gives [sortEnts, "20", material,
     * visualStyle, root, spatialFilter].
     */
    private void createVisualStyleDictionary() {
        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner(this.database.blockTables[0].getHandle());

        this.database.assignHandle(dictionary);

        this.database.blockTables[5] = dictionary;

        ((DictionaryObject) this.database.blockTables[0])
                .getXDictionaryEntries()
                .insertItem(
                        3, new DictionaryEntry2<>(350, dictionary.getHandle()));
    }

    /**
     * Slot 6, owned by the root. It has its own one-pair lists, reactor "Standard" with entry
     * "1B", and it adds nothing to the root's entry list.
     */
    private void createTableStyleDictionary() {
        ItemList2<String> reactors = new ItemList2<>();
        reactors.addItem("Standard");

        ItemList2<DictionaryEntry2<Integer, String>> xdictEntries = new ItemList2<>();
        xdictEntries.addItem(new DictionaryEntry2<>(350, "1B"));

        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setReactors2(reactors);
        dictionary.setXDictionaryEntries(xdictEntries);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner(this.database.blockTables[0].getHandle());

        this.database.assignHandle(dictionary);

        this.database.blockTables[6] = dictionary;
    }

    /**
     * Slot 7, owned by the root. It runs while the root list is ["20", root], so the insert at 2
     * below appends it, giving ["20", root, spatialFilter].
     */
    private void createSpatialFilterDictionary() {
        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner(this.database.blockTables[0].getHandle());

        this.database.assignHandle(dictionary);

        this.database.blockTables[7] = dictionary;

        ((DictionaryObject) this.database.blockTables[0])
                .getXDictionaryEntries()
                .insertItem(
                        2, new DictionaryEntry2<>(350, dictionary.getHandle()));
    }

    /**
     * Slot 8. Unlike the other dictionaries, it is owned by the layer table record, not the root,
     * and it uses code 360 for its single entry "2C". It does not touch the root's entry list.
     */
    private void createLayerStatesDictionary() {
        ItemList2<String> reactors = new ItemList2<>();
        reactors.addItem("ACAD_LAYERSTATES");

        ItemList2<DictionaryEntry2<Integer, String>> xdictEntries = new ItemList2<>();
        xdictEntries.addItem(new DictionaryEntry2<>(360, "2C"));

        DictionaryObject dictionary = new DictionaryObject();
        dictionary.setCloningFlag((short) 1);
        dictionary.setReactors2(reactors);
        dictionary.setXDictionaryEntries(xdictEntries);
        dictionary.setHardOwnerFlag((short) 1);
        dictionary.setSoftOwner(this.database.layerTable.getHandle());

        this.database.assignHandle(dictionary);

        this.database.blockTables[8] = dictionary;
    }

    /**
     * Slot 9, owned by the layer states dictionary in slot 8. The braces after the constructor
     * form a plain inner block that only groups the setters.
     */
    private void createLayerStateEntry() {
        DictionaryObject dictionary = new DictionaryObject(); {
            dictionary.setCloningFlag((short) 1);
            dictionary.setHardOwnerFlag((short) 1);
            dictionary.setSoftOwner(this.database.blockTables[8].getHandle());
        }

        this.database.assignHandle(dictionary);
        this.database.blockTables[9] = dictionary;
    }

    /**
     * Wraps a single code/value pair in a one-entry map and passes it to putHeaderVariables, so
     * scalar and point variables are stored the same way.
     */
    private void putHeaderVariable(
            DwgHeaderVariable variable,
            int headerVariableCode,
            Object value) {

        Dictionary2<Integer, Object> values = new Dictionary2<>();
        values.addItem(headerVariableCode, value);

        this.putHeaderVariables(variable, values);
    }

    /**
     * Turns each map entry into a property with PropertyFactory.createPropertyFromObject, keyed by
     * its group code. The resulting list is stored under the variable in the document settings'
     * header variable map. The map itself is only read, not kept.
     */
    private void putHeaderVariables(
            DwgHeaderVariable variable,
            Dictionary2<Integer, Object> values) {

        ItemList2 properties = new ItemList2<>();

        Iterator iterator = values.entryIterator();
        try {
            while (iterator.hasNext()) {
                DictionaryEntry2 entry = (DictionaryEntry2) iterator.next();
                properties.addItem(
                        PropertyFactory.createPropertyFromObject((Integer) entry.getKey(), entry.getValue()));
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.database.getDocSettings().getHeaderVariables().put(variable, properties);
    }

    /**
     * Builds one linetype owned by the linetype table record, with alignment code 'A' (stored as
     * 65) and an empty description. The handle is assigned here, so callers always receive a
     * record that already has one.
     */
    private LineType createLinetype(String name) {
        LineType record = new LineType();
        record.setAlignmentCode((short) 'A');
        record.setDescription(StringUtils.EMPTY);
        record.setName(name);
        record.setSoftOwner(this.database.linetypeTable.getHandle());

        this.database.assignHandle(record);

        return record;
    }

    /**
     * Table record that allows 0 entries and has an empty description.
     */
    protected final ObjectDictionary createEmptyRecord() {
        return this.createNamedRecord((short) 0, "");
    }

    /**
     * Table record that allows the given number of entries and has an empty description;
     * createTables uses it for the app id record with 5.
     */
    protected final ObjectDictionary createRecordOfSize(short maxTableEntriesCount) {
        return this.createNamedRecord(maxTableEntriesCount, "");
    }

    /**
     * Shared by all record builders. It sets soft owner "0", the entry limit and the description,
     * assigns the handle, and only then calls init(), so init runs on a record that already has a
     * handle.
     */
    private ObjectDictionary createNamedRecord(short maxTableEntriesCount, String description) {
        ObjectDictionary record = new ObjectDictionary();
        record.setSoftOwner("0");
        record.setMaxTableEntriesCount(maxTableEntriesCount);
        record.setDescription(description);

        this.database.assignHandle(record);

        record.init();

        return record;
    }
}
