/*
 * Tests VirtualLaunchPadImpl, the Swing window that draws a launchpad, by reading what its
 * components show: label texts, each pad's LpColor and background, and the frame's title and size.
 * One window is opened for the class. After each test, its listeners are removed and every button
 * is switched back to GREY, the colour a virtual pad takes when off. Mouse and key events go
 * straight to components through dispatchEvent, and fades are followed by polling getColor in
 * waitFor.
 */
package com.obbelix.launchpad.virtual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbelix.launchpad.ButtonListener;
import com.obbelix.launchpad.LpBrightness;
import com.obbelix.launchpad.LpButton;
import com.obbelix.launchpad.LpButtonTypes;
import com.obbelix.launchpad.LpColor;
import com.obbelix.launchpad.LpLineType;
import com.obbelix.launchpad.LpStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the on-screen launchpad, run under a display (Xvfb)
 */
public class VirtualLaunchPadImplTest {

    /**
     * The background of a dark pad: GREY's screen colour, not black.
     */
    private static final Color DARK = LpColor.GREY.screenColor();
    private static VirtualLaunchPadImpl lp;
    /**
     * Counter for listeners, and for the key code in the text test.
     */
    private int pushes;

    @BeforeAll
    static void open() {
        lp = new VirtualLaunchPadImpl();
    }

    @AfterEach
    void reset() {
        lp.clearButtonListeners();
        // clearAll darkens the top and side buttons as well as the grid.
        lp.clearAll();
    }

    private static void waitFor(LpButton b, LpColor c) throws InterruptedException {
        // Polls every 20 ms for up to 2 s, then asserts, so a colour never reached fails showing
        // the last colour seen.
        for (int i = 0; i < 100 && b.getColor() != c; i++) {
            Thread.sleep(20);
        }
        assertEquals(c, b.getColor());
    }

    private static void mouse(LpVirtualButton b, int id) {
        // A single click at (5,5) inside the pad; dispatchEvent runs the pad's listeners before
        // returning.
        b.dispatchEvent(new MouseEvent(b, id, System.currentTimeMillis(), 0, 5, 5, 1, false));
    }

    @Test
    void opensWithTheDeviceLayoutAllDark() {
        assertEquals("Virtual Launchpad MK2", lp.getTitle());
        assertEquals(720, lp.getWidth());
        assertEquals(720, lp.getHeight());
        // A title label sits north and a panel of 9 × 9 cells in the centre.
        BorderLayout layout = (BorderLayout) lp.getContentPane().getLayout();
        assertEquals("FA Virtual Launchpad v.0",
                ((JLabel) layout.getLayoutComponent(BorderLayout.NORTH)).getText());
        // Cells go row by row: 0..7 are the top labels and 8 an empty corner. Row i's pads start
        // at cell 9 + 9i, with its side label at 17 + 9i; for example, pad (3,5) is cell 41 and
        // row 3's side label is cell 44.
        Component[] cells = ((JPanel) layout.getLayoutComponent(BorderLayout.CENTER)).getComponents();
        assertEquals(81, cells.length);
        String[] top = {"Up", "Down", "Left", "Right", "Session", "User 1", "User 2", "Mixer"};
        String[] side = {"Volume", "Pan", "Send A", "Send B", "Stop", "Mute", "Solo", "Record Arm"};
        for (int i = 0; i < 8; i++) {
            assertEquals(top[i], ((JLabel) cells[i]).getText());
            assertEquals(side[i], ((JLabel) cells[17 + 9 * i]).getText());
            for (int j = 0; j < 8; j++) {
                assertSame(lp.getButton(i, j), cells[9 + 9 * i + j]);
            }
        }
        assertEquals("", ((JLabel) cells[8]).getText());
        // Every button is a JLabel whose background shows its colour.
        for (LpButton b : lp.getAllButtons()) {
            assertEquals(LpColor.GREY, b.getColor());
            assertEquals(DARK, ((JLabel) b).getBackground());
        }
    }

