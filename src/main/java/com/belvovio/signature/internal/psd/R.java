package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.brushes.SolidBrush;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ae;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bw;
import com.belvovio.signature.internal.c.a.i.internal.pixels.bz;
import com.belvovio.signature.internal.c.a.i.internal.imaging.aj;
import com.belvovio.signature.internal.c.a.i.internal.imaging.an;
import com.belvovio.signature.internal.c.a.i.internal.imaging.aq;
import com.belvovio.signature.internal.array.aV;
import com.belvovio.signature.internal.array.bC;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class R {
    public static final Color TRANSPARENT_COLOR = Color.getTransparent();

    private final aj element;

    private final E context;

    private final com.belvovio.signature.internal.c.a.i.internal.gN.a lines;

    private final SizeF availableSize = new SizeF();

    private boolean singleLine = true;
    private boolean autoSized = false;
    private final boolean fixedSize;
    private final X metrics = new X();
    private RawDataSettings rawDataSettings;
    public R(aj element){
        this.element = element;
        element.ag().getSize().CloneTo(this.availableSize);
        context = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(element.getContainer(), E.class);
        LoadOptions options = context.J().f();
        fixedSize = options != null && com.belvovio.signature.internal.c.a.i.internal.qE.d.b(options,
                com.belvovio.signature.internal.c.a.i.internal.iQ.b.class)
                && ((com.belvovio.signature.internal.c.a.i.internal.iQ.b) options).k();
        int width = getBounds().getWidth();
        this.lines = new com.belvovio.signature.internal.c.a.i.internal.gN.a(width);
    }
    public R(aj element, RawDataSettings rawDataSettings){
        this(element);
        this.rawDataSettings = rawDataSettings;
        element.ag().getSize().CloneTo(this.availableSize);
    }
    public final com.belvovio.signature.internal.c.a.i.internal.gN.a getLines() {
        return lines;
    }
    public final RasterImage render(boolean autoSized){
        this.autoSized = autoSized;
        prepareLayout();
        return buildImage();
    }

    // Merges neighbouring style runs with equal styles, summing their lengths.
    public static void mergeRuns(com.belvovio.signature.internal.c.a.i.internal.gM.m runData,
            List<com.belvovio.signature.internal.c.a.i.internal.gM.l>[] outStyleRuns, List<Integer>[] outLengthRuns)
    {
        outLengthRuns[0] = runData.i();
        int runCount = outLengthRuns[0].size();
        com.belvovio.signature.internal.c.a.i.internal.gM.l style = runData.d(0);
        if (runCount == 1)
        {
            List outStyleRuns1 = new List<>();
            outStyleRuns1.addItem(style);
            outStyleRuns[0] = outStyleRuns1;
            return;
        }
        outStyleRuns[0] = new List<>();
        int i = 1;
        int removed = 0;
        boolean isDeleted = false;
        com.belvovio.signature.internal.c.a.i.internal.gM.l tmpStyle;
        do
        {
            tmpStyle = runData.d(i);
            if (!isDeleted)
            {
                outStyleRuns[0].addItem(style);
            }
            if (com.belvovio.signature.internal.c.a.i.internal.gM.l.a(tmpStyle, style))
            {
                outLengthRuns[0].set_Item(i - 1 - removed,
                        outLengthRuns[0].get_Item(i - 1 - removed).intValue() + outLengthRuns[0].get_Item(i - removed).intValue());
                outLengthRuns[0].removeAt(i - removed);
                removed++;
                isDeleted = true;
            }
            else
            {
                isDeleted = false;
                style = tmpStyle;
            }
        }
        while (++i < runCount);
        if (!isDeleted)
        {
            outStyleRuns[0].addItem(tmpStyle);
        }
    }

    private void prepareLayout(){
        aq textLayer = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(element.an(), aq.class);
        if (textLayer != null)
        {
            singleLine = textLayer.h().d(0).p();
            float scaleFactor = X.a(element.ai());
            textLayer.h().a(scaleFactor).getSize().CloneTo(this.availableSize);
        }

        if (textLayer == null)
        {
            return;
        }

        com.belvovio.signature.internal.c.a.i.internal.gM.m engineData = textLayer.h();
        metrics.a((float) engineData.d());
        metrics.b((float) engineData.e());
        metrics.c((float) engineData.f());
        metrics.e((float) engineData.h());

        engineData.a();
        boolean[] validate = {false};
        if (isTextModified(textLayer, validate))
        {
            autoSized = true;
        }

        layoutRuns();
    }
    private boolean isTextModified(aq textLayer, boolean[] outValidatedLength)
    {
        com.belvovio.signature.internal.c.a.i.internal.gM.m engineData = textLayer.h();
        String editedText = engineData.a();
        char[] separatorChars = X.a();
        boolean isTextModified = !aV.e(aV.a(aV.a(aV.a(editedText, separatorChars[1], separatorChars[0]), "\r", aV.a), "\0", aV.a),
                aV.a(aV.a(aV.a(element.A_(), separatorChars[1], separatorChars[0]), "\r", aV.a), "\0", aV.a));
        int runLength = 0;
        List[] runs = {null};
        List[] lengths = {null};
        mergeRuns(engineData, runs, lengths);

        Iterator iterator = lengths[0].iterator();
        while (iterator.hasNext())
        {
            runLength += ((Integer) iterator.next()).intValue();
        }

        if (!isTextModified)
        {
            isTextModified = editedText.length() != runLength;
        }
        outValidatedLength[0] = !isTextModified || runLength >= element.A_().length();
        return isTextModified;
    }

    private Font fitFont(final Font source, float ratio){
        ae device = new ae()
        {
            @Override
            public com.belvovio.signature.internal.c.a.i.internal.kR.l a()
            {
                return R.this.context.g();
            }
        };

        Font font = aj.a(source, source.getSize(), ratio, device);
        String fontFamily = getFontFamily();
        if (!aj.a(font, device) && !aV.b(fontFamily))
        {
            font = aj.a(font, fontFamily);
        }

        return font;
    }

    private void layoutRuns(){
        com.belvovio.signature.internal.c.a.i.internal.gM.g[] segments = element.ah().c();
        if (segments.length > 0)
        {
            com.belvovio.signature.internal.c.a.i.internal.gM.m engineData = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(element.an(),
                    aq.class).h();
            O indexMap = new O(engineData);
            char[] separatorChars = X.a();
            int segmentIndex = 0;
            // Skip the leading segments that hold only separators.
            for (int i = 0; i < segments.length
                    && aV.b(aV.c(aV.a(segments[i].a(), separatorChars[1], separatorChars[0]), separatorChars)); i++)
            {
                segmentIndex++;
            }

            int lineOffset = 0;
            com.belvovio.signature.internal.c.a.i.internal.gM.g lastSegment = null;
            for (int i = segmentIndex; i < segments.length; i++)
            {
                com.belvovio.signature.internal.c.a.i.internal.gM.g segment = segments[i];
                String segText = aV.a(segment.a(), separatorChars[1], separatorChars[0]);
                if (lastSegment != null && aV.c(aV.a(lastSegment.a(), separatorChars[1], separatorChars[0]),
                                com.belvovio.signature.internal.c.a.i.internal.lA.y.t(separatorChars[0])))
                {
                    lineOffset++;
                }
                boolean containsLineBreak = lastSegment != null && aV.b(aV.c(segText, separatorChars));
                if (containsLineBreak)
                {
                    addSegment(lastSegment, lineOffset);
                }
                else if (!aV.b(aV.e(segText, separatorChars)))
                {
                    lineOffset += addRun(segment, lineOffset, indexMap) - 1;
                }

                lastSegment = segment;
            }
        }
    }

    private Font resolveFont(com.belvovio.signature.internal.c.a.i.internal.gM.g segment, float scaleFactor, double[] outFontShift){
        com.belvovio.signature.internal.c.a.i.internal.gM.h prop = segment.b();
        com.belvovio.signature.internal.c.a.i.internal.iL.a fontInfo = com.belvovio.signature.internal.c.a.i.internal.iL.b.a(prop.c());
        if (fontInfo == null)
        {
            fontInfo = new com.belvovio.signature.internal.c.a.i.internal.iL.a();
            fontInfo.c(prop.c());
        }

        int style = fontInfo.e();
        style = 0 | (prop.l() ? 1 : style) | (prop.m() ? 2 : style) | (prop.n() ? 4 : style) | (prop.o() ? 8 : style);
        fontInfo.a(style);
        String familyName = fontInfo.c() != null ? fontInfo.c() : fontInfo.b();
        Font font = fitFont(new Font(familyName, (float) prop.a(), style, 2), scaleFactor);
        outFontShift[0] = prop.q() * scaleFactor;
        if (prop.p() == 1)
        {
            outFontShift[0] += (double) (font.getSize() * metrics.c());
            font = new Font(font.getName(), font.getSize() * metrics.b(), font.getStyle(), font.getUnit());
        }
        else if (prop.p() == 2)
        {
            outFontShift[0] -= (double) (font.getSize() * metrics.e());
            font = new Font(font.getName(), font.getSize() * metrics.d(), font.getStyle(), font.getUnit());
        }

        aq textLayer = (aq) element.an();
        boolean[] validate = {false};
        boolean processFontSize = isTextModified(textLayer, validate) && textLayer.i();
        return processFontSize
                   ? new Font(font.getName(), textLayer.b().getSize(), font.getStyle(), font.getUnit())
                 : font;
    }

    private String getFontFamily(){
        return context != null ? context.K() : aV.a;
    }

    private void addSegment(com.belvovio.signature.internal.c.a.i.internal.gM.g segment, int lineOffset){
        float scaleFactor = X.a(element.ai());
        double[] fontShift = {0.0};
        Font font = resolveFont(segment, scaleFactor, fontShift);
        double baseLineShift = fontShift[0];
        com.belvovio.signature.internal.c.a.i.internal.gM.h prop = segment.b();
        int kerning = com.belvovio.signature.internal.array.I.g(Double.valueOf(font.getSize() * prop.g() / 1000.0));
        double superScriptShift = com.belvovio.signature.internal.array.I.g(Double.valueOf(font.getSize() * prop.f() / 1000.0));
        int tracking = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(prop.e() * scaleFactor);
        float leading = (float) segment.c().p();
        int alignment = X.a(segment.c().a());
        Q glyphRun = new Q("\r", lineOffset, font, prop.i(), kerning, superScriptShift, prop.d() ? 0 : 1, tracking, leading, baseLineShift, alignment);
        glyphRun.b(com.belvovio.signature.internal.array.I.g(Float.valueOf(com.belvovio.signature.internal.c.a.i.internal.bj.e.c(font))));
        Size glyphSize = new Size(1,
                com.belvovio.signature.internal.array.I.g(Float.valueOf(com.belvovio.signature.internal.c.a.i.internal.bj.e.d(font))));
        int[] glyph = new int[glyphSize.getWidth() * glyphSize.getHeight()];
        glyphRun.a(glyph);
        glyphRun.c(glyphSize.getWidth());
        glyphRun.d(glyphSize.getHeight());
        lines.a(glyphRun, true);
    }

    private int addRun(com.belvovio.signature.internal.c.a.i.internal.gM.g segment, int lineOffset, O indexMap){
        String trimmedString = aV.e(aV.a(segment.a(), X.a()[1], X.a()[0]), X.a());
        float scaleFactor = X.a(element.ai());
        int tracking = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(segment.b().e() * scaleFactor);
        float leading = (float) segment.c().p();
        double[] fontShift = {0.0};
        Font font = resolveFont(segment, scaleFactor, fontShift);
        double baseLineShift = fontShift[0];
        com.belvovio.signature.internal.c.a.i.internal.gt.h[] fontRuns = metrics.a(segment.b().r(), font, trimmedString);
        int extraLines = 1;
        for (com.belvovio.signature.internal.c.a.i.internal.gt.h fontRunDescriptor : fontRuns)
        {
            Font runFont = (Font) fontRunDescriptor.a();
            int kerning = com.belvovio.signature.internal.array.I.g(Double.valueOf(runFont.getSize()
                    * segment.b().g() / 1000.0));
            double superScriptShift = bC.d(runFont.getSize() * segment.b().f() / 1000.0);
            int alignment = X.a(segment.c().a());
            String runText = (String) fontRunDescriptor.b();

            extraLines += addLine(new Q(runText, lineOffset, runFont, segment.b().i(), kerning, superScriptShift, segment.b().d() ? 0 : 1, tracking, leading, baseLineShift, alignment), indexMap)
                          - 1;
        }

        return extraLines;
    }

    private int addLine(Q glyphRun, O indexMap){
        List runs = splitLines(glyphRun, indexMap, getAvailableRect(glyphRun));
        int runCount = runs.size();
        for (int j = 0; j < runCount; j++)
        {
            Q run = (Q) runs.get_Item(j);
            lines.a(run, false);
        }
        return runs.size();
    }

    private Rectangle getBounds(){
        int left = Integer.MAX_VALUE;

        aq textLayer = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(element.an(), aq.class);
        if (textLayer == null)
        {
            return new Rectangle(element.y(), element.x(), element.getWidth(), element.getHeight());
        }

        com.belvovio.signature.internal.c.a.i.internal.gM.m engineData = textLayer.h();
        int alignmentsCount = engineData.b();
        for (int i = 0; i < alignmentsCount; i++)
        {
            int alignment = X.a(engineData.c(i).a());
            switch (alignment)
            {
                case 0:
                    left = bC.d(left, element.y());
                    break;
                case 2:
                    left = bC.d(left, com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(element.y()
                            + (element.getWidth() - availableSize.getWidth()))));
                    break;
                case 1:
                    left = bC.d(left,
                                 com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(element.y()
                                 + (element.getWidth() - availableSize.getWidth()) / 2.0F)));
                    break;
                default:
                    break;
            }
        }

        return new Rectangle(left, element.x(), com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(availableSize.getWidth())),
            com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(availableSize.getHeight())));
    }

    private Rectangle getAvailableRect(Q textRun){
        Rectangle rect;
        int lineCount = lines.a();
        int rectWidth = getBounds().getWidth();
        if (lineCount > 0)
        {
            z lastLine = lines.a(lineCount - 1);
            List items = lastLine.a();
            Q lastItem = (Q) items.get_Item(items.size() - 1);
            if (lineCount - 1 >= textRun.b())
            {
                rect = new Rectangle(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(lastLine.h() + lastItem.f()), 0,
                    lastLine.l(), 1);
            }
            else
            {
                rect = new Rectangle(0, 0, rectWidth, 1);
            }
        }
        else
        {
            rect = new Rectangle(0, 0, rectWidth, 1);
        }

        return rect;
    }

    private static com.belvovio.signature.internal.c.a.i.internal.gt.h<List<P>, Rectangle> wrapText(Q run, float stroke, int lineOffset,
            GlyphRenderer parameter){
        String text = run.a();
        List glyphs = new List<>();
        P parLayout = null;
        int top = 0;
        int height = 0;
        int length = text.length();
        double right = 0.0;
        double left = 0.0;
        double leading = 0.0;
        for (int i = 0; i < length; i++)
        {
            P layout = measureChar(i, run, parameter);
            Rectangle bounds = layout.b();
            if (bounds.getTop() != -1)
            {
                top = bC.b(top, bounds.getTop());
            }

            if (height < bounds.getHeight())
            {
                height = bounds.getHeight();
            }

            if (parLayout != null && stroke > 1.0F)
            {
                layout.a(layout.g() - (int) (parLayout.b().getWidth() * (stroke - 1.0F)));
            }
            else if (parLayout == null && lineOffset != 0)
            {
                if (stroke > 1.0F)
                {
                    int delta = -com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bounds.getWidth() * (stroke - 1.0F));
                    lineOffset = lineOffset > delta ? delta : lineOffset;
                }
                layout.a(layout.g() + lineOffset);
            }

            if (i == 0)
            {
                run.a(layout.g());
                right = bC.c(layout.d(), layout.e());
                left = bC.c(layout.d(), layout.e());
                leading = 0.0;
            }
            else
            {
                right += bC.c(layout.d(), layout.e());
                if (left < right)
                {
                    left = right;
                }

                double tmpLead = right - bC.c(layout.d(), layout.e());
                if (tmpLead < leading)
                {
                    leading = tmpLead;
                }
            }

            glyphs.addItem(layout);
            parLayout = layout;
        }

        int roundedWidth = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(left - leading));
        run.b(right);
        return new com.belvovio.signature.internal.c.a.i.internal.gt.h<>(glyphs,
            new Rectangle(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(leading), top, roundedWidth, height));
    }

    // Splits a run into line parts and renders the glyphs of each part into its own pixel buffer.
    private List<Q> splitLines(final Q run, O indexMap, Rectangle viewRect){
        float stroke = X.a(run);
        int charSpacing = lines.a(run);
        com.belvovio.signature.internal.c.a.i.internal.gt.h result = wrapText(run, stroke, charSpacing, new GlyphRenderer()
        {
            @Override
            public com.belvovio.signature.internal.c.a.i.internal.gt.h<int[], Rectangle> render(String value, Font font,
                    Color color, SizeF size)
            {
                return R.createEmptyGlyph(size);
            }
        });

        List splitterStringList;
        if (!aV.b(aV.c(run.a())))
        {
            A splitter = new A((java.util.List) result.a(), indexMap);
            splitterStringList = splitter.a(getBounds().getSize(), viewRect.getLeft());
        }
        else
        {
            splitterStringList = new List<>();
            splitterStringList.addItem(result.a());
        }
        int dst = 0;
        int lineSpacing = com.belvovio.signature.internal.array.I.g(Float.valueOf(com.belvovio.signature.internal.c.a.i.internal.bj.e.c(run.c())));
        int diff = 0;
        List gi = new List<>();
        for (int i = 0; i < splitterStringList.size(); i++)
        {
            String runValue = aV.b(run.a(), dst, ((List) splitterStringList.get_Item(i)).size());
            if (i > 0 && !aV.e(runValue, aV.d(runValue))
                    &&
                    viewRect.getLeft() == 0 && aV.d(runValue).length() > 0)
            {
                diff = runValue.length() - aV.d(runValue).length();
                runValue = aV.b(run.a(), dst + diff, ((List) splitterStringList.get_Item(i)).size() - diff);
            }

            final String text = runValue;
            Q splitRun = new Q(run, run.b() + i, text);
            dst += ((List) splitterStringList.get_Item(i)).size();
            diff = 0;
            gi.addItem(splitRun);
            if (aV.b(text))
            {
                continue;
            }

            com.belvovio.signature.internal.c.a.i.internal.gt.h glyphResult = wrapText(splitRun, stroke, charSpacing, new GlyphRenderer()
            {
                @Override
                public com.belvovio.signature.internal.c.a.i.internal.gt.h<int[], Rectangle> render(String value, Font font,
                        Color color, SizeF size)
                {
                    return R.this.renderGlyph(value, font, color, size);
                }
            });

            splitRun.a((List) glyphResult.a());
            Rectangle splitRect = new Rectangle(0, 0, ((Rectangle) glyphResult.b()).getWidth() + 1,
                ((Rectangle) glyphResult.b()).getHeight());
            int[] buffer = new int[splitRect.getHeight() * splitRect.getWidth()];

            double offset = ((Rectangle) glyphResult.b()).getLeft();
            double maxWidth = 0.0;

            for (int j = 0; j < ((List) glyphResult.a()).size(); j++)
            {
                P parLayout = (P) ((List) glyphResult.a()).get_Item(j);
                if (parLayout.f() > 0.0)
                {
                    offset += parLayout.f();
                }
                Rectangle parRect = parLayout.b();
                if (j > 0)
                {
                    offset += parLayout.g() + parRect.getX();
                }

                Rectangle dimension = new Rectangle(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(offset), parRect.getTop(),
                    parRect.getWidth(), bC.d(splitRect.getHeight(), parRect.getHeight()));
                com.belvovio.signature.internal.c.a.i.internal.gt.d.a(buffer, splitRect, parLayout.a(), dimension, 1852797549L, (byte) 255);
                float w = parLayout.i().getWidth();
                maxWidth = bC.c(offset
                        + bC.b(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(w), parRect.getWidth()), maxWidth);
                offset = offset + w - parRect.getX();
            }

            splitRun.b(lineSpacing);
            splitRun.a(buffer);
            splitRun.c(splitRect.getWidth());
            splitRun.d(splitRect.getHeight());
            splitRun.c(maxWidth);
        }

        return gi;
    }

    private static int findTop(int[] gi, Rectangle splitRect){
        int height = splitRect.getHeight();
        int width = splitRect.getWidth();
        for (int i = 0; i < height; i++)
        {
            for (int j = 0; j < width; j++)
            {
                if (gi[j + i * width] != 0)
                {
                    return i;
                }
            }
        }

        return height;
    }
    private static int findLeft(int[] gi, Rectangle splitRect){
        int width = splitRect.getWidth();
        int height = splitRect.getHeight();
        for (int i = 0; i < width; i++)
        {
            for (int j = 0; j < height; j++)
            {
                if (gi[i + j * width] != 0)
                {
                    return i;
                }
            }
        }

        return width;
    }

    private static P measureChar(int k, Q run, GlyphRenderer parameter){
        String s = com.belvovio.signature.internal.c.a.i.internal.lA.y.t(run.a().charAt(k));
        Font font = run.c();
        Color color = run.d();
        SizeF sizeW = new SizeF();
        if ("\t".equals(s))
        {
            Graphics.a(font, "    ").CloneTo(sizeW);
        }
        else
        {
            Graphics.a(font, s).CloneTo(sizeW);
        }

        com.belvovio.signature.internal.c.a.i.internal.gt.h result = parameter.render(s, font, color, sizeW);

        double spacing = run.f();
        double charSpacing = run.e() + (k > 0 ? spacing : 0.0);
        float tmp = sizeW.getWidth() - com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getWidth());
        P result1 = new P(s, (int[]) result.a(), (Rectangle) result.b(), charSpacing,
            charSpacing < 0.0 ? charSpacing : 0.0, run.m(), sizeW, tmp);

        return result1;
    }
    private com.belvovio.signature.internal.c.a.i.internal.gt.h<int[], Rectangle> renderGlyph(String c, Font font, Color color,
            SizeF sizeW){
        if (com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getWidth()) > 0
                && com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getHeight()) > 0)
        {
            RectangleF boundsW = Graphics.a(font, c, new ae()
            {
                @Override
                public com.belvovio.signature.internal.c.a.i.internal.kR.l a()
                {
                    return R.this.context.g();
                }
            });

            int x = roundToPixel(boundsW.getX());
            com.belvovio.signature.internal.c.a.i.internal.ft.n destination = new com.belvovio.signature.internal.c.a.i.internal.ft.n(context,
                    roundToPixel(boundsW.getWidth()) + 2, com.belvovio.signature.internal.c.a.i.internal.qE.d.e(boundsW.getBottom()) + 1);
            try
            {
                Graphics graphics = new Graphics(destination);
                graphics.beginUpdate();
                graphics.clear(R.TRANSPARENT_COLOR);
                graphics.a(c, font, new SolidBrush(color), -x + 1.0F, 0.0F);
                Rectangle bounds;
                bounds = " ".equals(c)
                        ? new Rectangle(x, 0, com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getWidth()),
                            com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getHeight()))
                        : new Rectangle(-Math.max(x, 0) + 1,
                            0, destination.getWidth() + Math.max(x, 0) - 1, destination.getBounds().getBottom());
                graphics.endUpdate();
                int[] pixels = destination.loadArgb32Pixels(bounds);
                Rectangle rect = new Rectangle(x, 0, bounds.getWidth(), bounds.getBottom());
                return new com.belvovio.signature.internal.c.a.i.internal.gt.h<>(pixels, rect);
            }
            finally
            {
                destination.close();
            }
        }

        return new com.belvovio.signature.internal.c.a.i.internal.gt.h<>(com.belvovio.signature.internal.c.a.i.internal.lp.a.c,
            new Rectangle(0, 0, com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getWidth()),
                com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getHeight())));
    }

    private static com.belvovio.signature.internal.c.a.i.internal.gt.h<int[], Rectangle> createEmptyGlyph(SizeF sizeW){
        return new com.belvovio.signature.internal.c.a.i.internal.gt.h<>(new int[com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getWidth()
                * sizeW.getHeight())],
            new Rectangle(0, 0, com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getWidth()),
                com.belvovio.signature.internal.c.a.i.internal.qE.d.e(sizeW.getHeight())));
    }

    private void computeSize(Size[] result, double[] yShift, double[] heightShift){
        yShift[0] = 0.0;
        heightShift[0] = 0.0;

        trimEmptyLines();
        justifyLines(0);

        int maxWidth = 0;
        int count = lines.a();
        double offset = 0.0;
        double height = 0.0;

        for (int lineNum = 0; lineNum < count; lineNum++)
        {
            z layoutState = lines.a(lineNum);
            List items = layoutState.a();
            if (maxWidth < layoutState.h())
            {
                maxWidth = layoutState.h();
            }

            for (int itemNum = 0; itemNum < items.size(); itemNum++)
            {
                Q style = (Q) items.get_Item(itemNum);
                int runHeight = style.r() - style.n();
                int delta = runHeight - (layoutState.f() - layoutState.c());
                if (delta > 0)
                {
                    layoutState.d(layoutState.f() + delta);
                }
                if (style.m() > 0.0)
                {
                    int columnWidth = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(-(layoutState.c() - style.m() + runHeight - style.r())));
                    if (columnWidth > 0 && layoutState.d() < columnWidth)
                    {
                        layoutState.b(columnWidth);
                    }
                }
                else if (style.m() < 0.0)
                {
                    int columnWidth = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(layoutState.c() + runHeight
                        - style.m() - layoutState.f() + 1.0));
                    if (columnWidth > 0 && layoutState.e() < columnWidth)
                    {
                        layoutState.c(columnWidth);
                    }
                }
            }
            if (((Q) items.get_Item(items.size() - 1)).a().length() == 0)
            {
                items.removeAt(items.size() - 1);
            }
            // Count of trailing whitespace characters in the last run of the line.
            int del = ((Q) items.get_Item(items.size() - 1)).a().length()
                    - aV.e(((Q) items.get_Item(items.size() - 1)).a(), new char[0]).length();
            if (del > 0)
            {
                Q run = (Q) items.get_Item(items.size() - 1);
                List parLines = run.u();
                if (parLines != null)
                {
                    for (int itemNum = 0; itemNum < del; itemNum++)
                    {
                        int index = parLines.size() - 1;
                        int delWidth = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(((P) parLines.get_Item(index)).e());
                        layoutState.f(layoutState.h() - delWidth);
                        run.c(run.t() - delWidth);
                        parLines.removeAt(index);
                        if (maxWidth < layoutState.h())
                        {
                            maxWidth = layoutState.h();
                        }
                    }
                    if (parLines.size() == 0)
                    {
                        maxWidth -= com.belvovio.signature.internal.array.I.g(Double.valueOf(run.o()));
                    }
                }
            }
            layoutState.e(layoutState.f() + layoutState.d() + layoutState.e());
            layoutState.a(layoutState.c() + layoutState.d());
            if (lineNum > 0)
            {
                z prevLayoutState = lines.a(lineNum - 1);
                layoutState.h(layoutState.i()
                    - (prevLayoutState.g() - prevLayoutState.c()) - layoutState.c());
                if (offset + layoutState.j() < 0.0)
                {
                    yShift[0] -= (double) (prevLayoutState.g() + layoutState.j());
                }

                offset += (double) (layoutState.g() + layoutState.j());
                if (height < offset)
                {
                    height = offset;
                }
            }
            else
            {
                yShift[0] = layoutState.d();
                height = layoutState.g();
                offset = height;
            }
        }

        result[0] = new Size(maxWidth, com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(height)));
    }

    private void trimEmptyLines(){
        boolean markForDeleteA = false;
        int lineCount = lines.a();
        for (int i = lineCount - 1; i >= 0; i--)
        {
            List items = lines.a(i).a();
            for (int j = items.size() - 1; j >= 0; j--)
            {
                if (!aV.b(aV.c(((Q) items.get_Item(j)).a())))
                {
                    markForDeleteA = true;
                    break;
                }
            }
            if (markForDeleteA)
            {
                return;
            }

            lines.b(i);
            lineCount--;
        }
    }

    // Moves trailing runs of lines wider than the available width onto the next line.
    private void justifyLines(int startLine){
        Q run;
        int spaceAvailable;
        boolean isJustificationAvailable = this.autoSized && !this.availableSize.isEmpty()
                                               && !this.singleLine;
        int maxLineWidth = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(this.availableSize.getWidth()));
        int lineCount = lines.a();
        if (isJustificationAvailable)
        {
            for (int i = startLine; i < lineCount; i++)
            {
                z line = lines.a(i);
                int lineWidth = line.h();
                List items = line.a();
                if (lineWidth <= maxLineWidth)
                {
                    continue;
                }

                spaceAvailable = items.size();
                double longestItem = 0.0;
                for (int j = spaceAvailable - 1; j >= 0; j--)
                {
                    run = (Q) items.get_Item(j);
                    longestItem += (double) run.q();
                    if (run.o() < 0.0)
                    {
                        longestItem -= run.o();
                    }
                    if (lineWidth - longestItem < maxLineWidth)
                    {
                        if (j > 0)
                        {
                            if (i < lineCount - 1)
                            {
                                z lineA = lines.a(i + 1);
                                for (; j < spaceAvailable; j++)
                                {
                                    Q runA = (Q) items.get_Item(items.size() - 1);
                                    runA.a(runA.b() + 1);
                                    lineA.a().insertItem(0, runA);
                                    items.removeItem(runA);
                                }

                                lines.a(i).m();
                                Iterator enumerator = items.iterator();
                                try
                                {
                                    while (enumerator.hasNext())
                                    {
                                        Q run2 = (Q) enumerator.next();
                                        lines.a(run2, false);
                                    }
                                }
                                finally
                                {
                                    if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(enumerator, IDisposable.class))
                                    {
                                        ((IDisposable) enumerator).dispose();
                                    }
                                }

                                lineA = lines.a(i + 1);
                                List tempItems = lineA.a();
                                lineA.m();
                                Iterator enumerator2 = tempItems.iterator();
                                try
                                {
                                    while (enumerator2.hasNext())
                                    {
                                        Q run4 = (Q) enumerator2.next();
                                        lines.a(run4, false);
                                    }
                                }
                                finally
                                {
                                    if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(enumerator2, IDisposable.class))
                                    {
                                        ((IDisposable) enumerator2).dispose();
                                    }
                                }
                            }
                            else
                            {
                                int firstMoved = j;
                                for (; j < spaceAvailable; j++)
                                {
                                    run = (Q) items.get_Item(firstMoved);
                                    run.a(run.b() + 1);
                                    items.removeItem(run);
                                    lines.a(run, false);
                                }

                                line.m();
                                Iterator enumerator3 = items.iterator();
                                try
                                {
                                    while (enumerator3.hasNext())
                                    {
                                        Q run3 = (Q) enumerator3.next();
                                        lines.a(run3, false);
                                    }
                                }
                                finally
                                {
                                    if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(enumerator3, IDisposable.class))
                                    {
                                        ((IDisposable) enumerator3).dispose();
                                    }
                                }
                            }

                            justifyLines(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    private RasterImage buildImage(){
        Size size = new Size();
        double yShift = 0.0;
        double heightShift = 0.0;
        Size[] sizeHolder = {size};
        computeSize(sizeHolder, new double[]{yShift}, new double[]{heightShift});
        sizeHolder[0].CloneTo(size);
        int width = bC.b(size.getWidth(), element.getWidth());
        int height = size.getHeight();
        double y = 0.0;
        boolean isEmptySize = this.availableSize.isEmpty();
        if (!isEmptySize && this.autoSized && !this.fixedSize)
        {
            width = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(this.availableSize.getWidth()));
        }

        if (width == 0 || height == 0)
        {
            return new com.belvovio.signature.internal.c.a.i.internal.ft.n(context, width, height);
        }

        Rectangle area = new Rectangle(0, 0, width, height);
        int[] argb32Data = new int[width * height];
        int lineCount = lines.a();
        RectangleF boundsW = element.ag();
        boolean nullBounds = boundsW.isEmpty();
        float lineWidth = boundsW.getWidth();
        int widestLine = 0;
        int[][] dataHolder = {null};
        int currentLine = 0;
        while (currentLine < lineCount)
        {
            z layoutState = lines.a(currentLine);
            int standardLineWidth = layoutState.h();
            y += (double) layoutState.j();
            if (!isEmptySize && this.singleLine && standardLineWidth > this.availableSize.getWidth())
            {
                break;
            }

            int lineOffset = 0;

            com.belvovio.signature.internal.c.a.i.internal.gt.h pixels = renderLine(layoutState);
            if (standardLineWidth > lineWidth)
            {
                if (nullBounds)
                {
                    widestLine = currentLine;
                    lineWidth = standardLineWidth;
                }
                else
                {
                    currentLine++;
                    continue;
                }
            }

            int just = layoutState.k();
            if (just == 1)
            {
                lineOffset = (width - standardLineWidth) / 2;
            }
            else if (just == 2)
            {
                lineOffset = width - standardLineWidth;
            }

            int lineTop = com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(y));
            Rectangle lineRect = new Rectangle(lineOffset, lineTop, ((Rectangle) pixels.b()).getWidth(),
                ((Rectangle) pixels.b()).getHeight());
            Rectangle intersection = Rectangle.intersect(area, lineRect);
            dataHolder[0] = argb32Data;
            blendPixels(dataHolder, area, (int[]) pixels.a(), lineRect, intersection);
            argb32Data = dataHolder[0];
            y += (double) layoutState.g();
            currentLine++;
        }

        RasterImage finalResult = null;
        an matrix = new an();
        matrix.a(element.ai());
        if (!matrix.b())
        {
            RasterImage result = new com.belvovio.signature.internal.c.a.i.internal.ft.n(context, width, height);
            result.saveArgb32Pixels(result.getBounds(), argb32Data);
            placeImage(width, height, widestLine, argb32Data);
            return result;
        }

        com.belvovio.signature.internal.c.a.i.internal.gt.a source = new com.belvovio.signature.internal.c.a.i.internal.gt.a(new Rectangle(0, 0, width, height));
        source.saveArgb32Pixels(source.getBounds(), argb32Data);
        boolean failed = true;
        try {
            com.belvovio.signature.internal.c.a.i.internal.gy.R r = new com.belvovio.signature.internal.c.a.i.internal.gy.R(element.ai(),
                    width, height);
            bw pixelSource = new bw(source, r);
            bz.a(source.getBounds(), pixelSource);
            Rectangle bounds = r.b();

            finalResult = new com.belvovio.signature.internal.c.a.i.internal.ft.n(context, bounds.getWidth(), bounds.getHeight());
            placeImage(bounds.getWidth(), bounds.getHeight(), widestLine, r.a());
            finalResult.saveArgb32Pixels(bounds, r.a());
            failed = false;
        } finally {
            if (failed && finalResult != null) {
                finalResult.close();
            }
        }
        return finalResult;
    }

    private void convertPixelFormat(int[] argb32Data){
        int channels = element.B() & 0xffff;
        com.belvovio.signature.internal.c.a.i.internal.gy.h[] channelData = element.C();
        if (rawDataSettings != null)
        {
            PixelDataFormat targetFormat = rawDataSettings.getPixelDataFormat();
            byte[] buffer = new byte[argb32Data.length * 4];
            com.belvovio.signature.internal.c.a.i.internal.lr.d.a.b(argb32Data, buffer);
            boolean yellowInverted = channels == 5;

            boolean cmykFormat = PixelDataFormat.op_Equality(targetFormat, PixelDataFormat.getCmyk())
                    || PixelDataFormat.op_Equality(targetFormat, PixelDataFormat.getCmyka());
            if (cmykFormat)
            {
                for (int i = 0; i < channels; i++)
                {
                    channelData[i].b(new byte[argb32Data.length]);
                }

                for (int i = 0; i < argb32Data.length; i++)
                {
                    byte[] dest = yellowInverted
                            ? com.belvovio.signature.internal.c.a.i.internal.gy.i.a(argb32Data[i])
                            : com.belvovio.signature.internal.c.a.i.internal.gy.i.b(argb32Data[i]);
                    for (int j = 0; j < channels; j++)
                    {
                        channelData[j].e()[i] = dest[j];
                    }
                }
            }
        }
    }

    private void placeImage(int widthA, int heightA, int widestLineA, int[] resultPixelsA){
        int total = lines.a(widestLineA).k();

        switch (total)
        {
            case 1:
                element.f(element.y() + (element.getWidth() - widthA) / 2);
                break;
            case 2:
                element.f(element.y() + (element.getWidth() - widthA));
                break;
            default:
                break;
        }
        Rectangle oldBounds = element.getBounds();
        element.h(element.y() + widthA);
        element.g(element.x() + heightA);
        if (Rectangle.op_Inequality(element.getBounds(), oldBounds))
        {
            if (!element.getUseRawData() || !element.isRawDataAvailable())
            {
                Rectangle bounds = new Rectangle(0, 0, widthA, heightA);
                element.a(new com.belvovio.signature.internal.c.a.i.internal.ft.f(widthA, heightA, element.U(), element.h()));
                element.saveArgb32Pixels(bounds, resultPixelsA);
            }
            convertPixelFormat(resultPixelsA);
        }
    }

    private static com.belvovio.signature.internal.c.a.i.internal.gt.h<int[], Rectangle> renderLine(z layoutState){
        Rectangle rect = new Rectangle(0, 0, layoutState.h(), layoutState.g());
        int[] renderedPixels = new int[layoutState.h() * layoutState.g()];
        List items = layoutState.a();
        double left = 0.0;
        int dy = layoutState.c();
        Iterator enumerator = items.iterator();
        int[][] pixelsHolder = {null};
        try
        {
            while (enumerator.hasNext())
            {
                Q run = (Q) enumerator.next();
                Rectangle runSize = new Rectangle(com.belvovio.signature.internal.array.I.g(Double.valueOf(bC.c(0.0,
                        left + run.o()))), com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(dy - run.n() - run.m())),
                        run.q(), run.r());
                Rectangle intersection = Rectangle.intersect(new Rectangle(runSize.getX(), runSize.getY(),
                    com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(bC.d(run.t(), run.q()))),
                    runSize.getHeight()), rect);
                if (!runSize.a())
                {
                    continue;
                }
                pixelsHolder[0] = renderedPixels;
                blendPixels(pixelsHolder, rect, run.s(), runSize, intersection);
                renderedPixels = pixelsHolder[0];
                left = intersection.getRight();
            }
        }
        finally
        {
            if (com.belvovio.signature.internal.c.a.i.internal.qE.d.a(enumerator, IDisposable.class))
            {
                ((IDisposable) enumerator).dispose();
            }
        }
        int offsetY = findTop(renderedPixels, rect);
        int offsetX = findLeft(renderedPixels, rect);
        int[] croppedPixels = com.belvovio.signature.internal.c.a.i.internal.gt.d.a(renderedPixels, rect,
            new Rectangle(offsetX, offsetY, rect.getWidth() - offsetX, rect.getHeight() - offsetY));
        rect.setWidth(rect.getWidth() - offsetX);
        rect.setHeight(rect.getHeight() - offsetY);

        return new com.belvovio.signature.internal.c.a.i.internal.gt.h<>(croppedPixels, rect);
    }

    private static void blendPixels(int[][] destination, Rectangle destRect, int[] source, Rectangle sourceRect, Rectangle overlapRect){
        int right = overlapRect.getRight();
        int bottom = overlapRect.getBottom();
        int top = overlapRect.getTop();
        int[] src = destination[0];
        int srcWidth = destRect.getWidth();
        int dstY = sourceRect.getY();
        int dstWidth = sourceRect.getWidth();
        int i = overlapRect.getLeft();
        while (i < right)
        {
            int j = top;
            while (j < bottom)
            {
                int indexA = i + j * srcWidth;
                int indexB = i - sourceRect.getX() + (j - dstY) * dstWidth;
                src[indexA] = com.belvovio.signature.internal.c.a.i.internal.imageexport2.J.a(src[indexA], source[indexB], 1.0F);
                j++;
            }
            i++;
        }
    }

    private static int roundToPixel(double frac){
        if (frac < 0.83 && frac > -0.17)
        {
            return 0;
        }

        int res = frac >= 0.0 ? com.belvovio.signature.internal.c.a.i.internal.qE.d.e(frac + 0.5)
                : com.belvovio.signature.internal.c.a.i.internal.qE.d.e(frac) - 1;
        return res;
    }

    private interface GlyphRenderer
    {
        com.belvovio.signature.internal.c.a.i.internal.gt.h<int[], Rectangle> render(String c, Font font, Color color, SizeF sizeW);
    }
}
