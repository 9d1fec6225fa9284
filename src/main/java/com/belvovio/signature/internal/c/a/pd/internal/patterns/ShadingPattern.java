/*
 * Represents a shading pattern (PatternType 2) and lazily builds the Shading object that matches
 * the ShadingType of its Shading dictionary. It can wrap an existing content stream, or create a
 * new dictionary in a document around a shading dictionary the caller supplies. getShading
 * dispatches on the numeric type through the ShadingType constants, casting the dictionary to
 * CMapTable for the mesh kinds. It caches the result, so later calls return the same instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.patterns;

import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.shading4.AxialShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading4.CoonsPatchMeshShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading4.FreeFormShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading4.FunctionBasedShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading4.LatticeShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading4.RadialShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading4.Shading;
import com.belvovio.signature.internal.c.a.pd.internal.shading4.TensorPatchMeshShading;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ShadingPattern extends AbstractPattern {
    /**
     * Null until the first getShading call, then built once and reused.
     */
    private Shading shading;

    public ShadingPattern(ContentStream contentStream) {
        super(contentStream);
    }

    /**
     * Writes only Type, PatternType 2 and the given shading dictionary under Shading. With no
     * Matrix or ExtGState entries, getMatrix falls back to its default and getExtGState returns
     * null.
     */
    public ShadingPattern(PdfDocument document, PdfDictionary2 shadingDict) {
        super(document);
        PdfDictionary2 dict = PdfObjectFactory.createDictionary(document);
        dict.put("Type", PdfObjectFactory.createName("Pattern"));
        dict.put("PatternType", PdfObjectFactory.createNumber(2));
        dict.put("Shading", shadingDict);

        setValue(dict);
    }

    public Shading getShading() {
        if (shading == null) {
            PdfDictionary2 shadingDict = getPatternDictionary().get("Shading").toDictionary();
            // Mesh-based shadings (types 4 to 7) are read from the shading stream.
            switch (shadingDict.get("ShadingType").toNumber().toInt()) {
                case ShadingType.axialType:
                    shading = new AxialShading(shadingDict);
                    break;
                case ShadingType.coonsType:
                    shading = new CoonsPatchMeshShading(TypeConverter.cast(shadingDict, CMapTable.class));
                    break;
                case ShadingType.freeType:
                    shading = new FreeFormShading(TypeConverter.cast(shadingDict, CMapTable.class));
                    break;
                case ShadingType.functionType:
                    shading = new FunctionBasedShading(shadingDict);
                    break;
                case ShadingType.latticeType:
                    shading = new LatticeShading(TypeConverter.cast(shadingDict, CMapTable.class));
                    break;
                case ShadingType.radialType:
                    shading = new RadialShading(shadingDict);
                    break;
                case ShadingType.tensorType:
                    shading = new TensorPatchMeshShading(TypeConverter.cast(shadingDict, CMapTable.class));
                    break;
                default:
                    // Any value outside 1 to 7 throws and leaves shading null, so the next call
                    // tries the dispatch again.
                    throw new ArgumentOutOfRangeException2();
            }
        }

        return shading;
    }

    public PdfDictionary2 getExtGState() {
        // ExtGState is optional and gives null when absent.
        return getPatternDictionary().containsKey("ExtGState") ? getPatternDictionary().get("ExtGState").toDictionary() : null;
    }
}
