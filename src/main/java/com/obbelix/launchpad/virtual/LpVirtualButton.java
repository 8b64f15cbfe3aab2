/*
 * Stands in for one Launchpad button as an opaque Swing label whose background shows the colour it
 * records. A mouse press first notifies the single registered listener, then darkens the
 * background twice; the release puts back the background saved at press time. All lightOn variants
 * set the colour and background the same way and ignore brightness and style, while lightOff
 * returns to grey. Fades have no steps here: a new thread shows the colour, sleeps for the fade's
 * length, then goes dark unless it is fading in.
 */
package com.obbelix.launchpad.virtual;

import com.obbelix.launchpad.ButtonListener;
import com.obbelix.launchpad.LpBrightness;
import com.obbelix.launchpad.LpButton;
import com.obbelix.launchpad.LpButtonTypes;
import com.obbelix.launchpad.LpColor;
import com.obbelix.launchpad.LpStyle;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Virtual Button class for a virtual MK2 Launchpad
 */
public class LpVirtualButton extends JLabel implements LpButton {

    /**
     * Holds at most one listener: addButtonListener replaces any earlier one, and while it is null
     * a press only darkens the button.
     */
    private ButtonListener buttonListen;
    private final LpButtonTypes buttonType;
    private final int midiNote;
    private LpColor color;
    private int row;
    private int col;

    public LpVirtualButton(LpButtonTypes bt, int row, int col) {
        this.buttonType = bt;
        this.midiNote = bt.midiNote();
        this.color = LpColor.GREY;
        this.row = row;
        this.col = col;

        // Grid pads get no text, so only their icon shows; every control button shows its name and
        // is named by it.
        if (bt != LpButtonTypes.GRIDPAD) {
            this.setText(bt.buttonName());
            this.setName(bt.buttonName());
        }

        // init runs after the fields are set because it reads color for the starting background.
        init();
    }

    private void init() {
        this.setBackground(color.screenColor());
        this.setHorizontalTextPosition(SwingConstants.CENTER);
        this.setVerticalTextPosition(SwingConstants.CENTER);
        this.setForeground(Color.WHITE);

        this.addMouseListener(new MouseAdapter() {
            // background before the press, restored on release
            private Color background;
            
            @Override
            public void mousePressed(MouseEvent e) {

                if (buttonListen != null) {
                    buttonListen.onPush();
                }

                // The background is saved after the listener runs, so a colour the listener lights
                // is the one darkened now and restored on release.
                background = LpVirtualButton.this.getBackground();
                LpVirtualButton.this.setBackground(background.darker().darker());


                LpVirtualButton.this.repaint();                
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                LpVirtualButton.this.setBackground(background);
            }
        });

        // For a pad, LpPad's constructor sets its own icon after this and replaces this one.
        ImageIcon img = new ImageIcon(getClass().getResource("buttonShape.png"));
        this.setIcon(img);

        this.setOpaque(true);
    }

    @Override
    public void lightOn() {
        setBackground(LpColor.WHITE.screenColor());
        setColor(LpColor.WHITE);
        this.repaint();
    }

    @Override
    public void lightOn(LpColor c) {
        setBackground(c.screenColor());
        setColor(c);
        this.repaint();
    }
        
    /**
     * Brightness is dropped here, and style in the next variant, so these overloads show exactly
     * what lightOn(c) shows.
     */
    @Override
    public void lightOn(LpColor c, LpBrightness b) {
        setBackground(c.screenColor());
        setColor(c);
        this.repaint();
    }
        
    @Override
    public void lightOn(LpColor c, LpBrightness b, LpStyle s) {
        setBackground(c.screenColor());
        setColor(c);        
        this.repaint();
    }

    /**
     * Shows the colour whose palette value, at some brightness, is the raw value: the colour
     * with the greatest palette value not above it.
     */
    @Override
    public void lightOn(int colorMidiValue) {
        // Starting from OFF, only colours with a palette value above the best so far and not above
        // the raw value are taken. If the palette values were 5 and 9, a raw 7 would show the 5
        // colour. Ties keep the first colour in enum order, and a raw value below every other
        // palette value shows OFF.
        LpColor shown = LpColor.OFF;
        for (LpColor c : LpColor.values()) {
            if (c.launchpadColor() <= colorMidiValue && c.launchpadColor() > shown.launchpadColor()) {
                shown = c;
            }
        }
        lightOn(shown);
    }

    /**
     * Shows and records GREY, the colour a virtual pad starts with.
     */
    @Override
    public void lightOff() {
        setBackground(LpColor.GREY.screenColor());
        setColor(LpColor.GREY);
        this.repaint();
    }

    @Override
    public LpButtonTypes getButtonType() {
        return buttonType;
    }

    @Override
    public int getMidiNote() {
        return midiNote;
    }

    @Override
    public void setColor(LpColor c) {
        this.color = c;
    }

    @Override
    public LpColor getColor() {
        return color;
    }

    @Override
    public void addButtonListener(ButtonListener b) {
        this.buttonListen = b;
    }

    @Override
    public void removeButtonListener() {
        this.buttonListen = null;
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
    public void fadeIn(final LpColor c, long millis) {
        fade(LpFade.IN, c, millis);
    }

    @Override
    public void fadeOut(final LpColor c, final long millis) {
        fade(LpFade.OUT, c, millis);
    }

    @Override
    public void fadeBoth(final LpColor c, long millis) {
        fade(LpFade.BOTH, c, millis);
    }

    /**
     * Shows c on its own thread for as long as the same fade takes a physical button: three
     * steps of millis, five for BOTH. A fade-in ends lit in c, the others end dark.
     */
    private void fade(LpFade fade, LpColor c, long millis) {
        Thread fadeThread = new Thread() {

            @Override
            public void run() {
                lightOn(c);
                try {
                    // For millis 200, BOTH sleeps 1000 ms and IN or OUT sleeps 600 ms.
                    Thread.sleep(millis * (fade == LpFade.BOTH ? 5 : 3));
                } catch (InterruptedException ex) {
                    Logger.getLogger(LpVirtualButton.class.getName()).log(Level.SEVERE, null, ex);
                }
                if (fade != LpFade.IN) {
                    lightOff();
                }
            }
        };

        fadeThread.start();
    }

}
