/*
 * Lays out a connector line between two sibling shapes. addName fills the connector options, and
 * findShapes resolves the start and end shapes by node name and format. calculate then picks the
 * shortest route between their positions and builds the ShapeLayout result. layoutShape turns that
 * result into a DmlShape2 placed in the text context. Both shapes must be found before calculate
 * or layoutShape do anything. The optional PageBinder listener receives the result's extras and
 * applies its layout to the built shape.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

final class ShapeLayout2 extends SizeAdjustedLayout {
    private PageBinder listener;
    private LayoutItem anchorShape;
    private LayoutItem secondShape;
    private ShapeLimitProperty border;
    private ContentHandler constraints;

    /**
     * These options hold the source and destination node ids and the candidate begin and end
     * points. Both routing and constraint building read them.
     */
    private ConnectorOptions settings = new ConnectorOptions();
    private ShapeLayout result;

    public ShapeLayout2(RenderContext3 renderContext) {
        super(renderContext);
    }

    @Override
    public final void configure() {
        super.configure();
        // Item 8 becomes the border limit that calculate measures against the route length.
        border = getLayoutContext().getItem(8);
        getLayoutContext().getItem(31);
        getLayoutContext().getItem(3);
        getLayoutContext().getItem(14);
        getLayoutContext().getItem(4);
        getLayoutContext().getItem(15);
        getLayoutContext().getItem(5);
        getLayoutContext().getItem(17);
        getLayoutContext().getItem(62);
        getLayoutContext().getItem(13);
    }

    @Override
    public final void addName(AttributeMap<String> map) {
        settings.applyAttributes(map);
    }

    public final void rebuildConstraints() {
        // isValid reads constraints, so this method must run before isValid is called.
        constraints = ContentHandler.create(settings, getLayoutOptions());
    }

    public final void findShapes(ArrayList<LayoutItem> siblings) {
        // Only the first settings entry is consulted. The shapes stay unresolved unless that
        // entry's type is 3 or 5.
        if (getSettingsList().size() == 0) {
            return;
        }

        FormatSettings rr = (FormatSettings) getSettingsList().get(0);
        if (!isRelevantType(rr.getType())) {
            return;
        }

        anchorShape = findMatch(getRenderContext().getFontMetrics().resolveAnchorFormat(rr), settings.getSourceNodeId(), siblings);
        secondShape = findMatch(getRenderContext().getFontMetrics().resolveSecondFormat(rr), settings.getDestNodeId(), siblings);
    }

    private static boolean isRelevantType(int e) {
        switch (e) {
            case 3:
            case 5:
                return true;
        }
        return false;
    }

    /**
     * The search goes through three passes in falling strictness: name and format both match, then
     * name alone, then format alone. The first hit of the strictest pass wins.
     */
    private static LayoutItem findMatch(FormatSettings rr, String name, ArrayList<LayoutItem> siblings) {
        if (rr == null) {
            return null;
        }

        if (siblings.size() == 0) {
            return null;
        }

        for (LayoutItem sibling : siblings) {
            LayoutItem pt;
            if (matchesName(pt = sibling, name) && pt.getFormat() == rr) {
                return pt;
            }
        }

        for (LayoutItem sibling : siblings) {
            LayoutItem pt;
            if (matchesName(pt = sibling, name)) {
                return pt;
            }
        }

        // This last pass ignores names. It is the only one that can succeed when the node id is
        // null or empty, because matchesName then returns false.
        for (LayoutItem sibling : siblings) {
            LayoutItem pt;
            if ((pt = sibling).getFormat() == rr) {
                return pt;
            }
        }

        return null;
    }

    private static boolean matchesName(LayoutItem pt, String name) {
        if (StringUtil2.isNullOrEmpty(name)) {
            return false;
        }

        return StringUtil.isSameName(pt.getName(), name);
    }

    @Override
    public final void layoutShape(ChartElement tn) {
        if (!hasBothShapes()) {
            return;
        }

        DmlShape2 wdm;
        if ((wdm = buildResult()) == null) {
            return;
        }

        // With a listener, the listener's layout is applied first. The container offset is then
        // added to the text body's stroke too, on top of the offset already added to the shape's
        // stroke.
        if (listener != null) {
            listener.applyLayout(wdm);
            applyOffsets(wdm.getTextBody().getStroke());
        }

        placeShape(wdm, tn);
    }

    private DmlShape2 buildResult() {
        // A missing or empty result means calculate has not produced a route, so nothing is
        // placed.
        if (result == null || result.isEmpty()) {
            return null;
        }

        DmlShape2 wdm = new DmlShape2(0);

        wdm.attachShape(getRenderContext().getShape());
        wdm.setShape(result.getShape());
        // The stroke is copied so that the offsets added next change only this shape and not the
        // stored result.
        wdm.setGraphicsState(result.getStroke().copy());

        applyOffsets(wdm.getStroke());

        ContentHandler ri;
        (ri = ContentHandler.create(settings, getLayoutOptions())).handle(wdm);
        getRenderContext().getTextContext().placeText(wdm, getAnchorMode(), ri.isPersistent());

        return wdm;
    }

    private void applyOffsets(GraphicsState cm) {
        RectF rc = getContainer().getBounds();

        // The container's width and height are added to the current offsets. For example, offsets
        // of (5, 5) in a 100 by 40 container become (105, 45).
        cm.setOffsetX(cm.getOffsetX() + ObjectUtil.toDoubleValue(rc.getWidth()));
        cm.setOffsetY(cm.getOffsetY() + ObjectUtil.toDoubleValue(rc.getHeight()));
    }

    @Override
    protected final void updateLayout() throws Exception {
        super.updateLayout();

        getRenderContext().getStyleSnapshot().apply(this);
    }

    @Override
    public final void calculate() throws Exception {
        if (!hasBothShapes()) {
            return;
        }

        // Both endpoints are first converted to positions relative to this layout's container.
        EdgeGeometry2 line = findBestCandidate(sumPosition(anchorShape), sumPosition(secondShape));

        getLayoutContext().refresh();

        float width = TableUtil.measure(border);

        // When the border width is unset, or the route is shorter than it, the route length is
        // inserted into the border set and the context is refreshed again before the result is
        // built.
        if (MathUtils.isUnset(width) || line.getLength() < width) {
            getRenderContext().getBorderSet().insertAt(line.getLength(), border);
            getLayoutContext().refresh();
        }

        result = ShapeLayout.forConnector(line, new PlotAreaLayout(getLayoutContext()), settings, getLayoutOptions());
        notifyListener();
    }

    private void notifyListener() throws Exception {
        if (listener == null) {
            return;
        }

        // beginUpdate is called before the listener gets the extras and finishes binding.
        getLayoutContext().beginUpdate();
        listener.setProvider(result.getExtras());
        listener.finishBinding();
    }

    private RectF sumPosition(LayoutItem pt) {
        long initial = 0;

        LayoutItem pt2 = pt;

        // Adds up the packed float offsets of each item up to this layout's container.
        while (pt2 != getContainer()) {
            // The lower 32 bits hold one float and the upper bits hold the other, and each half is
            // summed separately. For example, an item at (2, 3) inside a parent at (5, 1) sums to
            // (7, 4). The container's own offset is not added.
            initial = FloatBits.pack(
                    Float.intBitsToFloat((int) initial) + Float.intBitsToFloat((int) pt2.getOffsetBits()),
                    FloatBits.upperBits(initial) + FloatBits.upperBits(pt2.getOffsetBits())
            );

            pt2 = pt2.getContainer();
        }

        // The accumulated offset is combined with the item's own size.
        return new RectF(initial, pt.getSize());
    }

    private EdgeGeometry2 findBestCandidate(RectF rect, RectF rect2) {
        ArrayList<EdgeGeometry2> edges = new ArrayList<EdgeGeometry2>();

        // Every pairing of begin and end points yields a candidate route, and at least one
        // candidate is needed because get(0) follows.
        for (int endpointA : settings.getBeginPoints()) {
            for (int endpointB : settings.getEndPoints()) {
                ListUtil.add(edges, TableUtil.createRoute(rect, rect2, endpointA, endpointB));
            }
        }

        EdgeGeometry2 best = edges.get(0);

        for (EdgeGeometry2 e : edges) {
            // Using <= means a later route of equal length replaces an earlier one. With lengths
            // 10, 7 and 7, the third route is chosen.
            if (e.getLength() <= best.getLength()) {
                best = e;
            }
        }

        return best;
    }

    public final boolean isValid() {
        return constraints.isPersistent();
    }

    private boolean hasBothShapes() {
        return (anchorShape != null && secondShape != null);
    }

    public final void setListener(PageBinder listener) {
        this.listener = listener;
    }
}
