/*
 * Reads and writes an InkML document root: an optional documentID attribute and an ordered list of
 * child elements of several kinds. Each parsed child is stored as a NamedValue pairing its element
 * name with the parsed object, so children of mixed kinds keep their document order in one list.
 * writeTo walks that list and uses each stored name both to pick the cast and as the local name to
 * write. Everything is written under the "inkml" prefix and the InkML namespace URI. Callers
 * adding children through addChild must follow the same name-to-type pairing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class InkDocument extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
{
    private String documentId;
    /**
     * Insertion order here is output order, across all child kinds.
     */
    private List<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue> children;


    /**
     * One table serves both roles: index 0 is matched as the attribute, and indexes 1 to 7 as
     * child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable("documentID",
            "definitions", "context", "trace", "traceGroup",
            "traceView", "annotation", "annotationXML"
    );

    public InkDocument(final XmlReader reader)
    {
        initChildren();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String attribute, String value)
            {
                switch (elementNames.indexOf(attribute))
                {
                    case 0:
                        documentId = value;
                        return true;
                }

                return false;
            }
        });

        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Matched on local name, so whatever prefix a child carries is ignored when
                // reading.
                switch (elementNames.indexOf(reader.getLocalName()))
                {
                    case 1: // definitions
                    {
                        InkmlContainerElement child = new InkmlContainerElement(reader);
                        // The literal name stored here is what writeTo reads back to choose the
                        // cast.
                        children.addItem(new NamedValue("definitions", child));
                        break;
                    }
                    case 2: // context
                    {
                        InkElement context = new InkElement(reader);
                        children.addItem(new NamedValue("context", context));
                        break;
                    }
                    case 3: // trace
                    {
                        InkTraceTiming trace = new InkTraceTiming(reader);
                        children.addItem(new NamedValue("trace", trace));
                        break;
                    }
                    case 4: // traceGroup
                    {
                        InkElementGroup element = new InkElementGroup(reader);
                        children.addItem(new NamedValue("traceGroup", element));
                        break;
                    }
                    case 5: // traceView
                    {
                        TraceReference view = new TraceReference(reader);
                        children.addItem(new NamedValue("traceView", view));
                        break;
                    }
                    case 6: // annotation
                    {
                        TypedContent annotation = new TypedContent(reader);
                        children.addItem(new NamedValue("annotation", annotation));
                        break;
                    }
                    case 7: // annotationXML
                    {
                        LinkElement2 linkElement = new LinkElement2(reader);
                        children.addItem(new NamedValue("annotationXML", linkElement));
                        break;
                    }
                    // Unrecognised children are not consumed and are not kept in the list.
                    default:
                    {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public InkDocument()
    {
        initChildren();
    }

    private void initChildren()
    {
        children = new List<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue>();
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName)
    {
        // The prefix argument is ignored. The root always uses "inkml" and declares the InkML
        // namespace.
        writer.writeStartElement("inkml", localName, "http://www.w3.org/2003/InkML");
        if (documentId != null)
        {
            writer.writeAttribute("documentID", documentId);
        }

        Iterator iterator = children.iterator();
        try
        {
            while (iterator.hasNext())
            {
                com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue child = (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) iterator.next();
                // A child whose name is not in indexes 1 to 7 matches no case and is skipped
                // without output. The value must be the type paired with its name: a "trace" entry
                // holding anything but InkTraceTiming fails the cast with ClassCastException.
                switch (elementNames.indexOf(child.getName())) {
                    case 1: // definitions
                        ((InkmlContainerElement)child.getValue()).writeTo("inkml", writer, child.getName());
                        break;

                    case 2: // context
                        ((InkElement)child.getValue()).writeTo("inkml", writer, child.getName());
                        break;

                    case 3: // trace
                        ((InkTraceTiming)child.getValue()).writeTo("inkml", writer, child.getName());
                        break;

                    case 4: // traceGroup
                        ((InkElementGroup)child.getValue()).writeTo("inkml", writer, child.getName());
                        break;

                    case 5: // traceView
                        ((TraceReference)child.getValue()).writeTo("inkml", writer, child.getName());
                        break;

                    case 6: // annotation
                        ((TypedContent)child.getValue()).writeTo("inkml", writer, child.getName());
                        break;

                    case 7: // annotationXML
                        ((LinkElement2)child.getValue()).writeTo("inkml", writer, child.getName());
                        break;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    /**
     * The NamedValue's name must be one of the child names in the table, with a value of the
     * matching type, or writeTo skips it or fails the cast.
     */
    public final void addChild(com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue child)
    {
        children.addItem(child);
    }

    /**
     * Returns the field itself, not a copy, so changes made through it show up in later writeTo
     * output.
     */
    public final List<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue> getChildren()
    {
        return children;
    }
}
