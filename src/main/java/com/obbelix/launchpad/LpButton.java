package com.obbelix.launchpad;

/**
 * Interface to manage Launchpad buttons
 */
public interface LpButton {

    /**
     * The formatted String value of the Launchpad button
     * @return a formatted String-type value of the Launchpad button
     */
    String getName();

    /**
     * Turns on the Launchpad button with a default solid color of solid white
     * at high brightness
     */
    void lightOn();

    /**
     * Turns on the Launchpad button in solid mode with a raw MIDI color value
     * @param colorMidiValue the MIDI color value of the pad to be lit
     */
    void lightOn(int colorMidiValue);

    /**
     * Turns the Launchpad button a solid color at high brightness
     * @param color the button color
     */
    void lightOn(LpColor color);

    /**
     * Turns the Launchpad button a solid color at a specified brightness
     * @param color the button color
     * @param brightness the button brightness
     */
    void lightOn(LpColor color, LpBrightness brightness);

    /**
     * Turns the Launchpad button using a solid color at a specified brightness for a specified mode  
     * @param color the button color
     * @param brightness the button brightness
     * @param mode the button mode
     */
    void lightOn(LpColor color, LpBrightness brightness, LpStyle mode);

    /**
     * Turns the Launchpad LED off
     */
    void lightOff();

    /**
     * Adds an event listener to the Launchpad button object
     * @param b the button listener
     */
    void addButtonListener(ButtonListener b);

    /**
     * Returns the button type of the Launchpad button object
     * @return the button type of the Launchpad button object
     */
    LpButtonTypes getButtonType();

    /**
     * Returns the MIDI note used to trigger the Launchpad button object
     * @return the MIDI note used to trigger the Launchpad button object
     */
    int getMidiNote();

    /**
     * Sets the LED color of the Launchpad button object
     * @param color the button color
     */
    void setColor(LpColor color);

    /**
     * Returns the {@code LpColor} value of the Launchpad button object
     * @return the {@code LpColor} value of the Launchpad button object
     */
    LpColor getColor();

    /**
     * Removes the EventListener for the Launchpad button object
     */
    void removeButtonListener();

    /**
     * Returns the row of the Launchpad button object
     * @return the row of the Launchpad button object
     */
    int getRow();

    /**
     * Returns the column of the Launchpad button object
     * @return the column of the Launchpad button object
     */
    int getCol();

    /**
     * Fades the Launchpad button object in
     * @param c the color of the fade-in
     * @param millis milliseconds of the pause between fades
     */
    void fadeIn(LpColor c, long millis);

    /**
     * Fades the Launchpad button object out
     * @param c the color of the fade-out
     * @param millis milliseconds of the pause between fades
     */
    void fadeOut(LpColor c, long millis);

    /**
     * Fades the Launchpad button in and out
     * @param c the color of the fade-in/out
     * @param millis milliseconds of the pause between fades
     */
    void fadeBoth(LpColor c, long millis);

    /**
     * {@code enum} of possible button fades
     */
    public enum LpFade {
        /**
         * Indicates a fade-in choice
         */
        IN, 
        /**
         * Indicates a fade-out choice
         */
        OUT, 
        /**
         * Indicates a fade-in and a fade-out
         */
        BOTH
    }
}
