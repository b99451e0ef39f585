/*
 * Draws and drives a paged panel along the bottom of the screen. Page 0 holds the fill and bomb
 * tool buttons, two ad buttons and a right arrow. Pages 1 and up show the palette, ten swatches
 * per page in two rows of five. pagePosition places each page from currentPage plus a horizontal
 * offset. touchDown records where a drag began, pan moves the offset, and panStop either snaps it
 * back or starts a slide. slideOffset, run from draw each frame, then animates the slide and turns
 * the page. tap picks a tool or color, or requests an ad through the ActionResolver.
 */
package com.lormetia.pixelpainterholiday.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.lormetia.pixelpainterholiday.Assets;

public class Slider {

    PixelImage pixelImage;
    ActionResolver actionResolver;

    int currentPage = 0;
    int totalPages;
    /**
     * Horizontal shift of all pages in pixels: pan sets it, and slideOffset moves it during a
     * slide.
     */
    float offset = 0;
    float touchDownX;
    float offsetIncrement;

    float valueIncrement;
    float slideThreshold;

    boolean activateOffset = false;
    boolean isOn = false; // start in-active

    public float paletteWidth;
    public float paletteHeight;
    public float height;
    float palettePercent = 0.15f;

    /**
     * 0-based palette slot of the chosen color; the matching index stored in the pixel grid is
     * this plus one.
     */
    public int activeIndex = 0;

    private Sprite buttonFill[] = new Sprite[2];
    private Sprite buttonBomb[] = new Sprite[2];
    private Sprite buttonAd[] = new Sprite[2];
    private Sprite buttonRight;

    public enum ToolType {FILL,BOMB,PAINT};
    public ToolType activeTool = ToolType.FILL;


