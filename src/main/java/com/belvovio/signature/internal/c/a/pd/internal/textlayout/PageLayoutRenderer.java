/*
 * Draws a layout image for each page and saves it as a PNG. renderDocument walks the pages, and
 * renderPage runs image, paragraph, link and table extraction for one page and passes the results
 * to drawPage. drawPage makes a bitmap the size of the page, sets the transform and paints a
 * background, then draws one colour per kind of element: black text fragments, white paragraph
 * outlines, blue image fragments, green link texts, and red tables with their cells. Each later
 * pass paints over earlier ones where they overlap, so tables end up on top.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout;

import com.belvovio.signature.internal.c.a.pd.AbsorbedCell;
import com.belvovio.signature.internal.c.a.pd.AbsorbedRow;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PageInfo;
import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.WrapperCache;
import com.belvovio.signature.internal.c.a.pd.internal.headings.FontSizeHeadingDetector;
import com.belvovio.signature.internal.c.a.pd.internal.markdownimages.MarkdownImageCache;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.ImageExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.LinkExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.ParagraphExtractor;
import com.belvovio.signature.internal.c.a.pd.internal.extraction.TableAbsorber;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.markdownoptions.MarkdownSaveOptions;

import java.util.Iterator;

class PageLayoutRenderer {

    /**
     * Renders pages in the order the document's page iterator gives them; every page is handled on
     * its own, so the output is one image file per page in resultDirectory.
     */
    static void renderDocument(String resultDirectory, Document document) {
        FontSizeHeadingDetector headingDetector = new FontSizeHeadingDetector(document);
        Iterator<Page> pageIter = document.getPages().iterator();
        try {
            while (pageIter.hasNext()) {
                Page page = pageIter.next();
                renderPage(resultDirectory, page);
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, and the finally block
            // still runs if rendering a page throws.
            if (TypeConverter.isInstance(pageIter, Disposable.class)) {
                ((Disposable) pageIter).dispose();
            }
        }
    }

    static void renderPage(String resultDirectory, Page page) {
        // Every call builds its own detector, image cache and extractors, so no state is shared
        // between pages.
        FontSizeHeadingDetector headingDetector = new FontSizeHeadingDetector(page.getDocument());

        // The image cache is given the result directory, so any images the extractor stores go to
        // the same place as the layout PNGs.
        MarkdownImageCache imageCache = new MarkdownImageCache(resultDirectory, "", new MarkdownSaveOptions());
        ImageExtractor imageExtractor = new ImageExtractor(imageCache);
        ParagraphExtractor paragraphExtractor = new ParagraphExtractor(headingDetector);
        LinkExtractor linkExtractor = new LinkExtractor();
        TableAbsorber tableAbsorber = new TableAbsorber(page.getDocument());

        GenericList<CellFragment> imageFragments = imageExtractor.extractImages(page);
        GenericList<TextBlockBase> textBlocks = paragraphExtractor.extractParagraphs(page);
        GenericList<CellText> cellTexts = linkExtractor.extractLinks(page);

        // absorb must run before getResults, because the per-page results are read from what
        // absorb collected.
        tableAbsorber.absorb();

        // Only the results for this page's number are passed on; drawPage also looks up table
        // rectangles and row ranges by that same page number.
        drawPage(resultDirectory, page, textBlocks, imageFragments,
                cellTexts, tableAbsorber.getResults(page.getNumber()));
    }

    static void drawPage(String resultDirectory, Page page, ICollection2<TextBlockBase> textBlocks,
                                 ICollection2<CellFragment> cellFragments,
                                 ICollection2<CellText> cellTexts,
                                 GenericList<TableAbsorber.TableAbsorberResult> tableResults) {
        // The page width and height set the bitmap size, and later they set the background
        // rectangle as well.
        PageInfo pageInfo = page.getPageInfo();
        // 14 is the source type code (double); 925707 is Format32bppPArgb
        Bitmap2 bitmap = new Bitmap2(TypeConverter.convert(Double.valueOf(pageInfo.getWidth()), 14),
                TypeConverter.convert(Double.valueOf(pageInfo.getHeight()), 14), 925707);
        // Every later fill goes through this graphics context, so the transform set below must be
        // in place before any rectangle is drawn. Page rectangles are given by their lower-left
        // corner (getLLX/getLLY).
        GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);
        graphics.shear(0.0f, TypeConverter.convert(Double.valueOf(pageInfo.getHeight()), 14));
        graphics.translate(1.0f, -1.0f);
        // Paints the whole page area first, so the element rectangles drawn afterwards show up
        // against it.
        graphics.fillImageTo(WrapperCache.getCachedWrapper(), new Rectangle3(0, 0,
                TypeConverter.convert(Double.valueOf(pageInfo.getWidth()), 14),
                TypeConverter.convert(Double.valueOf(pageInfo.getHeight()), 14)));

        // All pens in this method are one unit wide and differ only in colour.
        final Pen2 blackPen = new Pen2(Color3.getBlack().toRgb(), 1.0f);
        Iterator<TextBlockBase> imageIter = textBlocks.iterator();
        try {
            while (imageIter.hasNext()) {
                TextBlockBase image = imageIter.next();
                // A text block holds a list of fragment lists, and the three nested loops reach
                // every fragment of every block.
                GenericList<GenericList<TextFragment>> fragLists = image.getFragmentLists();
                Iterator<GenericList<TextFragment>> fragListsIterator = fragLists.iterator();
                try {
                    while (fragListsIterator.hasNext()) {
                        GenericList<TextFragment> list = fragListsIterator.next();
                        Iterator<TextFragment> listIterator = list.iterator();
                        try {
                            while (listIterator.hasNext()) {
                                TextFragment frag = listIterator.next();
                                graphics.fillImage(blackPen, new Rectangle3(
                                        TypeConverter.convert(Double.valueOf(frag.getRectangle().getLLX()), 14),
                                        TypeConverter.convert(Double.valueOf(frag.getRectangle().getLLY()), 14),
                                        TypeConverter.convert(Double.valueOf(frag.getRectangle().getWidth()), 14),
                                        TypeConverter.convert(Double.valueOf(frag.getRectangle().getHeight()), 14)));
                            }
                        } finally {
                            // Each nested iterator has its own finally block, so inner iterators
                            // are disposed before the outer ones, even when a fill throws.
                            if (TypeConverter.isInstance(listIterator, Disposable.class)) {
                                ((Disposable) listIterator).dispose();
                            }
                        }
                    }
                } finally {
                    if (TypeConverter.isInstance(fragListsIterator, Disposable.class)) {
                        ((Disposable) fragListsIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(imageIter, Disposable.class)) {
                ((Disposable) imageIter).dispose();
            }
        }

        // This second pass over the same text blocks draws their outlines after all fragments, so
        // the outlines stay visible over the black rectangles.
        final Pen2 whitePen = new Pen2(Color3.getWhite().toRgb(), 1.0f);

        Iterator<TextBlockBase> imageIter2 = textBlocks.iterator();
        try {
            while (imageIter2.hasNext()) {
                // The block's points are narrowed to floats for the polygon call; an empty point
                // array produces an empty polygon.
                graphics.fillPolygonOutline(whitePen, convertPoints(imageIter2.next().getPoints()));
            }
        } finally {
            if (TypeConverter.isInstance(imageIter2, Disposable.class)) {
                ((Disposable) imageIter2).dispose();
            }
        }
        // These fragments are the ones returned by the image extractor in renderPage.
        final Pen2 bluePen = new Pen2(Color3.getBlue().toRgb(), 1.0f);
        Iterator<CellFragment> cellFragmentIter = cellFragments.iterator();
        try {
            while (cellFragmentIter.hasNext()) {
                CellFragment lineCellFragment = cellFragmentIter.next();
                graphics.fillImage(bluePen, new Rectangle3(
                        TypeConverter.convert(Double.valueOf(lineCellFragment.getRectangle().getLLX()), 14),
                        TypeConverter.convert(Double.valueOf(lineCellFragment.getRectangle().getLLY()), 14),
                        TypeConverter.convert(Double.valueOf(lineCellFragment.getRectangle().getWidth()), 14),
                        TypeConverter.convert(Double.valueOf(lineCellFragment.getRectangle().getHeight()), 14)));
            }
        } finally {
            if (TypeConverter.isInstance(cellFragmentIter, Disposable.class)) {
                ((Disposable) cellFragmentIter).dispose();
            }
        }
        // These entries come from the link extractor in renderPage.
        final Pen2 greenPen = new Pen2(Color3.getGreen().toRgb(), 1.0f);
        Iterator<CellText> cellTextIter = cellTexts.iterator();
        try {
            while (cellTextIter.hasNext()) {
                CellText cellText = cellTextIter.next();
                graphics.fillImage(greenPen, new Rectangle3(TypeConverter.convert(Double.valueOf(cellText.getRectangle().getLLX()), 14),
                        TypeConverter.convert(Double.valueOf(cellText.getRectangle().getLLY()), 14),
                        TypeConverter.convert(Double.valueOf(cellText.getRectangle().getWidth()), 14),
                        TypeConverter.convert(Double.valueOf(cellText.getRectangle().getHeight()), 14)));
            }
        } finally {
            if (TypeConverter.isInstance(cellTextIter, Disposable.class)) {
                ((Disposable) cellTextIter).dispose();
            }
        }
        // Table rectangles and cell rectangles share the red pen.
        final Pen2 redPen = new Pen2(Color3.getRed().toRgb(), 1.0f);
        Iterator<TableAbsorber.TableAbsorberResult> tableIter = tableResults.iterator();
        try {
            while (tableIter.hasNext()) {
                TableAbsorber.TableAbsorberResult tableResult = tableIter.next();
                // A table can span several pages, so its rectangles are keyed by page number and
                // only this page's rectangle is drawn.
                Rectangle tableRect = (Rectangle) tableResult.getRectangles().get_Item(page.getNumber());
                graphics.fillImage(redPen, new Rectangle3(TypeConverter.convert(Double.valueOf(tableRect.getLLX()), 14),
                        TypeConverter.convert(Double.valueOf(tableRect.getLLY()), 14),
                        TypeConverter.convert(Double.valueOf(tableRect.getWidth()), 14),
                        TypeConverter.convert(Double.valueOf(tableRect.getHeight()), 14)));

                // The row range gives the rows that lie on this page, and both bounds are
                // inclusive: first 2 and last 4 draws rows 2, 3 and 4. If first is greater than
                // last, no rows are drawn.
                TableAbsorber.RowRange range = (TableAbsorber.RowRange) tableResult.getRowRanges().get_Item(page.getNumber());
                for (int rowIdx = range.getFirstRow(); rowIdx <= range.getLastRow(); rowIdx++) {
                    // rowIdx indexes the table's full row list and not a per-page list, which is
                    // why the range bounds are used directly.
                    AbsorbedRow absorbedRow = (AbsorbedRow) tableResult.getTable().getRowList().get(rowIdx);
                    Iterator<AbsorbedCell> absorbedCellIter = absorbedRow.getCellList().iterator();
                    try {
                        while (absorbedCellIter.hasNext()) {
                            AbsorbedCell absCell = absorbedCellIter.next();
                            graphics.fillImage(redPen, new Rectangle3(TypeConverter.convert(Double.valueOf(absCell.getRectangle().getLLX()), 14),
                                    TypeConverter.convert(Double.valueOf(absCell.getRectangle().getLLY()), 14),
                                    TypeConverter.convert(Double.valueOf(absCell.getRectangle().getWidth()), 14),
                                    TypeConverter.convert(Double.valueOf(absCell.getRectangle().getHeight()), 14)));
                        }
                    } finally {
                        // Each row's cell iterator is disposed before the next row starts.
                        if (TypeConverter.isInstance(absorbedCellIter, Disposable.class)) {
                            ((Disposable) absorbedCellIter).dispose();
                        }
                    }
                }
            }
        } finally {
            if (TypeConverter.isInstance(tableIter, Disposable.class)) {
                ((Disposable) tableIter).dispose();
            }
        }

        // The file name is joined from "page_layout", the page number as text and ".png" (for page
        // 3 the pieces are "page_layout", "3" and ".png") and placed under resultDirectory. Pages
        // with the same number overwrite each other's file.
        bitmap.saveToFile(PathHelper.combine(resultDirectory, StringHelper.join(new String[]{"page_layout", IntParser.toText(page.getNumber()), ".png"})));
    }

    /**
     * Builds a float array of the same length as the input, so an empty input gives an empty
     * array. A null array fails at points.length.
     */
    private static FloatPoint[] convertPoints(Point[] points) {
        FloatPoint[] floatPoints = (FloatPoint[]) ArrayHelper.wrapArray(ArrayHelper
                .createArray(TypeConverter.typeOf(FloatPoint.class), points.length));
        for (int i = 0; i < points.length; i++) {
            // Each double coordinate is narrowed to float: (10.25, 20.5) becomes (10.25f, 20.5f)
            // exactly, but values that need more than float precision are rounded.
            floatPoints[i] = new FloatPoint((float) points[i].getX(), (float) points[i].getY());
        }
        return floatPoints;
    }
}
