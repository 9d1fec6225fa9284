/*
 * Turns a stream of render callbacks into HTML pages plus a CSS stylesheet. The inherited
 * BaseRenderListener hooks are the inputs: beginDocument opens output, and
 * positionElement/endSection bracket each page. Between them, paragraph, text, table, image,
 * drawing, layer and link callbacks emit markup through cssWriter, while CSS rules collect in
 * styleSheetWriter over styleStream. writeDocument flushes htmlStream, then either embeds the CSS
 * into the head or writes stylesheet files, and passes the page to the ResourceSaver or its
 * StreamProvider. When options.isReadOnly() holds, every page becomes its own HTML document named
 * by buildPageName. drawIndex, pageNameCounter, needsPageStart and the pending-text buffers carry
 * state from one callback to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BoundsCalculator;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.LinkType;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.ProgressEvent;
import com.belvovio.signature.internal.foundation.rendering.RenderListener;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.RunParser;
import com.belvovio.signature.internal.pdf.internal.statistics.BaseRenderListener;
import com.belvovio.signature.internal.c.a.pd.internal.css6.DeclarationBlock;
import com.belvovio.signature.internal.c.a.pd.internal.css6.FontFaceWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.BoxModel;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.CssLength;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourcePaths;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourceResolver;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourceSaver;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.StreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.DefaultHtmlTextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlTextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.ImageNameGenerator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging6.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.l1y.FontEntry;
import com.belvovio.signature.internal.c.a.pd.internal.l1y.FontEntryFormat;
import com.belvovio.signature.internal.c.a.pd.internal.crypto2.StreamHasher;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.StreamUtils;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.font2.FontConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font2.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.tables.FontRecord;
import com.belvovio.signature.internal.c.a.pd.internal.l28h.Guard;
import com.belvovio.signature.internal.c.a.pd.internal.compression.Decompressor;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GRect;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.svg.PaintState;
import com.belvovio.signature.internal.svg.SvgExporter;
import com.belvovio.signature.internal.svg.SvgResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Byte;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Html page renderer.
 */
public abstract class HtmlPageRenderer extends BaseRenderListener {

  /**
   * Html file writer.
   */
  private HtmlTextWriter pageWriter;
  /**
   * Detects image formats and produces image file names in writeImageBytes and
   * writeTransformedNode; the nested ImageResourceHandler reaches it through its owner to get
   * fresh names.
   */
  private ImageNameGenerator textEncoder;
  /**
   * Created once by the first initializeWriters and then pointed at each new pageWriter, so later
   * pages reuse the same builder. Text runs change its scale and every run path sets it back to
   * 12.
   */
  private HtmlBuilder cssWriter;
  private String documentName;
  /**
   * 0 until the first paragraph, 1 while plain paragraphs are written and 2 while a list is open;
   * writeListStyle opens a list only when the state is not already 2.
   */
  private int layoutState;
  /**
   * Filled lazily by addFontEntry; setFontEntryFormat always updates the last entry added, and
   * findFontEntry looks entries up by name.
   */
  private List<FontEntry> fontEntries;
  /**
   * Inverse of options.getGlyphWidths() (entry values become keys), built on the first
   * positionElement call that carries state; endSection uses it to turn drawIndex into the page
   * number for anchors.
   */
  private Map<Integer, Integer> pageIndexMap = new HashMap<Integer, Integer>();
  private DocumentOptions options;
  /**
   * Width and height from the latest positionElement call; later used to clamp drawing sizes, to
   * flip anchor Y coordinates and to measure right-to-left paragraph offsets.
   */
  private float lastX;
  private float lastY;
  /**
   * Running maxima of page width and height across all pages; writeMinSizeRules turns them into
   * min-width and min-height rules.
   */
  private float minWidth;
  private float minHeight;
  /**
   * Advanced each time a page file name is taken, in initializeWriters when a StreamProvider
   * exists and in writeDocument otherwise, so each page consumes one number either way.
   */
  private int pageNameCounter;

  private ResourceSaver callback;
  /**
   * When true, endDocument does nothing and the caller has to call finalizeOutput itself; it also
   * changes how beginDocument and setPageLayout behave.
   */
  private final boolean inlineMode;
  /**
   * File-name part of the input path; buildPageName puts a page number between its stem and its
   * extension.
   */
  private String baseName;
  /**
   * CSS sink writing into styleStream; it is replaced when per-page stylesheets are needed and is
   * null after closeCssWriter until initializeWriters recreates it.
   */
  private FontFaceWriter styleSheetWriter;
  private MemoryStream2 styleStream;
  /**
   * Target of pageWriter, either a stream from a StreamProvider or an in-memory buffer;
   * writeDocument rewinds and rewrites it before delivery.
   */
  private Stream htmlStream;
  private ResourcePaths resourceMap;
  /**
   * Either the callback's output folder or the pattern "style{0}.css"; resolvedCssFileName is this
   * value with {0} replaced by styleIndex, e.g. "style1.css".
   */
  private String cssFileName;
  private String resolvedCssFileName;
  /**
   * Number of the current stylesheet; the first initializeWriters raises it to 1, and each fresh
   * per-page stylesheet raises it again.
   */
  private int styleIndex = 0;
  /**
   * Number of pages started so far, incremented by positionElement; 0 means no page has begun,
   * which several branches test.
   */
  private int drawIndex = 0;
  /**
   * The 12.0F literals used below for em conversion and for resetting the writer scale have the
   * same value as this constant.
   */
  public static final float DEFAULT_FONT_SIZE = 12.0F;
  private String displayMode;
  /**
   * Link opened by beginLink and cleared by endLink; buffered text snapshots it in pendingLinks so
   * a later flush writes each text with its own link.
   */
  private LinkInfo currentLink;
  /**
   * Optional progress listener; notifyPageChange does nothing when it is null.
   */
  private final RenderListener pageListener;
  /**
   * Anchor rectangles per page number, replaced by setColumnLayout; endSection writes one
   * positioned element per rectangle with id "page_index", and getLinkHref finds the same index to
   * build "#page_index" targets.
   */
  private Map<Integer, LinkedList<GRect>> linkAnchors = new HashMap<Integer, LinkedList<GRect>>();
  /**
   * Link bounds per page, keyed by drawIndex; endSection writes one positioned clickable overlay
   * per entry.
   */
  private Map<Integer, Map<CanvasResource, GRect>> pageLinks = new HashMap<Integer, Map<CanvasResource, GRect>>();
  /**
   * Page number to output file name; only created in read-only mode, and every use first checks
   * isReadOnly() or tests it for null.
   */
  private Map<Integer, String> pageNames;
  /**
   * One value per open beginLayer. A 0 means a layer div was opened and endLayer must close it,
   * and a nonzero top value makes beginParagraph wrap paragraphs in a rotated div.
   */
  private Stack<Float> layerAlphaStack = new Stack<Float>();
  /**
   * Class name rendered once in writeBaselineStyles and put first in the class list of every
   * positioned paragraph.
   */
  private String paragraphClass = StringHelper.EMPTY;
  /**
   * Both maps are keyed by a content hash; ImageResourceHandler returns the stored name when new
   * bytes match the cached ones, so identical images are saved once.
   */
  private Map<String, byte[]> imageCache = new HashMap<String, byte[]>();
  private Map<String, String> imageNames = new HashMap<String, String>();

  /**
   * Pairs a link with the href computed when the link opened, so buffered text can be wrapped
   * later without asking getLinkHref again.
   */
  private class LinkInfo {
    private String href;
    private CanvasResource link;

    LinkInfo(String href, CanvasResource link) {
      this.href = href;
      this.link = link;
    }

    String getHref() {
      return href;
    }

    CanvasResource getLink() {
      return link;
    }
  }

  /**
   * Initializes a new instance of the PageRenderer class.
   *
   * @param options       Conversion options.
   * @param inputFileName Input file.
   * @param documentName  Document name.
   * @param callback      Resource saver.
   */
  protected HtmlPageRenderer(DocumentOptions options, String inputFileName, String documentName, ResourceSaver callback) {
    // Chains to the listener constructor with no listener; inline mode stays off.
    this(options, inputFileName, documentName, callback, (RenderListener) null);
  }

  /**
   * Initializes a new instance of the PageRenderer class.
   *
   * @param options       Conversion options.
   * @param inputFileName Input file.
   * @param documentName  Document name.
   * @param callback      Resource saver.
   * @param pageListener  Render listener.
   */
  protected HtmlPageRenderer(DocumentOptions options, String inputFileName, String documentName, ResourceSaver callback, RenderListener pageListener) {
    // Chains with inline mode off, so endDocument finalizes output itself.
    this(options, inputFileName, documentName, callback, pageListener, false);
  }

  /**
   * Initializes a new instance of the PageRenderer class.
   *
   * @param options       Conversion options.
   * @param inputFileName Input file.
   * @param documentName  Document name.
   * @param callback      Resource saver.
   * @param pageListener  Render listener.
   * @param inlineMode    Use to make one page in html.
   */
  protected HtmlPageRenderer(DocumentOptions options, String inputFileName, String documentName, ResourceSaver callback, RenderListener pageListener, boolean inlineMode) {
    // Only the callback is checked for null here; the callback also supplies the resource paths
    // and the output folder read just below.
    Guard.requireNonNull(callback, "callback");
    this.baseName = PathHelper.getFileName(inputFileName);
    this.documentName = documentName;
    this.options = options;
    this.textEncoder = new ImageNameGenerator();
    this.callback = callback;
    this.pageListener = pageListener;
    this.inlineMode = inlineMode;
    this.resourceMap = this.callback.getResourcePaths();
    this.cssFileName = this.callback.getOutputFolder();
    // With separate styles and no folder name, the {0} pattern is used so that initializeWriters
    // can number each stylesheet.
    if (options.getSettings().isSeparateStyles() && this.cssFileName == null) {
      this.cssFileName = "style{0}.css";
    }

    // The stylesheet writer exists before any page, so rules from beginDocument and the first page
    // have a sink; dispose resets the SvgExporter counters a second time.
    styleStream = new MemoryStream2();
    styleSheetWriter = new FontFaceWriter(styleStream, options.getCssOptions());
    SvgExporter.resetCounters();

    // pageNames exists only in read-only mode; in the other modes one document is written under
    // baseName.
    if (this.options.isReadOnly())
      pageNames = new HashMap<Integer, String>();
  }

  /**
   * Initializes a new instance of the PageRenderer class.
   *
   * @param options       Conversion options.
   * @param inputFileName Input file.
   * @param callback      Resource saver.
   */
  protected HtmlPageRenderer(DocumentOptions options, String inputFileName, ResourceSaver callback) {
    // Uses an empty document name, so the written title is empty.
    this(options, inputFileName, StringHelper.EMPTY, callback);
  }


  /**
   * Returns 0, 1 or 2 as described on the field.
   */
  private int getLayoutState() {
    return layoutState;
  }

  /**
   * Value 2 marks an open list; beginParagraph closes it before starting a plain paragraph.
   */
  private void setNestedLayoutState() {
    layoutState = 2;
  }

  /**
   * Value 1 marks plain paragraph output with no open list.
   */
  private void setFlatLayoutState() {
    layoutState = 1;
  }

  /**
   * Writes html prolog.
   */
  protected abstract void writeStart();

  /**
   * Writes html epilog.
   */
  protected abstract void writeEnd();

  /**
   * Returns html namespace.
   *
   * @return Namespace URI.
   */
  protected abstract String getNamespaceUri();

  /**
   * Exposes the shared builder to subclasses; it is null until initializeWriters has run.
   */
  protected HtmlBuilder getCssWriter() {
    return this.cssWriter;
  }


  /**
   * Finds font entry.
   *
   * @param fontName Entry name.
   * @return Entry.
   */
  private FontEntry findFontEntry(String fontName) {
    // Linear search by exact name; if nothing matches, ArgumentException3 is thrown with the name,
    // so writeListStyle fails for a list font that was never added.
    for (FontEntry fontEntry : this.fontEntries) {
      if (StringHelper.areEqual(fontEntry.getName(), fontName)) {
        return fontEntry;
      }
    }
    throw new ArgumentException3(fontName);
  }

  /**
   * Runs only when the glyph-widths map is null or empty. Names are appended after the existing
   * entries: with an empty map, counter 0 and 3 pages, keys 1..3 get names 1..3, and the counter
   * is then set back to the old map size, 0.
   */
  private void fillPageNamesFromPages() {
    if (options.getGlyphWidths() == null || options.getGlyphWidths().size() <= 0) {
      int pageShift = pageNames.size();
      for (int pageNum = 1; pageNum <= getPageCount(); pageNum++) {
        pageNames.put(pageNum + pageShift, buildPageName(++pageNameCounter));
      }
      pageNameCounter = pageShift;
    }
  }

  /**
   * Adds one name per glyph-widths entry after the existing ones, then resets pageNameCounter to 0
   * so the first page again takes number 1.
   */
  private void fillPageNamesFromImages() {
    if (options.getGlyphWidths() == null || options.getGlyphWidths().size() == 0)
      return;
    int pageShift = pageNames.size();
    for (int pageNum = 1; pageNum <= options.getGlyphWidths().size(); pageNum++) {
      pageNames.put(pageNum + pageShift, buildPageName(++pageNameCounter));
    }
    pageNameCounter = 0;
  }

  /**
   * In read-only mode page names are prepared first, and image-based names are added only before
   * any page has been drawn. The render test reduces to: not read-only, and either not inline or
   * no page drawn yet, because its right-hand side already requires !isReadOnly(). In read-only
   * mode positionElement opens each page document instead.
   */
  @Override
  public void beginDocument() {
    if (options.isReadOnly()) {
      fillPageNamesFromPages();
      if (drawIndex == 0)
        fillPageNamesFromImages();
    }

    if ((!inlineMode || options.isReadOnly() || drawIndex <= 0) && !options.isReadOnly()) {
      renderPageContent();
    }
  }

  /**
   * Joins the stem of baseName, the invariant-culture number and baseName's extension, so a base
   * stem "doc" and page 2 give "doc2" followed by the original extension.
   */
  private String buildPageName(int pageNum) {
    return StringHelper.concat(new String[]{
            PathHelper.getFileNameWithoutExtension(baseName),
            IntParser.format(
                    pageNum,
                    CultureInfo2.getInvariant()),
            PathHelper.getExtension(baseName)});
  }

