/*
 * Records drawing calls into a ContentRecorder created in the constructor, and createPath ends
 * that recording once and builds an EmfImage2 from it. fromImage renders a page of an existing
 * EmfImage2 to a canvas and scales its elements by 96/72. It then renders them through a
 * MetafileRenderer built from the image's state and plays the result into a new renderer.
 * onScaleChanged is reached both from the base class's arc and pie drawing and from the recorder's
 * listener, and it selects a recorder state entry only when its sign-derived mode changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics9;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.ContentRecorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.NativeObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2.PageImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.matrices.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.states.StateFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.playback.MetafilePlayer;
import com.belvovio.signature.internal.imaging.internal.metafile.state.MetafileRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.EmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.VectorImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.options.RenderOptions;

/// <summary>
/// Represents Graphics Renderer.
/// </summary>
public final class GraphicsRenderer extends GraphicsBase
{
    /**
     * Starting at -1 matches neither 1 nor 2, so the first onScaleChanged call always selects a
     * state entry.
     */
    private int mode = -1;
    /**
     * Set by createPath, after which a second createPath call throws.
     */
    private boolean ended;
    private final Size2 size;

    public GraphicsRenderer(Rectangle2 bounds, Size2 size, Size2 mmSize)
    {
        this.ended = false;
        // Starts empty and is filled at the end of the constructor from the bounds' size, so the
        // canvas size follows bounds rather than the size argument.
        this.size = new Size2();
        this.initialize(new ContentRecorder(bounds, size, mmSize), new NativeObjectFactory());
        // Mode 1 becomes the base state value that applyBrushState passes to setBackgroundIndex
        // for hatch brushes.
        this.setMode(1);
        // Routes the recorder's setOpacity callbacks through onScaleChanged, so they share the
        // same mode caching as arc and pie calls.
        TypeHelper.tryCast(this.getTarget(), ContentRecorder.class).setListener(new ContentRecorder.DeferredAction() {
            @Override
            public void setOpacity(float scale)
            {
                onScaleChanged(scale);
            }
        });
        bounds.getSize().CloneTo(this.size);
    }

    /// <summary>
    /// Gets the size of the canvas.
    /// </summary>
    @Override
    public Size2 getCanvasSize()
    {
        return this.size;
    }

    @Override
    public final int getState()
    {
        return super.getState();
    }

    @Override
    public final void setMode(int value)
    {
        super.setMode(value);
    }

    /// <summary>
    /// Gets the native graphics object.
    /// </summary>
    public final EmfImage2 getNativeGraphics()
    {
        // Each call ends recording, so a second call throws InvalidOperationException.
        return (EmfImage2)this.createPath();
    }

    /// <summary>
    /// Renders the page of the given image and replays it into a new renderer.
    /// </summary>
    public static GraphicsRenderer fromImage(EmfImage2 originalImage)
    {
        RenderOptions options = new RenderOptions();
        options.setBackgroundColor(originalImage.getBackgroundColor());
        options.setPageSize(Size2.to_SizeF(originalImage.getSize()));
        Canvas canvas = null;
        PageImageRenderer pageRenderer = new PageImageRenderer(originalImage, 1);
        try
        {
            canvas = pageRenderer.renderPage(options, Rectangle2.getEmpty());
        }
        finally
        {
            // Closed in finally, so the page renderer is released even if renderPage throws, and
            // canvas then stays unassigned.
            pageRenderer.close();
        }
        
        // Equal x and y scale with no translation; for example a 72-unit width becomes 96.
        float num = 96 / 72f;
        CanvasElement element = new CanvasElement();
        element.setMatrix(new Matrix2(num, 0f, 0f, num, 0f, 0f));
        // Elements are appended in canvas order, which keeps their drawing order under the scaling
        // element.
        for (int i = 0; i < canvas.getElementCount(); i++)
        {
            element.appendChild(canvas.getElement(i));
        }
        
        GraphicsState2 state = originalImage.getContent().getState();
        // Cloned so the destination state does not share these values with the original image's
        // state.
        Rectangle2 fifthTable = state.getFifthTable().Clone();
        Size2 clip = state.getClip().Clone();
        Size2 clipBounds = state.getClipBounds().Clone();
        
        GraphicsState2 dstState = new GraphicsState2();
        dstState.setMatrix(StateFactory.create(fifthTable, clip, clipBounds));
        dstState.setTextMatrix(fifthTable);
        dstState.setClip(clip);
        dstState.setClipBounds(clipBounds);
        
        MetafileRenderer recorder = new MetafileRenderer(dstState);
        recorder.render(element);
        
        // The three values become bounds, size and mmSize of the new renderer's recorder.
        GraphicsRenderer renderer = new GraphicsRenderer(fifthTable, clip, clipBounds);
        // Set before playback so drawing replayed by MetafilePlayer sees the original image's
        // render mode.
        renderer.setMode(originalImage.getRenderMode());
        new MetafilePlayer(recorder, renderer).play();
        return renderer;
    }

    /// <summary>
    /// Switches the recorder state depending on the sign of the value.
    /// </summary>
    @Override
    public void onScaleChanged(float opacity)
    {
        // A negative value gives 1, zero or positive gives 2; a sweep of -90 selects 1 and 90
        // selects 2.
        int mode = (opacity < 0f) ? 1 : 2;
        if (this.mode != mode)
        {
            this.mode = mode;
            TypeHelper.tryCast(this.getTarget(), ContentRecorder.class).getStateEntry(mode);
        }
    }

    /// <summary>
    /// Ends recording and creates a EmfImage2 with the drawing operations.
    /// </summary>
    @Override
    public VectorImageBase createPath()
    {
        if (this.ended)
            throw new InvalidOperationException("The current instance was ended.");
        
        ContentRecorder target = (ContentRecorder)this.getTarget();
        // The index map is applied before the document is built, so the built image reflects it.
        target.applyIndexMap();
        
        // Set before buildDocument, so the instance counts as ended even if building throws.
        this.ended = true;
        EmfImage2 image = target.buildDocument();
        image.setTag(this.getTag());
        return image;
    }
}
