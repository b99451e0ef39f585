/*
 * Plays the painting screen on the gift and ornament pictures and checks each tool. Colour pages
 * paint a chosen number into a cell but leave cells that are already right alone. The bar's pages
 * follow drags and stop at their ends, fill and bomb reveal cells and save their counts, and one
 * or two fingers move and zoom the board. Cell taps go through Player.tapCell, which turns a row
 * and column into screen coordinates from the board's centre and zoom, so the taps still hit the
 * intended cell after the board moves.
 */
package com.lormetia.pixelpainterholiday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lormetia.pixelpainterholiday.helper.Filler;
import com.lormetia.pixelpainterholiday.helper.Globals;
import com.lormetia.pixelpainterholiday.helper.PixelImage;
import com.lormetia.pixelpainterholiday.helper.Slider;
import com.lormetia.pixelpainterholiday.helper.Slider.ToolType;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The gift picture, 10 by 10 cells of 48 px: blocks of red (1) between a yellow (3) ribbon in row 4
 * and columns 4-5, gold (4) where the ribbons cross, dark red (2) along the bottom and right edges.
 */
@RunWith(RobolectricTestRunner.class)
public class PaintTest {
    /**
     * Reads the slider's private page number; page 0 holds the tools and the later pages hold the
     * colours.
     */
    private static int page(Slider slider) {
        return ReflectionHelpers.getField(slider, "currentPage");
    }

    @Test
    public void colourPagePaintsNumbersAndRightCellsStayLocked() {
        Player player = new Player();
        PaintScreen paint = player.open("gift");
        Slider slider = paint.sliderPalette;
        // (439, 704) turns the bar to its next page. The 25 frames let the slide finish, and a
        // colour page selects the paint tool.
        player.phone.tap(439, 704);
        player.phone.frames(25);
        assertEquals(1, page(slider));
        assertEquals(ToolType.PAINT, slider.activeTool);

        player.phone.tap(240, 650);
        // The tap picked slot index 2, which paints number 3, so slot indices run one below the
        // cell numbers.
        assertEquals(2, slider.activeIndex);
        player.tapCell(2, 4);
        // (2, 0) is red (1), so 3 there is wrong, yet it is still painted; (2, 4) lies in the
        // ribbon, where 3 is right.
        player.tapCell(2, 0);
        assertEquals(3, paint.canvas[2][4]);
        assertEquals(3, paint.canvas[2][0]);
        // (48, 650) is slot 0, number 1. It repaints the wrong cell, while the cell that is
        // already right keeps its 3.
        player.phone.tap(48, 650);
        player.tapCell(2, 0);
        player.tapCell(2, 4);
        assertEquals(1, paint.canvas[2][0]);
        assertEquals(3, paint.canvas[2][4]);
    }

    @Test
    public void barPagesFollowDragsWithinTheirEnds() {
        Player player = new Player();
        Slider slider = player.open("ornament").sliderPalette;
        // With ten slots a page, as the taps below show, twelve colours take two pages after the
        // tools page.
        assertEquals(3, ReflectionHelpers.<Integer>getField(slider, "totalPages").intValue());
        // This test makes three drags: right on the first page, 50 px left, then 150 px left. Only
        // the last one turns the page, because a short drag snaps back and the first page is an
        // end.
        player.phone.drag(100, 700, 300, 700, 5);
        player.phone.frames(25);
        assertEquals(0, page(slider));
        player.phone.drag(300, 700, 250, 700, 5);
        player.phone.frames(25);
        assertEquals(0, page(slider));
        player.phone.drag(300, 700, 150, 700, 5);
        player.phone.frames(25);
        assertEquals(1, page(slider));
        // The taps fit five slots a row at x 48, 144, 240, 336 and 432, with rows at y 650 and
        // 750, ten to a page. So (336, 750) on page 1 is 5 + 3 = 8.
        player.phone.tap(336, 750);
        assertEquals(8, slider.activeIndex);

        player.phone.drag(300, 700, 150, 700, 5);
        player.phone.frames(25);
        assertEquals(2, page(slider));
        player.phone.tap(144, 650);
        // On page 2, (144, 650) is 10 + 1 = 11. (336, 650) would be 13, past the twelve colours,
        // so 11 stays selected.
        player.phone.tap(336, 650);
        assertEquals(11, slider.activeIndex);
        assertEquals(ToolType.PAINT, slider.activeTool);
        // Page 2 is the last one, so a drag left keeps it.
        player.phone.drag(300, 700, 100, 700, 5);
        player.phone.frames(25);
        assertEquals(2, page(slider));

        for (int i = 0; i < 2; i++) {
            player.phone.drag(100, 700, 300, 700, 5);
            player.phone.frames(25);
        }
        assertEquals(0, page(slider));
        // Returning to the tools page selects fill again.
        assertEquals(ToolType.FILL, slider.activeTool);
    }

