/*
 * Contract for nodes of the layout tree, joining parent and child links with size, position and
 * state queries and the item collection and layout operations. LayoutContext relies on getParent
 * chains to find enclosing nodes. FloatLayout stores values in collectItems that its layout later
 * reads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayStack;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.filters.AreaFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public interface LayoutNode extends AreaFilter {
    void addChild(LayoutNode node);

    /**
     * Null at the root; the upward searches in LayoutContext stop there.
     */
    LayoutNode getParent();

    void reset();

    NodeStyle getStyle();

    boolean isVisible();

    void setVisible(boolean visible);

    AnnotationBase swapAnnotation(AnnotationBase instance);

    void setAnnotation(AnnotationBase annotationBase);

    int getWidth();

    int getHeight();

    boolean isBreakable();

    boolean isEmpty();

    <T> void layout(ContentWriter<T> writer, LayoutContext2 ctx);

    boolean hasFlag(int messageType);

    GenericList<LayoutNode> getChildren();

    boolean hasChildren();

    void setParent(LayoutNode element);

    void setChildren(GenericList<LayoutNode> children);

    /**
     * FloatLayout's override takes the items collected by its parent class and, when given a line
     * box, adds indent breakpoints around block content.
     */
    GenericList<LayoutItem> collectItems(LayoutContext2 ctx, int recursionDepth);

    GenericList<LayoutItem> collectItems(GenericList<LayoutItem> parentList, int recursionDepth);

    int getTop();

    int getLeft();

    boolean isFloating();

    boolean isInline();

    boolean isBlock();

    FoElement getBorder();

    Element2 attach(Element2 element);

    void invalidate();

    boolean isSplit();

    boolean isLocked();

    boolean isCollapsed();

    GenericList<LayoutItem> layoutChildren(LayoutContext2 element2, int styleKey, ArrayStack breakpoints, Element2 lineBox3, LayoutNode booleanResolution);
}
