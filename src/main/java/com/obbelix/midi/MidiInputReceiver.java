package com.obbelix.midi;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;

/**
 * Receiver set on the device's transmitter; hands every message to its SendEventProvider
 */
public class MidiInputReceiver implements Receiver {

    private final SendEventProvider provider;

    /**
     * @param provider handles every message received
     * @param name the device the messages come from, as the caller names it; not kept
     */
    public MidiInputReceiver(SendEventProvider provider, String name) {
        this.provider = provider;
    }

    @Override
    public void send(MidiMessage m, long timeStamp) {
        provider.execute(m);
    }

    @Override
    public void close() {
    }
}
