/*
 * Reads an XML input and collects project uids in two passes over the same stream. isPrimaveraXml
 * copies the stream into a memory stream, rewinds the copy, and scans its nodes for one matching
 * root element; parseXml throws TasksReadingException if none is found. parseDocument then rewinds
 * the original stream to position 0, loads it into an fw document, and selects elements through
 * two dko.a calls. readProjectUids adds one integer per element, taken from a child value through
 * dko.d and dko.f. Because of the rewind, the stream passed in must support seeking back to its
 * start.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.k;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.m;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.p;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml.fw;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml.gn;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml.ht;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Xml.kx;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.an;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.bj;

import java.io.InputStream;
import java.util.Iterator;

public class PrimaveraXmlReader {
    private List<Integer> projectUids;

    private List<Integer> getRawUids() {
        return this.projectUids;
    }

    public PrimaveraXmlReader(InputStream stream) {
        this(p.a(stream));
    }

    /**
     * The finally block calls h_ on the file stream even when parseXml throws.
     */
    public PrimaveraXmlReader(String filePath) {
        this();
        // open the existing file for reading
        k stream = new k(filePath, 3, 1);
        try {
            this.parseXml(stream);
        } finally {
            if (stream != null) {
                stream.h_();
            }

        }

    }

    PrimaveraXmlReader(p stream) {
        // this() must run first so the uid list exists before parseXml fills it.
        this();
        this.parseXml(stream);
    }

    private PrimaveraXmlReader() {
        this.setProjectUids(new List<Integer>());
    }

    /**
     * Returns the list converted by List.a rather than the internal List type.
     */
    public final java.util.List<Integer> getProjectUids() {
        return List.a(this.getProjectUidList());
    }

    private void setProjectUids(List<Integer> value) {
        this.projectUids = value;
    }

    List<Integer> getProjectUidList() {
        return this.getRawUids();
    }

    // Copies the stream and scans it for the expected root element.
    private static boolean isPrimaveraXml(p stream) {
        // Any RuntimeException raised while copying or scanning is rethrown as a
        // TasksReadingException carrying auu.e and the wrapped exception.
        try {
            m memoryStream = new m();

            try {
                cro.a(stream, memoryStream);
                // cro.a leaves the copy positioned at its end, so it is rewound to 0 before kx
                // reads it.
                memoryStream.a(0L, 0);
                kx xmlReader = dko.a(memoryStream);

                try {
                    // Returns true at the first node whose type z() is 1 and whose name w()
                    // matches. An input with no such node runs to the end and returns false.
                    while (xmlReader.i()) {
                        if (xmlReader.z() == 1 && bj.e(xmlReader.w(), die.a(new byte[]{}))) {
                            return true;
                        }
                    }

                    return false;
                } finally {
                    // xmlReader is closed before memoryStream, since the reader was created over
                    // the memory stream.
                    if (xmlReader != null) {
                        xmlReader.h_();
                    }

                }
            } finally {
                if (memoryStream != null) {
                    memoryStream.h_();
                }

            }
        } catch (RuntimeException exception) {
            throw new TasksReadingException(auu.e, new com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception(exception));
        }
    }

    private void parseXml(p stream) {
        if (isPrimaveraXml(stream)) {
            this.parseDocument(stream);
        } else {
            throw new TasksReadingException(die.a(new byte[]{}));
        }
    }

    private void parseDocument(p stream) {
        // isPrimaveraXml read the original stream to its end while copying it, so it is rewound
        // before the document loads.
        stream.a(0L, 0);
        fw xmlDocument = new fw();
        xmlDocument.a((ht) null);
        xmlDocument.a(stream);
        // The first dko.a selects from the document and the second selects the elements whose uids
        // are read.
        this.readProjectUids(dko.a(dko.a(xmlDocument, die.a(new byte[]{})), die.a(new byte[]{})));
    }

    private void readProjectUids(IGenericEnumerable<gn> elements) {
        Iterator iterator = elements.iterator();

        try {
            while (iterator.hasNext()) {
                gn element = (gn) iterator.next();
                // Each element adds exactly one value, so repeated uids in the input appear
                // repeatedly in the list.
                this.getRawUids().addItem(dko.f(dko.d(element, die.a(new byte[]{}))));
            }
        } finally {
            // The iterator is disposed only when ih.d.a reports it is an instance of an.
            if (com.belvovio.signature.internal.c.a.t.private_.ih.d.a(iterator, an.class)) {
                ((an) iterator).h_();
            }

        }

    }
}
