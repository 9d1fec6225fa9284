/*
 * Turns a stream of HTML parse events (opening and closing tags, text runs, style attributes,
 * style sheets and MathML) into paragraphs and formatted portions in a paragraph collection. Each
 * open element pushes a FormatState, which copies its parent's portion and paragraph format, and
 * CSS for the element is resolved from the stack of open elements. Text and math always go into
 * the last paragraph of the collection. Block tags append a new paragraph, and closing such a tag
 * appends another one with the parent's format. When the outermost element closes, blank
 * paragraphs are removed and no-break spaces in space-run portions become plain spaces.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.resources3.DefaultItemState;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.CssValueParser;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.RangeUtils;
import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.html2.HtmlElement;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.io.ResourceStream;
import com.belvovio.signature.internal.c.a.s.internal.nodes.ParsedDocument;
import com.belvovio.signature.internal.c.a.s.internal.xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * The handler methods must be called in document order, with each closeTag matching an earlier
 * openTag, because the three lists below are pushed and popped together by index.
 */
class HtmlParagraphBuilder extends HtmlContentHandler {
  private final ParagraphCollection paragraphs;
  private final String baseUri;
  private final ResourceResolver resourceLoader;
  /**
   * Holds the parent's state for each open element; its size equals the number of open elements,
   * and appendText ignores text while it is empty.
   */
  private final List<FormatState> stateStack = new List<>();
  /**
   * Tag name and attributes of each open element, at the same index as stateStack; the last entry
   * supplies the class used by applyClassStyles.
   */
  private final List<StyleResolver.StyleEntry> listItems = new List<>();
  /**
   * One slot per open element holding the elements already closed at that level, filled in
   * closeTag and handed to the style resolver.
   */
  private final List<List<StyleResolver.StyleEntry>> listItemGroups = new List<>();
  /**
   * Portions created while a span has mso-spacerun set; their no-break spaces are replaced when
   * the outermost element closes.
   */
  private final List<Portion> pendingPortions = new List<>();
  private final StyleResolver styleResolver = new StyleResolver();
  private FormatState currentState = new FormatState();
  /**
   * Index of the first paragraph this builder owns; the blank-paragraph cleanup in closeTag starts
   * here and moves forward past the paragraphs it keeps.
   */
  private int paragraphIndex;
  /**
   * Set from the latest style element and replaced by each new one.
   */
  private NameToStylesMap classStyles;
  /**
   * Parsed from the latest style attribute and cleared by the next appendText, so it styles only
   * one text run.
   */
  private NamedItemSet inlineStyles;
  
  public HtmlParagraphBuilder(ParagraphCollection paragraphs, ResourceResolver resourceLoader, String baseUri) {
    this.resourceLoader = resourceLoader;
    this.baseUri = baseUri;
    this.paragraphs = paragraphs;
    // The index is taken before the new paragraph is added, so it points at that paragraph and
    // earlier paragraphs are never cleaned up.
    this.paragraphIndex = paragraphs.getCount();
    this.paragraphs.add(new Paragraph());
  }
  
  void appendFragment(String html) {
    // The two pieces join to "<math"; only markup containing it is tried as a document.
    if (StringHelper.contains(html, StringHelper.concat(new String[] { "<", "math" }))) {
      try {
        DefaultItemState context = new DefaultItemState();
        context.setPath(this.baseUri);
        DocumentLoader documentLoader = new DocumentLoader(new ByteStreamLoader(this.resourceLoader), context, null);
        ParsedDocument mathDoc = documentLoader.loadHtml(html);
        if (mathDoc.hasChildNodes()) {
          // Only the first child node is converted; if loading throws or yields no children, the
          // markup falls through to emitRaw.
          appendMath((HtmlElement)mathDoc.getChildNodes().item(0));
          return;
        } 
      } catch (RuntimeException runtimeException) {
        // markup that cannot be read as MathML is emitted as it is
      }
    } 
    super.emitRaw(html);
  }
  
