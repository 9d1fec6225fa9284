/*
 * Token for "APPLDATA" records, which carry an integer kind followed by free text. parse splits
 * the token into kind and data, execute hands the data to the handler found for that kind, and
 * toString rebuilds the record from both fields.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class AppDataRecord extends AbstractToken {

    private int kind;
    private String data;

    @Override
    public String getCommand() {
        return "APPLDATA";
    }

    /**
     * @return the data
     */
    public String getData() {
        return data;
    }

    @Override
    public int parse(String tokenString) {

        // Worked example: "APPLDATA 7 hello world" keeps "7 hello world" here, the next step reads
        // "7" as the kind, and the last step leaves data as "hello world".
        String s = StringUtils.substringFrom(tokenString, StringUtils.indexOf(tokenString, ' ') + 1);
        this.data = StringUtils.trim(s);

        // find the kind
        s = StringUtils.substring(this.data, 0, StringUtils.indexOf(this.data, ' '));

        // tryParse writes through a one-element array that is seeded with the current kind, so
        // index[0] starts from the previous value.
        int[] index = new int[]{this.kind};
        NumberFormatter.tryParse(s, index);
        this.kind = index[0];

        // drop the leading number
        this.data = StringUtils.substringFrom(this.data, StringUtils.indexOf(this.data, ' ') + 1);
        this.data = StringUtils.trim(this.data);

        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        //find the handler
        AppDataHandler handler = AppDataHandler.forKind(this.kind);

        // pass the data to handler
        if (handler != null) {
            handler.apply(context, this.getData());
        }
    }


    @Override
    public String toString() {

        // The kind is placed first, so the data, inserted last, is never scanned by a later
        // replace.
        String s = StringUtils.replace("APPLDATA $ #", "$", NumberFormatter.toString(kind));
        return StringUtils.replace(s, "#", this.data);
    }

}
