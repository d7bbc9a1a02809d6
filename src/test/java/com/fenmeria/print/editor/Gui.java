/*
 * Helpers that let a test thread drive Swing as a user would, moving each step onto the event
 * thread and waiting for it. Lookups combine reflection on private fields (get) with a depth-first
 * search of showing windows (find). waitFor polls a probe on the event thread until it yields, and
 * answer builds on it: it finds the showing JOptionPane, answers it and waits until it closes.
 * Clicks come in a waiting form and a queued form; the queued form is for buttons that open modal
 * dialogs.
 */
package com.fenmeria.print.editor;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the Swing windows of the program the way a user does, from a test thread.
 */
final class Gui {

    private Gui() {
    }

    /**
     * The FutureTask carries the result or exception back; task.get rethrows a failure wrapped in
     * an ExecutionException, and invokeAndWait throws if called from the event thread itself.
     */
    static <T> T onEdt(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so test lambdas can call get.
     */
    interface Action {
        void run() throws Exception;
    }

    static void run(Action action) throws Exception {
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    /**
     * Polls on the event thread until the probe gives something other than null or false.
     */
    static <T> T waitFor(Callable<T> probe) throws Exception {
        // Retries every 50 ms for up to 15 seconds with the probe on the event thread; fail ends
        // the test on timeout, so the final return is never reached.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            T value = onEdt(probe);
            // A Boolean probe counts only when true; any other non-null value, such as a found
            // component, is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Clicks a button of the owner's without waiting, as a click that opens a modal dialog. */
    static void clickLater(Object owner, String button) throws Exception {
        AbstractButton b = get(owner, button);
        // invokeLater queues the click and returns at once, so a modal dialog it opens does not
        // block the test thread.
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Waits until the click and its synchronous effects finish on the event thread.
     */
    static void click(Object owner, String button) throws Exception {
        AbstractButton b = get(owner, button);
        run(() -> b.doClick());
    }

    /** The first component of the type in a showing window, or null. */
    static <T> T find(Class<T> type) {
        for (Window window : Window.getWindows()) {
            // Window.getWindows also lists hidden windows, hence the isShowing filter.
            if (window.isShowing()) {
                T found = find(window, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Checks the component before its children, so an outer match wins over one nested inside it.
     */
    static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a message box, answers it and gives its message. */
    static String answer(Object value) throws Exception {
        JOptionPane pane = waitFor(() -> find(JOptionPane.class));
        String message = String.valueOf(pane.getMessage());
        // Setting the value closes the pane's dialog; waiting until it is hidden keeps the next
        // answer from finding this same pane.
        run(() -> pane.setValue(value));
        waitFor(() -> !pane.isShowing());
        return message;
    }

    static void mouse(Component c, int id, int x, int y) {
        // Drag events carry the button-1 down mask as a real drag does; press and release carry
        // none. dispatchEvent delivers directly, so callers run this on the event thread.
        int mods = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception {
        run(() -> {
            mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1);
            mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2);
            mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2);
        });
    }

    static void clickAt(Component c, int x, int y) throws Exception {
        run(() -> {
            mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
            mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
        });
    }
}
