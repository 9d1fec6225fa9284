/*
 * Lays out ITF-style bars with a quiet zone on each side and an optional ITF-14 border, drawn as
 * two bars or as a full frame, inside or outside. The constructor turns the border settings into
 * horizontal and vertical offsets. createElement and createRun grow the element and run by the
 * quiet zone and these offsets. render shifts the bars by them before the base class draws. render
 * also saves the unshifted origin, which drawCode reuses for the text, and then draws the borders.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.c.a.b.generation.ITF14BorderType;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.barcode.internal.factory.Element2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.barcode.internal.factory.Run2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.model.BarcodeSpec;
import com.belvovio.signature.internal.drawing3.GraphicsContext;
import com.belvovio.signature.internal.drawing3.Renderer;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.system.MathHelper;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.text.TextLayout2;

/**
 * Layout for ITF and ITF14 barcode types, which are displayed with
 * quiet zones.
 */
public class QuietZoneBarcode extends BarcodeLayout
{
    /**
     * Offset for bars if ITF14 border is drawn
     */
    private int borderOffsetX = 0;
    /**
     * Extra height for outside borders: twice the thickness for BAR_OUT and FRAME_OUT, otherwise
     * 0.
     */
    private int borderOffsetY = 0;
    /**
     * Origin from the latest render call, shared with drawCode, so render must run before drawCode
     * reads it.
     */
    private IntPoint offsetPoint = new IntPoint();
    /**
     * Quiet zone coefficient for ITF and ITF-14 types
     */
    private final int quietZone;

    public QuietZoneBarcode(BarcodeParameters parameters, String codetext, String text, CodetextParameters codetextParams, ShapeFactory gen)
    {
        super(parameters, codetext, text, codetextParams, gen);
        this.quietZone = parameters.getITF().getQuietZoneCoef();

        // Both offsets stay 0 when there is no border or its thickness is 0. With thickness 3,
        // FRAME gives X 6 and Y 0, FRAME_OUT gives 6 and 6, BAR_OUT gives 0 and 6, and BAR gives 0
        // and 0.
        if (parameters.getITF().getItfBorderType() != ITF14BorderType.NONE && parameters.getITF().getItfBorderThickness().getPx() != 0)
        {
            borderOffsetX += parameters.getITF().getItfBorderType() == ITF14BorderType.FRAME || parameters.getITF().getItfBorderType() == ITF14BorderType.FRAME_OUT ? parameters.getITF().getItfBorderThickness().getPx() * 2 : 0;
            borderOffsetY = parameters.getITF().getItfBorderType() == ITF14BorderType.BAR_OUT || parameters.getITF().getItfBorderType() == ITF14BorderType.FRAME_OUT ? parameters.getITF().getItfBorderThickness().getPx() * 2 : 0;
        }
    }

    /**
     * Render bar like in a simple case with additional quiet zones.
     */
	@Override
    public void render(Renderer r, IntPoint p, LayoutContext context)
    {
        p.copyTo(offsetPoint);
        // Bars start after half the X offset plus the scaled quiet zone. For example, p.x 10,
        // offset 6, quiet zone 10, variant 2 and scale 1.5 give 10 + 3 + 30 = 43.
        int x = p.getX() + borderOffsetX / 2 + TypeHelper.limitToBits(MathHelper.roundToInt(quietZone * context.getSpec().getVariant() * context.getElement().getScale()), 14);
        super.render(r, new IntPoint(x, p.getY() + borderOffsetY / 2), context);
        // Borders are drawn after the bars, from the unshifted point.
        drawBorders(r, p.copy(), context);
    }
	
	@Override
    public Element2 createElement(BarcodeSpec spec, AutoSizeMode autoSize, int elemWidth)
    {
        Element2 el = super.createElement(spec, autoSize, elemWidth);
        // Adds the unscaled quiet zone on both sides, quietZone * variant * 2.
        el.setWidth(el.getWidth() + quietZone * spec.getVariant() * 2);
        if (parameters.getITF().getItfBorderType() != ITF14BorderType.NONE && parameters.getITF().getItfBorderThickness().getPx() > 0)
        {
            // Each margin is half the X offset, which is one thickness for frame types.
            el.setLeft(borderOffsetX / 2);
            el.setRight(borderOffsetX / 2);
        }
        return el;
    }

