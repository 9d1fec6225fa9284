/*
 * Models a diagram layout node: eight string attributes plus an ordered, mixed list of typed child
 * elements, read from XML and written back under the "dgm" prefix. One keyword table serves both
 * passes, with indices 0 to 7 for attribute names and 8 to 16 for child element names. Both the
 * read and write switches depend on those exact positions. init gives each attribute a default
 * that writeContents treats as "leave out", so a read-then-write round trip drops attributes equal
 * to their default. Children are held as name/value pairs so their order and kind are kept until
 * writing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class DiagramLayoutNode extends ElementBase {
    /**
     * The attribute fields stay as raw strings; nothing here checks or converts their values.
     */
    private String name;
    private String ref;
    private String axis;
    private String ptType;
    private String hideLastTrans;
    private String st;
    private String cnt;
    private String step;

    /**
     * Each entry pairs the child's element name with the parsed object, and writeContents uses
     * that name to choose the cast.
     */
    private List<NamedValue> children;

    /**
     * Reordering this table breaks both switches; for example, "forEach" must stay at 13 and
     * "extLst" at 16.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
        "name", "ref", "axis", "ptType", "hideLastTrans", "st", "cnt", "step",
        "alg", "shape", "presOf", "constrLst", "ruleLst", "forEach", "layoutNode", "choose", "extLst");

    public DiagramLayoutNode(final XmlReader reader) {
        init();

        parseAttributes(reader, new AttributeHandler() {
                @Override
                public boolean handle(String name, String value) {
                    // The handler's parameter called name shadows the field, which is why the
                    // assignments go through DiagramLayoutNode.this. Names at index 8 or above
                    // fall to the default branch, so a child element name seen as an attribute is
                    // reported as unhandled.
                    switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        DiagramLayoutNode.this.name = value;
                        return true;
                    case 1:
                        DiagramLayoutNode.this.ref = value;
                        return true;
                    case 2:
                        DiagramLayoutNode.this.axis = value;
                        return true;
                    case 3:
                        DiagramLayoutNode.this.ptType = value;
                        return true;
                    case 4:
                        DiagramLayoutNode.this.hideLastTrans = value;
                        return true;
                    case 5:
                        DiagramLayoutNode.this.st = value;
                        return true;
                    case 6:
                        DiagramLayoutNode.this.cnt = value;
                        return true;
                    case 7:
                        DiagramLayoutNode.this.step = value;
                        return true;
                    default:
                        return false;
                    }
                }
            });

        parseChildren(reader, new ChildHandler() {
                @Override
                public boolean handle(XmlReader childReader) {
                    // Children are appended in document order. A forEach child is parsed as
                    // another DiagramLayoutNode, so nested nodes recurse through this constructor,
                    // while attribute names at 0 to 7 are unhandled here.
                    switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 8:
                        LayoutDefinition2 alg;
                        children.addItem(new NamedValue("alg", (alg = new LayoutDefinition2(reader))));
                        return true;
                    case 9:
                        ShapeProperties2 shape;
                        children.addItem(new NamedValue("shape", (shape = new ShapeProperties2(reader))));
                        return true;
                    case 10:
                        PresOfNode presOf;
                        children.addItem(new NamedValue("presOf", (presOf = new PresOfNode(reader))));
                        return true;
                    case 11:
                        ConstraintList constrLst;
                        children.addItem(new NamedValue("constrLst", (constrLst = new ConstraintList(reader))));
                        return true;
                    case 12:
                        RuleListElement ruleLst;
                        children.addItem(new NamedValue("ruleLst", (ruleLst = new RuleListElement(reader))));
                        return true;
                    case 13:
                        DiagramLayoutNode forEach;
                        children.addItem(new NamedValue("forEach", (forEach = new DiagramLayoutNode(reader))));
                        return true;
                    case 14:
                        LayoutNode2 layoutNode;
                        children.addItem(new NamedValue("layoutNode", (layoutNode = new LayoutNode2(reader))));
                        return true;
                    case 15:
                        ConditionalBlock choose;
                        children.addItem(new NamedValue("choose", (choose = new ConditionalBlock(reader))));
                        return true;
                    case 16:
                        ExtensionList4 extLst;
                        children.addItem(new NamedValue("extLst", (extLst = new ExtensionList4(reader))));
                        return true;
                    default:
                        return false;
                    }
                }
            });
    }

    public DiagramLayoutNode() {
        init();
    }

    private void init() {
        // These defaults double as the omission test in writeContents, so changing one here means
        // changing the matching comparison there.
        name = "";
        ref = "";
        axis = "none";
        ptType = "all";
        hideLastTrans = "true";
        st = "1";
        cnt = "0";
        step = "1";
        children = new List<NamedValue>();
    }

    @Override
    public void writeContents(String defaultNamespace, XmlWriter writer, String name) {
        writer.writeStartElement(defaultNamespace, name, null);

        // The name parameter of writeContents is the element name, so the field is reached through
        // this.name. Each attribute is written only when it differs from its init default; for
        // example, cnt "0" is skipped while cnt "3" is written.
        if (!("".equals(this.name))) {
            writer.writeAttributeString("name", this.name);
        }
        if (!("".equals(ref))) {
            writer.writeAttributeString("ref", ref);
        }
        if (!("none".equals(axis))) {
            writer.writeAttributeString("axis", axis);
        }
        if (!("all".equals(ptType))) {
            writer.writeAttributeString("ptType", ptType);
        }
        if (!("true".equals(hideLastTrans))) {
            writer.writeAttributeString("hideLastTrans", hideLastTrans);
        }
        if (!("1".equals(st))) {
            writer.writeAttributeString("st", st);
        }
        if (!("0".equals(cnt))) {
            writer.writeAttributeString("cnt", cnt);
        }
        if (!("1".equals(step))) {
            writer.writeAttributeString("step", step);
        }

        Iterator<NamedValue> iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue child = iterator.next();
                // The stored name decides the cast, and an entry whose name is not at index 8 to
                // 16 is skipped without output. Some child types are written through writeTo and
                // others through writeElement.
                switch (ATTRIBUTE_NAMES.indexOf(child.getName())) {
                case 8:
                    ((LayoutDefinition2)child.getValue()).writeElement("dgm", writer, child.getName());
                    break;
                case 9:
                    ((ShapeProperties2)child.getValue()).writeTo("dgm", writer, child.getName());
                    break;
                case 10:
                    ((PresOfNode)child.getValue()).writeElement("dgm", writer, child.getName());
                    break;
                case 11:
                    ((ConstraintList)child.getValue()).writeTo("dgm", writer, child.getName());
                    break;
                case 12:
                    ((RuleListElement)child.getValue()).writeElement("dgm", writer, child.getName());
                    break;
                case 13:
                    ((DiagramLayoutNode)child.getValue()).writeContents("dgm", writer, child.getName());
                    break;
                case 14:
                    ((LayoutNode2)child.getValue()).writeElement("dgm", writer, child.getName());
                    break;
                case 15:
                    ((ConditionalBlock)child.getValue()).writeElement("dgm", writer, child.getName());
                    break;
                case 16:
                    ((ExtensionList4)child.getValue()).writeElement("dgm", writer, child.getName());
                    break;
                default:
                    break;
                }
            }
        } finally {
            // release the enumerator when it holds resources
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    public final String getName() {
        return name;
    }

    public final String getRef() {
        return ref;
    }

    public final String getAxis() {
        return axis;
    }

    public final String getPtType() {
        return ptType;
    }

    public final String getHideLastTrans() {
        return hideLastTrans;
    }

    public final String getSt() {
        return st;
    }

    public final String getCnt() {
        return cnt;
    }

    public final String getStep() {
        return step;
    }

    /**
     * Returns the list this node holds, so items added or removed through it change what
     * writeContents emits.
     */
    public final List<NamedValue> getChildren() {
        return children;
    }
}
