/*
 * Two-step action that outputs the value of the current node as text. State 0 reads the value and
 * offers it through textEvent, finishing if that call returns true. Otherwise it keeps the text in
 * the particle state and moves to state 2, where the next execute call writes the stored text and
 * finishes.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

public class BuiltInTextAction extends ActionBase
{
    @Override
    public void execute(final ValidationContext validationContext, final ParticleState particleState) {
        switch (particleState.getState()) {
            default: {
                Debug2.fail("Invalid BuiltInRuleTextAction execution state");
                break;
            }
            case 0: {
                final String text = validationContext.getValueOf(particleState.getNodeSet().getCurrent());
                if (validationContext.textEvent(text, false)) {
                    particleState.finish();
                    break;
                }
                particleState.setText(text);
                particleState.setState(2);
                break;
            }
            case 2: {
                validationContext.writeText(particleState.getText());
                particleState.finish();
                break;
            }
        }
    }
}
