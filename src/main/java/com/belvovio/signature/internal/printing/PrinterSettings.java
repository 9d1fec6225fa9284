package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.ported.dotnet.system.internal.annotations.ExplicitInterfaceMember;
import com.belvovio.signature.internal.ported.dotnet.system.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.ported.dotnet.system.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.external.libs.imaging.internal.printservice.PrinterInfo;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.PrinterSettingsException;
import com.belvovio.signature.internal.codec.core.imaging.internal.printing.PrintServiceHolder;
import com.belvovio.signature.internal.codec.core.imaging.internal.printing.PrinterUtils;
import com.belvovio.signature.internal.collections.NameValueCollection;
import com.belvovio.signature.internal.collections4.IEnumerable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.ItemList;
import com.belvovio.signature.internal.collections4.SizedCollection;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.tasks.OrderAttribute;

import java.util.Iterator;

import javax.print.PrintService;

/**
 * Specifies information about how a document is printed, including the printer that prints it.
 */
@FormatInfoMarker
public class PrinterSettings implements DeepCloneable, Cloneable {
    /**
     * Page limits start at 1..9999 with one collated copy. The other fields keep Java defaults
     * (false, 0, null) until printer info is applied.
     */
    private String printerName;
    private String fileName;
    private short copies;
    private int maximumPage;
    private int minimumPage;
    private int fromPage;
    private int toPage;
    private boolean collate;
    private int printRange;
    private int maximumCopies;
    private boolean duplex;
    private boolean reverseOrder;
    private int landscapeAngle;
    private boolean grayscale;
    private PageSizeCollection pageSizes;
    private PageRangeCollection pageRanges;
    private FeatureCollection features;
    private PageSettings printDocument;
    private int paperSource;
    private boolean printToFile;
    private NameValueCollection printerCapabilities;
    private PrintService printService;

    /**
     * Initializes a new instance of the {@link PrinterSettings} with default values.
     */
    public PrinterSettings() {
        // The default printer is resolved first. When no print service matches that name, only the
        // reset defaults are set and printDocument stays null.
        this.printerName = PrinterUtils.getDefaultPrinterName();
        this.printService = PrinterUtils.findPrintService(this.printerName);
        // Defaults are reset before the printer info is applied, so values taken from the printer
        // win over the reset values.
        this.resetDefaults();
        if (printService != null) {
            final PrinterInfo printerInfo = PrinterInfo.forService(this.printService);
            printerInfo.apply(this);
            // Page settings are built only after the printer info has been applied, so they see
            // this object's printer-derived state.
            this.printDocument = PageSettingsBuilder.forPrinter(this, this.printService).build().getPageSettings();
        }
    }

    /**
     * Clears the capability collections and the page settings. Restores page limits 1..9999, one
     * copy and collation. Duplex, grayscale, printRange, paperSource and the other fields not
     * listed here keep their values.
     */
    private void resetDefaults() {
        this.pageSizes = null;
        this.pageRanges = null;
        this.features = null;
        this.printDocument = null;

        this.minimumPage = 1;
        this.fromPage = 1;
        this.maximumPage = 9999;
        this.toPage = 9999;
        this.copies = (short) 1;
        this.collate = true;
    }

    /**
     * Gets or sets a value indicating whether the page is printed on both sides of the paper.
     * @return
     */
    public boolean getDuplex() {
        return this.duplex;
    }

    /**
     * Gets or sets a value indicating whether the page is printed on both sides of the paper.
     * @param value
     */
    public void setDuplex(boolean value) {
        this.duplex = value;
    }

    /**
     * Gets or sets a value indicating whether the printer prints copies of a document in page number order.
     * @return
     */
    public boolean isCollate() {
        return this.collate;
    }

    /**
     * Gets or sets a value indicating whether the printer prints copies of a document in page number order.
     * @param value
     */
    public void setCollate(boolean value) {
        this.collate = value;
    }

    /**
     * Gets or sets the number of copies of the document to print.
     * @return
     */
    public short getCopies() {
        return this.copies;
    }

    /**
     * Gets or sets the number of copies of the document to print.
     * @param value
     */
    public void setCopies(short value) {
        // Zero copies is accepted; only negative counts are rejected.
        if (value < 0) {
            throw new ArgumentException2("The value of the Copies property is less than zero.");
        }
        this.copies = value;
    }

    /**
     * Gets information about how to print a page from the document.
     * @return
     */
    public PageSettings getPrintDocument() {
        return this.printDocument;
    }

