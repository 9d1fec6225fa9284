/*
 * Turns the token stream of the builder's current element into inline DOM nodes: plain text,
 * links, images, code spans, raw HTML, task-list checkboxes and line breaks, then turns emphasis
 * delimiter runs into nested elements. One loop in lI(domBuilder) drives a StateStack of State
 * objects, and each State holds its own state number. The top entry's number picks the next step,
 * and an opening character pushes a new State. That State later pops itself: on success it adds a
 * finished node to the entry beneath; on failure it disposes its token marker and leaves its
 * opening character as text. The Paragraph at the bottom buffers each line, trims its ends and
 * appends it with a soft or hard break. Delimiter runs stay as placeholder elements until
 * processEmphasisDelimiters classifies, pairs and rebuilds them, once for each finished link or
 * image and once for the whole element after the loop.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.parsing;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.ITreeWalker;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.l0h;
import com.belvovio.signature.internal.c.a.pd.internal.pool.l1v;
import com.belvovio.signature.internal.c.a.pd.internal.pool.l1y;
import com.belvovio.signature.internal.c.a.pd.internal.pool.l2j;
import com.belvovio.signature.internal.c.a.pd.internal.html.parsing.l1p;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.l0p;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.l0u;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.l0y;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.l1l;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.lv;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.ly;
import com.belvovio.signature.internal.c.a.pd.internal.text5.l1j;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0if;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l2l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5t;

import java.util.Iterator;

/**
 * The state numbers used by lI(domBuilder) fall into groups that each belong to one State
 * subclass: 1–2 Paragraph, 3–14 and 46–49 LinkBuilder, 15–18 CodeRun, 19–33 and 54–58 RawHtml,
 * 34–45 and 50–53 ImageLink, 59–63 Checkbox. A case calls the matching asX() on the top entry, and
 * the base versions return null. So a number may only be set on a state of its own group, or the
 * next step dereferences null.
 */
class InlineParser extends l1p
{
    /**
     * Each constant equals its own number. The names appear only as the entry states handed to
     * constructors: 3 for a link, 15 for a code span, 19 for raw HTML, 34 for an image and 59 for
     * a checkbox. Every case label and setState call uses the bare numbers, so renumbering a state
     * means changing both.
     */
    private static final int STATE_1 = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;
    private static final int STATE_4 = 4;
    private static final int STATE_5 = 5;
    private static final int STATE_6 = 6;
    private static final int STATE_7 = 7;
    private static final int STATE_8 = 8;
    private static final int STATE_9 = 9;
    private static final int STATE_10 = 10;
    private static final int STATE_11 = 11;
    private static final int STATE_12 = 12;
    private static final int STATE_13 = 13;
    private static final int STATE_14 = 14;
    private static final int STATE_15 = 15;
    private static final int STATE_16 = 16;
    private static final int STATE_17 = 17;
    private static final int STATE_18 = 18;
    private static final int STATE_19 = 19;
    private static final int STATE_20 = 20;
    private static final int STATE_21 = 21;
    private static final int STATE_22 = 22;
    private static final int STATE_23 = 23;
    private static final int STATE_24 = 24;
    private static final int STATE_25 = 25;
    private static final int STATE_26 = 26;
    private static final int STATE_27 = 27;
    private static final int STATE_28 = 28;
    private static final int STATE_29 = 29;
    private static final int STATE_30 = 30;
    private static final int STATE_31 = 31;
    private static final int STATE_32 = 32;
    private static final int STATE_33 = 33;
    private static final int STATE_34 = 34;
    private static final int STATE_35 = 35;
    private static final int STATE_36 = 36;
    private static final int STATE_37 = 37;
    private static final int STATE_38 = 38;
    private static final int STATE_39 = 39;
    private static final int STATE_40 = 40;
    private static final int STATE_41 = 41;
    private static final int STATE_42 = 42;
    private static final int STATE_43 = 43;
    private static final int STATE_44 = 44;
    private static final int STATE_45 = 45;
    private static final int STATE_46 = 46;
    private static final int STATE_47 = 47;
    private static final int STATE_48 = 48;
    private static final int STATE_49 = 49;
    private static final int STATE_50 = 50;
    private static final int STATE_51 = 51;
    private static final int STATE_52 = 52;
    private static final int STATE_53 = 53;
    private static final int STATE_54 = 54;
    private static final int STATE_55 = 55;
    private static final int STATE_56 = 56;
    private static final int STATE_57 = 57;
    private static final int STATE_58 = 58;
    private static final int STATE_59 = 59;
    private static final int STATE_60 = 60;
    private static final int STATE_61 = 61;
    private static final int STATE_62 = 62;
    private static final int STATE_63 = 63;

    /**
     * Returns the shared l40k.lf.l0l object; lf() near the end of the class returns this same
     * value under the l1v type.
     */
    public l2j<com.belvovio.signature.internal.c.a.pd.internal.l40h.lj> lI()
    {
        return com.belvovio.signature.internal.c.a.pd.internal.l40k.lf.l0l;
    }