    @Test
    void everyLightingFormShowsItsColour() {
        LpVirtualButton b = (LpVirtualButton) lp.getButton(2, 3);
        // With no argument the pad lights WHITE.
        b.lightOn();
        assertEquals(LpColor.WHITE, b.getColor());
        b.lightOn(LpColor.RED);
        assertEquals(Color.RED, b.getBackground());
        // Brightness and style do not change the colour reported or shown.
        b.lightOn(LpColor.GREEN, LpBrightness.LOW);
        assertEquals(LpColor.GREEN, b.getColor());
        b.lightOn(LpColor.BLUE, LpBrightness.MEDIUM, LpStyle.PULSE);
        assertEquals(Color.BLUE, b.getBackground());
        // The raw value 13 + 2 = 15 maps back to YELLOW.
        b.lightOn(LpColor.YELLOW.launchpadColor() + LpBrightness.LOW.value());
        assertEquals(LpColor.YELLOW, b.getColor());
        // Off shows GREY, not OFF.
        b.lightOff();
        assertEquals(LpColor.GREY, b.getColor());
        assertEquals(DARK, b.getBackground());
    }

    @Test
    void aRawValueShowsTheColourItStandsFor() {
        LpButton b = lp.getButton(LpButtonTypes.MIXER);
        // Raw 0 is OFF, and each colour's value plus any brightness offset maps back to it, e.g.
        // PURPLE's 49, 50 and 51.
        b.lightOn(0);
        assertEquals(LpColor.OFF, b.getColor());
        for (LpColor c : new LpColor[]{LpColor.RED, LpColor.GREEN, LpColor.PURPLE}) {
            for (LpBrightness br : LpBrightness.values()) {
                b.lightOn(c.launchpadColor() + br.value());
                assertEquals(c, b.getColor());
            }
        }
    }

    @Test
    void fadesRunApartAndEndAsTheirKind() throws Exception {
        LpButton in = lp.getButton(0, 0);
        LpButton out = lp.getButton(0, 1);
        LpButton both = lp.getButton(0, 2);
        long start = System.currentTimeMillis();
        // The three 200 ms fades must all start within 200 ms, so no call waits for its fade.
        in.fadeIn(LpColor.RED, 200);
        out.fadeOut(LpColor.GREEN, 200);
        both.fadeBoth(LpColor.BLUE, 200);
        assertTrue(System.currentTimeMillis() - start < 200);
        // fadeBoth reaches BLUE partway. At 800 ms after start, fadeOut must have ended GREY while
        // fadeBoth still shows BLUE, and fadeBoth only later ends GREY.
        waitFor(both, LpColor.BLUE);
        Thread.sleep(800 - (System.currentTimeMillis() - start));
        assertEquals(LpColor.GREY, out.getColor());
        assertEquals(LpColor.BLUE, both.getColor());
        waitFor(both, LpColor.GREY);
        // fadeIn ends lit RED, background included.
        assertEquals(LpColor.RED, in.getColor());
        assertEquals(Color.RED, ((JLabel) in).getBackground());
    }

    @Test
    void aMousePressRunsTheListenerAndDarkensThePad() {
        LpVirtualButton b = (LpVirtualButton) lp.getButton(LpButtonTypes.SESSION);
        b.addButtonListener(new ButtonListener() {
            @Override
            public void onPush() {
                pushes++;
            }
        });
        b.lightOn(LpColor.ORANGE);
        // A press runs the listener at once and shows the lit colour darkened twice; the release
        // restores it.
        mouse(b, MouseEvent.MOUSE_PRESSED);
        assertEquals(1, pushes);
        assertEquals(Color.ORANGE.darker().darker(), b.getBackground());
        mouse(b, MouseEvent.MOUSE_RELEASED);
        assertEquals(Color.ORANGE, b.getBackground());
        // After removeButtonListener, and after clearButtonListeners drops the newly added
        // listener, presses add nothing, so pushes stays 1.
        b.removeButtonListener();
        mouse(b, MouseEvent.MOUSE_PRESSED);
        b.addButtonListener(new ButtonListener() {
            @Override
            public void onPush() {
                pushes += 10;
            }
        });
        lp.clearButtonListeners();
        mouse(b, MouseEvent.MOUSE_PRESSED);
        assertEquals(1, pushes);
    }