    /**
     * Sets the page ranges.
     * @param value
     */
    public void setPageRanges(PageRangeCollection value) {
        this.pageRanges = value;
    }

    /**
     * Returns the first stored page size. Falls back to a 200 x 200 size with code -3 when no
     * collection is set or it is empty. Reads the field directly, so unlike getPageSizes it does
     * not require an available printer.
     */
    PrinterResolution2 getFirstPageSize() {
        if (pageSizes != null && pageSizes.size() > 0) {
            return pageSizes.get(0);
        }
        return new PrinterResolution2(PaperSizes.DEFAULT_WIDTH, PaperSizes.DEFAULT_HEIGHT, PaperSizes.DEFAULT_SIZE_CODE);
    }

    /**
     * Sets the paper sizes.
     * @param value
     */
    public void setPageSizes(PageSizeCollection value) {
        this.pageSizes = value;
    }

    /**
     * Gets or sets the paper source tray on the printer.
     * @return
     */
    public int getPaperSource() {
        return this.paperSource;
    }

    /**
     * Gets or sets the paper source tray on the printer.
     * @param value
     */
    public void setPaperSource(int value) {
        this.paperSource = value;
    }

    /**
     * Gets or sets the page number of the first page to print.
     * @return
     */
    public int getFromPage() {
        return this.fromPage;
    }

    /**
     * Gets or sets the page number of the first page to print.
     * @param value
     */
    public void setFromPage(int value) {
        // Zero passes and only negative numbers throw. Nothing checks the value against toPage or
        // the minimum/maximum page.
        if (value < 0) {
            throw new ArgumentException2("The value of the FromPage property is less than zero");
        }
        this.fromPage = value;
    }

    /**
     * Gets a collection of printers that are installed on the computer.
     * @return
     */
    public static PrinterNameCollection getInstalledPrinters() {
        return new PrinterNameCollection(PrinterUtils.getPrinterNames());
    }

    /**
     * Gets a value indicating whether this printer is the default printer.
     * @return
     */
    public boolean isDefaultPrinter() {
        // The default printer name is fetched on every call, so the result follows changes of the
        // system default made after construction.
        return ErrorText.isEqual(this.printerName, PrinterUtils.getDefaultPrinterName());
    }

    /**
     * Gets or sets a value indicating whether the print output to a file instead of a printer.
     * @return
     */
    public boolean getPrintToFile() {
        return this.printToFile;
    }

    /**
     * Gets a value indicating whether the printer is running.
     * @return
     */
    public boolean isPrinterAvailable() {
        // Queries the platform on each call; the answer is not cached in this object.
        return PrinterUtils.isPrinterAvailable(this.printerName);
    }

    public int getLandscapeAngle() {
        return this.landscapeAngle;
    }

    /**
     * Gets or sets the maximum number of copies that the printer allows you to print at one time.
     * @return
     */
    public int getMaximumCopies() {
        return this.maximumCopies;
    }

    /**
     * Gets or sets the maximum number of copies that the printer allows you to print at one time.
     * @param value
     */
    public void setMaximumCopies(int value) {
        // No range check is applied to this value.
        this.maximumCopies = value;
    }

    /**
     * Gets or sets the maximum number of pages that a user can specify in the print dialog box.
     * @return
     */
    public int getMaximumPage() {
        return this.maximumPage;
    }

    /**
     * Gets or sets the maximum number of pages that a user can specify in the print dialog box.
     * @param value
     */
    public void setMaximumPage(int value) {
        // Zero passes and only negative values throw. Nothing checks that the maximum stays at or
        // above the minimum.
        if (value < 0) {
            throw new ArgumentException2("The value of the MaximumPage property is less than zero");
        }
        this.maximumPage = value;
    }

    /**
     * Gets or sets the minimum number of pages that a user can specify in the print dialog box.
     * @return
     */
    public int getMinimumPage() {
        return this.minimumPage;
    }

    /**
     * Gets or sets the minimum number of pages that a user can specify in the print dialog box.
     * @param value
     */
    public void setMinimumPage(int value) {
        // Only negative values are rejected. Nothing checks that the minimum stays at or below the
        // maximum.
        if (value < 0) {
            throw new ArgumentException2("The value of the MaximumPage property is less than zero");
        }
        this.minimumPage = value;
    }

