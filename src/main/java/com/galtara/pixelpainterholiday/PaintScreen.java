/*
 * Runs one paint-by-number picture: each cell of the loaded image holds a 1-based palette index (0
 * for an empty cell), and a parallel canvas array records what the player has painted. Each frame,
 * render handles the back key and then draws the board, grid, numbers, palette slider and, once
 * complete, a checkmark. Gesture callbacks from the GestureDetector paint, fill or bomb on tap
 * according to the slider's tool, move the board on pan and zoom it around the fingers on pinch.
 * Progress is kept as one byte per cell in a local file, saved on back, pause and the finishing
 * tap, and read in the constructor and on resume.
 */
package com.galtara.pixelpainterholiday;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.galtara.pixelpainterholiday.helper.Filler;
import com.galtara.pixelpainterholiday.helper.Globals;
import com.galtara.pixelpainterholiday.helper.PixelImage;
import com.galtara.pixelpainterholiday.helper.Slider;

public class PaintScreen extends ScreenAdapter implements GestureListener{
	ShapeRenderer sr = new ShapeRenderer();
	float blockWidthOriginal = 5f;
	PixelPainterGame game;
	String imageName;
	PixelImage pixelImage;
	int[][] canvas;
	float blockWidth = blockWidthOriginal;
	float boardWidth;
	float boardHeight;
	float boardFontSize = 10f;
	/**
	 * Pinch keeps scale within 1..scaleMax; scaleRange is scale/scaleMax and sets how visible the
	 * grid and numbers are. It is 0 until the first pinch, so the grid starts invisible.
	 */
	float scale = 1;
	float scaleMax = 20;
	float scaleOrig = 1;
	float scaleRange;
	float touchX = 0f;
	float touchY = 0f;
	boolean backPressed = false;
	boolean isFinished = false;
	/**
	 * True from the first pinch event until pinchStop, so the starting scale, center and midpoint
	 * stay fixed for the whole gesture.
	 */
	boolean isPinch = false;
	GestureDetector gestureDetector;
	OrthographicCamera guiCam;
	Vector3 touchPoint;
	/**
	 * Screen position of the board's center in camera units; drawing and tap hit-testing both work
	 * from it.
	 */
	float centerX;
	float centerY;
	float centerXOrig;
	float centerYOrig;
	Filler filler;
	Slider sliderPalette;
	
	public PaintScreen(PixelPainterGame game, String jsonName){
		Gdx.app.log("PaintScreen", "Constructor()");
		this.game = game;
		imageName = jsonName;
		pixelImage = new PixelImage("json/" + jsonName + ".json");
		// Rows come first, matching pixels[row][col]; the image needs at least one row.
		canvas = new int[pixelImage.pixels.length][pixelImage.pixels[0].length];
		
		Assets.saveToDrawn(jsonName);
		
		gestureDetector = new GestureDetector(this);
		Gdx.input.setInputProcessor(gestureDetector);
		
		guiCam = new OrthographicCamera(Globals.width, Globals.height);
		guiCam.position.set(Globals.width / 2, Globals.height / 2, 0);
		guiCam.update();
		// Camera units span Globals.width by Globals.height with the origin at the bottom-left and
		// y pointing up.
		game.batcher.setProjectionMatrix(guiCam.combined);
		sr.setProjectionMatrix(guiCam.combined);
		
		touchPoint = new Vector3();
		
		
		centerX = Globals.width / 2;
		centerY = Globals.height / 2;
		// At scale 1 the board fills the screen width, e.g. a width of 480 and 32 columns give 15
		// units per cell. The field's initial 5 is replaced here, before anything is drawn.
		blockWidthOriginal = (float) Globals.width / canvas[0].length;
		// Must come before checkFinished, which compares the loaded canvas with the target.
		loadProgress();
		// A picture finished earlier shows its checkmark again, and a tap returns to the gallery.
		checkFinished();
		// Filler and Slider get the same canvas array, so whatever they write shows on the next
		// draw.
		filler = new Filler(canvas, pixelImage, game.actionResolver);
		sliderPalette = new Slider(pixelImage, game.actionResolver);
	}
	
	/**
	 * Zero marks a cell as unpainted.
	 */
	void initializeBoard(){
		for(int i = 0; i < canvas.length; i++){
			for(int j = 0; j < canvas[0].length; j++){
				canvas[i][j] = 0;
			}
		}
	}
	
