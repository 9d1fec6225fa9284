/*
 * Models an element with attributes such as name, axis, ptType and st, plus an ordered list of
 * child elements, read from an XmlReader and written back through an XmlWriter. The constructor
 * fills eleven attribute fields from matching attributes. It wraps each recognised child in a
 * NamedValue tagged with its element name and appends it to one children list. writeTo replays
 * that state: attributes first, skipping those still at their defaults, then every child in the
 * order it was read, cast back by its tag. The attrKeys table serves both steps, so its positions
 * tie attribute and child names to the switch cases.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class LayoutNode extends ElementBase {
    private String name;
    private String axis;

    /**
     * Defaults are set before attributes are read, so any attribute missing from the input keeps
     * the value writeTo treats as omittable. Attribute names map to attrKeys positions 0 to 10,
     * and any other name makes the handler return false.
     */
    public LayoutNode(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (LayoutNode.attrKeys.indexOf(key)) {
                    case 0:{ LayoutNode.this.name = value; return true;}
                    case 1:{ LayoutNode.this.axis = value; return true;}
                    case 2:{ LayoutNode.this.ptType = value; return true;}
                    case 3:{ LayoutNode.this.hideLastTrans = value; return true;}
                    case 4:{ LayoutNode.this.st = value; return true;}
                    case 5:{ LayoutNode.this.cnt = value; return true;}
                    case 6:{ LayoutNode.this.step = value; return true;}
                    // func is kept as the index GuideNameTable.indexOf gives, not the text;
                    // writeTo turns it back with nameOf, so the written value is whatever name
                    // that table holds for the index.
                    case 7:{ LayoutNode.this.func = GuideNameTable.indexOf(value); return true;}
                    case 8:{ LayoutNode.this.arg = value; return true;}
                    // op is likewise stored as an int from ComparisonOperator2.parse and formatted
                    // again by ComparisonOperator2.format on write.
                    case 9:{ LayoutNode.this.op = ComparisonOperator2.parse(value); return true;}
                    case 10:{ LayoutNode.this.val = value; return true;}
                    default:return false;
                }
                
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Child element names sit at attrKeys positions 11 to 19. Each recognised child is
                // built from the reader and appended in document order, so repeated children of
                // one name are all kept; any other name makes the handler return false.
                switch (LayoutNode.attrKeys.indexOf(reader.getLocalName())) {
                    case 11: LayoutDefinition2 LayoutElement = new LayoutDefinition2(reader); { LayoutNode.this.children.addItem(new NamedValue("alg", LayoutElement)); return true;}
                    case 12: ShapeProperties2 shapeElement = new ShapeProperties2(reader); { LayoutNode.this.children.addItem(new NamedValue("shape", shapeElement)); return true;}
                    case 13: PresOfNode childEntry = new PresOfNode(reader); { LayoutNode.this.children.addItem(new NamedValue("presOf", childEntry)); return true;}
                    case 14: ConstraintList ConstraintList = new ConstraintList(reader); { LayoutNode.this.children.addItem(new NamedValue("constrLst", ConstraintList)); return true;}
                    case 15: RuleListElement RuleList = new RuleListElement(reader); { LayoutNode.this.children.addItem(new NamedValue("ruleLst", RuleList)); return true;}
                    case 16: DiagramLayoutNode forEachElement = new DiagramLayoutNode(reader); { LayoutNode.this.children.addItem(new NamedValue("forEach", forEachElement)); return true;}
                    case 17: LayoutNode2 layoutNodeElement = new LayoutNode2(reader); { LayoutNode.this.children.addItem(new NamedValue("layoutNode", layoutNodeElement)); return true;}
                    case 18: ConditionalBlock choose = new ConditionalBlock(reader); { LayoutNode.this.children.addItem(new NamedValue("choose", choose)); return true;}
                    case 19: ExtensionList4 ExtensionList = new ExtensionList4(reader); { LayoutNode.this.children.addItem(new NamedValue("extLst", ExtensionList)); return true;}
                    default:return false;
                }
                
            }
        });
    }

	/**
	 * Builds a node holding only the defaults and an empty children list, the same state as
	 * reading an element with no attributes or children.
	 */
	public LayoutNode()
	{
		initDefaults();
	}
	/**
	 * These are the values writeTo compares against to decide which attributes to leave out. val
	 * gets no default and stays null until an attribute sets it.
	 */
	private void initDefaults()
	{
		this.name = "";
		this.axis = "none";
		this.ptType = "all";
		this.hideLastTrans = "true";
		this.st = "1";
		this.cnt = "0";
		this.step = "1";
		this.func = 0;
		this.arg = "none";
		this.op = 0;
		this.children = new List<NamedValue>();
	}
    private String ptType;
    private String hideLastTrans;
    private String st;
    private String cnt;
    private String step;
    private int func;
    private String arg;
    private int op;
    private String val;
    /**
     * Each entry pairs an element name with its parsed child object; the name picks both the cast
     * and the name passed on write.
     */
    private List<NamedValue> children;
    /**
     * Order matters here: 0 to 10 are attribute names and 11 to 19 child element names, and the
     * case labels in the constructor and writeTo depend on these positions, so inserting a name
     * shifts them all.
     */
    private static final KeywordTable attrKeys = new KeywordTable("name", "axis", "ptType", "hideLastTrans", "st", "cnt",
            "step", "func", "arg", "op", "val", "alg", "shape", "presOf", "constrLst", "ruleLst", "forEach",
            "layoutNode", "choose", "extLst");
    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // An attribute equal to its default is not written, so an input that spelled out
        // axis="none" comes back without axis, while axis="ch" is written as read.
        if (!("".equals(this.name))) writer.writeAttributeString("name", this.name);
        if (!("none".equals(this.axis))) writer.writeAttributeString("axis", this.axis);
        if (!("all".equals(this.ptType))) writer.writeAttributeString("ptType", this.ptType);
        if (!("true".equals(this.hideLastTrans))) writer.writeAttributeString("hideLastTrans", this.hideLastTrans);
        if (!("1".equals(this.st))) writer.writeAttributeString("st", this.st);
        if (!("0".equals(this.cnt))) writer.writeAttributeString("cnt", this.cnt);
        if (!("1".equals(this.step))) writer.writeAttributeString("step", this.step);
        // func, op and val are written on every call, unlike the attributes above, so a node that
        // never read func still gets whatever GuideNameTable.nameOf returns for index 0.
        writer.writeAttributeString("func", GuideNameTable.nameOf(this.func));
        if (!("none".equals(this.arg))) writer.writeAttributeString("arg", this.arg);
        writer.writeAttributeString("op", ComparisonOperator2.format(this.op));
        writer.writeAttributeString("val", this.val);
        Iterator iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                // The stored tag selects the cast, and each child is written with the dgm prefix
                // and its tag as the last argument. An entry whose tag is not at positions 11 to
                // 19 is passed over.
                switch (attrKeys.indexOf(namedValue.getName())) {
                    case 11:((LayoutDefinition2) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                    case 12:((ShapeProperties2) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                    case 13:((PresOfNode) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                    case 14:((ConstraintList) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                    case 15:((RuleListElement) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                    case 16:((DiagramLayoutNode) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                    case 17:((LayoutNode2) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                    case 18:((ConditionalBlock) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                    case 19:((ExtensionList4) namedValue.getValue()).writeTo("dgm", writer, namedValue.getName()); break;
                }
            }
        } finally {
            // Runs even when a child write throws, disposing the iterator only when it implements
            // IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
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
     * Returns the table index produced on read, not the func text.
     */
    public final int getFunc() {
        return func;
    }

    public final String getArg() {
        return arg;
    }

    /**
     * Returns the int from ComparisonOperator2.parse, or 0 when no op attribute was read.
     */
    public final int getOp() {
        return op;
    }

    public final String getVal() {
        return val;
    }

    /**
     * Returns the list field itself, so entries added or removed through it change what writeTo
     * emits.
     */
    public final List<NamedValue> getChildren() {
        return children;
    }
}
