/*
 * spec.parse runs with --gui on a parser thread, which opens the dialog and blocks. Meanwhile the
 * test thread sets controls and presses buttons on the AWT event thread, then checks the values
 * committed to the data objects, the returned status and the command line. startDialog waits until
 * the parser is parked inside dialogEnded, so no control is touched before the window exists, and
 * endDialog presses a panel button and joins the thread. checkConsistency returns the
 * inconsistency field once and clears it, so one OK is refused and the next passes.
 */
package com.velnetia.opentools.util.getopt;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextArea;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the --gui dialog in a real window (the tests need a display, e.g. Xvfb). */
public class GetOptDialogTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    GetOptWindow window = new GetOptWindow();
    Option gui = new GUITrigger();
    /**
     * The default is 1 and the range is 1 to 10, as the error message and the Reset check below
     * show.
     */
    IntegerData count = new IntegerData("N", null, 1, 1, 10, null, null);
    Option countOption = new Option("--count=", 'n', "how many", count);
    /**
     * The chosen file must exist and be a plain file.
     */
    FileData file = new FileData("FILE", null, null, false, FileData.EXISTS | FileData.PLAINFILE);
    Option fileOption = new Option("--file=", 'f', "input file", file);
    /**
     * Between one and three words; the list test relies on both limits.
     */
    ArgList words = new ArgList("WORD", "words", new StringData("WORD", null, null), 1, 3, false);
    String inconsistency;
    GetOptTest.Spec spec = new GetOptTest.Spec(new OptionSet(new Option[] {gui, countOption, fileOption}, "options"), words) {
        {
            // The spec gets the GUI trigger and the test's own window, so frame() can reach the
            // dialog's components.
            init("cmd", null, argEaters, 16, true, gui, window);
        }

        public String checkConsistency() {
            String error = inconsistency;
            inconsistency = null;
            return error;
        }
    };
    Object result;
    /**
     * parse blocks until the dialog ends, so it runs on its own thread and stores what it returns
     * in result.
     */
    Thread parser = new Thread(() -> result = spec.parse(new String[] {"--gui"}));

    @After
    public void closeWindows() {
        // Disposing every open window lets the next test start without leftover frames.
        for (java.awt.Window w : java.awt.Window.getWindows())
            w.dispose();
    }

    static void onEdt(Runnable r) throws Exception {
        // invokeAndWait runs r on the event thread and waits, so its effects are visible as soon
        // as it returns.
        EventQueue.invokeAndWait(r);
    }

    /**
     * The search goes depth first through nested containers and collects matches at any depth.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    Container frame() {
        return (Container) window.getWindow();
    }

    <T extends GetOptComponent> T component(Class<T> type, ArgEater eater) {
        // Picks the component built for the given ArgEater; get() throws if there is none.
        return find(frame(), type).stream().filter(c -> c.argEater == eater).findFirst().get();
    }

    static Button button(Container c, String label) {
        return find(c, Button.class).stream().filter(b -> b.getLabel().equals(label)).findFirst().get();
    }

    /** presses a button through the handler of the component that owns it */
    static void press(Component handler, Button b) throws Exception {
        // An AWT 1.0 action Event is passed straight to handleEvent, as if the button had fired.
        onEdt(() -> handler.handleEvent(new Event(b, Event.ACTION_EVENT, b.getLabel())));
    }

    void pressPanel(String label) throws Exception {
        // Panel-level buttons such as OK, Cancel, Save, Restore and Reset are handled by the first
        // GetOptPanel in the frame.
        press(find(frame(), GetOptPanel.class).get(0), button(frame(), label));
    }

    void startDialog() throws Exception {
        parser.start();
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds until the parser thread is WAITING with dialogEnded on its
        // stack, which means the dialog is showing and waiting for a button.
        while (!(parser.getState() == Thread.State.WAITING
                 && Arrays.stream(parser.getStackTrace()).anyMatch(e -> e.getMethodName().equals("dialogEnded")))) {
            assertTrue("the dialog did not open", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    Object endDialog(String label) throws Exception {
        pressPanel(label);
        // Allows up to 10 seconds for parse to return.
        parser.join(10000);
        assertFalse(parser.isAlive());
        return result;
    }

    void setCount(String text) throws Exception {
        onEdt(() -> {
            // Ticking the checkbox sets the option, and the text goes into its field.
            component(CheckboxControl.class, countOption).checkbox.setState(true);
            component(TextFieldData.class, count).textField.setText(text);
        });
    }

    void addWord(ArgListPanel list, String word) throws Exception {
        // Typing into the list's prototype field and pressing addOrUpdate adds the word.
        onEdt(() -> find(list.prototypePanel, TextFieldData.class).get(0).textField.setText(word));
        press(list, list.addOrUpdate);
    }

    @Test
    public void okCommitsGoodValuesAndABadValueKeepsTheDialogOpen() throws Exception {
        startDialog();
        assertTrue(window.getWindow().isShowing());
        // 11 is outside the range, so OK must leave the dialog open and show an error.
        setCount("11");
        addWord(component(ArgListPanel.class, words), "w1");
        pressPanel("OK");
        // The pause gives the dialog time to react before the check that the parser is still
        // waiting.
        Thread.sleep(200);
        assertTrue(parser.isAlive());
        assertTrue(find(frame(), TextArea.class).get(0).getText().startsWith("Some values are wrong"));
        assertEquals("N: 11 is not between 1 and 10", component(TextFieldData.class, count).getError());

        setCount("7");
        assertSame(GetOptSpec.OK, endDialog("OK"));
        assertEquals(7, count.getInt());
        assertTrue(countOption.isSet());
        assertEquals(List.of("w1"), words.getValue());
        // Only options that were set appear, followed by the words.
        assertEquals("--count=7 w1", spec.commandLine());
        assertFalse(window.getWindow().isShowing());
    }

    @Test(timeout = 60000)
    public void aStoppedDialogEndsAndAnInconsistentOneWaitsForTheNextButton() throws Exception {
        // Stopping before any dialog has been shown makes dialogEnded return ABORTED at once
        // instead of waiting.
        window.stopDialog();
        assertEquals(GetOptDialog.ABORTED, window.dialogEnded(true));

        // The first OK receives this message from checkConsistency; the second receives null,
        // because the call clears the field.
        inconsistency = "pick other words";
        startDialog();
        addWord(component(ArgListPanel.class, words), "w1");
        pressPanel("OK");
        Thread.sleep(200);
        assertTrue(parser.isAlive());
        assertEquals("pick other words", find(frame(), TextArea.class).get(0).getText());
        assertSame(GetOptSpec.OK, endDialog("OK"));
    }

    @Test
    public void aPanelWithoutADialogLabelsEachPartWithItsHeading() {
        OptionSet extra = new OptionSet(new Option[] {new Option("--force", 'F', null, null)}, "extra options");
        GetOptTest.Spec plain = new GetOptTest.Spec(new ArgBlock(new ArgEater[] {new StringData("SRC", null, null), extra}, "copy", 1, false));
        // makeGetOptPanel is called with no dialog, and the check looks for a Label reading
        // "options".
        GetOptContainer panel = plain.makeGetOptPanel();
        assertTrue(find(panel, Label.class).stream().anyMatch(l -> l.getText().equals("options")));
    }

    @Test
    public void cancelEndsThroughExitWithTheAbortedText() throws Exception {
        startDialog();
        // Cancel makes parse return ABORTED and leaves the same text in spec.message.
        assertEquals(GetOptDialog.ABORTED, endDialog("Cancel"));
        assertEquals(GetOptDialog.ABORTED, spec.message);
        assertNotEquals(GetOptDialog.ABORTED, GetOptDialog.COMPLETED);
    }

    @Test
    public void saveRestoreAndResetBringValuesBack() throws Exception {
        startDialog();
        java.awt.TextField field = component(TextFieldData.class, count).textField;
        setCount("5");
        // Save stores 5, Restore brings it back over 8, and Reset returns to the default of 1.
        pressPanel("Save");
        setCount("8");
        pressPanel("Restore");
        assertEquals("5", field.getText());
        pressPanel("Reset");
        assertEquals("1", field.getText());
        endDialog("Cancel");
    }

    @Test
    public void listEditorAddsMovesRemovesAndRefusesTooFew() throws Exception {
        startDialog();
        ArgListPanel list = component(ArgListPanel.class, words);
        addWord(list, "a");
        addWord(list, "b");
        // moveUp moves the insertion marker above b, so the next word goes between a and b.
        press(list, list.moveUp);
        assertEquals(Arrays.asList("a", ArgListPanel.INSERT_HERE, "b"), Arrays.asList(list.argumentList.getItems()));
        addWord(list, "c");
        // the list is full: the insertion point goes
        assertEquals(Arrays.asList("a", "c", "b"), Arrays.asList(list.argumentList.getItems()));
        assertEquals(List.of("a", "c", "b"), list.values);
        // Three words is the maximum, so adding is disabled.
        assertFalse(list.addOrUpdate.isEnabled());
        pressPanel("Save");
        pressPanel("Reset");
        // Reset leaves only the insertion marker in the list and enables adding again.
        assertEquals(Arrays.asList(ArgListPanel.INSERT_HERE), Arrays.asList(list.argumentList.getItems()));
        assertTrue(list.addOrUpdate.isEnabled());
        pressPanel("Restore");
        assertEquals(Arrays.asList("a", "c", "b"), Arrays.asList(list.argumentList.getItems()));

        onEdt(() -> {
            list.argumentList.select(0);
            // Selecting a row in code also needs the LIST_SELECT event, which switches the second
            // button to Remove.
            list.handleEvent(new Event(list.argumentList, Event.LIST_SELECT, 0));
        });
        assertEquals("Remove", list.removeOrClear.getLabel());
        press(list, list.removeOrClear);
        assertEquals(List.of("c", "b"), list.values);
        // commit copies the two remaining values into words.
        assertTrue(list.commit());
        assertEquals(List.of("c", "b"), words.getValue());

        for (int i = 0; i < 2; i++) {
            onEdt(() -> {
                list.argumentList.select(0);
                list.handleEvent(new Event(list.argumentList, Event.LIST_SELECT, 0));
            });
            press(list, list.removeOrClear);
        }
        // Removing both values leaves none, below the minimum of 1, so commit fails.
        assertFalse(list.commit());
        assertEquals("too few values, at least 1", list.getError());
        endDialog("Cancel");
    }

    @Test
    public void browseListsSortedFoldersFirstAndPutsTheChosenFileInTheField() throws Exception {
        File dir = tmp.getRoot();
        // Twelve folders in shuffled order and three files test that folders come first and that
        // both groups are sorted.
        String[] dirs = {"k", "c", "h", "a", "l", "e", "j", "b", "g", "d", "i", "f"};
        for (String d : dirs)
            new File(dir, d).mkdir();
        for (String f : new String[] {"z.txt", "m.txt", "y.txt"})
            new File(dir, f).createNewFile();

        startDialog();
        FileFieldData field = component(FileFieldData.class, file);
        onEdt(() -> field.textField.setText(dir + "/"));
        press(field, field.browseButton);
        FileSelector selector = field.dialog;
        // An empty task on the event thread makes the test wait until the events queued by the
        // button have been handled.
        onEdt(() -> {});
        assertTrue(selector.isShowing());
        // dirDirs lists ".." and then the sorted folders; dirContents lists the sorted folders and
        // then the sorted files.
        assertEquals(Arrays.asList("..", "a/", "b/", "c/", "d/", "e/", "f/", "g/", "h/", "i/", "j/", "k/", "l/"),
                     Arrays.asList(selector.dirDirs.getItems()));
        assertEquals(Arrays.asList("a/", "b/", "c/", "d/", "e/", "f/", "g/", "h/", "i/", "j/", "k/", "l/",
                                   "m.txt", "y.txt", "z.txt"),
                     Arrays.asList(selector.dirContents.getItems()));

        onEdt(() -> {
            // Row 13 is y.txt, because the folders take rows 0 to 11 and m.txt row 12.
            selector.dirContents.select(13);
            selector.handleEvent(new Event(selector.dirContents, Event.LIST_SELECT, 13));
        });
        assertTrue(selector.ok.isEnabled());
        // OK puts the chosen file's path into the field, closes the selector and enables Browse
        // again.
        onEdt(() -> selector.action(new Event(selector.ok, Event.ACTION_EVENT, null), null));
        assertEquals(new File(dir, "y.txt").getPath(), field.textField.getText());
        assertFalse(selector.isShowing());
        assertTrue(field.browseButton.isEnabled());
        endDialog("Cancel");
    }
}
