/*
 * Exports a workbook as HTML through an ExportContext that is built in the constructor. writeTo
 * chooses one of three paths: one document written straight to the stream, a single tabbed
 * document holding every sheet, or separate per-sheet files plus CSS, footer and metadata
 * resources followed by the main document. For the length of the export it replaces a
 * significantDigits value of -1 with 15. dispose and flush both release the context.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.runtime.system.Operators;
import com.belvovio.signature.internal.shapes4.runtime.system.StringBuilderUtil;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.dateformat.util.FileFormats;
import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.shapes4.common.util.ColorExtension;

/**
 * Saves a workbook to Html
 */
class WorkbookHtmlExporter implements ArgumentValue
{
    /**
     * Set in the constructor and cleared by dispose or flush; nothing here checks it for null
     * before use.
     */
    ExportContext context;

    private HtmlSaveOptions saveOptions;

    /**
     * Constructor
     *
     * @param workbook Source workbook
     * @param saveOptions Save options
     * @throws Exception
     */
    WorkbookHtmlExporter(Workbook workbook, SaveOptions saveOptions) throws Exception
    {
        context = null;

        // When the given options are not HtmlSaveOptions, or are null, a new HtmlSaveOptions(12)
        // is made. Its settings are copied from the given options whenever any were passed.
        this.saveOptions = Operators.castAs(saveOptions, HtmlSaveOptions.class);
        if (this.saveOptions == null)
        {
            this.saveOptions = new HtmlSaveOptions(12);
            if (saveOptions != null)
                this.saveOptions.copyFrom(saveOptions);
        }

        // The context is built from the resolved HTML options, so their save format decides the
        // export mode.
        context = new ExportContext(workbook, this.saveOptions.saveFormat, this.saveOptions);
    }

    /**
     * Proccess export
     *
     * @param stream  Target stream
     * @throws Exception
     */
    @Override
    public void writeTo(BinaryStream stream) throws Exception
    {
        // A significantDigits of -1 is replaced by 15 for this export. The saved value is written
        // back on every path that leaves this method normally.
        int savedDupChartSheet = context.workbook.getSettings().significantDigits;
        if (savedDupChartSheet == -1)
            context.workbook.getSettings().significantDigits = 15;

        // Holds the worksheet count before export, not an active index. If the export adds sheets,
        // the active sheet is set to this old count, which is the index of the first sheet added.
        int activeSheetIndex = context.workbook.getWorksheets().getCount();
        // When sheets are not written to separate files, the whole workbook goes into the given
        // stream in one document.
        if (!context.separateFiles)
        {
            exportSheets(stream);
            context.workbook.getSettings().significantDigits = savedDupChartSheet;
            return;
        }

        // save as HTML
        if (context.htmlOptions.singleDocument)
        {
            // In this mode every sheet goes into one HTML document, and a script switches between
            // the sheets as tabs.
            exportMultiSheetHtml(stream);
            context.workbook.getSettings().significantDigits = savedDupChartSheet;
            return;
        }

        // Each sheet is written to its own output before the shared resources and the main
        // document.
        for (int i = 0; i < context.sheets.length; i++)
            new SheetBodyWriter(context, i, saveOptions).exportSheet(saveOptions);

        if (context.separateFiles)
        {
            StreamProviderOptions po = new StreamProviderOptions();
            // The CSS goes to a resource stream from the provider; the same options object is then
            // passed back to close that stream.
            HtmlWriter cssWriter = context.openResourceWriter(po);

            new CssWriter(context).writeStyles(cssWriter);
            context.streamProvider.closeStream(po);

            new FooterWriter(context).write();
        }

        // Metadata is written after the CSS and footer, and just before the main document.
        new MetadataWriter(context).write();

        exportSheets(stream);

        if (activeSheetIndex < context.workbook.getWorksheets().getCount())
            context.workbook.getWorksheets().setActiveSheetIndex(activeSheetIndex);

        context.workbook.getSettings().significantDigits = savedDupChartSheet;
    }

    private void exportSheets(BinaryStream stream) throws Exception
    {
        new HtmlDocumentWriter(context, saveOptions).write(stream, saveOptions);
    }

