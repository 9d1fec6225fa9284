/*
 * Turns the pages of a PDF document into rendered APS page nodes, either streaming them into a
 * pipe (run) or collecting them into an ApsDocument (convertDocument). Both paths build an
 * optional page list from the save options and validate it, then call convertPage for page numbers
 * 1 to N. For each page, convertPage asks evaluateLimit whether to stop, skip or convert, creates
 * a format-specific ApsHandle, renders the page and post-processes every resulting Page2.
 * Post-processing attaches link targets from link and widget annotations to overlapping glyph
 * runs, images or paths, optionally merges images and rescales dash arrays. The processed-page
 * counter, the current handle, the pipe key and the static actionAssigned flag are state shared
 * across these calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.DocSaveOptions;
import com.belvovio.signature.internal.c.a.pd.ExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.FitRExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.GoToAction;
import com.belvovio.signature.internal.c.a.pd.GoToURIAction;
import com.belvovio.signature.internal.c.a.pd.HtmlSaveOptions;
import com.belvovio.signature.internal.c.a.pd.IAppointment;
import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.IPageSetOptions;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.JavascriptAction;
import com.belvovio.signature.internal.c.a.pd.LaunchAction;
import com.belvovio.signature.internal.c.a.pd.LinkAnnotation;
import com.belvovio.signature.internal.c.a.pd.NamedDestination;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.PdfAction;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.SaveFormat;
import com.belvovio.signature.internal.c.a.pd.UnifiedSaveOptions;
import com.belvovio.signature.internal.c.a.pd.WidgetAnnotation;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.XYZExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.XpsSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.CacheManager;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ContentRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.LinkType;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathBoundsCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.GraphicsUtil;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.PdfAppearanceRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.RenderResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.KeyedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipe;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.SourceNode;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Acts as a single-threaded pipeline source; the pipe must be set through setPipe before run is
 * called.
 */
class PageListHelper implements SourceNode<Page2>, Disposable {
	private final IDocument document;
	private final UnifiedSaveOptions saveOptions;
	private boolean disposed = false;
	/**
	 * Pages passed through evaluateLimit in the current pass; reset to 0 at the start of run and
	 * convertDocument, so it follows the page number being considered.
	 */
	private int processedCount;
	/**
	 * Handle created for the most recently converted page; replaced on each page and closed by
	 * dispose if still open.
	 */
	private ApsHandle apsHandle;
	/**
	 * Threshold for dash scales, and the numerator when scaling image bounds by their width and
	 * height.
	 */
	private static final float UNIT_SCALE = 1.0f;
	/**
	 * Key for the next Page2 put into the pipe; starts at 1 and grows by one per produced node
	 * across all pages, not per page.
	 */
	private int pipeKey = 1;
	private Pipe<Page2> pipe;

	PageListHelper(IDocument document, UnifiedSaveOptions saveOptions) {
		this.document = document;
		this.saveOptions = saveOptions;
	}

	final int getProcessedCount() {
		return processedCount;
	}

	final ApsHandle getApsHandle() {
		return apsHandle;
	}

	@Override
	public final Pipe<Page2> getPipe() {
		return pipe;
	}

	@Override
	public final void setPipe(Pipe<Page2> value) {
		this.pipe = value;
	}

	@Override
	public final int getMaxThreads() {
		// Reports one thread, so the pipeline runs this source on a single thread.
		return 1;
	}

	@Override
	public final void setLimit(long value) {

	}

	@Override
	public final void run() {
		// run needs a pipe, because every produced page, failure and the final close go through
		// it.
		if (this.pipe == null) {
			throw new ArgumentNullException("Pipe not specified.");
		}

		try {
			PipeTrace.trace("started", this);
			this.processedCount = 0;
			// Built once before the loop; null means all pages, and an invalid list throws before
			// any page is rendered, which the catch below hands to the pipe.
			IGenericList list = buildPageList();
			for (int pageNo = 1; pageNo <= this.document.getPages().size();
				 ++pageNo) {
				// Stops early when a consumer has stopped the pipe.
				if (this.pipe.isStopped()) {
					break;
				}

				// runPage returns false only when evaluateLimit answers -1.
				if (!runPage(pageNo, list)) {
					break;
				}
			}

		} catch (RuntimeException ex) {
			// Any runtime failure is reported through the pipe instead of being rethrown.
			this.pipe.fail(ex);
		} finally {
			// Closing in finally signals the end of the stream to consumers even after a failure
			// or an early stop.
			this.pipe.close();
			PipeTrace.trace("terminated", this);
		}
	}

	/**
	 * Same loop as run but without a pipe: nodes are added to a new ApsDocument, and exceptions
	 * propagate to the caller.
	 */
	final ApsDocumentHolder.ApsDocument convertDocument() {
		this.processedCount = 0;
		IGenericList list = buildPageList();
		ApsDocumentHolder.ApsDocument apsDocument = new ApsDocumentHolder.ApsDocument();
		for (int pageNo = 1; pageNo <= this.document.getPages().size();
			 ++pageNo) {
			if (!convertPage(pageNo, list, apsDocument)) {
				break;
			}
		}
		return apsDocument;
	}

