/*
 * Exposes FillSettings through getOptions, together with setters for a factor, flags, a limit,
 * visible and hidden states, and untyped item and field lists.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

interface PivotFieldSettings
{
  FillSettings getOptions();
  
  void setFactor(double factor);
  
  void setFlags(int flags);
  
  void setLimit(int limit);
  
  void setVisible(boolean visible);
  
  void setHidden(boolean hidden);
  
  void setItems(ArrayList items);
  
  void setFields(ArrayList fields);
}
