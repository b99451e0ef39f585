/*
 * Splash screen that draws a logo and a title image on white. After more than 30 frames it loads
 * the image list, shuffles it and switches to the gallery. render keeps being called each frame,
 * so isLoading and isFinished make sure the loading and the screen switch each happen only once.
 */
package com.galtara.pixelpainterholiday;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.galtara.pixelpainterholiday.helper.Globals;

public class LogoScreen extends ScreenAdapter {
    public PixelPainterGame game;
    boolean isLoading, isFinished;
    int frameCount;
    Sprite spriteLogo, spriteText;

    public LogoScreen(PixelPainterGame game) {
        this.game = game;
        isLoading = false;
        isFinished = false;
        frameCount = 0;
        spriteLogo = new Sprite(new Texture("logo.png"));
        Texture textureText = new Texture("artpixel.png");
        spriteText = new Sprite(textureText);
        // The logo is a square 30% of the screen width, centred on the screen.
        spriteLogo.setSize(Globals.width * 0.3f, Globals.width * 0.3f);
        spriteLogo.setPosition(
                Globals.width/2 - spriteLogo.getWidth()/2,
                Globals.height/2 - spriteLogo.getHeight()/2);
        // The title is half the screen wide, with its height taken from the texture's aspect
        // ratio: a 400×100 texture at width 1080 becomes 540×135, centred at 15% of the height.
        float ratio = (float) textureText.getWidth()/textureText.getHeight();
        float sizeX = Globals.width * 0.5f;
        float sizeY = sizeX / ratio;
        spriteText.setSize(sizeX, sizeY);
        spriteText.setPosition(
                Globals.width/2 - spriteText.getWidth()/2,
                Globals.height*0.15f - spriteText.getHeight()/2);

        Gdx.app.log("LogoScreen", "Width: " + Globals.width);
        Gdx.app.log("LogoScreen", "Height: " + Globals.height);
    }

    public void renderLogo() {
        GL20 gl = Gdx.gl;
        gl.glClearColor(1,1,1,1);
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
    public void render(float delta) {
        renderLogo();

        //What happens when it loads
        if (!isLoading && frameCount > 30) {
            Gdx.app.log("LogoScreen", "Loading JSON.");
            Assets.loadJSON();
            isLoading = true;
        }

        // loadJSON runs synchronously, so isLoaded is already true in the same frame. The shuffle
        // runs before the gallery copies Assets.pixelImages.
        if (!isFinished && Assets.isLoaded) {
            Gdx.app.log("LogoScreen", "Loading Gallery Screen.");
            randomizeImages();
            game.setScreen(new GalleryScreen(game));
            isFinished = true;
        }

        frameCount++;
    }

    /**
     * Swaps each slot with a random slot at or before it, so the gallery order changes every
     * launch and every order is equally likely.
     */
    private void randomizeImages() {
        for(int i = 0; i < Assets.pixelImages.length; i++) {
            // r is drawn from 0 to i inclusive. For example, at i = 3 a random value of 0.6 gives
            // r = 2.
            int r = (int)(Math.random() * (i + 1));
            String p = Assets.pixelImages[i];
            Assets.pixelImages[i] = Assets.pixelImages[r];
            Assets.pixelImages[r] = p;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void dispose() {
        Gdx.app.log("LogoScreen", "dispose()");
        // These free the two textures created in the constructor.
        spriteLogo.getTexture().dispose();
        spriteText.getTexture().dispose();
    }
}
