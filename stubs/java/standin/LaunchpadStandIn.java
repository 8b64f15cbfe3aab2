package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Transmitter;
import javax.sound.midi.spi.MidiDeviceProvider;

/**
 * Stand-in for the Launchpad MK2 device, which this machine lacks; it is not the device. A Java
 * Sound device provider listing two devices named "Launchpad MK2": the one the library sends to,
 * which prints each message it receives as a line of hex bytes and keeps that line in RECEIVED,
 * and the one the library listens to, through which press sends a button push as the device does.
 */
public class LaunchpadStandIn extends MidiDeviceProvider {

    /**
     * Every message the device received as its hex bytes ("90 51 05"), oldest first
     */
    public static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private static final StandInDevice TO_DEVICE = new StandInDevice(true);
    private static final StandInDevice FROM_DEVICE = new StandInDevice(false);

    @Override
    public MidiDevice.Info[] getDeviceInfo() {
        return new MidiDevice.Info[]{TO_DEVICE.getDeviceInfo(), FROM_DEVICE.getDeviceInfo()};
    }

    @Override
    public MidiDevice getDevice(MidiDevice.Info info) {
        if (info == TO_DEVICE.getDeviceInfo()) {
            return TO_DEVICE;
        }
        if (info == FROM_DEVICE.getDeviceInfo()) {
            return FROM_DEVICE;
        }
        throw new IllegalArgumentException(info + " is not a stand-in device");
    }

    /**
     * Pushes and releases the button of a note, as the device sends it: Control Change for the
     * top row (104..111), Note On for the others, velocity 127 then 0
     * @param note the button's note
     * @throws InvalidMidiDataException for a note outside 0..127
     */
    public static void press(int note) throws InvalidMidiDataException {
        int status = note >= 104 ? ShortMessage.CONTROL_CHANGE : ShortMessage.NOTE_ON;
        for (int velocity : new int[]{127, 0}) {
            ShortMessage m = new ShortMessage(status, 0, note, velocity);
            for (Transmitter t : FROM_DEVICE.transmitters) {
                if (t.getReceiver() != null) {
                    t.getReceiver().send(m, -1);
                }
            }
        }
    }

    private static class StandInDevice implements MidiDevice {

        private final boolean toDevice;
        private final Info info;
        private final List<Transmitter> transmitters = new ArrayList<>();
        private boolean open;

        StandInDevice(boolean toDevice) {
            this.toDevice = toDevice;
            this.info = new Info("Launchpad MK2", "stand-in", toDevice ? "to the device" : "from the device", "1") {
            };
        }

        @Override
        public Info getDeviceInfo() {
            return info;
        }

        @Override
        public void open() {
            open = true;
        }

        @Override
        public void close() {
            open = false;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public long getMicrosecondPosition() {
            return -1;
        }

        @Override
        public int getMaxReceivers() {
            return toDevice ? -1 : 0;
        }

        @Override
        public int getMaxTransmitters() {
            return toDevice ? 0 : -1;
        }

        @Override
        public Receiver getReceiver() throws MidiUnavailableException {
            if (!toDevice) {
                throw new MidiUnavailableException("the device sends no messages to this one");
            }
            return new Receiver() {
                @Override
                public void send(MidiMessage m, long timeStamp) {
                    StringBuilder bytes = new StringBuilder();
                    for (byte b : m.getMessage()) {
                        bytes.append(String.format(" %02X", b & 0xFF));
                    }
                    System.out.println("Launchpad MK2 <-" + bytes);
                    RECEIVED.add(bytes.toString().trim());
                }

                @Override
                public void close() {
                }
            };
        }

        @Override
        public List<Receiver> getReceivers() {
            return new ArrayList<>();
        }

        @Override
        public Transmitter getTransmitter() throws MidiUnavailableException {
            if (toDevice) {
                throw new MidiUnavailableException("the device takes no messages from this one");
            }
            Transmitter t = new Transmitter() {
                private Receiver receiver;

                @Override
                public void setReceiver(Receiver r) {
                    receiver = r;
                }

                @Override
                public Receiver getReceiver() {
                    return receiver;
                }

                @Override
                public void close() {
                    transmitters.remove(this);
                }
            };
            transmitters.add(t);
            return t;
        }

        @Override
        public List<Transmitter> getTransmitters() {
            return new ArrayList<>(transmitters);
        }
    }
}