    public Slider(PixelImage pi, ActionResolver ar) {
        pixelImage = pi;
        actionResolver = ar;

        // Globals.width is an int, so this is integer division: a width of 1080 gives 216 per
        // swatch and a panel height of 432, two rows of swatches.
        paletteWidth = Globals.width/5;
        paletteHeight = paletteWidth;
        height = paletteHeight * 2; // rows of colors

        // For example, 23 colors need ceil(2.3) = 3 palette pages, and with the tool page
        // totalPages becomes 4.
        totalPages = (int)Math.ceil(pixelImage.palette.length/10.0f); // 10 colors per page
        totalPages++; // add tool page
        // Slides move 5% of the width per frame, so a full page takes about 20 frames. A drag must
        // pass 15% of the width (162 px at 1080) to turn the page.
        valueIncrement = Globals.width * 0.05f;
        slideThreshold = Globals.width * 0.15f;

        Gdx.app.log("Slider","Total pages:"+totalPages);

        float buttonWidth = Globals.width*0.2f;

        buttonFill[0] = new Sprite(new Texture("button_fill_off.png"));
        buttonFill[1] = new Sprite(new Texture("button_fill_on.png"));

        buttonBomb[0] = new Sprite(new Texture("button_bomb_off.png"));
        buttonBomb[1] = new Sprite(new Texture("button_bomb_on.png"));

        buttonFill[0].setSize(buttonWidth, buttonWidth);
        buttonFill[1].setSize(buttonWidth, buttonWidth);

        // Centered at a quarter of the width and at paletteHeight, the vertical middle of the
        // panel; the bomb buttons mirror this at three quarters.
        buttonFill[0].setPosition(Globals.width * 0.25f - buttonFill[0].getWidth()/2.0f,paletteHeight - buttonFill[0].getHeight()/2.0f);
        buttonFill[1].setPosition(Globals.width * 0.25f - buttonFill[1].getWidth()/2.0f,paletteHeight - buttonFill[1].getHeight()/2.0f);


        buttonBomb[0].setSize(buttonWidth, buttonWidth);
        buttonBomb[1].setSize(buttonWidth, buttonWidth);

        buttonBomb[0].setPosition(Globals.width * 0.75f - buttonBomb[0].getWidth()/2.0f,paletteHeight - buttonBomb[0].getHeight()/2.0f);
        buttonBomb[1].setPosition(Globals.width * 0.75f - buttonBomb[1].getWidth()/2.0f,paletteHeight - buttonBomb[1].getHeight()/2.0f);

        buttonAd[0] = new Sprite(new Texture("button_ad.png"));
        buttonAd[1] = new Sprite(new Texture("button_ad.png"));

        float aspect = buttonAd[0].getWidth()/buttonAd[0].getHeight();
        // Ad buttons are 15% of the panel height, keep their texture's aspect, and sit at 85% of
        // the panel height, above the fill and bomb buttons.
        float hButton = height * 0.15f;
        float wButton = hButton * aspect;
        buttonAd[0].setSize(wButton,hButton);
        buttonAd[1].setSize(wButton,hButton);

        buttonAd[0].setPosition(Globals.width * 0.25f - buttonAd[0].getWidth()/2.0f,height *0.85f - buttonAd[0].getHeight()/2.0f);
        buttonAd[1].setPosition(Globals.width * 0.75f - buttonAd[1].getWidth()/2.0f,height *0.85f - buttonAd[1].getHeight()/2.0f);

        buttonRight = new Sprite(new Texture("arrow_right.png"));
        aspect = buttonRight.getWidth()/buttonRight.getHeight();

        // The arrow is 5% of the screen width wide, centered at 91.5% across and halfway up the
        // panel.
        wButton = Globals.width * 0.05f;
        hButton = wButton / aspect;

        buttonRight.setSize(wButton,hButton);
        buttonRight.setPosition(Globals.width * 0.915f - buttonRight.getWidth()/2.0f,height *0.5f - buttonRight.getHeight()/2.0f);
    }
    /** Frees the textures of the buttons. */
    public void dispose() {
        buttonFill[0].getTexture().dispose();
        buttonFill[1].getTexture().dispose();
        buttonBomb[0].getTexture().dispose();
        buttonBomb[1].getTexture().dispose();
        buttonAd[0].getTexture().dispose();
        buttonAd[1].getTexture().dispose();
        buttonRight.getTexture().dispose();
    }
    public void touchDown(float x, float y) {
        Gdx.app.log("Slider","Y: "+y);
        touchDownX = x;

        // Touch y counts from the top, so Globals.height - y is the distance from the bottom. isOn
        // records whether the drag began inside the panel, and it gates pan and panStop.
        if (Globals.height - y < height) {
            isOn = true;
        } else {
            isOn = false;
        }
    }

    public void tap(float x, float y) {
        // Flip to bottom-up coordinates to match the sprite and panel positions.
        y = Globals.height - y;

        if (y > height)
            return; // tap outside the slider

        // The ad buttons are checked first and then the arrow, so a tap on any of them never
        // changes the tool or the color.
        if( buttonAd[0].getBoundingRectangle().contains(x,y)){
            Gdx.app.log("Slider","Tap fill ad.");
            actionResolver.showAndLoadInterstitial(1);
        } else if(buttonAd[1].getBoundingRectangle().contains(x,y)){
            Gdx.app.log("Slider","Tap bomb ad.");
            actionResolver.showAndLoadInterstitial(2);
        } else if(buttonRight.getBoundingRectangle().contains(x,y)) {
            // Starts the same leftward slide a long drag would, which moves to the next page in
            // slideOffset.
            offsetIncrement = -(valueIncrement);
            activateOffset = true;

        } else {
            if (currentPage == 0) {
                if (x < Globals.width / 2) {
                    activeTool = ToolType.FILL;
                } else {
                    activeTool = ToolType.BOMB;
                }
            } else {
                activeTool = ToolType.PAINT;

                // Row 0 is the top row. Example with paletteHeight 216 and height 432 on page 2: a
                // tap at x = 500, y = 300 gives row 0 and col 2, so the index is 10 + 0 + 2 = 12.
                int row = (int) ((height - y) / paletteHeight);
                int col = (int) (x / paletteWidth);

                int previousIndex = activeIndex;

                Gdx.app.log("Slider", row + ", " + col);
                activeIndex = (currentPage - 1) * 10 + row * 5 + col;
                // A tap on an empty slot past the last color keeps the previous index.
                activeIndex = activeIndex < pixelImage.palette.length ? activeIndex : previousIndex;


            }
            Gdx.app.log("Slider","ActiveIndex: " + activeIndex);

        }

    }

