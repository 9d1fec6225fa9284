/*
 * Keeps an ordered, mixed list of build entries, each a NamedValue pairing one of four child names
 * with the object parsed for it. Reading appends entries in document order, and addNew and add
 * append more. writeTo walks the list and writes each value under its own name with the p prefix,
 * choosing the value's type from the name through the same NAMES table. The name stored in each
 * entry therefore decides both the cast and the output element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

import java.util.Iterator;

public class FillSpec extends ElementBase {
    /**
     * Created in init and never reassigned, so it is non-null for both constructors; its order is
     * the output order.
     */
    private List<NamedValue> items;
    private static final KeywordTable NAMES = new KeywordTable("bldP", "bldDgm", "bldOleChart", "bldGraphic");

    public FillSpec(yd reader) {
        init();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(yd child) {
                // Every recognised child becomes a new entry, so repeated or interleaved children
                // are all kept in the order read; unknown names return false and add nothing.
                switch (NAMES.indexOf(reader.t9())) {
                    case 0:
                        DrawingBuildProperties bldP = new DrawingBuildProperties(reader);
                        items.addItem(new NamedValue("bldP", bldP));
                        break;
                    case 1:
                        ShapeMetadata bldDgm = new ShapeMetadata(reader);
                        items.addItem(new NamedValue("bldDgm", bldDgm));
                        break;
                    case 2:
                        OleChartBuild bldOleChart = new OleChartBuild(reader);
                        items.addItem(new NamedValue("bldOleChart", bldOleChart));
                        break;
                    case 3:
                        ShapeBuild bldGraphic = new ShapeBuild(reader);
                        items.addItem(new NamedValue("bldGraphic", bldGraphic));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public FillSpec() {
        init();
    }

    private void init() {
        this.items = new List<NamedValue>();
    }

    @Override
    public void writeTo(String ns, XmlWriter e, String name) {
        e.writeStartElement(ns, name, null);
        // Uses an explicit iterator so the finally block can dispose it when it implements
        // IDisposable, even if a writeTo call throws.
        Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue item = (NamedValue) iterator.next();
                // The case is chosen from the entry's name, and the value is cast to the matching
                // type, so an entry added through add with the name "bldP" but a value of another
                // class fails with a ClassCastException. A name outside NAMES matches no case, and
                // that entry is skipped silently.
                switch (NAMES.indexOf(item.getName())) {
                    case 0:
                        ((DrawingBuildProperties) item.getValue()).writeTo("p", e, item.getName());
                        break;
                    case 1:
                        ((ShapeMetadata) item.getValue()).writeTo("p", e, item.getName());
                        break;
                    case 2:
                        ((OleChartBuild) item.getValue()).writeTo("p", e, item.getName());
                        break;
                    case 3:
                        ((ShapeBuild) item.getValue()).writeTo("p", e, item.getName());
                        break;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        e.writeEndElement();
    }

    /**
     * Creates an empty value for a known name, appends it and returns the entry so the caller can
     * fill it; for example, addNew("bldDgm") adds a ShapeMetadata. Any other name throws with the
     * message "Wrong element: " followed by the name, and nothing is added.
     */
    public final NamedValue addNew(String name) {
        NamedValue item;
        switch (NAMES.indexOf(name)) {
            case 0:
                item = new NamedValue("bldP", new DrawingBuildProperties());
                break;
            case 1:
                item = new NamedValue("bldDgm", new ShapeMetadata());
                break;
            case 2:
                item = new NamedValue("bldOleChart", new OleChartBuild());
                break;
            case 3:
                item = new NamedValue("bldGraphic", new ShapeBuild());
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(qn.l0(new String[]{"Wrong element: ",
                        name}));
        }
        this.items.addItem(item);
        return item;
    }

    /**
     * Appends the entry as given, with no check of its name or value type; writeTo is where both
     * of these matter.
     */
    public final void add(NamedValue item) {
        this.items.addItem(item);
    }

    public final List<NamedValue> getItems() {
        return this.items;
    }
}
