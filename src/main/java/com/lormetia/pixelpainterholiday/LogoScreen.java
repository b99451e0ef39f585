/*
 * Splash screen that draws the logo and title each frame, then loads the image list and hands over
 * to the gallery. The JSON load waits until the 32nd render call so the splash shows first.
 * loadJSON finishes synchronously, so that same frame sees Assets.isLoaded, shuffles the list in
 * place and sets a new GalleryScreen. isLoading and isFinished make each step run only once.
 */
package com.lormetia.pixelpainterholiday;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.lormetia.pixelpainterholiday.helper.Globals;

public class LogoScreen extends ScreenAdapter
{
	public PixelPainterGame game;
	Sprite spriteLogo;
	Sprite spriteText;
	boolean isLoading;
	int frameCount;
	boolean isFinished;
	
	public LogoScreen(PixelPainterGame game)
	{
		this.game = game;
		isLoading = false;
		isFinished = false;
		frameCount = 0;
		spriteLogo = new Sprite(new Texture("logo.png"));
        Texture textureText = new Texture("artpixel.png");
		spriteText = new Sprite(textureText);
        spriteLogo.setSize(Globals.width * 0.3f, Globals.width * 0.3f);
		spriteLogo.setPosition(Globals.width / 2 - spriteLogo.getWidth() / 2f, Globals.height / 2 - spriteLogo.getHeight() / 2f);
        // The title keeps its texture's aspect ratio at half the screen width, centred at 15% of
        // the height. At width 720 a 400x100 texture becomes 360x90.
        float ratio = (float) textureText.getWidth() / textureText.getHeight();
        float sizeX = Globals.width * 0.5f;
        float sizeY = (sizeX / ratio);
        spriteText.setSize(sizeX, sizeY);
        spriteText.setPosition(Globals.width / 2 - spriteText.getWidth() / 2f, Globals.height * 0.15f - spriteText.getHeight() / 2f);
		Gdx.app.log("LogoScreen", "Width: " + Globals.width);
		Gdx.app.log("LogoScreen", "Height: " + Globals.height);
	}

	public void renderLogo()
	{
		GL20 gl = Gdx.gl;
		gl.glClearColor(1, 1, 1, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL20.GL_BLEND);
		gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		game.batcher.begin();
		spriteLogo.draw(game.batcher);
        spriteText.draw(game.batcher);
		game.batcher.end();
		
		gl.glDisable(GL20.GL_BLEND);
	}
	
	@Override
	public void render(float delta)
	{
		renderLogo();
		// frameCount is incremented after these checks, so frameCount > 30 first holds on the 32nd
		// render call.
		if (!isLoading && frameCount > 30)
		{
			Gdx.app.log("LogoScreen","Loading JSON.");
			Assets.loadJSON();
			isLoading = true;
		}
		if (!isFinished && Assets.isLoaded)
		{
			Gdx.app.log("LogoScreen","Loading Gallery Screen.");
			randomizeImages();
			game.setScreen(new GalleryScreen(game));
			isFinished = true;

		}
		frameCount++;
	}

	private void randomizeImages(){
	    // Swaps each entry with a random position at or before it, so every order is equally likely.
	    for(int i =0; i<Assets.pixelImages.length; i++){
	        int r = (int)(Math.random() * (i + 1));
	        String p = Assets.pixelImages[i];
	        Assets.pixelImages[i] = Assets.pixelImages[r];
	        Assets.pixelImages[r] = p;
        }
    }
	
	@Override
	public void pause()
	{
	}
	
	@Override
	public void dispose()
	{
		Gdx.app.log("LogoScreen", "dispose()");
		spriteLogo.getTexture().dispose();
		spriteText.getTexture().dispose();
	}
}
