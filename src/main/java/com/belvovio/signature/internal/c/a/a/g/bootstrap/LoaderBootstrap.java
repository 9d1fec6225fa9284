/*
 * Sets up the loaders that registerLoaders builds. CAD and 3D format loaders go to LoaderRegistry,
 * then the TIFF factories and the signature detectors go to ImageLoaderRegistry. Last, a
 * consistency check walks every ImageFormat2 value and stops startup with
 * InvalidOperationException2 if any nonzero value has no matching ImageFileType. If a registration
 * throws, the method ends early and the check never runs.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.drawing.text.FileFormatHandler;
import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.cad.dwg.DxfEncoding;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.fbx.FbxEncoding;
import com.belvovio.signature.internal.c.a.a.g.formats.AutoCadFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.Cf2Format;
import com.belvovio.signature.internal.c.a.a.g.formats.CgmFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.ColladaFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.DgnFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.Ds3Format;
import com.belvovio.signature.internal.c.a.a.g.formats.DwfFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.DxbFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.DxfFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.FbxFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.IfcFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.IgesFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.ObjFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.PltFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.RasterFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.StepFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.StlFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.SvgFormat;
import com.belvovio.signature.internal.c.a.a.g.formats.U3dFormat;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageLoaderRegistry;
import com.belvovio.signature.internal.c.a.a.g.e.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.tiff4.GifDetector;
import com.belvovio.signature.internal.tiff4.CompositeDetector;
import com.belvovio.signature.internal.tiff4.PngDetector;
import com.belvovio.signature.internal.tiff4.ShortSignatureDetector;
import com.belvovio.signature.internal.tiff4.TiffBufferFactory;
import com.belvovio.signature.internal.tiff4.TiffImageFactory;
import com.belvovio.signature.internal.tiff4.TiffPageFactory;
import com.belvovio.signature.internal.c.a.a.i.ClassNames;
import com.belvovio.signature.internal.c.a.a.i.EnumBase;

/**
 * The loader bootstrap class.
 */
class LoaderBootstrap {
    /**
     * Registers the default loaders.
     */
    static void registerLoaders() {
        // DXF is registered twice, once for each DxfEncoding, so ASCII and binary DXF each get
        // their own loader instance.
        LoaderRegistry.register(new DxfFormat(DxfEncoding.Ascii));
        LoaderRegistry.register(new DxfFormat(DxfEncoding.Binary));

        // The constructors below take no arguments, so each format gets exactly one loader.
        LoaderRegistry.register(new IfcFormat());
        LoaderRegistry.register(new DwfFormat());
        LoaderRegistry.register(new StlFormat());
        LoaderRegistry.register(new StepFormat());
        LoaderRegistry.register(new CgmFormat());
        LoaderRegistry.register(new IgesFormat());
        LoaderRegistry.register(new Cf2Format());
        LoaderRegistry.register(new PltFormat());
        LoaderRegistry.register(new ObjFormat());
        LoaderRegistry.register(new SvgFormat());
        LoaderRegistry.register(new DxbFormat());
        LoaderRegistry.register(new DgnFormat());

        // These three are registered after the DGN loader and before the two FBX entries.
        LoaderRegistry.register(new AutoCadFormat());
        LoaderRegistry.register(new U3dFormat());
        LoaderRegistry.register(new Ds3Format());

        // binary formats (FBX)
        LoaderRegistry.register(new FbxFormat(FbxEncoding.Binary));
        // text formats (FBX)
        LoaderRegistry.register(new FbxFormat(FbxEncoding.Ascii));

        // Collada and the general raster loader come after both FBX encodings and are the last
        // entries added to LoaderRegistry.
        LoaderRegistry.register(new ColladaFormat());

        LoaderRegistry.register(new RasterFormat());

        // From here on the target is ImageLoaderRegistry, not LoaderRegistry, and the arguments
        // are image factories and detectors rather than format loaders.
        ImageLoaderRegistry.register(new TiffBufferFactory());
        ImageLoaderRegistry.register(new CompositeDetector());
        ImageLoaderRegistry.register(new TiffImageFactory());
        ImageLoaderRegistry.register(new GifDetector());
        ImageLoaderRegistry.register(new PngDetector());
        ImageLoaderRegistry.register(new TiffPageFactory());
        ImageLoaderRegistry.register(new ShortSignatureDetector());

        // This runs only after all nineteen LoaderRegistry calls and seven ImageLoaderRegistry
        // calls have returned without throwing.
        checkConversions();
    }

    /**
     * Checks that every non-zero image format value has a conversion to a file type.
     */
    private static void checkConversions() {
        // Gets ImageFormat2's enum values as a runtime type, unwraps them with SystemArray.dataOf,
        // and casts the result to Long[]. The cast throws ClassCastException if the data is not a
        // Long array.
        Long[] values = (Long[]) SystemArray.dataOf(EnumBase.getValues(TypeUtils.typeOf(ImageFormat2.class)));
        for (Long item : values) {
            // Zero is exempt. Example: value 0 mapping to Undefined passes, but a nonzero value
            // mapping to Undefined throws. fromCode is called before the zero test, so it runs for
            // zero as well. The comparison item != 0 unboxes the Long.
            if (FileFormatHandler.fromCode(item) == ImageFileType.Undefined && (item != 0)) {
                // The message joins three strings. The last one is the failing value rendered
                // through ClassNames.toString against ImageFileType.
                throw new InvalidOperationException2(StringUtils.concat(new String[]{"DEVELOPER EXCEPTION: ",
                    "no conversion from Imaging to CAD for file format: ",
                    ClassNames.toString(ImageFileType.class, item.longValue())}));
            }
        }
    }
}
