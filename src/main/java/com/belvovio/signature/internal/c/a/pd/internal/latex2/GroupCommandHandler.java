/*
 * Claims any token that starts with the TeX form of an Accent entry, but produces no output
 * directly. Instead it installs a GroupScope on the render context, which reacts when a node is
 * added by wrapping that node in a container built from the accent entry. Parsing then continues
 * after the accent's TeX form. canHandle and process share the same matching routine, so they
 * always agree on the entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latex2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor.Accent;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.ListElementHandler;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.Map;

/**
 * Handles the commands whose TeX forms are listed by {@link Accent}.
 * The command is applied to the following node through a {@link GroupScope}
 * attached to the render context.
 *
 * @see Accent
 */
public final class GroupCommandHandler extends Command {

    public GroupCommandHandler(TextProcessor tokenizer, RenderContext2 renderContext) {
        super(tokenizer, renderContext);
    }

    @Override
    public boolean canHandle(String token) {
        return findCommand(token) != null;
    }


    @Override
    public Element2 process(String token) {
        Accent entry = findCommand(token);

        // The entry is assumed non-null because canHandle ran first with the same token. For an
        // unmatched token, the getTexForm call below would throw NullPointerException.
        renderContext.setPattern(new GroupScope(this, ListElementHandler.Reaction.ReactOnNodeAdding, entry));

        String remainder = token.substring(entry.getTexForm().length());
        remainder = TextLayoutUtils.stripTrailingBlankLines(remainder);
        parseRemainder(remainder);

        return null;
    }

    private Accent findCommand(String token) {
        // Entries are checked in the order copyValues returns them, and the first acceptable match
        // wins. When one form is a prefix of another, the earlier entry takes the token.
        Accent[] values = Accent.copyValues();
        for (Accent accent : values) {
            String form = accent.getTexForm();
            if (token.startsWith(form)) {
                // Non-combining forms match on the prefix alone. A combining form also matches
                // when the token is exactly the form.
                if (!accent.isCombining() || token.length() <= form.length()) {
                    // return this command
                    return accent;
                }
                // if next symbol is blank, curly open brace or a digit
                char nextChar = token.charAt(form.length());
                // Otherwise a combining form must be followed by a space, '{' or a digit. A
                // following letter means a longer command name, so the loop moves on to the other
                // entries.
                if (nextChar == ' ' || nextChar == '{' || Character.isDigit(nextChar)) {
                    // return this command
                    return accent;
                }
            }
        }
        return null;
    }

    @Override
    public void register(Map<String, Command> map) {
        Accent[] values = Accent.copyValues();
        for (Accent entry : values) {
            // Every TeX form maps to this single handler, so a duplicate form just overwrites the
            // same value.
            map.put(entry.getTexForm(), this);
        }
    }

    /**
     * A list handler that applies one accent entry to the next node added while it is the render
     * context's pattern.
     */
    public static final class GroupScope extends ListElementHandler {
        private final Accent entry;
        private final GroupCommandHandler outer;

        public GroupScope(GroupCommandHandler outer, Reaction reaction, Accent entry) {
            super(reaction);
            this.entry = entry;
            this.outer = outer;
        }

        @Override
        public Element2 processNode(Element2 node) {
            // Builds the container through the outer handler's render context, then marks this
            // handler as reacting before returning the wrapped container.
            Element2 container = outer.renderContext.addObject(entry, node);
            setReacting(true);
            return AppearanceBuilder.wrapNode(container);
        }

        @Override
        public Element2 processNodeAt(Element2 element, int index) {
            // Indexed insertion produces nothing for this scope.
            return null;
        }
    }
}
