/*
 * Implements path, painting, clipping, text and image operators for a stack-based interpreter.
 * Each operator is a Runnable that pops its operands from the shared operand stack and acts on the
 * GraphicsState returned by getMatrix(). Two operators are fields; the rest come from factory
 * methods that return a new Runnable on each call. Coordinates are read by private helpers that
 * expect x to be pushed before y, so the last value pushed is popped first, and relative operators
 * add the point from getClipBox to what they pop. Image operators decode pixel data, encode it to
 * a stream and add it to the state's context as a drawing.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.BitmapUtils;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.MatrixHelper;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.PathHelper;
import com.belvovio.signature.internal.core.lib.ps.internal.layout.ImageLayoutFactory;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.pixel.PixelConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixel.PixelDecoder;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.core.lib.ps.internal.imaging.ImageParams;
import com.belvovio.signature.internal.core.lib.ps.internal.inline.InlineImageFactory;
import com.belvovio.signature.internal.components.rendering.engine.internal.colors.ColorSpaces;
import com.belvovio.signature.internal.c.a.i.internal.interpreter.Interpreter;
import com.belvovio.signature.internal.components.rendering.engine.internal.context.ProcessingContext;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Inherits the operand stack, graphics state, interpreter and context accessors from OperatorBase,
 * and every operator here works through them.
 */
public class GraphicsOperators extends OperatorBase {
    /**
     * Pops three points, last-pushed first, and adds to each the same getClipBox point, which is
     * read once before any pop. Example: with getClipBox at (10,20) and operands 1 2 3 4 5 6, the
     * points become (11,22), (13,24) and (15,26), and they reach curveTo in push order.
     */
    public final Runnable relativeCurveToOperator = new Runnable() {
        public void run() {
            FloatPoint current = GraphicsOperators.this.getMatrix().getClipBox();
            FloatPoint thirdPoint = GraphicsOperators.this.readPoint();
            GraphicsOperators.addOffset(thirdPoint, current);
            FloatPoint secondPoint = GraphicsOperators.this.readPoint();
            GraphicsOperators.addOffset(secondPoint, current);
            FloatPoint firstPoint = GraphicsOperators.this.readPoint();
            GraphicsOperators.addOffset(firstPoint, current);
            GraphicsOperators.this.getMatrix().curveTo(firstPoint, secondPoint, thirdPoint);
        }
    };

    public final Runnable discardFourOperandsOperator = new Runnable() {
        public void run() {
            // Consumes four operands without reading them, and nothing in the graphics state
            // changes.
            GraphicsOperators.this.getOperandStack().pop();
            GraphicsOperators.this.getOperandStack().pop();
            GraphicsOperators.this.getOperandStack().pop();
            GraphicsOperators.this.getOperandStack().pop();
        }
    };

    @Override
    public void setContext(ProcessingContext context) {
        super.setContext(context);
    }

    public final Runnable currentPointOperator() {
        return new Runnable() {
            public void run() {
                OperandStack stack = GraphicsOperators.this.getOperandStack();
                FloatPoint current = GraphicsOperators.this.getMatrix().getClipBox();
                // X is pushed before y, which is the order readPoint pops in, so the two values
                // can be read back as a point.
                stack.push(Float.valueOf(current.getX()));
                stack.push(Float.valueOf(current.getY()));
            }
        };
    }

