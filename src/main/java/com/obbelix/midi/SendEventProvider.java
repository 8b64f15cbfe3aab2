package com.obbelix.midi;

import javax.sound.midi.MidiMessage;

/**
 * Handles a MIDI message received from the device
 */
public interface SendEventProvider {

    /**
     * Handles the message
     * @param m the message received
     */
    void execute(MidiMessage m);
}
