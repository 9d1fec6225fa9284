/*
 * Abstract namespace context backed by a NameTable. Subclasses supply stylesheet compilation,
 * symbol creation, a strictness flag, navigator acceptance and string comparison.
 */
package com.belvovio.signature.internal.c.a.b.internal.xslt;

import com.belvovio.signature.internal.core.api.base.internal.navigation.Navigator;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.NameTable;
import com.belvovio.signature.internal.core.api.base.internal.sqltypes.NamespaceContext;

public abstract class XsltEnvironment extends NamespaceContext {
    protected XsltEnvironment(NameTable resources) {
        super(resources);
    }

    protected XsltEnvironment() {
        super(new NameTable());
    }

    /**
     * The flag is never read, and unlike the other constructors this one passes no NameTable, so
     * the parent's no-argument constructor runs.
     */
    public XsltEnvironment(boolean ignored) {}

    public abstract XsltVariable compile(String path, String stylesheetUri);

    public abstract XsltSymbol createStylesheet(String path, String code, int[] map);

    public abstract boolean isStrict();

    public abstract boolean accepts(Navigator navigator);

    public abstract int compare(String left, String right);
}
