package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.resources4.ResourceLoader;

import java.awt.geom.Dimension2D;
import java.net.URI;

public class XfaParserOptions {
    private ResourceLoader parserState = null;
    private Uri basePath;
    /**
     * Always non-null. The package-level constructor and setter copy into this instance rather
     * than keeping the caller's object.
     */
    private SizeF2 pageSize = new SizeF2();
    private boolean signed = false;
    private boolean emulateRequiredGroups;

    public XfaParserOptions(Dimension2D pageSize) {
        this.pageSize = SizeF2.fromDimension2D(pageSize);
    }
    XfaParserOptions(SizeF2 pageSize) {
        // The values are copied, so later changes to the argument do not affect these options.
        pageSize.copyTo(this.pageSize);
    }

    /// 
    /// Gets or sets the parser internal state.
    /// <remarks>NEVER TOUCH!</remarks>
    /// 
    ResourceLoader getParserState() {
        return parserState;
    }

    void setParserState(ResourceLoader value) {
        parserState = value;
    }

    /// 
    /// Gets the PDF static form page size.
    /// 
    public Dimension2D getPageSize() {
        return SizeF2.toDimension2D(pageSize);
    }

    SizeF2 getPageSizeData() {
        // Returns the live instance, so changes through it alter these options directly.
        return pageSize;
    }

    /// 
    /// Sets the PDF static form page size.
    /// 
    /// <param name="pageSize">The size of the page.</param>
    public void setPageSize(Dimension2D pageSize) {
        // Replaces the instance, so a SizeF2 obtained earlier from getPageSizeData no longer
        // reflects the options.
        this.pageSize = SizeF2.fromDimension2D(pageSize);
    }

    void setPageSizeData(SizeF2 value) {
        value.copyTo(pageSize);
    }

    /// 
    /// Gets the value indicating if the PDF form is signed.
    /// 
    public boolean getSigned() {
        return signed;
    }

    /// 
    /// Determines if the PDF form should be signed.
    /// 
    /// <param name="value">If set to <c>true</c> marks the PDF form as signed.</param>
    public void setSigned(boolean value) {
        signed = value;
    }

    /// 
    /// Gets a value indicating whether required groups on XFA form should be emulated.
    /// 
    public boolean getEmulateRequierdGroups() {
        return emulateRequiredGroups;
    }

    /// 
    /// Sets a value indicating whether required groups on XFA form should be emulated.
    /// 
    public void setEmulateRequierdGroups(boolean value) {
        emulateRequiredGroups = value;
    }

    public URI getBasePath() {
        // Null until a base path is set.
        return Uri.toJava(basePath);
    }

    Uri getBasePathUri() {
        return basePath;
    }

    public void setBasePath(URI value) {
        basePath = Uri.fromJava(value);
    }

    void setBasePathUri(Uri value) {
        basePath = value;
    }
}
