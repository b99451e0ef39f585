package com.galtara.pixelpainterholiday;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.galtara.pixelpainterholiday.helper.ActionResolver;
import com.galtara.pixelpainterholiday.helper.Globals;

/**
 * Owns the SpriteBatch shared by every screen.
 */
public class PixelPainterGame extends Game {
	public SpriteBatch batcher;
	ActionResolver actionResolver;
	
	public PixelPainterGame(ActionResolver actionResolver){
		this.actionResolver = actionResolver;
	}
	
    @Override
    public void create() {		
    	// Back key reaches the screens instead of closing the app.
    	Gdx.input.setCatchBackKey(true);
        batcher = new SpriteBatch();
        // Assets are loaded before the first screen uses them.
        Assets.load();
        this.setScreen(new LogoScreen(this));
    }

    @Override
    public void render(){		
		super.render();
    }

    /**
     * A screen that is left is never shown again, so its resources are freed. That waits for the
     * next frame, because the screen that asked for the change may still draw in this one.
     */
    @Override
    public void setScreen(final Screen screen){
    	final Screen left = getScreen();
    	super.setScreen(screen);
    	if(left != null){
    		Gdx.app.postRunnable(left::dispose);
    	}
    }
    
    /**
     * Adds amount fills and stores the new tool counts at once.
     */
    public void getFillReward(int amount){
    	Gdx.app.log("PixelPainterGame", "getFillReward: " + amount);
    	Globals.amountFills += amount;
    	Assets.saveToolAmounts();
    }
    
    public void getBombReward(int amount){
    	Gdx.app.log("PixelPainterGame", "getBombReward: " + amount);
    	Globals.amountBombs += amount;
    	Assets.saveToolAmounts();
    }
}
