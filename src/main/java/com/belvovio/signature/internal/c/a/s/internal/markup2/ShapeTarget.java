/*
 * Holds a shape ID attribute plus at most one target child, stored as a NamedValue so the element
 * name picks the object type. Reading fills spid from attributes and then sets Target from
 * whichever known child appears. Writing and addTarget map the same names to the same types
 * through KEYWORDS indices 1 to 5. getTarget and setTarget expose the pair directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents a shape target element.
 */
public class ShapeTarget extends ElementBase {
    /**
     * Shape ID.
     */
    private String spid;
    /**
     * The chosen target element together with its element name.
     */
    private NamedValue Target;
    /**
     * Index 0 is only an attribute name; indices 1 to 5 are the child names, and their order ties
     * to the case numbers in the constructor, writeElement and addTarget.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("spid","bg","subSp","oleChartEl","txEl","graphicEl");

    public ShapeTarget(XmlReader reader) {
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(KEYWORDS.indexOf(name)) {
                    case 0: {
                        spid = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        read(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Each matched child replaces Target, so when several target children occur, only
                // the last one read is kept.
                switch(KEYWORDS.indexOf(reader.getName())) {
                    case 1: {
                        Target = new NamedValue("bg", new NoOpElement(reader));
                        break;
                    }
                    case 2: {
                        Target = new NamedValue("subSp", new ShapeReference(reader));
                        break;
                    }
                    case 3: {
                        Target = new NamedValue("oleChartEl", new NumberingLevelElement(reader));
                        break;
                    }
                    case 4: {
                        Target = new NamedValue("txEl", new RunRange(reader));
                        break;
                    }
                    case 5: {
                        Target = new NamedValue("graphicEl", new GraphicAnimation(reader));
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

    public ShapeTarget() {
    }

    @Override
    public void writeElement(String resultNamespace, XmlWriter w, String name) {
        w.writeStartElement(resultNamespace, name, null);
        // spid is written with no null check, even when it was never set.
        w.writeAttribute("spid", spid);
        if (Target != null) {
            // The stored name selects the cast type. A Target set through setTarget with a name
            // outside indices 1 to 5 matches no case, so only spid is written.
            switch (KEYWORDS.indexOf(Target.getName())){
                case 1: {
                    ((NoOpElement) Target.getValue()).writeElement("p", w, Target.getName());
                    break;
                }
                case 2: {
                    ((ShapeReference) Target.getValue()).writeElement("p", w, Target.getName());
                    break;
                }
                case 3: {
                    ((NumberingLevelElement) Target.getValue()).writeElement("p", w, Target.getName());
                    break;
                }
                case 4: {
                    ((RunRange) Target.getValue()).writeElement("p", w, Target.getName());
                    break;
                }
                case 5: {
                    ((GraphicAnimation) Target.getValue()).writeElement("p", w, Target.getName());
                    break;
                }
            }
        }
        w.writeEndElement();
    }

    public final NamedValue addTarget(String name) {
        // Enforces a single target: a second call throws, even when the same name is passed again.
        if (Target != null) {
            throw new Exception("TargetShape already is initialized.");
        }
        // Builds an empty object of the type tied to the name and returns the pair so the caller
        // can fill it in.
        switch(KEYWORDS.indexOf(name)) {
            case 1: {
                Target = new NamedValue("bg", new NoOpElement());
                break;
            }
            case 2: {
                Target = new NamedValue("subSp", new ShapeReference());
                break;
            }
            case 3: {
                Target = new NamedValue("oleChartEl", new NumberingLevelElement());
                break;
            }
            case 4: {
                Target = new NamedValue("txEl", new RunRange());
                break;
            }
            case 5: {
                Target = new NamedValue("graphicEl", new GraphicAnimation());
                break;
            }
            default: {
                // Names not in the child range throw, including "spid", which is at index 0.
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
            }
        }
        return Target;
    }
    /**
     * Shape ID.
     */
    public final String getSpid() {
        return spid;
    }

    public final void setSpid(String value) {
        spid = value;
    }
    /**
     * The chosen target element together with its element name.
     */
    public final NamedValue getTarget() {
        return Target;
    }

    /**
     * Unlike addTarget, this replaces any existing target with no check on the value or its name.
     */
    public final void setTarget(NamedValue value) {
        Target = value;
    }

}
