package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Chain of PostScript functions. When a function yields 256, the next
 * function is tried.
 */
public class FunctionChain implements PostScriptSource {
    private final PostScriptSource[] functions;

    /**
     * Creates the function chain.
     *
     * @param list Chain members.
     */
    public FunctionChain(PostScriptSource[] list) {
        functions = list;
    }

    /**
     * The function code.
     *
     * @return The function code
     */
    public String toPostScript() {
        return buildChainCode(0);
    }

    private String buildChainCode(int current) {
        // Every member but the last gets "2 copy", so the two inputs survive. If the top result is
        // 256, the three results are popped and the next function runs on the copies. Needs at
        // least one member, because functions[0] is always read.
        if (current < functions.length - 1) {
            return StringHelper.concat(new String[] { " 2 copy ", functions[current].toPostScript(),
                    " dup 256 eq { pop pop pop ", buildChainCode(current + 1), " } if "
            });
        }

        // If the last member also yields 256, its results are replaced by 256 0 256.
        return StringHelper.concat(new String[] { functions[current].toPostScript(),
                " dup 256 eq { pop pop pop 256 0 256 } if"
        });
    }
}
