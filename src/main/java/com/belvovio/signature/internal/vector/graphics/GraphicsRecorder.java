package com.belvovio.signature.internal.vector.graphics;

import com.belvovio.signature.internal.imaging.bmp.ShortPairKey;
import com.belvovio.signature.internal.wmf.records2.FillSettings;
import com.belvovio.signature.internal.wmf.records2.FontRecord2;
import com.belvovio.signature.internal.wmf.records2.PenAttributes;
import com.belvovio.signature.internal.wmf.records2.Region2;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * Base class used to record graphics operations.
 */

public abstract class GraphicsRecorder
{
    public static final int KIND_NONE = 0;

    public static final int KIND_SET = 1;

    /**
     * One RecordedObject per registered object, kept in registration order. The object with id n
     * sits at position n - 1, which getRecord relies on.
     */
    ArrayList records;
    /**
     * Maps each value object to its Integer id, so an equal object registered again reuses the id.
     * Hashtable throws NullPointerException on a null key.
     */
    private Hashtable objectIndex;
    /**
     * -1 means nothing has been selected yet; subclasses test for a value above 0 before restoring
     * a selection.
     */
    int imageStateIndex, pathStateIndex, brushStateIndex;
    private int currentX, currentY;

    /**
     * Creates new instance of the GraphicsRecorder class.
     */
    protected GraphicsRecorder()
    {
        records = new ArrayList();
        objectIndex = new Hashtable();
        imageStateIndex = pathStateIndex = brushStateIndex = -1;
        currentX = 0;
        currentY = 0;
    }

    /**
     * Sets the clip shape.
     * @param shape
     */
    public abstract void setClip(Shape shape);

    // Records the rectangle as window origin and extent.
    void moveToBounds(Rectangle r)
    {
        // The width and height go to lineTo as the window extent, not as a second corner.
        moveTo(r.x, r.y);
        lineTo(r.width, r.height);
    }

    // Records the rectangle as viewport origin and extent.
    void lineToBounds(Rectangle r)
    {
        // As in moveToBounds, width and height are written as the viewport extent.
        quadTo(r.x, r.y);
        cubicTo(r.width, r.height);
    }

    /**
     * Records a window origin.
     * @param x
     * @param y
     */
    public abstract void moveTo(int x, int y);

    /**
     * Records a window extent.
     */
    public abstract void lineTo(int x, int y);

    /**
     * Records a viewport origin.
     */
    public abstract void quadTo(int x, int y);

    /**
     * Records a viewport extent.
     */
    public abstract void cubicTo(int x, int y);

    public abstract void beginSubpath(int x, int y);

    public abstract void addLine( int x, int y);

    /**
     * Records a polyline that starts at the current position.
     */
    public abstract void fillPolyline(Point[] points);

    /**
     * Records a polygon.
     */
    public abstract void drawPolyline(Point[] points);

    /**
     * Records a poly-polygon.
     * @param polygons
     */
    public abstract void fillPolyPolygon(Point[][] polygons);

    /**
     * Records a polyline.
     * @param points
     */
    public abstract void drawPolygon(Point[] points);

    /**
     * Records each polygon as a polyline.
     * @param polygons
     */
    public abstract void drawPolyPolygon(Point[][] polygons);

    /**
     * Records a polyline that starts at the current position.
     * @param points
     */
    public abstract void fillPolygon(Point[] points);

    public abstract void endPage();

    /**
     * Limits the drawing to an arbitrary region.
     * @param region
     * @param mode
     */
    public abstract void clipRegion(Region2 region, int mode);

    public abstract void beginPage();

    public abstract void clipRectRegion(Rectangle bounds, int op);

    /**
     * Draws the specified rectangle.
     * @param r
     */
    public abstract void drawRect(Rectangle r);

    /**
     * Fills the specified rectangle.
     * @param r
     */
    public abstract void fillRect(Rectangle r);

