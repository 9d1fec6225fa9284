/*
 * Root painter for one page. It sizes the canvas to the page in points, shifts drawing by the
 * page's left and top margins, and renders its children through the inherited render. It then runs
 * a function fetched from StringKeyedStore over the document and canvas, and finally restores and
 * ends the canvas. It also maps DOM elements to the page nodes registered for them, and
 * getChildFor uses that map to route an element to its node or fall back to the layer itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Margin;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Page;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.UnitType;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.common.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.svgrender.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class PageLayer extends PageNode {
    /**
     * Filled only by addEntry and read only by getChildFor.
     */
    private final Dictionary2<Element, PageNode> elementMap;
    private Size size;
    private Margin margin;

    public PageLayer(Size size) {
        setSize(size);
        elementMap = new Dictionary2<Element, PageNode>();
    }

    /**
     * Only this constructor sets a margin. A layer built from a bare Size keeps margin null, and
     * render then skips the shift.
     */
    public PageLayer(Page page) {
        this(page.getSize());
        setMargin(page.getMargin());
    }

    public Size getSize() {
        return size;
    }

    private void setSize(Size value) {
        size = value;
    }

    public Margin getMargin() {
        return margin;
    }

    private void setMargin(Margin value) {
        margin = value;
    }

    public PageNode getChildFor(Element child) {
        // A null or unregistered element falls back to this layer, so the result is never null.
        return child != null && elementMap.containsKey(child) ? elementMap.get_Item(child)
                                                              : this;
    }

    @Override
    public void render(RenderingContext context) {
        context.getCanvas().setSize(new SizeF2((float) getSize().getWidth().getValue(UnitType.PT),
                                               (float) getSize().getHeight().getValue(UnitType.PT)));
        context.getCanvas().save();
        // The shift is applied only when left or top is not auto, and an auto side contributes 0.
        // Example: top auto and left 36 pt give a shift of (36, 0).
        if (getMargin() != null && (!getMargin().getLeft().isAuto() || !getMargin().getTop().isAuto())) {
            float y = getMargin().getTop().isAuto() ? 0.0f : (float) getMargin().getTop().getLength()
                    .getValue(UnitType.PT);
            float x = getMargin().getLeft().isAuto() ? 0.0f : (float) getMargin().getLeft().getLength()
                    .getValue(UnitType.PT);
            context.getCanvas().getTransform().transform(new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, x, y));
        }

        super.render(context);

        // Fetches a function stored under a fixed string key and calls it with the document and
        // canvas after the children render. Any Disposable it returns is disposed at once.
        MethodInvoker invoker = (MethodInvoker) StringKeyedStore
                .get("Func3<com.aspose.html.dom.Document, IDevice, IDisposable>");
        Disposable disposable = (Disposable) invoker.invoke(context.getDocument(), context.getCanvas());
        if (disposable != null) {
            disposable.dispose();
        }

        // This pairs with the save above and drops the margin transform before end() closes the
        // canvas.
        context.getCanvas().restore();
        context.getCanvas().end();
    }

    public void addEntry(DibHeader info) {
        // The entry is keyed by its own element, so getChildFor returns it for that element
        // afterward.
        elementMap.addItem(info.getElement(), info);
    }

}
