/*
 * Keeps a cursor into a tree of trace nodes: push creates a child under the cursor, or a
 * parentless node when the cursor is empty, and pop climbs back to the parent.
 */
package asn1.bits;

public class TraceBuilder {

    private TraceNode root;
    private TraceNode current;

    public TraceBuilder() {
    }

    public TraceNode pop() {
        TraceNode node = current;
        if (node != null)
            current = node.getParent();
        return node;
    }

    public TraceNode push() {
        if (current == null) {
            current = new TraceNode();
            if (root == null)
                root = current;
        }
        else
            current = current.addChild();
        return current;
    }
}
