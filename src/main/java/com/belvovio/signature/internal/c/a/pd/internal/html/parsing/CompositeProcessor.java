/*
 * Groups a sequence of actions under one entry condition, so that process runs every action in
 * array order against the same DomBuilder. The second constructor adapts an existing ParserState
 * into a single action that forwards to that state's process method.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;

public class CompositeProcessor extends ParserState
{
    private final Condition<DomBuilder> condition;
    /**
     * This is the varargs array; when no actions are passed, process does nothing.
     */
    private final Action<DomBuilder>[] actions;

    public CompositeProcessor(final Condition<DomBuilder> condition, final Action<DomBuilder>... actions) {
        this.condition = condition;
        this.actions = actions;
    }

    public CompositeProcessor(Predicate2<DomBuilder> condition, final ParserState state) {
        // The description joins the wrapped state's identity hash with a fixed text, so wrappers
        // of the same state instance report equal descriptions.
        this(condition, new Action<DomBuilder>() {
            public String getDescription() {
                return System.identityHashCode(state) + "Aspose.Html.Markdown.Compiler.Processors.Processor.Process(Aspose.Html.Markdown.Compiler.UnitCompilationContext)";
            }

            @Override
            public void invoke(DomBuilder dom) {
                state.process(dom);
            }
        });
    }

    @Override
    public Condition<DomBuilder> getEntryPoint() {
        return condition;
    }

    @Override
    public void process(DomBuilder dom) {
        for (Action<DomBuilder> action : actions) {
            action.invoke(dom);
        }
    }
}
