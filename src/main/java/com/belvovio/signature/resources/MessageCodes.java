package com.belvovio.signature.resources;

/**
 * Defines all error message codes.
 */
public class MessageCodes {
    //COMMON ERRORS
    /**
     * The common property not set.
     */
    public final static String COMMON_PROPERTY_NOT_SET = "BELVOVIO.SIGNATURE.COMMON.PROPERTYNOTSET";
    /**
     * The common license not found.
     */
    public final static String COMMON_LICENSE_NOT_FOUND = "BELVOVIO.SIGNATURE.COMMON.LICENSENOTFOUND";
    //TRIAL RULES
    /**
     * The trial message
     */
    public final static String TRIAL_RULES_BADGE_MESSAGE = "BELVOVIO.SIGNATURE.TRIALRULE.TRIALMESSAGE";
    /**
     * The maximum pages count
     */
    public final static String TRIAL_RULES_MAX_PAGES_COUNT = "BELVOVIO.SIGNATURE.TRIALRULE.MAXPAGESCOUNT";
    /**
     * The maximum page number
     */
    public final static String TRIAL_RULES_MAX_PAGE_NUMBER = "BELVOVIO.SIGNATURE.TRIALRULE.MAXPAGENUMBER";
    /**
     * The max processed document
     */
    public final static String TRIAL_RULES_MAX_PROCESSED_DOCUMENT = "BELVOVIO.SIGNATURE.TRIALRULE.MAXPROCESSEDDOCUMENTS";
    //MAIN PROVIDERS
    /**
     * The wrong option type
     */
    public final static String PROVIDER_WRONG_OPTION_TYPE = "BELVOVIO.SIGNATURE.PROVIDER.WRONGOPTIONTYPE";
    /**
     * The wrong save format type.
     */
    public final static String PROVIDER_WRONG_SAVEFORMAT_TYPE = "BELVOVIO.SIGNATURE.PROVIDER.WRONGSAVEFORMATTYPE";
    /**
     * The ps words save format type
     */
    public final static String PROVIDER_PSWRD_SAVEFORMAT_TYPE = "BELVOVIO.SIGNATURE.PROVIDER.PSWRDSAVEFORMATTYPE";
    /**
     * The wrong signatrue compositor
     */
    public final static String PROVIDER_WRONG_SIGNATURE_COMPOSITOR = "BELVOVIO.SIGNATURE.PROVIDER.WRONGCOMPOSITOR";
    /**
     * The wrong verificator
     */
    public final static String PROVIDER_WRONG_SIGNATURE_VERIFICATION = "BELVOVIO.SIGNATURE.PROVIDER.WRONGVERIFICATION";
    /**
     * The wrong searcher
     */
    public final static String PROVIDER_WRONG_SIGNATURE_SEARCHER = "BELVOVIO.SIGNATURE.PROVIDER.WRONGSEARCHER";
    //OPTIONS ERROS
    /**
     * The page number and pages count mismatch
     */
    public final static String OPTIONS_PAGE_NUMBER_MORE_THAN_PAGES = "BELVOVIO.SIGNATURE.OPTIONS.PAGENUMBERMORETHANPAGES";
    //HANDLER ERRORS
    /**
     * The unsupported file type.
     */
    public final static String SIGNATURE_HANDLER_UNSUPPORTED_FILE_TYPE = "BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE";
    /**
     * The web resource not found.
     */
    public final static String SIGNATURE_HANDLER_WEB_RESOUCE_NOTFOUND = "BELVOVIO.SIGNATURE.HANDLERS.WEBRESOURCENOTFOUND";
    /**
     * The file not found no specific name.
     */
    public final static String SIGNATURE_HANDLER_FILENOTFOUND_NONAME = "BELVOVIO.SIGNATURE.HANDLER.FILENOTFOUND_NONAME";
    /**
     * The file not found with name.
     */
    public final static String SIGNATURE_HANDLER_FILENOTFOUND_VSNAME = "BELVOVIO.SIGNATURE.HANDLER.FILENOTFOUND_WITHNAME";
    /**
     * The unable to get file extension.
     */
    public final static String SIGNATURE_HANDLER_UNABLE_GETEXTENSION = "BELVOVIO.SIGNATURE.HANDLER.UNABLE_GET_EXTENSION";
    /**
     * The unable to load stream to memory.
     */
    public final static String SIGNATURE_HANDLER_UNABLE_LOAD_CONTENT = "BELVOVIO.SIGNATURE.HANDLER.UNABLE_LOAD_CONTENT";
    /**
     * The missed output folder.
     */
    public final static String SIGNATURE_HANDLER_MISSED_OUTPUTFOLDER = "BELVOVIO.SIGNATURE.HANDLER.MISSED_OUTPUT_FOLDER";
    //HANDLER ERRORS

