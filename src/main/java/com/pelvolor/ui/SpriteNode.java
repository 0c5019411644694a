/*
 * Contract for a drawable node that attaches to a View, takes integer positions and accepts a
 * click listener.
 */
package com.pelvolor.ui;

import android.view.View;

public interface SpriteNode {
    public void addTo(View v);

    public void setX(int x);

    public void setY(int y);

    public void setPosition(int x, int y);

    public void setOnClickListen(ClickListener clickListener);


}
