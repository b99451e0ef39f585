/*
 * Checks rules that hold apart from the screens: how a picture's JSON becomes a grid and two
 * palettes, and how the drawn list drops a repeated name whatever its case. It also checks that
 * tool counts come from the preferences and when a canvas counts as finished. A Player is made
 * first so the game is set up, though the checks go straight to Assets, PixelImage and a screen's
 * own check.
 */
package com.lormetia.pixelpainterholiday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormetia.pixelpainterholiday.helper.Globals;
import com.lormetia.pixelpainterholiday.helper.PixelImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void pictureJsonGivesGridAndPaletteWithChannelsOver255AndAverageGray() {
        new Player();
        PixelImage ornament = new PixelImage("json/ornament.json");
        assertEquals(14, ornament.pixels.length);
        assertEquals(14, ornament.pixels[0].length);
        // Cells hold colour numbers and 0 for an empty cell: the top-left corner is empty and (0,
        // 6) uses 11 of the 12 colours.
        assertEquals(11, ornament.pixels[0][6]);
        assertEquals(0, ornament.pixels[0][0]);
        assertEquals(12, ornament.palette.length);
        // "e53935"
        assertEquals(0xe5 / 255f, ornament.palette[0].r, 1e-6f);
        assertEquals(0x39 / 255f, ornament.palette[0].g, 1e-6f);
        assertEquals(0x35 / 255f, ornament.palette[0].b, 1e-6f);
        // The gray palette averages the three channels: (229 + 57 + 53) / 255 / 3 = 339 / 765 ≈
        // 0.443.
        float gray = (0xe5 + 0x39 + 0x35) / 255f / 3f;
        assertEquals(gray, ornament.paletteGray[0].r, 1e-6f);
        assertEquals(gray, ornament.paletteGray[0].b, 1e-6f);
    }

    @Test
    public void drawnListHoldsEachNameOnceWhateverTheCase() {
        new Player();
        assertEquals(0, Assets.getDrawn().length);
        Assets.saveToDrawn("tree");
        // A name that differs only in case is dropped, and the first spelling stays.
        Assets.saveToDrawn("Tree");
        Assets.saveToDrawn("gift");
        assertArrayEquals(new String[]{"tree", "gift"}, Assets.getDrawn());
    }

    @Test
    public void toolCountsComeBackFromThePreferences() {
        // Saved counts replace the starting 2, and a saved 0 counts too.
        Player.prefs().edit().putInt("fills", 5).putInt("bombs", 0).commit();
        new Player();
        assertEquals(5, Globals.amountFills);
        assertEquals(0, Globals.amountBombs);
    }

    @Test
    public void pictureIsFinishedOnlyWhenItsEmptyCellsAreEmptyToo() {
        PaintScreen paint = new Player().open("star");
        for (int row = 0; row < paint.canvas.length; row++) {
            System.arraycopy(paint.pixelImage.pixels[row], 0, paint.canvas[row], 0, paint.canvas[row].length);
        }
        // The star is empty at (0, 0), so any colour painted there keeps the picture unfinished,
        // and clearing it finishes the picture.
        paint.canvas[0][0] = 1;
        assertFalse(paint.checkFinished());
        paint.canvas[0][0] = 0;
        assertTrue(paint.checkFinished());
    }
}
