/*
 * Keeps a connector shape attached to connection sites on two other shapes and refits its frame
 * and geometry when those shapes or site indices change. The public setters and reroute go through
 * the change methods, which validate the input and return whether anything changed;
 * getFormatContainer then compares the shapes' change versions and the site indices with the
 * values stamped by saveState. When they differ it resolves both site points, spans them directly
 * for straight types, or for curved and elbow types rotates into the start site's direction and
 * lets one of four route methods pick a type variant, adjustment values and flips before
 * applyFrame. findSketchGeometry then records the points and stamps the state, so repeated reads
 * do no work. Removal listeners registered on each linked shape clear that end when the shape is
 * removed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.slides.internal.drawing.PointF;
import com.belvovio.signature.internal.slides.internal.drawing.RectangleF;
import com.belvovio.signature.internal.slides.internal.drawing2d.Matrix;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

public class Connector extends GeometryShape implements IConnector {
    /**
     * Registered on the start shape's removalNotifier while that shape is linked; when the shape
     * is removed it clears the start link through onStartShapeRemoved.
     */
    private final Shape.ShapeRemovalListener startShapeRemovedHandler = new Shape.ShapeRemovalListener() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.Connector.OnStartConnectedShapeRemoved(Aspose.Slides.Shape)";
        }

        @Override
        public void onShapeRemoved(Shape shape) {
            Connector.this.onStartShapeRemoved(shape);
        }
    };
    /**
     * Same role as the start listener, for the end shape, clearing the link through
     * onEndShapeRemoved.
     */
    private final Shape.ShapeRemovalListener endShapeRemovedHandler = new Shape.ShapeRemovalListener() {
        @Override
        public String getDelegateId() {
            return "Aspose.Slides.Connector.OnEndConnectedShapeRemoved(Aspose.Slides.Shape)";
        }

        @Override
        public void onShapeRemoved(Shape shape) {
            Connector.this.onEndShapeRemoved(shape);
        }
    };
    /**
     * Null means that end is free. A non-null value is set only in changeStartShape or
     * changeEndShape, which also register the matching removal listener on it.
     */
    private Shape startShape = null;
    private Shape endShape = null;
    /**
     * Site indices are longs read as unsigned 32-bit values: every comparison masks them with
     * 0xffffffffL, so -1 counts as 4294967295 and fails any site-count check.
     */
    private long startSiteIndex;
    private long endSiteIndex;
    /**
     * Site points last applied to the frame. Both start at the PointF.LayoutOptionsDefaults
     * placeholder, which getSitePoint also returns for a site it cannot resolve.
     */
    private PointF startPoint = PointF.LayoutOptionsDefaults.copy();
    private PointF endPoint = PointF.LayoutOptionsDefaults.copy();
    /**
     * Change versions of the linked shapes at the last refresh, 0 for an unlinked end;
     * getFormatContainer recomputes only when one of these or a cached site index differs.
     */
    private long startShapeStamp;
    private long endShapeStamp;
    /**
     * -1 widens to -1L, which never equals a masked index (always 0 or more), so the first
     * getFormatContainer call always recomputes.
     */
    private int cachedStartSite = -1;
    private int cachedEndSite = -1;
    /**
     * 1 and 96 are the straight types, 97 to 100 the curved ones and 101 to 104 the elbow ones,
     * matching isStraightType, isCurvedType and isElbowType below.
     */
    static final Dictionary<Integer, Integer> validShapeTypes;
    static {
        validShapeTypes = toDictionary(1, 96, 97, 98, 99, 100, 101, 102, 103, 104);
    }

    /**
     * Both lock getters return the base lock cast to IConnectorLock; the constructor supplies a
     * ConnectorLock, so the cast holds.
     */
    @Override
    public final IConnectorLock getShapeLock() {
        return (IConnectorLock) super.getShapeLock();
    }

    @Override
    public final IConnectorLock getConnectorLock() {
        return (IConnectorLock) super.getShapeLock();
    }

    @Override
    public int getShapeType() {
        return super.getShapeType();
    }

    @Override
    public void setShapeType(int value) {
        // Any type outside validShapeTypes is refused before the stored type changes, with a
        // message naming the type through EnumFormatter.
        if (!validShapeTypes.containsKey(value)) {
            throw new PptxEditException(StringHelper.concat(new String[]{"Incorrect ShapeType value for Connector specified: ",
                    EnumFormatter.getName(ShapeType.class, value)}));
        }
        super.setShapeType(value);
        // The refresh check only does work when a linked shape or site index has changed since the
        // last stamp, not because of the type itself. setTypeVariant also comes through here
        // during routing, while the state is already stamped.
        getFormatContainer();
    }

    @Override
    public final IShape getStartShapeConnectedTo() {
        return startShape;
    }

    @Override
    public final void setStartShapeConnectedTo(IShape value) {
        // The change methods return true only when the value really changed, so each setter
        // refreshes only then; a rejected value throws before any refresh.
        if (changeStartShape(value)) {
            getFormatContainer();
        }
    }

    @Override
    public final IShape getEndShapeConnectedTo() {
        return endShape;
    }

    @Override
    public final void setEndShapeConnectedTo(IShape value) {
        if (changeEndShape(value)) {
            getFormatContainer();
        }
    }

    @Override
    public final long getStartShapeConnectionSiteIndex() {
        return startSiteIndex;
    }

    @Override
    public final void setStartShapeConnectionSiteIndex(long value) {
        if (changeStartSiteIndex(value)) {
            getFormatContainer();
        }
    }

    @Override
    public final long getEndShapeConnectionSiteIndex() {
        return endSiteIndex;
    }

    @Override
    public final void setEndShapeConnectionSiteIndex(long value) {
        if (changeEndSiteIndex(value)) {
            getFormatContainer();
        }
    }

    @Override
    public final void reroute() {
        // Does nothing unless both ends are linked.
        if (endShape != null && startShape != null) {
            double minDistance = Double.MAX_VALUE;
            long optimalStart = 0L;
            long optimalEnd = 0L;
            // Every transformed outline point of each shape is a candidate site, so the search
            // makes startSites.length times endSites.length distance checks.
            PointF[] startSites = startShape.getShapeContext().getTransformedOutline();
            PointF[] endSites = endShape.getShapeContext().getTransformedOutline();
            // Picks the pair of connection sites that are closest to each other.
            for (long startIndex = 0L; (startIndex & 0xffffffffL) < startSites.length; ++startIndex) {
                PointF startSite = startSites[(int) startIndex].copy();
                for (long endIndex = 0L; (endIndex & 0xffffffffL) < endSites.length; ++endIndex) {
                    PointF endSite = endSites[(int) endIndex].copy();
                    double distance = distance(startSite.copy(), endSite.copy());
                    // Strict less-than keeps the first pair found on ties, so equal distances
                    // resolve to the lowest start index and then the lowest end index.
                    if (distance < minDistance) {
                        minDistance = distance;
                        optimalStart = startIndex;
                        optimalEnd = endIndex;
                    }
                }
            }
            // Indices are written directly rather than through the change methods, since they are
            // positions in the outline arrays; the refresh below then sees any index that changed.
            startSiteIndex = optimalStart;
            endSiteIndex = optimalEnd;
            getFormatContainer();
        }
    }

    /**
     * Returns the base refreshGroupAncestors result cast to BoundItemHolder; the
     * refreshGroupAncestors and getShapeIdHolder overrides at the end both delegate here.
     */
    final BoundItemHolder onSketchFormatChanged() {
        return (BoundItemHolder) super.refreshGroupAncestors();
    }

    Connector(IParentElement parent) {
        // The base receives a fresh BoundItemHolder and a ConnectorLock, which the lock getters
        // above cast back to IConnectorLock.
        super(parent, new BoundItemHolder(), new ConnectorLock());
        setRenderer(new GeometryShapeRenderer(this));
    }

    @Override
    GeometryBounds getTransform() {
        // Refreshes first, so the returned transform reflects where the linked shapes are now.
        getFormatContainer();
        return super.getTransform();
    }

    final boolean changeStartShape(IShape value) {
        // The same reference returns false without touching listeners or indices.
        if (value != startShape) {
            // A shape with no connection sites is refused before any state changes, so a failed
            // call leaves the old link and its listener in place.
            if (value != null && value.getConnectionSiteCount() == 0) {
                throw new ArgumentException("Connected shape doesn't has any connection sites (IShape.ConnectionSiteCount equals zero)");
            }
            if (startShape != null) {
                // Detaching the old shape also resets the start index to 0; changeEndShape keeps
                // its index and relies only on the range check that follows.
                startShape.removalNotifier.remove(startShapeRemovedHandler);
                startSiteIndex = 0L;
            }
            // The cast means only Shape instances can be linked; any other non-null IShape fails
            // with ClassCastException before the listener is added.
            startShape = (Shape) value;
            if (value != null) {
                startShape.removalNotifier.add(startShapeRemovedHandler);
                // Out-of-range indices are clamped: index 5 on a new shape with 4 sites becomes 0.
                if ((startSiteIndex & 0xffffffffL) >= value.getConnectionSiteCount()) {
                    startSiteIndex = 0L;
                }
            }
            return true;
        }
        return false;
    }

    final boolean changeStartSiteIndex(long value) {
        // An unchanged index (after masking) returns false. With no start shape linked any index
        // is accepted; once one is linked the index must be below its site count, so 4 sites allow
        // 0 to 3.
        if ((startSiteIndex & 0xffffffffL) != (value & 0xffffffffL)) {
            if (startShape != null && startShape.getConnectionSiteCount() <= (value & 0xffffffffL)) {
                throw new ArgumentException("Index of connection site must be less than StartShapeConnectedTo.ConnectionSiteCount");
            }
            startSiteIndex = value;
            return true;
        }
        return false;
    }

    /**
     * Mirrors changeStartShape for the end, except that detaching the old shape keeps the end
     * index unless it is out of range for the new one.
     */
    final boolean changeEndShape(IShape value) {
        if (value != endShape) {
            if (value != null && value.getConnectionSiteCount() == 0) {
                throw new ArgumentException("Connected shape doesn't has any connection sites (IShape.ConnectionSiteCount equals zero)");
            }
            if (endShape != null) {
                endShape.removalNotifier.remove(endShapeRemovedHandler);
            }
            endShape = (Shape) value;
            if (value != null) {
                endShape.removalNotifier.add(endShapeRemovedHandler);
                if ((endSiteIndex & 0xffffffffL) >= value.getConnectionSiteCount()) {
                    endSiteIndex = 0L;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Mirrors changeStartSiteIndex, checking the index against the end shape's site count.
     */
    final boolean changeEndSiteIndex(long value) {
        if ((endSiteIndex & 0xffffffffL) != (value & 0xffffffffL)) {
            if (endShape != null && endShape.getConnectionSiteCount() <= (value & 0xffffffffL)) {
                throw new ArgumentException("Index of connection site must be less than EndShapeConnectedTo.ConnectionSiteCount");
            }
            endSiteIndex = value;
            return true;
        }
        return false;
    }

    /**
     * Records the current site points (or the placeholder for unresolved ends) and stamps the
     * state, so the next refresh check finds nothing changed.
     */
    final void findSketchGeometry() {
        getSitePoint(startShape, startSiteIndex).copyTo(startPoint);
        getSitePoint(endShape, endSiteIndex).copyTo(endPoint);
        saveState();
    }

    // Recomputes the connector frame when a connected shape or connection site has changed.
    private void getFormatContainer() {
        // An unlinked end counts as version 0, the same value saveState stores for it.
        long sh1VersionNumber = startShape != null ? startShape.getChangeVersion() : 0L;
        long sh2VersionNumber = endShape != null ? endShape.getChangeVersion() : 0L;
        if (sh1VersionNumber != startShapeStamp || sh2VersionNumber != endShapeStamp
                || (startSiteIndex & 0xffffffffL) != cachedStartSite || (endSiteIndex & 0xffffffffL) != cachedEndSite) {
            // The state is stamped before any work, because routing calls setTypeVariant, which
            // goes through setShapeType back into this method; the early stamp makes that nested
            // call find nothing changed and return at once.
            saveState();
            boolean[] startUnsetResult;
            boolean[] endUnsetResult;
            startUnsetResult = new boolean[] { false };
            endUnsetResult = new boolean[] { false };
            // The flags come back through one-element arrays. Each is true when its site point
            // differs from the default placeholder, that is, when the site resolved to an outline
            // point.
            ConnectorBounds bounds = computeBounds(startUnsetResult, endUnsetResult).copy();
            boolean startUnset = startUnsetResult[0];
            boolean endUnset = endUnsetResult[0];
            // Refits only if a resolved point has moved away from the point recorded last time.
            if (PointF.notEquals(bounds.getTopLeft(), startPoint) || PointF.notEquals(bounds.getBottomRight(), endPoint)) {
                if (startUnset && endUnset) {
                    // Straight connectors simply span the two points; curved and elbow ones are
                    // routed by the sites' angles.
                    if (isStraightType()) {
                        applyBounds(bounds.copy());
                    } else {
                        // Each shape's adjustments array is read at the site index as that site's
                        // angle. Routing is skipped when either array is missing or too short,
                        // although the points are still recorded below.
                        float[] startAdjustments = startShape.getShapeContext().getAdjustments();
                        float[] endAdjustments = endShape.getShapeContext().getAdjustments();
                        if (startAdjustments != null && startAdjustments.length > (startSiteIndex & 0xffffffffL)
                                && endAdjustments != null && endAdjustments.length > (endSiteIndex & 0xffffffffL)) {
                            // Snaps the shape rotation to the nearest quarter turn.
                            int startRotation = 0;
                            // The rotation is normalised into [0, 360): -100 % 360 is -100, plus
                            // 360 gives 260, which snaps to 270. Values from 315 up keep the
                            // initial 0.
                            float startShapeRotation = startShape.getFrameInternal().getRotation() % 360f;
                            if (startShapeRotation < 0f) {
                                startShapeRotation += 360f;
                            }
                            if (startShapeRotation < 45f) {
                                startRotation = 0;
                            } else if (startShapeRotation < 135f) {
                                startRotation = 90;
                            } else if (startShapeRotation < 225f) {
                                startRotation = 180;
                            } else if (startShapeRotation < 315f) {
                                startRotation = 270;
                            }
                            // Site angle plus snapped rotation: an adjustment of 90 on a shape
                            // turned by 180 gives 270.
                            float startAngle = startAdjustments[(int) startSiteIndex] + startRotation;
                            int endRotation = 0;
                            float endShapeRotation = endShape.getFrameInternal().getRotation() % 360f;
                            if (endShapeRotation < 0f) {
                                endShapeRotation += 360f;
                            }
                            if (endShapeRotation < 45f) {
                                endRotation = 0;
                            } else if (endShapeRotation < 135f) {
                                endRotation = 90;
                            } else if (endShapeRotation < 225f) {
                                endRotation = 180;
                            } else if (endShapeRotation < 315f) {
                                endRotation = 270;
                            }
                            float endAngle = endAdjustments[(int) endSiteIndex] + endRotation;
                            rerouteWithAngle(bounds.copy(), startAngle, endAngle);
                        }
                    }
                } else if (startUnset || endUnset) {
                    // Exactly one end resolved here: the connector keeps its size and only moves
                    // by how far that end's point shifted.
                    float xOffset = 0f;
                    float yOffset = 0f;
                    if (startUnset) {
                        // Example: stored start (10, 10) and new site (15, 12) give offsets 5 and
                        // 2, so the frame's x grows by 5 and its y by 2.
                        xOffset = bounds.getLeft() - startPoint.getX();
                        yOffset = bounds.getTop() - startPoint.getY();
                        bounds.getTopLeft().copyTo(startPoint);
                    } else if (endUnset) {
                        xOffset = bounds.getRight() - endPoint.getX();
                        yOffset = bounds.getBottom() - endPoint.getY();
                        bounds.getBottomRight().copyTo(endPoint);
                    }

                    // Shifts below 0.0001 in both axes leave the frame untouched.
                    if (MathUtil.abs(xOffset) > 0.0001 || MathUtil.abs(yOffset) > 0.0001) {
                        ShapeFrame oldFrame = getFrameInternal();
                        applyFrame(new ShapeFrame(
                                oldFrame.getX() + xOffset,
                                oldFrame.getY() + yOffset,
                                oldFrame.getWidth(),
                                oldFrame.getHeight(),
                                oldFrame.getFlipH(),
                                oldFrame.getFlipV(),
                                oldFrame.getRotation()));
                    }
                }

                // Runs after every branch, including when neither routing nor a move happened, so
                // the new points and stamps are stored either way.
                findSketchGeometry();
            }
        }
    }

    private void saveState() {
        // Stamps the values that getFormatContainer compares against on its next call.
        startShapeStamp = startShape != null ? startShape.getChangeVersion() : 0L;
        endShapeStamp = endShape != null ? endShape.getChangeVersion() : 0L;
        cachedStartSite = (int) startSiteIndex;
        cachedEndSite = (int) endSiteIndex;
    }

    /**
     * Both overrides return null for a connector.
     */
    @Override
    float[] getRotationAngles() {
        return null;
    }

    @Override
    PointF[] getConnectionSitesArray() {
        return null;
    }

    /**
     * Left and top come from the start point and right and bottom from the end point, so the
     * bounds keep direction and left may exceed right.
     */
    private ConnectorBounds computeBounds(boolean[] startNotSet, boolean[] endNotSet) {
        PointF startSitePoint = getSitePoint(startShape, startSiteIndex).copy();
        PointF endSitePoint = getSitePoint(endShape, endSiteIndex).copy();
        startNotSet[0] = PointF.notEquals(startSitePoint, PointF.LayoutOptionsDefaults);
        endNotSet[0] = PointF.notEquals(endSitePoint, PointF.LayoutOptionsDefaults);
        return new ConnectorBounds(startSitePoint.copy(), endSitePoint.copy());
    }

    /**
     * Example: start (100, 50) and end (40, 80) give a frame at x 40, y 50, size 60 by 30, flipped
     * horizontally only, with rotation 0.
     */
    private void applyBounds(ConnectorBounds bounds) {
        boolean flipH = bounds.getLeft() > bounds.getRight();
        boolean flipV = bounds.getTop() > bounds.getBottom();
        applyFrame(new ShapeFrame(bounds.getCenterX(), bounds.getCenterY(), bounds.getWidth(), bounds.getHeight(), (byte) (flipH ? 1 : 0), (byte) (flipV ? 1 : 0), 0f));
    }

    /**
     * Rotates the problem into the start site's direction, lets a route method choose the type
     * variant, adjustments and flips, and applies a frame rotated by the start angle.
     */
    private void rerouteWithAngle(ConnectorBounds originalBounds, float referenceStartAngle, float referenceEndAngle) {
        ConnectorFlags flags = new ConnectorFlags();
        // Wrapped into [-180, 180] with one step each way: start 270 and end 0 give -270, then 90,
        // so routeRight is used.
        float referenceAngle = referenceEndAngle - referenceStartAngle;
        if (referenceAngle < -180f) {
            referenceAngle += 360f;
        }
        if (referenceAngle > 180f) {
            referenceAngle -= 360f;
        }
        Matrix transformationMatrix = new Matrix();
        // Rotating about the true centre by minus the start angle lets all four route methods work
        // in one fixed orientation; both points and both shape boxes go through the same matrix.
        transformationMatrix.rotateAround(-referenceStartAngle, originalBounds.getCenter().copy());
        ConnectorBounds bounds = originalBounds.transform(transformationMatrix).copy();
        RectangleF startRect = computeRotatedBounds(transformationMatrix, startShape).copy();
        RectangleF endRect = computeRotatedBounds(transformationMatrix, endShape).copy();
        // Exact float comparisons: angles are adjustment values plus multiples of 90, and only
        // exactly 180, 0 or 90 take the special routes, while -90 and every other value go to
        // routeGeneral.
        if (MathUtil.abs(referenceAngle) == 180f) {
            routeOpposite(startRect.copy(), endRect.copy(), bounds.copy()).copyTo(flags);
        } else if (MathUtil.abs(referenceAngle) == 0f) {
            routeSameDirection(startRect.copy(), endRect.copy(), bounds.copy()).copyTo(flags);
        } else if (referenceAngle == 90f) {
            routeRight(startRect.copy(), endRect.copy(), bounds.copy()).copyTo(flags);
        } else {
            routeGeneral(startRect.copy(), endRect.copy(), bounds.copy()).copyTo(flags);
        }

        // The frame sits at the rotated bounds' smaller corner, zero sizes widen to 1, and the
        // start angle becomes the frame rotation.
        applyFrame(new ShapeFrame(bounds.getCenterX(), bounds.getCenterY(), bounds.getSafeWidth(), bounds.getSafeHeight(), flags.flipH ? (byte) 1 : (byte) 0, flags.flipV ? (byte) 1 : (byte) 0, referenceStartAngle));
    }

    /**
     * Adjustment raw values here use 100000 for the connector's full width or height, so scaleX
     * and scaleY convert coordinate lengths into those units.
     */
    private ConnectorFlags routeOpposite(RectangleF startRect, RectangleF endRect, ConnectorBounds bounds) {
        ConnectorFlags flags = new ConnectorFlags();
        double scaleX, scaleY;
        // Start box wholly left of end box: variant 1 with its bend halfway across (50000),
        // flipped vertically when the end point lies above the start.
        if (startRect.getRight() < endRect.getLeft()) {
            if (bounds.getTop() > bounds.getBottom()) {
                flags.flipV = true;
            } else {
                flags.flipV = false;
            }
            setTypeVariant(1);
            getAdjustments().get_Item(0).setRawValue(50000L);
        } else {
            scaleX = bounds.getScaleX();
            scaleY = bounds.getScaleY();
            setTypeVariant(3);
            if (bounds.getLeft() > bounds.getRight()) {
                // End left of start: adjustments 0 and 2 reach 18 units beyond each end, and with
                // width 200 (scaleX 500) they become -9000 and 109000.
                getAdjustments().get_Item(0).setRawValue(TypeHelper.castToLong(-scaleX * 18.0, 14));
                getAdjustments().get_Item(2).setRawValue(TypeHelper.castToLong(100000.0 + scaleX * 18.0, 14));
                flags.flipH = true;
            } else {
                // Width 100 gives scaleX 1000 and (36 - 100) / 2 * 1000 = -32000, so adjustments 0
                // and 2 become 18000 and 82000, 18 units in from each end.
                long halfOffsetX = TypeHelper.castToLong((36 - bounds.getWidth()) / 2f * scaleX, 14);
                getAdjustments().get_Item(0).setRawValue(50000L + halfOffsetX);
                getAdjustments().get_Item(2).setRawValue(50000L - halfOffsetX);
            }
            // Start box wholly below end box: adjustment 1 sits halfway across the vertical gap,
            // and the path is flipped vertically.
            if (startRect.getTop() > endRect.getBottom()) {
                getAdjustments().get_Item(1).setRawValue(
                        TypeHelper.castToLong(scaleY * (bounds.getTop() - startRect.getTop() + (startRect.getTop() - endRect.getBottom()) / 2), 14));
                flags.flipV = true;
            } else if (endRect.getTop() > startRect.getBottom()) {
                getAdjustments().get_Item(1).setRawValue(
                        TypeHelper.castToLong(scaleY * (startRect.getBottom() - bounds.getTop() + (endRect.getTop() - startRect.getBottom()) / 2), 14));
            } else {
                // Boxes overlap vertically: adjustment 1 clears both boxes by 18 units, above them
                // when flipped and below them otherwise.
                if (bounds.getTop() > bounds.getBottom()) {
                    getAdjustments().get_Item(1).setRawValue(
                            TypeHelper.castToLong(scaleY * (bounds.getTop() - MathUtil.min(startRect.getTop(), endRect.getTop()) + 18), 14));
                    flags.flipV = true;
                } else {
                    getAdjustments().get_Item(1).setRawValue(
                            TypeHelper.castToLong(scaleY * (MathUtil.max(startRect.getBottom(), endRect.getBottom()) - bounds.getTop() + 18), 14));
                }
            }
        }

        return flags;
    }

    private ConnectorFlags routeSameDirection(RectangleF startRect, RectangleF endRect, ConnectorBounds bounds) {
        ConnectorFlags flags = new ConnectorFlags();
        double scaleX = bounds.getScaleX();
        double scaleY = bounds.getScaleY();
        // How far, in adjustment units, the path must reach past the rightmost endpoint to clear
        // both boxes by 18: box right 120, endpoint right 100 and scaleX 1000 give (120 - 100 +
        // 18) * 1000 = 38000.
        long offset = TypeHelper.castToLong(scaleX * (MathUtil.max(startRect.getRight(), endRect.getRight())
                - MathUtil.max(bounds.getRight(), bounds.getLeft()) + 18), 14);
        // Start box wholly left of end box: variant 1 when the start point is clear of the end box
        // vertically, otherwise variant 3 passing 18 units beyond it.
        if (startRect.getRight() < endRect.getLeft()) {
            if (bounds.getTop() > bounds.getBottom()) {
                flags.flipV = true;
                if (bounds.getTop() > endRect.getBottom()) {
                    setTypeVariant(1);
                    getAdjustments().get_Item(0).setRawValue(TypeHelper.castToLong(100000.0 + scaleX * 18, 14));
                } else {
                    setTypeVariant(3);
                    getAdjustments().get_Item(0).setRawValue(TypeHelper.castToLong(scaleX
                            * ((bounds.getWidth() - endRect.getWidth() - (startRect.getRight()
                            - bounds.getLeft())) / 2), 14));
                    getAdjustments().get_Item(1).setRawValue(TypeHelper.castToLong(100000.0 + scaleY * (bounds.getBottom() - endRect.getTop() + 18), 14));
                    getAdjustments().get_Item(2).setRawValue(TypeHelper.castToLong(100000.0 + scaleX * 18, 14));
                }
            } else {
                // A height below 1 counts as level and is flipped vertically.
                if (bounds.getHeight() < 1) {
                    flags.flipV = true;
                }
                if (bounds.getTop() < endRect.getTop()) {
                    setTypeVariant(1);
                    getAdjustments().get_Item(0).setRawValue(TypeHelper.castToLong(100000.0 + scaleX * 18, 14));
                } else {
                    setTypeVariant(3);
                    getAdjustments().get_Item(0).setRawValue(TypeHelper.castToLong(scaleX
                            * ((bounds.getWidth() - endRect.getWidth() - (startRect.getRight()
                            - bounds.getLeft())) / 2), 14));
                    getAdjustments().get_Item(1).setRawValue(TypeHelper.castToLong(scaleY * (endRect.getTop() - bounds.getTop() - 18), 14));
                    getAdjustments().get_Item(2).setRawValue(TypeHelper.castToLong(100000.0 + scaleX * 18, 14));
                }
            }
        } else if (startRect.getLeft() <= endRect.getRight()) {
            // Boxes overlap horizontally: variant 1 goes past both by offset, on the right unless
            // the end point is left of the start, in which case it is flipped horizontally.
            setTypeVariant(1);
            if (bounds.getLeft() < bounds.getRight()) {
                getAdjustments().get_Item(0).setRawValue(100000L + offset);
            } else {
                getAdjustments().get_Item(0).setRawValue(-offset);
                flags.flipH = true;
            }
            if (bounds.getTop() > bounds.getBottom()) {
                flags.flipV = true;
            }
        } else if (bounds.getBottom() >= startRect.getTop() && bounds.getBottom() <= startRect.getBottom()) {
            // The end point's y lies within the start box's vertical span, so variant 3 goes
            // around the start box 18 units below it, flipped horizontally.
            setTypeVariant(3);
            long v = TypeHelper.castToLong(scaleY * (startRect.getBottom() - bounds.getTop() + 18), 14);
            getAdjustments().get_Item(0).setRawValue(-offset);
            getAdjustments().get_Item(2).setRawValue(
                    TypeHelper.castToLong(100000.0 - scaleX * ((bounds.getWidth() - startRect.getWidth()) / 2), 14));
            if (bounds.getTop() > bounds.getBottom()) {
                getAdjustments().get_Item(1).setRawValue(-v);
                flags.flipV = true;
            } else {
                getAdjustments().get_Item(1).setRawValue(v);
                if (bounds.getHeight() < 1) {
                    flags.flipV = true;
                }
            }
            flags.flipH = true;
        } else {
            // Remaining case: end box wholly left of start box with the end point outside the
            // start box's span; variant 1, flipped horizontally and, when the end point is above
            // the box, vertically.
            setTypeVariant(1);
            getAdjustments().get_Item(0).setRawValue(-offset);
            flags.flipH = true;
            if (bounds.getBottom() < startRect.getTop()) {
                flags.flipV = true;
            }
        }

        return flags;
    }

    private ConnectorFlags routeRight(RectangleF startRect, RectangleF endRect, ConnectorBounds bounds) {
        ConnectorFlags flags = new ConnectorFlags();
        double scaleX = bounds.getScaleX();
        double scaleY = bounds.getScaleY();
        // Java precedence reads this as a || (b && c): the start box lies left of the end box, or
        // the start box ends before the end point while the end is above.
        if (startRect.getRight() < endRect.getLeft() || startRect.getRight() < bounds.getRight() && bounds.getTop() > bounds.getBottom()) {
            if (bounds.getTop() > bounds.getBottom()) {
                setTypeVariant(0);
                flags.flipV = true;
            } else {
                setTypeVariant(2);
                getAdjustments().get_Item(0).setRawValue(TypeHelper.castToLong(scaleX
                        * ((bounds.getWidth() - (bounds.getRight() - endRect.getLeft())
                        - (startRect.getRight() - bounds.getLeft())) / 2), 14));
                getAdjustments().get_Item(1).setRawValue(TypeHelper.castToLong(100000.0 + scaleY * 18, 14));
            }
        } else if (endRect.getBottom() < startRect.getTop()) {
            // Half the vertical distance from the end point up to the start box's top, plus a
            // fixed 18-unit horizontal step.
            long v1 = TypeHelper.castToLong(scaleY * (startRect.getTop() - bounds.getBottom()) / 2, 14);
            long v2 = TypeHelper.castToLong(scaleX * 18, 14);
            setTypeVariant(2);
            flags.flipV = true;
            if (bounds.getLeft() > bounds.getRight()) {
                getAdjustments().get_Item(0).setRawValue(-v2);
                getAdjustments().get_Item(1).setRawValue(100000L - v1);
                flags.flipH = true;
            } else {
                getAdjustments().get_Item(0).setRawValue(v2);
                getAdjustments().get_Item(1).setRawValue(100000L - v1);
            }
        } else {
            setTypeVariant(2);
            // Otherwise adjustment 1 clears the lower of the two box bottoms by 18 units and
            // adjustment 0 reaches past the rightmost edge as in routeSameDirection, with flips
            // taken from the point order.
            long v = TypeHelper.castToLong(scaleY
                    * (MathUtil.max(startRect.getBottom(), endRect.getBottom()) - bounds.getTop() + 18), 14);
            long offset = TypeHelper.castToLong(scaleX
                    * (MathUtil.max(startRect.getRight(), endRect.getRight())
                        - MathUtil.max(bounds.getRight(), bounds.getLeft()) + 18), 14);
            if (bounds.getLeft() < bounds.getRight()) {
                getAdjustments().get_Item(0).setRawValue(100000L + offset);
            } else {
                getAdjustments().get_Item(0).setRawValue(-offset);
                flags.flipH = true;
            }
            if (bounds.getTop() > bounds.getBottom()) {
                getAdjustments().get_Item(1).setRawValue(-v);
                flags.flipV = true;
            } else {
                getAdjustments().get_Item(1).setRawValue(v);
            }
        }

        return flags;
    }

    private ConnectorFlags routeGeneral(RectangleF startRect, RectangleF endRect, ConnectorBounds bounds) {
        ConnectorFlags flags = new ConnectorFlags();
        double scaleX = bounds.getScaleX();
        double scaleY = bounds.getScaleY();
        // Parsed as a || (b && c), as in routeRight, but with the end point below the start.
        if (startRect.getRight() < endRect.getLeft() || startRect.getRight() < bounds.getRight() && bounds.getTop() < bounds.getBottom()) {
            if (bounds.getTop() < bounds.getBottom()) {
                setTypeVariant(0);
            } else {
                flags.flipV = true;
                setTypeVariant(2);
                // Adjustment 0 is halfway across the horizontal gap between the two boxes,
                // measured from the start point.
                getAdjustments().get_Item(0).setRawValue(TypeHelper.castToLong(scaleX
                        * ((bounds.getWidth() - (bounds.getRight() - endRect.getLeft())
                        - (startRect.getRight() - bounds.getLeft())) / 2), 14));
                getAdjustments().get_Item(1).setRawValue(TypeHelper.castToLong(100000.0 + scaleY
                        * (bounds.getTop() - MathUtil.min(startRect.getTop(), bounds.getBottom())
                        - bounds.getHeight() + 18), 14));
            }
        } else if (endRect.getTop() > startRect.getBottom()) {
            // Half the vertical gap between the start box's bottom and the end box's top.
            long v1 = TypeHelper.castToLong(scaleY
                    * (endRect.getTop() - startRect.getBottom()) / 2, 14);
            long v2 = TypeHelper.castToLong(scaleX * 18, 14);
            setTypeVariant(2);
            if (bounds.getLeft() > bounds.getRight()) {
                getAdjustments().get_Item(0).setRawValue(-v2);
                getAdjustments().get_Item(1).setRawValue(100000L - v1);
                flags.flipH = true;
            } else {
                getAdjustments().get_Item(0).setRawValue(v2);
                getAdjustments().get_Item(1).setRawValue(100000L - v1);
            }
        } else {
            setTypeVariant(2);
            // Adjustment 1 is 100000 plus the scaled clearance of 18 units; it is written as is
            // when flipped vertically and negated otherwise.
            long offset = TypeHelper.castToLong(100000.0 + scaleY
                    * (bounds.getTop() - MathUtil.min(startRect.getTop(), bounds.getBottom())
                    - bounds.getHeight() + 18), 14);
            long delta = TypeHelper.castToLong(scaleX
                    * (MathUtil.max(startRect.getRight(), endRect.getRight())
                    - MathUtil.max(bounds.getRight(), bounds.getLeft()) + 18), 14);
            if (bounds.getLeft() < bounds.getRight()) {
                getAdjustments().get_Item(0).setRawValue(100000L + delta);
            } else {
                getAdjustments().get_Item(0).setRawValue(-delta);
                flags.flipH = true;
            }
            if (bounds.getTop() > bounds.getBottom()) {
                getAdjustments().get_Item(1).setRawValue(offset);
                flags.flipV = true;
            } else {
                getAdjustments().get_Item(1).setRawValue(-offset);
            }
        }
        return flags;
    }

    private boolean isStraightType() {
        // Straight, curved and elbow types partition validShapeTypes, so routing can tell which
        // family to stay in.
        return getShapeType() == 1 || getShapeType() == 96;
    }

    private boolean isCurvedType() {
        return getShapeType() >= 97 && getShapeType() <= 100;
    }

    private boolean isElbowType() {
        return getShapeType() >= 101 && getShapeType() <= 104;
    }

    /**
     * Variants 0 to 3 choose within the current family, so variant 2 on an elbow connector gives
     * 103 and on a curved one 99; straight types are left unchanged.
     */
    private void setTypeVariant(int value) {
        if (isElbowType()) {
            setShapeType(101 + value);
        } else if (isCurvedType()) {
            setShapeType(97 + value);
        }
    }

    /**
     * Clears the start link, index, point and stamp without refreshing; the next refresh check
     * works from these values.
     */
    private void onStartShapeRemoved(Shape removedShape) {
        startShape = null;
        startSiteIndex = 0L;
        PointF.LayoutOptionsDefaults.copyTo(startPoint);
        startShapeStamp = 0L;
    }

    private void onEndShapeRemoved(Shape removedShape) {
        endShape = null;
        endSiteIndex = 0L;
        PointF.LayoutOptionsDefaults.copyTo(endPoint);
        endShapeStamp = 0L;
    }

    /**
     * Falls back to the placeholder when the shape is null, its outline is null, or the masked
     * index is not below the outline length.
     */
    private static PointF getSitePoint(Shape shape, long siteIndex) {
        PointF site = PointF.LayoutOptionsDefaults.copy();
        if (shape != null) {
            PointF[] points = shape.getShapeContext().getTransformedOutline();
            if (points != null && points.length > (siteIndex & 0xffffffffL)) {
                points[(int) siteIndex].copyTo(site);
            }
        }
        return site;
    }

    /**
     * Axis-aligned box around the shape's frame after the matrix is applied: all four corners are
     * transformed and their extremes taken, so a 10 by 20 box turned a quarter turn yields a 20 by
     * 10 box.
     */
    private static RectangleF computeRotatedBounds(Matrix matrix, Shape shape) {
        RectangleF bound = shape.getFrameInternal().toBounds().copy();
        float x1 = bound.getLeft();
        float y1 = bound.getTop();
        float x2 = bound.getRight();
        float y2 = bound.getBottom();
        PointF[] points = new PointF[] {
                new PointF(x1, y1),
                new PointF(x2, y1),
                new PointF(x1, y2),
                new PointF(x2, y2)
        };
        matrix.transformFloatPoints(points);
        float minX = points[0].getX();
        float maxX = points[0].getX();
        float minY = points[0].getY();
        float maxY = points[0].getY();
        for (int i = 1; i < points.length; ++i) {
            PointF point = points[i].copy();
            if (minX > point.getX()) {
                minX = point.getX();
            }
            if (maxX < point.getX()) {
                maxX = point.getX();
            }
            if (minY > point.getY()) {
                minY = point.getY();
            }
            if (maxY < point.getY()) {
                maxY = point.getY();
            }
        }
        // Rounding to three decimals makes coordinates that differ only beyond that compare equal
        // in the routing tests.
        return new RectangleF((float) MathUtil.roundToDigits((double) minX, 3), (float) MathUtil.roundToDigits((double) minY, 3), (float) MathUtil.roundToDigits((double) (maxX - minX), 3), (float) MathUtil.roundToDigits((double) (maxY - minY), 3));
    }

    private static double distance(PointF p1, PointF p2) {
        double dx = p2.getX() - p1.getX();
        double dy = p2.getY() - p1.getY();
        // Plain Euclidean distance between two points.
        return MathUtil.sqrt(dx * dx + dy * dy);
    }

    @Override
    ParentHolder refreshGroupAncestors() {
        return onSketchFormatChanged();
    }

    @Override
    ShapeAnimationState getShapeIdHolder() {
        return onSketchFormatChanged();
    }

    /**
     * A directed pair of points, start as left/top and end as right/bottom, copied by value
     * wherever it is passed.
     */
    private static class ConnectorBounds extends CloneableBase {
        private float left;
        private float top;
        private float right;
        private float bottom;

        public final float getLeft() {
            return left;
        }

        public final float getTop() {
            return top;
        }

        public final float getRight() {
            return right;
        }

        public final float getBottom() {
            return bottom;
        }

        public final float getCenterX() {
            // Returns the smaller x, the box's left edge despite the name; getCenterY likewise
            // returns the smaller y. applyBounds and rerouteWithAngle use them as the frame's x
            // and y.
            return MathUtil.min(getLeft(), getRight());
        }

        public final float getCenterY() {
            return MathUtil.min(getTop(), getBottom());
        }

        public final float getWidth() {
            return MathUtil.abs(getRight() - getLeft());
        }

        public final float getHeight() {
            return MathUtil.abs(getBottom() - getTop());
        }

        public final PointF getCenter() {
            // The true centre: smaller corner plus half the size.
            return new PointF(getCenterX() + getWidth() / 2, getCenterY() + getHeight() / 2);
        }

        public final PointF getTopLeft() {
            return new PointF(getLeft(), getTop());
        }

        public final PointF getBottomRight() {
            return new PointF(getRight(), getBottom());
        }

        public final float getSafeWidth() {
            // A zero size becomes 1, so the scales stay finite: width 0 gives scaleX 100000.
            return getWidth() == 0 ? 1 : getWidth();
        }

        public final float getSafeHeight() {
            return getHeight() == 0 ? 1 : getHeight();
        }

        public final double getScaleX() {
            // Adjustment units per coordinate unit: width 200 gives 500, so the recurring 18-unit
            // margin becomes 9000.
            return 100000.0f / getSafeWidth();
        }

        public final double getScaleY() {
            return 100000.0f / getSafeHeight();
        }

        public ConnectorBounds() {}

        public ConnectorBounds(PointF startSitePoint, PointF endSitePoint) {
            left = startSitePoint.getX();
            top = startSitePoint.getY();
            right = endSitePoint.getX();
            bottom = endSitePoint.getY();
        }

        public final ConnectorBounds transform(Matrix matrix) {
            // Only the two endpoints are transformed, so the result keeps the start-to-end
            // direction.
            PointF[] points = new PointF[] { getTopLeft(), getBottomRight() };
            matrix.transformFloatPoints(points);
            return new ConnectorBounds(points[0].copy(), points[1].copy());
        }

        public void copyTo(ConnectorBounds target) {
            target.left = left;
            target.top = top;
            target.right = right;
            target.bottom = bottom;
        }

        public ConnectorBounds copy() {
            ConnectorBounds result = new ConnectorBounds();
            copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean equalsBounds(ConnectorBounds other) {
            return other.left == left && other.top == top && other.right == right && other.bottom == bottom;
        }

        @Override
        public int hashCode() {
            // Hash and equality both use the four coordinates, so copies with the same points
            // compare equal.
            return HashCodes.combine(left, top, right, bottom);
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) return false;
            if (ObjectUtils.referenceEquals(this, obj)) return true;
            if (!(obj instanceof ConnectorBounds)) return false;
            return equalsBounds((ConnectorBounds) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((ConnectorBounds) target);
        }
    }

    /**
     * Flip results of one route decision, both false until a route method sets them.
     */
    private static class ConnectorFlags extends CloneableBase {
        boolean flipH;
        boolean flipV;

        public ConnectorFlags() {
        }

        public void copyTo(ConnectorFlags target) {
            target.flipH = flipH;
            target.flipV = flipV;
        }

        public ConnectorFlags copy() {
            ConnectorFlags result = new ConnectorFlags();
            copyTo(result);
            return result;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean equalsFlags(ConnectorFlags other) {
            return other.flipH == flipH && other.flipV == flipV;
        }

        @Override
        public int hashCode() {
            // Hash and equality both use the two flags.
            return HashCodes.combine(flipH, flipV);
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) return false;
            if (ObjectUtils.referenceEquals(this, obj)) return true;
            if (!(obj instanceof ConnectorFlags)) return false;
            return equalsFlags((ConnectorFlags) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((ConnectorFlags) target);
        }
    }
}
