package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.BooleanObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.FontDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents the action that sets an annotation's Hidden flag.
 */
public class HideAction extends PdfAction {

    /**
     * Indicates whether the annotation should be hidden.
     */
    public boolean isHidden() {
        // A missing H entry reads as hidden.
        PdfObject hidden = getEngineDictionary().get("H");
        
        if (hidden != null) {
            return hidden.asBoolean().getValue();
        }
        
        return true;
    }

    public void setHidden(boolean value) {
        getEngineDictionary().set("H", new BooleanObject(value));
    }
    
    /**
     * Initializes a new instance of the {@link HideAction} class. Hides annotation from screen and page.
     *
     * @param target The annotation that is hidden or shown by this action.
     */
    public HideAction(Annotation target) {
        this(target, true);
    }

    /**
     * Initializes a new instance of the {@link HideAction} class.
     *
     * @param target The annotation that is hidden or shown by this action.
     * @param hide   Indicates whether the annotation should be hidden or shown.
     */
    public HideAction(Annotation target, boolean hide) {
        // The target's page owns the new action dictionary.
        final PageObject targetPage = target.getPage().getEnginePage();
        
        setEngineDictionary(new EngineDictionaryObject(targetPage));
        // Every public constructor writes S, then T, then H.
        getEngineDictionary().add("S", new PdfName(CharClassifier.getString(8)));
        
        // The annotation object is referenced when it has one; otherwise it is targeted by its
        // full name as text.
        if (target.getEngineObj() != null) {
            getEngineDictionary().add("T", target.getEngineObj());
        } else {
            getEngineDictionary().add("T", new EncodedText(targetPage, target.getFullName()));
        }
        
        getEngineDictionary().add("H", new BooleanObject(hide));
    }

    /**
     * Initializes a new instance of the {@link HideAction} class. Hides the annotation from screen and page.
     *
     * @param targetName The full annotation name that is hidden or shown by this action.
     */
    public HideAction(String targetName) {
        this(targetName, true);
    }

    /**
     * Initializes a new instance of the {@link HideAction} class.
     *
     * @param targetName The full annotation name that is hidden or shown by this action.
     * @param hide       Indicates whether the annotation should be hidden or shown.
     */
    public HideAction(String targetName, boolean hide) {
        // Name-based targets are bound to the shared context, not to a page.
        final PdfContext context = PdfContext.getInstance();
        
        setEngineDictionary(new EngineDictionaryObject(context));
        getEngineDictionary().add("S", new PdfName(CharClassifier.getString(8)));
        getEngineDictionary().add("T", new EncodedText(context, targetName));
        getEngineDictionary().add("H", new BooleanObject(hide));
    }

    /**
     * Initializes a new instance of the {@link HideAction} class.
     *
     * @param targets The annotations to hide or show.
     */
    public HideAction(Annotation[] targets) {
        this(targets, true);
    }

    /**
     * Initializes a new instance of the {@link HideAction} class.
     *
     * @param targets The annotations to hide or show.
     * @param hide    Indicates whether the annotations should be hidden or shown.
     */
    public HideAction(Annotation[] targets, boolean hide) {
        PdfDocument targetDict;
        
        if (targets.length > 0) {
            // The first annotation decides the owner for all targets. With an empty array the
            // shared context is used and T holds no entries.
            targetDict = TypeConverter.cast(targets[0].getEngineDict(), PdfDocument.class);
        } else {
            targetDict = PdfContext.getInstance();
        }
        
        setEngineDictionary(new EngineDictionaryObject(targetDict));
        getEngineDictionary().add("S", new PdfName(CharClassifier.getString(8)));
        
        FontDescriptor trg = new FontDescriptor(targetDict);
        for (Annotation a : targets) {
            // Targets are added by their engine objects, or by full name when they have none.
            if (a.getEngineObj() != null) {
                trg.add((PdfObject) a.getEngineObj());
            } else {
                trg.add((PdfObject) new EncodedText(targetDict, a.getFullName()));
            }
        }
        
        getEngineDictionary().add("T", trg);
        getEngineDictionary().add("H", new BooleanObject(hide));
    }

    /**
     * Initializes a new instance of the {@link HideAction} class. Hides annotation from screen and page.
     *
     * @param targetNames Full names of the annotations to hide or show.
     */
    public HideAction(String[] targetNames) {
        this(targetNames, true);
    }

    /**
     * Initializes a new instance of the {@link HideAction} class.
     *
     * @param targetNames Full names of the annotations to hide or show.
     * @param hide        Indicates whether the annotations should be hidden or shown.
     */
    public HideAction(String[] targetNames, boolean hide) {
        final PdfContext context = PdfContext.getInstance();
        
        setEngineDictionary(new EngineDictionaryObject(context));
        getEngineDictionary().add("S", new PdfName(CharClassifier.getString(8)));
        
        FontDescriptor targets = new FontDescriptor(context);
        for (String name : targetNames) {
            targets.add((PdfObject) new EncodedText(context, name));
        }
        
        getEngineDictionary().add("T", targets);
        getEngineDictionary().add("H", new BooleanObject(hide));
    }

    /**
     * For internal use.
     */
    HideAction(PdfDictionary2 dict) {
        // Wraps an existing dictionary without adding entries, so isHidden falls back to true when
        // H is absent.
        setEngineDictionary(dict);
    }
}
