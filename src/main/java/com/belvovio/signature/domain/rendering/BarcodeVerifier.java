/*
 * Reads barcodes and QR codes from an image stream and checks their decoded text against expected
 * text. It either verifies one signature or builds signature objects for every match found during
 * a search. The verify entry points take one decode type from their options, or all supported
 * types when none is set, and pass it to readAndValidate. readAndValidate creates a reader, walks
 * its results and stops at the first text that validateText accepts. createBarcodeSignatures
 * applies the same text check to each result, adds a barcode-or-QR type filter, and asks the
 * search result's kind to build a signature, copying page and region onto it. Readers that
 * implement IDisposable are disposed in a finally block, whatever the outcome of reading.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.barcode.BarcodeReaderFactory;
import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatureinfo.SearchResult2;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeRegionParameters;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeResult;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.BarcodeOptionsContext;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.verify.BarcodeVerifyOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;

import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class BarcodeVerifier {
    /**
     * Without an encode type in the options, DecodeType.NONE is passed on, and readAndValidate
     * widens it to every supported decode type. No data encryption is passed, so barcode text is
     * compared exactly as read.
     */
    public static SignatureArea verifyBarcode(InputStream at, BarcodeVerifyOptions barcodeOptions) throws Exception
    {
        SingleDecodeType decodeType = barcodeOptions.getEncodeType() != null ? barcodeOptions.getEncodeType().getDecodeType() : DecodeType.NONE;
        return readAndValidate(barcodeOptions.getText(), at, decodeType, barcodeOptions.getMatchType(), null);
    }

    /**
     * Returns the first entry of BarcodeTypes.getAllTypes() whose decode type has the same index
     * and name as the result's code type. Code128 is returned when the result has no code type or
     * no entry matches.
     */
    public static BarcodeType getBarcodeType(BarCodeResult barCodeResult)
    {
        BarcodeType result = BarcodeTypes.Code128;
        SingleDecodeType codeType = barCodeResult.getCodeType();
        if (codeType != null)
        {
            for (BarcodeType barcodeType : BarcodeTypes.getAllTypes())
            {
                if (barcodeType.getDecodeType().getTypeIndex() == codeType.getTypeIndex()
                        && barcodeType.getDecodeType().getTypeName() == codeType.getTypeName())
                {
                    return barcodeType;
                }
            }
        }

        return result;
    }

    /**
     * Works like verifyBarcode, except that the options' data encryption is handed to validation,
     * so QR text is decoded before it is matched.
     */
    public static SignatureArea verifyQrCode(InputStream at, QrCodeVerifyOptions qrCodeOptions) throws Exception
    {
        SingleDecodeType decodeType = qrCodeOptions.getEncodeType() != null ? qrCodeOptions.getEncodeType().getDecodeType() : DecodeType.NONE;
        return readAndValidate(qrCodeOptions.getText(), at, decodeType, qrCodeOptions.getMatchType(), qrCodeOptions.getDataEncryption());
    }

    /**
     * Mirrors getBarcodeType over QRCodeTypes, falling back to the plain QR type when the result
     * has no code type or no listed type matches.
     */
    public static QRCodeType getQrCodeType(BarCodeResult barCodeResult)
    {
        QRCodeType result = QRCodeTypes.QR;
        SingleDecodeType codeType = barCodeResult.getCodeType();
        if (codeType != null)
        {
            for (QRCodeType qrCodeType : QRCodeTypes.getAllTypes())
            {
                if (qrCodeType.getDecodeType().getTypeIndex() == codeType.getTypeIndex()
                        && qrCodeType.getDecodeType().getTypeName() == codeType.getTypeName())
                {
                    return qrCodeType;
                }
            }
        }

        return result;
    }

    /**
     * The options may be a barcode or QR subtype, and each cast that succeeds replaces the decode
     * type. Plain text options keep DecodeType.NONE, so every supported type is read. No
     * encryption is applied here, even for QR options.
     */
    public static SignatureArea verifyText(InputStream at, TextVerifyOptions textOptions) throws Exception
    {
        SingleDecodeType decodeType = DecodeType.NONE;
        BarcodeVerifyOptions barcodeOptions = Operators.as(textOptions, BarcodeVerifyOptions.class);
        if (barcodeOptions != null)
        {
            decodeType = barcodeOptions.getEncodeType() != null ? barcodeOptions.getEncodeType().getDecodeType() : DecodeType.NONE;
        }
        // This cast runs after the barcode cast, so for options that pass both casts the QR encode
        // type is the one used.
        QrCodeVerifyOptions qrCodeOptions = Operators.as(textOptions, QrCodeVerifyOptions.class);
        if (qrCodeOptions != null)
        {
            decodeType = qrCodeOptions.getEncodeType() != null ? qrCodeOptions.getEncodeType().getDecodeType() : DecodeType.NONE;
        }

        return readAndValidate(textOptions.getText(), at, decodeType, textOptions.getMatchType(), null);
    }

    /**
     * Returns the area from the last validateText call, so a failed search still carries the last
     * barcode text compared. With no results, no readable text or an empty expected text, it
     * returns the SignatureArea as constructed. Runtime errors while reading are logged and
     * swallowed. Other exceptions, and anything thrown by createReader, propagate to the caller.
     */
    public static SignatureArea readAndValidate(String signatureText, InputStream image, BaseDecodeType decodeType, int matchType, IDataEncryption dataEncryption) throws Exception
    {
        SignatureArea result = new SignatureArea();
        BaseDecodeType[] decodeTypes;
        // NONE means no type was requested, so the reader is asked for every supported type
        // instead of one.
        if (decodeType.equals(DecodeType.NONE))
        {
            decodeTypes = DecodeType.getAllSupportedTypesArray();
        }
        else
        {
            decodeTypes = new BaseDecodeType[]{decodeType};
        }

        // The reader is created before the try block, so a failure here leaves the method directly
        // and there is nothing to dispose.
        final BarCodeReader reader = BarcodeReaderFactory.createReader(image, decodeTypes);
        try
        {

            BarCodeResult[] barCodeResults = reader.readBarCodes();
            if (barCodeResults != null && barCodeResults.length > 0)
            {
                // Iterate through the results
                for (BarCodeResult barCodeResult : barCodeResults)
                {
                    String barCodeText = BarcodeHelper.getBarCodeText(barCodeResult);
                    // A result with no text, or a call with no expected text, is skipped without
                    // validation and leaves the current area unchanged.
                    if (!StringExtensions.isNullOrEmpty(barCodeText) && !StringExtensions.isNullOrEmpty(signatureText))
                    {
                        result = validateText(barCodeText, signatureText, matchType, dataEncryption);
                        // The first matching barcode wins: its text and region data are copied
                        // onto the area, and later barcodes are not examined.
                        if (result.isValid())
                        {
                            result.setText(barCodeText);
                            // Extract additional properties
                            result.applyBarCode(barCodeResult);
                            break;
                        }
                    }
                }
            }
        }
        catch (RuntimeException exc)
        {
            SignatureExceptions.log("Barcode validation error", exc);
        }
        finally
        {
            // Disposal runs on every path once the reader exists, including after a logged error.
            if (reader instanceof IDisposable)
            {
                ((IDisposable) reader).dispose();
            }
        }
        return result;
    }

    /**
     * Delegate type whose implementations build a BaseSignature from a SearchResult2.
     */
    public abstract static class SignatureFactory extends MulticastDelegate {
        public abstract BaseSignature createSignature(SearchResult2 searchResultInfo);
    }

    /**
     * Collects one signature for each barcode in the settings' image that has non-empty text and
     * matches the requested signature type. When the settings carry search text, the barcode must
     * also pass validateText with the settings' match mode and encryption. Any exception while
     * reading or building is logged, and the signatures gathered so far are returned.
     */
    public static List<BaseSignature> createBarcodeSignatures(SearchResult2 searchResultInfo) throws Exception
    {
        List<BaseSignature> result = new ArrayList<BaseSignature>();
        BarcodeOptionsContext settings = searchResultInfo.getSettings();

        final BarCodeReader reader = BarcodeReaderFactory.createReader(settings.getImage(), settings.getDecodeTypes());
        try
        {
            BarCodeResult[] barCodeResults = reader.readBarCodes();
            if (barCodeResults != null && barCodeResults.length > 0)
            {
                // Iterate through the results
                for (BarCodeResult barCodeResult : barCodeResults)
                {
                    String goodSignatureText = BarcodeHelper.getBarCodeText(barCodeResult);
                    boolean isValidSignature = !StringExtensions.isNullOrEmpty(goodSignatureText);
                    if (isValidSignature)
                    {
                        isValidSignature = isMatchingType(barCodeResult, settings);
                    }

                    // Without search text in the settings, every barcode that passed the text and
                    // type checks counts as a match.
                    if (isValidSignature && !StringExtensions.isNullOrEmpty(settings.getText()))
                    {
                        SignatureArea validationResult = validateText(goodSignatureText, settings.getText(), settings.getMatch(), settings.getDataEncryption());
                        isValidSignature = validationResult.isValid();
                    }

                    // For each accepted barcode, the shared SearchResult2 first receives that
                    // barcode result and then its kind builds the signature, so the value stored
                    // on it changes with every match.
                    if (isValidSignature)
                    {
                        // Initializing signature properties
                        searchResultInfo.setBarCodeResult(barCodeResult);
                        BaseSignature barcodeSignature = searchResultInfo.getKind().createSignature(searchResultInfo);
                        barcodeSignature.setPageNumber(searchResultInfo.getPageNumber());
                        barcodeSignature.setSearchOptions(searchResultInfo.getSearchOptions());
                        // Position and size are copied only when the result, its region and the
                        // region's rectangle are all present. Otherwise the signature keeps
                        // whatever position and size it was created with.
                        if (Optional.ofNullable(barCodeResult).map(BarCodeResult::getRegion).map(BarCodeRegionParameters::getRectangle).orElse(null) != null)
                        {
                            Rectangle rect = barCodeResult.getRegion().getRectangle();
                            barcodeSignature.setTop((int) rect.getY());
                            barcodeSignature.setLeft((int) rect.getX());
                            barcodeSignature.setHeight((int) rect.getHeight());
                            barcodeSignature.setWidth((int) rect.getWidth());
                        }
                        result.add(barcodeSignature);
                    }
                }
            }
        }
        catch (Exception exc)
        {
            SignatureExceptions.logException(exc);
        }
        finally
        {
            if (reader instanceof IDisposable)
            {
                ((IDisposable) reader).dispose();
            }
        }
        return result;
    }

    /**
     * Non-empty text passes when the options have no search text; otherwise validateText decides
     * using the given match mode. Null or empty text never matches.
     */
    public static boolean matchesSearch(String text, TextSearchOptions options, int matchType, IDataEncryption dataEncryption)
    {
        boolean isValidSignature = false;
        if (!StringExtensions.isNullOrEmpty(text))
        {
            isValidSignature = true;
            if (!StringExtensions.isNullOrEmpty(options.getText()))
            {
                SignatureArea validationResult = validateText(text, options.getText(), matchType, dataEncryption);
                isValidSignature = validationResult.isValid();
            }
        }

        return isValidSignature;
    }

    /**
     * The returned area always carries the original, still-encoded text, while matching uses the
     * decoded text. If either text is null or empty, setValid is never called and validity stays
     * at its constructed default.
     */
    public static SignatureArea validateText(String goodSignatureText, String signatureText, int matchType, IDataEncryption dataEncryption)
    {
        SignatureArea result = new SignatureArea();
        result.setText(goodSignatureText);
        if (!StringExtensions.isNullOrEmpty(goodSignatureText) && !StringExtensions.isNullOrEmpty(signatureText))
        {
            String decodedText = goodSignatureText;
            // A decoding failure is ignored and matching uses the raw barcode text instead.
            if (dataEncryption != null)
            {
                try
                {
                    decodedText = dataEncryption.decode(decodedText);
                }
                catch (Exception exc)
                {
                    // ignore decoding error
                }
            }

            // match types: 0 exact, 1 begins, 2 ends, 3 contains
            switch (matchType)
            {
                // Example: decoded text ABC-123 checked against ABC is valid for types 1 and 3 but
                // not for types 0 and 2.
                case 0:
                    result.setValid(StringExtensions.equals(decodedText, signatureText));
                    break;
                case 1:
                    result.setValid(StringExtensions.startsWith(decodedText, signatureText));
                    break;
                case 2:
                    result.setValid(StringExtensions.endsWith(decodedText, signatureText));
                    break;
                case 3:
                    result.setValid(StringExtensions.contains(decodedText, signatureText));
                    break;
                // Any match type outside 0 to 3 marks the area as not valid.
                default:
                    result.setValid(false);
                    break;
            }
        }

        return result;
    }

    /**
     * Checks the type name of the result's code type against the barcode or QR list chosen by the
     * context's signature type. Any other signature type gives false.
     */
    static boolean isMatchingType(BarCodeResult barCodeResult, BarcodeOptionsContext context)
    {
        boolean isValidType = false;
        SingleDecodeType codeType = barCodeResult.getCodeType();
        // signature type 3 is a barcode, 4 is a QR code
        if (context.getSignatureType() == SignatureType.Barcode)
        {
            isValidType = BarcodeTypes.isBarcodeType(codeType.getTypeName());
        }
        if (context.getSignatureType() == SignatureType.QrCode)
        {
            isValidType = QRCodeTypes.isQrCodeType(codeType.getTypeName());
        }

        return isValidType;
    }

    /**
     * Scans the stream for every supported code type and reports whether readBarCodeText returns
     * non-empty text. Runtime read errors are logged and reported as false.
     */
    public static boolean containsBarcode(InputStream inputStream) throws Exception
    {
        boolean result = false;
        final BarCodeReader reader = BarcodeReaderFactory.createReader(inputStream, DecodeType.getAllSupportedTypesArray());
        try
        {
            result = !StringExtensions.isNullOrEmpty(BarcodeHelper.readBarCodeText(reader, true));
        }
        catch (RuntimeException ex)
        {
            SignatureExceptions.logException(ex);
        }
        finally
        {
            if (reader instanceof IDisposable)
            {
                ((IDisposable) reader).dispose();
            }
        }
        return result;
    }
}
