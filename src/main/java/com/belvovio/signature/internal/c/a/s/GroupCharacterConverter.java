/*
 * Converts a math group-character element between its markup form and a MathGroupingCharacter
 * object. readGroupCharacter reads the character, position and vertical justification from the
 * optional properties element, converts the base through MathElementConverter2 and then applies
 * control formatting. writeGroupCharacter goes the other way: it builds fresh properties holding
 * all three values, hands control-property creation to PortionFormatHelper, attaches the
 * properties and finally appends the base.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class GroupCharacterConverter {
    public static MathGroupingCharacter readGroupCharacter(com.belvovio.signature.internal.c.a.s.internal.markup2.GroupChr elementData, PresentationContext4 context) {
        if (elementData == null) throw new ArgumentNullException("elementData");

        // These defaults hold in full only when the element has no properties element at all.
        char character = (char) 0x23DF;
        int position = 2;
        int verticalJustification = 1;

        // Once a properties element exists, missing children do not all fall back to the defaults
        // above: a missing chr gives '\0' and a missing vertJc gives 2, while a missing pos keeps
        // 2.
        if (elementData.getGroupChrPr() != null) {
            if (elementData.getGroupChrPr().getChr() != null)
                character = elementData.getGroupChrPr().getChr().getValue();
            else
                character = '\0';

            if (elementData.getGroupChrPr().getPos() != null)
                position = PositionConverter.fromXmlValue(elementData.getGroupChrPr().getPos().getValue());

            if (elementData.getGroupChrPr().getVertJc() != null)
                verticalJustification = PositionConverter.fromXmlValue(elementData.getGroupChrPr().getVertJc().getValue());
            else
                verticalJustification = 2;
        }

        IMathElement groupBase = MathElementConverter2.toMathElement(elementData.getBase(), context);

        MathGroupingCharacter result = new MathGroupingCharacter(groupBase, character, position, verticalJustification);

        // Control formatting is applied only when the properties element exists; otherwise none is
        // applied here.
        if (elementData.getGroupChrPr() != null) {
            PortionFormatHelper.applyPortionProperties(result.l0, elementData.getGroupChrPr().getCtrlPr(), context);
        }

        return result;

    }

    public static void writeGroupCharacter(MathGroupingCharacter groupCharacter, com.belvovio.signature.internal.c.a.s.internal.markup2.GroupChr elementData,
                                           final PptxExportContext exportContext) {
        if (groupCharacter == null) throw new ArgumentNullException("domObject");
        if (elementData == null) throw new ArgumentNullException("elementData");

        // pos, vertJc and chr are always written, even when they equal the reading defaults.
        final com.belvovio.signature.internal.c.a.s.internal.markup2.MathOperatorProps groupChrProps = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathOperatorProps();

        final com.belvovio.signature.internal.c.a.s.internal.markup2.MathIntegerValue pos = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathIntegerValue();
        pos.setValue(PositionConverter.toXmlValue(groupCharacter.getPosition()));
        groupChrProps.setPos(pos);

        final com.belvovio.signature.internal.c.a.s.internal.markup2.MathIntegerValue vertJc = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathIntegerValue();
        vertJc.setValue(PositionConverter.toXmlValue(groupCharacter.getVerticalJustification()));
        groupChrProps.setVertJc(vertJc);

        final com.belvovio.signature.internal.c.a.s.internal.markup2.CharValue chr = new com.belvovio.signature.internal.c.a.s.internal.markup2.CharValue();
        chr.setValue(groupCharacter.getCharacter());
        groupChrProps.setChr(chr);

        // ctrlPr is not created here; the provider's invoke creates it through createCtrlPr when
        // called. The delegate id starts with the identity hash of groupChrProps, so it differs
        // for each properties instance.
        PortionFormatHelper.applyPortionPropertiesDelegate(groupCharacter.l0, new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(groupChrProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_GroupChrPrElementData.AddCtrlPr()";
            }

            public com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder createControlProperties() {
                return groupChrProps.createCtrlPr();
            }

            @Override
            public Object invoke() {
                return createControlProperties();
            }
        }, exportContext);

        elementData.setGroupChrPr(groupChrProps);

        // The base is written into elementData's existing base element after the properties are
        // attached.
        MathElementConverter2.appendMathElement(elementData.getBase(), groupCharacter.getBase(), exportContext);
    }
}