	private IGenericList<java.lang.Integer> buildPageList() {
		// Only options implementing IPageSetOptions with a non-null explicit list produce a list;
		// for example an explicit list {2, 5} becomes the Integer list [2, 5].
		IPageSetOptions options = TypeConverter.cast(this.saveOptions,
				IPageSetOptions.class);
		GenericList<java.lang.Integer> list = options != null &&
				options.getExplicitListOfSavedPages() != null ?
				new GenericList<java.lang.Integer>(
						ArrayHelper.asList(
								ArrayHelper.toIntegerArray(
										options.getExplicitListOfSavedPages()))) : null;
		validatePageList(list, this.document);
		return list;
	}

	private boolean runPage(int pageNumber,
							IGenericList<java.lang.Integer> toSave) {
		// Passing a null document makes convertPage put the nodes into the pipe.
		return convertPage(pageNumber, toSave, null);
	}

	private boolean convertPage(int pageNumber,
								IGenericList<java.lang.Integer> toSave,
								ApsDocumentHolder.ApsDocument apsDocument) {

		// -1 ends the whole loop; 0 skips this page but keeps iterating.
		switch (evaluateLimit(toSave)) {
			case -1:
				return false;
			case 0:
				return true;
		}
		Page page = this.document.getPages().get_Item(pageNumber);
		// A missing page is skipped without ending the loop.
		if (page == null) {
			return true;
		}
		// OCR sublayer stripping rewrites the page content before rendering, so the renderer sees
		// the altered operators.
		if (this.saveOptions.isExtractOcrSublayerOnly()) {
			stripOcrSublayer(page);
		}
		// Stored in the field because processAnnotations later reads the renderer's page matrix
		// from it.
		this.apsHandle = createApsHandle(page);
		ContentRenderer renderer = new ContentRenderer();

		RenderResult result = (RenderResult) renderer.forPage(
				this.document.getEngineDoc(),
				page.getEnginePage(), this.apsHandle).execute();
		// Progress is reported with the counter value, which evaluateLimit has already incremented
		// for this page.
		if (this.saveOptions.getProgressEventsRetranslator() != null) {
			InternalHelper.notifyProgress(
					this.saveOptions.getProgressEventsRetranslator(),
					this.processedCount);
		}
		if (result.getNodes() == null) {
			return true;
		}

		// Each rendered node is post-processed before being handed on, so consumers receive nodes
		// with their links already attached.
		for (Page2 page2 : result.getNodes()) {
			processPageNode(page, page2);
			if (apsDocument == null) {
				// Each node gets its own key and a trace message naming the source page and that
				// key.
				this.pipe.put(new KeyedItem(this.pipeKey), page2,
						StringHelper.format(
								"the page with number {0} is converted to APS page and put to pipe with key {1} ",
								new Object[]{pageNumber, this.pipeKey}),
						this);
			} else {
				apsDocument.addItem(page2);
			}
			// The key grows in both modes, so numbering stays continuous across pages.
			this.pipeKey++;
		}
		return true;
	}

	/**
	 * A null list means no restriction and passes; an empty list, a non-positive number, a number
	 * above the page count or a duplicate throws ArgumentException.
	 */
	static void validatePageList(IGenericList<java.lang.Integer> pageList,
								 IDocument document) {
		if (pageList == null) {
			return;
		}

		if (pageList.size() == 0) {
			throw new ArgumentException(
					"Page numbers list: the list must contain at least one item!");
		}

		for (Object pn : pageList) {
			int pageNumber = TypeConverter.convert(pn, int.class).intValue();
			if (pageNumber <= 0) {
				throw new ArgumentException(
						"Page numbers list: page number must be positive.");
			}

			// The page count comes from the page collection when present, else from the page list,
			// else from getPages; it is recomputed for each entry.
			int pagesCount = InternalHelper.getPageCollection(document) != null
					? InternalHelper.getPageCollection(document)
					.getCount() : InternalHelper.getPageList(
					document) != null ? InternalHelper
					.getPageList(document).size()
					: document.getPages().size();
			if (pageNumber > pagesCount) {
				throw new ArgumentException(StringHelper.format(
						StringHelper.concat(new String[]{
								"Page numbers list: page number ({0}) is greater then the number ",
								"of pages in the document ({1})."}),
						new Object[]{pageNumber,
								IntParser.toText(pagesCount)}));
			}
		}

		// Compares every pair both ways, so the cost grows with the square of the list size; for
		// example [1, 3, 3] throws for page 3.
		for (int i = 0; i < pageList.size(); ++i) {
			for (int j = 0; j < pageList.size(); ++j) {
				if (j == i) {
					continue;
				}

				if (pageList.get_Item(i).intValue() == pageList.get_Item(j).intValue()) {
					throw new ArgumentException(StringHelper.format(
							"Page numbers list: Page number ({0}) occures more than once.",
							new Object[]{IntParser.toText(
									pageList.get_Item(i).intValue())}));
				}
			}
		}
	}

