/*
 * Lazily created singleton fixed at WP_1170X05 (value 2): isEnabled(2) and isEnabled(3) return
 * true, isEnabled(1) returns false.
 */
package app.rfid;

class PersonalityConfig {
    public static PersonalityConfig getInstance() {
        if(instance == null) instance = new PersonalityConfig();
        return instance;
    }

    private static PersonalityConfig instance;

    private Personality personality = Personality.WP_1170X05;

    public boolean isEnabled(int pers) {
        return (pers & personality.getValue()) > 0;
    }

    private PersonalityConfig() {
    }
}
