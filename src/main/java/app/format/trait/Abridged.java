package app.format.trait;

import app.format.value.Detail;
import app.format.value.Profile;

/**
 * Detail level and profile of an inventory.
 */
public interface Abridged {

    void setDetail(Detail value);

    Detail getDetail();

    void setProfile(Profile value);

    Profile getProfile();
}
