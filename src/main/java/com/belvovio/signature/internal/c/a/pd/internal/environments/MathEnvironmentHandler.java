/*
 * Provides hooks for math-like environments. beginEnvironment sets the document's locked flag from
 * whether the name lacks a star, and for five listed names it also calls lock. endEnvironment
 * calls unlock only in that case and always clears clipping. processBody turns the body into
 * elements with FormulaMaker and stores them on the document. It then adds them straight to the
 * shared factory, or wraps them in one form, depending on rotation and visibility. extractBody
 * cuts the text at the end marker for the environment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;

public class MathEnvironmentHandler extends EnvironmentHooks {
    private boolean inMathMode = false;

    public MathEnvironmentHandler(TextProcessor parser, RenderContext2 document, List<String> beginOptions, List<String> endOptions) {
        super(parser, document, beginOptions, endOptions);
    }

    protected void beginEnvironment(String x) {
        // Example: "equation*" gives setLocked(false) and "equation" gives true; "eqnarray*" is
        // starred yet listed, so it unlocks the flag but still calls lock.
        getDocument().setLocked(!x.contains("*"));
        // Remembered so endEnvironment calls unlock only when lock was called; a second
        // beginEnvironment before endEnvironment overwrites it.
        inMathMode = isMathEnvironment(x);
        if (inMathMode) {
            getDocument().lock();
        }
    }

    protected void processBody(String body) {
        List<Element2> elements = new FormulaMaker(getDocument()).createFormulas(body);
        // The list is stored on the document even when it is empty.
        getDocument().setElements(elements);
        Object result = null;
        // With no elements, nothing is added to the factory or the document.
        if (elements.size() > 0) {
            // Elements go directly to the factory only when the document is neither rotated nor
            // visible; if either is set, they are wrapped in a single form instead.
            if (!getDocument().isRotated() && !getDocument().isVisible()) {
                FactoryBuilder.getInstance().getFactory().addAll(elements.toArray(new Element2[0]));
            } else {
                getDocument().getElements().add(AppearanceBuilder.createFormFromContents(getDocument(), elements.toArray(new Element2[0])));
            }
        }
    }

    protected void endEnvironment() {
        if (inMathMode) {
            getDocument().unlock();
        }
        getDocument().setClipped(false);
    }

    protected String extractBody(String x, String body) {
        // If the marker is absent, indexOf returns -1 and substring throws; otherwise only the
        // text before the first occurrence is returned.
        int env_end = body.indexOf(StringHelper.format("\\end{{{0}}}", new Object[]{x}));
        return body.substring(0, env_end);
    }

    private static boolean isMathEnvironment(String x) {
        // Exact, case-sensitive matching: "align*" and "equation*" are not listed, so they never
        // call lock.
        return x.equals("displaymath")
                || x.equals("equation")
                || x.equals("eqnarray")
                || x.equals("eqnarray*")
                || x.equals("align");
    }

}
