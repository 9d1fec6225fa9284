package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.raster2.PageRange;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

import java.util.HashSet;
import java.util.Set;

/**
 Selects the pages to process.

 */
public abstract class PageSelection {
    private int[] pages;
    private String[] titles;
    /**
     * Holds its own copy of the empty rectangle; copySettingsTo writes into this object.
     */
    private Rectangle2 settings = Rectangle2.getEmpty().copy();
    private String[] altTitles;
    /**
     * ALL_PAGES needs no page or title arrays, so it is the only mode valid before any data is
     * set.
     */
    private int mode = PageMode.ALL_PAGES;

    /**
     Initializes a new instance of the {@link PageSelection} class selecting all of the pages.
     */
    protected PageSelection() {
        // Goes through setMode, so onModeChanged is called from the constructor, before any
        // subclass fields are initialised.
        this.setMode(PageMode.ALL_PAGES);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the pages to export.

     @param pages The indices of pages to filter.
     */
    protected PageSelection(int[] pages) {
        // Pages must be stored before setMode, because PAGES mode throws when the array is null or
        // empty.
        this.setPages(pages);
        this.setMode(PageMode.PAGES);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the settings and pages to export.

     @param pages The indices of pages to filter.
     @param settings       The settings.
     */
    protected PageSelection(int[] pages, Rectangle2 settings) {
        this.setPages(pages);
        // The argument is copied first and then copied into the own settings object, so the
        // caller's rectangle is never modified.
        this.copySettingsTo(settings.copy());
        this.setMode(PageMode.PAGES);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the titles of pages to export.

     @param pageTitles The titles to filter.
     */
    protected PageSelection(String[] pageTitles) {
        this.setTitles(pageTitles);
        this.setMode(PageMode.TITLES);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the settings and titles of pages to export.

     @param titles   The titles to filter.
     @param settings The settings.
     */
    protected PageSelection(String[] titles, Rectangle2 settings) {
        this.setTitles(titles);
        this.copySettingsTo(settings.copy());
        this.setMode(PageMode.TITLES);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the sources of pages to export.

     @param pageSources The sources of the pages to filter.
     */
    protected PageSelection(PageRange[] pageSources) {
        // Duplicate pages across ranges are merged; if no range yields a page, setMode(RANGE)
        // throws.
        this.setPagesFromSources(pageSources);
        this.setMode(PageMode.RANGE);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the settings and sources of pages to export.

     @param pageSources The sources of the pages to filter.
     @param settings    The settings.
     */
    protected PageSelection(PageRange[] pageSources, Rectangle2 settings) {
        this.setPagesFromSources(pageSources);
        this.copySettingsTo(settings.copy());
        this.setMode(PageMode.RANGE);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the source of pages to export.

     @param pages The sources of the pages to filter.
     */
    protected PageSelection(PageRange pages) {
        // A single range selects PAGES mode, not RANGE; the pages array is still built from the
        // range.
        this.setPagesFromSources(new PageRange[]{pages});
        this.setMode(PageMode.PAGES);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the settings and source of pages to export.

     @param pages   The sources of the pages to filter.
     @param settings The settings.
     */
    protected PageSelection(PageRange pages, Rectangle2 settings) {
        this.setPagesFromSources(new PageRange[]{pages});
        this.copySettingsTo(settings.copy());
        this.setMode(PageMode.PAGES);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the index of page to export.

     @param pageNumber The sources of the page to filter.
     */
    protected PageSelection(int pageNumber) {
        // Pages must be stored before setMode, because PAGES mode requires them.
        this.setPages(new int[]{pageNumber});
        this.setMode(PageMode.PAGES);
    }

    /**
     Initializes a new instance of the {@link PageSelection} class with the pages to export.

     @param pageNumber The sources of the page to filter.
     @param settings       The settings.
     */
    protected PageSelection(int pageNumber, Rectangle2 settings) {
        this.setPages(new int[]{pageNumber});
        this.copySettingsTo(settings.copy());
        this.setMode(PageMode.PAGES);
    }

    /**
     Gets the page indices to export.

     @return The indices of pages.
     */
    public final int[] getPages() {
        return pages;
    }

    /**
     Sets the page indices to export. Replaces array directly, thus default mode is not reset.

     @param value The indices array.
     */
    public final void setPages(int[] value) {
        // Validation runs first, so a negative index throws and keeps the previous array; a null
        // array throws NullPointerException.
        validatePages(value);
        pages = value;
    }

    /**
     Gets the page titles to get content for.

     @return The titles of pages.
     */
    public final String[] getTitles() {
        return titles;
    }

    /**
     Sets the page names to export. Replaces array directly, thus default mode is not reset.

     @param value The titles array.
     */
    public final void setTitles(String[] value) {
        // Titles are not validated; null or empty is accepted until TITLES mode is requested.
        titles = value;
    }

    /**
     Gets the image parameters for pages.

     @return The image parameters for pages.
     */
    public final Rectangle2 getSettings() {
        return this.settings;
    }

    /**
     Sets the image settings to filter pages.

     @param value The image settings.
     */
    public final void copySettingsTo(Rectangle2 value) {
        // Null throws; otherwise the existing settings object is overwritten, not replaced.
        value.copyTo(this.settings);
    }

    /**
     Supported modes of page selection.

     @return The mode selected.
     */
    public final int getMode() {
        return mode;
    }

    /**
     Sets the selection of pages for export.

     @param value The mode of page selection.
     */
    public final void setMode(int value) {
        // onModeChanged runs before validation, and getMode still returns the old mode, so an
        // override may see a change that checkModeArrays then rejects.
        onModeChanged(value);
        checkModeArrays(value);
        // Assigned only after validation passes, so a rejected mode leaves the previous mode in
        // place.
        mode = value;
    }

    /**
     Gets the alternative page names to export.

     @return The titles of pages.
     */
    public final String[] getAltTitles() {
        return altTitles;
    }

    /**
     Sets the alternative page names to export. Replaces array directly, thus default mode is not reset.

     @param value The titles array.
     */
    public final void setAltTitles(String[] value) {
        altTitles = value;
    }

    public final void setPagesFromSources(PageRange[] values) {
        // The set removes duplicate page numbers; HashSet iteration order is unspecified, so the
        // resulting array is not guaranteed to be sorted or in input order.
        Set<Integer> pagesSet = new HashSet<Integer>();
        // A null array or a null range throws NullPointerException.
        for (PageRange source : values) {
            for (int page : source.getPages()) {
                pagesSet.add(page);
            }
        }

        int[] selectedPages = new int[pagesSet.size()];
        int counter = 0;
        for (int pageIndex : pagesSet) {
            selectedPages[counter++] = pageIndex;
        }

        // Goes through setPages, so a negative page in any range throws and the old pages stay.
        this.setPages(selectedPages);
    }

    /**
     * Hook for subclasses; receives the requested mode before it is validated or stored.
     */
    protected void onModeChanged(int newMode) {
    }

    private void checkModeArrays(int value) {
        // Only PAGES, RANGE and TITLES are checked; ALL_PAGES and any other value pass without
        // checks.
        switch (value) {
            case PageMode.PAGES:
            case PageMode.RANGE:
                if (this.pages == null || this.pages.length == 0) {
                    throw new ArgumentException2("Pages array must be initialized before mode is changes to Pages");
                }

                break;
            case PageMode.TITLES:
                if (this.titles == null || this.titles.length == 0) {
                    throw new ArgumentException2("PageTitles array must be initialized before mode is changes to Titles");
                }

                break;
        }
    }

    private void validatePages(int[] value) {
        // Zero is a valid index; only negatives are rejected.
        for (int page : value) {
            if (page < 0) {
                throw new ArgumentException2("Page index can not be lower than 0");
            }
        }
    }
}
