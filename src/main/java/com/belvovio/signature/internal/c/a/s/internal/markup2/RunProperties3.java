/*
 * Represents a run properties element with forty optional children, from rStyle to rPrChange, each
 * held in its own field and written under the "w" prefix. The loading constructor matches each
 * child's local name against ELEMENT_NAMES and stores the parsed child in the field for that
 * position. writeElement then emits every non-null field in the same table order. Many children
 * share a type, so the field, not the type, decides which element name is written. A child that
 * appears twice keeps only its last occurrence.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Run Properties
 */
public class RunProperties3 extends XmlElementBase
{
    // Children
    private WordValueElement2 rStyle;
    private RunFonts rFonts;
    /**
     * bold through webHidden all use ValueElement8, and so do rtl, complexScript, specVanish and
     * oMath further down. Only the field a child lands in tells these apart.
     */
    private ValueElement8 bold;
    private ValueElement8 boldCs;
    private ValueElement8 italic;
    private ValueElement8 italicCs;
    private ValueElement8 caps;
    private ValueElement8 smallCaps;
    private ValueElement8 strike;
    private ValueElement8 doubleStrike;
    private ValueElement8 outline;
    private ValueElement8 shadow;
    private ValueElement8 emboss;
    private ValueElement8 imprint;
    private ValueElement8 noProof;
    private ValueElement8 snapToGrid;
    private ValueElement8 vanish;
    private ValueElement8 webHidden;
    private ThemeColorProperty color;
    private WordValue2 spacing;
    /**
     * Holds the child named "w". The same letter is also the namespace prefix in writeElement,
     * which makes this field easy to confuse with it.
     */
    private ValueElement14 width;
    private WValue kern;
    private IntegerValueElement position;
    private WValue size;
    private WValue sizeCs;
    private WValElement highlight;
    private ThemedColor underline;
    private EffectProperty effect;
    private BorderProperties border;
    private ThemedColor2 shading;
    private WordValueElement fitText;
    private ValueElement3 vertAlign;
    private ValueElement8 rtl;
    private ValueElement8 complexScript;
    private WVal emphasis;
    private Language language;
    private EastAsianLayout eastAsianLayout;
    private ValueElement8 specVanish;
    private ValueElement8 oMath;
    /**
     * The rPrChange child is parsed as a RunPropertiesElement, a different type from this class.
     */
    private RunPropertiesElement runPropertiesChange;

    /**
     * Every child starts null, so writing a new instance yields an empty element.
     */
    public RunProperties3()
    {
    }

