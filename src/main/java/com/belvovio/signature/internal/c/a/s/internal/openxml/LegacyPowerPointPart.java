/*
 * Part for a legacy PowerPoint object, with content type application/vnd.ms-powerpoint.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class LegacyPowerPointPart extends OleObjectType {
    @Override
    public String getContentType() {
        return "application/vnd.ms-powerpoint";
    }
    
}
