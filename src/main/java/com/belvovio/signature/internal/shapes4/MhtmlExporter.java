/*
 * Writes a Workbook as MHTML by running WorkbookHtmlExporter with an MhtmlWriter as its context
 * writer and then having that writer compose the final document. The constructor turns any
 * SaveOptions into HtmlSaveOptions. dispose and flush both drop the workbook and the options, so
 * writeTo has to run before either of them.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.office.cells.base.system.StringUtil;
import com.belvovio.signature.internal.core.office.cells.base.system.TypeCast;
import com.belvovio.signature.internal.core.office.cells.base.system.io.BinaryStream;
import com.belvovio.signature.internal.core.office.cells.base.system.io.PathUtil;

class MhtmlExporter implements RecordWriter3
{
    private Workbook document;
    private HtmlSaveOptions htmlOptions;
    
    MhtmlExporter(Workbook document, SaveOptions options)
    {
        this.document = document;
        if (options == null)
        {
            htmlOptions = new HtmlSaveOptions(17);
        }
        else
        {
            // Options of another type get a new HtmlSaveOptions that copies the shared settings
            // from them.
            htmlOptions = TypeCast.tryCast(options, HtmlSaveOptions.class);
            if (htmlOptions == null)
            {
                htmlOptions = new HtmlSaveOptions(17);
                htmlOptions.copyFrom(options);
            }
        }
        // The export starts with no stream provider; writeTo later reads whatever provider the
        // options hold once the export is done.
        htmlOptions.setStreamProvider(null);
    }
    
    @Override
    public void dispose()
    {
        document = null;
        htmlOptions = null;
    }
    
    @Override
    public void flush()
    {
        document = null;
        htmlOptions = null;
    }
    
    /// <summary>
    /// Writes document to the specified stream in MHTML format.
    /// </summary>
    /// <param name="resultStream">The result stream.</param>
    @Override
    public void writeTo(BinaryStream resultStream) throws Exception
    {
        HtmlSaveOptions options = htmlOptions;
        // options is the same object as htmlOptions, so these settings reach the exporter.
        options.setExportImagesAsBase64(false);
        options.setExportSingleTab(true);
        
        String formatExtension = ".mht";
        String resultFilePath = StringUtil.isNullOrEmpty(htmlOptions.filePath) ? document.getFileName() : htmlOptions.filePath;
        // For example, a path of reports/book.xlsx becomes reports, the separator and book.mht; an
        // empty path falls back to a fixed default.
        resultFilePath = StringUtil.isNullOrEmpty(resultFilePath) ? "c://main" + formatExtension : PathUtil.getDirectoryName(resultFilePath) + PathUtil.directorySeparator + PathUtil.getFileNameWithoutExtension(resultFilePath) + formatExtension;
        htmlOptions.filePath = resultFilePath;
        
        MhtmlWriter writer = new MhtmlWriter(htmlOptions.getEncoding());
        WorkbookHtmlExporter exporter = new WorkbookHtmlExporter(document, htmlOptions);
        exporter.context.writer = writer;
        // A null stream is passed because the output is collected by the MhtmlWriter.
        exporter.writeTo(null);
        exporter.dispose();
        
        // Compose and write a document to the result stream.
        writer.writeDocument(resultStream, (FolderStreamProvider)htmlOptions.getStreamProvider());
    }
}
