/*
 * Builds a Type 0 font from a font dictionary and a page by constructing a CidFont2 from the
 * page's resources and the dictionary, then wrapping it in a Type0Font. TrueType programs take a
 * separate path that first checks the program's source; a failed check is only logged, and
 * creation continues. On both paths, a failure while building the CidFont2 is rethrown as a
 * PdfException that names the font and keeps the original exception as its cause.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontresolve;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.font6.CidFont2;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Type0Font;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

class Type0FontLoader implements FontCreator {
    private static final Logger logger = DebugLog.getLogger(Type0FontLoader.class.getName());

    @Override
    public Type0Font createFont(FontDictionary dictionary, Page page) {
        // TrueType programs are routed off before the general path, so they alone get the source
        // check.
        if (TypeConverter.isInstanceOf(dictionary, TrueTypeFontProgram.class)) {
            return createTtfFont(TypeConverter.castTo(dictionary, TrueTypeFontProgram.class), page);
        }

        // The page's resources are converted into the form CidFont2 needs, so a page with
        // resources must be supplied.
        ResourceDictionary resources = InternalHelper.toResourceDictionary(page.getResources());
        CidFont2 cid = null;
        try {
            cid = new CidFont2(resources, dictionary);
        } catch (RuntimeException e) {
            throw new PdfException(StringHelper.concat(new String[]{"Unable to create Type 0 font for font ", dictionary.getName()}), e);
        }
        return new Type0Font(cid);
    }

    /**
     * Builds the font the same way as createFont, but first runs the source check and uses a
     * TrueType-specific error message.
     */
    private Type0Font createTtfFont(TrueTypeFontProgram dictionary, Page page) {
        ResourceDictionary resources = InternalHelper.toResourceDictionary(page.getResources());

        try {
            // A failed check is logged both to the logger and through DoubleComparer.logError and
            // is not rethrown, so a bad source does not stop the font from being built here.
            dictionary.getContext().getSource().check();
        } catch (RuntimeException exception) {
            logger.log(Level.INFO, "Exception occur", exception);
            DoubleComparer.logError(exception);
        }

        CidFont2 cid = null;
        try {
            cid = new CidFont2(resources, dictionary);
        } catch (RuntimeException e) {
            throw new PdfException(StringHelper.concat(new String[]{"Unable to create Type 0 font for TTF font ", dictionary.getName()}), e);
        }
        return new Type0Font(cid);
    }
}
