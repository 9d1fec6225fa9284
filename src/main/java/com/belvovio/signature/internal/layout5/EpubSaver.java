/*
 * Builds an EPUB package as a zip archive and saves it to context.xmlInput. createOutput resolves
 * a base name, renders the document to XHTML through HtmlDocumentWriter and collects the produced
 * parts and an optional cover. It then writes the container, OPF and navigation entries. Instance
 * fields carry state between these steps: allItems holds every part later stored under OEBPS,
 * htmlItems holds the XHTML parts, resourceMap holds the other resources by URI, and navPoints and
 * hasCover feed the package writers. The steps must run in createOutput's order, because each
 * writer reads lists that prepareHtml has already filled.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.internal.WriterOptions;

import java.util.ArrayList;

/**
 * Saver implementation for EPUB.
 */
final class EpubSaver implements SaveOutputFactory
{
	/**
	 * Saves the document to the specified context.
	 *
	 */
	@Override
	public final SaveOutputParameters createOutput(SaveContext context) throws Exception
	{
		// Stored first because every later step reads the document, save options and file name
		// through this field.
		this.context = context;

		this.context.updateShapeOrderFront();

		this.archive = new ZipArchive();
		// A single identifier handed to both the OPF and navigation writers, so both files name
		// the same publication.
		this.uniqueId = "urn:uuid:" + IdGenerator.generate();

		// Calculate base file name.
		this.resolveBaseName();

		// Generate HTML documents.
		this.prepareHtml();

		// Write package files.
		this.writeContainer();
		// Needs htmlItems, resourceMap and hasCover, all of which prepareHtml fills, so it cannot
		// run earlier.
		this.writeOpf();
		this.writeNavigation();

		// Write and return output.
		this.archive.save(context.xmlInput, "application/epub+zip", null);

		return new SaveOutputParameters("application/epub+zip");

	}

	/**
	 * Resolves base output file name
	 */
	private void resolveBaseName() throws Exception
	{
		// Try to get base name from title document metadata
		String title = invalidNameChars.replace(StringUtil.nonNull(this.context.document.getBuiltInDocumentProperties().getTitle()), "");
		// The pattern strips every character other than hyphen, underscore, ASCII letters, digits
		// and space, so the title "Q3: Report!" becomes "Q3 Report". A title that is blank after
		// stripping falls through to the file name without its extension, and then to the fixed
		// name.
		if (StringUtil2.isNotBlank(title))
		{
			this.baseName = title;
		}
		else if (StringUtil2.isNotBlank(this.context.getFileName()))
		{
			this.baseName = ExtensionMapper.stripExtension(this.context.getFileName());
		}
		else
		{
			this.baseName = "document";
		}
	}

	/**
	 * Writes container file
	 */
	private void writeContainer() throws Exception
	{
		ContainerXmlWriter source = new ContainerXmlWriter(this.baseName, this.context);
		source.writeXml();
		// Package files such as this one are added straight to the archive, not under the OEBPS
		// prefix that addItemEntries uses.
		this.archive.getEntries().add(source.getSource());
	}

	/**
	 * Writes OPF file
	 */
	private void writeOpf() throws Exception
	{
		OpfPackageWriter source = new OpfPackageWriter(this.baseName, this.context, this.htmlItems, this.resourceMap.values(), this.hasCover, this.uniqueId);
		source.write();
		this.archive.getEntries().add(source.getSource());

	}

	/**
	 * Writes navigation file
	 */
	private void writeNavigation() throws Exception
	{
		NavigationWriter source = new NavigationWriter(this.baseName, this.context, this.navPoints, this.uniqueId);
		source.write();
		this.archive.getEntries().add(source.getSource());

	}

