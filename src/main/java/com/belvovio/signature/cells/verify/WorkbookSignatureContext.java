/*
 * Verification task for spreadsheet workbooks. The constructor passes the spreadsheet handler, the
 * spreadsheet metadata handler and the settings to VerifyTask, and registers the spreadsheet
 * loader as its callback.
 */
package com.belvovio.signature.cells.verify;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.digital.SpreadsheetLoader;
import com.belvovio.signature.digital.SpreadsheetHandler;
import com.belvovio.signature.handlers.VerifyTask;
import com.belvovio.signature.internal.shapes4.Workbook;
import com.belvovio.signature.spreadsheet.metadata.SpreadsheetMetainfoHandler;

public class WorkbookSignatureContext extends VerifyTask {
    private Workbook workbook;

    public final void setWorkbook(Workbook value) {
        workbook = value;
    }

    public WorkbookSignatureContext(SignatureSettings cfg) {
        super(SpreadsheetHandler.getSpreadsheetHandler(), SpreadsheetMetainfoHandler.create(), cfg);
        setCallback(SpreadsheetLoader.getSpreadsheetLoader());
    }
}
