package app.format.trait;

import app.option.Writer;

/**
 * Identifier and select action of an inventory.
 */
public interface Tagged {

    void setIdentifier(String value);

    String getIdentifier();

    void setResponseKind(Writer value);

    Writer getResponseKind();
}
