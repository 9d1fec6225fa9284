/*
 * Keeps an ordered list of presentation actions, each pairing an action tag name with the object
 * parsed for it. The reading constructor matches each child's name against actionNames and appends
 * one entry per match in document order. write walks the list, casts each value back to the type
 * its name implies and writes it under the presentation prefix. No method here adds entries, so a
 * default-constructed group writes an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class PresentationActionGroup extends ElementBase {
    /**
     * Repeated names are kept as separate entries, in document order.
     */
    private List<NamedValue> actions;

    public PresentationActionGroup(XmlReader reader) {
        // Created before readChildren because the handler appends to it.
        initList();

        readChildren(reader, new ChildHandler()
        {            @Override
        public boolean handle(XmlReader childReader)
        {
            // Uses reader.getName(), not the local name; the name must equal a table entry
            // exactly, and for example "dim" gives index 4 and a DrawingShape4.
            switch (actionNames.indexOf(reader.getName()))
            {
                case 0: // show-shape
                {
                    SlideTransition showShapeElement = new SlideTransition(reader);
                    actions.addItem(new NamedValue("show-shape", showShapeElement));
                    break;
                }
                case 1: // show-text
                {
                    SlideTransition3 showTextElement = new SlideTransition3(reader);
                    actions.addItem(new NamedValue("show-text", showTextElement));
                    break;
                }
                case 2: // hide-shape
                {
                    SlideAnimation hideShapeElement = new SlideAnimation(reader);
                    actions.addItem(new NamedValue("hide-shape", hideShapeElement));
                    break;
                }
                case 3: // hide-text
                {
                    AnimationSettings hideTextElement = new AnimationSettings(reader);
                    actions.addItem(new NamedValue("hide-text", hideTextElement));
                    break;
                }
                case 4: // dim
                {
                    DrawingShape4 dimElement = new DrawingShape4(reader);
                    actions.addItem(new NamedValue("dim", dimElement));
                    break;
                }
                case 5: // play
                {
                    SlideTransition2 playElement = new SlideTransition2(reader);
                    actions.addItem(new NamedValue("play", playElement));
                    break;
                }
                // Unmatched children return false and add no entry.
                default: {
                    return false;
                }
            }

            return true;
        }
        }

        );
    }

    public PresentationActionGroup() {
        initList();
    }

    private void initList() {
        actions = new List<NamedValue>();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        // The group takes the caller's prefix; every action inside is written with the
        // presentation prefix and its stored name.
        writer.writeStartElement(prefix, name, null);
        Iterator iterator = this.actions.iterator();

        try {
            while (iterator.hasNext()) {
                NamedValue elem = (NamedValue) iterator.next();
                // The stored name alone decides the cast, so a value of another type fails here.
                switch (actionNames.indexOf(elem.getName())) {
                    case 0:
                        ((SlideTransition) elem.getValue()).write("presentation", writer, elem.getName());
                        break;
                    case 1:
                        ((SlideTransition3) elem.getValue()).write("presentation", writer, elem.getName());
                        break;
                    case 2:
                        ((SlideAnimation) elem.getValue()).write("presentation", writer, elem.getName());
                        break;
                    case 3:
                        ((AnimationSettings) elem.getValue()).write("presentation", writer, elem.getName());
                        break;
                    case 4:
                        ((DrawingShape4) elem.getValue()).write("presentation", writer, elem.getName());
                        break;
                    case 5:
                        ((SlideTransition2) elem.getValue()).write("presentation", writer, elem.getName());
                }
            }
        } finally {
            // In the finally block, so the iterator is disposed even if a child write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        writer.writeEndElement();
    }

    /**
     * Each position pairs a name with one type in both switches; reordering the table changes
     * which type a name is read and cast as.
     */
    private final static KeywordTable actionNames = new KeywordTable("show-shape", "show-text", "hide-shape", "hide-text", "dim", "play");
}
