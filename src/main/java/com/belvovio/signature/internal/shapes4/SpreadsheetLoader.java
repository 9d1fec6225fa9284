/*
 * Loads a spreadsheet package held in a zip archive into a Workbook. load() runs one fixed
 * sequence: package-level parts (content types, root relationships, the workbook's relationships),
 * then abstract hooks that subclasses supply for styles, sheet data, names, drawings and pivot
 * data, then the parts of each sheet, and last finalizeWorkbook. One WorkbookReadContext carries
 * state between the steps: the load filter bits, the workbook relationship map, the per-sheet
 * CommentsContext list, and a cache keyed by part path that steps mark as they read parts.
 * Relationship type URIs are matched through one static table, so the switch case numbers depend
 * on that table's order. A caught CellsException becomes a warning and sets context.prepared,
 * which turns on sheet recovery from archive entries.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.FileFormats;
import com.belvovio.signature.internal.thirdparty.office.cells.packaging.ArchiveEntry;
import com.belvovio.signature.internal.thirdparty.office.cells.packaging.InvalidPackageException;
import com.belvovio.signature.internal.thirdparty.office.cells.packaging.PartBytes;
import com.belvovio.signature.internal.thirdparty.office.cells.packaging.ZipArchive;
import com.belvovio.signature.internal.thirdparty.office.cells.system.compiler.support.StringSwitchMap;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.Disposable;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.StringUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.collections.IndexedMap;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.collections.ListUtil;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.collections.PairIterator;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.collections.Pairs;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.io.FilePath;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.io.Stream;
import com.belvovio.signature.internal.thirdparty.office.cells.system.runtime.io.TextReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Subclasses supply the abstract hooks and dispose; this base owns the order of calls and the
 * fields those calls share.
 */
abstract class SpreadsheetLoader implements Disposable
{
  /**
   * Built in the constructor from the workbook and load options; every step reads loadFilter from
   * it and writes its results back into it.
   */
  WorkbookReadContext context;
  Workbook workbook;
  /**
   * Created lazily in loadWorksheets, and only when context.flagSet is true; otherwise it stays
   * null.
   */
  XmlMapper xmlMapper;
  /**
   * Archive that every part is read from, taken from workbook.model.source; null when the model or
   * its source is missing.
   */
  ZipArchive zipPackage;
  /**
   * Folder of the workbook part with forward slashes, set by loadPackageRelationships;
   * loadSheetPartRelations and resolveRelationTarget resolve relative targets against it.
   */
  String rootDirectory;
  // The relationship switches below match on the index of a type in this table.
  private static final StringSwitchMap knownRelationshipTypes;
  
  @Override
  public abstract void dispose();
  
  SpreadsheetLoader(Workbook workbook, LoadOptions options)
  {
    this.xmlMapper = null;
    this.zipPackage = null;
    this.rootDirectory = null;
    
    this.workbook = workbook;
    this.context = new WorkbookReadContext(workbook, options);
    // The null checks mean a workbook with no model or no source yields a null archive here
    // instead of failing in the constructor.
    this.zipPackage = ((workbook.model != null) && (workbook.model.source != null) ? 
      workbook.model.source.archive : null);
  }
  
  void load()
    throws Exception
  {
    // The session opened here is closed with end(-1, true) at both normal exits: the early return
    // after document properties and the last line of the method.
    this.workbook.session.begin(-1, 1);
    try
    {
      // 8388608 equals 0x800000. When loadFilter is exactly that value and lightCells is off, this
      // block is skipped; only document properties are read below and the method returns early.
      // Any other filter value runs it, including zero.
      if ((this.context.lightCells) || (this.context.loadFilter != 8388608))
      {
        // Order matters: content types come first, the root relationships then set
        // context.workbookPath and rootDirectory, and only after that can loadWorkbookPart find
        // the workbook relationships that later steps read through getNameTable.
        loadContentTypes();
        loadPackageRelationships();
        loadSheetLinks();
        loadWorkbookPart();
        loadSheetData();
        loadStyles();
        loadWorksheetProperties();
        loadDefinedNames();
        if ((this.context.loadFilter & 0x2000000) != 0) {
          loadVbaProject();
        }
      }
    }
    catch (CellsException e)
    {
      // A CellsException here, including the corrupt-file or unsupported-format errors thrown by
      // loadContentTypes, becomes a warning and marks the context prepared, so loading goes on in
      // recovery mode instead of failing.
      this.workbook.getSettings().getWarningCallback().warning(WarningInfo.fromException(e));
      
      this.context.prepared = true;
    }
    // In recovery mode, sheet parts are rebuilt from archive entries so that the steps below have
    // worksheets to fill.
    if (this.context.prepared) {
      ensureWorksheets();
    }
    try
    {
      if ((this.context.loadFilter & 0x100000) != 0)
      {
        loadCustomXmlParts();
        loadRibbonXml();
      }
      if ((this.context.loadFilter & 0x800000) != 0)
      {
        loadCoreProperties();
        loadAppProperties();
        loadCustomDocProps();
        // Reached only when loadFilter equals 0x800000 exactly. The session is closed and every
        // later step, finalizeWorkbook included, is skipped.
        if (this.context.loadFilter == 8388608)
        {
          this.workbook.session.end(-1, true);
          return;
        }
      }
      if ((this.context.lightCells) || ((this.context.loadFilter & 0x4000000) != 0))
      {
        // Reads the workbook relationship map, so it must run after loadWorkbookPart has stored
        // that map in the context.
        loadThemeParts(this.zipPackage, this.context);
        
        loadDrawings();
      }
      // Pivot tables load when lightCells is on, when bit 0x2 is set, or when the style sheet
      // still holds pending styles. Applying context.styleSheet pushes its styles into the
      // worksheets' style collection.
      if ((this.context.lightCells) || ((this.context.loadFilter & 0x2) != 0) || ((this.context.styleSheet != null) && (this.context.styleSheet.pendingStyles != null)))
      {
        loadPivotTables();
        if (this.context.styleSheet != null) {
          this.context.styleSheet.applyTo(this.workbook.getWorksheets().styleCollection);
        }
      }
    }
    catch (InvalidPackageException e)
    {
      // A damaged package part becomes a fixed warning with code 6 and the prepared flag; the next
      // try block still runs.
      WarningInfo info = new WarningInfo(6, "File is corrupted");
      this.workbook.getSettings().getWarningCallback().warning(info);
      this.context.prepared = true;
    }
    catch (CellsException e)
    {
      this.workbook.getSettings().getWarningCallback().warning(WarningInfo.fromException(e));
      
      this.context.prepared = true;
    }
    try
    {
      if ((this.context.loadFilter & 0x200000) != 0)
      {
        loadXmlMaps();
        loadSharedData();
      }
      // 0x180FFFFF covers the low twenty bits plus 0x08000000 and 0x10000000. Media and worksheets
      // load if any of those bits is set.
      if ((this.context.lightCells) || ((this.context.loadFilter & 0x180FFFFF) != 0))
      {
        // Media and customData entries are registered as part entries before the worksheets are
        // read.
        loadMediaParts();
        loadWorksheets();
      }
      // Runs for every filter value that reaches this point, after sheet content exists; the model
      // default style is then taken from the style sheet when one was read.
      this.workbook.model.initialize(this.workbook);
      if (this.context.styleSheet != null) {
        this.workbook.model.defaultStyle = this.context.styleSheet.defaultStyle;
      }
      loadWorkbookExtensions();
      loadDocumentProperties();
      // Runs after the worksheets, so the pivot tables, slicers and timelines on each sheet exist
      // to be linked to their caches.
      if ((this.context.loadFilter & 0x2000) != 0)
      {
        loadPivotTableFields();
        linkPivotTables();
        loadExternalLinks();
        linkSlicerCaches();
        loadPivotCaches();
        linkTimelineCaches();
      }
      if ((this.context.loadFilter & 0x20000000) != 0) {
        // Only stores options on the model; applyDocumentSettings consumes them later.
        applyFileSharingState();
      }
    }
    catch (InvalidPackageException e)
    {
      WarningInfo info = new WarningInfo(6, "File is corrupted");
      this.workbook.getSettings().getWarningCallback().warning(info);
      this.context.prepared = true;
    }
    catch (CellsException e)
    {
      this.workbook.getSettings().getWarningCallback().warning(WarningInfo.fromException(e));
      this.context.prepared = true;
    }
    // Also runs after the caught failures above, so a workbook that loaded no sheets still gets
    // one.
    finalizeWorkbook();
    
    this.workbook.session.end(-1, true);
  }
  
