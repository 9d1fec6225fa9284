/*
 * Turns a run of path operators, plus the graphics state gathered before them, into a page element
 * that can be measured and redrawn on another page. The constructor takes the bounding box of
 * every MoveTo, LineTo and Re point and maps it through the collector's matrix. place then writes
 * a save, the collected state operators, a shifted copy of that matrix, the path operators and a
 * restore to the target page's contents. Along the way, ExtGState and ColorSpace names are looked
 * up in the owner page's resources and copied into the target page's resources, renamed when a
 * different entry already uses the name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentgroups;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GS;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.Re;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpace;
import com.belvovio.signature.internal.c.a.pd.operators.SetColorSpaceStroke;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public 
class GraphicsElement extends PageElement {
    public GraphicsElement(PageContentCollector owner, GenericList<Operator> operators, OperatorCollector operatorCollector) {
        super(owner);
        this.operators = operators;
        this.operatorCollector = operatorCollector;
        // Bounds must exist before place runs, because place reads their bottom edge to align the
        // element.
        computeBounds();
    }

    private double minX = 0;
    private double minY = 0;
    private double maxX = 0;
    private double maxY = 0;
    /**
     * Stays false until the first point is seen, so that point sets all four extremes instead of
     * being compared with the zero defaults.
     */
    private boolean hasPoints = false;
    GenericList<Operator> operators;

    private OperatorCollector operatorCollector;

    private void computeBounds() {
        // The field is null on the first run, so the box is built once; any later call leaves it
        // unchanged.
        if (bounds != null) {
            return;
        }

        for (Operator o : operators) {
            if (TypeConverter.isInstance(o, MoveTo.class)) {
                extendBounds(TypeConverter.cast(o, MoveTo.class).getX(),
                        TypeConverter.cast(o, MoveTo.class).getY());
            }

            if (TypeConverter.isInstance(o, LineTo.class)) {
                extendBounds(TypeConverter.cast(o, LineTo.class).getX(),
                        TypeConverter.cast(o, LineTo.class).getY());
            }

            // A rectangle contributes two opposite corners, and the min and max comparisons also
            // cover a negative width or height: x 10 with width -4 gives minX 6 and maxX 10.
            if (TypeConverter.isInstance(o, Re.class)) {
                Re re = TypeConverter.cast(o, Re.class);
                extendBounds(re.getX(), re.getY());
                extendBounds(re.getX() + re.getWidth(), re.getY() + re.getHeight());
            }
        }
        // With no MoveTo, LineTo or Re operators the box stays at 0,0,0,0 before the transform.
        // The points are in the path's own space, so mapping them through the collector's matrix
        // gives the box in page space.
        bounds = new Rectangle(minX, minY, maxX, maxY);
        bounds = operatorCollector.getMatrix().transform(bounds);
    }

    private void extendBounds(double x, double y) {
        // Example: the points (10, 20) and then (5, 30) give min (5, 20) and max (10, 30).
        if (!hasPoints || x < minX) {
            minX = x;
        }
        if (!hasPoints || y < minY) {
            minY = y;
        }
        if (!hasPoints || x > maxX) {
            maxX = x;
        }
        if (!hasPoints || y > maxY) {
            maxY = y;
        }

        hasPoints = true;
    }

    private Rectangle bounds = null;

    @Override
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Returns whether the two given dicts are equal
     *
     * @param left  A dict
     * @param right Another dict
     * @return true if they are equal, otherwise false
     */
    private static boolean sameResources(PdfDictionary2 left, PdfDictionary2 right) {
        // A missing dictionary, such as for an array resource, never matches.
        if (left == null || right == null) {
            return false;
        }

        if (left == right) {
            return true;
        }

        // Values are compared by their string forms, so equal dictionaries need the same key count
        // and the same text for each key.
        if (left.getKeys().size() != right.getKeys().size()) {
            return false;
        }

        for (String key : left.getKeys()) {
            if (!right.hasKey(key)) {
                return false;
            }

            PdfObject lObj = left.get(key);
            PdfObject rObj = right.get(key);
            if (!StringHelper.areEqual(lObj.toString(), rObj.toString())) {
                return false;
            }
        }

        return true;
    }

    /*
     * Gets the dictionary for the given resource category, e.g. 'ExtGState',
     * creating it if the page has none
     */
    static PdfDictionary2 getOrCreateResourceDict(Page page, String name) {
        PdfDictionary2 dict;
        // A new category dictionary is stored as an indirect object numbered by the registrar, so
        // later calls find it and reuse it.
        if (!InternalHelper.getResourcesDict(page.getResources()).hasKey(name)) {
            dict = new EngineDictionaryObject(
                    (PdfDocument) TypeConverter.cast(InternalHelper.getResourcesDict(page.getResources()), PdfDocument.class));
            InternalHelper.getResourcesDict(page.getResources()).add(name, new IndirectObject(
                    InternalHelper.getResourcesDict(page.getResources()), InternalHelper.getResourcesDict(page.getResources()).getRegistrar().nextObjectNumber(), 0,
                    dict));
        } else
            dict = InternalHelper.getResourcesDict(page.getResources()).get(name).toDictionary();
        return dict;

    }

    /*
     * Merges the given resources with the resources of the given page and
     * returns the new name
     */
    public static String findResource(Page page, String name, String category, String prefix, Resources resources) {
        // findFirst is false, so only an identical entry under the same name is reused; any other
        // clash gets a new indexed name.
        return findOrAddResource(page, name, category, prefix, resources, false);
    }

    /* Find or add a resource to the page resources */
    public static String findOrAddResource(Page page, String name, String category, String prefix, Resources resources,
                                               boolean findFirst) {
        PdfDictionary2 sourceResourceDict = null;
        PdfObject x = InternalHelper.getResourcesDict(resources).find(category);
        if (x != null)
            sourceResourceDict = x.toDictionary();

        // When the source resources have no such category, the name is returned unchanged and
        // nothing is added to the target page.
        if (sourceResourceDict == null)
            return name;
        PdfObject resource = sourceResourceDict.get(name);

        String newName = name;

        PdfDictionary2 destinationResourceDict = getOrCreateResourceDict(page, category);

        // On a name clash, identical dictionary content keeps the name. With findFirst, any equal
        // dictionary entry is reused under its key. Otherwise the first free name of the form prefix plus index, such
        // as GS1, is taken. Without a clash, the original name is used.
        if (destinationResourceDict.hasKey(newName)) {
            if (sameResources(destinationResourceDict.get(newName).toDictionary(), resource.toDictionary())) {
                return newName;
            }

            if (findFirst) {
                for (KeyValuePair2<String, PdfObject> r : destinationResourceDict) {
                    if (sameResources(r.getValue().toDictionary(), resource.toDictionary())) {
                        return r.getKey();
                    }
                }

            }

            String nameWithoutIndex = prefix;
            int i = 1;
            // Example: the source entry R7 clashes with different content while GS1 and GS2 exist,
            // so the loop stops at 3 and the name becomes GS3.
            while (destinationResourceDict.hasKey(StringHelper.concat(new String[]{nameWithoutIndex, IntParser.toString(i)}))) {
                i++;
            }
            newName = StringHelper.concat(new String[]{nameWithoutIndex, IntParser.toString(i)});
        }
        // Whether or not the entry was renamed, the target page gets the object returned by the
        // document's default copier for the source entry.
        destinationResourceDict.add(newName, page.getDocument().getDefaultCopier().duplicate(resource));
        return newName;
    }

    /**
     * Adds the given graphics state to the page resources and returns the
     * resource name for inserting it into the stream
     *
     * @param name The graphics state resource name
     */
    private String addExtGState(Page page, String name) {
        // Resources are read from the owner's page, where the operator came from, and written into
        // the given page.
        String newName = findResource(page, name, "ExtGState", "GS",
                owner.getPage().getResources());
        return newName;
    }

    /**
     * Adds the given colorspace to the page resources and returns the resource
     * name for inserting it into the stream
     *
     * @param name The colorspace name
     * @return The resource name under which the given colorspace can be found
     */
    private String addColorSpace(Page page, String name) {
        // Uses the same lookup as addExtGState, but under the ColorSpace category and with CS as
        // the rename prefix.
        String newName = findResource(page, name, "ColorSpace", "CS",
                owner.getPage().getResources());
        return newName;
    }

    /**
     * Save, restore and matrix operators are dropped because place writes its own save, restore
     * and matrix around the copy; a copied restore would close the save that place opened.
     */
    private void appendOperators(Page page, GenericList2<Operator> operators) {

        for (Operator op : operators) {
            if (TypeConverter.isInstance(op, GSave.class)) {
                continue;
            }
            if (TypeConverter.isInstance(op, GRestore.class)) {
                continue;
            }
            if (TypeConverter.isInstance(op, ConcatenateMatrix.class)) {
                continue;
            }
            // Operators that name a resource are rebuilt with the name the target page uses, which
            // may differ after a rename.
            if (TypeConverter.isInstance(op, GS.class)) {

                String newName = addExtGState(page,
                        TypeConverter.cast(op, GS.class).getName());
                page.getContentsAppender().appendToEnd(new GS(newName));
            } else if (TypeConverter.isInstance(op, SetColorSpace.class)) {

                String newName = addColorSpace(page,
                        TypeConverter.cast(op, SetColorSpace.class).getName());

                page.getContentsAppender().appendToEnd(InternalHelper.newSetColorSpace(newName));
            } else if (TypeConverter.isInstance(op, SetColorSpaceStroke.class)) {

                String newName = addColorSpace(page,
                        TypeConverter.cast(op, SetColorSpaceStroke.class).getName());
                page.getContentsAppender().appendToEnd(InternalHelper.newSetColorSpaceStroke(newName));
            } else {
                // Every other operator, including path construction and painting, is passed on
                // unchanged.
                page.getContentsAppender().appendToEnd(op);
            }
        }
    }

    @Override
    protected void place(Page page, double yIndent) {

        page.getContentsAppender().appendToEnd(new GSave());
        // The collected state operators come before the matrix, so their colours, line width and
        // ExtGState apply to the path that follows.
        appendOperators(page, operatorCollector.getOperators());

        // Only F changes. Adding yIndent minus the bottom of the transformed bounds shifts every
        // page y by the same amount, so the bottom edge lands on yIndent and x stays put. Example:
        // F 700, bottom 650 and yIndent 100 give F 150, which moves the bottom from 650 to 100.
        Matrix resultMatrix = new Matrix(operatorCollector.getMatrix().getA(), operatorCollector.getMatrix().getB(),
                operatorCollector.getMatrix().getC(), operatorCollector.getMatrix().getD(), operatorCollector.getMatrix().getE(),
                operatorCollector.getMatrix().getF() + yIndent - bounds.getLLY());
        page.getContentsAppender().appendToEnd(new ConcatenateMatrix(resultMatrix));
        appendOperators(page, operators);
        // The restore pairs with the opening save, so the matrix and state set here do not carry
        // into content appended later.
        page.getContentsAppender().appendToEnd(new GRestore());
    }
}
