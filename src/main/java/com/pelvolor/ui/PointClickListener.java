/*
 * Click hook that receives two integer coordinates, x and y.
 */
package com.pelvolor.ui;

public interface PointClickListener {
    void onClick(int x, int y);
}
