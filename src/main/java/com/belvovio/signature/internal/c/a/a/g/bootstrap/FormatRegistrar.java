/*
 * Registers DxfFormat under "dxf" and DwgFormat under "dwg" with WritableFactory;
 * ModuleInitializer triggers this when given module id 2.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.engine.common.core.drawings.dxf.model.document.format.DxfFormat;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory.WritableFactory;
import com.belvovio.signature.internal.engine.common.core.system.formats.DwgFormat;

class FormatRegistrar {
    static void registerFormats() {
        WritableFactory.registerHandler(DxfFormat.class, "dxf");
        WritableFactory.registerHandler(DwgFormat.class, "dwg");
    }
}
