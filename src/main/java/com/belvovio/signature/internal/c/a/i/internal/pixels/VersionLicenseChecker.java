/*
 * Maps version info to an integer: 4 when the expiry has passed or the cutoff fails to parse, a
 * code derived from the release date for releases before a fixed cutoff, and 0 otherwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class VersionLicenseChecker implements LicenseChecker {
    @Override
    public int evaluate(RuntimeEnvironment.VersionInfo versionInfo)
    {
        try
        {
            if (new Date().after(versionInfo.expiryDate))
            {
                return 4;
            }
            // Releases before the cutoff date yield a code derived from the release date
            if (new SimpleDateFormat("yyyy.MM.dd").parse("2023.09.21").after(versionInfo.releaseDate))
            {
                // The release date is formatted as eight digits, day first, and each digit d
                // becomes 9 - d, so digits 0 and 1 yield 9 and 8. The result, at most 99999999, is
                // added to 1000000000 and fits in an int.
                long token = 1000000000;
                String dateText = new SimpleDateFormat("ddMMyyyy").format(versionInfo.releaseDate);
                long part = 0;
                for (int i = 0; i < dateText.length(); i++)
                {
                    part = part * 10 + 9 - (dateText.charAt(i) - '0');
                }
                return (int)(token + part);
            }
            return 0;
        }
        catch (ParseException e)
        {
            return 4;
        }
    }
}
