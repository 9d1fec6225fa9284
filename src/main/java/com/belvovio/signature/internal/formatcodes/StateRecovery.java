/*
 * Handles the parameterless "9" code: parsing reads nothing, and emit resets and updates the
 * margin state when its start position differs from the default start or its layout width differs
 * from the context's bounds width; toString returns the code text.
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class StateRecovery extends AbstractToken {

    @Override
    public String getText() {
        return "9";
    }

    @Override
    public int indexOf(String channel) {
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        // reset the margin state once it no longer matches the current start or width
        boolean haveLeft = false;
        // Either difference alone is enough; the flag makes reset and update run once even when
        // both differ, and update always follows reset.
        if (tc.getMargin().getStart().getPosition() != tc.getMargin().getDefaultStart()) {
            haveLeft = true;
        }
        if (tc.getMargin().getLayout().getWidth() != tc.getBounds().getWidth()) {
            haveLeft = true;
        }
        if (haveLeft) {
            tc.getMargin().reset();
            tc.getMargin().update();
        }
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, "9"});
    }
}
