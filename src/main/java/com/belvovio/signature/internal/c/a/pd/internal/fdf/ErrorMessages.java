/*
 * Holds exception and diagnostic texts as shared string constants, so the same wording is used
 * wherever each one is thrown. Texts containing {0} or {1} are templates: the caller substitutes
 * arguments by index, using a formatter such as StringHelper.format. The rest are used as they
 * stand. The class has no state and no methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fdf;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ErrorMessages
{
    public static final String ACROFORM_FIELDS_NOT_ARRAY = "Document has invalid structure: Fields entry in AcroForm must be array, but isn't.";

    /**
     * Built by concatenation when the class loads, giving "Node type neither Page nor Pages".
     * Because it comes from a method call it is not a compile-time constant, so it is not inlined
     * into other classes.
     */
    public static final String NODE_TYPE_INVALID = StringHelper.concat("Node type neither ", "Page", " nor ", "Pages");
    public static final String CATALOG_NOT_FOUND = "Current document has invalid structure: document catalog is not found";
    /**
     * {0} is the rejected index and {1} the upper bound, and the range is 1-based and inclusive.
     * Example: index 0 in a 5-page document reads "Invalid page index: 0. Page index must be in
     * the following range: 1 : 5".
     */
    public static final String INVALID_PAGE_INDEX = "Invalid page index: {0}. Page index must be in the following range: 1 : {1}";

    /**
     * A prefix ending in a colon and a space, so a list of the bad pages can be appended directly.
     */
    public static final String INVALID_PAGES = "Invalid pages in document: ";

    /**
     * {0} is filled with the name of the platform.
     */
    public static final String CUSTOM_PRINT_HANDLER_REQUIRED = "You must provide a CustomPrint event handler to print on the platform {0}";

    /**
     * {0} names the source collection whose element count exceeded the destination array.
     */
    public static final String ARRAY_SPACE_EXCEEDED = "The number of elements in the {0} is greater than the available space in the destination array.";

    /**
     * {0} is the pattern type value that was rejected.
     */
    public static final String PATTERN_TYPE_UNSUPPORTED = "Pattern type {0} is not supported.";

    /**
     * {0} is the text operator met before any Tf operator set a font.
     */
    public static final String MISSING_FONT_SET = "Document error: {0} operator without preceding Tf - no font set for the text segment";

    /**
     * The order is the value first as {0}, then the parameter name as {1}.
     */
    public static final String UNKNOWN_PARAMETER_VALUE = "Unknown value ({0}) for the parameter {1}.";

    public static final String UNKNOWN_CMYK_ELEMENT = "Unknown enum element for ColorsOfCMYK";

    /**
     * {0} is the name of the enum type; the CMYK variant above has no placeholder.
     */
    public static final String UNKNOWN_ENUM_ELEMENT = "Unknown enum element for {0}.";

    /**
     * {0} identifies the font and {1} is the size that was assigned. Accepted sizes are greater
     * than zero or exactly -1.
     */
    public static final String INVALID_FONT_SIZE = "{0} font size should be greater then zero or equal to -1 (but assigned {1}).";

    public static final String UNSUPPORTED_SOFT_MASK_FORMAT = "Not supported pixel format for soft mask image";

    public static final String PAGE_COUNT_MISMATCH = "The number of pages in the page collection and in the copied tree does not match.";

    public static final String NO_MORE_PAGES = "No more pages in the tree.";

    public static final String NOT_PAGE_CONTAINER  = "This tree node is a page, but the expected is the page container node.";

    /**
     * Rule for a list of values; it is paired with the next message, which requires each value to
     * be positive.
     */
    public static final String VALUES_NOT_DECREASING = "Values should be sorted in decreasing order";

    public static final String VALUES_NOT_POSITIVE = "Values must be greater than zero.";

    public static final String FILE_PATH_NULL = "The file path is null.";

    public static final String DOCUMENT_NOT_EMPTY = "The document must be empty.";

    /**
     * {0} is the name of the format that must be loaded through the Document constructor.
     */
    public static final String USE_DOCUMENT_CONSTRUCTOR = "To load the {0} format, use the Document constructor.";

    /**
     * {0} is the missing path, printed inside single quotes.
     */
    public static final String SOURCE_FILE_NOT_FOUND = "Cannot find source file '{0}'!";

    public static final String INPUT_STREAM_NULL = "Input stream is null";

    public static final String UNSUPPORTED_LOAD_FORMAT = "Unsupported load format!";

    /**
     * A single message covers both causes, an unknown format and a stream that cannot seek.
     */
    public static final String FORMAT_DETECTION_FAILED= "Cannot detect format : unknown format or unseekable stream was supplied!";

    public static final String LOGICAL_ELEMENT_NO_K = "Logical element does not contain K entry.";

    public static final String ROW_INDEX_MISMATCH = "A row index mismatch was detected for the retrieved table.";

    public static final String ARRAY_TOO_SHORT = "Parameter is null or has less than two elements in the array.";

    public static final String ORIGINAL_NOT_OPENED = "The original document could not be opened.";

    public static final String NULL_NOT_ALLOWED = "Must not be null.";

    public static final String UNSUPPORTED_DATA_TYPE = "Unsupported DataType.";

    public static final String EXTRACTOR_OPTIONS_TYPE = "Processing PdfExtractor assumes an options object of TextExtractorOptions or ImageExtractorOptions type.";

    public static final String PDF_DOC_OPTIONS_TYPE = "Processing PdfDoc assumes an options object of PdfToDocOptions type.";

    public static final String PDF_XLS_OPTIONS_TYPE = "Processing PdfXls assumes an options object of PdfToXlsOptions type.";

    public static final String PDF_IMAGE_OPTIONS_TYPE =
            "Processing PdfImage assumes an options object of PdfToImageOptions type.";

    public static final String PDF_HTML_OPTIONS_TYPE =
            "Processing PdfHtml assumes an options object of PdfToHtmlOptions or HtmlToPdfOptions type.";

    public static final String ORGANIZER_OPTIONS_TYPE =
            "Processing PdfOrganizer assumes an options object of PdfOrganizerMergeOptions/PdfOrganizerSplitOptions/"
                    + "PdfOrganizerRotateOptions/PdfOrganizerResizeOptions/PdfOrganizerCompressOptions/PdfOrganizerOptimizeOptions type.";

    public static final String SIGNATURE_OPTIONS_TYPE =
            "Processing Signature assumes an options object of SignOptions type.";

    public static final String SECURITY_OPTIONS_TYPE =
            "Processing Security assumes an options object of EncryptionOptions/DecryptionOptions type.";

    public static final String CHAT_GPT_OPTIONS_TYPE =
            "Processing PdfChatGpt assumes an options object of PdfChatGptOptions type.";

    public static final String PDFA_OPTIONS_TYPE =
            "Processing PdfAConverter assumes an options object of PdfAConvertOptions or PdfAValidateOptions type.";

    public static final String OPTIONS_PAGE_MISSING = "The document to be processed does not contain the page specified in the options.";

    public static final String PDFA_DATA_SOURCE_COUNT = "For the PdfAConverter plugin the Inputs and Outputs collections should contain an equal number of data sources.";

    /**
     * ImageExtractor accepts one or two options objects; any other count gets this text.
     */
    public static final String IMAGE_EXTRACTOR_OPTIONS_COUNT = "For ImageExtractor you can only set 1 or 2 options!";

    public static final String IMAGE_EXTRACTOR_SINGLE_DOCUMENT = "In the current version of ImageExtractor, only one document is processed at a time.";

    public static final String PDF_IMAGE_SINGLE_SOURCE = "For PdfImage plugins you can only set 1 data source!";

    public static final String PDF_IMAGE_SINGLE_DOCUMENT = "In the current version of PdfImage plugins, only one document is processed at a time.";

    public static final String DESTINATION_FILE_ONLY = "Destination can be a file data source only.";

    public static final String PDF_FORM_OPTIONS_TYPE = "Processing PdfForm assumes an options object of PdfFormOptions or his descendants.";

    public static final String UNKNOWN_OPTION_TYPE = "Unknown option type on call Process method.";

    public static final String FIRST_DATA_SOURCE_FILE = "For this operation, the first parameter in the DataCollection must be present and must be of type FileDataSource.";

    public static final String ALL_DATA_SOURCES_FILE = "For this operation, all parameters in the DataCollection must be must be of type FileDataSource.";

    public static final String SAVE_TARGET_FILE_OPTIONAL = "For this operation, the first parameter in the SaveTargetsCollection (if given) must be of type FileDataSource.";

    public static final String SAVE_TARGET_FILE_REQUIRED = "For this operation, the first parameter in the SaveTargetsCollection must be of type FileDataSource.";

    public static final String GENERATOR_OPTIONS_TYPE = "Processing PdfGenerator assumes an options object of PdfGeneratorDatatableOptions.";

    public static final String REQUEST_DATA_MISSING = "The request should contain the request data.";

    /**
     * Indexes are 1-based: valid values run from 1 to the element count.
     */
    public static final String INVALID_INDEX = "Invalid index: index should be in the range [1..n] where n equals to the elements count.";

    public static final String SAME_PARENT_REQUIRED = "All elements in the collection should have the same parent.";

    /**
     * {0} identifies the object whose reference could not be resolved during repair.
     */
    public static final String AMBIGUOUS_OBJECT_REFERENCE = "Unable to repair the document: ambiguous reference to the object {0}";
}
