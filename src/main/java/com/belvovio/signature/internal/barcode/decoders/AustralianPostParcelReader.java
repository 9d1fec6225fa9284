/*
 * Decodes Australian Post parcel barcodes on top of Code 128 segment extraction. decode takes the
 * extracted segment, copies its checksum fields into the result, and keeps the text only if
 * isValidFormat accepts its fixed 29-character layout. isValidFormat slices the text into fixed
 * fields and checks each one with two character-class helpers. Any failed step returns null
 * instead of a partial result.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;

/**
 * Australian Post Parcel barcode decoder
 */
class AustralianPostParcelReader extends Code128Decoder {
    @Override
    public BarcodeDecoder newInstance() {
        return new AustralianPostParcelReader();
    }

    /**
     * Builds the result before extraction, but only returns it when both the segment extraction
     * and the layout check succeed.
     */
    @Override
    public DecodeResult decode(Integer[] image, BaseDecodeType decodeType, DetectionOptions options) {
        DecodeResult result = new DecodeResult(DecodeType.AUSTRALIAN_POSTE_PARCEL, image);

        // Extract the segment
        BarcodeDecoder.ChecksumResult checksum = extractSegment(image, options);

        // A null from extractSegment means no segment was found, so there is no checksum to copy.
        if (null == checksum) {
            return null; // Error computing the segment
        }

        // Move the data back into the result
        result.checksum = checksum.checksum;
        result.checksumLength = checksum.checksumLength;

        // Australian Post uses a fixed length for its number.
        result.text = checksum.text;
        String number = result.text;

        // The checksum fields and text are already stored on result, but a failed layout check
        // discards the whole result.
        if (!isValidFormat(number)) {
            return null;
        }

        // Done
        return result;
    }

    /**
     * Returns false on the first failing field, so later fields are only examined when every
     * earlier one passed.
     */
    protected boolean isValidFormat(String number) {
        // Fixed layout of 29 characters:
        // prefix {3}, format code {3}, service type {2}, customer {3}, item {7},
        // destination {2}, redirect {2}, filler {1}, DPI {1}, routing {1}, duplicate {4}
        if (number.length() != 29) {
            // This length check must come first, because the slices below assume the full 29
            // characters; the last field ends at 25 + 4 = 29.
            return false;
        }

        {
            // The third argument is a field length, and each offset is the previous offset plus
            // its length: 0+3=3, 3+3=6, 6+2=8, and so on up to 25.
            String prefix = StringHelper.substring(number, 0, 3); // ie. 997
            String format_code = StringHelper.substring(number, 3, 3);
            String serviceType = StringHelper.substring(number, 6, 2);
            String customer = StringHelper.substring(number, 8, 3);
            String item = StringHelper.substring(number, 11, 7);
            String destination = StringHelper.substring(number, 18, 2);
            String redirect = StringHelper.substring(number, 20, 2);
            String filler = StringHelper.substring(number, 22, 1);
            String dps = StringHelper.substring(number, 23, 1); // DPI
            String routing = StringHelper.substring(number, 24, 1); // router indicator
            String duplicate = StringHelper.substring(number, 25, 4); // duplicate sequence number

            {
                // Validate the prefix
                if (!"997".equals(prefix)) {
                    // Only the exact string "997" is accepted here; "996" or "99A" fails.
                    return false;
                }
            }

            {
                // Validate the format code
                if (!isAlphanumeric(format_code) || format_code.length() != 3) {
                    return false;
                }
            }

            {
                // Validate the service type
                if (!isAlphanumeric(serviceType) || serviceType.length() != 2) {
                    return false;
                }
            }

            {
                // Validate the customer id
                if (!isDigits(customer) || customer.length() != 3) {
                    // The customer field uses isDigits, which accepts uppercase letters as well as
                    // digits, so "A12" passes here.
                    return false;
                }
            }

            {
                if (!isAlphanumeric(item) || item.length() != 7) {
                    return false;
                }
            }

            {
                if (!isAlphanumeric(destination) || destination.length() != 2) {
                    return false;
                }
            }

            {
                if (!isAlphanumeric(redirect) || redirect.length() != 2) {
                    return false;
                }
            }

            {
                if (!isAlphanumeric(filler) || filler.length() != 1) {
                    return false;
                }
            }

            {
                if (!isAlphanumeric(dps) || dps.length() != 1) {
                    return false;
                }
            }

            {
                // Position 24 must be the single character '0'; any other routing value rejects
                // the barcode.
                if (!"0".equals(routing)) {
                    return false;
                }
            }

            {
                if (!isAlphanumeric(duplicate) || duplicate.length() != 4) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks every character with CharUtil.isDigit and returns false at the first one it rejects.
     * An empty string returns true.
     */
    protected boolean isAlphanumeric(String value) {
        for (char ch : StringHelper.toCharArray(value)) {
            if (!CharUtil.isDigit(ch)) {
                return false;
            }
        }

        return true;
    }

    protected boolean isDigits(String value) {
        for (char ch : StringHelper.toCharArray(value)) {
            // Only '0' to '9' and 'A' to 'Z' pass, so "7QZ" is accepted while "7qz" or "7-Z" is
            // rejected.
            if ((ch < '0' || ch > '9') && (ch < 'A' || ch > 'Z')) {
                return false;
            }
        }

        return true;
    }
}