  @Override
  void appendText(String text) {
    // Text always goes into the last paragraph, and the current state takes that paragraph's
    // format, so a line-height rule from applyStyleRule changes that paragraph.
    IParagraph paragraph = this.paragraphs.get_Item(this.paragraphs.getCount() - 1);
    this.currentState.setParagraphFormat(paragraph.getParagraphFormat());
    applyClassStyles(this.currentState.portionFormat);
    applyInlineStyles(this.currentState.portionFormat);
    // Clearing here limits a style attribute to this one text run.
    this.inlineStyles = null;
    String text2 = text;
    int len = text.length();
    if (this.currentState.bullet) {
      // the first non-blank character of the text is the bullet character
      int i = 0;
      // Leading characters up to and including the space are skipped. For "  * Item", i stops at
      // 2, the bullet char becomes '*', the space at 3 is skipped and text2 becomes "Item". A lone
      // "*" leaves text2 null, and the text is dropped.
      while (i < len && text.charAt(i) <= ' ')
        i++; 
      if (i < len) {
        paragraph.getParagraphFormat().getBullet().setChar(text.charAt(i));
        if (++i < len && text.charAt(i) <= ' ')
          i++; 
        text2 = (len > i) ? StringHelper.substring(text, i) : null;
      } 
    } 
    // Text inside a numbered marker, text fully used as a bullet and text outside any open element
    // all add no portion.
    if (this.currentState.numbered || text2 == null || this.stateStack.size() == 0)
      return; 
    // Text is split at CR and LF into one portion per line. For "a\r\nb" the portions are "a" and
    // "b". An empty line between two LFs adds no portion, and a line of only blanks becomes a
    // single space.
    if (StringHelper.indexOfAny(text2, newlineChars) >= 0) {
      int pos = 0;
      while (pos < text2.length()) {
        int nextPos = StringHelper.indexOfAny(text2, newlineChars, pos);
        if (nextPos < 0)
          nextPos = text2.length(); 
        Portion portion = new Portion(this.currentState.portionFormat);
        if (pos < nextPos) {
          String textPart = StringHelper.substring(text2, pos, nextPos - pos);
          portion.l0((StringHelper.trim(textPart).length() == 0) ? " " : textPart);
          paragraph.getPortions().add(portion);
          if (this.currentState.spaceRun)
            this.pendingPortions.addItem(portion); 
        } 
        if (nextPos < text2.length()) {
          pos = nextPos + 1;
          // A CR LF or LF CR pair counts as one break. Two LFs in a row do not pair and are
          // handled as two separate breaks.
          if (pos < text2.length() && ((text2
            .charAt(pos - 1) == '\r' && text2.charAt(pos) == '\n') || (text2
            .charAt(pos - 1) == '\n' && text2.charAt(pos) == '\r')))
            pos++; 
          continue;
        } 
        // This is reached only when nextPos equals the length, so the loop stops after the last
        // segment.
        if (nextPos == text2.length())
          break; 
      } 
    } else {
      Portion portion = new Portion(this.currentState.portionFormat);
      portion.l0(text2);
      // Blank text in a paragraph opened by a block tag gets a 14-point height on ql() unless y1()
      // is true.
      if (this.currentState.paragraphStarted && 
        StringHelper.trim(text2).length() == 0 && !this.currentState.portionFormat.y1())
        portion.ql().setFontHeight(14.0F); 
      if (this.currentState.spaceRun)
        this.pendingPortions.addItem(portion); 
      paragraph.getPortions().add(portion);
    } 
    IBulletFormat bulletFormat = paragraph.getParagraphFormat().getBullet();
    // For the first portion, a set bullet height is turned into a percentage of that portion's
    // font height: a bullet of 12 on 24-point text gives 50. If the portion height is NaN, 100 is
    // used.
    if (bulletFormat.getType() > -1 && paragraph
      .getPortions().getCount() == 1 && 
      !SingleUtils.isNaN(bulletFormat.getHeight())) {
      float portionHeight = paragraph.getPortions().get_Item(0).getPortionFormat().getFontHeight();
      bulletFormat.setHeight(SingleUtils.isNaN(portionHeight) ? 100.0F : (bulletFormat
          .getHeight() / portionHeight * 100.0F));
    } 
  }
  
  @Override
  void appendMath(XmlElement element) {
    // An empty or null conversion adds nothing; otherwise the math portion copies the current
    // portion format and goes into the last paragraph.
    MathMlConverter converter = new MathMlConverter();
    MathBlock mathBlock = converter.convert(element);
    if (mathBlock != null && mathBlock.getCount() > 0) {
      MathPortion mathPortion = new MathPortion();
      ((MathParagraph)mathPortion.getMathParagraph()).add(mathBlock);
      mathPortion.ql().ql((BasePortionFormat)this.currentState.portionFormat);
      this.paragraphs.get_Item(this.paragraphs.getCount() - 1).getPortions().add(mathPortion);
    } 
  }
  
  /**
   * Only the innermost open element's class attribute is used, and only when a style sheet with at
   * least one rule has been read.
   */
  private void applyClassStyles(PortionFormat portionFormat) {
    if (portionFormat == null)
      throw new ArgumentNullException("portionFormat"); 
    if (this.classStyles == null || this.classStyles.getStyleMap().size() == 0 || this.listItems.size() == 0)
      return; 
    StyleResolver.StyleEntry entry = this.listItems.get_Item(this.listItems.size() - 1);
    if (entry == null)
      return; 
    if (entry.styleValues.containsKey("class"))
      applyClassRule(portionFormat, entry.styleValues.get_Item("class")); 
  }
  
  /**
   * Each property of the pending style attribute is applied in order, so a later duplicate
   * overrides an earlier one.
   */
  private void applyInlineStyles(PortionFormat portionFormat) {
    if (portionFormat == null)
      throw new ArgumentNullException("portionFormat"); 
    if (this.inlineStyles == null || (this.inlineStyles.getItems()).length == 0)
      return; 
    for (StylePair item : this.inlineStyles.getItems())
      applyStyleRule(portionFormat, item); 
  }
  
  private void applyClassRule(PortionFormat portionFormat, String className) {
    if (StringHelper.isNullOrEmpty(className))
      return; 
    // A class "note" is looked up as the selector ".note"; other selector forms in the sheet are
    // not matched.
    String selector = StringHelper.format(".{0}", new Object[] { className });
    if (this.classStyles.getStyleMap().containsKey(selector))
      for (StylePair item : (StylePair[])this.classStyles.getStyleMap().get_Item(selector))
        applyStyleRule(portionFormat, item);  
  }
  
