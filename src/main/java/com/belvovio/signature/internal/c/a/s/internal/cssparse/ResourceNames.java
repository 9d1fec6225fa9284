/*
 * Loads eleven strings from ResourceLoader, one for each key from KEY1 to KEY11, into
 * package-visible fields each time an instance is created.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class ResourceNames {
  String name1 = ResourceLoader.load(ResourceKeys.KEY1);
  String name2 = ResourceLoader.load(ResourceKeys.KEY2);
  String name3 = ResourceLoader.load(ResourceKeys.KEY3);
  String name4 = ResourceLoader.load(ResourceKeys.KEY4);
  String name5 = ResourceLoader.load(ResourceKeys.KEY5);
  String name6 = ResourceLoader.load(ResourceKeys.KEY6);
  String name7 = ResourceLoader.load(ResourceKeys.KEY7);
  String name8 = ResourceLoader.load(ResourceKeys.KEY8);
  String name9 = ResourceLoader.load(ResourceKeys.KEY9);
  String name10 = ResourceLoader.load(ResourceKeys.KEY10);
  String name11 = ResourceLoader.load(ResourceKeys.KEY11);
}
