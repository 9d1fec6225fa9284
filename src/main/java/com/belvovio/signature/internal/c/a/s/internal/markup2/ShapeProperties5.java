/*
 * Models a shape-properties element with an optional bwMode attribute and optional children for
 * transform, geometry, fill, outline, effects, 3D scene, 3D shape and extensions. Geometry, fill
 * and effects are choice groups. Each holds one alternative as a NamedValue whose name records the
 * element it came from and selects the cast when writing. The reading constructor fills fields
 * from attributes and from children matched by local name. The create methods build empty parts
 * for code that assembles a shape, and writeContent emits everything with the a prefix in a fixed
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeProperties5 extends ElementBase {
    /**
     * Holds -1 when no bwMode was read or set, and that value keeps the attribute out of the
     * output.
     */
    private byte bwMode;
    private Transform2D transform;
    /**
     * The NamedValue name is custGeom or prstGeom, and it decides which concrete type the value is
     * cast to.
     */
    private NamedValue geometry;
    /**
     * Named noFill, solidFill, gradFill, blipFill, pattFill or grpFill, and only the last fill
     * child read is kept.
     */
    private NamedValue fill;
    private LineProperties outline;
    /**
     * Named effectLst or effectDag, matching an EffectList or EffectContainer value.
     */
    private NamedValue effects;
    private Scene3D2 scene3d;
    private ThreeDProperties shape3d;
    private ExtensionList4 extLst;
    /**
     * One table serves both the attribute and the children. Index 0 is the bwMode attribute and
     * indices 1 to 15 are child names, so the switch cases in the reader, the writer and the
     * create methods all refer to these positions. Reordering the table shifts every case.
     */
    private static final KeywordTable childKeys = new KeywordTable(new String[]{"bwMode", "xfrm", "custGeom", "prstGeom", "noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill", "ln", "effectLst", "effectDag", "scene3d", "sp3d", "extLst"});

    public ShapeProperties5(XmlReader reader) {
        // The sentinel is set before attributes are read, so an element without bwMode keeps -1.
        this.resetBwMode();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch(childKeys.indexOf(name)) {
                    case 0:
                        // The attribute value is converted with PatternTypes3.parse and stored as
                        // a byte.
                        ShapeProperties5.this.bwMode = PatternTypes3.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader innerReader) {
                // Children are matched by local name. Index 0 is not a case here, so a child named
                // bwMode is reported as unhandled. A later child of the same group, such as
                // solidFill after noFill, replaces the earlier one.
                switch(childKeys.indexOf(reader.getLocalName())) {
                    case 1:
                        ShapeProperties5.this.transform = new Transform2D(reader);
                        break;
                    case 2:
                        ShapeProperties5.this.geometry = new NamedValue("custGeom", new CustomGeometry(reader));
                        break;
                    case 3:
                        ShapeProperties5.this.geometry = new NamedValue("prstGeom", new PresetGeometry2(reader));
                        break;
                    case 4:
                        ShapeProperties5.this.fill = new NamedValue("noFill", new MainNamespaceElement(reader));
                        break;
                    case 5:
                        ShapeProperties5.this.fill = new NamedValue("solidFill", new ColorElement3(reader));
                        break;
                    case 6:
                        ShapeProperties5.this.fill = new NamedValue("gradFill", new GradientFillProperties(reader));
                        break;
                    case 7:
                        ShapeProperties5.this.fill = new NamedValue("blipFill", new BlipFill(reader));
                        break;
                    case 8:
                        ShapeProperties5.this.fill = new NamedValue("pattFill", new PatternFill(reader));
                        break;
                    case 9:
                        ShapeProperties5.this.fill = new NamedValue("grpFill", new GenericElement6(reader));
                        break;
                    case 10:
                        ShapeProperties5.this.outline = new LineProperties(reader);
                        break;
                    case 11:
                        ShapeProperties5.this.effects = new NamedValue("effectLst", new EffectList(reader));
                        break;
                    case 12:
                        ShapeProperties5.this.effects = new NamedValue("effectDag", new EffectContainer(reader));
                        break;
                    case 13:
                        ShapeProperties5.this.scene3d = new Scene3D2(reader);
                        break;
                    case 14:
                        ShapeProperties5.this.shape3d = new ThreeDProperties(reader);
                        break;
                    case 15:
                        ShapeProperties5.this.extLst = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ShapeProperties5() {
        this.resetBwMode();
    }

    /**
     * Both constructors call this, so parsed and built instances start in the same unset state.
     */
    private void resetBwMode() {
        this.bwMode = -1;
    }

    @Override
    public void writeContent(String name, XmlWriter writer, String prefix) {
        writer.writeStartElement(name, prefix, null);
        // Output order is fixed: the attribute, then xfrm, geometry, fill, ln, effects, scene3d,
        // sp3d and extLst, whatever order the input used.
        if (this.bwMode != -1) {
            writer.writeAttribute("bwMode", PatternTypes3.format(this.bwMode));
        }

        if (this.transform != null) {
            this.transform.writeTo("a", writer, "xfrm");
        }

        if (this.geometry != null) {
            // The stored name picks both the cast and the element name written. A name that
            // matches none of the group's cases writes nothing for that group.
            switch(childKeys.indexOf(this.geometry.getName())) {
                case 2:
                    ((CustomGeometry)this.geometry.getValue()).writeTo("a", writer, this.geometry.getName());
                    break;
                case 3:
                    ((PresetGeometry2)this.geometry.getValue()).writeElement("a", writer, this.geometry.getName());
            }
        }

        if (this.fill != null) {
            switch(childKeys.indexOf(this.fill.getName())) {
                case 4:
                    ((MainNamespaceElement)this.fill.getValue()).writeContent("a", writer, this.fill.getName());
                    break;
                case 5:
                    ((ColorElement3)this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;
                case 6:
                    ((GradientFillProperties)this.fill.getValue()).writeElement("a", writer, this.fill.getName());
                    break;
                case 7:
                    ((BlipFill)this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;
                case 8:
                    ((PatternFill)this.fill.getValue()).writeTo("a", writer, this.fill.getName());
                    break;
                case 9:
                    ((GenericElement6)this.fill.getValue()).writeElement("a", writer, this.fill.getName());
            }
        }

        if (this.outline != null) {
            this.outline.writeTo("a", writer, "ln");
        }

        if (this.effects != null) {
            switch(childKeys.indexOf(this.effects.getName())) {
                case 11:
                    ((EffectList)this.effects.getValue()).writeTo("a", writer, this.effects.getName());
                    break;
                case 12:
                    ((EffectContainer)this.effects.getValue()).writeTo("a", writer, this.effects.getName());
            }
        }

        if (this.scene3d != null) {
            this.scene3d.writeTo("a", writer, "scene3d");
        }

        if (this.shape3d != null) {
            this.shape3d.writeElement("a", writer, "sp3d");
        }

        if (this.extLst != null) {
            this.extLst.writeTo("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Each create method for a single child refuses to replace an existing one, whereas the
     * matching setter overwrites without a check.
     */
    public final Transform2D createTransform() {
        if (this.transform != null) {
            throw new Exception("Only one <xfrm> element can be added.");
        } else {
            this.transform = new Transform2D();
            return this.transform;
        }
    }

    public final LineProperties createOutline() {
        if (this.outline != null) {
            throw new Exception("Only one <ln> element can be added.");
        } else {
            this.outline = new LineProperties();
            return this.outline;
        }
    }

    /**
     * Accepts null, which removes the outline from the output.
     */
    public final void setOutline(LineProperties outline) {
        this.outline = outline;
    }

    public final Scene3D2 createScene3d() {
        if (this.scene3d != null) {
            throw new Exception("Only one <scene3d> element can be added.");
        } else {
            this.scene3d = new Scene3D2();
            return this.scene3d;
        }
    }

    public final void setScene3d(Scene3D2 scene3d) {
        this.scene3d = scene3d;
    }

    public final ThreeDProperties createShape3d() {
        if (this.shape3d != null) {
            throw new Exception("Only one <sp3d> element can be added.");
        } else {
            this.shape3d = new ThreeDProperties();
            return this.shape3d;
        }
    }

    public final void setShape3d(ThreeDProperties shape3d) {
        this.shape3d = shape3d;
    }

    public final void setExtLst(CopyableElement extension) {
        // Throws ClassCastException for any extension type other than ExtensionList4; null clears
        // it.
        this.extLst = (ExtensionList4)extension;
    }

    public final NamedValue createEffects(String elementName) {
        // Example: createEffects("effectDag") finds index 12, stores an empty EffectContainer
        // under that name and returns the pair. A second call throws, and a name other than
        // effectLst or effectDag throws without changing the field.
        if (this.effects != null) {
            throw new Exception("EffectProperties already is initialized.");
        } else {
            switch(childKeys.indexOf(elementName)) {
                case 11:
                    this.effects = new NamedValue("effectLst", new EffectList());
                    break;
                case 12:
                    this.effects = new NamedValue("effectDag", new EffectContainer());
                    break;
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
            }

            return this.effects;
        }
    }

    public final NamedValue createFill(String elementName) {
        // Accepts only the six fill names at indices 4 to 9. Passing "ln" gives index 10 and
        // reaches the default throw.
        if (this.fill != null) {
            throw new Exception("FillProperties already is initialized.");
        } else {
            switch(childKeys.indexOf(elementName)) {
                case 4:
                    this.fill = new NamedValue("noFill", new MainNamespaceElement());
                    break;
                case 5:
                    this.fill = new NamedValue("solidFill", new ColorElement3());
                    break;
                case 6:
                    this.fill = new NamedValue("gradFill", new GradientFillProperties());
                    break;
                case 7:
                    this.fill = new NamedValue("blipFill", new BlipFill());
                    break;
                case 8:
                    this.fill = new NamedValue("pattFill", new PatternFill());
                    break;
                case 9:
                    this.fill = new NamedValue("grpFill", new GenericElement6());
                    break;
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
            }

            return this.fill;
        }
    }

    public final NamedValue createGeometry(String elementName) {
        // Only custGeom and prstGeom are accepted, and the field must still be null.
        if (this.geometry != null) {
            throw new Exception("Geometry already is initialized.");
        } else {
            switch(childKeys.indexOf(elementName)) {
                case 2:
                    this.geometry = new NamedValue("custGeom", new CustomGeometry());
                    break;
                case 3:
                    this.geometry = new NamedValue("prstGeom", new PresetGeometry2());
                    break;
                default:
                    throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
            }

            return this.geometry;
        }
    }

    public final byte getBwMode() {
        // Returns -1 when no mode is set.
        return this.bwMode;
    }

    public final void setBwMode(byte value) {
        // Setting -1 keeps the attribute out of the output; any other value is passed through
        // PatternTypes3.format on write.
        this.bwMode = value;
    }

    public final Transform2D getTransform() {
        return this.transform;
    }

    public final NamedValue getGeometry() {
        return this.geometry;
    }

    public final void setGeometry(NamedValue value) {
        // Skips the checks that createGeometry applies. The name must be custGeom or prstGeom with
        // a value of the matching type; otherwise writeContent either skips the geometry or throws
        // on the cast.
        this.geometry = value;
    }

    public final NamedValue getFill() {
        return this.fill;
    }

    public final void setFill(NamedValue value) {
        // Same rule as setGeometry: the name must be one of the six fill names, with a value of
        // its matching type.
        this.fill = value;
    }

    public final LineProperties getOutline() {
        return this.outline;
    }

    public final NamedValue getEffects() {
        return this.effects;
    }

    public final void setEffects(NamedValue value) {
        // The name must be effectLst or effectDag, with an EffectList or EffectContainer value
        // respectively.
        this.effects = value;
    }

    public final Scene3D2 getScene3d() {
        return this.scene3d;
    }

    public final ThreeDProperties getShape3d() {
        return this.shape3d;
    }

    public final CopyableElement getExtLst() {
        return this.extLst;
    }
}
