package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.MemoryManager;
import com.belvovio.signature.internal.shapes4.platform.system.SeriesIndexMapper;
import com.belvovio.signature.internal.shapes4.platform.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;
import com.belvovio.signature.internal.shapes4.platform.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.GraphicsRenderer;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.shapes4.platform.system.drawing.drawing2d.GraphicsState;
import com.belvovio.signature.internal.shapes4.platform.system.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.platform.system.io.FileBinaryStream;
import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.dateformat.util.ProductInfo;
import com.belvovio.signature.internal.shapes4.rendering.output.Destination;
import com.belvovio.signature.internal.c.a.c.a.css.FontOutlines;
import com.belvovio.signature.internal.c.a.c.a.css.ImageSignatures;
import com.belvovio.signature.internal.shapes4.rendering.output.NamedDestination;
import com.belvovio.signature.internal.shapes4.rendering.output.PdfAnnotation;
import com.belvovio.signature.internal.shapes4.rendering.output.PdfCatalog;
import com.belvovio.signature.internal.shapes4.rendering.output.PdfDocumentState;
import com.belvovio.signature.internal.shapes4.rendering.output.PdfOutlineLink;
import com.belvovio.signature.internal.shapes4.rendering.output.PdfRenderer;
import com.belvovio.signature.internal.shapes4.rendering.output.TextPageWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Renderer for whole workbook.
 *
 */
class WorkbookPageRenderer {

    /** The target workbook to render. */
    private Workbook workbook;

    /** The saved check excel restriction setting. */
    private boolean savedCheckExcelRestriction;

    /** The hyperlink cells dictionary. */
    private HashMap hyperlinkCells;

    /** The link targets dictionary. */
    private HashMap linkTargets;

    /** The cell anchor names dictionary. */
    private HashMap cellAnchorNames; // <Cell, String>

    /** The anchor cells dictionary. */
    private HashMap anchorCells;

    /** The bookmark entries dictionary. */
    private HashMap bookmarkEntries;

    /** The cell map. */
    HashMap cellMap = new HashMap();

    /** The page writer. */
    RendererWrapper pageWriter = null;

    /** The pages. */
    ArrayList pages;

    /** The sheet settings. */
    final HashMap sheetSettings = new HashMap();

    /** The row data. */
    private WorksheetView[] rowData;

    /** The column data. */
    private ColumnStyleSource[] columnData;

    /** The column info. */
    private CellValueProvider[] columnInfo;

    /** The row styles. */
    private RowStyleCache[] rowStyles;

    /** The saved states. */
    private int[] savedStates;

    /** The list object maps. */
    HashMap[] listObjectMaps;

    /** The last memory check. */
    private long lastMemoryCheck = 100 * 1000 * 1000;

    /** The has pending output flag. */
    boolean hasPendingOutput = false;

    /** The sheet scales dictionary. */
    HashMap sheetScales;

    /** The sheet hyperlinks collections. */
    HyperlinkCollection[] sheetHyperlinks = null;


    /**
     * Initializes a new instance of the {@link WorkbookPageRenderer} class. 
     *
     * @param workbook the source workbook
     */
    WorkbookPageRenderer(Workbook workbook) {
        this.workbook = workbook;
        // The setting is captured once here, and every restoreWorkbook writes it back.
        this.savedCheckExcelRestriction = workbook.getSettings().getCheckExcelRestriction();
        this.pages = new ArrayList();
        this.anchorCells = new HashMap();
        this.cellAnchorNames = new HashMap(); // <Cell, string>
        this.bookmarkEntries = new HashMap();
        this.linkTargets = new HashMap();

        // All per-sheet arrays are sized by the worksheet count at construction. The count must
        // not change while this renderer is used.
        this.rowData = new WorksheetView[workbook.getWorksheets().getCount()];
        this.columnData = new ColumnStyleSource[this.rowData.length];
        this.columnInfo = new CellValueProvider[this.rowData.length];
        this.rowStyles = new RowStyleCache[this.rowData.length];
        // The extra slot at the end holds the workbook flags. The other slots are indexed by sheet
        // index.
        this.savedStates = new int[this.rowData.length + 1]; //Include workbook saved state
        this.listObjectMaps = new HashMap[this.rowData.length];
        this.sheetScales = new HashMap();
    }

    /**
     * Renders page to stream.
     *
     * @param pageIndex Index of the page.
     * @param stream The stream.
     * @param rowSplitter The row splitter.
     * @param options Image or print options.
     * @return Actual width and height of printed page.
     * @throws Exception 
     */
    int[] renderPageWithSize(int pageIndex, BinaryStream stream, TableRowSplitter rowSplitter, ImageOrPrintOptions options) throws Exception {
        int[] resultPoint = new int[] { (1), (1) };
        try {
            // An index past the page list returns null without touching the workbook. The finally
            // block still restores it.
            if (pageIndex >= this.pages.size()) {
                return null;
            }

            restoreWorksheets(options);
            PageRect page = (PageRect) this.pages.get(pageIndex);

            page.rowSplitter = rowSplitter;

            // resultPoint starts at 1 by 1 and is updated by the page renderer.
            PageRenderer.renderPage(page, stream, this.pageWriter, options, resultPoint);
        } catch (CellsException cex1) {
            // CellsException passes through unchanged after logging. Any other exception is
            // wrapped with code 4, and only its message is kept.
            ErrorLogger.log(cex1);
            throw cex1;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw new CellsException(4, ex.getMessage());
        } finally {
            // Every render path restores the workbook in finally, undoing the state applied by
            // restoreWorksheets even on failure.
            restoreWorkbook(false);
        }

        return resultPoint;
    }

    /**
     * Renders a page to the output stream.
     *
     * @param pageIndex Index of the page.
     * @param stream The stream.
     * @param options Image or print option.
     * @throws Exception 
     */
    void savePage(int pageIndex, BinaryStream stream, ImageOrPrintOptions options) throws Exception {
        try {
            if (pageIndex >= this.pages.size()) {
                return;
            }

            restoreWorksheets(options);

            PageRect page = (PageRect) this.pages.get(pageIndex);
            SheetPageRenderer.render(page, stream, this.pageWriter, options);
        } catch (CellsException cex1) {
            ErrorLogger.log(cex1);
            throw cex1;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw new CellsException(4, ex.getMessage());
        } finally {
            restoreWorkbook(false);
        }
    }

    /**
     * Renders a page to the output stream.
     *
     * @param pageIndex Index of the page.
     * @param options Image or print option.
     * @param stream The stream.
     * @throws Exception 
     */
    void renderPageToFormat(int pageIndex, ImageOrPrintOptions options, BinaryStream stream) throws Exception {
        // Save format 20 uses the text writer whatever the image type. This path has no range
        // check, so an index beyond the page list fails in the get below.
        if (options.getSaveFormat() == 20) {
            String workbookDefaultFont = options.getCheckWorkbookDefaultFont() ? this.workbook.getWorksheets().W().getName() : null;
            FontNameResolver resolver = new FontNameResolver(workbookDefaultFont, options.getDefaultFont());
            TextPageWriter textRenderer = new TextPageWriter(resolver, stream);
            PageRect page = (PageRect) this.pages.get(pageIndex);
            textRenderer.renderPage(page);
            textRenderer.finish();

            return;
        }

        // Types 2, 71 and 3 use savePage, 67 the multi-page writer and 68 SVG. Types 5, 7, 6 and
        // 66 go to a bitmap. Any other type writes nothing.
        int imageOrPrintExportFormat = options.getImageType();
        switch (imageOrPrintExportFormat) {
            case 2:
            case 71:
            case 3:
                savePage(pageIndex, stream, options);
                return;

            case 67:
                renderMultiPageTiff(pageIndex, options, stream);
                return;

            case 68:
                renderSvgPage(pageIndex, options, stream);
                return;

            case 5:
            case 7:
            case 6:
            case 66:
                break;

            default:
                return;
        }

        // Create the page bitmap.
        Bitmap2 image = createPageBitmap(pageIndex, options);
        if (image == null) {
            return;
        }

        // Save the bitmap to the stream.
        if (imageOrPrintExportFormat == 5) {
            // Type 5 is written as JPEG with the quality option. The other bitmap types go through
            // ImageFormatHelper.
            ImageSignatures.saveJpeg(image, stream, options.getQuality());
        } else {
            image.save(stream, ImageFormatHelper.toImageFormat(imageOrPrintExportFormat));
        }

        // Dispose the image.
        image.dispose();
        image = null;
    }

    /**
     * Renders a single page as SVG.
     *
     * @param pageIndex the page index
     * @param options the print/image options
     * @param stream the output stream
     * @throws Exception 
     */
    private void renderSvgPage(int pageIndex, ImageOrPrintOptions options, BinaryStream stream) throws Exception {
        try {
            restoreWorksheets(options);

            PageRect page = (PageRect) this.pages.get(pageIndex);
            this.pageWriter.renderEmbedded(page, stream, options.getEmbededImageNameInSvg());
            this.pageWriter.finish();
        } finally {
            restoreWorkbook(false);
        }
    }