	// Returns -1 to stop converting, 0 to skip the current page and 1 to convert it.
	private int evaluateLimit(
			IGenericList<java.lang.Integer> pageList) {
		// The page about to be counted; without licensed mode, full version or an unlocked
		// document, pages beyond the fourth are refused. For example, processedCount 4 gives
		// processedPage 5, toConvert false and result -1.
		int processedPage = this.processedCount + 1;
		boolean toConvert = (InternalHelper.isLicensedMode() || InternalHelper
				.isFullVersion()) || InternalHelper
				.isUnlocked(this.document) || processedPage <= 4;
		if (!toConvert) {
			return -1;
		}
		// Increments the counter in every case that reaches here. When it was 4 before the
		// increment and the document is not unlocked, the fifth page stops the loop even if
		// licensed or full mode passed the first test.
		if (this.processedCount++ == 4) {
			if (!InternalHelper.isUnlocked(this.document)) {
				return -1;
			}
		}
		// The incremented counter equals the page number, since the loops call this once per page
		// starting at 1; a page list of [2] therefore skips page 1 and converts page 2.
		if (isNotListed(this.processedCount, pageList)) {
			return 0;
		}
		return 1;
	}

	/**
	 * With no list every page counts as listed; otherwise membership in the list decides.
	 */
	static boolean isNotListed(int pageNumber,
							   IGenericList<java.lang.Integer> toSave) {
		if (toSave == null) {
			return false;
		}
		return !toSave.containsItem(pageNumber);
	}

	// Makes invisible OCR text drawn over a full-page image visible and removes the page images.
	private static void stripOcrSublayer(Page page) {
		boolean stripOcrSublayer = false;
		// Scans the operators for q, an identity cm, a cm that scales to the media box width and
		// height, then Do of an image found in the page resources, which together draw an image
		// filling the page.
		GenericList<Operator> l = InternalHelper
				.getOperators(
						page.getContents());
		for (int i = 0; i < l.size(); i++) {
			if ("q".equals(l.get_Item(i).getCommandName())) {
				// Each match step advances i, so a failed step continues from the operator that
				// broke the pattern.
				i++;
				if (!"cm".equals(l.get_Item(i).getCommandName())) {
					continue;
				}
				CommandContainer c = l.get_Item(i).getCommand();
				// The first cm must be exactly 1 0 0 1 0 0.
				if (c.getParameterAt(0).getIntValue() != 1 || c
						.getParameterAt(1)
						.getIntValue() != 0 || c.getParameterAt(2)
						.getIntValue() != 0 ||
						c.getParameterAt(3).getIntValue() != 1 || c
						.getParameterAt(4)
						.getIntValue() != 0 || c.getParameterAt(5)
						.getIntValue() != 0) {
					continue;
				}
				i++;
				if (!"cm".equals(l.get_Item(i).getCommandName())) {
					continue;
				}
				c = l.get_Item(i).getCommand();
				// The second cm must scale by the media box upper-right x and y with no skew or
				// offset; for example 612 0 0 792 0 0 for a media box with URX 612 and URY 792.
				if (c.getParameterAt(0)
						.getDoubleValue() != page.getMediaBox()
						.getURX() || c.getParameterAt(1)
						.getIntValue() != 0 ||
						c.getParameterAt(2)
								.getIntValue() != 0 || c
						.getParameterAt(3).getDoubleValue() != page
						.getMediaBox().getURY() ||
						c.getParameterAt(4)
								.getIntValue() != 0 || c
						.getParameterAt(5).getIntValue() != 0) {
					continue;
				}
				i++;
				if (!"Do".equals(l.get_Item(i).getCommandName())) {
					continue;
				}
				String imageName = l.get_Item(i).getCommand()
						.getParameterAt(0)
						.toString();
				// The Do operand must name an image present in the page's resources; only then is
				// stripping switched on.
				for (XImage image : page.getResources()
						.getImages()) {
					if (StringHelper.equals(image.getName(),
							imageName)) {
						stripOcrSublayer = true;
						break;
					}
				}
			}
			// Once a page-filling image has been seen, the first BT starts an inner loop that runs
			// to the end of the operator list, so the outer loop ends as well.
			if (stripOcrSublayer && "BT".equals(l.get_Item(i).getCommandName())) {
				for (; i < l.size(); i++) {
					// Text rendering mode 3 is the PDF invisible mode; it is rewritten to 0 (fill)
					// in the page's operator list, and the page images are deleted.
					if ("Tr".equals(l.get_Item(i).getCommand().getName()) &&
							TypeConverter.cast(
									l.get_Item(i).getCommand()
											.getParameterAt(0)
											.getRawValue(),
									PdfInteger.class).getValue() == 3) {
						((Operator) InternalHelper.getOperators(
										page.getContents()).get_Item(i)).
								getCommand().getParameterAt(0)
								.setValue(new PdfInteger(0.0));
						page.getResources().getImages().delete();
					}
				}
			}

		}
	}

