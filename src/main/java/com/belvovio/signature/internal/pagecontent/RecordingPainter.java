/*
 * Records drawing through a StateApplier whose target is a PageContentBuilder backed by a
 * DefaultResourceProvider, and turns the result into an EmfRasterImage once. The builder reports
 * scale changes back, and these become line-width updates. end flushes the slot order before
 * building the image and attaches the tag as its raster source.
 */
package com.belvovio.signature.internal.pagecontent;

import com.belvovio.signature.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage;
import com.belvovio.signature.internal.rendering.PathExecutor;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;

public final class RecordingPainter extends StateApplier {
    /**
     * Last line width sent; -1 makes the first onScale call always forward.
     */
    private int direction = -1;
    private boolean ended = false;
    private Size2 pending = new Size2();

    public RecordingPainter(Rectangle2 bounds, Size2 pageSize, Size2 clipSize) {
        super.attach((new PageContentBuilder(bounds, pageSize, clipSize)), (new DefaultResourceProvider()));
        // Handle 1 is the value applyCompositing later sends through setLineJoin.
        super.setHandle(1);
        TypeUtils.tryCast(super.getTarget(), PageContentBuilder.class).setScaleHandler(new PageContentBuilder.ScaleHandler() { @Override public void onScale(float scale) { RecordingPainter.this.onScale(scale); }});
        bounds.toSize().copyTo(pending);
    } 
    
    @Override public void setHandle(int value) { super.setHandle(value); }
    
    public final EmfRasterImage endTyped() { return (EmfRasterImage)end(); }
    
    @Override
    public void onScale(float scale) {
        // A negative scale maps to 1 and any other to 2; scales -0.5, 2 and 3 send 1, then 2, and
        // skip the third.
        final int tracker = (scale < 0) ? 1 : 2;
        if (this.direction != tracker) {
            this.direction = tracker;
            TypeUtils.tryCast(super.getTarget(), PageContentBuilder.class).setLineWidth(tracker);
        }
    } 
    
    /**
     * Single use: a second call throws. flushOrder runs before buildResult, and ended is set only
     * after flushOrder returns.
     */
    public PathExecutor end() {
        if (this.ended) {
			throw new InvalidOperationException2("The current instance was ended.");		
		}
        final PageContentBuilder builder = (PageContentBuilder) super.getTarget();
        builder.flushOrder();
        this.ended = true;
        final EmfRasterImage result = builder.buildResult();
        result.setRasterSource(super.getTag());
        return result;
    } 
    

}
