/*
 * Keeps the options for printing to one javax.print service: page range, copies, collation, duplex
 * and similar flags, plus optional collections of paper sizes, resolutions and paper sources. The
 * constructor picks the default service, or else the first one found, then resets defaults,
 * registers the object with PrinterBinding and builds its PageSettings through
 * PageSettingsBuilder. setPrinterName repeats the lookup, registration and build for a new name.
 * The three collection getters check PrinterHelper.isPrinterValid on each call and throw
 * PrinterException2 when that check fails. The nested collections wrap a String array or a
 * FloatListBuilder and return typed items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.printing;

import com.belvovio.signature.internal.c.a.pd.internal.collections4.PrinterHandle;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ICollection;
import com.belvovio.signature.internal.c.a.pd.internal.core.InvalidEnumValueException;
import com.belvovio.signature.internal.c.a.pd.internal.core.MemberId;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.printerconfig.PrinterBinding;
import com.belvovio.signature.internal.c.a.pd.internal.printservices.PrinterHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

@SerializableMarker
public class PrinterSettings implements DeepCloneable, Cloneable
{
private String printerName;
private String header;

private short copies;

private int maximumPage;
private int minPage;
private int fromPage;
private int toPage;
private boolean collate;
private int printRange;
private int maximumCopies;
private boolean duplex;
private boolean reverseOrder;
private int landscapeAngle;
private boolean ignoreMargins;

private PaperSizeCollection paperSizes;
private ResolutionCollection resolutions;
private PaperSourceCollection paperSources;

private PageSettings pageSettings;
private int paperSourceIndex;
private boolean printable;
private PrinterHandle printerHandle;
private PrintService printService;

/**
 * Fails with PrinterException2 when no service exists or the chosen service has a null name.
 * resetDefaults has to run before registration and the page settings build, because it nulls
 * pageSettings and the three collections and would wipe anything set during those steps.
 */
public PrinterSettings()
{
    this.printService = PrintServiceLookup.lookupDefaultPrintService();
    if (this.printService == null)
    {
        // lookupPrintServices with no flavor and no attributes returns every service, and the
        // first one is used when there is no default.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        if (services == null || services.length == 0)
            throw new PrinterException2("Printers are not found. Set default printer.");
        this.printService = services[0];
    }
    this.printerName = this.printService.getName();
    if (this.printerName == null)
        throw new PrinterException2("Printer's name is null");

    resetDefaults();
    PrinterBinding.lookup(this.printService).register(this);
    PageSettingsBuilder builder = PageSettingsBuilder.create(this, this.printService);
    this.pageSettings = builder.build().get();
}

/**
 * Clears the collections and page settings and sets the range to pages 1 through 9999, with one
 * copy, collated. Other fields such as duplex, printRange and landscapeAngle keep their current
 * values.
 */
private void resetDefaults()
{
    this.paperSizes = null;
    this.resolutions = null;
    this.paperSources = null;
    this.pageSettings = null;

    minPage = 1;
    fromPage = 1;
    maximumPage = 9999;
    toPage = 9999;
    copies = 1;
    collate = true;
}

public boolean getDuplex()
{
    return this.duplex;
}

public void setDuplex(boolean value)
{
    this.duplex = value;
}

public boolean getCollate()
{
    return this.collate;
}

public void setCollate(boolean collate)
{
    this.collate = collate;
}

public short getCopies()
{
    return this.copies;
}

/**
 * Zero is accepted; only negative values are rejected.
 */
public void setCopies(short copies)
{
    if (copies < 0)
        throw new ArgumentException3(
                "The value of the Copies property is less than zero.");
    this.copies = copies;
}

public PageSettings getPageSettings()
{
    return this.pageSettings;
}

public void setResolutions(ResolutionCollection resolutions)
{
    this.resolutions = resolutions;
}

/**
 * Returns the first stored paper size, or a new fixed fallback when the collection is null or
 * empty. Unlike getPaperSizes, it does not check printer validity.
 */
PrinterResolution2 getDefaultPaperSize()
{
    if (this.paperSizes != null && this.paperSizes.size() > 0)
        return this.paperSizes.getItem(0);
    return new PrinterResolution2(200, 200, 0xFFFFFFFD);
}

public void setPaperSizes(PaperSizeCollection paperSizes)
{
    this.paperSizes = paperSizes;
}

public int getPaperSourceIndex()
{
    return this.paperSourceIndex;
}

public void setPaperSourceIndex(int paperSourceIndex)
{
    this.paperSourceIndex = paperSourceIndex;
}

public int getFromPage()
{
    return this.fromPage;
}

