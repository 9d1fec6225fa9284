/*
 * Base class for writers that build XML in memory and then turn it into a package part through
 * XSLT. Subclasses write through writer, which encodes into output, and supply the stylesheet
 * path. render flushes the writer, opens and loads the stylesheet, gives the part a fresh stream
 * and transforms output into it. The stylesheet reader and the resource stream are disposed in
 * nested finally blocks, the reader first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.DictWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.SourceReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XslTransform;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XsltArgumentList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

abstract class XsltWriter {
    protected MemoryStream2 output = new MemoryStream2();
    protected XmlWriter writer = new XmlWriter(this.output, EncodingHelper.getDefault());

    public abstract String getXsltPath();

    protected XsltWriter() {
    }

    public void render(Part part) {
        this.writer.flush();
        Stream resource = XsltResources.openResource(getXsltPath());
        try {
            DictReader reader = DictReader.create(resource);
            try {
                XslTransform worker = new XslTransform();
                worker.load(reader);
                part.setStream(new MemoryStream2());
                // The rewind is needed because output sits at its end after writing. Without it
                // the transform would see no input.
                this.output.seek(0L, 0);
                worker.transform(new SourceReader(this.output).getSource(), new XsltArgumentList(), DictWriter.create(part.getStream()));
            } finally {
                if (reader != null) {
                    reader.dispose();
                }
            }
        } finally {
            if (resource != null) {
                resource.dispose();
            }
        }
    }
}
