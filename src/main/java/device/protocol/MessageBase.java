package device.protocol;

import app.option.MemoryBank;
import app.option.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every ASCII command and responder. The command line is the command name, the header
 * that subclasses append, then the common parameters. Response lines have the form "XX: data":
 * "CS" echoes a command and starts its response, "PR" reports parameters (parsed back into the
 * record token by token), "ME" adds a message, and "OK" or "ER: code" ends the response. Other
 * fields go to the subclasses through handleResponse.
 */
public abstract class MessageBase extends ResponseBuffer implements Responder {

    private final String commandName;
    private volatile boolean active;
    private volatile boolean success;
    private String resultCode = "";
    private List<String> resultParams = new ArrayList<>();
    private ResponseLifecycleListener responseListener;

    private Option selectOption = Option.NONE;
    private Option sessionOption = Option.NONE;
    private Option actionOption = Option.NONE;
    private Option targetOption = Option.NONE;
    private Option tagOption = Option.NONE;
    private Option bankOption = Option.NONE;
    private int power = -1;
    private MemoryBank memoryBank = MemoryBank.NONE;
    private int offset = -1;
    private int dataBits = -1;
    private String data;

    protected MessageBase(String commandName) {
        this.commandName = commandName;
    }

    public final String getCommandName() {
        return commandName;
    }

    /** The full command line, without a line ending. */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        if (selectOption == Option.ON) sb.append("-x");
        if (sessionOption == Option.ON) sb.append("-p");
        if (actionOption == Option.ON) sb.append("-n");
        if (power >= 0) sb.append("-o").append(power);
        if (targetOption != Option.NONE) sb.append("-qt").append(targetOption.getCode());
        if (tagOption != Option.NONE) sb.append("-ix").append(tagOption.getCode());
        if (bankOption != Option.NONE) sb.append("-eb").append(bankOption.getCode());
        if (memoryBank != MemoryBank.NONE) sb.append("-sb").append(memoryBank.getCode());
        if (offset >= 0) sb.append("-so").append(offset);
        if (dataBits >= 0) sb.append("-sl").append(dataBits);
        if (data != null) sb.append("-sd").append(data);
        return sb.toString();
    }

    protected void appendHeader(StringBuilder sb) {
        sb.append(commandName);
        sb.append(' ');
    }

    /** Applies every "-" token of a parameter text; false when any token was not taken. */
    public final boolean applyTokens(String text) {
        boolean all = true;
        for (String token : text.trim().split("\\s*-")) {
            if (!token.trim().isEmpty()) {
                all &= applyToken(token.trim());
            }
        }
        return all;
    }

    /** Applies one parameter token (without its "-"); false when it is not a common parameter. */
    protected boolean applyToken(String token) {
        if (token.equals("x")) {
            setSelectOption(Option.ON);
        } else if (token.equals("p")) {
            setSessionOption(Option.ON);
        } else if (token.equals("n")) {
            setActionOption(Option.ON);
        } else if (token.matches("o\\d+")) {
            setPower(Integer.parseInt(token.substring(1)));
        } else if (token.startsWith("qt")) {
            setTargetOption(Option.parse(token.substring(2)));
        } else if (token.startsWith("ix")) {
            setTagOption(Option.parse(token.substring(2)));
        } else if (token.startsWith("eb")) {
            setBankOption(Option.parse(token.substring(2)));
        } else if (token.startsWith("sb")) {
            setMemoryBank(MemoryBank.parse(token.substring(2)));
        } else if (token.matches("so\\d+")) {
            setOffset(Integer.parseInt(token.substring(2)));
        } else if (token.matches("sl\\d+")) {
            setDataBits(Integer.parseInt(token.substring(2)));
        } else if (token.startsWith("sd")) {
            setData(token.substring(2));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Splits a "XX: data" line and hands it to handleResponse; other lines are not handled.
     */
    @Override
    public boolean process(String input, boolean streamEmpty) throws Exception {
        if (input == null || input.length() < 3 || input.charAt(2) != ':') {
            return false;
        }
        return handleResponse(input, input.substring(0, 2), input.substring(3).trim(), streamEmpty);
    }

    protected boolean handleResponse(String header, String code, String field, boolean isDone) throws Exception {
        if ("CS".equals(code)) {
            if (!field.startsWith(commandName)) {
                return false;
            }
            reset();
            active = true;
            setHeader(header);
            markHandled(header);
            if (responseListener != null) {
                responseListener.responseBegan();
            }
            return true;
        }
        if (!active) {
            return false;
        }
        if ("OK".equals(code)) {
            success = true;
            finish(true);
        } else if ("ER".equals(code)) {
            resultCode = field;
            finish(true);
        } else if ("ME".equals(code)) {
            resultParams.add(field);
        } else if ("PR".equals(code)) {
            applyTokens(field);
        } else {
            return false;
        }
        markHandled(header);
        return true;
    }

    protected void markHandled(String line) {
        addLine(line);
    }

    /** Ends the response and wakes a sender waiting for it. */
    protected void finish(boolean isLast) {
        synchronized (this) {
            active = false;
            setDone(true);
            notifyAll();
        }
        if (responseListener != null) {
            responseListener.responseEnded();
        }
    }

    /** Ends the response as failed with the given message, as for a line that could not be read. */
    public final void abort(String message) {
        success = false;
        resultCode = message;
        finish(true);
    }

    @Override
    public void reset() {
        super.reset();
        active = false;
        success = false;
        resultCode = "";
        resultParams = new ArrayList<>();
    }

    /** True while a response to this command is being received. */
    public final boolean isActive() {
        return active;
    }

    public final boolean isBlink() {
        return active;
    }

    @Override
    public boolean isReady() {
        return isDone();
    }

    public final boolean isSuccess() {
        return success;
    }

    /** The code of an "ER" response, or "" when there was none. */
    public final String getResultCode() {
        return resultCode;
    }

    /** The "ME" messages of the last response. */
    public final List<String> getResultParams() {
        return resultParams;
    }

    /** Told when a response to this command begins and ends. */
    public final void setResponseListener(ResponseLifecycleListener listener) {
        responseListener = listener;
    }

    public final void setSelectOption(Option value) {
        selectOption = value;
    }

    public final Option getSelectOption() {
        return selectOption;
    }

    public final void setSessionOption(Option value) {
        sessionOption = value;
    }

    public final void setActionOption(Option value) {
        actionOption = value;
    }

    public final void setTargetOption(Option value) {
        targetOption = value;
    }

    public final void setTagOption(Option value) {
        tagOption = value;
    }

    public final void setBankOption(Option value) {
        bankOption = value;
    }

    public final void setPower(int value) {
        power = value;
    }

    public final int getPowerValue() {
        return power;
    }

    public final void setMemoryBank(MemoryBank value) {
        memoryBank = value;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    public final void setDataBits(int value) {
        dataBits = value;
    }

    public final void setData(String value) {
        data = value;
    }
}
