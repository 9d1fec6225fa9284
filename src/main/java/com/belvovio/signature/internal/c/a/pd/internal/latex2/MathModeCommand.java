/*
 * Renders math tokens. Display forms first switch the render context into a clipped, centred text
 * block with the pen inactive. FormulaMaker then turns the whole token into elements, which either
 * go into the context as one appearance form or are returned as one line element. Afterwards the
 * display state is closed and the remaining input is treated as empty, since the token is consumed
 * whole. The spacingOffset field carries the dash-length offset chosen at the start of a display
 * block through to its end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Line2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering.TextAlign;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.util.List;
import java.util.Map;

/**
 * Responsible for processing mathematical formulas.
 * <ul>
 *  <li><code>$...$</code>, <code>\(...\)</code>, <code>\begin{math}</code> - inline math</li>
 *  <li><code>$$...$$</code>, <code>\[...\]</code>, <code>\begin{displaymath}</code>,
 *  <code>\begin{equation}</code> - display math, rendered centered</li>
 *  <li><code>\begin{tabular}</code></li>
 * </ul>
 * @see FormulaMaker
 */
public class MathModeCommand extends Command {
    /**
     * Holds 0 or 2; it is written only in the display branch of process and read twice there.
     */
    private float spacingOffset = 0;

    public MathModeCommand(TextProcessor tokenizer, RenderContext2 renderContext) {
        super(tokenizer, renderContext);
    }

    @Override
    public boolean canHandle(String token) {
        // Escaped input is never treated as math, whatever delimiters it has.
        return !textProcessor.isEscaped() && TextLayoutUtils.isMathDelimited(token);
    }

    @Override
    public Element2 process(String token) {
        boolean isDisplay = isDisplayStart(token);
        boolean isEquation = isEquationStart(token);
        Line2 result = null;

        if (isDisplay) {
            renderContext.setClipped(true);
            renderContext.beginText();

            renderContext.getPen().setActive(false);

            //apply centered text
            renderContext.setHorizontalAlignment(TextAlign.Alignment.Center);
            renderContext.setVerticalAlignment(TextAlign.Alignment.Center);

            // When the height equals Float.MIN_VALUE, the smallest positive float, the dash length
            // becomes 4; any other height gives 6.
            if (FloatUtil.areEqual(renderContext.getHeight(), Float.MIN_VALUE)) {
                spacingOffset = 0;
            } else {
                spacingOffset = 2;
            }

            renderContext.setDashLength(4.0F + spacingOffset);
        }

        FormulaMaker analyzer = new FormulaMaker(renderContext);
        List<Element2> list = analyzer.createFormulas(token);
        renderContext.setElements(list);
        // An empty list leaves result null, so the caller gets null, just as in the rotated or
        // visible path.
        if (list.size() > 0) {
            // A rotated or visible context gets a single appearance form added to its element list
            // instead of a returned line.
            if (renderContext.isRotated() || renderContext.isVisible()) {
                Element2 appearance = AppearanceBuilder.createFormFromContents(renderContext, list.toArray(new Element2[0]));
                renderContext.getElements().add(appearance);
            } else {
                result = FactoryBuilder.getInstance().getElementFactory().createLine(list.toArray(new Element2[0]));
            }
        }

        if (isDisplay) {
            // \begin{equation} re-applies the current border, while other display forms call
            // beginText again. The same offset chosen at the start is then re-applied to the dash
            // length.
            if (isEquation) {
                renderContext.setBorder(renderContext.getBorder());
            } else {
                renderContext.beginText();
            }
            renderContext.setVerticalAlignment(renderContext.getFillColor());

            renderContext.setDashLength(4.0F + this.spacingOffset);
        }
        // Cleared for every token, including inline ones that never set it.
        renderContext.setClipped(false);
        // The formula maker received the entire token, so nothing is left to parse.
        parseRemainder("");
        return result;
    }

    private static boolean isDisplayStart(String token) {
        final boolean hasDisplayTokenized = token.startsWith("$$")
                || token.startsWith("\\begin{displaymath}")
                || token.startsWith("\\[")
                || token.startsWith("\\begin{equation}");
        return hasDisplayTokenized;
    }

    private static boolean isEquationStart(String token) {
        // Every equation start is also a display start, so isEquation is true only together with
        // isDisplay.
        final boolean hasDisplayTokenized = token.startsWith("\\begin{equation}");
        return hasDisplayTokenized;
    }

    @Override
    public void register(Map<String, Command> map) {
        map.put("$", this);
        map.put("\\(", this);
        map.put("\\begin{math}", this);
        map.put("$$", this);
        map.put("\\[", this);
        map.put("\\begin{displaymath}", this);
        map.put("\\begin{equation}", this);
        // \begin{tabular} goes through the same formula path but is not a display start, so it
        // gets no centring or clipping setup.
        map.put("\\begin{tabular}", this);
    }

}
