/*
 * Renders a laid-out HTML document into PDF pages. renderNode starts the document, and
 * renderBorder opens each page, adds it to the document and flips its y axis. The path, clip,
 * image and text callbacks then write operators into that page's content, and clearClip ends and
 * flushes the page. hitTest turns HTML form controls and anchors into PDF form fields and link
 * annotations. Radio groups, font caches and pending internal links persist across pages, and
 * beginBlock resolves those links once every page exists, so renderNode, then renderBorder …
 * clearClip per page, then beginBlock is the order the code relies on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlpdf;

import com.belvovio.signature.internal.c.a.pd.Annotation;
import com.belvovio.signature.internal.c.a.pd.Border;
import com.belvovio.signature.internal.c.a.pd.BorderStyle;
import com.belvovio.signature.internal.c.a.pd.CheckboxField;
import com.belvovio.signature.internal.c.a.pd.Color;
import com.belvovio.signature.internal.c.a.pd.ComboBoxField;
import com.belvovio.signature.internal.c.a.pd.CoordinateOrigin;
import com.belvovio.signature.internal.c.a.pd.DateField;
import com.belvovio.signature.internal.c.a.pd.DefaultAppearance;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Font;
import com.belvovio.signature.internal.c.a.pd.FontRepository;
import com.belvovio.signature.internal.c.a.pd.GoToAction;
import com.belvovio.signature.internal.c.a.pd.GoToURIAction;
import com.belvovio.signature.internal.c.a.pd.HorizontalAlignment;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.LightweightOperatorCollection;
import com.belvovio.signature.internal.c.a.pd.LinkAnnotation;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.NumberField;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Position;
import com.belvovio.signature.internal.c.a.pd.RadioButtonField;
import com.belvovio.signature.internal.c.a.pd.RadioButtonOptionField;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.TextBoxField;
import com.belvovio.signature.internal.c.a.pd.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.TextEditOptions;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.XYZExplicitDestination;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAnchorElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLInputElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOptionElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLSelectElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTextAreaElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IViewCSS;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ISolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITrueTypeFont;
import com.belvovio.signature.internal.html.rendering.AbstractRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.BaseFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CffFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TtcFontLoader;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.CachedStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceSet;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.DecodedImage;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.text.TextProcessingContext;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Generic over the layout settings T handed to the base renderer; renderNode also installs this
 * object as the graphic context's extended state.
 */
class PdfHtmlRenderer<T extends LayoutSettings> extends AbstractRenderer<PageGraphicContext, T> implements RenderCallbacks {
	private static final Logger logger = DebugLog.getLogger(PdfHtmlRenderer.class.getName());
	/**
	 * Page currently being drawn, replaced by each renderBorder call; nearly every drawing and
	 * field method writes to it, so none of them can run before the first renderBorder.
	 */
	protected Page page;
	protected Document document;
	/**
	 * DOM document stored by renderNode; applyTextBoxValues reads computed styles through it.
	 */
	private Document2 context;
	/**
	 * Obtained in renderBorder with mass changes begun, then ended and cleared in clearClip.
	 */
	private TextProcessingContext textContext;
	protected LightweightOperatorCollection operators;
	protected TextBuilder textBuilder;
	/**
	 * Collects text content for the current page: drawTextAt feeds segments into it and finishPage
	 * writes them into the page and then clears it.
	 */
	protected final ResourceSet contentRenderer;
	/**
	 * Radio fields keyed first by page number and then by field name, so same-named inputs on one
	 * page become options of one field, while the same name on another page starts a new field.
	 */
	private final Dictionary2<Integer, Dictionary2<String, RadioButtonField>> radioGroups;
	/**
	 * Parsed font programs keyed by getFontKey and kept for the whole document, so a font with a
	 * non-empty key is read and parsed only once.
	 */
	private final Dictionary2<String, TrueTypeFontProgram> fontCache;
	/**
	 * Fonts already registered in the form's default resources, keyed by getFontKey, so each is
	 * added to the resources once.
	 */
	private final Dictionary2<String, Font> formFonts;
	/**
	 * Base URI of the first element reaching hitTest that has one; once set it is never replaced.
	 */
	private String baseUrl;
	/**
	 * When false, drawTextAt marks every text font as not embedded.
	 */
	private boolean embedFonts;
	private boolean compact;
	/**
	 * Maps the base URI to the number of the page where it was first seen; because baseUrl is set
	 * once, it holds at most one entry.
	 */
	private Dictionary2<String, Integer> pageNumbers;
	/**
	 * Links whose destinations lie inside the document, collected by renderLink and turned into
	 * actions by resolveLinks.
	 */
	private GenericList<PendingLink> links;
	private DebugLog.Stopwatch documentTrace;
	private DebugLog.Stopwatch pageTrace;
	public final boolean getEmbedFonts() {
		return embedFonts;
	}

	/**
	 * Sets the embedFonts flag that getEmbedFonts returns and drawTextAt checks.
	 */
	public final void setOpened(boolean value) {
		embedFonts = value;
	}

	public boolean getCompact() {
		return this.compact;
	}

	public void setCompact(boolean value) {
		this.compact = value;
	}

	/**
	 * Starts in compact mode with empty caches and link list; initReader becomes the embedFonts
	 * flag.
	 */
	public PdfHtmlRenderer(Document document, T settings, boolean initReader) {
		super(settings, new RenderPolicy());
		this.document = document;
		contentRenderer = new ResourceSet();
		radioGroups = new Dictionary2<Integer, Dictionary2<String, RadioButtonField>>();
		fontCache = new Dictionary2<String, TrueTypeFontProgram>();
		formFonts = new Dictionary2<String, Font>();
		setCompact(true);
		links = new GenericList<PendingLink>();
		pageNumbers = new Dictionary2<String, Integer>();
		setOpened(initReader);
	}

