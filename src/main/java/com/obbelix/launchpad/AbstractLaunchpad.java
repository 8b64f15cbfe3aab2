package com.obbelix.launchpad;

import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * AbstractLaunchpad is a wrapper class that provides basic functionality for
 * the Novation Launchpad—it is an abstract class because it is meant to be
 * extended by a concrete class for the actual implementation.
 */
public abstract class AbstractLaunchpad extends JFrame implements Launchpad {

    /**
     * An 8x8 array of the LaunchPad backing the grid of 8x8 buttons that
 comprise a single Launchpad. Each array index is itself a Button object
 with a Button properties.<br><br>
     * Note that the button at index [0][0] of this array is triggered by MIDI
 note value 81.
     */
    private final LpButton[][] GRID = new LpButton[8][8];

    /**
     * A LinkedHashMap of key-value pairs, with the key being the type of the
 button and the value being the button itself.
     */
    private final Map<LpButtonTypes, LpButton> controlButtons = new LinkedHashMap<>();

    /**
     * Constructor that executes the launcher() method.
     */
    public AbstractLaunchpad() {
        // Runs from the constructor, so a subclass's init, setUpButtons and setUpPads run before
        // the subclass's own field initializers. Subclass fields that have initializers are not
        // yet set during these calls, and fields they assign must have no initializer or they are
        // overwritten afterwards.
        launcher();
    }

