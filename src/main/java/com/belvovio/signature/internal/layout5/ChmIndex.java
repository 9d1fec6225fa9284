package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.words.ref.Ref;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * In-memory map from entry name to directory entry for a CHM file, plus a count of its HTML pages.
 * Only load builds it.
 */
final class ChmIndex
{
	private ChmIndex(HashMap<String, DirectoryEntry> entries, int htmlCount)
	{
		this.entries = entries;
		this.htmlCount = htmlCount;
	}
	
	private HashMap<String, DirectoryEntry> entries;
	private int htmlCount;
	
	// 
	// Loads the index
	//
	// <param name="reader">Reading object associated with the CHM document</param>
	// <param name="lastDirBlock">Header of the directory listing</param>
	 
	static ChmIndex load(BaseReader reader, DirectoryHeader lastDirBlock) throws Exception
	{
		HashMap<String, DirectoryEntry> dict = new HashMap<String, DirectoryEntry>();
		int htmlCount = 0;
		// Chunks are addressed relative to the current stream position
		int currentChunk = lastDirBlock.getBlockSize();
		// The position on entry counts as chunk 0, so the stream must already sit at the first
		// directory chunk when load is called.
		long firstChunkOffset = reader.getStream().getPosition(); 
		// Chunk numbers already read. A chain that loops back would otherwise never end, so a
		// repeat throws instead.
		HashSet<Integer> visitedChunks = new HashSet<Integer>();
		
		// A negative chunk number ends the chain.
		while (currentChunk >= 0)
		{
			if (!visitedChunks.add(currentChunk))
			{
				throw new IllegalStateException("Chunk chain refers back to an already read chunk.");
			}
			
			// getBlockCount(), read as unsigned, is the stride between chunks. With a stride of
			// 4096, chunk 3 starts 12288 bytes past firstChunkOffset.
			long chunkOffset = (long)((long)firstChunkOffset + (long)(lastDirBlock.getBlockCount() & 0xffffffffL) * 
			(long)currentChunk);
			
			reader.getStream().seek(chunkOffset);
			String signature = new String(reader.readBytes(4));
			
			if ("PMGI".equals(signature)) 
			{
				// Skip the rest of the PMGI chunk
				reader.getStream().seek(reader.getStream().getPosition() + ((lastDirBlock.getBlockCount() & 0xffffffffL) - 4L));
			} 
			else if ("PMGL".equals(signature)) 
			{
				// getStartCp() is the number of bytes at the end of the chunk that hold no
				// entries. For a chunk at 8192 with stride 4096 and 100 such bytes, entries end at
				// 12188.
				CpRange cpRange = CpRange.read(reader);
				
				// Offset where the entries of this chunk end
				long nextChunkOffset = (long)chunkOffset + (lastDirBlock.getBlockCount() & 0xffffffffL) -(long)(cpRange.getStartCp());
				
				while (reader.getStream().getPosition() < nextChunkOffset)
				{
					DirectoryEntry dirEntry = DirectoryEntry.readEntry(reader);
						
					// Entries with an empty name are neither indexed nor counted.
					if (StringUtil2.isNotEmpty(dirEntry.getEntryName()))
					{
						ObjectUtil.add(dict, dirEntry.getEntryName(), dirEntry); 
					
						// The match is ordinal, so only the lower-case extensions .html and .htm
						// count as HTML pages.
						if (StringUtil.endsWith(dirEntry.getEntryName(), ".html",
						StringComparison.ORDINAL) || StringUtil.endsWith(dirEntry.getEntryName(), ".htm",
						StringComparison.ORDINAL))
						{
							htmlCount++;
						}
					}
				}
				
				// getEndCp() is the number of the next chunk to read.
				currentChunk = cpRange.getEndCp();
			} 
			else 
			{
				throw new IllegalStateException("Unknown chunk type.");
			}
		}
		return new ChmIndex(dict, htmlCount);
	}
	
	// 
	// Does the index contain an entry
	//
	// <param name="entryName">Entry filename to look for</param>
	// <returns>True if the entry exists</returns>
	 
	final boolean containsEntry(String entryName)
	{
		return getEntry(entryName) != null;
	}
	
	// 
	// Gets the entry with the specified name
	//
	// <param name="entryName">Entry filename to look for</param>
	// <returns>Entry or null if not found</returns>
	 
	final DirectoryEntry getEntry(String entryName)
	{
		Ref<DirectoryEntry> dirEntry =  new Ref<DirectoryEntry>(null);
		// A null or empty name returns null without a map lookup.
		return StringUtil2.isNotEmpty(entryName)  && ObjectUtil.tryGetValue(entries, entryName, dirEntry) ? 
		dirEntry.get() : null;
	}
	
	// 
	// Gets the number of HTML documents in this index
	//
	 
	final int getHtmlCount()
	{
		return htmlCount;
	}
}
