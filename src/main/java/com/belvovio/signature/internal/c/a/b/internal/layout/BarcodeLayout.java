/*
 * Lays out one linear barcode with its code text in three steps. createElement fixes the drawn
 * width and the font, createRun fixes the bar values and the total height, and render draws bars
 * and then text from the resulting LayoutContext. createContext builds that context at the spec's
 * own bar height, while createContextWithSize searches for a bar value that fits a box and then
 * scales or centres the result. Each step recurses into nextLayout, which returns null here, so a
 * subclass can chain a further part placed to the right after the supplement space.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.core.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.c.a.b.generation.FontMode;
import com.belvovio.signature.internal.c.a.b.generation.FontUnit;
import com.belvovio.signature.internal.core.engine.barcode.generation.FontUnitHelper;
import com.belvovio.signature.internal.barcode.internal.factory.BarcodeDrawer;
import com.belvovio.signature.internal.barcode.internal.factory.Element2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutEngine;
import com.belvovio.signature.internal.barcode.internal.factory.Run2;
import com.belvovio.signature.internal.barcode.presets.EncodeOptionsFactory;
import com.belvovio.signature.internal.barcode.presets.RenderOptions;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.drawing3.Renderer;
import com.belvovio.signature.internal.drawing3.SvgCanvas;
import com.belvovio.signature.internal.core.engine.barcode.internal.text.TextLayout2;
import com.belvovio.signature.internal.core.engine.barcode.internal.text.TextLayoutHelper;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.core.engine.barcode.internal.metrics.BarcodeSpec;

public class BarcodeLayout implements LayoutEngine {

    protected final BarcodeParameters parameters;

    protected final ShapeFactory resources;
    protected final String text;
    protected String caption;
    protected final RenderOptions encoder;
    protected final TextLayoutHelper textHelper;
    protected final CodetextParameters codeText;

    /**
     * Lower bound for automatically chosen font sizes, applied even when the quiet zone would
     * allow less.
     */
    protected static final int MIN_FONT_SIZE = 8;

    public BarcodeLayout(BarcodeParameters parameters, String text, String caption, CodetextParameters codeText, ShapeFactory resources)
    {
        this(parameters, text, caption, codeText, resources, parameters.getBarcodeType());
    }



    public BarcodeLayout(BarcodeParameters parameters, String text, String caption, CodetextParameters codeText, ShapeFactory resources, BaseEncodeType encoder)
    {
        this.parameters = parameters;
        this.resources = resources;
        this.text = text;
        this.caption = caption;
        this.encoder = EncodeOptionsFactory.createFor(encoder);
        this.textHelper = new TextLayoutHelper(resources, caption, codeText, this.encoder);
        this.codeText = codeText;
    }



    /**
     * The base version ignores height and mode and returns only the value passed as width;
     * createRun passes the remaining bar height there.
     */
    protected int[] calculateWidths(int height, int width, AutoSizeMode mode)
    {
        return new int[]{ width };
    }



    @Override
    public void render(Renderer canvas, IntPoint location, LayoutContext context)
    {
        // SVG canvases get scale(elementScale, 1.0f), undone by popTransform; other canvases get
        // setScale and are reset to 1.0 afterwards, so the text is drawn unscaled.
        if (TypeHelper.isInstance(canvas, SvgCanvas.class))
            TypeHelper.cast(canvas, SvgCanvas.class).scale(context.getElement().getScale(), 1.0f);
        else
            canvas.setScale(context.getElement().getScale());


        int codeMaxY = location.getY();

        TextLayout2 tl = textHelper.layout(context.getElement().getScaledWidth(), context.getElement().getFont());

        // With the text above, the bars start below the height of the text block.
        if (codeText.getLocation() == CodeLocation.ABOVE)
            codeMaxY += tl.getSize().getHeight();

        // The x origin is divided by the scale because the bars are drawn in scaled coordinates;
        // e.g. x 30 at scale 1.5 is passed as 20.
        Size2 size = BarcodeDrawer.draw(canvas, new IntPoint(TypeHelper.toInt(Double.valueOf(MathUtil.round(location.getX() / context.getElement().getScale())), 14), codeMaxY), text, context.getSpec(), context.getRun().getValues()).getSize();

        if (TypeHelper.isInstance(canvas, SvgCanvas.class))
            TypeHelper.cast(canvas, SvgCanvas.class).popTransform();
        else
            canvas.setScale(1.0f);


        drawText(canvas, location.copy(), context);

        LayoutEngine part = nextLayout();
        if (part != null)
        {
            // The next part starts after the scaled bar width, both text margins and the
            // supplement space, on the same y.
            int next = location.getX() +
                    TypeHelper.toInt(MathUtil.round(size.getWidth() * context.getElement().getScale()), 14) +
                    tl.getLeftMargin() + tl.getRightMargin() +
                    parameters.getSupplementSpace();

            part.render(canvas, new IntPoint(next, location.getY()), context);
        }
    }



    @Override
    public Element2 createElement(BarcodeSpec spec, AutoSizeMode mode, int height)
    {
        Element2 result = new Element2();

        int width = BarcodeDrawer.measureLength(text, spec);

        // emSize is 40% of the height (height 50 gives 20) and is the upper limit on the automatic
        // font size; spec.getValues() is passed as the barWidth argument.
        int emSize = TypeHelper.toInt(0.4f * height, 13);
        result.setFont(createFont(spec.getValues(), width, emSize));

        result.setWidth(width);

        LayoutEngine part = nextLayout();
        if (part != null)
        {
            result.setParent(part.createElement(spec, mode, height));
            // Widens this element's right edge so the chained part sits supplementSpace further
            // along.
            result.setRight(result.getRight() + parameters.getSupplementSpace());
        }

        return result;
    }



    @Override
    public Run2 createRun(BarcodeSpec spec, AutoSizeMode mode, Element2 element, int size)
    {
        Run2 result = new Run2();

        TextLayout2 tl = textHelper.layout(element.getScaledWidth(), element.getFont());

        int remainingHeight;
        // In NONE mode the spec's bar height is used as it is; otherwise the text height is taken
        // out of the requested size so that bars and text share it.
        if (mode == AutoSizeMode.NONE)
            remainingHeight = spec.getBarHeight();
        else
            remainingHeight = size - tl.getSize().getHeight();

        // spec.getValues() goes into the height parameter and the remaining height into the width
        // parameter.
        result.setValues(calculateWidths(spec.getValues(), remainingHeight, mode));

        int textHeight = BarcodeDrawer.measure(this.text, spec, result.getValues()).getSize().getHeight();
        textHeight += tl.getSize().getHeight();

        // count holds the total height of bars plus text, which createContextWithSize compares
        // with the box height through getMaxCount.
        result.setCount(textHeight);

        LayoutEngine part = nextLayout();
        if (part != null)
            result.setParent(part.createRun(spec, mode, element.getParent(), size));

        return result;
    }



    @Override
    public LayoutContext createContext(BarcodeSpec spec)
    {
        LayoutContext result = new LayoutContext(spec, AutoSizeMode.NONE);

        // Font sizing uses 1.4 times the bar height as its height input, so the 40% limit comes to
        // about 0.56 times the bar height; the run size of 0 is not read in NONE mode.
        int emSize = TypeHelper.toInt(1.4f * spec.getBarHeight(), 13);
        result.setElement(createElement(spec, AutoSizeMode.NONE, emSize));
        result.setRun(createRun(spec, AutoSizeMode.NONE, result.getElement(), 0));

        return result;
    }



    @Override
    public LayoutContext createContextWithSize(BarcodeSpec spec, int width, int height, AutoSizeMode mode)
    {
        // if we don't know the size we cannot render the image, no need to try
        if (width <= 0 || height <= 0)
            throw new BarCodeException("Can't render barcode: not enough space");

        // A trial layout at value 10 measures how width grows with the spec value; e.g. a
        // cumulative width of 950 over getValues() of 10 gives a factor of 95, so 400 pixels left
        // after spacing allow floor(400/95) = 4.
        BarcodeSpec dummySpec = new BarcodeSpec(spec, 10);
        Element2 element = createElement(dummySpec, mode, height);

        int barWidth = element.getCumulativeWidth();
        int barCount = dummySpec.getValues();

        int availableWidth = width - element.getCumulativeSpacing();
        float factor = (float)barWidth / (float)barCount;

        int barHeight = TypeHelper.toInt(MathUtil.floor((float)availableWidth / factor), 14);

        // Can't even around to zero? give up!
        if (barHeight <= 0)
            throw new BarCodeException("Can't render barcode: not enough space");

        BarcodeSpec scaledSpec = new BarcodeSpec(spec, barHeight);
        LayoutContext context = new LayoutContext(scaledSpec, mode);
        element = createElement(scaledSpec, mode, height);
        context.setElement(element);
        Run2 run = createRun(scaledSpec, mode, element, height);
        context.setRun(run);

        // Shrinks the value until the total height fits, by at least 1 per pass, so the loop ends
        // or throws; e.g. value 10, height 100 and max count 400 give correction 5 and a new value
        // of 5, while value 4 with max count 160 steps down by 1 to 3.
        while (run.getMaxCount() > height)
        {
            int correction = 2 * barHeight * height / run.getMaxCount();
            barHeight -= MathUtil.max(1, barHeight - correction);

            // Can't even around to zero? give up!
            if (barHeight <= 0)
                throw new BarCodeException("Can't render barcode: not enough space");

            scaledSpec = new BarcodeSpec(spec, barHeight);
            context = new LayoutContext(scaledSpec, mode);
            element = createElement(scaledSpec, mode, height);
            context.setElement(element);
            run = createRun(scaledSpec, mode, element, height);
            context.setRun(run);
        }

        // INTERPOLATION stretches the element, and its parent by the same factor, so that the
        // scaled width fills the width left after spacing.
        if (mode == AutoSizeMode.INTERPOLATION)
        {
            float interScale = (float)(width - context.getElement().getCumulativeSpacing()) / (float)context.getElement().getCumulativeWidth();
            context.getElement().setScale(interScale);
            if (context.getElement().getParent() != null)
                context.getElement().getParent().setScale(context.getElement().getScale());

        }
        // NEAREST keeps the integer size and centres it, splitting the leftover width and height
        // in half with integer division.
        if (mode == AutoSizeMode.NEAREST)
        {
            context.setOffsetX((width - context.getElement().getCumulativeScaledWidth()) / 2);
            context.setOffsetY((height - context.getRun().getMaxCount()) / 2);
        }

        return context;
    }

    protected FontUnit createFont(int barWidth, int width, int minFontSize)
    {
        FontUnit result = FontUnitHelper.fromFont(parameters.getCodeTextParameters().getFont());

        // In manual font mode the configured font is returned unchanged.
        if (parameters.getCodeTextParameters().getFontMode() == FontMode.MANUAL)
            return result;


        // e.g. barWidth 2 and quiet zone 10 give realHeight 20; a limit of 30 leaves maxHeight 20,
        // a fitted size of 14 stays 14, and a fitted size of 5 is raised to MIN_FONT_SIZE 8.
        int realHeight = barWidth * encoder.getQuietZone();

        // Limit the quiet zone height by the requested size
        int maxHeight = MathUtil.min(realHeight, minFontSize);

        // Then try to lower it to make it fit
        int emSize = textHelper.fitFontSize(width, maxHeight);

        // And limit it to something legible at least
        emSize = MathUtil.max(MIN_FONT_SIZE, MathUtil.min(realHeight, emSize));

        result.getSize().setPixels(emSize);
        return result;
    }

    protected void drawText(Renderer canvas, IntPoint location, LayoutContext context)
    {
        // The text fills a box as wide as the scaled element and as tall as the run count, drawn
        // with the element's font.
        textHelper.setFont(context.getElement().getFont());
        Rect2 textRegion = new Rect2(location.getX(), location.getY(), context.getElement().getScaledWidth(),
                context.getRun().getCount());
        textHelper.draw(canvas, textRegion);
    }

    /**
     * Base layouts chain nothing; a subclass returns another LayoutEngine to add a part after this
     * one.
     */
    protected LayoutEngine nextLayout()
    {
        return null;
    }
}
