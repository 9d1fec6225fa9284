package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Drawing.Printing.InvalidPrinterException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.annotations.InterfaceImplementation;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.attributes.MemberTag;
import com.belvovio.signature.internal.c.a.i.internal.capabilities.PrintCapabilities;
import com.belvovio.signature.internal.c.a.i.internal.configuration.SoftPrinterSettingsConfigurator;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RenderContext4;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.spooler.PrinterHandle;
import com.belvovio.signature.internal.c.a.i.internal.spooler.PrinterRegistry;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

import javax.print.PrintService;

/**
 * Holds the page range, copy count and printer choice for one print request. Constructing it looks
 * up the default printer and applies its settings, so creating an instance queries the printer
 * registry.
 */
@SerializableAttribute
public class PrinterSettings implements com.belvovio.signature.internal.array.DeepCloneable, Cloneable {
	
	/**
	 * Field initializers run in textual order, so printerName must be declared before
	 * printService, which uses it. Both run before the constructor body.
	 */
	private String printerName = PrinterRegistry.getDefaultPrinterName();
	private String outputFile;
	private short copies;
	private int maximumPage;
	private int minPage;
	private int fromPage;
	private int toPage;
	private boolean collate;
	private int printRange;
	private int maximumCopies;
	private boolean duplex;
	private boolean printToFile;
	private int landscapeAngle;
	private boolean reversed;
	private PaperSizeCollection paperSizes;
	private ResolutionCollection resolutions;
	private PaperSourceCollection paperSources;
	private PageSettings printTicket;
	private int paperSource;
	private boolean valid;
	private PrintCapabilities printCapabilities;
	/**
	 * Resolved from the printer name at construction, and again whenever the name changes.
	 */
	private PrintService printService = PrinterRegistry.findPrintService(printerName);

	public PrinterSettings() {
		// Defaults are reset first so the configurator and builder below see the 1..9999 range and
		// a single collated copy, not zeros.
		resetDefaults();
		
		SoftPrinterSettingsConfigurator.create(printService).apply(this);
		// The ticket is built last because it reads settings the configurator has just applied.
		printTicket = PageSettingsBuilder.create(this, printService).build().getSettings();
	}

	private void resetDefaults() {
		paperSizes = null;
		resolutions = null;
		paperSources = null;
		printTicket = null;
		minPage  = 1;
		fromPage = 1;
		// With no document loaded, pages 1 through 9999 form the default range.
		maximumPage = 9999;
		toPage = 9999;
		copies = 1;
		collate = true;
	}

	/**
	 * Gets a value indicating whether the document is to be printed on both sides
	 * of the paper.
	 */
	public boolean getDuplex() {
		return duplex;
	}

	/**
	 * Sets a value indicating whether the document is to be printed on both sides
	 * of the paper.
	 */
	public void setDuplex(boolean value) {
		duplex = value;
	}

	/**
	 * Gets a value indicating whether the printer is to print the document collated.
	 */
	public boolean getCollate() {
		return collate;
	}

	/**
	 * Sets a value indicating whether the printer is to print the document
	 * collated.
	 */
	public void setCollate(boolean value) {
		collate = value;
	}

	/**
	 * Gets the number of copies of the document to be printed.
	 */
	public short getCopies() {
		return copies;
	}

	/**
	 * Sets the number of copies of the document to be printed.
	 */
	public void setCopies(short copies) {
		// Zero copies is accepted; only negative counts are rejected.
		if (copies < 0) {
			throw new ArgumentException("The value of the Copies property is less than zero.");
		}

		this.copies = copies;
	}

	/**
	 * Gets the printer's print ticket.
	 */
	public PageSettings getPrintTicket() {
		return printTicket;
	}

	public void setResolutions(ResolutionCollection resolutions) {
		this.resolutions = resolutions;
	}

	/**
	 * Returns the first entry of the collection, or a 200 x 200 default when it is empty.
	 */
	PrinterResolution2 getFirstPaperSize() {
		// A null collection falls back to the same default as an empty one.
		if (paperSizes != null && paperSizes.size() > 0) {
			return paperSizes.getItem(0);
		}

		return new PrinterResolution2(200, 200, -3);
	}
	
	public void setPaperSizes(PaperSizeCollection paperSizes) {
		this.paperSizes = paperSizes;
	}

	public int getPaperSource() {
		return paperSource;
	}

	/**
	 * Sets the paper source
	 */
	public void setPaperSource(int param) {
		this.paperSource = param;
	}

	/**
	 * Gets the page number of the first page to print.
	 */
	public int getFromPage() {
		return fromPage;
	}

