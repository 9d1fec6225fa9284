package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Excel documents save options class
 */
public class CellsSaveOptions extends SaveOptions {

    private int fileFormat;
    /**
     * Gets the desired file format.
     * @return file save format
     */
    @Public
    public final int getFileFormat()
    {
        return this.fileFormat;
    }
    /**
     * Sets the desired file format.
     * @param value file save format
     */
    @Public
    public final void setFileFormat(int value)
    {
        this.fileFormat = value;
    }

    /**
     * Initializes a new instance of the {@link CellsSaveOptions} class
     */
    @Public
    public CellsSaveOptions()
    {
        resetDefaults();
    }

    /**
     * Initializes a new instance of the {@link CellsSaveOptions} class
     * @param saveFileFormat save format
     */
    @Public
    public CellsSaveOptions(int saveFileFormat)
    {
        super();
        resetDefaults();
        setFileFormat(saveFileFormat);
    }

    /**
     * Initializes a new instance of the {@link CellsSaveOptions} class
     * @param saveFileFormat save format
     * @param rewriteExistingFile specifies overwriting of the existing document
     */
    @Public
    public CellsSaveOptions(int saveFileFormat, boolean rewriteExistingFile)
    {
        super(rewriteExistingFile);
        resetDefaults();
        setFileFormat(saveFileFormat);
    }

    /**
     * Runs after the super constructor, so a new instance starts with an empty password and file
     * format 0; constructors given a saveFileFormat then set that format.
     */
    final void resetDefaults()
    {
        setPassword(StringExtensions.Empty);
        setFileFormat(0);
    }

    static int getDefaultFormat(LoadOptions loadOptions)
    {
        // Load formats without a case give 6, which getFileExtension maps to "xlsx". For example,
        // load format 9 gives 14, "ods".
        int format = 6;
        switch ((int)loadOptions.getFileCode())
        {
            case 9:
                format = 14;
                break;
            case 11:
            case 16:
                format = 5;
                break;
            case 13:
                format = 9;
                break;
        }

        return  format;
    }

    /**
     * Resolves the destination file format either from the file format of the save options or from the load format by default
     * @param loadOptions specifies load format
     * @param options save options
     * @return resolved file format
     */
    public static int resolveFileFormat(LoadOptions loadOptions, SaveOptions options)
    {
        // The load-derived format is kept unless the options are CellsSaveOptions with one of the
        // listed codes.
        int format = getDefaultFormat(loadOptions); // take input file extension by default

        CellsSaveOptions cellsOptions = Operators.as(options, CellsSaveOptions.class);
        if (cellsOptions != null)
        {
            // Only these codes override the default. The initial 0 from resetDefaults and any
            // unlisted code, such as 12, keep the load-derived format. Example: fileFormat 7
            // yields 7, "xlsm".
            switch (cellsOptions.getFileFormat())
            {
                case 1:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 13:
                case 14:
                case 16:
                case 20:
                case 21:
                case 22:
                case 30:
                    format = cellsOptions.getFileFormat();
                    break;
            }
        }

        return format;
    }

    /**
     * Gets the file extension that corresponds to {@code format}
     * @param format file format
     * @return respective file extension
     */
    public static String getFileExtension(int format)
    {
        // Every value resolveFileFormat can return has an entry here. Codes 0 and 6 both give
        // "xlsx", 1 and 11 give "csv", and 5 and 255 give "xls".
        String extension;
        switch (format)
        {
            case 0: extension = "xlsx"; break;
            case 1: extension = "csv"; break;

            case 5:
            case 255:
                extension = "xls"; break;

            case 6: extension = "xlsx"; break;
            case 7: extension = "xlsm"; break;
            case 8: extension = "xltx"; break;
            case 9: extension = "xltm"; break;
            case 10: extension = "xlam"; break;
            case 11: extension = "csv"; break;
            case 12: extension = "html"; break;
            case 13: extension = "pdf"; break;
            case 14: extension = "ods"; break;

            case 15:
            case 17:
                extension = "xml"; break;

            case 16: extension = "xlsb"; break;
            case 20: extension = "xps"; break;
            case 21: extension = "tiff"; break;
            case 22: extension = "svg"; break;
            case 30: extension = "dif"; break;

            default:
                // Unknown codes become their decimal text. For example, 99 gives "99" and -1 gives
                // "-1".
                extension = String.valueOf(format);
                break;
        }
        return StringExtensions.toLower(extension);
    }

    @Override
    @Public
    public String toString()
    {
        return StringExtensions.format( "{0}:Format={1}", ObjectExtensions.getType(this), getFileFormat());
    }
}
