/*
 * Places a block of laid-out label text, with an optional shape before it, on a page and records
 * the resulting transforms and covered extent. create lays out the text lines and computes a
 * margin. layout must run before getDrawingState and getEndPosition give results, since until then
 * they return null and 0. layout positions the shape at the given offset, moves the text to the
 * right of the shape, and adds both transforms to a new drawing state.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.AbstractBorderBuilder;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class TextLineLayout
{
	private ShapeLayout4 pageContent;
	private ShapeResizer shape;
	private float pageHeight;
	private float margin;
	private ChartBase extraInfo;
	
	private AbstractBorderBuilder drawingState;
	/**
	 * Holds two packed floats, the content's right edge and the covered bottom, once layout has
	 * run.
	 */
	private long endPosition = 0;
	
	private TextLineLayout(ShapeLayout4 pageContent, ShapeResizer shape, float pageHeight, float margin, ChartBase extraInfo)
	{
        this.pageContent = pageContent;
        this.shape = shape;
        this.pageHeight = pageHeight;
        this.margin = margin;
        this.extraInfo = extraInfo;
	}
	
	final void layout(float width, float height, float offset, float scale, RenderContext4 renderContext)
    {
        drawingState = new AbstractBorderBuilder();

        boolean hasShape = this.shape != null;
        float x = 0;
        // Text line position: page height less the margin and the scale.
        float y = this.pageHeight - this.margin - scale;
        float bottom = this.pageHeight;

        // Example with pageHeight 100 and content height 250: bottom grows 100 to 200 (103 < 250),
        // then to 300 (206 < 250), then stops (309 is not below 250). The 3% factor stops content
        // only slightly taller than a page from adding another page.
        if (this.pageContent.getBounds().getHeight() > this.pageHeight && MathUtils.isScalable(this.pageContent.getScale()))
        {
            while (bottom * 1.03 < this.pageContent.getBounds().getHeight())
            {
                bottom += this.pageHeight;
            }
        }
        
        if (hasShape)
        {
            this.shape.setSize(width, height);
            // A transform is created when missing so that the translate below has a target.
            if (this.shape.getSeries().getTransform() == null)
            {
                this.shape.getSeries().setTransform(new Transform3());
            }
            x = offset;
            float shapeY = this.pageHeight - this.shape.getHeight() - scale;
            this.shape.getSeries().getTransform().translate(x, shapeY, 1);
        }
        
        // The text starts after the shape, at a distance that depends on the shape width
        float left = this.pageHeight * 0.2867F - 12700.0F;
        if (hasShape)
        {
            if (MathUtils.isApproximately(this.shape.getWidth(), 323850.0F))
            {
                left = renderContext.getMetrics().lineHeight * 0.7F;
            }
            else if (MathUtils.isApproximately(this.shape.getWidth(), 242570.0F))
            {
                left = renderContext.getMetrics().lineHeight * 0.45F;
            }
        }
        // With a shape, the text start moves past the shape's right edge, offset plus width;
        // without one it is unchanged.
        left += hasShape ? x + this.shape.getWidth() : 0;
        this.pageContent.getTransform().getTransform().translate(left, y, 0);
        
        this.drawingState.add(this.pageContent.getTransform());
        if (hasShape)
        {
            this.drawingState.add(this.shape.getSeries());
        }

        // Right edge of the content and the bottom of the covered area
        this.endPosition = BitConverter2.combine(this.pageContent.getBounds().getWidth() + left, bottom);
    }
	
	static TextLineLayout create(String text, RenderContext5 parentContext, ShapeResizer shape, float pageHeight, RenderContext4 renderContext) throws Exception
	{
		// Same as the full overload with no extra info.
		return create(text, parentContext, shape, pageHeight, renderContext, null);
	}
	
	static TextLineLayout create(String text, RenderContext5 parentContext, ShapeResizer shape, float pageHeight, RenderContext4 renderContext, ChartBase extraInfo) throws Exception
	{
		LabelLines lines = ChartCalculator.calculateLabels(text);
		ShapeLayout4 pageContent = ShapeLayout4.layoutBasic(lines, parentContext, renderContext, false);
		float margin = ChartCalculator.calculateMargin(parentContext.getParent(), renderContext);
		
		return new TextLineLayout(pageContent, shape, pageHeight, margin, extraInfo);
	}
	
	final AbstractBorderBuilder getDrawingState()
	{
		return drawingState;
	}
	
	final long getEndPosition()
	{
		return endPosition;
	}
	
	final ChartBase getExtraInfo()
	{
		return extraInfo;
	}
}