	/**
	 * Sets the page number of the first page to print.
	 */
	public void setFromPage(int value) {
		// Only the sign is checked here. fromPage is not compared with toPage, minPage or
		// maximumPage, and zero is accepted.
		if (value < 0) {
			throw new ArgumentException("The value of the FromPage property is less than zero");
		}
		
		fromPage = value;
	}

	/**
	 * Gets the names of all printers installed on the computer.
	 */
	public static StringList getInstalledPrinters() {
		return new StringList(PrinterRegistry.getPrinterNames());
	}

	/**
	 * Gets a value indicating whether the printer is the default printer.
	 */
	public boolean isDefaultPrinter() {
		// Compares against the registry's current default on every call, so the result can change
		// after construction if the system default changes.
		return StringFormatter.areEqual(printerName, PrinterRegistry.getDefaultPrinterName());
	}

	/**
	 * Gets the validity of the printer.
	 */
	public boolean getValid() {
		return valid;
	}

	/**
	 * Gets a value indicating whether the printer is a valid printer.
	 */
	public boolean isValidPrinter() {
		// Queried from the registry on each call rather than cached.
		return PrinterRegistry.isValidPrinter(printerName);
	}

	public int getLandscapeAngle() {
		return landscapeAngle;
	}

	/**
	 * Gets the maximum number of copies allowed by the printer.
	 */
	public int getMaximumCopies() {
		return maximumCopies;
	}

	/**
	 * Sets the maximum number of copies allowed by the printer.
	 */
	public void setMaximumCopies(int maximumCopies) {
		this.maximumCopies = maximumCopies;
	}

	/**
	 * Gets the maximum page number.
	 */
	public int getMaximumPage() {
		return maximumPage;
	}

	/**
	 * Sets the maximum page number.
	 */
	public void setMaximumPage(int value) {
		if (value < 0) {
			throw new ArgumentException("The value of the MaximumPage property is less than zero");
		}

		maximumPage = value;
	}

	/**
	 * Gets the minimum page number.
	 */
	public int getMinPage() {
		return minPage;
	}

	/**
	 * Sets the minimum page number.
	 */
	public void setMinPage(int value) {
		if (value < 0) {
			throw new ArgumentException("The value of the MaximumPage property is less than zero");
		}

		minPage = value;
	}

	/**
	 * Gets the resolutions supported by the printer.
	 */
	public ResolutionCollection getResolutions() {
		// Fails on every call while the named printer is not known to the registry, even if a
		// collection was set earlier.
		if (!isValidPrinter()) {
			throw new InvalidPrinterException(this);
		}
		return resolutions;
	}

	/**
	 * Gets a collection of the paper sources available on the printer.
	 */
	public PaperSourceCollection getPaperSources() {
		if (!isValidPrinter()) {
			throw new InvalidPrinterException(this);
		}
		return paperSources;
	}

	public void setPaperSources(PaperSourceCollection paperSources) {
		this.paperSources = paperSources;
	}

	/**
	 * Gets the file to render output to when printing to disk.
	 */
	public String getOutputFile() {
		return outputFile;
	}

	/**
	 * Sets the file to render output to when printing to disk.
	 */
	public void setOutputFile(String value) {
		outputFile = value;
	}

	/**
	 * Gets the name of the printer to use.
	 */
	public String getPrinterName() {
		return printerName;
	}

	/**
	 * Sets the name of the printer to use.
	 */
	public void setPrinterName(String value) {
		// Setting the same name again returns early and skips reconfiguring, so user-set values
		// stay untouched.
		if (StringFormatter.areEqual(printerName, value)) {
			return;
		}

		printerName = value;
		// The configurator may overwrite these values, so they are saved first and written back
		// afterwards. This keeps the user's page range, copies and output file across a printer
		// change.
		String pl_OutputFile = getOutputFile();
		boolean pl_Collate = getCollate();
		short pl_Copies = getCopies();
		int pl_FromPage = getFromPage();
		int pl_ToPage = getToPage();

		try {
			// Any exception here is discarded. printerName has already changed by this point, and
			// the saved values are restored in either case.
			printService = PrinterRegistry.findPrintService(printerName);
			SoftPrinterSettingsConfigurator.create(printerName).apply(this);
			printTicket = PageSettingsBuilder.create(this, printService).build().getSettings();
		} catch (Exception ignored) {
		} finally {
			outputFile = pl_OutputFile;
			collate = pl_Collate;
			copies = pl_Copies;
			fromPage = pl_FromPage;
			toPage = pl_ToPage;
		}
	}

	/**
	 * Gets the paper sizes available on the printer.
	 */
	public PaperSizeCollection getPaperSizes() {
		if (!isValidPrinter()) {
			throw new InvalidPrinterException(this);
		}
		return paperSizes;
	}