	void drawBoard(){
		// Layout fields are recomputed here every frame; drawGrid, drawText and tap read
		// boardWidth, boardHeight and blockWidth as last set here.
		blockWidth = blockWidthOriginal * scale;
		boardFontSize = blockWidth * 0.2f;
		Assets.setFontSize(boardFontSize);
		boardWidth = canvas[0].length * blockWidth;
		boardHeight = canvas.length * blockWidth;
		float startX = centerX - boardWidth/2;
		float startY = centerY - boardHeight/2;
		sr.begin(ShapeType.Filled);
		for(int i = 0; i < canvas.length; i++){
			for(int j = 0; j < canvas[0].length; j++){
				float xPos = j*blockWidth + startX;
				// Row 0 is drawn at the top because y grows upward.
				float yPos = (canvas.length - 1 - i)*blockWidth + startY;
				// Cells more than one block outside the screen are skipped.
				if(xPos < -blockWidth || xPos > Globals.width + blockWidth) continue;
				if(yPos < -blockWidth || yPos > Globals.height + blockWidth) continue;
				if(canvas[i][j] == 0){ //Nothing colored.
					if(pixelImage.pixels[i][j] != 0){ 
						// Palette indices are 1-based, so index n uses entry n-1.
						sr.setColor(pixelImage.paletteGray[pixelImage.pixels[i][j]-1]);
						Color color = pixelImage.palette[pixelImage.pixels[i][j]-1];
						// Near-white targets get a fixed 0.8 gray, which keeps them distinct from
						// empty cells drawn pure white.
						if(color.r > 0.9f && color.g > 0.9f && color.b > 0.9f){
							sr.setColor(0.8f, 0.8f, 0.8f, 1f);
						}
					}
					else{ //Empty number.
						sr.setColor(1f, 1f, 1f, 1f);
					}
				}
				else{ //Something colored.
					if(canvas[i][j] == pixelImage.pixels[i][j]){ //Correct color.
						sr.setColor(pixelImage.palette[canvas[i][j]-1]);
					}
					else{ //Incorrect color.
						// Wrong paint shows red, and drawText repeats the correct number on it.
						sr.setColor(1f, 0f, 0f, 1f);
					}
				}
				sr.rect(xPos, yPos, blockWidth, blockWidth);
			}
		}
		sr.end();
	}
	
	void drawText(){
		// The font is 0.2 of the cell width, so numbers only appear once cells reach 10 units,
		// e.g. 15-unit cells give size 3.
		if(boardFontSize < 2) return;
		float startX = centerX - boardWidth/2;
		float startY = centerY - boardHeight/2;
		// Numbers fade in at twice the grid's rate and reach alpha 1 at scale 10 with scaleMax 20.
		float alpha = scaleRange + scaleRange;
		Assets.font.setColor(1f, 1f, 1f, alpha);
		float adjust = Assets.font.getSpaceXadvance() / 4;
		
		game.batcher.begin();
		for(int i = 0; i < canvas.length; i++){
			for(int j = 0; j < canvas[0].length; j++){
				float xPos = j*blockWidth + startX + blockWidth/2 + adjust;
				float yPos = (canvas.length - 1 - i)*blockWidth + startY + blockWidth/2 + boardFontSize/2;
				if(xPos < -blockWidth || xPos > Globals.width + blockWidth) continue;
				if(yPos < -blockWidth || yPos > Globals.height + blockWidth) continue;
				// Numbers show on unpainted numbered cells and on wrongly painted ones; correct
				// cells show only their color.
				if(canvas[i][j] == 0){ //Nothing colored.
					if(pixelImage.pixels[i][j] != 0){ 
						Assets.font.draw(game.batcher, pixelImage.pixels[i][j] + "", xPos, yPos, 0, Align.center, false);
					}
				}else{ //Something colored.
					if(canvas[i][j] != pixelImage.pixels[i][j]){ //Incorrect color.
						Assets.font.draw(game.batcher, pixelImage.pixels[i][j] + "", xPos, yPos, 0, Align.center, false);
					}
				}
			}
		}
		game.batcher.end();
	}
	
	void drawGrid(){
		float startX = centerX - boardWidth/2;
		float startY = centerY - boardHeight/2;
		float lineAlpha = scaleRange;
		sr.begin(ShapeType.Line);
		// Using <= draws n+1 lines, which closes the last row and column.
		for(int i = 0; i <= canvas.length; i++){
			float yPos = i*blockWidth + startY;
			sr.setColor(0.5f, 0.5f, 0.5f, lineAlpha);
			sr.line(startX, yPos, boardWidth + startX, yPos);
		}
		for(int j = 0; j <= canvas[0].length; j++){
			float xPos = j*blockWidth + startX;
			sr.setColor(0.5f, 0.5f, 0.5f, lineAlpha);
			sr.line(xPos, startY, xPos, boardHeight + startY);
		}
		sr.end();
	}
	
