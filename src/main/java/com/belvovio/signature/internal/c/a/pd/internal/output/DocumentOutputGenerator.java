package com.belvovio.signature.internal.c.a.pd.internal.output;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.HtmlLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.diff.DiffOperation;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.util.Iterator;
import java.util.List;

/**
 * Builds the HTML with HtmlDiffOutputGenerator and loads it into a Document, which writes the
 * file.
 */
public class DocumentOutputGenerator implements OutputGenerator {

    private HtmlDiffOutputGenerator htmlGenerator;

    public DocumentOutputGenerator() {
        htmlGenerator = new HtmlDiffOutputGenerator();
    }

    /**
     * Saves the differences, rendered from HTML, to the specified file.
     *
     * @param diffs The list of differences.
     * @param path  The filepath.
     */
    @Override
    public final void save(List<DiffOperation> diffs, String path) {
        save(GenericList.fromJava(diffs), path);
    }

    /**
     * Saves the differences, rendered from HTML, to the specified file.
     *
     * @param diffs The list of differences.
     * @param path  The filepath.
     */
    @Override
    public void save(GenericList<DiffOperation> diffs, String path) {
        String text = htmlGenerator.generateHtml(diffs);

        HtmlLoadOptions loadOptions = new HtmlLoadOptions();
        // The whole HTML is laid out on one page. saveAll relies on this by taking only page 1
        // from each document.
        loadOptions.setRenderToSinglePage(true);
        MemoryStream2 html = new MemoryStream2();

        BinaryWriter writer = new BinaryWriter(html);
        try {
            writer.write(text);
            writer.flush();

            // Rewinds after writing so the Document reads the HTML from the start.
            html.setPosition(0L);

            // doc is disposed before the writer, inside the writer's try.
            Document doc = new Document(html.toInputStream(), loadOptions);
            try {
                doc.save(path);
            } finally {
                if (doc != null) {
                    doc.dispose();
                }
            }
        } finally {
            if (writer != null) {
                writer.dispose();
            }
        }
    }

    /**
     * Saves the differences, rendered from HTML, to the specified file, one page per list.
     *
     * @param lists The list of differences.
     * @param path  The filepath.
     */
    @Override
    public final void saveAll(List<List<DiffOperation>> lists, String path) {
        GenericList<GenericList<DiffOperation>> genericList = new GenericList<GenericList<DiffOperation>>();
        for (List<DiffOperation> diffs : lists)
            genericList.add(GenericList.fromJava(diffs));

        saveAll(genericList, path);
    }

    /**
     * Saves the differences, rendered from HTML, to the specified file, one page per list.
     *
     * @param lists The list of differences.
     * @param path  The filepath.
     */
    @Override
    public void saveAll(GenericList<GenericList<DiffOperation>> lists, String path) {
        HtmlLoadOptions loadOptions = new HtmlLoadOptions();
        loadOptions.setRenderToSinglePage(true);

        // Collects one page per list. An empty lists value saves a document with no pages.
        Document info = new Document();
        try {
            Iterator<GenericList<DiffOperation>> iterator = lists.iterator();
            try {
                while (iterator.hasNext()) {
                    GenericList<DiffOperation> diffs = iterator.next();
                    // Each list is rendered on its own instead of through generateHtmlForLists, so
                    // each list becomes a separate page.
                    String text = htmlGenerator.generateHtml(diffs);

                    MemoryStream2 html = new MemoryStream2();
                    BinaryWriter writer = new BinaryWriter(html);
                    try {
                        writer.write(text);
                        writer.flush();

                        html.setPosition(0L);

                        Document doc = new Document(html.toInputStream(), loadOptions);
                        try {
                            // Pages are 1-based here. The page is added while doc is still open,
                            // before the finally disposes it.
                            info.getPages().add_Rename_Namesake(doc.getPages().get_Item(1));
                        } finally {
                            if (doc != null) {
                                doc.dispose();
                            }
                        }
                    } finally {
                        if (writer != null) {
                            writer.dispose();
                        }
                    }
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            info.save(path);
        } finally {
            if (info != null) {
                info.dispose();
            }
        }
    }
}
