/*
 * Hooks the "comment" environment: beginBody switches the parser into space-skipping mode and
 * returns the body unchanged, and endBody switches it back and strips the comment's first line
 * from the collected text. collectHooks registers this instance under that name so the processor
 * can find it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments2;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;

import java.util.List;
import java.util.Map;

public class CommentNode extends EnvironmentHooks {
    public CommentNode(TextProcessor p, RenderContext2 document, List<String> beginTokens, List<String> endTokens) {
        super(p, document, beginTokens, endTokens);
    }

    @Override
    public String beginBody(String name, String body) {
        getParser().setSkipSpace(true);

        return body;
    }

    @Override
    public String endBody(String currentText) {
        getParser().setSkipSpace(false);

        //get rid of leading characters on the first line
        int firstEndLine = currentText.indexOf('\n');
        // Keep only what follows the first line break; with no line break the index becomes 0 and
        // nothing is cut, so "x\n y" becomes " y".
        firstEndLine = (firstEndLine == -1) ? 0 : firstEndLine + 1;
        currentText = currentText.substring(firstEndLine);

        //restore the line break if the comment is followed by an empty line
        if (getParser().currentText().endsWith("\n") && currentText.startsWith(" \n")) {
            currentText = "\n" + currentText;
        }

        return currentText;
    }

    @Override
    public void collectHooks(Map<String, EnvironmentHooks> hooks) {
        hooks.put("comment", this);
    }

}
