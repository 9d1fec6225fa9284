/*
 * A step provider of type 4 that yields no next element and is not selectable; it accepts a step
 * only while unfinished, when the step has type 5 and StepRules.accepts agrees.
 */
package com.belvovio.signature.internal.layout5;

final class PlaceholderElement extends AbstractStepProvider
{
    PlaceholderElement(final DelimiterRunParser parser, final int index) {
        super(parser, index);
    }
    
    @Override
    final AbstractRenderStep getNextElement() {
        return null;
    }
    
    @Override
    final boolean canAccept(final AbstractRenderStep step) {
        return !this.isFinished() && step.getType() == 5 && StepRules.accepts(this, step);
    }
    
    @Override
    final int getType() {
        return 4;
    }
    
    @Override
    protected final boolean isSelectable() {
        return false;
    }
}
