package app.format.trait;

import app.option.QuerySession;

/**
 * Label text and query session of an inventory.
 */
public interface Labelled {

    void setLabelText(String value);

    String getLabelText();

    void setQuerySession(QuerySession value);

    QuerySession getQuerySession();
}
