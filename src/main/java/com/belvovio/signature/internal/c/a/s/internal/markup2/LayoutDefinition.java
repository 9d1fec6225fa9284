/*
 * Models a diagram layout definition element: a name attribute plus an ordered list of mixed child
 * elements, each kept as a NamedValue pairing its local name with the parsed object. Reading
 * dispatches each child's local name through ELEMENT_NAMES to the matching element class and
 * appends it, so the list keeps document order and repeated children. writeElement walks the same
 * list and uses each stored name both to pick the cast and as the element name written under the
 * dgm prefix, so a name and its value type must stay paired. getChildren returns the field itself,
 * so entries callers add are emitted by writeElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class LayoutDefinition extends ElementBase {
    private String name;
    private List<NamedValue> children;

    /**
     * Index 0 is the only attribute name; indices 1 to 9 are child element names, and the read
     * switch, the write switch and this table must change together because they share these
     * numbers.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("name", "alg", "shape", "presOf", "constrLst", "ruleLst", "forEach", "layoutNode", "choose", "extLst");

    public LayoutDefinition(XmlReader reader) {
        // initialize runs before reading so name and children are set even when no attribute or
        // child appears.
        initialize();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ELEMENT_NAMES.indexOf(name)) {
                    case 0:
                        LayoutDefinition.this.name = value;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 1:
                        LayoutDefinition2 definition2 = new LayoutDefinition2(reader);
                        LayoutDefinition.this.children.addItem(new NamedValue("alg", definition2));
                        break;
                    case 2:
                        ShapeProperties2 shapeProperties = new ShapeProperties2(reader);
                        LayoutDefinition.this.children.addItem(new NamedValue("shape", shapeProperties));
                        break;
                    case 3:
                        PresOfNode presOfNode = new PresOfNode(reader);
                        LayoutDefinition.this.children.addItem(new NamedValue("presOf", presOfNode));
                        break;
                    case 4:
                        ConstraintList constraintList = new ConstraintList(reader);
                        LayoutDefinition.this.children.addItem(new NamedValue("constrLst", constraintList));
                        break;
                    case 5:
                        RuleListElement ruleListElement = new RuleListElement(reader);
                        LayoutDefinition.this.children.addItem(new NamedValue("ruleLst", ruleListElement));
                        break;
                    case 6:
                        DiagramLayoutNode diagramLayoutNode = new DiagramLayoutNode(reader);
                        // forEach children are parsed as DiagramLayoutNode and stored under the
                        // name forEach, which is the name the write switch casts back on.
                        LayoutDefinition.this.children.addItem(new NamedValue("forEach", diagramLayoutNode));
                        break;
                    case 7:
                        LayoutNode2 layoutNode = new LayoutNode2(reader);
                        LayoutDefinition.this.children.addItem(new NamedValue("layoutNode", layoutNode));
                        break;
                    case 8:
                        ConditionalBlock conditionalBlock = new ConditionalBlock(reader);
                        LayoutDefinition.this.children.addItem(new NamedValue("choose", conditionalBlock));
                        break;
                    case 9:
                        ExtensionList4 extensionList = new ExtensionList4(reader);
                        LayoutDefinition.this.children.addItem(new NamedValue("extLst", extensionList));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public LayoutDefinition() {
        initialize();
    }

    private void initialize() {
        // The empty string stands for unset: writeElement omits the name attribute when it is
        // empty, so an explicitly empty name from the input is not written back.
        name = "";
        children = new List();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String qName) {
        writer.writeStartElement(prefix, qName, null);

        if (!"".equals(name)) {
            writer.writeAttribute("name", name);
        }
        Iterator tempVar = children.iterator();
        try {
            while (tempVar.hasNext()) {
                NamedValue namedOject = (NamedValue) tempVar.next();
                // An entry whose name falls outside indices 1 to 9 matches no case and is skipped
                // silently; one whose value does not match the type for its name fails the cast
                // with ClassCastException.
                switch (ELEMENT_NAMES.indexOf(namedOject.getName())) {
                    case 1:
                        ((LayoutDefinition2) namedOject.getValue()).writeElement("dgm", writer, namedOject.getName());
                        break;
                    case 2:
                        ((ShapeProperties2) namedOject.getValue()).writeTo("dgm", writer, namedOject.getName());
                        break;
                    case 3:
                        ((PresOfNode) namedOject.getValue()).writeElement("dgm", writer, namedOject.getName());
                        break;
                    case 4:
                        ((ConstraintList) namedOject.getValue()).writeTo("dgm", writer, namedOject.getName());
                        break;
                    case 5:
                        ((RuleListElement) namedOject.getValue()).writeElement("dgm", writer, namedOject.getName());
                        break;
                    case 6:
                        ((DiagramLayoutNode) namedOject.getValue()).writeContents("dgm", writer, namedOject.getName());
                        break;
                    case 7:
                        ((LayoutNode2) namedOject.getValue()).writeElement("dgm", writer, namedOject.getName());
                        break;
                    case 8:
                        ((ConditionalBlock) namedOject.getValue()).writeElement("dgm", writer, namedOject.getName());
                        break;
                    case 9:
                        ((ExtensionList4) namedOject.getValue()).writeElement("dgm", writer, namedOject.getName());
                }
            }
        } finally {
            // Disposal sits in finally, so an IDisposable iterator is released even when a child
            // write throws.
            if (TypeHelper.isInstance(tempVar, IDisposable.class)) {
                ((IDisposable) tempVar).dispose();
            }
        }

        writer.writeEndElement();
    }

    public final List<NamedValue> getChildren() {
    return children;
    }
}
