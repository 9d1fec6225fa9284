/*
 * Token for the "ENDMF" record, which carries no parameters: parse reads nothing, execute leaves
 * the context unchanged, and toString always returns the bare command, so the record prints back
 * exactly as read.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile;

import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class EndMetafileRecord extends AbstractToken   {

    @Override
    public String getCommand() {
        return "ENDMF";
    }

    @Override
    public int parse(String tokenString) {
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // nothing to do
    }

    @Override
    public String toString() {
        return "ENDMF";
    }

}
