package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

public class FieldCreateDate extends Field implements SwitchAware {
    /**
     * Shared factory that ignores the field arguments and returns the creation date of the given
     * document.
     */
    static LayoutFactory factory = new DateResultFactory((byte) 0);
    private static final KeywordTable switchNames = new KeywordTable("\\h", "\\s", "\\u");

    @Override
    final FieldUpdateAction computeResult() {
        // The date comes from the root document of the field's start node.
        return new CalendarData(this, createResult(getStart().getRootDocument()));
    }

    private static DateFieldValue createResult(Document doc) {
        return new DateFieldValue(DateConverter.convert(doc.getBuiltInDocumentProperties().getCreatedDateValue()));
    }

    static final class DateResultFactory implements LayoutFactory {
        private DateResultFactory() {
        }

        @Override
        public final FieldResult createLayout(Document doc, NameIndex fieldArgs) {
            return FieldCreateDate.createResult(doc);
        }

        /**
         * This constructor only delegates to the private one; the byte parameter is not used.
         */
        DateResultFactory(byte marker) {
            this();
        }
    }

    public boolean getUseLunarCalendar() {
        return getSwitches().containsName("\\h");
    }

    public void setUseLunarCalendar(boolean value) throws Exception {
        getSwitches().removeSwitch("\\h", value);
    }

    public boolean getUseSakaEraCalendar() {
        return getSwitches().containsName("\\s");
    }

    public void setUseSakaEraCalendar(boolean value) throws Exception {
        getSwitches().removeSwitch("\\s", value);
    }

    public boolean getUseUmAlQuraCalendar() {
        return getSwitches().containsName("\\u");
    }

    public void setUseUmAlQuraCalendar(boolean value) throws Exception {
        getSwitches().removeSwitch("\\u", value);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String name) {
        // Each of the three names returns 1, and any other name returns 0.
        switch (switchNames.indexOf(name)) {
            case 0:
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }
}