    /**
     * Gets the page ranges supported by the printer if printer available.
     * @return
     */
    public PageRangeCollection getPageRanges() {
        // Throws PrinterSettingsException when the named printer is not available, even if a
        // collection is stored. Check isPrinterAvailable first to avoid the exception.
        if (!isPrinterAvailable()) {
            throw new PrinterSettingsException(this);
        }
        return this.pageRanges;
    }

    /**
     * Gets the features supported by the printer if printer available.
     * @return
     */
    public FeatureCollection getFeatures() {
        // Same availability rule as getPageRanges: throws instead of returning the stored
        // features.
        if (!isPrinterAvailable()) {
            throw new PrinterSettingsException(this);
        }
        return this.features;
    }

    /**
     * Sets the features supported by the printer.
     * @param value
     */
    public void setFeatures(FeatureCollection value) {
        this.features = value;
    }

    /**
     * Gets or sets the name of the file to use when printing to a file.
     * @return
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     * Gets or sets the name of the file to use when printing to a file.
     * @param value
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets or sets the name of the printer to use for printing the document.
     * @return
     */
    public String getPrinterName() {
        return this.printerName;
    }

    /**
     * Gets or sets the name of the printer to use for printing the document.
     * @param value
     */
    public void setPrinterName(String value) {
        // Setting the current name again returns early, so printer info is not re-applied and job
        // options stay untouched.
        if (ErrorText.isEqual(this.printerName, value)) {
            return;
        }

        // The name is stored before the lookup, so it stays changed even when applying the printer
        // info below fails.
        this.printerName = value;

        // Snapshot of the job options chosen by the caller. Applying printer info may overwrite
        // them, and they are written back afterwards.
        final String fileName = this.getFileName();
        final boolean collate = this.isCollate();
        final short copies = this.getCopies();
        final int fromPage = this.getFromPage();
        final int toPage = this.getToPage();

        try {
            // Any exception from the lookup, from apply or from building page settings is
            // swallowed. The saved job options are put back in either case.
            this.printService = PrinterUtils.findPrintService(this.printerName);
            PrinterInfo printerInfo = PrinterInfo.forName(this.printerName);
            printerInfo.apply(this);
            this.printDocument = PageSettingsBuilder.forPrinter(this, this.printService).build().getPageSettings();
        } catch (Exception ignored) {
        } finally {
            // restore after applying printer changes
            this.fileName = fileName;
            this.collate = collate;
            this.copies = copies;
            this.fromPage = fromPage;
            this.toPage = toPage;
        }
    }

    /**
     * Gets the paper sizes supported by the printer if printer available.
     * @return
     */
    public PageSizeCollection getPageSizes() {
        // Same availability rule as getPageRanges: throws instead of returning the stored sizes.
        if (!isPrinterAvailable()) {
            throw new PrinterSettingsException(this);
        }
        return this.pageSizes;
    }

    /**
     * Gets or sets the pages to print in the print range.
     * @return
     */
    public int getPrintRange() {
        return this.printRange;
    }

    /**
     * Gets or sets the pages to print in the print range.
     * @param value
     */
    public void setPrintRange(int value) {
        // only the print range values 0, 1 and 2 are accepted
        if (value != 0 && value != 1 &&
                value != 2) {
            throw new InvalidEnumArgumentException2("The value of the PrintRange property is " +
                    "not one of the PrintRange values");
        }
        this.printRange = value;
    }

    /**
     * Gets or sets a value indicating whether to print using colors specified in the document.
     * @return
     */
    public boolean getGrayscale() {
        return this.grayscale;
    }

    /**
     * Gets or sets a value indicating whether to print using colors specified in the document.
     * @param value
     */
    public void setGrayscale(boolean value) {
        this.grayscale = value;
    }

    /**
     * Gets or sets a value indicating whether to print pages from last to first.
     * @return
     */
    public boolean getReverseOrder() {
        return this.reverseOrder;
    }

    /**
     * Gets or sets a value indicating whether to print pages from last to first.
     * @param value
     */
    public void setReverseOrder(boolean value) {
        this.reverseOrder = value;
    }

    /**
     * Gets or sets the page number of the last page to print.
     * @return
     */
    public int getToPage() {
        return this.toPage;
    }

    /**
     * Gets or sets the page number of the last page to print.
     * @param value
     */
    public void setToPage(int value) {
        if (value < 0) {
            throw new ArgumentException2("The value of the ToPage property is less than zero");
        }
        this.toPage = value;
    }

