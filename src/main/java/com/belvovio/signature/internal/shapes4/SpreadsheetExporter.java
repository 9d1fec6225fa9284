/*
 * Writes a workbook as a zip package through a BinaryWriter over the caller's stream. writeTo
 * stores the stream and runs writePackage, which registers content types and writes the workbook,
 * app and core property parts. It then writes [Content_Types].xml from the registered list,
 * flushes and finishes the writer, and closes the package archive. renderSheetPages renders every
 * worksheet page to an image and tracks the largest page size.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.cells.engine.core.framework.system.collections.ListHelper;
import com.belvovio.signature.internal.cells.engine.core.framework.system.io.BinaryStream;
import com.belvovio.signature.internal.cells.engine.core.framework.system.io.MemoryStream;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;
import com.belvovio.signature.internal.cells.engine.core.packaging.PackageArchive;

class SpreadsheetExporter implements RecordWriter3
{
    Workbook workbook;
    ArrayList drawings = new ArrayList();
    /**
     * Filled by registerContentTypes and written out as [Content_Types].xml.
     */
    ArrayList contentTypes = new ArrayList();
    BinaryWriter zipWriter;
    BinaryStream documentContext;
    PackageArchive renderContext;

    /**
     * Largest first-page width and height in pixels seen across all sheets by renderSheetPages.
     */
    double maxPageWidth;
    double maxPageHeight;

    public SpreadsheetExporter(Workbook workbook)
    {
        this.workbook = workbook;
    }

    /**
     * flush does no writing. Like dispose, it only clears the writer, stream and archive
     * references without closing them.
     */
    @Override
    public void flush()
    {
        dispose();
    }

    @Override
    public void dispose()
    {
        zipWriter = null;
        documentContext = null;
        renderContext = null;
    }

    @Override
    public void writeTo(BinaryStream stream) throws Exception
    {
        documentContext = stream;
        zipWriter = new BinaryWriter(stream);

        writePackage();
    }

    void writePackage() throws Exception
    {
        // Registration comes first so the list is complete when [Content_Types].xml is written
        // last, after every other part.
        registerContentTypes();
        writeWorkbookPart();
        writeAppProperties();
        writeCoreProperties();
        writeContentTypes();

        zipWriter.flush();
        zipWriter.finish();

        renderContext.close();
    }

    void writeWorkbookPart() throws Exception
    {
    }

    void renderSheetPages() throws Exception
    {
        for (Worksheet sheet : (Iterable<Worksheet>)workbook.getWorksheets())
        {
            ImageOrPrintOptions options = new ImageOrPrintOptions();
            options.setImageType(6);

            SheetRender printer = new SheetRender(sheet, options);

            int pageCount = printer.getPageCount();
            float[] size = new float[2];
            for (int i = 0; i < pageCount; i++)
            {
                // Only the first page's size is computed. Later pages of the same sheet reuse it,
                // and it alone updates the running maxima.
                if (i == 0)
                {
                    float[] pageSize = computePageSize(printer, options, i);
                    size[0] = pageSize[0];
                    size[1] = pageSize[1];
                    if (size[0] > maxPageWidth)
                        maxPageWidth = size[0];
                    if (size[1] > maxPageHeight)
                        maxPageHeight = size[1];
                }

                // Render the next page.
                MemoryStream page = new MemoryStream();

                // The page buffer is closed even when rendering or writing the page throws.
                try
                {
                    printer.toImage(i, page);

                    writePageImage(page, (int)size[0], (int)size[1]);

                }
                finally
                {
                    if (page != null)
                        page.close();
                }
            }
        }
    }

    /**
     * Converts a page size in inches to pixels, rounding up and adding padding. Type 67 uses the
     * option resolutions plus 2, types 2 and 71 a fixed 96 DPI plus 1, and others the option
     * resolutions plus 1. Example: 8.5 in at 96 DPI with type 6 gives ceil(816) + 1 = 817.
     */
    float[] computePageSize(SheetRender sheetRender, ImageOrPrintOptions op, int pageNumber)
    {
        float[] pageSize = sheetRender.getPageSizeInch(pageNumber);
        float pageWidth = pageSize[0];
        float pageHeight = pageSize[1];
        float[] imageSize = new float[2];

        int horizontalRes = op.getHorizontalResolution();
        int verticalRes = op.getVerticalResolution();
        if (op.getImageType() == 67)
        {
            imageSize[0] = (float)Math.ceil(pageWidth * horizontalRes) + 2;
            imageSize[1] = (float)Math.ceil(pageHeight * verticalRes) + 2;
        }
        else if (op.getImageType() == 2 || op.getImageType() == 71)
        {
            imageSize[0] = (float)Math.ceil(pageWidth * 96) + 1;
            imageSize[1] = (float)Math.ceil(pageHeight * 96) + 1;
        }
        else
        {
            imageSize[0] = (float)Math.ceil(pageWidth * horizontalRes) + 1;
            imageSize[1] = (int)Math.ceil(pageHeight * verticalRes) + 1;
        }

        return imageSize;
    }

    void writePageImage(MemoryStream imageBuffer, int width, int height) throws Exception
    {
    }

    /**
     * Serialises the exporter's own drawings field into a new XML part at path.
     */
    void writeListPart(String path, ArrayList drawings) throws Exception
    {
        XmlWriter writer = XmlWriterFactory.create(path, zipWriter, true);
        DrawingHeaderFooterPart.write(writer, this.drawings);

        writer.close();
    }

    /**
     * Writes a part holding a single list entry built from type, baseUri and fileName.
     */
    void writeEntryPart(String path, String type, String baseUri, String fileName) throws Exception
    {
        XmlWriter writer = XmlWriterFactory.create(path, zipWriter, true);

        ArrayList entries = new ArrayList();
        ListStyle entry = new ListStyle(type, baseUri, fileName, null);
        ListHelper.add(entries, entry);

        DrawingHeaderFooterPart.write(writer, entries);

        writer.close();
    }

    private void writeContentTypes() throws Exception
    {
        XmlWriter writer = XmlWriterFactory.create("[Content_Types].xml", zipWriter, true);

        ContentTypesPart.writeTypes(writer, contentTypes);

        writer.close();
    }

    void writeAppProperties() throws Exception
    {
    }

    void writeCoreProperties() throws Exception
    {
    }

    /**
     * Appends four MIME type and extension pairs, for jpeg, emf, rels and xml.
     */
    void registerContentTypes() throws Exception
    {
        {
            ContentTypeEntry jpegType = new ContentTypeEntry(true, null, "image/jpeg", "jpeg");
            ListHelper.add(contentTypes, jpegType);
        }
        {
            ContentTypeEntry emfType = new ContentTypeEntry(true, null, "image/emf", "emf");
            ListHelper.add(contentTypes, emfType);
        }
        {
            ContentTypeEntry relsType = new ContentTypeEntry(true, null, "application/vnd.openxmlformats-package.relationships+xml", "rels");
            ListHelper.add(contentTypes, relsType);
        }
        {
            ContentTypeEntry xmlType = new ContentTypeEntry(true, null, "application/xml", "xml");
            ListHelper.add(contentTypes, xmlType);
        }

    }
}
