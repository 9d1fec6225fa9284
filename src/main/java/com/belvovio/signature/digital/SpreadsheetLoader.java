package com.belvovio.signature.digital;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.ImageLoader;
import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.internal.shapes4.LoadOptions;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

/**
 * Loads spreadsheets into Workbook objects for the signature chain and disposes them again on
 * release.
 */
public class SpreadsheetLoader extends InstanceRegistry<SpreadsheetLoader> implements ImageLoader {

    @Override
    protected Class<SpreadsheetLoader> getClazz() {
        return SpreadsheetLoader.class;
    }

    public static SpreadsheetLoader getSpreadsheetLoader() {
        return getInstance(SpreadsheetLoader.class);
    }

    /**
     * Loads document from SignatureProcessor which can be processed
     *
     * @param processor Signature options which can be processed in different
     *                  signature handlers.
     * @return Composed object which can be passed though the chain of the
     * signature handler
     * @throws Exception
     */
    public LoadResult loadDocument(SignatureProcessor2 processor) throws Exception {
        return loadDocument(processor.getInputDataSource().getStream(), processor);
    }

    /**
     * Loads spreadsheet document from stream.
     *
     * @param stream A stream which to load spreadsheet document from
     * @return Composed object which can be passed though the chain of the
     * signature handler
     * @throws Exception
     */
    public LoadResult loadDocument(Stream stream, SignatureProcessor2 processor) throws Exception {
        return loadWorkbook(stream, processor, Operators.boxing(false));
    }

    /**
     * Only runtime exceptions are recorded for the trace. A checked exception still passes through
     * finally but is traced with a null exception.
     */
    public LoadResult loadWorkbook(Stream stream, SignatureProcessor2 processor, Object disposeStream) throws Exception {
        Workbook workbook = null;
        RuntimeException exception = null;
        try {
            processor.traceLoadStart();
            LoadOptions loadOptions = (processor.getDocumentType() == 15) ? new LoadOptions(1) : new LoadOptions();
            // The password is applied only when it is non-null and non-empty; otherwise the
            // workbook is opened without one.
            if (processor.getLoadOptions() != null && !(StringExtensions.isNullOrEmpty(processor.getLoadOptions().getPassword()))) {
                String password = processor.getLoadOptions().getPassword();
                loadOptions.setPassword(password);
            }
            // Rewinds so the workbook is read from the start. A non-seekable stream is read from
            // its current position.
            if (stream.canSeek()) {
                stream.seek(0L, 0);
            }
            workbook = new Workbook(stream.toInputStream(), loadOptions);
            // The page count is the worksheet count. It must be set before validatePages runs so
            // the check sees it.
            processor.setPagesCount(workbook.getWorksheets().getCount());
            processor.validatePages(stream);
        } catch (RuntimeException e) {
            exception = e;
            throw e;
        } finally {
            // Both workbook and pagesCount are null when loading failed before the workbook was
            // built.
            Integer pagesCount = (workbook != null && workbook.getWorksheets() != null) ? Integer.valueOf(workbook.getWorksheets().getCount()) : null;
            processor.traceLoadResult(exception, workbook, pagesCount);
        }

        // Reached only on success, so the wrapped workbook is never null here.
        return new WorkbookWrapper(workbook);
    }

    @Override
    public final void attach(SignatureProcessor2 processor) {
        // Works only for processors that hold a workbook; nulling the reference makes a second
        // release do nothing.
        WorkbookHolder workbookHolder = Operators.as(processor, WorkbookHolder.class);
        if (workbookHolder != null && workbookHolder.getWorkbook() != null) {
            workbookHolder.getWorkbook().dispose();
            workbookHolder.setWorkbook(null);
        }

        // The document context is cleared on every call, even when there was no workbook to
        // dispose.
        processor.setDocumentContext((LoadResult) null);
    }

}
