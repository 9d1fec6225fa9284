/*
 * Converts a math accent between the markup AccentContainer and the MathAccent object model.
 * readAccent builds the accent around the container's base child and takes the character and
 * control properties only when accPr is present. writeAccent always builds a fresh accPr, attaches
 * it to the container, and then appends the base element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AccentContainer;

class MathAccentConverter {
    public static MathAccent readAccent(AccentContainer accElementData, ConversionContext2 logger) {
        if (accElementData == null) {
            throw new ArgumentNullException("accElementData");
        }

        // The base child is converted first and becomes the element the accent wraps.
        IMathElement element = MathElementFactory.toMathElement(accElementData.getEChild(), logger);

        MathAccent accent = new MathAccent(element);

        if (accElementData.getAccPr() != null) {
            if (accElementData.getAccPr().getChrProps() != null) {
                // A missing chr entry leaves the character unset here, while the control
                // properties are still applied.
                accent.setCharacter(accElementData.getAccPr().getChrProps().getValue());
            }
            DomHelper.applyPortionProperties(accent.element, accElementData.getAccPr().getCtrlPr(), logger);
        }

        return accent;
    }

    public static void writeAccent(MathAccent domObject, AccentContainer accElementData, ExportContext context) {
        if (domObject == null) {
            throw new ArgumentNullException("domObject");
        }
        if (accElementData == null) {
            throw new ArgumentNullException("accElementData");
        }

        com.belvovio.signature.internal.c.a.s.internal.markup2.ControlPropertiesElement accPr = new com.belvovio.signature.internal.c.a.s.internal.markup2.ControlPropertiesElement();
        com.belvovio.signature.internal.c.a.s.internal.markup2.CharValue chrVal = new com.belvovio.signature.internal.c.a.s.internal.markup2.CharValue();
        // The character is written every time, even when it was never read from markup.
        chrVal.setValue(domObject.getCharacter());

        accPr.setChrProps(chrVal);

        // The delegate creates the control-properties run element on demand through
        // accPr.addCtrlPr; its id includes the identity hash of accPr, which ties it to this accPr
        // instance.
        DomHelper.applyPortionPropertiesDelegate(domObject.element, new com.belvovio.signature.internal.c.a.s.internal.functional.DelegateFunction() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(accPr) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_AccPrElementData.AddCtrlPr()";
            }

            @Override
            public Object invoke() {
                return getRunProperties();
            }

            public com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder getRunProperties() {
                return accPr.addCtrlPr();
            }
        }, context);

        // accPr is attached to the container before the base element is appended.
        accElementData.setAccPr(accPr);
        MathElementFactory.appendMathElement(accElementData.getEChild(), domObject.getBase(), context);
    }
}
