package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Observable value stream: listeners are told of each value published after the queue was marked
 * changed. Marking and notifying pair up, so a notify without a mark tells no one.
 */
public class MessageQueue<T> {

    /**
     * Told of each value a queue publishes.
     */
    public interface Listener<T> {
        void update(MessageQueue<? extends T> sender, T value);
    }

    private final List<Listener<T>> listeners = new ArrayList<>();
    private boolean changed;

    public synchronized void addListener(Listener<T> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Listener<T> listener) {
        listeners.remove(listener);
    }

    public synchronized int countListeners() {
        return listeners.size();
    }

    /** Marks the queue changed, so the next notify reaches the listeners. */
    public synchronized void markChanged() {
        changed = true;
    }

    public void setChanged() {
        markChanged();
    }

    /** Tells every listener of the value when the queue was marked changed, and clears the mark. */
    public void notifyListeners(T value) {
        List<Listener<T>> current;
        synchronized (this) {
            if (!changed) {
                return;
            }
            changed = false;
            current = new ArrayList<>(listeners);
        }
        for (Listener<T> listener : current) {
            listener.update(this, value);
        }
    }

    public void notifyObservers(T value) {
        notifyListeners(value);
    }
}