	/** 
	 Prepare  html contents
	 
	*/
	private void prepareHtml() throws Exception
	{
		// The options are copied so the XHTML-specific settings below do not change the caller's
		// save options.
		this.htmlOptions = ((HtmlSaveOptions)this.context.saveOptions).copy();

		// EPUB uses XHTML documents
		this.htmlOptions.setExportXhtmlTransitional(true);
		this.htmlOptions.setExportTextInputFormFieldAsText(true);
		this.htmlOptions.setMediaType("application/xhtml+xml");
		this.htmlOptions.setExportDocumentProperties(true);
		this.htmlOptions.setExportComments(true);

		this.htmlOptions.setExportFontsAsBase64(false);

		// Use other writer options for encodings other than Unicode, UTF-8 and ASCII
		boolean avoidNative = false;
		int cp = this.htmlOptions.getEncoding().getCodePage();
		// Only encodings other than Unicode, UTF-8 and ASCII get WriterOptions, built with
		// avoidNative set to false.
		if (cp != TextEncoding.unicode().getCodePage() && cp != TextEncoding.utf8().getCodePage() && cp != TextEncoding.ascii().getCodePage())
		{
			this.htmlOptions.setWriterOptions(new WriterOptions(avoidNative));
		}

		// If output is not split then write the single part to a memory stream.
		MemoryStream2 partStream = null;

		// With split criteria 0 the writer renders into this memory stream, which addSplitPart
		// turns into the single XHTML part. Otherwise partStream stays null and only the parts
		// collected in res are packaged.
		if (this.htmlOptions.getDocumentSplitCriteria() == 0)
		{
			partStream = new MemoryStream2();
		}

		// Navigation builder 
		NavigationBuilder navigationBuilder = new NavigationBuilder(this.htmlOptions.getEpubNavigationMapLevel());

		// Generate HTML document
		ElementList4 res = new ElementList4();
		HtmlDocumentWriter writer = new HtmlDocumentWriter(this.context.document, partStream, null, this.htmlOptions, this.context, res, navigationBuilder);
		// The link is set before write runs, so the builder has its writer when rendering starts.
		navigationBuilder.setWriter(writer);
		writer.write();

		// Save thumbnail
		this.processThumbnail();

		// save document resources (images, fonts, etc.)
		this.registerResources(res.getElements());

		this.addSplitPart(partStream);

		// Read only after write has run, since the builder collects navigation points during
		// rendering.
		this.navPoints = navigationBuilder.getNavPoints();

		// Runs last so that every part gathered above, including the cover image and cover page,
		// becomes an archive entry.
		this.addItemEntries();

	}

	/**
	 * Adds the document thumbnail as cover image, if there is one.
	 */
	private void processThumbnail() throws Exception
	{
		byte[] thumb = this.context.document.getBuiltInDocumentProperties().getThumbnail();

		// When ArrayUtil.isNonEmpty rejects the thumbnail, hasCover stays false and no cover image
		// or cover page is added.
		this.hasCover = ArrayUtil.isNonEmpty(thumb);
		if (this.hasCover)
		{
			int type = ImageFormatUtil.detect(thumb);
			// Throws before any cover part is added, so an unsupported thumbnail aborts the whole
			// save.
			EpubSaver.validateThumbnailFormat(type);
			String ext = ExtensionUtils.getExtension(type);

			String coverFileName = "cover-image." + ext;

			this.addCoverImage(coverFileName, ext, thumb);
			this.addCoverPage(coverFileName);

		}

	}

	/**
	 * Every resource goes into allItems. XHTML resources also go into htmlItems, and all others go
	 * into resourceMap keyed by URI, whose values the OPF writer receives.
	 */
	private void registerResources(ArrayList<ExternalResource> resources)
	{
		for (ExternalResource res : resources)
		{
			ListUtil.add(this.allItems, res);

			if ("application/xhtml+xml".equals(res.getContentType()))
			{
				ListUtil.add(this.htmlItems, res);
			}
			else
			{
				this.resourceMap.put(res.getUri(), res);
			}

		}

	}

