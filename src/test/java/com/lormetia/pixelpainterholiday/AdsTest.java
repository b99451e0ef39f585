/*
 * Checks what happens once a tool's count runs out. The tap earns one more through an interstitial
 * and does not act on the board. The two ad buttons each add one to a saved count. The
 * InterstitialAd class here posts its load to the main looper, which Phone.frames idles after
 * every frame, and it closes as soon as it is shown.
 */
package com.lormetia.pixelpainterholiday;

import static org.junit.Assert.assertEquals;

import com.lormetia.pixelpainterholiday.helper.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void emptyToolsAndAdButtonsShowTheInterstitialForOneMore() {
        Player.prefs().edit().putInt("fills", 0).putInt("bombs", 0).commit();
        Player player = new Player();
        PaintScreen paint = player.open("gift");
        player.tapCell(2, 0);
        assertEquals(0, paint.canvas[2][0]);
        assertEquals(1, Globals.amountFills);
        assertEquals(1, Player.prefs().getInt("fills", -1));

        // (360, 700) picks the bomb tool. With no bombs, the first tap on (2, 0) only earns one
        // and the second spends it.
        player.phone.tap(360, 700);
        player.tapCell(2, 0);
        player.tapCell(2, 0);
        assertEquals(1, paint.canvas[2][0]);
        assertEquals(0, Globals.amountBombs);
        player.tapCell(7, 9);
        assertEquals(0, paint.canvas[7][9]);
        assertEquals(1, Globals.amountBombs);
        assertEquals(1, Player.prefs().getInt("bombs", -1));

        // (120, 637) is the fills ad button and (360, 637) the bombs one; each raises its saved
        // count by one.
        player.phone.tap(120, 637);
        assertEquals(2, Player.prefs().getInt("fills", -1));
        player.phone.tap(360, 637);
        assertEquals(2, Player.prefs().getInt("bombs", -1));
    }
}