    /**
     * @return a copy of this object
     */
    @Override
    public Object deepClone() {
        // The class implements Cloneable and overrides clone, so CloneNotSupportedException is not
        // expected. It is wrapped unchecked only to fit the signature.
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @return a copy of this object
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields one by one. The copy shares the page-size, page-range and
        // feature collections, the page settings, the capabilities and the print service with this
        // instance.
        return super.clone();
    }

    /**
     * Creates the device context to use to print a page from the{@link PrinterSettings}, un-initialized.
     * @return
     */
    public RenderContext2 createGraphics() {
        throw new NotImplementedException2();
    }

    /**
     * @param uninitializedGraphics
     * Creates the device context to use to print a page from the{@link PrinterSettings}, un-initialized.
     * @return
     */
    public RenderContext2 createGraphics(boolean uninitializedGraphics) {
        throw new NotImplementedException2();
    }

    /**
     * @param pageSettings
     * Creates the device context to use to print a page from the{@link PrinterSettings}, un-initialized.
     * @return
     */
    public RenderContext2 createGraphics(PageSettings pageSettings) {
        throw new NotImplementedException2();
    }

    /**
     * @param pageSettings
     * @param defaultBounds
     * Creates the device context to use to print a page from the{@link PrinterSettings}, un-initialized.
     * @return
     */
    public RenderContext2 createGraphics(PageSettings pageSettings, boolean defaultBounds) {
        throw new NotImplementedException2();
    }

    /**
     * Gets a value indicating whether the specified surface can be printed.
     * @param surface
     * @return
     */
    public boolean isSurfaceSupported(ImageBase surface) {
        throw new NotImplementedException2();
    }

    /**
     * Gets a value indicating whether the specified format is supported.
     * @param pageOptions
     * @return
     */
    public boolean isPageSupported(ImageFormat2 pageOptions) {
        throw new NotImplementedException2();
    }

    /**
     * Returns a string that represents the current object.
     * @return
     */
    @Override
    public String toString() {
        return ErrorText.concat(new Object[]{
                "Printer [PrinterSettings ",
                this.printerName,
                " Copies=",
                this.copies,
                " Collate=",
                this.collate,
                " Duplex=",
                this.duplex,
                " FromPage=",
                this.fromPage,
                " LandscapeAngle=",
                this.landscapeAngle,
                " MaximumCopies=",
                this.maximumCopies,
                " OutputPort=",
                " ToPage=",
                this.toPage, "]"});
    }

    public PrintService getPrintService() {
        return printService;
    }

    /**
     * The holder wraps the print service found at construction. That service is null when no
     * service matched the default printer name.
     */
    PrintServiceHolder createPrintDevice(final PageSettings pageSettings) {
        return new PrintServiceHolder(printService);
    }

    /**
     * Gets value indicating printing is supported.
     * @return
     */
    public boolean isPrintingSupported() {
        // Always true, whatever the printer availability.
        return true;
    }

    /**
     * Represents a collection of printer names.
     */
    public static class PrinterNameCollection implements IEnumerable2, SizedCollection {
        /**
         * Backing array. add replaces it with a copy one element longer, so each add costs time
         * proportional to the current count.
         */
        private String[] items;

        /**
         * Creates a new instance of the collection
         * @param items
         */
        public PrinterNameCollection(String[] items) {
            // The given array is kept as is, not copied. A null array makes size and add throw
            // NullPointerException.
            this.items = items;
        }

        /**
         * Gets the number of elements in the collection.
         * @return
         */
        public int size() {
            return items.length;
        }

        /**
         * Gets a value indicating whether the collection is read-only.
         * @return
         */
        public boolean isReadOnly() {
            return false;
        }

        /**
         * Gets an object that can be used to synchronize access to the collection.
         * @return
         */
        public Object getSyncRoot() {
            return this;
        }

        /**
         * Retrieves the name of the printer at the given index.
         * @param index
         * @return
         */
        public String get(int index) {
            return this.items[index];
        }

        /**
         * Adds a new string to the array.
         * @param sval
         * @return
         */
        public int add(String sval) {
            // Grows by one: existing names are copied to a new array, the new name goes last, and
            // the new count is returned. For example, adding to 3 names returns 4, not the index
            // 3.
            String[] _new = new String[this.size() + 1];
            this.copyTo(DotNetArray.wrap((Object) _new), 0);
            _new[this.size()] = sval;
            this.items = _new;
            return this.size();
        }

