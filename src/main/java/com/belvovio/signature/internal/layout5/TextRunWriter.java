/*
 * Writes text runs, non-breaking-space padding and tab spans as span elements into the tree
 * builder held by the field context. It also tracks the horizontal position within the current
 * paragraph so that tabs can be sized. setParagraph must come before measured output: it resets
 * the position, computes the starting indent and clears the cached tab stops, and endParagraph
 * resets again for the next line. Each segment is encoded unless raw, split into word and space
 * runs, written span by span with styles from the context cursor, and then measured to advance the
 * position. Tabs with alignment 1 or 2 leave a pending span that flushPending resizes once the
 * following text is known.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.core.internal.FontUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class TextRunWriter
{
  /**
   * Combined by OR with any per-call extra flags and passed to the style cursor for each run and
   * tab.
   */
  private int flags;
  private DocumentBase document;
  private FieldContext context;
  private BidiLanguageWriter bidiWriter;
  private HtmlSaveOptions options;
  private Paragraph paragraph;
  /**
   * When false, every public write method returns at once; setParagraph sets it for each new
   * paragraph.
   */
  private boolean enabled = true;
  private Inline inline;
  /**
   * Cached per paragraph; null until findTabStop loads it, and cleared by setParagraph.
   */
  private TabStopData[] tabStops;
  /**
   * Width written since the paragraph or line start; added to indent, it gives the current
   * position.
   */
  private double width;
  /**
   * Width before the last segment plus that segment's normalised width; flushPending adds it to
   * indent to find where the text after a pending tab ends.
   */
  private double lastWidth;
  private double indent;
  /**
   * True for a paragraph's first line and false after endParagraph; passed on when the tab stops
   * are loaded.
   */
  private boolean includeLabel;
  private FormatOptions2 pending;

  TextRunWriter(DocumentBase document, FieldContext context, BidiLanguageWriter bidiWriter, HtmlSaveOptions options)
  {
    this.document = document;
    this.context = context;
    this.bidiWriter = bidiWriter;
    this.options = options;
  }

  final void writeText(Font font, String text, int formattingLevel) throws Exception
  {
    if (!this.enabled)
      return;
    this.writeSegment(font, text, formattingLevel, false);
  }

  final void writeText(Font font, String text) throws Exception
  {
    if (!this.enabled)
      return;
    // Formatting level 3 is the default for the two-argument overloads and for the space and tab
    // writes.
    this.writeSegment(font, text, 3, false);
  }

  final void writeRaw(Font font, String text) throws Exception
  {
    if (!this.enabled)
      return;
    this.writeSegment(font, text, 3, true);
  }

  final void writeSpaces(Font font, int extraFlags) throws Exception
  {
    if (!this.enabled)
      return;
    // One protected entity with import behavior 1 and the caller's extra flags; the width is then
    // advanced by the real non-breaking space character.
    this.writeRun(font, 3, true, extraFlags, 1, "&#xa0;", 1);
    this.addWidth(font, ControlChar.NON_BREAKING_SPACE);
  }

  final void writeTabbed(Font font) throws Exception
  {
    if (!this.enabled)
      return;
    // An earlier pending tab is settled first, so width includes its padding before this tab's
    // position is taken.
    this.flushPending();
    this.lastWidth = this.width;
    if (this.tryWriteTab(font))
      return;
    // Without a matching stop, a paragraph with exactly one tab stop whose run text holds exactly
    // one tab still gets a tab span of width 36 that rounds its leader up; pending is cleared, so
    // that span is never resized later.
    if (this.tabStops != null && this.tabStops.length == 1 && TextRunWriter.hasSingleTab(font))
    {
      this.writeTab(this.tabStops[0], 36.0, font, true);
      this.pending = null;
    }
    else
    {
      // Symbol fonts are replaced by a copy named Arial before the padding is written.
      if (FontUtil.isSymbolFont(font.getName()))
        font = this.copyWithName(font, "Arial");
      // No tab stop applies: pad with a fixed run of non-breaking spaces.
      this.writeSegment(font, "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0 ", 3, true);
    }
  }

  /**
   * True only when the run attributes are an Inline whose text holds exactly one tab: for "a\tb"
   * the first tab is at index 1, and the search from index 2 finds no other.
   */
  private static boolean hasSingleTab(Font font)
  {
    Inline inline;
    if ((inline = ObjectUtil.as(font.getRunAttributes(), Inline.class)) == null)
      return false;
    String text;
    int index;
    if ((index = (text = inline.getText()).indexOf('\t')) < 0)
      return false;
    if (text.indexOf('\t', index + 1) >= 0)
      return false;
    return true;
  }

  final void setParagraph(Paragraph paragraph1, boolean isEnabled)
  {
    // Repeated calls with the same paragraph keep the position and tab state, and isEnabled is
    // then ignored.
    if (this.paragraph == paragraph1)
      return;
    this.paragraph = paragraph1;
    this.resetPosition();
    // Starting indent is the left indent plus the first-line indent; left 36 and first-line -18
    // give 18.
    this.indent = paragraph1.getParagraphFormat().getLeftIndent() + paragraph1.getParagraphFormat().getFirstLineIndent();
    this.includeLabel = true;
    this.tabStops = null;
    this.enabled = isEnabled;
    this.pending = null;
    // Bullet list items with a hanging first line start at the left indent instead, so left 36 and
    // first-line -18 give 36.
    if (paragraph1.isListItem() && paragraph1.getParagraphFormat().getFirstLineIndent() < 0.0 && ListStyleHelper.isBulletStyle(paragraph1.getListLevel(false)))
      this.indent = paragraph1.getParagraphFormat().getLeftIndent();
    // Only when the list-label export option is 1 and the paragraph is a list item is the indent
    // replaced again, by the text offset plus trailing space from ListIndentInfo.
    if (this.options.getExportListLabels() != 1)
      return;
    ListInfo listInfo;
    if (!(listInfo = ListInfo.of(this.paragraph)).isListItem())
      return;
    Paragraph p = this.paragraph;
    ListIndentInfo indentInfo = ListIndentInfo.compute(p, 1);
    this.indent = indentInfo.getTextOffset() + indentInfo.getTrailingSpace();
  }

  final void setInline(Inline inline)
  {
    this.inline = inline;
  }

  final void flush()
  {
    this.flushPending();
  }

  final void endParagraph()
  {
    // The pending tab is resolved before the reset, because flushPending reads indent and
    // lastWidth.
    this.flushPending();
    this.resetPosition();
    this.pending = null;
    if (this.paragraph == null)
      return;
    // Later lines use only the left indent and leave the label out of their tab stops.
    this.includeLabel = false;
    this.indent = this.paragraph.getParagraphFormat().getLeftIndent();
  }

  private static String spaces(int count)
  {
    if (count == 1)
      return "&#xa0;";
    // Count 1 gives a lone entity; otherwise count - 1 entities and then one ordinary space, so 3
    // gives "&#xa0;&#xa0; " and a line can still break after the run.
    StringBuilder sb = new StringBuilder(6 * count);
    for (int i = 0; i < count - 1; ++i)
      ObjectUtil.append(sb, "&#xa0;");
    sb.append(' ');
    return sb.toString();
  }

  private void writeSegment(Font font, String text, int formattingLevel, boolean rawText) throws Exception
  {
    // The text is encoded and written first; the width is then measured on the unencoded text,
    // with entities turned back into real non-breaking spaces.
    StringUtil.ensureNotNull(text);
    this.writeChunks(font, formattingLevel, rawText, text);
    if (text.contains("&#xa0;"))
      text = text.replace("&#xa0;", ControlChar.NON_BREAKING_SPACE);
    this.addWidth(font, text);
  }

  private void resetPosition()
  {
    // Indent is zeroed too; setParagraph and endParagraph assign it again afterwards where needed.
    this.lastWidth = this.width = this.indent = 0.0;
  }

  private void addWidth(Font font, String text)
  {
    // Measuring needs the paragraph's document, so without a paragraph the position stays
    // unchanged.
    if (this.paragraph == null)
      return;
    double fullWidth = this.measureWidth(text, font);
    String normalized;
    // The normalised text is measured separately only when it differs from the text.
    double normalizedWidth = StringUtil.isEqual(normalized = StringUtil.normalize(text), text) ? fullWidth : this.measureWidth(normalized, font);
    this.lastWidth = this.width;
    this.width += fullWidth;
    this.lastWidth += normalizedWidth;
  }

  private void writeChunks(Font font, int formattingLevel, boolean rawText, String text) throws Exception
  {
    if (!rawText)
      text = this.encodeText(font, text, formattingLevel);
    // The iterator is told whether the current element already ends in a space, is empty, or ends
    // with an index-6 child, as endsWithSpace decides.
    WordIterator words = new WordIterator(text, this.endsWithSpace());
    while (words.moveNext())
    {
      int importBehavior = 0;
      String chunk;
      int length = (chunk = words.current()).length();
      boolean isProtected = rawText;
      // Space runs become entities through spaces(), are written protected, and under roundtrip
      // export carry the spaces import keyword.
      if (words.isSpaceRun())
      {
        chunk = TextRunWriter.spaces(length);
        importBehavior = 2;
        isProtected = true;
      }
      this.writeRun(font, formattingLevel, isProtected, 0, importBehavior, chunk, length);
    }
  }

  private boolean tryWriteTab(Font font) throws Exception
  {
    if (this.paragraph == null)
      return false;
    // Position counts from the paragraph start: indent plus the width written so far.
    double position = this.indent + this.width;
    TabStopData tabStop;
    if ((tabStop = this.findTabStop(position)) == null)
      return false;
    // Alignment 0 advances exactly to the stop: indent 18, width 30 and a stop at 72 give an
    // advance of 24, which is added to width. Alignments 1 and 2 write a provisional width of 36
    // and leave a pending entry; the others return false so the caller falls back.
    switch (tabStop.getAlignment())
    {
      case 0:
      {
        double advance = tabStop.getPosition() - position;
        this.writeTab(tabStop, advance, font, false);
        this.lastWidth = this.width += advance;
        return true;
      }
      case 1:
      case 2:
        this.writeTab(tabStop, 36.0, font, false);
        return true;
      case 3:
      case 4:
      case 6:
      case 7:
        return false;
      default:
        return false;
    }
  }

  private TabStopData findTabStop(double position)
  {
    // Loaded once per paragraph with includeLabel; the scan returns the first stop in stored order
    // whose isAfter accepts the position.
    if (this.tabStops == null)
      this.tabStops = MergeUtil.tabStopsFor(this.paragraph, this.includeLabel);
    for (TabStopData tabStop : this.tabStops)
    {
      if (tabStop.isAfter(position))
        return tabStop;
    }
    return null;
  }

  private String encodeText(Font font, String text, int formattingLevel)
  {
    CMapSource codec;
    // A codec is looked up on each call by the font name for this formatting level and the font's
    // style flags.
    return (codec = this.document.getLayoutCache().getCodec(font.getFontName(formattingLevel), font.getStyleFlags())).encode(text);
  }

  private CssDeclarations buildStyle(int runLength, int importBehavior)
  {
    // The roundtrip marker comes first; vertical-text styles follow only when the inline run has
    // enabled complex attributes.
    CssDeclarations style = new CssDeclarations();
    this.applyRoundtrip(style, importBehavior);
    if (this.inline == null)
      return style;
    ComplexAttributes complexAttributes;
    if ((complexAttributes = this.inline.getAttributes().getComplexAttributes()) == null || !complexAttributes.isEnabled())
      return style;
    // EPUB output uses the -epub orientation and combine properties. Otherwise a one-character run
    // is set upright, and every run is shown inline-block with a -90 degree -moz rotation, adding
    // the unprefixed and -webkit rotations only for runs longer than one.
    if (this.options.isEpubMode())
    {
      style.addText("-epub-text-orientation", "upright");
      style.addText("-epub-text-combine-horizontal", "all");
    }
    else
    {
      if (runLength == 1)
      {
        style.addText("text-orientation", "upright");
        style.addText("-webkit-text-orientation", "upright");
      }
      style.addText("display", "inline-block");
      ValueList rotation = new ValueList(new CssValue[]
      {
        new DegreeValue(-90.0)
      });
      style.addGradient("-moz-transform", "rotate", rotation);
      if (runLength > 1)
      {
        style.addGradient("transform", "rotate", rotation);
        style.addGradient("-webkit-transform", "rotate", rotation);
      }
    }
    return style;
  }

  private boolean endsWithSpace()
  {
    Element2 current;
    // No current element counts as not ending in a space, while an element with no children counts
    // as ending in one.
    if ((current = this.getBuilder().getCurrent()) == null)
      return false;
    if (current.getChildren().getCount() == 0)
      return true;
    Element2 lastChild;
    // A last child element with index 6 also counts; otherwise only a last child with exactly one
    // text child whose text ends in an ordinary space does.
    if ((lastChild = ObjectUtil.as(current.getChildren().get(current.getChildren().getCount() - 1), Element2.class)) != null && lastChild.getIndex2() == 6)
      return true;
    if (lastChild == null || lastChild.getChildren().getCount() != 1)
      return false;
    LinkedTreeNode child;
    String text;
    if ((child = lastChild.getChildren().get(0)) instanceof TextRun4)
      text = ((TextRun4) child).getText();
    else if (child instanceof PlainText)
      text = ((PlainText) child).getText();
    else
      text = "";
    return StringUtil.endsWith(text, " ", StringComparison.ORDINAL);
  }

  private void writeRun(
    Font font,
    int formattingLevel,
    boolean isProtected,
    int extraFlags,
    int importBehavior,
    String content,
    int runLength)
    throws Exception
  {
    // The style is built before the span opens, and the cursor then writes the font, formatting
    // level, combined flags and whether more content follows.
    CssDeclarations style = this.buildStyle(runLength, importBehavior);
    TreeWriter writer = this.getBuilder();
    String tagName = "span";
    TreeWriter writer1 = writer;
    writer.startElement(tagName, 0);
    StyleSink sink = this.context.getCursor();
    TextRunWriter self = this;
    sink.write(font, formattingLevel, this.flags | extraFlags, style, this.context.hasMore());
    this.bidiWriter.applyFont(font, formattingLevel);
    // Protected content, meaning raw input or a space run, goes through writeText; the rest goes
    // through writeRaw.
    if (isProtected)
      this.getBuilder().writeText(content, false);
    else
      this.getBuilder().writeRaw(content);
    this.getBuilder().endElement("span");
  }

  private void applyRoundtrip(CssDeclarations style, int importBehavior)
  {
    // Nothing is added unless roundtrip information is exported and a behavior is given; behavior
    // 1 maps to ignore, 2 to spaces, and any other value throws.
    if (!this.options.getExportRoundtripInformation() || importBehavior == 0)
      return;
    CssKeyword keyword;
    switch (importBehavior)
    {
      case 1:
        keyword = CssValue.ignore;
        break;
      case 2:
        keyword = CssValue.spaces;
        break;
      default:
        throw new IllegalStateException("Unknown element import behavior.");
    }
    style.add(new NamedEntry("-aw-import", keyword));
  }

  private static String charToText(char code)
  {
    // A space becomes the non-breaking entity, a zero char an empty string, and any other char
    // itself.
    String s = "";
    if (code == ' ')
      s = "&#xa0;";
    else if (code != '\0')
      s = StringUtil.repeat(code, 1);
    return s;
  }

  private void writeTab(
    TabStopData tabStop,
    double width,
    Font font,
    boolean allowPartialTabs)
    throws Exception
  {
    String leaderRun = "";
    Font leaderFont = font;
    // When a leader applies, a copy of the font renamed Lucida Console is used to measure and
    // style it.
    char leader = TextRunWriter.leaderChar(tabStop.getLeader(), font);
    double leaderWidth = 0.0;
    String leaderText = "";
    if (leader != '\0')
    {
      leaderText = TextRunWriter.charToText(leader);
      leaderFont = this.copyWithName(leaderFont, "Lucida Console");
      if (!MathUtils.isValid(leaderWidth = this.measureWidth(StringUtil.repeat(leader, 1), leaderFont)))
      {
        int repeat;
        if (allowPartialTabs)
        {
          // Rounding up covers at least the whole width and widens it to whole leaders: width 36
          // with leader width 5 gives 8 leaders and width 40, while rounding down gives 7.
          repeat = (int) MathUtil.roundUp(width / leaderWidth);
          width = repeat * leaderWidth;
        }
        else
          repeat = (int) MathUtil.roundDown(width / leaderWidth);
        leaderRun = ObjectUtil.repeat(new StringBuilder(), 0, leaderText, repeat).toString();
      }
    }
    TreeWriter writer = this.getBuilder();
    String tagName = "span";
    TreeWriter writer1 = writer;
    writer.startElement(tagName, 0);
    // The original font name is passed only when the leader copy changed it.
    String resolvedFontName = !StringUtil.isEqual(font.getName(), leaderFont.getName()) ? font.getName() : "";
    StyleSink sink = this.context.getCursor();
    TextRunWriter self = this;
    sink.write(tabStop, width, leaderFont, resolvedFontName, this.flags);
    TreeWriter writer2 = this.getBuilder();
    // Without a leader run, the span holds a single non-breaking space entity.
    String text = !StringUtil.isEqual(leaderRun, "") ? leaderRun : "&#xa0;";
    TreeWriter writer3 = writer2;
    writer2.writeText(text, false);
    // For alignments 1 and 2 the span is kept with the stop position, an alignment-1 flag, the
    // width before this tab and the leader width and text, so that flushPending can resize it
    // later.
    if (tabStop.getAlignment() == 1 || tabStop.getAlignment() == 2)
      this.pending = new FormatOptions2(this.getBuilder().getCurrent(), tabStop.getPosition(), tabStop.getAlignment() == 1, this.width, leaderWidth, leaderText);
    else
      this.pending = null;
    this.getBuilder().endElement("span");
  }

  // Resizes the pending tab span once the width of the text after it is known.
  private void flushPending()
  {
    if (this.pending == null)
      return;
    double position;
    // The text end is indent plus lastWidth minus the stored getScaleY value, halved when the flag
    // is set, and the padding is getWidth minus that offset minus getScaleY, clamped at 0. For
    // example, getScaleY 40, getWidth 100 and an end at 60 give an offset of 20 and a padding of
    // 40, or 10 and 50 when the flag is set.
    double offset = (position = this.indent + this.lastWidth) - this.pending.getScaleY();
    if (this.pending.isFlagged())
      offset /= 2.0;
    double padding;
    if ((padding = this.pending.getWidth() - offset - this.pending.getScaleY()) < 0.0)
      padding = 0.0;
    Element2 owner = this.pending.getOwner();
    StyleCollection2 styles;
    (styles = new StyleCollection2(owner.getStyle())).insert(new NamedEntry("width", new UnitValue(padding, 4)));
    owner.getAttributes().remove("style");
    owner.getAttributes().add(new StyleAttr(styles.snapshot()));
    String leaderRun;
    if (!MathUtils.isValid(this.pending.getScaleX()))
    {
      // The leader count is the padding divided by the stored leader width, rounded down; in the
      // other branch a single entity is used.
      int repeat = (int) MathUtil.roundDown(padding / this.pending.getScaleX());
      leaderRun = ObjectUtil.repeat(new StringBuilder(), 0, this.pending.getLabel(), repeat).toString();
    }
    else
      leaderRun = "&#xa0;";
    // The provisional first child written by writeTab is replaced by the new leader run.
    owner.getChildren().remove(owner.getChildren().get(0));
    if (StringUtil2.isNotEmpty(leaderRun))
      owner.getChildren().add(new PlainText(leaderRun, false));
    // The padding is added to both widths, and pending is cleared so each tab is resized once.
    this.lastWidth = this.width += padding;
    this.pending = null;
  }

  private double measureWidth(String text, Font font)
  {
    // Empty text measures 0 without a metrics lookup.
    if (!StringUtil2.isNotEmpty(text))
      return 0.0;
    FontMetrics2 metrics;
    // Metrics come from the paragraph's document cache by font name, size as a float and style
    // flags, so this needs a paragraph.
    return (metrics = this.paragraph.getDocument().getLayoutCache().getMetrics(font.getName(), (float) font.getSize(), font.getStyleFlags())).measure(text);
  }

  private static char leaderChar(int leaderType, Font font)
  {
    // Leader types 1 to 5 map to '.', '-', '_' for both 3 and 4, and the middle dot; any other
    // type gives none.
    int code = 0;
    switch (leaderType)
    {
      case 1:
        code = 46;
        break;
      case 2:
        code = 45;
        break;
      case 3:
      case 4:
        code = 95;
        break;
      case 5:
        code = 183;
        break;
      default:
        break;
    }
    // With no leader type, an underlined or struck-through font gets a space leader, which
    // charToText writes as &#xa0;.
    if (code == 0 && (font.getUnderline() != 0 || font.getStrikeThrough()))
      code = 32;
    return (char) code;
  }

  private Font copyWithName(Font font, String fontName)
  {
    AttrSet attributes;
    // The run attributes are cast to Inline without a check, so the font must be backed by an
    // inline run.
    AttrSet clone = (AttrSet) (attributes = ((Inline) font.getRunAttributes()).getAttributes()).clone();
    Font copy;
    (copy = new Font(clone, this.document)).setName(fontName);
    return copy;
  }

  final void setFlags(int flags)
  {
    this.flags = flags;
  }

  private TreeWriter getBuilder()
  {
    return this.context.getBuilder();
  }
}
