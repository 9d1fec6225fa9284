/*
 * Writes a document's macro block to a ByteSink: a 0xFF marker, tagged sections, an optional
 * signature and a closing byte 64. It returns the number of bytes written. The reference and
 * module sections fill macroDataBuffer, and the module section fills moduleNames; later sections
 * write those buffers out, so the call order in write must not change. A document with neither
 * macros nor macro data writes nothing and returns 0.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class VbaProjectWriter {
	private Document document;
	private ByteSink output;
	private ByteChunkList macroDataBuffer;
	private ArrayList<String> moduleNames;

	VbaProjectWriter() {
		this.macroDataBuffer = new ByteChunkList();
		this.moduleNames = new ArrayList<String>();
	}

	final int write(Document layoutDocument, ByteSink byteSink) throws Exception {
		if (!layoutDocument.hasMacros() && !layoutDocument.hasAnyMacroData()) {
			return 0;
		}
		this.document = layoutDocument;
		this.output = byteSink;
		// Saving the start position lets the result count everything written, including the
		// leading 0xFF and the trailing 64.
		final int handle = (int)byteSink.getStream().getPosition();
		byteSink.writeByte((byte)(-1));
		this.writeProjects();
		this.writeReferences();
		this.writeModules();
		this.writeDataTable();
		this.writeModuleNames();
		this.writeSignature();
		byteSink.writeByte((byte)64);
		return (int)this.output.getStream().getPosition() - handle;
	}

	private void writeProjects() throws Exception {
		if (!this.document.hasMacroModules()) {
			return;
		}
		this.output.writeByte((byte)4);
		this.output.writeInt(this.document.getMacroModules().size());
		for (final ListLevelData module : this.document.getMacroModules()) {
			final KeyMapRecord record = new KeyMapRecord(module, this.moduleNames);
			record.write(this.output);
		}
	}

	private void writeReferences() throws Exception {
		if (!this.document.hasMacroReferences()) {
			return;
		}
		this.output.writeByte((byte)2);
		this.output.writeInt(this.document.getMacroReferences().size());
		for (final MacroReference reference : this.document.getMacroReferences()) {
			final ChartNodeWriter writer = new ChartNodeWriter();
			// An index of 0 writes an empty entry with no data. Otherwise the entry records the
			// buffer count before its data is added; a count of 3 gives dataOffset 3.
			writer.isEmpty = (reference.index == 0);
			if (!writer.isEmpty) {
				writer.index = reference.index;
				writer.dataOffset = this.macroDataBuffer.getCount();
				this.macroDataBuffer.addChunk(reference.data);
			}
			writer.write(this.output);
		}
	}

	private void writeModules() throws Exception {
		if (this.document.getVbaProject() == null) {
			return;
		}
		ArrayList<String> names;
		if ((names = this.document.getVbaProject().getModuleNames()) == null || names.size() == 0) {
			return;
		}
		this.output.writeByte((byte)1);
		this.output.writeInt(names.size());
		for (final String s : names) {
			final FileHeaderRecord header = new FileHeaderRecord();
			// firstCount is the position the upper-cased name takes in moduleNames. secondCount is
			// the buffer count before the name is added in its original case.
			header.firstCount = this.moduleNames.size();
			ListUtil.add(this.moduleNames, s.toUpperCase());
			header.secondCount = this.macroDataBuffer.getCount();
			this.macroDataBuffer.addString(s);
			header.write(this.output);
		}
	}

	private void writeDataTable() throws Exception {
		if (this.macroDataBuffer.getCount() == 0) {
			return;
		}
		this.output.writeByte((byte)16);
		this.macroDataBuffer.writeChunks(this.output);
	}

	private void writeModuleNames() throws Exception {
		final int count;
		if ((count = this.moduleNames.size()) == 0) {
			return;
		}
		this.output.writeByte((byte)17);
		// The name count and each index are narrowed to short.
		this.output.writeShort((short)count);
		int n = 0;
		for (final String s : this.moduleNames) {
			this.output.writeShort((short)n++);
			TableUtil.writeString(s, 255, this.output, true, true);
		}
	}

	private void writeSignature() throws Exception {
		final SignatureBuilder builder;
		final byte[] signature;
		// The signature depends on the macro bytes and the current stream position, so it must
		// follow every other section; a null result writes nothing.
		if ((signature = (builder = new SignatureBuilder()).build(this.document.getMacroBytes(), (int)this.output.getStream().getPosition())) == null) {
			return;
		}
		this.output.writeBytes(signature);
	}
}
