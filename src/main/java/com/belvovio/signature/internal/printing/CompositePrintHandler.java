/*
 * Relays invoke to each handler held by the owner, in list order; the owner's handlers field is
 * read on every call, not captured at construction.
 */
package com.belvovio.signature.internal.printing;

class CompositePrintHandler extends PrintPageEventHandler {
        CompositePrintHandler(PrintEventHandlers owner) {
            this.owner = owner;
        }

        final PrintEventHandlers owner;

        @Override
        public void invoke(Object args, PrintPageEventArgs printPageEventArgs)
        {
            for (PrintPageEventHandler singleHandler1 : this.owner.handlers)
                singleHandler1.invoke(args, printPageEventArgs);
        }
    }