    /**
     * Renders a page to the output stream.
     *
     * @param pageIndex Index of the page.
     * @param stream The stream.
     * @param bounds Page bounds.
     * @param options Image or print option.
     * @return Actual width and height of printed page.
     * @throws Exception 
     */
    int[] renderPageWithBounds(int pageIndex, BinaryStream stream, PageBounds bounds, ImageOrPrintOptions options) throws Exception {
        int[] resultPoint = new int[] { (1), (1) };
        try {
            if (pageIndex >= this.pages.size()) {
                return null;
            }

            restoreWorksheets(options);
            PageRect page = (PageRect) this.pages.get(pageIndex);
            bounds.top = page.layout.area.top;
            bounds.bottom = page.layout.area.bottom;
            bounds.left = page.layout.area.left;
            bounds.right = page.layout.area.right;
            bounds.originX = page.layout.originX;
            bounds.originY = page.layout.originY;
            // sheetScales must hold an entry for the page's sheet. The bounds take its two scale
            // values.
            SheetScale ss = (SheetScale) this.sheetScales.get(page.sheet.getIndex());
            bounds.scale[0] = ss.scale[0];
            bounds.scale[1] = ss.scale[1];
            // The caller's bounds object is attached to the page, together with the page's render
            // info.
            page.bounds = bounds;
            page.bounds.renderInfo = page.renderInfo;

            BoundedPageRenderer.render(page, stream, this.pageWriter, options, resultPoint);
        } catch (CellsException cex1) {
            ErrorLogger.log(cex1);
            throw cex1;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw new CellsException(4, ex.getMessage());
        } finally {
            restoreWorkbook(false);
        }

        return resultPoint;
    }

    /**
     * Renders the page to multi-pages TIFF.
     *
     * @param pageIndex Index of the page.
     * @param options The options.
     * @param stream The out stream.
     * @throws Exception 
     */
    private void renderMultiPageTiff(int pageIndex, ImageOrPrintOptions options, BinaryStream stream) throws Exception {
        TiffPageWriter writer = new TiffPageWriter();
        writer.write(stream, options, pageIndex, this);
    }

