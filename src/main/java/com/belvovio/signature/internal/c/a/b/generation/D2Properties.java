/*
 * Holds the settings for two-dimensional barcodes: aspect ratio, column and row counts, display
 * text and code-text charset. Only a change of aspect ratio is reported, through onPropertyChanged
 * to the single listener installed by setListener. The other setters store quietly. Some of them
 * clean up their input first: blank text becomes empty, long text is cut, and a null charset is
 * ignored.
 */
package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.shaded.imaging.barcode.internal.events.ChangeListener;
import com.belvovio.signature.internal.shaded.imaging.barcode.internal.text.StringHelper;

import java.nio.charset.Charset;

public class D2Properties {
    private float aspectRatio;
    private int columns;
    private int rows;
    private String displayText;
    private Charset codeTextEncoding;
    private ChangeListener listener;

    public float getAspectRatio() {
        return this.aspectRatio;
    }

    /**
     * Rejects zero, negatives and NaN, since NaN > 0 is false, so NaN also throws. The listener is
     * told "AspectRatio" only after the new value is stored, so it can read the updated getter.
     */
    public void setAspectRatio(float aspectRatio) {
        if ((double) aspectRatio > 0.0D) {
            this.aspectRatio = aspectRatio;
            this.onPropertyChanged("AspectRatio");
        } else {
            throw new IllegalArgumentException("AspectRatio could not be less or equal to zero.");
        }
    }

    public int getColumns() {
        return this.columns;
    }

    /**
     * Stored unchecked and without notifying the listener; the same goes for setRows.
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return this.rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public String getDisplayText() {
        return this.displayText;
    }

    /**
     * A null or whitespace-only value is stored as "". Otherwise the untrimmed text is kept, so "
     * ab " stays "  ab ", and 1500 characters become the first 1000.
     */
    public void setDisplayText(String displayText) {
        if (displayText != null && StringHelper.trim(displayText).length() != 0) {
            // Display text is limited to 1000 characters
            if (displayText.length() > 1000) {
                displayText = StringHelper.substring(displayText, 0, 1000);
            }

            this.displayText = displayText;
        } else {
            this.displayText = "";
        }
    }

    public Charset getCodeTextEncoding() {
        return this.codeTextEncoding;
    }

    /**
     * A null charset is ignored and the previous encoding stays, which may itself still be null if
     * never set.
     */
    public void setCodeTextEncoding(Charset codeTextEncoding) {
        if (codeTextEncoding != null) {
            this.codeTextEncoding = codeTextEncoding;
        }
    }

    @Override
    public String toString() {
        return StringHelper.format("AspectRation: {0}; {1} rows; {2} columns;", new Object[]{Float.valueOf(this.getAspectRatio()), Integer.valueOf(this.getRows()), Integer.valueOf(this.getColumns())});
    }

    private void onPropertyChanged(String propertyName) {
        if (this.listener != null) {
            this.listener.propertyChanged(propertyName);
        }

    }

    /**
     * Replaces any earlier listener; a null clears notification.
     */
    final void setListener(ChangeListener listener) {
        this.listener = listener;
    }
}
