/*
 * Single shared instance that steps the navigator through the nodes reached with moveToFirst(1)
 * and moveToNext(1). For each node it sends a begin event of type 3 with the node's name and
 * value, followed by a matching end event. States 2 (begin), 4 (end) and 5 (advance) loop while
 * the context can continue. A refused event stops the loop without changing the state, so a later
 * execute call retries the same step.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

public final class ForEachAction extends ActionBase
{
    private static ForEachAction INSTANCE;
    
    public static ForEachAction getInstance() {
        return ForEachAction.INSTANCE;
    }
    
    @Override
    public void execute(final ValidationContext validationContext, final ParticleState particleState) {
        boolean b = true;
        while (validationContext.canContinue()) {
            switch (particleState.getState()) {
                case 0: {
                    // With no first node the action finishes at once, and the navigator is not
                    // moved back to the parent.
                    if (!particleState.getNavigator().moveToFirst(1)) {
                        particleState.finish();
                        b = false;
                    }
                    else {
                        // The state is set to 2 before the begin event, so a refused begin is
                        // retried from state 2.
                        particleState.setState(2);
                        if (validationContext.beginEvent(3, null, particleState.getNavigator().getName(), particleState.getNavigator().getValue(), false)) {
                            particleState.setState(4);
                            break;
                        }
                        b = false;
                        break;
                    }
                    break;
                }
                case 2: {
                    if (validationContext.beginEvent(3, null, particleState.getNavigator().getName(), particleState.getNavigator().getValue(), false)) {
                        particleState.setState(4);
                        break;
                    }
                    b = false;
                    break;
                }
                case 4: {
                    if (validationContext.endEvent(3)) {
                        particleState.setState(5);
                        break;
                    }
                    b = false;
                    break;
                }
                case 5: {
                    if (particleState.getNavigator().moveToNext(1)) {
                        particleState.setState(2);
                        break;
                    }
                    // Only the path that reached the nodes moves back to the parent before
                    // finishing.
                    particleState.getNavigator().moveToParent();
                    particleState.finish();
                    b = false;
                    break;
                }
                default: {
                    b = false;
                    break;
                }
            }
            if (!b) {
                break;
            }
        }
    }
    
    static {
        ForEachAction.INSTANCE = new ForEachAction();
    }
}
