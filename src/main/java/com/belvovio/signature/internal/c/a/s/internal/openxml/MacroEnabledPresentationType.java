/*
 * Describes a macro-enabled presentation package part; it differs from PackagePart2 only in the
 * content type it reports.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class MacroEnabledPresentationType extends PackagePart2 {
    public MacroEnabledPresentationType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-powerpoint.presentation.macroEnabled.12";
    }
}