	/**
	 * Function start render page
	 * 
	 */
	@Override
	public void beginRendering() {
		// Closes any save states left open by saveState, so the page-level save state opened below
		// starts at depth zero.
		restoreState();

		// Opened outside the renderMode counter, so restoreState never closes it; endRendering
		// closes it.
		page.getEnginePage().getContentSource().getGraphicsWriter().beginSaveState();

		((PageGraphicContext) getGraphicContext()).setIgnoreTransform(true);
		// Base setup runs with transforms ignored on the context, and transforms are re-enabled
		// before page content is drawn.
		super.beginRendering();
		((PageGraphicContext) getGraphicContext()).setIgnoreTransform(false);
	}

	/**
	 * Function stop render page
	 * 
	 */
	@Override
	public void endRendering() {
		// Unwinds the saveState nesting first so the endSaveState below matches the one
		// beginRendering opened.
		restoreState();

		page.getEnginePage().getContentSource().getGraphicsWriter().endSaveState();

		super.endRendering();
	}

	@Override
	public void clipRect(Rectangle2 rect) {
		// Only appends a rectangle to the current path; setOpacity later turns the path into a
		// clip.
		page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().appendRect(rect.getLLX(), rect.getLLY(), rect.getWidth(), rect.getHeight());
	}

	@Override
	public void renderNode(Document2 context) {
		documentTrace = new DebugLog.Stopwatch();
		this.context = context;

		// Resets the base contexts before this renderer becomes the context's extended state.
		resetContexts();
		((PageGraphicContext) getGraphicContext()).setExtendedState(this);
	}

	@Override
	public boolean hitTest(Element element, Rectangle2 rectangle) {
		// Records the first non-null base URI, which is also the only key pageNumbers can get.
		if (element != null && baseUrl == null) {
			baseUrl = element.getBaseURI();
		}
		if (element != null && !StringHelper.isNullOrEmpty(baseUrl)) {
			if (!pageNumbers.containsKey(baseUrl)) {
				pageNumbers.set_Item(baseUrl, page.getNumber());
			}
		}
		HTMLElement htmElement = TypeConverter.cast(element, HTMLElement.class);
		HTMLTextAreaElement htmTextArea = TypeConverter.cast(element, HTMLTextAreaElement.class);
		// Text areas become multi-line text box fields, and returning false marks the element as
		// turned into a field.
		if (htmTextArea != null) {
			renderTextBox(htmTextArea, rectangle.copy());
			return false;
		}
		HTMLInputElement htmInpElement = TypeConverter.cast(element, HTMLInputElement.class);
		if (htmInpElement != null) {
			// Cases follow the order of names given to INPUT_TYPES: 0 checkbox, 1 to 3 button,
			// reset and submit, 4 to 6 password, search and text, 7 date, 8 number, 9 radio; any
			// other type returns true unhandled.
			switch (INPUT_TYPES.indexOf(htmInpElement.getType())) {
			case 0:
				renderCheckbox(htmInpElement, rectangle.copy());
				return false;

			case 4:
			case 5:
			case 6:
				renderTextBox((HTMLElement) htmInpElement, rectangle.copy());
				return false;

			case 7:
				renderDateField((HTMLElement) htmInpElement, rectangle.copy());
				return false;

			case 1:
			case 2:
			case 3:
				renderButton(htmInpElement, rectangle.copy());
				// Buttons return true like unhandled elements, while controls turned into other
				// fields return false.
				return true;

			case 8:
				renderNumberField(htmInpElement, rectangle.copy());
				return false;

			case 9:
				renderRadioButton(htmInpElement, rectangle.copy());
				return false;


			default:
				return true;
			}
		}
		HTMLSelectElement htmSelectElement = TypeConverter.cast(element,
				HTMLSelectElement.class);
		if (htmSelectElement != null) {
			renderComboBox(htmSelectElement, rectangle.copy());
			return false;
		}
		if (htmElement != null) {
			if (StringHelper.equalsWithMode(htmElement.getTagName(), "BUTTON", (short) 3))
			{
				renderButton(htmElement, rectangle.copy());
				return true;
			}
			// A match adds a link annotation but, unlike form fields, still returns true.
			if (StringHelper.equalsWithMode(htmElement.getTagName(), "", (short) 3))
			{
				renderLink(htmElement, rectangle.copy());
			}
		}
		return true;
	}

	protected void addPage(SizeF2 size) {
		// Every call appends a new page to the document and makes it current.
		page = document.getPages().add();
		page.setPageSize(size.getWidth(), size.getHeight());
	}