    public void pan(float x, float y, float deltaX, float deltaY) {
        if (isOn){
            // A positive offset means dragging right, toward the previous page.
            offset = (x - touchDownX);
            if(currentPage==0){ // prevent scrolling to left
                if(offset > 0){offset = 0;}
            }
            if(currentPage+1>=totalPages){ // prevent scrolling to right
                if(offset < 0){offset = 0;}
            }
        }
    }
    public void panStop(float x, float y) {
        if(isOn){
            // A drag past the threshold in either direction keeps moving that way; a shorter drag
            // snaps back to 0.
            if(offset > slideThreshold || offset < -slideThreshold){
                activateOffset = true;
                if( offset < 0){
                    offsetIncrement = -(valueIncrement);
                } else{
                    offsetIncrement = (valueIncrement);
                }
            } else {
                offset = 0;
            }
        }
    }

    public void slideOffset(){
        if(activateOffset){
            offset += offsetIncrement;
            // Example: with a width of 1080 and a step of 54, a drag to -200 reaches -1118 after
            // 17 frames. That passes -width, so the offset resets to 0 with the next page current,
            // and the overshoot is dropped.
            if(offset >= Globals.width) {
                offset = 0;
                currentPage --;
                activateOffset = false;
                // Moving back to a palette page selects PAINT, and arriving back at the tool page
                // selects FILL.
                activeTool = ToolType.PAINT;
                if(currentPage == 0){
                    activeTool = ToolType.FILL;
                }
            }
            if(offset < -Globals.width){
                offset = 0;
                currentPage ++;
                activateOffset = false;
                activeTool = ToolType.PAINT;
            }
        }
    }

    /**
     * slideOffset runs after drawing, so each frame shows the offset from before that frame's
     * step.
     */
    public void draw(SpriteBatch batch, ShapeRenderer sr) {
        drawTools(batch, sr);
        drawPalette(sr);
        drawText(batch);
        slideOffset();
    }
    public void drawTools(SpriteBatch batch, ShapeRenderer sr){
        /**
         * draw background for tool panel
         */
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.setColor(0.95f,0.95f,0.95f,1.0f);
        // The tool page and its buttons are placed through pagePosition(0) every frame, so they
        // slide with the offset. Only x changes; y keeps the value set in the constructor.
        sr.rect(pagePosition(0), 0,Globals.width,height);
        sr.end();

        buttonFill[0].setPosition(pagePosition(0) + Globals.width * 0.25f - buttonFill[0].getWidth()/2.0f,buttonFill[0].getY());
        buttonFill[1].setPosition(pagePosition(0) + Globals.width * 0.25f - buttonFill[0].getWidth()/2.0f,buttonFill[1].getY());

        buttonBomb[0].setPosition(pagePosition(0) + Globals.width * 0.75f - buttonFill[0].getWidth()/2.0f,buttonBomb[0].getY());
        buttonBomb[1].setPosition(pagePosition(0) + Globals.width * 0.75f - buttonFill[0].getWidth()/2.0f,buttonBomb[1].getY());

        buttonAd[0].setPosition(pagePosition(0) + Globals.width * 0.25f - buttonAd[0].getWidth()/2.0f,buttonAd[0].getY());
        buttonAd[1].setPosition(pagePosition(0) + Globals.width * 0.75f - buttonAd[1].getWidth()/2.0f,buttonAd[1].getY());

        buttonRight.setPosition(pagePosition(0) + Globals.width *0.915f - buttonRight.getWidth()/2.0f,buttonRight.getY());

        batch.begin();

        // The on sprite shows for the active tool and the off sprite otherwise.
        if(activeTool == ToolType.FILL){
            buttonFill[1].draw(batch);
        }else{
            buttonFill[0].draw(batch);
        }
        if(activeTool == ToolType.BOMB){
            buttonBomb[1].draw(batch);
        } else{
            buttonBomb[0].draw(batch);
        }

        buttonAd[0].draw(batch);
        buttonAd[1].draw(batch);
        buttonRight.draw(batch);

        Assets.font.setColor(0,0,0,1);
        Assets.font.getData().setScale(1.0f);
        // The remaining counts are drawn centered at the bottom edge of each button.
        Assets.font.draw(batch, ""+Globals.amountFills, buttonFill[0].getX() + buttonFill[0].getWidth()/2.0f, buttonFill[0].getY(),0,Align.center,false);
        Assets.font.draw(batch, ""+Globals.amountBombs, buttonBomb[0].getX() + buttonBomb[0].getWidth()/2.0f, buttonBomb[0].getY(),0,Align.center,false);
        batch.end();


    }

