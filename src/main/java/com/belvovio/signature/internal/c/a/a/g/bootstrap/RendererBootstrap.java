/*
 * Maps nineteen runtime types to renderer descriptors in RendererRegistry when registerRenderers
 * is called. Each type comes from TypeUtils.typeOf on a class literal. Each descriptor is a new
 * anonymous subclass of the abstract RendererDescriptor with an empty body, so it adds nothing
 * beyond BaseFilter. The class is marked as bootstrap module 5, the number RendererRegistry passes
 * to ModuleInitializer when it loads.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.c.a.a.e.c.property.CadDatabase;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyRecord;
import com.belvovio.signature.internal.cad.engine.core.formats.metafile.ImageEncoderWriter;
import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.NonCachingImageData;
import com.belvovio.signature.internal.c.a.a.e.image2.CachedImage;
import com.belvovio.signature.internal.core.common.framework.formats.readonly.ReadOnlyCache;
import com.belvovio.signature.internal.core.common.framework.formats.entities.NoopCache;
import com.belvovio.signature.internal.vendor.graphics.core.formats.cache.CachedImageData;
import com.belvovio.signature.internal.core.common.framework.formats.packaging.WrappedCache;
import com.belvovio.signature.internal.c.a.a.e.model.DefaultMaterial;
import com.belvovio.signature.internal.cache.delegate.DelegatingDataCache;
import com.belvovio.signature.internal.metafile.cache.AlwaysCachedSource;
import com.belvovio.signature.internal.vendor.graphics.core.formats.step.StepFileLoader;
import com.belvovio.signature.internal.cache.memory.MemoryDataCache;
import com.belvovio.signature.internal.shared.lib.core.formats.records.RecordCache;
import com.belvovio.signature.internal.c.a.a.e.a.raster.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.RendererRegistry.RendererDescriptor;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * The renderer bootstrap class.
 */
@BootstrapModule(module = 5)
public class RendererBootstrap {

    /**
     * Registers the renderers.
     */
    static void registerRenderers() {
        // An empty anonymous body is needed because RendererDescriptor is abstract. Each such
        // expression is a separate anonymous class, so no two descriptors here share a class.
        RendererRegistry.register(TypeUtils.typeOf(NoopCache.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(ReadOnlyCache.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(CachedImage.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(Drawing.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(PropertyRecord.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(CadDatabase.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(NonCachingImageData.class), new RendererDescriptor() {});
        // Two different classes named CachedObject are registered. Each is fully qualified, here
        // and below, because a simple import would clash; they give two distinct type keys.
        RendererRegistry.register(TypeUtils.typeOf(com.belvovio.signature.internal.core.common.framework.formats.versions.CachedObject.class),
            new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(WrappedCache.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(CachedImageData.class), new RendererDescriptor() {});
        // This CachedObject is the one from the values package, a different type from the one in
        // the versions package above.
        RendererRegistry.register(TypeUtils.typeOf(com.belvovio.signature.internal.cad.engine.core.formats.values.CachedObject.class),
            new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(DefaultMaterial.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(DelegatingDataCache.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(AlwaysCachedSource.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(StepFileLoader.class), new RendererDescriptor() {});

        // The remaining four registrations follow the same type-then-descriptor pattern as those
        // above.
        RendererRegistry.register(TypeUtils.typeOf(MemoryDataCache.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(RecordCache.class), new RendererDescriptor() {});
        RendererRegistry.register(TypeUtils.typeOf(ImageEncoderWriter.class), new RendererDescriptor() {});
        // PixelImage is the last of the nineteen entries.
        RendererRegistry.register(TypeUtils.typeOf(PixelImage.class), new RendererDescriptor() {});
    }
}
