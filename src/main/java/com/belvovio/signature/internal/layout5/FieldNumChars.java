/*
 * Shows the document's built-in character count; provider lets the same value be created from a
 * document and merge context without a field instance.
 */
package com.belvovio.signature.internal.layout5;

public class FieldNumChars extends Field
{
    
    @Override
    final FieldTask getResult()
    {
        FieldNumChars chars = this;
        IntFieldValue value = createValue(getStart().getOwnerDocument());
        return new CalendarData(this, value);
    }
    
    private static IntFieldValue createValue(Document document)
    {
        return new IntFieldValue(document.getBuiltInDocumentProperties().getCharacters());
    }
    
    static ValueProvider provider = new DocumentPropertyProvider();
    
    /**
     * Ignores the merge context and delegates to createValue.
     */
    final static class DocumentPropertyProvider implements ValueProvider
    {
        
        private DocumentPropertyProvider() {}
        
        @Override
        public final FieldValue createLayout(Document document, MergeContext mergeContext)
        {
            return FieldNumChars.createValue(document);
        }
    }
}
