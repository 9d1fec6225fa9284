/*
 * Builds one TwoEraCalendar record per font object number across a document and feeds it every
 * place that font is declared or used. collectFontUsage visits each page's content and then each
 * form in that page's resources, passing the owning object number, operators and resources to
 * trackPageFonts. trackPageFonts registers every font named in the resources, then replays the
 * operators. It keeps the current font on a stack that mirrors graphics-state saves and restores,
 * and reports each text operator to the current font's record. After all pages are scanned, any
 * record whose isTracked is false is flushed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.OperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Resources;
import com.belvovio.signature.internal.c.a.pd.XForm;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.operators.SelectFont;
import com.belvovio.signature.internal.c.a.pd.operators.TextOperator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;

import java.util.Iterator;

public class FontUsageTracker {
    private IDocument document;
    /**
     * Keyed by font object number, so a font reached from several pages or forms gathers into a
     * single record.
     */
    private ObjectMap<Integer, TwoEraCalendar> fontUsages = new ObjectMap<Integer, TwoEraCalendar>();

    public FontUsageTracker(IDocument document) {
        this.document = document;
    }

    public final void collectFontUsage() {
        for (Page page : document.getPages()) {
            trackPageFonts(TypeConverter.cast(page.getEnginePage(), PdfObject.class).getReference().getObjectNumber(),
                    page.getContents(),
                    page.getResources());
            for (XForm form : page.getResources().getForms()) {
                trackPageFonts(form.getEngineObj().getObjectNumber(), form.getContents(), form.getResources());
            }
        }
        // The flush pass runs only after every page and form has been scanned, so each record has
        // seen all its usages before isTracked is asked.
        Iterator iterator = fontUsages.getKeys().iterator();

        while (iterator.hasNext()) {
            int key = TypeConverter.convert(iterator.next(), int.class);
            if (!fontUsages.get(key).isTracked()) {
                fontUsages.get(key).flush();
            }
        }
    }

    private void trackPageFonts(int pageRef, OperatorCollection operators, Resources resources) {
        // Every font named in the resources is registered under its resource key, even if no
        // operator ever selects it.
        if (resources.getFonts() != null) {
            Iterator iterator = InternalHelper.wrap(resources.getFonts()).getKeys().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                FontObject font = resources.getFonts().get_Item(key).getIPdfFont();

                if (!fontUsages.containsKey(font.getObjectNumber())) {
                    fontUsages.put(font.getObjectNumber(), new TwoEraCalendar(font));
                }

                fontUsages.get(font.getObjectNumber()).addOperatorName(pageRef, operators, resources, key);
            }
        }

        // Tracks the current font across graphics state saves and restores.
        Stack2<FontObject> fontState = new Stack2<FontObject>();
        // The null bottom entry stands for "no font selected". Text operators met before any font
        // selection are skipped, because font stays null.
        fontState.push(null);
        FontObject font = null;

        for (int i = 1; i < operators.size(); i++) {
            Operator operator = operators.get_Item(i);

            if (TypeConverter.isInstance(operator, GSave.class)) {
                fontState.push(font);
            } else if (TypeConverter.isInstance(operator, GRestore.class)) {

                // A restore with an empty stack leaves the current font unchanged. Starting from
                // [null], after selecting F1 a restore sets font to null and empties the stack; a
                // second restore keeps null.
                if (fontState.size() > 0) {
                    font = fontState.pop();
                }
            } else if (TypeConverter.isInstance(operator, TextOperator.class)) {

                // This test sits inside the TextOperator branch, so the font-selecting operator is
                // itself reported to the newly selected font's record below.
                if (TypeConverter.isInstance(operator, SelectFont.class)) {
                    String key = TypeConverter.cast(operator, SelectFont.class).getName();
                    font = resources.getFonts().get_Item(key).getIPdfFont();
                }
                if (font != null) {
                    if (!fontUsages.containsKey(font.getObjectNumber())) {
                        fontUsages.put(font.getObjectNumber(), new TwoEraCalendar(font));
                    }
                    fontUsages.get(font.getObjectNumber()).addOperator(pageRef,
                            operators,
                            resources,
                            TypeConverter.cast(operator, TextOperator.class));
                }
            }
        }
    }
}
