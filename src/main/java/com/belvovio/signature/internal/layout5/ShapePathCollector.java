package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CubicCurve;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.FieldNodeList;
import com.belvovio.signature.internal.document.layout.core.internal.FieldSupplier;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.PathVisitor;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

import java.util.ArrayList;

// * Collects commands and coordinates of shape path.
final class ShapePathCollector extends DocumentVisitorBase implements PathVisitor {
    // * Commands to draw shape path.
    private PathCommand[] commandArray;
    // * Coordinates of shape path.
    private FixedPoint[] segmentArray;

    // * Context to layout DML.
    private ScaledPageLayout context;
    // * Shape to collect path of.
    private Shape shape;
    // * Collection of commands for shape path.
    private ArrayList<PathCommand> commands = new ArrayList<PathCommand>();
    // * Collection of coordinates for shape path.
    private ArrayList<LevelFlag> coordinates = new ArrayList<LevelFlag>();
    // * Is pen moved to initial point.
    private boolean moveStarted;

    // * Constructor.
    ShapePathCollector(Shape shape, ScaledPageLayout context) throws Exception {
        // The path is collected during construction, and the arrays are then fixed. A shape
        // without a DmlShape2 child gives empty arrays.
        this.shape = shape;
        this.context = context;
        this.loadPathChildren();
        this.commandArray = new PathCommand[this.commands.size()];
        for (int i = 0; i < this.commands.size(); i++) {
            this.commandArray[i] = this.commands.get(i);
        }
        // Coordinates are a flat list of pairs, so the point count is size / 2. For example, 6
        // entries give 3 points.
        this.segmentArray = new FixedPoint[this.coordinates.size() / 2];
        for (int i = 0; i < this.coordinates.size() / 2; i++) {
            this.segmentArray[i] =
                    new FixedPoint(this.coordinates.get(2 * i), this.coordinates.get(2 * i + 1));
        }
    }


    // * Load path elements.
    private void loadPathChildren() throws Exception {
        DmlShape2 dml =
                ObjectUtil.<DmlShape2>find(this.shape.getShapeChildren(), DmlShape2.class);
        if (dml == null) {
            return;
        }

        FieldSupplier renderList =
                ElementLayoutProcessor.buildShapes(dml.getFillPaint(), this.context);
        renderList.accept(this);
    }

    // * Visits drawing item.
    // 
    // * @param field Field to visit.
    @Override
    public final void visitShapeItem(ShapeItem2 field) throws Exception {
        field.getPath().accept(this);
        // Command (4, 0) follows each drawing item's path, separating one item from the next.
        ListUtil.add(this.commands, new PathCommand(4, 0));
    }

    // * Visits start of path.
    // 
    // * @param path Path to visit.
    // * @return True to continue visiting.
    @Override
    public final boolean visitPathStart(GraphicsPath2 path) {
        // Makes the next point a move-to instead of a line-to.
        this.moveStarted = true;
        return true;
    }

    // * Visits end of path.
    // 
    // * @param path Path to visit.
    // * @return True to continue visiting.
    @Override
    public final boolean visitPathEnd(GraphicsPath2 path) {
        if (path.isClosed()) {
            // Only closed paths get command (3, 1) at their end.
            ListUtil.add(this.commands, new PathCommand(3, 1));
        }
        return true;
    }

    // * Visits field node list.
    // 
    // * @param list List to visit.
    // * @return True to continue visiting.
    @Override
    public final boolean visitFieldNodeList(FieldNodeList list) {
        // After a path start, the first iteration moves to point 0 and the rest draw lines to
        // points 1..n-1. For example, 3 points give one move and two lines. Without a path start,
        // every point, including point 0, gets a line.
        if (list.getPoints().getCount() <= 0) {
            return true;
        }
        for (int i = 0; i < list.getPoints().getCount(); i++) {
            if (this.moveStarted) {
                this.addMoveTo(list.getPoints().getValueAt(0));
                this.moveStarted = false;
            } else {
                this.addLineTo(list.getPoints().getValueAt(i));
            }
        }

        return true;
    }

    // * Visits cubic curve.
    // 
    // * @param curve Curve.
    // * @return True to continue visiting.
    @Override
    public final boolean visitCubicCurve(CubicCurve curve) {
        // The curve start either opens the path or joins the pen to the curve. Three points then
        // follow the one cubic command.
        if (this.moveStarted) {
            this.addMoveTo(curve.getStart());
            this.moveStarted = false;
        } else {
            this.addLineTo(curve.getStart());
        }
        this.addCubicTo(new long[] {
                curve.getControl1(), curve.getControl2(), curve.getEnd()
        });
        return true;
    }

    // * Adds move to command.
    // 
    // * @param point Point to move the pen to.
    private void addMoveTo(long point) {
        ListUtil.add(this.commands, new PathCommand(2, 0));
        this.addCoordinates(point);
    }

    // * Adds line to command.
    // 
    // * @param point Point to draw line to.
    private void addLineTo(long point) {
        ListUtil.add(this.commands, new PathCommand(0, 1));
        this.addCoordinates(point);
    }

    // * Adds cubic to command.
    // 
    // * @param points Array of points.
    private void addCubicTo(long[] points) {
        ListUtil.add(this.commands, new PathCommand(1, 1));
        for (long point : points) {
            this.addCoordinates(point);
        }

    }

    // * Adds coordinates of the path.
    // 
    // * @param point Point to add.
    private void addCoordinates(long point) {
        // Each long packs two floats. The low 32 bits give the first coordinate, and
        // FloatBits.longToFloat gives the second. The segment array depends on this order.
        ListUtil.add(this.coordinates,
                new LevelFlag(MathUtils.toFixedPoint(Float.intBitsToFloat((int) point))));
        ListUtil.add(this.coordinates,
                new LevelFlag(MathUtils.toFixedPoint(FloatBits.longToFloat(point))));
    }

    // * Retrieves commands for shape drawing.
    // 
    // * @return Commands for shape drawing.
    final PathCommand[] getCommandArray() {
        return this.commandArray;
    }

    // * Retrieves coordinates of shape path.
    // 
    // * @return Coordinates of shape path.
    final FixedPoint[] getSegmentArray() {
        return this.segmentArray;
    }
}
