/*
 * Holds an @import rule. The URL, the media list and the sheet loaded for it are filled in through
 * setters and getters after construction, and getTitle serializes only the URL. Assigning text
 * through setTitle throws.
 */
package com.belvovio.signature.internal.c.a.a.g.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ported.engine.core.html.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.values.Described;
import com.belvovio.signature.internal.c.a.a.g.values.IStyleSheet2;
import com.belvovio.signature.internal.ported.engine.core.html.values.IImportRule;

/**
 * Represents an @import rule.
 */
public class ImportRule extends BaseStyle implements IImportRule {
    public ImportRule(StyleSheet sheet, Described holder) {
        super(sheet, holder, (short) 3);
    }
    /**
     * The URL of the imported style sheet.
     */
    private String url;
    private IStyleSheet2 importedSheet;
    private CommentList media = new CommentList();

    @Override
    public String getTitle() {
        // Media entries are not written, and the URL is not quoted. For a.css the result is
        // @import url(a.css);.
        return StringUtils.format("@import url({0});", new Object[]{url});
    }

    @Override
    public void setTitle(String value) {

        throw new NotSupportedException2();
    }

    public CommentList getMedia() {
        return media;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSheet(IStyleSheet2 sheet) {
        importedSheet = sheet;
    }
}
