package com.obbelix.launchpad;

/**
 * Direction of a line drawn on the grid
 */
public enum LpLineType {
    HORIZONTAL,
    VERTICAL
}
