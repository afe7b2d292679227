package app.format.feature;

/**
 * Sequence and level of a transponder command.
 */
public interface ScorerOptions {

    void setSequence(int value);

    int getSequence();

    void setLevel(int value);

    int getLevel();

    byte[] getPayload();
}
