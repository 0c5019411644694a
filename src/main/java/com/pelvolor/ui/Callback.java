/*
 * No-argument hook that SpriteButton calls whenever its sprite is clicked.
 */
package com.pelvolor.ui;

public interface Callback {
    public void doCallBack();
}
