/*
 * Reads and writes a group-character math element made of optional groupChrPr properties and a
 * base "e" element. Reading matches child local names against GROUP_CHR_NAMES, and a later child
 * of the same name replaces an earlier one. writeElement writes the properties, when present,
 * before the base, both under the "m" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class GroupChr extends ElementBase {
    private MathOperatorProps groupChrProperties;
    private MathElement2 base;
    private static final KeywordTable GROUP_CHR_NAMES = new KeywordTable("groupChrPr", "e");

    public GroupChr(XmlReader xmlReader) {
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader xmlReader2) {
                switch (GroupChr.GROUP_CHR_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        GroupChr.this.groupChrProperties = new MathOperatorProps(xmlReader);
                        break;
                    case 1:
                        GroupChr.this.base = new MathElement2(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * The base is created here because writeElement writes it without a null check, unlike the
     * optional properties.
     */
    public GroupChr() {
        this.base = new MathElement2();
    }

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase
    public void writeElement(String str, XmlWriter xmlWriter, String str2) {
        xmlWriter.writeStartElement(str, str2, null);
        if (this.groupChrProperties != null) {
            this.groupChrProperties.writeElement("m", xmlWriter, "groupChrPr");
        }
        this.base.writeElement("m", xmlWriter, "e");
        xmlWriter.writeEndElement();
    }

    /**
     * Replaces the properties with no uniqueness check, and passing null drops the groupChrPr
     * child on the next write.
     */
    public final void setGroupChrPr(MathOperatorProps mathOperatorProps) {
        this.groupChrProperties = mathOperatorProps;
    }

    public final MathOperatorProps getGroupChrPr() {
        return this.groupChrProperties;
    }

    public final MathElement2 getBase() {
        return this.base;
    }
}
