/*
 * An interface extending DisposableState whose implementers supply a FillSettings from
 * getTextFrame and a FillFormatBase from getLineFormat.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.spreadsheet.core.shapes.common.util.DisposableState;

interface PropertyHost extends DisposableState
{
    FillSettings getTextFrame();

    FillFormatBase getLineFormat();
}
