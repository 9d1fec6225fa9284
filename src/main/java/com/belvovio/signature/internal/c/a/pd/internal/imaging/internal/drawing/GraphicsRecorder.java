/*
 * Abstract base for a drawing-command recorder. Subclasses emit the drawing operations and report
 * how many have been emitted so far. This base class tracks the graphics objects those operations
 * use. getOrAddObject gives each distinct object a consecutive id and records the operation count
 * at its creation as its start. selectObject and selectObjectIndex record the count at each later
 * use as its end. applyIndexMap then uses these start and end positions to compute a compact slot
 * assignment, asks the subclass to insert one operation per released object, and passes the
 * id-to-slot map to applyIndexes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lookup.PixelSet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.vectorimage.NativeObject;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Comparator;

/**
 * Records drawing operations and assigns slots to the graphics objects they use.
 */
public abstract class GraphicsRecorder {
    /**
     * One entry per distinct object, in creation order, so an entry's list position equals the id
     * getOrAddObject assigned to it.
     */
    private ObjectList<StateEntry> stateList;
    /**
     * Lookup from object to assigned id, used so a repeated object gets its existing id instead of
     * a new entry.
     */
    private PixelSet<NativeObject> objectIndex;
    private int currentX;
    private int currentY;
    /**
     * Incremented once for each newly added object.
     */
    private int objectCount = 0;

