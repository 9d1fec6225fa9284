/*
 * Package part whose only change is the content type
 * application/vnd.openxmlformats-officedocument.package.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class PackagePart3 extends PackagePart2 {
    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.package";
    }
    
}