	private ApsHandle createApsHandle(Page page) {
		ApsHandle apsHandle = PdfObjectFactory.createHandle(
				this.document.getEngineDoc(), page.getEnginePage(),
				new RenderResult());

		// Cache capacities of 10,000 are set on the new handle's document resources before any
		// rendering.
		CacheManager cacheManager = apsHandle.getDocument().getResources()
				.getCacheManager();
		cacheManager.getMediumCache()
				.setCapacity(10 * 1000);
		cacheManager.getFontCache()
				.setCapacity(10 * 1000);
		PdfAppearanceRenderer renderer =
				TypeConverter.cast(
						apsHandle.getRenderer(), PdfAppearanceRenderer.class);

		// Every listed format except TeX turns on simplified and layered output and then tunes
		// renderer features; unlisted formats throw ArgumentException.
		switch (this.saveOptions.getSaveFormat()) {
			case Svg: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				if (renderer == null) {
					break;
				}
				renderer.setClipped(apsHandle.isOpen());
				renderer.setKnockout(true);
				renderer.setShadingPattern(true);
				renderer.setShadingEnabled(true);

				break;
			}
			case Aps: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				renderer.setClipped(apsHandle.isOpen());
				renderer.setKnockout(true);
				apsHandle.setFormat(SaveFormat.Aps);
				break;
			}
			case Xps: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				if (renderer == null) {
					break;
				}
				renderer.setSoftMask(true);
				renderer.setAlphaGroup(true);
				// Xps and Html pass their saved-transparent-text option to setRenderAnnotations;
				// the save options must be the matching subclass for these casts.
				renderer.setRenderAnnotations(((XpsSaveOptions) (this.saveOptions))
						.getSaveTransparentTexts());
				renderer.setClipped(apsHandle.isOpen());
				renderer.setShadingPattern(true);
				renderer.setShadingEnabled(true);
				renderer.setKnockout(true);

