/*
 * Finds the MIDI devices named "Launchpad MK2" and sorts them by their unlimited transmitters or
 * receivers. It then connects the transmitting device to a MidiInputReceiver that passes each
 * incoming message to the callback given to the constructor.
 */
package com.obbelix.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Transmitter;

public class MidiProvider {

    public interface ButtonPushCallback {
        void onPush(MidiMessage m);
    }
    private ButtonPushCallback bc;

    private MidiDevice MIDIIN;
    private MidiDevice MIDIOUT;
    
    public MidiProvider(ButtonPushCallback bc) {
        this.bc = bc; // provide pushes to launchpad
        
        try {
            MidiDevice.Info[] infos = MidiSystem.getMidiDeviceInfo();
            
            for (MidiDevice.Info i : infos) {
                if (i.getName().equals("Launchpad MK2")) {
                    MidiDevice d = MidiSystem.getMidiDevice(i);
                    // A device with unlimited (-1) transmitters is stored as MIDIOUT and one with
                    // unlimited receivers as MIDIIN. A later match of the same kind overwrites the
                    // earlier one, and devices with neither are skipped.
                    if (d.getMaxTransmitters() == -1) {
                        MIDIOUT = d;
                    } else if (d.getMaxReceivers() == -1) {
                        MIDIIN = d;
                    }
                    System.out.println("\n----------------------------------");
                }
            }
            
            // map raw button pushes to methods
            if (MIDIOUT != null) {
                Transmitter trans = MIDIOUT.getTransmitter();
                trans.setReceiver(new MidiInputReceiver(
                        new SendEventProvider() {
                            @Override
                            public void execute(MidiMessage m) {
                                bc.onPush(m);
                            }
                        }, MIDIOUT.getDeviceInfo().toString()));
            }
            
        } catch (MidiUnavailableException ex) {
            // Unavailability is only printed, so the constructor returns with whichever devices
            // were already set.
            System.out.println("MidiProvider: " + ex);
        }
    }

    public MidiDevice getMidiIn() {
        return MIDIIN;
    }

    public MidiDevice getMidiOut() {
        return MIDIOUT;
    }
}
