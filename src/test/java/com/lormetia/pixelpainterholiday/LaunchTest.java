/*
 * Starts the game as a fresh install would and checks the first screens. The logo shows on the
 * first frame and gives way to a gallery of all seven pictures. The banner ad view sits in the
 * layout beside the game's view, and both tool counts start at 2 when no preferences are saved.
 */
package com.lormetia.pixelpainterholiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdView;
import com.lormetia.pixelpainterholiday.helper.Globals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void logoGivesWayToGalleryOfEveryPicture() {
        // Assets keeps its statics from one test to the next; a new install starts without them.
        Assets.isLoaded = false;
        Assets.loadedSprites = null;
        Assets.saveMode = 1;
        Phone<AndroidLauncher> phone = new Phone<>(AndroidLauncher.class);
        PixelPainterGame game = (PixelPainterGame) Gdx.app.getApplicationListener();
        // One frame reaches the logo, and the test expects the gallery after 40 more.
        phone.frames(1);
        LogoScreen logo = (LogoScreen) game.getScreen();
        phone.frames(40);
        GalleryScreen gallery = (GalleryScreen) game.getScreen();
        // The copy is sorted because the test checks which pictures are shown, not their order.
        String[] shown = gallery.pixelImages.clone();
        Arrays.sort(shown);
        assertEquals(Arrays.asList("bell", "candycane", "gift", "ornament", "snowman", "star", "tree"),
                Arrays.asList(shown));
        // The banner is expected as the second child of the layout that holds the game's view.
        ViewGroup layout = (ViewGroup) phone.view().getParent();
        assertTrue(layout.getChildAt(1) instanceof AdView);
        // With no saved counts, each tool starts at 2.
        assertEquals(2, Globals.amountFills);
        assertEquals(2, Globals.amountBombs);
        assertEquals(0, logo.spriteLogo.getTexture().getTextureObjectHandle());
        assertEquals(0, logo.spriteText.getTexture().getTextureObjectHandle());
    }
}