    public final static String SIGNATURE_HANDLER_UNSUPPORTEDFEATURE ="BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFEATURE";
    //UNSUPPORTED
    /**
     * The slides digital.
     */
    public final static String SIGNATURE_HANDLER_UNSUPPORTED_SLIDESDIGITAL = "BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTED.SLIDESDIGITAL";
    /**
     * The words digital docx.
     */
    public final static String SIGNATURE_HANDLER_UNSUPPORTED_WORDSDIGITALDOCX = "BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTED.WORDSDIGITALDOCX";

    /**
     * The words digital odt
     */
    public final static String SIGNATURE_HANDLER_UNSUPPORTED_WORDSDIGITALODT ="BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTED.WORDSDIGITALODT";
    //CONFIG ERRORS
    /**
     * The storage not set.
     */
    public final static String SIGNATURE_CONFIG_STORAGE_NOT_SET = "BELVOVIO.SIGNATURE.CONFIG.STORAGE_NOT_SET";
    /**
     * The imagepath not set.
     */
    public final static String SIGNATURE_CONFIG_IMAGEPATH_NOT_SET = "BELVOVIO.SIGNATURE.CONFIG.IMAGEPATH_NOT_SET";
    /**
     * The keyspath not set.
     */
    public final static String SIGNATURE_CONFIG_KEYSPATH_NOT_SET = "BELVOVIO.SIGNATURE.CONFIG.KEYSPATH_NOT_SET";
    /**
     * The output not set.
     */
    public final static String SIGNATURE_CONFIG_OUTPUT_NOT_SET = "BELVOVIO.SIGNATURE.CONFIG.OUTPUT_NOT_SET";
    /**
     * The cantcreatecertificate
     */
    public final static String CERTIFICATE_CANT_BE_CREATED = "BELVOVIO.SIGNATURE.CONFIG.CANTCREATECERTIFICATE";
    /**
     * The certificatedoesnotcontainprivatekey
     */
    public final static String CERTIFICATE_DONT_HAVE_PRIVATE_KEY = "BELVOVIO.SIGNATURE.CONFIG.CERTIFICATEDOESNOTCONTAINPRIVATEKEY";
    //VERIFICATION ERRORS
    /**
     * The unsupported TextImplementation
     */
    public final static String VERIFICATION_OPTIONS_UNSUPPORTED_TEXTIMPLEMENTATION = "BELVOVIO.SIGNATURE.VERIFICATION.UNSUPPORRTED.TEXTIMPLEMENTATION";
    /**
     * The SIGNATURE_OPTIONS_UNSUPPORTED_SIGNATURETYPE
     */
    public final static String SIGNATURE_OPTIONS_UNSUPPORTED_SIGNATURETYPE = "BELVOVIO.SIGNATURE.OPTIONS.UNSUPPORRTED.SIGNATURETYPE";
    //VIEWENGINE ERRORS
    /**
     * The UNSUPPORTED_DOCUMENTTYPE
     */
    public final static String VIEWENGINE_UNSUPPORTED_DOCUMENTTYPE = "BELVOVIO.SIGNATURE.VIEWENGINE.UNSUPPORRTED.DOCUMENTTYPE";
    //OPTIONS_VALIDATION_ERRORS
    /**
     * The text is missing
     */
    public final static String OPTIONS_VALIDATION_TEXTISMISSING = "BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.TEXTISMISSING";
    /**
     * The image is missing
     */
    public final static String OPTIONS_VALIDATION_IMAGEISMISSING = "BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.IMAGEISMISSING";
    /**
     * The certificate is missing
     */
    public final static String OPTIONS_VALIDATION_CERTIFICATEISMISSING = "BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.CERTIFICATEISMISSING";
    //BARCODE_VALIDATION_ERRORS
    /**
     * The parse error
     */
    public final static String BARCODE_VALIDATION_PARSEERROR = "BELVOVIO.SIGNATURE.BARCODE.VALIDATION.PARSEERROR";
    /**
     * The no encode type
     */
    public final static String BARCODE_VALIDATION_NOENCODETYPE = "BELVOVIO.SIGNATURE.BARCODE.VALIDATION.NOENCODETYPE";
    /**
     * The error
     */
    public final static String BARCODE_VALIDATION_ERROR = "BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR";
    /**
     * The error notext
     */
    public final static String BARCODE_VALIDATION_ERROR_NOTEXT = "BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.NOTEXT";
    /**
     * The error less size
     */
    public final static String BARCODE_VALIDATION_ERROR_LESSSIZE = "BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.LESSSIZE";
    /**
     * The error more size
     */
    public final static String BARCODE_VALIDATION_ERROR_MORESIZE = "BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.MORESIZE";
    /**
     * The error exact size
     */
    public final static String BARCODE_VALIDATION_ERROR_EXACTSIZE = "BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.EXACTSIZE";
    /**
     * The error only digits
     */
    public final static String BARCODE_VALIDATION_ERROR_DIGITSONLY = "BELVOVIO.SIGNATURE.BARCODE.VALIDATION.ERROR.DIGITSONLY";
    //QRCODE_VALIDATION_ERRORS
    /**
     * The QRcode parse error
     */
    public final static String QRCODE_VALIDATION_PARSEERROR = "BELVOVIO.SIGNATURE.QRCODE.VALIDATION.PARSEERROR";
    /**
     * The QRcode no encode type
     */
    public final static String QRCODE_VALIDATION_NOENCODETYPE = "BELVOVIO.SIGNATURE.QRCODE.VALIDATION.NOENCODETYPE";
    /**
     * The QRcode error
     */
    public final static String QRCODE_VALIDATION_ERROR = "BELVOVIO.SIGNATURE.QRCODE.VALIDATION.ERROR";
    /**
     * The QRCODE_VALIDATION_TEXTDATAISMISSING error
     */
    public final static String QRCODE_VALIDATION_TEXTDATAISMISSING = "BELVOVIO.SIGNATURE.QRCODE.VALIDATION.TEXTDATAISMISSING";
    //STAMP_VALIDATION_ERROR
    /**
     * The stamp parse error
     */
    public final static String STAMP_VALIDATION_PARSEERROR = "BELVOVIO.SIGNATURE.STAMP.VALIDATION.PARSEERROR";
    /**
     * The stamp no encode type
     */
    public final static String STAMP_VALIDATION_NOENCODETYPE = "BELVOVIO.SIGNATURE.STAMP.VALIDATION.NOENCODETYPE";
    /**
     * The stamp error size
     */
    public final static String STAMP_VALIDATION_ZEROSIZE = "BELVOVIO.SIGNATURE.STAMP.VALIDATION.ZEROSIZE";
    /**
     * The stamp error no lines
     */
    public final static String STAMP_VALIDATION_NOLINES = "BELVOVIO.SIGNATURE.STAMP.VALIDATION.NOLINES";
    //BARCODE_VERIFICATION_ERRORS
    /**
     * The barcode error no text
     */
    public final static String BARCODE_VERIFICATION_NOTEXT = "BELVOVIO.SIGNATURE.BARCODE.VERIFICATION.NOTEXT";
    /**
     * The barcode error no BARCODE_VERIFICATION_NOCODETYPE
     */
    public final static String BARCODE_VERIFICATION_NOCODETYPE = "BELVOVIO.SIGNATURE.BARCODE.VERIFICATION.NOCODETYPE";
    /**
     * The barcode error no BARCODE_VERIFICATION_NOENCODING
     */
    public final static String BARCODE_VERIFICATION_NOENCODING = "BELVOVIO.SIGNATURE.BARCODE.VERIFICATION.NOENCODING";
    //QRCODE_VERIFICATION_ERRORS
    /**
     * The QRcode error no text
     */
    public final static String QRCODE_VERIFICATION_NOTEXT = "BELVOVIO.SIGNATURE.QRCODE.VERIFICATION.NOTEXT";
    /**
     * The QRcode error no QRCODE_VERIFICATION_NOCODETYPE
     */
    public final static String QRCODE_VERIFICATION_NOCODETYPE = "BELVOVIO.SIGNATURE.QRCODE.VERIFICATION.NOCODETYPE";
    /**
     * The QRcode error no QRCODE_VERIFICATION_NOENCODING
     */
    public final static String QRCODE_VERIFICATION_NOENCODING = "BELVOVIO.SIGNATURE.QRCODE.VERIFICATION.NOENCODING";
    //Digital
    public final static String DIGITAL_WRONG_CERTIFICATE = "BELVOVIO.SIGNATURE.DIGITAL.WRONGCERTIFICATE";
}
