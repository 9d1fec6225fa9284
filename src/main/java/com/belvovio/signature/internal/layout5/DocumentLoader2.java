/*
 * Loads the main document part into a Document. readContent first merges tables and reads the
 * theme part, then walks the body elements. It then finishes custom XML, processes VBA project
 * data and customizations, loads an optional glossary part, and finally caps page sizes. Page
 * sizes are checked last, once every section has been read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.PartResolver;

/// <summary>
/// Document model loader.
/// </summary>
class DocumentLoader2 extends WordmlDocumentReader
{
	private Document document5;
	private BodyElementReader2 pageHandler;

	/**
	 * The position of each name gives the case numbers used in processBody: 0 is background, 1 is
	 * body, and any other name falls to the default branch.
	 */
	private final static KeywordTable SKIP_TAGS = new KeywordTable(
		"background",
		"body"
	);

	DocumentLoader2(PartResolver resourceDecryptor, ContentPart mainResource, Document document5, LoadOptions options, ComplianceSettings complianceSettings, StylesReader stylesReader, BodyElementReader2 pageHandler, NumberingReader numberingReader, SectionPropertiesHandler sectionHandler)
		throws Exception
	{
		super(resourceDecryptor, mainResource, document5, options, complianceSettings, stylesReader, pageHandler, numberingReader, sectionHandler);
		this.document5 = document5;
		this.pageHandler = pageHandler;
	}

	@Override
	boolean isLegacy()
	{
		return false;
	}

	@Override
	protected void readContent()
		throws Exception
	{
		TableUtil.merge(this, this.getLoadOptions().getWarningCallback());
		ThemeParser.readThemePart(this);

		processBody();
		finishCustomXml();
		VbaSuppDataReader.processVbaProject(this);
		CustomizationReader.read(this);
		processGlossary();
		truncatePageSizes();
	}

	private void processBody()
		throws Exception
	{
		// The flag is set only when the current element's space attribute equals "preserve"; a
		// missing attribute gives the empty default and clears the flag.
		this.setInFootnote("preserve".equals(this.getOptions().getAttribute("space", "")));
		while (this.getOptions().isElement("document"))
		{
			switch (SKIP_TAGS.lookup(this.getOptions().getLocalName()))
			{
				case 0:
					ShapeReader3.readShape(this);
					break;

				case 1:
					readDocument(document5);
					break;

				default:
					processDefault();
					break;
			}
		}
		fixTrailingSection();
	}

	private void processDefault()
		throws Exception
	{
		ensureSectionAndBody(document5);
		pageHandler.onEndElement(this);
	}

	private void processGlossary()
		throws Exception
	{
		ContentPart h;
		// When nothing resolves from the main part against the node cache base path, no glossary
		// document is created or loaded.
		if ((h = resolveResource(getMainResource(), this.getNodeCache().getBasePath())) == null)
		{
			return;
		}

		// The glossary document is attached before its loader is created, because the loader is
		// given document5.getGlossaryDocument().
		document5.setGlossaryDocument(new GlossaryDocument());
		GlossaryDocumentReader pa = DocumentServices.createGlossaryLoader(getResourceStore(), h, document5.getGlossaryDocument(), getLoadOptions(), document5.getComplianceState());
		pa.processDocument();
		pa.finishCustomXml();
	}

	private void truncatePageSizes()
	{
		for (Section section : document5.getSections())
		{
			// Width and height share the cap of 3052.8, and each truncated dimension raises its
			// own warning. For example, a section 4000 wide and 5000 high becomes 3052.8 by 3052.8
			// and raises two warnings.
			if (section.getPageSetup().getPageWidth() > 3052.8)
			{
				section.getPageSetup().setPageWidth(3052.8);
				this.emitWarning(65536, 9, "PageWidth has been truncated.");
			}
			if (section.getPageSetup().getPageHeight() > 3052.8)
			{
				section.getPageSetup().setPageHeight(3052.8);
				this.emitWarning(65536, 9, "PageHeight has been truncated.");
			}
		}
	}

	@ReservedForInternalUse
	@Deprecated
	public final Document getDocument()
	{
		return document5;
	}
}
