/*
 * Generic list that reports changes to listeners. add appends the item, then reports it on the
 * added queue. remove takes out the first equal element, then reports the item on the removed
 * queue even if it was not present. getItems returns the live list.
 */
package app.reader.transport;

import java.util.ArrayList;

import app.util.MessageQueue;

public class TrackedList<T> {

	private MessageQueue<T> addedObservable, removedObservable;
	private ArrayList<T> items = new ArrayList<>();

	public TrackedList() {
		addedObservable = new MessageQueue<>();
		removedObservable = new MessageQueue<>();
		// an extra queue is created here and not kept
		new MessageQueue<>();
	}

	public void add(T item) {
		items.add(item);
		addedObservable.markChanged();
		addedObservable.notifyListeners(item);
	}

	public MessageQueue<T> getAddedObservable() {
		return addedObservable;
	}

	public ArrayList<T> getItems() {
		return items;
	}

	public void remove(T item) {
		items.remove(item);
		removedObservable.markChanged();
		removedObservable.notifyListeners(item);
	}

	public MessageQueue<T> getRemovedObservable() {
		return removedObservable;
	}
}
