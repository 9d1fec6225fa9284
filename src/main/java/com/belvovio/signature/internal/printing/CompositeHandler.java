/*
 * Forwards each firePrintPage call to every handler in the owner's list, in order, with the same
 * sender and event.
 */
package com.belvovio.signature.internal.printing;

class CompositeHandler extends PrintPageHandler
{
  CompositeHandler(PrintPageHandlers owner)
  {
    this.owner = owner;
  }

  final PrintPageHandlers owner;

  @Override
  public void firePrintPage(Object sender, PrintPageEvent e)
  {
    for (PrintPageHandler printPageHandler : this.owner.handlers)
      printPageHandler.firePrintPage(sender, e);
  }
}
