/*
 * Pairs a list object with the ListStyle it is used in.
 */
package com.belvovio.signature.internal.shapes4;

class ListEntry
{
  // List object.
  ListObject listObject;
  ListStyle context;

  ListEntry(final ListObject listObject, final ListStyle context)
  {
    this.listObject = listObject;
    this.context = context;
  }
}
