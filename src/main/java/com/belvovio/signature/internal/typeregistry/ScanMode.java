/*
 * Registers the Progressive (0) and Interlace (1) scan-mode constants with `Enum` under Integer;
 * the private constructor means the class is used only through that registration.
 */
package com.belvovio.signature.internal.typeregistry;

import com.belvovio.signature.internal.core.api.slides.ms.System.Enum;

/**
 * Specifies the scan mode.
 * 
 */
public final class ScanMode extends Enum {
    static {
        Enum.register(new Enum.PlainEnumInfo(ScanMode.class, Integer.class) {
            {
                addConstant("Progressive", 0L);
                addConstant("Interlace", 1L);
            }
        });
    }
	
    private ScanMode() {
    }    
}
