/*
 * Compiles a schema particle that needs a select attribute and may have leading group children,
 * then runs its validation as a resumable state machine. compile reads the attributes, where
 * processAttribute turns the select value into selectedIndex, and then walks the children with
 * collectChildren and completeChildren. During validate, the state kept in ParticleState records
 * the step to resume: 0 starts, 2 follows group evaluation, 3 advances to the next selected item,
 * 4 processes it and 5 marks it done.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNameUtil;

public class SequenceParticle extends ParticleBase {
    /**
     * -1 means no select attribute was seen, and compile reports the attribute as required while
     * it stays -1.
     */
    private int selectedIndex = -1;
    /**
     * Created by collectChildren only when a group element is present; while it is null,
     * validation skips group evaluation.
     */
    private ParticleBase childGroup;

    @Override
    public void compile(ParserContext context) {
        processAttributes(context);
        checkRequiredAttribute(context, selectedIndex != -1, "select");

        context.setMixedContent(false);
        // moveToParent runs only when a child was entered, so the cursor ends back on this element
        // either way.
        if (context.moveToFirstChild()) {
            collectChildren(context);
            completeChildren(context);
            context.moveToParent();
        }
    }

    @Override
    public boolean processAttribute(ParserContext context) {
        String local = context.getCursor().getLocalName();
        String ns = context.getCursor().getValue();

        if (XmlNameUtil.namesEqual(local, context.getNameTable().select) == true) {
            // The attribute's value is resolved to an index, which validate later passes to
            // context.select.
            selectedIndex = context.resolveIndex(ns);

            return true;
        }
        return false;
    }

    @Override
    public void validate(ValidationContext context, ParticleState state) {
        switch (state.getState()) {

            case 0:
                if (childGroup != null) {
                    context.beginGroup();

                    context.evaluateGroup(childGroup, state.getContextNode());
                    // The call ends here, and the next validate call, in state 2, makes the
                    // selection with the group's result available.
                    state.setState(2);
                } else {
                    // The selected index indicates which particle will be processed.
                    state.setSelection(context.select(state.getContextNode(), selectedIndex));

                    if (childGroup != null) {
                        state.applyGroupResult(context, context.getGroupResult());
                    }

                    state.setState(3);

                    // With no item left, finish is called instead of entering state 4.
                    if (state.moveNext(context) == true) {
                        state.setState(4);
                        context.process(state, state.getCurrent());
                        state.setState(5);
                    } else {
                        state.finish();
                    }
                }
                break;
            case 2:
                // The selected index indicates which particle will be processed.
                state.setSelection(context.select(state.getContextNode(), selectedIndex));

                if (childGroup != null) {
                    state.applyGroupResult(context, context.getGroupResult());
                }

                state.setState(3);

                if (state.moveNext(context) == true) {
                    state.setState(4);
                    context.process(state, state.getCurrent());
                    state.setState(5);
                } else {
                    state.finish();
                }
                break;
            // A finished item sends the machine back to advancing, so each validate call processes
            // at most one item.
            case 5:
                state.setState(3);
                // falls through to case 3
            case 3:
                if (state.moveNext(context) == true) {
                    state.setState(4);
                    context.process(state, state.getCurrent());
                    state.setState(5);
                } else {
                    state.finish();
                }
                break;
            case 4:
                context.process(state, state.getCurrent());
                state.setState(5);
                break;
        }
    }

    // Gathers the matching group elements into childGroup; stops at the first other element.
    protected final void collectChildren(ParserContext context) {
        NodeCursor cursor = context.getCursor();

        // Each sibling is examined in turn, and node types other than 1, 4 and 5 are skipped.
        do {
            switch (cursor.getNodeType()) {
                case 1:
                    if ((XmlNameUtil.namesEqual(cursor.getNamespaceURI(),
                            cursor.getNameTable().schemaNamespace) == true)
                            && (XmlNameUtil.namesEqual(cursor.getLocalName(), cursor.getNameTable().groupElement) == true)) {
                        if (childGroup == null) {
                            childGroup = new ParticleBase();
                        }
                        childGroup.addChild(context.compileGroupMember());
                    } else {
                        // Returns with the cursor still on this element.
                        return;
                    }
                    break;

                case 4:
                    // Node type 4 ends collection as well.
                    return;

                case 5:
                    addChild(context.compileChild());
                    break;
            }
        } while (cursor.moveToNext());
    }
}
