/*
 * Processes a body as inline math by wrapping it in dollar signs and passing it to processBody. It
 * then replaces the document's elements with a one-item list holding the document border before it
 * closes the environment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.environments.MathEnvironmentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class InlineMathHandler extends MathEnvironmentHandler
{

    public InlineMathHandler(TextProcessor _parser, RenderContext2 _document, List<String> _body, List<String> _optional)
    {
        super(_parser, _document, _body, _optional);
    }

    @Override
    public String beginBody(String job, String body)
    {
        beginEnvironment(job);
        String math = "$" + extractBody(job, body) + "$";
        processBody(math);
        // Runs after processBody and before endEnvironment, so the border is read only after the
        // math has been processed.
        getDocument().setElements(Arrays.asList(new Element2[]{getDocument().getBorder()}));
        endEnvironment();

        return StringHelper.EMPTY;
    }

    public String endInline(String body)
    {
        return StringHelper.EMPTY;
    }

    /**
     * Adds no entries, so this handler is registered under no environment name here.
     */
    @Override
    public void collectHooks(Map<String, EnvironmentHooks> hooks)
    {

    }
}
