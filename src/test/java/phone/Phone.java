package phone;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Config;
import org.microemu.app.Headless;

/**
 * Runs a MIDlet of the suite in headless MicroEmulator, in this JVM, against the translation
 * stand-in of stubs/, and presses its keys and commands as a user would.
 */
public final class Phone {

    private static Process stub;
    private static int port;
    /** One line a request the stand-in has answered. */
    public static final java.util.List<String> requests = new CopyOnWriteArrayList<>();

    private Phone() {
    }

    /** Stops the stand-in, closing every socket it holds. */
    public static void stopStub() {
        stub.destroy();
        waitFor("the stand-in to stop", () -> !stub.isAlive());
    }

    /** Starts the stand-in, on a free port the first time and on the same port after stopStub. */
    public static void startStub() throws IOException {
        if (stub == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> stub.destroy()));
        }
        stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TranslateServer.java",
                Integer.toString(port)).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8));
        String first = out.readLine();
        if (first == null || !first.startsWith("translation stand-in")) {
            fail("the stand-in did not start: " + first);
        }
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    requests.add(line);
                }
            } catch (IOException ex) {
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Starts a MIDlet with the suite's attributes, Translate-Host pointing at the stand-in. fresh
     * wipes the record stores first, as on a phone where the suite was never run.
     */
    public static void start(String midlet, boolean fresh) throws IOException {
        if (stub == null) {
            startStub();
        }
        stop();
        File jad = File.createTempFile("suite", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad, StandardCharsets.UTF_8)) {
            out.write("MIDlet-Name: GTranslateTool\nMIDlet-Vendor: Sample Author\nMIDlet-Version: 1.0\n"
                    + "Translate-Host: localhost:" + port + "\n");
        }
        if (fresh) {
            delete(Config.getConfigPath());
        }
        Headless.main(new String[]{"--rms", "file", "--appclassloader", "system", "--propertiesjad", jad.getPath(), midlet});
        waitFor(midlet + " to show a screen", () -> current() != null);
    }

    private static void delete(File file) {
        File[] inner = file.listFiles();
        for (int i = 0; inner != null && i < inner.length; i++) {
            delete(inner[i]);
        }
        file.delete();
    }

    /** Ends the running MIDlet, if any, through its destroyApp. */
    public static void stop() {
        if (running()) {
            try {
                MIDletBridge.getMIDletAccess().destroyApp(true);
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        }
    }

    /** Whether the MIDlet is still running: after notifyDestroyed the emulator's launcher takes over. */
    public static boolean running() {
        MIDletContext context = MIDletBridge.getMIDletContext(MIDletBridge.getCurrentMIDlet());
        return context != null && !context.isLauncher();
    }

    public static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null || access.getDisplayAccess() == null ? null : access.getDisplayAccess().getCurrent();
    }

    /** Presses the key of a game action (Canvas.FIRE, Canvas.DOWN, ...) on the current canvas. */
    public static void action(int gameAction) {
        key(((Canvas) current()).getKeyCode(gameAction));
    }

    public static void key(int keyCode) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        settle();
    }

    /** Waits until the display has handled every event sent to it so far, or the MIDlet ended. */
    private static void settle() {
        CountDownLatch done = new CountDownLatch(1);
        MIDletBridge.getMIDletAccess().getDisplayAccess().getDisplay().callSerially(done::countDown);
        waitFor("the display to handle its events", () -> done.getCount() == 0 || !running());
    }

    /** Touches the screen at x, y and lifts the finger there. */
    public static void tap(int x, int y) {
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x, y);
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(x, y);
        settle();
    }

    /** The commands of the current screen. */
    public static Vector<?> commands() {
        try {
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            return (Vector<?>) commands.invoke(current());
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /** Chooses a row of the current list, as its select key does. */
    public static void select(int row) {
        List list = (List) current();
        list.setSelectedIndex(row, true);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(List.SELECT_COMMAND, list);
        settle();
    }

    /** Chooses the command with this label on the current screen. */
    public static void command(String label) {
        Displayable screen = current();
        for (Object cmd : commands()) {
            if (((Command) cmd).getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) cmd, screen);
                settle();
                return;
            }
        }
        fail("no command " + label + " on " + screen);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }
}
