/*
 * Plain holder for a culture's number, currency, percent, calendar and date/time formatting
 * settings. It has no constructor or defaults, so every field stays null or zero until code that
 * fills it sets a value.
 */
package com.belvovio.signature.internal.bundled.lib.core.internal.culturedata;

public final class NumberFormatData
{
    public int nanSymbol;  
    public int calendarId;
    public int decimalDigits;
    public int currencyDigits;
    public int currencyPattern;       
    public int percentPattern;       
    public int percentDigits;
    public int firstDayOfWeek;
    public int[] calendarWeekRule;
    public String numberGroupSeparator; 		 
    public String numberDecimalSeparator;  	
    public String currencySymbol;  	
    public String positiveSign;  		
    public String negativeSign;     
    public String shortTimePattern;     	
    public String longTimePattern;       	
    public String monthNames;       	
    public String dateSeparator; 		
    public int[] monthDayCounts;
    public String percentSymbol;
    public String perMilleSymbol;
	public int[] groupSizes;
    public String amDesignator;
    public String pmDesignator;
    public String timeSeparator;
    public String[] dayNames;
}
