package epc.tag.uri;

/**
 * One GS1 element: an application identifier and its value, such as
 * ("01", "00370000000001").
 */
public class AiComponent {

    private String ai;
    private String value;

    /** Constructor. */
    public AiComponent (String ai, String value) {
        this.ai = ai;
        this.value = value;
    }

    /** Returns the application identifier. */
    public String getAi () {
        return ai;
    }

    /** Returns the element value. */
    public String getValue () {
        return value;
    }
}
