/*
 * Parses one or more link reference definitions of the form [name]: href "title" at a line start,
 * turning each into a reference anchor appended to the current context element. process runs one
 * state machine over tokens from the builder's stream and builds one AnchorElement at a time.
 * STATE_EMIT normalizes the href through ParserState.normalizeUri, appends the anchor and loops
 * back to look for another definition. Stream scopes bracket each attempt, and STATE_ABORT
 * disposes the latest one before leaving. All parse state lives in locals, so the shared ATTRIBUTE
 * instance carries nothing between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder3.DomBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.Token;
import com.belvovio.signature.internal.c.a.pd.internal.util2.TextUtil;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.AnchorElement;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownElement;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Predicate2;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Condition;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.TokenStream;
import com.belvovio.signature.internal.c.a.pd.internal.tokens.StringToken;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class AttributeState extends ParserState
{
    // States of the reference definition parser: [name]: href "title"
    private static final int STATE_START = 1;
    private static final int STATE_EMIT = 2;
    private static final int STATE_ABORT = 3;
    private static final int STATE_OPEN_LABEL = 4;
    private static final int STATE_LABEL = 5;
    private static final int STATE_LABEL_CLOSED = 6;
    private static final int STATE_URL_START = 7;
    private static final int STATE_URL = 8;
    private static final int STATE_ANGLE_URL = 9;
    private static final int STATE_URL_END = 10;
    private static final int STATE_BEFORE_TITLE = 11;
    private static final int STATE_TITLE = 12;
    private static final int STATE_TITLE_CLOSED = 13;
    private static final int STATE_NO_TITLE = 14;

    /**
     * The entry condition is the shared anyLineStart rule from BlockStartRules; getEntryPoint
     * returns this same object.
     */
    public Predicate2<DomBuilder> getAttributeStates()
    {
        return BlockStartRules.anyLineStart;
    }

    @Override
    public void process(DomBuilder source)
    {
        TokenStream stream = source.getSource();
        int state = STATE_START;
        // This first scope covers the first definition attempt; if nothing valid follows,
        // STATE_ABORT disposes it.
        Disposable scope = stream.beginScope();
        AnchorElement anchor = null;
        // Set only when a type-2 token separates the href from the title; it lets a definition
        // whose title fails to parse still be emitted without that title.
        boolean titled = false;
        // Holds the opening quote character, so the title closes only on the same character; a '
        // token inside a title opened by " stays title text.
        char quote = 0;
        boolean complete = false;

        // The loop ends only through STATE_ABORT; each successful definition passes through
        // STATE_EMIT and returns to STATE_START.
        while (!complete)
        {
            switch (state)
            {
                case STATE_START:
                {
                    // Other token types, such as leading type-1 or type-2 tokens, leave the state
                    // unchanged and are skipped; a type-4 token must start with '[' or the attempt
                    // ends.
                    Token token = stream.next();
                    switch (token.getType())
                    {
                        case -1:
                        case 3:
                            state = STATE_ABORT;
                            break;
                        case 4:
                            state = token.getText().charAt(0) == '[' ? STATE_OPEN_LABEL : STATE_ABORT;
                            break;
                    }
                }
                break;
                case STATE_EMIT:
                {
                    // The href is normalized only here, after all its pieces were concatenated, so
                    // normalizeUri sees the complete value.
                    anchor.setHref(normalizeUri(anchor.getHref()));
                    source.getContext().appendChild((Node)anchor);
                    // A fresh scope marks the point after this definition; a later STATE_ABORT
                    // disposes this one rather than the scope in use before the anchor was
                    // emitted.
                    scope = stream.beginScope();
                    state = STATE_START;
                }
                break;
                case STATE_ABORT:
                    // Disposes whichever scope was opened last, then ends process; an anchor built
                    // for a failed attempt is never appended.
                    scope.dispose();
                    complete = true;
                    break;
                case STATE_OPEN_LABEL:
                    // The REF element is created here but not attached; it reaches the context
                    // only in STATE_EMIT.
                    anchor = (AnchorElement)source.getContext().createElement(MarkdownElement.REF.create());
                    state = STATE_LABEL;
                    break;
                case STATE_LABEL:
                {
                    Token token = stream.next();
                    switch (token.getType())
                    {
                        case -1:
                            state = STATE_ABORT;
                            break;
                        case 1:
                        case 2:
                            // Type-1 and type-2 tokens inside the brackets become part of the
                            // label after HTML escaping.
                            anchor.setName(StringHelper.concat(new String[]{anchor.getName(), TextUtil.escapeHtml(token.getText())}));
                            break;
                        case 3:
                            // A quoted string token is stored with a literal backslash before its
                            // escaped text, so the label records that the token was quoted.
                            if (((StringToken)token).isQuoted())
                            {
                                anchor.setName(StringHelper.concat(new String[]{anchor.getName(), "\\"}));
                            }
                            anchor.setName(StringHelper.concat(new String[]{anchor.getName(), TextUtil.escapeHtml(token.getText())}));
                            break;
                        case 4:
                            switch (token.getText().charAt(0))
                            {
                                // A second '[' before the closing ']' rejects the whole
                                // definition.
                                case '[':
                                    state = STATE_ABORT;
                                    break;
                                case ']':
                                    state = STATE_LABEL_CLOSED;
                                    break;
                                default:
                                    anchor.setName(StringHelper.concat(new String[]{anchor.getName(), TextUtil.escapeHtml(token.getText())}));
                            }
                    }
                }
                break;
                case STATE_LABEL_CLOSED:
                {
                    // A label of only whitespace, such as [  ], is rejected, and the ':' must be
                    // the very next token after ']'.
                    if (TextUtil.stripWhitespace(anchor.getName()).length() == 0)
                    {
                        state = STATE_ABORT;
                        break;
                    }

                    Token token;
                    if ((token = stream.next()).getType() == 4 && token.getText().charAt(0) == ':')
                    {
                        state = STATE_URL_START;
                        break;
                    }

                    state = STATE_ABORT;
                }
                break;
                case STATE_URL_START:
                {
                    // Type-1 and type-2 tokens leave the state unchanged, so spacing between the
                    // colon and the href is skipped.
                    Token token = stream.next();
                    switch (token.getType())
                    {
                        case -1:
                        {
                            state = STATE_ABORT;
                            break;
                        }
                        case 3:
                        {
                            anchor.setHref(StringHelper.concat(new String[]{anchor.getHref(), token.getText()}));
                            state = STATE_URL;
                            break;
                        }
                        case 4:
                        {
                            // A '<' opens an angle-bracket href whose delimiters are not stored;
                            // any other punctuation starts a plain href.
                            if (token.getText().charAt(0) == '<')
                            {
                                state = STATE_ANGLE_URL;
                                break;
                            }
                            anchor.setHref(StringHelper.concat(new String[]{anchor.getHref(), token.getText()}));
                            state = STATE_URL;
                            break;
                        }
                    }
                }
                break;
                case STATE_URL:
                {
                    Token token = stream.next();
                    switch (token.getType())
                    {
                        // A plain href may run to the end of input with no title.
                        case -1:
                            state = STATE_EMIT;
                            break;
                        // With a type-1 separator, titled stays false, so a malformed title
                        // rejects the whole definition; a type-2 separator sets titled and opens a
                        // new scope, so a malformed title is dropped and the definition is still
                        // emitted.
                        case 1:
                            state = STATE_URL_END;
                            break;
                        case 2:
                            titled = true;
                            state = STATE_BEFORE_TITLE;
                            scope = stream.beginScope();
                            break;
                        case 3:
                        case 4:
                            anchor.setHref(StringHelper.concat(new String[]{anchor.getHref(), token.getText()}));
                            break;
                    }
                }
                break;
                case STATE_ANGLE_URL:
                {
                    Token token = stream.next();
                    switch (token.getType())
                    {
                        // Inside angle brackets, a type-2 token or the end of input rejects the
                        // definition, while type-1 tokens are kept as part of the href.
                        case -1:
                        case 2:
                            state = STATE_ABORT;
                        {
                            break;
                        }
                        case 1:
                        case 3:
                        {
                            anchor.setHref(StringHelper.concat(new String[]{anchor.getHref(), token.getText()}));
                            break;
                        }
                        case 4:
                        {
                            // A nested '<' rejects the definition; '>' closes the href without
                            // being stored.
                            if (token.getText().charAt(0) == '<')
                            {
                                state = STATE_ABORT;
                            }
                            else if (token.getText().charAt(0) == '>')
                            {
                                state = STATE_URL_END;
                            }
                            else
                            {
                                anchor.setHref(StringHelper.concat(new String[]{anchor.getHref(), token.getText()}));
                            }
                            break;
                        }
                    }
                }
                break;
                case STATE_URL_END:
                {
                    // Reached after a type-1 separator or a closing '>', so a malformed title
                    // rejects the definition unless a later type-2 token sets titled.
                    titled = false;
                    state = STATE_BEFORE_TITLE;
                }
                break;
                case STATE_BEFORE_TITLE:
                {
                    Token token = stream.next();
                    switch (token.getType())
                    {
                        // Each type-2 token sets titled and opens another scope, while type-1
                        // tokens around it are skipped.
                        case -1:
                            state = STATE_EMIT;
                            break;
                        case 1:
                            break;
                        case 2:
                            titled = true;
                            scope = stream.beginScope();
                            break;
                        // A string, or a type-4 token other than ' or ", means no title follows;
                        // STATE_NO_TITLE decides what happens to the definition.
                        case 3:
                        {
                            state = STATE_NO_TITLE;
                            break;
                        }
                        case 4:
                        {
                            if (token.getText().charAt(0) == '\'' || token.getText().charAt(0) == '"')
                            {
                                quote = token.getText().charAt(0);
                                state = STATE_TITLE;
                            }
                            else
                            {
                                state = STATE_NO_TITLE;
                            }
                            break;
                        }
                    }
                }
                break;
                case STATE_TITLE:
                {
                    Token token = stream.next();
                    switch (token.getType())
                    {
                        // An unclosed title at the end of input goes to STATE_NO_TITLE, where it
                        // is dropped or rejects the definition depending on titled.
                        case -1:
                            state = STATE_NO_TITLE;
                            break;
                        case 1:
                        // Spacing tokens inside the title are kept as they are, while string and
                        // punctuation text is HTML-escaped.
                        case 2:
                        {
                            anchor.setTitle(StringHelper.concat(new String[]{anchor.getTitle(), token.getText()}));
                            break;
                        }
                        case 3:
                        {
                            anchor.setTitle(StringHelper.concat(new String[]{anchor.getTitle(), TextUtil.escapeHtml(token.getText())}));
                            break;
                        }
                        case 4:
                        {
                            // Only the quote character that opened the title closes it; for
                            // example, after an opening ", a ' token is appended as text.
                            if (token.getText().charAt(0) == quote)
                            {
                                state = STATE_TITLE_CLOSED;
                            }
                            else
                            {
                                anchor.setTitle(StringHelper.concat(new String[]{anchor.getTitle(), TextUtil.escapeHtml(token.getText())}));
                            }
                            break;
                        }
                    }
                }
                break;
                case STATE_TITLE_CLOSED:
                {
                    Token token = stream.next();
                    switch (token.getType())
                    {
                        // After the closing quote, only type-1 tokens may come before a type-2
                        // token or the end of input. In [a]: /x "t" more, the word more sends
                        // parsing to STATE_NO_TITLE, and with a type-1 separator before "t" the
                        // definition is rejected.
                        case -1:
                        case 2:
                            state = STATE_EMIT;
                            break;
                        case 1:
                            break;
                        case 3:
                        case 4:
                            state = STATE_NO_TITLE;
                            break;
                    }
                }
                break;
                case STATE_NO_TITLE:
                {
                    // When titled, the partial title attribute is removed, the scope opened at the
                    // last type-2 token is disposed, and the anchor is emitted with name and href
                    // only; otherwise the whole definition is rejected.
                    if (titled)
                    {
                        anchor.removeAttribute("title");
                        scope.dispose();
                        state = STATE_EMIT;
                        break;
                    }

                    state = STATE_ABORT;
                }
                break;
            }
        }
    }

    @Override
    public Condition getEntryPoint()
    {
        // Delegates to getAttributeStates, so CompositeState selects this state whenever
        // anyLineStart holds.
        return getAttributeStates();
    }
}
