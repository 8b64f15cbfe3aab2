package com.obbelix.launchpad;

import java.awt.Color;

/**
 * Colours of the Launchpad MK2 palette, each with the colour a virtual pad shows
 */
public enum LpColor {

    OFF(0, Color.BLACK),
    GREY(1, Color.DARK_GRAY),
    WHITE(3, Color.WHITE),
    RED(5, Color.RED),
    ORANGE(9, Color.ORANGE),
    YELLOW(13, Color.YELLOW),
    GREEN(21, Color.GREEN),
    BLUE(45, Color.BLUE),
    PURPLE(49, new Color(128, 0, 255));

    private final int launchpadColor;
    private final Color screenColor;

    LpColor(int launchpadColor, Color screenColor) {
        this.launchpadColor = launchpadColor;
        this.screenColor = screenColor;
    }

    /**
     * Returns the device's palette value of the colour at high brightness
     * @return the palette value
     */
    public int launchpadColor() {
        return launchpadColor;
    }

    /**
     * Returns the colour a virtual pad shows
     * @return the screen colour
     */
    public Color screenColor() {
        return screenColor;
    }
}