				break;
			}
			case Ps:
			case Eps: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				if (renderer == null) {
					break;
				}
				renderer.setSoftMask(true);
				renderer.setAlphaGroup(false);
				renderer.setRenderAnnotations(false);
				renderer.setClipped(apsHandle.isOpen());
				renderer.setShadingPattern(false);
				renderer.setShadingEnabled(true);
				renderer.setKnockout(true);
				break;
			}
			case Html: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				// Html draws text as outlines at the handle level; setTextAsPath is first cleared
				// and later set from isRenderTextAsImage, so the option value wins.
				apsHandle.setTextAsOutlines(true);
				apsHandle.setFormat(SaveFormat.Html);
				renderer.setClipped(apsHandle.isOpen());
				renderer.setTextAsPath(false);
				renderer.setKnockout(true);
				renderer.setShadingEnabled(true);
				renderer.setShadingPattern(true);
				renderer.setOpaqueGroup(true);
				HtmlSaveOptions o = (HtmlSaveOptions) (this.saveOptions);
				renderer.setSoftMask(true);
				renderer.setRenderAnnotations(o.isSaveTransparentTexts());
				renderer.setConvertMarkedContentToLayers(o
						.isConvertMarkedContentToLayers());
				renderer.setLayerName(o.getDefaultFontName());
				renderer.setTextAsPath(o.isRenderTextAsImage());
				apsHandle.setSaveFullFont(o.isSaveFullFont());
				break;
			}
			case Epub: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				if (renderer == null) {
					break;
				}
				// Epub clips unconditionally instead of following isOpen.
				renderer.setClipped(true);
				renderer.setKnockout(true);
				renderer.setShadingPattern(true);
				renderer.setShadingEnabled(true);
				break;
			}
			case MobiXml: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				if (renderer == null) {
					break;
				}
				renderer.setClipped(apsHandle.isOpen());
				renderer.setKnockout(true);
				renderer.setShadingPattern(true);
				renderer.setShadingEnabled(true);
				break;
			}
			case Doc: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				// Doc copies the Type 3 font and font re-save options onto the handle before the
				// renderer null check, so they apply even without a PdfAppearanceRenderer.
				apsHandle.setConvertType3Fonts(((DocSaveOptions) this.saveOptions)
						.isConvertType3Fonts());
				apsHandle.setReSaveFonts(((DocSaveOptions) this.saveOptions)
						.isReSaveFonts());
				if (renderer == null) {
					break;
				}
				renderer.setClipped(apsHandle.isOpen());
				renderer.setKnockout(true);
				renderer.setShadingPattern(true);
				renderer.setShadingEnabled(true);
				break;
			}
			case Pptx: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				if (renderer == null) {
					break;
				}
				renderer.setClipped(apsHandle.isOpen());
				renderer.setKnockout(true);
				renderer.setShadingPattern(true);
				renderer.setShadingEnabled(true);
				break;
			}
			case TeX: {
				renderer.setTextAsPath(false);
				renderer.setPatternColor(false);
				break;
			}
			case Excel: {
				apsHandle.setSimplified(true);
				apsHandle.setLayered(true);
				if (renderer == null) {
					break;
				}
				renderer.setSoftMask(true);
				renderer.setRenderAnnotations(false);
				renderer.setClipped(apsHandle.isOpen());
				renderer.setShadingPattern(true);
				renderer.setKnockout(true);
				renderer.setTextAsPath(false);
				break;
			}
			default:
				throw new ArgumentException(
						StringHelper.concat(new Object[]{
								"Target format '",
								this.saveOptions.getSaveFormat(),
								"' not implemented yet!"}));
		}
		return apsHandle;
	}

	/**
	 * Moves a rectangle into crop-box coordinates without touching the input; for example x 110, y
	 * 220 with a crop box lower-left of (10, 20) becomes (100, 200).
	 */
	private static Rectangle2 translateRect(Rectangle2 rect,
											Rectangle cropBox) {
		Rectangle2 res = new Rectangle2(rect.getX(), rect.getY(),
				rect.getWidth(), rect.getHeight());
		res.offset((float) -cropBox.getLLX(), (float) -cropBox.getLLY());
		return res;
	}

	private void processPageNode(Page page, Page2 pageNode) {
		processAnnotations(page, pageNode);
		// Merging runs after links are attached and before dash arrays are adjusted.
		if (this.saveOptions.isTryMergeAdjacentSameBackgroundImages()) {
			NodeMerger.mergeAll(pageNode);
		}
		applyFillOpacity(pageNode);
	}

	/**
	 * Scales dash patterns: a path whose pen has a non-empty dash array and a dash scale below 1
	 * gets each entry multiplied by the scale, e.g. [4, 2] with scale 0.5 becomes [2, 1].
	 * Composites are walked recursively; other leaf nodes are left unchanged.
	 */
	private void applyFillOpacity(ApsNode pageNode) {
		ApsPath apsPath = TypeConverter.cast(pageNode,
				ApsPath.class);
		if (apsPath != null &&
				(apsPath.getPen() != null) &&
				(apsPath.getPen().getDashArray() != null) &&
				(apsPath.getPen().getDashArray().length > 0) &&
				(apsPath.getPen().getDashScale() < UNIT_SCALE)) {
			float[] modifiedDashArray =
					new float[apsPath.getPen().getDashArray().length];
			for (int i = 0; i < modifiedDashArray.length; i++) {
				modifiedDashArray[i] = apsPath.getPen().getDashArray()[i] *
						apsPath.getPen().getDashScale();
			}
			apsPath.getPen().setDashArray(modifiedDashArray);
			return;
		}
		CompositeNode compositeNode = TypeConverter.cast(
				pageNode, CompositeNode.class);
		if (compositeNode == null) {
			return;
		}
		for (int i = 0; i < compositeNode.getChildCount(); i++) {
			applyFillOpacity(compositeNode.getChild(i));
		}
	}

	private void processAnnotations(Page page, Page2 pageNode) {
		// Annotations are prepared first; then each link or widget annotation tries to attach a
		// CanvasResource target to page nodes overlapping its rectangle.
		InternalHelper.prepareAnnotations(page, true);
		for (Annotation a : page.getAnnotations()) {
			// Cleared per annotation so that a previous annotation's match does not block this
			// one.
			actionAssigned = false;
			if (TypeConverter.isInstance(a,
					LinkAnnotation.class)) {
				LinkAnnotation link = (LinkAnnotation) a;
				PdfAction action = link.getAction();
				IAppointment destination = link.getDestination();
				if (TypeConverter.isInstance(action,
						GoToURIAction.class)) {
					// For URI links the rectangle is first shifted into crop-box coordinates and
					// tried against glyph runs and images.
					Rectangle2 bounds = InternalHelper.toRectangle(link.getRect())
							.toRectangle2();
					translateRect(bounds.copy(), page.getCropBox()).copyTo(bounds);
					String targetUrl = ((GoToURIAction) action).getURI();
					if (targetUrl == null) {
						targetUrl = StringHelper.EMPTY;
					}
					CanvasResource linkTarget = new CanvasResource(Rectangle2.EMPTY.copy(), targetUrl);
					addLinkOverlay(bounds.copy(), pageNode, linkTarget);
					// If no glyph run or image took the target, the corners are mapped through the
					// renderer's page matrix, normalised to a positive-size rectangle, shifted by
					// the crop box again and tried against vector paths.
					if (actionAssigned) {
						continue;
					}
					FloatPoint[] points = new FloatPoint[2];
					points[0] =
							new FloatPoint(bounds.getLeft(), bounds.getBottom());
					points[1] =
							new FloatPoint(bounds.getRight(), bounds.getTop());
					GraphicsUtil.toMatrix(apsHandle.getRenderer().getPageState()
							.getMatrixData()).transformPoints(points);
					bounds = new Rectangle2(
							Math.min(points[0].getX(), points[1].getX()),
							Math.min(points[0].getY(), points[1].getY()),
							Math.abs(points[0].getX() - points[1].getX()),
							Math.abs(points[0].getY() - points[1].getY()));
					bounds = translateRect(bounds, page.getCropBox());
					addPathOverlay(bounds, pageNode, linkTarget);
					continue;
				}
				// Launch actions link to the action's file name; their rectangle is not shifted by
				// the crop box.
				if (TypeConverter.isInstance(action,
						LaunchAction.class)) {
					Rectangle2 bounds = InternalHelper.toRectangle(link.getRect())
							.toRectangle2();
					String targetUrl = ((LaunchAction) action).getFile();
					if (targetUrl == null) {
						targetUrl = StringHelper.EMPTY;
					}
					CanvasResource linkTarget = new CanvasResource(Rectangle2.EMPTY.copy(), targetUrl);
					addLinkOverlay(bounds.copy(), pageNode, linkTarget);

				}
				if (TypeConverter.isInstance(action,
						JavascriptAction.class)) {
					Rectangle2 bounds = InternalHelper.toRectangle(link.getRect())
							.toRectangle2();
					// The script becomes a javascript: URL only for Html output; other formats get
					// an empty target.
					String targetUrl = convertScriptForFormat(
							((JavascriptAction) action).getScript(),
							this.saveOptions.getSaveFormat());
					if (targetUrl == null) {
						targetUrl = StringHelper.EMPTY;
					}
					CanvasResource linkTarget = new CanvasResource(Rectangle2.EMPTY.copy(), targetUrl);
					addLinkOverlay(bounds.copy(), pageNode, linkTarget);
					continue;
				}

				// A link with no action but an XYZ destination points to a spot on a page of the
				// document.
				if ((action == null) && TypeConverter.isInstance(destination,
						XYZExplicitDestination.class)) {
					Rectangle2 bounds = InternalHelper.toRectangle(link.getRect())
							.toRectangle2();
					CanvasResource target =
							destinationLink((XYZExplicitDestination) destination);
					addLinkOverlay(bounds.copy(), pageNode, target);
					continue;
				}
				if (TypeConverter.isInstance(action,
						GoToAction.class) &&
						TypeConverter.isInstance(((GoToAction) action)
								.getDestination(), XYZExplicitDestination.class)) {
					Rectangle2 bounds = InternalHelper.toRectangle(link.getRect())
							.toRectangle2();
					CanvasResource target =
							destinationLink((XYZExplicitDestination) ((GoToAction) action)
									.getDestination());
					addLinkOverlay(bounds.copy(), pageNode, target);

					continue;
				}
				// FitR destinations use the same 10 by 10 target placed at the destination's left
				// and top.
				if (TypeConverter.isInstance(action,
						GoToAction.class) &&
						TypeConverter.isInstance(((GoToAction) action)
								.getDestination(), FitRExplicitDestination.class)) {
					Rectangle2 bounds = InternalHelper.toRectangle(link.getRect())
							.toRectangle2();
					CanvasResource target =
							fitDestinationLink((FitRExplicitDestination) ((GoToAction) action)
									.getDestination());
					TextBuilder2 builder = new TextBuilder2();
					addLinkOverlayTracked(bounds.copy(), pageNode, target, builder);
					continue;
				}
				if (TypeConverter.isInstance(action,
						GoToAction.class) &&
						TypeConverter.isInstance(((GoToAction) action)
								.getDestination(), NamedDestination.class)) {
					// Named destinations are resolved through the document's destination table;
					// only XYZ results produce a link, other results are dropped.
					ExplicitDestination destObj = InternalHelper.getDestinationTable(page
							.getDocument())
							.getExplicitDestination(((NamedDestination) ((GoToAction) action)
									.getDestination()).getName(), true);
					if (TypeConverter.isInstance(destObj,
							XYZExplicitDestination.class)) {
						Rectangle2 bounds = InternalHelper
								.toRectangle(link.getRect()).toRectangle2();
						CanvasResource target =
								destinationLink((XYZExplicitDestination) destObj);
						addLinkOverlay(bounds.copy(), pageNode, target);
					}

					continue;
				}
				if ((action == null) && TypeConverter.isInstance(destination,
						NamedDestination.class)) {
					ExplicitDestination destObj = InternalHelper.getDestinationTable(page
							.getDocument())
							.getExplicitDestination(
									((NamedDestination) destination).getName(), true);
					if (TypeConverter.isInstance(destObj,
							XYZExplicitDestination.class)) {
						Rectangle2 bounds = InternalHelper
								.toRectangle(link.getRect()).toRectangle2();
						CanvasResource target =
								destinationLink((XYZExplicitDestination) destObj);
						addLinkOverlay(bounds.copy(), pageNode, target);
					}
					continue;
				}
			} else if (TypeConverter.isInstance(a,
					WidgetAnnotation.class)) {
				WidgetAnnotation widget = (WidgetAnnotation) a;
				// Widgets use their mouse-press action when it is JavaScript, otherwise any
				// JavaScript found among their general PDF actions.
				PdfAction action = widget.getAnnotationActions().getOnPressMouseBtn();
				if (TypeConverter.isInstance(action,
						JavascriptAction.class)) {
					processJavascriptAction(widget, (JavascriptAction) action,
							pageNode);
				} else if (a.getPdfActions() != null) {
					processPdfActions(a, pageNode);
				}
			}
		}
	}

	private void processPdfActions(Annotation a, Page2 pageNode) {
		// Non-JavaScript actions are ignored; the iterator is disposed when it implements
		// Disposable, even if processing throws.
		Iterator iterator = a.getPdfActions().iterator();
		try {
			while (iterator.hasNext()) {
				JavascriptAction jsAction = TypeConverter
						.cast((PdfAction) iterator.next(),
								JavascriptAction.class);
				if (jsAction != null) {
					processJavascriptAction(a, jsAction, pageNode);
				}
			}
		} finally {
			if (TypeConverter.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	private void processJavascriptAction(Annotation a,
										 JavascriptAction jsAction, Page2 pageNode) {
		Rectangle2 bounds =
				InternalHelper.toRectangle(a.getRect()).toRectangle2();
		// A one-element array acts as an out parameter that convertJavascript sets to PrintLink
		// when the script prints.
		LinkType[] type = new LinkType[]{LinkType.UriLink};
		String link = convertJavascript(jsAction.getScript(), type);

		CanvasResource linkTarget = null;
		// Only print scripts produce a target carrying the converted script; other cases pass a
		// null target down to addLinkOverlay.
		switch (type[0]) {

			case PrintLink:
				linkTarget = new CanvasResource(Rectangle2.EMPTY.copy(), type[0]);
				linkTarget.setScript(link);
				break;
			default:
				break;
		}
		addLinkOverlay(bounds.copy(), pageNode, linkTarget);
	}

	private static void addLinkOverlay(Rectangle2 rect,
									   CompositeNode composite,
									   CanvasResource target) {
		// Attaches the target without collecting the linked text.
		addLinkOverlayTracked(rect.copy(), composite, target, null);
	}

	/**
	 * Walks the node tree depth first, giving the target to glyph runs and images that overlap
	 * rect and have no link yet, and sets actionAssigned when any node takes it; owner, if given,
	 * collects the linked text.
	 */
	private static void addLinkOverlayTracked(Rectangle2 rect,
											  CompositeNode composite,
											  CanvasResource target,
											  TextBuilder2 owner) {
		for (int i = 0; i < composite.getChildCount(); ++i) {
			ApsNode node = composite.getChild(i);
			if (TypeConverter.isInstance(node, CompositeNode.class)) {
				addLinkOverlayTracked(rect.copy(),
						TypeConverter.cast(node,
								CompositeNode.class), target, owner);
			} else if (TypeConverter.isInstance(node, GlyphRun.class)) {
				GlyphRun gr = TypeConverter.cast(node, GlyphRun.class);
				// The glyph box spans the run's horizontal bounds and runs from baseline minus
				// descent to baseline plus ascent, mapped through the run's canvas when it has
				// one.
				Rectangle2 bounds = Rectangle2.fromLTRB(gr.getBounds().getLeft(),
						gr.getLocation().getY() - gr.getFont().getDescent(), gr
								.getBounds().getRight(),
						gr.getLocation().getY() + gr.getFont().getAscent()).copy();
				((gr.getCanvas() != null)
						? gr.getCanvas().transform(bounds.copy()) : bounds).copyTo(bounds);
				// A run qualifies when it overlaps rect by more than one unit horizontally, the
				// rect's vertical centre lies within the glyph box and its text is not blank. For
				// example, rect bottom 100 and height 20 give yc 110, so a run spanning 105 to 118
				// qualifies and one spanning 112 to 125 does not.
				double yc = rect.getBottom() + (rect.getHeight() * 0.5);
				if (bounds.intersects(rect.copy()) && (rect.getLeft() <= (bounds.getRight() - 1)) && (bounds.getLeft() <= (rect.getRight() - 1)) &&
						(bounds.getBottom() <= yc) && bounds.getTop() >= yc &&
						!StringHelper.isNullOrEmpty(gr.getText()) &&
						!StringHelper
								.equals(StringHelper.trim(gr.getText()),
										StringHelper
												.EMPTY)) {
					// Runs that already have a text decoration are left unchanged.
					if (gr.getTextDecoration() == null) {
						if (owner != null) {
							owner.append(gr.getText());
						}
						gr.setLinkTarget(target);
						actionAssigned = true;
					}
				}
			} else if (TypeConverter.isInstance(node, ImageNode.class)) {
				ImageNode image = TypeConverter.cast(node,
						ImageNode.class);
				Canvas cv = TypeConverter.cast(image.getParent(),
						Canvas.class);
				Matrix2 scaledMatrix = null;
				// When the parent canvas has state, its matrix is combined with a scale of 1 over
				// the image width and height before transforming the image rectangle; without
				// state the raw rectangle is used.
				if (cv.getState() != null) {
					scaledMatrix = cv.getState().getMatrix();
					Matrix2 scaleMatrix = new Matrix2(UNIT_SCALE /
							image.getBounds().getWidth(), 0.0f,
							0.0f, UNIT_SCALE / image.getBounds().getHeight(), 0.0f, 0.0f);
					scaledMatrix.multiply(scaleMatrix, 0);
				}
				Rectangle2 b = scaledMatrix != null ? scaledMatrix
						.transform(image.getRectangle().copy())
						: image.getRectangle();
				// An image takes the target only when it has no filter yet.
				if (b.copy().intersects(rect.copy()) && image.getFilter() == null) {
					image.setFilter(target);
					actionAssigned = true;
				}
			}
		}
	}

	/**
	 * Gives the target to the first vector path, in depth-first order, whose clipped bounds still
	 * intersect rect and which has no pattern; once actionAssigned is set, no further path is
	 * taken.
	 */
	private static void addPathOverlay(Rectangle2 rect,
									   CompositeNode composite,
									   CanvasResource target) {

		ApsPath ownerPath = null;
		for (int i = 0; i < composite.getChildCount(); ++i) {
			ApsNode node = composite.getChild(i);
			if ((node instanceof ApsPath) && !actionAssigned) {
				ownerPath = (ApsPath) node;
				Rectangle2 bounds =
						new PathBoundsCalculator().calculate(ownerPath);
				// Bounds are clipped to rect before the intersection test.
				Rectangle2.clipTo(bounds, rect);
				if (bounds.intersects(rect) && ownerPath.getPattern() == null) {
					ownerPath.setPattern(target);
					actionAssigned = true;
					continue;
				}
			}
			if (node instanceof CompositeNode) {
				addPathOverlay(rect, (CompositeNode) node, target);
			}
		}
	}

	// Set when a link target has been attached to a node of the current annotation.
	private static boolean actionAssigned = false;

	/**
	 * The target is a 10 by 10 rectangle at the destination's left and top, paired with its page
	 * number.
	 */
	private static CanvasResource destinationLink(
			XYZExplicitDestination destination) {
		Rectangle2 rect =
				new Rectangle2((float) destination.getLeft(), (float) destination
						.getTop(), 10f, 10f);
		return new CanvasResource(rect.copy(), destination.getPageNumber());
	}

	private static CanvasResource fitDestinationLink(
			FitRExplicitDestination destination) {
		Rectangle2 rect =
				new Rectangle2((float) destination.getLeft(), (float) destination
						.getTop(), 10f, 10f);
		return new CanvasResource(rect.copy(), destination.getPageNumber());
	}

	/**
	 * Only Html converts the script; every other format returns the empty string.
	 */
	private static String convertScriptForFormat(String script,
												 SaveFormat format) {
		String link = "";
		switch (format) {

			case Html: {
				LinkType[] type = new LinkType[]{LinkType.UriLink};
				link = convertJavascript(script, type);
				break;
			}
			default:
				break;
		}
		return link;
	}

	@Override
	public final void dispose() {
		if (this.disposed) {
			return;
		}

		// Closes only the handle of the last converted page, and only while it is open.
		if (this.apsHandle != null && this.apsHandle.isOpen()) {
			this.apsHandle.close();
		}
	}

	/**
	 * Splits the script at semicolons, strips all spaces and maps app.launchURL calls to
	 * window.open and this.print to window.print, joining the results after a javascript: prefix;
	 * unrecognised statements are dropped. E.g. app.launchURL("a.html", true); this.print() gives
	 * javascript:window.open('a.html');window.print() and sets type to PrintLink.
	 */
	private static String convertJavascript(String script, LinkType[] type) {
		type[0] = LinkType.UriLink;

		try {
			String[] jsActions = StringHelper.split(script, new String[]{";"}, 1);
			String launchTrue = "app\\.launchURL\\(\".{1,1000}\",true\\)";
			String launchFalse = "app\\.launchURL\\(\".{1,1000}\",false\\)";
			String printPage = "this.print";
			GenericList<java.lang.String> commands =
					new GenericList<java.lang.String>();
			for (String jsAction : jsActions) {
				String action = StringHelper.replace(jsAction, " ", "");
				if (Regex2.match(action, launchTrue).getCount() > 0) {
					// The link is the text between the first double quote and the next one; both
					// launchURL variants produce the same window.open call.
					int start = StringHelper.indexOf(action, "\"") + 1;
					String link = StringHelper.substring(action, start,
							StringHelper.indexOf(action, "\"", start + 1) - start);
					commands.addItem(StringHelper.concat(new String[]{"window.open('", escapeScriptString(link), "')"}));
				} else if (Regex2.match(action, launchFalse).getCount() > 0) {
					int start = StringHelper.indexOf(action, "\"") + 1;
					String link = StringHelper.substring(action, start,
							StringHelper.indexOf(action, "\"", start + 1) - start);
					commands.addItem(StringHelper.concat(new String[]{"window.open('", escapeScriptString(link), "')"}));
				} else if (Regex2.match(action, printPage).getCount() > 0) {
					commands.addItem("window.print()");
					type[0] = LinkType.PrintLink;
				}
			}
			return StringHelper.concat(new String[]{
					"javascript:", StringHelper.join(";",
							(String[]) commands.toArray(new String[0]))});
		} catch (RuntimeException ex) {
			// Any runtime failure during parsing yields an empty string, while type keeps whatever
			// value was set before the failure.
			return StringHelper.EMPTY;
		}
	}

	// Escapes a value so that it stays inside a single-quoted script string.
	private static String escapeScriptString(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again; for example it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
}
