/*
 * Base for a handler that owns a private command scope and a map of hooks. Subclasses supply the
 * two createHandler factories. registerCommands lets a command add itself to the scope, and
 * registerHooks lets hooks add themselves to the map. collectInto copies both into the caller's
 * maps. onOptions does nothing unless overridden.
 */
package com.belvovio.signature.internal.c.a.pd.internal.environments;

import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex2.Command;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EnvironmentHandler {
    protected final TextProcessor parser;
    protected final RenderContext2 document;
    private final String name;
    private final CommandScope scope = new CommandScope();
    /**
     * Keys are chosen by each EnvironmentHooks.collectHooks; the base version adds none.
     */
    private final Map<String, EnvironmentHooks> hooks = new HashMap<String, EnvironmentHooks>();

    public EnvironmentHandler(TextProcessor parser, RenderContext2 document, String name) {
        this.parser = parser;
        this.document = document;
        this.name = name;
    }

    public void onOptions(List<String> options) {
    }

    public abstract EnvironmentHandler createHandler();

    public abstract EnvironmentHandler createHandler(List<String> tokens);

    public void registerCommands(Command command) {
        // The command picks its own key, e.g. BeginCommand puts itself under "\begin".
        command.register(scope.getCommands());
    }

    public void registerHooks(EnvironmentHooks h) {
        h.collectHooks(hooks);
    }

    public void collectInto(Map<String, Command> commands, Map<String, EnvironmentHooks> h) {
        // An entry already under the same key in the caller's maps is replaced, so the last
        // collected handler wins.
        for (Map.Entry<String, Command> e : scope.getCommands().entrySet()) {
            commands.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, EnvironmentHooks> e : hooks.entrySet()) {
            h.put(e.getKey(), e.getValue());
        }
    }

}
