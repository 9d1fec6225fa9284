/*
 * Declares the operations of a cross-reference table keyed by object id and generation. It adds,
 * looks up, creates and removes content-stream objects and their XRefEntry records, and exposes
 * the free-entry and object-index collections and the name index. It also carries dirty, read-only
 * and encrypted flags, and offers compaction, rebuild, flush and cache clearing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xref;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfReference;
import com.belvovio.signature.internal.c.a.pd.internal.pages.SparseItemCollection;

public interface XRefTable
{
	NameIndex getNameTable();

	SparseItemCollection getFreeEntries();

	void addObject(ContentStream obj);

	ContentStream getObject(ContentStream id);

	void setObjectOffset(ContentStream obj, int offset);

	void removeObject(ContentStream obj);

	void addReference(PdfReference reference);

	void clearCache();

	ContentStream getObjectAt(int value, int gen);

	ContentStream getOrCreateObject(int id, int generation, boolean append);

	PdfReference getRecord(int id);

	void compact();

	void removeEntry(int id);

	boolean containsObject(ContentStream obj);

	int getSize();

	int getFreeCount();

	void rebuild();

	IDocument getDocument();

	int getGeneration(int id);

	/**
	 * createEntry, getEntryFor, addEntry, updateEntry and getEntries exchange XRefEntry records,
	 * while getObjectFor maps a record back to its content stream.
	 */
	XRefEntry createEntry(int id, int generation);

	XRefEntry getEntryFor(ContentStream o);

	ContentStream getObjectFor(XRefEntry entry);

	void setEntry(int id, int offset, int generation);

	void addEntry(XRefEntry entry);

	boolean isCached(ContentStream id);

	void markObject(ContentStream obj, boolean isParsed);

	XRefEntry[] getEntries();

	boolean isDirty();

	void setDirty(boolean value);

	boolean isReadOnly();

	void setReadOnly(boolean value);

	boolean isEncrypted();

	void setEncrypted(boolean value);

	SparseItemCollection getObjectIndexes();

	void updateEntry(XRefEntry entry);

	void flush();

	/**
	 * Object data is addressed by an object id together with an int type, and setObjectData stores
	 * a child object under the same pair.
	 */
	PdfObject getObjectData(int id, int type);

	void setObjectData(int id, int type, PdfObject childObj);
}