	public void update(){
		if(Gdx.input.isKeyJustPressed(Keys.BACK)){
			// Guards against a second press starting another gallery before the switch completes.
			if(backPressed == false){
				backPressed = true;
				Gdx.app.log("PaintScreen", "Back pressed.");
				saveProgress();
				// The game disposes this screen on the next frame, so this frame's drawPlay can
				// still use sr.
				game.setScreen(new GalleryScreen(game));
			}
		}
	}
	
	/**
	 * Once isFinished is set it returns true without scanning; otherwise the first mismatch
	 * returns false, and empty cells must stay 0. Completion is stored in prefs under the image
	 * name.
	 */
	public boolean checkFinished(){
		if(!isFinished){
			for(int y = 0; y < canvas.length; y++){
				for(int x = 0; x < canvas[0].length; x++){
					int canvasColor = canvas[y][x];
					int correctColor = pixelImage.pixels[y][x];
					if(canvasColor != correctColor){
						return false;
					}
				}
			}
			isFinished = true;
			Assets.prefs.putBoolean(imageName, true);
			Assets.prefs.flush();
		}
		return true;
	}
	
	/**
	 * Writes rows*cols bytes in row-major order; the first row truncates the file and each later
	 * row appends.
	 */
	public void saveProgress(){
		String filename = pixelImage.name;
		FileHandle file = Gdx.files.local(filename);
		byte[] bytes = new byte[canvas[0].length];
		for(int y = 0; y < canvas.length; y++){
			for(int x = 0; x < canvas[0].length; x++){
				bytes[x] = (byte)canvas[y][x];
			}
			if(y == 0) file.writeBytes(bytes, false);
			else file.writeBytes(bytes, true);
		}
	}
	
	public void loadProgress(){
		String filename = pixelImage.name;
		FileHandle file = Gdx.files.local(filename);
		// No saved file means a fresh all-zero canvas.
		if(!file.exists()){
			initializeBoard();
		}else{
			byte[] bytes = file.readBytes();
			for(int y = 0; y < canvas.length; y++){
				for(int x = 0; x < canvas[0].length; x++){
					// Same row-major order as saveProgress, e.g. with 32 columns cell (2,5) is
					// byte 69.
					int index = y*canvas[0].length+x;
					canvas[y][x] = bytes[index];
				}
			}
		}
	}
	
