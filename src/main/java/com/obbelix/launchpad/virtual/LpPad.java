/*
 * A virtual grid pad: a GRIDPAD button at the given row and column, with its own pad icon in place
 * of the default button shape.
 */
package com.obbelix.launchpad.virtual;

import com.obbelix.launchpad.LpButtonTypes;

import javax.swing.ImageIcon;

public class LpPad extends LpVirtualButton {

    public LpPad(int row, int col) {
        super(LpButtonTypes.GRIDPAD, row, col);
        ImageIcon img = new ImageIcon(getClass().getResource("padShape.png"));
        this.setIcon(img);
    }
    
}
