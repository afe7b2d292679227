/*
 * Base for collecting one response. Subclasses feed the header, lines, extra lines and errors
 * through protected methods and mark completion with setDone. reset clears everything for the next
 * response.
 */
package device.protocol;

import java.util.ArrayList;
import java.util.List;

public abstract class ResponseBuffer {

    private String header;
    private ArrayList<String> errors;
    private ArrayList<String> lines;
    private ArrayList<String> extraLines;

    private boolean done;

    /**
     * The header stays null until reset first sets it to an empty string.
     */
    protected ResponseBuffer() {
        lines = new ArrayList<String>();
        extraLines = new ArrayList<String>();
        errors = new ArrayList<String>();
    }

    protected void addLine(String line) {
        lines.add(line);
    }

    /**
     * Entries go to extraLines, which getLines does not return.
     */
    protected void addLines(Iterable<String> lines) {
        for (String line : lines) {
            this.extraLines.add(line);
        }
    }

    protected void addError(String error) {
        this.errors.add(error);
    }

    public final String getHeader() {
        return header;
    }

    public final List<String> getLines() {
        return lines;
    }

    public final boolean isDone() {
        return done;
    }

    protected final void setHeader(String header) {
        this.header = header;
    }

    protected final void setDone(boolean value) {
        this.done = value;
    }

    public void reset() {
        setDone(false);
        setHeader("");
        // Fresh lists are created, so a list obtained from getLines earlier keeps its old
        // contents.
        lines = new ArrayList<String>();
        extraLines = new ArrayList<String>();
        errors = new ArrayList<String>();
    }

}
