/*
 * Holds direction, heading and glide Option values, each with a supported flag; Tracker parses or
 * appends a value only when its flag is true.
 */
package app.format.trait;

import app.option.Option;

/**
 * Direction, heading and glide values of a command.
 */
public interface Targeted {

    void setDirectionValue(Option value);

    Option getDirectionValue();

    void setHeadingValue(Option value);

    Option getHeadingValue();

    void setGlideValue(Option value);

    Option getGlideValue();

    boolean isDirectionSupported();

    boolean isHeadingSupported();

    boolean isGlideSupported();
}