    public final Runnable moveToOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getMatrix().beginClip(GraphicsOperators.this.readPoint());
            }
        };
    }

    public final Runnable relativeMoveToOperator() {
        return new Runnable() {
            public void run() {
                GraphicsState state = GraphicsOperators.this.getMatrix();
                FloatPoint point = GraphicsOperators.this.readPoint();
                FloatPoint current = state.getClipBox();
                // Example: with getClipBox at (100,50) and operands 5 -10, beginClip receives
                // (105,40).
                point.setX(point.getX() + current.getX());
                point.setY(point.getY() + current.getY());
                state.beginClip(point);
            }
        };
    }

    public final Runnable lineToOperator() {
        return new Runnable() {
            public void run() {
                // The popped point is absolute and extends the current path, while
                // relativeLineToOperator first adds the getClipBox point.
                GraphicsOperators.this.getMatrix().appendSegment(GraphicsOperators.this.readPoint());
            }
        };
    }

    public final Runnable relativeLineToOperator() {
        return new Runnable() {
            public void run() {
                FloatPoint point = GraphicsOperators.this.readPoint();
                GraphicsState state = GraphicsOperators.this.getMatrix();
                point.setX(point.getX() + state.getClipBox().getX());
                point.setY(point.getY() + state.getClipBox().getY());
                state.appendSegment(point);
            }
        };
    }

    public final Runnable arcOperator() {
        return new Runnable() {
            public void run() {
                OperandStack stack = GraphicsOperators.this.getOperandStack();
                // The angles are on top of the stack with the end angle last, and readOffsetRect
                // reads the center and radius beneath them. Example: 50 50 10 0 90 gives bounds
                // (40,40,20,20) with angles 0 to 90.
                double endAngle = stack.popDouble();
                double startAngle = stack.popDouble();
                RectangleF2 bounds = GraphicsOperators.this.readOffsetRect();
                GraphicsOperators.this.getMatrix().drawTransformedPath(bounds, startAngle, endAngle);
            }
        };
    }

    public final Runnable curveToOperator() {
        return new Runnable() {
            public void run() {
                // The operands are x1 y1 x2 y2 x3 y3, so the third point is popped first and the
                // points are passed on in push order.
                FloatPoint thirdPoint = GraphicsOperators.this.readPoint();
                FloatPoint secondPoint = GraphicsOperators.this.readPoint();
                FloatPoint firstPoint = GraphicsOperators.this.readPoint();
                GraphicsOperators.this.getMatrix().curveTo(firstPoint, secondPoint, thirdPoint);
            }
        };
    }

    public final Runnable fillOperator() {
        return new Runnable() {
            public void run() {
                // Passes 1, the same value rectFillOperator uses, while eoFillOperator passes 0.
                GraphicsOperators.this.getMatrix().paintGlyphs(1);
            }
        };
    }

    public final Runnable rectFillOperator() {
        return new Runnable() {
            public void run() {
                RectangleF2 rect = GraphicsOperators.this.readRectangle();
                GraphicsState state = GraphicsOperators.this.getMatrix();
                // Builds a closed four-corner path from the top-left through top-right,
                // bottom-right and bottom-left, then paints it the way fillOperator does.
                state.beginClip(rect.getTopLeft());
                state.appendSegment(new FloatPoint(rect.getRight(), rect.getTop()));
                state.appendSegment(new FloatPoint(rect.getRight(), rect.getBottom()));
                state.appendSegment(new FloatPoint(rect.getLeft(), rect.getBottom()));
                state.closePath();
                state.paintGlyphs(1);
            }
        };
    }

    public final Runnable rectStrokeOperator() {
        return new Runnable() {
            public void run() {
                OperandStack stack = GraphicsOperators.this.getOperandStack();
                Matrix2 explicitMatrix = null;
                // Only peeks, so the operand type is checked before deciding how many values to
                // pop. A wrong array size throws with nothing removed from the stack.
                Object top = stack.peek();
                RectangleF2 rect;
                if (TypeHelper.isInstance(top, PsArray.class)) {
                    switch (((PsArray)top).size()) {
                        case 4:
                            rect = GraphicsOperators.this.readRectangle();
                            break;
                        case 6:
                            // A six-element array on top is a matrix that precedes the rectangle operands.
                            explicitMatrix = MatrixHelper.fromValueArray(stack.popAs(PsArray.class));
                            rect = GraphicsOperators.this.readRectangle();
                            break;
                        default:
                            throw new ArgumentException("rectstroke");
                    }
                } else {
                    // Only a number on top is accepted. Any other non-array operand
                    // throws before anything is popped.
                    if (!(top instanceof Number)) {
                        throw new ArgumentException("rectstroke");
                    }

                    rect = GraphicsOperators.this.readRectangle();
                }

                GraphicsState state = GraphicsOperators.this.getMatrix();
                Matrix2 matrix = explicitMatrix;
                if (matrix == null) {
                    // An explicit matrix replaces the CTM for this rectangle rather than being
                    // combined with it.
                    matrix = state.getCtm();
                }

                // The rectangle is transformed into a path, given the current line style as its
                // pen, closed and submitted.
                StyledPath path = StyledPath.fromPath(matrix.transformRect(rect));
                path.setPen(state.createLineStyle());
                PathHelper.closeFigures(path);
                state.submitPath(path);
            }
        };
    }

    public final Runnable eoFillOperator() {
        return new Runnable() {
            public void run() {
                // Passes 0 where fillOperator passes 1.
                GraphicsOperators.this.getMatrix().paintGlyphs(0);
            }
        };
    }

    public final Runnable popOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getOperandStack().pop();
            }
        };
    }

    public final Runnable flushPathOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getMatrix().flushPath();
            }
        };
    }

    public final Runnable setLineWidthOperator() {
        return new Runnable() {
            public void run() {
                // Pops one number and stores it as the line width on the text state, where
                // currentLineWidthOperator reads it back.
                GraphicsOperators.this.getMatrix().getTextState().setLineWidth(GraphicsOperators.this.getOperandStack().popFloat());
            }
        };
    }

    public final Runnable currentLineWidthOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getOperandStack().push(Float.valueOf(GraphicsOperators.this.getMatrix().getTextState().getLineWidth()));
            }
        };
    }

    public final Runnable newPathOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getMatrix().resetPath();
            }
        };
    }

    public final Runnable closePathOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getMatrix().closePath();
            }
        };
    }

    public final Runnable notImplementedOperator() {
        return new Runnable() {
            public void run() {
                // Throws on every call, so any operator bound to this Runnable fails when
                // executed.
                throw new NotImplementedException();
            }
        };
    }

    public final Runnable imageOperator() {
        return new Runnable() {
            public void run() {
                // The inline factory also receives the component count of the current color space,
                // while imageLayoutOperator reads its parameters from the stack alone.
                ImageParams imageParams = InlineImageFactory.create(GraphicsOperators.this.getOperandStack(), ColorSpaces.componentCount(GraphicsOperators.this.getMatrix().getColorSpace()));
                GraphicsOperators.this.applyPaint(imageParams);
            }
        };
    }

    public final Runnable imageLayoutOperator() {
        return new Runnable() {
            public void run() {
                ImageParams imageParams = ImageLayoutFactory.create(GraphicsOperators.this.getOperandStack());
                GraphicsOperators.this.applyPaint(imageParams);
            }
        };
    }

    public final Runnable popDictionaryOperator() {
        return new Runnable() {
            public void run() {
                // Pops one operand. When the cast to PsDictionary yields null, it also calls
                // popArray(4) to take the operands beneath it.
                if ((PsDictionary)TypeHelper.cast(GraphicsOperators.this.getOperandStack().pop(), PsDictionary.class) == null) {
                    GraphicsOperators.this.getOperandStack().popArray(4);
                }
            }
        };
    }

    public final Runnable showOperator() {
        return new Runnable() {
            public void run() {
                // The string must be on top, and it is passed to applyTextMapping with no spacing
                // applied.
                String text = GraphicsOperators.this.getOperandStack().popString();
                GraphicsOperators.this.getMatrix().applyTextMapping(text);
            }
        };
    }

    public final Runnable ashowOperator() {
        return new Runnable() {
            public void run() {
                String text = GraphicsOperators.this.getOperandStack().popString();
                // The string is popped first, then popArray(2) takes the two operands beneath it,
                // which are dropped. widthShowOperator and awidthShowOperator do the same with
                // counts 3 and 5.
                GraphicsOperators.this.getOperandStack().popArray(2);
                GraphicsOperators.this.getMatrix().applyTextMapping(text);
            }
        };
    }

    public final Runnable widthShowOperator() {
        return new Runnable() {
            public void run() {
                String text = GraphicsOperators.this.getOperandStack().popString();
                GraphicsOperators.this.getOperandStack().popArray(3);
                GraphicsOperators.this.getMatrix().applyTextMapping(text);
            }
        };
    }

    public final Runnable awidthShowOperator() {
        return new Runnable() {
            public void run() {
                String text = GraphicsOperators.this.getOperandStack().popString();
                GraphicsOperators.this.getOperandStack().popArray(5);
                GraphicsOperators.this.getMatrix().applyTextMapping(text);
            }
        };
    }

    public final Runnable xShowOperator() {
        return new Runnable() {
            public void run() {
                // Pops and drops the operand on top, then takes the string from beneath it, the
                // reverse of showOperator. yShowOperator and xyShowOperator behave the same way.
                GraphicsOperators.this.getOperandStack().pop();
                GraphicsOperators.this.getMatrix().applyTextMapping(GraphicsOperators.this.getOperandStack().popString());
            }
        };
    }

    public final Runnable yShowOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getOperandStack().pop();
                GraphicsOperators.this.getMatrix().applyTextMapping(GraphicsOperators.this.getOperandStack().popString());
            }
        };
    }

    public final Runnable xyShowOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getOperandStack().pop();
                GraphicsOperators.this.getMatrix().applyTextMapping(GraphicsOperators.this.getOperandStack().popString());
            }
        };
    }

    public final Runnable kshowOperator() {
        return new Runnable() {
            public void run() {
                OperandStack stack = GraphicsOperators.this.getOperandStack();
                String text = stack.popString();
                // The string is on top and the procedure is beneath it, and a non-array operand
                // fails at the cast. Both operands are popped even for an empty string, in which
                // case the procedure never runs.
                PsArray procedure = (PsArray)stack.pop();
                Interpreter interpreter = GraphicsOperators.this.getState();

                // Runs the procedure once per character with the character and two zeros on the stack.
                for(int index = 0; index < text.length(); ++index) {
                    char character = text.charAt(index);
                    // Example: for the text "ab" the procedure runs twice, first with 'a', 0, 0
                    // pushed and then with 'b', 0, 0.
                    stack.pushAll(Arrays.asList(new Serializable[]{Character.valueOf(character), Integer.valueOf(0), Integer.valueOf(0)}));
                    interpreter.executeOperands(procedure);
                }

            }
        };
    }

    public final Runnable restoreTextPathOperator() {
        return new Runnable() {
            public void run() {
                GraphicsState state = GraphicsOperators.this.getMatrix();
                // Replaces the current path with copy() of the stored text path, which is the path
                // that setPathMode and rectClipOperator store.
                state.setPath(state.getTextPath().copy());
            }
        };
    }

    public final Runnable resetTextPathOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.getMatrix().resetTextPath();
            }
        };
    }

    public final Runnable clipOperator() {
        return new Runnable() {
            public void run() {
                // Passes fill mode 1 to setPathMode, while eoClipOperator passes 0.
                GraphicsOperators.this.setPathMode(1);
            }
        };
    }

    public final Runnable clipToBoundsOperator() {
        return new Runnable() {
            public void run() {
                // The operands are lower-left x and y followed by upper-right x and y, as
                // readRectBounds reads them.
                GraphicsOperators.this.getMatrix().clipTo(GraphicsOperators.this.readRectBounds());
            }
        };
    }

    public final Runnable currentClipBoundsOperator() {
        return new Runnable() {
            public void run() {
                // Pushes the clip path's bounds as left, top, right, bottom, the same layout
                // readRectBounds pops, so the values can be passed straight back to
                // clipToBoundsOperator.
                GraphicsOperators.this.pushRectangle(GraphicsOperators.this.getMatrix().getClipPath());
            }
        };
    }

    public final Runnable eoClipOperator() {
        return new Runnable() {
            public void run() {
                GraphicsOperators.this.setPathMode(0);
            }
        };
    }

    public final Runnable rectClipOperator() {
        return new Runnable() {
            public void run() {
                GraphicsState state = GraphicsOperators.this.getMatrix();
                // The rectangle path is stored as the text path, then transformed by the CTM and
                // drawn. The current path is reset afterward, which setPathMode does not do.
                StyledPath path = StyledPath.fromRect(GraphicsOperators.this.readRectangle());
                state.setTextPath(path);
                path.applyTransform(state.getCtm());
                state.drawPath(path);
                state.resetPath();
            }
        };
    }

    // Reads a rectangle given either as a four-element array or as four numbers (x, y, width, height).
    private RectangleF2 readRectangle() {
        OperandStack stack = this.getOperandStack();
        Object top = stack.peek();
        float y;
        float x;
        float width;
        float height;
        if (top instanceof PsArray) {
            PsArray array = (PsArray)stack.pop();
            x = Convert2.toFloat(array.getItem(0));
            y = Convert2.toFloat(array.getItem(1));
            width = Convert2.toFloat(array.getItem(2));
            height = Convert2.toFloat(array.getItem(3));
            // Only the array branch normalizes a negative size, moving the origin so the rectangle
            // covers the same area. Example: [10 20 -5 8] gives x 5 and width 5. The numeric
            // branch keeps negative sizes as given.
            if (width < 0.0F) {
                x += width;
                width = -width;
            }

            if (height < 0.0F) {
                y += height;
                height = -height;
            }

            return new RectangleF2(x, y, width, height);
        } else if (top instanceof PsString) {
            throw new NotImplementedException();
        } else if (!(top instanceof Number)) {
            throw new NotImplementedException();
        } else {
            // Values are popped in reverse push order: height is on top and x is deepest.
            height = stack.popFloat();
            width = stack.popFloat();
            y = stack.popFloat();
            x = stack.popFloat();
            return new RectangleF2(x, y, width, height);
        }
    }

    private FloatPoint readPoint() {
        // Y is popped first because it was pushed last.
        float y = this.getOperandStack().popFloat();
        float x = this.getOperandStack().popFloat();
        return new FloatPoint(x, y);
    }

    // Reads a center point and radius and returns the enclosing square.
    private RectangleF2 readOffsetRect() {
        float radius = this.getOperandStack().popFloat();
        float centerY = this.getOperandStack().popFloat();
        float centerX = this.getOperandStack().popFloat();
        // Example: 50 60 10 gives the square (40,50,20,20).
        return new RectangleF2(centerX - radius, centerY - radius, radius * 2.0F, radius * 2.0F);
    }

    // Reads lower-left and upper-right corners and returns the rectangle between them.
    private RectangleF2 readRectBounds() {
        float upperRightY = this.getOperandStack().popFloat();
        float upperRightX = this.getOperandStack().popFloat();
        float lowerLeftY = this.getOperandStack().popFloat();
        float lowerLeftX = this.getOperandStack().popFloat();
        // Width and height are plain differences and are not normalized. Example: 10 20 110 70
        // gives (10,20,100,50), and an upper-right value smaller than the lower-left gives a
        // negative size.
        return new RectangleF2(lowerLeftX, lowerLeftY, upperRightX - lowerLeftX, upperRightY - lowerLeftY);
    }

    private void pushRectangle(RectangleF2 rect) {
        float left = rect.getLeft();
        float top = rect.getTop();
        // Right and bottom are rebuilt from width and height so the four values match the corner
        // form readRectBounds reads.
        float right = left + rect.getWidth();
        float bottom = top + rect.getHeight();
        OperandStack stack = this.getOperandStack();
        stack.push(Float.valueOf(left));
        stack.push(Float.valueOf(top));
        stack.push(Float.valueOf(right));
        stack.push(Float.valueOf(bottom));
    }

    private void applyPaint(ImageParams imageParams) {
        // Decodes the image parameters using this operator's context and draws the result as a
        // raster.
        this.drawPixelData(PixelDecoder.decode(super.getContext(), imageParams));
    }

    private void setPathMode(int fillMode) {
        GraphicsState state = super.getMatrix();
        // A copy of the current path is stored as the text path, tagged with the fill mode and
        // drawn. The current path is not reset here, and restoreTextPathOperator can later copy
        // the stored path back.
        StyledPath path = state.getPath().copy();
        state.setTextPath(path);
        path.setFillMode(fillMode);
        state.drawPath(path);
    }

    private static void addOffset(FloatPoint point, FloatPoint offset) {
        // Changes the point in place, which lets relativeCurveToOperator offset each popped point
        // without creating new ones.
        point.setX(point.getX() + offset.getX());
        point.setY(point.getY() + offset.getY());
    }

    private void drawPixelData(PixelConverter pixelData) {
        Bitmap2 bitmap = BitmapUtils.fromPixelData(pixelData);

        Stream stream;
        try {
            // The bitmap is only needed to produce the stream, so the finally block disposes of it
            // whether toStream succeeds or throws.
            stream = BitmapUtils.toStream(bitmap);
        } finally {
            if (bitmap != null) {
                bitmap.dispose();
            }

        }

        GraphicsState state = super.getMatrix();
        DrawingContainer container = new DrawingContainer();
        // The container gets copy() of the CTM rather than the state's own matrix object.
        container.setMatrix(state.getCtm().copy());
        // The raster occupies a unit square at the origin, so its position and size come from the
        // container's matrix alone.
        container.add(new Raster2(FloatPoint.Empty.getPoint(), new SizeF2(1.0F, 1.0F), stream));
        // Decoding uses the operator's getContext(), while the drawing goes to the state's
        // getContext().
        state.getContext().addDrawing(container);
    }
}
