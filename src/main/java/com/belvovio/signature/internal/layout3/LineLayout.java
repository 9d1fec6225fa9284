/*
 * Lays out a single line by wrapping one child layout, which must be a BreakElement, and records
 * the total width of the nodes the child produces. The page-layout constructor creates the child
 * through the page's layout factory and attaches it. It then measures the child at an effectively
 * unlimited width and hands all resulting nodes back to it as one span. getNextElements drains the
 * child until it reports finished, flattening visible contexts into their nodes, while addAreas
 * forwards to the child with zero indent. The remaining break-related methods report no breaks, no
 * pending elements and no splits.
 */
package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.layout.ChildSpan;
import com.belvovio.signature.internal.c.a.s.internal.layout.KeepCondition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutElement2;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutItem;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutNode;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutPosition;
import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState2;
import com.belvovio.signature.internal.c.a.s.internal.layout.NodeCollection;
import com.belvovio.signature.internal.c.a.s.internal.layout.PageLayout;
import com.belvovio.signature.internal.layout2.Element2;
import com.belvovio.signature.internal.rendering7.Enumerator;
import com.belvovio.signature.internal.rendering7.ListEnumerator;
import com.belvovio.signature.internal.rendering7.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Inline2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Line2;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.TitleElement;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class LineLayout extends LayoutElement2 implements BreakElement {
    private Node2 _target;
    /**
     * Sum of node widths collected by getNextElements. layoutLines resets it to 0, but
     * getNextElements only adds, so a further call adds on top.
     */
    private int _totalWidth;
    private LayoutItem _parent;

    public LineLayout(Node2 target, LayoutItem parent) {
        _target = target;
        _parent = parent;
    }

    public final int getTotalWidth() {
        return _totalWidth;
    }

    /**
     * addChildLayout must run before layoutLines, because layoutLines calls getNextElements, which
     * works on childLayout. An InvalidOperationException from the factory or the layout is passed
     * on unchanged.
     */
    public LineLayout(PageLayout pageLayout, TitleElement costomElement) {
        _parent = pageLayout;
        _target = new Line2();

        LayoutItem child;
        try
        {
            child = pageLayout.getLayoutFactory().createLayout(costomElement);
            addChildLayout(child);
            layoutLines(child);
        }
        catch (InvalidOperationException value)
        {
            throw value;
        }
    }

    /**
     * Requests elements at an available width of 1000000 so the child is measured as one unbroken
     * line. It then gives the whole collected list back to the child as a single ChildSpan from 0
     * to the list's size, under a fresh state with both keep conditions false.
     */
    private void layoutLines(LayoutItem whole)
    {
        final int INFINITE_WIDTH = 1000000;
        LayoutState2 lineLayoutState = new LayoutState2(2);
        lineLayoutState.setLeadingCondition(new KeepCondition(false));
        lineLayoutState.setTrailingCondition(new KeepCondition(false));

        int _gamma = 14000;
        int _textAreaWidth = 12000;
        int _spaceAfter = 2000;

        int _spaceBefore = ( _gamma - _textAreaWidth - _spaceAfter ) / 2;
        int start = _spaceBefore + _textAreaWidth;
        int stop = _spaceAfter + _spaceBefore;
        int startEx = stop;

        _totalWidth = 0;

        lineLayoutState.setAvailableWidth(INFINITE_WIDTH);
        List elements = getNextElements(lineLayoutState, 135);

        int currentWidth = stop - start;
        if (currentWidth > startEx)
        {
            startEx = stop - start;
        }
        LayoutState2 state = new LayoutState2(0);
        state.setFlag(256, true);
        state.setLeadingCondition(new KeepCondition(false));
        state.setTrailingCondition(new KeepCondition(false));
        whole.addAreas(new ChildSpan(elements, 0, elements.size()), state);
    }

    @Override
    public void reset() {
    }

    /**
     * Works on a copy of the state with indent 0, so the caller's state is untouched. _target must
     * be an Element2, or the cast throws ClassCastException.
     */
    @Override
    public void addAreas(Enumerator<LayoutPosition> pageEnum, LayoutState2 state) {
        // the child may change the width, so it is restored afterwards
        int saveWidth = ((Element2)_target).getWidth();
        LayoutState2 _state = new LayoutState2(state);
        _state.setIndent(0.0d);
        childLayout.addAreas(pageEnum, _state);
        ((Element2)_target).setWidth(saveWidth);
    }

    /**
     * Set only by addChildLayout and must be set before addAreas or getNextElements is called.
     */
    private BreakElement childLayout = null;

    @Override
    public boolean isFinished() {
        return false;
    }

    /**
     * Resets the child and keeps pulling batches until it reports finished, emptying each batch
     * from the front and skipping null batches. A visible context contributes every LayoutNode in
     * its getBrush collection, and any other context must itself be a LayoutNode. Each node's
     * width is added to _totalWidth as the node is appended to the result.
     */
    @Override
    public List<RenderContext2> getNextElements(LayoutState2 state, int schemaNum) {
        List result = new List();

        List contexies;

        childLayout.reset();
        while (!childLayout.isFinished()) {
            contexies = childLayout.getNextElements(state, schemaNum);
            if (contexies != null) {
                while (contexies.size() > 0) {
                    RenderContext2 context = (RenderContext2)contexies.get_Item(0);
                    contexies.removeAt(0);
                    LayoutNode mux;
                    if (context.isVisible()) {
                        NodeCollection group = context.getBrush();
                        Enumerator contextEnum = new ListEnumerator(group);
                        while (contextEnum.hasNext()) {
                            mux = (LayoutNode)contextEnum.next();
                            _totalWidth += mux.getWidth();
                            result.addItem(mux);
                        }
                    } else {
                        mux = (LayoutNode)context;
                        _totalWidth += mux.getWidth();
                        result.addItem(mux);
                    }
                }
            }
        }
        setCompleted(true);
        return result;
    }

    @Override
    public final List<RenderContext2> prepareElements(List<RenderContext2> layouts) {
        return layouts;
    }

    @Override
    public final List<RenderContext2> prepareElementsAt(List<RenderContext2> childLayouts, int pageNumber) {
        return prepareElements(childLayouts);
    }

    @Override
    public final String getPositionText(LayoutPosition pos) {
        return StringHelper.EMPTY;
    }

    @Override
    public final boolean hasPendingElements(List<RenderContext2> childLayouts) {
        return false;
    }

    @Override
    public final boolean hasPendingElementsAt(List<RenderContext2> childLayouts, int paginationMode) {
        return hasPendingElements(childLayouts);
    }

    /**
     * Returns null in place of a split list, and splitElementsAt passes its lastPosition here as
     * the page number.
     */
    @Override
    public List<RenderContext2> splitElements(List<RenderContext2> childLayouts, int pageNumber) {
        return null;
    }

    @Override
    public final List<RenderContext2> splitElementsAt(List<RenderContext2> childLayouts, int lastPosition, int align) {
        return splitElements(childLayouts, lastPosition);
    }

    @Override
    public final void adjustCursor(LayoutPosition pos, GapCursor cursor) {
    }

    @Override
    public PageLayout getPageLayout() {
        return _parent.getPageLayout();
    }

    @Override
    public int getContentWidth() {
        return _target.getWidth();
    }

    @Override
    public int getContentHeight() {
        return _target.getHeight();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public LayoutPosition resolvePosition(LayoutPosition from) {
        return from;
    }

    @Override
    public Node2 getArea(Node2 pc) {
        return _target;
    }

    /**
     * A Line2 target also counts as inline, since isLineArea is checked first.
     */
    @Override
    public boolean isInlineArea() {
        return isLineArea() || TypeHelper.isInstanceOf(_target, Inline2.class);
    }

    @Override
    public boolean isLineArea() {
        return TypeHelper.isInstanceOf(_target, Line2.class);
    }

    @Override
    public void addChildArea(Node2 pc) {
        _target.addChild(pc);
    }

    @Override
    public void setParent(LayoutItem parent) {
        _parent = parent;
    }

    @Override
    public LayoutItem getParent() {
        return _parent;
    }

    @Override
    public boolean isBreakAllowed(int currentPosition) {
        return false;
    }

    /**
     * A one-item list holding childLayout, which is null until a child has been added.
     */
    @Override
    public List<LayoutItem> getChildLayouts() {
        List tmp = new List(1);
        tmp.addItem(childLayout);
        return tmp;
    }

    /**
     * A null child is ignored. Otherwise the child's parent becomes this layout and it replaces
     * any earlier child; the cast throws ClassCastException unless the child is a BreakElement.
     */
    @Override
    public void addChildLayout(LayoutItem child) {
        if (child == null) {
            return;
        }

        child.setParent(this);
        childLayout = (BreakElement)child;
    }

    public void setCompleted(boolean state) {

    }
}