  /**
   * Opens the HTML sink for one output document. With a StreamProvider in read-only mode the next
   * page number is taken and its stored or built name resolves the stream; otherwise baseName is
   * used, or a memory buffer when there is no provider.
   */
  public void initializeWriters() {
    displayMode = options.getContext().isInline() ? "inline-block" : "block";

    StreamProvider streamProvider = TypeConverter.asType(callback, StreamProvider.class);
    String pageName = null;
    if (streamProvider != null && options.isReadOnly()) {
      int pageNum = ++pageNameCounter;
      pageName = pageNames.containsKey(Integer.valueOf(pageNum)) ? pageNames.get(Integer.valueOf(pageNum)) : buildPageName(pageNum);
    }
    htmlStream = streamProvider != null ? streamProvider.resolve(options.isReadOnly() ? pageName : baseName) : new MemoryStream2();

    // The shared stylesheet is kept when the output is not read-only, or when neither HTML mode
    // nor separate styles is set, provided a writer still exists. Otherwise, or after
    // closeCssWriter, a fresh stream and writer are made and styleIndex goes up, giving per-page
    // stylesheets.
    if ((!options.getSettings().isHtmlMode() && !options.getSettings().isSeparateStyles() || !options.isReadOnly()) && styleSheetWriter != null) {
      if (styleIndex == 0) {
        styleIndex++;
      }
    } else {
      styleStream = new MemoryStream2();

      styleSheetWriter = new FontFaceWriter(styleStream, options.getCssOptions());
      styleIndex++;
    }
    // Only a separate-styles pattern is formatted, e.g. "style{0}.css" with styleIndex 2 becomes
    // "style2.css"; pageWriter links to the resolved path, or to "style.css" when no name exists.
    resolvedCssFileName = options.getSettings().isSeparateStyles() && cssFileName != null
            ? StringHelper.format(cssFileName, new Object[]{TypeConverter.toText(Integer.valueOf(styleIndex))}) : cssFileName;
    pageWriter = new DefaultHtmlTextWriter(htmlStream, styleSheetWriter, resourceMap, resolvedCssFileName != null ?
            resourceMap.resolveCssPath(resolvedCssFileName) : resourceMap.resolveCssPath("style.css"));
    // The builder is made once so its state carries over; em units follow options.isVisible().
    if (cssWriter == null) {
      cssWriter = new HtmlBuilder(pageWriter);
      cssWriter.setEmUnits(this.options.isVisible());
    } else {
      cssWriter.setWriter(pageWriter);
    }
  }

  /**
   * Writes one document prolog: writeStart, the namespace element, writeEnd, then the title.
   * Baseline rules are added for the first read-only page, before any page, or for every page with
   * separate styles, since && binds tighter than ||.
   */
  private void renderPageContent() {
    initializeWriters();
    writeStart();
    cssWriter.writeTextElement(getNamespaceUri(), options.isVisible()).
            setBorder();
    writeEnd();
    cssWriter.writeTitle(documentName).endElement().finishElement();
    if (options.isReadOnly() && drawIndex == 1 || drawIndex == 0 || options.getSettings().isSeparateStyles()) {
      writeBaselineStyles();
    }
  }

  private void writeBaselineStyles() {
    // Spaces in the class prefix become dots, so a prefix "a b" produces selectors like ".a.b sup"
    // that require both classes.
    String title = StringHelper.replaceChar(options.getCssOptions().getClassPrefix(), ' ', '.');
    // Superscripts rise 0.4em and subscripts drop 0.4em through relative positioning, while
    // vertical-align stays at baseline so line height is not changed.
    DeclarationBlock supStyle = new DeclarationBlock();
    supStyle.setVerticalAlign("baseline");
    supStyle.setPosition("relative");
    supStyle.setTop("-0.4em");
    DeclarationBlock subStyle = new DeclarationBlock();
    subStyle.setVerticalAlign("baseline");
    subStyle.setPosition("relative");
    subStyle.setTop("0.4em");
    cssWriter.writeRule(StringHelper.format(".{0} sup", new Object[]{title}), supStyle)
            .writeRule(StringHelper.format(".{0} sub", new Object[]{title}), subStyle);

    // In visible mode raw rules are added: links lose underlines, and the view class is set to
    // 10em and then scaled by 0.1, so 10 x 0.1 keeps the visual size at 1. The ie classes set 1pt
    // on the wrapper and 12em on body.
    if (options.isVisible()) {
      TextBuilder2 sb = new TextBuilder2();
      sb.appendFormat(".{0} a", new Object[]{title}).
              append(":link {text-decoration:none;}\n").
              appendFormat(".{0} a", new Object[]{title}).
              append(":visited {text-decoration:none;}\n").
              append(
                      "@media screen and (min-device-pixel-ratio:0), (-webkit-min-device-pixel-ratio:0), " + "(min--moz-device-pixel-ratio: 0) {").
              appendFormat(".{0}view", new Object[]{title}).
              append("{ font-size:10em; transform:scale(0.1); " + "-moz-transform:scale(0.1); -webkit-transform:scale(0.1); " +
                      "-moz-transform-origin:top left; -webkit-transform-origin:top left; } }").
              append("\n").
              appendFormat(".{0}layer", new Object[]{title}).
              append(" { }").
              appendFormat(".{0}ie", new Object[]{title}).
              append(" { font-size: 1pt; }\n").
              appendFormat(".{0}ie", new Object[]{title}).
              append(" body { font-size: 12em; }\n");

      // This rule is added only for embedded output with tab size 4, the same tab size that
      // selects the image path in writeTransformedNode.
      if (options.isEmbedded() && options.getTabSize() == 4) {
        sb.appendFormat(".{0} object", new Object[]{title}).append(" { pointer-events:none; }\n");
      }

      if (options.isSelected()) {
        sb.appendFormat(".{0} object::selection", new Object[]{title}).append(" { background:none; }\n");
      }

      // The builder is cleared after each writeRaw so the print media rule and the grlink rule are
      // written as separate chunks.
      styleSheetWriter.writeRaw(sb.toString(), 2);
      sb.setLength(0);
      sb.append("@media print{").appendFormat(".{0}view", new Object[]{title}).append(" {font-size:1em; transform:scale(1);}}\n");
      styleSheetWriter.writeRaw(sb.toString(), 2);
      sb.setLength(0);

      // grlink is the class given to the clickable overlays that endSection writes for page links.
      sb.appendFormat(".{0}grlink", new Object[]{title}).append(" { position:relative;width:100%;height:100%;z-index:1000000; }\n");
      styleSheetWriter.writeRaw(sb.toString(), 2);
    }

    // The block rendered here becomes paragraphClass, the shared class that beginParagraph lists
    // first.
    cssWriter.beginBlock().addCssProperty(43, "absolute")
            .addCssProperty(49, "nowrap");

    int styleId = 0;
    boolean[] existing = {false};
    paragraphClass = cssWriter.renderText(existing);
    boolean isExisting = existing[0];
  }

  /**
   * Closes two open elements before the page is flushed and delivered.
   */
  private void finishPage() {
    cssWriter.endElement().endElement();

    writeDocument();
  }

  /**
   * Flushes page writer.
   */
  public void writeDocument() {
    // The writer is flushed and the stream rewound because HTML mode parses the page back, and
    // delivery reads it from the start.
    pageWriter.flush();
    htmlStream.seek(0L, 0);
    if (options.getSettings().isHtmlMode()) {
      XmlReader reader = new XmlReader();
      TokenReader tokenReader = new TokenReader(htmlStream);
      tokenReader.setAllowComments(false);
      tokenReader.setResolver(new ResourceResolver());
      reader.setTokenReader(tokenReader);
      XmlNode head;
      XmlElement style;

      // Without a namespace the head is found by a plain path; otherwise the prefix htmlns is
      // bound to getNamespaceUri() so the same path works on namespaced markup.
      if (StringHelper.isNullOrEmpty(this.getNamespaceUri())) {
        head = reader.selectNode("/html/head");
        style = reader.createElement("style");
      } else {
        XmlAttributes attrs = new XmlAttributes(reader.getDocument());
        attrs.addAttribute("htmlns", this.getNamespaceUri());
        head = reader.selectNodeWithNamespaces("/htmlns:html/htmlns:head", attrs);
        style = reader.selectElement("style", this.getNamespaceUri());
      }
      // A page without a resolvable head cannot take the embedded styles, so SslException is
      // thrown.
      if (head == null) {
        throw new SslException("Head element not resolved.");
      }

      style.setAttribute("type", "text/css");
      // The whole collected CSS is decoded with the shared encoding into one style element, which
      // is appended to head.
      styleSheetWriter.beginBlock();
      styleStream.seek(0L, 0);
      style.setText(EncodingHelper.getEncoding().decode(styleStream.toArray()));
      head.appendChild(style);
      // The stream is truncated before the reparsed document is written, so no bytes from the
      // longer or shorter old markup remain past the new end.
      htmlStream.setLength(0L);
      reader.writeTo(htmlStream);
      htmlStream.seek(0L, 0);
      // Closing the stylesheet writer makes the next initializeWriters take its else branch and
      // build a fresh stylesheet for the next page.
      closeCssWriter();
    } else if (options.getSettings().isSeparateStyles() && options.isReadOnly()) {
      writeStylesheetFiles();
    }

    // A StreamProvider already opened the page stream in initializeWriters and only has to write
    // it. Otherwise the page number is taken now and the stream is saved under the page name or
    // baseName.
    StreamProvider streamProvider = TypeConverter.asType(callback, StreamProvider.class);

    if (streamProvider != null) {
      streamProvider.write(htmlStream);
    } else {
      String pageName = null;
      if (options.isReadOnly()) {
        int pageNum = ++pageNameCounter;
        pageName = pageNames.containsKey(Integer.valueOf(pageNum)) ? pageNames.get(Integer.valueOf(pageNum)) : buildPageName(pageNum);
      }
      callback.saveStreamRelative(htmlStream, options.isReadOnly() ? pageName : baseName);
    }
    // The page writer is closed after every delivery, so initializeWriters must run again before
    // more output.
    closePageWriter();
  }

  /**
   * A single file is written when there are no split positions, or exactly one at or past the end
   * of the stream. For example, one position 500 with length 500 gives one file, while position
   * 300 with length 500 gives a split. The writer is closed afterwards.
   */
  private void writeStylesheetFiles() {
    styleSheetWriter.beginBlock();
    styleStream.seek(0L, 0);
    if (styleSheetWriter.getPositions().size() <= 1 && (styleSheetWriter.getPositions().size()
            != 1 || ((Integer) styleSheetWriter.getPositions().get(0)).intValue() >= styleStream.getLength())) {
      callback.writeStream(styleStream, resolvedCssFileName != null ? resolvedCssFileName : "style.css");
    } else {
      writeSplitStylesheets(resolvedCssFileName != null ? resolvedCssFileName : "style.css", styleIndex, styleSheetWriter, styleStream, callback);
    }

    closeCssWriter();
  }

  public static void writeSplitStylesheets(final String baseFileName, final int styleIndex, final FontFaceWriter styleSheetWriter, final Stream styleStream, final ResourceSaver callback) {
    int i = 0;
    TextBuilder2 styleBuilder = new TextBuilder2();
    String[] newFileNames = new String[styleSheetWriter.getPositions().size()];
    for (; i < styleSheetWriter.getPositions().size(); i++) {
      if (i > 0) {
        appendImportRule(i, newFileNames, callback, styleIndex, styleBuilder);
      }
    }
    // A tail after the last position gets its own import only when more than one byte remains past
    // that position, matching the same test before the tail is written below.
    if (((Integer) styleSheetWriter.getPositions().get(styleSheetWriter.getPositions().size() - 1)).intValue() + 1 < styleStream.getLength()) {
      appendImportRule(i, newFileNames, callback, styleIndex, styleBuilder);
    }
    // The import lines are put only in front of the first chunk, because CSS requires @import
    // rules before other rules.
    byte[] tranformingData = EncodingHelper.getEncoding().encode(styleBuilder.toString());
    int start = 0;
    for (i = 0; i < styleSheetWriter.getPositions().size(); i++) {
      byte[] data = new byte[((Integer) styleSheetWriter.getPositions().get(i)).intValue() - start];
      styleStream.read(data, 0, data.length);
      start = (Integer) styleSheetWriter.getPositions().get(i);
      MemoryStream2 result;
      if (i == 0) {
        result = new MemoryStream2();
        result.write(tranformingData, 0, tranformingData.length);
        result.write(data, 0, data.length);
        result.seek(0L, 0);
      } else {
        result = new MemoryStream2(data);
      }

      callback.writeStream(result, i == 0 ? baseFileName : newFileNames[i - 1]);
    }
    // After the loop i equals the position count, so the tail is saved under the name registered
    // last, newFileNames[i - 1].
    if (start + 1 < styleStream.getLength()) {
      byte[] data = new byte[(int) styleStream.getLength() - start];
      styleStream.read(data, 0, data.length);
      callback.writeStream(new MemoryStream2(data), newFileNames[i - 1]);
    }
  }

  /**
   * The callback may supply the part name; otherwise a default is built, e.g. styleIndex 1 and
   * part 2 give "style1p2.css". The name is stored in slot i - 1 because part 0 is the base file.
   */
  private static void appendImportRule(int i, String[] newFileNames, ResourceSaver callback, int styleIndex, TextBuilder2 styleBuilder) {
    newFileNames[i - 1] = callback.getStyleFileName(styleIndex, i);
    if (newFileNames[i - 1] == null)
      newFileNames[i - 1] = StringHelper.format("style{0}p{1}.css", new Object[]{Integer.valueOf(styleIndex), Integer.valueOf(i)});
    styleBuilder.append("@import ").append("'").append(newFileNames[i - 1]).append("';\n");
  }

