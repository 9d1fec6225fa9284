/*
 * Produces the TITLE field result from the document's built-in Title property. A first argument,
 * if present, is written into the property before it is read back, so evaluating the field can
 * change the document's title. computeResult and the static factory both go through
 * getTitleProperty.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Wraps the TITLE field.
 */
public class FieldTitle extends Field {
    /**
     * Computes the field result.
     *
     * @throws Exception
     */
    @Override
    final FieldTask computeResult() throws Exception {
        return new CalendarData(this, getTitleProperty(getStart().getRootDocument(), getSwitches()));
    }

    /**
     * For example, TITLE "Report" stores "Report" as the title and returns it, while a bare TITLE
     * returns the current title unchanged.
     */
    private static String getTitleProperty(Document doc, NameIndex ni) throws Exception {
        BuiltInDocumentProperties property = doc.getBuiltInDocumentProperties();

        String val;
        if ((val = ni.nameAt(0)) != null) {
            property.setTitle(val);
        }

        return property.getTitle();
    }

    /**
     * Gets the title.
     */
    public String getText() {
        return getSwitches().nameAt(0);
    }

    /**
     * Sets the title.
     */
    public void setText(String value) throws Exception {
        getSwitches().setValue(0, value);
    }

    /**
     * Builds a layout value directly from a document and switch index, without a FieldTitle
     * instance.
     */
    static LayoutFactory factory = new TitleFactory();

    static final class TitleFactory implements LayoutFactory {
        private TitleFactory() {
        }

        @Override
        public final FieldValue createLayout(Document document, NameIndex ni) throws Exception {
            return new MarkerElement(getTitleProperty(document, ni));
        }
    }
}
