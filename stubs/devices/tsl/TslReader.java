package devices.tsl;

import devices.DeviceSetting;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a TSL handheld RFID reader on the far end of its serial link: it reads the ASCII
 * command lines the app sends and answers them. Tags come from DeviceSetting (the wedge.devices
 * file). Each command is echoed in a "CS" line; its parameters are kept per command from the
 * reader's defaults (".iv" starts with the output power "-o29", 29 dBm): "-x" restores the
 * defaults, "-p" reports the parameters in a "PR" line, "-n" takes no action; ".iv" reports the
 * tags its select mask ("-sd") matches, ".rd" their bank data, ".vr" the reader's serial and
 * address, and ".bl" a full battery (this stand-in is not battery powered). A response ends with
 * "OK:", or "ER: 001" for a command it does not know.
 */
public class TslReader {

    private final DeviceSetting.Reader reader;
    private final Map<String, LinkedHashMap<String, String>> parameters = new HashMap<>();

    public TslReader(DeviceSetting.Reader reader) {
        this.reader = reader;
    }

    /** Answers the commands read from the link on a thread of its own until the link closes. */
    public void serve(final InputStream commands, final OutputStream replies) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder line = new StringBuilder();
                int idle = 0;
                while (true) {
                    int c;
                    try {
                        // A pipe wakes its reader only on flush, so waiting bytes are polled for;
                        // once a second a blocking read also finds a closed link.
                        if (commands.available() == 0 && ++idle % 200 != 0) {
                            Thread.sleep(5);
                            continue;
                        }
                        c = commands.read();
                    } catch (InterruptedException e) {
                        return;
                    } catch (IOException e) {
                        // A pipe whose last writer thread ended reports this until the app writes again.
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException stop) {
                            return;
                        }
                        continue;
                    }
                    if (c < 0) {
                        return;
                    }
                    if (c == '\n' || c == '\r') {
                        if (line.length() > 0) {
                            try {
                                replies.write(answer(line.toString().trim()).getBytes(StandardCharsets.US_ASCII));
                                replies.flush();
                            } catch (IOException e) {
                                return;
                            }
                            line.setLength(0);
                        }
                    } else {
                        line.append((char) c);
                    }
                }
            }
        }, "TSL reader " + reader.address);
        thread.setDaemon(true);
        thread.start();
    }

    /** The response lines to one command line. */
    String answer(String line) {
        int end = 0;
        while (end < line.length() && line.charAt(end) != ' ' && line.charAt(end) != '-') {
            end++;
        }
        String name = line.substring(0, end);
        StringBuilder out = new StringBuilder("CS: ").append(line).append("\r\n");
        LinkedHashMap<String, String> kept = parameters.get(name);
        if (kept == null) {
            kept = defaults(name);
            parameters.put(name, kept);
        }
        Map<String, String> given = new LinkedHashMap<>();
        boolean report = false;
        boolean noAction = false;
        for (String token : line.substring(end).split("\\s*-")) {
            token = token.trim();
            if (token.isEmpty() || token.startsWith("LCMD")) {
                continue;
            }
            if (token.equals("x")) {
                kept.clear();
                kept.putAll(defaults(name));
            } else if (token.equals("p")) {
                report = true;
            } else if (token.equals("n")) {
                noAction = true;
            } else {
                given.put(token.length() > 1 && Character.isLetter(token.charAt(1)) ? token.substring(0, 2) : token.substring(0, 1), token);
            }
        }
        for (Map.Entry<String, String> entry : given.entrySet()) {
            // Re-inserted, so the latest value of a parameter is reported last and wins.
            kept.remove(entry.getKey());
            kept.put(entry.getKey(), entry.getValue());
        }
        if (!noAction) {
            if (name.equals(".iv")) {
                for (DeviceSetting.Tag tag : DeviceSetting.tags()) {
                    if (tag.epc.startsWith(mask(given))) {
                        out.append("EP: ").append(tag.epc).append("\r\nRI: ").append(tag.rssi).append("\r\n");
                    }
                }
            } else if (name.equals(".rd")) {
                read(given, out);
            } else if (name.equals(".vr")) {
                out.append("MF: TSL\r\nUS: ").append(reader.serial).append("\r\nBA: ").append(reader.address).append("\r\n");
            } else if (name.equals(".bl")) {
                out.append("BP: 100%\r\n");
            } else if (!name.matches("\\.(al|ab|bc|sa|sl|ss)")) {
                return out.append("ER: 001\r\n").toString();
            }
        }
        if (report) {
            out.append("PR:");
            for (String token : kept.values()) {
                out.append(" -").append(token);
            }
            out.append("\r\n");
        }
        return out.append("OK:\r\n").toString();
    }

    /** A command's parameters before the app sets any: an inventory's output power is 29 dBm. */
    private static LinkedHashMap<String, String> defaults(String name) {
        LinkedHashMap<String, String> defaults = new LinkedHashMap<>();
        if (name.equals(".iv")) {
            defaults.put("o", "o29");
        }
        return defaults;
    }

    /** The select data ("-sd") of a command, or "" for none. */
    private static String mask(Map<String, String> given) {
        return given.containsKey("sd") ? given.get("sd").substring(2).toUpperCase() : "";
    }

    /** Bank data ("-db" bank) of each tag whose EPC starts with the select data ("-sd"). */
    private void read(Map<String, String> given, StringBuilder out) {
        String bank = given.containsKey("db") ? given.get("db").substring(2) : "epc";
        for (DeviceSetting.Tag tag : DeviceSetting.tags()) {
            if (!tag.epc.startsWith(mask(given))) {
                continue;
            }
            String data = bank.equals("tid") ? tag.tid : bank.equals("usr") ? tag.user : bank.equals("epc") ? tag.epc : null;
            out.append("EP: ").append(tag.epc).append("\r\n");
            out.append(data != null ? "RD: " + data : "EA: 004").append("\r\n");
        }
    }
}
