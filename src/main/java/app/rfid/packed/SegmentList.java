package app.rfid.packed;

import iso.idtable.format.IdTableRoot;
import java.util.ArrayList;
import java.util.List;

/**
 * This type models the list of segments that belong to one
 * IdTableRoot.
 */
class SegmentList
{
	private IdTableRoot plan;
	private List<Segment> segments;
	
	/**
	 * Construct an empty list of segments for an IdTableRoot.
	 *
	 * @param root  the root object of the segments
	 */
	public SegmentList(IdTableRoot root) {
		plan = root;
		segments = new ArrayList<Segment>();
	}
	
	/**
	 * Segments are kept in the order they are added.
	 */
	public void add(Segment astart) {
		segments.add(astart);
	}
	
	/**
	 * The data format of the root's table (its root arc), not a count of the segments added.
	 */
	public int getLength() { return plan.getRootArc(); }

	public IdTableRoot getPlan() {
		return plan;
	}

	public List<Segment> getSegments() {
		return segments;
	}

}
