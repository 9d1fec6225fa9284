/*
 * Loads a workbook through LegacyLoader when isXdocument is true, else through DocumentModel, with
 * the settings flag e set for the duration. Afterwards workbook.b.a is checked, passing the
 * loader's key only when its settings ask for one. An invalid context, a failed check or an
 * exception clears b.a and b.f, and an exception also logs and raises a corrupted-file warning
 * before the loader is disposed.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ErrorLogger;

class WorkbookLoader
{
    static void loadWorkbook(Workbook workbook, LoadOptions opts, boolean isXdocument)
            throws Exception
    {
        SpreadsheetLoader loader = null;
        workbook.getSettings().e = true;
        if (isXdocument)
            loader = new LegacyLoader(workbook, opts);
        else
            loader = new DocumentModel(workbook, opts);
        loader.load();
        try
        {
            if ((loader.context.invalid) || (!workbook.b.a.a(loader.context.settings.useKey ? loader.context.key : null)))
            {
                workbook.b.a = null;
                workbook.b.f = null;
            }
        }
        catch (Exception e)
        {
            workbook.b.a = null;
            workbook.b.f = null;
            ErrorLogger.log(e);
            WarningInfo warningInfo = new WarningInfo(6, "File is corrupted");
            workbook.getSettings().getWarningCallback().warning(warningInfo);
        }
        workbook.getSettings().e = false;
        if (loader != null)
        {
            loader.dispose();
        }

    }
}
