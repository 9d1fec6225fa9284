/*
 * Reads a line-based input and collects integer project uids from one column of a table in it.
 * Every public constructor ends in parseXer, which fills the list created by the private
 * constructor. The first line must pass bj.a, or a TasksReadingException is thrown. Lines are then
 * skipped until bj.b matches. The next line is parsed as the column definition to find the index
 * of one column. Each following line whose c() is 3 contributes g(index), and the first line with
 * any other c() ends the scan.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.k;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.p;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.q;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.bj;

import java.io.InputStream;

public class PrimaveraXerReader {
    /**
     * Created empty by the private constructor and filled only by parseXer; public callers see it
     * through getProjectUids.
     */
    private List<Integer> projectUids;

    private List<Integer> getRawUids() {
        return this.projectUids;
    }

    /**
     * Wraps the InputStream in a p via p.a before parsing.
     */
    public PrimaveraXerReader(InputStream stream) {
        this(p.a(stream));
    }

    public PrimaveraXerReader(String filePath) {
        this();
        // open the existing file for reading
        k stream = new k(filePath, 3, 1);
        // The finally block calls h_ on the file stream even when parseXer throws.
        try {
            this.parseXer(stream);
        } finally {
            if (stream != null) {
                stream.h_();
            }

        }

    }

    PrimaveraXerReader(p stream) {
        // this() must run first so the uid list exists before parseXer adds to it.
        this();
        this.parseXer(stream);
    }

    private PrimaveraXerReader() {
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

    private void parseXer(p stream) {
        q reader = new q(stream);
        String line = reader.g();
        // A null first line, as from empty input, also takes the else branch and throws
        // TasksReadingException.
        if (line != null && bj.a(line, die.a(new byte[]{}), (short) 2)) {
            // skip ahead to the project table
            do {
                line = reader.g();
            } while (line != null && !bj.b(line, die.a(new byte[]{})));

            // The line after the matched one is the column definition; b.a looks up the column's
            // position in definitionLine.a().
            diy definitionLine = new diy(reader.g());
            int index = com.belvovio.signature.internal.c.a.t.private_.ms.System.b.a(definitionLine.a(), die.a(new byte[]{}));

            // Reading stops at the first line whose c() is not 3, so rows after that line are not
            // read.
            for (definitionLine = new diy(reader.g()); definitionLine.c() == 3; definitionLine = new diy(reader.g())) {
                this.getRawUids().addItem(definitionLine.g(index));
            }

        } else {
            throw new TasksReadingException(die.a(new byte[]{}));
        }
    }
}
