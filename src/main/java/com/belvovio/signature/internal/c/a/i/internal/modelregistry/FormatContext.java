/*
 * Carries image save options as a license context and works out their file format from the options
 * class name. getFormat is what FlagCondition masks against.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.c.a.i.FileFormat;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.coreexceptions.FrameworkException;
import com.belvovio.signature.internal.array.StringFormatter;

public class FormatContext extends LicenseContext
{
    public final ImageOptionsBase options;

    public FormatContext(ImageOptionsBase options)
    {
        super();
        this.options = options;
    }

    public final long getFormat()
    {
        // Drops the last seven characters, the length of "Options", and parses the rest as a
        // FileFormat name. PngOptions becomes "Png".
        String optionsClassName = options.getClass().getSimpleName();

        // Names shorter than seven characters cannot hold the suffix and throw before the
        // substring call.
        if (optionsClassName.length() < 7)
            throw new FrameworkException(StringFormatter.concat(new String[] {
                    optionsClassName, " does not conform usual naming convention" }));
        String optionsName = StringFormatter.substring(optionsClassName,
                0, optionsClassName.length() - 7);

        long format = FileFormat.parse(FileFormat.class, optionsName);

        // A parse result of zero is treated as an unrecognised name and throws.
        if (format == 0)
            throw new FrameworkException(StringFormatter.concat(new String[] {
                    optionsClassName, " does not conform usual naming convention" }));

        return format;
    }
}