    /**
     * Draws an array of strings at the given positions.
     * @param Strings
     * @param offsets
     * @param frc
     */
    public abstract void drawTextRuns(String[] Strings, Point[] offsets,
                                      FontRenderContext frc);

    /**
     * Draws the given string at the given position.
     * @param s
     * @param position
     * @param frc
     */
    public abstract void drawString(String s, Point position, FontRenderContext frc);

    /**
     * Draws the given image.
     * @param img
     * @param src
     * @param dst
     */
    public abstract void drawImage(BufferedImage img, Rectangle src, Rectangle dst);

    /**
     * Fills a gradient.
     * @param cornerPoints
     * @param cornerColors
     * @param subSamples
     */
    public abstract void fillGradient(Point[] cornerPoints, Color[] cornerColors, int[] subSamples);

    public abstract void setPaint(Region2 mask);

    public abstract void writeEnd();

    public abstract void writeRestore();

    /**
     * Selects the object with the given index.
     * @param stIndex
     */
    public abstract void setStateIndex(int stIndex);

    public abstract void setStateValue(int index);

    /**
     * Sets the window and viewport from the transform.
     * @param transform
     */
    public abstract void setTransform(AffineTransform transform);

    /**
     * Records a brush object.
     * @param brush
     * @param index
     */
    public abstract void setFillPaint(FillSettings brush, int index);

    /**
     * Records an image paint object.
     * @param color
     * @param index
     */
    public abstract void setImagePaint(ShortPairKey color, int index);

    /**
     * Records a pen object.
     * @param pen
     * @param index
     */
    public abstract void setStrokePaint(PenAttributes pen, int index);

    /**
     * Records a font object.
     * @param font
     * @param index
     */
    public abstract void setTextPaint(FontRecord2 font, int index);

    /**
     * Gets the number of records.
     */
    public abstract int getRecordCount();

    /**
     * Fixes up all indices in the list of objects.
     * @param newIndex -- an array mapping the old indices to the new indices.
     */
    public abstract void applyIndices(int[] newIndex);

    /**
     * Inserts a selectObject record in the specified position.
     *
     * @param position
     * @param objectId -- the 1-based object index to insert.
     */
    public abstract void insertRecord(int position, int objectId);

    /**
     * Sets the line width.
     * @param lineWidth
     */
    public  abstract void setLineWidth(int lineWidth);

    public abstract void insertRecordIndex(int insertPosition, int objectId);

    public abstract void setWidth(int width);

    /**
     * Sets the color.
     * @param color
     */
    public abstract void setColor(Color color);

    /**
     * Lifetime of one registered object. startOrder is the output record count when it was
     * registered, and endOrder is the count at its last recorded use. computeRecordOrder reuses
     * ids between objects whose lifetimes do not overlap.
     */
    static class RecordedObject
    {
        Object value;
        int index;
        int startOrder, endOrder;
        boolean visited ;

        public static final Comparator byStartOrder =  new Comparator()
        {
            @Override
            public int compare(Object value1, Object value2)
            {
                RecordedObject o1 = (RecordedObject)value1;
                RecordedObject o2 = (RecordedObject)value2;

                return o1.startOrder < o2.startOrder ? -1 : o1.startOrder == o2.startOrder ? 0 : 1;
            }
        };

        public static final Comparator byEndOrder = new Comparator()
        {
            @Override
            public int compare(Object value1, Object value2)
            {
                RecordedObject o1 = (RecordedObject)value1;
                RecordedObject o2 = (RecordedObject)value2;

                return o1.endOrder < o2.endOrder ? -1 : o1.endOrder == o2.endOrder ? 0 : 1;
            }
        };

        RecordedObject(Object value, int index)
        {
            visited = false;
            this.value = value;
            this.index = index;
        }
    }

    public boolean supportsRecord(int iRecord)
    {
        // The base recorder reports no record type as supported.
        return false;
    }

