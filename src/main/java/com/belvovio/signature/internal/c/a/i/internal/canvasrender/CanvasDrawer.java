/*
 * Emits canvas drawing commands for one page. Most go through a CanvasCommandWriter bound to a
 * script-side canvas element and its 2D context, while path opening and closing call the context
 * directly. It keeps a stack of Matrix2 transforms: setTransform pushes the page's base scale,
 * setPaint pushes the current top combined with an element's own transform, and setShadow pops it
 * again. Those last two must be called in matching pairs. A small state counter records the
 * progress of the current figure and is passed to the writer whenever points are drawn.
 */
package com.belvovio.signature.internal.c.a.i.internal.canvasrender;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasElement;
import com.belvovio.signature.internal.c.a.i.internal.jsdom.CanvasRenderingContext2D;
import com.belvovio.signature.internal.c.a.i.internal.canvas.ScriptObjectFactory;
import com.belvovio.signature.internal.c.a.i.internal.canvascommands.CanvasCommandWriter;
import com.belvovio.signature.internal.c.a.i.internal.canvascommands.CanvasScale;
import com.belvovio.signature.internal.c.a.i.internal.canvasdrawing.ScaleHelper;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.drawing6.TransformHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.applyDimLineTypes;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierPoints;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Verification;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.containers.PathSource;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.script.JavaScriptBody;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class CanvasDrawer {
    private final CanvasElement canvasApi;
    private final CanvasRenderingContext2D canvasContext;
    private final CanvasCommandWriter commandWriter;
    /**
     * The top of this stack is the transform in effect for the current element. cloneState and
     * applyState peek it, so it must hold at least the base entry pushed by setTransform before
     * any element is painted.
     */
    private final PathSource<Matrix2> stateStack;
    // 0: path begun, 1: points written, 2: path closed
    private int state;

    public CanvasDrawer(JavaScriptBody scriptBody, String canvasId) {
        if (scriptBody == null) {
            throw new ArgumentNullException("javaScriptBody");
        }
        if (StringFormatter.isNullOrEmpty(canvasId)) {
            throw new ArgumentException("canvasId");
        }

        // The canvas element is looked up by id through a script object factory, and the writer
        // shares the same script body, element and context, so all commands land in one script.
        this.canvasApi = new ScriptObjectFactory(scriptBody).create(CanvasElement.class, canvasId);
        this.canvasContext = this.canvasApi.getContext();
        this.commandWriter = new CanvasCommandWriter(scriptBody, this.canvasApi, this.canvasContext);
        this.stateStack = new PathSource<Matrix2>();
    }

    public final void setTransform(SizeF2 size) {
        // ScaleHelper turns the page size into a canvas pixel size and a scale transform. The
        // canvas is resized to that pixel size, and the transform becomes the stack's base entry.
        CanvasScale scale = ScaleHelper.createScale(size.toSize());

        this.canvasApi.setWidth(scale.getSize().getWidth());
        this.canvasApi.setHeight(scale.getSize().getHeight());
        this.stateStack.push(scale.getTransform());
    }

    public final void setPaint(applyDimLineTypes element) {
        // Elements without a transform push nothing. setShadow pops only under the same condition,
        // so the stack stays balanced.
        if (element.getTransform() != null) {
            Matrix2 matrix = this.cloneState(element.getTransform());
            this.stateStack.push(matrix);
            this.commandWriter.applyTransform(matrix);
        }
    }

    public final void setShadow(applyDimLineTypes element) {
        if (element.getTransform() != null) {
            // Pops this element's transform, then re-emits the now-exposed parent transform unless
            // TransformHelper reports that the element skips the restore.
            this.applyState(!TransformHelper.skipsRestore(element));
        }
    }

    public final void pushState() {
        this.commandWriter.applyTransform(new Matrix2());
    }

    public final void fillShape(DrawingContainer container, Verification scriptDom) {
        // Children are visited only when there is at least one, and then beginFrame is written
        // after them. endFrame in strokeShape is guarded by the same check, so the two are emitted
        // in pairs.
        if (container.getChildren() != null && container.getChildren().getCount() > 0) {
            container.getChildren().accept(scriptDom);
            this.commandWriter.beginFrame();
        }
    }

    public final void strokeShape(DrawingContainer container) {
        if (container.getChildren() != null && container.getChildren().getCount() > 0) {
            this.commandWriter.endFrame();
        }
    }

    public final void drawText(TextRun text) {
        this.commandWriter.drawElement(text);
    }

    public final void resetState() {
        this.state = 0;
    }

    public final void setClip(PathFigure figure) {
        // The check against 2 keeps closePath from being issued twice: a figure already closed
        // here is not closed again by beginImage when the path finishes.
        if (figure.getClosed() && this.state != 2) {
            this.canvasContext.closePath();
            this.state = 2;
        }
    }

    public final void endPath() {
        // Starts a fresh context path and resets the state, so the writer receives 0 with the next
        // points drawn.
        this.canvasContext.beginPath();
        this.state = 0;
    }

    public final void beginImage(StyledPath path) {
        if (path.isClosed() && this.state != 2) {
            this.canvasContext.closePath();
            this.state = 2;
        }
    }

    public final void drawImage(StyledPath path) {
        if (path.getBrush() != null) {
            // Fills only when the path has a brush, passing the path's fill mode along; a path
            // without a brush is left unfilled.
            this.commandWriter.drawPath(path.getBrush(), path.getFillMode());
        }
    }

    public final void drawPattern(StyledPath path) {
        if (path.getPen() != null) {
            // Strokes only when the path has a pen, so a fill-only path produces no stroke
            // command.
            this.commandWriter.applyPen(path.getPen());
        }
    }

    public final void drawPathCommands(List<FloatPoint> points) {
        // The writer gets the state before it is updated. For example, it gets 0 for the first
        // polyline after a figure starts and 1 for every later segment; the state then records
        // that points exist.
        this.commandWriter.drawPoints(points, this.state);
        this.state = 1;
    }

    public final void drawGlyphs(BezierPoints bezierPoints) {
        // Follows the same rule as drawPathCommands: the prior state goes to the writer, then the
        // state becomes 1.
        this.commandWriter.drawQuad(bezierPoints, this.state);
        this.state = 1;
    }

    public final void drawBytes(FloatPoint position, SizeF2 size, byte[] bytes) {
        this.commandWriter.drawImage(position, size, bytes);
    }

    public final void drawStream(FloatPoint position, SizeF2 size, Stream stream) {
        this.commandWriter.drawImage(position, size, stream);
    }

    public final void flushCommands() {
        this.commandWriter.renderBackground();
    }

    private Matrix2 cloneState(Matrix2 transform) {
        // The top matrix is copied before multiplying, so the entry still on the stack stays
        // unchanged and is exposed again when the child's transform is popped. The 0 is the order
        // argument to Matrix2.multiply.
        Matrix2 copy = this.stateStack.peek().copy();
        copy.multiply(transform, 0);
        return copy;
    }

    /**
     * The pop always happens; the flag decides only whether the parent transform is sent again.
     */
    private void applyState(boolean state) {
        this.stateStack.pop();
        if (state) {
            this.commandWriter.applyTransform(this.stateStack.peek());
        }
    }
}
