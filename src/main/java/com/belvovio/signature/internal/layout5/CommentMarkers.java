/*
 * Ties a comment to its range start and end markers so they can share one id, be detached
 * together, or be checked for enclosing no text. Any of the three may be null, and each method
 * skips the missing ones.
 */
package com.belvovio.signature.internal.layout5;

final class CommentMarkers {
	Comment comment;
	 CommentRangeStart rangeStart;
	 CommentRangeEnd rangeEnd;
	int commentId;

	 final void applyId() {
	      if(this.comment != null) {
	         this.comment.setIdInternal(this.commentId);
	      }

	      if(this.rangeStart != null) {
	         this.rangeStart.setId(this.commentId);
	      }

	      if(this.rangeEnd != null) {
	         this.rangeEnd.setId(this.commentId);
	      }

	   }

	   /**
	    * Detaches only markers still attached to a parent, then clears both fields so
	    * hasRangeStart and hasRangeEnd report false afterwards.
	    */
	   final void removeMarkers() {
	      if(this.rangeStart != null) {
	         if(this.rangeStart.getParentNode() != null) {
	            this.rangeStart.remove();
	         }

	         this.rangeStart = null;
	      }

	      if(this.rangeEnd != null) {
	         if(this.rangeEnd.getParentNode() != null) {
	            this.rangeEnd.remove();
	         }

	         this.rangeEnd = null;
	      }

	   }

	   final boolean hasRangeStart() {
	      return this.rangeStart != null;
	   }

	   final boolean hasRangeEnd() {
	      return this.rangeEnd != null;
	   }

	   private boolean isSameParent() {
	      return this.hasRangeStart() && this.hasRangeEnd() && this.rangeStart.getParentNode() == this.rangeEnd.getParentNode();
	   }

	   /**
	    * A missing marker or markers under different parents never count as empty; otherwise a
	    * sibling with text anywhere from the start up to, but not including, the end makes the
	    * range non-empty.
	    */
	   final boolean isEmptyRange() {
	      if(!this.isSameParent()) {
	         return false;
	      } else {
	         for(Node node = this.rangeStart; node != null && node != this.rangeEnd; node = node.getNextSibling()) {
	            if(node.getTextLength() > 0) {
	               return false;
	            }
	         }

	         return true;
	      }
	   }

}
