package com.obbelix.launchpad;

/**
 * How a lit button shows its colour
 */
public enum LpStyle {

    SOLID(0),
    FLASH(1),
    PULSE(2);

    private final int value;

    LpStyle(int value) {
        this.value = value;
    }

    /**
     * Returns the MIDI channel the device takes for this style
     * @return the MIDI channel
     */
    public int value() {
        return value;
    }
}