    @Test
    void drawingLightsOnlyTheShapeAndClearingDarksIt() {
        lp.getButton(LpButtonTypes.UP).lightOn(LpColor.RED);
        // Arguments are first row, first column, last row and last column, inclusive and filled:
        // rows 1..2, columns 2..4. HORIZONTAL 5,0,1 is row 5, columns 0..1, and VERTICAL 7,6,7 is
        // column 7, rows 6..7.
        lp.drawRectangle(1, 2, 2, 4, LpColor.RED);
        lp.drawLine(LpLineType.HORIZONTAL, 5, 0, 1, LpColor.GREEN);
        lp.drawLine(LpLineType.VERTICAL, 7, 6, 7, LpColor.BLUE);
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                // Every pad outside the three shapes must stay GREY.
                LpColor want = i >= 1 && i <= 2 && j >= 2 && j <= 4 ? LpColor.RED
                        : i == 5 && j <= 1 ? LpColor.GREEN
                        : j == 7 && i >= 6 ? LpColor.BLUE : LpColor.GREY;
                assertEquals(want, lp.getButton(i, j).getColor(), i + "," + j);
            }
        }
        // clearGrid leaves the top row lit; only clearAll darkens it.
        lp.clearGrid();
        assertEquals(LpColor.GREY, lp.getButton(1, 2).getColor());
        assertEquals(LpColor.RED, lp.getButton(LpButtonTypes.UP).getColor());
        lp.clearAll();
        assertEquals(LpColor.GREY, lp.getButton(LpButtonTypes.UP).getColor());
    }

    @Test
    void lookupsFindButtonsInDeviceOrder() {
        LpButton b = lp.getButton(3, 5);
        assertEquals(3, b.getRow());
        assertEquals(5, b.getCol());
        // Grid order is row by row, so (3,5) is index 3 × 8 + 5 = 29.
        assertSame(b, lp.getGridButtons().get(3 * 8 + 5));
        assertEquals(LpButtonTypes.STOP, lp.getButton(LpButtonTypes.STOP).getButtonType());
        List<LpButton> top = lp.getTopButtons();
        assertEquals(8, top.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(104 + i, top.get(i).getMidiNote());
        }
        List<LpButton> all = lp.getAllButtons();
        // The 16 top and side buttons come first, RECORD_ARM last of them at 15, then the 64 pads
        // from (0,0).
        assertEquals(16 + 64, all.size());
        assertSame(lp.getButton(LpButtonTypes.RECORD_ARM), all.get(15));
        assertSame(lp.getButton(0, 0), all.get(16));
    }

    @Test
    void textTitleKeysAndPauses() {
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // writeText on this window prints the text to System.out, captured here; the stream is put
        // back before asserting.
        System.setOut(new PrintStream(text, true));
        lp.writeText("HELLO");
        lp.stopText();
        System.setOut(out);
        assertEquals("HELLO", text.toString().trim());

        lp.setWindowTitle("Light show");
        assertEquals("Light show", lp.getTitle());
        // The key listener stores the key code in pushes; dispatchEvent on the frame reaches it
        // before returning.
        lp.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                pushes = e.getKeyCode();
            }
        });
        lp.dispatchEvent(new KeyEvent(lp, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        assertEquals(KeyEvent.VK_A, pushes);
        // Puts back the title the constructor set.
        lp.setWindowTitle("Virtual Launchpad MK2");

        // pause() plus pause(30) must take at least 80 ms, so the no-argument pause lasts at least
        // 50 ms.
        long start = System.nanoTime();
        lp.pause();
        lp.pause(30);
        assertTrue(System.nanoTime() - start >= 80_000_000L);
    }
}