  /**
   * Empty values are skipped. The case numbers are positions in tagKeywords: 0 font-size, 1
   * line-height, 2 font-family, 3 color. Other properties are ignored.
   */
  private void applyStyleRule(PortionFormat portionFormat, StylePair item) {
    if (StringHelper.isNullOrEmpty(item.getSecond()))
      return; 
    switch (tagKeywords.lookup(item.getFirst())) {
      case 0:
        portionFormat.setFontHeight(parseFontSize(item.getSecond()));
        break;
      case 1:
        this.currentState.paragraphFormat.setSpaceWithin(parseSpacing(item.getSecond()));
        break;
      case 2:
        // A font family is applied only when no font is set yet, so a font chosen earlier, for
        // example by a font tag, wins.
        if (portionFormat.getLatinFont() == null && portionFormat.getEastAsianFont() == null && portionFormat
          .getComplexScriptFont() == null) {
          FontData fontData = new FontData(CssStyleConverter.firstFontFamily(item.getSecond()));
          portionFormat.setLatinFont(fontData);
          portionFormat.setEastAsianFont(fontData);
          portionFormat.setComplexScriptFont(fontData);
        } 
        break;
      case 3:
        applyColor(item.getSecond(), portionFormat.getFillFormat().getSolidFillColor());
        // The fill becomes solid only when the parser set a color; an unreadable color leaves the
        // fill type as it was.
        if (portionFormat.getFillFormat().getSolidFillColor().getColorType() != -1)
          portionFormat.getFillFormat().setFillType((byte)1); 
        break;
    } 
  }
  
  private void applyColor(String text, IColorFormat portionColorFormat) {
    // The parser writes the parsed color straight into the given color format.
    CssValueParser cssConverter = new CssValueParser(text);
    cssConverter.parseColor(portionColorFormat);
  }
  
