package app.format.feature;

import app.option.QuerySession;

/**
 * Access password, label and query session of a transponder command.
 */
public interface LoggerOptions {

    void setTitle(String value);

    String getTitle();

    void setLabel(String value);

    String getLabel();

    void setQuerySession(QuerySession value);

    QuerySession getQuerySession();
}