	/**
	 * Gets the page numbers that the user has specified to print.
	 */
	public int getPrintRange() {
		return printRange;
	}

	/**
	 * Sets the page numbers that the user has specified to print.
	 */
	public void setPrintRange(int value) {
		// Only 0, 1 and 2 are accepted; any other value throws.
		if (value != 0 && value != 1 && value != 2) {
			throw new InvalidEnumArgumentException("The value of the PrintRange property is not one of the PrintRange values");
		}

		printRange = value;
	}

	/**
	 * Gets a value indicating whether the page is printed in reverse order.
	 */
	public boolean getReversed() {
		return reversed;
	}

	/**
	 * Sets a value indicating whether the page is printed in reverse order.
	 */
	public void setReversed(boolean value) {
		reversed = value;
	}

	/**
	 * Gets a value indicating whether the printing to file is enabled
	 */
	public boolean getPrintToFile() {
		return printToFile;
	}

	/**
	 * Sets a value indicating whether the printing to file is enabled
	 */
	public void setPrintToFile(boolean value) {
		printToFile = value;
	}

	/**
	 * Gets the page number of the last page to print.
	 */
	public int getToPage() {
		return toPage;
	}

	/**
	 * Sets the page number of the last page to print.
	 */
	public void setToPage(int value) {
		if (value < 0) {
			throw new ArgumentException("The value of the ToPage property is less than zero");
		}
		
		toPage = value;
	}

