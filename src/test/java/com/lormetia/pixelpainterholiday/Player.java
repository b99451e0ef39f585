package com.lormetia.pixelpainterholiday;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

import phone.Phone;

/** Starts the game on the stand-in phone and plays it the way a player does, with touches and keys. */
class Player {
    final Phone<AndroidLauncher> phone;
    final PixelPainterGame game;

    /** The preferences the game keeps, readable and writable before the game starts. */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /** Starts the game and waits on the logo screen until the gallery shows. */
    Player() {
        // Assets keeps these statics from one test to the next.
        Assets.loadedSprites = null;
        Assets.saveOffsetY = 0;
        Assets.saveMode = 1;
        phone = new Phone<>(AndroidLauncher.class);
        game = (PixelPainterGame) Gdx.app.getApplicationListener();
        phone.frames(35);
    }

    GalleryScreen gallery() {
        return (GalleryScreen) game.getScreen();
    }

    PaintScreen paint() {
        return (PaintScreen) game.getScreen();
    }

    /** Drags the gallery's list up and lets it glide until it stops at its end. */
    void scrollToEnd() {
        phone.drag(240, 500, 240, 250, 5);
        phone.frames(60);
    }

    /** Taps the thumbnail of a picture in the gallery's list, scrolling down first if it is hidden. */
    PaintScreen open(String name) {
        GalleryScreen gallery = gallery();
        int index = Arrays.asList(gallery.pixelImages).indexOf(name);
        float pitch = gallery.thumbSize + gallery.spaceSize;
        float y = (index / 2) * pitch + pitch / 2 - gallery.offsetY;
        if (y > Phone.HEIGHT - 2 * gallery.barHeight) {
            scrollToEnd();
            y = (index / 2) * pitch + pitch / 2 - gallery.offsetY;
        }
        phone.tap(index % 2 == 0 ? 120 : 360, y);
        return paint();
    }

    /** Taps the middle of a board cell, wherever the board has been moved or zoomed to. */
    void tapCell(int row, int col) {
        PaintScreen paint = paint();
        float block = paint.blockWidthOriginal * paint.scale;
        float left = paint.centerX - paint.canvas[0].length * block / 2f;
        float top = paint.centerY + paint.canvas.length * block / 2f;
        phone.tap(left + (col + 0.5f) * block, Phone.HEIGHT - (top - (row + 0.5f) * block));
    }
}
