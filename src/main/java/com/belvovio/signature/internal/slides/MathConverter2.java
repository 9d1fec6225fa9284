/*
 * Converts math array properties between the pptx markup object and the slide model, in both
 * directions. toModel copies the optional markup elements into a new MathArrayProperties and
 * passes control formatting to PortionFormatHelper with the import context. fromMathArray builds
 * fresh markup from a MathArray and gives the helper an anonymous ValueProvider that adds the
 * control properties element on demand.
 */
package com.belvovio.signature.internal.slides;

class MathConverter2 {
    /**
     * Returns null for null markup. An absent justification, rule or spacing element leaves the
     * model's default in place, while both distribution flags always go through
     * BoolToStateConverter.fromState.
     */
    public static MathArrayProperties toModel(final com.belvovio.signature.internal.c.a.s.internal.markup2.MathProperties markup, final PptxImportContext importContext) {
        if (markup == null) {
            return null;
        }
        final MathArrayProperties model = new MathArrayProperties();
        if (markup.getBaseJc() != null) {
            model.setBaseJustification(IntValueMapper.mapJustification(markup.getBaseJc().getValue()));
        }
        model.setMaximumDistribution(BoolToStateConverter.fromState(markup.getMaxDist()));
        model.setObjectDistribution(BoolToStateConverter.fromState(markup.getObjDist()));
        if (markup.getRSpRule() != null) {
            // The mask keeps the low eight bits as an unsigned number, so a stored rule of -1
            // reads back as 255, which matches the byte cast used on export.
            model.setRowSpacingRule(markup.getRSpRule().getValue() & 0xff);
        }
        if (markup.getRSp() != null) {
            model.setRowSpacing(markup.getRSp().getValue());
        }
        PortionFormatHelper.applyPortionProperties(model.getControlProperties(), markup.getCtrlPr(), importContext);
        return model;
    }

    public static com.belvovio.signature.internal.c.a.s.internal.markup2.MathProperties fromMathArray(final MathArray model, final PptxExportContext exportContext) {
        // A compact array gives the same null result as a null model, so no properties are
        // produced for it.
        if (model == null || model.isCompact()) {
            return null;
        }
        final com.belvovio.signature.internal.c.a.s.internal.markup2.MathProperties markup = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathProperties();
        // A zero justification is left out. Other values go through
        // IntValueMapper.passThroughFifth, not the mapJustification used on import.
        if (model.getBaseJustification() != 0) {
            final com.belvovio.signature.internal.c.a.s.internal.markup2.BaseJustification element = new com.belvovio.signature.internal.c.a.s.internal.markup2.BaseJustification();
            element.setValue(IntValueMapper.passThroughFifth(model.getBaseJustification()));
            markup.setBaseJc(element);
        }
        markup.setMaxDist(BoolToStateConverter.toState(model.getMaximumDistribution()));
        markup.setObjDist(BoolToStateConverter.toState(model.getObjectDistribution()));
        final com.belvovio.signature.internal.c.a.s.internal.markup2.MathValue5 rule = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValue5();
        // The cast keeps only the low eight bits, so 300 is written as 44 and 255 as -1. Unlike
        // import, the rule and spacing elements are always written here.
        rule.setValue((byte)model.getRowSpacingRule());
        markup.setRSpRule(rule);
        final com.belvovio.signature.internal.c.a.s.internal.markup2.MathValueElement2 element2 = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathValueElement2();
        element2.setValue(model.getRowSpacing());
        markup.setRSp(element2);
        // The control properties element is created on the markup only when the delegate is invoked.
        PortionFormatHelper.applyPortionPropertiesDelegate(model.getControlProperties(), new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
            @Override
            public String getDelegateId() {
                // Prefixing the identity hash of markup ties the delegate id to this markup
                // instance, not only to the fixed text.
                return System.identityHashCode(markup) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_EqArrPrElementData.AddCtrlPr()";
            }
            
            @Override
            public Object invoke() {
                return this.addCtrlPr();
            }
            
            public com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder addCtrlPr() {
                return markup.addCtrlPr();
            }
        }, exportContext);
        return markup;
    }
}
