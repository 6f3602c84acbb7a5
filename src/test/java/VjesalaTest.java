/*
 * Each test launches the vjesala MIDlet in a headless MicroEmulator and drives it only by firing
 * the commands of the current screen. It reads back the shown screen, the game form's items and
 * the MIDlet's fields through reflection. start waits until a new MIDlet shows the menu, so every
 * test begins there with midlet set. press waits for the display's serial queue, so checks see the
 * screen a command produced. guess dismisses a pending alert before typing, and state, word and
 * misses turn the game into strings the assertions compare.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

/**
 * Plays the game through the MIDlet as MicroEmulator runs it: each test starts vjesala headless
 * and presses the commands its screens carry.
 */
public class VjesalaTest {
    /**
     * misses strips the word's letters from this string, so test guesses are always unaccented
     * uppercase letters.
     */
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Set by start for each test; member and game read this instance's fields even after another
     * MIDlet becomes current.
     */
    private MIDlet midlet;

    @Before
    public void start() {
        // The MIDlet current before launch is kept so the wait can tell the new instance from one
        // an earlier test left showing the same title.
        final MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"vjesala"});
        // Both checks are needed: the new MIDlet can be current before its menu is shown, and
        // title gives "" while no display exists.
        await("the menu", () -> MIDletBridge.getCurrentMIDlet() != before && title().equals("Igra vjesala"));
        midlet = MIDletBridge.getCurrentMIDlet();
    }

    // The host starts the MIDlet again after a pause (its window iconified).
    @Test
    public void startShowsTheMenu() throws Exception {
        assertEquals("vjesala", midlet.getClass().getName());
        assertEquals("Lumen Vjesala", ((Form) current()).get(0).getLabel());
        assertEquals("[Izlaz, Igraj, O autoru]", labels().toString());
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertEquals("Igra vjesala", title());
    }

    @Test
    public void aboutShowsTheAuthorUntilDismissed() {
        press("O autoru");
        Alert alert = (Alert) current();
        assertEquals("Vjesala", alert.getTitle());
        assertSame(AlertType.INFO, alert.getType());
        assertTrue(alert.getString().startsWith("Vjesala by Ivan Primjer\nLumen"));
        assertEquals(Alert.FOREVER, alert.getTimeout());
        press("OK");
        assertEquals("Igra vjesala", title());
    }

    // The last word of the list comes up too.
    @Test
    public void playStartsARoundOnAnyWordOfTheList() {
        press("Igraj");
        assertEquals("Pogodite rijec!", title());
        assertEquals("Slovo: ", field().getLabel());
        // For a four-letter word this expects "____||0": every letter masked, none tried, no
        // mistakes.
        assertEquals(word().replaceAll(".", "_") + "||0", state());

        Set<String> list = new HashSet<String>();
        // Entries are uppercased before being compared with drawn words, so the test expects
        // word() in upper case.
        for (Object entry : (Vector<?>) member("rijeci")) {
            list.add(entry.toString().toUpperCase());
        }
        Set<String> drawn = new HashSet<String>();
        // The 5000-round cap ends the loop if some entry never comes up; it stops early once every
        // distinct entry has been drawn.
        for (int round = 0; round < 5000 && drawn.size() < list.size(); round++) {
            drawn.add(word());
            // Leaving for the menu and pressing Igraj again starts a new round with a freshly
            // drawn word.
            press("Izlaz");
            press("Igraj");
        }
        assertEquals(list, drawn);
    }

    @Test
    public void addLetterShowsHitsAndCountsMisses() {
        press("Igraj");
        String word = word();
        char hit = word.charAt(0);
        // The lower-case guess must match the word and appear in upper case in the expected state.
        guess(Character.toLowerCase(hit));
        // Every occurrence of the hit letter shows: for "MAMA" and 'M' the mask is "M_M_".
        String mask = word.replaceAll("[^" + hit + "]", "_");
        assertEquals(mask + "|" + hit + "|0", state());
        assertEquals("", field().getString());

        char miss = misses(word).charAt(0);
        guess(miss);
        // Tried letters are listed in guess order, comma separated, and only the miss raises the
        // count.
        assertEquals(mask + "|" + hit + "," + miss + "|1", state());
        assertEquals("", field().getString());
    }

    @Test
    public void addLetterWarnsOnAnEmptyFieldOrARepeat() {
        press("Igraj");
        String blank = word().replaceAll(".", "_");
        // Adding with the field empty must warn and leave mask, letters and count as they were.
        press("Dodaj slovo");
        assertWarning("Potrebno je unijeti slovo!");
        assertEquals(blank + "||0", state());

        char miss = misses(word()).charAt(0);
        guess(miss);
        // A repeat in either case is refused and reported in upper case; neither repeat adds a
        // mistake, as the final "|1" shows.
        guess(Character.toLowerCase(miss));
        assertWarning("Vec je isprobano to slovo (" + miss + ")!");
        guess(miss);
        assertWarning("Vec je isprobano to slovo (" + miss + ")!");
        assertEquals("", field().getString());
        assertEquals(blank + "|" + miss + "|1", state());
    }

    @Test
    public void findingTheLastLetterWins() {
        press("Igraj");
        String word = word();
        // One miss first, so the winning message reports exactly 1 mistake.
        guess(misses(word).charAt(0));
        String left = word;
        while (left.length() > 0) {
            assertTrue(current() instanceof Form);
            guess(left.charAt(0));
            // Removing every occurrence of the guessed letter means each distinct letter is
            // guessed once; for "MAMA" the loop guesses M, then A.
            left = left.replace(left.substring(0, 1), "");
        }
        Alert alert = (Alert) current();
        assertEquals("Bravo!", alert.getTitle());
        assertEquals("Pogodili ste rijec " + word + " sa 1 pogresaka!", alert.getString());
        // Only the revealed word is checked, since the tried letters depend on the draw.
        assertTrue(state().startsWith(word + "|"));
        press("OK");
        assertEquals("Igra vjesala", title());
    }

    // Dismissing the alert ends the round.
    @Test
    public void theThirteenthMistakeLoses() {
        press("Igraj");
        String word = word();
        String misses = misses(word);
        // Twelve misses leave the form up; the thirteenth brings the alert, which needs at least
        // 13 letters absent from the word.
        for (int i = 0; i < 12; i++) {
            guess(misses.charAt(i));
            assertTrue(current() instanceof Form);
        }
        guess(misses.charAt(12));
        Alert alert = (Alert) current();
        assertEquals("Steta!", alert.getTitle());
        assertEquals("Niste pogodili rijec " + word + " i sa 13 pogresaka!", alert.getString());
        press("OK");
        // The form keeps the final count after the alert is dismissed.
        assertTrue(state().endsWith("|13"));
        assertEquals("Igra vjesala", title());
    }

    @Test
    public void exitFromTheGameReturnsToTheMenuAndPlayStartsAfresh() {
        press("Igraj");
        // One miss and one hit leave a part-played round, so the later check shows that Izlaz then
        // Igraj resets mask, letters and count.
        guess(misses(word()).charAt(0));
        guess(word().charAt(0));
        press("Izlaz");
        assertEquals("Igra vjesala", title());
        // Leaving the game keeps the same MIDlet running.
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        press("Igraj");
        assertEquals(word().replaceAll(".", "_") + "||0", state());
        guess(misses(word()).charAt(0));
        assertTrue(state().endsWith("|1"));
    }

    @Test
    public void exitFromTheMenuEndsTheMidlet() {
        press("Izlaz");
        // Izlaz on the menu ends the MIDlet, and MicroEmulator's Launcher becomes current, then
        // shows its list.
        await("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        await("the launcher's list", () -> title().equals("Launcher"));
    }

    /**
     * Polls every 5 ms for up to 10 seconds; a timeout or an interruption fails the test with a
     * message naming what was awaited.
     */
    private static void await(String what, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    private static Displayable current() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Access is looked up on each call, so these helpers follow a MIDlet switch; with no
        // access or display this returns null, which title turns into "".
        return access == null || access.getDisplayAccess() == null ? null : display().getCurrent();
    }

    private static String title() {
        Displayable screen = current();
        return screen == null ? "" : screen.getTitle();
    }

    private static Vector<String> labels() {
        Vector<String> labels = new Vector<String>();
        // Labels come in the order of the current UI's command list; press relies on that order to
        // map a label's index back to its command.
        for (Object ui : display().getCurrentUI().getCommandsUI()) {
            labels.add(((CommandUI) ui).getCommand().getLabel());
        }
        return labels;
    }

    /**
     * Presses a command of the current screen as the host does; the host shows screens through its
     * event queue, so this waits until the queue has run past what the command put in it, or
     * until the MIDlet has ended.
     */
    private static void press(String label) {
        int index = labels().indexOf(label);
        assertTrue(label + " is not among " + labels(), index >= 0);
        Command command = ((CommandUI) display().getCurrentUI().getCommandsUI().elementAt(index)).getCommand();
        // The owner is recorded first, so the wait can also end when the command ends the MIDlet
        // and the queued callback may never run.
        final MIDlet owner = MIDletBridge.getCurrentMIDlet();
        Display queue = display().getDisplay();
        display().commandAction(command, current());
        final CountDownLatch settled = new CountDownLatch(1);
        // The callback is queued after the command has run, so by the time it counts down, the
        // screen changes the command queued are done.
        queue.callSerially(settled::countDown);
        await("the screen after " + label,
                () -> settled.getCount() == 0 || MIDletBridge.getCurrentMIDlet() != owner);
    }

    private void guess(char letter) {
        // A warning or result alert would hide the game form's command, so it is dismissed first
        // and guesses can follow one another.
        if (current() instanceof Alert) {
            press("OK");
        }
        field().setString(String.valueOf(letter));
        press("Dodaj slovo");
    }

    private void assertWarning(String text) {
        Alert alert = (Alert) current();
        assertEquals("Pozor", alert.getTitle());
        assertSame(AlertType.WARNING, alert.getType());
        assertEquals(text, alert.getString());
        press("OK");
    }

    private Form game() {
        // The form comes from the field glForma, so it can be read even while an alert is showing.
        return (Form) member("glForma");
    }

    private TextField field() {
        // Item 0 of the game form is the letter field; items 1 to 3 are the texts that state
        // joins.
        return (TextField) game().get(0);
    }

    /** The game form's Rijec, Slova and Pogresaka, joined by "|". */
    private String state() {
        String state = "";
        for (int i = 1; i < 4; i++) {
            // The separator goes only before items 2 and 3, giving for example "M_M_|M|0".
            state += (i > 1 ? "|" : "") + ((StringItem) game().get(i)).getText();
        }
        return state;
    }

    private String word() {
        return (String) member("rijec");
    }

    /** Letters of the alphabet that are not in the word: at least 13 for every word of the list. */
    private static String misses(String word) {
        // The word serves as a regex character class; for "MAMA" this removes A and M and leaves
        // 24 letters.
        return ALPHABET.replaceAll("[" + word + "]", "");
    }

    private Object member(String name) {
        try {
            // Only fields declared on the MIDlet's own class are found; setAccessible lets private
            // ones be read, and reflection failures are rethrown as AssertionError.
            java.lang.reflect.Field field = midlet.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(midlet);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