  /**
   * Only inline contexts get minimum sizes, taken from the largest page width and height seen, so
   * the body wrapper never shrinks below a page.
   */
  private void writeMinSizeRules() {
    if (options.getContext().isInline()) {
      TextBuilder2 sb = new TextBuilder2();
      sb.appendLine("body > div {");
      sb.appendLine(StringHelper.concat(new String[]{"min-width: ", cssWriter.formatLength(minWidth), ";"}));
      sb.appendLine(StringHelper.concat(new String[]{"min-height: ", cssWriter.formatLength(minHeight), ";"}));
      sb.appendLine("}");
      styleSheetWriter.writeRaw(sb.toString(), 1);
    }
  }

  /**
   * Finishes current document and saves output file.
   */
  @Override
  public void endDocument() {
    // In inline mode the owner is expected to call finalizeOutput once all pages are in.
    if (!inlineMode) {
      finalizeOutput();
    }
  }

  /**
   * In read-only mode each page was already finished in endSection, so only the single-document
   * mode writes min sizes and closes the page here. Stylesheet files are written here unless HTML
   * mode or separate styles are set, since those modes emit CSS per page.
   */
  public void finalizeOutput() {
    if (!options.isReadOnly()) {
      writeMinSizeRules();
      finishPage();
    }
    if (!options.getSettings().isHtmlMode() && !options.getSettings().isSeparateStyles())
      writeStylesheetFiles();
  }


  /**
   * Writes the IE fix block once per page. It opens a view div, then an inner relative div whose
   * classes carry the page width and one tenth of the page height; an extra rule under the ie
   * class restores the full height. With lastY 800 the class holds 80 and the ie rule holds 800.
   */
  private void writeIeFixStyles() {
    // support internet explorer fixes begin
    cssWriter.beginDiv().addProperty(9, StringHelper.format("{0}{1}",
            new Object[]{StringHelper.replaceChar(options.getCssOptions().getClassPrefix(), ' ', '.'), "view"}));
    cssWriter.beginDiv().beginBlock().addCssProperty(43, "relative").
            addCssProperty(18, cssWriter.formatLength(lastX));
    int styleId = 0;
    TextBuilder2 sb = new TextBuilder2();

    boolean[] existing = {false};
    sb.append(cssWriter.renderText(existing)).append(' ');

    // The existing flag from each renderText call is fed into the next, so the chained class
    // lookups share one state.
    boolean dx = existing[0];
    cssWriter.beginBlock().addCssProperty(16, cssWriter.formatLength(lastY / 10.0F));

    existing[0] = dx;
    String sizeClass = cssWriter.renderText(existing);
    boolean dy = existing[0];
    sb.append(sizeClass);

    cssWriter.beginBlock().addCssProperty(16, cssWriter.formatLength(lastY));
    existing[0] = dy;
    // The selector is built from the dotted prefix plus "ie" and the size class, so the
    // full-height override applies only inside the ie wrapper.
    cssWriter.writeStyleRule(StringHelper.format("{0}ie .{1}",
            new Object[]{StringHelper.replaceChar(options.getCssOptions().getClassPrefix(), ' ', '.'), sizeClass}), existing);

    boolean ieExisting = existing[0];
    cssWriter.writeText(sb.toString());

    // support internet explorer fixes end
  }

  /**
   * Gets called for every page.
   *
   * @param x Page width.
   * @param y Page height.
   */
  @Override
  public void positionElement(float x, float y) {
    // Marks that the IE fix block is still due, counts the page, reports progress start, and in
    // read-only mode opens a new page document. The offset branch reads currentGraphicsState, so
    // the three-argument overload must have run before it.
    needsPageStart = true;
    drawIndex++;
    notifyPageChange(1, 0);
    if (options.isReadOnly()) {
      renderPageContent();
    }

    float ny = y;
    if (options.isOffsetEnabled()) {
      ny = y - (Float) currentGraphicsState.getProperty(4);
    }

    // In visible mode each page gets a div with the page size; its box-model lengths are converted
    // to em against the 12pt base, or "none" is written when options.isDirty() is false.
    if (this.options.isVisible()) {
      cssWriter.beginDiv()
              .beginBlock()
              .addCssProperty(13, "1em")
              .addCssProperty(27, "0.0em")
              .addCssProperty(18, cssWriter.formatLength(x))
              .addCssProperty(16, cssWriter.formatLength(ny));

      BoxModel boxModel = options.getContext();
      if (options.isDirty()) {
        boxModel.getOuterBox().getLength().convertToEm(12.0F);
        boxModel.getBorderBox().getLength().convertToEm(12.0F);
        boxModel.getPaddingBox().getLength().convertToEm(12.0F);
        boxModel.getContentBox().getLength().convertToEm(12.0F);
        cssWriter.addCssProperty(6, boxModel.getOuterBox().toString())
                .addCssProperty(7, boxModel.getBorderBox().toString())
                .addCssProperty(8, boxModel.getPaddingBox().toString())
                .addCssProperty(9, boxModel.getContentBox().toString());
      } else {
        cssWriter.addCssProperty(4, "none");
      }

      // Copies are converted so the shared box model is left as it was; only the equal-sides
      // branch below converts boxModel's own dimensions in place.
      CssLength top = boxModel.getTop().copy();
      CssLength bottom = boxModel.getBottom().copy();
      CssLength left = boxModel.getLeft().copy();
      CssLength right = boxModel.getRight().copy();
      top.convertToEm(12.0F);
      right.convertToEm(12.0F);
      bottom.convertToEm(12.0F);
      left.convertToEm(12.0F);
      CssLength fontSize = boxModel.getDimensions().copy();
      fontSize.convertToEm(12.0F);
      Object unused = null;
      int styleId = 0;
      String title;
      // When all four sides equal the converted dimensions, one display value and a single length
      // cover them; otherwise the four sides are written separately. Either way the rendered class
      // is written after the dotted prefix.
      if (fontSize.isEqualTo(top) && fontSize.isEqualTo(bottom) &&
              fontSize.isEqualTo(left) && fontSize.isEqualTo(right)) {
        boxModel.getDimensions().convertToEm(12.0F);
        cssWriter.addCssProperty(23, displayMode).addCssProperty(28,
                fontSize.toString());
        boolean[] existing = {false};
        title = cssWriter.renderText(existing);
        boolean isExisting = existing[0];
        cssWriter.writeText(StringHelper.format("{0} {1}",
                new Object[]{StringHelper.replaceChar(options.getCssOptions().getClassPrefix(), ' ', '.'), title}));
      } else {
        cssWriter.addCssProperty(32, top.toString())
                .addCssProperty(31, right.toString())
                .addCssProperty(29, bottom.toString())
                .addCssProperty(30, left.toString());
        boolean[] existing = {false};
        title = cssWriter.renderText(existing);
        boolean isExisting = existing[0];
        cssWriter.writeText(StringHelper.format("{0} {1}",
                new Object[]{StringHelper.replaceChar(options.getCssOptions().getClassPrefix(), ' ', '.'), title}));
      }

      // Each distinct page class gets one @supports rule. The doubled braces are literal braces in
      // the format string, so class "c1" yields "@supports(-ms-ime-align:auto) { .c1 {overflow:
      // hidden;}}".
      if (!supportsRules.contains(title)) {
        styleSheetWriter.writeRaw(StringHelper.format("\n@supports(-ms-ime-align:auto) {{ .{0} {{" +
                "overflow: hidden;}}}}\n", new Object[]{title}), 3);
        supportsRules.add(title);
      }
    }

    // The page size is kept for the rest of the page, and the running maxima feed
    // writeMinSizeRules.
    this.lastX = x;
    this.lastY = y;
    minWidth = MathHelper.max(minWidth, lastX);
    minHeight = MathHelper.max(minHeight, lastY);
  }

  private PropertyMap currentGraphicsState = null;

  /**
   * Stores the graphics state, which later offset calculations read. When offsets are enabled and
   * the output is not embedded, property 5 is subtracted from y. Then the page-index map is built
   * and the two-argument overload runs.
   */
  @Override
  public void positionElement(float x, float y, PropertyMap state) {
    this.currentGraphicsState = state;
    if (state != null && state.hasProperty(5) && options.isOffsetEnabled() && !options.isEmbedded()) {
      y -= (Float) state.getProperty(5);
    }
    notifyPageChangeIfNeeded();
    positionElement(x, y);
  }

  private void notifyPageChangeIfNeeded() {
    // The map is built only while empty, so it is filled once; with an empty glyph-widths map it
    // stays empty and drawIndex is used unchanged.
    if (pageIndexMap.size() == 0 && options.getGlyphWidths() != null) {
      for (Map.Entry entry : options.getGlyphWidths().entrySet()) {
        ((Map) pageIndexMap).put(entry.getValue(), entry.getKey());
      }
    }
  }

  /**
   * Gets called after every page.
   */
  @Override
  public void endSection() {
    // In visible mode, anchors for the mapped page number are written as absolute elements at
    // points / 12 em; a rect at x 60, y 120 gives left:5em; top:10em. Flip mode first maps y to
    // lastY - y, e.g. 100 on a 792 page becomes 692.
    if (options.isVisible()) {
      Integer pageNum = pageIndexMap.get(drawIndex);
      if (pageNum == null) {
        pageNum = drawIndex;
      }
      if (this.linkAnchors != null && this.linkAnchors.containsKey(pageNum)) {
        List<GRect> linkAnchorBounds = this.linkAnchors
                .get(pageNum);
        for (int i = 0; i < linkAnchorBounds.size(); i++) {
          GRect rect = linkAnchorBounds.get(i).copy();
          if (options.isFlipY()) {
            rect = new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, lastY).transform(rect);
          }
          TextBuilder2 offsets = new TextBuilder2();
          offsets.append("position:absolute;")
                  .appendFormat("left:{0}em;",
                          new Object[]{FloatUtil.format(rect.getX() / 12.0F, "0.####",
                                  HtmlFormatter.getDefaultCulture())})
                  .appendFormat("top:{0}em;",
                          new Object[]{FloatUtil.format(rect.getY() / 12.0F, "0.####",
                                  HtmlFormatter.getDefaultCulture())});
          cssWriter.beginElement(0)
                  .addProperty(21,
                          StringHelper.format("{0}_{1}",
                                  new Object[]{TypeConverter.toText(pageNum), TypeConverter.toText(Integer.valueOf(i))}))
                  .addProperty(30, offsets.toString())
                  .writeNonBreakingSpace().endElement();
        }
      }
      // Page links are keyed by drawIndex, not by the mapped page number. Each becomes an absolute
      // div sized in em through the writer scale, holding a link whose inner element uses
      // linkBaseClass and the grlink class; three endElements close inner element, link and div.
      if (pageLinks.containsKey(drawIndex)) {
        for (Map.Entry<CanvasResource, GRect> entry : pageLinks.get(drawIndex).entrySet()) {
          // The base class is computed once: empty in HTML mode, otherwise the saved name of a 1x1
          // image from renderPageToString.
          if (linkBaseClass == null) {
            linkBaseClass = options.getSettings().isHtmlMode() ? StringHelper.EMPTY : renderPageToString();
          }
          cssWriter.beginDiv();
          TextBuilder2 pos = new TextBuilder2();
          pos.append("position:absolute;")
                  .appendFormat("left:{0}em;",
                          new Object[]{FloatUtil.format(entry.getValue().getX() / cssWriter.getScale(), "0.####",
                                  HtmlFormatter.getDefaultCulture())})
                  .appendFormat("top:{0}em;",
                          new Object[]{FloatUtil.format(entry.getValue().getY() / cssWriter.getScale(), "0.####",
                                  HtmlFormatter.getDefaultCulture())})
                  .appendFormat("width:{0}em;",
                          new Object[]{FloatUtil.format(entry.getValue().getWidth() / cssWriter.getScale(), "0.####",
                                  HtmlFormatter.getDefaultCulture())})
                  .appendFormat("height:{0}em;",
                          new Object[]{FloatUtil.format(entry.getValue().getHeight() / cssWriter.getScale(), "0.####",
                                  HtmlFormatter.getDefaultCulture())});
          cssWriter.addProperty(30, pos.toString());
          cssWriter.beginLink(getLinkHref(entry.getKey()));
          if (entry.getKey().getType() == LinkType.UriLink)
            cssWriter.addProperty(32, "_blank");
          cssWriter.beginElement(10);
          cssWriter.addProperty(29, linkBaseClass);
          cssWriter.addProperty(9,
                  StringHelper.format("{0}grlink", new Object[]{StringHelper.replaceChar(options.getCssOptions().getClassPrefix(), ' ', '.')}));
          cssWriter.endElement();
          cssWriter.endElement();
          cssWriter.endElement();
        }
      }

      // Closes the page div. When the IE fix block was written, needsPageStart is false and its
      // two divs are closed too.
      cssWriter.endElement();

      if (!needsPageStart) {
        cssWriter.endElement();
        cssWriter.endElement();
      }
    }

