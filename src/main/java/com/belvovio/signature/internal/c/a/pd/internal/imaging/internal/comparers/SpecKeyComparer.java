/*
 * Equality comparer for ModelValue keys, used by PageCanvas's colour cache and by StateComparer
 * when hashing a stroke's paint value. Equality is decided by comparing the hash values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.collections.EqualityComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.HashUtils;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;

public class SpecKeyComparer implements EqualityComparer
{
  public final boolean keysEqual(ModelValue first, ModelValue second)
  {
    if ((first == null) && (second == null))
    {
      return true;
    }

    if ((first == null) || (second == null))
    {
      return false;
    }

    // Two null keys are equal and one null key differs from any non-null key; otherwise only the
    // hashes are compared.
    return keyHash(first) == keyHash(second);
  }

  /**
   * Multiplies the model by 397 and XORs in the value's hash; for example, model 2 and a value
   * hash of 5 give 794 ^ 5 = 799.
   */
  public int keyHash(ModelValue key)
  {
    return key.getModel() * 397 ^ HashUtils.getHashCode(key.getValue());
  }

  @Override
  public int hashCode(Object obj) {
    return keyHash((ModelValue)obj);
  }

  @Override
  public boolean equals(Object first, Object second) {
    // Objects that are not ModelValue instances are never equal here, while equalsT casts without
    // checking.
    if (!(first instanceof ModelValue))
    {
      return false;
    }
    if (!(second instanceof ModelValue))
    {
      return false;
    }    
    return keysEqual((ModelValue)first, (ModelValue)second);
  }

  @Override
  public int hashCodeT(Object obj) {
    return keyHash((ModelValue)obj);
  }

  @Override
  public boolean equalsT(Object first, Object second) {
    return keysEqual((ModelValue)first, (ModelValue)second);
  }
}