    protected GraphicsRecorder() {
        stateList = new ObjectList<StateEntry>();
        objectIndex = new PixelSet<NativeObject>();
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public int getObjectCount() {
        return objectCount;
    }

    /**
     * Dropping both collections makes ids restart at 0, and objects seen before will be added and
     * drawn again.
     */
    public void reset() {
        stateList = new ObjectList<StateEntry>();
        objectIndex = new PixelSet<NativeObject>();
        currentX = 0;
        currentY = 0;
    }

    /**
     * Passes the origin to moveTo and the width and height to lineTo, both as the subclass
     * interprets them.
     */
    public void setViewRectangle(Rectangle2 rectangle) {
        moveTo(rectangle.getX(), rectangle.getY());
        lineTo(rectangle.getWidth(), rectangle.getHeight());
    }

    public void setDeviceRectangle(Rectangle2 rectangle) {
        moveToRelative(rectangle.getX(), rectangle.getY());
        lineToRelative(rectangle.getWidth(), rectangle.getHeight());
    }

    public abstract void moveTo(int x, int y);

    public abstract void lineTo(int x, int y);

    public abstract void moveToRelative(int dx, int dy);

    public abstract void lineToRelative(int dx, int dy);

    public abstract void moveToTracked(int x, int y);

    public abstract void lineToTracked(int x, int y);

    /**
     * Rounds each coordinate and routes it to the tracked variants, not to the integer moveTo and
     * lineTo overloads.
     */
    public void moveTo(float x, float y) {
        moveToTracked(TypeHelper.roundToInt(x), TypeHelper.roundToInt(y));
    }

    public void lineTo(float x, float y) {
        lineToTracked(TypeHelper.roundToInt(x), TypeHelper.roundToInt(y));
    }

    public abstract void addArc(Rectangle2 rectangle, float startAngle, float sweepAngle);

    public abstract void addChord(Rectangle2 rectangle, float startAngle, float sweepAngle);

    public abstract void addPie(Rectangle2 rectangle, float startAngle, float sweepAngle);

    public abstract void clipToRect(Rectangle2 rectangle);

    public abstract void addRectangle(Rectangle2 rectangle);

    public abstract void fillPolygon(Point2[] polygon, Rectangle2 imageLimits);

    public abstract void strokePolygon(Point2[] polygon, Rectangle2 imageLimits);

    public abstract void fillPolygons(Point2[][] polygons, Rectangle2 rectangle);

    public abstract void drawPolyline(Point2[] points);

    public abstract void drawPolygon(Point2[] points);

    public abstract void saveState();

    public abstract void restoreState();

    public abstract void beginPath();

    public abstract void endPath();

    public abstract void closeFigure();

    public abstract void strokeAndFillPath();

    public abstract void setFontResource(int id);

    public abstract void setRenderingMode(int renderingMode);

    public abstract void setTextAlignment(int textAlignmentFlag);

    public abstract void setBackgroundMode(int backgroundMode);

    public abstract void setPolyFillMode(int polyFillMode);

    public abstract void setStretchMode(int stretchMode);

    public abstract void drawText(String text, Point2 location, float angle);

    public abstract void drawGlyphs(String[] glyphs, Point2[] locations);

    public abstract void drawImage(DataBlock block, Rectangle2 destinationRectangle,
                                   Rectangle2 sourceRectangle);

    public abstract boolean drawEncodedImage(byte[] imageBuffer, Rectangle2 rectangle);

    public abstract void setBrush(Region2 brush);

    public abstract void appendImageBlock(ClipPath clipPath);

    public abstract void appendMaskedImage(ClipPath clipPath, int index);

    public abstract void applyShading(GraphicsPath3 pattern);

    public abstract int getOperationCount();

    public void applyIndexMap() {
        applyIndexes(computeIndexMap());
    }

    public int getOrAddObject(NativeObject brush) {
    	// One-element array used as an out parameter that tryGetIndex fills with the stored id.
    	int[] pVal = {0};
        boolean reused = objectIndex.tryGetIndex(brush, pVal);
        int objectId = pVal[0];

        // A known object returns its old id and is not drawn again, so its start stays at its
        // first creation.
        if (reused) {
            // Object recall
            return objectId;
        }
        // Object select
        // The object is created.
        objectId = stateList.size();
        StateEntry state = new StateEntry(brush, objectId);
        // The start is read before drawObject, so it is the operation position at which this
        // object's creation is emitted.
        state.setStart(getOperationCount());
        stateList.addItem(state);
        // The id is registered before drawObject, so a lookup made during drawing already finds
        // it.
        objectIndex.setIndex(brush, objectId);

        drawObject(brush, objectId);

        objectCount++;
        return objectId;
    }

    public abstract void drawObject(Object object, int index);

    public void selectObject(NativeObject brush) {
        int objectIndex = this.objectIndex.getIndex(brush);
        // Each selection overwrites end, so end ends up at the last operation that used the
        // object.
        getStateEntry(objectIndex).setEnd(getOperationCount());
    }

    public void selectObjectIndex(int index) {
        getStateEntry(index).setEnd(getOperationCount());
    }

    protected abstract void applyIndexes(int[] indexArray);

    protected abstract void insertOperationAt(int selectIndex, int operationIndex);

    protected void setCurrentPosition(int x, int y) {
        currentX = x;
        currentY = y;
    }

    protected void setCurrentPoint(Point2 p) {
        currentX = p.getX();
        currentY = p.getY();
    }

    protected NativeObject getBrushAt(int index) {
        return stateList.get_Item(index).getBrush();
    }

    private StateEntry getStateEntry(int objectIndex) {
        return stateList.get_Item(objectIndex);
    }

    /**
     * Merges two orders: entries by creation (input) and entries by end sorted ascending (output).
     * A slot is freed once its object's end is reached and is reused by a later-created object.
     * Slot numbers begin at 1 in the main loop. Example: A(start 0, end 5), B(2, 3), C(4, 6). A
     * gets slot 1 and B gets slot 2. C's start 4 is not below B's end 3, so B is released at 3+0
     * and C reuses slot 2. The tail then releases A at 5+1 and C at 6+2, giving the map A→1, B→2,
     * C→2.
     */
    private int[] computeIndexMap() {
        // Sized one past the entry count so it can be indexed directly by id, and so that slot
        // indices up to the count fit in objects.
        int[] index = new int[stateList.size() + 1];
        int objectsUsed = 0;
        int inputStreamIndex = 0;
        int outputStreamIndex = 0;
        ObjectList<StateEntry> stateEntries = new ObjectList<StateEntry>();
        stateEntries.addAll(stateList);
        stateEntries.sort(new ZOrderComparator());
        StateEntry[] objects = new StateEntry[stateList.size() + 1];
        while (inputStreamIndex < stateList.size() && outputStreamIndex < stateEntries.size()) {
            StateEntry obj = getStateEntry(inputStreamIndex);
            StateEntry x = stateEntries.get_Item(outputStreamIndex);
            // The comparison is strict, so an object created at the same position where another's
            // end falls is handled after that release and can take its slot.
            if (obj.getStart() < x.getEnd()) {
                inputStreamIndex++;
                // Takes the lowest free slot.
                for (int j = 1; j < objects.length; j++) {
                    if (objects[j] == null) {
                        objects[j] = obj;
                        index[obj.getIndex()] = j;
                        break;
                    }
                }

                continue;
            }

            for (int j = 1; j < objects.length; j++) {
                if (objects[j] == x) {
                    // objectsUsed counts insertions already made. Each insertion shifts later
                    // operations by one, so it is added to the recorded end position.
                    insertOperationAt(x.getEnd() + objectsUsed++, x.getIndex());
                    objects[j] = null;
                    break;
                }
            }

            outputStreamIndex++;
        }

        // Once every pending end has been handled, the objects still unplaced just take free
        // slots.
        for (; inputStreamIndex < stateList.size(); inputStreamIndex++) {
            StateEntry obj = getStateEntry(inputStreamIndex);
            for (int j = 0; j < objects.length; j++) {
                if (objects[j] == null) {
                    objects[j] = obj;
                    index[obj.getIndex()] = j;
                    break;
                }
            }
        }

        // The remaining entries are released in ascending end order, each with the same growing
        // offset.
        for (; outputStreamIndex < stateList.size(); outputStreamIndex++) {
            StateEntry x = stateEntries.get_Item(outputStreamIndex);
            for (int j = 0; j < objects.length; j++) {
                if (objects[j] == x) {
                    insertOperationAt(x.getEnd() + objectsUsed++, x.getIndex());
                    objects[j] = null;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * start and end hold operation counts, and stay -1 until set.
     */
    private static class StateEntry {
        private NativeObject brush;
        private int index;
        private int start;
        private int end;
        private boolean used;

        public StateEntry(NativeObject brush, int index) {
            this.brush = brush;
            this.index = index;
            start = -1;
            end = -1;
            used = false;
        }

        public NativeObject getBrush() {
            return brush;
        }

        public void setBrush(NativeObject brush) {
            this.brush = brush;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public boolean isUsed() {
            return used;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }
    }

    /**
     * Orders entries by ascending end. The raw Comparator type is why compare casts its arguments.
     */
    private static class ZOrderComparator implements Comparator {

        public int compareEnds(StateEntry x, StateEntry y) {
            return x.getEnd() < y.getEnd() ? -1
                    : x.getEnd() == y.getEnd() ? 0 : 1;
        }

        @Override
        public int compare(Object o, Object t1) {
            return compareEnds((StateEntry) o, (StateEntry) t1);
        }
    }
}