  /**
   * Positions in tagKeywords give the cases: 4–5 i/em, 6–7 b/strong, 8 u, 9 font, 10 a, 11 br,
   * 12–13 s/strike, 14 ul, 15 ol, 16 span, 17 body, 18 div, 19 p, 20–25 h1–h6, 26 noscript, 27 hr,
   * 28 li, 29 td, 30 blockquote, 31 img, 32 sub, 33 sup, 34 math.
   */
  @Override
  void openTag(String tagName, IGenericDictionary<String, String> attributes) {
    if (attributes == null)
      attributes = new Dictionary<>(); 
    // State, element entry and group slot are pushed together so closeTag can pop them at one
    // index.
    this.stateStack.addItem(this.currentState);
    this.listItems.addItem(new StyleResolver.StyleEntry(tagName, attributes));
    this.listItemGroups.addItem(null);
    // The copy keeps the parent's formats, numbered and spaceRun, but starts with paragraphStarted
    // and bullet false.
    this.currentState = new FormatState(this.currentState);
    PortionFormat inlineFormat = new PortionFormat((ParagraphFormat)null);
    // CSS resolved from all open elements and their closed siblings is merged into the inherited
    // portion format before the tag's own effects are applied, so those effects win.
    StyleResolver.StyleLookup currentStyle = this.styleResolver.resolve(this.listItems, this.listItemGroups);
    CssStyleConverter.applyPortionStyle(currentStyle, inlineFormat);
    this.currentState.portionFormat.ql((BasePortionFormat)inlineFormat);
    switch (tagKeywords.lookup(tagName)) {
      case 4:
      case 5:
        this.currentState.portionFormat.setFontItalic((byte)1);
        break;
      case 6:
      case 7:
        this.currentState.portionFormat.setFontBold((byte)1);
        break;
      case 8:
        this.currentState.portionFormat.setFontUnderline((byte)2);
        break;
      case 9: {
        String[] values = { null };
        attributes.tryGetValue("size", values);
        String fontSize = values[0];
        // A font tag without size sets the height to NaN; "+1" picks a size from fontSizeTable
        // through parseFontSize.
        this.currentState.portionFormat.setFontHeight(parseFontSize(fontSize));
        values[0] = fontSize;
        attributes.tryGetValue("face", values);
        String fontFamily = values[0];
        if (!StringHelper.isNullOrEmpty(fontFamily)) {
          FontData fontData = new FontData(fontFamily);
          this.currentState.portionFormat.setLatinFont(fontData);
          this.currentState.portionFormat.setEastAsianFont(fontData);
          this.currentState.portionFormat.setComplexScriptFont(fontData);
        } 
        values[0] = fontFamily;
        attributes.tryGetValue("color", values);
        String color = values[0];
        if (!StringHelper.isNullOrEmpty(color)) {
          applyColor(color, this.currentState.portionFormat.getFillFormat().getSolidFillColor());
          if (this.currentState.portionFormat.getFillFormat().getSolidFillColor().getColorType() != -1)
            this.currentState.portionFormat.getFillFormat().setFillType((byte)1); 
        } 
        break;
      }
      case 10: {
        String[] values = { null };
        attributes.tryGetValue("href", values);
        String href = values[0];
        if (!StringHelper.isNullOrEmpty(href))
          this.currentState.portionFormat.setHyperlinkClick(new Hyperlink(href)); 
        break;
      }
      case 11:
        // Handled at open time only; br has no text of its own.
        appendLineBreak();
        break;
      case 12:
      case 13:
        this.currentState.portionFormat.setStrikethroughType((byte)1);
        break;
      case 14:
        applyListStyle(attributes, currentStyle);
        applyParagraphStyle(currentStyle, attributes, Float.NaN, Float.NaN);
        // Depth is raised after the list bullet is chosen, so applyListStyle picks the bullet
        // character for the outer depth.
        this.currentState.paragraphFormat.setDepth((short)(this.currentState.paragraphFormat.getDepth() + 1));
        break;
      case 15:
        applyOrderedList(attributes);
        applyParagraphStyle(currentStyle, attributes, Float.NaN, Float.NaN);
        this.currentState.paragraphFormat.setDepth((short)(this.currentState.paragraphFormat.getDepth() + 1));
        break;
      case 16: {
        if (currentStyle.hasKey("font-family")) {
          String[] families = CssStyleConverter.parseStringList(currentStyle, "font-family");
          if (families != null && families.length > 0) {
            FontData fontData = new FontData(families[0]);
            this.currentState.portionFormat.setLatinFont(fontData);
            this.currentState.portionFormat.setEastAsianFont(fontData);
            this.currentState.portionFormat.setComplexScriptFont(fontData);
          } 
        } 
        // The flag is inherited by child elements, so their portions are also gathered into
        // pendingPortions.
        if (StringHelper.compare(currentStyle.lookup("mso-spacerun"), "yes", (short)3) == 0)
          this.currentState.spaceRun = true; 
        // Word-exported list markers carry the bullet or numbering in mso-special-format
        String msoFormat = currentStyle.lookup("mso-special-format");
        if (msoFormat != null) {
          BulletFormat bullet = ((ParagraphFormat)this.paragraphs.get_Item(this.paragraphs.getCount() - 1).getParagraphFormat()).ql();
          if (StringHelper.compare(msoFormat, "bullet", (short)3) == 0) {
            this.currentState.bullet = true;
            bullet.setType((byte)1);
          } else if (StringHelper.startsWith(StringHelper.toLowerCase(msoFormat), "\"numbullet") || 
            StringHelper
            .startsWith(
              StringHelper.toLowerCase(msoFormat), "'numbullet")) {
            this.currentState.numbered = true;
            // Both quote forms have the same length, 10, so parsing starts just after the keyword,
            // and the length passed leaves out the closing quote. For 'numbullet5.2' this reads 5,
            // skips '.', then reads 2, giving style 5 starting at 2.
            int cursor = "\"numbullet".length();
            CssValueParser cssConverter = new CssValueParser(msoFormat, cursor, msoFormat
                .length() - 1 - cursor);
            int beginBullet = cssConverter.readIntOrDefault(-1);
            cssConverter.skipWhitespace();
            if (cssConverter.currentChar() == '\\')
              cssConverter.readChar(); 
            cssConverter.readChar();
            int endBullet = cssConverter.readIntOrDefault(-1);
            if (beginBullet >= 0 && endBullet >= 0) {
              bullet.setType((byte)2);
              bullet.setNumberedBulletStyle((byte)beginBullet);
              bullet.setNumberedBulletStartWith((short)endBullet);
            } 
          } 
          // When n6() holds, the bullet takes the span's Latin font and color as hard settings,
          // and its font-size is copied to the portion.
          if (bullet.n6()) {
            if (this.currentState.portionFormat.getLatinFont() != null) {
              bullet.setBulletHardFont((byte)1);
              bullet.setFont(this.currentState.portionFormat.getLatinFont());
            } 
            String color = currentStyle.lookup("color");
            if (!StringHelper.isNullOrEmpty(color)) {
              applyColor(color, bullet.getColor());
              if (bullet.getColor().getColorType() != -1)
                bullet.setBulletHardColor((byte)1); 
            } 
            String fontSize = currentStyle.lookup("font-size");
            if (!StringHelper.isNullOrEmpty(fontSize)) {
              bullet.setHeight(parseFontSize(fontSize));
              this.currentState.portionFormat.setFontHeight(bullet.getHeight());
            } 
            IParagraph parBullet = this.paragraphs.get_Item(this.paragraphs.getCount() - 1);
            // The indent is folded into the left margin and then cleared: margin 36 with indent
            // -18 becomes margin 18 with indent NaN.
            if (!SingleUtils.isNaN(parBullet.getParagraphFormat().getIndent()) && 
              !SingleUtils.isNaN(parBullet.getParagraphFormat().getMarginLeft())) {
              parBullet.getParagraphFormat().setMarginLeft(parBullet.getParagraphFormat().getMarginLeft() + parBullet.getParagraphFormat().getIndent());
              parBullet.getParagraphFormat().setIndent(Float.NaN);
            } 
          } 
        } else if (currentStyle.hasKey("mso-tab-count")) {
          String tabCount = currentStyle.lookup("mso-tab-count");
          CssValueParser cssConverter = new CssValueParser(tabCount);
          int tabs = cssConverter.readIntOrDefault(-1);
          // The tabs are added as text, and the numbered flag set afterwards makes appendText drop
          // any later text inside this span and its children.
          if (tabs > 0)
            appendText(StringHelper.repeat('\t', tabs)); 
          this.currentState.numbered = true;
        } 
        break;
      }
      case 17:
        if (currentStyle.hasKey("background")) {
          // A body background color goes to the slide background, and both fill and background
          // types change only when a color was parsed.
          applyColor(currentStyle.lookup("background"), 
              this.paragraphs.getSlide().getBackground().getFillFormat().getSolidFillColor());
          if (this.paragraphs.getSlide().getBackground().getFillFormat().getSolidFillColor().getColorType() != -1) {
            this.paragraphs.getSlide().getBackground().getFillFormat().setFillType((byte)1);
            this.paragraphs.getSlide().getBackground().setType((byte)1);
          } 
        } 
        break;
      case 18:
        applyParagraphStyle(currentStyle, attributes, Float.NaN, Float.NaN);
        break;
      case 19:
        // Block tags add a paragraph; headings and p pass fixed top and bottom margins that
        // scaleMargin converts, and div, li, td, hr and noscript pass NaN.
        applyParagraphStyle(currentStyle, attributes, 1.0F, 1.0F);
        break;
      case 21:
        applyParagraphStyle(currentStyle, attributes, 0.83F, 0.83F);
        break;
      case 22:
        applyParagraphStyle(currentStyle, attributes, 1.0F, 1.0F);
        break;
      case 23:
        applyParagraphStyle(currentStyle, attributes, 1.33F, 1.33F);
        break;
      case 24:
        applyParagraphStyle(currentStyle, attributes, 1.67F, 1.67F);
        break;
      case 25:
        applyParagraphStyle(currentStyle, attributes, 2.33F, 2.33F);
        break;
      case 20:
        applyParagraphStyle(currentStyle, attributes, 0.67F, 0.67F);
        break;
      case 27:
        applyParagraphStyle(currentStyle, attributes, Float.NaN, Float.NaN);
        break;
      case 28:
        applyParagraphStyle(currentStyle, attributes, Float.NaN, Float.NaN);
        break;
      case 29:
        applyParagraphStyle(currentStyle, attributes, Float.NaN, Float.NaN);
        break;
      case 26:
        applyParagraphStyle(currentStyle, attributes, Float.NaN, Float.NaN);
        break;
      case 30:
        applyParagraphStyle(currentStyle, attributes, 1.0F, 1.0F);
        break;
      case 31: {
        IParagraph par = this.paragraphs.get_Item(this.paragraphs.getCount() - 1);
        String[] values = { null };
        attributes.tryGetValue("src", values);
        String src = values[0];
        // The picture-bullet branch applies only to an image that is the first content of the
        // paragraph. Otherwise any alt attribute, even an empty one, is added as text.
        if (par.getPortions().getCount() == 0 && !StringHelper.isNullOrEmpty(src)) {
          // an image at the start of a paragraph becomes a picture bullet
          ResourceStream imageStream = resolveImageResource(src);
          if (imageStream != null) {
            IPPImage portionImage = ((ImageCollection)this.paragraphs.getPresentation().getImages()).l0(imageStream);
            ((BulletFormat)par.getParagraphFormat().getBullet()).getPicture().setImage(portionImage);
            par.getParagraphFormat().getBullet().setType((byte)3);
          } else {
            String[] alts = { null };
            attributes.tryGetValue("alt", alts);
            String alt = alts[0];
            if (!StringHelper.isNullOrEmpty(alt)) {
              par.getParagraphFormat().getBullet().setType((byte)1);
              par.getParagraphFormat().getBullet().setChar(alt.charAt(0));
            } 
          } 
          break;
        } 
        String[] altValues = { null };
        boolean hasAlt = attributes.tryGetValue("alt", altValues);
        String altTxt = altValues[0];
        if (hasAlt)
          appendText(altTxt); 
        break;
      }
      case 32:
        // Subscript and superscript set fixed negative and positive escapements.
        this.currentState.portionFormat.setEscapement(-25.0F);
        break;
      case 33:
        this.currentState.portionFormat.setEscapement(30.0F);
        break;
      case 34:
        this.currentState.portionFormat.setFontItalic((byte)1);
        break;
    } 
  }
  