	@Override
    public Run2 createRun(BarcodeSpec spec, AutoSizeMode autoSize, Element2 elem, int maxLength)
    {
        // The base run is sized without the vertical border space, and that space is then added
        // back to the count. maxLength 100 with a Y offset of 6 gives a base of 94 and adds 6 to
        // the count.
        Run2 run = super.createRun(spec, autoSize, elem, maxLength - borderOffsetY);
        run.setCount(run.getCount() + borderOffsetY);
        return run;
    }
	
	@Override
    protected void drawCode(Renderer r, IntPoint p, LayoutContext context)
    {
        // Uses the saved origin, so the text is not moved by the quiet zone or the border offsets.
        super.drawCode(r, offsetPoint.copy(), context);
    }
    
    /**
     * Draw border for ITF14 (if any)
     */
    private void drawBorders(Renderer r, IntPoint p, LayoutContext ctx)
	{
		if (parameters.getITF().getItfBorderType() != ITF14BorderType.NONE && parameters.getITF().getItfBorderThickness().getPx() != 0)
		{
		    // xStart holds the top edge of the border area, starting from p's y. It moves below
		    // the text block when the text is above the bars.
		    int xStart = p.getY();
		    Element2 elem = ctx.getElement();
		    TextLayout2 block = textHelper.measure(elem.getScaledWidth(), elem.getFont());
		    if (codetextParams.getLocation() == CodeLocation.ABOVE) 
		    {
		        xStart += block.getBounds().getHeight();
		    }
		    // yEnd is the top of the bottom bar: the run count less half the Y offset and the text
		    // height.
		    int yEnd = xStart + ctx.getRun().getCount() - borderOffsetY / 2 - block.getBounds().getHeight();
	
		    if (parameters.getITF().getItfBorderType() == ITF14BorderType.BAR || parameters.getITF().getItfBorderType() == ITF14BorderType.FRAME)
		    {
		        yEnd -= parameters.getITF().getItfBorderThickness().getPx();
		    }
	
		    // Uses the spec's bar color, and the finally block releases the graphics even if a
		    // fill throws.
		    GraphicsContext g = r.createGraphics(ctx.getSpec().getBarColor().copy());
		    try
		    {
		        if (parameters.getITF().getItfBorderType() == ITF14BorderType.BAR || parameters.getITF().getItfBorderType() == ITF14BorderType.BAR_OUT)
		        {
		            int yStart = p.getX();
		            r.fillRectangle(g, new RectangleF2(yStart, xStart, elem.getScaledWidth(), parameters.getITF().getItfBorderThickness().getPx()));
		            r.fillRectangle(g, new RectangleF2(yStart, yEnd, elem.getScaledWidth(), parameters.getITF().getItfBorderThickness().getPx()));
		        }
		        if (parameters.getITF().getItfBorderType() == ITF14BorderType.FRAME || parameters.getITF().getItfBorderType() == ITF14BorderType.FRAME_OUT)
		        {
		            int yStart = p.getX();
		            // frameHeight runs from the top of the top bar to the bottom of the bottom
		            // bar, so the side pieces meet both bars.
		            int frameHeight = yEnd - xStart + parameters.getITF().getItfBorderThickness().getPx();
		            r.fillRectangle(g, new RectangleF2(yStart, xStart, parameters.getITF().getItfBorderThickness().getPx(), frameHeight));
		            // The right side sits one thickness in from the element's right edge.
		            r.fillRectangle(g, new RectangleF2(yStart + elem.getScaledWidth() - parameters.getITF().getItfBorderThickness().getPx(), xStart, parameters.getITF().getItfBorderThickness().getPx(), frameHeight));
		            r.fillRectangle(g, new RectangleF2(yStart, xStart, elem.getScaledWidth(), parameters.getITF().getItfBorderThickness().getPx()));
		            r.fillRectangle(g, new RectangleF2(yStart, yEnd, elem.getScaledWidth(), parameters.getITF().getItfBorderThickness().getPx()));
		        }
		    }
		    finally
		    {
		        if (g != null)
		        {
		            g.release();
		        }
		    }
		}
	}
}
