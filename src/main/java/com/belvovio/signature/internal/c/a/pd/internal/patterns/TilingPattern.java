/*
 * Represents a tiling pattern (PatternType 1) whose value is a content stream holding the cell's
 * drawing operators. A new pattern gets a dictionary with PaintType, TilingType, XStep and YStep
 * all set to 1, plus an empty stream with a filter made from code 2, registered in the document.
 * Geometry (BBox, width, height, steps) and content (operators, resources, pattern matrix group)
 * are read on demand and cached in fields, so each is built once per instance. dispose releases
 * the operator collection only if it was created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.patterns;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.internal.content3.PatternMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ContentHolder;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.filters3.FilterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TilingPattern extends AbstractPattern implements ContentHolder, Disposable {
    private OperatorCollection contents;
    private Resources resources;
    /**
     * Built from the stream, the pattern resources and whether PaintType is 2.
     */
    private PatternMatrix group;
    /**
     * Read once, so edits to BBox after the first read are not reflected.
     */
    private Box bbox;
    private ResourceDictionary patternResources;
    private boolean resourcesLoaded;

    public TilingPattern(ContentStream contentStream) {
        super(contentStream);
    }

    public TilingPattern(PdfDocument document) {
        super(document);
        PdfDictionary2 dict = PdfObjectFactory.createDictionary(document);
        dict.put("Type", PdfObjectFactory.createName("Pattern"));
        dict.put("PatternType", PdfObjectFactory.createNumber(1));
        dict.put("PaintType", PdfObjectFactory.createNumber(1));
        dict.put("TilingType", PdfObjectFactory.createNumber(1));
        dict.put("XStep", PdfObjectFactory.createNumber(1));
        dict.put("YStep", PdfObjectFactory.createNumber(1));

        // Registers the stream, built from the dictionary above and empty content, with the
        // document before storing it as this object's value.
        setValue(PdfObjectFactory.registerStream(document, PdfObjectFactory.createStream(FilterFactory.createFilter(2), dict, new byte[0])));
    }

    public int getPaintType() {
        return getPatternDictionary().get("PaintType").toNumber().toInt();
    }

    public int getTilingType() {
        return getPatternDictionary().get("TilingType").toNumber().toInt();
    }

    public Box getBBox() {
        if (bbox == null) {
            // BBox is read with no containsKey check, so it is treated as required.
            bbox = PdfObjectFactory.createBox(getPatternDictionary().get("BBox").toArray());
        }
        return bbox;
    }

    public final double getWidth() {
        // Width is urx minus llx. For a BBox of [0 0 10 20] this gives a width of 10, and
        // getHeight gives 20.
        return getBBox().getUrx() - getBBox().getLlx();
    }

    public final double getHeight() {
        return getBBox().getUry() - getBBox().getLly();
    }

    // True when both steps exceed three times the cell size.
    public final boolean isSparse() {
        // Example: with a BBox of [0 0 10 10], XStep 40 and YStep 31 give true because 40 > 30 and
        // 31 > 30. YStep 30 gives false, because the test is strict.
        return getXStep().toDouble() > getWidth() * 3 && getYStep().toDouble() > getHeight() * 3;
    }

    public PdfNumber getXStep() {
        return getPatternDictionary().get("XStep").toNumber();
    }

    public PdfNumber getYStep() {
        return getPatternDictionary().get("YStep").toNumber();
    }

    public ResourceDictionary getPatternResources() {
        if (patternResources != null) {
            return patternResources;
        }
        // Resources is optional. When it is absent, a newly created empty dictionary is wrapped
        // instead.
        PdfDictionary2 dict = getPatternDictionary().containsKey("Resources")
                ? getPatternDictionary().get("Resources").toDictionary() : null;
        if (dict != null) {
            patternResources = PdfObjectFactory.createResources(dict);
        } else {
            patternResources = PdfObjectFactory.createResources(PdfObjectFactory.createDictionary((PdfDocument) this));
        }
        return patternResources;
    }

    public CMapTable getStream() {
        return (CMapTable) getValue();
    }

    @Override
    public final OperatorCollection getContents() {
        if (contents == null) {
            // The collection is bound to this pattern both as its owner and as its ContentHolder,
            // and is created only once.
            contents = new OperatorCollection(this, TypeConverter.<ContentHolder>cast(this, ContentHolder.class));
        }
        return contents;
    }

    public PatternMatrix getGroup() {
        if (group == null) {
            // PaintType 2 marks an uncoloured tiling pattern, and that flag is passed to the
            // factory.
            group = PdfObjectFactory.createPatternMatrix(getStream(), getPatternResources(), getPaintType() == 2);
        }
        return group;
    }

    // Loads resources only when the pattern dictionary declares them; otherwise may return null.
    public final Resources getExistingResources() {
        // Unlike getResources, this does not create resources for a pattern without a Resources
        // entry.
        if (resources == null && getPatternDictionary().containsKey("Resources")) {
            getResources();
        }
        return resources;
    }

    @Override
    public final Resources getResources() {
        if (resources == null) {
            // Created through InternalHelper on the first call, whether or not the dictionary has
            // a Resources entry.
            resources = InternalHelper.createResources(this);
        }
        return resources;
    }

    @Override
    public final void dispose() {
        // Checks the field instead of calling getContents, so a pattern whose contents were never
        // read does not create an operator collection just to dispose it.
        if (contents != null) {
            getContents().dispose();
        }
    }
}
