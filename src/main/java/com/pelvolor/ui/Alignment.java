/*
 * Three horizontal alignment choices: left, center and right.
 */
package com.pelvolor.ui;

public enum Alignment {
    LEFT, CENTER, RIGHT
}
