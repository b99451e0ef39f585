/*
 * Scrollable two-column gallery of thumbnails, with a bottom bar that toggles between the full
 * image list (mode 1) and the drawn list (mode 2). Each frame handles the back key, applies scroll
 * inertia and clamps, then draws the thumbnails and the bar. Pans move offsetY, and panStop passes
 * the last delta to the inertia. A tap on the bar switches mode and reloads. A tap on a cell first
 * saves mode and offset into Assets, which the constructor reads back, then opens PaintScreen.
 * Mode-1 thumbnails are cached in Assets.loadedSprites across screen instances.
 */
package com.lormetia.pixelpainterholiday;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lormetia.pixelpainterholiday.helper.Globals;

public class GalleryScreen extends ScreenAdapter implements
		GestureDetector.GestureListener
{
	PixelPainterGame game;
	GestureDetector gestureDetector;
	OrthographicCamera guiCam;
	Vector3 touchPoint;
	ShapeRenderer sr = new ShapeRenderer();
	int mode = 1;
	boolean backPressed = false;
	Sprite spriteArt;
	Sprite spriteGallery;
    Sprite[] spriteThumbs;
    float offsetY = 0;
    float thumbSize;
    float imageSize;
    float spacePercent;
    float spaceSize;
    float scrollHeight;
    float barHeight;
    float prevDeltaY = 0;
    float speedY = 0;
    String[] pixelImages;
	
	public GalleryScreen(PixelPainterGame game)
	{
		Gdx.app.log("GalleryScreen", "Constructor()");
		this.game = game;
		mode = Assets.saveMode;
		offsetY = Assets.saveOffsetY;
		gestureDetector = new GestureDetector(this);
		Gdx.input.setInputProcessor(gestureDetector);
		guiCam = new OrthographicCamera(Globals.width, Globals.height);
		// A screen-sized camera centred this way makes world units equal pixels with the origin at
		// the bottom left, which all layout math below assumes.
		guiCam.position.set(Globals.width / 2, Globals.height / 2, 0);
		guiCam.update();
		game.batcher.setProjectionMatrix(guiCam.combined);
		sr.setProjectionMatrix(guiCam.combined);
		touchPoint = new Vector3();
		loadBottom();
        loadSprites();
        
	}
	
	private void loadBottom()
	{
		this.spriteArt = new Sprite(new Texture("icon_art.png"));
		this.spriteGallery = new Sprite(new Texture("icon_gallery.png"));
		float width = Globals.width * 0.08f;
		// Icons are 8% of the screen width and the bar is twice that, with each icon centred in
		// it. At width 720 an icon is 57.6 and the bar 115.2.
		barHeight = width * 2f;
		spriteArt.setSize(width, width);
		spriteGallery.setSize(width, width);
		spriteArt.setPosition(Globals.width * 0.5f - spriteArt.getWidth() * 0.5f, barHeight * 0.5f - spriteArt.getHeight() * 0.5f);
		spriteGallery.setPosition(Globals.width * 0.5f - this.spriteGallery.getWidth() * 0.5f, barHeight * 0.5f - spriteGallery.getHeight() * 0.5f);
	}

    private void loadSprites(){
        boolean isLoaded = false;
        // Thumbnails that the cache does not hold are kept nowhere else, so they are freed before
        // new ones replace them.
        if (spriteThumbs != Assets.loadedSprites) {
            disposeThumbs(spriteThumbs);
        }
        // Mode 1 reuses the cached thumbnails when there are any. Mode 2 rebuilds from the current
        // drawn list on every load.
        if (mode == 1){
            pixelImages = Assets.pixelImages;
            if(Assets.loadedSprites!=null){
                spriteThumbs = Assets.loadedSprites;
                isLoaded = true;
            }
        }else{
            pixelImages = Assets.getDrawn();
        }
        float thumbPercent = 0.48f;
        thumbSize = Globals.width * thumbPercent;
        imageSize = thumbSize * 0.8f;
        // Three equal gaps share the width left over by two thumbnails. At width 720 a thumbnail
        // cell is 345.6, the image inside it 276.48, and each gap 9.6.
        spacePercent = (1f - (2f * thumbPercent)) / 3f;
        spaceSize = spacePercent * Globals.width;
        // Rows hold two images, rounded up: five images need three rows, so 3 * 355.2 = 1065.6 at
        // width 720.
        scrollHeight = (int)Math.ceil(pixelImages.length / 2f) * (thumbSize + spaceSize);

        if(!isLoaded){
            spriteThumbs = new Sprite[pixelImages.length];
            for (int i = 0; i < pixelImages.length; i++)
            {
                Sprite sprite;
                boolean isFinished = Assets.prefs.getBoolean(pixelImages[i], false);
                if (isFinished)
                {
                    // Load colored art
                    Texture texture = new Texture("art/" + pixelImages[i] + ".png");
                    sprite = new Sprite(texture);
                }
                else
                {
                    // Load uncolored art
                    Texture texture = new Texture("gray/" + pixelImages[i] + ".png");
                    sprite = new Sprite(texture);
                }
                // The longer side is fitted to imageSize and the other side keeps the ratio, so a
                // 200x100 texture becomes 276.48x138.24.
                if (sprite.getWidth() > sprite.getHeight())
                {
                    // Resize by width
                    float height = sprite.getHeight() / sprite.getWidth();
                    sprite.setSize(imageSize, imageSize * height);
                }
                else
                {
                    // Resize by height
                    float width = sprite.getWidth() / sprite.getHeight();
                    sprite.setSize(imageSize * width, imageSize);
                }
                spriteThumbs[i] = sprite;
            }
            if(mode == 1){
                // Only the full list is cached. Mode-2 lists are built afresh each time.
                Assets.loadedSprites = spriteThumbs;
            }
            
        }
    }

    /**
     * Frees the texture behind each sprite. A null array, as on the first load, is ignored.
     */
    private void disposeThumbs(Sprite[] thumbs){
        if (thumbs == null){
            return;
        }
        for (Sprite thumb : thumbs){
            thumb.getTexture().dispose();
        }
    }
	
	
	public void update()
	{
		if(Gdx.input.justTouched()){
		}
	
		// After an exit request, backPressed stays set, so later presses are ignored. In mode 2,
		// back returns to the full list and clears the flag.
		if (Gdx.input.isKeyJustPressed(Keys.BACK) && !backPressed)
		{
			backPressed = true;
			Gdx.app.log("GalleryScreen", "Back pressed.");
			if (mode == 2){ // Drawn images mode
				mode = 1;
				loadSprites();
				offsetY = 0;
				backPressed = false;
			} else {
				Gdx.app.exit();
			}
		}
	}

	public void updateOffset(){
		// Inertia decays by 2% per rendered frame, without using delta, and stops once it falls to
		// 0.1 pixels per frame or less.
		if(Math.abs(speedY) > .1){
			speedY *= 0.98;
			offsetY -= speedY;
		}

		offsetY = offsetY < 0 ? 0 : offsetY;
		// The content may scroll a bar's height past the screen, so the last row clears the bottom
		// bar.
		offsetY = offsetY > scrollHeight + barHeight - Globals.height ? scrollHeight + barHeight - Globals.height : offsetY;
		// This runs last because the upper clamp goes negative when the content is shorter than
		// the screen above the bar; such content is pinned to 0.
		offsetY = scrollHeight + barHeight - Globals.height < 0 ? 0 : offsetY;
	}
	
	public void drawPlay()
	{
		// Background color
		GL20 gl = Gdx.gl;
		gl.glClearColor(0.8f, 0.8f, 0.8f, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Blending
		gl.glEnable(GL20.GL_BLEND);
		gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Render Thumbnails
		drawThumbs();

		// Render Bottom Bar
		drawBottomBar();

        gl.glDisable(GL20.GL_BLEND);
	}

	public void drawThumbs(){
		// Rows run down from the top edge. yPos is a cell's vertical centre, shifted up by the
		// scroll offset.
		float startY = Globals.height;
		for(int i = 0; i < spriteThumbs.length; i++){
			float xPos, yPos, thumbX;
			Sprite thumbSprite = spriteThumbs[i];
			if(i % 2 == 0){
				// The left cell ends half a gap before the middle and the right cell starts half a
				// gap after it. At width 720 the cells start at 9.6 and 364.8.
				thumbX = Globals.width * (0.5f - (spacePercent/2f)) - thumbSize;
				xPos = thumbX + (thumbSize / 2f) - thumbSprite.getWidth()/2f;
			}else{
				thumbX = Globals.width * ((spacePercent/2f) + 0.5f);
				xPos = thumbX + (thumbSize / 2f) - thumbSprite.getWidth()/2f;
			}
			yPos = startY - ((i / 2) * (thumbSize + spaceSize)) - (thumbSize / 2f) + offsetY;
			if (yPos < -thumbSize || yPos > Globals.height + thumbSize)
			{
				continue;
			}
			// Render background rect
			sr.begin(ShapeType.Filled);
			sr.setColor(1f, 1f, 1f, 1f);
			sr.rect(thumbX, yPos - (thumbSize/2f), thumbSize, thumbSize);
			sr.end();
			
			// Render thumbnail
			game.batcher.begin();
			thumbSprite.setPosition(xPos, yPos - (thumbSprite.getHeight()/2f));
			thumbSprite.draw(game.batcher);
			game.batcher.end();
		}
	}
	
	public void drawBottomBar(){
		sr.begin(ShapeType.Filled);
        sr.setColor(1f, 1f, 1f, 1f);
        sr.rect(0, 0, Globals.width, barHeight);
        sr.end();
        sr.begin(ShapeType.Line);
        sr.setColor(0.5f, 0.5f, 0.5f, 1f);
        sr.line(0, barHeight, Globals.width, barHeight);
        sr.end();
        
        game.batcher.begin();
        if (mode == 1){
        	spriteArt.draw(game.batcher);
        } else {
        	spriteGallery.draw(game.batcher);
		}
        game.batcher.end();
	}
	
	@Override
	public void render(float delta)
	{
		update();
		updateOffset();
		drawPlay();
		Gdx.app.log("Render: OffsetY", "" + offsetY);
	}
	
	@Override
	public void pause()
	{
		// Only the reference is dropped. This screen's array then no longer matches the cache, so
		// loadSprites or dispose frees it later, and the next mode-1 load rebuilds from files.
		Assets.loadedSprites = null;
	}
	
	@Override
	public void dispose()
	{
		Gdx.app.log("GalleryScreen", "dispose()");
		// The cache is dropped here, so its thumbnails are freed along with this screen's own.
		if (spriteThumbs != Assets.loadedSprites) {
			disposeThumbs(spriteThumbs);
		}
		disposeThumbs(Assets.loadedSprites);
		spriteArt.getTexture().dispose();
		spriteGallery.getTexture().dispose();
		sr.dispose();
		Assets.loadedSprites = null;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button)
	{
		Gdx.app.log("GalleryScreen", "touchDown");
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button)
	{
		Gdx.app.log("GalleryScreen", "tap: " + x + ", " + y);

		// Touch y counts down from the top. Flipping it lets the bar, drawn upward from y 0, be
		// hit-tested.
		float mouseY = Globals.height - y;

		if (mouseY < barHeight) // Bottom bar touched
		{
			mode = mode == 1 ? 2 : 1;
			loadSprites();
			offsetY = 0;
		}
		else
		{
			// Content y measured from the top is the scroll offset plus the touch y. At width 720,
			// offset 0 and y 400 give row 1, and x below 360 gives column 0, so the index is 2.
			int row = (int)((offsetY + y) / (thumbSize + spaceSize));
			int col = x < Globals.width / 2 ? 0 : 1;
			Gdx.app.log("GalleryScreen", "[row][col]: [" + row + ", " + col + "]");
			int index = row * 2 + col;
			// Ignore taps on empty cells
			if (index < pixelImages.length)
			{
				// Saved so that a GalleryScreen created later starts in this mode and scroll
				// position.
				Assets.saveOffsetY = offsetY;
	            Assets.saveMode = mode;
				game.setScreen(new PaintScreen(game, pixelImages[index]));
			}
		}
		return true;
	}

	@Override
	public boolean longPress(float x, float y)
	{
		Gdx.app.log("GalleryScreen", "longPress");
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button)
	{
		Gdx.app.log("GalleryScreen", "fling");
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY)
	{
		Gdx.app.log("GalleryScreen", "pan");
		// Dragging up gives a negative deltaY, which raises offsetY and moves the content up.
		offsetY -= deltaY;
		prevDeltaY = deltaY;
		Gdx.app.log("GalleryScreen", "offsetY: " + offsetY);
		return true;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button)
	{
		Gdx.app.log("GalleryScreen", "panStop");
		// The last pan delta becomes the starting inertia that updateOffset decays.
		speedY = prevDeltaY;
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance)
	{
		Gdx.app.log("GalleryScreen", "zoom");
		return true;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
	{
		Gdx.app.log("GalleryScreen", "pinch");
		return false;
	}
	@Override
	public void pinchStop()
	{
		Gdx.app.log("GalleryScreen", "pinchStop");	
	}
}
