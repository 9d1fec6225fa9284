package com.belvovio.signature.internal.c.a.pd.internal.treebuilder2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * Restores the mixed-case SVG element and attribute names from lower-cased token names. Names
 * without an entry pass through unchanged.
 */
public class SvgNameFixer {

    private static Dictionary2<String, String> elementNames;
    private static Dictionary2<String, String> attributeNames;
    /**
     * One lock guards the building of both tables. Each table is built at most once, on first use.
     */
    private static Object LOCK = new Object();

    public static String fixElementName(String name) {
        // Check again inside the lock so that two threads racing on first use do not both build
        // the table.
        if (elementNames == null) {
            synchronized (LOCK) {
                if (elementNames == null) {
                    elementNames = buildElementNames();
                }
            }
        }
        // Lookup is exact and every key is lower case. So "clippath" becomes "clipPath", while
        // "ClipPath" or "clipPath" come back as given.
        if (elementNames.containsKey(name)) {
            return elementNames.get_Item(name);
        }
        return name;
    }

    public static String fixAttributeName(String name) {
        if (attributeNames == null) {
            synchronized (LOCK) {
                if (attributeNames == null) {
                    attributeNames = buildAttributeNames();
                }
            }
        }
        // Same rule for attributes: "viewbox" becomes "viewBox". Unknown names, including ones
        // already in mixed case, are returned unchanged.
        if (attributeNames.containsKey(name)) {
            return attributeNames.get_Item(name);
        }
        return name;
    }

    private static Dictionary2<String, String> buildElementNames() {
        // <p>In SVG documents, element name tokens must be compared
        // case-sensitively. Adjust the token's tag name as follows: Begin
        // Step</p><ul> <li>If the token's tag name is one of the ones in the
        // first column of the following table, change the tag name to the name
        // given in the corresponding cell in the second column.</li></ul><table
        // onclick="switchColumn(event)"> <thead> <tr> <th>Input</th>
        // <th>Output</th></tr> </thead><tbody> <tr> <td>altglyph</td>
        // <td>altGlyph</td></tr> <tr> <td>altglyphdef</td> <td>altGlyphDef</td>
        // </tr> <tr> <td>altglyphitem</td> <td>altGlyphItem</td></tr> <tr>
        // <td>animatecolor</td> <td>animateColor</td></tr> <tr>
        // <td>animatemotion</td> <td>animateMotion</td></tr> <tr>
        // <td>animatetransform</td> <td>animateTransform</td></tr> <tr>
        // <td>clippath</td> <td>clipPath</td></tr> <tr> <td>feblend</td>
        // <td>feBlend</td></tr> <tr> <td>fecolormatrix</td>
        // <td>feColorMatrix</td></tr> <tr> <td>fecomponenttransfer</td>
        // <td>feComponentTransfer</td></tr> <tr> <td>fecomposite</td>
        // <td>feComposite</td></tr> <tr> <td>feconvolvematrix</td>
        // <td>feConvolveMatrix</td></tr> <tr> <td>fediffuselighting</td>
        // <td>feDiffuseLighting</td></tr> <tr> <td>fedisplacementmap</td>
        // <td>feDisplacementMap</td></tr> <tr> <td>fedistantlight</td>
        // <td>feDistantLight</td></tr> <tr> <td>fedropshadow</td>
        // <td>feDropShadow</td></tr> <tr> <td>feflood</td> <td>feFlood</td></tr>
        // <tr> <td>fefunca</td> <td>feFuncA</td></tr> <tr> <td>fefuncb</td>
        // <td>feFuncB</td></tr> <tr> <td>fefuncg</td> <td>feFuncG</td></tr> <tr>
        // <td>fefuncr</td> <td>feFuncR</td></tr> <tr> <td>fegaussianblur</td>
        // <td>feGaussianBlur</td></tr> <tr> <td>feimage</td> <td>feImage</td>
        // </tr> <tr> <td>femerge</td> <td>feMerge</td></tr> <tr>
        // <td>femergenode</td> <td>feMergeNode</td></tr> <tr>
        // <td>femorphology</td> <td>feMorphology</td></tr> <tr>
        // <td>feoffset</td> <td>feOffset</td></tr> <tr> <td>fepointlight</td>
        // <td>fePointLight</td></tr> <tr> <td>fespecularlighting</td>
        // <td>feSpecularLighting</td></tr> <tr> <td>fespotlight</td>
        // <td>feSpotLight</td></tr> <tr> <td>fetile</td> <td>feTile</td></tr>
        // <tr> <td>feturbulence</td> <td>feTurbulence</td></tr> <tr>
        // <td>foreignobject</td> <td>foreignObject</td></tr> <tr>
        // <td>glyphref</td> <td>glyphRef</td></tr> <tr>
        // <td>lineargradient</td> <td>linearGradient</td></tr> <tr>
        // <td>radialgradient</td> <td>radialGradient</td></tr> <tr>
        // <td>textpath</td> <td>textPath</td></tr> </tbody></table><p>End
        // Step</p>

        Dictionary2<String, String> map = new Dictionary2<String, String>();
        // Each key is the fully lower-cased name and each value the exact SVG spelling. Every key
        // appears only once.
        map.addItem("altglyph", "altGlyph");
        map.addItem("altglyphdef", "altGlyphDef");
        map.addItem("altglyphitem", "altGlyphItem");
        map.addItem("animatecolor", "animateColor");
        map.addItem("animatemotion", "animateMotion");
        map.addItem("animatetransform", "animateTransform");
        map.addItem("clippath", "clipPath");
        map.addItem("feblend", "feBlend");
        map.addItem("fecolormatrix", "feColorMatrix");
        map.addItem("fecomponenttransfer", "feComponentTransfer");
        map.addItem("fecomposite", "feComposite");
        map.addItem("feconvolvematrix", "feConvolveMatrix");
        map.addItem("fediffuselighting", "feDiffuseLighting");
        map.addItem("fedisplacementmap", "feDisplacementMap");
        map.addItem("fedistantlight", "feDistantLight");
        map.addItem("fedropshadow", "feDropShadow");
        map.addItem("feflood", "feFlood");
        map.addItem("fefunca", "feFuncA");
        map.addItem("fefuncb", "feFuncB");
        map.addItem("fefuncg", "feFuncG");
        map.addItem("fefuncr", "feFuncR");
        map.addItem("fegaussianblur", "feGaussianBlur");
        map.addItem("feimage", "feImage");
        map.addItem("femerge", "feMerge");
        map.addItem("femergenode", "feMergeNode");
        map.addItem("femorphology", "feMorphology");
        map.addItem("feoffset", "feOffset");
        map.addItem("fepointlight", "fePointLight");
        map.addItem("fespecularlighting", "feSpecularLighting");
        map.addItem("fespotlight", "feSpotLight");
        map.addItem("fetile", "feTile");
        map.addItem("feturbulence", "feTurbulence");
        map.addItem("foreignobject", "foreignObject");
        map.addItem("glyphref", "glyphRef");
        map.addItem("lineargradient", "linearGradient");
        map.addItem("radialgradient", "radialGradient");
        map.addItem("textpath", "textPath");
        return map;
    }