    // Converts quadratic segments to cubic ones.
    void addSmoothedCurves(Point[] points)
    {
        // Points come as (control, end) pairs, so the length must be even. Each pair becomes three
        // cubic points, e.g. 4 points give 6.
        Point[] newPoints = new Point[points.length / 2 * 3];
        int newPointsNum = 0;
        int nextPointNum = 0;
        // The curve starts at the current position, which this method does not advance.
        int precPointX = getCurrentX();
        int precPointY = getCurrentY();

        while (nextPointNum < points.length)
        {
            Point currentPoint = points[nextPointNum++];
            // The first cubic control is two thirds of the way from the start point to the
            // quadratic control; with start (0,0) and control (3,3) it is (2,2). Integer division
            // truncates toward zero.
            newPoints[newPointsNum++] = new Point(precPointX + (currentPoint.x - precPointX) * 2 / 3,
                                                        precPointY + (currentPoint.y - precPointY) * 2 / 3);
            precPointX = points[nextPointNum].x;
            precPointY = points[nextPointNum].y;
            // The second cubic control is two thirds of the way from the end point toward the
            // control; with end (6,0) and control (3,3) it is (4,2).
            newPoints[newPointsNum++] = new Point(precPointX + (currentPoint.x - precPointX) * 2 / 3,
                                                        precPointY + (currentPoint.y - precPointY) * 2 / 3);
            currentPoint = points[nextPointNum++];
            newPoints[newPointsNum++] = currentPoint;
        }

        // fillPolygon in MetafileRecorder2 prepends the current position to this point list.
        fillPolygon(newPoints);
    }

    int getCurrentX() { return currentX; }


    int getCurrentY() { return currentY; }

    void setCurrentPosition(int x, int y)
    {
        currentX = x;
        currentY = y;
    }

    void setCurrentPosition(Point p)
    {
        currentX = p.x;
        currentY = p.y;
    }

    /**
     * "Optimize" the order of the records, that is, change the ID's
     * so that the objects that are in use at the same time have different IDs.
     */
    public void optimizeRecords()
    {
        // The select records are inserted with the old ids first, so applyIndices remaps them
        // along with every other record.
        int[] newIndex = computeRecordOrder();
        applyIndices(newIndex);
    }


