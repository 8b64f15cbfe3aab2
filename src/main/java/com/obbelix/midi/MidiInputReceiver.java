package com.obbelix.midi;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;

/**
 * Receiver set on the device's transmitter; hands every message to its SendEventProvider
 */
public class MidiInputReceiver implements Receiver {

    private final SendEventProvider provider;
    private final String name;

    public MidiInputReceiver(SendEventProvider provider, String name) {
        this.provider = provider;
        this.name = name;
    }

    @Override
    public void send(MidiMessage m, long timeStamp) {
        provider.execute(m);
    }

    @Override
    public void close() {
    }
}
