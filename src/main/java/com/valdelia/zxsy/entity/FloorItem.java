/*
 * Holds a single int that is set only through the constructor and is package-private.
 */
package com.valdelia.zxsy.entity;

public class FloorItem {

    /**
     * i : 1
     */

    int i;

    public FloorItem(int i) {
        this.i = i;
    }
}
