/*
 * Holds a list of attribute-set names read from the input value and applies them one per execute
 * call. compile splits the value into names and resolves each one to a qualified name. An empty
 * value gives an empty list, and so does a resolution failure in forward-compatible mode, where
 * every name is dropped. execute looks each name up in the stylesheet and pushes that attribute
 * set with the current node set, then finishes once the counter passes the last name.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.exceptions.XsltException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.QualifiedName;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlListUtil;

public class ContainerAction extends CompilableAction
{
    private QualifiedName[] nodes;
    private String nameList;
    
    public final QualifiedName[] getNodes() {
        return this.nodes;
    }
    
    public void compile(final ParserContext parserContext) {
        this.nameList = parserContext.getInput().getValue();
        if (this.nameList.length() == 0) {
            this.nodes = new QualifiedName[0];
            return;
        }
        final String[] names = XmlListUtil.splitList(this.nameList);
        try {
            this.nodes = new QualifiedName[names.length];
            for (int i = 0; i < names.length; ++i) {
                this.nodes[i] = parserContext.createQualifiedName(names[i]);
            }
        }
        catch (XsltException ex) {
            if (!parserContext.isForwardCompatible()) {
                throw ex;
            }
            this.nodes = new QualifiedName[0];
        }
    }
    
    @Override
    public void execute(final ValidationContext validationContext, final ParticleState particleState) {
        switch (particleState.getState()) {
            default: {
                Debug2.fail("Invalid Container action execution state");
                break;
            }
            // State 0 has no break, so the first call resets the counter and then handles the
            // first name straight away in state 2.
            case 0: {
                particleState.setCounter(0);
                particleState.setState(2);
            }
            case 2: {
                if (particleState.getCounter() >= this.nodes.length) {
                    particleState.finish();
                    break;
                }
                final AttributeSet2 attributeSet = validationContext.getStylesheet().findAttributeSet(this.nodes[particleState.getCounter()]);
                // The counter moves past this name before the push, so the next execute call in
                // state 2 takes the following name.
                particleState.incrementCounter();
                validationContext.pushAttributeSet(attributeSet, particleState.getNodeSet());
                break;
            }
        }
    }
}
