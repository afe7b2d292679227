package app.rfid;

import java.util.ArrayList;
import java.util.EventObject;

public class TagsEvent extends EventObject {

    /**
     * Moves every tag out of tgs, so the caller's list ends up empty. That same, now empty, list
     * is the event source.
     */
    public TagsEvent(ArrayList<InventoryTag> tgs) {
        super(tgs);
        int size = tgs.size();
        tags = new ArrayList<>();
        for(int i = 0; i < size; i++) {
            tags.add(tgs.remove(0));
        }
    }

    private final ArrayList<InventoryTag> tags;

    public ArrayList<InventoryTag> getTags() {
        // Shallow copy, so callers cannot change the event's own list.
        @SuppressWarnings("unchecked") ArrayList<InventoryTag> retArr = (ArrayList<InventoryTag>) tags.clone();
        return retArr;
    }
}
