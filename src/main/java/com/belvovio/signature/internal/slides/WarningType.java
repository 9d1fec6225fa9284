package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/// <summary>
/// Describes the type of the warning.
/// </summary>
public final class WarningType extends Enum
{
    /// <summary>
    /// The source file contains one or more elements that are corrupted.
    /// </summary>
    public static final int SourceFileCorruption = 0;

    /// <summary>
    /// The resulting file has lost some of its data.
    /// </summary>
    public static final int DataLoss = 1;

    /// <summary>
    /// The resulting file has lost some of its major formatting.
    /// </summary>
    public static final int MajorFormattingLoss = 2;

    /// <summary>
    /// The resulting file has lost some of its minor formatting.
    /// </summary>
    public static final int MinorFormattingLoss = 3;

    /// <summary>
    /// This warning indicates that the features in the file is not supported in this presentation format.
    /// </summary>
    public static final int CompatibilityIssue = 4;

    /// <summary>
    /// The original version of the file may contain some content like images etc.
    /// but these may not be loaded/rendered during the process.
    /// </summary>
    public static final int UnexpectedContent = 99;

    static
    {
        // Same registration pattern as ViewType; each name and value must match its int field.
        Enum.register(new Enum.PlainEnumInfo(WarningType.class, Integer.class)
        {
            {
                this.addConstant("SourceFileCorruption", 0L);
                this.addConstant("DataLoss", 1L);
                this.addConstant("MajorFormattingLoss", 2L);
                this.addConstant("MinorFormattingLoss", 3L);
                this.addConstant("CompatibilityIssue", 4L);
                // The values are not contiguous, since 99 follows 4, so code must not treat them
                // as indexes 0 to n.
                this.addConstant("UnexpectedContent", 99L);
            }
        });
    }

    /**
     * Not instantiable; warnings use the int constants directly.
     */
    private WarningType()
    {
        super();
    }
}
