/*
 * Handles the document environment: beginBody turns bold on, opens a parser group and flushes
 * paths before the body runs; endBody draws the page and turns bold off.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;

import java.util.List;
import java.util.Map;

public class DocumentHandler extends EnvironmentHooks
{

    public DocumentHandler(TextProcessor _parser, RenderContext2 _document, List<String> _body, List<String> _optional)
    {
        super(_parser, _document, _body, _optional);
    }

    @Override
    public String beginBody(String job, String body)
    {
        getDocument().setBold(true);
        getParser().beginGroup();
        getDocument().flushPaths();
        return body;
    }

    @Override
    public String endBody(String body)
    {
        getDocument().drawPage();
        getDocument().setBold(false);
        // Returns null, whereas beginBody passes the body on unchanged.
        return null;
    }

    @Override
    public void collectHooks(Map<String, EnvironmentHooks> hooks)
    {
        hooks.put("document", this);
    }
}
