/*
 * Fills ExporterRegistry with fifteen exporter descriptors, in a fixed order, through
 * registerExporters. The method is package-private, so only bootstrap code in this package can
 * start it. The class is marked as bootstrap module 1, the same number ExporterRegistry passes to
 * ModuleInitializer when that class loads. Each run builds new instances and passes all of them to
 * register again.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.cad.core.api.common.formatgroups.CgmFormatGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.DwfAndDwfxAltGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.DwfAndDwfxGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.DxfCadR11Group;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.EmptyFormatGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.FbxFormatGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.ObjFormatGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.StpFormatGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.SvgFormatGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.ThreeDsFormatGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.U3dFormatGroup;
import com.belvovio.signature.internal.cad.core.api.common.formatgroups.WmfFormatGroup;
import com.belvovio.signature.internal.c.a.a.g.geometry.ArcShape2;
import com.belvovio.signature.internal.c.a.a.g.geometry.CurveShape2;

/**
 * The exporter bootstrap class.
 */
@BootstrapModule(module = 1)
public class ExporterBootstrap {
    /**
     * Registers the default exporters.
     */
    static void registerExporters() {
        // Every argument here must be a Tag, because that is the parameter type of
        // ExporterRegistry.register; a constructor result is never null, so the null check there
        // cannot fire for these calls.
        ExporterRegistry.register(new TypeRegistry2());
        ExporterRegistry.register(new CurveShape2());
        ExporterRegistry.register(new ArcShape2());
        // The DWF/DWFX group is registered in two forms, the plain one and the alternative one,
        // one right after the other.
        ExporterRegistry.register(new DwfAndDwfxGroup());
        ExporterRegistry.register(new DwfAndDwfxAltGroup());
        ExporterRegistry.register(new DxfCadR11Group());
        ExporterRegistry.register(new EmptyFormatGroup());
        ExporterRegistry.register(new ObjFormatGroup());
        ExporterRegistry.register(new StpFormatGroup());
        ExporterRegistry.register(new CgmFormatGroup());
        ExporterRegistry.register(new FbxFormatGroup());
        ExporterRegistry.register(new U3dFormatGroup());
        ExporterRegistry.register(new ThreeDsFormatGroup());
        ExporterRegistry.register(new WmfFormatGroup());
        ExporterRegistry.register(new SvgFormatGroup());
    }
}