/**
 * Only the sign is checked. The value is not compared with toPage, minPage or maximumPage.
 */
public void setFromPage(int fromPage)
{
    if (fromPage < 0)
    {
        throw new ArgumentException3(
                "The value of the FromPage property is less than zero");
    }
    this.fromPage = fromPage;
}

/**
 * Builds a new collection from PrinterHelper on every call. Because add replaces the wrapped
 * array, additions to the result do not touch the array PrinterHelper returned.
 */
public static PrinterNameCollection getInstalledPrinters()
{
    return new PrinterNameCollection(PrinterHelper.getInstalledPrinters());
}

public boolean isDefaultPrinter()
{
    return StringHelper.equals(this.printerName,
            PrinterHelper.getDefaultPrinterName());
}

public boolean getPrintable()
{
    return this.printable;
}

/**
 * Queries PrinterHelper by printer name on every call, and the three collection getters depend on
 * it.
 */
public boolean isValid()
{
    return PrinterHelper.isPrinterValid(this.printerName);
}

public int getLandscapeAngle()
{
    return this.landscapeAngle;
}

public int getMaximumCopies()
{
    return this.maximumCopies;
}

public void setMaximumCopies(int maximumCopies)
{
    this.maximumCopies = maximumCopies;
}

public int getMaximumPage()
{
    return this.maximumPage;
}

public void setMaximumPage(int maximumPage)
{
    if (maximumPage < 0)
    {
        throw new ArgumentException3(
                "The value of the MaximumPage property is less than zero");
    }
    this.maximumPage = maximumPage;
}

public int getMinPage()
{
    return this.minPage;
}

public void setMinPage(int minPage)
{
    if (minPage < 0)
    {
        throw new ArgumentException3(
                "The value of the MaximumPage property is less than zero");
    }
    this.minPage = minPage;
}

/**
 * Throws a PrinterException2 built from this object when isValid fails. Otherwise it returns the
 * stored collection, which is null until setResolutions assigns one.
 */
public ResolutionCollection getResolutions()
{
    if (!isValid())
    {
        throw new PrinterException2(this);
    }
    return this.resolutions;
}

/**
 * Uses the same validity check as getResolutions; the field is null until setPaperSources assigns
 * it.
 */
public PaperSourceCollection getPaperSources()
{
    if (!isValid())
    {
        throw new PrinterException2(this);
    }
    return this.paperSources;
}

public void setPaperSources(PaperSourceCollection paperSources)
{
    this.paperSources = paperSources;
}

public String getHeader()
{
    return this.header;
}

public void setHeader(String header)
{
    this.header = header;
}

public String getPrinterName()
{
    return this.printerName;
}

/**
 * Setting the same name returns at once, without any service lookup or reload.
 */
public void setPrinterName(String name)
{
    if (StringHelper.equals(this.printerName, name)) {
        return;
    }

    this.printerName = name;

    // Only header, collate, copies, fromPage and toPage are saved. Other fields, such as duplex or
    // printRange, keep whatever the reload leaves in them.
    String header = this.getHeader();
    boolean collate = this.getCollate();
    short copies = this.getCopies();
    int fromPage = this.getFromPage();
    int toPage = this.getToPage();

    // reload the printer's settings, then restore the values chosen by the user
    try
    {
        // Any exception here is swallowed and printerName keeps the new value. The saved values
        // are put back in either case.
        for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null))
        {
            // If several services share the name, the last one wins. If none matches, printService
            // keeps the previous service, and the page settings are built for it.
            if (StringHelper.equals(name, service.getName()))
                this.printService = service;
        }
        // Here the binding is looked up by name, whereas the constructor looks it up by
        // PrintService.
        PrinterBinding.lookup(printerName).register(this);
        PageSettingsBuilder builder = PageSettingsBuilder.create(this, this.printService);

        this.pageSettings = builder.build().get();
    }
    catch (Exception ignore)
    {
    }
    finally
    {
        this.header = header;
        this.collate = collate;
        this.copies = copies;
        this.fromPage = fromPage;
        this.toPage = toPage;
    }
}

public PaperSizeCollection getPaperSizes()
{
    if (!isValid())
    {
        throw new PrinterException2(this);
    }
    return this.paperSizes;
}

public int getPrintRange()
{
    return this.printRange;
}

/**
 * Accepts only 0, 1 and 2. Any other value throws InvalidEnumValueException and leaves the field
 * unchanged.
 */
public void setPrintRange(int printRange)
{
    if (printRange != 0 && printRange != 1 && printRange != 2)
    {
        throw new InvalidEnumValueException(
                "The value of the PrintRange property is not one of the PrintRange values");
    }
    this.printRange = printRange;
}