    /**
     * Delegates to Component's listener registration; the declaration here just meets the
     * Launchpad interface.
     */
    @Override
    public void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
    }

    private void launcher() {

        setFocusable(true);

        setTitle("Launchpad");

        // init must come first because LaunchpadImpl creates its MIDI provider there, and lighting
        // any button needs it.
        init();
        // Both collections must be filled before clearAll, which calls lightOff on every entry and
        // would throw on a null grid slot.
        setUpButtons();
        setUpPads();

        // Sends lightOff to every control button and grid pad so the device starts dark.
        clearAll();
    }
    
    /**
     * Sets the window title of the Launchpad GUI
     * @param windowTitle the new window title
     */
    @Override
    public void setWindowTitle(String windowTitle){
        this.setTitle(windowTitle);
    }

    /**
     * An 8x8 array of the LaunchPad backing the grid of 8x8 buttons that comprise a single
     * Launchpad. Each array index is itself a Button object with a Button properties.<br><br>
     * Note that the button at index [0][0] of this array is triggered by MIDI note value 81.
     * @return the 8x8 array of grid buttons
     */
    public LpButton[][] getGrid() {
        // Returns the live array, not a copy; setUpButtons fills the grid through this reference.
        return GRID;
    }

    /**
     * Returns a list of the pads that make up the 8x8 grid, row by row in
  array order: 81, 82, ... 88, 71, ... 11, ... 18
     * @return a list of buttons
     */
    @Override
    public List<LpButton> getGridButtons() {

        List<LpButton> allGridButtons = new ArrayList<>();

        // Row-major order, so list index k is row k / 8, column k % 8. For example, index 9 is row
        // 1, column 1, which is MIDI note 72.
        for (LpButton[] row : GRID) {
            allGridButtons.addAll(Arrays.asList(row));
        }

        return allGridButtons;

    }

    /**
     * A mechanism for pausing an event, useful in making a lightshow through
     * repeating colors with pauses. Pauses for 50 milliseconds.
     */
    @Override
    public void pause() {
        pause(50);
    }

    /**
     * Invoked to pause a particular activity but with a given number of
     * milliseconds as a specified parameter.
     *
     * @param milliseconds number of milliseconds to pause activity
     */
    @Override
    public void pause(long milliseconds) {

        try {
            // An interrupt is logged and the method returns early with the thread's interrupt flag
            // set again, so a caller's loop can see it and stop.
            Thread.sleep(milliseconds);
        } catch (InterruptedException ex) {
            Logger.getLogger(AbstractLaunchpad.class.getName()).log(Level.SEVERE, null, ex);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Adds mapping between control button type <em>buttonType</em> and button
     * <em>button</em> for the controlButtons Map.
     *
     * @param buttonType the type of the button
     * @param button the control button object
     */
    public void addControlButton(LpButtonTypes buttonType, LpButton button) {
        // A second put for the same type replaces the earlier button but keeps its original
        // position in iteration order.
        controlButtons.put(buttonType, button);
    }

    /**
     * Returns a List of all Button objects, including the grid's 64 pads.
     *
     * @return ArrayList containing Button-type data of all Launchpad objects
     * including the 8x8 grid.
     */
    @Override
    public List<LpButton> getAllButtons() {

        List<LpButton> l = new ArrayList<>();

        // Control buttons come first, in map insertion order, followed by the 64 pads in
        // getGridButtons order.
        l.addAll(getControlButtons().values());
        l.addAll(getGridButtons());

        return l;
    }

    /**
     * Returns the Button object in row <code>row</code> and column
     * <code>col</code> of the Launchpad pad grid. Row'n' Column starts at
     * <code>(0,0)</code>, and ends as <code>(7,7)</code>.
     *
     * @param row the row of the desired pad
     * @param col the column of the desired pad
     *
     * @return the Button object at <code>row,col</code>.
     */
    @Override
    public LpButton getButton(int row, int col) {
        // No range check; row or col outside 0..7 throws ArrayIndexOutOfBoundsException.
        return GRID[row][col];
    }

    /**
     * Returns the Button data of a control button.
     *
     * @param buttonType the type of the button to be returned
     * @return the Button corresponding with the control button.
     */
    @Override
    public LpButton getButton(LpButtonTypes buttonType) {

        // Returns null when no button has been added for that type.
        return controlButtons.get(buttonType);
    }

    /**
     * Allows you to draw a square or rectangle of a given color, starting at a
     * specified row,column on the Launchpad.
     *
     * @param startRow - draw the rectangle starting at the specified row
     * @param startCol - draw the rectangle starting at the specified column
     * @param endRow - draw the rectangle end at the specified row
     * @param endCol - draw the rectangle end at the specified column
     * @param color - the button color to use when drawing the rectangle
     */
    @Override
    public void drawRectangle(int startRow, int startCol, int endRow, int endCol, LpColor color) {

        // Both bounds are inclusive and are not swapped, so a start greater than its end draws
        // nothing along that axis.
        for (int i = startRow; i <= endRow; i++) {

            for (int j = startCol; j <= endCol; j++) {

                this.getButton(i, j).lightOn(color);

            }
        }
    }

    /**
     * Sets the specified button color based on a line being drawn either
     * vertically or horizontally.
     *
     * @param direction the line type, horizontal or vertical
     * @param rowCol the row (if horizontal) or column (if vertical) you want to
     * draw the line
     * @param start the start point for your line
     * @param end the end point for your line
     * @param color the color of the line as a {@code LpColor}
     */
    @Override
    public void drawLine(LpLineType direction, int rowCol, int start, int end, LpColor color) {

        // Any value other than HORIZONTAL, VERTICAL included, draws a vertical line; a null
        // direction throws NullPointerException.
        if (direction.equals(LpLineType.HORIZONTAL)) {
            drawHorizontalLine(rowCol, start, end, color);
        } else {
            drawVerticalLine(rowCol, start, end, color);
        }

    }

    /**
     * Lights the buttons of a row from startCol to endCol, inclusive.
     *
     * @param row the row you want to draw from
     * @param startCol the column index to start drawing from
     * @param endCol the column index to draw to
     * @param color the color you want the drawn buttons to be
     */
    @Override
    public void drawHorizontalLine(int row, int startCol, int endCol, LpColor color) {

        for (int i = startCol; i <= endCol; i++) {
            getButton(row, i).lightOn(color);
        }
    }

    /**
     * Lights the buttons of a column from startRow to endRow, inclusive.
     *
     * @param col the column you want to draw from
     * @param startRow the index of the starting row
     * @param endRow the index of the ending row
     * @param color the color you want the drawn buttons to be
     */
    @Override
    public void drawVerticalLine(int col, int startRow, int endRow, LpColor color) {

        for (int i = startRow; i <= endRow; i++) {
            getButton(i, col).lightOn(color);
        }

    }
    
    
    /**
     * Returns the map of control buttons; the map's keys are the button types
     * @return the map of control buttons
     */
    public Map<LpButtonTypes, LpButton> getControlButtons() {
        // Returns the live map; setUpPads adds to it directly.
        return controlButtons;
    }

    /**
     * Returns the eight buttons that make up the top row 
     * @return the eight buttons that make up the top row
     */
    @Override
    public List<LpButton> getTopButtons() {
        List<LpButton> top = new ArrayList<>();
        
        for (LpButton b : controlButtons.values()){
            // Selects by note 104..111 inclusive (eight values), in map insertion order; buttons
            // with other notes are never returned.
            if (b.getMidiNote() >= 104 && b.getMidiNote() <= 111){
                top.add(b);
            }
        }
        return top;
    }
}
