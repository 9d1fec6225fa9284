/*
 * Places a drawing area on a page, turns it into drawing operators, and saves and loads it as XML.
 * Position and size live in fields, and the left and top setters also mark that axis as fixed.
 * appendOperators honours those flags by overriding the caller's coordinates. It then saves
 * graphics state, moves the origin to the graph's bottom-left corner and applies any rotation,
 * skew and scaling from the GraphInfo. Each shape then adds its own operators before the border is
 * drawn and state is restored. writeContent and readContent share the attributeNames table, so its
 * order must match the case numbers in readContent.
 */
package com.belvovio.signature.internal.c.a.pd.drawing;

import com.belvovio.signature.internal.c.a.pd.BaseParagraph;
import com.belvovio.signature.internal.c.a.pd.BorderCornerStyle;
import com.belvovio.signature.internal.c.a.pd.BorderInfo;
import com.belvovio.signature.internal.c.a.pd.GraphInfo;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.TextFragment;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;

import java.util.Iterator;
import java.util.List;

/**
 * Represents the text that is in a graph format.
 * This class cannot be inherited.
 */
public final class Graph extends BaseParagraph {
    private double top;
    private double height;
    private double left;
    private GraphInfo graphInfo = new GraphInfo();
    private BorderInfo border;
    /**
     * True by default, which makes appendOperators call InternalHelper.appendPositionedOperators
     * with the graph's right and bottom edges; false skips that call.
     */
    private boolean changePosition = true;
    /**
     * leftFixed and topFixed are set by setLeft and setTop. When true, appendOperators ignores the
     * passed-in position on that axis and uses left or top measured from the page margins instead.
     */
    private boolean leftFixed;
    private boolean topFixed;
    private TextFragment title;
    private GenericList<Shape> shapes = new GenericList<Shape>();

    /** 
 Initializes a new instance of the Graph class.
    */
    public Graph() {
    }

    /** 
 Initializes a new instance of the Graph class.
 
 @param width The width.
 @param height The height.
    */
    public Graph(double width, double height) {
        setWidth(width);
        setHeight(height);
    }

