/*
 * Picks the window unless the first argument is "physical", then drives it only through Launchpad,
 * so both kinds run the same show. The top row lights blue, and a red filled square gets a yellow
 * line across it. Listeners come before the scrolling text.
 */
package example;

import com.obbelix.launchpad.ButtonListener;
import com.obbelix.launchpad.Launchpad;
import com.obbelix.launchpad.LpButton;
import com.obbelix.launchpad.LpButtonTypes;
import com.obbelix.launchpad.LpColor;
import com.obbelix.launchpad.LpLineType;
import com.obbelix.launchpad.physical.LaunchpadImpl;
import com.obbelix.launchpad.virtual.VirtualLaunchPadImpl;

/**
 * A short light show: opens the on-screen launchpad, or the device when given "physical".
 * A pushed pad lights green; Session clears the grid.
 */
public class LaunchpadExample {

    public static void main(String[] args) {
        final Launchpad lp = args.length > 0 && args[0].equals("physical")
                ? new LaunchpadImpl() : new VirtualLaunchPadImpl();

        // The pause spaces the buttons so they light one at a time.
        for (LpButton b : lp.getTopButtons()) {
            b.lightOn(LpColor.BLUE);
            lp.pause();
        }
        // Fills rows and columns 1..6; the line then repaints row 4, columns 2..5, yellow.
        lp.drawRectangle(1, 1, 6, 6, LpColor.RED);
        lp.drawLine(LpLineType.HORIZONTAL, 4, 2, 5, LpColor.YELLOW);

        // pad is final so each listener lights its own pad.
        for (final LpButton pad : lp.getGridButtons()) {
            pad.addButtonListener(new ButtonListener() {
                @Override
                public void onPush() {
                    pad.lightOn(LpColor.GREEN);
                }
            });
        }
        // clearGrid leaves the blue top row lit.
        lp.getButton(LpButtonTypes.SESSION).addButtonListener(new ButtonListener() {
            @Override
            public void onPush() {
                lp.clearGrid();
            }
        });

        lp.writeText("HELLO");
    }
}
