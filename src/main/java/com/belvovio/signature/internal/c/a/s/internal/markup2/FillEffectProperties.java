/*
 * Reads and writes an element that holds at most one fill choice and at most one effect choice.
 * Each choice is kept as a NamedValue pair whose name is the child element name and whose value is
 * the matching element object. CHILD_NAMES indices 0 to 5 are fill choices and indices 6 to 7 are
 * effect choices. The reading constructor fills the pairs from child elements, while
 * addFillProperties and addEffectProperties create empty ones for building in code. writeElement
 * looks the stored name up again in CHILD_NAMES to cast the value back to its concrete type, so a
 * pair's name and value type must always be set together.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class FillEffectProperties extends ElementBase {
    /**
     * Holds one of noFill, solidFill, gradFill, blipFill, pattFill or grpFill, and if several fill
     * children appear, the last one read wins.
     */
    private NamedValue fillProperties;
    /**
     * Holds effectLst or effectDag, and as with fills, a later effect child replaces an earlier
     * one.
     */
    private NamedValue effectProperties;
    /**
     * Every switch in this class relies on this order, so inserting or reordering names shifts all
     * of their cases.
     */
    private static final KeywordTable CHILD_NAMES = new KeywordTable("noFill", "solidFill", "gradFill", "blipFill", "pattFill", "grpFill", "effectLst", "effectDag");

    public FillEffectProperties(XmlReader xmlReader) {
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader xmlReader2) {
                switch (FillEffectProperties.CHILD_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        FillEffectProperties.this.fillProperties = new NamedValue("noFill", new MainNamespaceElement(xmlReader));
                        return true;
                    case 1:
                        FillEffectProperties.this.fillProperties = new NamedValue("solidFill", new ColorElement3(xmlReader));
                        return true;
                    case 2:
                        FillEffectProperties.this.fillProperties = new NamedValue("gradFill", new GradientFillProperties(xmlReader));
                        return true;
                    case 3:
                        FillEffectProperties.this.fillProperties = new NamedValue("blipFill", new BlipFill(xmlReader));
                        return true;
                    case 4:
                        FillEffectProperties.this.fillProperties = new NamedValue("pattFill", new PatternFill(xmlReader));
                        return true;
                    case 5:
                        FillEffectProperties.this.fillProperties = new NamedValue("grpFill", new GenericElement6(xmlReader));
                        return true;
                    case 6:
                        FillEffectProperties.this.effectProperties = new NamedValue("effectLst", new EffectList(xmlReader));
                        return true;
                    case 7:
                        FillEffectProperties.this.effectProperties = new NamedValue("effectDag", new EffectContainer(xmlReader));
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public FillEffectProperties() {
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        // The fill is written before the effect whatever order they were read in, each under the
        // "a" prefix with its stored name as the element name.
        if (this.fillProperties != null) {
            // A name outside 0 to 5 matches no case and nothing is written for the fill. The read
            // and add paths only store names from that range.
            switch (CHILD_NAMES.indexOf(this.fillProperties.getName())) {
                case 0:
                    ((MainNamespaceElement)this.fillProperties.getValue()).writeElement("a", xmlWriter, this.fillProperties.getName());
                    break;
                case 1:
                    ((ColorElement3)this.fillProperties.getValue()).writeElement("a", xmlWriter, this.fillProperties.getName());
                    break;
                case 2:
                    ((GradientFillProperties)this.fillProperties.getValue()).writeElement("a", xmlWriter, this.fillProperties.getName());
                    break;
                case 3:
                    ((BlipFill)this.fillProperties.getValue()).writeElement("a", xmlWriter, this.fillProperties.getName());
                    break;
                case 4:
                    ((PatternFill)this.fillProperties.getValue()).writeElement("a", xmlWriter, this.fillProperties.getName());
                    break;
                case 5:
                    ((GenericElement6)this.fillProperties.getValue()).writeElement("a", xmlWriter, this.fillProperties.getName());
                    break;
            }
        }
        if (this.effectProperties != null) {
            switch (CHILD_NAMES.indexOf(this.effectProperties.getName())) {
                case 6:
                    ((EffectList)this.effectProperties.getValue()).writeElement("a", xmlWriter, this.effectProperties.getName());
                    break;
                case 7:
                    ((EffectContainer)this.effectProperties.getValue()).writeElement("a", xmlWriter, this.effectProperties.getName());
                    break;
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates an empty effect element for "effectLst" or "effectDag" and returns its pair. It
     * throws when an effect is already set, including one read from XML, and for any other name.
     * For example, addEffectProperties("solidFill") finds index 1, falls to default and throws
     * "Wrong element: solidFill".
     */
    public final NamedValue addEffectProperties(String str) {
        if (this.effectProperties != null) {
            throw new Exception("EffectProperties already is initialized.");
        }
        switch (CHILD_NAMES.indexOf(str)) {
            case 6:
                this.effectProperties = new NamedValue("effectLst", new EffectList());
                break;
            case 7:
                this.effectProperties = new NamedValue("effectDag", new EffectContainer());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", str}));
        }
        return this.effectProperties;
    }

    /**
     * The fill slot follows the same contract and accepts only the six fill names at indices 0 to
     * 5. So addFillProperties("effectLst"), which finds index 6, throws, as does a second call
     * once a fill exists.
     */
    public final NamedValue addFillProperties(String str) {
        if (this.fillProperties != null) {
            throw new Exception("FillProperties already is initialized.");
        }
        switch (CHILD_NAMES.indexOf(str)) {
            case 0:
                this.fillProperties = new NamedValue("noFill", new MainNamespaceElement());
                break;
            case 1:
                this.fillProperties = new NamedValue("solidFill", new ColorElement3());
                break;
            case 2:
                this.fillProperties = new NamedValue("gradFill", new GradientFillProperties());
                break;
            case 3:
                this.fillProperties = new NamedValue("blipFill", new BlipFill());
                break;
            case 4:
                this.fillProperties = new NamedValue("pattFill", new PatternFill());
                break;
            case 5:
                this.fillProperties = new NamedValue("grpFill", new GenericElement6());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", str}));
        }
        return this.fillProperties;
    }

    public final NamedValue getFillProperties() {
        return this.fillProperties;
    }

    public final NamedValue getEffectProperties() {
        return this.effectProperties;
    }
}
