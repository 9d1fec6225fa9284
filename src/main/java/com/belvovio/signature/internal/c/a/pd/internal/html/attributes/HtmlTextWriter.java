/*
 * Writes an HTML document through an XmlWriter onto a stream, keeping a stack of open tags and
 * turning collected CSS declarations into class names through a FontFaceWriter. Callers open an
 * element with beginTag, add attributes or a style block, then close it with endTag or
 * endTagInline, which pop the stack. Closing the head element also emits a link to styleSheetPath.
 * Style output is a bracketed sequence: beginRenderStyle, then addStyle calls, then one
 * endRenderStyle, which clears the pending block. After dispose, getWriter returns null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.css6.DeclarationBlock;
import com.belvovio.signature.internal.c.a.pd.internal.css6.FontFaceWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.CssClass;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourcePaths;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class HtmlTextWriter implements Disposable {
  private static final char INDENT_CHAR = '\t';
  protected static final EncodingHelper DEFAULT_SETTINGS = new UTF8Encoding(false);

  private XmlWriter writer;
  private HtmlTag currentTag;
  /**
   * Each entry is built from a tag and from the tag on top when it was pushed, which is null for
   * the first.
   */
  private final Stack<TagEntry> tagStack = new Stack<TagEntry>();
  /**
   * Non-null only between beginRenderStyle and the next endRenderStyle. addStyle and every
   * endRenderStyle form throw while it is null.
   */
  private DeclarationBlock styles;
  private final FontFaceWriter styleManager;
  private final Stream stream;
  private final ResourcePaths pathInfo;
  private final String styleSheetPath;
  /**
   * True for the file-path constructor and for the class named in the stream constructor's check.
   * Only then does disposal also run beginBlock and endBlock on the writer and the style manager.
   */
  private boolean isMock;

  public HtmlTextWriter(String filePath) {
    // For "out/report.html", the parent directory is created first and the stylesheet file goes to
    // report_files/style.css inside out. The href written into the page is the relative
    // report_files/style.css.
    this(new FileStream2(HtmlFormatter.ensureDirectory(filePath), 2), new FontFaceWriter(PathHelper.combine(HtmlFormatter.getResourcesFolderName(filePath), "style.css"), new CssClass()), new ResourcePaths(filePath), StringHelper.concat(new String[]{PathHelper.getFileNameWithoutExtension(filePath), "_files/", "style.css"}));
    // Must follow this(...): the delegated constructor sets isMock from the class name, and this
    // line overrides that value.
    isMock = true;
  }

  public HtmlTextWriter(Stream stream, FontFaceWriter styleManager, ResourcePaths pathInfo, String styleSheetPath) {
    this.stream = stream;
    writer = new XmlWriter(this.stream, DEFAULT_SETTINGS);
    writer.setIndentChar(INDENT_CHAR);
    writer.setIndentSize(1);
    writer.setIndentCount(1);
    this.styleSheetPath = styleSheetPath;
    this.styleManager = styleManager;
    this.pathInfo = pathInfo;
    // Compares the exact runtime class name, so a subclass of that named class leaves the flag
    // false here.
    this.isMock = getClass().getName().equals("com.belvovio.signature.internal.c.a.pd.internal.builder.html.mocks.MockStreamHtmlTextWriter");
  }

  protected HtmlTag getCurrentTag() {
    return currentTag;
  }

  protected void setCurrentTag(HtmlTag value) {
    currentTag = value;
  }

  public XmlWriter getWriter() {
    return writer;
  }

  public EncodingHelper getDefaultSettings() {
    return DEFAULT_SETTINGS;
  }

  // Runs of whitespace are written as &nbsp; entities; a single space inside text stays as is
  public void writeText(String text, boolean isWhitespaceSignificant, boolean alwaysMapBr) {
    // Plain characters collect here and are flushed before any raw entity is written, so output
    // keeps the input order.
    TextBuilder2 buffer = new TextBuilder2();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // With significant whitespace, a carriage return flushes the pending text and is not written
      // itself. alwaysMapBr puts a space plus &nbsp; in its place.
      if (isWhitespaceSignificant && c == '\r') {
        // For "a\rb" with alwaysMapBr, the output is a, then " &nbsp;", then b.
        writer.writeContent(buffer.toString());
        buffer.remove(0, buffer.getLength());
        if (alwaysMapBr) {
          writer.writeRaw(" &nbsp;");
        }
      } else if (!isIdeographicSpace(c) && CharUtil.isWhiteSpace(c)) {
        // The run is counted from i, so count is at least 1 here.
        int count = countWhitespace(text, i);
        // A single whitespace after text stays literal. A leading one, or any run of two or more,
        // becomes one &nbsp; per character. For example, "a  b" gives a&nbsp;&nbsp;b and " a"
        // gives &nbsp;a.
        if (count == 1 && buffer.getLength() != 0) {
          buffer.append(c);
        } else {
          writer.writeContent(buffer.toString());
          buffer.remove(0, buffer.getLength());

          // Skips the rest of the run; the loop's own increment then moves past its last
          // character.
          i += count - 1;

          while (count != 0) {
            writer.writeRaw("&nbsp;");
            count--;
          }
        }
      } else {
        // Ideographic spaces reach this branch too and stay literal, never &nbsp;; a soft hyphen
        // becomes an ordinary hyphen.
        buffer.append(replaceSoftHyphen(c));
      }
    }
    // Flushes trailing text; empty input writes nothing.
    if (buffer.getLength() != 0) {
      writer.writeContent(buffer.toString());
    }
  }

  private char replaceSoftHyphen(char c) {
    if (c == '\u00AD')
      c = '-';

    return c;
  }

  private boolean isIdeographicSpace(char c) {
    return c == '\u3000';
  }

  public void write(String message, Object arg) {
    writer.writeContent(StringHelper.format(message, new Object[]{arg}));
  }

  public void write(String message, Object arg1, Object arg2) {
    writer.writeContent(StringHelper.format(message, new Object[]{arg1, arg2}));
  }

  public void write(String message, Object arg1, Object arg2, Object arg3) {
    writer.writeContent(StringHelper.format(message, new Object[]{arg1, arg2, arg3}));
  }

  public void write(String message, Object... Object) {
    writer.writeContent(StringHelper.format(message, Object));
  }

  public void writeNewLine() {
    writer.writeContent(Environment2.getNewLine());
  }

  public void writeLine(String message, Object arg) {
    writer.writeContent(StringHelper.format(message, new Object[]{arg}));
    writeNewLine();
  }

  public void writeLine(String message, Object arg1, Object arg2) {
    writer.writeContent(StringHelper.format(message, new Object[]{arg1, arg2}));
    writeNewLine();
  }

  public void writeLine(String message, Object arg1, Object arg2, Object arg3) {
    writer.writeContent(StringHelper.format(message, new Object[]{arg1, arg2, arg3}));
    writeNewLine();
  }

  public void writeLine(String message, Object... Object) {
    writer.writeContent(StringHelper.format(message, Object));
    writeNewLine();
  }

  public void writeLine(String message) {
    writer.writeContent(message);
    writeNewLine();
  }

  public void beginTag(int tagId) {
    beginTag(tagId, null);
  }

  public void writeIeHtmlClassHack() {
    String cssPrefix = styleManager.getPrefix();
    // The conditional comment's html class is the style manager prefix followed by ie, and the
    // whole text is written raw.
    writer.writeRaw(StringHelper.concat(new String[]{"<!--[if IE]>  <html class=\"", cssPrefix, "ie\"> <![endif]-->"}));
  }

  public void beginTag(int tagId, String newLine) {
    HtmlTag tag = new HtmlTag(tagId);

    // The hook runs before the start tag is written, so an override can still write content ahead
    // of it.
    onBeginTag(tagId);

    if (newLine == null) {
      writer.writeStartTag(getTagName(tag));
    } else {
      writer.writeStartTag(getTagName(tag), newLine);
    }

    setCurrentTag(tag);

    // currentTag keeps pointing at this tag even after it closes; only the stack tracks nesting.
    pushTag(getCurrentTag());
  }

  public void endTag() {
    closeTag();
    writer.endElement();
  }

  public void endTagInline() {
    closeTag();
    writer.endElementInline();
  }

  private void closeTag() {
    TagEntry entry = popTag();

    // With an empty stack, closing does nothing here, so an unmatched endTag reaches only the
    // XmlWriter call.
    if (entry == null) {
      return;
    }

    // When the closed tag is HEAD, the stylesheet link is written before its closing text.
    if (entry.getTag().getTagId() == HtmlElement.HEAD) {
      writeStyleSheetLink();
    }
    // The end text comes from the popped entry and is followed by a newline.
    writeLine(entry.getEndTag());
  }

  private void writeStyleSheetLink() {
    // Built through HtmlBuilder on this same writer, so the link lands inside head, just before
    // its end text.
    new HtmlBuilder(this).openTag(HtmlElement.LINK)
            .addProperty(HtmlAttribute2.REL, "stylesheet")
            .addProperty(HtmlAttribute2.TYPE, "text/css")
            .addProperty(HtmlAttribute2.HREF, styleSheetPath)
            .endElement();
  }

  public void addAttribute(int attributeId, String s) {
    // The name goes through getAttributeName, so a subclass controls its casing.
    writer.writeAttribute(getAttributeName(new HtmlAttribute(attributeId)), s);
  }

  public void beginRenderStyle() {
    styles = new DeclarationBlock();
  }

  public void addStyle(int styleId, String value) {
    if (styles == null) {
      throw new InvalidOperationException2("Call \"BeginRenderStyle\" method before adding styles.");
    }

    styles.setValue(styleId, value);
  }

  public String endRenderStyle() {
    if (styles == null) {
      throw new InvalidOperationException2("Call \"BeginRenderStyle\" method before render styles.");
    }

    // If the manager already knows an identical declaration block, its class name is reused;
    // otherwise a new one is registered.
    String cssClass = styleManager.containsDeclarations(styles) ? styleManager.findName(styles) : styleManager.addDeclarations(styles);

    // Unlike the forms that take needSave, this one also writes the class attribute, with
    // duplicate names removed first.
    addAttribute(HtmlAttribute2.CLASS, removeDuplicateClasses(cssClass));
    styles = null;
    return cssClass;
  }

  public String endRenderStyle(boolean[] needSave) {
    return endRenderStyle(null, needSave);
  }

  public String endRenderStyle(String styleName, boolean[] needSave) {
    if (styles == null) {
      throw new InvalidOperationException2("Call \"BeginRenderStyle\" method before render styles.");
    }

    // needSave must have at least one element. It receives true when the declarations were already
    // known, and false when a new entry was added.
    needSave[0] = styleManager.containsDeclarations(styles);

    // styleName is used only for new declarations, and only when non-empty; no class attribute is
    // written.
    String resultName = needSave[0] ?
            styleManager.findName(styles) :
            (StringHelper.isNullOrEmpty(styleName) ?
                    styleManager.addDeclarations(styles) :
                    styleManager.addNamedDeclarations(styles, styleName));
    styles = null;
    return resultName;
  }

  public void addCssClass(String className) {
    addAttribute(HtmlAttribute2.CLASS, removeDuplicateClasses(className));
  }

  public void registerStyle(String key, DeclarationBlock declarations) {
    // The first registration of a key wins; later calls with the same key are ignored.
    if (!styleManager.containsName(key)) {
      styleManager.addDeclarationsNamed(key, declarations);
    }
  }

  protected String getTagName(HtmlTag tag) {
    return tag.getName();
  }

  protected String getAttributeName(HtmlAttribute attr) {
    return attr.getName();
  }

  protected void onBeginTag(int tagName) {
  }

  private void pushTag(HtmlTag tag) {
    HtmlTag parent = null;
    if (tagStack.size() != 0) {
      // The current top becomes the parent; the first tag pushed gets a null parent.
      parent = tagStack.peek().getTag();
    }

    TagEntry entry = new TagEntry(tag, parent);

    tagStack.push(entry);
  }

  private TagEntry popTag() {
    if (tagStack.size() == 0) {
      return null;
    }

    return tagStack.pop();
  }

  public void endElement() {
    // Delegates straight to the XmlWriter and, unlike endTag, leaves the tag stack untouched.
    writer.beginBlock();
  }

  public void endElementInline() {
    writer.endBlock();
  }

  public void writeStyles() {
    styleManager.beginBlock();
    styleManager.endBlock();
  }

  protected void disposeResources(boolean disposing) {
    if (!disposing)
      return;

    // A null writer means disposal already ran, so a second dispose does nothing.
    if (writer == null)
      return;

    if (this.isMock) {
    	writer.beginBlock();
    	writer.endBlock();

        styleManager.beginBlock();
        styleManager.endBlock();
    }

    writer.dispose();
    writer = null;
  }

  public void dispose() {
    disposeResources(true);
    DisposeHelper.suppressFinalize(this);
  }

  private static int countWhitespace(String s, int startIndex) {
    int count = 0;

    // Stops at the first non-whitespace character or at the end of the string.
    for (int i = startIndex; i < s.length(); i++) {
      if (CharUtil.isWhiteSpace(s.charAt(i))) {
        count++;
      } else {
        break;
      }
    }
    return count;
  }

  private static String removeDuplicateClasses(String str) {
    List<String> distinctItems = new LinkedList<String>();

    // Splits on spaces and dots, keeps the first occurrence of each name in order, and joins the
    // names with single spaces, so "b a b" becomes "b a".
    for (String cls : StringHelper.split(str, new String[]{" ", "."}, 1)) {
      if (!distinctItems.contains(cls)) {
        distinctItems.add(cls);
      }
    }

    return StringHelper.join(" ", distinctItems.toArray(new String[0]));
  }
}
