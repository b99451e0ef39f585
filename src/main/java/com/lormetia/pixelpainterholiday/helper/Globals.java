/*
 * Screen size captured once when the class loads, plus shared tool counts.
 */
package com.lormetia.pixelpainterholiday.helper;

import com.badlogic.gdx.Gdx;

public class Globals {

    public static int width = Gdx.graphics.getWidth();
    public static int height = Gdx.graphics.getHeight();

    public static int amountBombs = 0;
    public static int amountFills = 0;
}
