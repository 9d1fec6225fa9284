/*
 * Routes each token seen in the bodyMode insertion mode to a tree-builder action. Whitespace
 * characters are inserted directly. Start tags are matched against a fixed set of names, and each
 * match inserts an element, hands the content to handleRawTextMode, or moves the parser to another
 * mode. End tags for head and template unwind open state. Anything unmatched goes to processOther,
 * which pops the current element, switches to inTableTextMode and feeds the same token back
 * through the tree builder so the next mode handles it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.html.TagName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.ScriptExecutor;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class BodyMode extends InsertionMode {
    @Override
    public boolean processToken(Token token, HtmlTreeBuilder treeBuilder) {
        // The whitespace test runs before the switch, so only non-whitespace character tokens
        // reach the default branch and are replayed by processOther.
        if (token.getType() == 2 && ((Token.CharacterToken) token).isWhitespace()) {
            treeBuilder.insertCharacter((Token.CharacterToken) token);
            return true;
        } else {
            switch (token.getType()) {
                case 0:
                    Token.StartTag startTag = (Token.StartTag) token;
                    TagName tagInfo = startTag.getTagInfo();
                    if (ObjectHelper.areEqual(HtmlTagNames.HTML, tagInfo)) {
                        // An html start tag is handed to initialMode without changing the current
                        // mode.
                        return initialMode.processToken(token, treeBuilder);
                    } else if (!ObjectHelper.areEqual(HtmlTagNames.BASE, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.BASEFONT, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.BGSOUND, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.COMMAND, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.LINK, tagInfo)) {
                        if (ObjectHelper.areEqual(HtmlTagNames.META, tagInfo)) {
                            // meta follows the same push-then-pop pattern so it stays empty, but
                            // it ends with ignoreToken instead of finishTokenizer.
                            treeBuilder.insertElementAndPush(startTag);
                            treeBuilder.popOpenElement();
                            treeBuilder.ignoreToken();
                        } else if (ObjectHelper.areEqual(HtmlTagNames.TITLE, tagInfo)) {
                            // title is passed to handleRawTextMode with a different argument from
                            // the one used for noframes, style and scripted noscript.
                            treeBuilder.handleRawTextMode(40);
                        } else if (!ObjectHelper.areEqual(HtmlTagNames.NOFRAMES, tagInfo) && !ObjectHelper.areEqual(HtmlTagNames.STYLE, tagInfo)) {
                            if (ObjectHelper.areEqual(HtmlTagNames.NOSCRIPT, tagInfo)) {
                                // With scripting enabled, noscript is handled like noframes and
                                // style. With scripting disabled, the element stays open on the
                                // stack and parsing continues in afterBodyMode.
                                if (treeBuilder.isScriptEnabled()) {
                                    treeBuilder.handleRawTextMode(62);
                                } else {
                                    treeBuilder.insertElementAndPush(startTag);
                                    treeBuilder.setInsertionMode(afterBodyMode);
                                }
                            } else if (ObjectHelper.areEqual(HtmlTagNames.SCRIPT, tagInfo)) {
                                // The script element is created with insertElement and is pushed
                                // only after the tokenizer state changes. It is flagged
                                // PARSER_INSERTED, with FORCE_ASYNC cleared, before any of its
                                // content arrives.
                                Element startTagElement = treeBuilder.insertElement(startTag);
                                startTagElement.flags.setFlag(ScriptExecutor.ElementFlag.PARSER_INSERTED);
                                startTagElement.flags.removeFlag(ScriptExecutor.ElementFlag.FORCE_ASYNC);
                                treeBuilder.getTokenizer().setState(44);
                                treeBuilder.insertAndPush(startTagElement);
                                // saveOriginalMode must run before the switch to scriptMode.
                                // ScriptMode calls restoreOriginalMode on the script end tag, on
                                // type 6 tokens and on ignored tokens, and that call returns the
                                // parser to this mode.
                                treeBuilder.saveOriginalMode();
                                treeBuilder.setInsertionMode(scriptMode);
                            } else if (ObjectHelper.areEqual(HtmlTagNames.TEMPLATE, tagInfo)) {
                                // template pushes its element, places a marker, sets frameset-ok
                                // to false and adds afterAfterBodyMode to the template
                                // insertion-mode list. The template end-tag branch below removes
                                // both the marker state and that list entry.
                                treeBuilder.insertElementAndPush(startTag);
                                treeBuilder.insertMarker();
                                treeBuilder.setFramesetOk(false);
                                treeBuilder.setInsertionMode(afterAfterBodyMode);
                                treeBuilder.getTemplateInsertionModes().add(afterAfterBodyMode);
                            } else if (ObjectHelper.areEqual(HtmlTagNames.HEAD, tagInfo)) {
                                // A head start tag is reported and rejected with false, and the
                                // mode is left unchanged.
                                treeBuilder.reportUnexpectedToken(this);
                                return false;
                            } else {
                                return this.processOther(token, treeBuilder);
                            }
                        } else {
                            treeBuilder.handleRawTextMode(62);
                        }
                    } else {
                        treeBuilder.insertElementAndPush(startTag);
                        treeBuilder.popOpenElement();
                        treeBuilder.finishTokenizer();
                    }
                    break;
                case 1:
                    TagName tagInfo1 = ((Token.EndTag) token).getTagInfo();
                    if (ObjectHelper.areEqual(HtmlTagNames.HEAD, tagInfo1)) {
                        // A head end tag pops the current element and switches to inTableTextMode,
                        // as processOther does, but the token is consumed rather than replayed.
                        treeBuilder.popOpenElement();
                        treeBuilder.setInsertionMode(inTableTextMode);
                    } else if (!ObjectHelper.areEqual(HtmlTagNames.BODY, tagInfo1) && !ObjectHelper.areEqual(HtmlTagNames.HTML, tagInfo1) && !ObjectHelper.areEqual(HtmlTagNames.BR, tagInfo1)) {
                        if (ObjectHelper.areEqual(tagInfo1, HtmlTagNames.TEMPLATE)) {
                            // With no current template mode, no template is being tracked, so the
                            // end tag is reported and ignored while still returning true.
                            if (treeBuilder.getCurrentTemplateMode() == null) {
                                treeBuilder.reportUnexpectedToken(this);
                                return true;
                            }

                            treeBuilder.popToImpliedEnd();
                            // A mismatch after popToImpliedEnd is only reported; the unwinding
                            // that follows still runs.
                            if (!ObjectHelper.areEqual(treeBuilder.getCurrentElement()._Tag, HtmlTagNames.TEMPLATE)) {
                                treeBuilder.reportUnexpectedToken(this);
                            }

                            treeBuilder.hasOpenElementNamed(new TagName[]{HtmlTagNames.TEMPLATE});
                            // Clearing formatting back to the marker and removing the last
                            // template mode pair with the insertMarker and add calls made for the
                            // template start tag. resetInsertionMode then chooses the next mode.
                            treeBuilder.clearActiveFormattingToMarker();
                            treeBuilder.getTemplateInsertionModes().removeLast();
                            treeBuilder.resetInsertionMode(false);
                        } else {
                            // Any other end tag is reported and rejected with false.
                            treeBuilder.reportUnexpectedToken(this);
                            return false;
                        }
                    } else {
                        return this.processOther(token, treeBuilder);
                    }
                    break;
                case 3:
                    treeBuilder.insertComment((Token.Comment2) token);
                    break;
                case 4:
                    // Type 4 tokens are reported and rejected without touching the tree.
                    treeBuilder.reportUnexpectedToken(this);
                    return false;
                default:
                    return this.processOther(token, treeBuilder);
            }

            return true;
        }
    }

    @Override
    public boolean processOther(Token token, HtmlTreeBuilder treeBuilder) {
        treeBuilder.popOpenElement();
        treeBuilder.setInsertionMode(inTableTextMode);
        return treeBuilder.processToken(token);
    }
}
