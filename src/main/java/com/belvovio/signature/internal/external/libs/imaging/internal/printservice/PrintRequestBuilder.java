/*
 * Builds a javax.print request attribute set from a PrinterSettings object, its page settings and
 * the settings' print service. The constructor caches the service's supported attribute
 * categories. Each add step checks isSupported against that list before it adds anything, so
 * categories the service does not report are left out. configure runs a fixed sequence of steps
 * and returns the builder for chaining. setOrientation and addResolution take a page and are
 * called separately. getAttributes returns the same mutable set the steps fill, so it reflects
 * every call made before it.
 */
package com.belvovio.signature.internal.external.libs.imaging.internal.printservice;

import com.belvovio.signature.internal.printing.PageSettings;
import com.belvovio.signature.internal.printing.PrinterResolution2;
import com.belvovio.signature.internal.printing.PrinterSettings;

import java.io.File;
import java.net.URI;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrintQuality;
import javax.print.attribute.standard.PrinterResolution;
import javax.print.attribute.standard.Sides;

public class PrintRequestBuilder
{
	private PrinterSettings settings;
	private PageSettings pageSettings;
	private PrintRequestAttributeSet attributes;
	private PrintService printService;
	private Class[] supportedCategories;

	/**
	 * The settings must carry a non-null print service, because its supported categories are read
	 * here; the attribute set starts empty.
	 */
	public PrintRequestBuilder(PrinterSettings settings)
	{
		this.settings = settings;
		this.pageSettings = settings.getPrintDocument();
		this.printService = this.settings.getPrintService();
		this.supportedCategories = this.printService.getSupportedAttributeCategories();
		this.attributes = new HashPrintRequestAttributeSet();
	}

	public PrintRequestBuilder configure()
	{
		addColor();
		addMediaSize();
		addPrintableArea();
		addCopies();
		addSides();
		addDestination();
		// A HashPrintRequestAttributeSet keeps one value per category, so each add replaces the
		// previous quality and HIGH is the one left in the set.
		attributes.add(PrintQuality.NORMAL);
		attributes.add(PrintQuality.DRAFT);
		attributes.add(PrintQuality.HIGH);
		return this;
	}

	private void addDestination()
	{
		// A destination is added only when the grayscale flag is set. The file name becomes a file
		// URI, which File.toURI makes absolute.
		if (settings.getGrayscale())
		{
			File outputFile = new File(settings.getFileName());
			URI uri = outputFile.toURI();
			attributes.add(new Destination(uri));
		}
	}

	void addTray()
	{
		// Trays are checked under the Media category because MediaTray values are reported there;
		// when the mapper returns null, nothing is added.
		if (!isSupported(Media.class)) return;

		MediaTray tray = com.belvovio.signature.internal.external.libs.imaging.internal.mediamap.MediaTrayMapper
				.toMediaTray(Integer.valueOf(pageSettings.getPaperSource().getNormalizedKind()));
		if (tray == null) return;
		attributes.add(tray);
	}

	private void addMediaSize()
	{
		if (!isSupported(Media.class))
		{
			return;
		}
		// The page's paper size name is mapped to a MediaSizeName, which shares the Media category
		// with trays.
		MediaSizeName mediaSizeName = com.belvovio.signature.internal.external.libs.imaging.internal.mediamap.MediaSizeMapper
				.toMediaSize(pageSettings.getPaperSize().getName()).getMediaSizeName();
		attributes.add(mediaSizeName);
	}

	private void addColor()
	{
		if (!isSupported(Chromaticity.class)) return;

		if (pageSettings.getColor())
		{
			attributes.add(Chromaticity.COLOR);
		}
		else
		{
			attributes.add(Chromaticity.MONOCHROME);
		}
	}

	public void setOrientation(PageSettings page)
	{

		if (!isSupported(OrientationRequested.class)) return;

		if (page.getLandscape())
		{
			attributes.add(OrientationRequested.LANDSCAPE);
		}
		else
		{
			attributes.add(OrientationRequested.PORTRAIT);
		}
	}

	private void addCopies()
	{
		if (!isSupported(Copies.class)) return;

		int copies = settings.getCopies();
		int maxCopies = settings.getMaximumCopies();
		// The count is capped at the settings' maximum; for example, 5 requested with a maximum of
		// 3 gives Copies(3).
		if (copies > maxCopies)
		{
			copies = maxCopies;
		}
		attributes.add(new Copies(copies));
	}

	public void addResolution(PageSettings page)
	{
		if (!isSupported(PrinterResolution.class)) return;

		PrinterResolution2 res = page.getPrinterResolution();

		// A unit value of 100 means dots per inch, so the x and y DPI values pass through
		// unchanged.
		attributes.add(new PrinterResolution(res.getXDpi(), res.getYDpi(), 100));
	}

	private void addSides()
	{
		if (!isSupported(Sides.class)) return;

		// Any paper source other than -1 requests duplex. PrinterInfo.apply resets the paper
		// source to -1, so settings just filled by it request one-sided printing.
		if (settings.getPaperSource() != -1)
		{
			attributes.add(Sides.DUPLEX);
		}
		else
		{
			attributes.add(Sides.ONE_SIDED);
		}
	}

	private boolean isSupported(Class type)
	{
		// The match is an exact equals on the category class, so a subclass such as MediaSizeName
		// is found only when it is listed itself.
		for (Class category : supportedCategories)
		{
			if (type.equals(category))
			{
				return true;
			}
		}
		return false;
	}

	private void addPrintableArea()
	{
		if (!isSupported(MediaPrintableArea.class)) return;

		// The area starts at the origin and uses the page bounds divided by 100, in units of 25400
		// micrometres, which is inches.
		attributes.add(new MediaPrintableArea(0, 0, pageSettings.getPageBounds().getWidth() / 100,
				pageSettings.getPageBounds().getHeight() / 100, 25400));
	}

	public PrintRequestAttributeSet getAttributes()
	{
		return attributes;
	}
}