	public void drawPlay(){
		GL20 gl = Gdx.gl;
		gl.glClearColor(0.8f, 0.8f, 0.8f, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Blending lets the alpha of the grid and numbers fade them over the board.
		gl.glEnable(GL20.GL_BLEND);
		gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Board first so the grid lines and numbers land on top of the colored cells.
		drawBoard();
		drawGrid();
		drawText();
		
		sliderPalette.draw(game.batcher, sr);
		
		if(isFinished){
			game.batcher.begin();
			game.batcher.draw(Assets.textureCheckmark, 
					Globals.width/2 - Assets.textureCheckmark.getWidth()/2,
					Globals.height/2 - Assets.textureCheckmark.getHeight()/2);
			game.batcher.end();
		}
		
		gl.glDisable(GL20.GL_BLEND);
	}
	
	@Override
	public void render(float delta){
		update();
		drawPlay();
	}
	
	@Override
	public void pause(){
		/*	Called when the Application is paused, usually when it's not active
		 *  or visible on-screen. An Application is also paused before it is
		 *  destroyed.
		 */
		this.saveProgress();
	}
	
	@Override
	public void resume(){
		/*	Called when the Application is resumed from a paused state. On desktop
		 *  this will only happen as a result of pause being called before.
		 */
		this.loadProgress();
	}
	
	@Override
	public void dispose(){
		/*	Called when this screen should release all resources.
		 */
		Gdx.app.log("PaintScreen", "dispose()");
		sr.dispose();
		sliderPalette.dispose();
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		sliderPalette.touchDown(x, y);
		Gdx.app.log("PaintScreen", "touchDown");
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		// A tap on a finished picture saves and goes back to the gallery.
		if(isFinished){
			saveProgress();
			game.setScreen(new GalleryScreen(game));
		}
		sliderPalette.tap(x, y);
		Gdx.app.log("PaintScreen", "tap: " + x + ", " + y);
		// Gesture y runs down from the top; flipping it matches the camera's upward y.
		y = Globals.height - y;
		// Taps inside the slider band at the bottom never reach the board.
		if(y < sliderPalette.height) return true;
		float distX = Math.abs(x - centerX);
		float distY = Math.abs(y - centerY);
		if(distX > boardWidth/2 || distY > boardHeight/2){
			Gdx.app.log("PaintScreen", "Out of bounds.");
		}else{
			// Rows count down from the board's top edge: with centerY 400, boardHeight 480 and
			// 15-unit cells the top is 640, so y=610 gives row 2. Columns count from the left
			// edge: with centerX 240 and boardWidth 480 the left is 0, so x=37 gives column 2.
			int row = (int)Math.floor((Math.abs((y - boardHeight/2 - centerY)/blockWidth)));
			int col = (int)Math.floor((Math.abs((centerX - boardWidth/2 - x)/blockWidth)));
			// Cells already matching the target are locked and ignore every tool.
			if(canvas[row][col] != pixelImage.pixels[row][col])
			{
				Gdx.app.log("PaintScreen", "board[" + row + "][" + col + "]");
				switch(sliderPalette.activeTool){
				case PAINT:
					Gdx.app.log("PaintScreen", "Paint");
					// activeIndex is 0-based while canvas stores 1-based palette indices.
					canvas[row][col] = sliderPalette.activeIndex+1;
					break;
				case FILL:
					Gdx.app.log("PaintScreen", "Fill");
					filler.fill(row, col);
					break;
				case BOMB:
					Gdx.app.log("PaintScreen", "Bomb");
					filler.bomb(row, col);
					break;
				}
				checkFinished();
			}
		}
		return true;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		Gdx.app.log("PaintScreen", "pan");
		sliderPalette.pan(x, y, deltaX, deltaY);
		// Pans that start over the slider move the palette only. Gesture deltaY points down, so it
		// is subtracted from centerY.
		y = Globals.height - y;
		if(y < sliderPalette.height) return true;
		centerX += deltaX;
		centerY -= deltaY;
		return true;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		Gdx.app.log("PaintScreen", "panStop");
		sliderPalette.panStop(x, y);
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return true;
	}

	@Override
	public boolean pinch(Vector2 ip1, Vector2 ip2, Vector2 p1, Vector2 p2) {
		Gdx.app.log("PaintScreen", "touchY: " + touchY);
		float mx = (ip1.x + ip2.x)/2f;
		// Midpoint of the starting finger positions, with y flipped to point up.
		float my = (Globals.height - ip1.y + Globals.height - ip2.y)/2f;
		if(!isPinch){
			scaleOrig = scale;
			centerXOrig = centerX;
			centerYOrig = centerY;
			touchX = mx;
			touchY = my;
			isPinch = true;
		}
		float d1 = (float)Math.sqrt(Math.pow(ip1.x - ip2.x, 2) + 
				Math.pow(Globals.height - ip1.y -
						(Globals.height - ip2.y), 2));
		float d2 = (float)Math.sqrt(Math.pow(p1.x - p2.x, 2) + 
				Math.pow(Globals.height - p1.y -
						(Globals.height - p2.y), 2));
		// Scale changes by 1 for every 20 units of change in finger spread, e.g. going from 100 to
		// 300 apart adds 10.
		float d = (d2-d1)/20f;
		scale = scaleOrig + d;
		scale = (scale < 1) ? 1 : scale;
		scale = (scale > scaleMax) ? scaleMax : scale;
		scaleRange = scale/scaleMax;
		
		// Keeps the pinch midpoint over the same cell: the center's offset in cells is multiplied
		// by the growth in cell width. With 15-unit cells, scaleOrig 1, center 240 and touchX 120,
		// blocksX is 8; at scale 3 deltaBlock is 30, so the center moves to 480, and 8 cells of 45
		// units put the midpoint back at 120.
		float blocksX = (centerXOrig - touchX) / (blockWidthOriginal*scaleOrig);
		float blocksY = (centerYOrig - touchY) / (blockWidthOriginal*scaleOrig);
		float deltaBlock = (scale - scaleOrig)*blockWidthOriginal;
		float xDistance = blocksX * deltaBlock;
		float yDistance = blocksY * deltaBlock;
		
		centerX = centerXOrig + xDistance;
		centerY = centerYOrig + yDistance;
		return false;
	}

	@Override
	public void pinchStop() {
		Gdx.app.log("PaintScreen", "pinchStop");
		// The next pinch then captures a fresh baseline.
		isPinch = false;
	}
}
