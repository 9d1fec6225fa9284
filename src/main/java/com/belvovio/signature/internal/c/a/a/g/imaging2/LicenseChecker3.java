/*
 * Decides a license result from its issue date and expiry. If a fixed cutoff date is after the
 * issue date, the result is 1000000000 plus a number built from the issue date. Otherwise it is 4
 * when the current time is past expiry, or 0. A parse failure of the cutoff also gives 4.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *   Time-limited license.
 */
class LicenseChecker3 implements ContentChecker {

  @Override
  public int check(LicenseProvider.LicenseData data) {
    int res = 0;
    SimpleDateFormat licenseDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    try
    {
      Date FreeLimit = licenseDateFormat.parse("2023.11.14");
      Date date = data.issued;
      if(FreeLimit.after(date))
      {
        res = 1000000000;
        String dateString = new SimpleDateFormat("ddMMyyyy").format(date);
        long restrictionsSerialNumber = 0;
        // Each digit of the ddMMyyyy string is replaced by 9 minus that digit and added to a
        // decimal number, so 0 becomes 9 and 7 becomes 2. Eight digits stay below 100000000, so
        // the int sum cannot overflow.
        for(int i = 0; i < dateString.length(); i++)
        {
          int digit = 9 - (dateString.charAt(i) - '0');
          restrictionsSerialNumber = restrictionsSerialNumber * 10 + digit;
        }
        res += (int)restrictionsSerialNumber;
      }
      
      // The expiry check runs only when the date branch left res at zero, so an earlier non-zero
      // result is never replaced by 4.
      if (res == 0 && new Date().after(data.expires)) {
        res = 4;
      }
    }
    catch (ParseException e)
    {
        res = 4;
    }

    return res;
  }
}