	@Override
	public Object deepClone() {
		try {
			// Object.clone copies field references. The copy therefore shares the same collections
			// and print ticket with this instance.
			return this.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public RenderContext4 createPrintJob() {
		throw new NotImplementedException();
	}

	public RenderContext4 createPrintJobWithOptions(boolean showDialog) {
		throw new NotImplementedException();
	}

	public RenderContext4 createPrintJobForRange(PageSettings pageSettings) {
		throw new NotImplementedException();
	}

	public RenderContext4 createPrintJobForRangeWithOptions(PageSettings pageSettings, boolean showDialog) {
		throw new NotImplementedException();
	}

	public boolean isSupportedFormat(RasterImage2 image) {
		throw new NotImplementedException();
	}

	public boolean isSupportedFormat(ImageFormat2 format) {
		throw new NotImplementedException();
	}

	@Override
	public String toString() {
		return StringFormatter.concat(new Object[] { "Printer [PrinterSettings ", printerName, " Copies=", copies, " Collate=", collate, " Duplex=", duplex, " FromPage=",
				fromPage, " LandscapeAngle=", landscapeAngle, " MaximumCopies=", maximumCopies, " OutputPort=", " ToPage=", toPage, "]" });
	}
	
	public PrintService getPrintService() {
		return printService;
	}
	
	PrinterHandle createPrinterHandle(PageSettings pageSettings) {
		return new PrinterHandle(printService);
	}
	
	public boolean isSupported() {
		return true;
	}

	/**
	 * Wraps a list that is not synchronized. getSyncRoot returns the collection itself, so callers
	 * lock on it.
	 */
	public static class ResolutionCollection implements com.belvovio.signature.internal.collections6.ICollection2, com.belvovio.signature.internal.collections6.ISynchronized {
		private final com.belvovio.signature.internal.collections6.ObjectList items = new com.belvovio.signature.internal.collections6.ObjectList();

		/**
		 * A null array makes the loop throw NullPointerException. Elements are added in array
		 * order, nulls included.
		 */
		public ResolutionCollection(PaperSize[] values) {
			for (Object item : values) {
				items.addItem(item);
			}
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		@InterfaceImplementation
		public boolean isSynchronized() {
			return false;
		}

		@Override
		@InterfaceImplementation
		public Object getSyncRoot() {
			return this;
		}

		@MemberTag(value = 1)
		public int add(PaperSize value) {
			return items.addItem(value);
		}

		public void copyTo(PaperSize[] values, int index) {
			throw new NotImplementedException();
		}

		public PaperSize getItem(int index) {
			Object item = items.getItem(index);
			// An entry that is not of the expected type comes back as null rather than raising a
			// cast error.
			return (item instanceof PaperSize ? (PaperSize) item : (PaperSize)null);
		}

		@Override
		public com.belvovio.signature.internal.collections6.IEnumerator2 iterator() {
			return items.iterator();
		}

		@Override
		@InterfaceImplementation
		public void copyTo(com.belvovio.signature.internal.array.BaseArray array, int index) {
			items.copyTo(array, index);
		}

		void clear() {
			items.clear();
		}
	}

	public static class PaperSourceCollection implements com.belvovio.signature.internal.collections6.ICollection2, com.belvovio.signature.internal.collections6.ISynchronized {
		private final com.belvovio.signature.internal.collections6.ObjectList items = new com.belvovio.signature.internal.collections6.ObjectList();

		/**
		 * A null array makes the loop throw NullPointerException. Elements keep array order.
		 */
		public PaperSourceCollection(PaperSource[] values) {
			for (Object item : values) {
				items.addItem(item);
			}
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		@InterfaceImplementation
		public boolean isSynchronized() {
			return false;
		}

		@Override
		@InterfaceImplementation
		public Object getSyncRoot() {
			return this;
		}

		@MemberTag(value = 1)
		public int add(PaperSource value) {
			return items.addItem(value);
		}

		public void copyTo(PaperSource[] values, int index) {
			throw new NotImplementedException();
		}

		public PaperSource getItem(int index) {
			Object item = items.getItem(index);
			// An entry of any other type comes back as null.
			return (item instanceof PaperSource ? (PaperSource) item : (PaperSource)null);
		}

		@Override
		public com.belvovio.signature.internal.collections6.IEnumerator2 iterator() {
			return items.iterator();
		}

		@Override
		@InterfaceImplementation
		public void copyTo(com.belvovio.signature.internal.array.BaseArray array, int index) {
			items.copyTo(array, index);
		}

		void clear() {
			items.clear();
		}
	}

	public static class PaperSizeCollection implements com.belvovio.signature.internal.collections6.ICollection2, com.belvovio.signature.internal.collections6.ISynchronized {
		private final com.belvovio.signature.internal.collections6.ObjectList items = new com.belvovio.signature.internal.collections6.ObjectList();

		/**
		 * A null array makes the loop throw NullPointerException. Elements keep array order.
		 */
		public PaperSizeCollection(PrinterResolution2[] values) {
			for (Object item : values) {
				items.addItem(item);
			}
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		@InterfaceImplementation
		public boolean isSynchronized() {
			return false;
		}

		@Override
		@InterfaceImplementation
		public Object getSyncRoot() {
			return this;
		}

		@MemberTag(value = 1)
		public int add(PrinterResolution2 value) {
			return items.addItem(value);
		}

		public void copyTo(PrinterResolution2[] values, int index) {
			throw new NotImplementedException();
		}

		public PrinterResolution2 getItem(int index) {
			Object item = items.getItem(index);
			// An entry of any other type comes back as null.
			return (item instanceof PrinterResolution2 ? (PrinterResolution2) item : (PrinterResolution2)null);
		}

		@Override
		public com.belvovio.signature.internal.collections6.IEnumerator2 iterator() {
			return items.iterator();
		}

		@Override
		@InterfaceImplementation
		public void copyTo(com.belvovio.signature.internal.array.BaseArray array, int index) {
			items.copyTo(array, index);
		}

		void clear() {
			items.clear();
		}
	}

	/**
	 * Fixed-size array of names that grows by one on each add.
	 */
	public static class StringList implements com.belvovio.signature.internal.collections6.ICollection2, com.belvovio.signature.internal.collections6.ISynchronized {
		private String[] values;

		public StringList(String[] values) {
			// The caller's array is stored without copying, so later changes to it show here. A
			// null array makes size() throw.
			this.values = values;
		}

		@Override
		public int size() {
			return values.length;
		}

		@Override
		public boolean isSynchronized() {
			return false;
		}

		@Override
		public Object getSyncRoot() {
			return this;
		}

		public String getItem(int param) {
			return values[param];
		}

		/**
		 * Appends a value by copying the names into a larger array.
		 */
		public int add(String value) {
			// The index below uses size() before values is replaced, so it is the old length.
			// Example: with 3 names, the new array has length 4, the value goes to index 3, and 4
			// is returned.
			String[] newValues = new String[size() + 1];
			copyTo(com.belvovio.signature.internal.array.BaseArray.wrapArray((Object) newValues), 0);
			newValues[size()] = value;
			this.values = newValues;
			// Returns the new count, not the index of the added item.
			return size();
		}

		public void copyTo(String[] destArray, int index) {
			// The destination must have room for index plus all names, otherwise System.arraycopy
			// throws IndexOutOfBoundsException.
			System.arraycopy(values, 0, destArray, index, values.length);
		}

		@Override
		public com.belvovio.signature.internal.collections6.IEnumerator2 iterator() {
			return com.belvovio.signature.internal.array.BaseArray.wrapArray((Object) values).iterator();
		}

		@Override
		public void copyTo(com.belvovio.signature.internal.array.BaseArray array, int index) {
			com.belvovio.signature.internal.array.BaseArray.wrapArray((Object) values).copyTo(array, index);
		}
	}

}
