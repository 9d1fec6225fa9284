/*
 * Holds the effect settings of an element: one effect choice (an effect list or an effect
 * container, wrapped in a NamedValue with its element name), an optional scene3d part and an
 * optional sp3d part. The reading constructor fills these fields from child elements, matched by
 * their position in effectElements. writeElements emits them inside the caller-named element in
 * the fixed order effect, scene3d, sp3d. The add methods create each part at most once and throw
 * if it already exists, so code building a new instance calls each of them at most once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class EffectProperties extends ElementBase
{
    /**
     * Either an EffectList or an EffectContainer, tagged with its element name; the name picks the
     * cast on write and also names the written element. It is null when neither was read or added.
     */
    private NamedValue effectChoice;
    private Scene3D2 scene3d;
    private ThreeDProperties sp3d;

    /**
     * Positions 0 and 1 are the two effect choices, 2 is scene3d and 3 is sp3d; the switches in
     * the constructor, writeElements and addEffect all rely on this order.
     */
    private static final KeywordTable effectElements = new KeywordTable("effectLst", "effectDag", "scene3d", "sp3d");

    public EffectProperties(XmlReader reader)
    {
        this.readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // The fields are reassigned, so a later effectLst or effectDag child replaces an
                // earlier one; unknown names return false.
                switch (effectElements.getIndex(reader.getName()))
                {
                    case 0:
                        effectChoice = new NamedValue("effectLst", new EffectList(reader));
                        return true;
                    case 1:
                        effectChoice = new NamedValue("effectDag", new EffectContainer(reader));
                        return true;
                    case 2:
                        scene3d = new Scene3D2(reader);
                        return true;
                    case 3:
                        sp3d = new ThreeDProperties(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public EffectProperties()
    {
    }

    @Override
    public void writeElements(String namespace, XmlWriter xml, String name)
    {
        // Children are always written with the "a" prefix, whatever namespace was passed for the
        // outer element.
        xml.writeStartElement(namespace, name, null);

        // The effect is either an effect list or an effect DAG, written under its own element name.
        if (this.effectChoice != null)
            switch (effectElements.getIndex(effectChoice.getName()))
            {
                case 0:
                    ((EffectList) effectChoice.getValue()).writeTo("a", xml, effectChoice.getName());
                    break;
                case 1:
                    ((EffectContainer) effectChoice.getValue()).writeTo("a", xml, effectChoice.getName());
                    break;
            }

        if (this.scene3d != null)
            this.scene3d.writeTo("a", xml, "scene3d");

        if (this.sp3d != null)
            this.sp3d.writeElement("a", xml, "sp3d");

        xml.writeEndElement();
    }

    public final Scene3D2 addScene3d()
    {
        // Throws instead of replacing, whether the existing scene3d was read from XML or added
        // earlier; sp3d follows the same rule below.
        if (this.scene3d != null)
            throw new Exception("Only one <scene3d> element can be added.");

        this.scene3d = new Scene3D2();

        return this.scene3d;
    }

    public final ThreeDProperties addSp3d()
    {
        if (this.sp3d != null)
            throw new Exception("Only one <sp3d> element can be added.");

        this.sp3d = new ThreeDProperties();

        return this.sp3d;
    }

    /**
     * Accepts only "effectLst" or "effectDag". Any other name throws, including "scene3d" and
     * "sp3d", which the shared table also knows as indexes 2 and 3.
     */
    public final NamedValue addEffect(String elementName)
    {
        if (this.effectChoice != null)
            throw new Exception("EffectProperties already is initialized.");

        switch (effectElements.getIndex(elementName))
        {
            case 0:
                this.effectChoice = new NamedValue("effectLst", new EffectList());
                break;
            case 1:
                this.effectChoice = new NamedValue("effectDag", new EffectContainer());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
        }

        return this.effectChoice;
    }

    public final NamedValue getEffect()
    {
        return this.effectChoice;
    }

    public final Scene3D2 getScene3d()
    {
        return this.scene3d;
    }

    public final ThreeDProperties getSp3d()
    {
        return this.sp3d;
    }
}