	/**
	 * Create operators collection for the page
	 * by default page wil be used as operator container
	 */
	protected LightweightOperatorCollection createOperators() {
		return new LightweightOperatorCollection(page.getContents());
	}
	/**
	 * Creates default page tranformations
	 * 
	 * @param size
	 */
	protected void applyPageTransform(SizeF2 size) {
		((PageGraphicContext) getGraphicContext()).transform(new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, size.getHeight()));
	}

	/**
	 * Create the new page and init the client to receive page content
	 * 
	 * @param size
	 */
	@Override
	public void renderBorder(SizeF2 size) {
		// Timer closed and logged in clearClip.
		pageTrace = new DebugLog.Stopwatch();
		addPage(size.duplicate());
		((PageGraphicContext) getGraphicContext()).setPage(page);
		// Mass text changes begun here stay open until clearClip ends them.
		textContext = TextProcessingContext.getInstance(page.getEnginePage().getDocumentContext());
		textContext.beginMassChanges();
		operators = createOperators();
		// The text builder writes into this page's operator collection, which finishPage later
		// attaches to the page.
		textBuilder = new TextBuilder(page, operators);
		// Segment begun here is ended in finishPage, after all drawTextAt calls for the page.
		textBuilder.getSegmenter().getSegmentProvider().beginSegment();
		// beginRendering runs before the flip is applied to the graphic context.
		beginRendering();
		// Flips the y axis: the matrix (1,0,0,-1,0,h) maps y to h − y, so on a page 792 high, y 0
		// lands at 792 and y 792 at 0.
		applyPageTransform(size.duplicate());
	}
	/**
	 * Finish the page and flush all content to the document destination
	 * 
	 */
	protected void finishPage() {
		// Closes the segment opened in renderBorder before the operators and text content are
		// attached.
		textBuilder.getSegmenter().getSegmentProvider().endSegment();
		page.getContents().add(operators);
		contentRenderer.addTo(TypeConverter.cast(
			page.getEnginePage().getContentSource(), ContentStreamBuilder.class));
		// Writes the collected text content into the engine page, and the clear below leaves
		// nothing over for the next page.
		contentRenderer.writeTo(page.getEnginePage());
		contentRenderer.clear();
	}

	/**
	 * Ends the page, flushes its content and ends the text mass changes
	 * 
	 */
	@Override
	public void clearClip() {
		// Order matters: graphics states are closed, then content is flushed, then mass text
		// changes end.
		endRendering();
		finishPage();
		// Null check lets clearClip run without a preceding renderBorder having set the text
		// context.
		if (textContext != null) {
			textContext.endMassChanges();
			textContext = null;
		}
		if (pageTrace != null) {
			pageTrace.logElapsed("PdfDevice.beginPage()->endPage() (" + page.getNumber() + "");
		}
	}

	@Override
	public void setOpacity(int s1) {
		// 0 clips with the even-odd rule, any other value with the non-zero winding rule;
		// applyClip then uses the current path as the clip.
		if (s1 == 0) {
			page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().beginClipEvenOdd();
		} else {
			page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().beginClipNonZero();
		}
		page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().applyClip();
	}

	@Override
	public void flush3() {
		page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().closePath();
	}

	@Override
	public void renderBoxes(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
		// All three Bézier points are rounded the same way as moveTo and lineTo coordinates.
		page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().curveTo(roundCoordinate(p1.getX()), roundCoordinate(p1.getY()), roundCoordinate(p2.getX()), roundCoordinate(p2.getY()), roundCoordinate(p3.getX()), roundCoordinate(p3.getY()));
	}

	@Override
	public void drawImage(byte[] bin, int imageType, Rectangle2 bounds) {
		// Only imageType 3 is decoded first; every other type adds the raw bytes directly as a
		// page image.
		if (imageType == 3) {
			DecodedImage svg = TypeConverter.cast(Image2.load(new MemoryStream2(bin).toInputStream()),
					DecodedImage.class);
			try {
				TypeRegistry.invokeDefault(svg);
				// The decoded image is registered with the document before any page image is
				// added.
				InternalHelper.registerImage(document, svg);
				Color2.fromArgb(255, 0, 0, 0);
				// Paletted images with a transparent colour are redrawn on a new bitmap over a
				// transparent paint and re-encoded as JPEG; other decoded images are added from
				// the original bytes.
				if ((svg != null) && ((svg.getPalette() != null) && svg.hasTransparentColor())) {
					ImageBase image = ImageBase.loadFromStream(new MemoryStream2(bin));
					try {
						Bitmap2 bitmap = new Bitmap2(svg.getWidth(), svg.getHeight());
						try {
							GraphicsContext gr = GraphicsContext.fromBitmap(bitmap);
							try {
								gr.setPaint4(Color3.getTransparent().toPaint());
								gr.fillPointTo(image, 0, 0);

								MemoryStream2 ms = new MemoryStream2();
								try {
									bitmap.save(ms, ImageFormat2.getJpeg());
									// Rewinds the stream so the image collection reads the JPEG
									// from its start.
									ms.setPosition(0L);
									page.getResources().getImages().add(ms.toInputStream());
								} finally {
									if (ms != null) {
										ms.dispose();
									}
								}
							} finally {
								if (gr != null) {
									gr.dispose();
								}
							}
						} finally {
							if (bitmap != null) {
								bitmap.dispose();
							}
						}
					} finally {
						if (image != null) {
							image.dispose();
						}
					}
				} else {
					page.getResources().getImages().add(new MemoryStream2(bin).toInputStream());
				}
			} catch (NullPointerException n) {
				logger.log(Level.INFO, "Exception occur", n);

				DoubleComparer.reportError(n);
				DebugLog.logError(n);
			} finally {
				if (svg != null) {
					svg.dispose();
				}
			}
		} else {
			page.getResources().getImages().add(new MemoryStream2(bin).toInputStream());
		}
		// get_Item(size()) addresses the most recently added image, which is the one drawn into
		// bounds.
		if (page.getResources().getImages().size() > 0) {
			XImage img = page.getResources().getImages()
					.get_Item(page.getResources().getImages().size());
			// The first matrix scales the unit square to bounds and the second maps unit y to 1 −
			// y; for bounds at (50,100) sized 200×80, image corner (0,0) goes to (0,1) and then to
			// (50,180).
			page.getEnginePage().getContentSource().getGraphicsWriter().beginSaveState()
					.concatMatrix(bounds.getWidth(), 0.0, 0.0, bounds.getHeight(), bounds.getLLX(), bounds.getLLY())
					.concatMatrix(1.0, 0.0, 0.0, -1.0, 0.0, 1.0).beginXObject().drawXObject(img.getName())
					.endXObject().endSaveState();
		}
	}

	/**
	 * Must run after all pages exist, because a target anchor may lie on a later page than its
	 * link.
	 */
	private void resolveLinks() {
		for (PendingLink link : links) {
			// Entries with no target are named anchors only and serve as destinations for other
			// links.
			if (link.getTarget() == null) {
				continue;
			}
			// Target "top", compared after lower-casing, jumps to the first page at x 0 and y
			// equal to that page's height.
			if ("top".equals(StringHelper.toLower(link.getTarget()))) {
				link.getAnnotation().setAction(new GoToAction(
					XYZExplicitDestination.createDestination(document.getPages().get_Item(1), 0.0, document.getPages()
							.get_Item(1).getRect().getHeight(), 0.0, true)));
			}
			// Each entry whose anchor name equals the target sets the destination to that anchor's
			// page at its upper-left corner (llx, ury); a later match overwrites an earlier one
			// and also overrides "top".
			for (PendingLink namedLink : links) {
				if (StringHelper.equals(link.getTarget(),
					namedLink.getAnchorName())) {
					link.getAnnotation()
							.setAction(new GoToAction(XYZExplicitDestination.createDestination(
								namedLink.getAnnotation().getPage(), namedLink.getAnnotation().getRect().getLLX(),
								namedLink.getAnnotation().getRect().getURY(), 0.0, true)));
				}
			}
		}
	}

	/**
	 * Finish the document: resolve the internal links
	 * 
	 */
	@Override
	public void beginBlock() {

		// Document end: internal links are resolved here, after every page has been rendered.
		resolveLinks();
		if (documentTrace != null) {
			documentTrace.logElapsed("PdfDevice.beginDocument()->endDocument() ms: ");
		}

	}

	protected void saveDocument() {
		document.save();
	}

	@Override
	public void renderElement(Element element) {

	}

	@Override
	public void setStrokeWidth(int s1) {
		// 0 selects butt line caps, any other value round caps.
		if (s1 == 0) {
			page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().setCapButt();
		} else {
			page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().setCapRound();
		}
	}

	@Override
	public void drawTextAt(String str, FloatPoint point) {

		TextFragment fragment = new TextFragment(str);
		// Language transformation is switched off on the fragment's segment at index 1.
		fragment.getSegments().get_Item(1).setTextEditOptions(
			new TextEditOptions(TextEditOptions.LanguageTransformation.None));
		fragment.getTextState().setFontSize(((PageGraphicContext) getGraphicContext()).getFontSize());
		ITrueTypeFont ttf = ((PageGraphicContext) getGraphicContext()).getFont();
		// loadFont falls back to a repository font when the context font cannot be loaded.
		fragment.getTextState().setFont(loadFont(ttf));

		// Baseline origin makes the given point the text baseline rather than a corner of the text
		// box.
		InternalHelper.setOrigin(fragment.getTextState(), CoordinateOrigin.BaseLine);
		fragment.setPosition(new Position(point.getX(), point.getY()));
		// This text matrix flips y back, so glyphs drawn under the page's y flip come out upright.
		InternalHelper.setTextMatrix(fragment.getTextState(), new Matrix(1.0, 0.0, 0.0, -1.0, 0.0, 0.0));
		// Only font styles 1 and 2 are copied; any other value leaves the fragment's default
		// style.
		if (((PageGraphicContext) getGraphicContext()).getFontStyle() == 1) {
			fragment.getTextState().setFontStyle(1);
		}
		if (((PageGraphicContext) getGraphicContext()).getFontStyle() == 2) {
			fragment.getTextState().setFontStyle(2);
		}
		// Colour is taken only when the fill brush has type 0, which is then read as a solid
		// brush; otherwise the default text colour stays.
		if ((((PageGraphicContext) getGraphicContext()).getFillBrush() != null)
				&& (((PageGraphicContext) getGraphicContext()).getFillBrush().getType() == 0)) {
			fragment.getTextState().setForegroundColor(Color.fromRgb(
				((ISolidBrush) ((PageGraphicContext) getGraphicContext()).getFillBrush()).getColor().toArgb()));
		}

		if (!getEmbedFonts()) {
			fragment.getTextState().getFont().setEmbedded(false);
		}
		textBuilder.appendText(fragment);

		// Attaches the content stream builder and then pulls the builder's segments in, so
		// finishPage can write this text.
		contentRenderer.addTo(TypeConverter.cast(
			page.getEnginePage().getContentSource(), ContentStreamBuilder.class));
		contentRenderer.readFrom(textBuilder.getSegmenter().getSegmentProvider());
	}

	@Override
	public void paintBox(FloatPoint point) {
		// Starts a new subpath at the rounded point.
		page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().moveTo(roundCoordinate(point.getX()),
			roundCoordinate(point.getY()));
	}

	@Override
	public void renderBox(FloatPoint point) {
		// Extends the current subpath with a straight segment to the rounded point.
		page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().lineTo(roundCoordinate(point.getX()),
			roundCoordinate(point.getY()));
	}

	@Override
	public void applyLineStyle() {
		// Dash settings are read from the context right before stroking, so the current dash state
		// applies to this path.
		applyDashPattern();
		page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().strokePath();
	}

	@Override
	public void setAlpha(int s1) {
		// Dash pattern is refreshed, then 0 selects mitre joins and any other value round joins.
		applyDashPattern();
		if (s1 == 0) {
			page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().setJoinMiter();
		} else {
			page.getEnginePage().getContentSource().getGraphicsWriter().getPathWriter().setJoinRound();
		}
	}

	@Override
	public void drawText(String value, FloatPoint point) {

	}

	/**
	 * Rounds through a decimal conversion to four decimal places, e.g. 12.345678f gives 12.3457.
	 */
	private static double roundCoordinate(float f) {
		return TypeConverter.convertPrecision(MathHelper.round(ValueConverter.toDecimal(Float.valueOf(f)).getDecimal().getDouble(), 4), 15);
	}

	/**
	 * Returns a cached or freshly parsed program for the context font; any runtime failure falls
	 * through to a name lookup in FontRepository, which may return null if neither name is found.
	 */
	private Font loadFont(ITrueTypeFont ttf) {
		try {
			String fontKey = getFontKey(ttf);
			TrueTypeFontProgram fontProgram1 = null;
			// One-element array stands in for an out parameter of tryGetValue.
			TrueTypeFontProgram[] tempOut_fontProgram1 = new TrueTypeFontProgram[] { fontProgram1 };
			// An empty key skips the cache, so such a font is parsed on every call and never
			// stored.
			boolean loadFont = (StringHelper.isNullOrEmpty(fontKey)
					|| !fontCache.tryGetValue(fontKey, tempOut_fontProgram1));
			fontProgram1 = tempOut_fontProgram1[0];
			if (loadFont) {
				Stream stream = ttf.getData();

				// The whole stream is read into an array sized by its length, from position 0, and
				// the stream is disposed afterwards.
				byte[] fontData = new byte[(int) (stream.getLength())];
				try {
					stream.seek(0L, 0);
					stream.read(fontData, 0, fontData.length);
				} finally {
					if (stream != null) {
						stream.dispose();
					}
				}
				FontDefinition fontDefinition;
				// Data that starts with the header is loaded as a font collection, and the face is
				// chosen by full font name; other data is read as a single TTF font.
				if (hasFontHeader(fontData)) {
					// Anonymous source serves the in-memory bytes as a fresh stream on every
					// openStream; duplicate wraps it in a CachedStreamSource.
					fontDefinition = findFontData(new TtcFontLoader(new CffFont() {

						/**
						 * Read current data stream
						 * 
						 */
						@Override
						public InputStream openStream() {
							return new MemoryStream2(fontData).toInputStream();
						}

						@Override
						public Object duplicate() {

							return new CachedStreamSource(this);
						}
					}).loadFonts(), ttf.getFullFontName());
				} else {
					fontDefinition = new FontDefinition(FontFormat.TTF, new FontDataSource(fontData));
				}
				fontProgram1 = (TrueTypeFontProgram) FontProgram.load(fontDefinition);
				// Only programs with a non-empty key that loaded successfully are cached.
				if (!StringHelper.isNullOrEmpty(fontKey) && fontProgram1 != null) {
					fontCache.set_Item(fontKey, fontProgram1);
				}
			}
			if (fontProgram1 != null) {
				return InternalHelper.toFont((BaseFontProgram) fontProgram1);
			}
		} catch (RuntimeException e) {
			// Failed to load the font file
			logger.log(Level.INFO, "Exception occur", e);

			DoubleComparer.reportError(e);
		}
		// Fallback lookup by name; the second name is tried only when the first is not found.
		Font font = FontRepository.findFont("Times New Roman");
		if (font == null) {
			font = FontRepository.findFont("BPGArial");
		}
		return font;
	}

	/**
	 * Returns the first definition whose base name matches the full font name under mode 5, else
	 * the first definition of the array.
	 */
	private static FontDefinition findFontData(FontDefinition[] fonts, String fullFontName) {
		for (FontDefinition fontDefinition : fonts) {
			if (StringHelper.equalsWithMode(fontDefinition.getBaseName(), fullFontName, (short) 5)) {
				return fontDefinition;
			}
		}

		return fonts[0];
	}
	/**
	 * Data shorter than four bytes never counts as having the header.
	 */
	private static boolean hasFontHeader(byte[] data) {
		if (data.length < 4) {
			return false;
		}

		byte[] header = { };
		for (int i = 0; i < 4; i++) {
			// Masking with 255 compares the bytes as unsigned values.
			if ((data[i] & 255) != (header[i] & 255)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Concatenates full name and subfamily with no separator, e.g. "Serif" and "Bold" give
	 * "SerifBold"; a font with neither gives an empty key, which loadFont does not cache.
	 */
	private String getFontKey(ITrueTypeFont ttf) {
		TextBuilder2 sb = new TextBuilder2();
		if ((ttf.getFullFontName() != null) && !StringHelper.equals(ttf.getFullFontName(), StringHelper.Empty)) {
			sb.append(ttf.getFullFontName());
		}
		if ((ttf.getSubFamilyName() != null)
				&& !StringHelper.equals(ttf.getSubFamilyName(), StringHelper.Empty)) {
			sb.append(ttf.getSubFamilyName());
		}
		sb.setCapacity(ttf.getDataSize());
		return sb.toString();
	}

	private void applyDashPattern() {
		// Dash style 0 leaves the current dash untouched; any other style builds a pattern from
		// style, pattern, line width and whether the line cap is non-zero.
		if (((PageGraphicContext) getGraphicContext()).getLineDashStyle() != 0) {
			double[] pattern = BrushConverter.createDashPattern(
				((PageGraphicContext) getGraphicContext()).getLineDashStyle(),
				((PageGraphicContext) getGraphicContext()).getLineDashPattern(),
				((PageGraphicContext) getGraphicContext()).getLineWidth(),
				(((PageGraphicContext) getGraphicContext()).getLineCap() != 0));
			page.getEnginePage().getContentSource().getGraphicsWriter().setDash(pattern,
				((PageGraphicContext) getGraphicContext()).getLineDashOffset());
		}
	}

	/**
	 * Returns the font used in form field appearances, registering each distinct key with the
	 * form's default resources once.
	 */
	private Font getFormFont(ITrueTypeFont ttf) {
		// First use prepares the form and registers a "Helv" entry in the new default resources.
		if (document.getForm().getDefaultResources() == null) {
			InternalHelper.prepareForm(document.getForm());
			document.getForm().getDefaultResources().getFonts().add("Helv", "Helvetica");
		}

		Font font = null;
		String fontKey = getFontKey(ttf);
		Font[] tempOut_font = new Font[] { font };
		boolean addFont = !formFonts.tryGetValue(fontKey, tempOut_font);
		font = tempOut_font[0];
		if (addFont) {
			font = loadFont(ttf);

			// A font loaded here is added to the form resources and remembered, so later fields
			// with the same key reuse it.
			document.getForm().getDefaultResources().getFonts().add(font);
			formFonts.addItem(fontKey, font);
		}

		return font;
	}

	private static Rectangle toRectangle(Rectangle2 rectangle) {
		// Maps the corner-based Rectangle2 onto the PDF rectangle's lower-left and upper-right
		// coordinates.
		return new Rectangle(rectangle.getLLX(), rectangle.getLLY(), rectangle.getURX(), rectangle.getURY());
	}

	/**
	 * Rectangles are mapped only when the context has a matrix and isAffine reports false;
	 * otherwise the same instance is returned.
	 */
	protected Rectangle2 transformBounds(Rectangle2 rectangle) {
		if (((PageGraphicContext) getGraphicContext()).getTransformationMatrix() != null
				&& !((PageGraphicContext) getGraphicContext()).getTransformationMatrix().isAffine()) {
			return transformRect(((PageGraphicContext) getGraphicContext()).getTransformationMatrix(), rectangle.copy());
		}
		return rectangle;
	}

	/**
	 * Maps two opposite corners and rebuilds an axis-aligned box: corners (10,20) and (30,50)
	 * under y → 100 − y become (10,80) and (30,50), giving x 10, y 50, width 20, height 30.
	 */
	private static Rectangle2 transformRect(Matrix2 matrix, Rectangle2 rect) {
		FloatPoint[] pts = new FloatPoint[] { new FloatPoint(rect.getX(), rect.getY()),
				new FloatPoint(rect.getURX(), rect.getURY()) };
		matrix.transformPoints(pts);
		return new Rectangle2(MathHelper.min(pts[0].getX(), pts[1].getX()),
				MathHelper.min(pts[0].getY(), pts[1].getY()), MathHelper.abs(pts[0].getX() - pts[1].getX()),
				MathHelper.abs(pts[0].getY() - pts[1].getY()));
	}

	/**
	 * Identity hook; overriding subclasses can move field and link rectangles before they are
	 * placed.
	 */
	protected Rectangle adjustRectangle(Rectangle rectangle) {
		return rectangle;
	}

	/**
	 * Creates an empty radio field on the current page with a background colour and the partial
	 * name "radio", and adds it to the form under that page number.
	 */
	private RadioButtonField createRadioField(Rectangle position) {
		Rectangle pos = adjustRectangle(position);
		RadioButtonField field = new RadioButtonField(document.getPages().get_Item(page.getNumber()), pos);

		field.getCharacteristics().setBackground(TypeConverter.toPdfColor(Color3.getBackground()));
		field.setPartialName("radio");
		document.getForm().add(field, page.getNumber());
		return field;
	}

	/**
	 * Uses the name attribute when non-empty, else the id, so id-only radios are grouped by their
	 * id.
	 */
	private String getFieldName(HTMLInputElement input) {
		if (!StringHelper.isNullOrEmpty(input.getName())) {
			return input.getName();
		}
		return input.getId();
	}

	/**
	 * Each input becomes one option of the radio field for its name on the current page, creating
	 * the field on first use.
	 */
	protected void renderRadioButton(HTMLInputElement input, Rectangle2 position) {
		Rectangle2 transformed = transformBounds(position.copy());
		transformed.updateFrom(position);
		RadioButtonField group = null;
		Rectangle pos = toRectangle(position.copy());
		String name = getFieldName(input);
		// A page that already has groups either reuses the named field or adds a new one to its
		// map.
		if (radioGroups.containsKey(page.getNumber())) {
			Dictionary2<String, RadioButtonField> groups = radioGroups.get_Item(page.getNumber());

			if (groups.containsKey(name)) {
				group = groups.get_Item(name);
			} else {
				group = createRadioField(pos);
				groups.addItem(name, group);
			}
			// The existing or new field is attached to the current page again before the option is
			// added.
			InternalHelper.attachToPage((Annotation) group, page);
		} else {

			// First radio on a page: a new map is created holding only this field.
			pos = adjustRectangle(pos);

			group = createRadioField(pos);

			Dictionary2<String, RadioButtonField> groups = new Dictionary2<String, RadioButtonField>();

			groups.addItem(name, group);
			radioGroups.addItem(Integer.valueOf(page.getNumber()), groups);
		}

		RadioButtonOptionField option = new RadioButtonOptionField(document.getPages().get_Item(page.getNumber()),
				pos);

		// Option names count the options already present, so the third input of a group is named
		// "Item2".
		option.setOptionName_Rename_Namesake(
				StringHelper.concat(new String[] { "Item", IntParser.toStringValue(group.getOptions().size()) }));
		option.getCharacteristics().setBorder(Color3.getBorder().toPdfColor());

		group.add(option);
		if (input.getChecked()) {
			// Read after add, size() is the new option's position counting from 1, so the checked
			// input becomes the group's selection.
			group.setSelected(group.getOptions().size());
		}
	}

	protected void renderTextBox(HTMLElement element, Rectangle2 rectangle) {
		Rectangle2 bounds = transformBounds(rectangle.copy());

		bounds.updateFrom(rectangle);

		if (getCompact()) {
			// Compact mode moves text fields 0.75 along y before the field rectangle is built.
			rectangle.offset(0.0F, 0.75F);
		}

		// Set on the class, not on this field, before each field is built.
		TextBoxField.setFitIntoRectangle(false);
		TextBoxField textBox = new TextBoxField(page, toRectangle(rectangle.copy()));

		applyTextBoxValues(textBox, element);
	}

	protected final void renderDateField(HTMLElement element, Rectangle2 rectangle) {
		Rectangle2 bounds = transformBounds(rectangle.copy());

		bounds.updateFrom(rectangle);

		if (getCompact()) {
			rectangle.offset(0.0F, 0.75F);
		}

		TextBoxField.setFitIntoRectangle(false);

		DateField textBox = new DateField(page, toRectangle(rectangle.copy()));
		// Date values are shown as day, month and year separated by dots.
		textBox.setDateFormat("dd.MM.yyyy");
		applyTextBoxValues(textBox, element);

		// init runs only after values, border and appearance have been applied.
		textBox.init(page);
	}

	protected final void renderNumberField(HTMLElement element, Rectangle2 rectangle) {
		Rectangle2 bounds = transformBounds(rectangle.copy());

		bounds.updateFrom(rectangle);

		if (getCompact()) {
			rectangle.offset(0.0F, 0.75F);
		}

		TextBoxField.setFitIntoRectangle(false);

		NumberField textBox = new NumberField(page, toRectangle(rectangle.copy()));

		applyTextBoxValues(textBox, element);
	}

	/**
	 * Set HTML element values
	 * 
	 * @param textBox
	 * @param element
	 */
	protected final void applyTextBoxValues(TextBoxField textBox, HTMLElement element) {
		// Id is the default partial name; an input's name, when non-null, replaces it and also
		// sets the field name.
		textBox.setPartialName(element.getId());
		HTMLInputElement input = TypeConverter.cast(element, HTMLInputElement.class);
		if (input != null) {
			if (input.getName() != null) {
				textBox.setName(input.getName());
				textBox.setPartialName(input.getName());
			}
			// A non-empty date value is parsed and stored through the DateField view of the field;
			// any other value is stored as text.
			if ("date".equals(input.getType()) && !StringHelper.equals(input.getValue(), StringHelper.Empty)) {
				TypeConverter.cast(textBox, DateField.class)
						.setValue_DateField_New(DateHelper.toDateValue(DateHelper.parse(input.getValue())));
			} else {
				textBox.setValue(input.getValue());
			}
		} else {
			HTMLTextAreaElement textArea = TypeConverter.cast(element, HTMLTextAreaElement.class);
			if (textArea != null) {
				if ("date".equals(textArea.getType()) && !StringHelper.equals(textArea.getValue(), StringHelper.Empty)) {
					TypeConverter.cast(textBox, DateField.class)
							.setValue_DateField_New(DateHelper.toDateValue(DateHelper.parse(textArea.getValue())));
				} else {
					textBox.setValue(textArea.getValue());
				}

				// Only text areas make the field multi-line.
				textBox.setMultiline(true);
			}
		}
		// Needs the DOM stored by renderNode; only a computed text-align of "center" changes the
		// alignment.
		ICSSStyleDeclaration computedStyle = ((IViewCSS) context.getContext().getWindow().getDefaultView()).getComputedStyle(element);
		if (computedStyle != null) {
			String textAlign = computedStyle.getPropertyValue("text-align");

			if (!StringHelper.isNullOrEmpty(textAlign) && "center".equals(textAlign)) {
				textBox.setTextHorizontalAlignment(HorizontalAlignment.Center);
			}
		}
		// Compact mode gives a 1-unit solid border with the border colour; otherwise the border
		// width is 0.
		textBox.setBorder(new Border(textBox));
		if (getCompact()) {
			textBox.getBorder().setWidth(1);
			textBox.getBorder().setStyle(BorderStyle.Solid);
			textBox.getCharacteristics().setBorder(Color3.getBorder().toPdfColor());
		} else {
			textBox.getBorder().setWidth(0);
		}
		// Field is added to the form on the current page before its default appearance is set from
		// the form font and context font size.
		document.getForm().add(textBox, page.getNumber());
		Font font = getFormFont(((PageGraphicContext) getGraphicContext()).getFont());

		textBox.setDefaultAppearance(
			new DefaultAppearance(font, ((PageGraphicContext) getGraphicContext()).getFontSize(),
					Color3.getBorder().toPdfColor()));
	}

	protected void renderCheckbox(HTMLInputElement input, Rectangle2 rectangle) {
		Rectangle2 bounds = transformBounds(rectangle.copy());
		bounds.updateFrom(rectangle);
		// Checkboxes are always moved by −1 on both axes, whatever the compact setting.
		rectangle.offset(-1.0F, -1.0F);
		CheckboxField checkBox = new CheckboxField(page, adjustRectangle(toRectangle(rectangle.copy())));

		checkBox.setPartialName(input.getId());
		// Only a checked input sets the state; unchecked inputs keep the field's default.
		if (input.getChecked()) {
			checkBox.setChecked(true);
		}
		document.getForm().add(checkBox, page.getNumber());
	}

	protected void renderButton(HTMLElement element, Rectangle2 rectangle) {
		Rectangle2 bounds = transformBounds(rectangle.copy());
		bounds.updateFrom(rectangle);
		if (getCompact()) {
			// Compact mode moves buttons 2 along x and 1.5 along y before the button is created.
			rectangle.offset(2.0F, 1.5F);
		}
		InternalHelper.createButton(page, toRectangle(rectangle.copy()), getCompact(),
				TypeConverter.cast(element, HTMLInputElement.class), document);
	}

	protected void renderComboBox(HTMLSelectElement element, Rectangle2 rectangle) {
		// Without a context font no form font can be chosen, so the select is skipped entirely.
		if (((PageGraphicContext) getGraphicContext()).getFont() == null) {
			return;
		}

		Rectangle2 bounds = transformBounds(rectangle.copy());
		bounds.updateFrom(rectangle);

		// Moves the box −0.25 along x, and 1.0 along y in compact mode or −0.25 otherwise.
		rectangle.offset(-0.25F, getCompact() ? 1.0F : -0.25F);

		ComboBoxField comboBox = new ComboBoxField(page, toRectangle(rectangle.copy()));

		comboBox.setPartialName(element.getId());
		document.getForm().add(comboBox, page.getNumber());
		Font font = getFormFont(((PageGraphicContext) getGraphicContext()).getFont());

		comboBox.setDefaultAppearance(
			new DefaultAppearance(font, ((PageGraphicContext) getGraphicContext()).getFontSize(),
					Color3.getBorder().toPdfColor()));
		// −1 means no option was marked selected; otherwise it holds the zero-based position of
		// the last selected option.
		int selectedOption = -1;

		for (int i = 0; i < element.getOptions().getLength(); i++) {
			HTMLOptionElement item = (HTMLOptionElement) element.getOptions().get_Item(i);

			if (item.getSelected()) {
				// Taken before addOption, so the count equals the new option's zero-based
				// position.
				selectedOption = comboBox.getOptions().size();
			}
			// Node type 3 is a DOM text node; only such a first child supplies the option's label.
			if ((item.getFirstChild() != null)
					&& (TypeConverter.convertNumeric(Integer.valueOf(item.getFirstChild().getNodeType()), 8))
							== (TypeConverter.convertNumeric(Integer.valueOf(3), 8))) {
				String value = item.getFirstChild().getNodeValue();
				if (value == null) {
					value = StringHelper.Empty;
				}

				comboBox.addOption(StringHelper.trim(value, new char[] {  }));
			} else {
				// Options without a text label still get an empty entry, keeping positions aligned
				// with the HTML options.
				comboBox.addOption(StringHelper.Empty);
			}
		}

		// With no selected option, the first of any options is selected.
		if ((selectedOption == -1) && (comboBox.getOptions().size() > 0)) {
			comboBox.setSelected(1);
		}

		if (selectedOption > -1) {
			// +1 converts the zero-based position to the setter's numbering, which starts at 1 as
			// in the fallback above.
			comboBox.setSelected(selectedOption + 1);
		}

		// Compact mode gives combo boxes a 1-unit border in the border colour; otherwise the
		// border is left unset.
		if (getCompact()) {
			comboBox.setBorder(new Border(comboBox));
			comboBox.getBorder().setWidth(1);
			comboBox.getCharacteristics().setBorder(Color3.getBorder().toPdfColor());
		}
	}

	/**
	 * Adds a dark-blue, borderless link annotation covering the element, with either a URI action
	 * or a pending link for resolveLinks.
	 */
	protected void renderLink(HTMLElement anchor, Rectangle2 rectangle) {
		Url url;
		Rectangle2 bounds = transformBounds(rectangle.copy());

		bounds.updateFrom(rectangle);

		LinkAnnotation annotation = new LinkAnnotation(page, new Rectangle(rectangle.getX(), rectangle.getY(),
				rectangle.getX() + rectangle.getWidth(), rectangle.getY() + rectangle.getHeight()));
		annotation.setRect(adjustRectangle(annotation.getRect()));
		Border border = new Border(annotation);

		border.setWidth(0);
		annotation.setBorder(border);
		String href = anchor.getAttribute("href");
		// Well-formed hrefs are resolved against the owner document's location before use.
		if ((href != null) && Uri.isWellFormedUriString(href, 0)) {
			url = new Url(href, anchor.getOwnerDocument().getLocation().toString());
			href = url.getHref();
		}
		if (Uri.isWellFormedUriString(href, 0)) {
			annotation.setAction(new GoToURIAction(href));
		} else if (href == null) {
			links.addItem(new PendingLink(annotation, null,
					TypeConverter.cast(anchor, HTMLAnchorElement.class).getName()));
		} else if (StringHelper.endsWith(href, CharUtil.toChar('/'))) {
			annotation.setAction(new GoToURIAction(href));
		} else if (href.length() > 1) {
			String[] descritption = StringHelper.split(
				href, new char[] {  }, (short) 1);
			// With fewer than two split parts the target is the href cut from index 1 and the
			// anchor name is the element's name; otherwise the first part is the target and the
			// second the anchor name.
			if (descritption.length < 2) {
				links.addItem(new PendingLink(annotation, StringHelper.substring(href, 1, href.length() - 1),
						TypeConverter.cast(anchor, HTMLAnchorElement.class).getName()));
			} else {
				String host = descritption[0];
				String uri = descritption.length == 2 ? descritption[1] : StringHelper.Empty;

				links.addItem(new PendingLink(annotation, host, uri));
			}
		}

		annotation.setColor(Color.getDarkBlue());
		page.getAnnotations().add(annotation);
	}

	@Override
	protected String getFileExtension() {
		// Renderer output is the PDF document, so no file extension is supplied.
		return StringHelper.Empty;
	}

	@Override
	public void saveState() {
		// renderMode counts open save states: each call opens one and adds 1, and restoreState
		// closes one per count.
		page.getEnginePage().getContentSource().getGraphicsWriter().beginSaveState();
		((PageGraphicContext) getGraphicContext())
				.setRenderMode(((PageGraphicContext) getGraphicContext()).getRenderMode() + 1);
	}

	@Override
	public void restoreState() {
		// Closes every state counted by saveState in one call, leaving the counter at 0.
		while (((PageGraphicContext) getGraphicContext()).getRenderMode() > 0) {
			((PageGraphicContext) getGraphicContext())
					.setRenderMode(((PageGraphicContext) getGraphicContext()).getRenderMode() - 1);
			page.getEnginePage().getContentSource().getGraphicsWriter().endSaveState();
		}
	}

	@Override
	protected Class<PageGraphicContext> getContextClass() {
		// The class handed to the base renderer for the graphic context, which every cast to
		// PageGraphicContext here depends on.
		return PageGraphicContext.class;
	}

	/**
	 * Link annotation waiting for an internal destination: target is the anchor name it jumps to
	 * or null, and anchorName names a destination it provides.
	 */
	private static class PendingLink {
		private final LinkAnnotation annotation;

		private final String target;

		private final String anchorName;

		PendingLink(LinkAnnotation annotation, String target, String anchorName) {
			this.annotation = annotation;
			this.anchorName = anchorName;
			this.target = target;

		}

		LinkAnnotation getAnnotation() {
			return annotation;
		}

		String getTarget() {
			return target;
		}

		String getAnchorName() {
			return anchorName;
		}
	}

	/**
	 * Position in this list selects the case in hitTest's switch, so reordering names changes
	 * which field an input type produces.
	 */
	private static final ElementTagIndex INPUT_TYPES = new ElementTagIndex("checkbox", "button", "reset", "submit",
			"password", "search", "text", "date", "number", "radio");
}
