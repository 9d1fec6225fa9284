/*
 * Plays the records of an EMF metafile through the handler registry into a tree of drawing styles.
 * The constructor prepares one render context shared by every render call. build makes a root node
 * carrying the layout-to-drawing transform and renders into a fresh child of it. render visits
 * records in order, fails on any record without a handler, and stops after a type-14 record.
 */
package com.belvovio.signature.internal.c.a.s.internal.mr;

import com.belvovio.signature.internal.handlers2.RecordHandlerRegistry;
import com.belvovio.signature.internal.rendering5.RecordRenderer;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderState;
import com.belvovio.signature.internal.c.a.s.internal.graphics.StrokeState;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.c.a.s.internal.i0.ObjectType;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.s2.WmfStrictException;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;

import java.util.Iterator;

/**
 * Renders metafile records into a tree of drawing styles.
 */
public class NodeBuilder extends RecordRenderer
{
    /**
     * Created once in the constructor and reused by every render call. render resets only its
     * device, target and bitmap.
     */
    private RenderContext2 context;

    public NodeBuilder(EmfMetafile metafile, RenderingSettings renderingSettings)
    {
        super(metafile, renderingSettings);

		RenderState state = new RenderState();
		this.context = new RenderContext2(state);
		// Only the low 16 bits of the header value reach the stroke state. For 0x00030010 that is
		// 0x0010.
		this.context.setStrokeState(new StrokeState((metafile.getRecord().getHeader().getValue() & 65535)));
		this.context.getFontFamilyStyle().init(0L, metafile);
	}

    /**
        Builds the drawing style tree.

        @param drawingWidth Target drawing size.
        @param layoutWidth  Source layout bounds.
        @return Root node of the style tree.
     */
    public final DrawingStyle build(SizeF2 drawingWidth, RectangleF2 layoutWidth)
    {
        DrawingStyle rootNode = new DrawingStyle();
        Matrix2 matrix = new Matrix2();
        // Each axis scales by drawing size over layout size. For example, a 200-wide layout drawn
        // 100 wide gives 0.5.
        matrix.scale(drawingWidth.getWidth() / layoutWidth.getWidth(), 
                     drawingWidth.getHeight() / layoutWidth.getHeight());
        // Then shifts by the negated layout origin.
        matrix.translateWithOrder(-layoutWidth.getX(), 
                                  -layoutWidth.getY(), 0);

        // The root keeps the same matrix that render receives, converted to the drawing-style
        // form.
        rootNode.setTransform(GraphicsConverter.fromMatrixValues(matrix));

        // Records render into this child rather than the root, so the root holds the transform and
        // this single child.
        DrawingStyle node = new DrawingStyle();
        rootNode.addChild(node);
        render(node, matrix);

        return rootNode;
    }

    @Override
    protected void drawRecord(Matrix2 transform, RenderContext2 renderContext)
    {
        DrawingStyle maskStyle = (DrawingStyle)renderContext.getStyle();

        // Each render pass starts with a 1x1 bitmap on the context.
        renderContext.setBitmap(new Bitmap2(1, 1));
    }

    @Override
    public void render(Object node, Matrix2 transform)
    {
        // Device and target are set on every call before drawRecord, so the shared context follows
        // the node passed in.
        context.setDevice(this.getSettings());
        context.setTarget(node);
        this.drawRecord(transform, context);
        Iterator<RecordHeader> metaObjectEnumerator = getMetafile().getRecords().iterator();
        try
        {
            while (metaObjectEnumerator.hasNext())
            {
                RecordHeader record = metaObjectEnumerator.next();
                // A false result means no handler exists for this record type. The whole render
                // then aborts with a WmfStrictException naming the type.
                if (!RecordHandlerRegistry.handleRecord(record, context))
                    throw new WmfStrictException(StringHelper.concat(new String[]{"Player for ",
                            EnumFormatter.format(ObjectType.class, record.getType()), " was not found."}));
                // A type-14 record is handled first and then ends the walk, so no later records
                // are visited.
                if (record.getType() == 14)
                    break;
            }
        }
        finally
        {
            // Cleanup runs whether the walk finishes, breaks or throws.
            if (TypeHelper.isInstanceOf(metaObjectEnumerator, IDisposable.class))
                ((IDisposable) metaObjectEnumerator).dispose();
            // The bitmap is cleared only when a text renderer exists. Otherwise the 1x1 bitmap
            // stays on the shared context.
            if (context.getTextRenderer() != null)
            {
                context.getTextRenderer().dispose();
                context.setBitmap((Bitmap2) null);
            }
        }
    }
}
