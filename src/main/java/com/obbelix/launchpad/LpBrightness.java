package com.obbelix.launchpad;

/**
 * Brightness of a lit button: the palette steps from a colour's full value to its dimmer ones
 */
public enum LpBrightness {

    LOW(2),
    MEDIUM(1),
    HIGH(0);

    private final int value;

    LpBrightness(int value) {
        this.value = value;
    }

    /**
     * Returns what is added to a colour's palette value
     * @return the palette offset
     */
    public int value() {
        return value;
    }
}
