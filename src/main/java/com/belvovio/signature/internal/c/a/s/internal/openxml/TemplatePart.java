/*
 * A presentation part that reports the template main-document content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class TemplatePart extends PresentationPart2 {
    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.template.main+xml";
    }


}