  /**
   * Builds a fresh paragraph format from the resolved CSS, merges it into the current one, and
   * opens a new paragraph, so every block tag starts a paragraph.
   */
  private void applyParagraphStyle(StyleResolver.StyleLookup currentStyle, IGenericDictionary<String, String> attributes, float marginTop, float marginBottom) {
    IParagraphFormat paragraphFormat = new ParagraphFormat(null);
    CssStyleConverter.applyParagraphStyle(currentStyle, paragraphFormat, 1024.0F, 
        SingleUtils.isNaN(marginTop) ? Float.NaN : scaleMargin(marginTop), 
        SingleUtils.isNaN(marginBottom) ? Float.NaN : scaleMargin(marginBottom));
    String[] values = { null };
    attributes.tryGetValue("class", values);
    String classAttr = values[0];
    // a class of the form "O<n>" gives the outline depth
    if (!StringHelper.isNullOrEmpty(classAttr) && (classAttr
      .charAt(0) == 'O' || classAttr.charAt(0) == 'o')) {
      // The parser reads from index 1 to the end: "O3" sets depth 3, while "O12" (out of 1..7) and
      // "O3x" (characters left over) leave the depth alone.
      int cursor = "O".length();
      CssValueParser cssConverter = new CssValueParser(classAttr, cursor, classAttr
          .length() - 1);
      int depth = cssConverter.readIntOrDefault(-1);
      if (depth > 0 && depth < 8 && cssConverter.remaining() == 0)
        paragraphFormat.setDepth((short)depth); 
    } 
    ((ParagraphFormat)this.currentState.paragraphFormat).yx((ParagraphFormat)paragraphFormat);
    // Marks this element so closeTag appends a paragraph with the parent's format, keeping later
    // sibling text out of the block's paragraph.
    this.currentState.paragraphStarted = true;
    this.paragraphs.add(new Paragraph((ParagraphFormat)this.currentState.paragraphFormat));
  }
  
