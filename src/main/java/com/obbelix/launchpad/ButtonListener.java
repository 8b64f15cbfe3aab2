package com.obbelix.launchpad;

/**
 * Listener for a push of a Launchpad button
 */
public interface ButtonListener {

    /**
     * Invoked once each time the button is pushed
     */
    void onPush();
}
