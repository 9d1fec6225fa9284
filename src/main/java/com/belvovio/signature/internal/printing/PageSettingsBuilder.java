/*
 * Builds a PageSettings from a PrinterSettings and a javax.print PrintService. create stores both,
 * build makes a new PageSettings and fills it in a fixed order, and getPageSettings returns it,
 * which is null before build. Paper size, resolution, margins and paper source come from the
 * document's collections, while orientation and the printable area are asked of the print service.
 * Each build replaces the previous result.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.codec.core.imaging.internal.printing.CollectionChecks;
import com.belvovio.signature.internal.media.MediaSizes;
import com.belvovio.signature.internal.drawing4.RectangleF2;

import java.util.Iterator;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;

public class PageSettingsBuilder {
    private PrinterSettings document;
    private PrintService printService;
    private PageSettings pageSettings;

    private PageSettingsBuilder(PrinterSettings document, PrintService printService){
        this.document = document;
        this.printService = printService;
    }

    public static PageSettingsBuilder create(PrinterSettings document, PrintService printService){
        return new PageSettingsBuilder(document, printService);
    }

    /**
     * Paper size goes first because the printable area is queried for the size just chosen.
     * Returns this so getPageSettings can be chained.
     */
    public PageSettingsBuilder build(){
        pageSettings = new PageSettings(this.document);
        applyPaperSize();
        applyOrientation();
        applyNothing();
        applyPrinterResolution();
        applyMargins();
        applyPaperSource();
        return this;
    }

    private void applyPaperSource() {
        // Uses the first entry only, and leaves the source untouched when the collection has no
        // values.
        PrinterSettings.FeatureCollection collection = document.getFeatures();
        if(CollectionChecks.hasValues(collection)){
            pageSettings.setPaperSource(collection.get(0));
        }
    }

    public PageSettings getPageSettings(){
        return pageSettings;
    }

    private void applyMargins() {
        // Whatever getReverseOrder returns is stored as the margins, null included.
        pageSettings.setMargins(document.getReverseOrder());
    }

    private void applyPrinterResolution() {
        PrinterSettings.PageSizeCollection resolutions = this.document.getPageSizes();
        // Fallback when the document lists none: 200 by 200, with the kind given as -3.
        PrinterResolution2 printerResolution = new PrinterResolution2(200, 200, -3);
        if (resolutions != null && resolutions.size() > 0)
            printerResolution = resolutions.get(0);
        this.pageSettings.setPrinterResolution(printerResolution);
    }

    private void applyNothing() {
    }

    private void applyOrientation() {
        // Takes the first value the service reports as supported; a null or empty result makes the
        // cast or the index throw. Portrait means not landscape, and any other orientation means
        // landscape.
        Object supportedOrientations = printService.getSupportedAttributeValues(OrientationRequested.class, null, null);
        OrientationRequested orientationRequested = ((OrientationRequested[])supportedOrientations)[0];
        if (OrientationRequested.PORTRAIT.equals(orientationRequested)) {
            this.pageSettings.setLandscape(false);
        } else {
            this.pageSettings.setLandscape(true);
        }
    }

    private void applyPaperSize() {
        PrinterSettings.PageRangeCollection pageRangeCollection = this.document.getPageRanges();
        PaperSize paperSize = selectPaperSize(pageRangeCollection);
        this.pageSettings.setPaperSize(paperSize);
        this.pageSettings.setPrintableArea(queryPrintableArea(paperSize));
    }

    private PaperSize selectPaperSize(PrinterSettings.PageRangeCollection pageRangeCollection) {
        if (pageRangeCollection == null || pageRangeCollection.size() < 1){
            // Fallback when there are no entries: an A4 size with the literal dimensions and kind
            // given here.
            return new PaperSize("A4", 827,1167,9, true);
        }
        // A flagged size wins at once; otherwise the one with the smallest area is taken.
        PaperSize size = pageRangeCollection.get(0);
        Iterator<PaperSize> iter = pageRangeCollection.getEnumerator();
        // Example with no flagged sizes: 850 by 1400 (area 1,190,000) followed by 827 by 1169
        // (area 966,763) picks the second. With equal areas the earlier entry is kept, and a
        // flagged entry replaces even a smaller one found before it.
        while (iter.hasNext()) {
            PaperSize s = iter.next();
            if(s.isRotated()){
                size = s;
                break;
            }
            if(s.getWidth() * s.getHeight() < size.getWidth() * size.getHeight()){
                size = s;
            }
        }
        return size;
    }

    private RectangleF2 queryPrintableArea(PaperSize paperSize) {
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        // The media is looked up by the paper size's name, not by its dimensions.
        aset.add(MediaSizes.forPaperSize(paperSize.getName()).getMediaSizeName());
        Object supportedPrintableAreas = printService.getSupportedAttributeValues(MediaPrintableArea.class, null, aset);
        // Only the first supported area is used, so the returned array must be non-empty.
        MediaPrintableArea mpa = ((MediaPrintableArea[])supportedPrintableAreas)[0];
        // In inches the array holds x, y, width and height; each is scaled by 100, so 0.25, 0.25,
        // 8.0 and 10.5 become 25, 25, 800 and 1050.
        float[] printerCoordinates = mpa.getPrintableArea(MediaPrintableArea.INCH);
        return new RectangleF2(printerCoordinates[0]*100, printerCoordinates[1]*100, printerCoordinates[2]*100, printerCoordinates[3]*100);
    }
}