    @Test
    public void fillRevealsItsConnectedRegionAndSavesTheCount() {
        Player player = new Player();
        PaintScreen paint = player.open("gift");
        // (120, 700) on the tools page is the fill tool.
        player.phone.tap(120, 700);
        assertEquals(ToolType.FILL, paint.sliderPalette.activeTool);
        player.tapCell(2, 0);
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 10; col++) {
                // The connected region at (2, 0) is rows 2-3 left of the column-4 ribbon. Every
                // other cell stays hidden.
                boolean region = (row == 2 || row == 3) && col < 4;
                assertEquals(region ? 1 : 0, paint.canvas[row][col]);
            }
        }
        // One of the two starting fills is spent, and the new count is already in the preferences.
        assertEquals(1, Globals.amountFills);
        assertEquals(1, Player.prefs().getInt("fills", -1));

        // The second fill starts on a cell that the first one visited as a border.
        player.tapCell(4, 0);
        for (int col = 0; col < 10; col++) {
            // Row 4's ribbon cells left of the crossing are revealed as 3, and the fill stops at
            // column 4.
            assertEquals(col < 4 ? 3 : 0, paint.canvas[4][col]);
        }
        // The last fill is spent, so the stored count reaches 0.
        assertEquals(0, Player.prefs().getInt("fills", -1));
    }

    @Test
    public void fillRevealsARegionOfAQuarterMillionCells() {
        Player player = new Player();
        // The Player is made only to set up Gdx and the game's actionResolver; no screen takes
        // part. The gift JSON just supplies a PixelImage whose grid is then replaced.
        PixelImage image = new PixelImage("json/gift.json");
        image.pixels = new int[500][500];
        for (int[] row : image.pixels) {
            Arrays.fill(row, 1);
        }
        int[][] canvas = new int[500][500];
        // The grid is one connected region of 500 × 500 = 250,000 cells, and the fill starts from
        // a corner. Every cell must come out revealed.
        new Filler(canvas, image, player.game.actionResolver).fill(0, 0);
        assertArrayEquals(image.pixels, canvas);
    }

    @Test
    public void bombRevealsCellsCloserThanFiveAndSavesTheCount() {
        Player player = new Player();
        PaintScreen paint = player.open("gift");
        // (360, 700) on the tools page is the bomb.
        player.phone.tap(360, 700);
        assertEquals(ToolType.BOMB, paint.sliderPalette.activeTool);
        player.tapCell(2, 2);
        int[][] pixels = paint.pixelImage.pixels;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 10; col++) {
                // Cells strictly closer than 5 by straight-line distance are revealed with their
                // true number. For example, (2, 6) at distance 4 is in, while (6, 5) at hypot(4,
                // 3) = 5 is out.
                boolean inside = Math.hypot(row - 2, col - 2) < 5;
                assertEquals(inside ? pixels[row][col] : 0, paint.canvas[row][col]);
            }
        }
        assertEquals(1, Globals.amountBombs);
        assertEquals(1, Player.prefs().getInt("bombs", -1));
    }

    @Test
    public void twoFingersZoomAboutTheirMidpointAndOneFingerMovesTheBoard() {
        Player player = new Player();
        PaintScreen paint = player.open("gift");
        // Distance in board units from the board's centre to x 140, the midpoint of the pinch.
        float before = (140 - paint.centerX) / paint.blockWidthOriginal;
        // Spreading two fingers from 100 to 200 px about (140, 300) zooms in, and the board point
        // under x 140 must stay there.
        player.phone.pinch(140, 300, 100, 200, 5);
        assertEquals(6, paint.scale, 0.01f);
        assertEquals(0.3f, paint.scaleRange, 0.001f);
        assertEquals(before, (140 - paint.centerX) / (paint.blockWidthOriginal * paint.scale), 0.01f);

        float x = paint.centerX;
        float y = paint.centerY;
        // One finger moves 60 px right and 80 px up the screen, and the centre moves by +60 and
        // +80. The board's y grows upward while the screen's grows downward, as in Player.tapCell.
        player.phone.drag(200, 300, 260, 220, 4);
        assertEquals(x + 60, paint.centerX, 0.5f);
        assertEquals(y + 80, paint.centerY, 0.5f);

        // A drag on the bar at y 700 turns its page but leaves the board where it was.
        player.phone.drag(300, 700, 150, 700, 5);
        player.phone.frames(25);
        assertEquals(1, page(paint.sliderPalette));
        assertEquals(x + 60, paint.centerX, 0.5f);
        assertEquals(y + 80, paint.centerY, 0.5f);

        // Spreads far past either limit clamp the scale to 20 and to 1.
        player.phone.pinch(240, 300, 60, 460, 5);
        assertEquals(20, paint.scale, 0);
        player.phone.pinch(240, 300, 460, 60, 5);
        assertEquals(1, paint.scale, 0);
    }
}
