/*
 * Reads the part of a PJL line after its first word and lets the first special byte decide how the
 * line goes on. Every byte read goes onto the raw text in prefix2, while ordinary bytes also build
 * up the current word in content. A ':' hands the word to PjlKeywordState, a '"' before any word
 * hands over to QuotedValueState, and '=' or end of stream hand "name word" to HpglLineState. At
 * the end of the line "name word" is looked up in the resource table before CommandState takes
 * over.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

class PjlAssignmentState extends ParserState {
    private String name;
    private String prefix;
    /**
     * Values gathered by earlier PjlKeywordState passes; only passed on to PjlKeywordState.
     */
    private String[] arguments;

    PjlAssignmentState(PclParseTask context, String name, String prefix, String[] arguments) {
        super(context);

        this.name = name;
        this.prefix = prefix;
        this.arguments = arguments;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream reader) {
        CharBuffer content = new CharBuffer();
        CharBuffer prefix2 = new CharBuffer(this.prefix);
        boolean eol = false;

        int next = reader.readByte();
        while (next != -1) {
            prefix2.append((char) next);

            // '=' ends the word with eol still false, so the formatted name and word go to
            // HpglLineState below.
            if (next == 61) {
                break;
            }
            // ':' needs a word before it: the word plus ':' becomes the keyword state's prefix and
            // the raw text its suffix; an empty word stops parsing with an error.
            if (next == 58) {
                if (content.length() > 0) {
                    content.append((char) next);

                    this.getContext().transitionTo(new PjlKeywordState(getContext(), name, content.toString(), prefix2.toString(), arguments));
                } else
                    this.getContext().transitionTo(new TerminalState(getContext(), true));
                return;
            }
            // A '"' is accepted only before any word byte; a quote after word bytes stops parsing
            // with an error.
            if (next == 34) {
                if (content.length() <= 0) {
                    content.append((char) next);

                    this.getContext().transitionTo(new QuotedValueState(getContext(), name, prefix2.toString()));
                } else
                    this.getContext().transitionTo(new TerminalState(getContext(), true));
                return;
            }
            // A carriage return must be followed by a line feed; any other byte, end of stream
            // included, stops parsing with an error.
            if (next == 13) {
                next = reader.readByte();
                if (next == 10) {
                    eol = true;
                    break;
                } else {
                    this.getContext().transitionTo(new TerminalState(getContext(), true));
                    return;
                }
            }
            if (next == 10) {
                eol = true;
                break;
            } else
                content.append((char) next);

            next = reader.readByte();
        }

        char[] trimChars = {' ', '\t'};
        String value = StringUtils.trim(content.toString(), trimChars);
        String command = StringUtils.trim(name, trimChars);

        // Example: name " ENTER " and word "LANGUAGE " give "ENTER LANGUAGE"; an empty word still
        // leaves the separating space, as in "ENTER ".
        command = StringUtils.format("{0} {1}", new Object[]{command, value});

        if (eol) {
            Token token = getContext().resourceLookup.lookupStream(command);
            if (token != null) {
                getContext().resourceLookup.writeStream(token, prefix2.toString(), reader);
            }

            next = reader.readByte();
            getContext().transitionTo(new CommandState(getContext(), next));
        } else {
            // eol is also false when the stream ended mid-line, so that case comes here too;
            // HpglLineState then finds no bytes and stops with an error.
            getContext().transitionTo(new HpglLineState(getContext(), command, prefix2.toString()));
        }
    }
}
