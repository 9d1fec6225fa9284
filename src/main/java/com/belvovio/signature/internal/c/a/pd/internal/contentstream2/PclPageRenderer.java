/*
 * Takes pages from a blocking input queue on its own thread, walks each one as a visitor and
 * writes the resulting PCL commands into the parser's command queue. Text runs with uniform scale,
 * no rotation, no path, no clip and no canvas are written directly as absolute moves plus
 * ISO-8859-1 text bytes; other glyphs, paths, figures and segments go to the path content writer,
 * images to the TIFF image renderer and outline items to the path handler. A canvas with a matrix
 * pushes the graphics state and may narrow its clip, and each canvas end pops a state. Failures in
 * the visit methods are passed to handleException, and run queues an end-of-stream command in its
 * finally block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream2;

import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.EndOfStreamCommand;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.TextCommand;
import com.belvovio.signature.internal.c.a.pd.internal.tokens5.PageEndCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pagecommands.PclCursorPosition;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.PclFloatOffsetCommand;
import com.belvovio.signature.internal.c.a.pd.internal.positioning.VerticalPositionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.DisableFlag;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.DuplexModeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.ParserBase;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

// Visits APS nodes of each page and turns them into PCL commands for the output queue.
public class PclPageRenderer extends RenderVisitor implements RenderContext2, Runnable
{
    
    /**
     * Runs on the renderer thread; take blocks until a page is supplied, and the loop stops once a
     * taken page reports isLast.
     */
    @Override
    public void run()
    {
        try
        {
            Page2 page = inputQueue.take(); // get first page
            do
            {
                page.accept(this); // visit page
                // yield gives other threads a chance to run between pages.
                Thread.yield(); // yield execution
                page = inputQueue.take(); // page to render
            } 
            while (!page.isLast());
            
        } 
        catch (InterruptedException e)
        {
            // Interruption is rethrown unchecked because run cannot declare checked exceptions;
            // the finally block still queues the end-of-stream marker.
            throw new RuntimeException("Exception catched: ", e);
        } 
        finally
        {
            // End of stream command is always sent last.
            EndOfStreamCommand cmd = new EndOfStreamCommand();
            try
            {
                // put can block on a full queue; an interrupt here raises a RuntimeException that
                // replaces any exception already leaving the try block.
                outputQueue.put(cmd);
            } catch (InterruptedException e)
            {
                throw new RuntimeException("Exception cought: ", e);
            }
        }
    }
    
    /// <summary>
    /// Constructor.
    /// </summary>
    /// <param name="parser">Parser that uses this renderer.</param>
    /// <param name="inputQueue">Input queue that contains drawings data.</param>
    public PclPageRenderer(ParserBase parser, BlockingQueue<Page2> inputQueue)
    {
        // The cast requires the parser to be a PCLParser; any other ParserBase subtype fails here
        // with ClassCastException.
        this.parser = (PCLParser)parser;
        // Output goes into the parser's own command queue, so getOutputQueue and the parser refer
        // to the same queue object.
        this.outputQueue = parser.getCommandsQueue();
        this.inputQueue = inputQueue;
        // Handlers are created last, after the queues are set; each is given this object as its
        // render context.
        initHandlers();
    }
    
    /**
     * Vertical step between text lines as a multiple of the font size; e.g. a 10 pt run advances
     * 11 units per line at scale 1.
     */
    private static final float LINE_SPACING = 1.1f;
    
    @Override
    public void visitPageStart(Page2 page)
    {
        try
        {
            // The page handler runs first; the page descriptor is read below only after it
            // returns.
            pageHandler.drawPage(page);
        } catch (Exception e)
        {
            handleException(e);
        }

        
        // pageSize serves as the home position that resetPosition moves to, and it is the same for
        // every page.
        pageSize = new FloatPoint(0f, 8.639999f);
        // Horizontal page margin is the page width divided by UNIT_SCALE; emitOffset subtracts it
        // in absolute mode.
        float coef = pageHandler.getPageDescriptor().getPageSize().getWidth() / PCLCalculator.UNIT_SCALE;
        pageMargin = new FloatPoint(coef, 0);
    }
    
    private void handleException(Exception e)
    {
        if (parser.getOptions().isThrowOnError())
        {
            parser.getOptions().getErrors().add(e);
        } 
        else
        {
            throw new RuntimeException(e);
        }
    }
    
    @Override
    public void visitPageEnd(Page2 page)
    {
        try
        {
            // Each visited page is closed by one PageEndCommand in the output queue.
            PageEndCommand command = new PageEndCommand();
            outputQueue.put(command);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitCanvasStart(Canvas canvas)
    {
        // Only a canvas with a matrix saves the current state and may change the clip.
        if (canvas.getMatrix() != null)
        {
            // The state is pushed before the clip below is changed; visitCanvasEnd restores from
            // this stack.
            stateStack.push(graphicsState.copy());  // push to graphics states stack
            
            Matrix2 matrix = GeometryConverter.toMatrix(canvas.getMatrix()); // receive current matrix
            Matrix2.combine(graphicsState.getCtm().getTransform(), matrix.getTransform(), 0); //receive new graphics state matrix
            
            // set new clipping region, if necessary
            if (canvas.getClipPath() != null)
            {
                // With no clip yet, the clip path's bounding box becomes the clip; otherwise the
                // new box is intersected with the current one, so nested canvases can only shrink
                // it.
                if (graphicsState.getClip() == null)
                {
                    graphicsState.setClip(computeBounds(canvas.getClipPath()));
                } 
                else
                {
                    Rectangle2D.Float clip = computeBounds(canvas.getClipPath());
                    Rectangle2D.Float intersected = intersectBounds(graphicsState.getClip(), clip);
                    
                    graphicsState.setClip(intersected);
                }
            }
        }
        try
        {
            // The canvas handler receives the state after any clip change.
            canvasHandler.beginCanvas(canvas, graphicsState);
        } 
        catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitCanvasEnd(Canvas canvas)
    {
        try
        {
            // The state is restored before endCanvas, so the handler receives the outer state;
            // popping an empty stack throws NoSuchElementException, which goes to handleException
            // like the other failures.
            graphicsState = stateStack.pop();
            canvasHandler.endCanvas(canvas, graphicsState);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitGlyphs(GlyphRun node)
    {
        // Default visiting runs first, then the node is written by one of two paths.
        super.visitGlyphs(node);
        try
        {
            // Direct text output is used only when the scale is uniform, rotation is zero, and
            // there is no glyph path, no clip and no non-empty canvas; e.g. scales 2 and 2 with
            // rotation 0 qualify, but 2 and 3 go to writeGlyphs.
            if ((graphicsState.getScaleX() == graphicsState.getScaleY() && graphicsState.getRotation() == 0)
                    && (node.getPath() == null)
                    && (graphicsState.getClip() == null)
                    && (node.getCanvas() == null || node.getCanvas().isEmpty()))
            {
                // An open canvas is finished first so that its commands come before the text in
                // the queue.
                if (canvasHandler.isOpen())
                {
                    canvasHandler.finishOpen();
                }
                drawText(node, false);
            } 
            else
            {
                canvasHandler.writeGlyphs(node);
            }
        } 
        catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitPathStart(ApsPath pathNode)
    {
        try
        {
            canvasHandler.beginPath(pathNode);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitPathEnd(ApsPath pathNode)
    {
        try
        {
            canvasHandler.endPath(pathNode);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitPathFigureStart(PathFigure node)
    {
        try
        {
            canvasHandler.beginFigure(node);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitPathFigureEnd(PathFigure node)
    {
        try
        {
            canvasHandler.endFigure(node);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitPolyLineSegment(PolyLineSegment node)
    {
        try
        {
            canvasHandler.addSegment(node);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitBezierSegment(BezierSegment2 node)
    {
        try
        {
            canvasHandler.addSegment(node);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitImage(ImageNode node)
    {
        try
        {
            // As for text, an open canvas is finished before the image is written.
            if (canvasHandler.isOpen())
            {
                canvasHandler.finishOpen();
            }
            
            // The cursor is returned to the home position so that the image handler starts from a
            // known point.
            resetPosition();
            
            imageHandler.drawImage(node, graphicsState);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitBookmark(Bookmark node)
    {
        
    }
    
    @Override
    public void visitOutlineItem(OutlineItem node)
    {
        try
        {
            // Outline items are written by the path handler, not by the canvas handler.
            pathHandler.writeOutlineItem(node);
        } catch (Exception e)
        {
            handleException(e);
        }
    }
    
    @Override
    public void visitFormFieldText(FormTextField node)
    {
        super.visitFormFieldText(node);
    }
    
    @Override
    public void visitFormFieldCheckbox(CheckboxField2 node)
    {
        super.visitFormFieldCheckbox(node);
    }
    
    @Override
    public void visitFormComboBox(FormComboBox node)
    {
        super.visitFormComboBox(node);
    }
    
    @Override
    public boolean visitGroup(GroupNode node)
    {
        return super.visitGroup(node);
    }
    
    /**
     * Queues horizontal and vertical cursor moves; each value is (state coordinate + delta) *
     * unit, minus the page margin in absolute mode, then times 10. For example, relative mode with
     * state X 0 and dx 50 gives 500 * unit, where unit is 0.24 / UNIT_SCALE.
     */
    public void emitOffset(float dx, float dy, boolean isAbsolute) throws InterruptedException
    {
        float unit = 0.24f / PCLCalculator.UNIT_SCALE;

        float startX = 0;
        float startY = 0;

        if (isAbsolute)
        {
            startX = pageMargin.getX();
            startY = pageMargin.getY();
        }

        // A relative move of zero on an axis is skipped, but absolute moves are always written on
        // both axes, even for zero.
        if (dx != 0 || isAbsolute)
        {
            PclFloatOffsetCommand fo = new PclFloatOffsetCommand();

            float value = (graphicsState.getX() * unit) + (dx * unit) - startX;
            value = value * 10;
            fo.setValue(value); // set new horizontal position

            fo.setAbsolute(isAbsolute);
            fo.ready = true;
            outputQueue.put(fo);
        }
        
        if (dy != 0 || isAbsolute)
        {
            VerticalPositionCommand match = new VerticalPositionCommand();

            // The vertical value subtracts the margin's Y, which visitPageStart sets to 0.
            float value = (graphicsState.getY() * unit) + (dy * unit) - startY;
            value = value * 10;
            match.setValue(value);

            match.setAbsolute(isAbsolute);
            match.ready = true;
            outputQueue.put(match);
        }
    }
    
    /**
     * Moves to the home position on both axes with absolute commands, each coordinate multiplied
     * by 10 as in emitOffset; it depends on visitPageStart having set pageSize.
     */
    public void resetPosition() throws InterruptedException
    {
        //set default positioning
        PclFloatOffsetCommand fo = new PclFloatOffsetCommand();
        fo.setValue(pageSize.getX() * 10); // set new horizontal position

        fo.setAbsolute(true);
        fo.ready = true;
        
        outputQueue.put(fo);

        VerticalPositionCommand match = new VerticalPositionCommand();
        match.setValue(pageSize.getY() * 10);
        match.setAbsolute(true);
        match.ready = true;
        
        outputQueue.put(match);
    }
    
    /**
     * Writes a glyph run as positioned text: an absolute move to the first line, a color, the
     * font, then each line's bytes followed by a move to the next line, and finally a move back to
     * the home position.
     */
    public void drawText(GlyphRun node, boolean isFloat) throws InterruptedException
    {
        FloatPoint point = node.getTopLeft();

        // X is shifted by a quarter of the font size and Y by the ascent, then both are scaled;
        // e.g. top-left (100, 50), size 12, ascent 9 and scale 1 give (103, 59).
        float renderX = (point.getX() + (node.getFont().getSize() * 0.25f)) * graphicsState.getScaleX();
        float renderY = (point.getY() + node.getFont().getAscent()) * graphicsState.getScaleY();

        // set new position, as specified
        emitOffset(renderX, renderY, true);
        
        // Fill color takes precedence over outline color; with neither set, no color command is
        // written.
        if (node.getFillColor() != null)
        {
            textHandler.writeColor(node.getFillColor());
        } 
        else if (node.getOutlineColor() != null)
        {
            textHandler.writeColor(node.getOutlineColor());
        }
        
        // set new font
        lineRenderer.drawLine(node.getFont());
        
        // In float mode the text is bracketed by a DuplexModeCommand with mode 0 before it and a
        // DisableFlag after it.
        if (isFloat)
        {
            DuplexModeCommand dmc = new com.belvovio.signature.internal.c.a.pd.internal.formatting2.DuplexModeCommand();
            dmc.setMode(0);
            dmc.ready = true;
            outputQueue.put(dmc);
        }
        
        // Each line gets its own TextCommand; after every line, including the last, Y advances by
        // size * LINE_SPACING * scaleY and an absolute move is queued, e.g. 11 units per line for
        // size 10 at scale 1.
        for (String line : splitLines(node))
        {
            TextCommand textCommand = new TextCommand();
            // Tabs are dropped rather than replaced, and the text is encoded as ISO-8859-1 bytes.
            textCommand.setBytes(EncodingHelper.getEncoding("ISO-8859-1").getBytes(removeTabs(line)));
            
            outputQueue.put(textCommand);
            renderY += (node.getFont().getSize() * LINE_SPACING) * graphicsState.getScaleY();
            emitOffset(renderX, renderY, true);
        }

        if (isFloat)
        {
            DisableFlag dmc = new DisableFlag();
            outputQueue.put(dmc);
        }

        // Returning home leaves the cursor at a fixed point for the next node.
        resetPosition();
    }
    
    /**
     * Splits the text at \n, \r or \r\n using BufferedReader.readLine, which drops the
     * terminators; e.g. "a\nb\n" yields two lines, and empty text yields an empty list, so
     * drawText then writes no TextCommand.
     */
    private List<String> splitLines(GlyphRun node)
    {
        BufferedReader reader = new BufferedReader(new StringReader(node.getText()));
        String line = null;
        List<String> lines = new ArrayList<String>();
        
        try
        {
            while ((line = reader.readLine()) != null)
            {
                lines.add(line);
            }
            reader.close();
        } 
        catch (IOException e)
        {
            if (lines.isEmpty())
            {
                lines.add(line);
                return lines;
            }
        }
        
        return lines;
    }
    
    public BlockingQueue<PclCommand> getOutputQueue()
    {
        // This is the queue object taken from the parser in the constructor.
        return outputQueue;
    }
    
    /**
     * Bounding box built from every polyline point and from the getPoint1 and getPoint2 points of
     * each Bezier segment; each child of the path is cast to PathFigure, so any other child type
     * raises ClassCastException. E.g. polyline points (1,2) and (5,8) give x 1, y 2, width 4,
     * height 6.
     */
    public static Rectangle2D.Float computeBounds(ApsPath path)
    {
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        
        float maxX = Float.MIN_VALUE;
        float maxY = Float.MIN_VALUE;
        
        for (int i = 0; i < path.getChildCount(); i++)
        {
            PathFigure figure = (PathFigure) path.getChild(i);
            
            for (int j = 0; j < figure.getChildCount(); j++)
            {
                ApsNode segment = figure.getChild(j);
                
                if (segment instanceof PolyLineSegment)
                {
                    List<FloatPoint> points = ((PolyLineSegment)segment).getPoints();
                    
                    for (int k = 0; k < points.size(); k++)
                    {
                        FloatPoint point = points.get(k);
                        
                        if (point.getX() < minX)
                        {
                            minX = point.getX();
                        }
                        if (point.getY() < minY)
                        {
                            minY = point.getY();
                        }
                        if (point.getX() > maxX)
                        {
                            maxX = point.getX();
                        }
                        if (point.getY() > maxY)
                        {
                            maxY = point.getY();
                        }
                    }
                }
                //JAVA-TODO: Very simple rectangle calculation. Maybe something better can be done.
                if (segment instanceof BezierSegment2)
                {
                    FloatPoint point = ((BezierSegment2)segment).getSegment().getPoint1();
                    
                    if (point.getX() < minX)
                    {
                        minX = point.getX();
                    }
                    
                    if (point.getY() < minY)
                    {
                        minY = point.getY();
                    }
                    
                    if (point.getX() > maxX)
                    {
                        maxX = point.getX();
                    }
                    
                    if (point.getY() > maxY)
                    {
                        maxY = point.getY();
                    }
                    
                    point = ((BezierSegment2)segment).getSegment().getPoint2();
                    
                    if (point.getX() < minX)
                    {
                        minX = point.getX();
                    }
                    
                    if (point.getY() < minY)
                    {
                        minY = point.getY();
                    }
                    
                    if (point.getX() > maxX)
                    {
                        maxX = point.getX();
                    }
                    
                    if (point.getY() > maxY)
                    {
                        maxY = point.getY();
                    }
                }
            }
        }
        
        // Width and height are the absolute differences between the extremes.
        return new Rectangle2D.Float(minX, minY, Math.abs(maxX - minX), Math.abs(maxY - minY));
    }
    
    /**
     * createIntersection on a Rectangle2D.Float returns a Rectangle2D.Float, so the cast holds;
     * rectangles that do not overlap give a negative width or height, which isEmpty reports as
     * empty.
     */
    public static Rectangle2D.Float intersectBounds(Rectangle2D.Float bds1, Rectangle2D.Float bds2)
    {
        return (Rectangle2D.Float) bds1.createIntersection(bds2);
    }
    
    private void emitOffsetRotated(float renderX, float renderY, boolean is_abs, int rotation) throws InterruptedException
    {
        emitOffset(renderX, renderY, is_abs);
        if (rotation != 0)
        {
            if (rotation % 90 == 0)
            {
                if (rotation == 90)
                {
                    rotation = 270;
                } 
                else if (rotation == 270)
                {
                    rotation = 90;
                }
            }
            
            PclCursorPosition pclPosition = new PclCursorPosition();
            pclPosition.setRow(rotation);
            pclPosition.ready = true;
            
            outputQueue.put(pclPosition);
        }
    }
    
    private static void reorderNodes(Canvas node)
    {
        final List<ApsNode> apsPaths = new LinkedList<ApsNode>();
        final List<ApsNode> images = new LinkedList<ApsNode>();
        final List<ApsNode> glyphRuns = new LinkedList<ApsNode>();
        
        for (int i = 0; i < node.getChildCount(); i++)
        {
            ApsNode n = node.getChild(i);
            if (n instanceof ApsPath ||
                    n instanceof PathFigure ||
                    n instanceof PolyLineSegment || n instanceof BezierSegment2)
            {
                apsPaths.add(n);
            } else if (n instanceof Canvas)
            {
                images.add(n);
            } 
            else
            {
                glyphRuns.add(n);
            }
        }
        
        node.clearChildren();
        
        for (final ApsNode n : glyphRuns)
        {
            node.addChild(n);
        }
        
        for (final ApsNode n : apsPaths)
        {
            node.addChild(n);
        }
        
        for (final ApsNode n : images)
        {
            node.addChild(n);
        }
    }
    
    /**
     * Deletes every tab character without inserting spaces; e.g. a, tab, b becomes ab.
     */
    private static String removeTabs(String input)
    {
        StringBuilder inputContent = new StringBuilder();
        for (char c : input.toCharArray())
        {
            if (c != '\t')
            {
                inputContent.append(c);
            }
        }
        
        return inputContent.toString();
    }
    
    public PclPageSetup getPageHandler()
    {
        return pageHandler;
    }
    
    public PathContentWriter getCanvasHandler()
    {
        return canvasHandler;
    }
    
    public TiffImageRenderer getImageHandler()
    {
        return imageHandler;
    }
    
    public PclImagePainter getFontHandler()
    {
        return fontHandler;
    }
    
    public PclStrokeStyle getFormHandler()
    {
        return formHandler;
    }
    
    public PclColorPalette getTextHandler()
    {
        return textHandler;
    }
    
    public LineRenderer getLineRenderer()
    {
        return lineRenderer;
    }
    
    public GraphicsState getGraphicsState()
    {
        return graphicsState;
    }
    
    /**
     * Null until the first visitPageStart, then replaced on every page.
     */
    public FloatPoint getPageMargin()
    {
        return pageMargin;
    }
    
    private PCLParser parser;
    private BlockingQueue<Page2> inputQueue;
    private BlockingQueue<PclCommand> outputQueue;
    
    private PclPageSetup pageHandler;
    private TiffImageRenderer imageHandler;
    private PathContentWriter canvasHandler;
    private com.belvovio.signature.internal.c.a.pd.internal.contentstream2.PathHandler pathHandler;
    private PclImagePainter fontHandler;
    private PclStrokeStyle formHandler;
    private com.belvovio.signature.internal.c.a.pd.internal.contentstream2.PclColorPalette textHandler;
    private LineRenderer lineRenderer;
    
    /**
     * Saved graphics states, newest first; push and pop on a LinkedList work at its head.
     */
    private LinkedList<GraphicsState> stateStack = new LinkedList<GraphicsState>();
    
    /**
     * Current state, reached by the handlers through getGraphicsState; replaced by the popped
     * state at each canvas end.
     */
    private GraphicsState graphicsState;
    private FloatPoint pageMargin;
    private FloatPoint pageSize;
    
    /**
     * graphicsState is created before any handler, so it is non-null by the time each handler is
     * constructed with this context.
     */
    private void initHandlers()
    {
        graphicsState = new GraphicsState();
        pageHandler = new PclPageSetup(this);
        imageHandler = new TiffImageRenderer(this);
        pathHandler = new com.belvovio.signature.internal.c.a.pd.internal.contentstream2.PathHandler(this);
        canvasHandler = new PathContentWriter(this);
        fontHandler = new PclImagePainter(this);
        lineRenderer = new LineRenderer(this);
        formHandler = new PclStrokeStyle(this);
        textHandler = new PclColorPalette(this);
    }
    
}
