/*
 * Wraps a PDF name dictionary and lazily builds name-tree node wrappers for its Dests, JavaScript,
 * EmbeddedFiles and Renditions subtrees; the other subtree getters throw NotSupportedException3.
 * Each wrapper is cached in a field on first successful access and reused afterwards. The
 * JavaScript subtree can also be created on demand with an indirect dictionary and a Names array.
 * addJavaScript makes sure that subtree exists, walks down to a leaf node, and stores a new
 * JavaScript action there under a key that matches no lower limit of that leaf.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.actions.JavaScriptAction;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Name dictionary of a PDF document.
 */
public class NameDictionary extends EngineDictionaryObject implements NameTree {
    /**
     * Cached subtree wrappers; each stays null until its entry exists and is resolved, and once
     * set it is returned without rereading the dictionary.
     */
    private PdfVisitor javaScript;
    private PdfVisitor renditions;
    private PdfVisitor embeddedFiles;
    private PdfVisitor dests;

    public NameDictionary(PdfDocument document) {
        super(document);
    }

    public NameDictionary(PdfDictionary2 dictionary2) {
        super(dictionary2);
    }

    @Override
    public PdfVisitor getDests() {
        // If Dests is missing or has no document reference, the field stays null and the check
        // runs again on the next call.
        if (dests == null && containsKey("Dests")) {
            ContentStream destsRef = get("Dests").getDocumentRef();
            if (destsRef != null) {
                dests = PdfObjectFactory.createNameTreeNode(destsRef);
            }
        }

        return dests;
    }

    @Override
    public PdfVisitor getAlternatePresentations() {
        throw new NotSupportedException3();
    }

    @Override
    public PdfVisitor getJavaScript() {
        return getJavaScriptTree(false);
    }

    /**
     * Reuses the existing JavaScript entry or creates a new indirect dictionary with the next id
     * and generation 0, then does the same for its Names array; it returns the JavaScript
     * reference, not the Names reference.
     */
    private ContentStream createJavaScriptNames(String key) {
        ContentStream jsRef = null;
        if (getDictionary().containsKey("JavaScript")) {
            jsRef = getDictionary().getEntry("JavaScript").getDocumentRef();
        } else {
            jsRef = new IndirectObject(TypeConverter.convert(this, PdfDocument.class), getIdGenerator().nextId(), 0, new EngineDictionaryObject((PdfDocument) TypeConverter.convert(this, PdfDocument.class)));
            put("JavaScript", jsRef);
        }

        ContentStream namesRef = null;
        if (jsRef.getDictionary().containsKey("Names")) {
            namesRef = jsRef.getDictionary().getEntry("Names").getDocumentRef();
        } else {
            namesRef = new IndirectObject(TypeConverter.convert(this, PdfDocument.class), getIdGenerator().nextId(), 0, new EngineArrayObject((PdfDocument) TypeConverter.convert(this, PdfDocument.class)));
            jsRef.getDictionary().put("Names", namesRef);
        }

        return jsRef;
    }

    /**
     * With isCreate false, only an existing entry is wrapped and null is returned when there is
     * none; with isCreate true, a missing entry is created first.
     */
    public PdfVisitor getJavaScriptTree(boolean isCreate) {
        if (javaScript == null) {
            if (containsKey("JavaScript")) {
                PdfObject javaScriptObject = get("JavaScript");
                ContentStream javaScriptRef = null;
                if (javaScriptObject.isDocument()) {
                    javaScriptRef = javaScriptObject.getDocumentRef();
                } else {
                    // A direct value has no document reference, so it is wrapped in a new indirect
                    // object with a fresh id before the tree node is built.
                    javaScriptRef = PdfObjectFactory.createIndirectObject(this, getIdGenerator().nextId(), 0, javaScriptObject);
                }

                javaScript = PdfObjectFactory.createNameTreeNode(javaScriptRef);
            } else if (isCreate) {
                javaScript = PdfObjectFactory.createNameTreeNode(createJavaScriptNames("JavaScript"));
            }
        }

        return javaScript;
    }

