/*
 * Holds two shared lookup tables filled once when the class is initialized: LaTeX commands keyed
 * by their backslash-prefixed name, and environments keyed by bare name. The maps are static and
 * mutable, so an entry added later is seen by every user of the class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.texparser;

import java.util.HashMap;
import java.util.Map;

final class CommandTable {
    static Map<String, Command> commands = new HashMap<String, Command>();
    static Map<String, Environment> environments = new HashMap<String, Environment>();

    static {
        // Each command key repeats the name given to its Command; \verb alone uses bar delimiters
        // in its pattern instead of braces.
        commands.put("\\usefont", new Command("\\usefont", "{s}{s}{s}{s}"));
        commands.put("\\fontsize", new Command("\\fontsize", "{n}{n}"));
        commands.put("\\footnote", new Command("\\footnote", "{t}"));
        commands.put("\\emph", new Command("\\emph", "{t}"));
        commands.put("\\underline", new Command("\\underline", "{t}"));
        commands.put("\\verb", new Command("\\verb", "|s|"));

        environments.put("document", new Environment("document"));
        environments.put("picture", new Environment("picture", (byte) 1));
        environments.put("enumerate", new Environment("enumerate"));
        environments.put("itemize", new Environment("itemize"));
        environments.put("description", new Environment("description"));
        environments.put("math", new Environment("math"));

    }
}
