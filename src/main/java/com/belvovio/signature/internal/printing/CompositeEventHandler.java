/*
 * Fans each perform call out to every action in the owner's handlers list, in iteration order,
 * passing the same arguments.
 */
package com.belvovio.signature.internal.printing;

class CompositeEventHandler extends AsyncPrintAction
{
  CompositeEventHandler(EventHandlers owner)
  {
    this.owner = owner;
  }

  final EventHandlers owner;

  @Override
  public void perform(Object args, IndexedValue indexedValue)
  {
    for (AsyncPrintAction singleHandler1 : this.owner.handlers)
      singleHandler1.perform(args, indexedValue);
  }
}
