package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.DecoderFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters.Filter;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

/**
 * Represents any mesh shading type.
 */
public abstract class MeshShading extends ShadingBase {
    /**
     * Cached values, set by a constructor or read from the dictionary the first time their getter
     * runs.
     */
    private PdfNumber bitsPerCoordinate;
    private PdfNumber bitsPerComponent;
    private PdfNumber bitsPerFlag;
    private com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList decode;
    private com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[] functions;

    /**
     * Initializes a new instance of the {@link MeshShading} class.
     *
     * @param original The original dictionary.
     */
    MeshShading(com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable original) {
        super(original);
    }

    /**
     * Initializes a new instance of the {@link MeshShading} class.
     *
     * @param document          The document.
     * @param colorSpace        The color space.
     * @param backgroundColor   The background color.
     * @param bitsPerCoordinate Number of bits used to represent each vertex coordinate. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerComponent  Number of bits used to represent each colour component. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerFlag       Number of bits used to represent the edge flag for each vertex.
     * @param decode            An array of numbers specifying how to map vertex coordinates and colour components into the appropriate ranges of values.
     * @param function          The function.
     * @param data              The prepared shading data.
     * @param type              The MeshShading type.
     */
    MeshShading(PdfDocument document, ColorConverter colorSpace, Color2 backgroundColor, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber bitsPerFlag, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList decode, com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject function, byte[] data, int type) {
        // Wraps one function into a one-element array. The array constructor then checks it like
        // any other.
        this(document, colorSpace, backgroundColor, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, new com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[]{function}, data, type);
    }

    /**
     * Initializes a new instance of the {@link MeshShading} class.
     *
     * @param document          The document.
     * @param colorSpace        The color space.
     * @param backgroundColor   The background color.
     * @param bitsPerCoordinate Number of bits used to represent each vertex coordinate. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerComponent  Number of bits used to represent each colour component. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerFlag       Number of bits used to represent the edge flag for each vertex.
     * @param decode            An array of numbers specifying how to map vertex coordinates and colour components into the appropriate ranges of values.
     * @param functions         An array of {@link FunctionObject} objects used to represent the colour lookup table.
     * @param data              The prepared shading data.
     * @param type              The MeshShading type.
     * @exception ArgumentException The {@code bitsPerCoordinate} is not one of the valid values.
     * @exception ArgumentException The {@code bitsPerComponent} is not one of the valid values.
     * @exception ArgumentException The {@code bitsPerFlag} is not 2, 4 or 8.
     */
    MeshShading(PdfDocument document, ColorConverter colorSpace, Color2 backgroundColor, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber bitsPerFlag, com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList decode, com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[] functions, byte[] data, int type) {
        // Bit widths, decode and data are validated and the stream is written before functions are
        // checked. A bad function therefore throws after all of that work is done.
        this(document, colorSpace, backgroundColor, bitsPerCoordinate, bitsPerComponent, bitsPerFlag, decode, data, type);
        if (functions == null) {
            throw new ArgumentNullException2("functions");
        }

        this.functions = functions;
        // With one function, only the input count is checked, so it may return several colour
        // components, and it is stored directly as the Function entry. Otherwise each function
        // must map one input to one output, and all of them are stored as an array. An empty array
        // also takes this path and writes an empty Function array.
        if (this.functions.length == 1) {
            if (this.functions[0] == null || this.functions[0].getInputCount() != 1) {
                throw new ArgumentException3("Invalid function");
            }

            setEntry("Function", this.functions[0]);
        } else {
            PdfObjectList funcArray = PdfObjectFactory.createArray(document);
            for (com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject func : this.functions) {
                if (func == null || func.getInputCount() != 1 || func.getOutputCount() != 1) {
                    throw new ArgumentException3("Invalid function");
                }

                funcArray.add(func);
            }

            setEntry("Function", funcArray);
        }
    }

    /**
     * Initializes a new instance of the {@link MeshShading} class.
     *
     * @param document          The document.
     * @param colorSpace        The color space.
     * @param backgroundColor   The background color.
     * @param bitsPerCoordinate Number of bits used to represent each vertex coordinate. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerComponent  Number of bits used to represent each colour component. Valid values are 1, 2, 4, 8, 12, and 16.
     * @param bitsPerFlag       Number of bits used to represent the edge flag for each vertex.
     * @param decode            An array of numbers specifying how to map vertex coordinates and colour components into the appropriate ranges of values.
     * @param data              The prepared shading data.
     * @param type              The MeshShading type.
     * @exception ArgumentException The {@code bitsPerCoordinate} is not one of the valid values.
     * @exception ArgumentException The {@code bitsPerComponent} is not one of the valid values.
     * @exception ArgumentException The {@code bitsPerFlag} is not 2, 4 or 8.
     */
    MeshShading(PdfDocument document, ColorConverter colorSpace, Color2 backgroundColor, PdfNumber bitsPerCoordinate, PdfNumber bitsPerComponent, PdfNumber bitsPerFlag, PdfObjectList decode, byte[] data, int type) {
        super(document, colorSpace, backgroundColor);
        if (bitsPerCoordinate == null) {
            throw new ArgumentNullException2("bitsPerCoordinate");
        }

        if (bitsPerComponent == null) {
            throw new ArgumentNullException2("bitsPerComponent");
        }

        if (bitsPerFlag == null) {
            throw new ArgumentNullException2("bitsPerFlag");
        }

        if (decode == null) {
            throw new ArgumentNullException2("decode");
        }

        if (data == null) {
            throw new ArgumentNullException2("data");
        }

        // Coordinates and components accept 1, 2, 4, 8, 12 or 16 bits, so 3 or 32 throw. Flags
        // accept only 2, 4 or 8, so 1 is rejected for flags although it is allowed for the other
        // two.
        int bits = bitsPerCoordinate.intValue();
        if (bits != 1 && bits != 2 && bits != 4 && bits != 8 && bits != 12 && bits != 16) {
            throw new ArgumentException3("bitsPerCoordinate");
        }

        bits = bitsPerComponent.intValue();
        if (bits != 1 && bits != 2 && bits != 4 && bits != 8 && bits != 12 && bits != 16) {
            throw new ArgumentException3("bitsPerComponent");
        }

        bits = bitsPerFlag.intValue();
        if (bits != 2 && bits != 4 && bits != 8) {
            throw new ArgumentException3("bitsPerFlag");
        }

        // Fields and entries are set only after every check passes. The fields and the dictionary
        // share the same number objects and decode list.
        this.bitsPerComponent = bitsPerComponent;
        this.bitsPerCoordinate = bitsPerCoordinate;
        this.bitsPerFlag = bitsPerFlag;
        this.decode = decode;
        setEntry("ShadingType", PdfObjectFactory.createInteger(type));
        setEntry("BitsPerCoordinate", this.bitsPerCoordinate);
        setEntry("BitsPerComponent", this.bitsPerComponent);
        setEntry("BitsPerFlag", this.bitsPerFlag);
        setEntry("Decode", this.decode);
        // data first goes through the decoder. The decoded bytes are then written through the
        // filter held in flate into this object's stream. Both factories are created with the same
        // argument, 2.
        Filter flate = FilterFactory.create(2);
        Decoder decoder = DecoderFactory.create(2);
        byte[] decodeData = decoder.decode(data);
        getStreamWriter().write(flate, this, new MemoryStream2(decodeData));
    }

