/*
 * Builds a tree linked both ways: addChild makes a node that points back to this one and appends
 * it to the children list.
 */
package asn1.bits;

import java.util.ArrayList;
import java.util.List;

public class TraceNode {

    private TraceNode parent;
    private List<TraceNode> children;

    public TraceNode() {
        this(null);
    }

    public TraceNode(TraceNode parent) {
        this.parent = parent;
    }

    public TraceNode addChild() {
        TraceNode child = new TraceNode(this);
        // The list is created only when the first child is added, so a leaf's children field stays
        // null.
        if (children == null)
            children = new ArrayList<TraceNode>();
        children.add(child);
        return child;
    }

    public TraceNode getParent() {
        return parent;
    }

    // Trace details are not retained
    public void setStartOffset(int offset) {}

    public void setStartMessage(String msg) {}

    public void setEndOffset(int offset) {}

    public void setEndMessage(String msg) {}
}
