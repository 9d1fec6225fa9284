/*
 * Reads and writes an effect container element: a type and a name attribute plus an ordered list
 * of effect child elements, which may themselves be nested containers. The reader constructor
 * fills the fields through the base class's attribute and child callbacks. It looks every name up
 * in one shared keyword table, where indices 0 and 1 are attribute names and 2 to 31 are child
 * element names. Each child is kept as a NamedValue that pairs its element name with the object
 * parsed for it. writeTo walks that list in order and uses the same index to pick the cast, so the
 * element-to-class pairs in both switches must stay aligned with the table.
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
 * Holds no link to a parent; a nested container is reachable only through the children list of the
 * container that read it.
 */
public class EffectContainer extends XmlElementBase {
    /**
     * Tree kind code from TreeKinds; initialize sets it to sibTypeCode before any attribute is
     * read, so a missing type attribute leaves that default in place.
     */
    private int type;
    /**
     * Null unless a name attribute was read; writeTo emits the attribute only when it is non-null.
     */
    private String name;
    /**
     * Children in document order, duplicates included; the class of each value is fixed by its
     * name, and only the reader constructor adds entries.
     */
    private List<NamedValue> children;

    /**
     * Initializes a new instance of the {@link EffectContainer} class.
     * @param reader The XML reader.
     */
    public EffectContainer(XmlReader reader) {
        // Must run before the callbacks, because it sets the type default and creates the list
        // that the child handler appends to.
        this.initialize();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                // Attribute names are looked up in the same table as child names, but only indices
                // 0 and 1 are accepted here, so an attribute spelled like a child element, such as
                // cont, is reported as unrecognized.
                switch (EffectContainer.childKeys.indexOf(key)) {
                    case 0: {
                        // The text is turned into a tree kind code by TreeKinds, and writeTo turns
                        // it back with formatTree.
                        EffectContainer.this.type = TreeKinds.parseTree(value);
                        return true;
                    }

                    case 1: {
                        // Stored exactly as read and written back unchanged.
                        EffectContainer.this.name = value;
                        return true;
                    }

                    // Any other index, including those of the child element names, returns false
                    // and sets nothing.
                    default: {
                        return false;
                    }

                }
            }

        });
        this.readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader reader2) {
                // Dispatches on the local name of the current element; indices 0 and 1 fall to
                // default, so elements named type or name are not taken as children.
                switch (EffectContainer.childKeys.indexOf(reader.getLocalName())) {
                    case 2: {
                        // A nested cont element is parsed by this same constructor, so containers
                        // recurse to any depth, each with its own child list.
                        EffectContainer cont = new EffectContainer(reader);
                        // The stored name is the table's own spelling, which writeTo looks up
                        // again to choose the cast and reuses as the output element name.
                        EffectContainer.this.children.addItem(new NamedValue("cont", cont));
                        break;
                    }

                    case 3: {
                        ObjectReference eff = new ObjectReference(reader);
                        // Like every case, this appends a new entry even if an element of the same
                        // name was read before, so repeated effects are all kept.
                        EffectContainer.this.children.addItem(new NamedValue("effect", eff));
                        break;
                    }

                    case 4: {
                        Threshold alphaBiLevel = new Threshold(reader);
                        EffectContainer.this.children.addItem(new NamedValue("alphaBiLevel", alphaBiLevel));
                        break;
                    }

                    case 5: {
                        GenericElement5 alphaCeiling = new GenericElement5(reader);
                        EffectContainer.this.children.addItem(new NamedValue("alphaCeiling", alphaCeiling));
                        break;
                    }

                    case 6: {
                        PassThroughElement alphaFloor = new PassThroughElement(reader);
                        EffectContainer.this.children.addItem(new NamedValue("alphaFloor", alphaFloor));
                        break;
                    }

                    case 7: {
                        ColorChoice6 alphaInv = new ColorChoice6(reader);
                        EffectContainer.this.children.addItem(new NamedValue("alphaInv", alphaInv));
                        break;
                    }

                    case 8: {
                        Container2 alphaMod = new Container2(reader);
                        EffectContainer.this.children.addItem(new NamedValue("alphaMod", alphaMod));
                        break;
                    }

                    case 9: {
                        PercentScale alphaModFix = new PercentScale(reader);
                        EffectContainer.this.children.addItem(new NamedValue("alphaModFix", alphaModFix));
                        break;
                    }

                    case 10: {
                        RotationElement alphaOutset = new RotationElement(reader);
                        EffectContainer.this.children.addItem(new NamedValue("alphaOutset", alphaOutset));
                        break;
                    }

                    case 11: {
                        AlphaModulationElement alphaRepl = new AlphaModulationElement(reader);
                        EffectContainer.this.children.addItem(new NamedValue("alphaRepl", alphaRepl));
                        break;
                    }

                    case 12: {
                        Threshold2 biLevel = new Threshold2(reader);
                        EffectContainer.this.children.addItem(new NamedValue("biLevel", biLevel));
                        break;
                    }

                    case 13: {
                        BlendSettings blend = new BlendSettings(reader);
                        EffectContainer.this.children.addItem(new NamedValue("blend", blend));
                        break;
                    }

                    case 14: {
                        Rotation3 blur = new Rotation3(reader);
                        EffectContainer.this.children.addItem(new NamedValue("blur", blur));
                        break;
                    }

                    case 15: {
                        ColorChange clrChange = new ColorChange(reader);
                        EffectContainer.this.children.addItem(new NamedValue("clrChange", clrChange));
                        break;
                    }

                    case 16: {
                        ColorChoice3 clrRepl = new ColorChoice3(reader);
                        EffectContainer.this.children.addItem(new NamedValue("clrRepl", clrRepl));
                        break;
                    }

                    case 17: {
                        ColorChoices duotone = new ColorChoices(reader);
                        EffectContainer.this.children.addItem(new NamedValue("duotone", duotone));
                        break;
                    }

                    case 18: {
                        FillProperties3 fill = new FillProperties3(reader);
                        EffectContainer.this.children.addItem(new NamedValue("fill", fill));
                        break;
                    }

                    case 19: {
                        FillOverlayEffect fillOverlay = new FillOverlayEffect(reader);
                        EffectContainer.this.children.addItem(new NamedValue("fillOverlay", fillOverlay));
                        break;
                    }

                    case 20: {
                        ColorTransform glow = new ColorTransform(reader);
                        EffectContainer.this.children.addItem(new NamedValue("glow", glow));
                        break;
                    }

                    case 21: {
                        GrayscaleEffect grayscl = new GrayscaleEffect(reader);
                        EffectContainer.this.children.addItem(new NamedValue("grayscl", grayscl));
                        break;
                    }

                    case 22: {
                        HslColor2 hsl = new HslColor2(reader);
                        EffectContainer.this.children.addItem(new NamedValue("hsl", hsl));
                        break;
                    }

                    case 23: {
                        // innerShdw is parsed into OuterShadowEffect and outerShdw into
                        // ShadowEffect2; cases 23 and 25 in writeTo cast to these same classes, so
                        // changing one side alone makes the cast fail at write time.
                        OuterShadowEffect innerShdw = new OuterShadowEffect(reader);
                        EffectContainer.this.children.addItem(new NamedValue("innerShdw", innerShdw));
                        break;
                    }

                    case 24: {
                        BrightnessContrast lum = new BrightnessContrast(reader);
                        EffectContainer.this.children.addItem(new NamedValue("lum", lum));
                        break;
                    }

                    case 25: {
                        ShadowEffect2 outerShdw = new ShadowEffect2(reader);
                        EffectContainer.this.children.addItem(new NamedValue("outerShdw", outerShdw));
                        break;
                    }

                    case 26: {
                        ShadowEffect3 prstShdw = new ShadowEffect3(reader);
                        EffectContainer.this.children.addItem(new NamedValue("prstShdw", prstShdw));
                        break;
                    }

                    case 27: {
                        ReflectionEffect reflection = new ReflectionEffect(reader);
                        EffectContainer.this.children.addItem(new NamedValue("reflection", reflection));
                        break;
                    }

                    case 28: {
                        ShapeOffset relOff = new ShapeOffset(reader);
                        EffectContainer.this.children.addItem(new NamedValue("relOff", relOff));
                        break;
                    }

                    case 29: {
                        Rotation2 softEdge = new Rotation2(reader);
                        EffectContainer.this.children.addItem(new NamedValue("softEdge", softEdge));
                        break;
                    }

                    case 30: {
                        HueSaturation tint = new HueSaturation(reader);
                        EffectContainer.this.children.addItem(new NamedValue("tint", tint));
                        break;
                    }

                    case 31: {
                        // Index 31 is the last table entry; a new child kind needs a table entry,
                        // a case here and a matching case in writeTo.
                        Transform xfrm = new Transform(reader);
                        EffectContainer.this.children.addItem(new NamedValue("xfrm", xfrm));
                        break;
                    }

                    // Unknown child elements return false and add nothing to the list.
                    default: {
                        return false;
                    }

                }
                // Reached only through the break of a recognized case, and reports the child as
                // recognized.
                return true;
            }

        });
    }

    /**
     * Initializes a new instance of the {@link EffectContainer} class
     * from scratch.
     */
    public EffectContainer() {
        // Leaves name null and the list empty, so writeTo on a new instance emits an empty element
        // with no attributes.
        this.initialize();
    }

    /**
     * Initializes current instance.
     */
    private void initialize() {
        // sibTypeCode is TreeKinds.parseTree("sib"), computed once when the class is initialized.
        this.type = EffectContainer.sibTypeCode;
        // A new list for each instance, so nested containers never share one.
        this.children = new List<NamedValue>();
    }

    /**
     * Writes XML content of the current element to the specified
     * {@link XmlWriter} using specified prefix
     * and element name.
     * @param defaultPrefix The namespace prefix to use if current instance
     *               does not contains corresponding prefix.
     * @param writer The XML writer.
     * @param elemName The element name.
     */
    @Override
    public void writeTo(String defaultPrefix, XmlWriter writer, String elemName) {
        writer.writeStartElement(defaultPrefix, elemName, null);
        // The default type is omitted, so a container read with no type attribute is written with
        // none, and one that explicitly says sib also loses the attribute.
        if (this.type != EffectContainer.sibTypeCode) {
            writer.writeAttribute("type", TreeKinds.formatTree(this.type));
        }

        if (this.name != null) {
            writer.writeAttribute("name", this.name);
        }

        // Children are written in the order they were read, so mixed and repeated effects keep
        // their sequence.
        Iterator iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue child = (NamedValue) iterator.next();
                // The stored name is looked up again to recover the concrete class; for example, a
                // child named blur gives index 14 and is cast to Rotation3 before writing.
                switch (EffectContainer.childKeys.indexOf(child.getName())) {
                    // Every child is written with prefix "a" and its stored name as the element
                    // name, whatever prefix was passed in for this container.
                    case 2:
                        ((EffectContainer) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 3:
                        ((ObjectReference) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 4:
                        ((Threshold) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 5:
                        ((GenericElement5) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 6:
                        ((PassThroughElement) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 7:
                        ((ColorChoice6) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 8:
                        ((Container2) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 9:
                        ((PercentScale) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 10:
                        ((RotationElement) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 11:
                        ((AlphaModulationElement) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 12:
                        ((Threshold2) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 13:
                        ((BlendSettings) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 14:
                        ((Rotation3) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 15:
                        ((ColorChange) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 16:
                        ((ColorChoice3) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 17:
                        ((ColorChoices) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 18:
                        ((FillProperties3) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 19:
                        ((FillOverlayEffect) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 20:
                        ((ColorTransform) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 21:
                        ((GrayscaleEffect) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 22:
                        ((HslColor2) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 23:
                        ((OuterShadowEffect) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 24:
                        ((BrightnessContrast) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 25:
                        ((ShadowEffect2) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 26:
                        ((ShadowEffect3) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 27:
                        ((ReflectionEffect) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 28:
                        ((ShapeOffset) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 29:
                        ((Rotation2) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 30:
                        ((HueSaturation) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    case 31:
                        ((Transform) child.getValue()).writeTo("a", writer, child.getName());
                        continue;
                    // Names mapping to 0, 1 or to no entry are skipped without output; the reader
                    // never stores such names, because its default branch adds nothing.
                    default:
                        continue;
                }
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and this block runs even
            // when a child's writeTo throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Placed after the finally block, so the end tag is written only when every child was
        // written without an exception.
        writer.writeEndElement();
    }

    /**
     * The sib type code.
     */
    public static final int sibTypeCode = TreeKinds.parseTree("sib");

    /**
     * The child keywords list.
     */
    private static final KeywordTable childKeys = new KeywordTable("type", "name", "cont", "effect", "alphaBiLevel", "alphaCeiling", "alphaFloor", "alphaInv", "alphaMod", "alphaModFix", "alphaOutset", "alphaRepl", "biLevel", "blend", "blur", "clrChange", "clrRepl", "duotone", "fill", "fillOverlay", "glow", "grayscl", "hsl", "innerShdw", "lum", "outerShdw", "prstShdw", "reflection", "relOff", "softEdge", "tint", "xfrm");


}
