/*
 * Describes an OLE object part whose content type is the OOXML oleObject type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class OleObjectPart extends OleObjectType {
    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.oleObject";
    }
}
