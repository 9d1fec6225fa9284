/*
 * Formats dates in the Japanese calendar from a static table of era start dates, held newest
 * first, each with a name, an abbreviation and a letter. findEra is the single lookup: the static
 * era getters return an empty string when it finds nothing, while getYearOfEra throws. The
 * instance overrides read the inherited dateInfo and supply era, year, weekday and AM/PM text to
 * DateFormatter.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.core.document.layout.internal.KanjiNumbers;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class JapaneseCalendar extends DateFormatter
{
    /**
     * Kept newest start first; findEra returns the first match, so a date that passes isWithin for
     * several entries gets the most recent era.
     */
    private static EraEntry[] ERAS;
    /**
     * The last table entry, which holds the oldest start date; formatYear and formatEra use it as
     * a guard.
     */
    private static RevisionDate earliestEraStart;

    static
    {
        ERAS = new EraEntry[]{new EraEntry(new RevisionDate(2019, 5, 1), "\u4ee4\u548c", "\u4ee4", "R"), new EraEntry(new RevisionDate(1989, 1, 8), "\u5e73\u6210", "\u5e73", "H"), new EraEntry(new RevisionDate(1926, 12, 25), "\u662d\u548c", "\u662d", "S"), new EraEntry(new RevisionDate(1912, 7, 30), "\u5927\u6b63", "\u5927", "T"), new EraEntry(new RevisionDate(1868, 1, 1), "\u660e\u6cbb", "\u660e", "M")};
        earliestEraStart = ERAS[ERAS.length - 1].getDate();
    }

    JapaneseCalendar(RevisionDate date)
    {
        super(date);
    }

    static String getEraName(RevisionDate date)
    {
        EraEntry entry = findEra(date);
        if (entry != null)
        {
            return entry.getName();
        }

        return "";
    }

    static String getEraAbbreviation(RevisionDate date)
    {
        EraEntry entry = findEra(date);
        if (entry != null)
        {
            return entry.getAbbreviation();
        }

        return "";
    }

    static String getEraLetter(RevisionDate date)
    {
        EraEntry entry = findEra(date);
        if (entry != null)
        {
            return entry.getLetter();
        }

        return "";
    }

    static String formatYear(int maxFieldWidth, RevisionDate dateInfo, String format, int index)
    {
        // Dates caught by this guard yield an empty year and never reach getYearOfEra.
        if (RevisionDate.isBefore(earliestEraStart, dateInfo))
        {
            return "";
        }

        int year = getYearOfEra(dateInfo);
        // The first year of an era becomes a single special character when the format from index
        // onward contains a specific character.
        if (year == 1 && format.substring(index).contains("\u5e74"))
        {
            return "\u5143";
        }
        else
        {
            // A width above 1 pads single-digit years with one zero: width 2 and year 5 give "05",
            // year 12 stays "12", and width 1 never pads.
            boolean bool2 = maxFieldWidth > 1 && year < 10;
            if (bool2)
            {
                return StringUtil.format("0{0}", year);
            }
            else
            {
                return Integer.toString(year);
            }
        }
    }

    @Override
    protected final String formatNumber(int maxFieldWidth, String remainingFormats, int index)
    {
        return formatYear(maxFieldWidth, dateInfo, remainingFormats, index);
    }

    @Override
    protected final String formatEra(int maxFieldWidth)
    {
        // Width 1 renders the era year through KanjiNumbers.toKanji; passing isWithin against the
        // oldest start means findEra matches at least the last entry, so getYearOfEra cannot throw
        // here.
        if (maxFieldWidth > 1)
        {
            return super.formatEra(maxFieldWidth);
        }
        else if (RevisionDate.isWithin(earliestEraStart, dateInfo))
        {
            return KanjiNumbers.toKanji(getYearOfEra(dateInfo));
        }
        else
        {
            return "";
        }
    }

    @Override
    protected final String getWeekPattern()
    {
        return getWeekdayName(dateInfo);
    }

    @Override
    protected final String formatDayOfWeek()
    {
        return getWeekdayName(dateInfo);
    }

    @Override
    protected final String formatDayName(int maxFieldWidth)
    {
        // Only width 3 uses the one-character weekday name; every other width keeps the base
        // behaviour.
        switch (maxFieldWidth)
        {
            case 3:
                return getWeekdayName(dateInfo);
            default:
                return super.formatDayName(maxFieldWidth);
        }
    }

    @Override
    protected final String getAmPmMarker()
    {
        // Hours 0 to 11 give the first marker and 12 or later give the second, so hour 12 gives
        // the second.
        boolean bool = dateInfo.getHour() < 12;
        if (bool)
        {
            return "\u5348\u524d";
        }
        else
        {
            return "\u5348\u5f8c";
        }
    }

    @Override
    protected final int getMaxFieldWidth()
    {
        return 2;
    }

    /**
     * Returns the first era in newest-first order whose start date passes isWithin, or null.
     */
    private static EraEntry findEra(RevisionDate date)
    {
        for (EraEntry item : ERAS)
        {
            boolean bool = RevisionDate.isWithin(item.getDate(), date);
            if (bool)
            {
                return item;
            }
        }

        return null;
    }

    /**
     * Counts the era's start year as year 1 and compares calendar years only: if the matched era
     * starts in 2019, a 2020 date gives 2020 - 2019 + 1 = 2. With no matching era it throws
     * IllegalArgumentException, quoting the date in the message.
     */
    private static int getYearOfEra(RevisionDate date)
    {
        EraEntry entry = findEra(date);
        if (entry != null)
        {
            return date.getYear() - entry.getDate().getYear() + 1;
        }

        throw new IllegalArgumentException(new StringBuilder("Japanese Era is not defined for the given date.\r\nParameter name: date\r\nParameter value: ").append(date).toString());
    }

    private static String getWeekdayName(RevisionDate date)
    {
        // Day index 0 to 6 maps to a one-character name; any other index gives an empty string.
        switch (date.getDayOfWeek())
        {
            case 0:
                return "\u65e5";
            case 1:
                return "\u6708";
            case 2:
                return "\u706b";
            case 3:
                return "\u6c34";
            case 4:
                return "\u6728";
            case 5:
                return "\u91d1";
            case 6:
                return "\u571f";
            default:
                return "";
        }
    }

    /**
     * Read-only row of the era table, holding a start date and three display forms.
     */
    static final class EraEntry
    {
        private RevisionDate date;
        private String name;
        private String abbreviation;
        private String letter;

        EraEntry(RevisionDate date, String name, String abbreviation, String letter)
        {
            this.date = date;
            this.name = name;
            this.abbreviation = abbreviation;
            this.letter = letter;
        }

        final RevisionDate getDate()
        {
            return this.date;
        }

        final String getName()
        {
            return this.name;
        }

        final String getAbbreviation()
        {
            return this.abbreviation;
        }

        final String getLetter()
        {
            return this.letter;
        }
    }
}
