package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Slides documents save options class
 */
public class SlidesSaveOptions extends SaveOptions {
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
     * Initializes a new instance of the {@link SlidesSaveOptions} class
     */
    @Public
    public SlidesSaveOptions(){
        resetDefaults();
    }

    /**
     * Initializes a new instance of the {@link SlidesSaveOptions} class
     * @param saveFileFormat save format
     */
    @Public
    public SlidesSaveOptions(int saveFileFormat)
    {
        super();
        resetDefaults();
        setFileFormat(saveFileFormat);
    }

    /**
     * Initializes a new instance of the {@link SlidesSaveOptions} class
     *
     * @param saveFileFormat save format
     * @param rewriteExistingFile specifies overwriting of the existing document
     */
    @Public
    public SlidesSaveOptions(int saveFileFormat, boolean rewriteExistingFile) {
        super(rewriteExistingFile);
        resetDefaults();
        setFileFormat(saveFileFormat);
    }

    /**
     * Called after the super constructor and sets getFileFormat() to 0; constructors taking
     * saveFileFormat then apply it.
     */
    void resetDefaults()
    {
        setPassword(StringExtensions.Empty);
        setFileFormat(0);
    }

    /**
     * Gets the file extension that corresponds to {@code format}
     * @param format file format
     * @return respective file extension
     */
    public static String getFileExtension(int format)
    {
        String extension;
        switch (format)
        {
            // Codes 1 and 17 both give "pdf". Unlisted codes such as 8 or 12 fall through to their
            // decimal text.
            case 0: extension = "ppt"; break;
            case 1: extension = "pdf"; break;
            case 2: extension = "xps"; break;
            case 3: extension = "pptx"; break;
            case 4: extension = "ppsx"; break;
            case 5: extension = "tiff"; break;
            case 6: extension = "odp"; break;
            case 7: extension = "pptm"; break;
            case 9: extension = "ppsm"; break;
            case 10: extension = "potx"; break;
            case 11: extension = "potm"; break;
            case 13: extension = "html"; break;
            case 15: extension = "swf"; break;
            case 17: extension = "pdf"; break;
            case 19: extension = "pps"; break;

            default:
                extension = String.valueOf(format);
                break;
        }
        // Unlike the other save options, this result is not lowercased; all listed extensions are
        // already lowercase.
        return extension;
    }

    // Maps a save format code to the slides file format code
    static int mapFormatCode(int format) {
        // Unlisted codes map to 3 ("pptx"), and so does 19. Every result has an extension in
        // getFileExtension; for example, 78 maps to 10, "potx".
        int result = 3;
        switch (format) {
            case 17:
                result = 0;
                break;
            case 18:
                result = 19;
                break;
            case 19:
                result = 3;
                break;
            case 20:
                result = 4;
                break;
            case 21:
                result = 6;
                break;
            case 78:
                result = 10;
                break;
            case 79:
                result = 11;
                break;
            case 80:
                result = 7;
                break;
            case 81:
                result = 9;
                break;
        }

        return result;
    }

    /**
     * Resolves destination file format from the {@code format} code
     * @param saveOptions save options
     * @param format default file format
     * @return resolved save format
     */
    public static int resolveFormat(SaveOptions saveOptions, int format)
    {
        // Example: 80 becomes 7, whose extension is "pptm"; an unlisted code such as 5 becomes 3.
        format = mapFormatCode(format);

        if (Operators.is(saveOptions, SlidesSaveOptions.class)
                && Operators.as(saveOptions, SlidesSaveOptions.class) != null)
        {
            // The default 0 keeps the code mapped from the document.
            if (((SlidesSaveOptions) saveOptions).getFileFormat() != 0)
                format = ((SlidesSaveOptions) saveOptions).getFileFormat();
        }

        return format;
    }

    @Override
    @Public
    public String toString(){
        return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), Operators.boxing(getFileFormat()));
    }
}
