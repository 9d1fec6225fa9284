/*
 * Turns XFA streams into rendered pages. The script generator parses the form into a page layout
 * using fresh script handlers, then renders it into a page collection whose enabled flag comes
 * from the options, and the collected pages are returned. Whether this succeeds or throws, the
 * finally block clears the generator, script-object and element caches and replaces the Undefined
 * and NullValue singletons with new instances, so the next run doesn't reuse objects from this
 * one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.XfaParserOptions;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.NullValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptParser;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.Undefined;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class XfaLayoutBuilder
{
    public static GenericList<Page2> buildLayout(
            Dictionary2<Integer, Stream> xfa,
            XfaParserOptions options,
            FontCache fontCache)
    {
        try
        {
            XfaScriptGenerator scriptGenerator = new XfaScriptGenerator();
            ScriptParser scriptHandlers = XfaScriptGenerator.createHandlers();
            PageLayout pageLayout = scriptGenerator.parseForm(xfa, options, scriptHandlers, fontCache);
            ApsPageCollection pages = new ApsPageCollection();
            pages.setEnabled(options.getEmulateRequierdGroups());
            scriptGenerator.renderPages(pages, pageLayout, scriptHandlers);
            // Clears fontCache's per-thread data before returning; this step runs only when
            // rendering finished without throwing.
            fontCache.clearThreadCache();
            return pages.getPages();
        }
        finally
        {
            // reset the static state shared between layout runs
            XfaScriptGenerator.resetCaches();
            ScriptObjectCache.getInstance().clearCache();
            XfaElement.clearCaches();
            Undefined.instance = new Undefined();
            NullValue.instance = new NullValue();
        }
    }
}
