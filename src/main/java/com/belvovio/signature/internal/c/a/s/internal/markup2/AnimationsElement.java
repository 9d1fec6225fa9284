/*
 * Reads and writes a container element whose children are animation actions, all kept in one
 * ordered list. Reading matches each child's name against KEYWORDS, builds the object type paired
 * with that name and stores it with the name as a NamedValue. Writing walks the same list in
 * order, uses the stored name to choose the type to cast back to, and writes each child under the
 * "presentation" prefix. The name-to-type pairing in the reading switch and in writeElement must
 * stay identical, or writing fails with a ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Holds a list of presentation animation action elements.
 */
public class AnimationsElement extends ElementBase {
    /**
     * Collection of action item objects.
     */
    private List<NamedValue> items;

    /**
     * A name's position here is its case number in both switches, so adding or reordering names
     * means changing the constructor and writeElement together.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "show-shape", 
            "show-text", 
            "hide-shape", 
            "hide-text", 
            "dim", 
            "play", 
            "animation-group");

    public AnimationsElement(XmlReader reader) {
        // Runs before read so the handler below already has a list to add to.
        initList();
        read(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Matched children are appended in document order, and a repeated name is kept
                // each time it appears; returning false reports an unmatched child as not handled
                // here.
                switch(KEYWORDS.indexOf(reader.getName())) {
                    case 0: {
                        SlideTransition item = new SlideTransition(reader);
                        items.addItem(new NamedValue("show-shape", item));
                        break;
                    }
                    case 1: {
                        SlideTransition3 item = new SlideTransition3(reader);
                        items.addItem(new NamedValue("show-text", item));
                        break;
                    }
                    case 2: {
                        SlideAnimation item = new SlideAnimation(reader);
                        items.addItem(new NamedValue("hide-shape", item));
                        break;
                    }
                    case 3: {
                        AnimationSettings item = new AnimationSettings(reader);
                        items.addItem(new NamedValue("hide-text", item));
                        break;
                    }
                    case 4: {
                        DrawingShape4 item = new DrawingShape4(reader);
                        items.addItem(new NamedValue("dim", item));
                        break;
                    }
                    case 5: {
                        SlideTransition2 item = new SlideTransition2(reader);
                        items.addItem(new NamedValue("play", item));
                        break;
                    }
                    case 6: {
                        PresentationActionGroup item = new PresentationActionGroup(reader);
                        items.addItem(new NamedValue("animation-group", item));
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public AnimationsElement() {
        initList();
    }

    private void initList() {
        items = new List<NamedValue>();
    }

    @Override
    public void writeElement(String resultNamespace, XmlWriter w, String name) {
        w.writeStartElement(resultNamespace, name, null);
        // With an empty list the loop writes nothing, leaving only the start and end tags.
        Iterator iterator0 = items.iterator();
        try {
            while (iterator0.hasNext()) {
                NamedValue item = (NamedValue) iterator0.next();
                // An item whose name is not in KEYWORDS matches no case and is skipped with no
                // output.
                switch(KEYWORDS.indexOf(item.getName())){
                    case 0: {
                        ((SlideTransition) item.getValue()).writeElement("presentation", w, item.getName());
                        break;
                    }
                    case 1: {
                        ((SlideTransition3) item.getValue()).writeElement("presentation", w, item.getName());
                        break;
                    }
                    case 2: {
                        ((SlideAnimation) item.getValue()).writeElement("presentation", w, item.getName());
                        break;
                    }
                    case 3: {
                        ((AnimationSettings) item.getValue()).writeElement("presentation", w, item.getName());
                        break;
                    }
                    case 4: {
                        ((DrawingShape4) item.getValue()).writeElement("presentation", w, item.getName());
                        break;
                    }
                    case 5: {
                        ((SlideTransition2) item.getValue()).writeElement("presentation", w, item.getName());
                        break;
                    }
                    case 6: {
                        ((PresentationActionGroup) item.getValue()).writeElement("presentation", w, item.getName());
                        break;
                    }
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // runs even if writing a child throws.
            if (TypeHelper.isInstance(iterator0, IDisposable.class)) {
                ((IDisposable) iterator0).dispose();
            }
        }
        // Closes the container only after every child is written, so all children nest inside it.
        w.writeEndElement();
    }

}
