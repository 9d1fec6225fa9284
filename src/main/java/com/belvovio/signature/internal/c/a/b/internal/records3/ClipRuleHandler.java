/*
 * Sets the device's text alignment from a BitValueRecord. Flag 0 or a value of 5 both map to
 * alignment 4, and any other value is passed through unchanged.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.handler.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.BitValueRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

public class ClipRuleHandler implements RecordHandler {
    public ClipRuleHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        BitValueRecord rule = (BitValueRecord) register;
        // Flag 0 is tested before the value, so a record with flag 0 set and value 2 still yields
        // 4.
        if (rule.isFlag0()) {
            recordStream.getDevice().setTextAlign(4);
        } else if (rule.getValue() == 5) {
            recordStream.getDevice().setTextAlign(4);
        } else {
            recordStream.getDevice().setTextAlign(rule.getValue());
        }
    }
}
