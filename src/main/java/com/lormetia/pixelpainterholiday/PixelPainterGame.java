package com.lormetia.pixelpainterholiday;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lormetia.pixelpainterholiday.helper.ActionResolver;
import com.lormetia.pixelpainterholiday.helper.Globals;

public class PixelPainterGame extends Game {
    public SpriteBatch batcher;

    ActionResolver actionResolver;

    public PixelPainterGame(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    @Override
    public void create () {
        // Catching BACK lets PaintScreen.update handle it instead of the system closing the app.
        Gdx.input.setCatchBackKey(true);

        batcher = new SpriteBatch();
        // Assets are loaded before the first screen, which uses them.
        Assets.load();
        setScreen(new LogoScreen(this));
    }

    @Override
    public void render () {
        super.render();
    }

    /**
     * A screen that is left is never shown again, so its resources are freed. That waits for the
     * next frame, because the screen that asked for the change may still draw in this one.
     */
    @Override
    public void setScreen (final Screen screen) {
        final Screen left = getScreen();
        super.setScreen(screen);
        if (left != null) {
            Gdx.app.postRunnable(left::dispose);
        }
    }

    /**
     * Adds the rewarded fills to the global count and saves it straight away, so the reward
     * outlasts a restart.
     */
    public void getFillReward(int amount) {
        Gdx.app.log("PixelPainterGame", "getFillReward: " + amount);
        Globals.amountFills += amount;

        Assets.saveToolAmounts();
    }

    public void getBombReward(int amount) {
        Gdx.app.log("PixelPainterGame", "getBombReward: " + amount);
        Globals.amountBombs += amount;

        Assets.saveToolAmounts();
    }

}
