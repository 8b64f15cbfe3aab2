/*
 * Tests LaunchpadImpl against the MIDI devices LaunchpadStandIn lists, by comparing the hex lines
 * its receiver keeps in RECEIVED with the bytes each call should send, and by injecting pushes
 * with LaunchpadStandIn.press. A single LaunchpadImpl is built once for the whole class, and the
 * messages its constructor sent are saved in atStart. After every test, RECEIVED and the listeners
 * are cleared, so each test sees only its own messages. The fade test polls RECEIVED until the
 * fade messages have arrived. The quit test runs main in a second JVM and reads its printed
 * output.
 */
package com.obbelix.launchpad.physical;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obbelix.launchpad.ButtonListener;
import com.obbelix.launchpad.LpBrightness;
import com.obbelix.launchpad.LpButton;
import com.obbelix.launchpad.LpButtonTypes;
import com.obbelix.launchpad.LpColor;
import com.obbelix.launchpad.LpLineType;
import com.obbelix.launchpad.LpStyle;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.LaunchpadStandIn;

/**
 * The jobs of the physical launchpad, read from what the stand-in device received
 */
public class LaunchpadImplTest {

    /**
     * Shared by every test; opened once in connect.
     */
    private static LaunchpadImpl lp;
    /**
     * The messages sent while the constructor ran, oldest first.
     */
    private static List<String> atStart;
    /**
     * Sum of the steps of every listener run; JUnit makes a new instance per test, so it starts at
     * 0 in each.
     */
    private int pushes;

    @BeforeAll
    static void connect() {
        // Cleared before constructing so atStart holds only what the constructor sent, then
        // cleared again so the first test starts empty.
        LaunchpadStandIn.RECEIVED.clear();
        lp = new LaunchpadImpl();
        atStart = received();
        LaunchpadStandIn.RECEIVED.clear();
    }

    @AfterEach
    void reset() {
        // Listeners are dropped so pushes injected by one test cannot reach a counter left by
        // another.
        lp.clearButtonListeners();
        LaunchpadStandIn.RECEIVED.clear();
    }

    /**
     * The messages the device received since the last reset, as hex bytes
     */
    private static List<String> received() {
        // Copies the list so later messages do not change what a test already read.
        return new ArrayList<>(LaunchpadStandIn.RECEIVED);
    }

