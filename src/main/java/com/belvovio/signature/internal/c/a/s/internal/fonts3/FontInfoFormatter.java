/*
 * Builds a multi-line text report for a FontDescriptor: the family name, the flags rendered as
 * FontFormat names, and then a group of lines for each subtable definition.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Contains helper methods for font info reporting.
 */
public class FontInfoFormatter
{
	/**
	 * Generates text report for the provided font descriptor.
	 *
	 * @param descriptor Font descriptor to be described.
	 * @return Font info report string.
	 */
	public static String describe(FontDescriptor descriptor)
	{
        TextBuilder2 builder = new TextBuilder2();

        builder.appendLine("Font Name: {0}", descriptor.getFamily());
        builder.appendLine("Font Type: {0}", EnumFormatter.format(FontFormat.class, descriptor.getFlags()));

		// A null or empty subtable array yields a single "not present" line in place of the
		// definitions block.
		if (descriptor.getSubtables() != null && descriptor.getSubtables().length > 0)
        {
            builder.appendLine("Font File Definitions:");

			for (QualifiedName definition : descriptor.getSubtables())
            {
                builder.appendLine("File Name: {0}", definition.getPrefix());
                builder.appendLine("File Extension: {0}", definition.getLocalName());
				// Reports "file" when the definition's owner is a StringValue, which
				// FontCollectionReader builds from a file path; any other owner is reported as a
				// byte array.
				builder.appendLine("Stream Source Type: {0}",  (TypeHelper.isInstance(definition.getOwner(), StringValue.class) ? "file" : "byte array"));
            }
        }
        else
        {
            builder.appendLine("Font File Definitions: not present");
        }

        return builder.toString();
    }
}
