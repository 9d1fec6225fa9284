/*
 * ItemGroup built from a start position and contents range.
 */
package com.belvovio.signature.internal.layout5;

final class FootnoteRange extends ItemGroup {
   FootnoteRange(int startPos, int endPos, ContentNavigator contentsRange) {
      super(startPos, 0, contentsRange);
   }
}
