/*
 * Renders eqnarray and eqnarray* by rewriting the body as a math array and processing it wholly
 * inside beginBody, between beginEnvironment and endEnvironment; endBody adds nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.environments.MathEnvironmentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.List;
import java.util.Map;

public class EqnArrayHandler extends MathEnvironmentHandler
{

    public EqnArrayHandler(TextProcessor _parser, RenderContext2 _document, List<String> _body, List<String> _optional)
    {
        super(_parser, _document, _body, _optional);
    }

    @Override
    public String beginBody(String job, String body)
    {
        beginEnvironment(job);
        // The rcl column spec makes each row right-aligned, centered and left-aligned cells, so "a
        // &=& b" becomes three cells.
        String math = "$\\begin{array}{rcl}" + extractBody(job, body) + "\\end{array}$";
        processBody(math);
        endEnvironment();

        // Returns empty because processBody has already consumed the wrapped body.
        return StringHelper.EMPTY;
    }

    @Override
    public String endBody(String body)
    {
        return StringHelper.EMPTY;
    }

    @Override
    public void collectHooks(Map<String, EnvironmentHooks> hooks)
    {
        hooks.put("eqnarray", this);
        hooks.put("eqnarray*", this);
    }
}
