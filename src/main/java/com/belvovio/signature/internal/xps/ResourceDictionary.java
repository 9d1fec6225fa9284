/*
 * Builds a key-to-element lookup from the children of a resources XML element. Each element child
 * must carry a non-empty x:Key. The child's local name selects how it is parsed into an
 * XpsElement, which receives the key and is stored under it. Callers then look entries up through
 * tryGetResource, add prebuilt entries by key, or iterate over the stored values.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ResourceDictionary implements GenericList<XpsElement> {
    /**
     * The position of a local name in this table picks the switch case in addResources: 0 builds a
     * matrix transform, 1 a path geometry, and 2 to 6 go through BaseBrush.parse.
     */
    private static final ElementTagIndex brushTypeNames = new ElementTagIndex("MatrixTransform", "PathGeometry",
            "SolidColorBrush", "LinearGradientBrush", "RadialGradientBrush", "ImageBrush", "VisualBrush");
    private final XpsNodeContext owner;
    private IDictionary<String, XpsElement> resources = new Dictionary<String, XpsElement>();

    ResourceDictionary(XpsNodeContext resContext) {
        this.owner = resContext;
    }

    void addResources(XmlElement element) {
        for (Object child : element) {
            XmlElement childElement = TypeConverter.as((XmlNode) child, XmlElement.class);
            // Non-element children such as text or comments are skipped.
            if (childElement == null) {
                continue;
            }

            String childKey = null;
            if (childElement.getAttributes().getAttribute("x:Key") != null) {
                childKey = childElement.getAttributes().getAttribute("x:Key").getValue();
            }
            // The key is checked before the type, so even a child of an unparsed type throws when
            // its x:Key is missing or empty.
            if (StringExtensions.isNullOrEmpty(childKey)) {
                throw new IllegalArgumentException(StringExtensions.format(
                        "Invalid resource definition: {0}.", new Object[]{childElement.getName()}));
            }

            final int brushIndex = brushTypeNames.indexOf(childElement.getLocalName());
            XpsElement resource = null;
            switch (brushIndex) {
                case 0: {
                    Matrix2 matrix = XpsBrush.readMatrix(childElement);
                    if (matrix == null) {
                        throw new IllegalArgumentException(StringExtensions.format(
                                "Invalid resource definition: {0}.", new Object[]{childKey}));
                    }
                    // A MatrixTransform is stored as an XpsBrush built from the six matrix
                    // components; a matrix that cannot be read throws, naming the key.
                    resource = new XpsBrush(owner, matrix.getA(), matrix.getB(), matrix.getC(),
                            matrix.getD(), matrix.getTx(), matrix.getTy());
                    break;
                }
                case 1: {
                    resource = new PathGeometry(childElement, owner);
                    break;
                }
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    resource = BaseBrush.parse(childElement, owner);
                    break;
                }
            }

            // Any index outside the cases, or a parse that yields null, leaves the child out of
            // the dictionary.
            if (resource == null) {
                continue;
            }

            resource.setKey(childKey);
            resources.addItem(childKey, resource);
        }
    }

    /**
     * Out-parameter lookup through element 0 of the array, which is cleared first, so a miss
     * leaves it null; an empty dictionary returns false without a lookup.
     */
    boolean tryGetResource(String key, XpsElement[] resource) {
        resource[0] = null;
        return resources.size() != 0 && resources.tryGetValue(key, resource);
    }

    void addResource(String key, XpsElement resource) {
        resources.addItem(key, resource);
    }

    @Override
    public IEnumerator<XpsElement> iterator() {
        return resources.getValues().iterator();
    }

    // Non-generic enumeration over the resource values.
    public Enumerator getEnumerator() {
        return iterator();
    }
}
