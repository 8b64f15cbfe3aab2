package com.obbelix.launchpad.physical;

import com.obbelix.launchpad.AbstractLaunchpad;
import com.obbelix.launchpad.ButtonListener;
import com.obbelix.launchpad.LpBrightness;
import com.obbelix.launchpad.LpButton;
import com.obbelix.launchpad.LpButtonTypes;
import com.obbelix.launchpad.LpColor;
import com.obbelix.launchpad.LpStyle;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.ShortMessage;

/**
 * A physical button driven over MIDI. lp must be a LaunchpadImpl, because listener registration
 * and sending both cast it.
 */
public class ButtonImpl implements LpButton {

    private final LpButtonTypes buttonType;
    private LpColor color;
    private LpBrightness brightness;
    private final int midiNote;
    private int row;
    private int col;
    private AbstractLaunchpad lp;
    private ButtonListener bl;

    public ButtonImpl(AbstractLaunchpad lp, LpButtonTypes buttonType, int midiNote) {
        // Row and column -1 mark a button that lies outside the 8x8 grid.
        this(lp, buttonType, midiNote, -1, -1);

    }

    public ButtonImpl(AbstractLaunchpad lp, LpButtonTypes buttonType, int midiNote, int row, int col) {
        this.lp = lp;
        this.buttonType = buttonType;
        this.midiNote = midiNote;
        this.row = row;
        this.col = col;
    }

    public ButtonListener getButtonListener() {
        return bl;
    }

    @Override
    public LpButtonTypes getButtonType() {
        return buttonType;
    }

    public LpBrightness getBrightness() {
        return this.brightness;
    }

    public void setBrightness(LpBrightness brightness) {
        this.brightness = brightness;
    }

    @Override
    public LpColor getColor() {
        return this.color;
    }

    @Override
    public void setColor(LpColor color) {

        this.color = color;
    }

    @Override
    public int getMidiNote() {

        return this.midiNote;
    }

    public byte[] getMidiMessageBytes() {
        // Three bytes: the type's status byte, the note, and velocity 127, the same velocity
        // runListeners treats as a press.
        return new byte[]{this.buttonType.signal(), (byte) this.midiNote, 127};
    }

    @Override
    public String getName() {
        return this.buttonType.buttonName();
    }

    public byte getSignal() {
        return this.buttonType.signal();
    }

    /**
     * Adds a {@link ButtonListener} to the button.
     *
     * @param b the ButtonListener object defined for this button
     */
    @Override
    public void addButtonListener(ButtonListener b) {

        // Holds one listener; a new one replaces the old. LaunchpadImpl registers the button
        // once, however often this is called.
        bl = b;

        ((LaunchpadImpl) lp).registerButtonListener(this);
    }

    @Override
    public void lightOn() {

        lightOn(LpColor.WHITE);
    }

    @Override
    public void lightOn(int colorMidiValue) {
        // Control Change (0xB0) is the default status; it becomes Note On only for types whose
        // signal is 0x90.
        int control = 0xB0;
        LpStyle mode = LpStyle.SOLID;

        // signal() is a byte, so 0x90 must be cast too: as an int it is 144, while the byte reads
        // as -112.
        if (this.getSignal() == (byte) 0x90) {
            control = 0x90;
        }

        try {
            // In ShortMessage(command, channel, data1, data2), mode.value() fills the channel
            // slot. Any data byte above 127, or a channel outside 0..15, throws
            // InvalidMidiDataException. The raw value is sent but not recorded in color, unlike
            // the LpColor overloads.
            MidiMessage m = new ShortMessage(control, mode.value(), this.getMidiNote(), colorMidiValue);
            ((LaunchpadImpl) lp).getMidiProvider().getMidiIn().getReceiver().send(m, -1);
        } catch (InvalidMidiDataException | MidiUnavailableException ex) {
            System.err.println(ex);
        }

    }

    /**
     * Sets the specified button to the specified color
     *
     * @param color the color you want to set the button to
     */
    @Override
    public void lightOn(LpColor color) {

        lightOn(color, LpBrightness.HIGH);
    }

    /**
     * Sets the specified button to the specified color with the specified
     * brightness
     *
     * @param color the color you want to set the button to
     * @param brightness the brightness of the button
     */
    @Override
    public void lightOn(LpColor color, LpBrightness brightness) {

        lightOn(color, brightness, LpStyle.SOLID);
    }

    /**
     * Sends a MIDI message that lights the button in the given color,
     * brightness and mode
     * @param color the color you want to set the button to
     * @param brightness the brightness of the button
     * @param mode the lighting mode of the button
     */
    @Override
    public void lightOn(LpColor color, LpBrightness brightness, LpStyle mode) {

        // color is recorded before sending, so getColor reports the requested color even when the
        // send fails.
        this.color = color;

        int control = 0xB0;
        // The sum must stay within 0..127, or ShortMessage rejects it.
        int colorValue = color.launchpadColor() + brightness.value();

        if (this.getSignal() == (byte) 0x90) {
            control = 0x90;
        }

        try {
            MidiMessage m = new ShortMessage(control, mode.value(), this.getMidiNote(), colorValue);
            ((LaunchpadImpl) lp).getMidiProvider().getMidiIn().getReceiver().send(m, -1);

        } catch (InvalidMidiDataException | MidiUnavailableException ex) {
            System.out.println("ButtonImpl: " + ex);
        }
    }

    @Override
    public void lightOff() {
        // Goes through the LpColor path, so color becomes OFF.
        lightOn(LpColor.OFF);
    }

    /**
     * Removes the attached {@link ButtonListener} for this button
     */
    @Override
    public void removeButtonListener() {

        // Only the field is cleared; the button stays in LaunchpadImpl's list, where runListeners
        // skips it while its listener is null.
        bl = null;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getCol() {
        return col;
    }

    @Override
    public void fadeIn(LpColor c, long millis) {

        fade(LpFade.IN, c, millis);

    }

    @Override
    public void fadeOut(LpColor c, long millis) {

        fade(LpFade.OUT, c, millis);

    }

    @Override
    public void fadeBoth(LpColor c, long millis) {
        fade(LpFade.BOTH, c, millis);

    }

    private void fade(LpFade fadeType, LpColor c, long millis) {

        // Runs on its own thread so the caller is not blocked. With millis = 100, IN or OUT takes
        // 300 ms and BOTH takes 500 ms; IN ends lit at HIGH, OUT and BOTH end dark. Overlapping
        // fades on one button interleave their messages.
        Thread fadeThread = new Thread() {

            @Override
            public void run() {

                if (fadeType == LpFade.IN || fadeType == LpFade.BOTH) {
                    lightOn(c, LpBrightness.LOW);
                    lp.pause(millis);
                    lightOn(c, LpBrightness.MEDIUM);
                    lp.pause(millis);
                }

                lightOn(c, LpBrightness.HIGH);
                lp.pause(millis);

                if (fadeType == LpFade.OUT || fadeType == LpFade.BOTH) {
                    lightOn(c, LpBrightness.MEDIUM);
                    lp.pause(millis);
                    lightOn(c, LpBrightness.LOW);
                    lp.pause(millis);
                }
                if (fadeType != LpFade.IN) {
                    lightOff();
                }

            }
        };

        fadeThread.start();
    }

}
