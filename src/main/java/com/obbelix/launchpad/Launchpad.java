package com.obbelix.launchpad;

import java.awt.event.KeyListener;
import java.util.List;

/**
 * Interface for the Launchpad, coupling the API for an on-screen Launchpad
 * emulator with that for a physical Novation Launchpad
 */
public interface Launchpad {

    /**
     * Initializes the Launchpad
     */
    void init();

    /**
     * Set up the control (non-grid) buttons
     */
    void setUpPads();

    /**
     * Set up the 8x8 grid buttons
     */
    void setUpButtons();

    /**
     * A mechanism for pausing an event, useful in making a light show through
     * repeating colors with pauses
     */
    void pause();

    /**
     * A mechanism for pausing an event, useful in making a light show through
     * repeating colors with pauses
     *
     * @param milliseconds number of milliseconds you wish to pause the code
     * execution
     */
    void pause(long milliseconds);

    /**
     * Returns the eight pads in the top row
     *
     * @return the Button objects of the buttons in the top row
     */
    List<LpButton> getTopButtons();

    /**
     * Returns a list of all the grid buttons in 81-88,71-78,...,11-18 order
     *
     * @return the list of all the grid buttons in 81-88,71-78,...,11-18 order
     */
    List<LpButton> getGridButtons();

    /**
     * Returns the Button objects of all buttons
     *
     * @return the list of all button objects
     */
    List<LpButton> getAllButtons();

    /**
     *
     * @param row the row of the desired button
     * @param col the column of the desired button
     *
     * @return the Button object at row,column
     */
    LpButton getButton(int row, int col);

    /**
     *
     * @param t the type of the control button
     * @return the Button associated with the control button
     */
    LpButton getButton(LpButtonTypes t);

    /**
     * Writes scrolling text across the Launchpad
     *
     * @param text the text to scroll
     */
    void writeText(String text);

    /**
     * Stops the writeText method from running
     */
    void stopText();

    /**
     *
     * @param startRow - draw the square starting at the specified row
     * @param startCol - draw the square starting at the specified column
     * @param endRow - draw the square end at the specified row
     * @param endCol - draw the square end at the specified column
     * @param color - the button color to use
     */
    void drawRectangle(int startRow, int startCol, int endRow, int endCol, LpColor color);

    /**
     * Sets the specified button color based on a line being drawn either
     * vertically or horizontally
     *
     * @param direction the direction of draw
     * @param rowCol the row (if horizontal) or column (if vertical) you want to
     * draw the line
     * @param start the start point for your line
     * @param end the end point for your line
     * @param color the color of the line
     */
    void drawLine(LpLineType direction, int rowCol, int start, int end, LpColor color);

    /**
     * Lights the buttons of a row from startCol to endCol, inclusive.
     *
     * @param row the row you want to draw from
     * @param startCol the column index to start drawing from
     * @param endCol the column index to draw to
     * @param color the color you want the drawn buttons to be
     */
    void drawHorizontalLine(int row, int startCol, int endCol, LpColor color);

    /**
     * Lights the buttons of a column from startRow to endRow, inclusive.
     *
     * @param col the column you want to draw from
     * @param startRow the index of the starting row
     * @param endRow the index of the ending row
     * @param color the color you want the drawn buttons to be
     */
    void drawVerticalLine(int col, int startRow, int endRow, LpColor color);

    /**
     * Removes all button listeners
     */
    void clearButtonListeners();

    /**
     * Clears the entire 8x8 grid.
     */
    default void clearGrid() {

        // Touches only the 64 grid pads; control buttons keep whatever they are showing. Each pad
        // is switched off with its own lightOff call.
        for (LpButton b : getGridButtons()) {
            b.lightOff();
        }
    }

    /**
     * Clears the entire Launchpad, including control buttons
     */
    default void clearAll() {

        // Covers control buttons and grid pads alike. When this is reached from the
        // AbstractLaunchpad constructor, both collections must already be filled, or lightOff is
        // called on null.
        for (LpButton b : getAllButtons()) {
            b.lightOff();
        }
    }
    
    /**
     * Sets the window title of the Launchpad GUI
     * @param windowTitle the new window title
     */
    public void setWindowTitle(String windowTitle);

    /**
     * Specifies a KeyListener to be used for any keyboard event executed
     * @param kl the KeyListener for any key event
     */
    void addKeyListener(KeyListener kl);
}
