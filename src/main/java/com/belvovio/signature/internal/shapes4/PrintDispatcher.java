/*
 * Sends the rendered pages of a WorkbookPageRenderer to a printer chosen by name, through the Java
 * print API. print looks up the named service and builds a Book with one PagePrinter and one
 * validated PageFormat per selected page. It then hands the Book to the PrinterJob and prints it.
 * Nothing happens when the renderer holds no pages.
 */
package com.belvovio.signature.internal.shapes4;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.standard.PrinterName;

import com.belvovio.signature.internal.shapes4.ImageOrPrintOptions;
import com.belvovio.signature.internal.shapes4.Worksheet;

class PrintDispatcher {
    WorkbookPageRenderer document;
    ImageOrPrintOptions options;
    String printerName;
    String name;

    public PrintDispatcher(String printerName, String name, WorkbookPageRenderer document, ImageOrPrintOptions option) {
        this.document = document;
        this.options = option;
        this.printerName = printerName;
        this.name = name;
    }

    public void print() throws Exception {
        if(this.document.pages.size() > 0) {
            PrinterJob job = PrinterJob.getPrinterJob();
            HashAttributeSet hashAttributes = new HashAttributeSet();
            hashAttributes.add(new PrinterName(this.printerName, null));
            // Only services with a matching name are returned, and the first match is used.
            PrintService[] printservice = PrintServiceLookup.lookupPrintServices(null, hashAttributes);
            if(printservice.length == 0) {
                throw new Exception("Can't find the printer");
            } else {
                job.setPrintService(printservice[0]);
                // A null or empty name leaves the job's default name.
                if(this.name != null && this.name.length() > 0) {
                    job.setJobName(this.name);
                }

                Book book = new Book();
                int index = -1;

                // Selects getPageCount pages starting at getPageIndex. With index 2, count 3 and
                // 10 pages, pages 2, 3 and 4 are added, and the loop runs on to page 9 without
                // adding more. An index past the last page yields an empty Book that is still
                // printed.
                for(int i = this.options.getPageIndex(); i < this.document.pages.size(); ++i) {
                    if(i - this.options.getPageIndex() < this.options.getPageCount()) {
                        PageRect pageRect = (PageRect)this.document.pages.get(i);
                        PageFormat pf = new PageFormat();
                        Worksheet sheet = pageRect.sheet;
                        Paper paper = new Paper();
                        // Orientation 0 maps to PageFormat.LANDSCAPE, with the page's two sizes
                        // swapped. Any other value uses PORTRAIT with the sizes as stored. The
                        // imageable area always covers the whole paper.
                        if(sheet.getPageSetup().getOrientation() == 0) {
                            pf.setOrientation(0);
                            paper.setSize(pageRect.size[1], pageRect.size[0]);
                            paper.setImageableArea(0.0D, 0.0D, pageRect.size[1], pageRect.size[0]);
                        } else {
                            pf.setOrientation(1);
                            paper.setSize(pageRect.size[0], pageRect.size[1]);
                            paper.setImageableArea(0.0D, 0.0D, pageRect.size[0], pageRect.size[1]);
                        }

                        pf.setPaper(paper);
                        boolean newsheet = false;
                        // True when this page's sheet differs from the previous selected page's
                        // sheet. The first page never counts as a new sheet.
                        if(pageRect.sheet.getIndex() != index && index != -1) {
                            newsheet = true;
                        }

                        index = pageRect.sheet.getIndex();
                        // validatePage lets the job adjust the format to what the printer
                        // supports.
                        book.append(new PagePrinter(pageRect, this.document.pageWriter, newsheet), job.validatePage(pf));
                    }
                }

                job.setPageable(book);
                job.print();
            }
        }
    }
}