    /**
     * Saves the page to file.
     *
     * @param pageIndex Index of the page.
     * @param filename Name of the file.
     * @param options The options.
     * @throws Exception 
     */
    void savePageToFile(int pageIndex, String filename, ImageOrPrintOptions options) throws Exception {
        // The stream is closed even when rendering fails.
        FileBinaryStream stream = new FileBinaryStream(filename, 2);
        try {
            renderPageToFormat(pageIndex, options, stream);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Renders the page to graphics.
     *
     * @param pageIndex Index of the page.
     * @param options The options.
     * @param gr The graphics.
     * @return true if page rendered successful; otherwise, false.
     * @throws Exception 
     */
    boolean renderPageToGraphics(int pageIndex, ImageOrPrintOptions options, GraphicsRenderer gr) throws Exception {
        try {
            if (pageIndex >= this.pages.size()) {
                return false;
            }

            restoreWorksheets(options);
            PageRect page = (PageRect) this.pages.get(pageIndex);

            GraphicsState gstate = gr.save();
            gr.setPageUnit(2);
            gr.clear(Color.getWhite());
            // The scale is the output resolution over getDpi. For example, a resolution of twice
            // getDpi gives 2.
            gr.scaleTransform((float) options.getHorizontalResolution() / UnitConverter.getDpi(), (float) options.getVerticalResolution() / UnitConverter.getDpi());
            this.pageWriter.renderPage(page, gr);
            this.pageWriter.finish();
            // The graphics state saved above is restored here, so the caller's transform and unit
            // are unchanged after rendering.
            gr.restore(gstate);
        } catch (CellsException cex1) {
            ErrorLogger.log(cex1);
            throw cex1;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw new CellsException(4, ex.getMessage());
        } finally {
            restoreWorkbook(false);
        }

        return true;
    }

    /**
     * Creates the page bitmap.
     *
     * @param pageIndex Index of the page.
     * @param options The options.
     * @return The bitmap for the page.
     * @throws Exception 
     */
    Bitmap2 createPageBitmap(int pageIndex, ImageOrPrintOptions options) throws Exception {

        Bitmap2 bmp = null;
        int[] resultPoint = new int[] { (1), (1) };
        PageRect page = null;
        try {
            if (pageIndex >= this.pages.size()) {
                return null;
            }

            restoreWorksheets(options);
            page = (PageRect) this.pages.get(pageIndex);
            // If either dimension is near zero the area falls under 0.001. For example, width 8.5
            // and height 0.0001 give 0.00085, and the page is rejected.
            if (page.width * page.height < 0.001) {
                throw new CellsException(6, "The width or height of the output image is zero.");
            }

            // If the desired image width or height is set in ImageOrPrintOptions, then set the scale based on which to render the page.
            float scalex;
            float scaley;
            if (options.g > 0 && options.h > 0) {
                int desired_width = options.g;
                int desired_height = options.h;

                // The scale maps the page's getDpi-based pixel size onto g and h. For example, if
                // getDpi returned 100, a page width of 2 and a g of 400 give scalex 2.
                scalex = (float) (options.g / (page.width * UnitConverter.getDpi()));
                scaley = (float) (options.h / (page.height * UnitConverter.getDpi()));

                // Keep the aspect ratio when fitting the image.
                if (options.i) {
                    // Choose either scalex or scaley for both to preserve the aspect ratio.
                    float scale_to_use;
                    // Both axes take the smaller scale, and the bitmap size is recomputed and
                    // rounded up. For example, with scales 2 and 1.5, width 2 and getDpi 100, the
                    // width becomes ceil(2 * 100 * 1.5) = 300.
                    scale_to_use = (float) Math.min(scalex, scaley);
                    scalex = scale_to_use;
                    scaley = scale_to_use;

                    // And calculate desired width/height
                    desired_width = (int) Math.ceil((page.width * UnitConverter.getDpi() * scalex));
                    desired_height = (int) Math.ceil((page.height * UnitConverter.getDpi() * scaley));
                }

                bmp = ImageSignatures.createBitmap(desired_width, desired_height, options.a());
            }
            // Otherwise (if desired image size is not set in ImageOrPrintOptions), then create the image size by horizontal and vertical resolutions.
            else {
                // The pixel size is the page size times the resolution, rounded up. For example,
                // 8.5 at 96 gives 816.
                bmp = ImageSignatures.createBitmap((int) Math.ceil((page.width * options.getHorizontalResolution())), (int) Math.ceil(page.height * options.getVerticalResolution()), options.a());

                // Use the bitmap resolution for the scale when it is available.
                if (CellsHelper.a(bmp) == false) {
                    // When CellsHelper.a reports false, the scale is relative to the bitmap's own
                    // DPI. Otherwise it is relative to getDpi.
                    scalex = options.getHorizontalResolution() / bmp.getDpiX();
                    scaley = options.getVerticalResolution() / bmp.getDpiY();
                }
                // Otherwise, calculate pixel size based on horizontal and vertical resolutions.
                else {
                    scalex = (float) options.getHorizontalResolution() / UnitConverter.getDpi();
                    scaley = (float) options.getVerticalResolution() / UnitConverter.getDpi();
                }
            }

            resultPoint[0] = bmp.getSize().getWidth();
            resultPoint[1] = bmp.getSize().getHeight();
            // Create the graphics.
            GraphicsRenderer gr = GraphicsRenderer.createFor(bmp);

            gr.setPageUnit(2);

            gr.setSmoothingMode(options.f);

            // Clear the image surface.
            if (options.getTransparent()) {
                gr.clear(Color.getEmpty());
            } else {
                gr.clear(Color.getWhite());
            }

            // Set the scale.
            gr.scaleTransform(scalex, scaley);

            this.pageWriter.renderPage(page, gr);
            this.pageWriter.finish();

            // Dispose the graphics.
            gr.dispose();
            gr = null;

            bmp.setResolution((float) options.getHorizontalResolution(), (float) options.getVerticalResolution());
        } finally {
            // This restore runs before the monochrome conversion. A failure anywhere in the try
            // still restores the workbook.
            restoreWorkbook(false);
        }
        // Create monochrome version of bitmap if required.
        if (options.c == false && page.keepColor == false && page.sheet.getPageSetup().getBlackAndWhite()) {

            // The colour bitmap is disposed, and the caller owns only the converted one. The
            // conversion is skipped when c or keepColor is set, or when the sheet is not black and
            // white.
            Bitmap2 result = MonochromeConverter.convert(bmp);
            bmp.dispose();
            return result;
        }

        return bmp;
    }

    /**
     * Saves the pages.
     *
     * @param stream the stream
     * @param options Image or print option.
     * @return true if page rendered successful; otherwise, false.
     * @throws Exception 
     */
    boolean savePages(BinaryStream stream, ImageOrPrintOptions options) throws Exception {

        int imageOrPrintExportFormat = options.getImageType();
        try {
            restoreWorksheets(options);

            // Value 67 writes all pages through the TIFF page writer. Only that value and save
            // format 20 produce output here; everything else returns false.
            if (imageOrPrintExportFormat == 67) {
                TiffPageWriter tiffRenderer = new TiffPageWriter();

                tiffRenderer.write(stream, options, this.pages, this);
                return true;
            }

            if (options.getSaveFormat() == 20) {
                String defaultFontName = options.getCheckWorkbookDefaultFont() ? this.workbook.getWorksheets().W().getName() : null;
                FontNameResolver resolver = new FontNameResolver(defaultFontName, options.getDefaultFont());
                TextPageWriter textRenderer = new TextPageWriter(resolver, stream);
                RendererWrapper writer = new RendererWrapper(textRenderer);
                writer.setPageIndex(options.getPageIndex());
                int currentSheetIndex = -1;
                // Only pages from the start index to start plus getPageCount are written.
                for (int pageIndex = 0; pageIndex < this.pages.size() && pageIndex - options.getPageIndex() < options.getPageCount(); pageIndex++) {
                    PageRect page = (PageRect) this.pages.get(pageIndex);

                    // Write the page break between worksheets.
                    if (page.sheet.getIndex() != currentSheetIndex && currentSheetIndex != -1) {
                        // A writer page break is inserted only between two different sheets, never
                        // before the first page.
                        writer.nextPage();
                    }

                    // Check memory usage every few pages.
                    if (pageIndex % 200 == 0 && pageIndex != 0) {
                        long currentMem = MemoryManager.getTotalMemory(false);

                        // Clear cache when memory usage rises.
                        if (currentMem - this.lastMemoryCheck > 100 * 1000 * 1000) {
                            this.lastMemoryCheck = currentMem;
                            MemoryManager.collect();
                            MemoryManager.waitForPendingFinalizers();
                        }
                    }

                    // A failing page is logged and skipped, so the remaining pages are still
                    // written.
                    try {
                        writer.renderPage(page);
                    } catch (Exception ex) {
                        ErrorLogger.log(ex);
                    }

                    currentSheetIndex = page.sheet.getIndex();

                    // On cancel the method returns false without finishing the writer.
                    if (this.workbook.g.isCancelled()) {
                        return false;
                    }
                }

                writer.finish();

                return true;
            }

            if (stream != null) {
                return false;
            }

            return false;
        } finally {
            restoreWorkbook(false);
        }
    }

    /**
     * Prepares the worksheets.
     *
     * @param options The options.
     * @throws Exception 
     */
    private void prepareWorksheets(ImageOrPrintOptions options) throws Exception {
        // Disable the check excel restriction for this process.
        this.workbook.getSettings().setCheckExcelRestriction(false);

        for (int sheetIndex = 0; sheetIndex < this.rowData.length; sheetIndex++) {
            Worksheet sheet = this.workbook.getWorksheets().get(sheetIndex);
            // Visible sheets get full preparation. Hidden sheets only have their row state
            // captured, with a different argument to a.
            if (sheet.isVisible()) {
                prepareWorksheet(sheet, options, false);
            } else {
                Cells sheetCells = sheet.getCells();
                sheetCells.getRows().a(16);
                this.rowData[sheetIndex] = sheetCells.getRows().a;
            }
        }

        // Save the workbook state.
        this.savedStates[this.rowData.length] = this.workbook.c.getFlags();
        // The flags read just before this are what restoreWorkbook puts back. They must be read
        // before these are set.
        this.workbook.c.setFlags(FlagMask.create(25165825, 0), 2);
    }

    /**
     * Prepares the worksheet.
     *
     * @param sheet the sheet
     * @param options The options.
     * @param isSheetRender Indicates whether this is a single worksheet rendering.
     * @throws Exception 
     */
    private void prepareWorksheet(Worksheet sheet, ImageOrPrintOptions options, boolean isSheetRender) throws Exception {
        // Disable the check excel restriction for this process.
        this.workbook.getSettings().setCheckExcelRestriction(false);
        limitColumnWidths(sheet, options);

        saveShapeVisibility(sheet);

        Cells sheetCells = sheet.getCells();
        final int sheetIndex = sheet.getIndex();
        sheetCells.getRows().a(17);
        this.rowData[sheetIndex] = sheetCells.getRows().a;
        sheetCells.getRows().a(2, true);
        this.rowStyles[sheetIndex] = sheetCells.getRows().b;
        // The sheet's cells use these providers until restoreWorkbook calls k and j on them.
        this.columnInfo[sheetIndex] = new ScaledValueProvider(sheetCells, 16383);
        sheetCells.c = this.columnInfo[sheetIndex];
        this.columnData[sheetIndex] = new DefaultColumnStyleSource(sheetCells, -1, -1);
        sheetCells.d = this.columnData[sheetIndex];

        // Save the workbook state.
        this.savedStates[this.rowData.length] = this.workbook.c.getFlags();

        SheetFlags settings = sheet.b;
        // The sheet's current flags are saved before the render flag is set, so restoreWorkbook
        // can clear only what was added.
        this.savedStates[sheetIndex] = settings.getFlags();
        settings.setFlags(FlagMask.create(16777216, 0));

        ListObjectCollection tables = sheet.e();
        // A list-object map is created only for sheets that contain tables.
        if (tables != null && tables.getCount() > 0) {
            this.listObjectMaps[sheetIndex] = new HashMap();
            tables.a();
        }

        if (isSheetRender) {
            for (int i = 0; i < this.rowData.length; i++) {
                if (i != sheetIndex) {
                    Worksheet s = this.workbook.getWorksheets().get(i);
                    this.savedStates[i] = s.b.getFlags();

                    // save for none ShowZero sheet.
                    if (s.b.hasFlag(9) == false) {
                        // When rendering a single sheet, the flags of every other sheet are saved
                        // too. Row state is captured only for sheets without flag 9.
                        s = this.workbook.getWorksheets().get(i);
                        Cells npc = s.getCells();
                        npc.getRows().a(16);
                        this.rowData[i] = npc.getRows().a;
                    }
                }
            }

            // Save the workbook state.
            this.savedStates[this.rowData.length] = this.workbook.c.getFlags();
            this.workbook.c.setFlags(FlagMask.create(25165825, 0), 2);
        }
    }

    /**
     * Restores the worksheets.
     *
     * @param options The options.
     * @throws Exception 
     */
    private void restoreWorksheets(ImageOrPrintOptions options) throws Exception {
        // Disable the check excel restriction for this process.
        this.workbook.getSettings().setCheckExcelRestriction(false);

        if (this.pages != null && this.pages.size() > 0) {
            int currentSheetIndex = -1;
            for (Object curObj : this.pages) {
                PageRect currentPage = (PageRect) curObj;
                // Pages of one sheet follow each other, so each run of a sheet is processed once.
                // Pages without a sheet are skipped.
                if (currentPage.sheet == null || currentPage.sheet.getIndex() == currentSheetIndex) {
                    continue;
                }

                currentSheetIndex = currentPage.sheet.getIndex();
                limitColumnWidths(currentPage.sheet, options);

                saveShapeVisibility(currentPage.sheet);
            }
        }

        // Restore the row maximum status of the worksheets;
        for (int sheetIndex = 0; sheetIndex < this.rowData.length; sheetIndex++) {
            Worksheet sheet = this.workbook.getWorksheets().get(sheetIndex);
            Cells sheetCells = sheet.getCells();

            // Despite its name, this method puts the rendering state captured by prepareWorksheet
            // back onto the sheets. Row data is reassigned even when it is null. Row styles,
            // column info and column data are reassigned only for sheets that went through
            // prepareWorksheet.
            sheetCells.getRows().a = this.rowData[sheetIndex];
            if (this.rowStyles[sheetIndex] != null) {
                sheetCells.getRows().b = this.rowStyles[sheetIndex];
                sheetCells.c = this.columnInfo[sheetIndex];
                sheetCells.d = this.columnData[sheetIndex];
            }

            SheetFlags settings = sheet.b;
            this.savedStates[sheetIndex] = settings.getFlags();
            settings.setFlags(FlagMask.create(16777216, 0));

            ListObjectCollection tables = sheet.e();
            if (tables != null && tables.getCount() > 0) {
                tables.b();
            }
        }

        // Each call overwrites the saved flags with their current values. Every restoreWorksheets
        // must be matched by a restoreWorkbook before the next call, or the modified flags are
        // saved as if they were the originals.
        this.savedStates[this.rowData.length] = this.workbook.c.getFlags();
        this.workbook.c.setFlags(FlagMask.create(25165825, 0), 2);
    }

    /**
     * Restores the book.
     *
     * @param isFinalRestore Whether it's the final restoring after all pages have been saved.
     */
    void restoreWorkbook(boolean isFinalRestore) {
        for (int i = 0; i < this.rowData.length; i++) {
            Worksheet sheet = this.workbook.getWorksheets().get(i);
            Cells sheetCells = sheet.getCells();
            // Set back original maximum row index
            sheetCells.getRows().a();

            if (this.rowStyles[i] != null) {
                sheetCells.getRows().b();
                sheetCells.k();
                sheetCells.j();
            }

            SheetFlags settings = sheet.b;
            // Clearing the complement of the saved value removes every flag that was not set at
            // save time. Flags that were already set are left alone, so a sheet ends with its
            // original flags plus nothing added.
            settings.clearFlags(~this.savedStates[i]);
        }

        // Restore the workbook state to its initial value.
        this.workbook.c.resetFlags(~this.savedStates[this.rowData.length], isFinalRestore);
        for (Object o : this.workbook.getWorksheets()) {
            Worksheet ws = (Worksheet) o;
            restoreColumnWidths(ws);
            restoreShapeVisibility(ws);
        }
        this.workbook.getSettings().setCheckExcelRestriction(this.savedCheckExcelRestriction);
    }

    /** The shape visibility dictionary. */
    private HashMap shapeVisibility = new HashMap(); // < int, int[]>

    /**
     * Saves the shape visibility.
     *
     * @param sheet the sheet
     */
    private void saveShapeVisibility(Worksheet sheet) {
        ShapeCollection shapes = sheet.l();
        if (shapes != null) {
            int[] visibility = new int[shapes.getCount()];
            // Previous values are stored by position. restoreShapeVisibility relies on the shape
            // count and order staying the same between save and restore.
            this.shapeVisibility.put(sheet.getIndex(), visibility);

            for (int m = 0; m < shapes.getCount(); m++) {
                Shape shape = shapes.get(m);
                visibility[m] = shape.ai();
                // Every shape is set to 2 while rendering. The old value is kept in the array
                // stored above.
                shape.i(2);
            }
        }
    }

    /**
     * Restores the shape visibility.
     *
     * @param sheet the sheet
     */
    private void restoreShapeVisibility(Worksheet sheet) {
        int[] visibility = (int[]) this.shapeVisibility.get(sheet.getIndex());
        if (visibility != null) {
            for (int m = 0; m < visibility.length; m++) {
                sheet.getShapes().get(m).i(visibility[m]);
            }
        }

        // The entry is nulled after restoring, so a second restore for the same sheet does
        // nothing.
        this.shapeVisibility.put(sheet.getIndex(), null);
    }

    /** The column width limits. */
    private HashMap columnWidthOverrides = new HashMap(); // <Integer, HashMap<Integer, Double>>

    /** The maximum column width in inches per sheet. */
    private HashMap sheetWidthInches = new HashMap(); // < Integer, double>

    /**
     * Is percent scale.
     *
     * @param pageSetup the page setup
     * @param options The options.
     * @return true if is percent scale; otherwise, false.
     */
    private static boolean usesPercentScale(PageSetup pageSetup, ImageOrPrintOptions options) {
        if (!pageSetup.isPercentScale()) {
            return false;
        }

        if (options == null) {
            return true;
        }

        // Fitting one page per sheet, all columns on one page, or only the area overrides percent
        // scaling. Null options keep it.
        return !options.getOnePagePerSheet()
            && !options.getAllColumnsInOnePagePerSheet()
            && !options.getOnlyArea();
    }

    /**
     * Computes the width in points based on the page settings.
     *
     * @param sheet the sheet
     * @param cellRange the cell range
     * @return width in points.
     * @throws Exception 
     */
    private static double computeAvailableWidth(Worksheet sheet, CellArea cellRange) throws Exception {
        PageSetup pageSetup = sheet.getPageSetup();

        double scale = (PageMetrics.getPageScale(sheet))[0] * pageSetup.getZoom() / 100.0;
        double rowNumberWidth = 0;
        if (pageSetup.getPrintHeadings()) {
            rowNumberWidth = CellTextMetrics.measure(cellRange.EndRow + 1, sheet.d.W()).getWidth();
        }

        double[] paperWidth = new double[] { (0.0) };
        double[] paperHeight = new double[] { (0.0) };
        PageMetrics.getPaperSize(pageSetup, paperWidth, paperHeight);
        double width = paperWidth[0];
        double height = paperHeight[0];

        double[] printableWidth = new double[] { (0.0) };
        double[] printableHeight = new double[] { (0.0) };
        PageMetrics.getPrintableSize(sheet, printableWidth, printableHeight, width, height);
        double pageWidth = printableWidth[0];
        double pageHeight = printableHeight[0];

        // A negative printable size means the margins exceed the paper. The message carries the
        // margin values in inches.
        if (pageWidth < 0) {
            throw new CellsException(11, "Invalid left or right margin, Left margin in inch: " + pageSetup.getLeftMarginInch() + ", Right margin in inch: " + pageSetup.getRightMarginInch());
        }
        if (pageHeight < 0) {
            throw new CellsException(11, "Invalid top or bottom margin, Top margin in inch: " + pageSetup.getTopMarginInch() + ", Bottom margin in inch: " + pageSetup.getBottomMarginInch());
        }

        // The printable width is divided by the page scale times zoom, then the heading width is
        // removed. For example, 540 points at scale 1 and zoom 50 give 1080 minus the headings.
        return pageWidth / scale - rowNumberWidth;
    }

    /**
     * Limits the width of the columns to the printable page width when percent scaling is used.
     *
     * @param sheet the sheet
     * @param options The options.
     * @throws Exception if the page margins are invalid
     */
    private void limitColumnWidths(Worksheet sheet, ImageOrPrintOptions options) throws Exception {
        Cells cells = sheet.getCells();
        // The first call for a sheet records the original widths and clamps them. Later calls only
        // reapply the clamp from the stored width, so they are cheap and repeatable.
        HashMap overridesForSheet = (HashMap) this.columnWidthOverrides.get(sheet.getIndex());
        if (overridesForSheet != null) {
            for (Object matchingIndex : overridesForSheet.keySet()) {
                // A non-empty override map means sheetWidthInches already has an entry for this
                // sheet, because it is stored before any override is added.
                double width = ((Double) this.sheetWidthInches.get(sheet.getIndex())).doubleValue();
                cells.setColumnWidthInch(((Integer) matchingIndex).intValue(), width);
            }

            return; // We already limited the column widths
        }

        overridesForSheet = new HashMap(); // < int, double>
        // The map is stored before the percent-scale and range checks. A sheet that fails them
        // keeps an empty map and is never measured again.
        this.columnWidthOverrides.put(sheet.getIndex(), overridesForSheet);

        if (usesPercentScale(sheet.getPageSetup(), options) == false) {
            return;
        }

        CellArea cellRange;

        Range range = cells.q();
        if (range == null) {
            return;
        }

        cellRange = range.a();

        double availableWidth = computeAvailableWidth(sheet, cellRange);

        // Store the maximum column width in inches.
        double minWidthInches = availableWidth / 72.0;
        // Points are converted to inches at 72 per inch. For example, 540 points give 7.5 inches.
        this.sheetWidthInches.put(sheet.getIndex(), Double.valueOf(minWidthInches));

        for (int i = cellRange.StartColumn; i <= cellRange.EndColumn; i++) {
            double wordBounds = cells.getColumnWidthInch(i);

            // Only columns wider than the limit are recorded, with their original width. For
            // example, a 9 inch column becomes 7.5 and 9 is kept for restoreColumnWidths.
            if (wordBounds > minWidthInches) {
                overridesForSheet.put(i, Double.valueOf(wordBounds));
                cells.setColumnWidthInch(i, minWidthInches);
            }
        }
    }

    /**
     * Restores the width of the column.
     *
     * @param sheet the sheet
     */
    private void restoreColumnWidths(Worksheet sheet) {
        Cells cells = sheet.getCells();
        HashMap overridesForSheet = (HashMap) this.columnWidthOverrides.get(sheet.getIndex());
        if (overridesForSheet == null || overridesForSheet.size() <= 0) {
            return;
        }

        for (Object matchingIndex : overridesForSheet.keySet()) {
            cells.setColumnWidthInch(((Integer) matchingIndex).intValue(), ((Double) overridesForSheet.get(matchingIndex)).doubleValue());
        }
    }

    /**
     * Builds the page list.
     *
     * @param options the options
     * @throws Exception the exception
     */
    void buildPageList(ImageOrPrintOptions options) throws Exception {
        prepareWorksheets(options);

        PageListBuilder pb = new PageListBuilder(this.workbook, this, options);
        pb.renderer = this.pageWriter.getRenderer();

        pb.build();
        FormatOptions2 formatOptions = new FormatOptions2();
        formatOptions.setGlobalizationSettings(this.workbook.getSettings().getGlobalizationSettings());
        formatOptions.setColumnWidthMeasurer(new ColumnWidthMeasurer(this.workbook, true, true, true));

        this.pages = new ArrayList();
        int currentSheet = -1;
        int currentFirstPageNumber = 1;
        for (int pageIndex = 0; pageIndex < pb.entries.size(); pageIndex++) {
            PageEntry entry = (PageEntry) pb.entries.get(pageIndex);
            Worksheet sheet = this.workbook.getWorksheets().get(entry.sheetIndex);
            // Page numbers follow the same rule as during output: they reset only on a sheet
            // change with a fixed first page number.
            if (sheet.getIndex() != currentSheet && sheet.getPageSetup().isAutoFirstPageNumber() == false) {
                currentFirstPageNumber = sheet.getPageSetup().getFirstPageNumber();
            }

            PageRect page = new PageRect(sheet, entry, currentFirstPageNumber, pb.entries.size(), pb.entries, options, this, pageIndex, formatOptions);

            currentFirstPageNumber++;

            currentSheet = sheet.getIndex();
            ListUtil.add(this.pages, page);
        }

        // A blank page is added only when nothing was built and the option asks for one.
        if (pb.entries.size() == 0 && options.getOutputBlankPageWhenNothingToPrint()) {
            PageRect blankPage = createBlankPage(options);
            ListUtil.add(this.pages, blankPage);
        }

        // A final restore runs after building, so the workbook is unchanged once the list exists.
        restoreWorkbook(true);
    }

    /**
     * Builds a single sheet's page list for rendering.
     *
     * @param sheet the sheet to render
     * @param options image/print options
     * @throws Exception if rendering fails
     */
    void buildSheetPageList(Worksheet sheet, ImageOrPrintOptions options) throws Exception {
        int[] singleSheetIndices = new int[] { sheet.getIndex() };
        SheetSet singleSheetSet = new SheetSet(singleSheetIndices);
        SheetSet emptySheetSet = new SheetSet(new int[0]);
        // A hidden sheet yields an empty sheet set, so it produces no pages apart from an optional
        // blank page.
        SheetSet finalSheetSet = sheet.isVisible() ? singleSheetSet : emptySheetSet;
        prepareWorksheet(sheet, options, true);

        PageListBuilder pb = new PageListBuilder(this.workbook, this, options);
        pb.renderer = this.pageWriter.getRenderer();
        pb.build(finalSheetSet);
        FormatOptions2 formatOptions = new FormatOptions2();
        formatOptions.setGlobalizationSettings(this.workbook.getSettings().getGlobalizationSettings());
        formatOptions.setColumnWidthMeasurer(new ColumnWidthMeasurer(this.workbook, true, true, true));

        this.pages = new ArrayList();
        int currentSheet = -1;
        int currentFirstPageNumber = 1;
        for (int pageIndex = 0; pageIndex < pb.entries.size(); pageIndex++) {
            PageEntry entry = (PageEntry) pb.entries.get(pageIndex);
            Worksheet s = this.workbook.getWorksheets().get(entry.sheetIndex);
            if (s.getIndex() != currentSheet && s.getPageSetup().isAutoFirstPageNumber() == false) {
                currentFirstPageNumber = s.getPageSetup().getFirstPageNumber();
            }

            PageRect page = new PageRect(s, entry, currentFirstPageNumber, pb.entries.size(), pb.entries, options, this, pageIndex, formatOptions);

            currentFirstPageNumber++;

            currentSheet = s.getIndex();
            ListUtil.add(this.pages, page);
        }

        if (pb.entries.size() == 0 && options.getOutputBlankPageWhenNothingToPrint()) {
            PageRect blankPage = createBlankPage(options);
            ListUtil.add(this.pages, blankPage);
        }

        restoreWorkbook(true);
    }

    /**
     * Collects the result page boundaries instead of building the render list.
     *
     * @param options the options
     * @return the collected page set
     * @throws Exception the exception
     */
    PageSet collectPageSet(ImageOrPrintOptions options) throws Exception {
        prepareWorksheets(options);

        BoundedPageBuilder pb = new BoundedPageBuilder(workbook, this, options);
        pb.renderer = pageWriter.getRenderer();

        pb.build();

        restoreWorkbook(true);
        return pb.getPageSet();
    }

    /**
     * Collects the page boundaries for a single sheet.
     *
     * @param sheet the sheet
     * @param options image/print options
     * @return collected page set for the sheet
     * @throws Exception the exception
     */
    PageSet collectSheetPageSet(Worksheet sheet, ImageOrPrintOptions options) throws Exception {
        int[] singleSheetIndices = new int[] { sheet.getIndex() };
        SheetSet singleSheetSet = new SheetSet(singleSheetIndices);
        SheetSet emptySheetSet = new SheetSet(new int[0]);
        SheetSet finalSheetSet = sheet.isVisible() ? singleSheetSet : emptySheetSet;
        prepareWorksheet(sheet, options, true);

        BoundedPageBuilder pb = new BoundedPageBuilder(workbook, this, options);
        pb.renderer = pageWriter.getRenderer();
        pb.build(finalSheetSet);

        restoreWorkbook(true);
        return pb.getPageSet();
    }

    /**
     * Save the book as PDF format.
     *
     * @param stream the stream
     * @param saveOptions The save options.
     * @throws Exception 
     */
    void saveAsPdf(BinaryStream stream, SaveOptions saveOptions) throws Exception {

        PdfSaveOptions options;
        if (saveOptions == null) {
            options = new PdfSaveOptions();
        } else if (saveOptions instanceof PdfSaveOptions) {
            options = (PdfSaveOptions) saveOptions;
        } else {
            options = new PdfSaveOptions();
            // Options of another type are copied into fresh PDF options through a.
            options.a(saveOptions);
        }

        try {
            writePdf(stream, options);

            // Clear the page cache.
            this.pages = null;
        } catch (CellsException cex1) {
            ErrorLogger.log(cex1);
            throw cex1;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw new CellsException(4, ex.getMessage());
        } finally {
            // The pages are cleared after a successful save. Page-level rendering needs the page
            // list to be built again first.
            restoreWorkbook(true);
        }
    }

    /**
     * Save the book in xps format.
     *
     * @param stream the stream
     * @param saveOptions The save options.
     * @throws Exception 
     */
    void saveAsXps(BinaryStream stream, SaveOptions saveOptions) throws Exception {

        XpsSaveOptions options;
        if (saveOptions instanceof XpsSaveOptions) {
            options = (XpsSaveOptions) saveOptions;
        } else {
            // Options of another type are converted through XpsSaveOptions.b.
            options = XpsSaveOptions.b(saveOptions);
        }

        try {
            writeXps(stream, options);

            // Clear the page cache.
            this.pages = null;
        } catch (CellsException cex1) {
            ErrorLogger.log(cex1);
            throw cex1;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw new CellsException(4, ex.getMessage());
        } finally {
            restoreWorkbook(true);
        }
    }

    /**
     * Collects the hyperlinks.
     *
     * @param sheetset the sheetset
     */
    private void collectHyperlinks(SheetSet sheetset) {
        HashMap name2Obj = new HashMap();
        for (Object o : this.workbook.getWorksheets().getNames()) {
            Name name = (Name) o;
            HashMap hashMap = name2Obj; hashMap.put(name.getText(), name);
        }

        IntList selectedSheetsList = sheetset.a(this.workbook.getWorksheets());
        hyperlinkCells = new HashMap();
        for (int worksheetIndex = 0; worksheetIndex < this.workbook.getWorksheets().getCount(); worksheetIndex++) {
            Worksheet sheet = this.workbook.getWorksheets().get(worksheetIndex);
            // Only sheets of type 1 that are in the selected set have their hyperlinks collected.
            if (sheet.getType() == 1
                && selectedSheetsList.contains(worksheetIndex)) {
                for (int hyperlinkIndex = 0; hyperlinkIndex < sheet.getHyperlinks().getCount(); hyperlinkIndex++) {
                    registerHyperlink(name2Obj, sheet.getHyperlinks().get(hyperlinkIndex), sheet, false);
                }

                // Hyperlinks from calculation engine.
                if (this.sheetHyperlinks != null) {
                    HyperlinkCollection worksheetHyperlinks = this.sheetHyperlinks[worksheetIndex];
                    if (worksheetHyperlinks != null) {
                        for (int hyperlinkIndex = 0; hyperlinkIndex < worksheetHyperlinks.getCount(); hyperlinkIndex++) {
                            registerHyperlink(name2Obj, worksheetHyperlinks.get(hyperlinkIndex), sheet, true);
                        }
                    }
                }

                // Hyperlinks from Shapes.
                if (sheet.l() != null) {
                    Iterator it2 = sheet.getShapes().iterator();
                    while (it2.hasNext()) {
                        Shape shape = (Shape) it2.next();
                        Hyperlink hyperlink = shape.getHyperlink();
                        if (hyperlink != null) {
                            registerHyperlink(name2Obj, hyperlink, null, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the hyperlink.
     *
     * @param name2Obj the name obj.
     * @param hyperlink The hyperlink.
     * @param sheetContainingHyperlink The sheet containing hyperlink.
     * @param resetDisplayStringWithComputedValue resetDisplayStringWithComputedValue.
     */
    private void registerHyperlink(HashMap name2Obj, Hyperlink hyperlink, Worksheet sheetContainingHyperlink, boolean resetDisplayStringWithComputedValue) {
        // Each hyperlink object is registered once. The first target found wins.
        if (hyperlinkCells.get(hyperlink) != null) {
            return;
        }

        if (hyperlink.getAddress() == null) {
            return;
        }

        // The address is lower-cased before the sheet name and cell or name are extracted.
        String adr = hyperlink.getAddress().toLowerCase();
        int sindex = -1;
        int ex = adr.indexOf("!");
        // Only an address with a '!' after the first character counts as qualified with a sheet
        // name.
        if (ex > 0) {
            String[] strs = StringUtil.split(adr, '!');
            String sheetName = strs[0];
            adr = adr.substring(ex + 1);
            // A quoted name loses its first and last characters. For example, 'my sheet' becomes
            // my sheet.
            if (sheetName.charAt(0) == '\'') {
                sheetName = sheetName.substring(1, 1 + (sheetName.length() - 2));
            }

            Worksheet sheet = this.workbook.getWorksheets().get(sheetName);
            if (sheet != null) {
                sindex = sheet.getIndex();
            }

            // Only single cell references are resolved directly.
            if (!StringUtil.isNullOrEmpty(strs[1]) && strs[1].indexOf(":") == -1) {
                // Ranges and empty references skip direct resolution and go to the defined-name
                // lookup below.
                int rowIndex = 0;
                int columnIndex = 0;
                if (sheet != null && ImageTypeResolver.isCellName(strs[1])) {
                    try {
                        strs[1] = StringUtil.replace(strs[1], "$", "");
                        int[] rows = new int[]{0};
                        int[] cols = new int[]{0};
                        CellsHelper.a(strs[1], rows, cols);
                        rowIndex = rows[0];
                        columnIndex = cols[0];

                        Cell cLink = sheet.getCells().a(rowIndex, columnIndex, false);
                        hyperlinkCells.put(hyperlink, cLink);
                        // Shape hyperlinks pass no containing sheet, so they never reach the area
                        // loop.
                        if (sheetContainingHyperlink != null) {
                            // Initialize Worksheet cells rows.
                            RowCollection rows2 = sheetContainingHyperlink.getCells().getRows();

                            // The area of the hyperlink.
                            CellArea area = hyperlink.getArea();

                            // Rows.
                            int endRow = area.EndRow;
                            int startCol = area.StartColumn;
                            int endColumn = area.EndColumn;
                            for (int row = area.StartRow; row <= endRow; row++) {
                                Row cellsRow = rows2.a(row, false, true, false);
                                for (int col = startCol; col <= endColumn; col++) {
                                    Cell cell = cellsRow.c(col);
                                    // Only hyperlinks produced by formula calculation have their
                                    // display text reset from each cell in their area.
                                    if (resetDisplayStringWithComputedValue) {
                                        hyperlink.a(cell);
                                    }
                                }
                            }
                        }

                        // A resolved cell ends registration. Any exception above is ignored and
                        // falls through to the name lookup.
                        return;
                    } catch (Exception unused) {
                    }
                }
            }
        }

        // The name is looked up with the address after any sheet prefix. The sheet index is -1
        // when there was no prefix or no matching sheet.
        int nameIndex = this.workbook.getWorksheets().getNames().a(adr, sindex, true);
        if (nameIndex != -1) {
            Range[] ranges = this.workbook.getWorksheets().getNames().get(nameIndex).getRanges();
            if (ranges == null || ranges.length == 0) {
                return;
            }

            // Only the top-left cell of the name's first range becomes the link target.
            Range range = ranges[0];

            int sheetIndex = range.getWorksheet().getIndex();
            Cell cLink = this.workbook.getWorksheets().get(sheetIndex).getCells().a(range.getFirstRow(), range.getFirstColumn(), false);

            if (hyperlinkCells.get(hyperlink) == null) {
                hyperlinkCells.put(hyperlink, cLink);
            }
        }
    }

    /**
     * Writes the PDF file.
     *
     * @param stream the stream
     * @param opts the PdfSaveOptions
     * @throws Exception the exception
     */
    private void writePdf(BinaryStream stream, PdfSaveOptions opts) throws Exception {
        // Calculate formula to get the hyperlinks.
        if (opts.getCalculateFormula()) {
            // The calculation engine fills this array per sheet index with hyperlinks produced by
            // formulas. collectHyperlinks reads it, so this must run first.
            this.sheetHyperlinks = new HyperlinkCollection[this.rowData.length];
            boolean gsCalculationChain = this.workbook.a.formulaSettings.getEnableCalculationChain();
            this.workbook.a.formulaSettings.setEnableCalculationChain(false);
            CalculationOptions calculationOptions = new CalculationOptions();
            calculationOptions.a = true;
            calculationOptions.d = new HyperlinkCalculationEngine(this.sheetHyperlinks);
            this.workbook.calculateFormula(calculationOptions);
            // The calculation-chain setting is turned off only for this calculation and put back
            // afterwards.
            this.workbook.a.formulaSettings.setEnableCalculationChain(gsCalculationChain);
        }

        // Initialize the PDF document state.
        PdfDocumentState dstate = opts.a;

        // The metadata.
        BuiltInDocumentPropertyCollection docinfo = this.workbook.getBuiltInDocumentProperties();
        dstate.setAuthor(docinfo.getAuthor());
        dstate.setTitle(docinfo.getTitle());
        dstate.setSubject(docinfo.getSubject());
        dstate.setKeywords(docinfo.getKeywords());
        dstate.setCreator(docinfo.getNameOfApplication());

        TokenClassifier token = new TokenClassifier();
        boolean[] hasModifiedResult = token.classify(this.workbook);
        // The caller's producer is used only when it is set and the first classify result is
        // false. Otherwise the product display name is written.
        if (opts.getProducer() != null && hasModifiedResult[0] == false) {
            dstate.setProducer(opts.getProducer());
        } else {
            dstate.setProducer(ProductInfo.getDisplayName());
        }

        // The custom document properties
        if (dstate.getCustomPropertiesMode() != 0 && this.workbook.getWorksheets().getCustomDocumentProperties() != null) {
            // Custom properties are copied only when the mode is non-zero and the workbook has a
            // custom property collection.
            dstate.setCustomProperties(new HashMap());

            for (Object custObj : this.workbook.getWorksheets().getCustomDocumentProperties()) {
                DocumentProperty prop = (DocumentProperty) custObj;
                dstate.getCustomProperties().put(prop.getName(), prop.e());
            }
        }

        // Buffer the output to avoid many small writes to the stream.
        BufferedOutput bos = new BufferedOutput(stream);

        ImageOrPrintOptions options = opts.b;
        options.setWarningCallback(opts.getWarningCallback());

        String workbookDefaultFont = options.getCheckWorkbookDefaultFont() ? this.workbook.getWorksheets().W().getName() : null;
        FontNameResolver resolver = new FontNameResolver(workbookDefaultFont, options.getDefaultFont());
        PdfRenderer renderer = new PdfRenderer(resolver, bos, dstate);
        this.pageWriter = new RendererWrapper(renderer);
        this.pageWriter.setPageIndex(options.getPageIndex());

        // Collect the hyperlinks.
        collectHyperlinks(options.getSheetSet());

        // Calculate all dirty pivot tables
        IntList selectedSheetsList = options.getSheetSet().a(this.workbook.getWorksheets());
        // Pivot tables on selected sheets are refreshed before prepareWorksheets and page
        // building, so the layout sees their current values.
        for (int worksheetIndex = 0; worksheetIndex < this.rowData.length; worksheetIndex++) {
            Worksheet sheet = this.workbook.getWorksheets().get(worksheetIndex);
            if (selectedSheetsList.contains(sheet.getIndex()) && sheet.getPivotTables() != null && sheet.getPivotTables().getCount() > 0) {
                for (int curPivotIndex = 0; curPivotIndex < sheet.getPivotTables().getCount(); curPivotIndex++) {
                    if (sheet.getPivotTables().get(curPivotIndex).ax == false) {
                        sheet.getPivotTables().get(curPivotIndex).d();
                    }
                }
            }
        }

        prepareWorksheets(options);
        // Bookmark entries must be registered before any page is built, because every page gets a
        // reference to this map.
        collectBookmarkEntries(dstate.getBookmarks());

        if (dstate.getOpenTarget() != null) {
            dstate.setOpenLink(new PdfOutlineLink(renderer.getCatalog(), dstate.getOpenTarget()));
            dstate.getOpenLink().resolve();
        }

        // Compute the page size of each printing page.
        PageListBuilder pb = new PageListBuilder(this.workbook, this, options);
        pb.renderer = this.pageWriter.getRenderer();

        pb.build();

        FormatOptions2 formatOptions = new FormatOptions2();
        formatOptions.setGlobalizationSettings(this.workbook.getSettings().getGlobalizationSettings());
        formatOptions.setColumnWidthMeasurer(new ColumnWidthMeasurer(this.workbook, true, true, true));

        // Render the page to PDF.
        int currentSheet = -1;
        int currentEndPageNum = -1;

        int currentFirstPageNumber = 1;
        boolean isCancel = false;

        int printCount = pb.entries.size();
        PageEntry endEntry = null;
        if (options.getPageIndex() > 0 && options.getPageIndex() < printCount) {
            endEntry = (PageEntry) pb.entries.get(options.getPageIndex());
        }

        // The loop stops once pageCount pages from the start index are covered. For example, start
        // 3 and count 2 stop before index 5.
        for (int pageIndex = 0; pageIndex < printCount && pageIndex - options.getPageIndex() < options.getPageCount(); pageIndex++) {
            PageEntry entry = (PageEntry) pb.entries.get(pageIndex);

            // Skip pages of sheets before the sheet of the first requested page.
            if (endEntry != null) {
                // Pages of sheets before the first requested page's sheet are skipped, unless the
                // builder asked to render everything. Earlier pages of the same sheet still reach
                // the writer.
                if (entry.sheetIndex < endEntry.sheetIndex && !pb.renderAll) {
                    continue;
                }
            }

            if (options.getPageSavingCallback() != null && pageIndex >= options.getPageIndex()) {
                PageStartSavingArgs e;
                e = new PageStartSavingArgs(pageIndex, printCount);
                options.getPageSavingCallback().pageStartSaving(e);
                // Declining a page moves the writer's page index past it. The end-of-page step
                // resets the index to the requested start, so only this page is suppressed.
                if (e.isToOutput() == false) {
                    // Skip the output of this page.
                    this.pageWriter.setPageIndex(pageIndex + 1);
                }
            }

            // For each sheet, create a page.
            if (entry.sheetIndex != currentSheet && currentSheet != -1) {
                this.pageWriter.nextPage();
            }

            // Start a new page when the page group changes within a sheet.
            if (entry.sheetIndex == currentSheet && currentEndPageNum != -1 && entry.pageGroup != -1 && entry.pageGroup != currentEndPageNum) {
                // Within one sheet, a change of page group starts a new writer page. A group of -1
                // on either side never forces one.
                this.pageWriter.nextPage();
            }

            // Check memory usage every few pages.
            if (pageIndex % 200 == 0 && pageIndex != 0) {
                long currentMem = MemoryManager.getTotalMemory(false);

                // Clear cache when memory usage rises.
                if (currentMem - this.lastMemoryCheck > 100 * 1000 * 1000) {
                    // The baseline starts at 100,000,000, so the first collection needs more than
                    // 200,000,000 bytes in use. After that, a collection runs only when usage
                    // exceeds the last collection's total by more than 100,000,000.
                    this.lastMemoryCheck = currentMem;
                    MemoryManager.collect();
                    MemoryManager.waitForPendingFinalizers();
                }
            }

            // Render page.
            Worksheet sheet = this.workbook.getWorksheets().get(entry.sheetIndex);
            // The page number restarts only when the sheet changes and the sheet has a fixed first
            // page number. Otherwise numbering continues across sheets. For example, sheet 1 has
            // pages 1 to 3; an auto-numbered sheet 2 starts at 4, while one set to 10 starts at
            // 10.
            if (entry.sheetIndex != currentSheet && sheet.getPageSetup().isAutoFirstPageNumber() == false) {
                currentFirstPageNumber = sheet.getPageSetup().getFirstPageNumber();
            }

            PageRect page = new PageRect(sheet, entry, currentFirstPageNumber, pb.entries.size(), pb.entries, options, this, pageIndex, formatOptions);

            currentFirstPageNumber++;
            // Pages share the renderer's link and anchor maps, so data that rendering records in
            // them is visible to applyCellAnchors afterwards.
            page.hyperlinkCells = hyperlinkCells;
            page.bookmarkEntries = this.bookmarkEntries;
            page.anchorCells = this.anchorCells;
            page.cellAnchorNames = this.cellAnchorNames;
            page.linkTargets = this.linkTargets;

            this.pageWriter.renderPage(page);

            currentSheet = entry.sheetIndex;
            currentEndPageNum = entry.pageGroup;

            // Each finished page is flushed to the stream before the next one starts.
            bos.flush();

            // Check if the operation should be canceled every page.
            if (this.workbook.g.isCancelled()) {
                isCancel = true;
                break;
            }

            if (options.getPageSavingCallback() != null && pageIndex >= options.getPageIndex()) {
                if (this.pageWriter.getPageIndex() > options.getPageIndex()) {
                    // This undoes a skip set in pageStartSaving, so the next page is written
                    // again.
                    this.pageWriter.setPageIndex(options.getPageIndex());
                }
                PageEndSavingArgs e = new PageEndSavingArgs(pageIndex, printCount);
                options.getPageSavingCallback().pageEndSaving(e);
                // Stopping here still runs the blank-page check, anchors, bookmarks and finish. A
                // cancellation returns before any of them.
                if (e.hasMorePages() == false) {
                    break;
                }
            }
        }

        // On cancel the method returns before finish, so the writer and buffer are never finished
        // or closed here.
        if (isCancel) {
            return;
        }

        // With no page entries, either an exception is thrown or a single blank page is written,
        // depending on getOutputBlankPageWhenNothingToPrint.
        if (pb.entries.size() == 0) {
            if (options.getOutputBlankPageWhenNothingToPrint() == false) {
                throw new CellsException(6, "There is nothing to output/print.");
            }

            PageRect page = createBlankPage(options);
            this.pageWriter.renderPage(page);
        }

        // Anchors and bookmarks need the positions recorded while pages were rendered, so they run
        // after the loop and before finish.
        applyCellAnchors();

        addBookmarks(dstate);

        // Finish the output.
        this.pageWriter.finish();
        bos.flush();
        bos.close();
        bos = null;
        renderer = null;
        this.pageWriter = null;
    }

    /**
     * Writes as xps.
     *
     * @param stream the stream
     * @param opts the opts
     * @throws Exception the exception
     */
    private void writeXps(BinaryStream stream, XpsSaveOptions opts) throws Exception {
        ImageOrPrintOptions options = opts.b;
        options.setWarningCallback(opts.getWarningCallback());

        String workbookDefaultFont = options.getCheckWorkbookDefaultFont() ? this.workbook.getWorksheets().W().getName() : null;
        FontNameResolver resolver = new FontNameResolver(workbookDefaultFont, options.getDefaultFont());
        TextPageWriter renderer = new TextPageWriter(resolver, stream);
        this.pageWriter = new RendererWrapper(renderer);
        this.pageWriter.setPageIndex(options.getPageIndex());

        // Calculate all dirty pivot tables
        IntList selectedSheetsList = options.getSheetSet().a(this.workbook.getWorksheets());
        for (int worksheetIndex = 0; worksheetIndex < this.rowData.length; worksheetIndex++) {
            Worksheet sheet = this.workbook.getWorksheets().get(worksheetIndex);
            if (selectedSheetsList.contains(sheet.getIndex()) && sheet.getPivotTables() != null && sheet.getPivotTables().getCount() > 0) {
                for (int curPivotIndex = 0; curPivotIndex < sheet.getPivotTables().getCount(); curPivotIndex++) {
                    if (sheet.getPivotTables().get(curPivotIndex).ax == false) {
                        sheet.getPivotTables().get(curPivotIndex).d();
                    }
                }
            }
        }

        // Create the list of pages to print.
        prepareWorksheets(options);
        PageListBuilder pb = new PageListBuilder(this.workbook, this, options);
        pb.renderer = this.pageWriter.getRenderer();

        pb.build();

        FormatOptions2 formatOptions = new FormatOptions2();
        formatOptions.setGlobalizationSettings(this.workbook.getSettings().getGlobalizationSettings());
        formatOptions.setColumnWidthMeasurer(new ColumnWidthMeasurer(this.workbook, true, true, true));

        // Render the page to XPS.
        int currentSheet = -1;
        int currentEndPageNum = -1;

        int currentFirstPageNumber = 1;
        boolean isCancel = false;

        int printCount = pb.entries.size();
        PageEntry endEntry = null;
        if (options.getPageIndex() > 0 && options.getPageIndex() < printCount) {
            endEntry = (PageEntry) pb.entries.get(options.getPageIndex());
        }

        for (int pageIndex = 0; pageIndex < printCount && pageIndex - options.getPageIndex() < options.getPageCount(); pageIndex++) {
            PageEntry entry = (PageEntry) pb.entries.get(pageIndex);

            // Skip pages of sheets before the sheet of the first requested page.
            if (endEntry != null) {
                if (entry.sheetIndex < endEntry.sheetIndex && !pb.renderAll) {
                    continue;
                }
            }

            if (options.getPageSavingCallback() != null && pageIndex >= options.getPageIndex()) {
                PageStartSavingArgs e;
                e = new PageStartSavingArgs(pageIndex, printCount);
                options.getPageSavingCallback().pageStartSaving(e);
                if (e.isToOutput() == false) {
                    // Skip the output of this page.
                    this.pageWriter.setPageIndex(pageIndex + 1);
                }
            }

            // For each sheet, create a page.
            if (entry.sheetIndex != currentSheet && currentSheet != -1) {
                this.pageWriter.nextPage();
            }

            // Start a new page when the page group changes within a sheet.
            if (entry.sheetIndex == currentSheet && currentEndPageNum != -1 && entry.pageGroup != -1 && entry.pageGroup != currentEndPageNum) {
                this.pageWriter.nextPage();
            }

            // Check memory usage every few pages.
            if (pageIndex % 200 == 0 && pageIndex != 0) {
                long currentMem = MemoryManager.getTotalMemory(false);

                // Clear cache when memory usage rises.
                if (currentMem - this.lastMemoryCheck > 100 * 1000 * 1000) {
                    this.lastMemoryCheck = currentMem;
                    MemoryManager.collect();
                    MemoryManager.waitForPendingFinalizers();
                }
            }

            // Render page.
            Worksheet sheet = this.workbook.getWorksheets().get(entry.sheetIndex);
            if (entry.sheetIndex != currentSheet && sheet.getPageSetup().isAutoFirstPageNumber() == false) {
                currentFirstPageNumber = sheet.getPageSetup().getFirstPageNumber();
            }

            PageRect page = new PageRect(sheet, entry, currentFirstPageNumber, pb.entries.size(), pb.entries, options, this, pageIndex, formatOptions);

            currentFirstPageNumber++;
            this.pageWriter.renderPage(page);

            currentSheet = entry.sheetIndex;
            currentEndPageNum = entry.pageGroup;

            // Check if the operation should be canceled every page.
            if (this.workbook.g.isCancelled()) {
                isCancel = true;
                break;
            }

            if (options.getPageSavingCallback() != null && pageIndex >= options.getPageIndex()) {
                if (this.pageWriter.getPageIndex() > options.getPageIndex()) {
                    this.pageWriter.setPageIndex(options.getPageIndex());
                }
                PageEndSavingArgs e = new PageEndSavingArgs(pageIndex, printCount);
                options.getPageSavingCallback().pageEndSaving(e);
                if (e.hasMorePages() == false) {
                    break;
                }
            }
        }

        if (isCancel) {
            return;
        }

        if (pb.entries.size() == 0) {
            if (options.getOutputBlankPageWhenNothingToPrint() == false) {
                throw new CellsException(6, "There is nothing to output/print.");
            }

            PageRect page = createBlankPage(options);
            this.pageWriter.renderPage(page);
        }

        // Finish the output.
        this.pageWriter.finish();
        renderer = null;
        this.pageWriter = null;
    }

    /**
     * Creates the blank page.
     *
     * @param options Output options
     * @return The empty page.
     */
    private PageRect createBlankPage(ImageOrPrintOptions options) {
        double pageWidth = 8.267716535433072, pageHeight = 11.692913385826772; // A4 in inches by default
        // The first sheet's paper size replaces the default when any sheet exists.
        if (this.workbook != null && this.workbook.getWorksheets().getCount() > 0) {
            Worksheet ws = this.workbook.getWorksheets().get(0);
            PageSetup pageSetup = ws.getPageSetup();

            double[] getpageWidth = new double[] { 8.267716535433072 };
            double[] getpageHeight = new double[] { 11.692913385826772 };
            PageMetrics.getPaperSize(pageSetup, /* out */ getpageWidth, /* out */ getpageHeight);
            pageWidth = getpageWidth[0];
            pageHeight = getpageHeight[0];
        }

        return PageRect.createBlank(pageWidth, pageHeight, options, this);
    }

    /**
     * Apply the anchor cell which has a bookmark.
     */
    private void applyCellAnchors() {
        // Anchors apply only to PDF output and only when at least one anchor cell exists.
        if (!(this.pageWriter.getRenderer() instanceof PdfRenderer) || this.anchorCells == null || this.anchorCells.size() <= 0) {
            return;
        }

        final PdfCatalog catalog = ((PdfRenderer) this.pageWriter.getRenderer()).getCatalog();
        for (Object key : this.anchorCells.keySet()) {
            Cell cell = (Cell) this.anchorCells.get(key);
            String anchorName = (String) this.cellAnchorNames.get(cell);

            // The anchor name holds the page index and the position separated by underscores.
            if (anchorName != null && anchorName.length() > 0) {
                // The name splits into page index, left and top. For example, "2_36.5_72" gives
                // page 2 at (36.5, 72).
                String[] values = StringUtil.split(anchorName, '_');
                int pageIndex = SeriesIndexMapper.parse(values[0]);
                float left = Float.parseFloat(values[1]);
                float top = Float.parseFloat(values[2]);
                // Every anchor key must also have a link target, or this lookup fails.
                FontOutlines fontOutlines1 = (FontOutlines) this.linkTargets.get(key);
                // Link annotations that still carry the target's old name are renamed to the
                // anchor name, so they point at the destination added below.
                for (PdfAnnotation annotation : (ArrayList<PdfAnnotation>) catalog.getLinks().annotations) {
                    if (StringUtil.areEqual(annotation.getName(), fontOutlines1.getName())) {
                        annotation.setName((String) this.cellAnchorNames.get(cell));
                    }
                }

                fontOutlines1.setName((String) this.cellAnchorNames.get(cell));
                // An existing destination with this name is kept, so the first cell using a given
                // anchor name wins.
                if (catalog.getLinks().destinations.get(fontOutlines1.getName()) == null) {
                    catalog.getLinks().destinations.put(fontOutlines1.getName(), new Destination(pageIndex, new PointF2(left, top), catalog.getDocument()));
                }
            }
        }
    }

    /**
     * Adds the bookmarks of the document state to the output.
     *
     * @param dstate the PDF document state
     */
    private void addBookmarks(PdfDocumentState dstate) {
        if (dstate.getBookmarks() == null) {
            return;
        }

        addBookmark(dstate.getBookmarks(), 0);
    }

    /**
     * Collects the bookmark entry and all its sub entries.
     *
     * @param entry the bookmark entry
     */
    private void collectBookmarkEntries(PdfBookmarkEntry entry) {
        if (entry == null) {
            return;
        }

        // The map is used as a set. Each entry and all its descendants are keys with null values.
        this.bookmarkEntries.put(entry, null);
        if (entry != null && entry.getSubEntry() != null && entry.getSubEntry().size() > 0) {
            Iterator iterator = entry.getSubEntry().iterator();
            while (iterator.hasNext()) {
                collectBookmarkEntries((PdfBookmarkEntry) iterator.next());
            }
        }
    }

    /**
     * Adds the bookmark entry and its sub entries to the outlines.
     *
     * @param entry the bookmark entry
     * @param level the outline level
     */
    private void addBookmark(PdfBookmarkEntry entry, int level) {
        if (entry != null) {
            // An entry without text does not take an outline level.
            if (StringUtil.isNullOrEmpty(entry.getText())) {
                // An entry without text does not take a level. Its children are raised back by the
                // increment below, so they sit at this entry's level.
                level--;
            } else {
                // An entry for which a() is false is skipped together with all its sub entries.
                if (!entry.a()) {
                    return;
                }

                PdfCatalog catalog = ((PdfRenderer) this.pageWriter.getRenderer()).getCatalog();
                Destination destination = new Destination(entry.a, entry.b, catalog.getDocument());
                if (StringUtil.isNullOrEmpty(entry.getDestinationName())) {
                    catalog.getOutlines().add(entry.getText(), level, destination, entry.isOpen());
                } else {
                    NamedDestination namedDestination = new NamedDestination(catalog.getDocument(), entry.getDestinationName());
                    catalog.getOutlines().add(entry.getText(), level, namedDestination, entry.isOpen());
                    // The outline points at the name, and the name is registered against the real
                    // destination.
                    catalog.getNames().getDestinations().add(entry.getDestinationName(), destination);
                }
            }

            if (entry.getSubEntry() != null && entry.getSubEntry().size() > 0) {
                level++;
                Iterator iterator = entry.getSubEntry().iterator();
                while (iterator.hasNext()) {
                    addBookmark((PdfBookmarkEntry) iterator.next(), level);
                }
            }
        }
    }

    /**
     * This engine runs while formulas are calculated for PDF output. It records one hyperlink per
     * formula evaluation, in the array slot for the formula's sheet.
     */
    private class HyperlinkCalculationEngine extends AbstractCalculationEngine {
        private final HyperlinkCollection[] hyperlinks;

        HyperlinkCalculationEngine(HyperlinkCollection[] hyperlinks) {
            this.hyperlinks = hyperlinks;
        }

        @Override
        public void calculate(CalculationData data) {
            // Only the HYPERLINK function is handled.
            int funcIndex = data.a().getIndex();
            // Every other function index returns without setting a value.
            if (funcIndex != 359) {
                return;
            }

            // A sheet's collection is created the first time one of its formulas is evaluated.
            HyperlinkCollection hyperlinks = this.hyperlinks[data.getWorksheet().getIndex()];
            if (hyperlinks == null) {
                hyperlinks = new HyperlinkCollection(data.getWorksheet());
                this.hyperlinks[data.getWorksheet().getIndex()] = hyperlinks;
            }

            Object linkLocationObject = data.getParamValue(0);
            // A referenced area is replaced by its value before it is converted to text.
            if (linkLocationObject instanceof ReferredArea) {
                linkLocationObject = ((ReferredArea) linkLocationObject).b();
            }

            String linkLocation;
            if (linkLocationObject == null) {
                linkLocation = "";
            } else {
                linkLocation = StringBuilderUtil.valueOf(linkLocationObject);
                // An error value in the location becomes the formula result, and no hyperlink is
                // created.
                if (ErrorValue.parse(linkLocation) != null) {
                    data.setCalculatedValue(linkLocation);
                    return;
                }
            }

            String value;
            if (data.getParamCount() > 1) {
                Object valueObject = data.getParamValue(1);
                if (valueObject instanceof ReferredArea) {
                    valueObject = ((ReferredArea) valueObject).b();
                }

                if (valueObject == null) {
                    value = "";
                } else {
                    value = StringBuilderUtil.valueOf(valueObject);
                    if (ErrorValue.parse(value) != null) {
                        data.setCalculatedValue(value);
                        return;
                    }
                }
            } else {
                // With one argument, the link location is also the displayed text.
                value = linkLocation;
            }

            Cell cell = data.getCell();
            int rowIndex = cell.getRow();
            int columnIndex = cell.getColumn();
            // The hyperlink covers only the formula's own cell.
            Hyperlink hyperlink = new Hyperlink(hyperlinks, CellArea.createCellArea(rowIndex, columnIndex, rowIndex, columnIndex));
            hyperlinks.a(hyperlink);
            hyperlink.a(linkLocation, true);
            hyperlink.a(value);
            // The displayed text is the calculated value of the formula.
            data.setCalculatedValue(value);
        }
    }
}
