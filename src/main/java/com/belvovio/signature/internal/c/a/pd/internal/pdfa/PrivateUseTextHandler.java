/*
 * Handles a character that maps into the Unicode Private Use Area. When mapping is enabled, it
 * optionally records a 6.3.6 error. It then wraps the text-showing operator at the glyph's
 * position in a Span marked-content start whose ActualText holds the text with private-use
 * characters remapped. The converter supplies the enable flag, the mapping info serves as the
 * handler type, and the error reporter is set separately after construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.operators.BeginMarkedContentWithProperties;
import com.belvovio.signature.internal.c.a.pd.internal.operators.EmptyOperand;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.fontresolve.ResourceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.unicode.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.operators.TextShowOperator;

class PrivateUseTextHandler implements CharHandler {
    private final ConverterBase converter;
    private final ConverterBase.MappingInfo mappingInfo;
    /**
     * Stays null until setErrorReporter is called, and while it is null no error entry is
     * recorded.
     */
    private EntryCache errorReporter;

    public PrivateUseTextHandler(ConverterBase converter, ConverterBase.MappingInfo mappingInfo) {
        this.converter = converter;
        this.mappingInfo = mappingInfo;
    }

    @Override
    public void handle(ContentGlyphOp glyphOp, char c, int index, Page page, GlyphCollector collector) {
        if (!converter.isMappingEnabled()) {
            return;
        }

        // The error is recorded before the operator type is checked, so it is reported even when
        // no ActualText ends up being added.
        if (errorReporter != null) {
            errorReporter.addEntry("Error", "6.3.6", collector.getContext().getObjectId(), page.getNumber(), StringHelper.format("Text is mapped to Unicode Private Use Area but no ActualText entry is present. Font: '{0}'", new Object[]{ResourceFactory.getSharedInstance().describeFont(collector.getContext())}), true);
        }
        // Only a TextShowOperator at the glyph's position gets wrapped; for any other operator the
        // stream is left untouched.
        if (!TypeConverter.isInstance(glyphOp.getStream().getOperatorAt(InternalHelper.toIndex(glyphOp.getPosition())), TextShowOperator.class)) {
            return;
        }

        BeginMarkedContentWithProperties mcStartOp = new BeginMarkedContentWithProperties();
        GenericList operands = new GenericList<>();

        operands.addItem(PdfObjectFactory.createName("Span"));

        PdfDictionary2 actualTextDict = PdfObjectFactory.createDictionary(((PdfDocument) page.getEnginePage()));
        actualTextDict.put("ActualText", PdfObjectFactory.createTextEntry(mapPrivateChars(glyphOp.getTextState().getText(), index, collector.getContext()), actualTextDict));
        operands.addItem(actualTextDict);

        mcStartOp.setOperands(operands);
        Operator mcStart = InternalHelper.toOperator(mcStartOp);
        // The operator at the glyph's position is first replaced with an empty operand, and the
        // marked-content start is then set at the same index. How the two calls combine is decided
        // by the stream's replaceOperator and setOperator.
        glyphOp.getStream().replaceOperator(InternalHelper.toIndex(glyphOp.getPosition()), InternalHelper.toOperator(new EmptyOperand()));
        glyphOp.getStream().setOperator(InternalHelper.toIndex(glyphOp.getPosition()), mcStart);
    }

    public void setErrorReporter(EntryCache value) {
        errorReporter = value;
    }

    @Override
    public HandlerType getType() {
        return mappingInfo;
    }

    /**
     * Builds the ActualText string by walking the text one UTF-16 char at a time. The char at
     * index is mapped through CharClassifier.mapChar with the font's options, and so is any other
     * private-use char; all other chars are copied as they are. For text "aXb" and index 1, "X" is
     * mapped even if it is not private use, while "a" and "b" are kept.
     */
    private String mapPrivateChars(String text, int index, FontObject context) {
        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0; i < text.length(); i++) {
            if (i == index || CharClassifier.isPrivateUse(text.charAt(i))) {
                builder.append(CharClassifier.mapChar(text.charAt(i), context.getFontOptions()));
            } else {
                builder.append(text.charAt(i));
            }
        }

        return builder.toString();
    }
}