  /**
   * Copies context values into a ReadOptions stored on the model for applyDocumentSettings. When
   * context.relsPath is null it returns early and leaves model.readOptions as it was.
   */
  private void applyFileSharingState()
  {
    String relsPath = this.context.relsPath;
    String basePath = this.context.basePath;
    if (relsPath == null) {
      return;
    }
    ReadOptions readOptions = new ReadOptions();
    readOptions.relsPath = relsPath;
    readOptions.basePath = basePath;
    readOptions.definedNameList = this.context.definedNameList;
    readOptions.extraData = this.context.getExtraData();
    readOptions.sheetIndexMap = this.context.sheetIndexMap;
    
    this.workbook.model.readOptions = readOptions;
    // Assigned after the options are attached to the model; it is the same object, so the model
    // still sees this value.
    readOptions.flagSet = this.context.flagSet;
  }
  
  /**
   * Loads threaded comment authors when context.drawingPath is set. It then runs one
   * ExternalLinkReader for each path in context.externalLinks and a WebExtensionsReader for
   * context.rootPath, all writing into one fresh map.
   */
  private void loadSheetLinks()
    throws Exception
  {
    if (this.context.drawingPath != null) {
      loadThreadedAuthors();
    }
    HashMap map = new HashMap();
    // The map is stored as context.sheetNameIndex before the readers fill it, so entries they add
    // are visible through the context.
    this.context.sheetNameIndex = map;
    if (this.context.externalLinks != null) {
      for (String rootPath : (ArrayList<String>)this.context.externalLinks) {
        new ExternalLinkReader(this.workbook.getWorksheets()).read(this.zipPackage, rootPath, 
          map);
      }
    }
    if (this.context.rootPath != null) {
      new WebExtensionsReader(this.workbook.getWorksheets(), map).read(this.zipPackage, 
        this.context.rootPath);
    }
  }
  
