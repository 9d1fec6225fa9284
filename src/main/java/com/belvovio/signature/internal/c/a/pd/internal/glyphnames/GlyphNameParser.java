/*
 * Turns a glyph name into a character by spotting numeric naming patterns in it. Names of the form
 * "u"+4 or "uni"+4 are read as hexadecimal. Other short names are read as hex or decimal,
 * depending on `unicodeFlag`. That flag is either fixed at construction by scanning the encoding's
 * names, or left null and decided for each name. A name that fits no pattern returns char 0, as
 * does a name whose digits fail to parse; the failure is logged at INFO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphnames;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.encoding3.EncodingMapper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GlyphNameParser implements GlyphNameResolver
{
    private static final Logger logger = DebugLog.getLogger(GlyphNameParser.class.getName());

    /** Whether short names are read as hexadecimal codes; null means decide per name. */
    private Boolean unicodeFlag = null;

    public GlyphNameParser()
    {
    }

    public GlyphNameParser(EncodingMapper encodingMapper)
    {
        unicodeFlag = detectNamingScheme(encodingMapper);
    }

    @Override
    public char parseGlyphName(String glyphName)
    {
        int flag = 0;
        try
        {
            // "u0041" gives 0x41 = 65. A 5-character name starting with 'u' but followed by
            // non-hex characters throws, which is logged, and the method returns 0.
            if (glyphName.length() == 5 && glyphName.charAt(0) == 'u')
            {
                flag = ValueConverter.toInt32(StringHelper.substringFrom(glyphName, 1), 16);
            }
            else if (glyphName.length() == 7 && StringHelper.startsWith(glyphName, "uni"))
            {
                flag = ValueConverter.toInt32(StringHelper.substringFrom(glyphName, 3), 16);
            }
            else
            {
                // This local shadows the field: it uses the fixed setting if there is one,
                // otherwise the per-name test below.
                boolean unicodeFlag = this.unicodeFlag != null && this.unicodeFlag.booleanValue();
                if (this.unicodeFlag == null)
                {
                    // Per-name test: a letter followed by two hex digits counts as hex, except
                    // when the letter is 'c' or 'C'.
                    unicodeFlag = (glyphName.length() == 3) && CharClassifier.isLetter(StringHelper.substring(glyphName, 0, 1)) &&
                                CharClassifier.isHexDigits(StringHelper.substring(glyphName, 1, 2)) && StringHelper.toUpper(glyphName).charAt(0) != 'C';
                }
                // A two-character all-hex name is always treated as hex, even when the flag is
                // false.
                boolean uniFlag = (!unicodeFlag && (glyphName.length() != 2 || !CharClassifier.isHexDigits(glyphName))) ? false : true;

                // With hex mode, "A3F" gives 0x3F = 63.
                if (uniFlag && glyphName.length() == 3 && CharClassifier.isLetter(StringHelper.substring(glyphName, 0, 1)) &&
                    CharClassifier.isHexDigits(StringHelper.substring(glyphName, 1, 2)))
                {
                    flag = ValueConverter.toInt32(StringHelper.substring(glyphName, 1, 2), 16);
                }
                else if (uniFlag && glyphName.length() == 2 && CharClassifier.isHexDigits(StringHelper.substring(glyphName, 0, 1)) &&
                        CharClassifier.isHexDigits(StringHelper.substring(glyphName, 1, 1)))
                {
                    flag = ValueConverter.toInt32(glyphName, 16);
                }
                else if (!uniFlag && glyphName.length() >= 2 &&
                        glyphName.length() <= 4 &&
                        CharClassifier.isDigits(StringHelper.substring(glyphName, 0, 1)) &&
                        CharClassifier.isDigits(StringHelper.substring(glyphName, 1, 1)))
                {
                    flag = Integer.parseInt(glyphName);
                }
                else if ((glyphName.length() >= 3 &&
                        glyphName.length() <= 5) &&
                        glyphName.charAt(0) != 'g' &&
                        CharClassifier.isDigits(StringHelper.substring(glyphName, 1, glyphName.length() - 1)))
                {
                    flag = Integer.parseInt(StringHelper.substring(glyphName, 1, glyphName.length() - 1));
                }
                else if ((glyphName.length() >= 4 &&
                        glyphName.length() <= 6) &&
                        CharClassifier.isDigits(StringHelper.substring(glyphName, 2, 2)))
                {
                    flag = Integer.parseInt(StringHelper.substringFrom(glyphName, 2));
                }
            }
        }
        catch (FormatException2 formatException)
        {
            logger.log(Level.INFO, "Exception occur", formatException);
        }
        catch (NumberFormatException e)
        {
            logger.log(Level.INFO, "Exception occur", e);
        }
        return (char)flag;
    }

    /** Decides from the encoding's glyph names whether short names carry hexadecimal codes. */
    private boolean detectNamingScheme(EncodingMapper encodingMapper)
    {
        // Only names of length 3 to 5 that start with a letter are examined. Each one can set any
        // of the three flags below.
        GenericList2<String> glyphNames = ArrayHelper.toList(encodingMapper.getEncoding().getGlyphNames());
        boolean hasHexOnlyName = false;
        boolean hasLongNumericName = false;
        boolean hasMatchingName = false;
        Iterator iterator = glyphNames.iterator();
        while (iterator.hasNext())
        {
           String glyphName = (String)iterator.next();
            if ((glyphName.length() >= 3 &&
                glyphName.length() <= 5) &&
                CharClassifier.isLetter(StringHelper.substring(glyphName, 0, 1)))
            {
                // Example: "a1F" has hex digits that are not all decimal.
                if ((glyphName.length() == 3) &&
                    CharClassifier.isHexDigits(StringHelper.substring(glyphName, 1, 2)) && !CharClassifier.isDigits(StringHelper.substring(glyphName, 1, 2)))
                {
                    hasHexOnlyName = true;
                }
                // Example: "g123", a 4- or 5-character name with decimal digits after the letter.
                if ((glyphName.length() > 3) &&
                    CharClassifier.isDigits(StringHelper.substring(glyphName, 1, glyphName.length() - 1)))
                {
                    hasLongNumericName = true;
                }
                // Example: "a41", which counts when the encoding's name at code 0x41 is "a41"
                // itself. Once one such name is found, `!hasMatchingName` stops further lookups.
                if (glyphName.length() == 3 &&
                    CharClassifier.isDigits(StringHelper.substring(glyphName, 1, 2)) &&
                    !hasMatchingName && StringHelper.areEqual(glyphName, encodingMapper.getEncoding().getGlyphName(ValueConverter.toInt32(StringHelper.substring(glyphName, 1, 2), 16))))
                {
                    hasMatchingName = true;
                }
            }
        }
        // Any long numeric name forces decimal reading, overriding both hex clues.
        if (hasLongNumericName)
        {
            return false;
        }
        else
        {
            return hasHexOnlyName || hasMatchingName;
        }
    }
}
