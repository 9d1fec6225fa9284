/*
 * Models a shape-properties element: an optional bwMode attribute plus optional transform, fill,
 * effect, 3D scene and extension-list children. The reading constructor sends attributes and child
 * elements through callbacks that switch on positions in ATTRIBUTE_NAMES. The create methods build
 * empty parts for new output instead. Both paths store the fill and effect as a NamedValue whose
 * name later picks the class to cast to, and writeTo emits the attribute, then transform, fill,
 * effect, scene3d and extLst in that fixed order, each child under the "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Shape properties: black-and-white mode, transform, fill, effects, 3D scene and extensions.
 */
public class GraphicFillProperties extends ElementBase
{
/**
 * Parsed black-and-white mode; -1 marks it as absent, and writeTo then leaves out the bwMode
 * attribute.
 */
private byte bwMode;
private Transform2D2 xfrm;
private NamedValue fill;
private NamedValue effect;
private Scene3D2 scene3d;
private ExtensionList4 extLst;
/**
 * Index 0 is the only attribute; indices 1 to 11 are child element names, with 2 to 7 the fill
 * choices and 8 and 9 the effect choices. Every switch in this class depends on these positions,
 * so inserting or reordering names changes which branch runs.
 */
private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("bwMode", "xfrm", "noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill", "effectLst", "effectDag", "scene3d", "extLst");

/**
 * Read values from the reader, which is positioned at the beginning of the element.
 * 
 */
public GraphicFillProperties (XmlReader reader)
{
initialize();
readAttributes(reader, new AttributeHandler()
{
@Override
public boolean handle(String name, String value)
{
// Only bwMode is taken here; any other attribute name returns false, reporting it as not handled
// by this class.
switch (ATTRIBUTE_NAMES.indexOf(name))
{
case 0:
bwMode = PatternTypes3.parse(value);
return true;
default:
return false;
}
}
});
readChildren(reader, new ChildHandler()
{
@Override
public boolean handle(XmlReader current)
{
// All fill cases assign the same field, so if the source holds solidFill followed by gradFill,
// only the gradient is kept; the two effect cases overwrite each other the same way.
switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
{
case 1:
xfrm = new Transform2D2(reader);
break;
case 7:
fill = new NamedValue("grpFill", new GenericElement6(reader));
break;
case 2:
fill = new NamedValue("noFill", new MainNamespaceElement(reader));
break;
case 3:
fill = new NamedValue("solidFill", new ColorElement3(reader));
break;
case 4:
fill = new NamedValue("gradFill", new GradientFillProperties(reader));
break;
case 5:
fill = new NamedValue("blipFill", new BlipFill(reader));
break;
case 6:
fill = new NamedValue("pattFill", new PatternFill(reader));
break;
case 8:
effect = new NamedValue("effectLst", new EffectList(reader));
break;
case 9:
effect = new NamedValue("effectDag", new EffectContainer(reader));
break;
case 10:
scene3d = new Scene3D2(reader);
break;
case 11:
extLst = new ExtensionList4(reader);
break;
default:
return false;
}
return true;
}
});
}

public GraphicFillProperties ()
{
initialize();
}

private void initialize()
{
this.bwMode = (byte)-1;
}

/**
 * Writes the object to the document.
 * 
 * @param prefix The namespace prefix of the element.
 * @param writer The output document.
 * @param elementName The tag name of the element.
 */
@Override
public  void writeTo(String prefix, XmlWriter writer, String elementName)
{
writer.writeStartElement(prefix, elementName, null);
if (this.bwMode != (byte)-1)
writer.writeAttribute("bwMode", PatternTypes3.format(this.bwMode));
if (this.xfrm != null)
this.xfrm.writeTo("a", writer, "xfrm");
if (this.fill != null)
{
// The stored name both selects the branch and becomes the tag: a fill named "pattFill" maps to
// index 6, is cast to PatternFill and written as <a:pattFill>.
switch (ATTRIBUTE_NAMES.indexOf(this.fill.getName()))
{
case 7:
GenericElement6 element4 = (GenericElement6)(this.fill.getValue());
element4.writeTo("a", writer, this.fill.getName());
break;
case 2:
MainNamespaceElement element0 = (MainNamespaceElement)(this.fill.getValue());
element0.writeTo("a", writer, this.fill.getName());
break;
case 3:
ColorElement3 element1 = (ColorElement3)(this.fill.getValue());
element1.writeTo("a", writer, this.fill.getName());
break;
case 4:
GradientFillProperties element2 = (GradientFillProperties)(this.fill.getValue());
element2.writeTo("a", writer, this.fill.getName());
break;
case 5:
BlipFill element3 = (BlipFill)(this.fill.getValue());
element3.writeTo("a", writer, this.fill.getName());
break;
case 6:
PatternFill element6 = (PatternFill)(this.fill.getValue());
element6.writeTo("a", writer, this.fill.getName());
break;
}
}
if (this.effect != null)
{
switch (ATTRIBUTE_NAMES.indexOf(this.effect.getName()))
{
case 8:
EffectList element7 = (EffectList)(this.effect.getValue());
element7.writeTo("a", writer, this.effect.getName());
break;
case 9:
EffectContainer element8 = (EffectContainer)(this.effect.getValue());
element8.writeTo("a", writer, this.effect.getName());
break;
}
}
if (this.scene3d != null)
this.scene3d.writeTo("a", writer, "scene3d");
if (this.extLst != null)
this.extLst.writeTo("a", writer, "extLst");
writer.writeEndElement();
}

public final Transform2D2 createXfrm()
{
// A transform read from the source also counts, so calling this on a parsed element that had an
// xfrm child throws.
if (this.xfrm != null)
throw new Exception("Only one <xfrm> element can be added.");
this.xfrm = new Transform2D2();
return this.xfrm;
}

public final Scene3D2 createScene3d()
{
if (this.scene3d != null)
throw new Exception("Only one <scene3d> element can be added.");
this.scene3d = new Scene3D2();
return this.scene3d;
}

/**
 * Creates property.
 * 
 * @param name The name of the property to be created.
 */
public final NamedValue createEffect(String name)
{
// The existing-effect check runs before the name is checked, so a second call throws even with a
// valid name. Only "effectLst" (8) and "effectDag" (9) are accepted; "bwMode" (0) or a fill name
// reaches the default branch and throws.
if (this.effect != null)
throw new Exception("EffectProperties already is initialized.");
switch (ATTRIBUTE_NAMES.indexOf(name))
{
case 8:
this.effect = new NamedValue("effectLst", new EffectList());
break;
case 9:
this.effect = new NamedValue("effectDag", new EffectContainer());
break;
default:
throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
}
return this.effect;
}

/**
 * Creates property.
 * 
 * @param name The name of the property to be created.
 */
public final NamedValue createFill(String name)
{
// A fill already set by reading or by an earlier call makes this throw. Accepted names are those
// at indices 2 to 7; "gradFill" gives index 4 and a new GradientFillProperties, and the returned
// NamedValue is the same object writeTo later writes.
if (this.fill != null)
throw new Exception("FillProperties already is initialized.");
switch (ATTRIBUTE_NAMES.indexOf(name))
{
case 7:
this.fill = new NamedValue("grpFill", new GenericElement6());
break;
case 2:
this.fill = new NamedValue("noFill", new MainNamespaceElement());
break;
case 3:
this.fill = new NamedValue("solidFill", new ColorElement3());
break;
case 4:
this.fill = new NamedValue("gradFill", new GradientFillProperties());
break;
case 5:
this.fill = new NamedValue("blipFill", new BlipFill());
break;
case 6:
this.fill = new NamedValue("pattFill", new PatternFill());
break;
default:
throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
}
return this.fill;
}

/**
 * This property holds the value of the 'xfrm' child element.
 * 
 */
public final Transform2D2 getXfrm()
{
return xfrm;
}

/**
 * Gets value of property.
 * 
 */
public final NamedValue getFill()
{
return this.fill;
}

/**
 * Gets value of property.
 * 
 */
public final NamedValue getEffect()
{
return this.effect;
}

/**
 * This property holds the value of the 'scene3d' child element.
 * 
 */
public final Scene3D2 getScene3d()
{
return this.scene3d;
}

}
