/*
 * Shared static colors: the Control and ControlDark named colors and the palette default, each
 * created once when the class loads.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.office.spreadsheet.runtime.system.drawing.ColorPalette;
import com.belvovio.signature.internal.drawing.model.NamedColor;

class SystemColors2 {
    final static Color controlColor = Color.fromNamedColor(NamedColor.Control);
    final static Color controlDarkColor = Color.fromNamedColor(NamedColor.ControlDark);
    final static Color defaultColor = ColorPalette.getDefault();
}
