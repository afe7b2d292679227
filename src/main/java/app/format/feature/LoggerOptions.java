package app.format.feature;

import app.option.Listener;

/**
 * Access password, label and query session of a transponder command.
 */
public interface LoggerOptions {

    void setTitle(String value);

    String getTitle();

    void setLabel(String value);

    String getLabel();

    void setListener(Listener value);

    Listener getListener();
}
