/*
 * Builds a digest of a VBA project by concatenating encoded bytes in a fixed order into one
 * stream: project name, project id, references, then module source lines. The stream is then
 * hashed with CertificateSigner.computeHash. The project's encoding turns every string into bytes,
 * and nothing separates the pieces.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.StringBuilderUtil;
import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.collections.ListUtil;
import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.io.BinaryWriter;
import com.belvovio.signature.internal.core.office.spreadsheet.base.runtime.io.ByteStream;

class SignatureReader {
	private VbaProject project;
	
	SignatureReader(VbaProject project) {
		this.project = project;
	}
	
	byte[] readDigest() throws Exception {
		Encoding encoding = this.project.encoding;
		ByteStream mem = new ByteStream();
		
		//add ProjectName
		byte[] content = encoding.getBytes(this.project.getName());
		mem.write(content, 0, content.length);

		//add ProjectId
		content = encoding.getBytes(this.project.projectId);
		mem.write(content, 0, content.length);
		
		//add References
		for(VbaProjectReference reference : (Iterable<VbaProjectReference>) this.project.getReferences()) {
			// A type 0 reference contributes a single '{' byte; types other than 0 and 2 add
			// nothing.
			if(reference.getType() == 0) {
				mem.writeByte((byte)'{');
			}
			else if(reference.getType() == 2) {
				ByteStream refmem = new ByteStream();
				BinaryWriter wr = new BinaryWriter(refmem);
				
				content = encoding.getBytes(reference.getLibid());
				wr.writeInt64(content.length);
				wr.write(content, 0, content.length);
				
				if(reference.getRelativeLibid() != null) {
					content = encoding.getBytes(reference.getRelativeLibid());
					wr.writeInt64(content.length);
					wr.write(content, 0, content.length);
				}
				
				wr.writeInt64(this.project.lcid);
				wr.writeInt32((int)this.project.codePage);

				// This closing zero byte lets the copy loop below stop; only the record's bytes
				// before its first zero byte reach the digest.
				wr.writeByte((byte)0);
				
				//copy the reference bytes up to the terminating zero
				int i = 0;
				byte[] array = refmem.toByteArray();
				refmem.close();
				do {
					byte b = array[i];
					if(b != 0) mem.writeByte(b);
					else break;
					i++;
				} while(true);
			}
		}
		
		//add VBA code for modules
		for(VbaModule module : (Iterable<VbaModule>) this.project.getModules()) {
			String modulecode = module.getCodes();

			ArrayList lines = new ArrayList();
			StringBuilder builder = new StringBuilder("");
			// Each '\r' or '\n' ends a line, so a "\r\n" pair yields an empty entry that the
			// length check below drops.
			for(int i = 0; i < modulecode.length(); i++) {
				char c = modulecode.charAt(i);
				if(c == '\r' || c == '\n') {
					ListUtil.add(lines, StringBuilderUtil.toText(builder));
					builder = new StringBuilder("");
				}
				else builder.append(c);
			}
			for(int i = 0; i < lines.size(); i++) {
				String line = (String)lines.get(i);
				// Lines starting with "attribute" in any letter case are left out, and the kept
				// lines are joined with no separator.
				if(line.length() > 0 && !line.toLowerCase().startsWith("attribute")) {
					content = encoding.getBytes(line);
					mem.write(content, 0, content.length);
				}
			}
		}

		byte[] hash = CertificateSigner.computeHash(mem.toByteArray(), 3);
		mem.close();
		return hash;
	}
}
