package com.obbelix.launchpad;

/**
 * The buttons of the Launchpad MK2. The top row sends Control Change, the side column and the
 * grid pads send Note On. The declaration order sets the layout: top row, side column, then
 * GRIDPAD, whose pads take their notes from their row and column.
 */
public enum LpButtonTypes {

    UP(0xB0, 104, "Up"),
    DOWN(0xB0, 105, "Down"),
    LEFT(0xB0, 106, "Left"),
    RIGHT(0xB0, 107, "Right"),
    SESSION(0xB0, 108, "Session"),
    USER_1(0xB0, 109, "User 1"),
    USER_2(0xB0, 110, "User 2"),
    MIXER(0xB0, 111, "Mixer"),
    VOLUME(0x90, 89, "Volume"),
    PAN(0x90, 79, "Pan"),
    SEND_A(0x90, 69, "Send A"),
    SEND_B(0x90, 59, "Send B"),
    STOP(0x90, 49, "Stop"),
    MUTE(0x90, 39, "Mute"),
    SOLO(0x90, 29, "Solo"),
    RECORD_ARM(0x90, 19, "Record Arm"),
    GRIDPAD(0x90, 0, "Grid Pad");

    private final byte signal;
    private final int midiNote;
    private final String buttonName;

    LpButtonTypes(int signal, int midiNote, String buttonName) {
        this.signal = (byte) signal;
        this.midiNote = midiNote;
        this.buttonName = buttonName;
    }

    /**
     * Returns the MIDI status byte of the button: 0xB0 (Control Change) or 0x90 (Note On)
     * @return the MIDI status byte
     */
    public byte signal() {
        return signal;
    }

    /**
     * Returns the MIDI note of the button
     * @return the MIDI note
     */
    public int midiNote() {
        return midiNote;
    }

    /**
     * Returns the name printed on the button
     * @return the button's name
     */
    public String buttonName() {
        return buttonName;
    }

    /**
     * Tells whether the button is one of the side column that ends each grid row
     * @return true for a side button
     */
    public boolean isSide() {
        return signal == (byte) 0x90 && this != GRIDPAD;
    }
}
