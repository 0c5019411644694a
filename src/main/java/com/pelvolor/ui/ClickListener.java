/*
 * No-argument click hook; SpriteButton registers one to forward sprite clicks.
 */
package com.pelvolor.ui;

public interface ClickListener {
    void onclick();
}
