/*
 * Finishes a line whose command name is already known: it reads the rest of the line onto the raw
 * text gathered so far, looks the trimmed name up in the context's resource table, and lets the
 * found token consume that text. PjlAssignmentState hands over here after '=' or at end of stream,
 * with the name in the form "command value". A token that is an EnterLanguageCommand whose
 * language reads "HPGL2" also queues an IndexRecord in the results before the byte after the line
 * picks the next state.
 */
package com.belvovio.signature.internal.parser.states;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BufferedStream;
import com.belvovio.signature.internal.shared.imaging.core.printing.pjl.EnterLanguageCommand;
import com.belvovio.signature.internal.pcl.parser.PclParseTask;
import com.belvovio.signature.internal.imaging.codec.vector.graphics.picture.IndexRecord;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.Token;

class HpglLineState extends ParserState {
    /**
     * Lookup key for the resource table, trimmed of spaces and tabs before use.
     */
    private String name;
    /**
     * Raw text read by earlier states; every byte read here is appended to it.
     */
    private String prefix;

    HpglLineState(PclParseTask context, String name, String prefix) {
        super(context);

        this.name = name;
        this.prefix = prefix;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public void process(BufferedStream reader) {
        CharBuffer data = new CharBuffer(prefix);
        int next;
        boolean eol = false;

        next = reader.readByte();
        // Only a carriage return directly followed by a line feed, or a bare line feed, ends the
        // line; the carriage return is kept in the text but the line feed after it is not.
        while (next != -1) {
            data.append((char) next);

            if (next == 13) {
                next = reader.readByte();
                if (next == 10) {
                    eol = true;
                    break;
                }

                // A carriage return followed by anything else, end of stream included, stops
                // parsing with the error flag set.
                this.getContext().transitionTo(new TerminalState(getContext(), true));
                return;
            } else if (next == 10) {
                eol = true;
                break;
            }

            next = reader.readByte();
        }

        if (eol) {
            char[] trimChars = {' ', '\t'};
            String value = StringUtils.trim(name, trimChars);

            Token token = getContext().resourceLookup.lookupStream(value);
            if (token != null) {
                getContext().resourceLookup.writeStream(token, data.toString(), reader);

                EnterLanguageCommand langCmd = TypeUtils.tryCast(token, EnterLanguageCommand.class);
                if (langCmd != null) {
                    if ("HPGL2".equals(langCmd.getLanguage())) {
                        IndexRecord helperToken = new IndexRecord();
                        helperToken.setSequence("%1B");
                        getContext().addResult(helperToken);
                    }
                }
            }

            // The byte after the line decides the next state: a value of 3 makes the following
            // byte the start of SettingsState, any other value starts CommandState.
            next = reader.readByte();
            if (next == 3) {
                next = reader.readByte();
                this.getContext().transitionTo(new SettingsState(getContext(), next));
            } else {
                getContext().transitionTo(new CommandState(getContext(), next));
            }
        } else {
            // The stream ended before the line did, so parsing stops with the error flag set.
            getContext().transitionTo(new TerminalState(getContext(), true));
        }
    }
}
