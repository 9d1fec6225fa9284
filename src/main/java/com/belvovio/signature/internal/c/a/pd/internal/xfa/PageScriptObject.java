/*
 * Answers layout queries from scripts against a PageLayout: the page number and page span of a
 * given renderable, the page count, and whether layout is ready. Page number and span need a ready
 * layout and return undefined before it; page count does not check readiness. The remaining layout
 * names return undefined, and any name outside the list throws instead of reaching a base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.pdf.internal.script.ScriptMethod;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;

class PageScriptObject extends ScriptMethod
{
    static final ReflectedType scriptType = TypeConverter.typeOf(PageLayout.class);

    /**
     * Each absolute and relative pair, such as absPage and page, sits on adjacent indexes so the
     * two share a case in invoke.
     */
    private static final ElementTagIndex methodIndex = new ElementTagIndex(
            "absPage",
            "page",
            "absPageCount",
            "pageCount",
            "absPageSpan",
            "pageSpan",
            "pageContent",
            "h",
            "relayout",
            "relayoutPageArea",
            "w",
            "x",
            "y",
            "get_ready"
    );

    @Override
    public void registerMethods()
    {
        // The method names are removed from registration and only ready is added, with 1; invoke
        // still dispatches the removed names when it receives them.
        removeName("absPage");
        removeName("absPageCount");
        removeName("absPageSpan");
        removeName("h");
        removeName("page");
        removeName("pageContent");
        removeName("pageCount");
        removeName("pageSpan");
        removeName("relayout");
        removeName("relayoutPageArea");
        removeName("w");
        removeName("x");
        removeName("y");
        addParameter("ready", 1);
    }

    @Override
    public ReflectedType getResultType()
    {
        return scriptType;
    }

    @Override
    protected JsValue invoke(String name, JsValue thisObject, JsValue[] parameters)
    {
        PageLayout layout = (PageLayout) thisObject.unwrap();

        switch (methodIndex.indexOf(name))
        {
            case 0:
            case 1:
                if (!layout.isReady())
                {
                    return undefined();
                }

                // The first argument must convert through toNative to an IRenderable; the cast
                // fails for any other object.
                return wrapNumber(layout.getPageNumber((IRenderable) parameters[0].toNative()));

            case 2:
            case 3:
                return wrapNumber(layout.getPageCount());

            case 4:
            case 5:
                if (!layout.isReady())
                {
                    return undefined();
                }

                return wrapNumber(layout.getPageSpan((IRenderable) parameters[0].toNative()));

            // pageContent, h, relayout, relayoutPageArea, w, x and y are accepted, do nothing, and
            // return undefined.
            case 6:
                return undefined();
            case 7:
                return undefined();
            case 8:
                return undefined();
            case 9:
                return undefined();
            case 10:
                return undefined();
            case 11:
                return undefined();
            case 12:
                return undefined();
            case 13:
                return wrapBoolean(layout.isReady());

            default:
                throw new ScriptException("unknown function");
        }
    }
}
