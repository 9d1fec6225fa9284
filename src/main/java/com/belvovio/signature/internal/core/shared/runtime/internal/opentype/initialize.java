/*
 * Interprets one Top DICT token at a time with a writeRecordOffsets reader: numbers are pushed
 * onto pathState and operator names go to the handler's emitText. Unless the handler sets enabled
 * while handling the token, the token's raw bytes are then appended to the handler's stream.
 */
package com.belvovio.signature.internal.core.shared.runtime.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class initialize extends FontProgramInterpreter {
	@Override
	protected void handleOperator(CharStringReader operand) {
		writeRecordOffsets reader = (writeRecordOffsets) operand;
		DictionaryHandler handler = TypeHelper.castTo(getHandler(), DictionaryHandler.class);
		// preserve previous position
		int start = reader.getPosition();
		// Clearing the flag first means only a handler that writes its own bytes for this token
		// will keep the raw copy from happening.
		if (handler != null)
			handler.setEnabled(false);
		switch (reader.getType()) {
		case 0: // command
			String name = reader.getOperatorName();
			if (name == null)
				reportUnsupported(name);
			else
				getHandler().emitText(name);
			break;
		case 1: // arg or number
			pathState.pushInteger(reader.getInteger());
			break;
		case 2: // arg
			pathState.pushReal(reader.getReal());
			break;
		}
		int end = reader.getPosition();
		if (handler != null && !handler.isEnabled()) {
			// The bound is inclusive because the reader leaves position on the token's last byte,
			// so start..end covers every byte the token used.
			for (int i = start; i <= end; i++)
				handler.getStream().writeByte(reader.getBuffer().readByte(i));
		}
	}

	@Override
	protected CharStringReader createReader(ChunkedByteBuffer buffer) {
		return new writeRecordOffsets(buffer);
	}
}
