package com.belvovio.signature.internal.c.a.b.internal.gs1;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.PHDateTimeParser;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.core.lib.shared.internal.utils.StringUtils;

/**
 * Class for defining GS1 bar code blocks
 * 
 *
 */
public class Gs1Element
{

    /**
     * Identifier value.
     */
    private String identifier;
    public String getIdentifier()
    {
        return identifier;
    }
    public void setIdentifier(String value)
    {
        identifier = value;
    }
    /**
     * Data value
     */
    private String data;
    public String getData()
    {
        return data;
    }
    public void setData(String value)
    {
        data = value;
    }
    /**
     * Identifier info
     */
    private ApplicationIdentifier info;
    public ApplicationIdentifier getInfo()
    {
        return info;
    }
    public void setInfo(ApplicationIdentifier value)
    {
        info = value;
    }
    /**
     * @return get Identifier
     */
    public String getIdentifierValue()
    {
        return getIdentifier();
    }
    /**
     * @return get Data
     */
    public String getDataValue()
    {
        return getData();
    }

    /**
     * Create element with identifier and data
     * 
     * @param identifier Identifier
     * @param data Data
     */
    public Gs1Element(String identifier, String data)
    {
        // Set identifier
        setIdentifier(identifier);

        // Set data
        setData(data);
    }

    /**
     * Find Bar code element by its type
     * 
     * @param elements Bar elements array
     * @param ai Application identifier
     * @return Get element or null
     */
    public static Gs1Element findByIdentifier(BitGroupList<Gs1Element> elements, String ai)
    {
        // Returns the first element whose identifier matches, or null when none matches.
        for (Gs1Element e : elements)
        {
            if (StringHelper.isEqual(e.getIdentifier(), ai))
            {
                return e;
            }
        }

        return null;
    }

    /**
     * Convert string bar code representation
     * 
     * @param elements Array of elements
     * @return String convert set of elements
     */
    public static String toGs1String(GenericList<Gs1Element> elements)
    {
        String elementStr = "";
        for (Gs1Element e : elements)
        {
            // Identifier and data are joined with no separator or parentheses between elements.
            elementStr = elementStr + StringHelper.concat4(new String[] {e.getIdentifier(), e.getData()});
        }

        return elementStr;
    }

    /**
     * Adds parenthesis for text representation of GS1 codes
     * 
     * @param val This string with Ais
     * @return This string added parentheses
     */
    public static String insertParentheses(String val)
    {
        String result = "";
        // Rows are joined back without their newlines, and empty rows are dropped.
        String[] rows = StringHelper.splitByChar(val, '\n');
        String current = "";
        for (int i = 0; i < rows.length; i++)
        {
            // Check row
            if (rows[i].length() == 0)
            {
                continue;
            }

            // Set current
            current = rows[i];

            // Insert relativity if need
            int relat = 0;
            // A row that starts with "(01)" is already marked for its first element. Its 4 marker
            // characters plus 14 data digits make 18, so scanning begins after them.
            if (StringHelper.startsWith(current, "(01)"))
            {
                relat = 18;
            }

            // Insert parens
            String ai = "";
            for (int j = 0 + relat; j + 2 < current.length();)
            {
                // Check row length
                char[] symbols = StringHelper.toCharArray(current);
                if (symbols.length <= j + 1)
                {
                    continue;
                }

                // Check ai
                ai = StringHelper.empty;
                // Takes up to 4 characters as the AI candidate, never including the last character
                // of the row.
                for (int y = j; y < MathUtil.min(j + 4, symbols.length - 1); y++)
                {
                    ai = StringHelper.concat6(ai,
                            StringHelper.fromChars(new char[] {symbols[y]}));
                }
                ApplicationIdentifier info = null;

                // Check need 4 letter symbols
                if (EncodingMode.find(ai) != null)
                {
                    info = EncodingMode.find(ai);
                }

                // An unknown AI restores the original row, dropping every parenthesis already
                // added to it, and stops scanning that row.
                if (info == null)
                {
                    current = rows[i];
                    break;
                }

                if (!"".equals(info.ai))
                {
                    // Compute real elements length in current position
                    int length = info.ai.length();
                    // These AIs take one extra character after the AI digits, and "32" takes two,
                    // so all of them sit inside the parentheses.
                    if ("393".equals(info.ai) || "392".equals(info.ai)
                            || "310".equals(info.ai))
                    {
                        length++;
                    }
                    if ("32".equals(info.ai))
                    {
                        length += 2;
                    }

                    // Compute length
                    int eLength = MathUtil.min(length, symbols.length);

                    // Insert parentheses
                    current = StringHelper.insert3(
                            StringHelper.insert3(current, j, "("), j + 1 + eLength,
                            ")");

                    // Update j index
                    int delimiter = info.minLength;
                    // A variable-length element is assumed to fill its maximum length, so shorter
                    // data moves the next AI off the expected position.
                    if (!info.isFixedLength())
                    {
                        delimiter = info.maxLength;
                    }

                    // Skips the AI, both inserted parentheses and the assumed data length to reach
                    // the next AI.
                    j +=
                            eLength + (1 + 1) /* parenthesis */
                                    + delimiter;
                }
            }

            // Result
            result = StringHelper.concat6(result, current);
        }

        return result;
    }

    // #region Input validation

    /**
     * Checks Identifier contains digits.
     * 
     * @param fromInclusive Min inclusive value.
     * @param toInclusive Max inclusive value.
     * @return True if the contains digits in ranges else false.
     */
    public boolean isIdentifierDigits(int fromInclusive, int toInclusive)
    {
        return StringUtils.isIntInRange(getIdentifier(), fromInclusive, toInclusive);
    }

    /**
     * Checks Data contains digits.
     * 
     * @param fromInclusive Min inclusive value.
     * @param toInclusive Max inclusive value.
     * @return True if the contains digits in range else false.
     */
    public boolean isDataDigits(int fromInclusive, int toInclusive)
    {
        return StringUtils.isIntInRange(getData(), fromInclusive, toInclusive);
    }

    /**
     * Checks whether Data is valid against the specified format
     * 
     * @param format A format.
     * @return True if the is valid against the specified format else false.
     */
    public boolean isValidAgainst(String format)
    {
        try
        {
            // Any RuntimeException from parsing counts as invalid data, not only a format
            // mismatch.
            PHDateTimeParser.parseExact(getData(), format, CultureHelper.getDefault());
        }
        catch (RuntimeException ignore)
        {
            return false;
        }

        return true;
    }

    /**
     * Check Data value is numeric
     * 
     * @return True if the is numeric else false.
     */
    public boolean isNumericData()
    {
        // Empty data counts as numeric and returns true.
        for (int i = 0; i < getData().length(); i++)
        {
            if (!CharUtil.isDigit(getData().charAt(i)))
            {
                return false;
            }
        }

        return true;
    }
}
