package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.ChecksumValidation;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

/**
 * UPC-E Reader
 */
class vvt extends uuq
{
    //region Constants

    // Parity patterns; an even index gives number system 0, an odd one 1,
    // and index / 2 is the check digit.
    private static final com.belvovio.signature.internal.c.a.b.internal.nnz.oo a = new com.belvovio.signature.internal.c.a.b.internal.nnz.oo(
        "BBBAAA",
        "AAABBB",
        "BBABAA",
        "AABABB",
        "BBAABA",
        "AABBAB",
        "BBAAAB",
        "AABBBA",
        "BABBAA",
        "ABAABB",
        "BAABBA",
        "ABBAAB",
        "BAAABB",
        "ABBBAA",
        "BABABA",
        "ABABAB",
        "BABAAB",
        "ABABBA",
        "BAABAB",
        "ABBABA"
    );

    //endregion

    //region DecodeResult

    @Override
    public uuq a()
    {
        return new vvt();
    }

    /**
     * Convert IDs to digits and apply checksum if in options.
     *
     * @param ids        Array of matching IDs found while detecting
     * @param decodeType Expected decode type
     * @param options    Detection options that control processing
     * @return Matching decode result or null
     */
    @Override
    public uuq.ww a(Integer[] ids, BaseDecodeType decodeType, zzd options)
    {
        String digits = "";
        // Reduce IDs modulo 100 and filter
        Integer[] values = c(ids);
        // IDs are reduced modulo 100 before the count check, and the result stores these reduced
        // values, not the raw IDs. Exactly six values are required.
        if (values.length != 6)
        {
            return null;
        }
        // Create new result
        uuq.ww result = new uuq.ww(DecodeType.UPCE, values);
        // Retrieve generated digits for checksum verification
        digits = b(values);
        // digits has eight characters: the number system, the six value digits, then the check
        // digit taken from the parity pattern.
        if (com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.b(digits))
        {
            return null;
        }
        // Expand upc-e
        String expanded = a(digits);
        // Validate checksum if needed
        if (ChecksumValidation.OFF != options.a)
        {
            // The checksum is validated on the twelve-character expanded form, not on the
            // eight-character digits.
            uuq.qq found = a(expanded, DecodeType.UPCE, 1);
            // Validate
            if (null == found)
            {
                return null;
            }
            result.d = found.b;
            String validated = found.a;
            result.e = 3;
        }
        // Populate result with digits
        if (com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.b(result.d))
        {
            // result.d is assigned in this method only when validation ran. Depending on it, the
            // text keeps all eight digits or drops the trailing check digit.
            result.c = com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.b(digits, 0, digits.length());
        }
        else
        {
            result.c = com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.b(digits, 0, digits.length() - 1);
        }
        // Return result
        return result;
    }

    /**
     * Check whether the IDs form a UPC-E symbol with a valid checksum.
     *
     * @param ids Array of matching IDs found while detecting
     * @return TRUE if valid, otherwise FALSE
     */
    public boolean a(Integer[] ids)
    {
        // Reduce IDs modulo 100
        Integer[] values = c(ids);
        // Unlike the decode method, this always validates the checksum, whatever the options say.
        if (values.length != 6)
        {
            return false;
        }
        // Get generated digits
        String digits = b(values);
        if (com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.b(digits))
        {
            return false;
        }
        // Expand UPC-E
        digits = a(digits);
        // Validate checksum
        uuq.qq found = a(digits, DecodeType.UPCE, 1);
        // Return
        return null != found;
    }

    //endregion

    //region Methods