    private static Dictionary2<String, String> buildAttributeNames() {
        // If the token is an attribute in the first column of the following
        // table, change the attribute's name to the name given in
        // the corresponding cell in the second column
        Dictionary2<String, String> map = new Dictionary2<String, String>();
        // Only names whose SVG spelling contains capitals are listed. All-lower-case names need no
        // entry, since they pass through unchanged.
        map.addItem("attributename", "attributeName");
        map.addItem("attributetype", "attributeType");
        map.addItem("basefrequency", "baseFrequency");
        map.addItem("baseprofile", "baseProfile");
        map.addItem("calcmode", "calcMode");
        map.addItem("clippathunits", "clipPathUnits");
        map.addItem("contentscripttype", "contentScriptType");
        map.addItem("contentstyletype", "contentStyleType");
        map.addItem("diffuseconstant", "diffuseConstant");
        map.addItem("edgemode", "edgeMode");
        map.addItem("externalresourcesrequired", "externalResourcesRequired");
        map.addItem("filterres", "filterRes");
        map.addItem("filterunits", "filterUnits");
        map.addItem("glyphref", "glyphRef");
        map.addItem("gradienttransform", "gradientTransform");
        map.addItem("gradientunits", "gradientUnits");
        map.addItem("kernelmatrix", "kernelMatrix");
        map.addItem("kernelunitlength", "kernelUnitLength");
        map.addItem("keypoints", "keyPoints");
        map.addItem("keysplines", "keySplines");
        map.addItem("keytimes", "keyTimes");
        map.addItem("lengthadjust", "lengthAdjust");
        map.addItem("limitingconeangle", "limitingConeAngle");
        map.addItem("markerheight", "markerHeight");
        map.addItem("markerunits", "markerUnits");
        map.addItem("markerwidth", "markerWidth");
        map.addItem("maskcontentunits", "maskContentUnits");
        map.addItem("maskunits", "maskUnits");
        map.addItem("numoctaves", "numOctaves");
        map.addItem("pathlength", "pathLength");
        map.addItem("patterncontentunits", "patternContentUnits");
        map.addItem("patterntransform", "patternTransform");
        map.addItem("patternunits", "patternUnits");
        map.addItem("pointsatx", "pointsAtX");
        map.addItem("pointsaty", "pointsAtY");
        map.addItem("pointsatz", "pointsAtZ");
        map.addItem("preservealpha", "preserveAlpha");
        map.addItem("preserveaspectratio", "preserveAspectRatio");
        map.addItem("primitiveunits", "primitiveUnits");
        map.addItem("refx", "refX");
        map.addItem("refy", "refY");
        map.addItem("repeatcount", "repeatCount");
        map.addItem("repeatdur", "repeatDur");
        map.addItem("requiredextensions", "requiredExtensions");
        map.addItem("requiredfeatures", "requiredFeatures");
        map.addItem("specularconstant", "specularConstant");
        map.addItem("specularexponent", "specularExponent");
        map.addItem("spreadmethod", "spreadMethod");
        map.addItem("startoffset", "startOffset");
        map.addItem("stddeviation", "stdDeviation");
        map.addItem("stitchtiles", "stitchTiles");
        map.addItem("surfacescale", "surfaceScale");
        map.addItem("systemlanguage", "systemLanguage");
        map.addItem("tablevalues", "tableValues");
        map.addItem("targetx", "targetX");
        map.addItem("targety", "targetY");
        map.addItem("textlength", "textLength");
        map.addItem("viewbox", "viewBox");
        map.addItem("viewtarget", "viewTarget");
        map.addItem("xchannelselector", "xChannelSelector");
        map.addItem("ychannelselector", "yChannelSelector");
        map.addItem("zoomandpan", "zoomAndPan");
        return map;
    }

}
