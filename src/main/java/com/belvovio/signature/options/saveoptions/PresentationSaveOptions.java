package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.domain.enums.PresentationSaveFileFormat;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Presentation save options
 */
public class PresentationSaveOptions extends com.belvovio.signature.options.saveoptions.SaveOptions {
    /**
     * <p> Gets or sets the output type of processed file.
     * </p>
     */
    @Public
    public final int getFileFormat() {
        return fileFormat;
    }
    @Public
    public final void setFileFormat(int value) {
        fileFormat = value;
    }
    /**
     * initDefaults sets this to 0. mapFormat treats 0 as "keep the format derived from the source
     * file".
     */
    private int fileFormat;

    /**
     * Initializes a new instance of the {@link PresentationSaveOptions} class.
     */


    @Public
    public PresentationSaveOptions() {
        initDefaults();
    } // ctor

    /**
     * Initializes a new instance of the {@link PresentationSaveOptions} class.
     *
     * @param fileFormat The output file format.
     */


    @Public
    public PresentationSaveOptions(int fileFormat) {
        initDefaults();
        setFileFormat(fileFormat);
    } // ctor

    /**
     * Initializes a new instance of the {@link PresentationSaveOptions} class.
     *
     * @param overwrite If set to <c>true</c> the output document can overwrite existing document.
     */


    @Public
    public PresentationSaveOptions(boolean overwrite) {
        super(overwrite);
        initDefaults();
    } // ctor

    /**
     * Initializes a new instance of the {@link PresentationSaveOptions} class.
     *
     * @param fileFormat The output file format.
     * @param overwrite  If set to <c>true</c> the output document can overwrite existing document.
     */


    @Public
    public PresentationSaveOptions(int fileFormat, boolean overwrite) {
        super(overwrite);
        initDefaults();
        setFileFormat(fileFormat);
    } // ctor

    /**
     * Sets default values to internal data members.
     */
    final void initDefaults() {
        setPassword(StringExtensions.Empty);
        setFileFormat(PresentationSaveFileFormat.Default);
    } // method initDefaults

    /**
     * Gets file extension by specified format.
     *
     * @param fileFormat The specified file format.
     * @return The file extension.
     */
    public static String getFileExtension(int fileFormat) {
        // Codes 1 and 17 both give "pdf". An unknown code returns its number as text, e.g. 8 gives
        // "8".
        switch (fileFormat) {
            case 2: {
                return "xps";
            }
            case 5: {
                return "tiff";
            }
            case 0: {
                return "ppt";
            }
            case 3: {
                return "pptx";
            }
            case 10: {
                return "potx";
            }
            case 11: {
                return "potm";
            }
            case 4: {
                return "ppsx";
            }
            case 9: {
                return "ppsm";
            }
            case 19: {
                return "pps";
            }
            case 7: {
                return "pptm";
            }
            case 6: {
                return "odp";
            }
            case 15: {
                return "swf";
            }
            case 13: {
                return "html";
            }
            case 1: {
                return "pdf";
            }
            case 17: {
                return "pdf";
            }
            default: {
                return String.valueOf(fileFormat);
            }
        }
    }

