/*
 * A spreadsheet sign task. The constructor passes the spreadsheet document handler, the metadata
 * handler, the metainfo handler and the caller's settings to SignTask. The instance also holds the
 * Workbook being signed. onReset installs the spreadsheet loader and a saver, and switches to the
 * image exporter when the save options request image export.
 */
package com.belvovio.signature.cells.sign;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.digital.ImageExporter;
import com.belvovio.signature.digital.SpreadsheetHandler;
import com.belvovio.signature.digital.SpreadsheetLoader;
import com.belvovio.signature.digital.SpreadsheetStreamSaver;
import com.belvovio.signature.spreadsheet.metadata.SpreadsheetMetadataHandler;
import com.belvovio.signature.spreadsheet.metadata.SpreadsheetMetainfoHandler;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;

public class WorkbookSignatureSettings extends SignTask {
    private Workbook workbook;
        public WorkbookSignatureSettings(SignatureSettings settings){
            super(SpreadsheetHandler.getSpreadsheetHandler(),
                SpreadsheetMetadataHandler.create(),
                SpreadsheetMetainfoHandler.create(), settings);
        }
        /**
         * The workbook is null until setWorkbook is called.
         */
        public Workbook getWorkbook() {
            return this.workbook;
        }

        public void setWorkbook(Workbook value) {
            this.workbook = value;
        }
    @Override
    public void onReset() {
        setCallback(SpreadsheetLoader.getSpreadsheetLoader());
        // The stream saver is set first as the default. For ExportImageSaveOptions, the image
        // exporter is set after it, so the exporter is the handler installed last.
        setHandler(SpreadsheetStreamSaver.getStreamSaver());
        if (Operators.is(this.getSaveOptions(), ExportImageSaveOptions.class)) {
            setHandler(ImageExporter.getImageExporter());
        }
    }
}