public boolean getIgnoreMargins()
{
    return this.ignoreMargins;
}

public void setIgnoreMargins(boolean ignoreMargins)
{
    this.ignoreMargins = ignoreMargins;
}

public boolean getReverseOrder()
{
    return this.reverseOrder;
}

public void setReverseOrder(boolean reverseOrder)
{
    this.reverseOrder = reverseOrder;
}

public int getToPage()
{
    return this.toPage;
}

public void setToPage(int toPage)
{
    if (toPage < 0)
    {
        throw new ArgumentException3(
                "The value of the ToPage property is less than zero");
    }
    this.toPage = toPage;
}

/**
 * clone cannot throw CloneNotSupportedException here because the class implements Cloneable; the
 * wrapping only satisfies the checked signature.
 */
@Override
public Object deepClone()
{
    try
    {
        return clone();
    }
    catch (CloneNotSupportedException e)
    {
        throw new RuntimeException(e);
    }
}

/**
 * Object.clone copies field values, so the copy refers to the same collections, page settings and
 * print service as the original.
 */
@Override
protected Object clone() throws CloneNotSupportedException
{
    return super.clone();
}

/**
 * This method and the other GraphicsContext and supports methods always throw
 * NotSupportedException3.
 */
public GraphicsContext getDefaultController()
{
    throw new NotSupportedException3();
}

public GraphicsContext getController(boolean debugWpf)
{
    throw new NotSupportedException3();
}

public GraphicsContext getController(PageSettings pageSettings)
{
    throw new NotSupportedException3();
}

public GraphicsContext getController(PageSettings pageSettings, boolean debugWpf)
{
    throw new NotSupportedException3();
}

public boolean supports(ImageBase image)
{
    throw new NotSupportedException3();
}

public boolean supports(ImageFormat2 format)
{
    throw new NotSupportedException3();
}

/**
 * Reports the name, copies, collate, duplex, page range, landscape angle and maximum copies. The
 * collections and page settings are not included.
 */
@Override
public String toString()
{
    return StringHelper.concat(new Object[] { "Printer [PrinterSettings ", this.printerName, " Copies=", Short.valueOf(this.copies),
            " Collate=", Boolean.valueOf(this.collate), " Duplex=", Boolean.valueOf(this.duplex), " FromPage=", Integer.valueOf(this.fromPage), " LandscapeAngle=", Integer.valueOf(this.landscapeAngle), " MaximumCopies=", Integer.valueOf(this.maximumCopies), " OutputPort=", " ToPage=", Integer.valueOf(this.toPage), "]" });
}

public PrintService getPrintService()
{
    return this.printService;
}

    /**
     * Creates a new PrintContext for the current printService on each call.
     */
    com.belvovio.signature.internal.c.a.pd.internal.printservices.PrintContext createPrintContext(PageSettings settings)
{
    return new com.belvovio.signature.internal.c.a.pd.internal.printservices.PrintContext(this.printService);
}

public boolean isAvailable()
{
    return true;
}

/**
 * Array-backed list of printer names. The constructor keeps the caller's array itself, so changes
 * to that array show through until the first add replaces it.
 */
public static class PrinterNameCollection implements CellIterable, ICollection
{
    private String[] names;

    public PrinterNameCollection(String[] names)
    {
        this.names = names;
    }

    @Override
    public int size()
    {
        return this.names.length;
    }

    @Override
    public boolean isSynchronized()
    {
        return false;
    }

    @Override
    public Object getSyncRoot()
    {
        return this;
    }

    /**
     * An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
     */
    public String getItem(int index)
    {
        return this.names[index];
    }

    /**
     * Grows by exactly one slot per call and returns the new size, not the index. With three
     * names, n has length 4, the item goes to n[3], and 4 is returned.
     */
    public int add(String item)
    {
        String[] n = new String[size() + 1];
        copyTo(ArrayHelper.wrap(n), 0);
        // size() still reads the old array here, because names is replaced only on the next line,
        // so the item lands in the last slot.
        n[this.size()] = item;
        this.names = n;
        return this.size();
    }

    /**
     * Copies every name into array, starting at index.
     */
    public void copyItemsTo(String[] array, int index)
    {
        ArrayHelper.copy(ArrayHelper.wrap(this.names), 0, ArrayHelper.wrap(array), index, this.names.length);
    }

    @Override
    public CellIterator iterator()
    {
        return ArrayHelper.wrap(this.names).iterator();
    }

    @Override
    public void copyTo(ArrayHelper to, int index)
    {
        ArrayHelper.wrap(this.names).copyTo(to, index);
    }
}