  /**
   * The factor is 43.75: a margin of 1.0 gives 43.75 and 0.67 gives 29.3125.
   */
  private static float scaleMargin(float value) {
    return value * 10.0F * 3.5F * 1.25F;
  }
  
  /**
   * Values without a leading sign go to the CSS font-size parser. A sign followed by no number
   * returns NaN.
   */
  static float parseFontSize(String attrValue) {
    if (!StringHelper.isNullOrEmpty(attrValue)) {
      CssValueParser cssConverter = new CssValueParser(attrValue);
      cssConverter.skipWhitespace();
      if (cssConverter.currentChar() == '-' || cssConverter
        .currentChar() == '+') {
        // relative HTML font size, -2..+4, picks a size from the table
        float size = cssConverter.readNumberOrDefault(Float.NaN);
        if (!SingleUtils.isNaN(size)) {
          // The size is rounded half to even, clamped to -2..4 and shifted by 2: "+1" gives index
          // 3, which is 18, "-5" clamps to index 0, which is 10, and "+2.5" rounds to 2, which is
          // 24.
          int level = TypeHelper.castToInt32(Double.valueOf(RangeUtils.clampDouble(MathUtil.roundToEven(size), -2.0D, 4.0D)), 14) + 2;
          return fontSizeTable[level];
        } 
      } else {
        return CssStyleConverter.parseFontSize(attrValue);
      } 
    } 
    return Float.NaN;
  }
  
  /**
   * Any length unit the parser reads is returned in points, and empty or unreadable text gives
   * NaN.
   */
  static float parseSpacing(String text) {
    if (!StringHelper.isNullOrEmpty(text)) {
      CssValueParser cssConverter = new CssValueParser(text);
      cssConverter.skipWhitespace();
      return cssConverter.readSignedLengthInPoints(Float.NaN);
    } 
    return Float.NaN;
  }
  
  /**
   * The break is the vertical-tab character added to the end of the last portion, or a new portion
   * when the paragraph is still empty.
   */
  private void appendLineBreak() {
    IParagraph paragraph = this.paragraphs.get_Item(this.paragraphs.getCount() - 1);
    if (paragraph.getPortions().getCount() > 0) {
      paragraph.getPortions().get_Item(paragraph.getPortions().getCount() - 1)
        .setText(StringHelper.concat(new String[] { paragraph
                .getPortions().get_Item(paragraph.getPortions().getCount() - 1).getText(), "\013" }));
    } else {
      paragraph.getPortions().add(new Portion("\013"));
    } 
  }
  
  private void applyOrderedList(IGenericDictionary<String, String> attributes) {
    IShape shape = TypeHelper.castTo(this.paragraphs.r2().r2(), IShape.class);
    // Inside a placeholder shape the indent, bullet type, start number and default numbering style
    // are left as the layout gives them.
    boolean isLayoutList = (shape != null && shape.getPlaceholder() != null);
    if (!isLayoutList) {
      this.currentState.paragraphFormat.setIndent(-22.5F);
      this.currentState.paragraphFormat.getBullet().setType((byte)2);
      int startWith = 0;
      String[] values = { null };
      attributes.tryGetValue("start", values);
      String start = values[0];
      short[] parsed = { 0 };
      // A start value that does not parse as a 16-bit number falls back to 1, so start="5" gives 5
      // and start="x" gives 1.
      boolean bool = Int16Helper.tryParseDefault(start, parsed);
      short startNumber = parsed[0];
      if (!bool)
        startNumber = 1; 
      this.currentState.paragraphFormat.getBullet().setNumberedBulletStartWith(startNumber);
    } 
    String[] types = { null };
    attributes.tryGetValue("type", types);
    String type = types[0];
    boolean useDefault = StringHelper.isNullOrEmpty(type);
    // type values match keyword positions: "a" is 10, "i" is 4, "A" is 36, "1" is 35 and "I" is
    // 37. An unknown or missing value uses the same style as "1" outside placeholders.
    if (!useDefault)
      switch (tagKeywords.lookup(type)) {
        case 10:
          this.currentState.paragraphFormat.getBullet().setNumberedBulletStyle((byte)0);
          break;
        case 4:
          this.currentState.paragraphFormat.getBullet().setNumberedBulletStyle((byte)6);
          break;
        case 36:
          this.currentState.paragraphFormat.getBullet().setNumberedBulletStyle((byte)1);
          break;
        case 35:
          this.currentState.paragraphFormat.getBullet().setNumberedBulletStyle((byte)3);
          break;
        case 37:
          this.currentState.paragraphFormat.getBullet().setNumberedBulletStyle((byte)7);
          break;
        default:
          useDefault = true;
          break;
      }  
    if (useDefault && !isLayoutList)
      this.currentState.paragraphFormat.getBullet().setNumberedBulletStyle((byte)3); 
  }
  
