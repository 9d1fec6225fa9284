/*
 * Reads the value that follows "word:" on a PJL line and records "word:value" as one more
 * parameter. Its prefix holds the word and colon, its suffix the raw line text so far, and each
 * byte read here is appended to that raw text. At the end of the line the keyword is looked up in
 * the resource table and the found token consumes the raw text before CommandState takes over;
 * otherwise control goes back to PjlAssignmentState with the longer parameter list, so one line
 * can hold several pairs.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.external.shared.core.lib.arrays2.ArrayConverter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class PjlKeywordState extends ParserState {
    /**
     * Command name of the line, used as the lookup key and passed back to PjlAssignmentState.
     */
    private String keyword;
    private String prefix;
    private String suffix;
    /**
     * Earlier pairs of the line; this state builds a new list from them plus the new pair.
     */
    private String[] parameters;

    PjlKeywordState(PclParseTask context, String keyword, String prefix, String suffix, String[] parameters) {
        super(context);

        this.keyword = keyword;
        this.prefix = prefix;
        this.suffix = suffix;
        this.parameters = parameters;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream reader) {
        CharBuffer data = new CharBuffer();
        CharBuffer command = new CharBuffer(suffix);
        boolean eol = false;

        int next = reader.readByte();
        // Collects the value; stops at whitespace after it or at the end of the line
        while (next != -1) {
            command.append((char) next);

            boolean done = false;
            // Spaces and tabs before the value are skipped (they stay only in the raw text); one
            // after the value ends it.
            if (next == 32 || next == 9) {
                if (data.length() > 0) {
                    done = true;
                }
            } else if (next == 13) {
                // A carriage return not followed by a line feed, end of stream included, stops
                // parsing with an error.
                next = reader.readByte();
                if (next == 10) {
                    eol = true;
                    done = true;
                } else {
                    this.getContext().transitionTo(new TerminalState(getContext(), true));
                    return;
                }
            } else if (next == 10) {
                eol = true;
                done = true;
            } else {
                data.append((char) next);
            }

            if (done) break;
            next = reader.readByte();
        }
        // Example: prefix "LPARM:" and value "PCL" add "LPARM:PCL" to the list; an empty prefix
        // stops parsing with the error flag set.
        if (prefix.length() > 0) {
            ItemList2<String> parameterList = new ItemList2<String>(ArrayConverter.<String>fromArray(this.parameters));
            parameterList.addItem(StringUtils.format("{0}{1}", new Object[]{prefix, data}));

            if (eol) {
                if (prefix.length() > 0) {
                    Token token = getContext().resourceLookup.lookupStream(keyword);
                    if (token != null) {
                        getContext().resourceLookup.writeStream(token, command.toString(), reader);
                    }
                }

                next = reader.readByte();
                getContext().transitionTo(new CommandState(getContext(), next));
            } else {
                // Without a line end, including when the stream ran out, the next word of the line
                // is read by PjlAssignmentState, starting from the raw text gathered here.
                getContext().transitionTo(new PjlAssignmentState(getContext(), keyword, command.toString(), parameterList.toArray(new String[0])));
            }
        } else {
            getContext().transitionTo(new TerminalState(getContext(), true));
        }
    }
}
