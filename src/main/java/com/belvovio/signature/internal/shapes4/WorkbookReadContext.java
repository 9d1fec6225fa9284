/*
 * Carries shared state while a workbook is read: per-sheet part entries in a list ordered by id
 * and indexed by id, a sheet index map with a parallel bit set, switches taken from the options,
 * lookup maps and a drawing-text encoder built on first use. Parts are registered through
 * addSheet, addOrUpdatePart or insertPart and looked up later through getSheet and getSheetIndex.
 * dispose drops the references, so the context cannot be used after it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.runtime.DisposableState;
import java.util.ArrayList;
import java.util.HashMap;

class WorkbookReadContext implements DisposableState
{
    Workbook workbook;
    ArrayList parts;
    HashMap sheetsById;
    HashMap sheetsByName;
    LoadOptions loadOptions;
    int[] sheetIndexMap;
    private BitArray2 flagSet;
    ArrayList definedNameList;
    ArrayList externalLinks;
    String workbookPath;
    WorkbookReadContext(Workbook workbook)
    {
        this(workbook, null);
    }

    /**
     * Must run before setSheetIndex or setFlag, which index into these arrays. Every slot starts
     * at -1, so unmapped sheets read as -1.
     */
    void allocateSheetIndex(int length)
    {
        sheetIndexMap = new int[length];
        this.flagSet = BitArray2.create(length);

        for (int i = 0; i < length; i++)
            sheetIndexMap[i] = -1;
    }

    void setSheetIndex(int index, int value)
    {
        sheetIndexMap[index] = value;
    }

    void setFlag(int i, boolean value)
    {

        this.flagSet.setBit(i, value);
    }

    /**
     * Without options every bit of loadFilter is set, light cells are off and formulas are parsed;
     * with options all three come from the LoadOptions.
     */
    WorkbookReadContext(Workbook workbook, LoadOptions loadOptions)
    {

        this.workbookPath = "xl/workbook.xml";
        pendingParts = new ArrayList();
        this.keepValues = true;
        this.parseFormulas = true;
        cache = new HashMap();
        extraData = new HashMap();
        entries = new ArrayList();

        this.workbook = workbook;
        this.parts = new ArrayList();
        this.sheetsById = new HashMap();
        this.sheetsByName = new HashMap();

        this.loadOptions = loadOptions;
        if (loadOptions == null)
        {
            this.loadFilter = Integer.MAX_VALUE;
            this.lightCells = false;
        }
        else
        {
            this.loadFilter = loadOptions.getLoadFilter().getLoadDataFilterOptions();
            this.lightCells = loadOptions.getLightCellsDataHandler() != null;
            this.parseFormulas = loadOptions.getParsingFormulaOnOpen();
        }
        relationsById = new HashMap();
    }

    void initDrawingWriter()
    {
        drawingWriter = new TextRecordEncoder(workbook, 1, false, workbook.getFileFormat());
        drawingWriter.enabled = false;
    }

    byte[] renderShapeData(Shape shape, String rawText)
    {
        // Null or empty text returns null before the encoder is created.
        if (com.belvovio.signature.internal.shapes4.platform.runtime.StringUtil.isNullOrEmpty(rawText)) return null;
        if (drawingWriter == null) initDrawingWriter();
        // The encoder is shared across calls, so the worksheet and shape are reset each time
        // before encoding.
        drawingWriter.setWorksheet(shape.getWorksheet());
        drawingWriter.setShape(shape);
        return drawingWriter.encode(rawText, true);
    }

    HashMap getNameTable()
    {
        return nameTable;
    }

    void setNameTable(HashMap commonNames)
    {
        nameTable = commonNames;
    }

    HashMap getExtraData()
    {
        return extraData;
    }

    void setExtraData(HashMap map)
    {
        extraData = map;
    }

    public void release()
    {
        dispose();
    }

    @Override
    public void dispose()
    {
        nameTable = null;
        sheets = null;
        loadOptions = null;
        pendingParts = null;
        sheetsByName = null;
        entries = null;
        extraData = null;
        flagSet = null;
        sheetsById = null;
        parts = null;
        chartParts = null;
        drawingParts = null;
        workbook = null;
        sheetIndexMap = null;
        cache = null;
        com.belvovio.signature.internal.shapes4.platform.runtime.DisposeHelper.onDisposed(this);
    }

    int getSheetIndex(int sheet)
    {
        // Returns -1 for a negative or out-of-range sheet, and also before allocateSheetIndex has
        // run.
        return (sheet >= 0 &&
                sheetIndexMap != null &&
                sheet < sheetIndexMap.length)
                ? sheetIndexMap[sheet]
                : -1;
    }

    void addOrUpdatePart(int sheetIdMaybe, String partName)
    {
        boolean addNew = false;
        // An existing entry for this id is updated in place and keeps its list position; only a
        // new entry is inserted.
        CommentsContext part = (CommentsContext)sheetsById.get(sheetIdMaybe);
        if (part == null)
        {
            addNew = true;
            part = new CommentsContext(this, null);
        }
        part.commentCount = sheetIdMaybe;
        part.authorNames = new String[3];

        part.authorNames[0] = partName;

        // For "xl/worksheets/sheet1.xml" this gives the directory "xl/worksheets" and the
        // relations path "xl/worksheets/_rels/sheet1.xml.rels". A name with no '/' makes substring
        // throw.
        int lastIndex = partName.lastIndexOf('/');
        String dirPath = partName.substring(0, 0 + lastIndex);
        part.authorNames[1] = dirPath + "/_rels/" + partName.substring(lastIndex + 1) + ".rels";
        part.authorNames[2] = dirPath;

        if (addNew)
        {
            int idx;
            // Scans from the end for the last entry whose id is not greater, so parts stays sorted
            // by id and an equal id goes after existing ones. With ids 1 and 3 and a new 2, the
            // new entry lands at index 1.
            for (idx = this.parts.size() - 1; idx >= 0; idx--)
                if (((CommentsContext)this.parts.get(idx)).commentCount <= sheetIdMaybe) break;

            this.parts.add(idx + 1, part);
            this.sheetsById.put(sheetIdMaybe, part);
        }
    }

    /**
     * Always creates a new entry; an earlier entry with the same id stays in parts but is replaced
     * in sheetsById.
     */
    void insertPart(int sheetIdMaybe, String partName)
    {
        CommentsContext part = new CommentsContext(this, null);
        part.commentCount = sheetIdMaybe;
        part.authorNames = new String[3];

        part.authorNames[0] = partName;

        int lastIndex = partName.lastIndexOf('/');
        String dirPath = partName.substring(0, 0 + lastIndex);
        part.authorNames[1] = dirPath + "/_rels/" + partName.substring(lastIndex + 1) + ".rels";
        part.authorNames[2] = dirPath;

        int idx;
        for (idx = this.parts.size() - 1; idx >= 0; idx--)
            if (((CommentsContext)this.parts.get(idx)).commentCount <= sheetIdMaybe) break;

        this.parts.add(idx + 1, part);
        this.sheetsById.put(sheetIdMaybe, part);
    }

    void addSheet(Worksheet worksheet, int sheetIdRaw, String sheetName, String path)
    {
        int sheetIndex = 0;
        if (!com.belvovio.signature.internal.shapes4.platform.runtime.StringUtil.isNullOrEmpty(sheetName))
            sheetIndex = Convert2.toInt(sheetName);

        if (sheetIndex < 1)
        {
            sheetIndex = this.parts.size() + 1;
        }

        if (com.belvovio.signature.internal.shapes4.platform.runtime.StringUtil.isNullOrEmpty(path))
        {
            worksheet.p.a = true;
        }

        CommentsContext part = new CommentsContext(this, worksheet);
        part.commentCount = sheetIdRaw;
        part.sheetName = sheetName;
        part.sheetPath = path;

        // Unlike the other two registration methods, this appends at the end without keeping id
        // order.
        com.belvovio.signature.internal.shapes4.platform.runtime.collections.ListUtil.add(this.parts, part);
        this.sheetsById.put(sheetIdRaw, part);

    }

    Worksheet getSheet(int sheetIndex) {

        // An id that was never registered raises CellsException with code 6.
        if (!sheetsById.containsKey(sheetIndex))
            throw new CellsException(6, "Invalid localSheetId");
        return ((CommentsContext)sheetsById.get(sheetIndex)).worksheet;
    }

    boolean strict;
    int loadFilter;
    TextRecordEncoder drawingWriter;
    ArrayList sheets;
    ArrayList chartParts;
    ArrayList drawingParts;
    IndexSet styleSheet;
    HashMap relationsById;
    String basePath;
    String rootPath;
    String relsPath;
    String sharedPath;
    String drawingPath;
    boolean lightCells;
    HashMap sheetNameIndex;
    boolean parseFormulas;
    boolean prepared;
    private HashMap nameTable;
    ArrayList pendingParts;
    HashMap cache;
    private HashMap extraData;
    boolean keepValues;
    ArrayList entries;
}
