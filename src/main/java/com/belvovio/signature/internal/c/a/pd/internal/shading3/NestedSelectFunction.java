/*
 * Chains PostScript snippets so the functions are tried in order, and each one after the first
 * runs only when the one before it left 256 on the stack.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class NestedSelectFunction implements PdfFunction {
    private final PdfFunction[] functions;

    public NestedSelectFunction(PdfFunction[] functions) {
        this.functions = functions;
    }

    @Override
    public String toPostScript() {
        return buildSelect(0);
    }

    /**
     * Every function except the last is preceded by "2 copy" and followed by a check that, on 256,
     * pops three values and recurses into the next function. The last function's 256 becomes "256
     * 0 256". An empty array fails on functions[0].
     */
    private String buildSelect(int index) {
        if (index < functions.length - 1)
            return StringHelper.concat(new String[]{" 2 copy ",
                    functions[index].toPostScript(),
                    " dup 256 eq { pop pop pop ",
                    buildSelect(index + 1),
                    " } if "});
        else
            return StringHelper.concat(new String[]{
                    functions[index].toPostScript(),
                    " dup 256 eq { pop pop pop 256 0 256 } if"
            });

    }
}
