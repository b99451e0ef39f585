/*
 * Static tool counts and screen size, read from Gdx.graphics at first class use.
 */
package com.galtara.pixelpainterholiday.helper;

import com.badlogic.gdx.Gdx;

public class Globals {
    public static int amountFills;
    public static int amountBombs;
    public static int width = Gdx.graphics.getWidth();
    public static int height = Gdx.graphics.getHeight();
}
