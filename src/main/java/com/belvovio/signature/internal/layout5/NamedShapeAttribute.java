/*
 * Holds a shape attribute's name, its enabled and hidden flags and its XmlAttributes format, all
 * set once by the constructor and read back through final getters; the constructor passes 3 to its
 * TextStoryBase base.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class NamedShapeAttribute extends TextStoryBase
{
 private String name;
 private boolean enabled;
 private boolean hidden;
 private XmlAttributes format;
 
 NamedShapeAttribute(String name, boolean enabled, boolean hidden, XmlAttributes format)
 {
  super(3);
  StringUtil2.isValidName(name);
  this.name = name;
  this.enabled = enabled;
  this.hidden = hidden;
  this.format = format;
 }
 
 final String getName()
 {
  return name;
 }
 
 final boolean isEnabled()
 {
  return enabled;
 }
 
 final boolean isHidden()
 {
  return hidden;
 }
 
 final XmlAttributes getFormat()
 {
  return format;
 }
 
}
