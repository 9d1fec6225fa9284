/*
 * Keeps paragraph ids and durable ids unique while comments are read, then writes the collected
 * data onto the comments. allocateParaId and register reserve ids and swap any duplicate for a
 * freshly drawn one. setCommentState records a done flag and a paragraph id under an id.
 * bindParagraph links a paragraph only to an id that has a state or id data. Both apply methods
 * must run after binding, because they reach each comment through the comment ancestor of a bound
 * paragraph.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;
import java.util.Map;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

/**
 * 
 * Allocates unique paragraph and durable ids for comments and applies the collected
 * comment data to the comments.
 */
final class CommentIdAllocator {

	CommentIdAllocator() {
		paraIds = new StringSet<Integer>();
		commentStates = new DashPatternMap<ValuePair>();
		idPairs = new HashMap<Integer, CommentIdInfo>();
		paragraphs = new DashPatternMap<Paragraph>();
	}

	/**
	 * For each recorded state whose id has a bound paragraph, sets the done flag on the enclosing
	 * comment. When the stored paragraph id also has a bound paragraph, it sets the comment's
	 * parent id to the id of that paragraph's comment.
	 */
	final void applyCommentStates() {
		DashPatternMap.EntryIterator<ValuePair> iter = commentStates.entries();
		while (iter.moveNext()) {
			int key = iter.getKey();
			ValuePair value = iter.getValue();

			Paragraph fff;
			if ((fff = paragraphs.get(key)) != null) {
				Comment comraw = (Comment) fff.getAncestor(NodeType.COMMENT);
				comraw.setDone(((ValuePair) value).flag);

				Paragraph paraEx;
				if ((paraEx = paragraphs.get(((ValuePair) value).value)) != null) {
					comraw.setParentId(((Comment) paraEx.getAncestor(NodeType.COMMENT)).getId());
				}
			}
		}
	}

	/**
	 * Copies the durable id, data value and option value onto the comment that encloses each bound
	 * paragraph; ids without a bound paragraph are skipped.
	 */
	final void applyCommentData() {
		for (Map.Entry<Integer, CommentIdInfo> pair : idPairs.entrySet()) {
			int key = pair.getKey();
			CommentIdInfo value = pair.getValue();

			Paragraph paraEx;
			if ((paraEx = paragraphs.get(key)) != null) {
				Comment comraw = (Comment) paraEx.getAncestor(NodeType.COMMENT);
				comraw.setDurableId(value.getDurableId());
				comraw.setDataValue(value.getDataValue());
				comraw.setOptionValue(value.getOptionValue());
			}
		}
	}

	/**
	 * Scans every entry in map order and returns the first one with a matching durable id, or null
	 * when none matches.
	 */
	final CommentIdInfo findByDurableId(int durableId) {
		for (CommentIdInfo pair : idPairs.values()) {
			if (pair.getDurableId() == durableId)
				return pair;
		}
		return null;
	}

	/**
	 * A durable id that is already in use is kept when paraId is already registered; otherwise it
	 * is replaced by a new one. For example, registering durable id 5 for paragraph 1 and then for
	 * paragraph 2 gives paragraph 2 a fresh durable id. The entry for paraId is overwritten in
	 * both cases.
	 */
	final void register(int paraId, int durableId) {
		if (durableIds.contains(durableId)) {
			durableId = idPairs.containsKey(paraId) ? durableId : newDurableId();
		} else {
			durableIds.add(durableId);
		}

		idPairs.put(paraId, new CommentIdInfo(paraId, durableId));
	}

	final void bindParagraph(int paraId, Paragraph paragraph) {
		// Integer.MIN_VALUE stands for "no id", so such a paragraph is never bound.
		if (paraId != Integer.MIN_VALUE
				&& (commentStates.containsKey(paraId) || idPairs.containsKey(paraId))) {
			paragraphs.add(paraId, paragraph);
		}
	}

	final void setCommentState(int id, int paraId, boolean done) {
		commentStates.set(id, new ValuePair(paraId, done));
	}

	/**
	 * An id seen for the first time is reserved and returned unchanged. A repeated id is swapped
	 * for a new one. If the old id had a comment state, the new id also gets a blank state and a
	 * fresh durable id, so its comment is later handled like the first one.
	 */
	final int allocateParaId(int paraId) {
		if (!paraIds.contains(paraId)) {
			paraIds.add(paraId);
		} else {
			int newParaId = newParaId();
			if (commentStates.containsKey(paraId)) {
				commentStates.add(newParaId, new ValuePair(0, false));
				int newDurableId = newDurableId();
				ObjectUtil.addEntry(idPairs, newParaId,
						new CommentIdInfo(newParaId, newDurableId));
			}
			paraId = newParaId;
		}
		return paraId;
	}

	private int newParaId() {
		return generateUniqueId(paraIds, "ParaId");
	}

	private int newDurableId() {
		return generateUniqueId(durableIds, "DurableId");
	}

	// Draws ids until one is non-zero and not yet used, then reserves it.
	private static int generateUniqueId(StringSet<Integer> hash, String extItemdStr) {
		int id;
		// Masking with 0x7FFF_FFFF clears the sign bit, so ids are never negative, and zero is
		// rejected. The loop keeps drawing until it gets a value the set does not hold.
		while ((id = (IdGenerator.create(extItemdStr).hashCode() & 0x7FFF_FFFF)) == 0
				|| hash.contains(id)) {
			;
		}
		hash.add(id);
		return id;
	}

	private DashPatternMap<Paragraph> paragraphs;
	private DashPatternMap<ValuePair> commentStates;
	private HashMap<Integer, CommentIdInfo> idPairs;
	private StringSet<Integer> paraIds;
	private StringSet<Integer> durableIds = new StringSet<Integer>();
}
