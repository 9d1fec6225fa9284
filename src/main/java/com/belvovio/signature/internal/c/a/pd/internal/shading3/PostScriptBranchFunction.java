/*
 * With inputs x y on the stack, "2 copy exch neg 1 add ge" tests whether y >= 1 - x, then runs
 * ifTrue or ifFalse. A null branch pops both inputs and pushes 256 256 256.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PostScriptBranchFunction implements PdfFunction {
    private PdfFunction ifTrue;
    private PdfFunction ifFalse;

    public PostScriptBranchFunction(PdfFunction ifTrue, PdfFunction ifFalse) {
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    @Override
    public String toPostScript() {
        return StringHelper.concat(new String[]{
                 " 2 copy exch neg 1 add ge { ", ifTrue == null ? " pop pop 256 256 256 " : ifTrue.toPostScript(), " } { ",
                 ifFalse == null ? " pop pop 256 256 256 " : ifFalse.toPostScript(), " } ifelse "
        });
    }
}
