package events;

import java.util.EventListener;

/**
 * Keeps typed listeners as (class, listener) pairs in registration order. getListenerList hands
 * out the current array, which is replaced, never changed, on add and remove, so a caller may walk
 * it while listeners are added or removed.
 */
public class ListenerList {

    private Object[] list = new Object[0];

    /**
     * Returns the pairs: the class at even indexes, the listener after it.
     */
    public synchronized Object[] getListenerList() {
        return list;
    }

    /**
     * Appends the pair. A null listener is not added.
     */
    public synchronized <T extends EventListener> void add(Class<T> type, T listener) {
        if (listener == null) {
            return;
        }
        Object[] pairs = new Object[list.length + 2];
        System.arraycopy(list, 0, pairs, 0, list.length);
        pairs[list.length] = type;
        pairs[list.length + 1] = listener;
        list = pairs;
    }

    /**
     * Removes the last pair holding this class and listener, if any.
     */
    public synchronized <T extends EventListener> void remove(Class<T> type, T listener) {
        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == type && list[i + 1].equals(listener)) {
                Object[] pairs = new Object[list.length - 2];
                System.arraycopy(list, 0, pairs, 0, i);
                System.arraycopy(list, i + 2, pairs, i, list.length - i - 2);
                list = pairs;
                return;
            }
        }
    }
}
