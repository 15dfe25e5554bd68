/*
 * Runs a background daemon thread that reads bytes from the storage input stream, splits them into
 * CR LF terminated lines, and parses each line starting with '$' into a Sentence. Each accepted
 * sentence goes to at most one handler, chosen by its upper-cased type; the handler parses fixed
 * field positions and stores the results through setAttribute. start must run before anything is
 * read: it opens storage, starts the thread and writes a handshake line. stop clears readerThread,
 * which is the signal both readLoop and readByte check to end, while multi-sentence state such as
 * the message list and the waypoint blocks lives in fields the reader thread and callers share.
 */
package device.gps.nmea;

import app.events.Counters;
import app.ui.model.AbstractDocument;
import app.ui.model.AppException;
import app.ui.model.Attitude;
import app.ui.model.GeoVertex;
import app.ui.model.Measurement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class reads sentences starting with '$' from an input stream and
 * stores the parsed values as attributes.  After opening, a line is written
 * to the output stream.
 */
public class NmeaSerialReader extends AbstractDocument 
    implements Runnable {
    /**
     * Set by start from storage; readByte polls it for available bytes.
     */
    protected InputStream input = null;
    /**
     * Non-null only while reading; stop sets it to null, and both readLoop and readByte treat null
     * as the order to end.
     */
    protected Thread readerThread;
    public static final int DEFAULT_TIMEOUT = 90;
    /**
     * Pause in readByte between checks of input.available while no bytes are waiting.
     */
    private static final long POLL_INTERVAL_MS = 50L;
    /**
     * One-time pause getNames takes when no message list exists yet; getOffset returns the same
     * value.
     */
    private static final long SLEEP_MS = 1000L;
    /**
     * Entries collected across consecutive waypoint blocks; waypointCount is the next free index,
     * and waypointLength is the total entry count announced by block 1, which every later block
     * must repeat.
     */
    Measurement[] waypoints;
    int waypointCount;
    private int waypointLength;
    boolean running = false;
    /**
     * Milliseconds readLoop sleeps after each line; zero or negative, including the default -1,
     * means no pause.
     */
    int delay = -1;
    /**
     * Number of the last waypoint block accepted; 0 means the next block must be block 1, and
     * every rejected block resets it to 0.
     */
    int segment = 0;
    /**
     * When true, readLoop dispatches every parsed sentence whatever its validity.
     */
    boolean enabled = false;
    /**
     * Cleared by the first invalid sentence read while enabled; nothing in this class sets it back
     * to true.
     */
    boolean ready = true;
    /**
     * Lines collected by handleMessage; stays null until the first message sentence arrives, which
     * is how getNames tells that none has come.
     */
    List messages;
    public static final String LABEL_PREFIX_A = "";
    public static final String LABEL_PREFIX_B = "";
    public static final String LABEL_PREFIX_C = "";
    /**
     * Set, and errorCount incremented, by valid sentences whose text starts with none of three
     * prefixes; stop clears only the flag, so the count keeps growing.
     */
    private boolean errored = false;
    private int errorCount = 0;
    /**
     * Static, so shared by all instances; start increments it whenever Counters.flag is non-zero.
     */
    public static int dispatchFlag;

    /** 
     * Default constructor: Open and close the serial connection manually only.
     */
    public NmeaSerialReader() {
    }

    /**
     * Report whether the error flag is set and at least two flagged
     * sentences were counted
     * @return whether there are enough flagged sentences
     */
    public boolean hasErrors() {
        // Both conditions are needed: after stop the flag is false, so this returns false even if
        // errorCount is already 5.
        if (!errored) {
            return false;
        }
        return errorCount >= 2;
    }

    /**
     * Create a NmeaSerialReader with the specified delay in milliseconds
     * @param delay The delay in milliseconds after each parsed sentence
     */
    public NmeaSerialReader(int delay) {
        this();
        setDelay(delay);
    }

    /** 
     * Set the delay in ms for reading frames of data.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void start() 
        throws AppException {
        // Without storage nothing is opened and an AppException is thrown.
        if (storage == null) {
            throw new AppException(decodeString(""));
        }
        try {
            // Order matters: storage is opened and running set before the stream is fetched and
            // the thread started, so readByte never polls a null stream, and the handshake goes
            // out only once the reader is already listening.
            storage.open();
            running = true;
            input = storage.openInputStream();
            readerThread = new Thread(this, decodeString(""));
            // Daemon, so a reader still waiting for bytes does not keep the JVM alive.
            readerThread.setDaemon(true);
            readerThread.start();
            writeHandshake(storage.openOutputStream());
        }
        catch (IOException ioe) {
            // Any IOException on the way comes back as an AppException carrying only its message.
            throw new AppException(ioe.getMessage());
        }

        if (Counters.flag != 0) {
            dispatchFlag += 1;
        }
    }

    private void writeHandshake(OutputStream out)
        throws IOException {
        // Bytes use the platform default charset and end in CR LF, the same terminator readLoop
        // looks for.
        out.write(decodeString("").getBytes());
        out.write('\r');
        out.write('\n');
    }

    public void stop()
        throws AppException {
        // Clearing errored but not errorCount means that with errorCount at 2 or more, one flagged
        // sentence after a restart makes hasErrors true again.
        errored = false;
        if (storage == null) {
            throw new AppException(decodeString(""));
        }
        running = false;
        storage.close();
        // The reader thread notices this at its next poll or byte and returns.
        readerThread = null;
    }

    public String[] getNames() {
        String[] toReturn = null;

        // If no message sentence has arrived yet, waits once to give the reader thread a chance
        // before falling back to a one-element array.
        if (messages == null) {
            try {
                Thread.sleep(SLEEP_MS);
            }
            catch (InterruptedException ie) {
                // ignore
            }
        }
        if (messages == null) {
            toReturn = new String[] {
                    decodeString("") };
        }

        if (toReturn == null) {
            // Copies the list, so changes to the returned array do not reach messages.
            toReturn = (String[]) messages.toArray(new String[messages.size()]);
        }
        return toReturn;
    }

    public void run() {
        readLoop();
    }

    public long getOffset(long id) throws AppException {
        return SLEEP_MS;
    }

    public void flush() throws AppException {
        
    }

    /**
     * The inner loop collects bytes until a CR directly followed by LF; for example "A\r\r\n" ends
     * at the LF because the second CR sets the flag again, while "A\rB\n" does not end since B
     * clears it.
     */
    protected void readLoop() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
        try {
            while (true) { 
                boolean sawCarriageReturn = false;
                buffer.reset();
                while (true) {
                    int d = readByte();
                    
                    // If we've been closed, quit
                    if (readerThread == null) {
                        return;
                    }

                    // A sentence ends with CR followed by LF
                    buffer.write(d);
                    if (d == '\r') {
                        sawCarriageReturn = true;
                    }
                    else if (d == '\n' && sawCarriageReturn) {
                        break;
                    }
                    else {
                        sawCarriageReturn = false;
                    }
                }
                
                // Decoded with the platform default charset.
                String string = new String(buffer.toByteArray());

                // Skip lines that aren't sentences
                if (string.charAt(0) != '$') {
                    continue;
                }
                try {
                    // Any exception from Sentence or from a handler is swallowed below, so one bad
                    // sentence never stops the thread.
                    Sentence nmea = new Sentence(string);
                    if (nmea.isValid()) {
                        // Only valid sentences are counted toward hasErrors.
                        if (!(string.startsWith(decodeString(""))
                                || string.startsWith(decodeString(""))
                                || string.startsWith(decodeString("")))) {
                            errored = true;
                            errorCount += 1;
                        }
                    }
                    if (!nmea.isValid() && enabled && ready) {
                        ready = false;
                    }
                    // When enabled, every sentence is handled; otherwise only
                    // valid ones and those of one particular type
                    if (enabled || nmea.isValid() || nmea.getType().equals(decodeString(""))) {
                        addEventListener(nmea);
                    }
                }
                catch (Exception e) {
                    // ignore errors and forge ahead
                }
                                
                if (0 < delay) {
                    // Wait after each sentence so we don't hog the CPU
                    try {
                        Thread.sleep(delay);
                    }
                    catch (InterruptedException ees) { }
                }
            }
        }
        catch (IOException ioe) {
            // An IOException ends the loop and the thread; reading resumes only when start runs
            // again and creates a new thread.
            ioe.printStackTrace();
        }
    }

    /**
     * Polls available instead of blocking in read, so a stop is seen within one poll interval;
     * once readerThread is null it returns -1, otherwise read yields one byte from 0 to 255.
     */
    private int readByte()
        throws IOException {
        while (true) { 
            // Wait POLL_INTERVAL_MS while nothing is available and we're open
            if (input.available() <= 0 && readerThread != null) {
                try {
                    Thread.sleep(POLL_INTERVAL_MS);
                }
                catch (InterruptedException ie) {
                    // ignore
                }
                continue;
            }
            // If we've been closed, report the end
            if (readerThread == null) {
                return -1;
            }
            return input.read();
        }
    }

    protected void addEventListener(Sentence nmea) {
        // Compares the upper-cased type against decoded names in a fixed order; the first match
        // wins and unknown types are ignored.
        String clazz = (nmea.getType()).toUpperCase();
        if (clazz.equals(decodeString(""))) {
            handlePosition(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleTrack(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleAltitude(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleRoute(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleWaypointBlock(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleSpeed(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleDualFloat(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleFloat(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleAttitude(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleMessage(nmea);
        } else if (clazz.equals(decodeString(""))) {
            handleIntArray(nmea);
        }
    }

    /** 
     * Stores field 2 as a float.
     */
    protected void handleSpeed(Sentence e) {
        e.getFields();
        String speed = (String) e.getFields().get(2);
        try {
            // Empty or non-numeric text throws NumberFormatException, which is printed and nothing
            // is stored.
            Float value = new Float(speed);
            setAttribute(decodeString(""), value);
        }
        catch (NumberFormatException fe) {
            fe.printStackTrace();
        }
    }

    /** 
     * Fields 2 to 13 hold optional integers, fields 14 to 16 floats.
     */
    protected void handleIntArray(Sentence e) {
        List l = e.getFields();
 
        Integer[] waypointIds = new Integer[12];
        // A list with fewer than 17 fields throws from get before anything is stored, and readLoop
        // swallows it.
        String vsw = (String) l.get(14);
        String rsw = (String) l.get(15);
        String vtw = (String) l.get(16);
        // field 1 must be numeric
        Integer.parseInt((String) l.get(1));
        for (int i = 0; i < 12; i++) {
            String scratch = (String) l.get(i + 2);
            // Empty entries stay null, so fields "", "7" give an array starting null, 7.
            if (scratch != null && scratch.length() > 0) {
                waypointIds[i] = new Integer(Integer.parseInt(scratch));
            }
        }
        // NumberFormatException is an IllegalArgumentException, so a bad float ends storing here;
        // if field 15 is bad, field 14's value stays stored but the rest do not.
        try {
        	setAttribute(decodeString(""), new Float(vsw));
        	setAttribute(decodeString(""), new Float(rsw));
        	setAttribute(decodeString(""), new Float(vtw));
        	setAttribute(decodeString(""), waypointIds);
        }
        catch (IllegalArgumentException iae) {
            // ignore
        }
    }
    
    /**
     * Fields 0 and 2 are coordinates with their letters in fields 1 and 3.
     * Sentences with an empty field 5 or field 0 are ignored.
     */
    protected void handlePosition(Sentence e) {
        // ignore empty entries
        List metadata = e.getFields();
        String ew = (String) metadata.get(5);
        // An empty field 5 returns before any other field is read.
        if (ew.equals("")) {
            return;
        }
        
        String latitude = (String) metadata.get(0);
        String ns = (String) metadata.get(1);
        String longitude = (String) metadata.get(2);
        String ew2 = (String) metadata.get(3);
        // field 4 must be present
        metadata.get(4);
        // Only latitude is checked; an empty longitude makes parseCoordinate throw, and readLoop
        // swallows that.
        if (latitude.length() == 0) {
            return;
        }
        double lat = parseCoordinate(latitude);
        double lng = parseCoordinate(longitude);
        GeoVertex p = new GeoVertex(lat, ns, lng, ew2);
        
        setAttribute(decodeString(""), p);
    }

    /**
     * Stores field 0 as a float.
     */
    protected void handleAltitude(Sentence e) {
        String scratch = (String) e.getFields().get(0);
        try {
            Float altitude = new Float(scratch);
            setAttribute(decodeString(""), altitude);
        }
        catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Builds an attitude from fields 0 and 2.
     */
    protected void handleAttitude(Sentence e) {
        String first = (String) e.getFields().get(0);
        String second = (String) e.getFields().get(2);
        String third = (String) e.getFields().get(2);
        try {
            Double d0 = new Double(first);
            Double d1 = new Double(second);
            Double d2 = new Double(third);
            // Attitude receives the values of fields 2, 0 and 2, in that order.
            setAttribute(decodeString(""), new Attitude(d2.doubleValue(),
                    d0.doubleValue(),
                    d1.doubleValue()));
        }
        catch (NumberFormatException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Stores fields 0 and 6 as floats.
     */
    protected void handleDualFloat(Sentence e) {
        List metadata = e.getFields();
        String string = (String) metadata.get(0);
        String string2 = (String) metadata.get(6);
        // Two separate try blocks, so a bad field 6 does not stop field 0 from being stored, and
        // vice versa.
        try {
            Float f1 = new Float(string);
            setAttribute(decodeString(""), f1);
        }
        catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        try {
            float f = Float.parseFloat(string2);
            setAttribute(decodeString(""), new Float(f));
        }
        catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stores field 0 as a float.
     */
    protected void handleFloat(Sentence e) {
        String scratch = (String) e.getFields().get(0);
        try {
            Float depth = new Float(scratch);
            setAttribute(decodeString(""), depth);
        }
        catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Collects field 0 into the message list.  A message with a certain
     * prefix starts a new list.
     */
    protected void handleMessage(Sentence e) {
        String message = (String) e.getFields().get(0);
        // With list [a], message b without the prefix gives [a, b]; a prefixed message replaces
        // the list with a new one holding only itself, and the very first message always starts a
        // new list.
        if (messages != null) {
            if (!message.startsWith(decodeString(""))) {
                messages.add(message);
                return;
            }
        }
        messages = new ArrayList<>();
        messages.add(message);
    }

    /**
     * Fields 1 and 3 are coordinates with their letters in fields 2 and 4.
     * Field 5 must be non-zero; fields 6 to 8 are stored as numbers.
     */
    protected void handleRoute(Sentence e) {
        List l = e.getFields();
        String latitude = (String) l.get(1);
        String ns = (String) l.get(2);
        String longitude = (String) l.get(3);
        String ew = (String) l.get(4);
        // A zero in field 5 stores nothing; a non-numeric one throws out to readLoop.
        if (Integer.parseInt((String) l.get(5)) == 0) {
            return;
        }
        if (latitude.length() == 0) {
            return;
        }
        double lat = parseCoordinate(latitude);
        double lng = parseCoordinate(longitude);
        GeoVertex p = new GeoVertex(lat, ns, lng, ew);
        // The position is stored before fields 6 and 7 are parsed, so a bad value there throws out
        // after the position is already set; only field 8 is caught here.
        setAttribute(decodeString(""), p);
        
        String string1 = (String) l.get(6);
        
        setAttribute(decodeString(""), new Integer(string1));
        
        String obj = (String) l.get(7);

        setAttribute(decodeString(""), new Float(obj));
        
        try {
            String altitude = (String) l.get(8);
            setAttribute(decodeString(""), new Float(altitude));
        }
        catch (NumberFormatException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Expected values are
     * 0    Number of the last block
     * 1    Block number
     * 2    Number of entries
     * then up to four entries of four fields each
     */
    protected void handleWaypointBlock(Sentence e) {
        try {
            // For example, with last block 2 and length 6, block 1 allocates four slots and fills
            // four entries; block 2 grows the array to six, adds two entries and publishes all
            // six.
            List metadata = e.getFields();
            int segmentNumber = Integer.parseInt((String) metadata.get(0));
            int block = Integer.parseInt((String) metadata.get(1));
            int length = Integer.parseInt((String) metadata.get(2));
            // Each block holds at most four entries
            if (length < 0 || length > 4L * segmentNumber) {
                segment = 0;
                return;
            }
            // Blocks must arrive in order
            if (block != segment + 1) {
                segment = 0;
                return;
            }
            // Later blocks must announce the same total as block 1.
            if (block > 1 && length != waypointLength) {
                segment = 0;
                return;
            }
            segment = block;
            if (block == 1) {
                waypoints = new Measurement[Math.min(length, 4)];
                waypointCount = 0;
                waypointLength = length;
            }
            else if (waypoints == null) {
                return;
            }
            // Entries expected through this block, capped by the total.
            int needed = (int) Math.min((long) length, 4L * block);
            if (waypoints.length < needed) {
                // Grows to at least needed, doubling when that stays within the total.
                waypoints = Arrays.copyOf(waypoints, Math.max(needed,
                        (int) Math.min((long) length, 2L * waypoints.length)));
            }
            // Each entry takes four fields starting at index 3; the condition stops the last block
            // at the remaining count.
            for (int i = 0; i < 4 && 4 * (block - 1) + i < length; i++) {
                int t1 = Integer.parseInt((String) metadata.get(3 + 4 * i));
                float t2 = Float.parseFloat((String) metadata.get(4 + 4 * i));
                float t3 = Float.parseFloat((String) metadata.get(5 + 4 * i));
                int t4 = 0;
                // An empty fourth field leaves t4 at 0.
                if (((String) metadata.get(6 + 4 * i)).length() > 0) {
                    t4 = Integer.parseInt((String) metadata.get(6 + 4 * i));
                }

                waypoints[waypointCount++] = new Measurement(t1, t2, t3, t4);
            }
            // Only the final block publishes the array, and resetting segment makes the next
            // sequence start again at block 1.
            if (block == segmentNumber) {
                setAttribute(decodeString(""), waypoints);
                segment = 0;
            }     
        }
        catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
        catch (ArrayIndexOutOfBoundsException aiobe) {
            System.err.println(decodeString("") + e + decodeString("")
                + aiobe.getMessage());
        }
    }

    /**
     * Fields 2 and 4 are coordinates with their letters in fields 3 and 5.
     * Field 6 is divided by 0.54 and stored, field 7 is stored as well.
     */
    protected void handleTrack(Sentence e) {
        List vmg = e.getFields();
        String latitude = (String) vmg.get(2);
        String ns = (String) vmg.get(3);
        String longitude = (String) vmg.get(4);
        String ew = (String) vmg.get(5);
        // Field 7 is read before the latitude check, so a short list throws even when latitude is
        // empty.
        String last = (String) vmg.get(7);
        if (latitude.length() == 0) {
            return;
        }
        double lat = parseCoordinate(latitude);
        double lng = parseCoordinate(longitude);
        GeoVertex p = new GeoVertex(lat, ns, lng, ew);
        setAttribute(decodeString(""), p);
        
        String string = (String) vmg.get(6);
        try {
            float f1 = Float.parseFloat(string);
            // Field 6 divided by 0.54; for example 5.4 gives 10.0.
            float f2 = f1 / 0.54F;
            setAttribute(decodeString(""), new Float(f2));
            setAttribute(decodeString(""), new Float(last));
        }
        catch (NumberFormatException e1) {
            e1.printStackTrace();
        }
    }

    /** 
     * @return the most recently stored position
     */
    public GeoVertex getPage() {
        return (GeoVertex) getAttribute(decodeString(""));
    }
    
    protected GeoVertex toLocation(Sentence s) {
        return parseLocation(s);
    }

    //
    // Static utilities
    //

    /*
     * Creates a GeoVertex from fields 0 to 3 of the sentence, or null
     * if there is no sentence.
     */
    protected static GeoVertex parseLocation(Sentence nmea) {
        // Unlike the handlers, no empty-field check is made, so an empty latitude throws
        // NumberFormatException.
        if (nmea == null) {
            return null;
        }
        List metadata = nmea.getFields();

        String latitude = (String) metadata.get(0);
        String ns = (String) metadata.get(1);
        String longitude = (String) metadata.get(2);
        String ew = (String) metadata.get(3);
        double lat = parseCoordinate(latitude);
        double lng = parseCoordinate(longitude);
        return new GeoVertex(lat, ns, lng, ew);
    }

    /**
     * Take a string in (D)DDMM.MMMM format and return a double
     * @throws NumberFormatException
     */
    protected static double parseCoordinate(String coordinate)
        throws NumberFormatException {
        // For example "4807.038" has its dot at 4, giving 48 + 7.038 / 60 = 48.1173, and
        // "01131.000" has it at 5, giving 11 + 31 / 60 = 11.5167; the result is never negative,
        // since the hemisphere letter travels separately.
        int indexOf = coordinate.indexOf('.');
        // A missing dot gives -1 and is rejected along with any other position.
        if (indexOf != 4 && indexOf != 5) {
            throw new NumberFormatException(decodeString("") + coordinate + "");
        }
        // degrees followed by minutes
        return Double.parseDouble(coordinate.substring(0, indexOf - 2)) + 
            Double.parseDouble(coordinate.substring(indexOf - 2)) / 60.0;
    }

    /**
     * @return scale, or -1 if none is stored
     */
    public float getScale() {
        Float altitude = (Float) getAttribute(decodeString(""));
        // -1 means no value is stored.
        if (altitude == null) {
            return -1.0F;
        }
        return altitude.floatValue();
    }

    protected float parseFloatField(Sentence nmea) {
        // -1 is returned for a null sentence or an unparseable field 0, so callers cannot tell
        // those apart from a real -1.
        if (null == nmea) {
            return -1.0F;
        }
        String value = (String) nmea.getFields().get(0);
        try {
            return Float.parseFloat(value);
        }
        catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            return -1.0F;
        }
    }
    
    private static String decodeString(String s) {
        // Needed because the do-while below runs its body once before testing the length.
        if (s.isEmpty()) return s;
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        do {
            int key;
            // Each character is XORed with a key that cycles through five values by position, so
            // applying this twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
