package com.belvovio.signature.internal.core.lib.shared.internal.coders;

import com.belvovio.signature.internal.binarization.Distance;
import com.belvovio.signature.internal.core.lib.shared.internal.buffers.ItemBuffer;
import com.belvovio.signature.internal.core.lib.shared.internal.codec.CodecParams;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.collections2.TreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Codec that searches a tree of symbol choices for the best path
public class TrellisCoder implements BlockCoder {
    private CodecParams params;

    public TrellisCoder(CodecParams parameters) {
        this.params = parameters;
        this.cachedNode = null;
    }

    /**
     * Last candidate encode evaluated; createChild collects blocks incrementally only for children
     * of this node, otherwise it extracts them afresh and clears this.
     */
    private TreeNode<SearchNode> cachedNode;

    @Override
    public void trim(ItemBuffer<Byte> data) {
        if (data == null) {
            return;
        }

        // Rounds the size down to a multiple of the block size, e.g. block size 4 and 10 items
        // keeps 8; the block size must be positive.
        int index = data.size();
        while (true) {
            if (index % this.params.getBlockSize() == 0) {
                break;
            }
            index--;
        }

        data.removeRange(index, data.size());
    }

    @Override
    public ItemBuffer<Byte> encode(List<Byte> clearData, int numberOfSteps) {
        // One step is counted for each evaluated node
        steps = 0;

        int thresold = 0;
        // The symbol list is reversed in place, so node indices refer to the reversed order.
        List<List<Byte>> alphabet = this.params.getSymbols();
        Collections.reverse(alphabet);
        TreeNode<SearchNode> currentNode = new TreeNode<SearchNode>();
        currentNode.setValue(new SearchNode());
        currentNode.getValue().setDepth(0);
        currentNode.getValue().setIndex(0);
        TreeNode<SearchNode> childNode = null;

        search:
        while (true) {
            // Null means the step budget is used up; each node creation and each candidate
            // evaluation counts as one step.
            if (steps > numberOfSteps) {
                return null; // Ran out of steps
            }

            List<Byte> currentData = new ArrayList<Byte>();
            // Takes the first (depth + 1) blocks of clear data, e.g. depth 2 and block size 4
            // gives 12 items; the clear data length must be a multiple of the block size or this
            // read runs past its end.
            for (int i = 0; i < (currentNode.getValue().getDepth() + 1) * this.params.getBlockSize(); i++) {
                currentData.add(clearData.get(i));
            }

            // Use the alternate found while backtracking, rather than searching the children again
            TreeNode<SearchNode> candidate;
            // childNode is set only by backtracking and is used once.
            if (childNode == null) {
                candidate = minChild(currentNode, alphabet, currentData);
            } else {
                candidate = childNode;
                childNode = null;
            }

            // Evaluate the best child candidate
            ItemBuffer<Byte> reference = assemble(alphabet, candidate);
            List<List<Byte>> referenceBlocks = this.params.extractBlocks(reference);
            steps= steps + 1;
            // Children of this candidate can now reuse its blocks in createChild.
            cachedNode = candidate;

            this.params.applyBlocks(reference, referenceBlocks);

            // Score the candidate against the clear data
            int currentValue = Distance.measure(referenceBlocks, currentData, this.params.getMetricCode());
            candidate.getValue().setValue(currentValue);

            // if the candidate meets the thresold go deeper, else backtrack
            if (candidate.getValue().getValue() >= thresold) {
                // this subtree is passable - we can move deeper
                currentNode = candidate;
                // Done once the path covers all the clear data, e.g. 12 items with block size 4
                // end at depth 3.
                if (clearData.size() <= currentNode.getValue().getDepth() * this.params.getBlockSize()) {
                    return assemble(alphabet, currentNode);
                }
                if (!currentNode.getValue().isDone()) {
                    // do not raise the thresold on the same level twice
                    currentNode.getValue().setDone(true);
                    thresold += this.params.getStepSize();
                }
            } else {
                // current node is not passable and (some of) its parents should be
                // loop while parent is passable
                while (currentNode.getParent() != null &&
                        currentNode.getParent().getValue().getValue() >= thresold) {
                    TreeNode<SearchNode> demoted;
                    demoted = currentNode;

                    // go up a parent node
                    currentNode = currentNode.getParent();

                    // The parent counts as optimum when no sibling ranks after the demoted node in
                    // (cost, index) order, so that level has no alternative left.
                    boolean isParentOptimum = true;
                    for (TreeNode<SearchNode> sibling : currentNode.getChildren()) {
                        if (sibling.getValue().getCost() > demoted.getValue().getCost() ||
                                (sibling.getValue().getCost() == demoted.getValue().getCost() &&
                                        sibling.getValue().getIndex() > demoted.getValue().getIndex())) {
                            isParentOptimum = false;
                            break;
                        }
                    }

                    if (!isParentOptimum) {
                        // We found a sub-optimal parent, fill up with the right brother of demoted
                        childNode = findAlternate(currentNode, demoted, alphabet, currentData);
                        // The next pass evaluates this alternate as the child instead of calling
                        // minChild.
                        continue search; // evaluate the alternate next
                    }
                }

                // lower the step thresold
                thresold -= this.params.getStepSize();
            }
        }
    }

