/*
 * Defines integer codes for categories of TeX conversion issues and, when the class is
 * initialized, registers each code under a display name with EnumBase; no instance can be created,
 * so callers use the int constants directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * TeX conversion problem type. 
 */
public final class TexIssueType extends EnumBase {
    private TexIssueType() {
    }

    public static final int SOURCE_FILE_CORRUPTION = 0;

    public static final int DATA_LOSS = 1;

    public static final int MAJOR_FORMATTING_LOSS = 2;

    public static final int MINOR_FORMATTING_LOSS = 3;

    public static final int COMPATIBILITY_ISSUE = 4;

    public static final int UNEXPECTED_CONTENT = 99;

    static {
        // Each constant is widened to long for addConstant while Integer is named as the
        // underlying type; a new code needs both a field and a line here.
        EnumBase.register(new EnumBase.EnumDefinition(TexIssueType.class, Integer.class) {{
            addConstant("SourceFileCorruption", (long) TexIssueType.SOURCE_FILE_CORRUPTION);
            addConstant("DataLoss", (long) TexIssueType.DATA_LOSS);
            addConstant("MajorFormattingLoss", (long) TexIssueType.MAJOR_FORMATTING_LOSS);
            addConstant("MinorFormattingLoss", (long) TexIssueType.MINOR_FORMATTING_LOSS);
            addConstant("CompatibilityIssue", (long) TexIssueType.COMPATIBILITY_ISSUE);
            addConstant("UnexpectedContent", (long) TexIssueType.UNEXPECTED_CONTENT);
        }});
    }
}
