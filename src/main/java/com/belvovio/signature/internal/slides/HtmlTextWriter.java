package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.functional.AsyncFunction;
import com.belvovio.signature.internal.c.a.s.internal.functional.ConvertingEnumerable;
import com.belvovio.signature.internal.ppt.records.NullLinkEmbedController;
import com.belvovio.signature.internal.slides.ms.System.ArrayHelper;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.Int16;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class HtmlTextWriter {
    private List<String> tagStack = new List<>();
    private com.belvovio.signature.internal.buffer3.TextBuilder2 output;
    private boolean tagOpen;
    private int lineLength = 0;
    private TextToHtmlConversionOptions options;
    private boolean useSpans = true;

    static String toHtml(Paragraph[] paragraphs, TextToHtmlConversionOptions options, BaseSlide slide, FloatColor defaultTextColor) {
        final ILinkEmbedController linkEmbedController = options.getLinkEmbedController();
        PatternMatcher patternMatcher = new PatternMatcher();
        ILinkEmbedController linkEmbedController2;
        if ((linkEmbedController2 = linkEmbedController) == null) {
            linkEmbedController2 = NullLinkEmbedController.INSTANCE;
        }
        final String[] bt = BulletTextFormatter.formatBulletTexts(new ConvertingEnumerable(ArrayHelper.asEnumerable(paragraphs), new AsyncFunction() {
            public ItemSource convert(final Paragraph paragraph) {
                return new ParagraphAdapter(paragraph);
            }

            @Override
            public Object invoke(Object obj) {
                return convert((Paragraph) obj);
            }
        }), paragraphs.length, false);
        final com.belvovio.signature.internal.buffer3.TextBuilder2 textBuilder = new com.belvovio.signature.internal.buffer3.TextBuilder2();
        int startHtml = 0;
        int endHtml = 0;
        int startFragment = 0;
        int endFragment = 0;
        if (options.getAddClipboardFragmentHeader()) {
            textBuilder.append("Version:1.0\r\nStartHTML:!HTMLSTART\r\nEndHTML:!HTMLEND!!\r\nStartFragment:!FRAGSTART\r\nEndFragment:!FRAGEND!!\r\n\r\n");
        }
        final HtmlTextWriter w = new HtmlTextWriter(textBuilder, options);
        startHtml = w.output.getLength();
        w.openElement("html");
        w.openElement("head");
        w.writeMetaHttpEquiv("Content-Type", (options.getEncodingName() != null && !"".equals(options.getEncodingName())) ? StringHelper.format("text/html; charset={0}", new Object[] { options.getEncodingName() }) : "text/html");
        w.writeMeta("ProgId", "PowerPoint.Slide");
        w.writeMeta("Generator", "Aspose.Slides");
        w.closeElement();
        w.openElement("body");
        if (options.getAddClipboardFragmentHeader()) {
            w.writeComment("StartFragment");
            w.output.append("\r\n\r\n");
            w.lineLength = 0;
        }
        startFragment = w.output.getLength();
        for (int i = 0; i < paragraphs.length; ++i) {
            final Paragraph par = paragraphs[i];
            final IParagraphFormat pf = par.getParagraphFormat();
            final boolean isBullet = pf.getBullet().getType() != -1 && pf.getBullet().getType() != 0 && par.getTextInternal().length() > 0;
            if (isBullet) {
                w.openElement("div");
            }
            else {
                w.openElement("p");
            }
            w.writeAttribute("style", CssStyleConverter.buildParagraphStyle(pf));
            if (pf.getDepth() > 0) {
                w.writeAttribute("class", StringHelper.concat(new String[] { "O", Int16.toStringDefault(pf.getDepth()) }));
            }
            if (isBullet) {
                if (pf.getBullet().getType() == 3) {
                    String bulletEmbUrl = null;
                    if (((BulletFormat) pf.getBullet()).getPicture().getImage() != null) {
                        final IPPImage ppImg = ((BulletFormat) pf.getBullet()).getPicture().getImage();
                        final byte[] imageData = ppImg.getBinaryData();
                        final int[] sts = { 0 };
                        final int linkFileIndex = patternMatcher.registerObject(linkEmbedController2, ppImg, imageData, "pictureBullet", ppImg.getContentType(), "image", sts);
                        final int status = sts[0];
                        if (status != 2) {
                            if (status == 0) {
                                bulletEmbUrl = linkEmbedController2.getUrl(linkFileIndex, 0);
                            }
                            else {
                                bulletEmbUrl = StringHelper.format("data:{0};base64,{1}", new Object[] { ppImg.getContentType(), Base64Util.encode(imageData) });
                            }
                        }
                    }
                    else {
                        bulletEmbUrl = ((BulletFormat) pf.getBullet()).getPicture().getLinkPathLong();
                    }
                    if (bulletEmbUrl != null) {
                        if (w.useSpans) {
                            w.openElement("span");
                            w.writeAttribute("style", "mso-special-format: bullet");
                        }
                        w.openElement("img");
                        w.writeAttribute("src", bulletEmbUrl);
                        w.writeAttribute("alt", "*");
                        w.closeElement();
                        if (w.useSpans) {
                            w.closeElement();
                        }
                    }
                }
                else {
                    w.openElement("span");
                    w.writeAttribute("style", CssStyleConverter.buildBulletStyle(par, w.useSpans, slide, defaultTextColor));
                    w.writeText(bt[i]);
                    w.closeElement();
                }
            }
            else {
                final String paragraphText = par.getTextInternal();
                if ("".equals(paragraphText) || (paragraphText.length() == 1 && paragraphText.charAt(0) <= ' ' && paragraphText.charAt(0) != '\t' && paragraphText.charAt(0) != '\u000b' && paragraphText.charAt(0) != '\n' && paragraphText.charAt(0) != '\r')) {
                    w.writeText("\u00a0");
                }
            }
            for (int j = 0; j < par.getPortions().getCount(); ++j) {
                final Portion portion = (Portion) par.getPortions().get_Item(j);
                w.openElement("span");
                w.writeAttribute("style", CssStyleConverter.buildPortionStyle(portion.getPortionFormat(), w.useSpans, slide, defaultTextColor));
                int elementCount = 0;
                if (portion.getPortionFormat().getStrikethroughType() != -1 && portion.getPortionFormat().getStrikethroughType() != 0) {
                    w.openElement("s");
                    ++elementCount;
                }
                if (portion.getPortionFormat().getFontUnderline() != -1 && portion.getPortionFormat().getFontUnderline() != 0) {
                    w.openElement("u");
                    ++elementCount;
                }
                if (portion.getPortionFormat().getHyperlinkClick() != null && portion.getPortionFormat().getHyperlinkClick().getExternalUrl() != null) {
                    w.openElement("a");
                    w.writeAttribute("href", portion.getPortionFormat().getHyperlinkClick().getExternalUrl());
                    ++elementCount;
                }
                w.writeText(portion.getTextInternal());
                --elementCount;
                while (elementCount >= 0) {
                    w.closeElement();
                    --elementCount;
                }
                w.closeElement();
            }
            w.closeElement();
        }
        endFragment = w.output.getLength();
        if (options.getAddClipboardFragmentHeader()) {
            w.output.append("\r\n\r\n");
            w.writeComment("EndFragment");
        }
        w.closeElement();
        w.closeElement();
        endHtml = w.output.getLength();
        if (options.getAddClipboardFragmentHeader()) {
            // Fill the placeholders of the clipboard header with the recorded offsets.
            writeIntAt(textBuilder, 23, startHtml);
            writeIntAt(textBuilder, 43, endHtml);
            writeIntAt(textBuilder, 69, startFragment);
            writeIntAt(textBuilder, 93, endFragment);
        }
        return textBuilder.toString();
    }

    private HtmlTextWriter(final com.belvovio.signature.internal.buffer3.TextBuilder2 output, final TextToHtmlConversionOptions options) {
        this.output = output;
        this.options = options;
    }

    private void writeMeta(final String name, final String content) {
        this.openElement("meta");
        this.writeAttribute("name", name);
        this.writeAttribute("content", content);
        this.closeElement();
    }

    private void writeMetaHttpEquiv(final String name, final String content) {
        this.openElement("meta");
        this.writeAttribute("http-equiv", name);
        this.writeAttribute("content", content);
        this.closeElement();
    }

    private static void writeIntAt(final com.belvovio.signature.internal.buffer3.TextBuilder2 tb, final int offset, final int value) {
        final String valueStr = Int32Helper.format(value, "d10");
        for (int i = 0; i < valueStr.length(); ++i) {
            tb.setCharAt(offset + i, valueStr.charAt(i));
        }
    }

    private void openElement(final String tagName) {
        if (this.tagOpen) {
            this.closeStartTag();
        }
        this.output.appendFormat("<{0}", new Object[] { tagName });
        this.tagOpen = true;
        this.tagStack.addItem(tagName);
    }

    private void closeStartTag() {
        this.tagOpen = false;
        this.writeString(">", false, false);
    }

    private void writeText(final String text) {
        if (this.tagOpen) {
            this.closeStartTag();
        }
        int i = 0;
        int start = 0;
        while (i < text.length()) {
            final char c = text.charAt(i);
            if (c == '<') {
                if (start < i) {
                    this.writeSegment(text, start, i - start, false, false);
                }
                this.writeString("&lt;", false, false);
                start = ++i;
            }
            else if (c == '>') {
                if (start < i) {
                    this.writeSegment(text, start, i - start, false, false);
                }
                this.writeString("&gt;", false, false);
                start = ++i;
            }
            else if (c == '&') {
                if (start < i) {
                    this.writeSegment(text, start, i - start, false, false);
                }
                this.writeString("&amp;", false, false);
                start = ++i;
            }
            else if (c <= ' ') {
                if (start < i) {
                    this.writeSegment(text, start, i - start, false, false);
                }
                if (c == '\n' || c == '\r' || c == '\u000b') {
                    this.openElement("br");
                    this.closeElement();
                    start = ++i;
                    continue;
                }
                if (c == '\t') {
                    int j;
                    for (j = i + 1; j < text.length() && text.charAt(j) == '\t'; ++j) {}
                    if (this.useSpans) {
                        this.openElement("span");
                        this.writeAttribute("style", StringHelper.format("mso-tab-count:{0}", new Object[] { j - i }));
                        this.closeStartTag();
                    }
                    while (i < j) {
                        ++i;
                        this.writeString("\u00a0 ", true, true);
                    }
                    if (this.useSpans) {
                        this.closeElement();
                    }
                    start = i;
                }
                else {
                    int j;
                    for (j = i + 1; j < text.length() && text.charAt(j) <= ' ' && text.charAt(j) != '\t' && text.charAt(j) != '\n' && text.charAt(j) != '\r' && text.charAt(j) != '\u000b'; ++j) {}
                    final boolean spacerun = this.useSpans && i + 1 < j;
                    if (spacerun) {
                        this.openElement("span");
                        this.writeAttribute("style", "mso-spacerun:yes");
                        this.closeStartTag();
                    }
                    while (i < j - 1) {
                        ++i;
                        this.writeChar('\u00a0', false, false);
                    }
                    if (spacerun) {
                        this.closeElement();
                    }
                    this.writeSpace();
                    start = ++i;
                }
            }
            else {
                ++i;
            }
        }
        if (start < i) {
            this.writeSegment(text, start, i - start, false, false);
        }
    }

    private void writeAttribute(final String name, final String value) {
        if (!this.tagOpen) {
            throw new InvalidOperationException("Trying to write element without element tag opening");
        }
        if (name == null || value == null) {
            return;
        }
        this.writeSpace();
        this.writeString(name, true, false);
        this.writeString("=\"", true, false);
        this.writeString(this.escapeAttribute(value), false, false);
        this.writeChar('\"', false, false);
    }

    private String escapeAttribute(final String s) {
        final com.belvovio.signature.internal.buffer3.TextBuilder2 sb = new com.belvovio.signature.internal.buffer3.TextBuilder2(s.length() + s.length() / 8);
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) == '&') {
                sb.append("&amp;");
            }
            else if (s.charAt(i) == '\"') {
                sb.append("&quot;");
            }
            else {
                sb.appendChar(s.charAt(i));
            }
        }
        return sb.toString();
    }

    private void closeElement() {
        if (this.tagOpen) {
            this.writeString("/>", false, false);
        }
        else {
            this.writeString(StringHelper.format("</{0}>", new Object[] { this.tagStack.get_Item(this.tagStack.size() - 1) }), false, false);
        }
        this.tagStack.removeAt(this.tagStack.size() - 1);
        this.tagOpen = false;
    }

    private void writeComment(String text) {
        if (this.tagOpen) {
            this.closeStartTag();
        }
        if (StringHelper.indexOf(text, "--") >= 0) {
            text = StringHelper.replace(text, "--", "-- -->\r\n<!-- ");
        }
        this.output.append("\r\n<!-- ");
        this.output.append(text);
        this.output.append("-->\r\n");
        this.lineLength = 0;
    }

    private void writeString(final String text, final boolean breakBefore, final boolean breakAfter) {
        this.writeSegment(text, 0, text.length(), breakBefore, breakAfter);
    }

    private void writeSegment(final String t, final int ofs, final int len, final boolean breakBefore, final boolean breakAfter) {
        if (breakBefore && (this.lineLength >= 80 || this.lineLength + len >= 80)) {
            this.output.append("\r\n");
            this.lineLength = 0;
        }
        this.output.appendRange(t, ofs, len);
        this.lineLength += len;
        if (breakAfter && this.lineLength >= 80) {
            this.output.append("\r\n");
            this.lineLength = 0;
        }
    }

    private void writeChar(final char c, final boolean breakBefore, final boolean breakAfter) {
        if (breakBefore && this.lineLength >= 80) {
            this.output.append("\r\n");
            this.lineLength = 0;
        }
        this.output.appendChar(c);
        ++this.lineLength;
        if (breakAfter && this.lineLength >= 80) {
            this.output.append("\r\n");
            this.lineLength = 0;
        }
    }

    private void writeSpace() {
        if (this.lineLength >= 80) {
            this.output.append("\r\n");
            this.lineLength = 0;
        }
        else {
            this.output.appendChar(' ');
            ++this.lineLength;
        }
    }
}
