/*
 * Stand-in for one scale with a label printer (the real devices can't be had here). It speaks
 * the frames of TemplateSenderThread and TemplateReaderThread on its standard input and output,
 * which scale.sh joins to a pseudo-terminal, and answers for one address. What it stores lasts
 * while it runs.
 *
 *   write  addr 'W' id id item item 'A' type ... 0 xor   (page-break and end frames: 28 bytes,
 *                                                          checksum at 27 over bytes 0 to 26)
 *          answered addr 'W' 'A' 'C' 'K' xor, or addr 'W' 'E' on a bad checksum
 *   read   addr 'R' id id item item xor
 *          answered addr 'R' '0' id id '0' item item, the stored bytes from 'A', 0, xor;
 *          or addr 'R' 'E' for a format or item it does not hold
 *
 * Usage: java Scale.java <address>
 */
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class Scale {

    private static final Map<String, byte[]> stored = new HashMap<>();

    public static void main(String[] args) throws IOException {
        byte address = (byte) Integer.parseInt(args[0]);
        InputStream in = System.in;
        OutputStream out = new FileOutputStream(FileDescriptor.out);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int c;
        System.err.println("scale " + address + " ready");
        while ((c = in.read()) != -1) {
            frame.write(c);
            byte[] f = frame.toByteArray();
            if (f.length == 2 && f[1] != 'W' && f[1] != 'R') {
                frame.reset();  // not the start of a frame: look again from the next byte
                frame.write(f[1]);
                continue;
            }
            int end = frameLength(f);
            if (end == -1 || f.length < end) {
                continue;
            }
            frame.reset();
            if (f[0] != address) {
                continue;
            }
            byte[] reply = f[1] == 'W' ? write(f, end) : read(f);
            out.write(reply);
            out.flush();
        }
    }

    /**
     * The length of the frame that starts the buffer, or -1 while that can't be told yet.
     */
    private static int frameLength(byte[] f) {
        if (f.length < 2) {
            return -1;
        }
        if (f[1] == 'R') {
            return 7;
        }
        if (f.length < 8) {
            return -1;
        }
        if (f[7] == '0' || f[7] == '7') {
            return 28;
        }
        for (int i = 27; i < f.length; i++) {
            if (f[i] == 0) {
                return i + 2;
            }
        }
        return -1;
    }

    private static byte[] write(byte[] f, int length) {
        boolean fixed = length == 28 && (f[7] == '0' || f[7] == '7');
        int checked = fixed ? 27 : length - 1;
        if (xor(f, checked) != f[length - 1]) {
            System.err.println("write: bad checksum");
            return new byte[] {f[0], 'W', 'E'};
        }
        int dataEnd = fixed ? 27 : length - 2;
        byte[] item = new byte[dataEnd - 6];
        System.arraycopy(f, 6, item, 0, item.length);
        stored.put(key(f), item);
        System.err.println("write: format " + (char) f[2] + (char) f[3] + " item " + (char) f[4]
                + (char) f[5] + " type " + (char) f[7]);
        byte[] ack = {f[0], 'W', 'A', 'C', 'K', 0};
        ack[5] = xor(ack, 5);
        return ack;
    }

    private static byte[] read(byte[] f) {
        byte[] item = stored.get(key(f));
        if (item == null || xor(f, 6) != f[6]) {
            System.err.println("read: format " + (char) f[2] + (char) f[3] + " item " + (char) f[4]
                    + (char) f[5] + " not held");
            return new byte[] {f[0], 'R', 'E'};
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.writeBytes(new byte[] {f[0], 'R', '0', f[2], f[3], '0', f[4], f[5]});
        reply.writeBytes(item);
        reply.write(0);
        byte[] r = reply.toByteArray();
        reply.write(xor(r, r.length));
        return reply.toByteArray();
    }

    private static String key(byte[] f) {
        return new String(f, 2, 4);
    }

    private static byte xor(byte[] data, int length) {
        byte res = 0;
        for (int i = 0; i < length; i++) {
            res ^= data[i];
        }
        return res;
    }
}
