/*
 * Drops the first character of tokens[0], commits and resets the context, and commits an empty
 * text when nothing is left. tokens[0] must be non-empty, or substring(1) throws. Returns 1.
 */
package com.belvovio.signature.internal.shapes4;

class PathSlashStripper extends CommandHandler {
    public PathSlashStripper(final HeaderFooterContext context) {
        this.context = context;
    }
    
    @Override
    public int execute(final String[] tokens) throws Exception {
        tokens[0] = tokens[0].substring(1);
        this.context.commit();
        this.context.reset();
        if (tokens[0].length() < 1) {
            this.context.text = "";
            this.context.commit();
        }
        this.context.previousState = this.context.state;
        return 1;
    }
}
