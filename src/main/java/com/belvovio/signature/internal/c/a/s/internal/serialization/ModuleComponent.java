/*
 * Project property under the fixed key "Module", built from the given name.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

class ModuleComponent extends ProjectProperty
{
  public ModuleComponent(String name)
  {
    super(name);
  }

  @Override
  public String getKey()
  {
    return "Module";
  }
}
