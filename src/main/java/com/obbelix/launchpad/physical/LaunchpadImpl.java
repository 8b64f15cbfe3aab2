/*
 * Drives a physical Launchpad over MIDI through a MidiProvider and shows a small window with a
 * quit button. The superclass constructor calls init, setUpButtons, setUpPads and then clearAll,
 * so init must create the provider before any pad is lit. Incoming pushes flow from the provider's
 * callback into runListeners, which fires the listeners of buttons that
 * ButtonImpl.addButtonListener has registered here. Outgoing light and text messages go through
 * getMidiProvider, which reopens the MIDI devices if they are closed.
 */
package com.obbelix.launchpad.physical;

import com.obbelix.launchpad.AbstractLaunchpad;
import com.obbelix.launchpad.LpButton;
import com.obbelix.launchpad.LpButtonTypes;
import com.obbelix.midi.MidiProvider;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.SysexMessage;
import javax.swing.JButton;
import javax.swing.JFrame;

public class LaunchpadImpl extends AbstractLaunchpad {

    /**
     * Has no initializer, so the value that init assigns while the superclass constructor runs is
     * kept.
     */
    private MidiProvider midi;
    /**
     * Copy-on-write lets runListeners iterate on the MIDI callback thread while other threads
     * register or clear buttons.
     */
    private final List<ButtonImpl> buttonsWithListeners = new CopyOnWriteArrayList<>();

    @Override
    public void init() {

        /* Button pushes arriving over MIDI are dispatched to the registered
        button listeners.
         */
        midi = new MidiProvider(new MidiProvider.ButtonPushCallback() {
            @Override
            public void onPush(MidiMessage m) {
                runListeners(m);
            }
        });

        /* Build the window.
    Use pixels to size and position the window.
    Set the background to the specified color. 
         */
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        this.setBackground(Color.white);
        this.setSize(500, 200);

        // A null argument centres the window on the screen.
        this.setLocationRelativeTo(null);

        /* A quit button (as a JButton) clears the Launchpad and exits.
         */
        JButton quit = new JButton("QUIT");

        quit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Pads are darkened before exit; otherwise the hardware would stay lit after the
                // program ends.
                clearAll();
                System.exit(0);
            }
        });
        add(quit);

        setVisible(true);

    }

    private void runListeners(MidiMessage m) {

        // data1 holds the note and data2 the velocity. Pressing the top-left pad arrives as note
        // 81 with velocity 127; releasing it arrives with velocity 0 and is ignored below.
        int note = m.getMessage()[1];
        int velocity = m.getMessage()[2];

        //if we are not triggering a button press and it is a simple "button release", there is nothing to do
        //simply break out of the method
        if (velocity != 0X7F) {
            return;
        }

        //the button has been pressed—find the button's object and run the corresponding listener
        for (ButtonImpl b : buttonsWithListeners) {

            // Every registered entry with a matching note fires; registerButtonListener keeps
            // each button once.
            if (b.getMidiNote() == note && b.getButtonListener() != null) {
                b.getButtonListener().onPush();

            }
        }

    }

    /**
     * Synchronizing the contains-then-add check stops two threads from adding the same button
     * twice, which would make one press fire its listener twice.
     */
    public synchronized void registerButtonListener(ButtonImpl b) {
        if (!buttonsWithListeners.contains(b)) {
            buttonsWithListeners.add(b);
        }
    }

    @Override
    public void writeText(String text) {
        
        byte loop = 1;
        byte color = 0x28;
    
        // color and loop sit at the end of this fixed prefix; the ASCII text follows, then a
        // closing 0xF7.
        byte[] header = {(byte)0xF0, 0x00, 0x20, 0x29, 0x02, 0x18, 0x14, color, loop};
        // Characters outside ASCII become the charset's replacement byte. For "Hi" the message is
        // 9 + 2 + 1 = 12 bytes.
        byte[] chars = text.getBytes(Charset.forName("ASCII"));
        byte[] message = new byte[chars.length + header.length + 1];

        System.arraycopy(header, 0, message, 0, header.length);
        System.arraycopy(chars, 0, message, header.length, chars.length);
        message[message.length - 1] = (byte) 0xF7;

        SysexMessage smessage = new SysexMessage();

        try {
            smessage.setMessage(message, message.length);
            getMidiProvider().getMidiIn().getReceiver().send(smessage, -1);
        } catch (InvalidMidiDataException | MidiUnavailableException ex) {
            System.out.println(ex);
            Logger.getLogger(LaunchpadImpl.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void stopText() {
        
        SysexMessage smessage = new SysexMessage();

        // The same prefix as writeText, with no color, loop or text, closed by 0xF7.
        byte[] message = {(byte) 0xF0, 0x00, 0x20, 0x29, 0x02, 0x18, 0x14, (byte) 0xF7};

        try {
            smessage.setMessage(message, message.length);
            getMidiProvider().getMidiIn().getReceiver().send(smessage, -1);
        } catch (InvalidMidiDataException | MidiUnavailableException ex) {
            System.out.println(ex);
            Logger.getLogger(LaunchpadImpl.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public List<LpButton> getAllGridPads() {
        List<LpButton> l = new ArrayList<>();

        for (LpButton[] row : getGrid()) {
            for (LpButton b : row) {
                l.add(b);
            }
        }

        return l;
    }

    public void close() {
        midi.getMidiIn().close();
        midi.getMidiOut().close();
    }

    public MidiProvider getMidiProvider() {
        // Each call reopens any closed device. If opening fails, the error is only printed and the
        // provider is still returned.
        try {
            if (!midi.getMidiIn().isOpen()) {
                midi.getMidiIn().open();
            }
            if (!midi.getMidiOut().isOpen()) {
                midi.getMidiOut().open();
            }
        } catch (MidiUnavailableException ex) {
            System.out.println("LaunchpadImpl: " + ex);
        }
        return midi;
    }

    @Override
    public void setUpButtons() {

        int rowStart = 8;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                // The row digit runs from 8 down to 1 and the column digit from 1 to 8, joined as
                // text. [0][0] gives "81" = 81 and [7][7] gives "18" = 18.
                getGrid()[i][j] = new ButtonImpl(this, LpButtonTypes.GRIDPAD, Integer.parseInt(rowStart + "" + (j + 1)), i, j);

            }
            rowStart--;
        }
    }

    @Override
    public void setUpPads() {

        // Every enum constant gets its own entry, keyed by type, with that constant's own note, so
        // a later put for the same type replaces the earlier button.
        for (LpButtonTypes b : LpButtonTypes.values()) {
            getControlButtons().put(b, new ButtonImpl(this, b, b.midiNote()));
        }

    }


    @Override
    public void clearButtonListeners(){
        for (LpButton b : getAllButtons()){
            b.removeButtonListener();
        }
        // Listeners are nulled first, then the registry is emptied, so later presses find no
        // buttons to notify.
        buttonsWithListeners.clear();
    }
}
