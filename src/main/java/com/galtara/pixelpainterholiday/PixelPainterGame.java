package com.galtara.pixelpainterholiday;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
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
     * Adds x fills and stores the new tool counts at once.
     */
    public void getFillReward(int x){
    	Gdx.app.log("PixelPainterGame", "getFillReward: " + x);
    	Globals.amountFills += x;
    	Assets.saveToolAmounts();
    }
    
    public void getBombReward(int x){
    	Gdx.app.log("PixelPainterGame", "getBombReward: " + x);
    	Globals.amountBombs += x;
    	Assets.saveToolAmounts();
    }
}
