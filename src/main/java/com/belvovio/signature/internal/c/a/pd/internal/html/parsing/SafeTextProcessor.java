/*
 * Raw-text processor whose filter refuses any line containing one of three closing tags, so
 * FilteredTextProcessor discards such lines. Its entry point is the raw-text start rule.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;

class SafeTextProcessor extends FilteredTextProcessor
{
    public Predicate2<DomBuilder> getSpec() {
        return BlockStartRules.rawTextStart;
    }

    @Override
    protected boolean isAllowed(String html) {
        // Each tag is searched with comparison mode 5. A match anywhere, such as "a</pre>b", makes
        // the result false.
        return StringHelper.indexOf(html, "</script>", (short)5) == -1
                && StringHelper.indexOf(html, "</pre>", (short)5) == -1
                && StringHelper.indexOf(html, "</style>", (short)5) == -1;
    }

    @Override
    public Condition getEntryPoint() {
        return getSpec();
    }
}