  private void applyListStyle(IGenericDictionary<String, String> attributes, StyleResolver.StyleLookup currentStyle) {
    IShape shape = TypeHelper.castTo(this.paragraphs.r2().r2(), IShape.class);
    boolean isLayoutList = (shape != null && shape.getPlaceholder() != null);
    if (!isLayoutList) {
      this.currentState.paragraphFormat.setIndent(-22.5F);
      this.currentState.paragraphFormat.getBullet().setType((byte)1);
    } 
    String[] types = { null };
    attributes.tryGetValue("type", types);
    String type = types[0];
    boolean useDefault = StringHelper.isNullOrEmpty(type);
    // A recognized type sets a fixed font and character; a list-style-image found in the style
    // attribute then takes priority over both.
    if (!useDefault)
      useDefault = !applyBulletFont(type); 
    if (applyListImage(attributes, currentStyle))
      useDefault = false; 
    if (useDefault && !isLayoutList) {
      // The default character depends on list depth, and depths past the table use its last entry:
      // depth 9 picks index 5.
      int depth = this.currentState.paragraphFormat.getDepth();
      if (depth >= (bulletChars.length))
        depth = (bulletChars.length) - 1; 
      this.currentState.paragraphFormat.getBullet().setChar(bulletChars[depth]);
    } 
  }
  
  private boolean applyBulletFont(String type) {
    // The hard-font flag is set even for an unknown type that then returns false.
    this.currentState.paragraphFormat.getBullet().setBulletHardFont((byte)1);
    switch (tagKeywords.lookup(type)) {
      case 38: {
        FontData fontData = new FontData("Arial", (byte)0, (byte)34);
        this.currentState.paragraphFormat.getBullet().setFont(fontData);
        this.currentState.paragraphFormat.getBullet().setChar('\u2022');
        return true;
      }
      case 39: {
        FontData fontData = new FontData("Courier New", (byte)0, (byte)49);
        this.currentState.paragraphFormat.getBullet().setFont(fontData);
        this.currentState.paragraphFormat.getBullet().setChar('o');
        return true;
      }
      case 40: {
        FontData fontData = new FontData("Wingdings", (byte)2, (byte)2);
        this.currentState.paragraphFormat.getBullet().setFont(fontData);
        this.currentState.paragraphFormat.getBullet().setChar('\u00a7');
        return true;
      }
    } 
    return false;
  }
  
  private boolean applyListImage(IGenericDictionary<String, String> attributes, StyleResolver.StyleLookup currentStyle) {
    String imageUrl;
    String[] styles = { null };
    attributes.tryGetValue("style", styles);
    String imageStyle = styles[0];
    if (StringHelper.isNullOrEmpty(imageStyle))
      return false; 
    CssValueParser listStyle = new CssValueParser(imageStyle);
    // Only a style attribute whose first identifier is list-style-image is considered; the URL
    // itself comes from the resolved style.
    String listStyleName = listStyle.readIdentifier();
    switch (tagKeywords.lookup(listStyleName)) {
      case 41:
        imageUrl = currentStyle.lookup("list-style-image");
        if (!StringHelper.isNullOrEmpty(imageUrl) && 
          StringHelper.startsWith(imageUrl, "url")) {
          // The two length arguments remove "url(" and ")": for "url(a.png)" this takes 5
          // characters from index 4, giving "a.png".
          String source = StringHelper.substring(imageUrl, "url(".length(), imageUrl
              .length() - "url()".length());
          if (loadImage(source) != null) {
            this.currentState.paragraphFormat.getBullet().setType((byte)3);
            ((BulletFormat)this.currentState.paragraphFormat.getBullet()).getPicture().setImage(loadImage(source));
            return true;
          } 
        } 
        return false;
    } 
    return false;
  }
  
  /**
   * Returns null when the reference cannot be resolved or opened; otherwise the stream is added to
   * the presentation's images.
   */
  private IPPImage loadImage(String referenceUri) {
    ResourceStream inputStream = resolveImageResource(referenceUri);
    if (inputStream != null)
      return ((ImageCollection)this.paragraphs.getPresentation().getImages()).l0(inputStream); 
    return null;
  }
  
  private ResourceStream resolveImageResource(String referenceUri) {
    // References resolve against baseUri; an unresolvable URI gives null and no image.
    String resourceUri = this.resourceLoader.resolveUri(this.baseUri, referenceUri);
    if (resourceUri != null)
      return this.resourceLoader.resolveEntity(resourceUri); 
    return null;
  }
  