  /**
   * Reads the part at model.ribbonPath, which loadPackageRelationships set, as XML. If parsing
   * throws, it falls back to the raw UTF-8 text of the same entry. An empty path or an entry that
   * does not open leaves the ribbon XML unset.
   */
  private void loadRibbonXml()
    throws Exception
  {
    String path = this.workbook.model.ribbonPath;
    if (StringUtil.isNullOrEmpty(path)) {
      return;
    }
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, 
      true);
    if (reader == null) {
      return;
    }
    try
    {
      reader.moveToContent();
      // Outer XML is stored only when moveToContent leaves a non-zero node type; otherwise nothing
      // is stored and no fallback runs.
      if (reader.getNodeType() != 0) {
        this.workbook.setRibbonXml(reader.readOuterXml());
      }
      reader.close();
    }
    catch (Exception e)
    {
      // Any exception while parsing ends up here. The reader is closed first, then the entry is
      // read again as plain text, so ribbon markup that fails to parse is still kept as text.
      reader.close();
      
      ArchiveEntry part = this.zipPackage.getEntry(path);
      
      Stream stream = this.zipPackage.openStream(part);
      try
      {
        TextReader textReader = new TextReader(stream, Encoding.getUTF8());
        this.workbook.setRibbonXml(textReader.readToEnd());
      }
      finally
      {
        // The stream is closed in finally, so a failure while decoding the text does not leave it
        // open.
        if (stream != null) {
          stream.close();
        }
      }
    }
  }
  
  /**
   * Reads the fixed part xl/xmlMaps.xml into the context; the step is skipped silently when that
   * part does not open.
   */
  private void loadXmlMaps()
    throws Exception
  {
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, "xl/xmlMaps.xml", 
      true);
    if (reader != null)
    {
      new XmlMapsReader(this.context, false).read(reader);
      reader.close();
    }
  }
  
  /**
   * Format-specific hooks. load() and finalizeWorkbook decide when each one runs and which filter
   * bits gate it.
   */
  abstract void loadSharedData()
    throws Exception;
  
  abstract void loadStyles()
    throws Exception;
  
  abstract void loadDefinedNames()
    throws Exception;
  
  abstract void loadSheetData()
    throws Exception;
  
  abstract void loadDrawings()
    throws Exception;
  
  abstract void loadWorksheetProperties()
    throws Exception;
  
  abstract void loadWorkbookStructure()
    throws Exception;
  
  abstract void loadPivotTables()
    throws Exception;
  
  abstract void loadExternalLinks()
    throws Exception;
  
  abstract void loadPivotCaches()
    throws Exception;
  
  /**
   * Makes two passes over context.parts. The first resolves each sheet's relationships and type;
   * the second loads content, either in the filter's explicit order or in list order.
   */
  private void loadWorksheets()
    throws Exception
  {
    if ((this.xmlMapper == null) && (this.context.flagSet)) {
      this.xmlMapper = new XmlMapper(this.context);
    }
    // Workbook relationship map; the value in sheet.sheetPath is used as the key to find the
    // sheet's own relationship.
    HashMap map = this.context.getNameTable();
    for (CommentsContext sheet : (ArrayList<CommentsContext>)this.context.parts)
    {
      if (this.workbook.progress.isStopped()) {
        return;
      }
      // Fills sheet.authorNames and sheet.entriesByKey, which the type switch and
      // loadSheetRelationships below rely on.
      loadSheetPartRelations(sheet);
      if ((sheet.sheetPath != null) && (map != null))
      {
        ListStyle relation = (ListStyle)map.get(sheet.sheetPath);
        if (relation != null) {
          // Indices 0 to 7 are the chartsheet, worksheet and dialogsheet types in both spellings,
          // plus the two macrosheet types. For example, the purl worksheet URI is index 3 and
          // gives type 1, and xlIntlMacrosheet is index 7 and gives type 4.
          switch (knownRelationshipTypes.indexOf(relation.relationType))
          {
          case 0: 
          case 1: 
            sheet.worksheet.setType(2); break;
          case 2: 
          case 3: 
            sheet.worksheet.setType(1); break;
          case 4: 
          case 5: 
            sheet.worksheet.setType(6); break;
          case 6: 
            sheet.worksheet.setType(3); break;
          case 7: 
            sheet.worksheet.setType(4); break;
          // A relationship type outside the table falls back to the target text: a target
          // containing worksheets/ gives type 1 and one containing chartsheets/ gives type 2; any
          // other target leaves the type unchanged.
          default: 
            if (relation.target.indexOf("worksheets/") != -1) {
              sheet.worksheet.setType(1);
            } else if (relation.target.indexOf("chartsheets/") != -1) {
              sheet.worksheet.setType(2);
            }
            break;
          }
        }
      }
      // Only sheets of type 1 have their sheet-level relationships dispatched; chart, dialog and
      // macro sheets skip that step.
      if (sheet.worksheet.getType() == 1) {
        loadSheetRelationships(sheet);
      }
    }
    if (this.context.loadOptions != null)
    {
      // With an explicit order, only the listed indices are loaded; an index at or past the part
      // count is skipped, and a sheet left out of the list is not loaded. For parts A, B, C and
      // order 2, 0, 5, C loads and then A, and 5 is skipped. Exceptions here reach load()
      // directly.
      int[] order = this.context.loadOptions.getLoadFilter().getSheetsInLoadingOrder();
      if (order != null)
      {
        int countSheet = this.context.parts.size();
        for (int index : order) {
          if (index < countSheet) {
            loadWorksheet((CommentsContext)this.context.parts.get(index));
          }
        }
        return;
      }
    }
    Iterator iterator = this.context.parts.iterator();
    while (iterator.hasNext())
    {
      // In the default order, a CellsException from one sheet becomes a warning and the next sheet
      // still loads.
      try
      {
        loadWorksheet((CommentsContext)iterator.next());
        if (this.workbook.progress.isStopped()) {
          return;
        }
      }
      catch (CellsException e)
      {
        this.workbook.getSettings().getWarningCallback().warning(WarningInfo.fromException(e));
        // Code 18 is the corrupted-file code that loadContentTypes also uses; only that code
        // switches on recovery mode.
        if (e.getCode() == 18) {
          this.context.prepared = true;
        }
      }
    }
  }
  
  /**
   * Loads one sheet: charts or content by type, then filter-gated custom properties and drawing
   * parts, then the comments drawing and threaded parts, then pictures, background and printer
   * settings, finishing with SheetFinalizer. A stop request is checked between the stages.
   */
  private void loadWorksheet(CommentsContext nextSheet)
    throws Exception
  {
    if (this.workbook.progress.isStopped()) {
      return;
    }
    // Type 2 sheets go through loadSheetCharts. Other sheets load their content and, when autofit
    // options are given, have their rows autofitted.
    if (nextSheet.worksheet.getType() == 2)
    {
      loadSheetCharts(nextSheet);
    }
    else
    {
      loadSheetContent(nextSheet);
      if (this.context.loadOptions.getAutoFitterOptions() != null) {
        nextSheet.worksheet.autoFitRows(this.context.loadOptions.getAutoFitterOptions());
      }
    }
    if ((this.context.loadFilter & 0x2000) != 0) {
      loadSheetCustomProperties(nextSheet);
    }
    if ((this.context.loadFilter & 0x2000) != 0) {
      loadSheetDrawingParts(nextSheet);
    }
    if (this.workbook.progress.isStopped()) {
      return;
    }
    // 0x18000300 is part of the 0x180FFFFF mask that let worksheets load: the bits 0x100, 0x200,
    // 0x08000000 and 0x10000000.
    if ((this.context.loadFilter & 0x18000300) != 0)
    {
      PlaceholderRange rowRange = null;
      Object o = null;
      // commentsPath resolved through the sheet's relationships gives the drawing part used below;
      // it is null when the sheet has no such relationship.
      String drawingPath = nextSheet.resolveTarget(nextSheet.commentsPath);
      if (drawingPath != null) {
        drawingPath = Convert2.normalize(drawingPath);
      }
      if (drawingPath != null)
      {
        int drawingCount = new DrawingLoader(this.zipPackage, drawingPath).countShapes();
        boolean beNotes = nextSheet.worksheet.getNotes() != null;
        // Asks the id registry to reserve a count equal to the drawing's shape count, minus the
        // entries already registered, minus one more when the sheet has no notes collection. With
        // 5 shapes and 2 entries that is 3 with notes and 2 without.
        this.workbook.getWorksheets().getDrawingSettings().getIdRegistry().reserve(0, drawingCount - this.workbook.getWorksheets().getDrawingSettings().getIdRegistry().getEntries().size() - (beNotes ? 0 : 1));
        
        this.context.cache.put(drawingPath, "");
      }
      // Both the threaded step and the drawing step read with the rows in batch mode behind a
      // placeholder range; whichever step runs first sets that up, so it happens once per sheet.
      if (nextSheet.resolveTarget(nextSheet.threadedPath) != null)
      {
        Cells cells = nextSheet.worksheet.getCells();
        rowRange = new PlaceholderRange(cells, 16383);
        cells.placeholder = rowRange;
        cells.getRows().startBatch(0);
        RowList rows = cells.getRows().rowList;
        
        // A null path makes loadSheetShapesRange resolve threadedPath itself; false is passed for
        // sparklines.
        loadSheetShapesRange(nextSheet, null, false);
      }
      if (this.workbook.progress.isStopped()) {
        return;
      }
      if (drawingPath != null)
      {
        // The placeholder already exists when the threaded step ran, so startBatch is not called
        // twice.
        if (rowRange == null)
        {
          Cells cells = nextSheet.worksheet.getCells();
          rowRange = new PlaceholderRange(cells, 16383);
          cells.placeholder = rowRange;
          cells.getRows().startBatch(0);
          RowList rows = cells.getRows().rowList;
        }
        loadDrawing(nextSheet, drawingPath);
      }
      // Releases the placeholder and ends the batch once, after both readers have finished.
      if (rowRange != null)
      {
        Cells cells = nextSheet.worksheet.getCells();
        cells.releasePlaceholder();
        cells.getRows().endBatch();
      }
    }
    // These three steps run for every filter value, including when the comment and drawing block
    // above was skipped.
    loadPageSetupPictures(nextSheet);
    
    loadBackgroundImage(nextSheet);
    
    loadPrinterSettings(nextSheet);
    if (nextSheet.legacyEntries != null) {
      loadSheetCustomPartsEntries(nextSheet);
    }
    SheetFinalizer.apply(nextSheet.worksheet, true);
  }
  
  /**
   * Each legacy entry maps an id to a relationship target. Targets that do not resolve are
   * skipped; the bytes of each resolved part are decoded with Encoding.getUnicode and stored as a
   * custom property under that id.
   */
  private void loadSheetCustomPartsEntries(CommentsContext nextSheet)
    throws Exception
  {
    PairIterator iter = Pairs.iterate(nextSheet.legacyEntries);
    while (iter.moveNext())
    {
      String partId = (String)iter.getKey();
      String partName = (String)iter.getValue();
      
      partName = nextSheet.resolveTarget(partName);
      if (partName == null) {
        continue;
      }
      // Reads the part bytes for this entry, passing true.
      byte[] entId = PartBytes.read(this.zipPackage, partName, true);
      String entValue = Encoding.getUnicode().getString(entId);
      nextSheet.worksheet.getCustomProperties().add(partId, entValue);
    }
  }
  
  /**
   * Dispatches the sheet's own relationships to the part loaders by type; each case is gated by a
   * filter bit, and types not listed are ignored.
   */
  private void loadSheetRelationships(CommentsContext nextSheet)
    throws Exception
  {
    if ((nextSheet.entriesByKey == null) || (nextSheet.entriesByKey.size() == 0)) {
      return;
    }
    ArrayList list = new ArrayList();
    for (Object entry : nextSheet.entriesByKey.values()) {
      ListUtil.add(list, entry);
    }
    // Sorting with RelationshipReader.ORDER fixes the dispatch order no matter how the map
    // iterates.
    Collections.sort(list, RelationshipReader.ORDER);
    for (ListStyle entry : (ArrayList<ListStyle>)list) {
      switch (knownRelationshipTypes.indexOf(entry.relationType))
      {
      // Indices 8 and 9 are the two tableSingleCells types.
      case 8: 
      case 9: 
        if ((this.context.loadFilter & 0x4000) != 0) {
          loadTablePart(nextSheet, entry);
        }
        break;
      // Indices 10 and 11 are the two queryTable types; the worksheet is passed as the owner.
      case 10: 
      case 11: 
        if ((this.context.loadFilter & 0x4000) != 0) {
          loadChartPart(nextSheet, entry, nextSheet.worksheet);
        }
        break;
      // Indices 12 and 13 are the two table types.
      case 12: 
      case 13: 
        if ((this.context.loadFilter & 0x4000) != 0) {
          loadPivotPart(nextSheet, entry);
        }
        break;
      // Indices 14 and 15 are the two pivotTable types, gated by bit 0x2000 instead of 0x4000.
      case 14: 
      case 15: 
        if ((this.context.loadFilter & 0x2000) != 0) {
          loadSlicerPart(nextSheet, entry);
        }
        break;
      // Index 18 is the threadedComment type; loadCalcRelation resolves its target against the
      // sheet's folder.
      case 18: 
        if ((this.context.loadFilter & 0x18000300) != 0) {
          loadCalcRelation(nextSheet, entry);
        }
        break;
      // Indices 16 and 17 are the two comments types.
      case 16: 
      case 17: 
        if ((this.context.loadFilter & 0x18000300) != 0) {
          loadQueryTable(nextSheet, entry);
        }
        break;
      }
    }
  }
  
  /**
   * Reads the part at the normalized context.drawingPath with ThreadedCommentAuthorReader into the
   * worksheet collection; nothing happens when the part does not open.
   */
  void loadThreadedAuthors()
    throws Exception
  {
    String path = Convert2.normalize(this.context.drawingPath);
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
    if (reader != null) {
      new ThreadedCommentAuthorReader(this.workbook.getWorksheets()).read(reader);
    }
  }
  
  /**
   * Feeds the part named by the relation to a ThreadedCommentReader for this sheet; an empty
   * resolved path or a part that does not open is skipped.
   */
  void loadCalcRelation(CommentsContext sheet, ListStyle entry)
    throws Exception
  {
    // The third element of authorNames is the base folder that loadSheetShapesRange also uses;
    // only the first element of the result, the part path, is needed here.
    String path = Convert2.resolve(sheet.authorNames[2], 
      entry.target, false)[0];
    if (StringUtil.isNullOrEmpty(path)) {
      return;
    }
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
    if (reader == null) {
      return;
    }
    new ThreadedCommentReader(sheet.worksheet).read(reader);
    
    reader.close();
  }
  
  abstract void loadSlicerPart(CommentsContext sheet, ListStyle relation)
    throws Exception;
  
  abstract void loadTablePart(CommentsContext sheet, ListStyle relation)
    throws Exception;
  
  abstract void loadPivotPart(CommentsContext sheet, ListStyle relation)
    throws Exception;
  
  abstract void loadChartPart(CommentsContext sheet, ListStyle relation, Object owner)
    throws Exception;
  
  abstract void loadSheetContent(CommentsContext sheet)
    throws Exception;
  
  abstract void loadSheetCustomProperties(CommentsContext sheet)
    throws Exception;
  
  abstract void loadSheetDrawingParts(CommentsContext sheet)
    throws Exception;
  
  abstract void loadSheetCharts(CommentsContext sheet)
    throws Exception;
  
  abstract void loadQueryTable(CommentsContext sheet, ListStyle relation)
    throws Exception;
  
  abstract void loadPivotTableFields()
    throws Exception;
  
  /**
   * Applies the options stored by applyFileSharingState to the workbook and then clears them so
   * they are applied once. model.readOptions must be non-null, since flagSet is read without a
   * check.
   */
  static void applyDocumentSettings(Workbook workbook)
    throws Exception
  {
    ReadOptions readOptions = workbook.model.readOptions;
    ZipArchive zipPackage = workbook.model.source.archive;
    // flagSet selects EncryptedDocumentLoader; otherwise DocumentModel applies the options.
    if (readOptions.flagSet) {
      EncryptedDocumentLoader.apply(workbook, zipPackage, readOptions);
    } else {
      DocumentModel.apply(workbook, zipPackage, readOptions);
    }
    workbook.model.readOptions = null;
  }
  
  abstract void loadWorkbookExtensions()
    throws Exception;
  
  /**
   * Links each slicer to every slicer cache whose name equals the slicer's cache name,
   * case-sensitive; this costs slicers times caches comparisons.
   */
  private void linkSlicerCaches()
  {
    WorksheetCollection worksheets = this.workbook.getWorksheets();
    Slicer slicer = null;
    SlicerCache slicerCache = null;
    int slicerCachesCount = worksheets.getSlicerCaches().getCount();
    for (Worksheet worksheet : (Iterable<Worksheet>)worksheets)
    {
      int slicersCount = worksheet.getSlicers().getCount();
      for (int i = 0; i < slicersCount; i++)
      {
        slicer = worksheet.getSlicers().get(i);
        for (int j = 0; j < slicerCachesCount; j++)
        {
          slicerCache = worksheets.getSlicerCaches().getAt(j);
          // If several caches share the name, the slicer is added to each list and keeps the last
          // matching cache in slicer.cache.
          if (slicer.getCacheName().equals(slicerCache.getName()))
          {
            slicerCache.getSlicerList().add(slicer);
            slicer.cache = slicerCache;
          }
        }
      }
    }
  }
  
  /**
   * Does the same for timelines; the timeline caches are Worksheet2 objects matched on their name
   * field.
   */
  private void linkTimelineCaches()
  {
    WorksheetCollection worksheets = this.workbook.getWorksheets();
    Timeline timeline = null;
    Worksheet2 worksheet2 = null;
    int timelineCachesCount = worksheets.getTimelineCaches().getCount();
    for (Worksheet worksheet : (Iterable<Worksheet>)worksheets)
    {
      int timelinesCount = worksheet.getTimelines().getCount();
      for (int i = 0; i < timelinesCount; i++)
      {
        timeline = worksheet.getTimelines().get(i);
        for (int j = 0; j < timelineCachesCount; j++)
        {
          worksheet2 = worksheets.getTimelineCaches().getAt(j);
          // Case-sensitive match; with duplicate names the timeline ends up pointing at the last
          // matching cache.
          if (timeline.getCacheName().equals(worksheet2.name))
          {
            worksheet2.getTimelineList().add(timeline);
            timeline.cache = worksheet2;
          }
        }
      }
    }
  }
  
  /**
   * Reads docProps/core.xml into the context; unlike the other two property parts, it is opened
   * with false.
   */
  private void loadCoreProperties()
    throws Exception
  {
    String path = "docProps/core.xml";
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, false);
    if (reader != null)
    {
      // The path is marked in the cache only when the part opens.
      this.context.cache.put(path, "");
      new CorePropertiesReader(this.context).read(reader);
      reader.close();
    }
  }
  
  /**
   * Reads docProps/app.xml into the context, marking its path in the cache only when it opens.
   */
  private void loadAppProperties()
    throws Exception
  {
    String path = "docProps/app.xml";
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
    if (reader != null)
    {
      AppPropertiesReader appReader = new AppPropertiesReader(this.context);
      this.context.cache.put(path, "");
      
      appReader.read(reader);
      reader.close();
    }
  }
  
  /**
   * Reads docProps/custom.xml into the context; a missing part is skipped without a warning.
   */
  private void loadCustomDocProps()
    throws Exception
  {
    String path = "docProps/custom.xml";
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
    if (reader != null)
    {
      this.context.cache.put(path, "");
      new CustomPropertiesReader(this.context).read(reader);
      reader.close();
    }
  }
  
  /**
   * Finds the theme relationship in the workbook map, reads the theme bytes, then reads the
   * theme's own relationships and loads the bytes of each image they reference. A CellsException
   * becomes a warning; other exceptions propagate.
   */
  static void loadThemeParts(ZipArchive zipPackage, WorkbookReadContext context)
    throws Exception
  {
    try
    {
      ListStyle theme = RelationshipReader.findByType(
        context.getNameTable(), 
        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", 
        true);
      if (theme == null)
      {
        // With no theme relationship, themeLoaded is set to false and the theme's relationships
        // are not read.
        context.workbook.model.themeLoaded = false;
        return;
      }
      // The folder is fixed to xl/theme/ and only the target's file name is kept, so the target's
      // own folder is not used.
      String path = "xl/theme/" + FileFormats.getFileName(theme.target);
      context.cache.put(path, "");
      
      context.workbook.model.themePath = path;
      byte[] data = PartBytes.read(zipPackage, path, false);
      // themeLoaded becomes true only when the bytes exist and ThemeReader.read returns true;
      // otherwise it keeps its earlier value.
      if ((data != null) && (new ThemeReader(context.workbook.getThemeData()).read(data, true))) {
        context.workbook.model.themeLoaded = true;
      }
      XmlPullReader reader = XmlWriterFactory.open(zipPackage, 
        "xl/theme/_rels/" + FileFormats.getFileName(theme.target) + ".rels", 
        true);
      // The relationships are read whenever the rels part opens, even if the theme bytes
      // themselves failed to load.
      if (reader != null)
      {
        HashMap nameTable = RelationshipReader.readMap(reader);
        context.workbook.getThemeData().relations = nameTable;
        reader.close();
        if (nameTable != null) {
          for (ListStyle relation : (Collection<ListStyle>)nameTable.values()) {
            // Indices 19 and 20 are the two image types: their bytes are kept on the relation and
            // the file name is added to model.imageNames. Other relations stay in the map
            // unchanged.
            switch (knownRelationshipTypes.indexOf(relation.relationType))
            {
            case 19: 
            case 20: 
              relation.content = PartBytes.read(zipPackage, relation.target, true);
              ListUtil.add(context.workbook.model.imageNames, FilePath.getFileName(
                relation.target));
            }
          }
        }
      }
    }
    catch (CellsException e)
    {
      // Theme problems reported as CellsException become warnings here, so load() does not set
      // prepared for them.
      context.workbook.getSettings().getWarningCallback().warning(WarningInfo.fromException(e));
    }
  }
  
  /**
   * Finds the vbaProject relationship and attaches a VbaProject only when xl/ plus the target's
   * file name exists in the archive. The project's own rels then supply the signature and agile
   * signature parts, which are also looked up under xl/ by file name.
   */
  private void loadVbaProject()
    throws Exception
  {
    ListStyle relation = RelationshipReader.findByType(
      this.context.getNameTable(), 
      "http://schemas.microsoft.com/office/2006/relationships/vbaProject", 
      true);
    if (relation == null) {
      return;
    }
    String name = FilePath.getFileName(relation.target);
    String sourcePath = "xl/" + name;
    VbaProject item = null;
    // Only the file name of the target is kept; the project part is always looked for directly
    // under xl/.
    if (this.zipPackage.indexOf(sourcePath, true) != -1)
    {
      item = new VbaProject(this.workbook, null, sourcePath);
      this.workbook.getWorksheets().setVbaProject(item);
    }
    if (item == null) {
      return;
    }
    // The project's rels file follows the same rule: xl/_rels/ plus the file name plus .rels.
    String path = "xl/_rels/" + name + ".rels";
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
    if (reader != null)
    {
      HashMap localRels = RelationshipReader.readMap(reader);
      reader.close();
      
      relation = RelationshipReader.findByType(localRels, 
        "http://schemas.microsoft.com/office/2006/relationships/vbaProjectSignature", 
        true);
      if (relation != null)
      {
        sourcePath = "xl/" + FilePath.getFileName(relation.target);
        item.setSignature(PartBytes.read(this.zipPackage, sourcePath, false));
      }
      relation = RelationshipReader.findByType(localRels, 
        "http://schemas.microsoft.com/office/2014/relationships/vbaProjectSignatureAgile", 
        true);
      if (relation != null)
      {
        sourcePath = "xl/" + FilePath.getFileName(relation.target);
        item.agileSignature = PartBytes.read(this.zipPackage, sourcePath, false);
      }
      // The relations are kept on the item only when the map is non-empty.
      if (localRels.size() > 0) {
        item.relations = localRels;
      }
    }
    // Parsed now unless lazyVbaParsing is set; when it is set, parsing is left until later.
    if (!this.context.loadOptions.lazyVbaParsing) {
      item.parse();
    }
  }
  
  /**
   * Collects customXml targets from the workbook relationships, keeping the first target for each
   * file name. For each target it reads the item bytes and, through the item's own rels, the bytes
   * of its customXmlProps part, then adds the pair as a custom XML part.
   */
  private void loadCustomXmlParts()
    throws Exception
  {
    HashMap map = this.context.getNameTable();
    if (map == null) {
      return;
    }
    Iterator iterator = map.values().iterator();
    IndexedMap properties = new IndexedMap();
    while (iterator.hasNext())
    {
      ListStyle relation = (ListStyle)iterator.next();
      if (relation.relationType == null) {
        continue;
      }
      switch (knownRelationshipTypes.indexOf(relation.relationType))
      {
      case 21: 
      case 22: 
        String prop = relation.target;
        // Removes a single leading ../ or /; for example ../customXml/item1.xml and
        // /customXml/item1.xml both become customXml/item1.xml, while ../../a.xml becomes
        // ../a.xml.
        if (prop.startsWith("../")) {
          prop = prop.substring(3);
        } else if (prop.startsWith("/")) {
          prop = prop.substring(1);
        }
        String name = FileFormats.getFileName(prop);
        // A later target with the same file name is ignored, so duplicates keep the first one
        // found in map order.
        if (!properties.containsKey(name)) {
          properties.put(name, prop);
        }
        break;
      }
    }
    for (String sourcePath : (Iterable<String>)properties.values())
    {
      byte[] itemData = PartBytes.read(this.zipPackage, sourcePath, false);
      byte[] propData = null;
      
      String name = FileFormats.getFileName(sourcePath);
      // targetDir is sourcePath with the name's length removed from the end; the rels path is that
      // folder plus _rels/, the name and .rels.
      String targetDir = sourcePath.substring(
        0, 0 + (sourcePath.length() - name.length()));
      String path = targetDir + "_rels/" + name + ".rels";
      XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
      if (reader != null)
      {
        for (ListStyle relation : (ArrayList<ListStyle>)RelationshipReader.readList(reader))
        {
          // Both schema spellings are accepted and the first match wins; its target is joined
          // directly onto targetDir.
          if ((relation.relationType.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps")) || 
            (relation.relationType.equals("http://purl.oclc.org/ooxml/officeDocument/relationships/customXmlProps")))
          {
            propData = PartBytes.read(this.zipPackage, targetDir + relation.target, false); break;
          }
        }
        reader.close();
      }
      // The part is added when either array is non-null, so a props part without an item, or an
      // item without props, is still kept.
      if ((itemData != null) || (propData != null)) {
        this.workbook.getCustomXmlParts().add(itemData, propData);
      }
    }
  }
  
  /**
   * Parses [Content_Types].xml into the context; when that part does not open, the method returns
   * without error.
   */
  private void loadContentTypes()
    throws Exception
  {
    String path = "[Content_Types].xml";
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
    if (reader == null) {
      return;
    }
    this.context.cache.put(path, "");
    // xl/calcChain.xml is marked in the cache here, although this method does not read it.
    this.context.cache.put("xl/calcChain.xml", "");
    // A failed parse throws code 18 when the context is already prepared, otherwise code 4; load()
    // turns either one into a warning.
    if (!new ContentTypesReader(this.context).read(reader))
    {
      if (this.context.prepared) {
        throw new CellsException(18, "This file is corrupted.");
      }
      throw new CellsException(4, 
        "This file's format is not supported or you don't specify a correct format.");
    }
    reader.close();
  }
  
  /**
   * Reads the package's root relationships to find the ribbon part, the relationships to preserve,
   * and the workbook part path, then derives rootDirectory from that path.
   */
  private void loadPackageRelationships()
    throws Exception
  {
    String path = "_rels/.rels";
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
    if (reader == null)
    {
      // Without root relationships, rootDirectory comes from the workbookPath already held in the
      // context, with backslashes turned into slashes.
      this.rootDirectory = StringUtil.replace(FileFormats.getDirectoryName(this.context.workbookPath), 
        "\\", "/");
      
      return;
    }
    this.context.cache.put(path, "");
    
    HashMap nameTable = RelationshipReader.readMap(reader);
    reader.close();
    for (ListStyle relation : (Collection<ListStyle>)nameTable.values()) {
      switch (knownRelationshipTypes.indexOf(relation.relationType))
      {
      // Indices 23 and 24 are the two ui/extensibility types; they give the ribbon part that
      // loadRibbonXml reads later.
      case 23: 
      case 24: 
        this.workbook.model.ribbonRelationType = relation.relationType;
        this.workbook.model.ribbonPath = relation.target;
        break;
      // Index 25 is userCustomization and index 26 is digital-signature origin; both are kept on
      // the model as preserved relations.
      case 25: 
      case 26: 
        ListUtil.add(this.workbook.model.preservedRelations, relation);
        break;
      // Indices 27 and 28 are the two officeDocument types; an empty target keeps the previous
      // workbook path, and with several entries the last one visited wins.
      case 27: 
      case 28: 
        if (!StringUtil.isNullOrEmpty(relation.target)) {
          this.context.workbookPath = relation.target;
        }
        break;
      }
    }
    // Computed after the loop so that it reflects any officeDocument target found.
    this.rootDirectory = StringUtil.replace(
      FileFormats.getDirectoryName(this.context.workbookPath), "\\", "/");
  }
  
  /**
   * Reads the workbook part's rels into the context name table. If those rels are missing, the
   * method marks recovery mode, warns, and tries the first archive entry listed in the rels
   * folder.
   */
  private void loadWorkbookPart()
    throws Exception
  {
    String workbookPath = Convert2.getRelsPath(this.context.workbookPath);
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, workbookPath, true);
    if (reader == null)
    {
      this.context.prepared = true;
      WarningInfo info = new WarningInfo(6, "File is corrupted");
      this.workbook.getSettings().getWarningCallback().warning(info);
      
      // The folder is everything before the last slash; for a rels path
      // xl/_rels/workbook.xml.rels, the entries under xl/_rels are listed.
      int n = workbookPath.lastIndexOf('/');
      ArrayList parts = PartBytes.listEntries(this.zipPackage, workbookPath.substring(0, 0 + n));
      if (parts.size() > 0) {
        reader = XmlWriterFactory.create(this.zipPackage
          .openStream((ArchiveEntry)parts.get(0)));
      }
      if (reader == null) {
        return;
      }
    }
    // Reached with either the normal reader or the fallback one; both are parsed the same way.
    this.context.cache.put(workbookPath, "");
    
    HashMap nameTable = RelationshipReader.readMap(reader);
    this.context.setNameTable(nameTable);
    reader.close();
  }
  
  /**
   * Resolves each pivot table's cacheDefinition from the workbook's pivot caches by cacheId. When
   * that cache has field items, they are copied onto the table's base fields and its filter items
   * are linked.
   */
  private void linkPivotTables()
  {
    for (Worksheet worksheet : (Iterable<Worksheet>)this.workbook.getWorksheets()) {
      if ((worksheet.pivotTables != null) && (worksheet.pivotTables.getCount() > 0)) {
        for (int i = 0; i < worksheet.pivotTables.getCount(); i++)
        {
          PivotTable pivotTable = worksheet.pivotTables.get(i);
          pivotTable.cacheDefinition = this.context.workbook.getWorksheets()
            .getPivotCaches().findById(pivotTable.cacheId);
          if ((pivotTable.cacheDefinition != null) && (pivotTable.cacheDefinition.fieldItems != null))
          {
            for (int j = 0; j < pivotTable.cacheDefinition.fieldItems.size(); j++) {
              // Matching is by position: the cache's j-th item set goes to base field j, for every
              // item set the cache holds.
              pivotTable.getBaseFields().get(j).items = ((ItemSet)pivotTable.cacheDefinition.fieldItems
                .get(j));
            }
            // Runs only for tables whose cache was found and carries field items.
            linkPivotFields(pivotTable);
          }
        }
      }
    }
  }
  
  /**
   * Links the cache's filter items to the table's filtered base fields: it copies the field's
   * function type onto each matching filter and parses any item formula with the shared pivot
   * cache parser.
   */
  private void linkPivotFields(PivotTable pivotTable)
  {
    if (this.context.pivotCache != null)
    {
      // The shared parser is reset and prepared again for each table, so state from the previous
      // table is not carried over.
      this.context.pivotCache.reset();
      this.context.pivotCache.prepare();
    }
    PivotItem pivotItem = null;
    for (int i = 0; i < pivotTable.getBaseFields().getCount(); i++)
    {
      PivotField pivotField = pivotTable.getBaseFields().get(i);
      
      if ((!pivotField.isFiltered()) || (pivotTable.cacheDefinition.filterItems == null)) {
        continue;
      }
      ItemCollection currentCollection = pivotTable.cacheDefinition.filterItems;
      for (int index = 0; index < currentCollection.getCount(); index++)
      {
        pivotItem = currentCollection.getAt(index);
        PivotAreaFilter filter = pivotItem.area.filters.get(0);
        
        // Only the low 16 bits of the field index are compared; for example, 0x00010003 matches
        // base index 3. Only the first area filter of each item is checked.
        if ((filter.getFieldIndex() & 0xFFFF) == pivotField.baseIndex)
        {
          // Only function types 2, 4 and 8 are copied; any other value leaves the filter's
          // function type unchanged.
          switch (pivotField.functionType)
          {
          case 2: 
            filter.functionType = 2;
            break;
          case 4: 
            filter.functionType = 4;
            break;
          case 8: 
            filter.functionType = 8;
            break;
          }
          String itemText = pivotItem.getFormulaText();
          if (!StringUtil.isNullOrEmpty(itemText))
          {
            // The parser is created on the first item that has formula text; later tables reuse it
            // after the reset at the top.
            if (this.context.pivotCache == null)
            {
              this.context.createPivotCache();
              this.context.pivotCache.prepare();
            }
            this.context.pivotCache.currentItem = pivotItem;
            pivotItem.formula = this.context.pivotCache.parseFormula(itemText, true);
          }
        }
      }
    }
  }
  
  /**
   * Registers every file entry that is not a .rels file and whose folder name is media or
   * customData as a part entry, with that folder name.
   */
  private void loadMediaParts()
    throws Exception
  {
    for (ArchiveEntry part : (Iterable<ArchiveEntry>)this.zipPackage)
    {
      if (part.isDirectory()) {
        continue;
      }
      String path = part.getName();
      String roughFolder = Convert2.getFolderName(path);
      // Both conditions are needed: .rels files inside those folders are skipped.
      if ((!path.endsWith(".rels")) && (
        (roughFolder.equals("media")) || (roughFolder.equals("customData")))) {
        loadPartEntry(path, 
          roughFolder, 
          this.zipPackage, 
          this.workbook);
      }
    }
  }
  
  abstract void loadDocumentProperties()
    throws Exception;
  
  abstract void applyWorksheetStyles();
  
  /**
   * Finishes the workbook after all loading: reads the workbook structure, makes sure at least one
   * sheet exists, applies sheet styles, settles the pivot caches and collects related parts.
   */
  protected void finalizeWorkbook()
    throws Exception
  {
    loadWorkbookStructure();
    // An empty workbook gets one new sheet, which is made active.
    if (this.workbook.getWorksheets().getCount() == 0)
    {
      this.workbook.getWorksheets().add();
      
      this.workbook.getWorksheets().setActiveSheetIndex(0);
    }
    if ((this.context.loadFilter & 0x4000) != 0) {
      applyWorksheetStyles();
    }
    // A sheet with pivot tables, slicers or timelines is enough to keep the pivot caches; the loop
    // stops at the first such sheet.
    if ((this.context.loadFilter & 0x2000) != 0)
    {
      boolean hasPivotTables = false;
      for (Worksheet worksheet : (Iterable<Worksheet>)this.workbook.getWorksheets()) {
        if ((worksheet.pivotTables != null) && (worksheet.pivotTables.getCount() > 0))
        {
          hasPivotTables = true;
          break;
        }if ((worksheet.slicerCollection != null) && (worksheet.slicerCollection.getCount() > 0))
        {
          hasPivotTables = true;
          break;
        }if ((worksheet.timelineCollection != null) && (worksheet.timelineCollection.getCount() > 0))
        {
          hasPivotTables = true;
          break;
        }
      }
      // An existing parser cache is completed and registered. Otherwise register(null, 1) may
      // return a cache, which is then marked unchanged.
      if (hasPivotTables) {
        if (this.context.pivotCache != null)
        {
          this.context.pivotCache.complete();
          this.workbook.getWorksheets().getPivotCaches()
            .register(this.context.pivotCache, 1);
        }
        else
        {
          this.context.pivotCache = this.workbook.getWorksheets().getPivotCaches()
            .register(null, 1);
          if (this.context.pivotCache != null) {
            this.context.pivotCache.changed = false;
          }
        }
      } else {
        // With no pivot tables, slicers or timelines on any sheet, every pivot cache is dropped.
        this.workbook.getWorksheets().getPivotCaches().clear();
      }
    }
    // Related workbook relationships are appended to the model's preserved part relations.
    loadRelatedParts(this.workbook.model.preservedParts.relations);
  }
  
  /**
   * Adds selected workbook relationships to the given list, registering part entries for pivot
   * parts. It returns early when no workbook relationship map was read.
   */
  private void loadRelatedParts(ArrayList list)
    throws Exception
  {
    if (this.context.getNameTable() == null) {
      return;
    }
    for (ListStyle relation : (Collection<ListStyle>)this.context.getNameTable().values()) {
      switch (knownRelationshipTypes.indexOf(relation.relationType))
      {
      // Indices 29 to 32 are customDataProps, attachedToolbars, powerPivotData and
      // volatileDependencies; they are kept in the list without reading any part.
      case 29: 
      case 30: 
      case 31: 
      case 32: 
        ListUtil.add(list, relation);
        break;
      case 14: 
      case 15: 
        String str = relation.target;
        // Targets relative to xl get the xl/ prefix, as pivotTables/pivotTable1.xml becomes
        // xl/pivotTables/pivotTable1.xml; other targets are used as they are.
        if (str.startsWith("pivotTables/")) {
          str = "xl/" + str;
        }
        ListUtil.add(list, relation);
        loadPartEntry(str, null, 
          this.zipPackage, 
          this.workbook);
        break;
      case 33: 
      case 34: 
        str = relation.target;
        // External pivot cache targets are skipped entirely, not even added to the list; internal
        // ones starting with pivotCache/ get the xl/ prefix.
        if (!relation.external) {
          if (str.startsWith("pivotCache/")) {
            str = "xl/" + str;
          }
          ListUtil.add(list, relation);
          loadPartEntry(str, null, 
            this.zipPackage, 
            this.workbook);
        }
        break;
      // Index 35, sheetMetadata, is registered on the model under its type URI and is not added to
      // the list.
      case 35: 
        this.workbook.model.registerPart("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata", 
          relation.target);
      }
    }
  }
  
  /**
   * Creates a PartEntry with the path, its folder and its relationship list, appends it to
   * model.partEntries, and returns it.
   */
  private static PartEntry loadPartEntry(String path, String rootDirectory, ZipArchive zipPackage, Workbook workbook)
    throws Exception
  {
    PartEntry fileEntry = new PartEntry();
    fileEntry.path = path;
    // A null folder is derived from the path itself.
    if (rootDirectory == null) {
      rootDirectory = Convert2.getFolderName(path);
    }
    fileEntry.folder = rootDirectory;
    
    String relsPath = Convert2.getRelsPath(path);
    // The rels part is read only when it exists in the archive; otherwise the entry has no
    // relations.
    if (zipPackage.indexOf(relsPath, true) != -1)
    {
      XmlPullReader reader = XmlWriterFactory.open(zipPackage, relsPath, true);
      fileEntry.relations = RelationshipReader.readList(reader);
      
      reader.close();
    }
    ListUtil.add(workbook.model.partEntries, fileEntry);
    
    return fileEntry;
  }
  
  /**
   * Finds the relationship with the given type index in the workbook map and resolves its target
   * against rootDirectory. knownTarget is used when no such relationship exists.
   */
  String[] resolveRelationTarget(int relationshipType, String knownTarget, boolean externalAllowed)
  {
    ListStyle relation = RelationshipReader.findByIndex(this.context.getNameTable(), relationshipType, externalAllowed);
    // Convert2.resolve returns an array; elsewhere in this class the first element is the part
    // path and the second the rels path.
    return Convert2.resolve(this.rootDirectory, relation == null ? knownTarget : relation.target, false);
  }
  
  /**
   * Reads the image named by the sheet's own drawingPath as the worksheet background and records
   * its file name in model.imageNames. This is not the workbook-level context.drawingPath.
   */
  private void loadBackgroundImage(CommentsContext nextSheet)
    throws Exception
  {
    // A sheet without a background relationship skips the step.
    if (StringUtil.isNullOrEmpty(nextSheet.drawingPath)) {
      return;
    }
    String path = Convert2.normalize(nextSheet.resolveTarget(nextSheet.drawingPath));
    
    nextSheet.worksheet.setBackgroundImage(PartBytes.read(this.zipPackage, 
      path, false));
    ListUtil.add(this.workbook.model.imageNames, 
      FilePath.getFileName(path));
  }
  
  /**
   * Loads printer settings bytes for the sheet and for each custom view that names its own
   * settings part.
   */
  private void loadPrinterSettings(CommentsContext nextSheet)
    throws Exception
  {
    if (nextSheet.relationId != null)
    {
      String rs = nextSheet.resolveTarget(nextSheet.relationId);
      if (rs != null)
      {
        String name = Convert2.normalize(rs);
        
        nextSheet.worksheet.getPageSetup().setPrinterSettings(PartBytes.read(
          this.zipPackage, name, false));
        // Only the sheet-level settings path is marked in the cache; the custom view parts below
        // are not.
        this.context.cache.put(name, "");
      }
    }
    if ((nextSheet.worksheet.customViews != null) && (nextSheet.worksheet.customViews.getCount() > 0)) {
      for (int i = 0; i < nextSheet.worksheet.customViews.getCount(); i++)
      {
        WorksheetProperties mapping = nextSheet.worksheet.customViews.getAt(i);
        if (mapping.printerSettingsId != null)
        {
          String rs = nextSheet.resolveTarget(mapping.printerSettingsId);
          if (rs != null)
          {
            String name = Convert2.normalize(rs);
            mapping.getPageSetup().setPrinterSettings(PartBytes.read(
              this.zipPackage, name, false));
            // The id is cleared after the bytes are attached, so it is not resolved again.
            mapping.printerSettingsId = null;
          }
        }
      }
    }
  }
  
  /**
   * Resolves a sheet-relative part and its rels, reads the rels into a map, then runs
   * SheetShapeLoader on the part and adds any shapes it finds to the sheet's notes.
   */
  void loadSheetShapesRange(CommentsContext nextSheet, String path, boolean sparklines)
    throws Exception
  {
    // The base folder is the third element of authorNames, or /xl/worksheets when
    // loadSheetPartRelations never set authorNames.
    String rootDirectory = nextSheet.authorNames != null ? nextSheet.authorNames[2] : 
      "/xl/worksheets";
    
    String internal = path == null ? nextSheet.resolveTarget(nextSheet.threadedPath) : path;
    
    // The resolved array gives the part URI, its rels path, and the root against which the rels
    // targets are resolved.
    String[] tokens = Convert2.resolve(rootDirectory, internal, true);
    String nextUri = tokens[0];
    String relsPath = tokens[1];
    String relsRoot = tokens[2];
    
    SheetShapeLoader shapeReader = null;
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, relsPath, true);
    HashMap localRels = null;
    if (reader != null)
    {
      localRels = RelationshipReader.readSheetRelations(reader, this.context, 
        this.workbook, this.zipPackage, relsRoot);
      
      reader.close();
      
      this.context.cache.put(relsPath, "");
    }
    // The part path is marked in the cache even if it then fails to open.
    this.context.cache.put(nextUri, "");
    
    reader = XmlWriterFactory.open(this.zipPackage, nextUri, true);
    if (reader != null)
    {
      shapeReader = new SheetShapeLoader(nextSheet, null, localRels, 
        this.zipPackage, relsRoot, reader);
      shapeReader.load(sparklines);
      reader.close();
      // Shapes are added only when the reader produced some.
      if (shapeReader.getShapes().size() > 0) {
        nextSheet.worksheet.getNotes().addAll(shapeReader.getShapes());
      }
    }
  }
  
  /**
   * Reads the drawing's rels, when present, then loads the drawing with DrawingLoader; a missing
   * rels part passes a null map.
   */
  private void loadDrawing(CommentsContext nextSheet, String path)
    throws Exception
  {
    // The rels folder is fixed to xl/drawings/_rels/ with the drawing's file name, whatever folder
    // the drawing part is in.
    String relsPath = "xl/drawings/_rels/" + FilePath.getFileName(path) + 
      ".rels";
    
    HashMap localRels = null;
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, relsPath, true);
    if (reader != null)
    {
      localRels = RelationshipReader.readMap(reader);
      reader.close();
    }
    new DrawingLoader(nextSheet, localRels, 
      this.zipPackage, path).load();
  }
  
  /**
   * Reads the picture list from the part named by the sheet's vmlPath, then loads the image bytes
   * for each entry through that part's rels. It returns early when the part, the list, or the rels
   * are missing or empty.
   */
  private void loadPageSetupPictures(CommentsContext nextSheet)
    throws Exception
  {
    String rs = nextSheet.resolveTarget(nextSheet.vmlPath);
    if (rs != null)
    {
      String name = Convert2.normalize(rs);
      
      XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, name, true);
      if (reader == null) {
        return;
      }
      ArrayList listItemData = new PictureListReader().read(reader);
      reader.close();
      
      // The rels path uses the fixed folder xl/drawings/_rels/ with the part's file name.
      String relStrew = "xl/drawings/_rels/" + FilePath.getFileName(name) + ".rels";
      if (listItemData == null) {
        return;
      }
      if (this.zipPackage.indexOf(relStrew, true) == -1) {
        return;
      }
      reader = XmlWriterFactory.open(this.zipPackage, relStrew, true);
      HashMap relationPairs = RelationshipReader.readMap(reader);
      reader.close();
      if ((relationPairs == null) || (relationPairs.size() == 0)) {
        return;
      }
      for (int i = 0; i < listItemData.size(); i++)
      {
        PictureProperties psp = (PictureProperties)listItemData.get(i);
        if (psp.relationId != null)
        {
          String relId = psp.relationId;
          if (!relationPairs.containsKey(relId)) {
            // A relationship id missing from the rels throws CellsException code 6. In the default
            // sheet order, loadWorksheets turns that into a warning and moves on to the next
            // sheet.
            throw new CellsException(
            
              6, relStrew + " does not contains relId " + relId);
          }
          rs = ((ListStyle)relationPairs.get(relId)).target;
          
          rs = Convert2.normalize(rs);
          byte[] data = PartBytes.read(this.zipPackage, rs, false);
          // The page setup prepares the bytes for the picture's key before they are stored with
          // the default picture format.
          data = nextSheet.worksheet.getPageSetup().preparePicture(psp.key, data);
          
          psp.setData(data, PictureFormats.getDefault());
          ListUtil.add(this.workbook.model.imageNames, 
            FilePath.getFileName(rs));
        }
      }
    }
  }
  
  /**
   * Reads the sheet's rels part into entriesByKey. When the sheet's key is found in the workbook
   * map, its target is resolved against rootDirectory into authorNames, whose second element is
   * the rels path. Otherwise a previously set authorNames is used.
   */
  private void loadSheetPartRelations(CommentsContext nextSheet)
    throws Exception
  {
    String path = null;
    if ((!StringUtil.isNullOrEmpty(nextSheet.sheetPath)) && 
      (this.context.getNameTable() != null))
    {
      ListStyle rs = (ListStyle)this.context.getNameTable().get(nextSheet.sheetPath);
      // A key that is missing from the workbook map returns at once, even if authorNames was
      // already set, and entriesByKey stays as it was.
      if (rs == null) {
        return;
      }
      String target = rs.target;
      nextSheet.authorNames = Convert2.resolve(this.rootDirectory, 
        target, true);
      
      path = nextSheet.authorNames[1];
    }
    else if ((nextSheet.authorNames != null) && (nextSheet.authorNames[1] != null))
    {
      // Used when the sheet has no key or no workbook map was read.
      path = nextSheet.authorNames[1];
    }
    if (StringUtil.isNullOrEmpty(path)) {
      return;
    }
    XmlPullReader reader = XmlWriterFactory.open(this.zipPackage, path, true);
    if (reader != null)
    {
      this.context.cache.put(path, "");
      
      nextSheet.entriesByKey = RelationshipReader.readMap(reader);
      reader.close();
    }
  }
  
  // Builds the sheet list from the worksheet parts found in the archive.
  private void ensureWorksheets()
  {
    // Recovery runs when the part list is empty or the workbook relationship map is missing; with
    // both present, it returns at once.
    if ((this.context.parts.size() > 0) && (this.context.getNameTable() != null)) {
      return;
    }
    // An empty list gets new parts added; an existing list gets the matching parts updated
    // instead.
    boolean first = this.context.parts.size() == 0;
    // Entries whose name yields no sheet number get indices counting up from the archive entry
    // count; with 10 entries, the first such part gets 10 and the next 11.
    int sheetNameIdx = this.zipPackage.getCount();
    for (ArchiveEntry part : (Iterable<ArchiveEntry>)this.zipPackage)
    {
      if ((part.isDirectory()) || 
        ((!part.getName().startsWith("xl/worksheets/sheet")) || (part.getName().indexOf("_rels") != -1)))
      {
        continue;
      }
      // The number from the name is 1-based; if getSheetNumber returns 3, the part goes to index
      // 2.
      int sheet = Convert2.getSheetNumber(part.getName()) - 1;
      if (sheet < 0) {
        sheet = sheetNameIdx++;
      }
      // Entries are matched only when their name starts with xl/worksheets/sheet and contains no
      // _rels.
      if (first) {
        this.context.addPart(sheet, part.getName());
      } else {
        this.context.updatePart(sheet, part.getName());
      }
    }
    for (Iterator iter = this.context.parts.iterator(); iter.hasNext();)
    {
      CommentsContext nextSheet = (CommentsContext)iter.next();
      // Every part that still has no worksheet gets a newly added sheet, so the loading steps
      // always have a target.
      if (nextSheet.worksheet == null)
      {
        int idx = this.workbook.getWorksheets().add();
        nextSheet.worksheet = this.workbook.getWorksheets().get(idx);
      }
    }
  }
  
  /**
   * Inserting or reordering entries shifts every later case number; for example, index 18 must
   * remain threadedComment and index 35 sheetMetadata for the switches in this class to keep
   * working.
   */
  static
  {
    knownRelationshipTypes = new StringSwitchMap(
      new String[] { 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chartsheet", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/chartsheet", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/worksheet", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/dialogsheet", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/dialogsheet", 
      "http://schemas.microsoft.com/office/2006/relationships/xlMacrosheet", 
      "http://schemas.microsoft.com/office/2006/relationships/xlIntlMacrosheet", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableSingleCells", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/tableSingleCells", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/queryTable", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/queryTable", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/table", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/table", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotTable", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/pivotTable", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/comments", 
      "http://schemas.microsoft.com/office/2017/10/relationships/threadedComment", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/image", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/customXml", 
      "http://schemas.microsoft.com/office/2007/relationships/ui/extensibility", 
      "http://schemas.microsoft.com/office/2006/relationships/ui/extensibility", 
      "http://schemas.microsoft.com/office/2006/relationships/ui/userCustomization", 
      "http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument", 
      "http://schemas.microsoft.com/office/2007/relationships/customDataProps", 
      "http://schemas.microsoft.com/office/2006/relationships/attachedToolbars", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/powerPivotData", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/volatileDependencies", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/pivotCacheDefinition", 
      "http://purl.oclc.org/ooxml/officeDocument/relationships/pivotCacheDefinition", 
      "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sheetMetadata" });
  }
}
