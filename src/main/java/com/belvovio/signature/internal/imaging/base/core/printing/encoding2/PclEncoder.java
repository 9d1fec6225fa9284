/*
 * Registers five PJL command phrases, such as SET RESOLUTION and ENTER LANGUAGE, against their
 * command types in the operatorMap inherited from EncoderBase, by overriding the registerHandlers
 * hook. Both constructors call init afterwards, and the second hands its PclParser to the base
 * constructor.
 */
package com.belvovio.signature.internal.imaging.base.core.printing.encoding2;

import com.belvovio.signature.internal.shared.imaging.core.printing.pjl.EnterLanguageCommand;
import com.belvovio.signature.internal.shared.imaging.core.printing.pjl.SetBitsPerPixelCommand;
import com.belvovio.signature.internal.shared.imaging.core.printing.pjl.SetPaperLengthCommand;
import com.belvovio.signature.internal.shared.imaging.core.printing.pjl.SetPaperWidthCommand;
import com.belvovio.signature.internal.shared.imaging.core.printing.pjl.SetResolutionCommand;
import com.belvovio.signature.internal.imaging.base.core.printing.holders.TypeSafeHelper;
import com.belvovio.signature.internal.pcl.parser.PclParser;

public class PclEncoder extends EncoderBase {

    public PclEncoder() {
        init();
    }

    public PclEncoder(PclParser parser) {
        // The parser goes to EncoderBase, and init runs only after the base constructor has
        // finished.
        super(parser);
        init();
    }

    private void init() {
    }

    @Override
    void registerHandlers() {
        // Each key is an upper-case phrase with single spaces between its words, paired with what
        // TypeSafeHelper.TypeOf returns for that command class.
        operatorMap.addItem("SET RESOLUTION", TypeSafeHelper.<SetResolutionCommand>TypeOf(SetResolutionCommand.class));
        operatorMap.addItem("ENTER LANGUAGE", TypeSafeHelper.<EnterLanguageCommand>TypeOf(EnterLanguageCommand.class));
        operatorMap.addItem("SET PAPERLENGTH", TypeSafeHelper.<SetPaperLengthCommand>TypeOf(SetPaperLengthCommand.class));
        operatorMap.addItem("SET PAPERWIDTH", TypeSafeHelper.<SetPaperWidthCommand>TypeOf(SetPaperWidthCommand.class));
        operatorMap.addItem("SET BITSPERPIXEL", TypeSafeHelper.<SetBitsPerPixelCommand>TypeOf(SetBitsPerPixelCommand.class));
    }
}