    private void exportMultiSheetHtml(BinaryStream stream) throws Exception
    {
        HtmlWriter ht = context.createHtmlWriter(stream);

        // Right-to-left applies only when the workbook has exactly one worksheet and that sheet
        // displays right-to-left.
        boolean isRtl = 1 == context.workbook.getWorksheets().getCount()
                && context.workbook.getWorksheets().get(0).getDisplayRightToLeft();

        //Write document headers
        ht.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        ht.newLine();
        ht.writeHtmlStart(true, isRtl);

        ht.newLine();
        ht.writeHeadStart();

        ht.writeMetaTags(false);

        //Write scripts for tabs functionality
        int firstVisibleTabIndex = 0;
        // The tab shown first is the active worksheet's position in context.sheets; it stays 0 if
        // the active sheet is not found. For example, if the active sheet is context.sheets[2],
        // the script starts with activeSheetIndex = 2.
        Worksheet firstWs = context.workbook.getWorksheets().get(context.workbook.getWorksheets().getActiveSheetIndex());
        {
            for (int q = 0; q < context.sheets.length; q++)
            {
                if (context.sheets[q] == firstWs)
                {
                    firstVisibleTabIndex = q;
                    break;
                }
            }
        }

        writeScripts(ht, firstVisibleTabIndex);

        ht.writeHeadEnd();

        ht.writeLine("<body link='blue' vlink='purple' bgcolor='white'>");

        ht.writeLine("<div id='section'>");


        //Process sheets
        {
            // Div ids use the index in context.sheets, so skipped hidden sheets leave gaps in the
            // ids. The tab script uses the same numbering.
            for (int iSheet = 0; iSheet < context.sheets.length; iSheet++)
            {
                // hidden sheets are skipped unless they are exported
                if (!context.htmlOptions.getExportHiddenWorksheet() && !context.sheets[iSheet].isVisible())
                    continue;

                Worksheet ws = context.sheets[iSheet];

                ht.writeLine("<div id='table_" + iSheet + "'");
                // Every sheet except the first visible tab starts hidden, unless showAllSheets is
                // set.
                if (iSheet != firstVisibleTabIndex && !saveOptions.getShowAllSheets())
                    ht.write(" style='display:none'");
                // The name sits inside a single-quoted attribute, so escapeHtml's turning of '
                // into &#39; keeps the attribute from being cut short.
                ht.write(" sheetName='" + escapeHtml(ws.getName()) + "'");

                ht.write(">");

                // Page headers go before the sheet body and page footers after it, each only when
                // its option is on.
                if (saveOptions.getExportPageHeaders())
                    writeHeaderFooter(ht, ws.getPageSetup().headerTexts, ws.getPageSetup().getHeaderMarginInch(), ws);

                new SheetBodyWriter(context, iSheet, saveOptions).writeSheet(ht, saveOptions);
                if (saveOptions.getExportPageFooters())
                    writeHeaderFooter(ht, ws.getPageSetup().footerTexts, ws.getPageSetup().getFooterMarginInch(), ws);

                ht.writeLine("</div>");
            }
        }

        ht.writeLine("</div>"); //id='section'

        // The footer div is written only when the sheets are not all shown at once.
        if (!saveOptions.getShowAllSheets())
        {
            ht.writeLine("<div id='footer'>");
            new FooterWriter(context).writeInline(ht);
            ht.writeLine("</div>");
        }

        // The CSS is written as a style block inside the body, after all the sheet content.
        ht.writeLine("<style>");
        ht.newLine();

        //Write CSS styles
        {
            CssWriter cssWriter = new CssWriter(context);
            cssWriter.writeStyles(ht);
            cssWriter.writeAdditionalStyles(ht);
        }

        ht.writeLine("</style>");

        ht.writeLine("</body>");

        ht.newLine();
    }

    /**
     * Writes a one-row table whose height is the margin converted from inches to points (× 72), so
     * a 0.5-inch margin gives 36. Each header or footer text becomes one cell; null texts leave
     * the row empty.
     */
    private void writeHeaderFooter(HtmlWriter ht, String[] texts, double margin, Worksheet ws) throws Exception
    {
        ht.writeLine("<table>");
        ht.write("<tr ");
        String hgt = DateFormatter.formatNumber(margin * 72d);
        ht.write("height = '" + hgt + "pt'");
        ht.write(">");
        if (texts != null)
        {
            for (int i = 0; i < texts.length; i++)
            {
                ht.write("<td>");

                String s = formatHeaderFooterText(texts[i], ws);
                ht.write(s);

                ht.writeLine("</td>");
            }
        }
        ht.writeLine("</tr>");
        ht.writeLine("</table>");
    }

