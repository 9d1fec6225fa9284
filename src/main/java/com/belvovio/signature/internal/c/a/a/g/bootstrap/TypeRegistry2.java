/*
 * Fills a static class-to-class map while TypeRegistry2 initializes, by scanning the packages of a
 * fixed list of anchor classes. Each visited class that carries FeatureTag with kind 6 is invoked
 * with an empty argument array, and the result is cast to ClassProvider. That provider's getType()
 * result becomes the key under which the tagged class is stored. The work runs once, on first
 * initialization of the class.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Activator2;
import com.belvovio.signature.internal.cad.core.api.common.entity.EntityTypeBinding;
import com.belvovio.signature.internal.cad.core.api.common.line.LineTypeBinding;
import com.belvovio.signature.internal.cad.core.api.common.arc.ArcTypeBinding;
import com.belvovio.signature.internal.cad.core.api.common.ellipse.EllipseTypeBinding;
import com.belvovio.signature.internal.cad.core.api.common.hatch.HatchTypeBinding;
import com.belvovio.signature.internal.cad.core.api.common.image.ImageTypeBinding;
import com.belvovio.signature.internal.cad.core.api.common.leader.LeaderTypeBinding;
import com.belvovio.signature.internal.cad.core.api.common.mtext.MTextTypeBinding;
import com.belvovio.signature.internal.cad.core.api.common.polyline.PolylineTypeBinding;
import com.belvovio.signature.internal.c.a.a.g.geometry.PathGeometry;
import com.belvovio.signature.internal.lib.cad.core.drawing.info.DxfEntityInfo;
import com.belvovio.signature.internal.components.engine.core.system.windows.WindowsCmapSubtable;
import com.belvovio.signature.internal.components.engine.core.system.macintosh.MacintoshCmapSubtable;
import com.belvovio.signature.internal.components.engine.core.system.symbol.SymbolCmapSubtable;
import com.belvovio.signature.internal.components.engine.core.system.unicode.UnicodeCmapSubtable;
import com.belvovio.signature.internal.bundled.engine.core.runtime.primary.PrimaryTypeMapping;
import com.belvovio.signature.internal.bundled.engine.core.runtime.secondary.SecondaryTypeMapping;
import com.belvovio.signature.internal.engine.core.shared.graphics.discovery.PackageScanner;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.HashMap;
import java.util.Iterator;

final class TypeRegistry2 implements Tag {
    /**
     * Maps each provider's reported type to the tagged class that produced it. If two tagged
     * classes report the same type, the one visited later replaces the earlier entry, as
     * HashMap.put overwrites.
     */
    private static HashMap<Class<?>, Class<?>> typeRegistry = new HashMap<Class<?>, Class<?>>();
    private final ItemList2<ImageFileType> registeredTypes = new ItemList2<ImageFileType>();

    static {
        // Only each anchor's package name and the anchor class itself are handed to
        // PackageScanner, so adding a class to this list adds a scan of its package.
        ItemList2<Class> prewarmScope = new ItemList2<Class>();

        // The packages of these classes are scanned for types tagged with kind 6
        prewarmScope.add(UnicodeCmapSubtable.class);
        // ExporterBootstrap and RendererBootstrap share this class's package, so that package is
        // scanned once per anchor. Its tagged classes are invoked again on each pass and their
        // keys are put again.
        prewarmScope.add(ExporterBootstrap.class);
        prewarmScope.add(RendererBootstrap.class);
        prewarmScope.add(PathGeometry.class);
        prewarmScope.add(EntityTypeBinding.class);
        prewarmScope.add(ArcTypeBinding.class);
        prewarmScope.add(EllipseTypeBinding.class);
        prewarmScope.add(HatchTypeBinding.class);
        prewarmScope.add(ImageTypeBinding.class);
        prewarmScope.add(LeaderTypeBinding.class);
        prewarmScope.add(MTextTypeBinding.class);
        prewarmScope.add(PolylineTypeBinding.class);
        prewarmScope.add(WindowsCmapSubtable.class);
        prewarmScope.add(MacintoshCmapSubtable.class);
        prewarmScope.add(SymbolCmapSubtable.class);
        prewarmScope.add(PrimaryTypeMapping.class);
        prewarmScope.add(SecondaryTypeMapping.class);
        prewarmScope.add(LineTypeBinding.class);
        prewarmScope.add(DxfEntityInfo.class);

        // Raw Iterator over the anchors; each element is cast back to Class before use.
        Iterator iterator = prewarmScope.getIterator();
        while (iterator.hasNext()) {
            Class assemblyType = (Class) iterator.next();
            // Each scan is driven by the anchor's package name plus the anchor class, and the
            // callback below decides for each visited type whether to register it.
            PackageScanner.scan(assemblyType.getPackage().getName(), assemblyType, new PackageScanner.ScanCallback() {
                @Override
                public boolean visit(Class type) {
                    // getAnnotation returns null for types without FeatureTag; the annotation's
                    // RUNTIME retention is what makes it visible here.
                    FeatureTag tag = (FeatureTag) type.getAnnotation(FeatureTag.class);
                    if (null != tag) {
                        // Only kind 6 is registered; types tagged with any other kind are visited
                        // and ignored.
                        if (tag.kind() == 6) {
                            // The type is resolved through TypeUtils and invoked with no
                            // arguments. If the result is not a ClassProvider the cast throws. Any
                            // exception reaching this point escapes the static initializer, so
                            // TypeRegistry2 fails with ExceptionInInitializerError and every later
                            // use of the class fails as well.
                            ClassProvider provider = (ClassProvider) Activator2.invokeWithArgs(TypeUtils.resolveType(type), new Object[0]);
                            // A null provider would throw here. The key comes from the provider
                            // and the value is the annotated class.
                            typeRegistry.put(provider.getType(), type);
                        }
                    }

                    // visit returns false for every type, whether or not it was registered.
                    return false;
                }

                @Override
                public boolean recurse() {
                    // recurse returns true on every call; how far that takes the scan is decided
                    // by PackageScanner.
                    return true;
                }
            });
        }
    }
}