  @Override
  void closeTag(String tagName) {
    // Restores the parent's state. If the closing element began a paragraph, a new paragraph with
    // the parent's format follows so later text does not take on the block's format.
    FormatState successorState = this.currentState;
    int n = this.stateStack.size() - 1;
    this.currentState = this.stateStack.get_Item(n);
    this.stateStack.removeAt(n);
    if (successorState.paragraphStarted)
      this.paragraphs.add(new Paragraph((ParagraphFormat)this.currentState.paragraphFormat)); 
    // The closed element is moved into the group at its level, so the style resolver can see it as
    // a previous sibling of later elements.
    StyleResolver.StyleEntry entry = this.listItems.get_Item(n);
    this.listItems.removeAt(n);
    if (n == this.listItemGroups.size())
      this.listItemGroups.removeAt(n + 1); 
    List<StyleResolver.StyleEntry> group = this.listItemGroups.get_Item(n);
    if (group == null) {
      group = new List<>();
      this.listItemGroups.set_Item(n, group);
    } 
    group.addItem(entry);
    if (this.listItems.size() == 0) {
      // at the outermost closing tag, drop the blank paragraphs that were added
      while (this.paragraphIndex < this.paragraphs.getCount()) {
        String paragraphText = ((Paragraph)this.paragraphs.get_Item(this.paragraphIndex)).ic();
        if ("".equals(paragraphText) || " ".equals(paragraphText)) {
          this.paragraphs.removeAt(this.paragraphIndex);
          continue;
        } 
        boolean isEmptyLine = true;
        for (int i = 0; i < paragraphText.length(); i++) {
          if (paragraphText.charAt(i) != ' ') {
            isEmptyLine = false;
            break;
          } 
        } 
        if (isEmptyLine) {
          this.paragraphs.removeAt(this.paragraphIndex);
          continue;
        } 
        this.paragraphIndex++;
      } 
      Iterator iterator = this.pendingPortions.iterator();
      try {
        while (iterator.hasNext()) {
          Portion portion = (Portion)iterator.next();
          // No-break spaces in space-run portions become ordinary spaces only now, after all text
          // has been added.
          portion.setText(StringHelper.replaceChar(portion.getText(), '\u00a0', ' '));
        } 
      } finally {
        if (TypeHelper.isInstance(iterator, IDisposable.class))
          ((IDisposable)iterator).dispose(); 
      } 
      this.pendingPortions.clear();
    } 
  }
  
  @Override
  void handleAttribute(String attributeName, String attributeValue) {
    // Only the style attribute is kept, and it waits in inlineStyles until the next text run.
    if ("style".equals(attributeName))
      parseInlineStyles(attributeValue); 
  }
  
  @Override
  void handleStyleAttribute(String content, String tagName) {
    // Only the contents of a style element are parsed, and each one replaces the previous class
    // rules.
    if ("style".equals(tagName))
      parseClassStyles(content); 
  }
  
  private void parseClassStyles(String styles) {
    try {
      this.classStyles = new NameToStylesMap(StyleParser.parseStyles(styles));
    } catch (RuntimeException runtimeException) {
      // invalid style sheets are ignored
    }
  }
  
  private void parseInlineStyles(String styleValues) {
    try {
      this.inlineStyles = StyleParser.parseSingleStyle(styleValues);
    } catch (RuntimeException runtimeException) {
      // invalid inline styles are ignored
    }
  }
  
  /**
   * Both line-break characters split text into separate portions in appendText.
   */
  private static final char[] newlineChars = new char[] { '\r', '\n' };
  
  /**
   * Indexed by a relative font size plus 2, so "-2" to "+4" map to entries 0 through 6.
   */
  static final int[] fontSizeTable = new int[] { 10, 13, 16, 18, 24, 32, 48 };
  
  /**
   * The position of each word is the case number used in every switch over lookup results in this
   * class.
   */
  private static final KeywordTable tagKeywords = new KeywordTable(new String[] { "font-size", "line-height", "font-family", "color", "i", "em", "b", "strong", "u", "font", "a", "br", "s", "strike", "ul", "ol", 
        "span", "body", "div", "p", "h1", "h2", "h3", "h4", "h5", "h6", "noscript", "hr", "li", "td", 
        "blockquote", "img", "sub", "sup", "math", "1", "A", "I", "disc", "circle", "square", "list-style-image" });
  
  /**
   * Default bullet characters indexed by paragraph depth in applyListStyle.
   */
  private static final char[] bulletChars = new char[] { '\u2022', '\u2013', '\u2022', '\u2013', '\u00bb', '\u2022' };
  
  /**
   * Formatting in effect inside one open element; openTag creates one per element and closeTag
   * discards it.
   */
  private static class FormatState {
    public final PortionFormat portionFormat;
    
    public IParagraphFormat paragraphFormat;
    
    public boolean paragraphStarted;
    
    public boolean numbered;
    
    public boolean bullet;
    
    public boolean spaceRun;
    
    public FormatState() {
      this.portionFormat = new PortionFormat((Portion)null);
      setParagraphFormat(new ParagraphFormat(null));
    }
    
    /**
     * The portion format is copied into a new object, and the paragraph format is built from the
     * parent's, so changes in a child do not write back to the parent state.
     */
    public FormatState(FormatState source) {
      this.portionFormat = new PortionFormat((Portion)null);
      this.portionFormat.l0((BasePortionFormat)source.portionFormat);
      setParagraphFormat(new ParagraphFormat(source.paragraphFormat, null));
      this.numbered = source.numbered;
      this.spaceRun = source.spaceRun;
    }
    
    public final void setParagraphFormat(IParagraphFormat value) {
      this.paragraphFormat = value;
    }
  }
}
