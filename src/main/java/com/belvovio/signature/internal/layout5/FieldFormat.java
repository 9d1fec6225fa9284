/*
 * Formats a field's evaluated value according to its switches: the \# numeric picture, the \@
 * date-time picture, and the general formats gathered in GeneralFormatCollection. tryFormat runs a
 * chain of steps. Numeric formatting comes first, then date formatting if no numeric step
 * succeeded, and finally every general format with a nonzero kind. An IFieldResultFormatter from
 * the document's FieldOptions can take over several of these steps. createFormatters chooses the
 * source format providers from the same switches.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.docs.words.internal.ExtraNumberFormatter;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.core.docs.words.ref.Ref;
import com.belvovio.signature.internal.core.docs.words.ref.RefBoolean;
import com.belvovio.signature.internal.core.docs.words.ref.RefDouble;

public class FieldFormat
{
    private Field field;
    /**
     * Built lazily from the field's arguments by getGeneralFormats, then cached. Nothing in this
     * class resets it.
     */
    private GeneralFormatCollection generalFormats;

    FieldFormat(Field field)
    {
        this.field = field;
    }

    /**
     * Returns true if any step applied. The output is a ResourceEntry carrying the final text plus
     * the embedded flag, or null when the final text is null.
     */
    final boolean tryFormat(FieldValue result, Ref<ResourceEntry> formatted) throws Exception
    {
        // One holder is reused as the in/out slot for every step. Each step overwrites it, so the
        // order of the steps matters.
        Ref<MarkedText> number = new Ref<MarkedText>(null);
        RefBoolean embedded = new RefBoolean(false);
        // The first numeric formatter that succeeds wins; the rest are skipped.
        boolean formatNumeric = tryFormatNumber(result, number)
                || tryApplyNumericFormat(result, number, embedded)
                || tryFormatListLabel(result, number);
        MarkedText numberFormattedText = number.get();
        // Only tryApplyNumericFormat can set embedded to true. The other steps leave it false.
        boolean numberEmbedded = embedded.get();

        MarkedText dateFormattedText = numberFormattedText;
        boolean formatApplied = false;
        // Dates are tried only after every numeric formatter failed. tryFormatDate always writes
        // the raw value text into the holder first. So even when no date format applies, the
        // general formats still receive the plain result rather than the null left by
        // tryFormatListLabel.
        if (!formatNumeric)
        {
            number.set(dateFormattedText);
            formatApplied = tryFormatDate(result, number);
            dateFormattedText = number.get();

            if (formatApplied)
            {
                // A successful date result is passed once more through the active numeric general
                // format.
                dateFormattedText = applyFormatFallback(dateFormattedText);
            }
        }

        number.set(dateFormattedText);
        boolean applied = applyGeneralFormats(dateFormattedText, number);
        MarkedText finalText = number.get();

        formatted.set(finalText != null ? new ResourceEntry(finalText, numberEmbedded) : null);

        if (!formatNumeric && !formatApplied && !applied)
        {
            return false;
        }

        return true;
    }

    /**
     * The raw value text is stored before anything else, so it is what callers see on failure. An
     * explicit \@ picture takes priority over the field's default date format. The document's
     * result formatter is passed only for an explicit picture. Returns false when neither format
     * exists or when formatDate returns null.
     */
    private boolean tryFormatDate(FieldValue result, Ref<MarkedText> formatted)
    {
        formatted.set(MarkedText.parseText(result.asString()));
        String dateFormat = getDateTimeFormat();
        boolean placeholder = dateFormat != null;
        if (!placeholder)
        {
            dateFormat = field.getDefaultDateFormat();
        }
        if (dateFormat == null)
        {
            return false;
        }
        IFieldResultFormatter formatter = placeholder ? field.getStart().getDocument().getFieldOptions().getResultFormatter() : null;
        String str = result.formatDate(dateFormat, field.getArgs().getLocaleIdEastAsia(), formatter);

        if (str != null)
        {
            formatted.set(MarkedText.parseText(str));
            return true;
        }

        return false;
    }

    /**
     * Leaves the text unchanged when it is empty or when the active general format has no name.
     * Otherwise it re-runs tryFormatNumber on the text as a string value and keeps the original
     * text if that step declines.
     */
    private MarkedText applyFormatFallback(MarkedText text)
    {
        if (PathHelper.isEmpty(text))
        {
            return text;
        }

        GeneralFormatCollection collection = getGeneralFormats();
        int id = collection.getActiveFormat();
        if (!StringUtil2.hasValue(FormatCodes.getFormatName(id)))
        {
            return text;
        }

        Ref<MarkedText> formatted = new Ref<MarkedText>(null);
        FieldValue result = new MarkerElement(text.toText());
        if (tryFormatNumber(result, formatted))
        {
            return formatted.get();
        }

        return text;
    }

    private boolean tryApplyNumericFormat(FieldValue result, Ref<MarkedText> resource, RefBoolean embedded)
    {
        // Starts from the raw text, so a false return still leaves the unformatted value in the
        // holder.
        resource.set(MarkedText.parseText(result.asString()));
        embedded.set(false);

        MarkedText format = getNumericFormatValue();
        if (PathHelper.isEmpty(format))
        {
            return false;
        }

        format = format.removeAttributes(40, 30);

        Field ownerField = field;
        FieldOptions opts = ownerField.getStart().getDocument().getFieldOptions();
        // Uses the document's number-format flags and result formatter. A null entry means the
        // picture could not be applied to this value.
        ResourceEntry formatted = result.format(format, opts.getNumberFormatFlags(), opts.getResultFormatter());
        if (formatted != null)
        {
            resource.set(formatted.getResource());
            embedded.set(formatted.isEmbedded());
            return true;
        }

        return false;
    }

    /**
     * Needs a numeric value whose truncated long is non-negative, plus a nonzero active general
     * format. An external result formatter gets the first chance, and its text wins when parsing
     * it gives a non-null result. Format ids 15 and 41 decline. Id 20 spells out the full double
     * through toWords. Every other id formats the truncated long with that format's key, so 12.9
     * is formatted from 12.
     */
    private boolean tryFormatNumber(FieldValue result, Ref<MarkedText> formatted)
    {
        formatted.set(null);

        RefDouble dbl = new RefDouble(0.0);
        boolean notNumeric = !result.tryGetDouble(dbl);
        double number = dbl.get();

        if (notNumeric)
        {
            return false;
        }

        // Casting truncates toward zero. So -3.7 becomes -3 and is rejected, while -0.5 becomes 0
        // and is accepted.
        long number2 = (long)number;
        if (number2 < 0)
        {
            return false;
        }

        int activeFormat = getGeneralFormats().getActiveFormat();
        if (activeFormat == 0)
        {
            return false;
        }

        Field ownerField = field;
        FieldOptions opts = ownerField.getStart().getDocument().getFieldOptions();
        IFieldResultFormatter formatter = opts.getResultFormatter();
        if (formatter != null)
        {
            String str = formatter.format(number, activeFormat);
            formatted.set(MarkedText.parseText(str));

            if (formatted.get() != null)
                return true;
        }

        int generalFormatId = activeFormat;
        switch (generalFormatId)
        {
            case 15:
            case 41:
                return false;

            case 20:
                formatted.set(MarkedText.parseText(ExtraNumberFormatter.toWords(number)));
                break;

            default:
                String num = NumberFormatter.formatNumberDefault(number2, FormatCodes.getFormatKey(generalFormatId), false);
                formatted.set(MarkedText.parseText(num));
                break;
        }

        return true;
    }

    /**
     * Formats the value, cast to int, in the section's page-number style. When the section yields
     * a chapter label, the label and a separator character are put in front. For example, a label
     * text of "2", separator code 1 and number text "5" give "2.5". Returns false for non-numeric
     * values or a field outside any section.
     */
    private boolean tryFormatListLabel(FieldValue result, Ref<MarkedText> formatted) throws Exception
    {
        formatted.set(null);

        RefDouble dbl = new RefDouble(0.0);
        boolean notNumeric = !result.tryGetDouble(dbl);
        double number = dbl.get();

        if (notNumeric)
        {
            return false;
        }

        Field ownerField = field;
        Section section = ownerField.getSection();
        if (section == null)
        {
            return false;
        }

        int style = section.getSectionProperties().getNumberStyle();
        String num = NumberFormatter.formatNumber((int)number, style, false);
        formatted.set(MarkedText.parseText(num));

        String label = getSectionLabel(section);

        if (StringUtil2.hasValue(label))
        {
            int separator = section.getSectionProperties().getChapterSeparator();
            char sepChar = getSeparatorChar(separator);

            // The capacity is the label length, plus one for the separator, plus the length of the
            // number text.
            int count = label.length() + 1 + formatted.get().getLength();
            RunList list = new RunList(count);
            formatted.set(list.appendStringWithStyle(label, new PropertyCollection3())
                    .appendCharWithStyle(sepChar, new PropertyCollection3())
                    .appendAll(formatted.get())
                    .toSnapshot());
        }

        return true;
    }

    /**
     * Chapter level 0 means the section asks for no chapter label. Otherwise the list text of the
     * paragraph that ParagraphLocator finds for this field is used, or null when no paragraph is
     * found.
     */
    private String getSectionLabel(Section section) throws Exception
    {
        if (section.getSectionProperties().getChapterLevel() == 0)
        {
            return null;
        }

        Paragraph referedPara = ParagraphLocator.findParagraph(field, section);
        if (referedPara != null)
        {
            ListLabel listLabel = referedPara.getListLabel();
            return ListLabelBuilder.getListText(listLabel.getListDefinition(), new CharFormatState());
        }

        return null;
    }

    /**
     * Separator codes 0 to 4 map to a hyphen, a period, a colon, an em dash (U+2014) and an en
     * dash (U+2013). Any other code throws IllegalArgumentException.
     */
    private static char getSeparatorChar(int separator)
    {
        switch (separator)
        {
            case 0:
                return '-';
            case 1:
                return '.';
            case 2:
                return ':';
            case 3:
                return (char)0x2014;
            case 4:
                return (char)0x2013;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: separator");
        }
    }

    /**
     * Applies the general formats in collection order, each one to the previous result. Ids whose
     * kind is 0 are skipped. Returns true if at least one format was applied.
     */
    private boolean applyGeneralFormats(MarkedText number, Ref<MarkedText> formatted)
    {
        formatted.set(number);
        boolean activeFormat = false;

        Field ownerField = field;
        FieldOptions opts = ownerField.getStart().getDocument().getFieldOptions();
        IFieldResultFormatter formatter = opts.getResultFormatter();

        for (int id : getGeneralFormats())
        {
            int type = FormatCodes.getFormatKind(id);

            if (type == 0)
            {
                continue;
            }

            formatted.set(applyGeneralFormat(formatted.get(), id, type, formatter));
            activeFormat = true;
        }

        return activeFormat;
    }

    private static MarkedText applyGeneralFormat(MarkedText text, int id, int type, IFieldResultFormatter formatter)
    {
        String s;
        // A non-null string from the external formatter overrides the built-in handling. Otherwise
        // TableUtil applies the format by its kind.
        if (formatter != null && (s = formatter.format(text.toText(), id)) != null)
        {
            return MarkedText.parseText(s);
        }

        return TableUtil.applyGeneralFormat(text, type);
    }

    /**
     * Scans the general formats from last to first and inserts a provider for each id 53 or 54. If
     * none were added, the field itself is used when it is an ISourceFormatProvider. Failing that,
     * a NumericFormatProvider is used when the field is not a number field and its \# value passes
     * StringUtil.isNumeric. Date-type fields always get NullInlineSource added afterwards.
     */
    final ISourceFormatProvider createFormatters()
    {
        FormatProviderList formatters = new FormatProviderList();

        GeneralFormatCollection formats = getGeneralFormats();
        for (int i = formats.getCount() - 1; i >= 0; i--)
        {
            int gid = formats.get(i);

            switch (gid)
            {
                case 53:
                    formatters.insert(new NumericFormatProvider(field));
                    break;

                case 54:
                    formatters.insert(new FieldRange3(field));
                    break;
            }
        }

        if (formatters.isEmpty())
        {
            ISourceFormatProvider sfp = ObjectUtil.as(field, ISourceFormatProvider.class);
            if (sfp != null)
            {
                formatters.add(sfp);
            }
            else if (!FieldTypes.isNumberField(field) && StringUtil.isNumeric(getNumericFormat()))
            {
                formatters.add(new NumericFormatProvider(field));
            }
        }

        if (FieldTypes.isDateType(field.getType()))
        {
            formatters.add(NullInlineSource.INSTANCE);
        }

        return formatters;
    }

    public String getNumericFormat()
    {
        return field.getArgs().getStringValue("\\#", false);
    }

    public void setNumericFormat(String value) throws Exception
    {
        field.getArgs().setSwitch("\\#", value);
    }

    private MarkedText getNumericFormatValue()
    {
        return field.getArgs().getFormatting("\\#");
    }

    public String getDateTimeFormat()
    {
        return field.getArgs().getStringValue("\\@", false);
    }

    public void setDateTimeFormat(String value) throws Exception
    {
        field.getArgs().setSwitch("\\@", value);
    }

    public GeneralFormatCollection getGeneralFormats()
    {
        if (generalFormats != null)
        {
            return generalFormats;
        }

        FieldSwitches args = field.getArgs();
        return generalFormats = new GeneralFormatCollection(args);
    }

    /**
     * A CharFormatter used while building chapter list text. Every character counts as active once
     * the state is nonzero, getState ignores the pass number, and mapType folds types 5, 6 and 7
     * into 0.
     */
    static final class CharFormatState implements CharFormatter
    {
        @Override
        public final void setState(int state)
        {
            this.state = state;
        }

        private int state;

        @Override
        public final boolean isActive(char ch)
        {
            if (state != 0)
            {
                return true;
            }

            return false;
        }

        @Override
        public final int getState(int pass)
        {
            return state;
        }

        @Override
        public final int mapType(int t)
        {
            switch (t)
            {
                case 5:
                case 6:
                case 7:
                    return 0;
                default:
                    return t;
            }
        }
    }
}
