/*
 * Models shape properties: a shadeToTitle flag, one fill choice, one effect choice and an
 * extension list. One keyword table serves both the attribute and the child handlers, with index 0
 * for the attribute and 1 to 9 for children. The fill and the effect are each stored as a
 * NamedValue pairing the element name with its parsed object. write dispatches on the stored name
 * to cast the object back to its class, so the name and the object type inside each pair must
 * match. createFill and createEffect build an empty choice by name and throw if their slot is
 * already filled.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeProperties extends ElementBase
{
    private boolean shadeToTitle;
    /**
     * The stored name decides the cast in write; only names at indexes 1 to 6 produce output.
     */
    private NamedValue fill;
    /**
     * Same pattern as fill, limited to the names at indexes 7 and 8.
     */
    private NamedValue effect;
    private ExtensionListNode extLst;

    /**
     * Index 0 is the only attribute; 1 to 6 are fill choices, 7 and 8 are effect choices, and 9 is
     * the extension list.
     */
    private static final KeywordTable keywords = new KeywordTable(
        "shadeToTitle",
        "noFill",
        "solidFill",
        "gradFill",
        "blipFill",
        "pattFill",
        "grpFill",
        "effectLst",
        "effectDag",
        "extLst");

    public ShapeProperties()
    {
        this.resetDefaults();
    }

    public ShapeProperties(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        this.resetDefaults();

        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // The table also holds child names, so an attribute named like a child gets a
                // nonzero index and is reported as not handled, the same as an unknown name.
                switch (keywords.indexOf(name))
                {
                    case 0:
                        shadeToTitle = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader element)
            {
                // Each fill child replaces any earlier one, so when several appear the last one
                // wins. effectLst and effectDag share the effect slot in the same way.
                switch (keywords.indexOf(reader.getLocalName()))
                {
                    case 1:
                        fill = new NamedValue(
                            "noFill",
                            new MainNamespaceElement(reader));
                        break;

                    case 2:
                        fill = new NamedValue(
                            "solidFill",
                            new ColorElement3(reader));
                        break;

                    case 3:
                        fill = new NamedValue(
                            "gradFill",
                            new GradientFillProperties(reader));
                        break;

                    case 4:
                        fill = new NamedValue(
                            "blipFill",
                            new BlipFill(reader));
                        break;

                    case 5:
                        fill = new NamedValue(
                            "pattFill",
                            new PatternFill(reader));
                        break;

                    case 6:
                        fill = new NamedValue(
                            "grpFill",
                            new GenericElement6(reader));
                        break;

                    case 7:
                        effect = new NamedValue(
                            "effectLst",
                            new EffectList(reader));
                        break;

                    case 8:
                        effect = new NamedValue(
                            "effectDag",
                            new EffectContainer(reader));
                        break;

                    case 9:
                        extLst = new ExtensionListNode(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private void resetDefaults()
    {
        this.shadeToTitle = false;
    }

    @Override
    public void write(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // The attribute is written only when the flag is true; a false value leaves it out
        // entirely.
        if (this.shadeToTitle)
            writer.writeAttributeString("shadeToTitle",
                this.shadeToTitle ? "1" : "0");

        if (this.fill != null)
        {
            // A stored name that maps outside 1 to 6 matches no case, and nothing is written for
            // the fill.
            switch (keywords.indexOf(this.fill.getName()))
            {
                case 1:
                    ((MainNamespaceElement)this.fill.getValue())
                        .write("a", writer, this.fill.getName());
                    break;

                case 2:
                    ((ColorElement3)this.fill.getValue())
                        .write("a", writer, this.fill.getName());
                    break;

                case 3:
                    ((GradientFillProperties)this.fill.getValue())
                        .write("a", writer, this.fill.getName());
                    break;

                case 4:
                    ((BlipFill)this.fill.getValue())
                        .write("a", writer, this.fill.getName());
                    break;

                case 5:
                    ((PatternFill)this.fill.getValue())
                        .write("a", writer, this.fill.getName());
                    break;

                case 6:
                    ((GenericElement6)this.fill.getValue())
                        .write("a", writer, this.fill.getName());
                    break;
            }
        }

        if (this.effect != null)
        {
            // Likewise, a name outside indexes 7 and 8 writes no effect child.
            switch (keywords.indexOf(this.effect.getName()))
            {
                case 7:
                    ((EffectList)this.effect.getValue())
                        .write("a", writer, this.effect.getName());
                    break;

                case 8:
                    ((EffectContainer)this.effect.getValue())
                        .write("a", writer, this.effect.getName());
                    break;
            }
        }

        // The extension list is written with prefix p, while the fill and effect children use
        // prefix a.
        if (this.extLst != null)
            this.extLst.write("p", writer, "extLst");

        writer.writeEndElement();
    }

    public final void setExtension(CopyableElement extension)
    {
        // The cast fails with ClassCastException for any type other than ExtensionListNode, and
        // null clears the extension list.
        this.extLst = (ExtensionListNode)extension;
    }

    public final NamedValue createEffect(String name)
    {
        // This check runs before the name is validated, so once an effect exists even a wrong name
        // throws the already-initialized message.
        if (this.effect != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("EffectProperties already is initialized.");

        switch (keywords.indexOf(name))
        {
            case 7:
                this.effect = new NamedValue(
                    "effectLst",
                    new EffectList());
                break;

            case 8:
                this.effect = new NamedValue(
                    "effectDag",
                    new EffectContainer());
                break;

            // Any name other than effectLst or effectDag, fill names included, throws with the
            // name in the message and leaves effect unset.
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                    StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return this.effect;
    }

    public final NamedValue createFill(String name)
    {
        // As in createEffect, an existing fill makes every call throw, whatever name is passed.
        if (this.fill != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("FillProperties already is initialized.");

        // For example, createFill("solidFill") finds index 2 and stores an empty ColorElement3
        // under that name. The returned pair is the stored object, so callers fill it in place.
        switch (keywords.indexOf(name))
        {
            case 1:
                this.fill = new NamedValue(
                    "noFill",
                    new MainNamespaceElement());
                break;

            case 2:
                this.fill = new NamedValue(
                    "solidFill",
                    new ColorElement3());
                break;

            case 3:
                this.fill = new NamedValue(
                    "gradFill",
                    new GradientFillProperties());
                break;

            case 4:
                this.fill = new NamedValue(
                    "blipFill",
                    new BlipFill());
                break;

            case 5:
                this.fill = new NamedValue(
                    "pattFill",
                    new PatternFill());
                break;

            case 6:
                this.fill = new NamedValue(
                    "grpFill",
                    new GenericElement6());
                break;

            default:
                // Names outside indexes 1 to 6, including effect names and shadeToTitle, are
                // rejected here.
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(
                    StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return this.fill;
    }

    public final boolean isShadeToTitle()
    {
        return shadeToTitle;
    }

    public final void setShadeToTitle(boolean shadeToTitle)
    {
        this.shadeToTitle = shadeToTitle;
    }

    public final NamedValue getFill()
    {
        return fill;
    }

    public final NamedValue getEffect()
    {
        return effect;
    }

    public final CopyableElement getExtension()
    {
        return extLst;
    }
}