	/**
	 * Adds the single unsplit part to the package items
	 */
	private void addSplitPart(MemoryStream2 ms) throws Exception
	{
		// ms is null when the output is split, and then no single part is added.
		if (ms != null)
		{
			ExternalResource xpart = new ByteArrayPart(this.htmlOptions.getEncoding(), this.htmlOptions.getMimeType(), EpubPackageWriter.getHtmlFileName(this.baseName, true), ms);

			ListUtil.add(this.allItems, xpart);
			ListUtil.add(this.htmlItems, xpart);

		}

	}

	private void addItemEntries() throws Exception
	{
		for (ExternalResource res : this.allItems)
		{
			// Each part is stored under "OEBPS/" plus its URI, so "cover/cover-page.html" becomes
			// "OEBPS/cover/cover-page.html".
			PackagePart part = new PackagePart("OEBPS/" + res.getUri(), res.open());
			this.archive.getEntries().add(part);
		}

	}

	/**
	 * Adds given thumbnail to package as cover image.
	 */
	private void addCoverImage(String coverFileName, String ext, byte[] coverData)
	{
		// The image sits in the same cover/ folder as the cover page, so the page's relative src
		// of coverFileName resolves to it.
		String coverImagePath = "cover/" + coverFileName;
		String mimeType = "image/" + ext;
		ByteArrayPart img = new ByteArrayPart(mimeType, coverImagePath, coverData);

		ListUtil.add(this.allItems, img);
		// Also registered in resourceMap so the OPF writer lists the image among the resources.
		this.resourceMap.put(coverImagePath, img);

	}

	/**
	 * Generates HTML fragment which references cover image and adds it to the package items.
	 */
	private void addCoverPage(String coverFileName) throws Exception
	{
		MemoryStream2 stream = new MemoryStream2();
		try
		{
			HtmlWriter writer = new HtmlWriter(stream, this.htmlOptions);

			writer.startElement("html");
			writer.pushElement("head", 0);
			writer.writeElement("title", "Cover");
			writer.pushElement("style", 0);
			writer.writeAttribute("type", "text/css");
			writer.writeText("body { text-align: center; padding:0pt; margin: 0pt; }");
			writer.popElement("style");
			writer.popElement("head");
			writer.pushElement("body", 0);
			writer.pushElement("img", 1);
			writer.writeAttribute("src", coverFileName);
			writer.writeAttribute("alt", "Cover Image");
			writer.writeAttribute("style", "height: 100%");
			writer.popElement("img");
			writer.popElement("body");
			writer.finish();

			// The cover page joins htmlItems like the rendered XHTML parts, using the same
			// encoding and MIME type.
			ByteArrayPart item = new ByteArrayPart(this.htmlOptions.getEncoding(), this.htmlOptions.getMimeType(), "cover/cover-page.html", stream);

			ListUtil.add(this.allItems, item);
			ListUtil.add(this.htmlItems, item);

		}
		finally
		{
			// The stream is closed even when writing the markup throws.
			stream.close();
		}

	}

	private SaveContext context;
	private HtmlSaveOptions htmlOptions;
	private ZipArchive archive;
	private String baseName;
	private ArrayList<ExternalResource> allItems = new ArrayList<ExternalResource>();
	private ArrayList<ExternalResource> htmlItems = new ArrayList<ExternalResource>();
	private AttributeMap<ExternalResource> resourceMap = new AttributeMap<ExternalResource>();
	private boolean hasCover;
	private ArrayList<FontEntry> navPoints;
	private static PatternMatcher invalidNameChars = new PatternMatcher("[^-_a-zA-Z0-9 ]*",0);
	private String uniqueId;

	/**
	 Validates thumbnail format.
	 
	*/
	private static void validateThumbnailFormat(int type)
	{
		// Codes 5, 6 and 9 pass. Code 0 means detection failed and raises IllegalStateException,
		// and any other code raises UnsupportedOperationException.
		switch (type)
		{
			case 0:
				throw new IllegalStateException("Thumbnail data is in unknown format.");
			case 5:
			case 6:
			case 9:
				return;
			default:
				throw new UnsupportedOperationException("Only Gif, Jpeg and Png thumbnails are supported for ePub.");
		}
	}
}
