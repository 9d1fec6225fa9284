/*
 * Gives each object a positive long id, storing the ids in a FontIndex keyed through
 * IdentityComparer so that asking again for the same instance returns its earlier id.
 */
package com.belvovio.signature.internal.serialization;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.platform.runtime.system.core.collections.EqualityComparer;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.platform.runtime.system.core.exceptions.ArgumentNullException;

import java.util.Comparator;

@Metadata
public class ObjectIdGenerator
{

  private FontIndex objectIds = new FontIndex(identityComparer,
      identityComparer);

  /**
   * Shared by getOrAssignId and nextIdValue, so ids from either never repeat; the first is 1.
   */
  private long nextId = 1;

  static IdentityComparer identityComparer = new IdentityComparer();

  /**
   * firstTime must have at least one slot; it reports whether this call assigned the id.
   */
  public long getOrAssignId(Object obj, boolean[] firstTime)
  {
    if (null == obj)
      throw new ArgumentNullException("obj");

    Object id = objectIds.getValue(obj);
    if (null != id)
    {
      firstTime[0] = false;
      return (Long) id;
    }
    else
    {
      firstTime[0] = true;
      objectIds.put(obj, Long.valueOf(nextId));
      return nextId++;
    }
  }

  public long nextIdValue()
  {
    return nextId++;
  }

  /**
   * Strings match by equals, everything else only by reference; hashing uses hashCode.
   */
  private static class IdentityComparer implements EqualityComparer, Comparator
  {
    @Override
    public int compare(Object x, Object y)
    {
      return x instanceof String ? (x.equals(y) ? 0 : 1) : x == y ? 0 : 1;
    }

    @Override
    public int getHashCode(Object x)
    {
      return x.hashCode();
    }
  }
}
