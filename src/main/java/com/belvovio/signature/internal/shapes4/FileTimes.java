/*
 * Pairs a created and a modified time; copyFrom rebuilds both from another instance, whose two
 * times must be non-null.
 */
package com.belvovio.signature.internal.shapes4;

class FileTimes
{
  DateTime created;
  DateTime modified;

  void copyFrom(FileTimes other)
  {
    created = new DateTime(other.created.getValue());
    modified = new DateTime(other.modified.getValue());
  }
}