    private static List<String> receivedFor(int note) {
        List<String> lines = new ArrayList<>();
        for (String line : received()) {
            // Characters 3..4 of a line such as "90 51 07" are its second byte, the note, so
            // receivedFor(81) keeps the lines whose note is 0x51 whatever their status byte.
            if (line.substring(3, 5).equals(String.format("%02X", note))) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Different steps show which listener ran: 1 for pads, 100 for UP.
     */
    private ButtonListener counter(final int step) {
        return new ButtonListener() {
            @Override
            public void onPush() {
                pushes += step;
            }
        };
    }

    @Test
    void startsWithEveryButtonSwitchedOff() {
        List<LpButton> all = lp.getAllButtons();
        // 81 messages, where the ith must switch off the ith button of getAllButtons.
        assertEquals(17 + 64, atStart.size());
        for (int i = 0; i < all.size(); i++) {
            LpButton b = all.get(i);
            // Notes 104 and up are the top row, which the device addresses by Control Change (B0);
            // the rest take Note On (90).
            String status = b.getMidiNote() >= 104 ? "B0" : "90";
            assertEquals(String.format("%s %02X 00", status, b.getMidiNote()), atStart.get(i));
        }
    }

    @Test
    void eachLightingFormSendsOneMessage() {
        LpButton pad = lp.getButton(2, 4);
        pad.lightOn();
        assertEquals(LpColor.WHITE, pad.getColor());
        pad.lightOn(LpColor.RED);
        pad.lightOn(LpColor.GREEN, LpBrightness.LOW);
        pad.lightOn(LpColor.BLUE, LpBrightness.MEDIUM, LpStyle.FLASH);
        pad.lightOn(57);
        assertEquals(LpColor.BLUE, pad.getColor());
        pad.lightOff();
        assertEquals(LpColor.OFF, pad.getColor());
        lp.getButton(LpButtonTypes.MIXER).lightOn(LpColor.RED, LpBrightness.HIGH, LpStyle.PULSE);
        lp.getButton(LpButtonTypes.VOLUME).lightOn(LpColor.YELLOW);
        // Pad (2,4) is note 0x41 = 65. Each value is palette value plus brightness offset: GREEN
        // LOW is 21 + 2 = 0x17, and BLUE MEDIUM FLASH is 45 + 1 = 0x2E on channel 1 (0x91). MIXER
        // with PULSE goes as Control Change on channel 2 (B2) to note 0x6F = 111. The raw 57 goes
        // out as 0x39 while getColor still reports BLUE.
        assertEquals(List.of("90 41 03", "90 41 05", "90 41 17", "91 41 2E", "90 41 39", "90 41 00",
                "B2 6F 05", "90 59 0D"), received());
    }

    @Test
    void aPressRunsItsListenerOnce() throws Exception {
        LpButton pad = lp.getButton(0, 0);
        // Two listeners are added, yet one press adds only 1. So the pad ends with one listener,
        // and the push and release that press sends give one onPush.
        pad.addButtonListener(counter(1));
        pad.addButtonListener(counter(1));
        lp.getButton(LpButtonTypes.UP).addButtonListener(counter(100));
        LaunchpadStandIn.press(81);
        assertEquals(1, pushes);
        // Note 82 is pad (0,1), which has no listener, so only the UP press (note 104) adds: 1 +
        // 100 = 101.
        LaunchpadStandIn.press(82);
        LaunchpadStandIn.press(104);
        assertEquals(101, pushes);
    }

    @Test
    void removedAndClearedListenersStop() throws Exception {
        // Pad (7,7) is note 18, the note press(18) pushes.
        LpButton pad = lp.getButton(7, 7);
        pad.addButtonListener(counter(1));
        pad.removeButtonListener();
        LaunchpadStandIn.press(18);
        assertEquals(0, pushes);
        pad.addButtonListener(counter(1));
        LaunchpadStandIn.press(18);
        assertEquals(1, pushes);
        // clearButtonListeners drops this pad's listener as well, yet a listener added afterwards
        // works again.
        lp.clearButtonListeners();
        LaunchpadStandIn.press(18);
        assertEquals(1, pushes);
        pad.addButtonListener(counter(1));
        LaunchpadStandIn.press(18);
        assertEquals(2, pushes);
    }

    @Test
    void fadesRunApartAndEndAsTheirKind() throws Exception {
        long start = System.currentTimeMillis();
        // Three 50 ms fades must all be started within 150 ms, so the calls return before their
        // fades end.
        lp.getButton(0, 0).fadeIn(LpColor.RED, 50);
        lp.getButton(0, 1).fadeOut(LpColor.RED, 50);
        lp.getButton(0, 2).fadeBoth(LpColor.RED, 50);
        assertTrue(System.currentTimeMillis() - start < 150);
        // Waits up to 100 × 20 ms for the six messages of fadeBoth, then 100 ms more so a late
        // message of the other fades still shows up.
        for (int i = 0; i < 100 && receivedFor(83).size() < 6; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        // RED is 5, so the steps are LOW (5 + 2 = 7), MEDIUM (6) and HIGH (5). fadeIn ends lit,
        // fadeOut runs the other way and ends with 00, and fadeBoth goes up, back down and ends
        // with 00.
        assertEquals(List.of("90 51 07", "90 51 06", "90 51 05"), receivedFor(81));
        assertEquals(List.of("90 52 05", "90 52 06", "90 52 07", "90 52 00"), receivedFor(82));
        assertEquals(List.of("90 53 07", "90 53 06", "90 53 05", "90 53 06", "90 53 07", "90 53 00"),
                receivedFor(83));
        assertEquals(LpColor.RED, lp.getButton(0, 0).getColor());
    }

    @Test
    void textScrollsAndStopsBySysex() {
        // The text's bytes 0x48 0x49 ("HI") sit just before the closing F7; stopText sends the
        // same leading bytes with nothing between them and F7.
        lp.writeText("HI");
        lp.stopText();
        assertEquals(List.of("F0 00 20 29 02 18 14 28 01 48 49 F7", "F0 00 20 29 02 18 14 F7"), received());
    }

    @Test
    void drawingAndClearingReachTheRightNotes() {
        // Corners (1,1) and (2,2) fill four pads: notes 72, 73, 62 and 63. The vertical line runs
        // down column 0 over rows 6..7 (notes 21, 11), and the horizontal one along row 7 over
        // columns 6..7 (17, 18). GREEN is 0x15 = 21.
        lp.drawRectangle(1, 1, 2, 2, LpColor.GREEN);
        lp.drawLine(LpLineType.VERTICAL, 0, 6, 7, LpColor.GREEN);
        lp.drawLine(LpLineType.HORIZONTAL, 7, 6, 7, LpColor.GREEN);
        assertEquals(List.of("90 48 15", "90 49 15", "90 3E 15", "90 3F 15", "90 15 15", "90 0B 15",
                "90 11 15", "90 12 15"), received());
        LaunchpadStandIn.RECEIVED.clear();
        // One off message per pad, from (0,0), note 81, to (7,7), note 18.
        lp.clearGrid();
        List<String> off = received();
        assertEquals(64, off.size());
        assertEquals("90 51 00", off.get(0));
        assertEquals("90 12 00", off.get(63));
    }

    @Test
    void lookupsFollowTheDeviceNotes() {
        // Pad notes follow 10 × (8 − row) + col + 1: (0,0) is 81, (2,4) is 65, and getGridButtons
        // index 9 is (1,1), note 72.
        assertEquals(81, lp.getButton(0, 0).getMidiNote());
        assertEquals(65, lp.getButton(2, 4).getMidiNote());
        assertEquals(72, lp.getGridButtons().get(9).getMidiNote());
        assertEquals(18, lp.getGridButtons().get(63).getMidiNote());
        assertEquals(89, lp.getButton(LpButtonTypes.VOLUME).getMidiNote());
        List<LpButton> top = lp.getTopButtons();
        assertEquals(8, top.size());
        assertEquals(104, top.get(0).getMidiNote());
        assertEquals(111, top.get(7).getMidiNote());
    }

    @Test
    void closeClosesBothDevices() throws Exception {
        // Closes the shared launchpad; both devices named "Launchpad MK2", the one sent to and the
        // one listened to, must then report closed.
        lp.close();
        List<MidiDevice> devices = new ArrayList<>();
        for (MidiDevice.Info i : MidiSystem.getMidiDeviceInfo()) {
            if (i.getName().equals("Launchpad MK2")) {
                devices.add(MidiSystem.getMidiDevice(i));
            }
        }
        assertEquals(2, devices.size());
        for (MidiDevice d : devices) {
            assertFalse(d.isOpen());
        }
    }

    @Test
    void quitSwitchesEveryLightOffAndEnds() throws Exception {
        // Runs main in a new JVM on the same class path, with stderr merged into stdout.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), LaunchpadImplTest.class.getName())
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        // The child must end by itself with status 0, or waitFor would block.
        assertEquals(0, p.waitFor());
        // Only lines printed after QUIT count, which leaves out the construction messages; the 81
        // that follow must all end in 00.
        String[] lines = out.split("QUIT\n")[1].trim().split("\n");
        assertEquals(81, lines.length);
        for (String line : lines) {
            assertTrue(line.endsWith(" 00"), line);
        }
    }

    /**
     * Opens a launchpad and pushes its QUIT button, for quitSwitchesEveryLightOffAndEnds
     */
    public static void main(String[] args) {
        // Its constructor's messages are printed before QUIT, which splits them from what the quit
        // button sends.
        LaunchpadImpl quitting = new LaunchpadImpl();
        // The first component of the content pane is taken as the quit button; doClick runs its
        // action before returning.
        System.out.println("QUIT");
        ((JButton) quitting.getContentPane().getComponent(0)).doClick();
    }
}
