/*
 * Holds a mutable pair of float coordinates, which Sprite reads directly for positions and move
 * steps.
 */
package com.pelvolor.ui;

public class Vector2 {
    float x;
    float y;

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
