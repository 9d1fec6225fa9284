/*
 * Converts math text runs between markup named values and the element model. The keyword table is
 * built from "t" alone and only index 0 is handled, so both directions throw NotSupportedException
 * for any other name. readPart strips a namespace prefix before the lookup, and writePart adds the
 * "m:" prefix.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class ParagraphConverter {
    private final IPortionFormat portionFormat;
    private static final KeywordTable typeLookup;

    static {
        typeLookup = new KeywordTable("t");
    }

    public ParagraphConverter() {
        // With this constructor, writePart passes a null format to ConverterConfig.toPortion.
        this.portionFormat = null;
    }

    public ParagraphConverter(IPortionFormat portionFormat) {
        this.portionFormat = portionFormat;
    }

    public final Element2 readPart(com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue value) {
        String elementName = value.getName();
        // Only the text after the first colon is kept, so "m:t" becomes "t", and a name with no
        // colon is used whole.
        int index = StringHelper.indexOf(value.getName(), ':');
        if (index != -1) {
            elementName = StringHelper.substring(value.getName(), index + 1);
        }
        switch (typeLookup.getIndex(elementName)) {
            case 0:
                return ConverterConfig.toPortionData((com.belvovio.signature.internal.c.a.s.internal.markup2.XmlSpaceElement) value.getValue());
        }

        String str = "The type {0} not yet supported";
        // The message names the full original name, prefix included.
        throw new NotSupportedException(StringHelper.format(str, new Object[]{value.getName()}));
    }

    public final com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue writePart(Element2 paragraphPart) {
        // paragraphPart must be a LabeledCount, or the cast throws ClassCastException.
        String elName = MathElementNames.getTextElementName((LabeledCount) paragraphPart);

        switch (typeLookup.getIndex(elName)) {
            case 0:
                // For the name "t" the written key is "m:t".
                String key = StringHelper.format("m:{0}", new Object[]{elName});
                LabeledCount textElement = (LabeledCount) paragraphPart;
                return new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue(key, ConverterConfig.toPortion(textElement, portionFormat));
        }

        String str = "The type {0} not yet supported";
        throw new NotSupportedException(StringHelper.format(str, new Object[]{elName}));
    }
}
