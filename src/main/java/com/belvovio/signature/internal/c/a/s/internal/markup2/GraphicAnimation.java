/*
 * Holds one animation choice, either a "dgm" build step or a "chart" series reference. It is
 * stored as a NamedValue whose name records which type its value has. The reading constructor or
 * createAnimation sets it. writeTo switches on that name to cast the value back to the right type
 * before writing it under the "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GraphicAnimation extends XmlElementBase {
    // Fields
    private NamedValue animation;

    /**
     * The index order ties the switches together: 0 means BuildStepElement and 1 means
     * ChartSeriesRef.
     */
    private final static KeywordTable ELEMENT_NAMES = new KeywordTable("dgm", "chart");

    public GraphicAnimation(final XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // Local names are used, so the prefix on the child does not matter; if both kinds
                // appear, the later one wins.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        animation = new NamedValue("dgm", new BuildStepElement(reader));
                        return true;
                    case 1:
                        animation = new NamedValue("chart", new ChartSeriesRef(reader));
                        return true;
                }
                return false;
            }
        });
    }

    public GraphicAnimation() {
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // The stored name is only ever "dgm" or "chart", so exactly one case runs when animation
        // is set; with none set, only an empty element is written.
        if (animation != null)
            switch (ELEMENT_NAMES.indexOf(animation.getName())) {
                case 0:
                    ((BuildStepElement) animation.getValue()).writeTo("a", writer, animation.getName());
                    break;
                case 1:
                    ((ChartSeriesRef) animation.getValue()).writeTo("a", writer, animation.getName());
                    break;
            }
        writer.writeEndElement();
    }

    // Methods
    public final NamedValue createAnimation(String elementName) {
        // Only one animation may exist, including one read from input.
        if (animation != null) throw new Exception("Animation already is initialized.");
        // Example: "chart" maps to index 1 and creates an empty ChartSeriesRef, while a name such
        // as "video" reaches the default case and throws "Wrong element: video".
        switch (ELEMENT_NAMES.indexOf(elementName)) {
            case 0:
                animation = new NamedValue("dgm", new BuildStepElement());
                break;
            case 1:
                animation = new NamedValue("chart", new ChartSeriesRef());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
        }
        return animation;
    }
}
