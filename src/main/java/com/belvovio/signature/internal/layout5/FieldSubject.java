/*
 * Produces the SUBJECT field result from the document's built-in Subject property. When the field
 * has a first argument, that value is written into the property before it is read back, so
 * evaluating the field can change the document's metadata. Both computeResult and the static
 * factory go through applySubject.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Wraps the SUBJECT field.
 */
public class FieldSubject extends Field {
    /**
     * Computes the field result.
     */
    @Override
    final FieldTask computeResult() throws Exception {
        return new CalendarData(this, applySubject(getStart().getRootDocument(), getSwitches()));
    }

    /**
     * For example, SUBJECT "Budget" sets the Subject property to "Budget" and returns it, while a
     * bare SUBJECT leaves the property unchanged and returns its current value.
     */
    private static String applySubject(Document doc, NameIndex ni) throws Exception {
        BuiltInDocumentProperties property = doc.getBuiltInDocumentProperties();

        String newValue;
        if ((newValue = ni.nameAt(0)) != null)
            property.setSubject(newValue);

        return property.getSubject();
    }

    /**
     * Gets the subject.
     */
    public String getText() {
        return getSwitches().nameAt(0);
    }

    /**
     * Sets the subject.
     */
    public void setText(String value) throws Exception {
        getSwitches().setValue(0, value);
    }

    /**
     * Lets a layout value be built from a document and a switch index without a FieldSubject
     * instance.
     */
    static LayoutFactory factory = new SubjectFactory();

    static final class SubjectFactory implements LayoutFactory {
        private SubjectFactory() {
        }

        @Override
        public final FieldValue createLayout(Document document, NameIndex ni) throws Exception {
            return new MarkerElement(applySubject(document, ni));
        }
    }
}