        /**
         * Copies the entire{@link PrinterSettings.PrinterNameCollection} to a compatible one-dimensional array,
         * starting at the specified index of the target array.
         * @param array
         * @param index
         */
        public void copyTo(String[] array, int index) {
            DotNetArray.copy(this.items, 0, array, index, this.items.length);
        }

        /**
         * Gets an enumerator.
         * @return
         */
        public IEnumerator2 getEnumerator() {
            return DotNetArray.wrap((Object) this.items).getEnumerator();
        }

        /**
         * Copies the elements of the collection to an array, starting at a particular array index.
         * @param dst
         * @param dstIndex
         */
        public void copyTo(DotNetArray dst, int dstIndex) {
            DotNetArray.wrap((Object) this.items).copyTo(dst, dstIndex);
        }

        /**
         * Java iteration uses the same enumerator, so for-each and getEnumerator visit the same
         * items.
         */
        public Iterator iterator() {
            return getEnumerator();
        }
    }

    /**
     * Represents the sizes of the paper that a document can be printed on.
     */
    public static class PageSizeCollection implements IEnumerable2, SizedCollection {
        private ItemList items;

        /**
         * Items are added in array order. A null array throws NullPointerException from the loop.
         */
        public PageSizeCollection(PrinterResolution2[] sz) {
            this.items = new ItemList();
            for (PrinterResolution2 size : sz) {
                this.items.add(size);
            }
        }

        /**
         * Gets the number of elements contained in the{@link PrinterSettings.PageSizeCollection}.
         * @return
         */
        public int size() {
            return this.items.size();
        }

        /**
         * Gets a value indicating whether the{@link PrinterSettings.PageSizeCollection} is read-only.
         * @return
         */
        @ExplicitInterfaceMember
        public boolean isReadOnly() {
            return false;
        }

        /**
         * Gets an object that can be used to synchronize access to the{@link PrinterSettings.PageSizeCollection}.
         * @return
         */
        @ExplicitInterfaceMember
        public Object getSyncRoot() {
            return this;
        }

        /**
         * Adds a {@link PrinterResolution2} to the collection.
         * @param pageSize
         * @return
         */
        @OrderAttribute(order = 1)
        public int add(PrinterResolution2 pageSize) {
            return this.items.add(pageSize);
        }

        /**
         * Copies the elements of the {@link PrinterSettings.PageSizeCollection} to a {@link PrinterResolution2}
         * @param array
         * @param index
         */
        public void copyTo(PrinterResolution2[] array, int index) {
            throw new NotImplementedException2();
        }

        /**
         * Gets the {@link PrinterResolution2} at a specified index.
         * @param index
         * @return
         */
        public PrinterResolution2 get(int index) {
            Object item = this.items.get(index);
            // Returns null instead of throwing when the stored item is not a PrinterResolution2,
            // for example a null added through add. An index out of range is still left to
            // ItemList.
            return item instanceof PrinterResolution2 ? (PrinterResolution2) item : null;
        }

        /**
         * Returns an enumerator that can iterate through the{@link PrinterSettings.PageSizeCollection}.
         * @return
         */
        public IEnumerator2 getEnumerator() {
            return this.items.getEnumerator();
        }

        /**
         * Copies the entire{@link PrinterSettings.PageSizeCollection} to a compatible one-dimensional
         * {@link PrinterResolution2}, starting at the specified index of the target array.
         * @param array
         * @param index
         */
        @ExplicitInterfaceMember
        public void copyTo(DotNetArray array, int index) {
            this.items.copyTo(array, index);
        }

        /**
         * Package-private, so only classes in this package can empty the collection, even though
         * isReadOnly reports false.
         */
        void clear() {
            this.items.clear();
        }

        public Iterator iterator() {
            return getEnumerator();
        }
    }

    /**
     * Represents the sizes of page ranges that a document can be printed in.
     */
    public static class PageRangeCollection implements IEnumerable2, SizedCollection {
        private ItemList items;

        /**
         * Items are added in array order. A null array throws NullPointerException from the loop.
         */
        public PageRangeCollection(ClusterPlanner[] sz) {
            this.items = new ItemList();
            for (ClusterPlanner range : sz) {
                this.items.add(range);
            }
        }

        /**
         * Gets the number of elements contained in the{@link PrinterSettings.PageRangeCollection}.
         * @return
         */
        public int size() {
            return this.items.size();
        }

        /**
         * Gets a value indicating whether the{@link PrinterSettings.PageRangeCollection} is read-only.
         * @return
         */
        @ExplicitInterfaceMember
        public boolean isReadOnly() {
            return false;
        }