    /**
     * Convert an eight character UPC-E string to UPC-A.
     * <p>
     * The first character and the last (check) character are kept; the six
     * middle digits are expanded according to the last of them.
     *
     * @param value Eight character UPC-E string
     * @return Expanded string or "" for error
     */
    protected String a(String value)
    {
        // Any length other than eight gives "".
        if (8 != value.length())
        {
            return "";
        }
        com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.bbd sb = new com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.bbd();
        // Check character
        char check = value.charAt(7);
        // The six middle digits
        String shrink = com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.b(value, 1, 6);
        sb.a(value.charAt(0));
        // Every branch emits ten digits, so with the first and check characters the result has
        // twelve. For example, "01234505" has middle digits 123450; it ends in 0 and expands to
        // "012000003455".
        switch (shrink.charAt(5))
        {
            case '0':
            case '1':
            case '2':
                sb.a(shrink.charAt(0));
                sb.a(shrink.charAt(1));
                sb.a(shrink.charAt(5));
                sb.a("0000");
                sb.a(shrink.charAt(2));
                sb.a(shrink.charAt(3));
                sb.a(shrink.charAt(4));
                break;

            case '3':
                sb.a(shrink.charAt(0));
                sb.a(shrink.charAt(1));
                sb.a(shrink.charAt(2));
                sb.a("00000");
                sb.a(shrink.charAt(3));
                sb.a(shrink.charAt(4));
                break;

            case '4':
                sb.a(shrink.charAt(0));
                sb.a(shrink.charAt(1));
                sb.a(shrink.charAt(2));
                sb.a(shrink.charAt(3));
                sb.a("00000");
                sb.a(shrink.charAt(4));
                break;

            // For example, middle digits 123456 become 12345, 0000, 6.
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                sb.a(com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.b(shrink, 0, 5));
                sb.a("0000");
                sb.a(shrink.charAt(5));
                break;

            default:
                // A last middle character that is not a digit gives "".
                return "";
        }
        sb.a(check);
        return sb.toString();
    }

    /**
     * Convert six values into a UPC-E string; number system and check digit
     * are taken from the parity pattern.
     *
     * @param ids Six data values, each 0-99
     * @return UPC-E string or null for an unknown parity pattern
     */
    protected String b(Integer[] ids)
    {
        com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.bbd sb = new com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.bbd();
        com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.bbd pb = new com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.bbd();
        int id;
        int parity;
        for (int k = 0; k < ids.length; ++k)
        {
            // An ID of 17 gives parity B and digit 7. An ID of 7 gives parity A and digit 7.
            id = ids[k].intValue();
            // Values below 10 have parity A, the rest parity B
            if (id < 10)
            {
                pb.a('A');
            }
            else
            {
                pb.a('B');
            }
            sb.a(com.belvovio.signature.internal.c.a.b.internal.xxr.eee.a(id % 10, "D1"));
        }
        // Get result and parity
        String parities = pb.toString();
        String results = sb.toString();
        // Convert parity and results into UPC-E value
        parity = a.a(parities);
        // Pattern index n gives number system n % 2 and check digit n / 2. For example, index 5
        // gives "1", the six digits, then "2".
        switch (parity)
        {
            case 0:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "0"});
                }
            
            case 1:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "0"});
                }
            
            case 2:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "1"});
                }
            
            case 3:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "1"});
                }
            
            case 4:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "2"});
                }
            
            case 5:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "2"});
                }
            
            case 6:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "3"});
                }
            
            case 7:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "3"});
                }
            
            case 8:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "4"});
                }
            
            case 9:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "4"});
                }
            
            case 10:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "5"});
                }
            
            case 11:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "5"});
                }
            
            case 12:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "6"});
                }
            
            case 13:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "6"});
                }
            
            case 14:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "7"});
                }
            
            case 15:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "7"});
                }
            
            case 16:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "8"});
                }
            
            case 17:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "8"});
                }
            
            case 18:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"0", results, "9"});
                }
            
            case 19:
                {
                    return com.belvovio.signature.internal.c.a.b.internal.xxr.ttr.a(new String[]{"1", results, "9"});
                }
            
        }
        // Any index outside 0 to 19 falls through to null.
        return null;
    }

    /**
     * Convert internal values into displayable values by modulo 100
     *
     * @param ids Array of matching IDs found while detecting
     * @return Results
     */
    protected Integer[] c(Integer[] ids)
    {
        Integer[] result = new Integer[ids.length];
        for (int k = 0; k < ids.length; ++k)
        {
            // 123 becomes 23. Java's remainder keeps the sign, so a negative ID stays negative.
            result[k] = ids[k].intValue() % 100;
        }
        return result;
    }
    //endregion
}
