/*
 * Declaration block bound to one BaseStyle, using the context of that style's document.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

class StateWrapper extends CssDeclarationBlock
    {
        private BaseStyle owner;

        public StateWrapper(BaseStyle owner)
        {
            // The owner is dereferenced here, so a null owner fails before anything is stored.
            super(owner.getDocument().getContext());
            this.owner = owner;
        }
    }
