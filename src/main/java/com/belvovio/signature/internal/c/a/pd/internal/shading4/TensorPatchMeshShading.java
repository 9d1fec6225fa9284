package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;

/**
 * Represents tensor-product patch mesh shading (type 7).
 */
public final class TensorPatchMeshShading extends MeshShading {
    /**
     * Initializes a new instance of the {@link TensorPatchMeshShading} class.
     *
     * @param original The original dictionary.
     */
    public TensorPatchMeshShading(com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable original) {
        // Wraps an existing shading dictionary. The MeshShading getters read its values the first
        // time they are asked for.
        super(original);
    }

    /**
     * Initializes a new instance of the {@link TensorPatchMeshShading} class.
     *
     * @param document          The document.
     * @param colorSpace        The color space.
     * @param backgroundColor   The background color.
     * @param bitsPerCoordinate Number of bits used to represent each vertex coordinate. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerComponent  Number of bits used to represent each colour component. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerFlag       Number of bits used to represent the edge flag for each vertex. Valid values are 2, 4, and 8.
     * @param decode            An array of numbers specifying how to map vertex coordinates and colour components into the appropriate ranges of values.
     * @param function          The function used to represent the colour lookup table.
     * @param data              The prepared shading data.
     */
    public TensorPatchMeshShading(PdfDocument document, ColorConverter colorSpace, Color2 backgroundColor, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber bitsPerFlag, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList decode, com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject function, byte[] data) {
        // Every constructor passes ShadingType 7. The base class validates bit widths, decode,
        // data and functions, then writes the entries and the stream. A single function must take
        // one input.
        super(document, colorSpace, backgroundColor, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, function, data, 7);
    }

    /**
     * Initializes a new instance of the {@link TensorPatchMeshShading} class.
     *
     * @param document          The document.
     * @param colorSpace        The color space.
     * @param backgroundColor   The background color.
     * @param bitsPerCoordinate Number of bits used to represent each vertex coordinate. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerComponent  Number of bits used to represent each colour component. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerFlag       Number of bits used to represent the edge flag for each vertex. Valid values are 2, 4, and 8.
     * @param decode            An array of numbers specifying how to map vertex coordinates and colour components into the appropriate ranges of values.
     * @param functions         An array of {@link FunctionObject} objects used to represent the colour lookup table.
     * @param data              The prepared shading data.
     */
    public TensorPatchMeshShading(PdfDocument document, ColorConverter colorSpace, Color2 backgroundColor, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber bitsPerFlag, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList decode, com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[] functions, byte[] data) {
        // With more than one function, each must map one input to one output. With exactly one,
        // only the input count is checked. An empty array writes an empty Function array.
        super(document, colorSpace, backgroundColor, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, functions, data, 7);
    }

    /**
     * Initializes a new instance of the {@link TensorPatchMeshShading} class.
     *
     * @param document          The document.
     * @param colorSpace        The color space.
     * @param backgroundColor   The background color.
     * @param bitsPerCoordinate Number of bits used to represent each vertex coordinate. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerComponent  Number of bits used to represent each colour component. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerFlag       Number of bits used to represent the edge flag for each vertex. Valid values are 2, 4, and 8.
     * @param decode            An array of numbers specifying how to map vertex coordinates and colour components into the appropriate ranges of values.
     * @param data              The prepared shading data.
     */
    public TensorPatchMeshShading(PdfDocument document, ColorConverter colorSpace, Color2 backgroundColor, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber bitsPerFlag, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList decode, byte[] data) {
        // No Function entry is written here, so getFunctions later returns an empty array. Colour
        // values then come directly from the mesh data.
        super(document, colorSpace, backgroundColor, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, data, 7);
    }
}
