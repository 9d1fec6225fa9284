/*
 * Declares a mostly write-only view of style properties: fill and line settings are read back as
 * objects, while size, text flags, colour, opacity and alignment can only be set. The
 * DisposableState contract is inherited.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.DisposableState;

interface IStyleProperties extends DisposableState
{
    FillSettings getFill();

    void setWidth(double value);

    void setVisible(boolean value);

    void setBold(boolean value);

    void setHeight(double value);

    void setOpacity(double value);

    void setItalic(boolean value);

    void setName(String value);

    void setColor(int value);

    void setAlignment(int value);

    LineSettings getLine();

    void setStyle(int value);
}
