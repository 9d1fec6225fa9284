/*
 * Produces the document's total editing time, read from its built-in document properties, as an
 * integer field value. The static resolver and buildResult both call createEditTimeValue, so both
 * paths give the same number.
 */
package com.belvovio.signature.internal.layout5;

public class FieldEditTime extends Field
{
    static LayoutFactory resolver = new LayoutFactory()
    {
        @Override
        public final FieldValue createLayout(Document doc, NameIndex args)
        {
            return createEditTimeValue(doc);
        }
    };

    @Override
    final FieldTask buildResult()
    {
        FieldEditTime self = this;
        Document document = getStart().getDocument();
        IntFieldValue value = createEditTimeValue(document);
        return new CalendarData(this, value);
    }

    private static IntFieldValue createEditTimeValue(Document document)
    {
        return new IntFieldValue(document.getBuiltInDocumentProperties().getTotalEditingTime());
    }
}