    /**
     * Load RunProperties3 element
     */
    public RunProperties3(XmlReader currentNode)
    {
        // The anonymous handler assigns straight into this instance's fields. It returns true for
        // each of the forty known names and false for anything else.
        readChildren(currentNode, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader node)
            {
                // The case number is the position of the name in ELEMENT_NAMES, so the table and
                // this switch must change together. Inserting a name in the middle shifts every
                // later case onto the wrong field.
                switch (ELEMENT_NAMES.indexOf(currentNode.getLocalName()))
                {
                    // Position 0 is rStyle. Like every case here it overwrites, so a repeated
                    // child replaces the one read earlier.
                    case 0:
                    {
                        rStyle = new WordValueElement2(currentNode);
                        return true;
                    }
                    case 1:
                    {
                        rFonts = new RunFonts(currentNode);
                        return true;
                    }
                    // Positions 2 to 17 all build a ValueElement8 and differ only in the field
                    // they fill. A slip in one case would silently move a value to another
                    // property with no type error.
                    case 2:
                    {
                        bold = new ValueElement8(currentNode);
                        return true;
                    }
                    case 3:
                    {
                        boldCs = new ValueElement8(currentNode);
                        return true;
                    }
                    case 4:
                    {
                        italic = new ValueElement8(currentNode);
                        return true;
                    }
                    case 5:
                    {
                        italicCs = new ValueElement8(currentNode);
                        return true;
                    }
                    case 6:
                    {
                        caps = new ValueElement8(currentNode);
                        return true;
                    }
                    case 7:
                    {
                        smallCaps = new ValueElement8(currentNode);
                        return true;
                    }
                    case 8:
                    {
                        strike = new ValueElement8(currentNode);
                        return true;
                    }
                    case 9:
                    {
                        doubleStrike = new ValueElement8(currentNode);
                        return true;
                    }
                    case 10:
                    {
                        outline = new ValueElement8(currentNode);
                        return true;
                    }
                    case 11:
                    {
                        shadow = new ValueElement8(currentNode);
                        return true;
                    }
                    case 12:
                    {
                        emboss = new ValueElement8(currentNode);
                        return true;
                    }
                    case 13:
                    {
                        imprint = new ValueElement8(currentNode);
                        return true;
                    }
                    case 14:
                    {
                        noProof = new ValueElement8(currentNode);
                        return true;
                    }
                    case 15:
                    {
                        snapToGrid = new ValueElement8(currentNode);
                        return true;
                    }
                    case 16:
                    {
                        vanish = new ValueElement8(currentNode);
                        return true;
                    }
                    case 17:
                    {
                        webHidden = new ValueElement8(currentNode);
                        return true;
                    }
                    // Position 18, color, is a ThemeColorProperty. It starts a run of mixed types
                    // that lasts until vertAlign at position 31.
                    case 18:
                    {
                        color = new ThemeColorProperty(currentNode);
                        return true;
                    }
                    case 19:
                    {
                        spacing = new WordValue2(currentNode);
                        return true;
                    }
                    // Position 20 is the element name "w", stored in width. It is not the
                    // namespace prefix.
                    case 20:
                    {
                        width = new ValueElement14(currentNode);
                        return true;
                    }
                    // kern, sz and szCs, at positions 21, 23 and 24, all parse as WValue.
                    // position, between them at 22, is an IntegerValueElement.
                    case 21:
                    {
                        kern = new WValue(currentNode);
                        return true;
                    }
                    case 22:
                    {
                        position = new IntegerValueElement(currentNode);
                        return true;
                    }
                    case 23:
                    {
                        size = new WValue(currentNode);
                        return true;
                    }
                    case 24:
                    {
                        sizeCs = new WValue(currentNode);
                        return true;
                    }
                    case 25:
                    {
                        highlight = new WValElement(currentNode);
                        return true;
                    }
                    // Position 26 is u, stored as underline, and position 29 is shd, stored as
                    // shading. In both cases the field name differs from the element name.
                    case 26:
                    {
                        underline = new ThemedColor(currentNode);
                        return true;
                    }
                    case 27:
                    {
                        effect = new EffectProperty(currentNode);
                        return true;
                    }
                    case 28:
                    {
                        border = new BorderProperties(currentNode);
                        return true;
                    }
                    case 29:
                    {
                        shading = new ThemedColor2(currentNode);
                        return true;
                    }
                    case 30:
                    {
                        fitText = new WordValueElement(currentNode);
                        return true;
                    }
                    case 31:
                    {
                        vertAlign = new ValueElement3(currentNode);
                        return true;
                    }
                    // Positions 32 and 33 are rtl and cs, both ValueElement8. cs is stored in
                    // complexScript.
                    case 32:
                    {
                        rtl = new ValueElement8(currentNode);
                        return true;
                    }
                    case 33:
                    {
                        complexScript = new ValueElement8(currentNode);
                        return true;
                    }
                    case 34:
                    {
                        emphasis = new WVal(currentNode);
                        return true;
                    }
                    case 35:
                    {
                        language = new Language(currentNode);
                        return true;
                    }
                    case 36:
                    {
                        eastAsianLayout = new EastAsianLayout(currentNode);
                        return true;
                    }
                    case 37:
                    {
                        specVanish = new ValueElement8(currentNode);
                        return true;
                    }
                    case 38:
                    {
                        oMath = new ValueElement8(currentNode);
                        return true;
                    }
                    // Position 39, rPrChange, is the last entry. ELEMENT_NAMES holds exactly forty
                    // names, so valid positions run from 0 to 39.
                    case 39:
                    {
                        runPropertiesChange = new RunPropertiesElement(currentNode);
                        return true;
                    }
                }
                // Any lookup result with no case, including one for a name outside the table,
                // falls through to false and changes no field.
                return false;
            }
        });
    }

    /**
     * Write RunProperties3 element
     */
    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String localName)
    {
        // Children are written in ELEMENT_NAMES order no matter how they were ordered in the
        // input, and only when non-null.
        xmlWriter.writeStartElement(namespace, localName, null);
        {
            // Each block pairs a field with its element name. That name must match the one in
            // ELEMENT_NAMES for the written element to load back into the same field.
            if (rStyle != null)
            {
                rStyle.writeElement("w", xmlWriter, "rStyle");
            }
            if (rFonts != null)
            {
                rFonts.writeElement("w", xmlWriter, "rFonts");
            }
            if (bold != null)
            {
                bold.writeElement("w", xmlWriter, "b");
            }
            if (boldCs != null)
            {
                boldCs.writeElement("w", xmlWriter, "bCs");
            }
            if (italic != null)
            {
                italic.writeElement("w", xmlWriter, "i");
            }
            if (italicCs != null)
            {
                italicCs.writeElement("w", xmlWriter, "iCs");
            }
            if (caps != null)
            {
                caps.writeElement("w", xmlWriter, "caps");
            }
            if (smallCaps != null)
            {
                smallCaps.writeElement("w", xmlWriter, "smallCaps");
            }
            if (strike != null)
            {
                strike.writeElement("w", xmlWriter, "strike");
            }
            if (doubleStrike != null)
            {
                doubleStrike.writeElement("w", xmlWriter, "dstrike");
            }
            if (outline != null)
            {
                outline.writeElement("w", xmlWriter, "outline");
            }
            if (shadow != null)
            {
                shadow.writeElement("w", xmlWriter, "shadow");
            }
            if (emboss != null)
            {
                emboss.writeElement("w", xmlWriter, "emboss");
            }
            if (imprint != null)
            {
                imprint.writeElement("w", xmlWriter, "imprint");
            }
            if (noProof != null)
            {
                noProof.writeElement("w", xmlWriter, "noProof");
            }
            if (snapToGrid != null)
            {
                snapToGrid.writeElement("w", xmlWriter, "snapToGrid");
            }
            if (vanish != null)
            {
                vanish.writeElement("w", xmlWriter, "vanish");
            }
            if (webHidden != null)
            {
                webHidden.writeElement("w", xmlWriter, "webHidden");
            }
            if (color != null)
            {
                color.writeElement("w", xmlWriter, "color");
            }
            if (spacing != null)
            {
                spacing.writeElement("w", xmlWriter, "spacing");
            }
            // The width field is written as an element named "w" with the prefix "w".
            if (width != null)
            {
                width.writeElement("w", xmlWriter, "w");
            }
            if (kern != null)
            {
                kern.writeElement("w", xmlWriter, "kern");
            }
            if (position != null)
            {
                position.writeElement("w", xmlWriter, "position");
            }
            if (size != null)
            {
                size.writeElement("w", xmlWriter, "sz");
            }
            if (sizeCs != null)
            {
                sizeCs.writeElement("w", xmlWriter, "szCs");
            }
            if (highlight != null)
            {
                highlight.writeElement("w", xmlWriter, "highlight");
            }
            if (underline != null)
            {
                // underline goes out as "u". Below it, border is written as "bdr" and shading as
                // "shd", the same short names the loader reads.
                underline.writeElement("w", xmlWriter, "u");
            }
            if (effect != null)
            {
                effect.writeElement("w", xmlWriter, "effect");
            }
            if (border != null)
            {
                border.writeElement("w", xmlWriter, "bdr");
            }
            if (shading != null)
            {
                shading.writeElement("w", xmlWriter, "shd");
            }
            if (fitText != null)
            {
                fitText.writeElement("w", xmlWriter, "fitText");
            }
            if (vertAlign != null)
            {
                vertAlign.writeElement("w", xmlWriter, "vertAlign");
            }
            if (rtl != null)
            {
                rtl.writeElement("w", xmlWriter, "rtl");
            }
            if (complexScript != null)
            {
                // complexScript is written as "cs" and emphasis as "em", matching their entries in
                // ELEMENT_NAMES.
                complexScript.writeElement("w", xmlWriter, "cs");
            }
            if (emphasis != null)
            {
                emphasis.writeElement("w", xmlWriter, "em");
            }
            if (language != null)
            {
                language.writeElement("w", xmlWriter, "lang");
            }
            if (eastAsianLayout != null)
            {
                eastAsianLayout.writeElement("w", xmlWriter, "eastAsianLayout");
            }
            if (specVanish != null)
            {
                specVanish.writeElement("w", xmlWriter, "specVanish");
            }
            if (oMath != null)
            {
                oMath.writeElement("w", xmlWriter, "oMath");
            }
            // rPrChange closes the list, matching its last place in ELEMENT_NAMES.
            if (runPropertiesChange != null)
            {
                runPropertiesChange.writeElement("w", xmlWriter, "rPrChange");
            }
        }
        // The end tag is written even when no child was, giving an empty element.
        xmlWriter.writeEndElement();
    }

    // Element type names.
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
            "rStyle",
            "rFonts",
            "b",
            "bCs",
            "i",
            "iCs",
            "caps",
            "smallCaps",
            "strike",
            "dstrike",
            "outline",
            "shadow",
            "emboss",
            "imprint",
            "noProof",
            "snapToGrid",
            "vanish",
            "webHidden",
            "color",
            "spacing",
            "w",
            "kern",
            "position",
            "sz",
            "szCs",
            "highlight",
            "u",
            "effect",
            "bdr",
            "shd",
            "fitText",
            "vertAlign",
            "rtl",
            "cs",
            "em",
            "lang",
            "eastAsianLayout",
            "specVanish",
            "oMath",
            "rPrChange");
}
