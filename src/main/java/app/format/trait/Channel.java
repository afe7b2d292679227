package app.format.trait;

import app.format.feature.ChannelOptions;
import app.option.QueryTarget;
import app.option.SelectTarget;
import app.option.QuerySelect;

/**
 * Parses and appends the parameters of Measured and of ChannelOptions commands on the command line.
 */
public final class Channel {

    private Channel() {
    }

    /** Gives the command's Measured parameters their unset values. */
    public static void attach(Measured target) {
        target.setFieldCount(-1);
        target.setColumnCount(-1);
        target.setRowCount(-1);
    }

    /** Takes a parameter token (without its "-") when it is one of Measured's; false otherwise. */
    public static boolean tryApply(Measured target, String token) {
        if (token.startsWith("mf")) {
            target.setFieldCount(Integer.parseInt(token.substring(2)));
            return true;
        }
        if (token.startsWith("mc")) {
            target.setColumnCount(Integer.parseInt(token.substring(2)));
            return true;
        }
        if (token.startsWith("mr")) {
            target.setRowCount(Integer.parseInt(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the Measured parameters that are set, each as "-" prefix and value. */
    public static void appendTo(Measured target, StringBuilder sb) {
        if (target.getFieldCount() >= 0) {
            sb.append("-mf").append(target.getFieldCount());
        }
        if (target.getColumnCount() >= 0) {
            sb.append("-mc").append(target.getColumnCount());
        }
        if (target.getRowCount() >= 0) {
            sb.append("-mr").append(target.getRowCount());
        }
    }

    /** Gives the command's ChannelOptions parameters their unset values. */
    public static void attach(ChannelOptions target) {
        target.setQuerySelect(QuerySelect.DEFAULT);
        target.setQueryTarget(QueryTarget.DEFAULT);
        target.setSelectTarget(SelectTarget.DEFAULT);
    }

    /** Takes a parameter token (without its "-") when it is one of ChannelOptions's; false otherwise. */
    public static boolean tryApply(ChannelOptions target, String token) {
        if (token.startsWith("qr")) {
            target.setQuerySelect(QuerySelect.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("qh")) {
            target.setQueryTarget(QueryTarget.parse(token.substring(2)));
            return true;
        }
        if (token.startsWith("qo")) {
            target.setSelectTarget(SelectTarget.parse(token.substring(2)));
            return true;
        }
        return false;
    }

    /** Appends the ChannelOptions parameters that are set, each as "-" prefix and value. */
    public static void appendTo(ChannelOptions target, StringBuilder sb) {
        if (target.getQuerySelect() != null && !target.getQuerySelect().getCode().isEmpty()) {
            sb.append("-qr").append(target.getQuerySelect().getCode());
        }
        if (target.getQueryTarget() != null && !target.getQueryTarget().getCode().isEmpty()) {
            sb.append("-qh").append(target.getQueryTarget().getCode());
        }
        if (target.getSelectTarget() != null && !target.getSelectTarget().getCode().isEmpty()) {
            sb.append("-qo").append(target.getSelectTarget().getCode());
        }
    }
}
