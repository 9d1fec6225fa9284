/*
 * Represents one page of an XPS document, which starts empty at a default size, is built from
 * another page's content, or is loaded from a part of an OPC package. Loading resolves the part
 * name, opens its stream, records the part's directory and registers the page's thumbnail and
 * metadata. Parsing is deferred until writeContent, which reads the XML into the page content once
 * and then disposes the stream. Metadata paths and size keys are derived from the content's width
 * and height.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.packaging.OpcPackage;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xps.metadata.MetadataConstants;
import com.belvovio.signature.internal.c.a.pd.internal.xps.metadata.MetadataHelper;
import com.belvovio.signature.internal.c.a.pd.internal.xps.metadata.MetadataNodeContext;
import com.belvovio.signature.internal.c.a.pd.internal.xps.metadata.MetadataProperty;
import com.belvovio.signature.internal.c.a.pd.internal.xps.metadata.XpsMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FixedPage extends XpsElement {
	/**
	 * Default size given to a page created empty.
	 */
	static final float PAGE_WIDTH = 793.7F;
	static final float PAGE_HEIGHT = 1122.52F;

	private String path;
	private String partName;
	private Stream pageStream;
	private String directory;
	private final XpsNodeContext document;
	private final XpsResources resources; // storage for page resources
	private FixedPageContent pageContent;
	/**
	 * True once there is nothing left to parse; pages built in memory start as written so
	 * writeContent does nothing for them.
	 */
	private boolean written = false;

	private FixedPage(XpsNodeContext document, XpsResources resources) {
		this.document = document;
		this.resources = resources;
	}

	FixedPage(XpsNodeContext document) {
		this(document, new XpsResources());
		pageContent = new FixedPageContent(this, this.document, PAGE_WIDTH, PAGE_HEIGHT);
		written = true;
	}

	FixedPage(XpsNodeContext document, FixedPageContent source) {
		this.document = document;
		// Within the same context the source content and its page's resources are shared; in
		// another context the content is copied and gets empty resources, which copyTo then
		// rebinds.
		this.pageContent = (this.document == source.document) ? source : new FixedPageContent(this, this.document, source);
		this.resources = (this.document != source.document) ? new XpsResources() : source.getPage().resources;

		written = true;
	}

	FixedPage(String path, OpcPackage opcPackage, String packageName, XpsNodeContext document) {
		this(document, new XpsResources());
		this.path = path;

		partName = XpsParseUtils.ensureLeadingSlash(this.path);
		loadPageStream(opcPackage, packageName);

		// A zero-length stream counts as a missing page, since loadPageStream can end on an empty
		// part.
		if (pageStream == null || pageStream.getLength() == 0L) {
			throw new IllegalArgumentException(StringHelper.format("Fixed page not found: {0}", new Object[]{partName}));
		}

		// A backslash is checked first; for "/Documents/1/Pages/1.fpage" no backslash exists, the
		// last '/' is at index 18 and the directory becomes "/Documents/1/Pages".
		int padShift = StringHelper.lastIndexOf(partName, '\\');
		if (padShift == -1) {
			padShift = StringHelper.lastIndexOf(partName, '/');
		}
		this.directory = padShift == -1 ? StringHelper.Empty : StringHelper.substring(partName, 0, padShift);

		this.document.addThumbnail(opcPackage.getRelations().getThumbnail(partName));
		pageContent = new FixedPageContent(this, this.document);
		loadMetadata(opcPackage, opcPackage.getPartRelationships(partName), this.document);
	}

	/**
	 * Tries the part name as given, then, if a relation part lies under "/Documents/", the name
	 * prefixed with the package's directory; the last attempt is kept even if empty and the
	 * constructor rejects it.
	 */
	private void loadPageStream(OpcPackage opcPackage, String packageName) {
		partName = XpsParseUtils.ensureLeadingSlash(path);
		if (opcPackage.getRelations().isPartExist(partName)) {
			this.pageStream = opcPackage.retrievePart(partName);
			if (pageStream.getLength() != 0L) {
				return;
			}
		}

		for (Part part : opcPackage.getRelations()) {
			// Only the first matching part leads to an attempt, since the loop breaks after it.
			if (part.getPartName().contains("/Documents/")) {
				partName = StringHelper.concat(new String[]{
						StringHelper.replace(PathHelper.getDirectoryName(packageName), '\\', '/'), partName});

				pageStream = opcPackage.retrievePart(partName);
				if (pageStream.getLength() != 0L) {
					return;
				}
				break;
			}
		}

		// fall back to a path relative to the package's directory
		partName = StringHelper.concat(new String[]{
				StringHelper.replace(PathHelper.getDirectoryName(packageName), '\\', '/'), partName});
		pageStream = opcPackage.retrievePart(partName);
	}

	void save() {
		writeContent(false);
	}

	/**
	 * With omitCanvas true the XML is still loaded and the stream disposed, but nothing is parsed
	 * into the page content; a second call returns early because written is set and the stream is
	 * gone.
	 */
	void writeContent(boolean omitCanvas) {
		if (written) {
			return;
		}

		XmlReader reader = new XmlReader();

		XpsParseUtils.readXmlDocument(reader);
		reader.load(pageStream);
		if (!omitCanvas) {
			pageContent.parse(reader.getDocumentElement());
		}

		written = true;
		pageStream.dispose();
		pageStream = null;
	}

	String getDirectory() {
		return directory;
	}

	String getPath() {
		return path;
	}

	void setPath(String value) {
		path = value;
	}

	String getPartName() {
		return partName;
	}

	FixedPageContent getPageContent() {
		return pageContent;
	}

	void accept(ImageRenderer engine) {
		engine.beginPage(this);
		pageContent.accept(engine);
		engine.endPage(this);
	}

	@Override
	XpsMetadata readMetadata(String nodeName, Stream stream) {
		return MetadataHelper.parse(nodeName, stream);
	}

	@Override
	String getMetadataPath(XpsNodeContext context, XpsMetadata metadata) {
		// With document counter 1 and page counter 3 this gives
		// "/Documents/1/Metadata/Page3_PT.xml".
		return StringHelper.format(
				StringHelper.concat(new String[]{"/Documents/",
						IntParser.toString(((Integer) context.getDocumentCounter().getValue()).intValue()),
						"/Metadata/Page{0}_PT.xml"}),
				new Object[]{TypeConverter.toInvariantString(context.getPageCounter().getValue())});
	}

	@Override
	String getSizeKey(XpsNodeContext context) {
		// The key is the width text followed directly by the height text, the same key
		// registerMetadata stores the path under.
		return context.getRegisteredMetadataPath(StringHelper.format("{0}{1}",
				new Object[]{TypeConverter.toInvariantString(getWidth()), TypeConverter.toInvariantString(getHeight())}));
	}

	@Override
	String registerMetadata(XpsNodeContext context) {
		String path = getMetadataPath(context, null);
		context.registerMetadataPath(StringHelper.format("{0}{1}",
				new Object[]{TypeConverter.toInvariantString(getWidth()), TypeConverter.toInvariantString(getHeight())}), path);
		return path;
	}

	@Override
	XpsMetadata createMetadata(XpsNodeContext context, Part metadataPart) {
		MetadataNodeContext metadataContext = new MetadataNodeContext();
		XpsMetadata metadata = createPageMetadata(metadataContext, new SizeF(getWidth(), getHeight()));

		// A default input bin is added only when the page's properties do not already set one.
		if (!properties.containsKey("psk:PageInputBin")) {
			MetadataHelper.addProperty(metadata, new MetadataProperty(MetadataConstants.PageInputBin.DEFAULT));
		}

		return metadata;
	}

	void addResource(XpsResource resource) {
		resources.add(resource);
	}

	XpsResources getResources() {
		return resources;
	}

	/**
	 * Resources are rebound only when the copy moves to a different context; otherwise the copy
	 * shares content and resources with this page.
	 */
	FixedPage copyTo(XpsNodeContext targetContext) {
		FixedPage newPage = new FixedPage(targetContext, pageContent);
		if (targetContext != document) {
			newPage.getPageContent().rebindResources();
		}
		return newPage;
	}

	float getHeight() {
		// Content is null while the loading constructor runs, so the size reads as 0 until then.
		return pageContent == null ? 0f : pageContent.getHeight();
	}

	float getWidth() {
		return pageContent == null ? 0f : pageContent.getWidth();
	}

	@Override
	void release() {
		// The stream is already null after writeContent, so it is disposed here only if the page
		// was never written.
		if (pageStream != null) {
			pageStream.dispose();
		}
		resources.dispose();
		pageContent.dispose();
		super.release();
	}
}