    /** 
 Initializes a new instance of the Graph class.
 
 @param width The width.
 @param height The height.
    */
    @Deprecated
    public Graph(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    /** 
 Get or sets the scheme info of the current graph.
    */
    public GraphInfo getGraphInfo() {
        return graphInfo;
    }

    public void setGraphInfo(GraphInfo value) {
        graphInfo = value;
    }

    /** 
 Get or sets the border of the current graph.
    */
    public BorderInfo getBorder() {
        return border;
    }

    public void setBorder(BorderInfo value) {
        border = value;
    }

    private double width;

    /** 
 Get or sets whether the position of the current graph will be changed.
    */
    public boolean isChangePosition() {
        return changePosition;
    }

    public void setChangePosition(boolean value) {
        changePosition = value;
    }

    /** 
 Get or sets the left.
    */
    public double getLeft() {
        return left;
    }

    /**
     * Any call, even with 0, fixes the horizontal position, so appendOperators places the graph at
     * left plus the left margin.
     */
    public void setLeft(double value) {
        left = value;
        setLeftFixed(true);
    }

    /** 
 Get or sets the top.
    */
    public double getTop() {
        return top;
    }

    /**
     * Any call fixes the vertical position; top is measured downward from the top margin, not up
     * from the page bottom.
     */
    public void setTop(double value) {
        top = value;
        setTopFixed(true);
    }

    GenericList<Shape> getShapesInternal() {
        return shapes;
    }

    /** 
 Get or sets the shapes collection.
    */
    public List<Shape> getShapes() {
        return GenericList.<Shape>toJava(getShapesInternal());
    }

    void setShapesInternal(GenericList<Shape> value) {
        shapes = value;
    }

    /**
     * Copies the elements into a new internal list, so later changes to the passed list don't
     * reach this graph.
     */
    public void setShapes(List<Shape> value) {
        GenericList<Shape> asList = new GenericList<Shape>();
        asList.addAll(value);;
        setShapesInternal(asList);
    }

    /** 
 Get or set title of graph
    */
    public TextFragment getTitle() {
        return title;
    }

    public void setTitle(TextFragment value) {
        title = value;
    }

    /** 
 Gets or sets the width.
    */
    public double getWidth() {
        return width;
    }

    public void setWidth(double value) {
        width = value;
    }

    /** 
 Gets or sets the height.
    */
    public double getHeight() {
        return height;
    }

    public void setHeight(double value) {
        height = value;
    }

    final boolean isLeftFixed() {
        return leftFixed;
    }

    final void setLeftFixed(boolean value) {
        leftFixed = value;
    }

    final boolean isTopFixed() {
        return topFixed;
    }

    final void setTopFixed(boolean value) {
        topFixed = value;
    }

    /** 
 Creates a new object that is a copy of the current instance.
 
 @return Copyed object
    */
    @Override
    public Object deepClone() {
        // Title, border and GraphInfo are deep-cloned when non-null; if GraphInfo is null, the
        // copy keeps the fresh GraphInfo its constructor made.
        Graph copy = new Graph();
        if (getTitle() != null) 
            copy.setTitle(TypeConverter.<TextFragment>cast(getTitle().deepClone(), TextFragment.class));
        if (getBorder() != null) 
            copy.setBorder(TypeConverter.<BorderInfo>cast(getBorder().deepClone(), BorderInfo.class));
        if (getGraphInfo() != null) 
            copy.setGraphInfo(TypeConverter.<GraphInfo>cast(getGraphInfo().deepClone(), GraphInfo.class));
        copy.setWidth(getWidth());
        // setLeft and setTop force the fixed flags to true, so the next two lines must come after
        // them to restore the source's flags; reversed, every copy would be marked fixed.
        copy.setLeft(getLeft());
        copy.setTop(getTop());
        copy.setLeftFixed(isLeftFixed());
        copy.setTopFixed(isTopFixed());
        copy.setInLineParagraph(isInLineParagraph());
        copy.setChangePosition(isChangePosition());
        copy.setHeight(getHeight());
        // The copy gets its own shapes list holding the same shapes, so adding or removing shapes
        // in one graph does not show in the other.
        copy.setShapes(getShapes());
        return copy;
    }

    /**
     * targetX and targetY are one-element arrays that carry the current position in and the
     * updated position out; targetY is the top edge, measured up from the page bottom. Returns
     * false and adds nothing when the graph would end below the bottom margin yet fits between the
     * margins. Example: page height 842, margins 72, targetY 100, height 200 gives 100 - 200 =
     * -100 < 72, and 200 < 698. A graph taller than that usable height is drawn even if it
     * overflows.
     */
    boolean appendOperators(double[] targetX, double[] targetY, boolean canWriteOutside, GenericList<Operator> operators, Page page) {
        if (targetY[0] - getHeight() < page.getPageInfo().getMargin().getBottom() && getHeight() < page.getRect().getHeight() - page.getPageInfo().getMargin().getBottom() - page.getPageInfo().getMargin().getTop()) {
            return false;
        }

        operators.addItem(new GSave());

        // A fixed left overrides the caller's x, e.g. left 20 with a 72 margin gives x = 92.
        if (isLeftFixed()) {
            targetX[0] = getLeft() + page.getPageInfo().getMargin().getLeft();
        }

        // A fixed top becomes a y measured from the page bottom, e.g. page height 842, top 50 and
        // margin 72 give y = 720.
        if (isTopFixed()) {
            targetY[0] = page.getRect().getHeight() - getTop() - page.getPageInfo().getMargin().getTop();
        }

        // Translates the origin to the graph's bottom-left corner (x, y - height), so the shapes
        // and the border below work in coordinates local to the graph.
        operators.addItem(new ConcatenateMatrix(new Matrix(1.0, 0.0, 0.0, 1.0, targetX[0], targetY[0] - getHeight())));

        // Angles are in degrees and converted to radians; comparing raw bits skips the matrix only
        // for positive zero.
        if (Double.doubleToRawLongBits(getGraphInfo().getRotationAngle()) != Double.doubleToRawLongBits(0)) {
            operators.addItem(new ConcatenateMatrix(Matrix.rotation(getGraphInfo().getRotationAngle() * Math.PI / 180)));
        }

        if (Double.doubleToRawLongBits(getGraphInfo().getSkewAngleX()) != Double.doubleToRawLongBits(0) || Double.doubleToRawLongBits(getGraphInfo().getSkewAngleY()) != Double.doubleToRawLongBits(0)) {
            operators.addItem(new ConcatenateMatrix(Matrix.skew(getGraphInfo().getSkewAngleX() * Math.PI / 180, getGraphInfo().getSkewAngleY() * Math.PI / 180)));
        }

        // Scaling is skipped only when both rates are exactly 1.
        if (Double.compare(getGraphInfo().getScalingRateX(), 1) != 0 || Double.compare(getGraphInfo().getScalingRateY(), 1) != 0) {
            operators.addItem(new ConcatenateMatrix(Matrix.scale(getGraphInfo().getScalingRateX(), getGraphInfo().getScalingRateY())));
        }

        // Each shape gets its own save/restore pair, so state it sets, such as line width, doesn't
        // carry over to later shapes; shapes also receive the page position of the bottom-left
        // corner.
        Iterator iterator = getShapesInternal().iterator();
        while (iterator.hasNext()) {
            Shape shape = (Shape) iterator.next();
            operators.addItem(new GSave());
            shape.appendOperators(operators, page, targetX[0], targetY[0] - getHeight());
            operators.addItem(new GRestore());
        }

        // With a title set, the top position used below drops by one unit.
        if (getTitle() != null) {
            targetY[0] -= 1;
        }

        // The border runs from (0, 0) to (width, height) after the transforms, inside the same
        // saved state, so it rotates, skews and scales with the shapes.
        if (border != null) {
            InternalHelper.drawBorder(border, new Point(0.0, 0.0), new Point(width, height), operators, BorderCornerStyle.None);
        }

        // The checked bounds run from the top-left (x, y) to the bottom-right (x + width, y -
        // height) in page coordinates, without rotation or scaling.
        InternalHelper.checkBounds(this, page, new com.belvovio.signature.internal.c.a.pd.Rectangle(targetX[0], targetY[0], targetX[0] + width, targetY[0] - height));
        if (changePosition) {
            InternalHelper.appendPositionedOperators(this, targetX, targetY, targetX[0] + width, targetY[0] - getHeight(), canWriteOutside);
        }

        // Matches the GSave emitted before the transforms, so nothing set for this graph leaks
        // into later page content.
        operators.addItem(new GRestore());
        return true;
    }

    /**
     * Tag order fixes the indices used in readContent: Left 0, Top 1, Width 2, Height 3, Title 4,
     * Border 5, GraphInfo 6.
     */
    private static final ElementTagIndex attributeNames = new ElementTagIndex("Left", "Top", "Width", "Height", "Title", "Border", "GraphInfo");

    @Override
    protected void writeContent(XmlWriter xmlWriter) {
        xmlWriter.writeStartElement("Graph");
        // Zero values are left out and read back as the field default of 0; since raw bits are
        // compared, only positive zero is skipped.
        if (Double.doubleToRawLongBits(getLeft()) != 0) {
            xmlWriter.writeAttribute("Left", DoubleParser.format(getLeft()));
        }

        if (Double.doubleToRawLongBits(getTop()) != 0) {
            xmlWriter.writeAttribute("Top", DoubleParser.format(getTop()));
        }

        if (Double.doubleToRawLongBits(getWidth()) != 0) {
            xmlWriter.writeAttribute("Width", DoubleParser.format(getWidth()));
        }

        if (Double.doubleToRawLongBits(getHeight()) != 0) {
            xmlWriter.writeAttribute("Height", DoubleParser.format(getHeight()));
        }

        if (getBorder() != null) {
            xmlWriter.writeStartElement("Border");
            InternalHelper.writeContent(getBorder(), xmlWriter);
            xmlWriter.writeEndElement();
        }

        // GraphInfo is written only when InternalHelper.isDefault reports it as non-default.
        if (!InternalHelper.isDefault(getGraphInfo())) {
            xmlWriter.writeStartElement("GraphInfo");
            InternalHelper.writeContent(getGraphInfo(), xmlWriter);
            xmlWriter.writeEndElement();
        }

        if (getTitle() != null) {
            xmlWriter.writeStartElement("Title");
            InternalHelper.writeContent(getTitle(), xmlWriter);
            xmlWriter.writeEndElement();
        }

        // Each shape writes its own element inside Graph in list order, and readContent appends
        // shapes in document order.
        Iterator iterator = shapes.iterator();
        while (iterator.hasNext()) {
            ((Shape) iterator.next()).writeContent(xmlWriter);
        }

        xmlWriter.writeEndElement();
    }

    @Override
    protected void readContent(DictReader reader) {
        // Left and Top go through their setters, so a graph read with those attributes gets fixed
        // positions; other attribute names are handed to InternalHelper.readContent.
        int attributeCount = reader.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            reader.moveToAttribute(i);
            switch (attributeNames.getIndex(reader.getName())) {
                case 0:
                    setLeft(ValueConverter.toDouble(reader.getValue()));
                    break;
                 case 1:
                    setTop(ValueConverter.toDouble(reader.getValue()));
                    break;
                 case 2:
                    setWidth(ValueConverter.toDouble(reader.getValue()));
                    break;
                 case 3:
                    setHeight(ValueConverter.toDouble(reader.getValue()));
                    break;
                 default:
                    InternalHelper.readContent(this, reader);
                    break;
            }

        }

        // when a nested reader already moved to the next node, that node is handled without advancing
        boolean hasNewTag = false;
        while (true) {
            // With no pending node, moves on to the next element and stops when the input runs
            // out.
            if (!hasNewTag && !reader.hasNextElement()) {
                return;
            }
            hasNewTag = false;
            switch (reader.getNodeType()) {
                case 1: // element start
                    switch (attributeNames.getIndex(reader.getName())) {
                        // Title, Border and GraphInfo each replace any earlier value with a fresh
                        // object filled from the child element. The flag is then set, so the node
                        // where the nested read stopped is processed next without advancing.
                        case 4:
                            setTitle(new TextFragment());
                            InternalHelper.readContent(getTitle(), reader);
                            hasNewTag = true;
                            continue;
                        case 5:
                            setBorder(new BorderInfo());
                            InternalHelper.readContent(getBorder(), reader);
                            hasNewTag = true;
                            continue;
                        case 6:
                            graphInfo = new GraphInfo();
                            InternalHelper.readContent(graphInfo, reader);
                            hasNewTag = true;
                            continue;
                        // Any other element name is a shape built by InternalHelper.createShape;
                        // hasNewTag stays false here, so the reader advances before the next
                        // check.
                        default:
                            Shape shape = InternalHelper.createShape(reader.getName());
                            shape.readContent(reader);
                            getShapesInternal().addItem(shape);
                            continue;
                    }
                case 15: // element end
                    return;
                default:
                    continue;
            }
        }
    }

}
