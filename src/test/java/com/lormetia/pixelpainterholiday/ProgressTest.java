/*
 * Checks that painting progress lasts. A picture's cells are written to a local file named after
 * it, on back and on pause, and read back on resume and on reopening. Back also returns the
 * gallery to the list and scroll offset the picture was opened from. Finishing a picture marks it
 * in the preferences and switches its thumbnail to the art/ image.
 */
package com.lormetia.pixelpainterholiday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.lormetia.pixelpainterholiday.helper.PixelImage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
    /**
     * Packs the canvas one byte a cell, row after row. Cell (row, col) of a 10-wide canvas is byte
     * row × 10 + col, so (2, 0) is byte 20; the saved files are expected in this layout.
     */
    private static byte[] bytes(int[][] canvas) {
        byte[] bytes = new byte[canvas.length * canvas[0].length];
        for (int row = 0; row < canvas.length; row++) {
            for (int col = 0; col < canvas[0].length; col++) {
                bytes[row * canvas[0].length + col] = (byte) canvas[row][col];
            }
        }
        return bytes;
    }

    @Test
    public void backSavesTheCanvasAndReturnsToTheListAndPlaceItWasOpenedFrom() {
        Player.prefs().edit().putString("drawn", "tree;snowman;gift;star;bell;candycane;ornament;").commit();
        Player player = new Player();
        // The test switches to the opened-pictures list and scrolls to its end, so the return is
        // checked against a mode and offset that are not the defaults.
        player.phone.tap(240, 780);
        player.scrollToEnd();
        float offset = player.gallery().offsetY;
        assertTrue(offset > 0);
        PaintScreen paint = player.open("star");
        player.tapCell(3, 0);
        byte[] painted = bytes(paint.canvas);

        player.phone.key(KeyEvent.KEYCODE_BACK);
        GalleryScreen gallery = player.gallery();
        assertEquals(2, gallery.mode);
        assertEquals(offset, gallery.offsetY, 0);
        // The file named "star" holds the canvas as it was at the back key.
        assertArrayEquals(painted, Gdx.files.local("star").readBytes());
        assertArrayEquals(painted, bytes(player.open("star").canvas));
    }

    @Test
    public void pauseSavesTheCanvasAndResumeLoadsIt() {
        Player player = new Player();
        PaintScreen paint = player.open("gift");
        player.tapCell(2, 0);
        // Phone.pause waits for the GL thread's pausing frame, so the file is complete before it
        // is read here.
        player.phone.pause();
        FileHandle file = Gdx.files.local("gift");
        assertArrayEquals(bytes(paint.canvas), file.readBytes());

        byte[] stored = file.readBytes();
        // Changing byte 0, which is cell (0, 0), in the file shows that resume reads the file
        // back. The fill at (2, 0), byte 20, comes back with it.
        stored[0] = 3;
        file.writeBytes(stored, false);
        player.phone.resume();
        assertEquals(3, paint.canvas[0][0]);
        assertEquals(1, paint.canvas[2][0]);
    }

    @Test
    public void lastRightCellFinishesThePictureAndItsThumbnailTurnsToArt() {
        Player player = new Player();
        byte[] almost = bytes(new PixelImage("json/tree.json").pixels);
        // Byte 6 is row 0, column 6, since the tree is wider than 6 cells. It is the one cell left
        // hidden, and it is saved before the picture opens so that it loads nearly finished.
        almost[6] = 0;
        Gdx.files.local("tree").writeBytes(almost, false);
        PaintScreen paint = player.open("tree");
        player.phone.tap(439, 704);
        player.phone.frames(25);
        // On the first colour page this is slot index 3, number 4; the finish below depends on
        // that being the tree's number at (0, 6).
        player.phone.tap(336, 650);
        assertFalse(paint.isFinished);
        player.tapCell(0, 6);
        assertTrue(paint.isFinished);
        assertTrue(Player.prefs().getBoolean("tree", false));

        player.phone.tap(240, 400);
        player.phone.pause();
        player.phone.resume();
        player.phone.tap(240, 780);
        player.phone.tap(240, 780);
        GalleryScreen gallery = player.gallery();
        int index = Arrays.asList(gallery.pixelImages).indexOf("tree");
        FileTextureData thumb = (FileTextureData) gallery.spriteThumbs[index].getTexture().getTextureData();
        // After the finish, the thumbnail loads from art/, and reopening loads a canvas equal to
        // the whole picture.
        assertEquals("art/tree.png", thumb.getFileHandle().path());
        assertArrayEquals(bytes(new PixelImage("json/tree.json").pixels), bytes(player.open("tree").canvas));
    }
}
