/*
 * Drives the picture gallery with taps, drags and keys and checks what it shows: which file each
 * thumbnail comes from, which column it sits in, and the scroll offset while dragging, gliding and
 * resting at either end. It also covers the switch between the full list and the opened-pictures
 * list on the bottom bar, and what each back key does. Texture and shader counts taken before an
 * action check that switching lists or leaving a painting screen does not leave extra ones behind.
 */
package com.lormetia.pixelpainterholiday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Returns the path of the file a thumbnail's texture was loaded from, which tells a finished
     * picture's art/ image from its gray/ one.
     */
    private static String file(Sprite sprite) {
        return ((FileTextureData) sprite.getTexture().getTextureData()).getFileHandle().path();
    }

    @Test
    public void thumbnailsInTwoColumnsScrollAndGlide() {
        // Only star is marked finished, so it alone should load from art/.
        Player.prefs().edit().putBoolean("star", true).commit();
        Player player = new Player();
        GalleryScreen gallery = player.gallery();
        for (int i = 0; i < gallery.pixelImages.length; i++) {
            String name = gallery.pixelImages[i];
            assertEquals((name.equals("star") ? "art/" : "gray/") + name + ".png", file(gallery.spriteThumbs[i]));
            Sprite thumb = gallery.spriteThumbs[i];
            // Even indices sit in the left half of the 480-px-wide screen and odd ones in the
            // right, two pictures to a row.
            assertEquals(i % 2 == 0, thumb.getX() + thumb.getWidth() < 240);
        }

        // Moving the finger 40 px up the screen raises offsetY by at least that much, and after
        // release the list keeps gliding the same way.
        player.phone.drag(240, 500, 240, 460, 2);
        float lifted = gallery.offsetY;
        assertTrue(lifted >= 40);
        player.phone.frames(3);
        assertTrue(gallery.offsetY > lifted);
        player.phone.frames(200);
        // The glide stops where the list's end meets the screen's bottom: list height plus bar
        // height minus the 800-px screen height.
        assertEquals(gallery.scrollHeight + gallery.barHeight - 800, gallery.offsetY, 0.01f);
        // A 500-px drag down overshoots the top, and the glide settles back on 0.
        player.phone.drag(240, 200, 240, 700, 5);
        player.phone.frames(200);
        assertEquals(0, gallery.offsetY, 0);
    }

    @Test
    public void bottomBarSwitchesToOpenedPicturesAndBackKeyReturnsThenCloses() {
        Player.prefs().edit().putString("drawn", "bell;gift;").commit();
        Player player = new Player();
        GalleryScreen gallery = player.gallery();
        // Taken once the gallery is up, so an equal count after two list switches shows the switch
        // leaves no extra thumbnail textures.
        int textures = Texture.getNumManagedTextures();
        // (240, 780) is on the bottom bar. Mode 2 lists only the opened pictures, in the order
        // stored in "drawn".
        player.phone.tap(240, 780);
        assertEquals(2, gallery.mode);
        assertArrayEquals(new String[]{"bell", "gift"}, gallery.pixelImages);
        player.phone.tap(240, 780);
        assertEquals(1, gallery.mode);
        // Back in mode 1, the gallery holds the very array Assets keeps, not a copy of it.
        assertSame(Assets.pixelImages, gallery.pixelImages);
        assertEquals(textures, Texture.getNumManagedTextures());

        player.phone.tap(240, 780);
        // In mode 2 the first back key only returns to the full list of seven, and the activity
        // goes on. The second back key finishes it.
        player.phone.key(KeyEvent.KEYCODE_BACK);
        assertEquals(1, gallery.mode);
        assertEquals(7, gallery.pixelImages.length);
        assertFalse(player.phone.activity.isFinishing());
        player.phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(player.phone.activity.isFinishing());
    }

    @Test
    public void thumbnailOpensItsPictureOnceOnTheDrawnListAndEmptyCellOpensNothing() {
        Player player = new Player();
        // Counts are taken on the gallery, before any painting screen exists.
        int textures = Texture.getNumManagedTextures();
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        PaintScreen paint = player.open("tree");
        assertEquals("tree", paint.imageName);
        // Each opened picture is appended to "drawn" with a ';' after it. Opening the same picture
        // again adds nothing.
        assertEquals("tree;", Player.prefs().getString("drawn", ""));
        player.phone.key(KeyEvent.KEYCODE_BACK);
        player.open("tree");
        assertEquals("tree;", Player.prefs().getString("drawn", ""));

        player.phone.key(KeyEvent.KEYCODE_BACK);
        GalleryScreen gallery = player.gallery();
        player.scrollToEnd();
        // After scrolling to the end, the test expects this spot to be the empty right-hand cell
        // of the last row, since seven pictures fill three and a half rows. Tapping it must leave
        // the same gallery showing.
        player.phone.tap(360, 650);
        assertSame(gallery, player.game.getScreen());
        // Equal counts mean the painting screen opened and closed above left no extra textures or
        // shaders behind.
        assertEquals(textures, Texture.getNumManagedTextures());
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void listShorterThanTheScreenStaysAtTheTop() {
        Player.prefs().edit().putString("drawn", "bell;").commit();
        Player player = new Player();
        player.phone.tap(240, 780);
        GalleryScreen gallery = player.gallery();
        // With one picture the list is shorter than the screen, so even a 250-px drag up leaves it
        // at the top.
        player.phone.drag(240, 500, 240, 250, 5);
        player.phone.frames(5);
        assertEquals(0, gallery.offsetY, 0);
        // The opened-pictures list keeps its own thumbnails, separate from the ones Assets loaded
        // for the full list.
        assertNotSame(Assets.loadedSprites, gallery.spriteThumbs);
    }
}
