/*
 * Describes a PackagePart2 whose content type is the WordprocessingML document type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class WordDocumentPart extends PackagePart2 {
    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    }
}
