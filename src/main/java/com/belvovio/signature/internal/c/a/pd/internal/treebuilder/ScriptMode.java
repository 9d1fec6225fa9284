/*
 * Processes tokens while a script element opened by BodyMode is current. Character tokens become
 * script text. The script end tag pops the element, restores the mode saved before entry and, if
 * scripting is enabled, runs the script with the nesting level raised. If that run leaves a
 * pending parsing-blocking script on the document, a nested run only sets an execution state. The
 * outermost run instead executes pending scripts through the browsing context's task queue and
 * blocks the calling thread until none remain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder;

import com.belvovio.signature.internal.c.a.pd.internal.functions.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.StyleSheetList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants.HtmlTagNames;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.ScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.ScriptExecutor;
import com.belvovio.signature.internal.c.a.pd.internal.tasks.ObservableTask;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.HtmlTreeBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.treebuilder2.Token;

public class ScriptMode extends InsertionMode {
    @Override
    public boolean processToken(Token token, final HtmlTreeBuilder treeBuilder) {
        if (token.getType() == 2) {
            treeBuilder.insertCharacter((Token.CharacterToken) token);
        } else if (token.getType() == 6) {
            treeBuilder.reportUnexpectedToken(this);
            if (treeBuilder.getCurrentElement().equals(HtmlTagNames.SCRIPT)) {
                treeBuilder.getCurrentElement().flags.setFlag(ScriptExecutor.ElementFlag.ALREADY_STARTED);
            }

            treeBuilder.popOpenElement();
            treeBuilder.restoreOriginalMode();
            return treeBuilder.processToken(token);
        } else if (token.getType() == 1 && ((Token.TagToken) token).isTag(HtmlTagNames.SCRIPT)) {
            // Captured values are wrapped in one-element arrays because the anonymous actions
            // below must reassign them, which Java does not allow for captured locals.
            // scriptElement[0] is replaced with each pending script before that script runs.
            final ScriptElement[] scriptElement = {(ScriptElement) treeBuilder.getCurrentElement()};
            treeBuilder.popOpenElement();
            treeBuilder.restoreOriginalMode();
            // With scripting disabled, the element is still popped and the mode restored, but
            // nothing executes.
            if (!treeBuilder.isScriptEnabled()) {
                return true;
            }

            // The tokenizer enters raw-text state before execution and script-data state after it.
            // The counter brackets execution so that if this method is re-entered while the script
            // runs, it sees a nonzero level and takes the setExecutionState branch rather than
            // starting a second blocking loop.
            treeBuilder.enterRawTextState();
            treeBuilder.scriptNestingLevel++;
            ScriptExecutor.execute(scriptElement[0]);
            treeBuilder.scriptNestingLevel--;
            treeBuilder.enterScriptDataState();
            if (treeBuilder.getDocument().PendingRarsingBlockingScript != null) {
                if (treeBuilder.scriptNestingLevel != 0) {
                    treeBuilder.settings.setExecutionState(0);
                } else {
                    // Runs pending parsing-blocking scripts on the task queue and blocks until none is left.
                    final HtmlBrowsingContext[] contextHolder = {treeBuilder.getHtmlParser()};
                    final Buffer[] lockHolder = {new Buffer(false)};
                    final ObservableTask[] taskHolder = {null};
                    // The first action moves the pending script into scriptElement[0] and clears
                    // the document field. This lets a script that sets a new pending script be
                    // detected afterwards as a fresh one.
                    taskHolder[0] = contextHolder[0].getTaskQueue().schedule(new Action() {
                        @Override
                        public void run(Object state) {
                            scriptElement[0] = treeBuilder.getDocument().PendingRarsingBlockingScript;
                            treeBuilder.getDocument().PendingRarsingBlockingScript = null;
                        }
                    }, new Action() {
                        @Override
                        public void run(Object state) {
                            // While style sheets are still loading, a supplier reporting their
                            // loading state is scheduled on the task queue with argument 1.
                            final StyleSheetList[] styleSheets = {(StyleSheetList) treeBuilder.getDocument().getStyleSheets()};
                            if (styleSheets[0].isLoading()) {
                                treeBuilder.getHtmlParser().getTaskQueue().schedule(new Supplier() {
                                    @Override
                                    public Object invoke() {
                                        return checkLoading();
                                    }

                                    public Boolean checkLoading() {
                                        return styleSheets[0].isLoading();
                                    }
                                }, 1);
                            }

                        }
                    }, new Action() {
                        @Override
                        public void run(Object state) {
                            // Runs the pending script with the same nesting and tokenizer-state
                            // bracketing as above, and calls resetExecutionState only once the
                            // level is back at zero. If the run set another pending script, the
                            // same task is rescheduled, looping until none remains, and only then
                            // is the waiting thread released.
                            treeBuilder.enterRawTextState();
                            treeBuilder.scriptNestingLevel++;
                            ScriptExecutor.execute(scriptElement[0], treeBuilder.getDocument());
                            treeBuilder.scriptNestingLevel--;
                            if (treeBuilder.scriptNestingLevel == 0) {
                                treeBuilder.settings.resetExecutionState(0);
                            }

                            treeBuilder.enterScriptDataState();
                            if (treeBuilder.getDocument().PendingRarsingBlockingScript != null) {
                                contextHolder[0].getTaskQueue().schedule(taskHolder[0]);
                            } else {
                                lockHolder[0].signal();
                            }

                        }
                    });
                    // taskHolder[0] is assigned before this first schedule call, so the
                    // self-rescheduling in the last action always has a task to queue. await then
                    // blocks until signal is called at the end of that loop.
                    contextHolder[0].getTaskQueue().schedule(taskHolder[0]);
                    lockHolder[0].await();
                }
            }
        } else {
            return processIgnoredToken(token, treeBuilder);
        }

        return true;
    }

    @Override
    public boolean processIgnoredToken(Token token, HtmlTreeBuilder treeBuilder) {
        treeBuilder.popOpenElement();
        treeBuilder.restoreOriginalMode();
        return true;
    }
}