    public void drawPalette(ShapeRenderer sr) {
        /**
         * draw all colors
         */
        sr.begin(ShapeRenderer.ShapeType.Filled);

        int page = 1;
        float xPos = 0;
        float yPos = height-paletteHeight;

        sr.setColor(0.95f,0.95f,0.95f,1.0f);
        // One background rect starts at page 1 and spans totalPages screen widths, covering every
        // palette page at once.
        sr.rect(pagePosition(1), 0,Globals.width*totalPages,height);

        for(int i=0; i < pixelImage.palette.length; i++) {

            // Every fifth color moves down one row, and every tenth returns to the top row of the
            // next page. So i = 5 starts page 1's second row, and i = 10 starts page 2's first
            // row.
            if (i % 5 == 0 && i != 0) {
                yPos -= paletteHeight;
                if (i % 10 == 0 && i != 0){
                    yPos = height - paletteHeight;
                    page++;
                }
            }

            xPos = pagePosition(page) + i%5 * paletteWidth;

            sr.setColor(pixelImage.palette[i]);
            sr.rect(xPos,yPos,paletteWidth,paletteHeight);
        }
        sr.end();


        // draw active rectangle

        page = activeIndex/10+1;

        // The outline follows the same layout: activeIndex 12 maps to page 2, column 2, top row.
        xPos = pagePosition(page) + activeIndex%5 * paletteWidth;
        yPos = height - paletteHeight;

        if(activeIndex%10 >= 5){
            yPos -= paletteHeight;
        }

        sr.begin(ShapeRenderer.ShapeType.Line);
        sr.setColor(1.0f,1.0f,1.0f,1.0f);
        sr.rect(xPos,yPos,paletteWidth,paletteHeight);

        sr.end();
    }
    public void drawText(SpriteBatch batch) {
        /**
         * draw numbers for colors
         */
        batch.begin();

        int page = 1;
        float xPos = 0;
        float yPos = height-paletteHeight;

        float lineHeight= Assets.font.getLineHeight();
        float adjust = Assets.font.getSpaceXadvance()/4.0f;



        for(int i=0; i < pixelImage.palette.length; i++) {

            if (i % 5 == 0 && i != 0) {
                yPos -= paletteHeight;

                if (i % 10 == 0 && i != 0){
                    yPos = height - paletteHeight;
                    page++;
                }
            }

            xPos = pagePosition(page) + i%5 * paletteWidth;


            Assets.font.getData().setScale(1.0f);
            Assets.font.setColor(1,1,1,1);

            // Labels show i + 1, matching the 1-based pixel indexes. They are centered on the
            // swatch, nudged right by a quarter of a space width and raised by half a line height.
            Assets.font.draw(batch, ""+(i+1),(xPos+paletteWidth/2.0f)+adjust,yPos+paletteHeight/2.0f+lineHeight/2.0f, 0, Align.center, false);

        }
        batch.end();
    }

    private float pagePosition(int page){
        // Pages sit one screen width apart relative to the current page, shifted by the drag or
        // slide. With a width of 1080, currentPage 1 and offset -200, page 0 is at -1280 and page
        // 2 is at 880.
        float pos = Globals.width*(page-currentPage);
        pos += offset;
        return pos;
    }

}