    /**
     * Maps format.
     *
     * @param fileFormat The format.
     * @return The mapped format.
     */
    final int mapFormat(int fileFormat) {
        // The chosen fileFormat decides the result, and the argument matters only when fileFormat
        // is 0 or not listed, e.g. 13 or 15. Example: fileFormat 3 returns 1 whatever the
        // argument.
        int format = fileFormat;
        switch (getFileFormat()) {
            case PresentationSaveFileFormat.Default: {
                format = fileFormat;
                break;
            }
            case PresentationSaveFileFormat.Pps: {
                format = 19;
                break;
            }
            case PresentationSaveFileFormat.Ppt: {
                format = 0;
                break;
            }
            case PresentationSaveFileFormat.Pdf: {
                format = 1;
                break;
            }
            case PresentationSaveFileFormat.Xps: {
                format = 2;
                break;
            }
            case PresentationSaveFileFormat.Pptx: {
                format = 3;
                break;
            }
            case PresentationSaveFileFormat.Ppsx: {
                format = 4;
                break;
            }
            case PresentationSaveFileFormat.Tiff: {
                format = 5;
                break;
            }
            case PresentationSaveFileFormat.Odp: {
                format = 6;
                break;
            }
            case PresentationSaveFileFormat.Pptm: {
                format = 7;
                break;
            }
            case PresentationSaveFileFormat.Ppsm: {
                format = 9;
                break;
            }
            case PresentationSaveFileFormat.Potx: {
                format = 10;
                break;
            }
            case PresentationSaveFileFormat.Potm: {
                format = 11;
                break;
            }
            case PresentationSaveFileFormat.Html: {
                format = 13;
                break;
            }
            case PresentationSaveFileFormat.Otp: {
                format = 17;
                break;
            }
        }
        return format;
    }

    /**
     * Maps format to long code.
     *
     * @param fileFormat The format.
     * @return Mapped format to long code.
     */
    static int mapFormatToCode(int fileFormat) {
        // Any code not listed falls back to 3. Examples: 18 gives 19, 79 gives 10 and 63 gives 17.
        int format = 3;
        switch (fileFormat) {
            case 18: {
                format = 19;
                break;
            }
            case 17: {
                format = 0;
                break;
            }
            case 20: {
                format = 4;
                break;
            }
            case 19: {
                format = 3;
                break;
            }
            case 21: {
                format = 6;
                break;
            }
            case 82: {
                format = 9;
                break;
            }
            case 81: {
                format = 7;
                break;
            }
            case 80: {
                format = 11;
                break;
            }
            case 79: {
                format = 10;
                break;
            }
            case 63: {
                format = 17;
                break;
            }
        }
        return format;
    }

    /**
     * Determines internal format from public format.
     *
     * @param fileFormat The format.
     * @return Internal format.
     */
    public static int fromLongCode(Long fileFormat) {
        // This is the same table as mapFormatToCode, except that 63 is absent here and so gives 3
        // instead of 17. intValue() throws on a null argument and keeps only the low 32 bits of a
        // larger value.
        int format = 3;
        switch (fileFormat.intValue()) {
            case 18: {
                format = 19;
                break;
            }
            case 17: {
                format = 0;
                break;
            }
            case 20: {
                format = 4;
                break;
            }
            case 19: {
                format = 3;
                break;
            }
            case 21: {
                format = 6;
                break;
            }
            case 82: {
                format = 9;
                break;
            }
            case 81: {
                format = 7;
                break;
            }
            case 80: {
                format = 11;
                break;
            }
            case 79: {
                format = 10;
                break;
            }
        }
        return format;
    }

    /**
     * Resolves the format.
     *
     * @param options    The {@link SaveOptions} instance.
     * @param fileFormat The original format.
     * @return Resolved export format.
     */
    public static int resolveFormat(SaveOptions options, int fileFormat) {
        // This is a two-step resolution. The file code is first turned into a format by the table,
        // and a PresentationSaveOptions then overrides it through its own fileFormat.
        int format = mapFormatToCode(fileFormat);
        com.belvovio.signature.options.saveoptions.PresentationSaveOptions saveOpt = Operators.as(options, com.belvovio.signature.options.saveoptions.PresentationSaveOptions.class);
        if (saveOpt != null) {
            // Example: file code 19 becomes 3. fileFormat 0 keeps 3, while fileFormat 7 replaces
            // it with 5. Options of another type leave the table result in place.
            format = saveOpt.mapFormat(format);
        }
        return format;
    }

    /**
     * Returns a String that represents the current Object.
     *
     * @return String that represents the current Object.
     */

    @Override
    @Public
    public String toString()
    {
        // Prints the raw numeric format code.
        return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), Integer.valueOf(getFileFormat()));
    }
}