    @Override
    public PdfVisitor getTemplates() {
        throw new NotSupportedException3();
    }

    @Override
    public PdfVisitor getUrls() {
        throw new NotSupportedException3();
    }

    @Override
    public PdfVisitor getIdsTree() {
        throw new NotSupportedException3();
    }

    @Override
    public PdfVisitor getPageLabels() {
        throw new NotSupportedException3();
    }

    @Override
    public PdfVisitor getEmbeddedFiles() {
        // A direct EmbeddedFiles value is replaced in this dictionary by a new indirect object
        // with the next id, so the second get below returns an entry that has a document
        // reference.
        if (embeddedFiles == null && containsKey("EmbeddedFiles")) {
            PdfObject embeddedFilesObject = get("EmbeddedFiles");
            if (embeddedFilesObject.getDocumentRef() == null) {
                put("EmbeddedFiles", new IndirectObject(TypeConverter.convert(this, PdfDocument.class), TypeConverter.convert(this, PdfDocument.class).getIdGenerator().nextId(), 0, embeddedFilesObject));
            }
            embeddedFiles = PdfObjectFactory.createNameTreeNode(get("EmbeddedFiles").getDocumentRef());
        }

        return embeddedFiles;
    }

    @Override
    public PdfVisitor getDocumentActions() {
        throw new NotSupportedException3();
    }

    @Override
    public PdfVisitor getRenditions() {
        if (renditions == null && containsKey("Renditions")) {
            renditions = PdfObjectFactory.createNameTreeNode(get("Renditions").getDocumentRef());
        }

        return renditions;
    }

    @Override
    public void addJavaScript(String script) {
        // If there is no JavaScript tree yet, a new name-tree root is added under JavaScript
        // before the lookup is repeated.
        if (getJavaScript() == null) {
            add("JavaScript", PdfObjectFactory.createNameTreeRoot((PdfDocument) this));
        }

        PdfVisitor root = getJavaScript();
        if (root != null) {
            if (root.getChildren() == null || root.getChildren().length == 0) {
                root.getNext();
            }

            if (root.getChildren() != null) {
                PdfVisitor node = root.getChildren()[0];

                // Descends to a leaf, taking the first child when a node has children and
                // otherwise moving to the next node; the script goes into the first leaf reached.
                while (!node.isLeaf()) {
                    if (node.getChildren() == null || node.getChildren().length == 0) {
                        node = node.getNext();
                    } else {
                        node = node.getChildren()[0];
                    }
                }

                JavaScriptAction javaScriptAction = PdfObjectFactory.createJavaScriptAction(this, script);
                // The action is stored as a new indirect object with the next id, and the leaf
                // maps the generated name to that reference.
                ContentStream javaScriptRef = PdfObjectFactory.createIndirectObject(this, getIdGenerator().nextId(), 0, javaScriptAction);
                node.add(PdfObjectFactory.createName(generateUniqueKey("", node.getLimits()), this), javaScriptRef);
            }
        }
    }

    /**
     * Formats the prefix followed by a counter starting at 0; whenever the candidate equals any
     * limit's lower bound, the counter goes up and the scan restarts from the first limit. For
     * example, with prefix k and lower bounds k0 and k1, the result is k2. Only lower bounds are
     * compared, and an empty limits array gives suffix 0.
     */
    private static String generateUniqueKey(String keyPrefix, NameTreeLimits[] limits) {
        int keySuffix = 0;
        String keyBase = StringHelper.concat(new String[]{keyPrefix, "{0}"});
        for (int i = 0; i < limits.length; i++) {
            if (StringHelper.equals(StringHelper.format(keyBase, new Object[]{keySuffix}), limits[i].getLower().toString())) {
                // restart the scan from the first limit with the next suffix
                i = -1;
                keySuffix++;
            }
        }

        return StringHelper.format(keyBase, new Object[]{keySuffix});
    }
}
