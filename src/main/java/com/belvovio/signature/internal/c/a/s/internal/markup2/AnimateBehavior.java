/*
 * Models an animation behavior element. The reading constructor takes its enumerated and string
 * attributes from an XmlReader, along with its cTn, tgtEl and attrNameLst children. writeElement
 * serialises them back. Each byte-valued attribute holds -1 until set, and writeElement treats -1
 * as absent, so unset attributes are not written. The no-argument constructor creates empty cTn
 * and tgtEl children, because writeElement writes those two unconditionally; attrNameLst is
 * written only after it has been read or made through createAttrNameList.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

/// <summary>
/// Animation Behavior Element &lt;anim&gt;
/// </summary>
public class AnimateBehavior extends ElementBase {
    /**
     * Byte-valued enumerated attributes, including override below; -1 means the attribute is
     * absent.
     */
    private byte additive;
    private byte accumulate;
    private byte xfrmType;
    /**
     * Raw attribute strings, stored unparsed and written back verbatim; null means absent.
     */
    private String from;
    private String to;
    private String by;
    private String rctx;
    private byte override;

    /**
     * Child elements. cTn and tgtEl are written on every writeElement call, attrNameLst only when
     * it is non-null.
     */
    private CommonTimeNode cTn;
    private TargetElement tgtEl;
    private AttributeNameList attrNameLst;


    /**
     * Attribute names take indices 0 to 7 and child element names 8 to 10 in one shared table, so
     * the case numbers in both handlers are positions in this list.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
            "additive",
            "accumulate",
            "xfrmType",
            "from",
            "to",
            "by",
            "rctx",
            "override",
            "cTn",
            "tgtEl",
            "attrNameLst"
    );

    public AnimateBehavior(XmlReader reader) {
        // The -1 sentinels are set before parsing so that any attribute missing from the input
        // stays marked absent.
        initDefaults();

        // Each attribute name is looked up in attributeNames. Returning true marks it as consumed;
        // false reports it to parseAttributes as unrecognised.
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String value) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0: // additive
                    {
                        additive = MergeMode.parseMode(value);
                        return true;
                    }
                    case 1: // accumulate
                    {
                        accumulate = NoneOrAlwaysEnum.parseMode(value);
                        return true;
                    }
                    case 2: // xfrmType
                    {
                        xfrmType = BulletTypeConverter.parseBulletType(value);
                        return true;
                    }
                    case 3: // from
                    {
                        // String attributes are stored as given, with no validation.
                        from = value;
                        return true;
                    }
                    case 4: // to
                    {
                        to = value;
                        return true;
                    }
                    case 5: // by
                    {
                        by = value;
                        return true;
                    }
                    case 6: // rctx
                    {
                        rctx = value;
                        return true;
                    }
                    case 7: // override
                    {
                        override = StyleType.parseStyleType(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }

        });

        // Child elements are dispatched by local name. A repeated child replaces the earlier
        // instance rather than adding a second one.
        parseChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 8:
                        cTn = new CommonTimeNode(reader);
                        break;
                    case 9:
                        tgtEl = new TargetElement(reader);
                        break;
                    case 10:
                        attrNameLst = new AttributeNameList(reader);
                        break;
                    default:
                        return false;
                }

                return true;

            }

        });
    }

    /**
     * Authoring constructor. cTn and tgtEl are created up front because writeElement writes them
     * without a null check.
     */
    public AnimateBehavior() {
        initDefaults();

        this.cTn = new CommonTimeNode();
        this.tgtEl = new TargetElement();
    }

    /**
     * -1 is the shared "not set" marker that writeElement checks for each byte-valued attribute.
     */
    private void initDefaults() {
        this.additive = -1;
        this.accumulate = -1;
        this.xfrmType = -1;
        this.override = -1;
    }


    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // All attributes must be written before any child element, so the child writes come after
        // the whole attribute block.
        writer.writeStartElement(prefix, localName, null);

        // Each enumerated attribute is written only if it differs from the -1 sentinel. For
        // example, additive left at -1 produces no additive attribute.
        if (this.additive != -1) {
            writer.writeAttribute("additive", MergeMode.formatMode(this.additive));
        }

        if (this.accumulate != -1) {
            writer.writeAttribute("accumulate", NoneOrAlwaysEnum.formatMode(this.accumulate));
        }

        if (this.xfrmType != -1) {
            writer.writeAttribute("xfrmType", BulletTypeConverter.formatBulletType(this.xfrmType));
        }

        if (this.from != null) {
            writer.writeAttribute("from", this.from);
        }

        if (this.to != null) {
            writer.writeAttribute("to", this.to);
        }

        if (this.by != null) {
            writer.writeAttribute("by", this.by);
        }

        if (this.rctx != null) {
            writer.writeAttribute("rctx", this.rctx);
        }

        if (this.override != -1) {
            writer.writeAttribute("override", StyleType.formatStyleType(this.override));
        }

        // Children are written under the "p" prefix in the fixed order cTn, tgtEl, attrNameLst.
        this.cTn.writeTo("p", writer, "cTn");

        this.tgtEl.writeTo("p", writer, "tgtEl");

        if (this.attrNameLst != null) {
            this.attrNameLst.writeTo("p", writer, "attrNameLst");
        }

        writer.writeEndElement();
    }

    /**
     * Creates &lt;attrNameLst&gt; element.
     */
    public final AttributeNameList createAttrNameList() {
        // Only one attribute name list is allowed. A second call throws instead of replacing the
        // existing list, including one read from XML.
        if (this.attrNameLst != null) {
            throw new com.belvovio.signature.internal.slides.exceptions.Exception("Only one <attrNameLst> element can be added.");
        }

        this.attrNameLst = new AttributeNameList();
        return this.attrNameLst;
    }


    /**
     * Get Additive
     * @return byte
     */
    public final byte getAdditive() {
        return this.additive;
    }


    /**
     * Set Additive
     *
     * @param value additive
     */
    public final void setAdditive(byte value) {
        // There is no range check; setting -1 clears the attribute so that writeElement leaves it
        // out.
        this.additive = value;
    }

    /**
     * Get Accumulate
     * @return byte
     */
    public final byte getAccumulate() {
        return this.accumulate;
    }


    /**
     * Set Accumulate
     *
     * @param value accumulate
     */
    public final void setAccumulate(byte value) {
        this.accumulate = value;
    }

    /**
     * Set Transformation Type
     *
     * @param value xfrmType
     */
    public final void setXfrmType(byte value) {
        this.xfrmType = value;
    }

    /**
     * Get RCTX
     * @return String
     */
    public final String getRctx() {
        return this.rctx;
    }


    /**
     * Set RCTX
     *
     * @param value rctx
     */
    public final void setRctx(String value) {
        // Setting null removes rctx from the written output.
        this.rctx = value;
    }

    /**
     * Get Override
     * @return byte
     */
    public final byte getOverride() {
        return this.override;
    }


    /**
     * Set Override
     *
     * @param value override
     */
    public final void setOverride(byte value) {
        this.override = value;
    }

    /**
     * Gets CTn
     * @return CommonTimeNode
     */
    public final CommonTimeNode getCTn() {
        return this.cTn;
    }

    /**
     * Gets Target Element
     * @return TargetElement
     */
    public final TargetElement getTgtEl() {
        return this.tgtEl;
    }

    /**
     * Gets Attribute Name List
     * @return AttributeNameList
     */
    public final AttributeNameList getAttrNameList() {
        return this.attrNameLst;
    }
}
