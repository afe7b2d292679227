package com.tormevan.wedge.reader.rfd8500;

import com.tormevan.wedge.reader.BluetoothService;
import com.zebra.ASCII_SDK_8500.ASCIIProcessor;
import com.zebra.ASCII_SDK_8500.COMMAND_TYPE;
import com.zebra.ASCII_SDK_8500.CONFIG_TYPE;
import com.zebra.ASCII_SDK_8500.Command;
import com.zebra.ASCII_SDK_8500.IMsg;
import com.zebra.ASCII_SDK_8500.MSG_TYPE;
import com.zebra.ASCII_SDK_8500.MetaData;
import com.zebra.ASCII_SDK_8500.Notification;
import com.zebra.ASCII_SDK_8500.RESPONSE_TYPE;
import com.zebra.ASCII_SDK_8500.ResponseMsg;

/**
 * Sends ASCII commands to an RFD8500 through the BluetoothService and parses the lines it
 * receives back into messages for the attached listener.
 */
public class RFBluetoothDataListener {
    private GenericReaderResponseParsedListener listener;
    private BluetoothService bluetoothService;
    /**
     * Metadata of the command whose data replies are arriving; it tells the parser their layout.
     */
    private MetaData metaData;

    /**
     * Receives what the reader sends, parsed.
     */
    public interface GenericReaderResponseParsedListener {
        void responseDataParsedFromGenericReader(ResponseMsg responseMsg);

        /**
         * The reader has sent the status that ends a command; iMsg is the command's metadata.
         */
        void commandResponseEnd(IMsg iMsg);

        void notificationFromGenericReader(Notification notification);

        /**
         * The settings of a command, read with .noexec.
         */
        void configurationsFromReader(IMsg iMsg);
    }

    public void attachListener(GenericReaderResponseParsedListener listener, BluetoothService bluetoothService) {
        this.listener = listener;
        this.bluetoothService = bluetoothService;
    }

    public void sendCommand(Command command) {
        bluetoothService.write(ASCIIProcessor.getCommandString(command));
    }

    /**
     * Asks for the current or default settings of a command.
     */
    public void sendCommand(COMMAND_TYPE commandType, CONFIG_TYPE configType) {
        bluetoothService.write(ASCIIProcessor.getCommandConfig(commandType, configType));
    }

    /**
     * Parses one line from the reader. Lines that do not parse are dropped.
     */
    public void dataReceived(String line) {
        IMsg msg;
        try {
            msg = ASCIIProcessor.getReplyMsg(line, metaData);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (msg == null || listener == null) {
            return;
        }
        if (msg.getMsgType() == MSG_TYPE.METADATA) {
            metaData = (MetaData) msg;
        } else if (msg.getMsgType() == MSG_TYPE.NOTIFICATION) {
            listener.notificationFromGenericReader((Notification) msg);
        } else if (msg.getMsgType() == MSG_TYPE.COMMAND) {
            listener.configurationsFromReader(msg);
        } else {
            listener.responseDataParsedFromGenericReader((ResponseMsg) msg);
            if (((ResponseMsg) msg).getResponseType() == RESPONSE_TYPE.STATUS && metaData != null) {
                listener.commandResponseEnd(metaData);
                metaData = null;
            }
        }
    }
}
