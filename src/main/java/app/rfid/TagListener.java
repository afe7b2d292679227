/*
 * Callback receiving a TagsEvent, which carries a batch of inventory tags.
 */
package app.rfid;

import java.util.EventListener;

public interface TagListener extends EventListener {
    void CAENRFIDTagNotify(TagsEvent event);
}