        /**
         * Gets an object that can be used to synchronize access to the{@link PrinterSettings.PageRangeCollection}.
         * @return
         */
        @ExplicitInterfaceMember
        public Object getSyncRoot() {
            return this;
        }

        /**
         * Adds a {@link ClusterPlanner} to the collection.
         * @param pageSize
         * @return
         */
        @OrderAttribute(order = 1)
        public int add(ClusterPlanner pageSize) {
            return this.items.add(pageSize);
        }

        /**
         * Copies the elements of the {@link PrinterSettings.PageRangeCollection} to a {@link ClusterPlanner}
         * @param array
         * @param index
         */
        public void copyTo(ClusterPlanner[] array, int index) {
            throw new NotImplementedException2();
        }

        /**
         * Gets the {@link ClusterPlanner} at a specified index.
         * @param index
         * @return
         */
        public ClusterPlanner get(int index) {
            Object item = this.items.get(index);
            // Returns null rather than throwing when the stored item is not a ClusterPlanner, for
            // example a null that was added.
            return item instanceof ClusterPlanner ? (ClusterPlanner) item : null;
        }

        /**
         * Returns an enumerator that can iterate through the{@link PrinterSettings.PageRangeCollection}.
         * @return
         */
        public IEnumerator2 getEnumerator() {
            return this.items.getEnumerator();
        }

        /**
         * Copies the entire{@link PrinterSettings.PageRangeCollection} to a compatible one-dimensional
         * {@link ClusterPlanner}, starting at the specified index of the target array.
         * @param array
         * @param index
         */
        @ExplicitInterfaceMember
        public void copyTo(DotNetArray array, int index) {
            this.items.copyTo(array, index);
        }

        /**
         * Package-private, so only classes in this package can empty the collection.
         */
        void clear() {
            this.items.clear();
        }

        public Iterator iterator() {
            return getEnumerator();
        }
    }

    /**
     * Specifies settings of paper source
     */
    public static class FeatureCollection implements IEnumerable2, SizedCollection {
        private ItemList items;

        /**
         * Items are added in array order. A null array throws NullPointerException from the loop.
         */
        public FeatureCollection(PaperSource[] source) {
            this.items = new ItemList();
            for (PaperSource range : source) {
                this.items.add(range);
            }
        }

        /**
         * Gets the number of elements contained in the{@link PrinterSettings.FeatureCollection}.
         * @return
         */
        public int size() {
            return this.items.size();
        }

        /**
         * Gets a value indicating whether the{@link PrinterSettings.FeatureCollection} is read-only.
         * @return
         */
        @ExplicitInterfaceMember
        public boolean isReadOnly() {
            return false;
        }

        /**
         * Gets an object that can be used to synchronize access to the{@link PrinterSettings.FeatureCollection}.
         * @return
         */
        @ExplicitInterfaceMember
        public Object getSyncRoot() {
            return this;
        }

        /**
         * Adds a {@link PaperSource} to the collection.
         * @param pageSize
         * @return
         */
        @OrderAttribute(order = 1)
        public int add(PaperSource pageSize) {
            return this.items.add(pageSize);
        }

        /**
         * Copies the elements of the {@link PrinterSettings.FeatureCollection} to a {@link PaperSource}
         * @param array
         * @param index
         */
        public void copyTo(PaperSource[] array, int index) {
            throw new NotImplementedException2();
        }

        /**
         * Gets the {@link PaperSource} at a specified index.
         * @param index
         * @return
         */
        public PaperSource get(int index) {
            Object item = this.items.get(index);
            // Returns null rather than throwing when the stored item is not a PaperSource, for
            // example a null that was added.
            return item instanceof PaperSource ? (PaperSource) item : null;
        }

        /**
         * Returns an enumerator that can iterate through the{@link PrinterSettings.FeatureCollection}.
         * @return
         */
        public IEnumerator2 getEnumerator() {
            return this.items.getEnumerator();
        }

        /**
         * Copies the entire{@link PrinterSettings.FeatureCollection} to a compatible one-dimensional
         * {@link PaperSource}, starting at the specified index of the target array.
         * @param array
         * @param index
         */
        @ExplicitInterfaceMember
        public void copyTo(DotNetArray array, int index) {
            this.items.copyTo(array, index);
        }

        /**
         * Package-private, so only classes in this package can empty the collection.
         */
        void clear() {
            this.items.clear();
        }

        public Iterator iterator() {
            return getEnumerator();
        }
    }

}