    /**
     * Runs the whole inline pass for the builder's current element. Each turn of the loop reads
     * the top state's number, does one step and repeats until a kind -1 token is read at the
     * paragraph level. Nested states that meet the end of input fail back toward the Paragraph,
     * which then stops the loop. Emphasis among the element's direct children is resolved only
     * after the loop has ended.
     */
    @Override
    public void lI(com.belvovio.signature.internal.c.a.pd.internal.l40h.lj domBuilder)
    {
        // tokens.lf() consumes the next token, tokens.lt() looks at it without consuming (the
        // cases that peek call lf() afterwards to take it), and tokens.lI(text) tests for a
        // literal sequence. Token kinds are dispatched through lI(): the cases below rely on -1 at
        // the end of input, 1 for whitespace, 2 to close a line, 3 for text that may carry an
        // escape flag lh() or a replacement lk(), 4 for a run dispatched on its first character
        // and 6 for an autolink.
        com.belvovio.signature.internal.c.a.pd.internal.l40y.lf tokens = domBuilder.lb();
        boolean stop = false;
        // stop is set only by the kind -1 branch of state 2, so the loop ends only once the end of
        // input reaches the Paragraph.
        StateStack stack = new StateStack();

        // No case pops this Paragraph, so it stays at the bottom for the whole run. Every finished
        // link, image, code span, raw HTML node or checkbox is added to the entry beneath it, and
        // in the end everything lands in this Paragraph's pending list. It starts in state 1,
        // where finishParagraph has nothing to do on the first pass.
        stack.push(new Paragraph(domBuilder, 1));

        while (!stop)
        {
            switch (stack.getState())
            {
                // State 1 runs after every line has been appended: it appends the break that the
                // last trimAndAppend created and removes a trailing backslash node that
                // trimAndAppend marked. On the very first pass both fields are still null, so it
                // only moves on to state 2.
                case 1:
                    stack.peek().asParagraph().finishParagraph();
                    stack.setState(2);
                    break;

                case 2: // <blockparse>
                {
                    // Each turn reads exactly one token. Whitespace and text become text nodes, a
                    // kind 2 token flushes the line, and kind 4 runs either become delimiter
                    // placeholders or push a sub-state that consumes the tokens that follow.
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        // At the end of input the last line is flushed and the loop stops without
                        // passing through state 1 again. So the break created by this final
                        // trimAndAppend is never appended, and a trailing backslash at the very
                        // end stays as text.
                        case -1:
                            stack.peek().asParagraph().trimAndAppend();
                            stack.setState(1);
                            stop = true;
                            break;

                        // Whitespace goes in as read. Kind 3 and kind 4 tokens are passed through
                        // l41l.lI.lI before becoming text nodes.
                        case 1:
                            stack.peek().asParagraph().addNode(domBuilder.lj().lf(token.lt()));
                            break;

                        // A line end flushes the buffered line. trimAndAppend trims both ends,
                        // decides whether the break is hard and appends the nodes, and state 1
                        // then appends the break after them.
                        case 2:
                            stack.peek().asParagraph().trimAndAppend();
                            stack.setState(1);
                            break;

                        case 3:
                            stack.peek().asParagraph().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            break;

                        // Every sub-state pushed here takes its marker from the token source in
                        // its constructor, so the marker sits right after this opening token. The
                        // failure state of each group disposes that marker before emitting this
                        // character as text.
                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                // Emphasis runs become lv placeholder elements whose node value is
                                // the whole run, for example '**'. processEmphasisDelimiters later
                                // turns each one into elements, into text, or into a mix of both.
                                case '~':
                                case '_':
                                case '*':
                                {
                                    lv delimiter = (lv) domBuilder.lj().lI(ly.lv.lf());
                                    delimiter.setNodeValue(token.lt());
                                    stack.peek().asParagraph().addNode(delimiter);
                                }
                                break;

                                // '!' always starts an ImageLink. If the next token is not '[',
                                // state 36 turns it back into a literal '!'.
                                case '!':
                                    stack.push(new ImageLink(domBuilder, STATE_34));
                                    break;

                                case '`':
                                    stack.push(new CodeRun(domBuilder, STATE_15));
                                    break;

                                case '[':
                                {
                                    // Possible task list checkbox at the start of the parent element
                                    Element parent = domBuilder.lj().lb().getParentElement();

                                    // A checkbox is tried only when three things hold: the current
                                    // element has no element children yet, that element is the
                                    // first child of its parent, and the parent carries tag ly.lh.
                                    // Otherwise the '[' goes straight to a LinkBuilder.
                                    if ((domBuilder.lj().lb().getChildren().getLength() == 0 &&
                                            parent.getFirstChild() == domBuilder.lj().lb()) &&
                                            parent.getTag() == ly.lh)
                                    {
                                        stack.push(new Checkbox(domBuilder, STATE_59));
                                    } else
                                    {
                                        stack.push(new LinkBuilder(domBuilder, STATE_3));
                                    }
                                }
                                break;

                                // '<' starts a RawHtml attempt. Every failure path of that group
                                // ends in state 20, which emits '<' as text.
                                case '<':
                                    stack.push(new RawHtml(domBuilder, STATE_19));
                                    break;

                                // Any other kind 4 run, including ']' or '(' that closes nothing
                                // at this level, becomes text.
                                default:
                                    stack.peek().asParagraph().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                                    break;
                            }
                        }

                        break;

                        // Kind 6 is an autolink. The href joins the token's lh() with the
                        // processed text, then goes through the inherited lf(String), and the same
                        // text becomes the visible child. The link is added through addNode, so
                        // Paragraph buffers it like any other node.
                        case 6:
                        {
                            l0y link = (l0y) domBuilder.lj().lI(ly.ly.lf());
                            String text = com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt());

                            link.lI(l10l.lI(new String[]{((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lI) token).lh(), text}));
                            link.lI(lf(link.lI()));
                            link.appendChild(domBuilder.lj().lf(text));
                            // The loop after this consumes tokens until one reports the same ld()
                            // as the autolink token, so the tokens the autolink spans are not
                            // parsed a second time. It depends on such a token following.
                            stack.peek().addNode(link);

                            // Skip the tokens covered by the autolink
                            while (tokens.lf().ld() != token.ld())
                            {
                                // deliberately empty
                            }
                        }

                        break;
                    }
                }
                break; // </blockparse>

                // Link state machine
                case 3:
                    // State 3 runs once for each LinkBuilder: it creates the l0y link element and
                    // counts the opening '[' as depth 1 before handing off to the text states.
                    stack.peek().asLinkBuilder().createLink();
                    stack.peek().asLinkBuilder().getBracketDepth().setCount(stack.peek().asLinkBuilder().getBracketDepth().getCount() + 1);
                    stack.setState(4);
                    break;

                // States 4 and 5 collect the link text and differ only inside finish(). A leading
                // whitespace child is kept in state 4, the first segment, but dropped in state 5,
                // which a line end inside the text switches to.
                case 5:
                case 4:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        // Running out of input inside the link text fails the link through state
                        // 14, which emits '[' as text.
                        case -1:
                            stack.setState(14);
                            break;

                        case 1:
                            stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                            break;

                        // A line end inside the link text flushes what has been collected into the
                        // link element, so finish() can run several times for one link. Later text
                        // is appended after what was flushed.
                        case 2:
                            stack.peek().asLinkBuilder().finish();
                            stack.setState(5);
                            break;

                        // An escaped token gets an ly.l0h_2 marker element in front of its text.
                        // getLabelText writes each marker as a backslash, so reference lookups see
                        // where the escapes were.
                        case 3:
                            if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lh())
                            {
                                stack.peek().addNode(domBuilder.lj().lI(ly.l0h_2.lf()));
                            }

                            stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '~':
                                case '_':
                                case '*':
                                {
                                    lv delimiter = (lv) domBuilder.lj().lI(ly.lv.lf());
                                    delimiter.setNodeValue(token.lt());
                                    stack.peek().addNode(delimiter);
                                }

                                break;

                                // A nested '[' pushes a new LinkBuilder instead of raising this
                                // depth. If the inner link completes, state 13 fails this outer
                                // one; if it fails, state 14 raises this depth by one to account
                                // for the literal '['.
                                case '[':
                                    stack.push(new LinkBuilder(domBuilder, STATE_3));
                                    break;

                                case '`':
                                    stack.push(new CodeRun(domBuilder, STATE_15));
                                    break;

                                case '!':
                                    stack.push(new ImageLink(domBuilder, STATE_34));
                                    break;

                                case '<':
                                    stack.push(new RawHtml(domBuilder, STATE_19));
                                    break;

                                // The depth drops by the whole run length. For example, depth 1
                                // and a single ']' reach 0, so the text is finished and state 6
                                // looks for a destination. With depth 1 and ']]' the result is 1 −
                                // 2 = −1, which is not 0, so the run is kept as text and the link
                                // text goes on.
                                case ']':
                                    stack.peek().asLinkBuilder().getBracketDepth().setCount(stack.peek().asLinkBuilder().getBracketDepth().getCount() - token.lt().length());

                                    if (stack.peek().asLinkBuilder().getBracketDepth().getCount() == 0)
                                    {
                                        stack.peek().asLinkBuilder().finish();
                                        stack.setState(6);
                                    } else
                                    {
                                        stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                                    }

                                    break;

                                default:
                                    stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                                    break;
                            }
                        }

                        break;

                        // Same autolink handling as at the paragraph level, except that the link
                        // goes into this link's text.
                        case 6:
                        {
                            l0y link = (l0y) domBuilder.lj().lI(ly.ly.lf());
                            String text = com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt());

                            link.lI(l10l.lI(new String[]{((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lI) token).lh(), text}));
                            link.lI(lf(link.lI()));
                            link.appendChild(domBuilder.lj().lf(text));
                            stack.peek().addNode(link);

                            // Skip the tokens covered by the autolink
                            while (tokens.lf().ld() != token.ld())
                            {
                                // deliberately empty
                            }
                        }

                        break;
                    }
                }
                break;

                // State 6 peeks at the token after the closing ']'. A '(' is consumed and starts
                // an inline destination; anything else is left unread, and the reference forms are
                // tried from state 46.
                case 6:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lt();

                    if (token.lI() == 4
                            && token.lt().charAt(0) == '(')
                    {
                        // Consume token
                        tokens.lf();

                        // Counter2's getValue/setValue read and write the same count as
                        // getCount/setCount. That count is 0 here after the ']' that closed the
                        // text, so this starts the parenthesis depth at 1.
                        stack.peek().asLinkBuilder().getBracketDepth().setValue(stack.peek().asLinkBuilder().getBracketDepth().getValue() + 1);
                        stack.setState(7);
                    } else
                    {
                        stack.setState(46);
                    }
                }

                break;

                // State 7 waits for the first token of the destination. Whitespace, line ends and
                // kind 6 are consumed and ignored, so spaces after '(' are skipped. A first text
                // token goes through l41l.lI.lI, while the text tokens that follow in state 8 are
                // appended as read.
                case 7:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(14);
                            break;

                        case 3:
                            stack.peek().asLinkBuilder().setHref(l10l.lI(new String[]{stack.peek().asLinkBuilder().getHref(), com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())}));
                            stack.setState(8);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                // '<' opens an angle-bracket destination in state 9. A ')' at once
                                // means an empty destination and completes the link in state 13.
                                case '<':
                                    stack.setState(9);
                                    break;

                                case ')':
                                    stack.setState(13);
                                    break;

                                default:
                                    stack.peek().asLinkBuilder().setHref(l10l.lI(new String[]{stack.peek().asLinkBuilder().getHref(), token.lt()}));
                                    stack.setState(8);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // Inside <…> whitespace, text and other characters are appended as read, but a
                // line end or the end of input fails the link. '>' ends the destination and moves
                // on to the optional title in state 10.
                case 9:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                        case 2:
                            stack.setState(14);
                            break;

                        case 1:
                        case 3:
                            stack.peek().asLinkBuilder().setHref(l10l.lI(new String[]{stack.peek().asLinkBuilder().getHref(), token.lt()}));
                            break;

                        case 4:
                        {
                            if (token.lt().charAt(0) == '>')
                            {
                                stack.setState(10);
                            } else
                            {
                                stack.peek().asLinkBuilder().setHref(l10l.lI(new String[]{stack.peek().asLinkBuilder().getHref(), token.lt()}));
                            }
                        }

                        break;
                    }
                }

                break;

                // State 8 collects a plain destination, and whitespace or a line end ends it.
                // Parentheses must balance. For '[a](b(c)d)', '(' raises the depth from 1 to 2 and
                // is kept, the first ')' lowers it to 1 and is kept, and the last ')' lowers it to
                // 0 and completes the link with href 'b(c)d'.
                case 8:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(14);
                            break;

                        case 1:
                        case 2:
                            stack.setState(10);
                            break;

                        case 3:
                            stack.peek().asLinkBuilder().setHref(l10l.lI(new String[]{stack.peek().asLinkBuilder().getHref(), token.lt()}));
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case ')':
                                {
                                    stack.peek().asLinkBuilder().getBracketDepth().setValue(stack.peek().asLinkBuilder().getBracketDepth().getValue() - 1);

                                    if (stack.peek().asLinkBuilder().getBracketDepth().getValue() != 0)
                                    {
                                        stack.peek().asLinkBuilder().setHref(l10l.lI(new String[]{stack.peek().asLinkBuilder().getHref(), token.lt()}));
                                    } else
                                    {
                                        stack.setState(13);
                                    }
                                }

                                break;
                                case '(':
                                    stack.peek().asLinkBuilder().getBracketDepth().setValue(stack.peek().asLinkBuilder().getBracketDepth().getValue() + 1);
                                    stack.peek().asLinkBuilder().setHref(l10l.lI(new String[]{stack.peek().asLinkBuilder().getHref(), token.lt()}));
                                    break;

                                default:
                                    stack.peek().asLinkBuilder().setHref(l10l.lI(new String[]{stack.peek().asLinkBuilder().getHref(), token.lt()}));
                                    break;
                            }
                        }
                        break;
                    }
                }

                break;

                // State 10 sits between destination and title. Whitespace and line ends are
                // skipped. '(' , '"' or ''' opens a title and records its closing character, with
                // ')' recorded for '('. A ')' completes the link, and text or any other character
                // fails it.
                case 10:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                        case 3:
                            stack.setState(14);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '(':
                                    stack.peek().asLinkBuilder().setDelimiter(')');
                                    stack.setState(11);
                                    break;

                                case '\"':
                                case '\'':
                                    stack.peek().asLinkBuilder().setDelimiter(token.lt().charAt(0));
                                    stack.setState(11);
                                    break;

                                case ')':
                                    stack.setState(13);
                                    break;

                                default:
                                    stack.setState(14);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // State 11 collects the title until a kind 4 token whose first character equals
                // the recorded delimiter. Text, whitespace and line ends are all kept after going
                // through l41l.lI.lI.
                case 11:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(14);
                            break;

                        case 1:
                        case 3:
                            stack.peek().asLinkBuilder().setTitle(l10l.lI(new String[]{stack.peek().asLinkBuilder().getTitle(), com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())}));
                            break;

                        case 2:
                            stack.peek().asLinkBuilder().setTitle(l10l.lI(new String[]{stack.peek().asLinkBuilder().getTitle(), com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())}));
                            break;

                        case 4:
                            if (token.lt().charAt(0) == stack.peek().asLinkBuilder().getDelimiter())
                            {
                                stack.setState(12);
                            } else
                            {
                                stack.peek().asLinkBuilder().setTitle(l10l.lI(new String[]{stack.peek().asLinkBuilder().getTitle(), com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())}));
                            }

                            break;
                    }
                }

                break;

                // After the title only whitespace or line ends may come before ')'. For example,
                // '[a](b "t" x)' fails here on the text token x and becomes a literal '['.
                case 12:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(14);
                            break;

                        case 3:
                            stack.setState(14);
                            break;

                        case 4:
                        {
                            if (token.lt().charAt(0) == ')')
                            {
                                stack.setState(13);
                            } else
                            {
                                stack.setState(14);
                            }
                        }

                        break;
                    }
                }

                break;

                // State 13 completes a link. The LinkBuilder is popped first, so peek() now
                // returns its parent. A link directly inside another link is not kept: the outer
                // LinkBuilder is switched to state 14, which turns its '[' into text, and this
                // inner builder is disposed.
                case 13:
                {
                    LinkBuilder link = stack.pop().asLinkBuilder();

                    try
                    {
                        if (!com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(stack.peek(), LinkBuilder.class))
                        {
                            // The href goes through the inherited lf(String), and the link's own
                            // children have their emphasis resolved before the link joins its
                            // parent. Delimiters inside the link therefore never pair with
                            // delimiters outside it.
                            l0y linkElement = link.getLink();
                            linkElement.lI(lf(linkElement.lI()));
                            processEmphasisDelimiters(linkElement);
                            stack.peek().addNode(linkElement);
                        } else
                        {
                            stack.setState(14);
                        }
                    }

                    finally
                    {
                        if (link != null)
                        {
                            link.dispose();
                        }
                    }
                }
                break;

                // State 14 is the shared link failure. disposeState disposes the marker taken when
                // this LinkBuilder was created, and a literal '[' goes to the parent. If the
                // parent is itself a LinkBuilder, its depth grows by one, so a later ']' is first
                // balanced against that literal '[' before it can close the outer text.
                case 14:
                {
                    State state = stack.pop();

                    try
                    {
                        state.disposeState();
                        stack.peek().addNode(domBuilder.lj().lf("["));

                        if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(stack.peek(), LinkBuilder.class))
                        {
                            stack.peek().asLinkBuilder().getBracketDepth().setValue(stack.peek().asLinkBuilder().getBracketDepth().getValue() + 1);
                        }
                    }

                    finally
                    {
                        if (state != null)
                        {
                            state.dispose();
                        }
                    }
                }
                break;

                // CodeRun state machine
                case 15:
                    // Takes the opening run length from tokens.lj(). No token is consumed between
                    // the push in a '`' branch and this step, and that length is what a closing
                    // run must equal.
                    stack.peek().asCodeRun().setBacktickCount(tokens.lj().lt().length());
                    stack.setState(16);
                    break;

                // State 16 collects the code span. The end of input fails it through state 18, and
                // a line end becomes one space through addSpace. Only a backtick run of exactly
                // the opening length closes it; with an opening '``', for example, a single '`'
                // inside is kept as content.
                case 16:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(18);
                            break;

                        case 1:
                            stack.peek().asCodeRun().addToken(token);
                            break;

                        case 2:
                            stack.peek().asCodeRun().addSpace();
                            break;

                        case 3:
                        {
                            if (token.lt().charAt(0) == '`'
                                    && stack.peek().asCodeRun().getBacktickCount() == 1)
                            {
                                // The backslash stays literal and the backtick closes the span
                                stack.peek().asCodeRun().addToken(com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lj("\\", 0, 0, 0, 0));
                                stack.setState(17);
                            } else
                            {
                                // If the token carries a replacement value, use that instead
                                if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lk() != null)
                                {
                                    stack.peek().asCodeRun().addToken(com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lj(((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lk(),
                                            token.lf(), token.lj(), token.lb(),
                                            token.ld()));
                                } else
                                {
                                    stack.peek().asCodeRun().addToken(token);
                                }
                            }
                        }

                        break;

                        case 4:
                        {
                            if (token.lt().charAt(0) == '`'
                                    && token.lt().length() == stack.peek().asCodeRun().getBacktickCount())
                            {
                                stack.setState(17);
                            } else
                            {
                                stack.peek().asCodeRun().addToken(token);
                            }
                        }

                        break;
                    }
                }

                break;

                // Success states such as this one pop without calling disposeState; only the
                // failure states call it. The finished code element goes to the parent, and
                // dispose runs even if addNode throws.
                case 17:
                {
                    CodeRun codeRun = stack.pop().asCodeRun();

                    try
                    {
                        stack.peek().addNode(codeRun.toElement());
                    }

                    finally
                    {
                        if (codeRun != null)
                        {
                            codeRun.dispose();
                        }
                    }
                }
                break;

                // Unclosed code span: the opening run goes to the parent as text of the same
                // length, built by l10l.lI('`', count). For example, an opening run of 2 gives the
                // text '``'.
                case 18:
                {
                    CodeRun codeRun = stack.pop().asCodeRun();

                    try
                    {
                        codeRun.disposeState();
                        stack.peek().addNode(domBuilder.lj().lf(l10l.lI('`', codeRun.getBacktickCount())));
                    }

                    finally
                    {
                        if (codeRun != null)
                        {
                            codeRun.dispose();
                        }
                    }
                }
                break;


                // RawHtml state machine
                case 19:
                    // Every RawHtml buffer starts with '<'. A matching prefix is appended exactly
                    // as written and picks the special form that follows: comment (54), processing
                    // instruction (56), CDATA (57) or declaration (58). Anything else is tried as
                    // an open or closing tag from state 23.
                    stack.peek().asRawHtml().append("<");

                    if (tokens.lI("!--"))
                    {
                        stack.peek().asRawHtml().append("!--");
                        stack.setState(54);
                    } else if (tokens.lI("?"))
                    {
                        stack.peek().asRawHtml().append("?");
                        stack.setState(56);
                    } else if (tokens.lI("![CDATA["))
                    {
                        stack.peek().asRawHtml().append("![CDATA[");
                        stack.setState(57);
                    } else if (tokens.lI("!ELEMENT"))
                    {
                        stack.peek().asRawHtml().append("!ELEMENT");
                        stack.setState(58);
                    } else
                    {
                        stack.setState(23);
                    }

                    break;

                // State 20 is the shared raw HTML failure: the marker is disposed, the collected
                // buffer is not used, and only '<' reaches the parent, as text passed through
                // l41l.lI.lI.
                case 20:
                {
                    State state = stack.pop();

                    try
                    {
                        state.disposeState();
                        stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI("<")));
                    }

                    finally
                    {
                        if (state != null)
                        {
                            state.dispose();
                        }
                    }
                }
                break;

                // State 21 adds the collected source as one l0p node. dispose then returns the
                // pooled buffer through RawHtml's override, so the buffer is read here before it
                // goes back.
                case 21:
                {
                    RawHtml rawHtml = stack.pop().asRawHtml();

                    try
                    {
                        stack.peek().addNode(rawHtml.createNode());
                    }

                    finally
                    {
                        if (rawHtml != null)
                        {
                            rawHtml.dispose();
                        }
                    }
                }
                break;

                // State 22 follows a '/' and accepts only '>' right after it. So '<br/>' is kept,
                // while '<br/ >' falls back to text because whitespace comes between.
                case 22:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    if (token.lI() == 4
                            && token.lt().charAt(0) == '>')
                    {
                        stack.peek().asRawHtml().append(token.lt());
                        stack.setState(21);
                    } else
                    {
                        stack.setState(20);
                    }
                }

                break;

                // State 23 reads the first token after '<'. A '/' goes to the closing-tag state
                // 25, and a text token whose first character passes l31v.lI.lb starts the tag name
                // in state 24. The end of input, whitespace, a line end or other characters fail.
                case 23:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                        case 1:
                        case 2:
                            stack.setState(20);
                            break;

                        case 3:
                            if (com.belvovio.signature.internal.c.a.pd.internal.l31v.lI.lb(token.lt().charAt(0)))
                            {
                                // Start name
                                stack.peek().asRawHtml().append(token.lt());
                                stack.setState(24);
                            } else
                            {
                                stack.setState(20);
                            }

                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '/':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(25);
                                    break;

                                case '_':
                                case ':':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.peek().asRawHtml().append(token.lt());
                                    break;

                                default:
                                    stack.setState(20);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // State 24 extends the tag name with text tokens and '-' runs. Whitespace or a
                // line end ends the name and moves on to the attributes in state 26, and '/'
                // requires '>' next. A '>' closes the tag unless the name is listed in
                // RAW_TEXT_TAGS.
                case 24:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            stack.setState(26);
                            break;

                        case 3:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '/':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(22);
                                    break;

                                case '>':
                                {
                                    // The name is derived before '>' is appended, from a buffer
                                    // that at this point holds '<' followed by the name.
                                    String text = l10l.lb(stack.peek().asRawHtml().getText(), 1);
                                    stack.peek().asRawHtml().append(token.lt());

                                    if (RAW_TEXT_TAGS.containsItem(text))
                                    {
                                        stack.setState(20);
                                    } else
                                    {
                                        stack.setState(21);
                                    }
                                }

                                break;

                                case '-':
                                    stack.peek().asRawHtml().append(token.lt());
                                    break;

                                default:
                                    stack.setState(20);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // State 25 reads a closing tag: text, whitespace and '-' runs are appended until
                // '>'. A line end, the end of input or any other character fails it.
                case 25:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                        case 2:
                            stack.setState(20);
                            break;

                        case 1:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 3:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '>':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(21);
                                    break;

                                case '-':
                                    stack.peek().asRawHtml().append(token.lt());
                                    break;

                                default:
                                    stack.setState(20);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // State 26 sits between attributes. Whitespace and line ends are kept, a text
                // token or a ':' or '_' run starts an attribute name in state 27, and '>' or '/'
                // ends the tag.
                case 26:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 3:
                            stack.peek().asRawHtml().append(token.lt());
                            stack.setState(27); // start attribute
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case ':':
                                case '_':
                                    // start attribute
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(27);
                                    break;

                                case '>':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(21);
                                    break;

                                case '/':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(22);
                                    break;

                                default:
                                    stack.setState(20);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // State 27 extends an attribute name with text and '_', '.', '-' and ':' runs.
                // Whitespace moves to state 28, where '=' may still follow, and '=' moves to the
                // value in state 29.
                case 27:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            stack.setState(28);
                            break;

                        case 3:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '_':
                                case '.':
                                case '-':
                                case ':':
                                    // Continue attribute
                                    stack.peek().asRawHtml().append(token.lt());
                                    break;

                                case '=':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(29);
                                    break;

                                case '>':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(21);
                                    break;

                                case '/':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(22);
                                    break;

                                default:
                                    stack.setState(20);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // After a name and whitespace, a text token or a ':' or '_' run starts the next
                // attribute. So 'a b' is read as two attributes, while 'a = 1' is one attribute
                // with a value.
                case 28:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 3:
                            stack.peek().asRawHtml().append(token.lt());
                            stack.setState(27);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '_':
                                case ':':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(27);
                                    break;

                                case '=':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(29);
                                    break;

                                case '>':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(21);
                                    break;

                                case '/':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(22);
                                    break;

                                default:
                                    stack.setState(20);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // State 29 waits for the value. Whitespace is kept, and '"' or ''' opens a quoted
                // value (32 or 31). A text token or another character starts an unquoted value in
                // state 30, while '=' or '>' fails because a value cannot start with either.
                case 29:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 3:
                            stack.peek().asRawHtml().append(token.lt());
                            stack.setState(30);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '/':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(22);
                                    break;

                                case '\"':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(32);
                                    break;

                                case '\'':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(31);
                                    break;

                                case '=':
                                case '>':
                                    stack.setState(20);
                                    break;

                                default:
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(30);
                                    break;
                            }
                        }

                        break;
                    }
                }
                break;

                // Unquoted value: whitespace ends it and returns to state 26. '<', '`', '=', '"'
                // and ''' fail the tag, and '/' and '>' end it.
                case 30:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            stack.setState(26);
                            break;

                        case 3:
                            // If the token was escaped then add the escape to the output
                            if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lh())
                            {
                                stack.peek().asRawHtml().append("\\");
                            }

                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '/':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(22);
                                    break;

                                case '>':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(21);
                                    break;

                                case '<':
                                case '`':
                                case '=':
                                case '\"':
                                case '\'':
                                    stack.setState(20);
                                    break;

                                default:
                                    stack.peek().asRawHtml().append(token.lt());
                                    break;
                            }
                        }

                        break;
                    }
                }
                break;

                // Single-quoted value: everything is kept until a kind 4 ''' run. An escaped text
                // token keeps its backslash, and an escaped ''' also moves on to state 33.
                case 31:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 3:
                            if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lh())
                            {
                                stack.peek().asRawHtml().append("\\");

                                if (token.lt().charAt(0) == '\'')
                                {
                                    stack.setState(33);
                                }
                            }

                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '\'':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(33);
                                    break;

                                default:
                                    stack.peek().asRawHtml().append(token.lt());
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // Double-quoted value: works like state 31 with '"'. The one difference is that a
                // text token with a replacement lk() is appended as that replacement, and the
                // escape and quote checks are then skipped for it.
                case 32:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            break;

                        case 3:
                        {
                            // If the token carries a replacement value, use that instead
                            if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lk() != null)
                            {
                                stack.peek().asRawHtml().append(((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lk());
                            } else
                            {
                                if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lh())
                                {
                                    stack.peek().asRawHtml().append("\\");

                                    if (token.lt().charAt(0) == '\"')
                                    {
                                        stack.setState(33);
                                    }
                                }

                                stack.peek().asRawHtml().append(token.lt());
                            }
                        }

                        break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '\"':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(33);
                                    break;

                                default:
                                    stack.peek().asRawHtml().append(token.lt());
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // After a quoted value only whitespace (back to 26), '/' or '>' may follow. A text
                // token right after the quote fails the tag, as in 'a="1"b'.
                case 33:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(20);
                            break;

                        case 1:
                        case 2:
                            stack.peek().asRawHtml().append(token.lt());
                            stack.setState(26);
                            break;

                        case 3:
                            stack.setState(20);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '/':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(22);
                                    break;

                                case '>':
                                    stack.peek().asRawHtml().append(token.lt());
                                    stack.setState(21);
                                    break;

                                default:
                                    stack.setState(20);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // ImageLink state machine
                case 34:
                {
                    // State 34 needs '[' right after '!'. The token read here is consumed either
                    // way; on anything but '[', state 36 disposes the marker and emits '!'.
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    if (token.lI() == 4
                            && token.lt().charAt(0) == '[')
                    {
                        // The image element is created only once the '[' is confirmed. This '['
                        // counts as depth 1, like state 3 for links.
                        stack.peek().asLink().createImage();
                        stack.peek().asLink().getBracketDepth().setCount(stack.peek().asLink().getBracketDepth().getCount() + 1);
                        stack.setState(37);
                    } else
                    {
                        stack.setState(36);
                    }
                }

                break;

                // State 35 completes an image the way state 13 completes a link, but without the
                // nesting check, so an image may sit inside a link or inside another image.
                // Emphasis inside the image is resolved before it joins its parent.
                case 35:
                {
                    ImageLink image = stack.pop().asLink();

                    try
                    {
                        l0u img = image.getImage();
                        img.lI(lf(img.lI()));
                        processEmphasisDelimiters(img);
                        stack.peek().addNode(img);
                    }

                    finally
                    {
                        if (image != null)
                        {
                            image.dispose();
                        }
                    }
                }
                break;

                // State 36 is the image failure: the marker is disposed and only '!' is emitted.
                // Unlike state 14, it leaves the parent's depth unchanged.
                case 36:
                {
                    State state = stack.pop();

                    try
                    {
                        state.disposeState();
                        stack.peek().addNode(domBuilder.lj().lf("!"));
                    }

                    finally
                    {
                        if (state != null)
                        {
                            state.dispose();
                        }
                    }
                }
                break;

                // Image text mirrors states 4 and 5 with three differences. There is no '<'
                // branch, so '<' becomes text. Escaped tokens get no l0h_2 marker. Kind 6 tokens
                // are consumed without adding a node.
                case 38:
                case 37:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(36);
                            break;

                        case 1:
                            stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                            break;

                        case 2:
                            stack.peek().asLink().finish();
                            stack.setState(38);
                            break;

                        case 3:
                            stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '~':
                                case '_':
                                case '*':
                                {
                                    lv delimiter = (lv) domBuilder.lj().lI(ly.lv.lf());
                                    delimiter.setNodeValue(token.lt());
                                    stack.peek().addNode(delimiter);
                                }

                                break;

                                case '`':
                                    stack.push(new CodeRun(domBuilder, STATE_15));
                                    break;

                                case '[':
                                    stack.push(new LinkBuilder(domBuilder, STATE_3));
                                    break;

                                case '!':
                                    stack.push(new ImageLink(domBuilder, STATE_34));
                                    break;

                                case ']':
                                    stack.peek().asLink().getBracketDepth().setCount(stack.peek().asLink().getBracketDepth().getCount() - token.lt().length());

                                    if (stack.peek().asLink().getBracketDepth().getCount() == 0)
                                    {
                                        stack.peek().asLink().finish();
                                        stack.setState(39);
                                    } else
                                    {
                                        stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                                    }

                                    break;

                                default:
                                    stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // Mirror of state 6 for images: a '(' is consumed and raises the depth to 1, which
                // is 0 after the closing ']'; otherwise state 50 tries the reference forms.
                case 39:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lt();

                    if (token.lI() == 4
                            && token.lt().charAt(0) == '(')
                    {
                        // Consume token
                        tokens.lf();

                        stack.peek().asLink().getBracketDepth().setValue(stack.peek().asLink().getBracketDepth().getValue() + 1);
                        stack.setState(40);
                    } else
                    {
                        stack.setState(50);
                    }
                }

                break;

                // Mirror of state 7: whitespace is skipped, '<' leads to the angle-bracket
                // destination in 42, ')' completes the image in 35, and other tokens start a plain
                // destination in 41.
                case 40:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(36);
                            break;

                        case 3:
                            stack.peek().asLink().setHref(l10l.lI(new String[]{stack.peek().asLink().getHref(), com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())}));
                            stack.setState(41);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '<':
                                    stack.setState(42);
                                    break;

                                case ')':
                                    stack.setState(35);
                                    break;

                                default:
                                    stack.peek().asLink().setHref(l10l.lI(new String[]{stack.peek().asLink().getHref(), token.lt()}));
                                    stack.setState(41);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // Mirror of state 9: a line end or the end of input fails the image, and '>' moves
                // to the title check in 43.
                case 42:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                        case 2:
                            stack.setState(36);
                            break;

                        case 1:
                        case 3:
                            stack.peek().asLink().setHref(l10l.lI(new String[]{stack.peek().asLink().getHref(), token.lt()}));
                            break;

                        case 4:
                        {
                            if (token.lt().charAt(0) == '>')
                            {
                                stack.setState(43);
                            } else
                            {
                                stack.peek().asLink().setHref(l10l.lI(new String[]{stack.peek().asLink().getHref(), token.lt()}));
                            }
                        }

                        break;
                    }
                }

                break;

                // Mirror of state 8: whitespace ends the destination, and nested parentheses are
                // counted the same way, so ')' completes the image only when the count returns to
                // 0.
                case 41:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(36);
                            break;

                        case 1:
                        case 2:
                            stack.setState(43);
                            break;

                        case 3:
                            stack.peek().asLink().setHref(l10l.lI(new String[]{stack.peek().asLink().getHref(), token.lt()}));
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '(':
                                    stack.peek().asLink().getBracketDepth().setValue(stack.peek().asLink().getBracketDepth().getValue() + 1);
                                    stack.peek().asLink().setHref(l10l.lI(new String[]{stack.peek().asLink().getHref(), token.lt()}));
                                    break;

                                case ')':
                                {
                                    stack.peek().asLink().getBracketDepth().setValue(stack.peek().asLink().getBracketDepth().getValue() - 1);

                                    if (stack.peek().asLink().getBracketDepth().getValue() != 0)
                                    {
                                        stack.peek().asLink().setHref(l10l.lI(new String[]{stack.peek().asLink().getHref(), token.lt()}));
                                    } else
                                    {
                                        stack.setState(35);
                                    }
                                }
                                break;

                                default:
                                    stack.peek().asLink().setHref(l10l.lI(new String[]{stack.peek().asLink().getHref(), token.lt()}));
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // Mirror of state 10: the title delimiter is recorded here, with ')' recorded for
                // '('. A bare ')' completes the image, and text fails it.
                case 43:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                        case 3:
                            stack.setState(36);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '(':
                                    stack.peek().asLink().setDelimiter(')');
                                    stack.setState(44);
                                    break;

                                case '\"':
                                case '\'':
                                    stack.peek().asLink().setDelimiter(token.lt().charAt(0));
                                    stack.setState(44);
                                    break;

                                case ')':
                                    stack.setState(35);
                                    break;

                                default:
                                    stack.setState(36);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // Mirror of state 11: the title runs until a kind 4 token whose first character
                // equals the recorded delimiter.
                case 44:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(36);
                            break;

                        case 1:
                        case 3:
                            stack.peek().asLink().setTitle(l10l.lI(new String[]{stack.peek().asLink().getTitle(), com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())}));
                            break;

                        case 2:
                            stack.peek().asLink().setTitle(l10l.lI(new String[]{stack.peek().asLink().getTitle(), com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())}));
                            break;

                        case 4:
                            if (token.lt().charAt(0) == stack.peek().asLink().getDelimiter())
                            {
                                stack.setState(45);
                            } else
                            {
                                stack.peek().asLink().setTitle(l10l.lI(new String[]{stack.peek().asLink().getTitle(), com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())}));
                            }

                            break;
                    }
                }

                break;

                // Mirror of state 12: only whitespace may come between the title and ')'.
                case 45:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(36);
                            break;

                        case 3:
                            stack.setState(36);
                            break;

                        case 4:
                        {
                            if (token.lt().charAt(0) == ')')
                            {
                                stack.setState(35);
                            } else
                            {
                                stack.setState(36);
                            }
                        }

                        break;
                    }
                }

                break;

                // State 46 handles what follows '[text]' when no '(' came. A '[' starts a second
                // label in state 47; otherwise the link text itself is the label looked up in
                // state 49, as in '[foo]' on its own.
                case 46:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lt();

                    if (token.lI() == 4
                            && token.lt().charAt(0) == '[')
                    {
                        // Consume token
                        tokens.lf();

                        stack.peek().asLinkBuilder().getBracketDepth().setCount(stack.peek().asLinkBuilder().getBracketDepth().getCount() + 1);
                        stack.setState(47);
                    } else
                    {
                        stack.setState(49);
                    }
                }

                break;

                case 47:
                {
                    // State 47 reads the first token of the second label. createAltNode makes the
                    // element that finish() fills from here on, so the visible link text stays as
                    // it is. Every branch leaves state 47, so the element is made only once. For
                    // '[foo][]' the ']' comes at once, the alt element stays empty and
                    // getLabelText falls back to 'foo'.
                    stack.peek().asLinkBuilder().createAltNode();
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(14);
                            break;

                        case 1:
                            stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                            stack.setState(48);
                            break;

                        case 2:
                            stack.peek().asLinkBuilder().finish();
                            stack.setState(48);
                            break;

                        case 3:
                            if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lh())
                            {
                                stack.peek().addNode(domBuilder.lj().lI(ly.l0h_2.lf()));
                            }

                            stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            stack.setState(48);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case '[':
                                    stack.peek().asLinkBuilder().getBracketDepth().setCount(stack.peek().asLinkBuilder().getBracketDepth().getCount() + token.lt().length());
                                    stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                                    stack.setState(48);
                                    break;

                                case ']':
                                    stack.peek().asLinkBuilder().getBracketDepth().setCount(stack.peek().asLinkBuilder().getBracketDepth().getCount() - token.lt().length());
                                    stack.peek().asLinkBuilder().finish();
                                    stack.setState(49);
                                    break;

                                default:
                                    stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                                    stack.setState(48);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // State 48 collects the rest of the second label and counts brackets inside it.
                // For '[a][b[c]d]': '[' raises the depth from 1 to 2, the first ']' lowers it to 1
                // and stays as text, and the last ']' reaches 0, so the label 'b[c]d' is looked
                // up.
                case 48:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(14);
                            break;

                        case 1:
                            stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                            break;

                        case 2:
                            stack.peek().asLinkBuilder().finish();
                            break;

                        case 3:
                            if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lh())
                            {
                                stack.peek().addNode(domBuilder.lj().lI(ly.l0h_2.lf()));
                            }

                            stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case ']':
                                    stack.peek().asLinkBuilder().getBracketDepth().setCount(stack.peek().asLinkBuilder().getBracketDepth().getCount() - token.lt().length());

                                    if (stack.peek().asLinkBuilder().getBracketDepth().getCount() == 0)
                                    {
                                        stack.peek().asLinkBuilder().finish();
                                        stack.setState(49);
                                    } else
                                    {
                                        stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                                    }

                                    break;

                                case '[':
                                    stack.peek().asLinkBuilder().getBracketDepth().setCount(stack.peek().asLinkBuilder().getBracketDepth().getCount() + token.lt().length());
                                    stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                                    break;

                                default:
                                    stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // State 49 looks the label up through domBuilder.lj().lj().lI. On a hit, the
                // source is recorded as 'reference' along with the definition, and the link
                // completes in state 13; on a miss, the '[' becomes literal. finish() must already
                // have run, since getLabelText reads the built elements, not the pending list.
                case 49:
                {
                    l1l target = domBuilder.lj().lj().lI(stack.peek().asLinkBuilder().getLabelText());

                    if (target != null)
                    {
                        stack.peek().asLinkBuilder().setSource("reference");
                        stack.peek().asLinkBuilder().setReference(target);
                        stack.setState(13);
                    } else
                    {
                        stack.setState(14);
                    }
                }
                break;

                // Mirror of state 46 for images: a '[' starts a second label in state 51;
                // otherwise the image text is looked up in state 53.
                case 50:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lt();

                    if (token.lI() == 4
                            && token.lt().charAt(0) == '[')
                    {
                        // Consume token
                        tokens.lf();

                        stack.peek().asLink().getBracketDepth().setCount(stack.peek().asLink().getBracketDepth().getCount() + 1);
                        stack.setState(51);
                    } else
                    {
                        stack.setState(53);
                    }
                }

                break;

                // Mirror of state 47, except that a '[' run inside the label is plain text and
                // leaves the depth unchanged.
                case 51:
                {
                    stack.peek().asLink().createAltNode();

                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(36);
                            break;

                        case 1:
                            stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                            stack.setState(52);
                            break;

                        case 2:
                            stack.peek().asLink().finish();
                            stack.setState(52);
                            break;

                        case 3:
                            stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            stack.setState(52);
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case ']':
                                    stack.peek().asLink().finish();
                                    stack.setState(53);
                                    break;

                                default:
                                    stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                                    stack.setState(52);
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // Mirror of state 48 without depth tracking: the first ']' ends the second label.
                case 52:
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case -1:
                            stack.setState(36);
                            break;

                        case 1:
                            stack.peek().addNode(domBuilder.lj().lf(token.lt()));
                            break;

                        case 2:
                            stack.peek().asLink().finish();
                            break;

                        case 3:
                            stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            break;

                        case 4:
                        {
                            switch (token.lt().charAt(0))
                            {
                                case ']':
                                    stack.peek().asLink().finish();
                                    stack.setState(53);
                                    break;

                                default:
                                    stack.peek().addNode(domBuilder.lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                                    break;
                            }
                        }

                        break;
                    }
                }

                break;

                // Looks up getAltText: the second label's text, or the image text when the second
                // label is absent or its text is rejected by l10l.lf. A hit completes the image in
                // state 35, and a miss fails it in state 36.
                case 53:
                {
                    l1l target = domBuilder.lj().lj().lI(stack.peek().asLink().getAltText());

                    if (target != null)
                    {
                        stack.peek().asLink().setSource("reference");
                        stack.peek().asLink().setReference(target);
                        stack.setState(35);
                    } else
                    {
                        stack.setState(36);
                    }
                }

                break;

                // RawHtml: comments
                case 54:
                    // Right after '<!--' the text may not start with '>' or '->'. Otherwise one
                    // token is taken into the buffer, and state 55 reads the body.
                    if (!tokens.lI(">") && !tokens.lI("->"))
                    {
                        stack.peek().asRawHtml().append(tokens.lf().lt());
                        stack.setState(55);
                    } else
                    {
                        stack.setState(20);
                    }

                    break;

                // Comment body: '-->' closes it, and a '--' anywhere else fails it. '-->' is
                // tested before '--' so that a proper close is not taken for a stray '--'. The end
                // sentinel l30if.le.lf, compared by identity, also fails it.
                case 55:
                {
                    if (tokens.lI("-->"))
                    {
                        stack.peek().asRawHtml().append("-->");
                        stack.setState(21);
                    } else if (tokens.lI("--"))
                    {
                        stack.setState(20);
                    } else
                    {
                        com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                        if (token == com.belvovio.signature.internal.c.a.pd.internal.l30if.le.lf)
                        {
                            stack.setState(20);
                        } else
                        {
                            stack.peek().asRawHtml().append(token.lt());
                        }
                    }
                }

                break;

                // Processing-instruction body runs until '?>'. Every token in between, line ends
                // included, goes into the buffer as read.
                case 56:
                {
                    if (tokens.lI("?>"))
                    {
                        stack.peek().asRawHtml().append("?>");
                        stack.setState(21);
                    } else
                    {
                        com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                        if (token == com.belvovio.signature.internal.c.a.pd.internal.l30if.le.lf)
                        {
                            stack.setState(20);
                        } else
                        {
                            stack.peek().asRawHtml().append(token.lt());
                        }
                    }
                }

                break;

                // CDATA body runs until ']]>', collected the same way as the processing
                // instruction.
                case 57:
                {
                    if (tokens.lI("]]>"))
                    {
                        stack.peek().asRawHtml().append("]]>");
                        stack.setState(21);
                    } else
                    {
                        com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                        if (token == com.belvovio.signature.internal.c.a.pd.internal.l30if.le.lf)
                        {
                            stack.setState(20);
                        } else
                        {
                            stack.peek().asRawHtml().append(token.lt());
                        }
                    }
                }

                break;

                // Declaration body runs until the first '>', collected the same way.
                case 58:
                {
                    if (tokens.lI(">"))
                    {
                        stack.peek().asRawHtml().append(">");
                        stack.setState(21);
                    } else
                    {
                        com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                        if (token == com.belvovio.signature.internal.c.a.pd.internal.l30if.le.lf)
                        {
                            stack.setState(20);
                        } else
                        {
                            stack.peek().asRawHtml().append(token.lt());
                        }
                    }
                }

                break;

                // Checkbox state machine
                case 59:
                {
                    // State 59 reads the character inside the brackets. A kind 1 token continues
                    // to state 60 unless l41l.lj.lI(token, 1) holds, and 'x' or 'X' marks the box
                    // as checked. Any other token abandons the checkbox.
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokens.lf();

                    switch (token.lI())
                    {
                        case 1:
                            stack.setState(com.belvovio.signature.internal.c.a.pd.internal.l41l.lj.lI(token, 1) ? 62 : 60);
                            break;

                        case 3:
                        {
                            if ("x".equals(token.lt()) || "X".equals(token.lt()))
                            {
                                stack.peek().asCheckbox().setChecked(true);
                                stack.setState(60);
                            } else
                            {
                                stack.setState(62);
                            }
                        }

                        break;

                        default:
                            stack.setState(62);
                            break;
                    }
                }

                break;

                case 60:
                    // The box must close at once with a token that l41l.lj.lI accepts against ']';
                    // otherwise the checkbox is abandoned.
                    stack.setState(com.belvovio.signature.internal.c.a.pd.internal.l41l.lj.lI(tokens.lf(), ']') ? 61 : 62);
                    break;

                case 61:
                {
                    // The next two tokens are read under a marker from tokens.dB_(), and that
                    // marker is disposed in either outcome. The checkbox stands only when
                    // l41l.lj.lf accepts the first token and l41l.lj.lI rejects the second.
                    l5f barrier = tokens.dB_();

                    try
                    {
                        if (!com.belvovio.signature.internal.c.a.pd.internal.l41l.lj.lf(tokens.lf())
                                || com.belvovio.signature.internal.c.a.pd.internal.l41l.lj.lI(tokens.lf()))
                        {
                            stack.setState(62);
                        } else
                        {
                            stack.setState(63);
                        }
                    }

                    finally
                    {
                        if (barrier != null)
                        {
                            barrier.dispose();
                        }
                    }
                }

                break;

                // Abandoned checkbox: its marker is disposed first and a LinkBuilder is pushed
                // afterwards, so the new builder's marker is taken after that disposal. The same
                // '[' is then tried as a link, and no literal '[' is emitted here.
                case 62:
                {
                    State state = stack.pop();

                    try
                    {
                        state.disposeState();
                        stack.push(new LinkBuilder(domBuilder, STATE_3));
                    }

                    finally
                    {
                        if (state != null)
                        {
                            state.dispose();
                        }
                    }
                }
                break;

                // A confirmed checkbox becomes the input element from createInput and is added to
                // the parent like any other finished inline node.
                case 63:
                {
                    Checkbox checkbox = stack.pop().asCheckbox();

                    try
                    {
                        stack.peek().addNode(checkbox.createInput());
                    }

                    finally
                    {
                        if (checkbox != null)
                        {
                            checkbox.dispose();
                        }
                    }
                }

                break;
            }
        }

        // After the loop only the delimiters among the current element's direct children are left
        // to pair. Links and images already resolved their own children in states 13 and 35.
        processEmphasisDelimiters((ly) domBuilder.lj().lb());
    }

    /**
     * Resolves placeholders among parent's direct children in three phases. First each run is
     * classified by its neighbours. Then openers and closers are paired through a list of
     * Delimiter records. Finally parent is cleared and rebuilt from a snapshot of its old
     * children, with the nodes between an opener and its closer nested inside the new elements.
     */
    private static void processEmphasisDelimiters(ly parent)
    {
        // Save node children and clear out content
        Node[] nodes = parent.getChildNodes().toArray();

        // nodeList keeps the delimiters in document order. The matching helpers walk it with lj()
        // forward and lt() backward, and lb() gives the Delimiter in each list node.
        l0if<Delimiter> nodeList = new l0if<Delimiter>();

        // Find all possible delimiters
        for (lv node : collectTags(parent.getChildren()))
        {
            Delimiter delimiter = new Delimiter();
            // before and after grade the neighbour on each side: 0 for no neighbour, whitespace or
            // an element type not listed below; 1 for ASCII punctuation as isPunctuation sees it;
            // 2 for a letter or digit, or an l40u.ld or l0y element.
            int before = 0;
            int after = 0;

            delimiter.setNode(node);

            // Check if delimiter is left or right flanking
            if (node.getPreviousSibling() != null)
            {
                if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(node.getPreviousSibling(), Text.class)
                        || com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(node.getPreviousSibling(), lv.class))
                {
                    Node previous = node.getPreviousSibling();

                    if (previous != null
                            && previous.getNodeValue().length() != 0)
                    {
                        // Only the last character of the preceding text counts. A preceding
                        // placeholder counts as punctuation, since its value is the run itself,
                        // for example '*'.
                        char last = previous.getNodeValue().charAt(previous.getNodeValue().length() - 1);

                        if (isPunctuation(last))
                        {
                            before = 1;
                        } else if (Character.isLetterOrDigit(last))
                        {
                            before = 2;
                        }
                    }
                } else if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(node.getPreviousSibling(), com.belvovio.signature.internal.c.a.pd.internal.l40u.ld.class)
                        || com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(node.getPreviousSibling(), l0y.class))
                {
                    before = 2;
                }
            }

            if (node.getNextSibling() != null)
            {
                if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(node.getNextSibling(), Text.class)
                        || com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(node.getNextSibling(), lv.class))
                {
                    Node next = node.getNextSibling();

                    if (next != null
                            && next.getNodeValue().length() != 0)
                    {
                        char first = next.getNodeValue().charAt(0);

                        if (isPunctuation(first))
                        {
                            after = 1;
                        } else if (Character.isLetterOrDigit(first))
                        {
                            after = 2;
                        }
                    }
                } else if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(node.getNextSibling(), com.belvovio.signature.internal.c.a.pd.internal.l40u.ld.class)
                        || com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(node.getNextSibling(), l0y.class))
                {
                    after = 2;
                }
            }

            // Special check for underscore
            if (delimiter.getNode().getNodeValue().charAt(0) == '_'
                    && before == 2
                    && after == 2)
            {
                // Ignore this underscore
                delimiter.setFlags(delimiter.getFlags() | DelimiterFlags.IGNORE);
            }

            // Check if left flanking delimiter
            if (after != 0
                    && after >= before)
            {
                // Examples: '*foo' has before 0 and after 2, so it can only open; 'foo*' can only
                // close; 'a*b' has 2 and 2 and can do both. '"*foo' has 1 and 2 and can only open,
                // while ' * ' has 0 and 0 and can do neither, so it stays text.
                delimiter.setFlags(delimiter.getFlags() | DelimiterFlags.OPEN);
            }

            // Check if right flanking delimiter
            if (before != 0
                    && before >= after)
            {
                // An underscore between letters still receives both flags here; IGNORE is what
                // keeps it out of the matching.
                delimiter.setFlags(delimiter.getFlags() | DelimiterFlags.CLOSE);
            }

            // The marker is the first character and count is the run length, so '**' gives '*' and
            // 2. count never changes after this point, and matches are recorded in items instead.
            delimiter.setMarker(node.getNodeValue().charAt(0));
            delimiter.setCount(node.getNodeValue().length());
            nodeList.lf(delimiter);
        }

        // Clear node children
        while (parent.getFirstChild() != null)
        {
            // Removing the children is safe because the snapshot in nodes still holds them. The
            // rebuild appends them back in their original order.
            parent.removeChild(parent.getFirstChild());
        }

        // Each pass either marks the first usable opener IGNORE or records a match of at least one
        // marker on both an opener and a closer, lowering both remaining counts. So the loop
        // always ends. Example: in '*a **b** c*' the first closer found for the outer '*' is the
        // '**' after b, and the nearest opener before it is the other '**', so the inner pair
        // matches first and the outer pair on the next pass.
        while (true)
        {
            l0l<Delimiter> start = findFirstOpener(nodeList);

            if (start == null)
            {
                break;
            }

            // Search forward for a matching closing delimiter
            l0l<Delimiter> closer = findCloserFor(start);

            if (closer == null)
            {
                // If no matching closer then set to ignore and move on
                start.lb().setFlags(start.lb().getFlags() | DelimiterFlags.IGNORE);
                continue;
            }

            // Find the nearest opener before the closer
            l0l<Delimiter> opener = findOpenerFor(closer);

            // Determine delimiter amount to match
            int count = opener.lb().getRemaining() < closer.lb().getRemaining()
                    ? opener.lb().getRemaining()
                    : closer.lb().getRemaining();

            // Match at most two delimiters at a time
            if (count > 2)
            {
                // At most two markers pair per pass. For '***foo***' the first pass takes min(3,
                // 3) = 3, capped to 2, and the second pass takes the 1 left on each side.
                count = 2;
            }

            // The entry's position holds the number of markers matched, and getRemaining subtracts
            // the sum of positions from the run length.
            opener.lb().getItems().addItem(new Delimiter.DelimiterEntry(opener.lb(), count, DelimiterFlags.OPEN));
            closer.lb().getItems().addItem(new Delimiter.DelimiterEntry(closer.lb(), count, DelimiterFlags.CLOSE));
        }

        // Rebuild markdown node tree
        Element current = parent;

        // current is the element that nodes go into. Opening entries descend into a new element
        // and closing entries climb back to its parent, so whatever lies between an opener and its
        // closer ends up nested.
        for (Node node : nodes)
        {
            if (node.getNodeType() == 1
                    && ((Element) node).getTag() == ly.lv)
            {
                // Placeholders are matched to their records by identity, so each snapshot
                // placeholder finds the record built for it in the first phase.
                Delimiter delimiter = findDelimiter(nodeList, (lv) node);

                // A run with no matches goes back in as its markers in text, so an unmatched '**'
                // becomes the text '**'.
                if (delimiter != null
                        && delimiter.getItems() != null && delimiter.getItems().size() == 0)
                {
                    current.appendChild(current.getOwnerDocument().createTextNode(l10l.lI(delimiter.getMarker(), delimiter.getCount())));
                } else
                {
                    // Whether the run acted as an opener is read from its first match. Left-over
                    // markers go before the new elements for an opener and after the climb for a
                    // closer. For '**foo*' one marker matches, so the opener writes '*' and then
                    // opens one element, giving '*' followed by the element holding 'foo'.
                    boolean open = delimiter != null && delimiter.getItems().get(0).isOpen();

                    // If delimiter type is open and has remaining delimiters then output text
                    if (open
                            && delimiter.getRemaining() > 0)
                    {
                        current.appendChild(current.getOwnerDocument().createTextNode(l10l.lI(delimiter.getMarker(), delimiter.getRemaining())));
                    }

                    if (delimiter != null)
                    {
                        // Entries are applied last to first, so the match recorded first becomes
                        // the innermost element. '***foo***' therefore yields the one-marker
                        // element outside the two-marker one.
                        for (int i = delimiter.getItems().size() - 1; i >= 0; i--)
                        {
                            Delimiter.DelimiterEntry entry = delimiter.getItems().get(i);

                            if (entry.isOpen())
                            {
                                l0h tag = null;

                                // '~' maps to the l4j tag whatever the count. For other markers, a
                                // one-marker match uses l1f and a two-marker match uses l2if, and
                                // the matching loop never records any other count.
                                if (entry.getOwner().getMarker() == '~')
                                {
                                    tag = com.belvovio.signature.internal.c.a.pd.internal.html.dom.lf.lh.l4j;
                                } else if (entry.getPosition() == 1)
                                {
                                    tag = com.belvovio.signature.internal.c.a.pd.internal.html.dom.lf.lh.l1f;
                                } else if (entry.getPosition() == 2)
                                {
                                    tag = com.belvovio.signature.internal.c.a.pd.internal.html.dom.lf.lh.l2if;
                                }

                                if (tag != null)
                                {
                                    current = (Element) current.appendChild(current.getOwnerDocument().createElement(tag.lf()));
                                }
                            } else
                            {
                                current = current.getParentElement();
                            }
                        }
                    }

                    // If delimiter type is close and has remaining delimiters then output text
                    if (!open
                            && delimiter != null
                            && delimiter.getRemaining() > 0)
                    {
                        current.appendChild(current.getOwnerDocument().createTextNode(l10l.lI(delimiter.getMarker(), delimiter.getRemaining())));
                    }
                }
            } else
            {
                // Every other node from the snapshot, text or element, moves into whichever
                // element is current at that point.
                current.appendChild(node);
            }
        }
    }

    /**
     * Tests the character against four code ranges through l31v.lI.lI. The bounds are ASCII codes
     * for the symbol blocks between digits and letters, so '.' (46) falls in the first range,
     * while letters, digits and any non-ASCII character do not.
     */
    private static boolean isPunctuation(char character)
    {
        return (com.belvovio.signature.internal.c.a.pd.internal.l31v.lI.lI(character, 33, 47)
                || com.belvovio.signature.internal.c.a.pd.internal.l31v.lI.lI(character, 58, 64)
                || com.belvovio.signature.internal.c.a.pd.internal.l31v.lI.lI(character, 91, 96)
                || com.belvovio.signature.internal.c.a.pd.internal.l31v.lI.lI(character, 123, 126));

    }

    /**
     * Linear search by element identity. It returns null when the element was never collected as a
     * delimiter.
     */
    private static Delimiter findDelimiter(l0if<Delimiter> delimiters, lv node)
    {
        for (Delimiter delimiter : delimiters)
        {
            if (delimiter.getNode() == node)
            {
                return delimiter;
            }
        }

        return null;
    }

    /**
     * Keeps only element children whose tag passes getTag().lf(ly.lv) and that are lv instances,
     * in collection order. That order is the order of the delimiter list, which the backward and
     * forward walks rely on.
     */
    private static l0t<lv> collectTags(HTMLCollection collection)
    {
        l0t<lv> list = new l0t<lv>();

        for (Element node : collection)
        {
            if (node.getNodeType() == 1
                    && node.getTag().lf(ly.lv)
                    && node instanceof lv)
            {
                list.add((lv) node);
            }
        }

        return list;
    }

    /**
     * Scans from the head of the list, lu(), for the first delimiter that is not IGNORE, can open
     * and still has markers left. It returns null when there is none, which ends the matching
     * loop.
     */
    private static l0l<Delimiter> findFirstOpener(l0if<Delimiter> list)
    {
        l0l<Delimiter> node = list.lu();

        while (node != null)
        {
            int flags = node.lb().getFlags();

            if ((flags & DelimiterFlags.IGNORE) == 0
                    && (flags & DelimiterFlags.OPEN) == DelimiterFlags.OPEN
                    && node.lb().isOpener()
                    && node.lb().getRemaining() > 0)
            {
                break;
            }

            node = node.lj();
        }

        return node;
    }

    /**
     * Walks onward through lj() from delimiter for the first active closer with the same marker
     * and markers still left. When either run can both open and close, a candidate is skipped when
     * the two run lengths differ and add up to a multiple of three. For example, an opener of length 1 and a both-ways
     * run of length 2 (total 3) do not pair, while 1 and 1, 3 and 3, or 1 and 3 do.
     */
    private static l0l<Delimiter> findCloserFor(l0l<Delimiter> delimiter)
    {
        char marker = delimiter.lb().getMarker();
        int count = delimiter.lb().getCount();
        l0l<Delimiter> current = delimiter.lj();

        while (current != null)
        {
            Delimiter d = current.lb();
            int flags = d.getFlags();

            if ((flags & DelimiterFlags.IGNORE) == 0
                    && (flags & DelimiterFlags.CLOSE) == DelimiterFlags.CLOSE
                    && d.getRemaining() > 0
                    && d.getMarker() == marker)
            {
                // The length test uses each run's full count, not what is left after earlier
                // matches. So a run of 3 that has already used 2 markers is still tested as 3.
                int total = d.getCount() + count;

                if (d.getCount() == count
                        || total % 3 != 0
                        || ((flags & DelimiterFlags.OPEN) == 0 && !delimiter.lb().isCloser()))
                {
                    return current;
                }
            }

            current = current.lj();
        }

        // If the walk runs off the end, current is null here, which the caller treats as no
        // closer.
        return current;
    }

    /**
     * Mirror of findCloserFor, walking through lt() from the closer. The candidate must be active,
     * carry OPEN, have the same marker and have markers left. When either run can both open and
     * close, the candidate is held to the same length test.
     */
    private static l0l<Delimiter> findOpenerFor(l0l<Delimiter> delimiter)
    {
        char marker = delimiter.lb().getMarker();
        int count = delimiter.lb().getCount();
        l0l<Delimiter> current = delimiter.lt();

        while (current != null)
        {
            Delimiter d = current.lb();
            int flags = d.getFlags();

            if ((flags & DelimiterFlags.IGNORE) == 0
                    && (flags & DelimiterFlags.OPEN) == DelimiterFlags.OPEN
                    && d.getRemaining() > 0
                    && d.getMarker() == marker)
            {
                // As in findCloserFor, the original run counts are compared. For example, a closer
                // of 2 that can also open skips an opener of 1, because 1 + 2 = 3.
                int total = d.getCount() + count;

                if (d.getCount() == count
                        || total % 3 != 0
                        || ((flags & DelimiterFlags.CLOSE) == 0 && !delimiter.lb().isOpener()))
                {
                    return current;
                }
            }

            current = current.lt();
        }

        // Reaching the start of the list returns null.
        return current;
    }

    /**
     * Returns the same object as lI(), typed as the l1v that the overridden method declares.
     */
    @Override
    public l1v lf()
    {
        return lI();
    }

    /**
     * Bit flags for Delimiter.flags, combined with '|'; each value is a separate bit, so a run can
     * carry OPEN and CLOSE together. The static block registers each name with its value in l4v.
     */
    @l5t
    private static final class DelimiterFlags
            extends l4v
    {
        public static final int NONE = 0;
        public static final int IGNORE = 0x2;
        public static final int OPEN = 0x4;
        public static final int CLOSE = 0x8;

        static
        {
            l4v.register(new l4v.lj(InlineParser.DelimiterFlags.class, Integer.class)
            {
                {
                    lI("NONE", (long) NONE);
                    lI("IGNORE", (long) IGNORE);
                    lI("OPEN", (long) OPEN);
                    lI("CLOSE", (long) CLOSE);
                }
            });
        }
    }

    /**
     * One emphasis run: its placeholder element, its marker character, its run length, its flags
     * and the matches recorded against it. count stays fixed while items grows.
     */
    private static class Delimiter
    {
        private lv node;
        private char marker;
        private int count;
        private int flags;
        private l0t<DelimiterEntry> items;

        public Delimiter()
        {
            setItems(new l0t<DelimiterEntry>());
        }

        public final lv getNode()
        {
            return this.node;
        }

        public final void setNode(lv value)
        {
            this.node = value;
        }

        public final char getMarker()
        {
            return this.marker;
        }

        public final void setMarker(char value)
        {
            this.marker = value;
        }

        public final int getCount()
        {
            return this.count;
        }

        public final void setCount(int value)
        {
            this.count = value;
        }

        /**
         * For example, a run of 3 with matches of 2 and 1 has 0 left, and the matching helpers
         * then skip it.
         */
        public final int getRemaining()
        {
            return getCount() - sumItemCounts(getItems());
        }

        /**
         * Adds up the position of each entry, which is the number of markers each match used.
         */
        private int sumItemCounts(l0t<DelimiterEntry> value)
        {
            int sum = 0;

            for (DelimiterEntry entry : value)
            {
                sum += entry.getPosition();
            }

            return sum;
        }

        public final int getFlags()
        {
            return this.flags;
        }

        public final void setFlags(int value)
        {
            this.flags = value;
        }

        public final l0t<DelimiterEntry> getItems()
        {
            return this.items;
        }

        public final void setItems(l0t<DelimiterEntry> value)
        {
            this.items = value;
        }

        /**
         * Each of these reads a single bit, so a run can be opener and closer at once. isActive is
         * simply the absence of IGNORE.
         */
        public final boolean isOpener()
        {
            return (getFlags() & DelimiterFlags.OPEN) == DelimiterFlags.OPEN;
        }

        public final boolean isCloser()
        {
            return (getFlags() & DelimiterFlags.CLOSE) == DelimiterFlags.CLOSE;
        }

        public final boolean isActive()
        {
            return (getFlags() & DelimiterFlags.IGNORE) == 0;
        }

        /**
         * One side of a match: owner is the run it belongs to, position is the number of markers
         * matched (1 or 2, as the loop caps it), and open or close tells which side. The rebuild
         * descends on open and climbs on anything else.
         */
        public static class DelimiterEntry
        {
            private boolean open;
            private boolean close;
            private int position;
            private Delimiter owner;

            public DelimiterEntry(Delimiter target, int pos, int delimFlags)
            {
                setOwner(target);
                setPosition(pos);
                setOpen((delimFlags & DelimiterFlags.OPEN) == DelimiterFlags.OPEN);
                setClose((delimFlags & DelimiterFlags.CLOSE) == DelimiterFlags.CLOSE);
            }

            public final boolean isOpen()
            {
                return this.open;
            }

            private void setOpen(boolean value)
            {
                this.open = value;
            }

            public final boolean isClose()
            {
                return this.close;
            }

            private void setClose(boolean value)
            {
                this.close = value;
            }

            public final int getPosition()
            {
                return this.position;
            }

            private void setPosition(int value)
            {
                this.position = value;
            }

            public final Delimiter getOwner()
            {
                return this.owner;
            }

            private void setOwner(Delimiter value)
            {
                this.owner = value;
            }
        }
    }


    /**
     * Depth counter for one link or image. getValue/setValue and getCount/setCount all read and
     * write the single count field, so brackets and parentheses share one number, which is 0
     * whenever a '(' follows the closing ']'. depth is read only by isEmpty.
     */
    private static class Counter2
    {
        private int count = 0;
        private int depth = 0;

        public final int getCount()
        {
            return this.count;
        }

        public final void setCount(int value)
        {
            this.count = value;
        }

        public final int getValue()
        {
            return this.count;
        }

        public final void setValue(int value)
        {
            this.count = value;
        }

        public final boolean isEmpty()
        {
            return (this.count == 0
                    && this.depth == 0);
        }
    }


    /**
     * Bottom state that buffers the nodes of the current line and appends them to the builder's
     * current element at each line end or at the end of input.
     */
    private static class Paragraph extends State
    {
        /**
         * Nodes of the current line, in arrival order, held until trimAndAppend moves them out.
         */
        private final l0t<Node> pendingNodes = new l0t<Node>();
        /**
         * Break created by the last trimAndAppend and appended by finishParagraph after that
         * line's nodes.
         */
        private com.belvovio.signature.internal.c.a.pd.internal.l40u.lb lineBreak = null;
        /**
         * A lone backslash text node that has already been appended and that finishParagraph
         * removes, since the break it produced is marked 'hard'.
         */
        private Node trailingNode;

        public Paragraph(com.belvovio.signature.internal.c.a.pd.internal.l40h.lj builder, int state)
        {
            super(builder, state);
        }

        @Override
        public void addNode(Node node)
        {
            // Nodes wait here until a line end, so that whitespace at both ends of the line can be
            // trimmed before anything is appended.
            pendingNodes.addItem(node);
        }

        /**
         * Runs after a line has been appended: the break goes after the line, and then the marked
         * backslash is removed from the current element. Both fields are cleared, so a second call
         * does nothing until trimAndAppend runs again.
         */
        public final void finishParagraph()
        {
            if (lineBreak != null)
            {
                getBuilder().lj().lI((Node) lineBreak);
            }

            // If dangling \ is at end, then remove
            if (trailingNode != null)
            {
                getBuilder().lj().lb().removeChild(trailingNode);
            }

            lineBreak = null;
            trailingNode = null;
        }

        /**
         * Example: for 'foo' plus two spaces and then a line end, the last pending node is a
         * two-character whitespace text, so the break is marked 'hard' and the node is dropped;
         * with a single trailing space the break stays unmarked. A trailing lone backslash also
         * marks the break 'hard', but it is appended and removed later in finishParagraph.
         */
        public final void trimAndAppend()
        {
            // A new break is created on every call, including the final one at the end of input,
            // which state 1 never appends.
            lineBreak = (com.belvovio.signature.internal.c.a.pd.internal.l40u.lb) getBuilder().lj().lI(ly.ld.lf());

            // Trim leading and trailing whitespace
            if (pendingNodes.size() != 0)
            {
                // Only one leading and one trailing whitespace node are removed, and after
                // removing the first node the list is checked again, so a one-node line of
                // whitespace ends up empty.
                Node first = pendingNodes.get_Item(0);

                if (first.getNodeType() == 3
                        && ((Text) first).isElementContentWhitespace())
                {
                    pendingNodes.removeItem(first);
                }

                if (pendingNodes.size() != 0)
                {
                    Node last = pendingNodes.get_Item(pendingNodes.size() - 1);

                    if (last.getNodeType() == 3
                            && ((Text) last).isElementContentWhitespace())
                    {
                        // If whitespace is two characters or more then change to a hard break
                        if (last.getNodeValue().length() >= 2)
                        {
                            lineBreak.lI("hard");
                        }

                        pendingNodes.removeItem(last);
                    } else if (last.getNodeType() == 3
                            && "\\".equals(((Text) last).getData()))
                    {
                        lineBreak.lI("hard");
                        trailingNode = last;
                    }
                }
            }

            // Append all remaining nodes
            Iterator<Node> nodeIter = pendingNodes.iterator();

            try
            {
                while (nodeIter.hasNext())
                {
                    Node node = nodeIter.next();
                    getBuilder().lj().lI(node);
                }
            }

            finally
            {
                // The iterator is disposed only when it is an l5f; the type check comes before the
                // cast.
                if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(nodeIter, l5f.class))
                {
                    ((l5f) nodeIter).dispose();
                }
            }

            // Clearing leaves the list empty for the next line; the nodes now belong to the
            // builder's element.
            pendingNodes.clear();
        }

        @Override
        public Paragraph asParagraph()
        {
            return this;
        }
    }

    /**
     * Holds whether 'x' or 'X' was seen inside the brackets until state 63 builds the input.
     */
    private static class Checkbox
            extends State
    {
        private boolean checked;

        public Checkbox(com.belvovio.signature.internal.c.a.pd.internal.l40h.lj domBuilder, int state)
        {
            super(domBuilder, state);
        }

        @Override
        public Checkbox asCheckbox()
        {
            return this;
        }

        /**
         * Builds an ly.l0y element that always has type 'checkbox' and 'disabled', and has
         * 'checked' only after setChecked(true) in state 59. Both flag attributes take l10l.lI as
         * their value.
         */
        public final ly createInput()
        {
            ly input = getBuilder().lj().lI(ly.l0y.lf());

            if (isChecked())
            {
                input.setAttribute("checked", l10l.lI);
            }

            input.setAttribute("disabled", l10l.lI);
            input.setAttribute("type", "checkbox");

            return input;
        }

        public final boolean isChecked()
        {
            return this.checked;
        }

        public final void setChecked(boolean value)
        {
            this.checked = value;
        }
    }

    /**
     * Collects the exact characters of a raw HTML construct in an l1j buffer taken from the l1y
     * pool when the state is created.
     */
    private static class RawHtml extends State
    {
        private l1j buffer = ((l1j) l1y.lj().lI());

        public RawHtml(com.belvovio.signature.internal.c.a.pd.internal.l40h.lj builder, int state)
        {
            super(builder, state);
        }

        @Override
        public RawHtml asRawHtml()
        {
            return this;
        }

        public final void append(String value)
        {
            buffer.lI(value);
        }

        /**
         * Wraps the buffered text in one text child of an l0p element, without passing it through
         * l41l.lI.lI, so the markup stays as written.
         */
        public final ly createNode()
        {
            l0p node = (l0p) getBuilder().lj().lI(ly.l0j.lf());
            node.appendChild(getBuilder().lj().lf(buffer.toString()));
            return node;
        }

        public final String getText()
        {
            return buffer.toString();
        }

        /**
         * Disposal hook: after the base cleanup, the buffer goes back to the pool it came from, so
         * getText and createNode must be called before dispose.
         */
        @Override
        protected void lI(boolean disposing)
        {
            super.lI(disposing);
            l1y.lj().lI(buffer);
        }
    }

    /**
     * Holds the tokens of a code span until the closing run is found, then builds a single code
     * element from them.
     */
    private static class CodeRun
            extends State
    {
        private l0t<com.belvovio.signature.internal.c.a.pd.internal.l30if.lj> tokens = new l0t<com.belvovio.signature.internal.c.a.pd.internal.l30if.lj>();
        /**
         * Length of the opening backtick run, set in state 15; only a closing run of this length
         * ends the span.
         */
        private int backtickCount;

        public CodeRun(com.belvovio.signature.internal.c.a.pd.internal.l40h.lj domBuilder, int state)
        {
            super(domBuilder, state);
        }

        /**
         * Example: whitespace, whitespace, then 'a' keeps one whitespace token and 'a'. Only kind
         * 1 tokens are collapsed this way.
         */
        public final void addToken(com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token)
        {
            // Collapse whitespace that directly follows whitespace
            if (token.lI() == 1
                    && tokens.size() != 0 &&
                    tokens.get_Item(tokens.size() - 1).lI() == 1)
            {
                return;
            }

            tokens.addItem(token);
        }

        public final int getBacktickCount()
        {
            return this.backtickCount;
        }

        public final void setBacktickCount(int value)
        {
            this.backtickCount = value;
        }

        /**
         * A line end inside a code span becomes a one-space token made by l40y.ld.lI, the same
         * factory toElement uses to rebuild whitespace. Unlike addToken, this does no collapsing.
         */
        public final void addSpace()
        {
            tokens.addItem(com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lI(l10l.lI(' ', 1), 0, 0, 0, 0));
        }

        public final ly toElement()
        {
            // Drop a lone whitespace token, or strip one space from each end when both ends are whitespace
            if (tokens.size() == 1)
            {
                if (tokens.get_Item(0).lI() == 1)
                {
                    tokens.removeAt(0);
                }
            } else if (tokens.size() >= 2
                    && tokens.get_Item(0).lI() == 1
                    && tokens.get_Item(tokens.size() - 1).lI() == 1)
            {
                // Example: tokens ' ', 'a', ' ' become '', 'a', '', so the span reads 'a'; a wider
                // whitespace token at an end loses exactly one space. The replacement tokens copy
                // their positions from the old ones.
                com.belvovio.signature.internal.c.a.pd.internal.l30if.lj first = tokens.get_Item(0);
                tokens.set_Item(0, com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lI(l10l.lI(' ',
                        first.lt().length() - 1), first.lf(),
                        first.lj(), first.lb(),
                        first.ld()));
                com.belvovio.signature.internal.c.a.pd.internal.l30if.lj last = tokens.get_Item(tokens.size() - 1);
                tokens.set_Item(tokens.size() - 1, com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lI(l10l.lI(' ',
                        last.lt().length() - 1), last.lf(),
                        last.lj(), last.lb(), last.ld()));
            }

            ly code = getBuilder().lj().lI(ly.lt.lf());
            Iterator<com.belvovio.signature.internal.c.a.pd.internal.l30if.lj> tokeneIter = tokens.iterator();

            try
            {
                while (tokeneIter.hasNext())
                {
                    com.belvovio.signature.internal.c.a.pd.internal.l30if.lj token = tokeneIter.next();

                    switch (token.lI())
                    {
                        // An escaped token gets a literal backslash node before its text, so
                        // escapes show up as written inside code.
                        case 3:
                            if (((com.belvovio.signature.internal.c.a.pd.internal.l40y.ld.lf) token).lh())
                            {
                                code.appendChild(getBuilder().lj().lf("\\"));
                            }

                            code.appendChild(getBuilder().lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            break;

                        default:
                            code.appendChild(getBuilder().lj().lf(com.belvovio.signature.internal.c.a.pd.internal.l41l.lI.lI(token.lt())));
                            break;
                    }
                }
            }

            finally
            {
                if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(tokeneIter, l5f.class))
                {
                    ((l5f) tokeneIter).dispose();
                }
            }

            return code;
        }

        @Override
        public CodeRun asCodeRun()
        {
            return this;
        }
    }

    /**
     * Builder state for '![…]' forms. It mirrors LinkBuilder but fills an l0u image element, and
     * its reference label comes from getAltText.
     */
    private static class ImageLink
            extends State
    {
        /**
         * Depth counter with the same shared-count behaviour as in LinkBuilder: brackets in the
         * image text, then parentheses in the destination.
         */
        private final Counter2 bracketDepth = new Counter2();
        private l0u image;
        private l0y altNode;
        private final l0t<Node> children = new l0t<Node>();
        private com.belvovio.signature.internal.c.a.pd.internal.l40u.lb lineBreak = null;
        private char delimiter;

        public ImageLink(com.belvovio.signature.internal.c.a.pd.internal.l40h.lj domBuilder, int state)
        {
            super(domBuilder, state);
        }

        public final Counter2 getBracketDepth()
        {
            return this.bracketDepth;
        }

        @Override
        public ImageLink asLink()
        {
            return this;
        }

        public final void createImage()
        {
            this.image = (l0u) getBuilder().lj().lI(ly.l0if.lf());
        }

        public final void createAltNode()
        {
            this.altNode = (l0y) getBuilder().lj().lI(ly.ly.lf());
        }

        public final l0u getImage()
        {
            return this.image;
        }

        /**
         * Prefers the second label's text when the alt element exists and l10l.lf rejects its text
         * content; otherwise it uses the image's own text, so '![foo][]' looks up 'foo'.
         */
        public final String getAltText()
        {
            if (altNode != null
                    && !l10l.lf(altNode.getTextContent()))
            {
                return altNode.getTextContent();
            }

            return this.image.getTextContent();
        }

        public final String getSource()
        {
            return this.image.lj();
        }

        public final void setSource(String value)
        {
            this.image.lj(value);
        }

        public final String getHref()
        {
            return this.image.lI();
        }

        public final void setHref(String value)
        {
            this.image.lI(value);
        }

        public final l1l getReference()
        {
            return this.image.lt();
        }

        public final void setReference(l1l value)
        {
            this.image.lI(value);
        }

        public final String getTitle()
        {
            return this.image.lf();
        }

        public final void setTitle(String value)
        {
            this.image.lf(value);
        }

        public final char getDelimiter()
        {
            return this.delimiter;
        }

        public final void setDelimiter(char value)
        {
            this.delimiter = value;
        }

        @Override
        public void addNode(Node node)
        {
            children.addItem(node);
        }

        /**
         * Moves collected children into the alt element once createAltNode has run, otherwise into
         * the image. Trimming follows LinkBuilder.finish: the first whitespace child is kept only
         * in the states listed in the check, and a trailing whitespace child is always dropped.
         */
        public final void finish()
        {
            this.lineBreak = (com.belvovio.signature.internal.c.a.pd.internal.l40u.lb) getBuilder().lj().lI(ly.ld.lf());

            // Trim surrounding whitespace
            if (children.size() != 0)
            {
                if (4 != getState()
                        && 51 != getState())
                {
                    Node first = children.get_Item(0);

                    if (first.getNodeType() == 3 &&
                            ((Text) first).isElementContentWhitespace())
                    {
                        children.removeItem(first);
                    }
                }

                if (children.size() != 0)
                {
                    Node last = children.get_Item(children.size() - 1);

                    if (last.getNodeType() == 3
                            && ((Text) last).isElementContentWhitespace())
                    {
                        // If whitespace is two characters or more
                        // then change to a hard break
                        if (last.getNodeValue().length() >= 2)
                        {
                            lineBreak.lI("hard");
                        }

                        children.removeItem(last);
                    }
                }
            }

            Iterator<Node> childrenIter = children.iterator();

            try
            {
                while (childrenIter.hasNext())
                {
                    Node node = childrenIter.next();

                    if (altNode == null)
                    {
                        image.appendChild(node);
                    } else
                    {
                        altNode.appendChild(node);
                    }
                }
            }

            finally
            {
                if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(childrenIter, l5f.class))
                {
                    ((l5f) childrenIter).dispose();
                }
            }

            children.clear();
        }
    }

    /**
     * Builder state for '[…]' links. It collects link text, destination, title and an optional
     * second label, and exposes the l0y link element's properties through getters and setters.
     */
    private static class LinkBuilder
            extends State
    {
        private final Counter2 bracketDepth = new Counter2();
        private l0y link;
        private l0y altNode;
        private final l0t<Node> children = new l0t<Node>();
        private com.belvovio.signature.internal.c.a.pd.internal.l40u.lb lineBreak = null;
        private char delimiter;

        public LinkBuilder(com.belvovio.signature.internal.c.a.pd.internal.l40h.lj domBuilder, int state)
        {
            super(domBuilder, state);
        }

        public final Counter2 getBracketDepth()
        {
            return this.bracketDepth;
        }

        @Override
        public LinkBuilder asLinkBuilder()
        {
            return this;
        }

        public final void createLink()
        {
            link = (l0y) getBuilder().lj().lI(ly.ly.lf());
        }

        public final void createAltNode()
        {
            altNode = (l0y) getBuilder().lj().lI(ly.ly.lf());
        }

        public final l0y getLink()
        {
            return this.link;
        }

        public final String getLabelText()
        /**
         * Gets the body of the link
         */
        {
            // Leases a pooled l1j from l1y and always returns it in finally. The walk uses the alt
            // element when it has a child, so '[foo][bar]' looks up 'bar' and '[foo][]' falls back
            // to 'foo'.
            final l1y.lf lease = l1y.lj().lf();

            try
            {
                l1j text = (l1j) lease.lI();
                l0y node = altNode != null
                        && altNode.getFirstChild() != null
                        ? altNode : link;
                // Mask 5 shows elements and text. TextFilter accepts text and escape markers and
                // skips other elements, and a skipped element's descendants are still visited, so
                // text inside emphasis or code becomes part of the label.
                ITreeWalker walker = node.getOwnerDocument().createTreeWalker(node,
                        5L /* elements and text */, new TextFilter());
                Node child;

                while ((child = walker.nextNode()) != null)
                {
                    // The only elements that reach this point are escape markers, each written as
                    // a backslash; text nodes add their own value.
                    text.lI(child.getNodeType() == 1
                            ? "\\" : child.getNodeValue());
                }

                return text.toString();
            }

            finally
            {
                if (lease != null)
                {
                    lease.dispose();
                }
            }
        }

        public final String getSource()
        /**
         * Gets how the URL was supplied.
         */
        {
            return this.link.lj();
        }

        public final void setSource(String value)
        {
            this.link.lj(value);
        }

        public final l1l getTarget()
        /**
         * Gets the referenced link definition
         */
        {
            return this.link.lt();
        }

        public final void setReference(l1l value)
        {
            this.link.lI(value);
        }

        public final String getHref()
        /**
         * Gets the link destination.
         */
        {
            return this.link.lI();
        }

        public final void setHref(String value)
        {
            this.link.lI(value);
        }

        public final String getTitle()
        /**
         * Gets the optional link title
         */
        {
            return this.link.lf();
        }

        public final void setTitle(String value)
        {
            this.link.lf(value);
        }

        public final char getDelimiter()
        /**
         * Gets ending delimiter for title
         */
        {
            return this.delimiter;
        }

        public final void setDelimiter(char value)
        {
            this.delimiter = value;
        }

        @Override
        public void addNode(Node node)
        {
            children.addItem(node);
        }

        /**
         * Moves collected children into the alt element once createAltNode has run, otherwise into
         * the link. The first whitespace child is kept only in states 4 and 47, where the first
         * segment of a label is read; a trailing whitespace child is always dropped.
         */
        public final void finish()
        {
            this.lineBreak = (com.belvovio.signature.internal.c.a.pd.internal.l40u.lb) getBuilder().lj().lI(ly.ld.lf());

            // Trim surrounding whitespace
            if (children.size() != 0)
            {
                if (4 != getState()
                        && 47 != getState())
                {
                    Node first = children.get_Item(0);

                    if (first.getNodeType() == 3 &&
                            ((Text) first).isElementContentWhitespace())
                    {
                        children.removeItem(first);
                    }
                }

                if (children.size() != 0)
                {
                    Node last = children.get_Item(children.size() - 1);

                    if (last.getNodeType() == 3
                            && ((Text) last).isElementContentWhitespace())
                    {
                        // If whitespace is two characters or more then change
                        // to a hard break
                        if (last.getNodeValue().length() >= 2)
                        {
                            lineBreak.lI("hard");
                        }

                        children.removeItem(last);
                    }
                }
            }

            Iterator<Node> childrenIter = children.iterator();

            try
            {
                while (childrenIter.hasNext())
                {
                    Node child = childrenIter.next();

                    if (altNode == null)
                    {
                        link.appendChild(child);
                    } else
                    {
                        altNode.appendChild(child);
                    }
                }
            }

            finally
            {
                if (com.belvovio.signature.internal.c.a.pd.internal.l89v.lb.lf(childrenIter, l5f.class))
                {
                    ((l5f) childrenIter).dispose();
                }
            }

            children.clear();
        }

        // Accepts text nodes and escape markers, skips everything else
        private static class TextFilter
                extends NodeFilter
        {
            @Override
            public short acceptNode(Node node)
            {
                // The return values follow the DOM NodeFilter constants: 1 accepts the node and 3
                // skips it while still visiting its children.
                if (node.getNodeType() == 3)
                {
                    return 1;
                }

                if (((Element) node).getTag() == ly.l0h_2)
                {
                    return 1;
                }

                return 3;
            }
        }
    }

    /**
     * Thin wrapper over an l2l stack. setState and getState always act on the current top, so
     * right after a pop they address the state beneath, which is how states 13 and 14 reach the
     * parent.
     */
    private static class StateStack
    {
        private final l2l<State> states = new l2l<State>();

        public final State peek()
        {
            return states.lt();
        }

        public final void push(State state)
        {
            states.lf(state);
        }

        public final State pop()
        {
            return states.lb();
        }

        public final void setState(int state)
        {
            peek().setState(state);
        }

        public final int getState()
        {
            return peek().getState();
        }
    }


    /**
     * Base for every stack entry: its own state number, the builder, and a marker taken from the
     * token source's dB_() when it is constructed. Sub-states are pushed only from Paragraph, link
     * text and image text steps, which are the three classes that override addNode, so a
     * completion always lands on one of them.
     */
    private static class State extends com.belvovio.signature.internal.c.a.pd.internal.l40h.lI
    {
        private int state;
        private com.belvovio.signature.internal.c.a.pd.internal.l40h.lj builder;
        /**
         * Disposed by disposeState on the failure paths; the success paths never call
         * disposeState.
         */
        public l5f disposable;

        protected State(com.belvovio.signature.internal.c.a.pd.internal.l40h.lj domBuilder, int state)
        {
            this.state = state;
            this.builder = domBuilder;
            // For pushed states the constructor runs right after the opening token has been read,
            // so the marker sits just after that token.
            disposable = domBuilder.lb().dB_();
        }

        public final void setState(int state)
        {
            this.state = state;
        }

        public final int getState()
        {
            return this.state;
        }

        public final com.belvovio.signature.internal.c.a.pd.internal.l40h.lj getBuilder()
        {
            return this.builder;
        }

        /**
         * Throws unless overridden; only Paragraph, LinkBuilder and ImageLink accept nodes.
         */
        public void addNode(Node node)
        {
            throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.le();
        }

        public final void disposeState()
        {
            disposable.dispose();
        }

        public Paragraph asParagraph()
        {
            return null;
        }

        public LinkBuilder asLinkBuilder()
        {
            return null;
        }

        public CodeRun asCodeRun()
        {
            return null;
        }

        public RawHtml asRawHtml()
        {
            return null;
        }

        public ImageLink asLink()
        {
            return null;
        }

        public Checkbox asCheckbox()
        {
            return null;
        }
    }

    /**
     * Tag names that state 24 refuses as inline raw HTML when '>' directly follows the name. The
     * lookup uses containsItem against these lowercase strings.
     */
    private static l0t<String> RAW_TEXT_TAGS;

    static
    {
        RAW_TEXT_TAGS = new l0t<String>();
        RAW_TEXT_TAGS.addItem("title");
        RAW_TEXT_TAGS.addItem("textarea");
        RAW_TEXT_TAGS.addItem("style");
        RAW_TEXT_TAGS.addItem("xmp");
        RAW_TEXT_TAGS.addItem("iframe");
        RAW_TEXT_TAGS.addItem("noembed");
        RAW_TEXT_TAGS.addItem("noframes");
        RAW_TEXT_TAGS.addItem("script");
        RAW_TEXT_TAGS.addItem("plaintext");
    }
}
