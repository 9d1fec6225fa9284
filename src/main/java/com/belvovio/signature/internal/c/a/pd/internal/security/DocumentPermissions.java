package com.belvovio.signature.internal.c.a.pd.internal.security;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Defines what operation are allowed for the document.
 */
@ObfuscatedAttribute
public final class DocumentPermissions extends EnumBase {

    //region Available permissions

    /**
     * Allows for printing document.
     */
    public static final int PRINT_DOCUMENT = 4;
    /**
     * Allows for modifying document content.
     */
    public static final int MODIFY_CONTENT = 8;
    /**
     * Allows for copying document content.
     */
    public static final int EXTRACT_CONTENT = 16;
    /**
     * Allows for modifying document annotations.
     */
    public static final int MODIFY_TEXT_ANNOTATIONS = 32;
    /**
     * Allows for filling document form.
     */
    public static final int FILL_FORM = 256;
    /**
     * Allows for extracting document content for accessibility purposes.
     */
    public static final int EXTRACT_CONTENT_WITH_DISABILITIES = 512;
    /**
     * Allows for assembling document pages including adding and removing pages.
     */
    public static final int ASSEMBLE_DOCUMENT = 1024;
    /**
     * Allows for high quality printing.
     * If is disabled only low quality printing is allowed.
     */
    public static final int PRINTING_QUALITY = 2048;

    static {
        // Values are registered as Long because Permissions casts the enum values to Long[] when
        // masking. They match the PDF permission bits 3, 4, 5, 6, 9, 10, 11 and 12.
        EnumBase.register(new EnumBase.EnumRegistration(DocumentPermissions.class, Integer.class) {
            {
                addConstant("PrintDocument", 4L);
                addConstant("ModifyContent", 8L);
                addConstant("ExtractContent", 16L);
                addConstant("ModifyTextAnnotations", 32L);
                addConstant("FillForm", 256L);
                addConstant("ExtractContentWithDisabilities", 512L);
                addConstant("AssembleDocument", 1024L);
                addConstant("PrintingQuality", 2048L);
            }
        });
    }

    /**
     * Constants only; this class cannot be instantiated.
     */
    private DocumentPermissions() {}
}
