package app.format.trait;

import app.option.Listener;

/**
 * Label text and query session of an inventory.
 */
public interface Labelled {

    void setLabelText(String value);

    String getLabelText();

    void setEventListener(Listener value);

    Listener getEventListener();
}
