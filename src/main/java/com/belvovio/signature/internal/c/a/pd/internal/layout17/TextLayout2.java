/*
 * Lays out one run of text as a single box whose width comes from per-character font metrics. init
 * must run first, since it loads the font metrics that createLine, buildElement and measureText
 * use, and it sets the border. buildElement measures and styles the text for layoutContent. At
 * layout time getCurrentElement copies that element into a fresh one carrying box-model and text
 * style, adds the text again and stores the width back into the shared State for the justification
 * offset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

import com.belvovio.signature.internal.c.a.pd.internal.css.model.Length2;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.Element;
import com.belvovio.signature.internal.c.a.pd.internal.elements3.StyledElement;
import com.belvovio.signature.internal.codec.core.pd.internal.fonts.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.actions4.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.LayoutSource;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.ContentStreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class TextLayout2 extends LayoutBase {
    /**
     * Null until init runs; every measuring method dereferences it.
     */
    private TextMetrics fontMetrics;
    private LayoutSource context;

    public TextLayout2(LayoutSource context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public void init()
    {
        this.fontMetrics =
                context.getRenderer().getFontSystem().getFonts().getMetrics(
                    context.getFontDescriptor());
        setBorder(context.getBorder());
    }

    @Override
    protected LineBox createLine(LayoutContext layoutContext)
    {
        // Wraps the context's line box as the last argument instead of returning it directly as
        // the base class does.
        return new LineBox(
                fontMetrics,
                context.getStyleResolver().resolve(this),
                context.getAlignment(),
                context.getSpacing(),
                context.getLineSpacing(),
                context.getLineOffset(),
                layoutContext.getLineBox());
    }

    @Override
    public Element buildElement(LayoutContext layoutContext)
    {
        StyledElement result = new StyledElement();
        String text = getTextNode().getText();
        // Sum of character widths: widths 5 and 7 for "ab" give 12, which becomes the item width
        // through getMetrics.
        int width = measureText(text);
        result.addText(text, 0);
        result.setWidth(width);
        // Height is ascent minus cap height, stored separately from the ascent itself.
        result.setHeight(fontMetrics.getAscent() - fontMetrics.getCapHeight());
        result.setAscent(fontMetrics.getAscent());
        ContentStreamWriter.writeTextMetrics(result, fontMetrics);
        result.setProperty(StyleProperty.direction, context.getStyle().getValue());
        ContentStreamWriter.writeNodeContent(result, context.getNode());
        ContentStreamWriter.writeTextValue(result, context.getTextValue());
        return result;
    }

    @Override
    protected Element getCurrentElement()
    {
        // The cast holds for elements from buildElement, which always builds a StyledElement; an
        // element given through setElement must be one too.
        StyledElement source = (StyledElement)element;
        StyledElement result = new StyledElement();
        ContentStreamWriter.writeBoxModel(result, context.getBoxModel());
        ContentStreamWriter.writeTextStyle(result, context.getTextStyle());
        result.setWidth(source.getWidth());
        result.setHeight(source.getHeight());
        result.setBaseline(source.getBaseline());
        result.setAscent(source.getAscent());
        result.setProperty(StyleProperty.direction, context.getStyle().getValue());
        // copy the attributes, disposing the iterator afterwards when it supports it
        Iterator iterator = source.getAttributes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                KeyValuePair2 attr = (KeyValuePair2) iterator.next();
                ((Dictionary2) result.getAttributes()).set_Item(attr.getKey(), attr.getValue());
            }
        }
        finally
        {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }
        // Must follow the copy, since it reads the copied width and overwrites state.metrics,
        // which applyOffset reads next in layout.
        positionText(result);
        return result;
    }

    private void positionText(StyledElement element)
    {
        element.close();
        String text = getTextNode().getText();
        element.addText(text, 0);
        // Trailing width is the measured text width minus the copied width: 120 measured against a
        // width of 100 gives 20.
        element.setTrailingWidth(measureText(element.getText()) - element.getWidth());
        // Needs the State from layoutContent; with state still null this throws a
        // NullPointerException.
        state.metrics = Length2.of(element.getWidth());
    }

    private int measureText(String text)
    {
        int width = 0;
        // An empty string gives width 0.
        for (int i = 0; i < text.length(); i++)
        {
            width += fontMetrics.measureChar(text.charAt(i));
        }
        return width;
    }
}
