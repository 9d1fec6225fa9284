/*
 * Pairs a name, fixed at construction, with a list of TypedValue entries that starts empty and can
 * be filled in place through getReactors or replaced whole through setReactors; REACTORS_KEY is a
 * public constant holding the ACAD_REACTORS string.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class ReactorSet
{
    public static final String REACTORS_KEY = "ACAD_REACTORS";
    private List<TypedValue> reactors;
    private final String name;

    public ReactorSet(String name)
    {
        this.setReactors(new List<TypedValue>());
        this.name = name;
    }

  public final List<TypedValue> getReactors()
  {
    return this.reactors;
  }

  public final void setReactors(List<TypedValue> value)
  {
    this.reactors = value;
  }

  public final String getName()
  {
    return this.name;
  }
}
