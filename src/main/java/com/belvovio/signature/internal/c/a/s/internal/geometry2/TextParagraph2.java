/*
 * Holds a paragraph's text formatting, an optional run formatting and an ordered list of text
 * runs. The setters and addTextRun store the result of deepCopy or copy. deepClone builds a new
 * instance through the private constructor, which reuses those setters, so clones follow the same
 * copying rules.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public final class TextParagraph2 implements IGenericCloneable {

    private ShapeFormat runProperties;
    private TextFormat paragraphProperties;
    /**
     * Runs keep insertion order, and addTextRun is the only method that adds to the list.
     */
    private final List<StyleCopy> textRuns = new List<StyleCopy>();

    public TextParagraph2() {
        // The private copy constructor does not call this constructor, so a clone's
        // paragraphProperties stays null when the source's is null.
        this.paragraphProperties = new TextFormat();
    }

    public TextFormat getParagraphProperties() {
        return paragraphProperties;
    }

    public void setParagraphProperties(TextFormat value) {
        // The identity check returns early when given the object already held, so it is not
        // replaced by its own copy; otherwise a deep copy or null is stored.
        if (value == paragraphProperties) {
            return;
        }

        if (null != value) {
            paragraphProperties = value.deepCopy();
        } else {
            paragraphProperties = null;
        }
    }

    public StyleCopy[] getTextRuns() {
        // Returns the runs in list order, using a zero-length array as the type template for
        // toArray.
        StyleCopy[] array = new StyleCopy[0];
        return textRuns.toArray(array);
    }


    public void setRunProperties(ShapeFormat value) {
        // Follows the same identity rule as setParagraphProperties, but stores copy() rather than
        // deepCopy().
        if (value == runProperties) {
            return;
        }

        if (null != value) {
            runProperties = value.copy();
        } else {
            runProperties = null;
        }
    }

    public TextParagraph2 deepClone() {
        TextParagraph2 newTp = new TextParagraph2(this);
        return newTp;
    }

    public void addTextRun(StyleCopy aTextRun) {
        // Null is rejected with ArgumentNullException naming "textRun"; otherwise the run's copy()
        // is stored, not the argument itself.
        if (null == aTextRun) {
            throw new ArgumentNullException("textRun");
        }

        textRuns.addItem(aTextRun.copy());
    }

    private TextParagraph2(TextParagraph2 that) {
        setParagraphProperties(that.paragraphProperties);
        setRunProperties(that.runProperties);

        // The finally block disposes the iterator if it implements IDisposable, even when a copy()
        // call throws.
        Iterator iterator = that.textRuns.iterator();
        try {
            while (iterator.hasNext()) {
                StyleCopy textRun = (StyleCopy) iterator.next();
                this.textRuns.addItem(textRun.copy());
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }


    @Override
    public Object cloneT() {
        // Delegates to deepClone, so both cloning routes produce the same result.
        return deepClone();
    }
}
