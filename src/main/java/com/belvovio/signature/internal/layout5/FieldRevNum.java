/*
 * Produces the revision number from the built-in properties of the document the field starts in,
 * as an integer field value.
 */
package com.belvovio.signature.internal.layout5;

public class FieldRevNum extends Field
{
    /**
     * Built once in the static initializer. Through createLayout it yields the same value from a
     * document alone, without a field instance.
     */
    static LayoutFactory factory;

    static
    {
        factory = new RevisionNumberFactory();
    }

    @Override
    final FieldTask buildResult()
    {
        FieldRevNum num = this;

        IntFieldValue value = createRevisionNumber(this.getStart().getDocument());

        return new CalendarData(this, value);
    }

    private static IntFieldValue createRevisionNumber(Document document)
    {
        return new IntFieldValue(document.getBuiltInDocumentProperties().getRevisionNumber());
    }

    static final class RevisionNumberFactory implements LayoutFactory
    {
        private RevisionNumberFactory()
        {
        }

        @Override
        public final FieldValue createLayout(Document document, NameIndex index)
        {
            // The NameIndex argument is not used. The value depends only on the document.
            return FieldRevNum.createRevisionNumber(document);
        }

    }
}
