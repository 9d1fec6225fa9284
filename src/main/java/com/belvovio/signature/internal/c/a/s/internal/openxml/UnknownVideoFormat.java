/*
 * Video part for formats that are not otherwise recognised, reporting a generic unknown video
 * content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class UnknownVideoFormat extends AbstractVideoPart {

    public UnknownVideoFormat() {
    }

    @Override
    public String getContentType() {
        return "video/unknown";
    }
}
