package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Words documents save options class
 */
public class WordsSaveOptions extends SaveOptions {
    private int fileFormat;

    /**
     * Gets the desired file format.
     * @return file save format
     */
    @Public
    public int getFileFormat()
    {
        return this.fileFormat;
    }

    /**
     * Sets the desired file format.
     * @param value file save format
     */
    @Public
    public void setFileFormat(int value)
    {
        this.fileFormat = value;
    }

    /**
     * Initializes a new instance of the {@link WordsSaveOptions} class
     */
    @Public
    public WordsSaveOptions()
    {
        resetDefaults();
    }

    /**
     * Initializes a new instance of the {@link WordsSaveOptions} class
     * @param saveFileFormat save format value
     */
    @Public
    public WordsSaveOptions(int saveFileFormat)
    {
        super();
        resetDefaults();
        setFileFormat(saveFileFormat);
    }

    /**
     * Initializes a new instance of the {@link WordsSaveOptions} class
     * @param saveFileFormat save format value
     * @param rewriteExistingFile specifies overwriting of the existing document
     */
    @Public
    public WordsSaveOptions(int saveFileFormat, boolean rewriteExistingFile)
    {
        super(rewriteExistingFile);
        resetDefaults();
        setFileFormat(saveFileFormat);
    }

    /**
     * Runs after the super constructor and sets getFileFormat() to 0; constructors taking
     * saveFileFormat then apply it. Since 0 matches no case in adjustFormat, the load-derived
     * format is kept by default.
     */
    void resetDefaults()
    {
        setPassword(StringExtensions.Empty);
        setFileFormat(0);
    }

    static String getFileExtension(int format){
        String extension;
        switch (format)
        {
            case 10:
                extension = "doc"; break;
            case 11:
                extension = "dot"; break;

            case 20:
                extension = "docx"; break;
            case 21:
                extension = "docm"; break;
            case 22:
                extension = "dotx"; break;
            case 23:
                extension = "dotm"; break;

            // Codes 25, 26 and 27 share "flat", and 42, 71 and 72 share "xaml".
            case 25:
                extension = "flat"; break;
            case 26:
                extension = "flat"; break;
            case 27:
                extension = "flat"; break;

            case 30:
                extension = "rtf"; break;
            case 31:
                extension = "xml"; break;
            case 40:
                extension = "pdf"; break;
            case 42:
                extension = "xaml"; break;
            case 71:
                extension = "xaml"; break;
            case 72:
                extension = "xaml"; break;
            case 44:
                extension = "svg"; break;
            case 45:
                extension = "html"; break;
            case 46:
                extension = "xps"; break;
            case 47:
                extension = "ps"; break;
            case 51:
                extension = "mhtml"; break;
            case 52:
                extension = "epub"; break;
            case 60:
                extension = "odt"; break;
            case 61:
                extension = "ott"; break;

            case 70:
                extension = "txt"; break;

            case 100:
                extension = "tiff"; break;
            case 101:
                extension = "png"; break;
            case 102:
                extension = "bmp"; break;
            case 103:
                extension = "emf"; break;
            case 104:
                extension = "jpeg"; break;
            case 105:
                extension = "gif"; break;

            // Any unlisted code, such as 0 or 1, yields "doc" and logs a warning on every call; an
            // unknown code never raises an error here.
            default:
                extension = "doc";
                Logger.getAnonymousLogger().log(Level.WARNING, "Unknown save format! Will be used DOC.");
        }
        return StringExtensions.toLower(extension);
    }

    static int getDefaultFormat(LoadOptions loadOptions, boolean matchFileExtension)
    {
        int format;
        // matchFileExtension matters only for load formats 0 and 6. Example: load format 6 gives
        // 30 ("rtf") when it is false and 20 ("docx") when it is true.
        switch ((int)loadOptions.getFileCode())
        {
            case 0:
                format = matchFileExtension ? 20 : 10;
                break;
            case 1:
                format = 21;
                break;
            case 4:
                format = 23;
                break;
            case 5:
                format = 22;
                break;
            case 6:
                format = matchFileExtension ? 20 : 30;
                break;
            case 8:
                format = 60;
                break;
            case 10:
                format = 61;
                break;
            default:
                // Unlisted load formats give 20, "docx".
                format = 20;
                break;
        }

        return  format;
    }

    /**
     * Resolves the destination file format either from the file format of the save options or from the load format by default
     * @param loadOptions specifies load format
     * @param saveOptions save options
     * @param matchFileExtension match file extension
     * @return resolved file format
     */
    public static int resolveFormat(LoadOptions loadOptions, SaveOptions saveOptions, boolean matchFileExtension)
    {
        // Starts from the load format, and only WordsSaveOptions can replace it.
        int format = getDefaultFormat(loadOptions, matchFileExtension); // take input file extension by default

        WordsSaveOptions wordsOptions = Operators.as(saveOptions, WordsSaveOptions.class);
        if (wordsOptions != null)
            format = wordsOptions.adjustFormat(format);

        return format;
    }

    int adjustFormat(int outputFormat) {
        // Codes 1 to 6 are translated into output codes (1 gives 10, "doc"; 3 gives 20, "docx").
        // The other listed codes pass through unchanged. Unlisted codes, such as the default 0 or
        // 105, leave the load-derived value.
        switch (getFileFormat()) {
            // Output in old Word formats:
            case 1:
                outputFormat = 10;
                break;
            case 2:
                outputFormat = 11;
                break;

            // Output in new Word formats:
            case 3:
                outputFormat = 20;
                break;
            case 4:
                outputFormat = 21;
                break;
            case 5:
                outputFormat = 22;
                break;
            case 6:
                outputFormat = 23;
                break;

            case 30:
                outputFormat = 30;
                break;
            case 31:
                outputFormat = 31;
                break;

            case 40:
                outputFormat = 40;
                break;
            case 41:
                outputFormat = 41;
                break;
            case 47:
                outputFormat = 47;
                break;

            case 51:
                outputFormat = 51;
                break;
            case 52:
                outputFormat = 52;
                break;

            case 60:
                outputFormat = 60;
                break;
            case 61:
                outputFormat = 61;
                break;

            case 70:
                outputFormat = 70;
                break;

            case 100:
                outputFormat = 100;
                break;
            case 101:
                outputFormat = 101;
                break;
            case 102:
                outputFormat = 102;
                break;
            case 103:
                outputFormat = 103;
                break;
            case 104:
                outputFormat = 104;
                break;


            default:
                break;
        }

        return outputFormat;
    }

    /**
     * Returns the extension of the destination file, either from the file format of the save options or from the load format by default
     * @param loadOptions specifies load format
     * @param saveOptions save options
     * @param matchFileExtension match file extension
     * @return resolved file extension
     */
    public static String resolveExtension(LoadOptions loadOptions, SaveOptions saveOptions, boolean matchFileExtension)
    {
        // Example: load format 6, matchFileExtension false and fileFormat 0 give 30, "rtf"; with
        // fileFormat 3 the result is "docx".
        return getFileExtension(resolveFormat(loadOptions, saveOptions, matchFileExtension));
    }

    @Override
    @Public
    public String toString(){
        return StringExtensions.format( "{0}:Format={1}", ObjectExtensions.getType(this), Operators.boxing(getFileFormat()));
    }
}
