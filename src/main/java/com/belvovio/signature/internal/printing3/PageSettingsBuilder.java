/*
 * Fills a PageSettings from a PrinterSettings and a javax.print PrintService. build creates the
 * settings and then applies, in this order, paper size with printable area, orientation,
 * resolution, margins and paper source. getSettings returns null until build has run. The print
 * service supplies the supported orientations and printable areas, so build needs a non-null
 * service to finish.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.mediasizes.MediaSizeMapper;
import com.belvovio.signature.internal.c.a.i.internal.printutil.CollectionChecks;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;

public class PageSettingsBuilder {

    private final PrinterSettings source;
    private final PrintService printService;

    private PageSettings settings;

    private PageSettingsBuilder(PrinterSettings source, PrintService printService) {
        this.source = source;
        this.printService = printService;
    }

    public static PageSettingsBuilder create(PrinterSettings source, PrintService printService) {
        return new PageSettingsBuilder(source, printService);
    }

    /**
     * Each call replaces any earlier settings with a new object. It returns this so getSettings
     * can be chained.
     */
    public PageSettingsBuilder build() {

        settings = new PageSettings(source);
        applyPaperSize();
        applyOrientation();
        applyNone();
        applyResolution();
        applyMargins();
        applyPaperSource();

        return this;
    }

    /**
     * Uses the first paper source only when the collection is non-empty; otherwise the value taken
     * from the print ticket stays.
     */
    private void applyPaperSource() {
        PrinterSettings.PaperSourceCollection sources = source.getPaperSources();
        if (CollectionChecks.isNonEmpty(sources))
            settings.setPaperSource(sources.getItem(0));
    }

    public PageSettings getSettings() {
        return settings;
    }

    /**
     * Takes the margins from whatever getPrintToFile returns on the source.
     */
    private void applyMargins() {
        settings.setMargins(source.getPrintToFile());
    }

    private void applyResolution() {

        PrinterSettings.PaperSizeCollection paperSizes = source.getPaperSizes();

        // Falls back to 200 by 200 with kind -3. If the source's getPaperSizes collection has an
        // item, its first item is used instead.
        PrinterResolution2 resolution = new PrinterResolution2(200, 200, -3);
        if (paperSizes != null && paperSizes.size() > 0) {
            resolution = paperSizes.getItem(0);
        }

        settings.setPrinterResolution(resolution);
    }

    private void applyNone() {
    }

    /**
     * Expects the service to return a non-empty OrientationRequested array. Landscape is chosen
     * unless the first supported orientation is PORTRAIT.
     */
    private void applyOrientation() {
        Object values = printService.getSupportedAttributeValues(OrientationRequested.class, null, null);
        OrientationRequested first = ((OrientationRequested[]) values)[0];
        settings.setLandscape(!OrientationRequested.PORTRAIT.equals(first));
    }

    private void applyPaperSize() {
        PaperSize size = selectPaperSize(source.getResolutions());

        settings.setPaperSize(size);
        RectangleF2 area = computeMargins(size);

        settings.setPrintableArea(area);
    }

    /**
     * Selects paper size
     *
     * @param resolutions printer paper sizes
     * @return materialized print paper size, the default in the driver
     * or the smallest paper size available (if no default set in driver or driver does not provide it)
     */
    private PaperSize selectPaperSize(PrinterSettings.ResolutionCollection resolutions) {
        // If no candidate is flagged by isLandscape, the smallest width times height wins, and
        // ties keep the earlier item. For example, 850 x 1100 (935000) beats 827 x 1169 (966763).
        PaperSize size;
        if (resolutions != null && resolutions.size() >= 1) { //if no paper sizes provided, fallback to A4
            size = resolutions.getItem(0);

            for (Object obj : resolutions) {
                PaperSize candidate = (PaperSize) obj;

                if (candidate.isLandscape()) //default is found
                    return candidate;

                if (candidate.getWidth() * candidate.getHeight() < size.getWidth() * size.getHeight()) {

                    size = candidate;
                }
            }

            return size;
        } else {
            // defaulting to A4
            return new PaperSize("A4", 827, 1167, 9, true);
        }
    }

    private RectangleF2 computeMargins(PaperSize size) {
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        // Maps the paper name to a MediaSizeName so the service reports the printable area for
        // that paper. The first reported area is taken, so the service must return at least one.
        attributes.add(MediaSizeMapper.forName(size.getName()).getMediaSizeName());
        Object values = printService.getSupportedAttributeValues(MediaPrintableArea.class, null, attributes);
        MediaPrintableArea min = ((MediaPrintableArea[]) values)[0];
        //converting back to hundredths of an inch
        float[] area = min.getPrintableArea(25400);
        // getPrintableArea(25400) yields x, y, width and height in inches; multiplying by 100
        // turns 8.27 inches into 827.
        return new RectangleF2(area[0] * 100.0F, area[1] * 100.0F, area[2] * 100.0F, area[3] * 100.0F);
    }
}
