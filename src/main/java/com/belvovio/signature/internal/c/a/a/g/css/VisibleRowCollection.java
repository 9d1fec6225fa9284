/*
 * Copies the non-null entries of a CssDeclarations into this block and clears each copied entry's
 * flag in the source.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

class VisibleRowCollection extends CssDeclarationBlock
    {
        private com.belvovio.signature.internal.css.value.CssDeclarations rows;

        public VisibleRowCollection(com.belvovio.signature.internal.css.value.CssDeclarations rows, CssContext context)
        {
            super(context);

            // Assigned before the loop because the overridden setDeclaration reads rows.
            this.rows = rows;

            // The loop bound comes from the context, so rows must have at least count slots.
            int count = context.count();

            for (int index = 0; index < count; index++)
            {
                com.belvovio.signature.internal.c.a.a.g.values.Element2 element = rows.valueAt(index);
                // Null slots are left unset.
                if (element != null)
                {
                    setDeclaration(index, element, rows.isImportant(index));
                }
            }
        }

        @Override
        public void setDeclaration(int index, com.belvovio.signature.internal.c.a.a.g.values.Element2 element, boolean isImportant)
        {
            super.setDeclaration(index, element, isImportant);

            // Runs after the base store, for the constructor's copies and for any later call.
            rows.setFlag(index, false);
        }
    }
