package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class InlineRunWriter extends InlineWriterBase
{
    private DocxExportVisitor writer;
    private int noteType = 0;
    private int runDepth;

    InlineRunWriter(final DocxExportVisitor documentWriter)
    {
        this.writer = documentWriter;
    }

    @Override
    final void writeInline(final Inline inline) throws Exception
    {
        final String text = inline.getText();
        if (inline.getRunProperties().getBoolAttr(885))
        {
            writeMarkedInline(writer, inline);
            return;
        }
        if (!StringUtil2.hasText(text))
        {
            return;
        }
        if (text.charAt(0) == (char)1)
        {
            return;
        }
        if (inline.isSymbol())
        {
            for (int i = 0; i < text.length(); i++)
            {
                writeRun(inline);
                final WordprocessingXmlWriter tv = writer.getWriter();
                final Theme zzq = writer.getDocument().getTheme();
                final String zzZO = FontValue.resolveName(inline.getRunProperties().getFontValue(), zzq);
                tv.writeEmptyElementWithAttributes("w:sym", "w:font", zzZO, "w:char", NumberParser.formatCharCode(text.charAt(i)));
                endRun(inline.getRunProperties());
            }
            return;
        }
        int runIndentLevel = this.runDepth;
        if (!ObjectUtil.isBidiControlChar(text.charAt(0)))
        {
            writeRun(inline);
        }
        writeText(inline);
        if (runDepth > runIndentLevel)
        {
            endRun(inline.getRunProperties());
        }
    }

    private void writeText(final Inline inline) throws Exception
    {
        final String text = inline.getText();
        final boolean isDelRevision = inline.isDeleteRevision();
        int beginSegmentIndex = 0;
        final WordprocessingXmlWriter tv = writer.getWriter();
        for (int i = 0; i < text.length(); i++)
        {
            switch (text.charAt(i))
            {
                case '\t':
                    writeTextRange(text, beginSegmentIndex, i, isDelRevision);
                    writeTab();
                    break;
                case (char)11:
                case '\f':
                case '\u000e':
                    writeTextRange(text, beginSegmentIndex, i, isDelRevision);
                    writeBreak(text.charAt(i), inline.getRunProperties().getWrapText());
                    break;
                case '\r':
                    writeTextRange(text, beginSegmentIndex, i, isDelRevision);
                    tv.writeEmptyElement("w:cr");
                    break;
                case (char)0x1F:
                    writeTextSegment(text, beginSegmentIndex, i, inline);
                    tv.writeEmptyElement("w:softHyphen");
                    break;
                case (char)0x1E:
                    writeTextSegment(text, beginSegmentIndex, i, inline);
                    tv.writeEmptyElement("w:noBreakHyphen");
                    break;
                case (char)0x5:
                    writeTextRange(text, beginSegmentIndex, i, isDelRevision);
                    tv.writeEmptyElement("w:annotationRef");
                    break;
                case '\u202B':
                case '\u202D':
                case '\u202E':
                case '\u202A':
                    writeTextRange(text, beginSegmentIndex, i, isDelRevision);
                    if (i > 0)
                    {
                        endRun(inline.getRunProperties());
                    }
                    writeSpecialChar(text.charAt(i), inline.getParentParagraph());
                    if (i + 1 < text.length() && !ObjectUtil.isBidiControlChar(text.charAt(i + 1)))
                    {
                        writeRun(inline);
                    }
                    break;
                case '\u202C':
                    writeTextSegment(text, beginSegmentIndex, i, inline);
                    writeTextSegment(text, i, i + 1, inline);
                    break;
                case (char)3:
                    writeTextRange(text, beginSegmentIndex, i, isDelRevision);
                    tv.writeEmptyElement("w:separator");
                    break;
                case (char)4:
                    writeTextRange(text, beginSegmentIndex, i, isDelRevision);
                    tv.writeEmptyElement("w:continuationSeparator");
                    break;
                case (char)2:
                    writeTextRange(text, beginSegmentIndex, i, isDelRevision);
                    writeNoteReference();
                    break;
                default:
                    continue;
            }
            beginSegmentIndex = i + 1;
        }
        writeTextRange(text, beginSegmentIndex, text.length(), isDelRevision);
    }

    @Override
    final void writeRun(final Inline inline)
            throws Exception
    {
        writeRunElement(inline.getRunProperties(), inline, true);
    }

    final void writeRunElement(final PropertyCollection3 formatter, final RunAttributes run, boolean shouldExportExtensions)
            throws Exception
    {
        runDepth++;
        WordprocessingXmlWriter tv = writer.getWriter();
        if (formatter.hasInsertRevision())
        {
            tv.writeRevisionStart(formatter.getInsertRevision(), writer.getVersion());
        }
        if (formatter.hasDeleteRevision())
        {
            tv.writeRevisionStart(formatter.getDeleteRevision(), writer.getVersion());
        }
        if (formatter.hasMoveFromRevision())
        {
            tv.writeRevisionStart(formatter.getMoveFromRevision(), writer.getVersion());
        }
        if (formatter.hasMoveToRevision())
        {
            tv.writeRevisionStart(formatter.getMoveToRevision(), writer.getVersion());
        }
        String runName = tv.isInMath() ? "m:r" : "w:r";
        tv.writeStartElement(runName);
        if (shouldExportExtensions)
        {
            tv.writeAttribute("w:rsidRPr", RtfFormatUtil.integerToString(formatter.getIntAttr(30)));
            if (formatter.containsKey(40))
            {
                final String rsid = RtfFormatUtil.integerToString(formatter.getIntAttr(40));
                if (!StringUtil.areEqual(rsid, tv.getDefaultRsid()))
                {
                    tv.writeAttribute("w:rsidR", rsid);
                }
            }
        }
        StylePropertiesWriter.getInstance().writeRunProperties(formatter, run, false, writer);
    }

    @Override
    final void endRun(final PropertyCollection3 propertiesFormatter)
            throws Exception
    {
        if (!isInRun())
        {
            return;
        }
        WordprocessingXmlWriter tv = writer.getWriter();
        tv.writeEndElement();
        if (propertiesFormatter.hasDeleteRevision())
        {
            tv.writeEndElement();
        }
        if (propertiesFormatter.hasInsertRevision())
        {
            tv.writeEndElement();
        }
        if (propertiesFormatter.hasMoveFromRevision())
        {
            tv.writeEndElement();
        }
        if (propertiesFormatter.hasMoveToRevision())
        {
            tv.writeEndElement();
        }

        runDepth--;
    }

    private void writeNoteReference()
    {
        String tagName = noteType == 0 ? "w:footnoteRef" : "w:endnoteRef";
        writer.getWriter().writeEmptyElement(tagName);
    }

    private void writeTextRange(String textPiece, int beginTextRunIndex, int endTextRunIndex, boolean isDelRevision)
    {
        if (beginTextRunIndex >= endTextRunIndex)
        {
            return;
        }

        String tag;
        WordprocessingXmlWriter tv = writer.getWriter();
        if (writer.isInFieldContext())
        {
            tag = isDelRevision ? "w:delInstrText" : "w:instrText";
        }
        else
        {
            tag = isDelRevision && !tv.isInMath() ? "w:delText" : (tv.isInMath() ? "m:t" : "w:t");
        }
        tv.writeStartElement(tag);
        if ((textPiece.charAt(beginTextRunIndex) == ' ') || (textPiece.charAt(endTextRunIndex - 1) == ' '))
        {
            tv.writeXmlAttribute("xml:space", "preserve");
        }
        tv.writeString(textPiece.substring(beginTextRunIndex, beginTextRunIndex + (endTextRunIndex - beginTextRunIndex)));
        tv.writeEndElement();
    }

    private void writeTab()
    {
        writer.getWriter().writeEmptyElement("w:tab");
    }

    private void writeBreak(char ch, int wrapText)
    {
        String clearType = null;
        if (ch == (char)0xB && wrapText != 0)
        {
            clearType = ValueMapper.wrapTextToString(wrapText);
        }
        if (ch == (char)0xB && wrapText == 0)
        {
            writer.getWriter().writeEmptyElement("w:br");
        }
        else
        {
            writer.getWriter().writeEmptyElementWithAttributes("w:br",
                    "w:type", ValueMapper.breakCharToString(ch, true),
                    "w:clear", clearType);
        }
    }

    private void writeTextSegment(String text, int beginSegmentIndex, int endSegmentIndex, Inline inline)
            throws Exception
    {
        writeTextRange(text, beginSegmentIndex, endSegmentIndex, inline.isDeleteRevision());
        if (endSegmentIndex == 0 || endSegmentIndex >= text.length())
        {
            return;
        }
        endRun(inline.getRunProperties());
        writeRun(inline);
    }

    /**
     * Writes the start element for a bidirectional control character
     * and records its tag on the tag stack of the paragraph.
     *
     * @param ch        The bidirectional control character.
     * @param paragraph Parent paragraph of the inline.
     */
    private void writeSpecialChar(char ch, Paragraph paragraph)
    {
        String tagName = StringUtil.format("w:{0}", ObjectUtil.getBidiTagName(ch));
        String value = ObjectUtil.getBidiValue(ch);
        writer.getWriter().writeStartElementWithAttributes(tagName, new Object[] { "w:val", value });
        Stack2<String> paragraphTags = writer.getParagraphTags(paragraph);
        paragraphTags.push(tagName);
    }

    final void setNoteType(int noteType)
    {
        this.noteType = noteType;
    }

    private boolean isInRun()
    {
        return runDepth > 0;
    }
}
