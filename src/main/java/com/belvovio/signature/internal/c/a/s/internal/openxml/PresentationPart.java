/*
 * Describes a PackagePart2 whose content type is the PresentationML presentation type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class PresentationPart extends PackagePart2 {
    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    }
}
