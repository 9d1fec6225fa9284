package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DateConverter;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

public class FieldSaveDate extends Field implements SwitchTypeProvider
{
    static LayoutFactory factory;
    private static final KeywordTable switchNames;

    static
    {
        factory = new SaveDateFactory();
        // The order here fixes indexes 0 to 2, which getSwitchType maps to 1. Any other index
        // falls to 0.
        switchNames = new KeywordTable("\\h",
                                       "\\s",
                                       "\\u");
    }

    @Override
    final FieldTask buildResult()
    {
        FieldSaveDate date = this;
        Document document;
        // The date is read from the document that holds the field's start node, not from the field
        // itself.
        DateFieldValue value = FieldSaveDate.createSaveDate(document = this.getStart().getDocument());

        return new CalendarData(this, value);
    }

    private static DateFieldValue createSaveDate(Document document)
    {
        return new DateFieldValue(DateConverter.convert(document.getBuiltInDocumentProperties().getLastSavedTime()));
    }

    /**
     * Presence of \h is the whole state. The setters pass the wanted flag to removeSwitch with the
     * switch name.
     */
    public boolean getUseLunarCalendar()
    {
        return this.getSwitches().containsName("\\h");
    }

    public void setUseLunarCalendar(boolean val) throws Exception
    {
        this.getSwitches().removeSwitch("\\h", val);
    }

    public boolean getUseSakaEraCalendar()
    {
        return this.getSwitches().containsName("\\s");
    }

    public void setUseSakaEraCalendar(boolean val) throws Exception
    {
        this.getSwitches().removeSwitch("\\s", val);
    }

    public boolean getUseUmAlQuraCalendar()
    {
        return this.getSwitches().containsName("\\u");
    }

    public void setUseUmAlQuraCalendar(boolean val) throws Exception
    {
        this.getSwitches().removeSwitch("\\u", val);
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String paramName)
    {
        switch (switchNames.indexOf(paramName))
        {
            case 0:
            case 1:
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    static final class SaveDateFactory implements LayoutFactory
    {
        private SaveDateFactory()
        {
        }

        @Override
        public final FieldValue createLayout(Document document, NameIndex index)
        {
            // The NameIndex argument is not used. The date depends only on the document.
            return FieldSaveDate.createSaveDate(document);
        }

    }
}