    // Read-only mode delivers the page right away, then progress reports the page as done.
    if (options.isReadOnly()) {
      finishPage();
    }
    notifyPageChange(1, 1);
  }

  /**
   * True from positionElement until a paragraph, a layer or a drawing writes the IE fix block;
   * endSection reads it to know how many elements to close.
   */
  private boolean needsPageStart;
  /**
   * Cached class for link overlays, computed on the first page link.
   */
  private String linkBaseClass;
  private List<String> supportsRules = new LinkedList<String>();

  /**
   * Gets called for every rectangle to draw.
   *
   * @param x      X position.
   * @param y      Y position.
   * @param width  Width.
   * @param height Height.
   */
  @Override
  public void drawRectangle(float x, float y, float width, float height) {
    // Rectangles produce no markup; the call only leaves text mode.
    cssWriter.setTextMode(false);
  }

  /**
   * Gets called after creation of paragraph.
   *
   * @param paragraphProperies Paragraph properties.
   */
  @Override
  public void beginParagraph(PropertyMap paragraphProperies) {
    // An empty property map starts a plain paragraph. In visible mode the paragraph is placed
    // absolutely, preceded by the IE fix block if still due. A property-19 map starts a list item,
    // and any other map starts a plain paragraph with optional justification.
    if (paragraphProperies.getPropertyCount() == 0) {
      setFlatLayoutState();
      cssWriter.beginParagraph();
    } else {
      if (options.isVisible()) {
        if (needsPageStart) {
          writeIeFixStyles();
          needsPageStart = false;
        }

        boolean overflowHidden = true;

        // A nonzero layer value adds a wrapper rotated by its negation, e.g. 90 gives
        // "rotate(-90deg)", pinned at 0pt with "absolute". A z-index from property 30 goes on the
        // wrapper and is then kept off the inner div.
        if (!FloatUtil.almostEquals(getLayerAlpha(), 0.0F)) {
          cssWriter.beginDiv();
          String transformValue = StringHelper.formatWithCulture(CultureInfo2.getInvariant(), "rotate({0}deg)",
                  new Object[]{TypeConverter.toText(Float.valueOf(-getLayerAlpha()))});
          cssWriter.beginBlock()
                  .addCssProperty(56, transformValue)
                  .addCssProperty(53, transformValue)
                  .addCssProperty(54, transformValue)
                  .addCssProperty(57, transformValue)
                  .addCssProperty(18, "0pt")
                  .addCssProperty(16, "0pt")
                  .addCssProperty(43, "absolute")
                  .closeBlock();
          if (paragraphProperies.hasProperty(30)) {
            cssWriter.addProperty(30, StringHelper.format("z-index:{0};", new Object[]{paragraphProperies.getProperty(30)}));
            overflowHidden = false;
          }
        }

        cssWriter.beginDiv();
        TextBuilder2 componentStyleTypes = new TextBuilder2();
        componentStyleTypes.append(paragraphClass);

        // Property 32 adds a vertical scale anchored top left, e.g. 1.5 gives "scale(1,1.5)"; with
        // property 13 a matrix form "matrix(1,0,0,1.5,0,-0)" is added, and the rendered class is
        // appended to the class list.
        if (paragraphProperies.hasProperty(32)) {
          String vpe = StringHelper.format("scale(1,{0})",
                  new Object[]{FloatUtil.toText(((Float) paragraphProperies.getProperty(32)).floatValue(), CultureInfo2.getInvariant())});
          cssWriter.beginBlock().addCssProperty(56, vpe)
                  .addCssProperty(53, vpe)
                  .addCssProperty(54, vpe)
                  .addCssProperty(57, vpe)
                  .addCssProperty(61, "top left")
                  .addCssProperty(58, "top left")
                  .addCssProperty(59, "top left")
                  .addCssProperty(62, "top left");

          if (paragraphProperies.hasProperty(13)) {
            cssWriter.addCssProperty(55,
                    StringHelper.format("matrix(1,0,0,{0},0,-{1})",
                            new Object[]{FloatUtil.toText(((Float) paragraphProperies.getProperty(32)).floatValue(),
                                    CultureInfo2.getInvariant()), Integer.valueOf(0)}))
                    .addCssProperty(60, "top left");
          }
          int styleId = 0;
          componentStyleTypes.append(" ");
          boolean[] existing = {false};
          componentStyleTypes.append(cssWriter.renderText(existing));
          boolean isExisting = existing[0];
        }
        cssWriter.writeText(componentStyleTypes.toString());

        TextBuilder2 styles = new TextBuilder2();
        // Right-to-left paragraphs are placed from the right edge: with lastX 600, property 41
        // equal to 480 and scale 12, the result is right:10em. Other paragraphs use property 0 as
        // left.
        if (options.isRightToLeft()) {
          styles.appendFormat("right:{0}em;",
                  new Object[]{FloatUtil.format((lastX - ((Float) paragraphProperies.getProperty(41)).floatValue()) / cssWriter.getScale(), "0.####",
                          HtmlFormatter.getDefaultCulture())});
        } else {
          styles.appendFormat("left:{0}em;",
                  new Object[]{FloatUtil.format(((Float) paragraphProperies.getProperty(0)).floatValue() / cssWriter.getScale(), "0.####",
                          HtmlFormatter.getDefaultCulture())});
        }
        // Property 1 is the top; with offsets enabled the state's property 4 is subtracted, as
        // positionElement does for the page.
        float paragraphTop = (Float) paragraphProperies.getProperty(1);
        if (options.isOffsetEnabled())
          paragraphTop -= (Float) currentGraphicsState.getProperty(4);
        styles.appendFormat("top:{0}em;",
                new Object[]{FloatUtil.format(paragraphTop / cssWriter.getScale(), "0.####", HtmlFormatter.getDefaultCulture())});

        if (overflowHidden && paragraphProperies.hasProperty(30)) {
          styles.appendFormat("z-index:{0};", new Object[]{paragraphProperies.getProperty(30)});
        }

        cssWriter.addProperty(30, styles.toString());
      } else if (paragraphProperies.hasProperty(19)) {
        writeListStyle(paragraphProperies);
        cssWriter.beginListItem();
      } else {
        // A plain paragraph first closes any open list, so lists end when normal text resumes.
        if (getLayoutState() == 2) {
          closeSpan();
        }
        if (getLayoutState() != 1) {
          setFlatLayoutState();
        }
        cssWriter.beginParagraph();
        if (paragraphProperies.hasProperty(11)) {
          // Only value 3 with a width in property 6 adds inline styles: justification, plus the
          // width in points unless options.isTrimmed().
          switch ((Integer) paragraphProperies.getProperty(11)) {
            case 3:
              if (paragraphProperies.hasProperty(6)) {
                String style = "text-align:justify";
                if (!options.isTrimmed()) {
                  style = StringHelper.format("text-align:justify; width:{0}pt",
                          new Object[]{FloatUtil.toText(((Float) paragraphProperies.getProperty(6)).floatValue(),
                                  CultureInfo2.getInvariant())});
                }
                cssWriter.addProperty(30, style);
                cssWriter.setInlineStyle(true);
              }
              break;
            default:
              break;
          }
        }
      }

      // Every paragraph with properties leaves text mode; endParagraph turns it back on.
      cssWriter.setTextMode(false);
    }
  }

  /**
   * The list element opens only for the first item, and the layout state then blocks reopening.
   * The list is bulleted when the named font entry has no properties and numbered otherwise.
   */
  private void writeListStyle(PropertyMap paragraphProperties) {
    if (getLayoutState() != 2) {
      setNestedLayoutState();
      if (findFontEntry((String) paragraphProperties.getProperty(19)).getPropertyCount() == 0) {
        cssWriter.beginBulletList();
      } else {
        cssWriter.beginNumberedList();
      }
    }
  }

  /**
   * Ends one element, the list opened by writeListStyle.
   */
  private void closeSpan() {
    cssWriter.endElement();
  }

  /**
   * Closes the element at the graphics level from which the paragraph was started.
   */
  @Override
  public void endParagraph() {
    // Buffered text is flushed before closing so it lands inside the paragraph, and the rotated
    // wrapper is closed when the layer value is nonzero. Text mode and inline style are reset for
    // the next paragraph.
    flushTextBuffer();
    if (!FloatUtil.almostEquals(getLayerAlpha(), 0.0F)) {
      cssWriter.endElement();
    }
    cssWriter.endElement();
    cssWriter.setTextMode(true);
    cssWriter.setInlineStyle(false);
  }

  /**
   * Gets called for every font entry retrieved from pdf file resources.
   *
   * @param key  Entry key.
   * @param name Entry name.
   */
  @Override
  public void addFontEntry(int key, String name) {
    // The list is created on first use; entries keep their insertion order.
    if (fontEntries == null) {
      fontEntries = new LinkedList<FontEntry>();
    }
    fontEntries.add(new FontEntry(key, name));
  }

  /**
   * Gets called for every font entry format retrieved from pdf file resources.
   *
   * @param key   Entry format key.
   * @param entry Entry properties.
   */
  @Override
  public void setFontEntryFormat(int key, PropertyMap entry) {
    // Updates the most recently added entry, so it must follow an addFontEntry call.
    fontEntries.get(fontEntries.size() - 1)
            .setFormat(new FontEntryFormat(key));
  }

  /**
   * Starts a table.
   *
   * @param properties Table properties.
   */
  @Override
  public void beginTable(PropertyMap properties) {
    // Tables close through endTable's single endElement.
    cssWriter.beginTable();
  }

  /**
   * Closes the table element.
   */
  @Override
  public void endTable() {
    cssWriter.endElement();
  }

  /**
   * Starts a table row.
   *
   * @param value      Row height.
   * @param properties Row properties.
   */
  @Override
  public void beginRow(float value, PropertyMap properties) {
    // Each row gets a block with its height and the value "top".
    cssWriter.beginRow()
            .beginBlock()
            .addCssProperty(16, cssWriter.formatLength(value))
            .addCssProperty(45, "top")
            .closeBlock();
  }

  /**
   * Ends the table row.
   */
  @Override
  public void endRow() {
    // Rows and cells close through closeNested rather than endElement.
    cssWriter.closeNested();
  }

  /**
   * Starts a table cell.
   *
   * @param value      Cell width.
   * @param properties Cell properties.
   * @param option     Cell option.
   */
  @Override
  public void beginCell(float value, PropertyMap properties, boolean option) {
    // Each cell gets a block with its width.
    cssWriter.beginCell().beginBlock()
            .addCssProperty(18, cssWriter.formatLength(value))
            .closeBlock();
  }

  /**
   * Ends the table cell.
   */
  @Override
  public void endCell() {
    cssWriter.closeNested();
  }

  /**
   * Mode 2 writes text immediately; any other mode buffers text until a flush. lastWordSpacing is
   * the spacing of the buffered group.
   */
  private int textMode = 2;
  private float lastWordSpacing;

  /**
   * Gets called for every text chunk.
   *
   * @param text       Source string from the pdf page contents.
   * @param properties Text block properties.
   */
  @Override
  public void beginTextBlock(String text, PropertyMap properties) {
    // The mode comes from property 27, default 2, and spacing from property 39 only for buffered
    // modes with a nonzero value. A flush happens when a buffered mode changes (e.g. 0 then 1) or
    // the spacing changes; immediate text is written directly, and buffered text is stored with
    // the current link.
    int newTextMode = 2;
    if (properties.hasProperty(27)) {
      newTextMode = (Integer) properties.getProperty(27);
    }
    float wordSpacing = 0.0F;
    if (newTextMode != 2 && properties.hasProperty(39) && !((Float) properties.getProperty(39)).equals(0.0F)) {
      wordSpacing = (Float) properties.getProperty(39);
    }
    if (!(newTextMode == textMode || textMode == 2) || !FloatUtil.almostEquals(wordSpacing, lastWordSpacing)) {
      flushTextBuffer();
    }
    if (newTextMode == 2) {
      writeTextRun(text, properties);
    } else {
      pendingTexts.add(text);
      pendingLinks.add(currentLink);
      pendingFormats.add(properties);
    }
    textMode = newTextMode;
    lastWordSpacing = wordSpacing;
  }

  /**
   * Parallel lists: index i of each holds one buffered text, its link and its properties.
   */
  private List<String> pendingTexts = new LinkedList<String>();
  private List<LinkInfo> pendingLinks = new LinkedList<LinkInfo>();
  private List<PropertyMap> pendingFormats = new LinkedList<PropertyMap>();

  /**
   * Does nothing without pending text. Mode 0 ends cell padding and mode 1 ends the text indent
   * style, then a top offset of lastWordSpacing / scale em is added, e.g. 6 / 12 gives "top:
   * 0.5em;". Each text is then written with its own link and the element is closed.
   */
  private void flushTextBuffer() {
    if (pendingTexts.size() == 0)
      return;
    switch (textMode) {
      case 0:
        cssWriter.endCellPadding();
        break;
      case 1:
        cssWriter.endTextIndentStyle();
        break;
      default:
        break;
    }

    cssWriter.addProperty(30,
            "top: " + FloatUtil.format(lastWordSpacing / cssWriter.getScale(), "0.####",
                    HtmlFormatter.getDefaultCulture()) + "em;");
    LinkInfo openLink = currentLink;
    for (int i = 0; i < pendingTexts.size(); i++) {
      currentLink = pendingLinks.get(i);
      writeTextRun(pendingTexts.get(i), pendingFormats.get(i));
      // After a flush currentLink is again the link that was open when the flush began.
      currentLink = openLink;
    }
    cssWriter.endElement();
    pendingTexts.clear();
    pendingLinks.clear();
    pendingFormats.clear();
  }

  /**
   * Text without a TextStyle in property 23 is skipped entirely. The font file is ensured first,
   * then the fill color from property 21 is applied, and the text is written inside the current
   * link.
   */
  private void writeTextRun(String text, PropertyMap properties) {
    TextStyle style = (TextStyle) properties.getProperty(23);
    if (style == null) {
      return;
    }
    writeFontFile(style);

    Color3 textColor = Color3.create()
            .build();
    if (properties.hasProperty(21)) {
      Color3 fillColor = (Color3) properties.getProperty(21);
      fillColor.applyTo(textColor);
    }

    writeLink(currentLink);
    // The visible, auto-width path allows per-piece spacing correction; the other path writes each
    // run with one set of spacing values.
    if (options.isVisible() && options.isAutoWidth()) {
      writeStyledRuns(text, style, textColor.build(), properties);
    } else {
      writeInlineRuns(text, style, textColor.build(), properties);
    }
    closeLink(currentLink);
  }

  /**
   * Fonts that are installed, listed in the font names, or covered by format setting 8 get no font
   * file. A nonzero format setting makes writeFontFormats produce several files; otherwise one
   * file is stored per distinct content.
   */
  private void writeFontFile(TextStyle style) {
    if (FontRegistry.isInstalled(style.getFontName()) || options.getFontFormats() == 8
            || options.getFontNames().contains(stripFontPrefix(style.getFontName()))) {
      return;
    }

    String fontFileName = PathHelper.getFileName(style.getFont().getFilePath());
    String format = PathHelper.getFileExtension(fontFileName);
    Stream stream = style.getFont().getSource().openStream();
    if (options.getFontFormats() != 0) {
      writeFontFormats(style.getFontName(), fontFileName, stream);
    } else {
      if (StringHelper.isNullOrEmpty(format) && options.isEnabled()) {
        fontFileName = StringHelper.replace(fontFileName, ".ttf", ".woff");
      }
      // Duplicates are keyed by content hash plus length, e.g. hash H and 2048 bytes give
      // "H_2048". checkAccess reports an earlier copy and rewrites savedNames with its name; only
      // a miss saves and registers the file.
      if (!styleSheetWriter.containsFontFace(style.getFontName(), fontFileName)) {
        String nameHash = StringHelper.format("{0}_{1}",
                new Object[]{computeStreamHash(stream), TypeConverter.toText(Long.valueOf(stream.getLength()))});

        String[] savedNames = {fontFileName};
        int missing = !callback.checkAccess(StringHelper.format("{0}_{1}",
                new Object[]{nameHash, PathHelper.getExtension(savedNames[0])}), savedNames) ? 1 : 0;
        String savedName = savedNames[0];

        if (missing != 0) {
          if (StringHelper.isNullOrEmpty(format) && options.isEnabled()) {
            // Rewinds to position 0 before converting, because hashing and length reads moved the
            // stream.
            stream.seek(TypeConverter.convertToLong(0, 9), 0);
            MemoryStream2 fontStream = new MemoryStream2();
            FontWriter.write(stream, fontStream);
            stream = fontStream;
            fontStream.seek(TypeConverter.convertToLong(0, 9), 0);
          }

          savedName = callback.saveStream(stream, savedName);
          callback.registerFile(StringHelper.format("{0}_{1}", new Object[]{nameHash, PathHelper.getExtension(savedName)}),
                  savedName);
        }
        // The @font-face entry is added whether the file was just saved or found again.
        styleSheetWriter.addFontFace(style.getFontName(), savedName);
      }
    }
  }

  /**
   * Rewinds before and after hashing so the caller can read the stream again. Each byte becomes
   * two lowercase hex digits, e.g. bytes 0x0A, 0xFF give "0aff".
   */
  public static String computeStreamHash(Stream fontStream) {
    fontStream.seek(TypeConverter.convertToLong(0, 9), 0);

    byte[] data = new StreamHasher().computeHash(fontStream);
    fontStream.seek(TypeConverter.convertToLong(0, 9), 0);
    TextBuilder2 sb = new TextBuilder2();
    for (int i = 0; i < data.length; i++) {
      sb.append(Byte.format(data[i], "x2"));
    }

    return sb.toString();
  }

  /**
   * Copies the font once into a BufferStream, whose close() is a no-op, so the buffer stays usable
   * if a save closes it; closeStream in finally releases it. Bits 1, 4 and 2 request ttf, woff and
   * eot files, e.g. setting 5 yields ttf and woff while eotFileName stays empty.
   */
  private void writeFontFormats(String fontName, String fontFileName, Stream fontStream) {
    String eotFileName = "";
    String woffFileName = "";
    String ttfFileName = "";

    if (!styleSheetWriter.containsFontFace(fontName, fontFileName)) {
      BufferStream buffer = new BufferStream();
      try {
        StreamUtils.copy(fontStream, buffer);
        String nameHash = StringHelper.format("{0}_{1}",
                new Object[]{computeStreamHash(buffer), TypeConverter.toText(Long.valueOf(buffer.getLength()))});
        // Each variant is looked up by hash_length plus its extension and saved only when missing,
        // mirroring writeFontFile.
        if ((options.getFontFormats() & 1) == 1) {
          String[] names = {fontFileName};
          boolean exists = callback.checkAccess(StringHelper.format("{0}_{1}", new Object[]{nameHash, "ttf"}), names);
          String name = names[0];
          if (exists) {
            ttfFileName = name;
          } else {
            buffer.seek(TypeConverter.convertToLong(0, 9), 0);
            ttfFileName = callback.saveStream(buffer, name);
            callback.registerFile(StringHelper.format("{0}_{1}", new Object[]{nameHash, "ttf"}), ttfFileName);
          }
        }
        if ((options.getFontFormats() & 4) == 4) {
          String[] names = {StringHelper.replace(fontFileName, ".ttf", ".woff")};
          boolean exists = callback.checkAccess(StringHelper.format("{0}_{1}", new Object[]{nameHash, "woff"}), names);
          String name = names[0];
          if (exists) {
            woffFileName = name;
          } else {
            // The buffer is rewound before each conversion because earlier variants read it to the
            // end.
            buffer.seek(TypeConverter.convertToLong(0, 9), 0);
            MemoryStream2 result = new MemoryStream2();
            buffer.seek(TypeConverter.convertToLong(0, 9), 0);
            FontWriter.write(buffer, result);
            result.seek(TypeConverter.convertToLong(0, 9), 0);
            woffFileName = callback.saveStream(result, name);
            callback.registerFile(StringHelper.format("{0}_{1}", new Object[]{nameHash, "woff"}), woffFileName);
          }
        }

        if ((options.getFontFormats() & 2) == 2) {
          String[] names = {StringHelper.replace(fontFileName, ".ttf", ".eot")};
          boolean exists = callback.checkAccess(StringHelper.format("{0}_{1}", new Object[]{nameHash, "eot"}), names);
          String name = names[0];
          if (exists) {
            eotFileName = name;
          } else {
            buffer.seek(TypeConverter.convertToLong(0, 9), 0);
            MemoryStream2 result = new MemoryStream2();
            FontRecord record = null;
            buffer.seek(TypeConverter.convertToLong(0, 9), 0);
            FontRecord[] records = {record};
            FontConverter.convert(buffer, result, true, records);
            FontRecord fontRecord = records[0];
            result.seek(TypeConverter.convertToLong(0, 9), 0);
            eotFileName = callback.saveStream(result, name);
            callback.registerFile(StringHelper.format("{0}_{1}", new Object[]{nameHash, "eot"}), eotFileName);
          }
        }

        // Names not produced stay empty strings, and the face is registered under the original
        // file name so containsFontFace skips it next time.
        styleSheetWriter.addFontFaceNames(fontName, eotFileName, woffFileName, ttfFileName);
        styleSheetWriter.registerFontFace(fontName, fontFileName);
      } finally {
        buffer.closeStream();
      }
    }
  }

  /**
   * Splits text into two pieces with neighbouring spacing values in em. fp is the offset minus the
   * font correction in hundredths; the nearer whole value covers the larger share. E.g. fp 12.25:
   * fdiff 0.75 and values [0.12, 0.13]; a count of 8 gives diff 6, so the first 7 chars use 0.12
   * and the rest 0.13.
   */
  private static String[] splitTextLine(final String txt, final int spaceCount, final float offset,
                                        final float spaceOffset, float[][] percentNonSpaceOffset) {
    percentNonSpaceOffset[0] = new float[2];
    float fp = spaceOffset - offset;
    float fPart = fp - (float) MathHelper.floor(fp);
    float cPart = (float) MathHelper.ceiling((double) fp) - fp;
    float cFp = (float) MathHelper.floor(fp) / 100.0F;
    float cCp = (float) MathHelper.ceiling((double) fp) / 100.0F;
    float fdiff;
    if (cPart > fPart) {
      fdiff = cPart;
      percentNonSpaceOffset[0][0] = cFp;
      percentNonSpaceOffset[0][1] = cCp;
    } else {
      fdiff = fPart;
      percentNonSpaceOffset[0][0] = cCp;
      percentNonSpaceOffset[0][1] = cFp;
    }
    int diff = (int) MathHelper.ceiling((double) (spaceCount * fdiff));
    String[] curString;
    // No split happens when the cut would fall at the end of the text or just before a trailing
    // '\r'.
    if (diff + 1 != txt.length() && (diff + 1 != txt.length() - 1 || txt.charAt(txt.length() - 1) != '\r')) {
      curString = new String[]{StringHelper.substring(txt, 0, diff + 1), StringHelper.substringFrom(txt, diff + 1)};
    } else {
      curString = new String[]{txt};
    }
    return curString;
  }

  /**
   * Resets every out value. Without property 29 it returns true with zeros. Otherwise, e.g. 1.5 at
   * font size 12 gives 12.5 hundredths; "ab cd" has 4 non-space gaps, so extraSpace is 0.5 x 4 /
   * 100 = 0.02. With 1 space, 0.02 per space is within 0.1 and clear of zero, so it returns true
   * with spaceOffset 0.12.
   */
  private static boolean checkWordSpacing(String runText, float fontSize, float fontHeightOffset,
                                          PropertyMap properties, float[] spaceOffset, int[] nonSpaceCount,
                                          int[] spaceCount, float[] extraSpace, float[] scaledOffset) {
    spaceOffset[0] = 0.0F;
    nonSpaceCount[0] = 0;
    spaceCount[0] = 0;
    extraSpace[0] = 0.0F;
    scaledOffset[0] = 0.0F;
    if (properties.hasProperty(29)) {
      spaceOffset[0] = (Float) properties.getProperty(29) / fontSize;
      scaledOffset[0] = spaceOffset[0] * 100.0F;
      float ffpFsPart = (float) MathHelper.floor(scaledOffset[0]);
      nonSpaceCount[0] = runText.length() > 1 && runText.charAt(runText.length() - 1) == '\r'
              ? runText.length() - 2 : runText.length() - 1;
      extraSpace[0] = (scaledOffset[0] - ffpFsPart - fontHeightOffset) * nonSpaceCount[0] / 100.0F;
      for (int i = 0; i < runText.length(); i++) {
        if (runText.charAt(i) == ' ') {
          spaceCount[0]++;
        }
      }
      // Text without spaces cannot absorb extra width through word spacing, so the caller splits
      // it instead.
      if (spaceCount[0] == 0) {
        return false;
      }
      float charSpace = 0.0F;
      if (properties.hasProperty(28)) {
        charSpace = (Float) properties.getProperty(28) / fontSize;
      }
      if (!FloatUtil.almostEquals(extraSpace[0], 0.0F)) {
        float ddp = extraSpace[0] / spaceCount[0];
        if (MathHelper.abs(ddp) > 0.1F) {
          return false;
        }
        if (MathHelper.abs(charSpace + ddp) < 0.01F) {
          return false;
        }
      }
      spaceOffset[0] = ffpFsPart / 100.0F;
    }
    return true;
  }

  /**
   * Writes each run with font, color and spacing classes. The height is rounded down to hundredths
   * of an em, and fontHeightOffset measures the per-char width change that rounding causes. When
   * checkWordSpacing fails the run is split into two pieces; otherwise one piece carries the
   * spacing and extraSpace feeds word spacing.
   */
  private void writeStyledRuns(String text, TextStyle style, Color3 textColor, PropertyMap properties) {
    float textHeight = 0.0F;
    if (properties.hasProperty(35)) {
      textHeight = TypeConverter.castTo(properties.getProperty(35), float.class).floatValue();
    }
    List runs = RunParser.split(text);
    boolean existing = false;

    String familyName = buildFontFamily(style);

    for (RunParser.TextRun run : (List<RunParser.TextRun>) runs) {
      if (run.getText().length() == 0) {
        continue;
      }
      // Right-to-left runs are wrapped in an inline div with direction "ltr".
      if (run.isRightToLeft()) {
        cssWriter.beginDiv();
        cssWriter.addProperty(42, "ltr");
        cssWriter.beginBlock().addCssProperty(23, "inline").closeBlock();
      }

      float unusedOffset = 0.0F;
      float unusedSpace = 0.0F;
      float unusedFp = 0.0F;
      int unusedCount = 0;
      int unusedSpaces = 0;
      String[] runList = {run.getText()};
      Object unused = null;

      float actualHeight = style.getFontSize();
      // Modes 0 and 1 enlarge the font height by 1.24 before rounding.
      if (properties.hasProperty(27) && (((Integer) properties.getProperty(27)).intValue() == 0
              || ((Integer) properties.getProperty(27)).intValue() == 1))
        actualHeight *= 1.24F;
      float roundedEm = (float) Math.floor(cssWriter.toEm(actualHeight) * 100.0F);

      float actualHeightInPoints = cssWriter.toPoints(roundedEm / 100.0F);
      float fontHeightOffset = (style.getFont().getTextWidth(text, actualHeight)
              - style.getFont().getTextWidth(text, actualHeightInPoints)) / text.length() / actualHeightInPoints * 100.0F;
      float[] spaceOffsets = {0.0F};
      int[] nonSpaceCounts = {0};
      int[] spaceCounts = {0};
      float[] extraSpaces = {0.0F};
      float[] scaledOffsets = {0.0F};
      int noWordSpacing = !checkWordSpacing(run.getText(), actualHeightInPoints, fontHeightOffset, properties,
              spaceOffsets, nonSpaceCounts, spaceCounts, extraSpaces, scaledOffsets) ? 1 : 0;
      float spaceOffset = spaceOffsets[0];
      int nonSpaceCount = nonSpaceCounts[0];
      int spaceCount = spaceCounts[0];
      float extraSpace = extraSpaces[0];
      float scaledOffset = scaledOffsets[0];
      Object tmp = null;
      float[] fpList;
      if (noWordSpacing != 0) {
        float[][] percentNonSpaceOffset = {(float[]) tmp};
        runList = splitTextLine(run.getText(), nonSpaceCount, fontHeightOffset, scaledOffset, percentNonSpaceOffset);
        fpList = percentNonSpaceOffset[0];
        extraSpace = 0.0F;
      } else {
        fpList = new float[]{spaceOffset};
      }
      // Runs with a text height open a div so overflow can be clipped; others open a span, and the
      // outer element closes after all pieces.
      if (textHeight != 0.0F) {
        cssWriter.beginDiv();
      } else {
        cssWriter.beginSpan();
      }
      float editSpaceOffset = 0.0F;
      for (int p = 0; p < runList.length; p++) {
        String s = runList[p];
        if (StringHelper.isNullOrEmpty(s)) {
          continue;
        }

        TextBuilder2 componentStyleTypes = new TextBuilder2();
        TextBuilder2 styles = new TextBuilder2();
        // Only the first piece carries font size, family, color, baseline offset, height clipping
        // and style flags; later pieces open a nested span closed at the end of their iteration.
        if (p == 0) {
          if (options.isHiddenTextTransparent() && properties.hasProperty(31)
                  && TypeConverter.castTo(properties.getProperty(31), boolean.class).booleanValue()) {
            Color3.blend(0, textColor.build()).applyTo(textColor);
          }

          cssWriter.beginBlock().addCssProperty(13, cssWriter.formatFontSize(actualHeight))
                  .addCssProperty(12, familyName)
                  .addCssProperty(11, HtmlFormatter.formatColor(textColor.build()));
          // Lengths for the rest of the run are measured against the rounded height; the writer
          // scale is set back to 12 after the run.
          cssWriter.setScale(actualHeightInPoints);
          writeTextIndent(styles, properties);
          float fixFontSizeOffset = computeTextOffset(style, properties);
          if (!FloatUtil.almostEquals(fixFontSizeOffset, 0.0F)) {
            cssWriter.addCssProperty(27, cssWriter.formatLength(fixFontSizeOffset));
          }
          if (!FloatUtil.almostEquals(textHeight, 0.0F)) {
            styles.append("display:inline-block; overflow:hidden; ")
                    .appendFormat("height:{0}em; ", new Object[]{FloatUtil.format(textHeight / actualHeight,
                            "0.####", HtmlFormatter.getDefaultCulture())});
          }

          boolean[] existingRef = {existing};
          componentStyleTypes.append(cssWriter.renderText(existingRef)).append(" ");
          existing = existingRef[0];

          // For fonts written as files only the TextStyle flags count. Otherwise the font's own
          // style codes 1, 2, 4 and 8 also add bold, italic, underline and line-through, and bold
          // or italic is skipped when the family name already contains it.
          if (options.getFontFormats() != 8 && !options.getFontNames().contains(stripFontPrefix(style.getFontName()))) {
            if (style.isBold()) {
              styles.appendFormat("font-weight:{0};", new Object[]{"bold"});
            }
            if (style.isItalic()) {
              styles.appendFormat("font-style:{0};", new Object[]{"italic"});
            }
            if ((TypeConverter.convertToInt(Short.valueOf(style.getDecoration()), 7)
                    & TypeConverter.convertToInt(Short.valueOf((short) 4), 7)) != 0) {
              styles.appendFormat("text-decoration:{0};", new Object[]{"underline"});
            }
            if ((TypeConverter.convertToInt(Short.valueOf(style.getDecoration()), 7)
                    & TypeConverter.convertToInt(Short.valueOf((short) 8), 7)) != 0) {
              styles.appendFormat("text-decoration:{0};", new Object[]{"line-through"});
            }
          } else {
            if (!familyName.toLowerCase().contains("bold") && (style.getFont().getStyle() == 1 || style.isBold())) {
              styles.appendFormat("font-weight:{0};", new Object[]{"bold"});
            }
            if (!familyName.toLowerCase().contains("italic") && (style.getFont().getStyle() == 2 || style.isItalic())) {
              styles.appendFormat("font-style:{0};", new Object[]{"italic"});
            }
            if (style.getFont().getStyle() == 4 || (style.getDecoration() & 4) != 0) {
              styles.appendFormat("text-decoration:{0};", new Object[]{"underline"});
            }
            if (style.getFont().getStyle() == 8 || (style.getDecoration() & 8) != 0) {
              styles.appendFormat("text-decoration:{0};", new Object[]{"line-through"});
            }
          }
          if (!options.isHiddenTextTransparent() && properties.hasProperty(31)
                  && TypeConverter.castTo(properties.getProperty(31), boolean.class).booleanValue()) {
            styles.append("visibility:hidden;");
          }
        } else {
          cssWriter.beginSpan();
        }
        // A split piece, or one with a nonzero value, gets its own spacing class in em.
        if (runList.length > 1 || !FloatUtil.almostEquals(fpList[p], 0.0F)) {
          cssWriter.beginBlock().addCssProperty(52, FloatUtil.format(fpList[p], "0.##em",
                  HtmlFormatter.getDefaultCulture()));
          componentStyleTypes.append(' ');
          boolean[] existingRef = {existing};
          String spacingClass = cssWriter.renderText(existingRef);
          existing = existingRef[0];
          componentStyleTypes.append(spacingClass);
        }
        if (componentStyleTypes.getLength() > 0) {
          cssWriter.writeText(componentStyleTypes.toString());
        }
        // Word spacing is property 28 over the scale plus the per-space share of extraSpace, e.g.
        // 0.02 over 1 space adds 0.02em. Later pieces repeat it only when it differs from the
        // first piece's value.
        if (properties.hasProperty(28)) {
          float wordSpacing = (Float) properties.getProperty(28) / cssWriter.getScale();
          if (spaceCount != 0) {
            wordSpacing += extraSpace / spaceCount;
          }
          if (!FloatUtil.almostEquals(editSpaceOffset, wordSpacing)) {
            styles.appendFormat("word-spacing:{0}em;", new Object[]{FloatUtil.format(wordSpacing, "0.##",
                    HtmlFormatter.getDefaultCulture())});
          }
          if (p == 0) {
            editSpaceOffset = wordSpacing;
          }
        }
        if (styles.getLength() > 0) {
          cssWriter.addProperty(30, StringHelper.trimChars(styles.toString(), new char[0]));
        }
        // A lone space is written as a non-breaking space, either when the piece is a space or
        // when a decorated run is a space, so it is not collapsed.
        if (style.getDecoration() != 0 && " ".equals(run.getText()) || " ".equals(s)) {
          cssWriter.writeNonBreakingSpace();
        } else {
          cssWriter.writeFormattedText(s, true, !options.isInline() || style.getDecoration() == 0);
        }
        if (p > 0) {
          cssWriter.endElement();
        }
      }
      cssWriter.endElement();
      cssWriter.setScale(12.0F);
      if (run.isRightToLeft()) {
        cssWriter.endElement();
      }
    }
  }

  /**
   * Adds leading minus baseline shift only for fonts with no line gap, leading, descent or
   * external leading, a nonzero win descent and ascender above descender; other fonts keep the
   * offset.
   */
  private static float computeAscentOffset(TextStyle style, float offset) {
    if (style.getFont().getLineGap() == 0 && style.getFont().getWinDescent() != 0
            && style.getFont().getAscender() > style.getFont().getDescender() && style.getFont().getLeading() == 0
            && style.getFont().getDescent() == 0 && style.getFont().getExternalLeading() == 0) {
      offset += style.getLeading() - style.getBaselineShift();
    }
    return offset;
  }

  /**
   * Starts from the baseline shift and adjusts it only when the scaled win descent is negative.
   * E.g. leading 2, shift -1 and descent -3 take min(-3, -1) = -3 and return -1. A font with zero
   * size units, zero descent and a cap height returns the font size directly when property 42 is
   * present.
   */
  private static float computeTextOffset(TextStyle style, PropertyMap graphicsState) {
    float offset = style.getBaselineShift();
    float descent = style.getFont().scaleMetric(style.getFont().getWinDescent(), style.getFontSize());
    if (descent < 0.0F) {
      if (offset < 0.0F) {
        offset = MathHelper.min(descent, offset);
      } else if (FloatUtil.almostEquals(offset, -descent) && style.getFont().getFontSizeUnits() > 0
              && graphicsState.hasProperty(38)) {
        offset += graphicsState.hasProperty(42) ? ((Float) graphicsState.getProperty(42)).floatValue() : 0.0F;
      } else if (style.getFont().getFontSizeUnits() == 0 && style.getFont().getDescent() == 0
              && style.getFont().getCapHeight() > 0) {
        if (graphicsState.hasProperty(42)) {
          return style.getFontSize();
        }
        offset = style.getBaselineShift();
      }
    }
    return style.getLeading() + offset;
  }

  /**
   * Property 38 lifts the text by that many em, e.g. 0.25 gives "position:relative; top:-0.25em;";
   * the value is not divided by the writer scale.
   */
  private void writeTextIndent(TextBuilder2 styles, PropertyMap properties) {
    if (properties.hasProperty(38)) {
      styles.appendFormat("position:relative; top:-{0}em;",
              new Object[]{FloatUtil.format(((Float) properties.getProperty(38)).floatValue(), "0.####",
                      HtmlFormatter.getDefaultCulture())});
    }
  }

  /**
   * Writes each non-empty run as one element. Text height adds an inline-block clip sized
   * textHeight / font size em (24 / 12 gives 2em), and right-to-left runs use an inline div. The
   * finally block restores scale 12 even if writing throws.
   */
  private void writeInlineRuns(String text, TextStyle style, Color3 textColor, PropertyMap properties) {
    float textHeight = 0.0F;
    if (properties.hasProperty(35)) {
      textHeight = TypeConverter.castTo(properties.getProperty(35), float.class).floatValue();
    }
    List runs = RunParser.split(text);
    boolean existing = false;

    String familyName = buildFontFamily(style);

    for (RunParser.TextRun run : (List<RunParser.TextRun>) runs) {
      if (run.getText() != null && !run.getText().isEmpty()) {
        TextBuilder2 componentStyleTypes = new TextBuilder2();
        TextBuilder2 stylesBuilder = new TextBuilder2();
        if (!FloatUtil.almostEquals(textHeight, 0.0F)) {
          cssWriter.beginDiv();
          stylesBuilder.append("display:inline-block; overflow:hidden;")
                  .appendFormat("height:{0}em;", new Object[]{FloatUtil.format(textHeight
                          / style.getFontSize(), "0.####", HtmlFormatter.getDefaultCulture())});
        } else if (run.isRightToLeft()) {
          cssWriter.beginDiv();
          stylesBuilder.append("display:inline;");
        } else {
          cssWriter.beginSpan();
        }

        if (options.isHiddenTextTransparent() && properties.hasProperty(31)
                && TypeConverter.castTo(properties.getProperty(31), boolean.class).booleanValue()) {
          Color3.blend(0, textColor.build()).applyTo(textColor);
        }

        float actualHeight = style.getFontSize();
        // Modes 0 and 1 enlarge the written font size by 1.2, and the height is divided back
        // before it becomes the scale, so the scale keeps the original size.
        int fixScale = properties.hasProperty(27) && (((Integer) properties.getProperty(27)).intValue() == 0
                || ((Integer) properties.getProperty(27)).intValue() == 1) ? 1 : 0;
        if (fixScale != 0)
          actualHeight *= 1.2F;
        cssWriter.beginBlock()
                .addCssProperty(13, cssWriter.formatLength(actualHeight)).addCssProperty(12, familyName)
                .addCssProperty(11, HtmlFormatter.formatColor(textColor.build()));
        if (fixScale != 0)
          actualHeight /= 1.2F;
        boolean[] existingRef = {existing};
        componentStyleTypes.append(cssWriter.renderText(existingRef)).append(" ");
        existing = existingRef[0];
        try {
          cssWriter.setScale(actualHeight);
          // Unlike the styled path, bold is skipped here when the family contains "Bold" with that
          // exact case, and hidden text is marked only in this branch.
          if (options.getFontFormats() != 8 && !options.getFontNames().contains(stripFontPrefix(style.getFontName()))) {
            if (style.isBold() && !familyName.contains("Bold")) {
              stylesBuilder.appendFormat("font-weight:{0};", new Object[]{"bold"});
            }
            if (style.isItalic()) {
              stylesBuilder.appendFormat("font-style:{0};", new Object[]{"italic"});
            }
            if ((TypeConverter.convertToInt(Short.valueOf(style.getDecoration()), 7)
                    & TypeConverter.convertToInt(Short.valueOf((short) 4), 7)) != 0) {
              stylesBuilder.appendFormat("text-decoration:{0};", new Object[]{"underline"});
            }
            if ((TypeConverter.convertToInt(Short.valueOf(style.getDecoration()), 7)
                    & TypeConverter.convertToInt(Short.valueOf((short) 8), 7)) != 0) {
              stylesBuilder.appendFormat("text-decoration:{0};", new Object[]{"line-through"});
            }
            if (!options.isHiddenTextTransparent() && properties.hasProperty(31)
                    && TypeConverter.castTo(properties.getProperty(31), boolean.class).booleanValue()) {
              stylesBuilder.append("visibility:hidden;");
            }
          } else {
            if (!familyName.toLowerCase().contains("bold") && (style.getFont().getStyle() == 1 || style.isBold())) {
              stylesBuilder.appendFormat("font-weight:{0};", new Object[]{"bold"});
            }
            if (!familyName.toLowerCase().contains("italic") && (style.getFont().getStyle() == 2 || style.isItalic())) {
              stylesBuilder.appendFormat("font-style:{0};", new Object[]{"italic"});
            }
            if (style.getFont().getStyle() == 4 || (style.getDecoration() & 4) != 0) {
              stylesBuilder.appendFormat("text-decoration:{0};", new Object[]{"underline"});
            }
            if (style.getFont().getStyle() == 8 || (style.getDecoration() & 8) != 0) {
              stylesBuilder.appendFormat("text-decoration:{0};", new Object[]{"line-through"});
            }
          }
          if (options.isVisible() && properties.hasProperty(28)) {
            float cl = (Float) properties.getProperty(28);
            if (!FloatUtil.almostEquals(cl, 0.0F)) {
              stylesBuilder.appendFormat("word-spacing:{0}em;", new Object[]{FloatUtil.format(cl / cssWriter.getScale(),
                      "0.####", HtmlFormatter.getDefaultCulture())});
            }
          }
          if (options.isVisible()) {
            writeTextIndent(stylesBuilder, properties);
            float fixFontSizeOffset = computeTextOffset(style, properties);
            if (!FloatUtil.almostEquals(fixFontSizeOffset, 0.0F)) {
              cssWriter.beginBlock()
                      .addCssProperty(27, cssWriter.formatLength(fixFontSizeOffset));
              existingRef[0] = existing;
              componentStyleTypes.append(cssWriter.renderText(existingRef)).append(" ");
              existing = existingRef[0];
            }
          }
          if (run.isRightToLeft()) {
            cssWriter.addProperty(42, "ltr");
          }
          // Property 29 becomes a spacing class in em. A newly created class also gets an ie rule
          // in pixels at 4/3 per point, e.g. 3pt gives 4px.
          if (options.isVisible() && properties.hasProperty(29)) {
            float dl = (Float) properties.getProperty(29);
            cssWriter.beginBlock()
                    .addCssProperty(52, FloatUtil.format(dl / cssWriter.getScale(), "0.####em",
                            HtmlFormatter.getDefaultCulture()));
            componentStyleTypes.append(' ');
            existingRef[0] = existing;
            String spacingClass = cssWriter.renderText(existingRef);
            existing = existingRef[0];
            componentStyleTypes.append(spacingClass);

            if (!existing) {
              TextBuilder2 related = new TextBuilder2();
              related.appendFormat("\n.{0}ie .{1} ",
                      new Object[]{StringHelper.replaceChar(options.getCssOptions().getClassPrefix(), ' ', '.'), spacingClass})
                      .append("{\n")
                      .appendFormat("\tletter-spacing: {0}px;\n", new Object[]{FloatUtil.format(dl * 1.3333333F, "0.####",
                              HtmlFormatter.getDefaultCulture())})
                      .append("}\n");
              styleSheetWriter.writeRaw(related.toString(), 1);
            }
          }
          cssWriter.writeText(componentStyleTypes.toString());
          if (stylesBuilder.getLength() > 0) {
            cssWriter.addProperty(30, StringHelper.trimChars(stylesBuilder.toString(), new char[0]));
          }
          // The element opened at the top of the iteration is closed after the text.
          if (" ".equals(run.getText())) {
            cssWriter.writeNonBreakingSpace().endElement();
          } else {
            cssWriter.writeFormattedText(run.getText(), true, !options.isInline() || style.getDecoration() == 0).endElement();
          }
        } finally {
          cssWriter.setScale(12.0F);
        }
      }
    }
  }

  /**
   * Fonts written as files are named directly, with "Times New Roman" as fallback when the font
   * maps no glyph for a space. Otherwise the installed family found by resolveFontFamily and an
   * installed default font are listed, or only "Times New Roman" when neither exists.
   */
  private String buildFontFamily(TextStyle style) {
    if (options.getFontFormats() != 8 && !options.getFontNames().contains(stripFontPrefix(style.getFontName()))) {
      return (style != null && style.getFont().getCharMap().lookup(' ') == null ? 1 : 0) != 0
              ? StringHelper.format("\"{0}\", \"Times New Roman\"", new Object[]{style.getFontName()})
              : StringHelper.format("\"{0}\"", new Object[]{style.getFontName()});
    }
    StringBuilder builder = new StringBuilder();
    String name = resolveFontFamily(style.getFontName(), style.getFont().getFamilyName());
    if (name != null) {
      builder.append("\"").append(name).append("\"");
    }
    if (!StringHelper.isNullOrEmpty(options.getDefaultFontName()) && FontRegistry.isInstalled(options.getDefaultFontName())) {
      if (builder.length() > 0) {
        builder.append(", ");
      }
      builder.append("\"").append(options.getDefaultFontName()).append("\"");
    }
    if (builder.length() == 0) {
      builder.append("\"Times New Roman\"");
    }
    return builder.toString();
  }

  private String buildFontFamilyFromName(String fontName) {
    return resolveFontFamily(fontName, (String) null);
  }

  /**
   * Tries ever looser forms until FontRegistry knows one: the name without subset prefix, commas
   * or hyphens turned into spaces, the longest installed prefix of space or underscore parts, then
   * camel-case parts. E.g. "ArialMT" becomes "Arial MT" and then "Arial". Finally the family name
   * is tried once, with no further default.
   */
  private String resolveFontFamily(String fontName, String defaultName) {
    String fn = stripFontPrefix(fontName);
    if (FontRegistry.isInstalled(fn)) {
      return fn;
    }
    if (fn.contains(",")) {
      fn = fn.replace(',', ' ');
      if (FontRegistry.isInstalled(fn)) {
        return fn;
      }
    }
    if (fn.contains("-")) {
      fn = fn.replace('-', ' ');
      if (FontRegistry.isInstalled(fn)) {
        return fn;
      }
    }
    String result = joinFontNameSegments(fn.split("[ _]"));
    if (result != null) {
      return result;
    }
    String splitResult = joinFontNameSegments(splitFontName(fn));
    if (splitResult != null) {
      return splitResult;
    }
    return defaultName != null ? buildFontFamilyFromName(defaultName) : null;
  }

  /**
   * Tries the longest prefix first, dropping one segment each round: "Arial MT" then "Arial".
   * Returns null when none is installed or the array is empty.
   */
  private String joinFontNameSegments(String[] segments) {
    for (int i = segments.length; i > 0; i--) {
      TextBuilder2 nameCandidate = new TextBuilder2();
      for (int j = 0; j < i; j++) {
        if (nameCandidate.getLength() > 0) {
          nameCandidate.append(" ");
        }
        nameCandidate.append(StringHelper.trim(segments[j]));
      }
      if (FontRegistry.isInstalled(nameCandidate.toString())) {
        return nameCandidate.toString();
      }
    }
    return null;
  }

  /**
   * Inserts a space before an uppercase letter that follows a non-uppercase one or that starts a
   * new word after an acronym, e.g. "PDFViewer" becomes "PDF Viewer".
   */
  private String[] splitFontName(String fontName) {
    TextBuilder2 cur = new TextBuilder2();
    for (int j = 0; j < fontName.length(); j++) {
      if (j == 0) {
        cur.append(fontName.charAt(j));
        continue;
      }
      if (CharUtil.isUpperCase(fontName.charAt(j)) &&
              (!CharUtil.isUpperCase(fontName.charAt(j - 1)) || (fontName.length() > j + 1 &&
                      !CharUtil.isUpperCase(fontName.charAt(j + 1))))) {
        cur.append(" ");
      }
      cur.append(fontName.charAt(j));
    }
    return cur.toString().split(" ");
  }

  /**
   * Same splitting rule as splitFontName, using Character checks and returning the joined string
   * instead of parts.
   */
  private String insertSpacesBeforeCaps(String text) {
    StringBuilder curSb = new StringBuilder();
    for (int j = 0; j < text.length(); j++) {
      if (j == 0) {
        curSb.append(text.charAt(j));
        continue;
      }
      if (Character.isUpperCase(text.charAt(j)) &&
              (!Character.isUpperCase(text.charAt(j - 1)) || (text.length() > j + 1 &&
                      !Character.isUpperCase(text.charAt(j + 1))))) {
        curSb.append(" ");
      }
      curSb.append(text.charAt(j));
    }
    return curSb.toString();
  }

  /**
   * Keeps only the text after the last '+', e.g. "XYZ+Arial" gives "Arial"; a name without '+' is
   * returned unchanged.
   */
  private String stripFontPrefix(String name) {
    String[] strings = StringHelper.split(name, '+');
    return strings[strings.length - 1];
  }

  /**
   * Draws an image in the current graphics.
   *
   * @param location     Position of the image.
   * @param size         Size of the image.
   * @param image        Image bytes.
   * @param shader       Indicates that the image mask.
   * @param alphaChannel Indicates that the image contains the alpha channel.
   * @param isJpegImage  Indicates that the image encoded by Jpeg.
   * @param properties   Graphics properties.
   */
  @Override
  public void drawImage(FloatPoint location, SizeF2 size, byte[] image, boolean shader, boolean alphaChannel, boolean isJpegImage, PropertyMap properties) {
    // Only the copied position, size and bytes are passed on; the hyperlink slot stays null.
    writeImageBytes(image, location.copy(), size.copy(), (Integer) null);
  }

  /**
   * HTML mode embeds the bytes with their detected format. Other modes save them through the
   * callback under a generated name and format and write a reference to the saved name.
   */
  private void writeImageBytes(byte[] image, FloatPoint location, SizeF2 size, Integer hyperLink) {
    int imageFormat = 0;
    if (options.getSettings().isHtmlMode()) {
      int embeddedFormat = this.textEncoder.getImageFormat(image, 0);
      cssWriter.writeEmbeddedImage(image, embeddedFormat, size.copy(), StringHelper.EMPTY, location.copy(), hyperLink);
    } else {
      int[] imageFormats = {0};
      String imageName = this.textEncoder.getImageFileName(image, 0, imageFormats);
      int savedFormat = imageFormats[0];
      String savedName = this.callback.saveBytes(image, savedFormat, imageName);
      cssWriter.writeImage(savedName, size.copy(), StringHelper.EMPTY, location.copy(), hyperLink);
    }
  }

  /**
   * Mode value given to the name generator for rendered drawings: 2 when options.isImageMode()
   * holds, else 1.
   */
  private int getImageMode() {
    return options.isImageMode() ? 2 : 1;
  }

  /**
   * Draws an image in the current graphics as shader or alpha mask.
   *
   * @param location Position of the image.
   * @param size     Size of the image.
   * @param image    Image bytes.
   * @param mode     Image mode.
   */
  public void drawImageWithMode(FloatPoint location, SizeF2 size, byte[] image, int mode) {
    // The mode travels in the Integer slot that drawImage leaves null.
    writeImageBytes(image, location.copy(), size.copy(), Integer.valueOf(mode));
  }

  /**
   * Handle page content.
   *
   * @param root      Page root node.
   * @param resources Resources mapping from node to image file index.
   */
  @Override
  public void writeDrawingNodes(Canvas root, Map<ApsPath, Integer> resources) {
    // Embedded visible output writes the pending IE fix block before the first drawing; only
    // Canvas children are written, each with its own id.
    if (options.isVisible() && options.isEmbedded() && needsPageStart) {
      writeIeFixStyles();
      needsPageStart = false;
    }
    for (int i = 0; i < root.getChildCount(); i++) {
      Canvas chunk = TypeConverter.asType(root.getChild(i), Canvas.class);
      if (chunk != null) {
        writeTransformedNode(chunk, chunk.getId());
      }
    }
  }

  /**
   * Compares all six entries with a tolerance, so near-identity transforms are treated as none and
   * dropped.
   */
  private static boolean isIdentity(Matrix2 matrix) {
    return FloatUtil.almostEquals(matrix.getM11(), 1.0F)
        && FloatUtil.almostEquals(matrix.getM22(), 1.0F)
        && FloatUtil.almostEquals(matrix.getM12(), 0.0F)
        && FloatUtil.almostEquals(matrix.getM21(), 0.0F)
        && FloatUtil.almostEquals(matrix.getDx(), 0.0F)
        && FloatUtil.almostEquals(matrix.getDy(), 0.0F);
  }

  /**
   * Renders one canvas subtree as an image inside a relative div; trees with only empty canvases
   * are skipped. Bounds are converted from points to pixels for sizing.
   */
  private void writeTransformedNode(Canvas root, final String id) {
    if (!options.isVisible() || !hasContent(root)) {
      return;
    }

    cssWriter.beginDiv().beginBlock().addCssProperty(43, "relative");
    if (options.isOffsetEnabled()) {
      cssWriter.addCssProperty(47, cssWriter.formatLength(-((Float) currentGraphicsState.getProperty(4)).floatValue()));
    }

    if (!StringHelper.isNullOrEmpty(id) && options.isEmbedded()) {
      cssWriter.addCssProperty(50, id);
    }

    if (!options.isVisible()) {
      cssWriter.addCssProperty(50, "-1");
    }
    cssWriter.closeBlock();

    GRect r = new BoundsCalculator().calculate(root).copy();
    float width = (float) UnitConverter.pointsToPixels(r.getRight());
    float height = (float) UnitConverter.pointsToPixels(r.getBottom());
    float desiredWidth = lastX;
    float desiredHeight = lastY;

    // With tab size 4 the drawing size is clamped to the page: with lastX 600, widths 800 or 0
    // become 600, while 300 stays 300.
    if (options.getTabSize() == 4) {
      desiredWidth = width > lastX ? lastX : width <= 0.0F ? lastX : width;
      desiredHeight = height > lastY ? lastY : height <= 0.0F ? lastY : height;
    }
    Page2 page;
    // SVG mode always uses the full page and tells the writer its size; the size is reset to empty
    // at the end.
    if (options.getSettings().isSvgMode()) {
      page = new Page2(lastX, lastY);
      cssWriter.setSize(new SizeF2(lastX, lastY));
    } else {
      page = new Page2(desiredWidth, desiredHeight);
    }

    GRect desired = r.copy();

    // Tab size 4 scales the root by pixel size over point bounds, shifting embedded bounds by half
    // a unit first. An identity result is dropped, and a wrapper canvas holding one canvas and
    // nothing else is replaced by that child.
    if (options.getTabSize() == 4) {
      if (options.isEmbedded())
        r.offset(0.5F, 0.5F);
      Matrix2 m = new Matrix2();
      m.scale(FloatUtil.almostEquals(r.getRight(), 0.0F) ? 1.0F : width / r.getRight(),
          r.getBottom() == 0.0F ? 1.0F : height / r.getBottom());
      root.setTransform(root.getTransform() == null ? new Matrix2() : root.getTransform());
      root.getTransform().multiply(m, 0);
      if (isIdentity(root.getTransform()))
        root.setTransform((Matrix2) null);

      if (root.getTransform() == null
          && (root.getClip() == null || root.getClip().getChildCount() == 0)
          && root.getLayout() == null
          && root.getChildCount() == 1 && root.getChild(0) instanceof Canvas) {
        root = (Canvas) root.getChild(0);
      }

      if (options.isEmbedded()) {
        m.transform(r.copy()).union(desired);
      } else {
        GRect union = GRect.EMPTY.copy();
        union.union(desired);
        union.union(r);
      }
    }

    // Tab size 4 embeds bytes in HTML mode, exports SVG through ImageResourceHandler in SVG mode,
    // or saves rendered bytes. Format 6 bytes are decompressed before saving; other tab sizes use
    // renderImage and embed or save the result.
    page.addChild((ApsNode) root);
    if (options.getTabSize() == 4) {
      if (options.getSettings().isHtmlMode()) {
        byte[] imageData = ImageRenderer.renderToBytes(page, desired.copy());
        cssWriter.writeEmbeddedImageBlock(imageData, r.copy(), options.getSettings().getImageFormat());
      } else if (options.getSettings().isSvgMode()) {
        ImageResourceHandler handler = new ImageResourceHandler(this.callback, this, this.options.isImageMode());
        PaintState paintState = new PaintState();
        paintState.setClipped(false);
        paintState.setPaint(handler);
        paintState.setStroked(true);
        paintState.setFilled(false);
        Page2[] clippedPage = {page};
        SvgExporter.exportToCallback(clippedPage, paintState, desired.copy());
        Page2 exportedPage = clippedPage[0];
        cssWriter.writeImageBlock(handler.getLastResult(), r.copy(), options.getSettings().getImageFormat());
      } else {
        byte[] imageData = ImageRenderer.renderToBytes(page, desired.copy());
        int imageFormat = 0;
        int[] imageFormats = {0};
        String imageName = this.textEncoder.getImageFileName(imageData, getImageMode(), imageFormats);
        int savedFormat = imageFormats[0];
        String savedName = this.callback.saveBytes(ImageResourceHandler.decodeIfCompressed(imageData, savedFormat), savedFormat, imageName);
        cssWriter.writeImageBlock(savedName, r.copy(), options.getSettings().getImageFormat());
      }
    } else {
      byte[] imageData = ImageRenderer.renderImage(page, options);
      if (options.getSettings().isHtmlMode()) {
        int imageFormat = ImageRenderer.toNativeImageType(options.getTabSize());
        cssWriter.writeEmbeddedImageAt(imageData, r.copy(), imageFormat, StringHelper.EMPTY, (Integer) null);
      } else {
        int imageFormat = 0;
        int[] imageFormats = {0};
        String imageName = this.textEncoder.getImageFileName(imageData, 0, imageFormats);
        int savedFormat = imageFormats[0];
        String savedName = this.callback.saveBytes(imageData, savedFormat, imageName);
        cssWriter.writeImageAt(savedName, r.copy(), StringHelper.EMPTY, (Integer) null);
      }
    }

    // Closes the div opened at the start and clears the writer size set for SVG mode.
    cssWriter.endElement();
    cssWriter.setSize(SizeF2.EMPTY.copy());
  }

  /**
   * Saves a 1x1 png image and returns its name.
   */
  private String renderPageToString() {
    // Saves a 1x1 PNG and returns its stored name; the stream and bitmap are disposed in finally
    // blocks even if saving fails.
    Bitmap bitmap = new Bitmap(1, 1);
    String imageName;
    try {
      MemoryStream2 stream = new MemoryStream2();
      try {
        bitmap.save(stream, ImageFormat2.getPng());
        byte[] buffer = stream.toArray();

        int[] imageFormats = {0};
        String generatedName = this.textEncoder.getImageFileName(buffer, 0, imageFormats);
        int imageFormat = imageFormats[0];
        imageName = this.callback.saveBytes(buffer, imageFormat, generatedName);
      } finally {
        if (stream != null) stream.dispose();
      }
    } finally {
      if (bitmap != null) bitmap.dispose();
    }
    return imageName;
  }

  /**
   * Handle graphics layer.
   *
   * @param options Layer options.
   */
  @Override
  public void beginLayer(PropertyMap options) {
    // Property 34 only pushes its value and opens no element. Otherwise a 0 is pushed, the IE fix
    // block is written if due, and a layer div is opened with property 33 passed on.
    if (options.hasProperty(34)) {
      layerAlphaStack.push(TypeConverter.castTo(options.getProperty(34), float.class));
    } else {
      layerAlphaStack.push(0.0F);
      if (this.options.isVisible() && needsPageStart) {
        writeIeFixStyles();
        needsPageStart = false;
      }
      cssWriter.beginDiv().addProperty(9,
              StringHelper.concat(new String[]{StringHelper.replaceChar(this.options.getCssOptions().getClassPrefix(), ' ', '.'), "layer"}));
      if (options.hasProperty(33)) {
        cssWriter.addProperty(43, (String) options.getProperty(33));
      }
    }
  }

  /**
   * Closes the element opened at the beginning of the layer.
   */
  @Override
  public void endLayer() {
    // Pops the matching entry and closes the div only for a 0 entry, so every beginLayer needs
    // exactly one endLayer; popping an empty java.util.Stack throws EmptyStackException.
    if (FloatUtil.almostEquals(layerAlphaStack.pop().floatValue(), 0.0F)) {
      cssWriter.endElement();
    }
  }

  /**
   * The innermost layer's value, or 0 outside any layer.
   */
  private float getLayerAlpha() {
    return layerAlphaStack.size() > 0 ? layerAlphaStack.peek().floatValue() : 0.0F;
  }

  /**
   * Returns the href of the link.
   *
   * @param link Link.
   * @return Link reference.
   */
  public String getLinkHref(CanvasResource link) {
    String href = null;
    if (link.getType() == LinkType.UriLink) {
      href = link.getUri();
      if (StringHelper.isNullOrEmpty(href)) {
        href = StringHelper.EMPTY;
      } else if (StringHelper.startsWith(href, "www.", (short) 5)) {
        href = StringHelper.format("http://{0}", new Object[]{href});
      }
    } else if (link.getType() == LinkType.JumpLink && link.getAction() == 7 && linkAnchors != null && linkAnchors.size() > 0) {
      Integer targetPage = link.getTargetPage();
      int unused = 1;
      if (linkAnchors.containsKey(link.getTargetPage())) {
        List<GRect> anchors = linkAnchors.get(link.getTargetPage());
        for (int i = 0; i < anchors.size(); i++) {
          if (GRect.isEqual(anchors.get(i), link.getBounds())) {
            TextBuilder2 sb = new TextBuilder2();
            if (options.isReadOnly() && pageNames != null && pageNames.containsKey(targetPage)) {
              sb.append(pageNames.get(targetPage));
            }
            return sb.appendFormat("#{0}_{1}", new Object[]{targetPage, Integer.valueOf(i)}).toString();
          }
        }
        return href;
      }
    }
    return href;
  }

  @Override
  public void beginLink(CanvasResource link) {
    // The href is computed once when the link opens and travels with the LinkInfo.
    currentLink = new LinkInfo(getLinkHref(link), link);
  }

  /**
   * URI links open in a new window; a null link writes nothing, matching closeLink.
   */
  private void writeLink(LinkInfo link) {
    if (link != null) {
      cssWriter.beginLink(link.getHref());
      if (link.getLink().getType() == LinkType.UriLink) {
        cssWriter.addProperty(32, "_blank");
      }
    }
  }

  @Override
  public void endLink() {
    // Clearing the link leaves already buffered texts with the link captured when they were added.
    currentLink = null;
  }

  /**
   * Closes the element opened by writeLink only when one was opened.
   */
  private void closeLink(LinkInfo link) {
    if (link != null) {
      cssWriter.endElement();
    }
  }

  /**
   * Handles text column boundaries information.
   *
   * @param columnAnchors Column layout information.
   */
  @Override
  public void setColumnLayout(Map<Integer, LinkedList<GRect>> columnAnchors) {
    // Replaces the anchor map, which may be null; endSection and getLinkHref test for null.
    this.linkAnchors = columnAnchors;
  }

  /**
   * Handles page links.
   *
   * @param links Links mapping from page index to links mapping from link to bounds.
   */
  @Override
  public void setPageLayout(Map<Integer, Map<CanvasResource, GRect>> links) {
    // In inline mode page links are renumbered from drawIndex + 1 in the iteration order of
    // links.values(): with drawIndex 4 and two entries, the keys become 5 and 6.
    if (!inlineMode)
      pageLinks = links;
    else {
      pageLinks = new HashMap<Integer, Map<CanvasResource, GRect>>();
      int i = 0;
      for (Map<CanvasResource, GRect> pLinks : links.values())
        pageLinks.put(drawIndex + 1 + i++, pLinks);
    }
  }

  /**
   * Returns whether the canvas tree holds any node other than nested canvases.
   */
  private static boolean hasContent(Canvas canvas) {
    // Depth-first search that stops at the first node that is not a Canvas.
    for (int i = 0; i < canvas.getChildCount(); i++) {
      ApsNode node = canvas.getChild(i);
      if (!(node instanceof Canvas)) {
        return true;
      }
      if (hasContent(TypeConverter.asType(node, Canvas.class))) {
        return true;
      }
    }
    return false;
  }

  /**
   * Null-guarded, so repeated calls after the first do nothing.
   */
  private void closePageWriter() {
    if (pageWriter != null) {
      pageWriter.close();
      pageWriter.dispose();
      pageWriter = null;
    }
  }

  /**
   * Setting the field to null is what makes initializeWriters create a fresh stylesheet writer.
   */
  private void closeCssWriter() {
    if (styleSheetWriter != null) {
      styleSheetWriter.close();
      styleSheetWriter.dispose();
      styleSheetWriter = null;
    }
  }

  public void closeWriters() {
    closePageWriter();
    closeCssWriter();
  }

  /**
   * Releases both writers and resets the SVG export counters only when disposing is true.
   */
  protected void dispose(boolean disposing) {
    if (disposing) {
      closeWriters();
      SvgExporter.resetCounters();
    }
  }

  @Override
  public void dispose() {
    // Disposes managed resources and then suppresses finalization for this object.
    dispose(true);
    DisposeHelper.suppressFinalize(this);
  }

  /**
   * positionElement reports (1, 0) and endSection reports (1, 1) for each page.
   */
  private void notifyPageChange(final int start, final int count) {
    if (pageListener != null) {
      pageListener.onProgress(new ProgressEvent(start, 0, count));
    }
  }

  /**
   * A memory stream that ignores close(), so the buffer survives a call that closes it;
   * closeStream really closes it.
   */
  private static class BufferStream extends MemoryStream2 {
    @Override
    public void close() {
      // Prevent close
    }

    public void closeStream() {
      super.close();
    }
  }

  /**
   * HtmlPageRenderer.ImageResourceHandler.
   */
  public static class ImageResourceHandler implements SvgResourceHandler {
    /**
     * Export hook for SVG mode that saves images, fonts and SVG through the callback. It shares
     * the owner's image cache and name generator, and keeps the last SVG name for
     * writeTransformedNode.
     */
    private ResourceSaver callback;
    private String lastResult;
    private HtmlPageRenderer owner;
    private final boolean useSvgz;

    public ImageResourceHandler(ResourceSaver callback, HtmlPageRenderer owner, boolean useSvgz) {
      this.callback = callback;
      this.owner = owner;
      this.useSvgz = useSvgz;
    }

    public String getLastResult() {
      return lastResult;
    }

    /**
     * Byte-by-byte comparison used to confirm a hash match before a cached name is reused.
     */
    static boolean arraysEqual(byte[] a, byte[] b) {
      if (a.length != b.length) return false;
      for (int i = 0; i < a.length; i++) {
        if (a[i] != b[i]) return false;
      }
      return true;
    }

    /**
     * Saves image bytes to somewhere and returns reference to the image (link).
     *
     * @param image    Image bytes.
     * @param type     Image type.
     * @param fileName Desired file name (may not be respected).
     * @return Reference to the image (link).
     */
    @Override
    public String saveImageAndGetName(byte[] image, int type, String fileName) {
      // Identical bytes reuse the stored name. Types 0 to 4 map to jpg, png, bmp, gif and tiff
      // extensions with the same type; any other type is saved as type 7 with ".png". New names
      // come from the shared generator and are cached by hash.
      String hash = computeStreamHash(new MemoryStream2(image));
      byte[] cachedImage = owner.imageCache.get(hash);
      if (cachedImage != null && arraysEqual(image, cachedImage))
        return owner.imageNames.get(hash);

      int imageType = 7;
      String imageExtension = ".png";
      switch (type) {
        case 0:
          imageType = 0;
          imageExtension = ".jpg";
          break;
        case 1:
          imageType = 1;
          break;
        case 2:
          imageType = 2;
          imageExtension = ".bmp";
          break;
        case 3:
          imageType = 3;
          imageExtension = ".gif";
          break;
        case 4:
          imageType = 4;
          imageExtension = ".tiff";
          break;
        default:
          break;
      }
      String resultName = callback.saveBytesRelative(image, imageType,
          StringHelper.concat(new String[]{owner.textEncoder.nextImageName(), imageExtension}));
      owner.imageCache.put(hash, image);
      owner.imageNames.put(hash, resultName);
      return resultName;
    }

    /**
     * Saves font bytes to somewhere and returns reference to the font (link).
     *
     * @param font     Font bytes.
     * @param fileName Desired file name (may not be respected).
     * @return Reference to the font (link).
     */
    @Override
    public String saveFontAndGetName(byte[] font, String fileName) {
      // Uses the same hash_length key as writeFontFile, so a font already stored through either
      // path is not saved twice.
      String nameHash = StringHelper.format("{0}_{1}",
          new Object[]{computeStreamHash(new MemoryStream2(font)), TypeConverter.toText(Integer.valueOf(font.length))});
      String[] names = {fileName};
      int missing = !callback.checkAccess(StringHelper.format("{0}_{1}",
          new Object[]{nameHash, PathHelper.getExtension(fileName)}), names) ? 1 : 0;
      String resultName = names[0];
      if (missing != 0) {
        resultName = callback.saveStream(new MemoryStream2(font), fileName);
        callback.registerFile(StringHelper.format("{0}_{1}", new Object[]{nameHash, PathHelper.getExtension(fileName)}), resultName);
      }
      return resultName;
    }

    /**
     * Format 6 bytes are decompressed; every other format passes through unchanged.
     */
    public static byte[] decodeIfCompressed(final byte[] data, int format) {
      return format == 6 ? Decompressor.decompress(data) : data;
    }

    /**
     * Saves svg bytes to somewhere and returns reference to the svg (link).
     *
     * @param svg      Svg bytes.
     * @param fileName Desired file name (may not be respected).
     * @return Reference to the svg (link).
     */
    @Override
    public String saveSvgAndGetName(byte[] svg, String fileName) {
      // useSvgz selects format 6 with ".svgz", otherwise format 5 with ".svg". The stored name is
      // kept in lastResult, which writeTransformedNode reads after export.
      int format = this.useSvgz ? 6 : 5;
      String extension = this.useSvgz ? ".svgz" : ".svg";

      byte[] data = decodeIfCompressed(ImageRenderer.svgToPng(EncodingHelper.getEncoding().decode(svg)), format);

      lastResult = callback.saveBytes(data, format,
          StringHelper.concat(new String[]{owner.textEncoder.nextImageName(), extension}));
      return lastResult;
    }

    /**
     * Saves svg bytes to somewhere and returns reference to the svg (link).
     *
     * @param svg      Svg content.
     * @param fileName Desired file name (may not be respected).
     * @return Reference to the svg (link).
     */
    @Override
    public String saveSvgStringAndGetName(String svg, String fileName) {
      // Encodes the text as UTF-8 and delegates to the byte version.
      return saveSvgAndGetName(svg.getBytes(StandardCharsets.UTF_8), fileName);
    }

  }

}