    /**
     * Gives each object the lowest free slot while it is active, walking starts in id order and
     * ends in endOrder order. newIndex[oldId] receives the new 1-based id, and newIndex[0] stays
     * 0.
     */
    private int[] computeRecordOrder()
    {
        int[] newIndex = new int[records.size() + 1];
        int iNumRec = 0;
        ArrayList order = new ArrayList(records);

        //  First, sort all of the records by their end order.
        RecordedObject nodeToAdd;
        // Sorts a copy; records itself stays in id order, which is also nondecreasing startOrder.
        // Collections.sort is stable, so equal endOrders keep id order.
        Collections.sort(order, RecordedObject.byEndOrder);

        // iNextStart is a 1-based id; iNextEnd is a 0-based position in order.
        int iNextStart = 1, iNextEnd = 0;
        RecordedObject[] activeObjects = new RecordedObject[records.size()+1];

        for (;;)
        {
            //Break if at end
            if (iNextStart >= records.size() + 1 || iNextEnd >= order.size())
                break;

            nodeToAdd = getRecord(iNextStart);

            RecordedObject nodeWaitingToEnd = (RecordedObject) order.get(iNextEnd);

            //If the next start is before the next waiting end...
            if (nodeToAdd.startOrder < nodeWaitingToEnd.endOrder)
            {
                iNextStart++;

                //Add a node to the active list.
                int iNumObj = 1;
                // Slots start at 1 here. The array has one more slot than there are objects, so a
                // free one is always found.
                for (;;)
                {
                    if (activeObjects[iNumObj] == null)
                    {
                        activeObjects[iNumObj] = nodeToAdd;
                        newIndex[nodeToAdd.index] = iNumObj;
                        break;
                    }
                    iNumObj++;
                }
            }
            else
            {
                //Otherwise, clear the object that is no longer active.
                int j = 1;
                for (;;)
                {
                    if (activeObjects[j] == nodeWaitingToEnd)
                    {

                        //push a state change onto the list.
                        insertRecord(iNumRec++ + nodeWaitingToEnd.endOrder, nodeWaitingToEnd.index);
                        activeObjects[j] = null;

                        iNextEnd++;
                        break;
                    }
                    j++;
                }
            }
        }

        //Iterate over remaining records.
        while (iNextStart < records.size())
        {
            // Starts left after the first loop; here slot k maps to id k + 1.
            nodeToAdd = getRecord(iNextStart);

            //Add a node to the active list.
            int iNumObj = 0;
            for (;;)
            {
                if (activeObjects[iNumObj] == null)
                {
                    activeObjects[iNumObj] = nodeToAdd;
                    newIndex[nodeToAdd.index] = iNumObj + 1;
                    break;
                }
                iNumObj++;
            }

            iNextStart++;
        }
        //Iterate over remaining records.
        while (iNextEnd < records.size())
        {
            // Ends left after the first loop, inserted with the same offset rule.
            nodeToAdd = (RecordedObject) order.get(iNextEnd);

            //Remove the node from the active list.
            int iNumObj = 0;
            for (;;)
            {
                if (activeObjects[iNumObj] == nodeToAdd)
                {
                    //push a state change onto the list.
                    insertRecord(iNumRec++ + nodeToAdd.endOrder, nodeToAdd.index);

                    //Clear the node.
                    activeObjects[iNumObj] = null;

                    break;
                }
                iNumObj++;
            }

            iNextEnd++;
        }
        return newIndex;
    }

    /**
     * Associates the specified object with an object identifier and
     * records the object the first time it is seen.
     * @param valueObject -- the value object to register
     * @return the index of the object.
     */
    public int registerObject(Object valueObject)
    {
        // Check to see if you already have created an identifier
        Object objId = objectIndex.get(valueObject);
        // An object seen before is not recorded again; its existing id is returned.
        if (objId != null)
        {
            return ((Integer) objId).intValue();
        }

        // Ids are 1-based and consecutive in registration order.
        int id = records.size() + 1;
        RecordedObject valueObjectRec = new RecordedObject(valueObject, id);

        // Taken before recordObject writes the definition record, so the lifetime begins at that
        // record.
        valueObjectRec.startOrder = getRecordCount();
        records.add(valueObjectRec);
        objectIndex.put(valueObject, new Integer(id));
        // Types not matched in recordObject write nothing here.
        recordObject(valueObject, id);

        return id;
    }

    void recordObject(Object valueObject, int id)
    {
        if (valueObject instanceof FillSettings)
        {
            setFillPaint((FillSettings)valueObject, id);
        }
        else if (valueObject instanceof ShortPairKey)
        {
            setImagePaint((ShortPairKey) valueObject, id);
        }
        else if (valueObject instanceof PenAttributes)
        {
            setStrokePaint((PenAttributes) valueObject, id);
        }
        else if (valueObject instanceof FontRecord2)
        {
            setTextPaint((FontRecord2) valueObject, id);
        }
    }

    void updateObjectState(Object valueObject)
    {
        // valueObject must already be registered. The end moves to the current record count, so
        // call this after the records that use the object.
        Object objId = objectIndex.get(valueObject);
        RecordedObject valueObjectRec = getRecord(((Integer) objId).intValue());
        valueObjectRec.endOrder = getRecordCount();
    }

    public void updateStateAt(int id)
    {
        // id must be a registered 1-based id.
        RecordedObject valueObjectRec = getRecord(id);
        valueObjectRec.endOrder = getRecordCount();
    }

    RecordedObject getRecord(int id)
    {
        return (RecordedObject) records.get(id - 1);
    }
}
