package app.format.feature;

import app.option.QuerySession;

/**
 * Access password, label and query session of a transponder command.
 */
public interface LoggerOptions {

    void setAccessPassword(String value);

    String getAccessPassword();

    void setLabel(String value);

    String getLabel();

    void setQuerySession(QuerySession value);

    QuerySession getQuerySession();
}
