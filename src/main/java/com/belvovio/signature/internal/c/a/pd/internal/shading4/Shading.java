/*
 * Provides the base shading dictionary shared by the concrete shading types. The building
 * constructor checks and writes ColorSpace, an optional Background and Function, but not
 * ShadingType, which the shown subclasses add. Getters read entries back lazily and cache the
 * resolved colour space, background, bounding box and functions in fields. The constructor keeps
 * only the functions in a field, so the colour space and background are still converted from the
 * dictionary on first use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.DictionaryData;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfBoolean;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.ResolvedCache;

public class Shading extends EngineDictionaryObject implements ShadingInfo {
    private Color2 background;
    private ColorConverter colorSpace;
    private FunctionObject[] functions;
    private Box bbox;

    public Shading(DictionaryData dictionary) {
        super(dictionary);
    }

    public Shading(PdfDocument document, ColorConverter colorSpace, Color2 background, FunctionObject[] functions) {
        super(document);
        if (colorSpace == null) {
            throw new ArgumentNullException2("colorSpace");
        }
        // A null background is allowed and skips the Background entry. Otherwise its component
        // count must equal the colour space's sample count, so a four-component colour against a
        // three-sample space throws.
        if ((background != null) && (colorSpace.getSampleCount() != background.getComponentCount())) {
            throw new ArgumentException3("Invalid background");
        }
        put("ColorSpace", colorSpace.getPdfObject());
        if (background != null) {
            put("Background", PdfObjectFactory.createColorArray(document, background.getValues()));
        }
        // The checks below accept one or two inputs per function and do not look at outputs. One
        // function is stored as a single object; zero or several are stored as a list, so an empty
        // array writes an empty Function list.
        this.functions = functions;

        if (this.functions.length == 1) {
            if (this.functions[0] == null || (this.functions[0].getInputCount() != 1 && this.functions[0].getInputCount() != 2))
                throw new ArgumentException3("Invalid function");
            put("Function", this.functions[0]);
        } else {
            PdfObjectList array = PdfObjectFactory.createArray(document);
            for (FunctionObject function : this.functions) {
                if (function == null || (function.getInputCount() != 1 && function.getInputCount() != 2))
                    throw new ArgumentException3("Invalid function");
                array.add(function);
            }
            put("Function", array);
        }
    }

    @Override
    public int getShadingType() {
        // Read on every call without caching; AxialShading and LatticeShading write this entry in
        // their constructors.
        return get("ShadingType").asNumber().intValue();
    }

    @Override
    public ColorConverter getColorSpace() {
        // The constructor stores the colour space only in the dictionary, so the first call
        // resolves the ColorSpace entry through ResolvedCache and keeps the result.
        if (this.colorSpace == null) {
            PdfObject colorSpaceObj = get("ColorSpace");
            colorSpace = ResolvedCache.resolve(getPdfDocument(), colorSpaceObj);
        }
        return colorSpace;
    }

    @Override
    public Color2 getBackground() {
        // Returns null when there is no Background entry. Otherwise it builds the colour from the
        // stored list in the resolved colour space, which getColorSpace loads if needed.
        if ((background == null) && containsKey("Background")) {
            background = PdfObjectFactory.createColor(get("Background").asStream(), getColorSpace());
        }
        return background;
    }

    @Override
    public Box getBBox() {
        // Returns null when there is no BBox entry.
        if ((bbox == null) && containsKey("BBox")) {
            bbox = PdfObjectFactory.createBox(get("BBox").asStream());
        }
        return bbox;
    }

    @Override
    public PdfBoolean getAntiAlias() {
        // Not cached; a missing AntiAlias entry yields false.
        if (containsKey("AntiAlias")) {
            return get("AntiAlias").asBoolean();
        }
        return PdfObjectFactory.createBoolean(false);
    }

    public FunctionObject[] getFunctionArray() {
        // Functions given to the constructor are returned as is; otherwise the Function entry is
        // parsed once and cached. A list requires every entry to take one input and give one
        // output, while a single object must take one input.
        if (this.functions == null) {
            PdfObject functionObj = get("Function");
            if (functionObj == null)
                throw new InvalidOperationException2("Function is required.");
            if (functionObj.isStream()) {
                PdfObjectList functionArray = functionObj.asStream();
                functions = new FunctionObject[functionArray.size()];

                for (int i = 0; i < functionArray.size(); i++) {
                    functions[i] = PdfObjectFactory.createFunctionObject(functionArray.get(i).getDocumentRef());
                    if (functions[i].getInputCount() != 1 || functions[i].getOutputCount() != 1)
                        throw new InvalidOperationException2("Invalid function.");
                }
            } else {
                // A single function may be a referenced object or an array; anything else raises
                // UnsupportedOperationException.
                if (functionObj.isDocument() || functionObj.isArray()) {
                    ContentStream contentStream = functionObj.getDocumentRef();
                    // No direct stream available: build it from the referenced object
                    if (contentStream == null)
                        contentStream = PdfObjectFactory.createFunction(functionObj.asHexString(), functionObj.asHexString().getEncryption().getKey(), 0, functionObj);
                    this.functions = new FunctionObject[]{PdfObjectFactory.createFunctionObject(contentStream)};
                    if (this.functions[0].getInputCount() != 1)
                        throw new InvalidOperationException2("Invalid function.");
                } else
                    throw new UnsupportedOperationException("Unknown type of function");
            }
        }
        return this.functions;
    }
}
