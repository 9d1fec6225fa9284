/*
 * Turns a laid-out document into fixed-page output through a template method. createOutput builds
 * a property set from the built-in properties, plus custom ones on request, and hands it to
 * setDocumentProperties. It then resolves pages and passes each one to writePage, and returns
 * getOutputParameters. Pages come from booklet sheets when the layout is book-fold and the PDF or
 * XPS options ask for it; otherwise they come from the page ranges of the fixed-page options. One
 * render state from createRenderState is shared by every page of a call, and subclasses supply the
 * three abstract steps.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseRecord;
import com.belvovio.signature.internal.document.layout.internal.ExtensionMapper;
import com.belvovio.signature.internal.document.layout.internal.FixedDocumentProperties;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PageOptimizer;
import com.belvovio.signature.internal.document.layout.internal.ResourceOptions;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.Iterator;

abstract class AbstractPageSaver implements SaveOutputFactory {
	@Override
	public final SaveOutputParameters createOutput(SaveContext args) throws Exception {
		Document doc = args.document;
		PageContentRenderer renderState = createRenderState(args);
		setDocumentProperties(args, buildDocumentProperties(doc.getBuiltInDocumentProperties(),
				doc.getCustomDocumentProperties(), args.saveOptions.getExportGeneratorName(),
				shouldExportProperties(args.saveOptions)));
		// Book-fold output needs both the layout flag and the options flag; if either is false,
		// the page-range path runs instead.
		boolean bookFoldPrinting = args.document.getLayoutInfo().isBookFold() && useBookFoldPrinting(args.saveOptions);
		if (bookFoldPrinting) {
			renderPages(args, renderState);
		} else {
			renderPageSet(args, renderState);
		}

		return this.getOutputParameters();
	}

	private static boolean useBookFoldPrinting(SaveOptions saveOptions) {
		boolean rv = false;

		// Only PDF and XPS options carry this flag; any other options type gives false.
		if (saveOptions instanceof PdfSaveOptions) {
			rv = ((PdfSaveOptions) saveOptions).getUseBookFoldPrintingSettings();
		} else if (saveOptions instanceof XpsSaveOptions) {
			rv = ((XpsSaveOptions) saveOptions).getUseBookFoldPrintingSettings();
		}

		return rv;
	}

	private static boolean isOptimizeOutput(SaveOptions saveOptions) {
		// Options that are not fixed-page options give null here, which turns optimization off.
		FixedPageSaveOptions saveOptionsD = ObjectUtil.<FixedPageSaveOptions>castOrNull(saveOptions,
				FixedPageSaveOptions.class);
		return saveOptionsD != null && saveOptionsD.getOptimizeOutput();
	}

	private void renderPages(SaveContext args, PageContentRenderer state) throws Exception {
		Document document = args.document;
		PageSetup pageSetup = document.getFirstSection().getPageSetup();
		// The sheet list is built from the total page count and the first section's page setup;
		// each sheet is resolved to one record and written as one page.
		BookletSheet[] sheets = TableUtil.createBookletSheets(document.getPageCount(), pageSetup.getSheetsPerBooklet(),
				pageSetup.getMultiplePages());
		long lastAltChunkId = TableUtil.getLastAltChunkId(document);
		int trayId = document.getFirstSection().getPageSetup().getOtherPagesTray();
		BookletSheet[] sheetArray = sheets;
		int sheetCount = sheets.length;

		for (int i = 0; i < sheetCount; ++i) {
			BookletSheet sheet = sheetArray[i];
			// Every sheet uses the same last alt-chunk id, tray and render state, so state built
			// up while resolving one sheet carries into the next.
			BaseRecord page = document.resolveRegionWith(sheet, lastAltChunkId, trayId, state);
			this.renderPage(page, isOptimizeOutput(args.saveOptions),
					document.getCompatibilityOptions().getBalanceSingleByteDoubleByteWidth());
		}

	}

	private void renderPageSet(SaveContext args, PageContentRenderer state) throws Exception {
		// Precondition: outside the book-fold path the options must be fixed-page options, or this
		// cast throws ClassCastException.
		FixedPageSaveOptions saveOptions = (FixedPageSaveOptions) args.saveOptions;
		PageSet pageSet = saveOptions.getPageSet();
		Document doc = args.document;
		// The ranges are expanded against the document's page count, and pages are written in the
		// order the iterator yields them.
		Iterator<Integer> pageIterator = pageSet.getPageRanges().getPageIndices(doc.getPageCount()).iterator();

		while (pageIterator.hasNext()) {
			int pageIndex = (Integer) pageIterator.next();
			Object[] args1 = new Object[] { pageIndex };
			args1 = new Object[] { pageIndex };
			BaseRecord page = doc.resolvePageWith(pageIndex, state);
			args1 = new Object[] { pageIndex };
			this.renderPage(page, isOptimizeOutput(args.saveOptions),
					doc.getCompatibilityOptions().getBalanceSingleByteDoubleByteWidth());
			args1 = new Object[] { pageIndex };
		}

	}

	private void renderPage(BaseRecord page, boolean optimizeOutput, boolean balanceSingleByteDoubleByteWidth)
			throws Exception {
		// With optimization on, the optimized record is written in place of the resolved one; the
		// balance flag is used only by the optimizer.
		this.writePage(optimizeOutput ? (BaseRecord) PageOptimizer.optimize(page, balanceSingleByteDoubleByteWidth) : page);
	}

	/**
	 * By default custom properties are left out of the output; built-in properties are copied
	 * either way.
	 */
	protected boolean shouldExportProperties(SaveOptions options) throws Exception {
		return false;
	}

	protected PageContentRenderer createRenderState(SaveContext args) {
		return new PageContentRenderer();
	}

	protected abstract void setDocumentProperties(SaveContext context, FixedDocumentProperties properties)
			throws Exception;

	protected abstract void writePage(BaseRecord page) throws Exception;

	protected abstract SaveOutputParameters getOutputParameters() throws Exception;

	private static FixedDocumentProperties buildDocumentProperties(BuiltInDocumentProperties sourceBuiltInProps,
			CustomDocumentProperties sourceCustomProps, boolean exportGeneratorName, boolean exportCustomProperties) {
		FixedDocumentProperties documentProperties = new FixedDocumentProperties();
		documentProperties.setTitle(sourceBuiltInProps.getTitle());
		documentProperties.setSubject(sourceBuiltInProps.getSubject());
		documentProperties.setAuthor(sourceBuiltInProps.getAuthor());
		documentProperties.setKeywords(sourceBuiltInProps.getKeywords());
		// The built-in Comments value becomes the description, and the revision number is stored
		// as its decimal string, so 3 becomes "3".
		documentProperties.setDescription(sourceBuiltInProps.getComments());
		documentProperties.setLastModifiedBy(sourceBuiltInProps.getLastSavedBy());
		documentProperties.setRevision(Integer.toString(sourceBuiltInProps.getRevisionNumber()));
		documentProperties.setCategory(sourceBuiltInProps.getCategory());
		documentProperties.setCreatedTime(sourceBuiltInProps.getCreatedTimeValue());
		documentProperties.setLastSavedTime(sourceBuiltInProps.getLastSavedTimeValue());
		documentProperties.setLastPrinted(sourceBuiltInProps.getLastPrintedValue());
		documentProperties.setApplicationName(sourceBuiltInProps.getNameOfApplication());
		if (exportCustomProperties) {
			Iterator propertyIterator = sourceCustomProps.iterator();

			while (propertyIterator.hasNext()) {
				DocumentProperty curProp = (DocumentProperty) propertyIterator.next();
				documentProperties.getCustomProperties().add(curProp.getName(), curProp.getValue());
			}
		}

		// A fixed generator string is written only when the save options ask for it; otherwise the
		// generator stays unset.
		if (exportGeneratorName) {
			documentProperties.setGenerator("Aspose.Words for Java 23.6.0");
		}

		return documentProperties;
	}

	/**
	 * Fills in a missing resources folder and alias from the output path and writes both back to
	 * the options. Example: with an empty folder, a null alias and a non-empty output path, the
	 * alias becomes the resources folder name derived from the path. The folder becomes that same
	 * name joined to the path's directory.
	 */
	protected static void resolveResourcePaths(ResourceOptions resourceManager, String outputPath) throws Exception {
		String resourcesFolder = resourceManager.getResourcesFolder();
		String folderAlias = resourceManager.getResourcesFolderAlias();
		// Only a null alias is replaced, so an empty alias is kept. The fallback prefers the
		// folder as it stood before this method, then the name derived from the output path; with
		// neither, the alias stays null.
		if (resourceManager.getResourcesFolderAlias() == null) {
			if (StringUtil2.isNotNullOrEmpty(resourceManager.getResourcesFolder())) {
				folderAlias = resourceManager.getResourcesFolder();
			} else if (StringUtil2.isNotNullOrEmpty(outputPath)) {
				folderAlias = ExtensionMapper.getResourcesFolderName(outputPath);
			}
		}

		// A folder that is already set is kept as given; with no folder and no output path, the
		// folder is written back unchanged.
		if (!StringUtil2.isNotNullOrEmpty(resourceManager.getResourcesFolder()) && StringUtil2.isNotNullOrEmpty(outputPath)) {
			resourcesFolder = ExtensionMapper.combinePath(ExtensionMapper.getDirectoryName(outputPath),
					ExtensionMapper.getResourcesFolderName(outputPath));
		}

		resourceManager.setResourcesFolder(resourcesFolder);
		resourceManager.setResourcesFolderAlias(folderAlias);
	}
}
