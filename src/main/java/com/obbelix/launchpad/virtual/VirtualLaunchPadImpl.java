/*
 * Builds a window with a title label and a 9 by 9 grid of virtual buttons. The top row holds the
 * first eight non-pad control buttons and a blank cell. Each following row holds that row's pads
 * followed by one side button. Cells fill in the order components are added, so setUpButtons must
 * run before setUpPads, and init must have created mainPanel before finish adds it.
 */
package com.obbelix.launchpad.virtual;

import com.obbelix.launchpad.AbstractLaunchpad;
import com.obbelix.launchpad.LpButton;
import com.obbelix.launchpad.LpButtonTypes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Virtual MK2 Launchpad implementation
 */
public class VirtualLaunchPadImpl extends AbstractLaunchpad {
    
    private JPanel mainPanel;
    
    public VirtualLaunchPadImpl() {    
        finish();
    }
    
    @Override
    public void init() {
        // Nine columns fit eight pads and one side button, and nine rows fit the top control row
        // plus eight grid rows.
        mainPanel = new JPanel(new GridLayout(9, 9, 10, 10));
        this.mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        this.mainPanel.setBackground(Color.BLACK);
        
        setLayout(new BorderLayout());
        setBackground(Color.BLACK);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(720, 720);
        
        setLocationRelativeTo(null);
        setTitle("Virtual Launchpad MK2");
        setResizable(false);
    }
    
    public void finish() {
        JLabel launchLabel = new JLabel("FA Virtual Launchpad v.0");
        launchLabel.setFont(new Font("SansSerif", Font.BOLD, 18));
        launchLabel.setForeground(Color.WHITE);
        launchLabel.setBackground(Color.BLACK);
        launchLabel.setOpaque(true);
        
        this.add(launchLabel, BorderLayout.NORTH);
        this.add(mainPanel, BorderLayout.CENTER);
        
        setVisible(true);
    }

    @Override
    public void setUpButtons() {
        int count = 0;
        
        for (LpButtonTypes bt: LpButtonTypes.values()) {
            if (bt == LpButtonTypes.GRIDPAD) continue;

            LpVirtualButton b = new LpVirtualButton(bt, -1, -1);
            // Every non-pad button is registered, but only the first eight are placed here; those
            // marked side are placed later by setUpPads.
            addControlButton(bt, b);

            // only the first eight control buttons form the top row
            if (count < 8) {
                mainPanel.add(b);
                count++;
            } 
        }
        // Fills the ninth cell of the top row so the first grid row starts in the next row.
        mainPanel.add(new JLabel());
    }
    
    @Override
    public void setUpPads() {
        List<LpButton> side = new ArrayList<>();

        
        // Side buttons are taken in this map's iteration order, which sets which grid row each one
        // ends.
        for (Map.Entry<LpButtonTypes, LpButton> entry : getControlButtons().entrySet()) {
            if (entry.getKey().isSide()) {
                side.add(entry.getValue());
            }
        }
                
        // each grid row is followed by its side button
        for(int i = 0; i < getGrid().length; i++) {
            for (int j = 0; j < getGrid()[i].length; j++) {
                getGrid()[i][j] = new LpPad(i, j);
                mainPanel.add((LpVirtualButton) this.getGrid()[i][j]);
            }
            // side.get(i) throws if there are fewer side buttons than grid rows.
            mainPanel.add((LpVirtualButton) side.get(i));
        }        
    }

    @Override
    public void writeText(final String t) {
        // Text is printed to standard output rather than shown on the buttons.
        System.out.println(t);
    }
    
    @Override
    public void stopText() {
    }

    @Override
    public void clearButtonListeners() {
        for (LpButton b : getAllButtons()) {
            b.removeButtonListener();
        }
    }
}
