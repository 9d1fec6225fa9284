/*
 * Holds a date-time together with the pattern it was parsed with, so that name() can render it
 * back in the same shape. The string constructor calls tryParse on the whole text. If that fails
 * and the text contains 'T', it parses the part before the separator as a date and adds the
 * remainder as a TimeSpan. Dates go in and out through copy(), and one-element arrays serve as
 * out-parameters for tryParse.
 */
package com.belvovio.signature.internal.lib.shared.core.internal.values;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.lib.shared.core.internal.system.ErrorText;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;

import java.util.Date;

public final class DateValue extends NamedBase 
{
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd";
	private static final char DATE_TIME_SEPARATOR = 'T';
	private static final char DATE_SEPARATOR = '-';
	public static final String EMPTY = "";


	private String format;
    private DateTimeValue dateTime = new DateTimeValue();
    /**
     * tryParse tries these patterns in array order, and the first exact match becomes the stored
     * format.
     */
    private final String[] FORMATS = new String[] 
    { 
	        "yyyy", 
	        "yyyy-MM", 
	        DEFAULT_FORMAT, 
	        "yyyy-MM-dd HH:mm", 
	        "yyyy-MM-dd HH:mm:ss", 
	        EMPTY, 
	        EMPTY, 
	        EMPTY, 
	        EMPTY }; 
 

    public DateValue(DateTimeValue dateTime) {
        setDateTime(dateTime.copy());
        format = DEFAULT_FORMAT;
    }

    public DateValue(String dateString) {
        if (ErrorText.isNullOrEmpty(dateString))
            throw new ArgumentNullException2("dateString");

        boolean success = false;
        DateTimeValue parsedDateTime = new DateTimeValue();
        
        DateTimeValue[] boxDateTime = new DateTimeValue[] { parsedDateTime };
        // The format field has no initializer, so it is still null here; tryParse overwrites this
        // slot in any case.
        String[] boxFormat = new String[] { format };
        success = tryParse(dateString, boxDateTime, boxFormat);
        boxDateTime[0].copyTo(parsedDateTime);
        // After a failed attempt format is null, and after a success through the general parse it
        // is EMPTY.
        format = boxFormat[0];

        if (success) 
        {
            setDateTime(parsedDateTime.copy());
        } 
        else if (ErrorText.contains(dateString, ErrorText.repeat(DATE_TIME_SEPARATOR, 1))) 
        {
            String[] dt = ErrorText.split(dateString, new char[] { });
            // The date/time fallback goes on only when the split yields exactly two parts.
            if (dt.length == 2) 
            {
                DateTimeValue parsedDate = new DateTimeValue();
                String[] boxDateFormat = new String[] { null };
                DateTimeValue[] boxDate = new DateTimeValue[] { parsedDate };
                boolean ok = tryParse(dt[0], boxDate, boxDateFormat);
                boxDate[0].copyTo(parsedDate);
                String dateFormat = boxDateFormat[0];
                
                if (ok) 
                {
                    if (ErrorText.contains(dt[1], ErrorText.repeat(DATE_SEPARATOR, 1))) 
                    {
                        format = EMPTY;
                        String[] dateParts = ErrorText.split(dt[1], new char[] { });
                        if (dateParts.length == 2) 
                        {
                            TimeSpan timeSpan = new TimeSpan();
                            try 
                            {
                                TimeSpan.parse(dateParts[1]).copyTo(timeSpan);
                            } 
                            catch (RuntimeException ex) 
                            {
                                success = false;
                            }
                        }
                    } 
                    else 
                    {
                        // The remainder is parsed as a TimeSpan and added to the date. format
                        // stays null from the failed first attempt, so name() later uses the
                        // default toString, and an exception from TimeSpan.parse here propagates
                        // instead of the ArgumentException2.
                        setDateTime(parsedDate.add(TimeSpan.parse(dt[1]).copy().copy()).copy());
                        success = true;
                    }
                }
            }
        }
        // Any path that leaves success false ends here, with the rejected text included in the
        // message.
        if (!success)
            throw new ArgumentException2(ErrorText.format("Invalid date format: {0}", new Object[] { dateString }), "dateString");
    }

    public final DateTimeValue getDateTime() {
        return dateTime.copy();
    }

    public final void setDate(Date date)
    {
    	setDateTime(DateTimeValue.fromDate(date));
    }
    
    /**
     * Package-private, so only constructors and code in this package can replace the date.
     */
    void setDateTime(DateTimeValue value) {
        dateTime = value.copy();
    }

    public final String getFormat() {
        return format;
    }

	@Override
	public String name() 
	{
        // A null format, left by the date/time fallback, falls back to the default rendering.
        return (format == null) ? getDateTime().toString() : getDateTime().toString(format);
	}

    // Tries each known format in turn, then falls back to a general parse.
    private boolean tryParse(String dateString, DateTimeValue[] boxDate, String[] boxFormat)   
    {
        // Both outputs are reset first, so on failure the caller sees MIN_VALUE and a null format.
        DateTimeValue.MIN_VALUE.copyTo(boxDate[0]);
        boxFormat[0] = null;
        DateTimeValue workingDate = DateTimeValue.MIN_VALUE.copy();
        
        for (String format : FORMATS) 
        {
            DateTimeValue[] boxWorkingDate = new DateTimeValue[] { workingDate };
            boolean ok = DateTimeValue.tryParseExact(dateString, format, CultureHelper.getCulture(), 0, boxWorkingDate);
            boxWorkingDate[0].copyTo(workingDate);
            
            if (ok) 
            {
                boxFormat[0] = format;
                workingDate.copyTo(boxDate[0]);
                return true;
            }
        }
        
        try 
        {
            DateTimeValue.parse(dateString, CultureHelper.getCulture(), 128).copyTo(workingDate);
        } 
        catch (RuntimeException ex) 
        {
            return false;
        }
        
        // EMPTY marks a success through the general parse, which keeps it distinct from the null
        // that marks failure.
        boxFormat[0] = EMPTY;
        workingDate.copyTo(boxDate[0]);
        return true;
    }
}