    private String formatHeaderFooterText(String sourceText, Worksheet ws)
    {
        // The text is split into commands by the page setup. When there are none, null is returned
        // instead of an empty string.
        HeaderFooterCommand[] cmds = ws.getPageSetup().getCommands(sourceText);
        if (cmds == null || cmds.length == 0)
            return null;

        StringBuilder rvStr = new StringBuilder();

        for (HeaderFooterCommand cmd : cmds)
        {
            switch (cmd.getType())
            {
                // text
                case 0:
                    {
                        // Text that has a font is wrapped in a font tag whose style gives the
                        // family, size and RGB colour.
                        if (cmd.font != null)
                        {
                            rvStr.append("<font style='");
                            rvStr.append("FONT-FAMILY: " + escapeHtml(cmd.font.getName()) + ";");
                            rvStr.append("FONT-SIZE: " + DateFormatter.formatNumber(cmd.font.getDoubleSize(), 2) + "pt;");
                            // Each colour channel is masked with 0xFF so it is formatted as a
                            // value from 0 to 255.
                            rvStr.append("COLOR: #"
                                    + DateFormatter.toHex(ColorExtension.getRed(cmd.font.getColor()) & 0x00FF)
                                    + DateFormatter.toHex(ColorExtension.getGreen(cmd.font.getColor()) & 0x00FF)
                                    + DateFormatter.toHex(ColorExtension.getBlue(cmd.font.getColor()) & 0x00FF)
                                    + ";");
                            rvStr.append("'>");
                        }

                        rvStr.append(escapeHtml(cmd.getText()));

                        if (cmd.font != null)
                            rvStr.append("</font>");
                        break;
                    }

                // page number and page count are written as 1
                case 1:
                case 2:
                    rvStr.append("1");
                    break;

                // current date
                case 3:
                    // The date and the time come from the clock at the moment of export, not from
                    // the workbook.
                    rvStr.append(DateTimeUtils.toShortDateString(DateTime.getNow()));
                    break;

                // current time
                case 4:
                    rvStr.append(DateTimeUtils.toShortTimeString(DateTime.getNow()));
                    break;

                // sheet name
                case 5:
                    rvStr.append(escapeHtml(ws.getName()));
                    break;

                // file name
                case 6:
                    // A file name or path is written only when the workbook has one; otherwise the
                    // command adds nothing.
                    if (ws.getWorkbook().getFileName() != null)
                        rvStr.append(escapeHtml(FileFormats.toFileNameText(ws.getWorkbook().getFileName())));
                    break;

                // full file path
                case 7:
                    if (ws.getWorkbook().getFileName() != null)
                        rvStr.append(escapeHtml(ws.getWorkbook().getFileName()));
                    break;
                default:
                    break;
            }
        }

        // Text and names are escaped before they are appended; the number, date and time parts are
        // appended without escaping.
        return StringBuilderUtil.toText(rvStr);
    }

    /**
     * A null input is returned unchanged. The ampersand is replaced first so later entities are
     * not escaped again: "<" becomes "&lt;", not "&amp;lt;".
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return s;
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }


    /**
     * Emits the tab script, in which activeSheetIndex starts at the first visible tab.
     * fnSetActiveSheet shows table_iSh and hides the previous table. It returns early when iSh is
     * already active, because otherwise it would show the table and then hide it again, leaving no
     * sheet visible.
     */
    private void writeScripts(HtmlWriter ht, int firstVisibleTabIndex) throws Exception
    {
        ht.writeLine("<script language=\"JavaScript\" type=\"text/javascript\">");

        // The script body is wrapped in HTML comment markers, with "//-->" closing them as a
        // script comment.
        ht.writeLine("<!--");
        ht.writeLine("var activeSheetIndex = " + firstVisibleTabIndex + ";");

        // SetActiveSheet
        {
            ht.writeLine("function fnSetActiveSheet(iSh)");
            ht.writeLine("{");
            ht.writeLine("if(activeSheetIndex == iSh) return;");
            ht.writeLine("document.getElementById('table_' + iSh).style.display = \"block\";");
            ht.writeLine("document.getElementById('table_' + activeSheetIndex).style.display = \"none\";");
            ht.writeLine("activeSheetIndex = iSh;");
            ht.writeLine("}");
        }

        ht.writeLine("//-->");

        // Close JavaScript
        ht.writeLine("</script>");
    }

	/**
	* Releases all resources used by this object.
	*/
	@Override
	public void dispose()
	{
		// The null check makes a second call do nothing once the context has been released.
		if (context != null)
		{
			context.dispose();
			context = null;
		}
		saveOptions = null;
	}

	@Override
	public void flush()
	{
		// Does the same as dispose: it releases the context and drops the options.
		if (context != null)
		{
			context.dispose();
			context = null;
		}
		saveOptions = null;
	}
}