    /**
     * Gets a Number of bits used to represent each vertex coordinate.
     *
     * @return A Number of bits used to represent each vertex coordinate.
     */
    public PdfNumber getBitsPerCoordinate() {
        // Each bit-width getter reads its entry once and caches it. When asNumber yields null, the
        // getter throws rather than returning null.
        if (bitsPerCoordinate == null) {
            this.bitsPerCoordinate = getEntry("BitsPerCoordinate").asNumber();
            if (bitsPerCoordinate == null) {
                throw new InvalidOperationException2("BitsPerCoordinate is required.");
            }
        }

        return this.bitsPerCoordinate;
    }

    /**
     * Gets a Number of bits used to represent each colour component.
     *
     * @return A Number of bits used to represent each colour component.
     */
    public PdfNumber getBitsPerComponent() {
        if (bitsPerComponent == null) {
            this.bitsPerComponent = getEntry("BitsPerComponent").asNumber();
            if (bitsPerComponent == null) {
                throw new InvalidOperationException2("BitsPerComponent is required.");
            }
        }

        return this.bitsPerComponent;
    }

    /**
     * Gets a Number of bits used to represent the edge flag for each vertex.
     *
     * @return A Number of bits used to represent the edge flag for each vertex.
     */
    public PdfNumber getBitsPerFlag() {
        if (bitsPerFlag == null) {
            this.bitsPerFlag = getEntry("BitsPerFlag").asNumber();
            if (bitsPerFlag == null) {
                throw new InvalidOperationException2("BitsPerFlag is required.");
            }
        }

        return this.bitsPerFlag;
    }

    /**
     * Gets an array of numbers specifying how to map vertex coordinates and colour components into the appropriate ranges of values.
     *
     * @return An array of numbers specifying how to map vertex coordinates and colour components into the appropriate ranges of values.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList getDecode() {
        // Decode is required. A null list from the entry throws rather than being treated as an
        // empty mapping.
        if (this.decode == null) {
            this.decode = getEntry("Decode").asStream();
            if (this.decode == null) {
                throw new InvalidOperationException2("Decode is required.");
            }
        }

        return this.decode;
    }

    /**
     * Gets an array of {@link FunctionObject} objects used to specify how to map vertex coordinates and colour components into
     * the appropriate range of values.
     *
     * @return An array of {@link FunctionObject} objects used to specify how to map vertex coordinates and colour components into
     * the appropriate range of values; empty when the {@code Function} element is not present.
     * @exception UnsupportedOperationException The {@code Function} element has unknown type.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[] getFunctions() {
        // Parsed only when the Function entry is present and nothing is cached yet. Every mesh
        // function takes a single input, the parametric value t.
        if (this.functions == null && containsKey("Function")) {
            PdfObject function = getEntry("Function");
            if (function == null) {
                throw new InvalidOperationException2("Function is required.");
            }

            // In an array, each function must map one input to exactly one output, one function
            // per colour component.
            if (function.isStream()) {
                com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList arr = function.asStream();
                this.functions = new com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[arr.getCount()];
                for (int i = 0; i < arr.getCount(); i++) {
                    this.functions[i] = PdfObjectFactory.createFunction(arr.get(i).getDocumentRef());
                    if (this.functions[i].getInputCount() != 1 || this.functions[i].getOutputCount() != 1) {
                        throw new InvalidOperationException2("Invalid function.");
                    }
                }
            } else if (function.isDocument()) {
                // A single function must take one input and may return any number of outputs.
                this.functions = new com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[1];
                this.functions[0] = PdfObjectFactory.createFunction(function.getDocumentRef());
                if (this.functions[0].getInputCount() != 1) {
                    throw new InvalidOperationException2("Invalid function.");
                }
            } else {
                throw new UnsupportedOperationException("Unknown type of function");
            }
        } else if (!containsKey("Function")) {
            this.functions = new com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject[0];
        }

        return this.functions;
    }
}
