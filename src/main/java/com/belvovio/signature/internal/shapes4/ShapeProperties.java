/*
 * Exposes a shape's type, name, line style, color and outline, lets the name be set, and is
 * disposable.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.DisposableState;
import com.belvovio.signature.internal.drawing.model.Font2;

interface ShapeProperties extends DisposableState {
  int getType();

  String getName();

  void setName(String name);

  Font2 getLineStyle();

  Color getColor();

  StyleFlags getOutline();
}