    /**
     * Builds missing children lazily in index order, which the size check relies on; returns the
     * lowest-cost child, the lowest index on ties, or null for an empty alphabet.
     */
    private TreeNode<SearchNode> minChild(TreeNode<SearchNode> currentNode, List<List<Byte>> alphabet, List<Byte> temporalBlock) {
        TreeNode<SearchNode> minChild = null;
        float minValue = 0f;
        for (int k = 0; k < alphabet.size(); k++) {
            // Create and add the right brother node, if it doesn't exist
            TreeNode<SearchNode> childNode = null;
            if (k == currentNode.getChildren().size()) {
                childNode = createChild(currentNode, alphabet, temporalBlock, k);
            } else {
                childNode = currentNode.getChildren().getItem(k);
            }

            if (k == 0) {
                minValue = childNode.getValue().getCost();
                minChild = childNode;
            }

            if (childNode.getValue().getCost() < minValue) {
                minValue = childNode.getValue().getCost();
                minChild = childNode;
            }
        }
        return minChild;
    }

    /**
     * The child is appended, so children stay ordered by index; both branches cost one step.
     */
    private TreeNode<SearchNode> createChild(TreeNode<SearchNode> parent, List<List<Byte>> alphabet, List<Byte> currentData, int value) {
        TreeNode<SearchNode> childNode = parent.addChild(new SearchNode());
        childNode.getValue().setDepth(parent.getValue().getDepth() + 1);
        childNode.getValue().setIndex(value);

        ItemBuffer<Byte> child = assemble(alphabet, childNode);

        List<List<Byte>> childBlocks = null;
        if (cachedNode != null && parent == cachedNode) {
            // parent node is the cached one, collect the blocks from it
            childBlocks = this.params.collectBlocks(child);
            steps= steps + 1;
        } else {
            // parent is not the cached node, or no cache exists - extract the references from scratch
            childBlocks = this.params.extractBlocks(child);
            steps= steps + 1;
            cachedNode = null;
        }

        // Apply the 'cost' function on the given node
        childNode.getValue().setCost(Distance.cost(currentData, childBlocks, childBlocks.size()));
        return childNode;
    }

    /**
     * Returns the cheapest sibling ranked after the demoted node in (cost, index) order, the
     * lowest index on ties; when encode calls this, such a sibling exists and the result is not
     * null.
     */
    private TreeNode<SearchNode> findAlternate(TreeNode<SearchNode> currentNode, TreeNode<SearchNode> demotedBlock, List<List<Byte>> alphabet, List<Byte> currentData) {
        boolean noAlternateFound = true;
        TreeNode<SearchNode> alternateCandidate = null;
        float altCost = 0f;
        for (int k = 0; k < alphabet.size(); k++) {
// Create and add the right brother node, if it doesn't exist
            TreeNode<SearchNode> altBlock = null;
            if (k == currentNode.getChildren().size()) {
                altBlock = createChild(currentNode, alphabet, currentData, k);
            } else {
                altBlock = currentNode.getChildren().getItem(k);
            }

            // Skip equal-cost blocks ranked before the demoted block
            if (altBlock.getValue().getCost() == demotedBlock.getValue().getCost() &&
                    altBlock.getValue().getIndex() < demotedBlock.getValue().getIndex()) {
                continue; // Skip it
            }

            // Find a cost-wise similar alternate candidate not better than the one demoted
            if (altBlock.getValue().getCost() < demotedBlock.getValue().getCost()
                    || altBlock == demotedBlock) {
                continue; // Skip it
            }

            // First candidate found
            if (noAlternateFound) {
                noAlternateFound = false;
                altCost = altBlock.getValue().getCost();
                alternateCandidate = altBlock;
            }

            if (altBlock.getValue().getCost() < altCost) {
                altCost = altBlock.getValue().getCost();
                alternateCandidate = altBlock;
            }
        }
        return alternateCandidate;
    }

    // At last, put together the complete data block
    private ItemBuffer<Byte> assemble(List<List<Byte>> alphabet, TreeNode<SearchNode> currentNode) {
        GenericList<Byte> childData = new GenericList<Byte>();
        // Root or null gives an empty buffer, since the root carries no symbol.
        if (currentNode != null && currentNode.getParent() != null) {
            childData.setCapacity(this.params.getBlockSize() * currentNode.getValue().getIndex());
            // Symbols run from the depth-1 ancestor down to this node, e.g. path indices 2, 0, 1
            // give alphabet[2] + alphabet[0] + alphabet[1].
            childData.addRange(GenericList.<Byte>fromList(alphabet.get(currentNode.getValue().getIndex())));

// Walk up the current path and insert each parent's symbol in front
            while (currentNode.getParent().getParent() != null) {
                childData.insertRange(0, GenericList.<Byte>fromList(alphabet.get(currentNode.getParent().getValue().getIndex())));
                currentNode = currentNode.getParent();
            }
        }

        return new ItemBuffer<Byte>(childData);
    }

    private int steps = 0;
}