/**
 * Holds PrinterResolution2 entries in a FloatListBuilder. The constructor adds the array elements
 * in order, so the first element becomes item 0, which getDefaultPaperSize returns.
 */
public static class PaperSizeCollection implements CellIterable, ICollection
{
    private FloatListBuilder items = new FloatListBuilder();

    public PaperSizeCollection(PrinterResolution2[] items)
    {
        for (PrinterResolution2 size : items) {
            this.items.addItem(size);
        }
    }

    @Override
    public int size()
    {
        return this.items.size();
    }

    @Override
    @NamesakeRename
    public boolean isSynchronized()
    {
        return false;
    }

    @Override
    @NamesakeRename
    public Object getSyncRoot()
    {
        return this;
    }

    @MemberId(id = 1)
    public int add(PrinterResolution2 size)
    {
        return this.items.addItem(size);
    }

    /**
     * Always throws NotSupportedException3; copyTo is the working copy method.
     */
    public void copyItemsTo(PrinterResolution2[] array, int arrayIndex)
    {
        throw new NotSupportedException3();
    }

    /**
     * Returns null rather than failing when the stored element is not a PrinterResolution2, and
     * also when the element is null.
     */
    public PrinterResolution2 getItem(int i)
    {
        Object item = items.get_Item(i);
        return ((item instanceof PrinterResolution2) ? ((PrinterResolution2)(item)) : null);
    }

    @Override
    public CellIterator iterator()
    {
        return items.iterator();
    }

    @Override
    @NamesakeRename
    public void copyTo(ArrayHelper to, int i)
    {
        this.items.copyTo(to, i);
    }

    /**
     * Package-private, so only classes in this package can empty the collection.
     */
    void clear()
    {
        this.items.clear();
    }

}

/**
 * Same structure as PaperSizeCollection, but typed for PrinterResolution3; getItem returns null
 * for elements of any other type.
 */
public static class ResolutionCollection implements CellIterable, ICollection
{
    private FloatListBuilder items = new FloatListBuilder();

    public ResolutionCollection(PrinterResolution3[] items)
    {
        for (PrinterResolution3 resolution : items) {
            this.items.addItem(resolution);
        }
    }

    @Override
    public int size()
    {
        return this.items.size();
    }

    @Override
    @NamesakeRename
    public boolean isSynchronized()
    {
        return false;
    }

    @Override
    @NamesakeRename
    public Object getSyncRoot()
    {
        return this;
    }

    @MemberId(id = 1)
    public int add(PrinterResolution3 resolution)
    {
        return this.items.addItem(resolution);
    }

    public void copyItemsTo(PrinterResolution3[] array, int arrayIndex)
    {
        throw new NotSupportedException3();
    }

    public PrinterResolution3 getItem(int i)
    {
        Object item = items.get_Item(i);
        return ((item instanceof PrinterResolution3) ? ((PrinterResolution3)(item)) : null);
    }

    @Override
    public CellIterator iterator()
    {
        return items.iterator();
    }

    @Override
    @NamesakeRename
    public void copyTo(ArrayHelper to, int i)
    {
        this.items.copyTo(to, i);
    }

    void clear()
    {
        this.items.clear();
    }

}

/**
 * Same structure again, typed for PaperSource. The paperSourceIndex of the outer class is stored
 * separately and is not checked against this collection's size.
 */
public static class PaperSourceCollection implements CellIterable, ICollection
{
    private FloatListBuilder items = new FloatListBuilder();

    public PaperSourceCollection(PaperSource[] items)
    {
        for (PaperSource source : items) {
            this.items.addItem(source);
        }
    }

    @Override
    public int size()
    {
        return this.items.size();
    }

    @Override
    @NamesakeRename
    public boolean isSynchronized()
    {
        return false;
    }

    @Override
    @NamesakeRename
    public Object getSyncRoot()
    {
        return this;
    }

    @MemberId(id = 1)
    public int add(PaperSource source)
    {
        return this.items.addItem(source);
    }

    public void copyItemsTo(PaperSource[] array, int arrayIndex)
    {
        throw new NotSupportedException3();
    }

    public PaperSource getItem(int i)
    {
        Object item = items.get_Item(i);
        return ((item instanceof PaperSource) ? ((PaperSource)(item)) : null);
    }

    @Override
    public CellIterator iterator()
    {
        return items.iterator();
    }

    @Override
    @NamesakeRename
    public void copyTo(ArrayHelper to, int i)
    {
        this.items.copyTo(to, i);
    }

    void clear()
    {
        this.items.clear();
    }

}
}
