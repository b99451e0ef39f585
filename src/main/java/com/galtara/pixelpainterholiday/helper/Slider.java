package com.galtara.pixelpainterholiday.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.galtara.pixelpainterholiday.Assets;

/**
 * Bottom panel made of pages one screen wide. Page 0 holds the tools; each following page holds 10
 * colours in two rows of five. All drawing uses a bottom-left origin.
 */
public class Slider {
    int currentPage = 0; // page 0 is the tool menu, the following pages hold the color palette
    int totalPages;
    public float height;

    float offset = 0;
    float touchDownX; // the initial touch down value
    boolean activateOffset = false; // when true, slideOffset keeps moving the page
    float offsetIncrement; // how much to increase the offset x increment
    float valueIncrement;
    float slideThreshold; // value to compare the offset x to slide left/right

    boolean isOn = false; // is the slider being touched

    // Tool Browser constants
    float palettePercent = 0.15f;
    public int activeIndex = 0; // active color index. Defaulted to color 1

    private Sprite[] buttonFill = new Sprite[2];
    private Sprite[] buttonBomb = new Sprite[2];

    PixelImage pixelImage;
    public float paletteWidth;
    public float paletteHeight;

    public enum ToolType{FILL, BOMB, PAINT}
    public ToolType activeTool = ToolType.FILL;

    ActionResolver actionResolver;

    private Sprite[] buttonAd = new Sprite[2];
    private Sprite buttonRight;

    public Slider(PixelImage pixelImage, ActionResolver actionResolver) {
        this.pixelImage = pixelImage;
        this.actionResolver = actionResolver;

        // Each colour cell is a square a fifth of the screen wide, and the panel is two cells
        // tall.
        paletteWidth = Globals.width / 5;
        paletteHeight = paletteWidth;
        height = paletteHeight * 2;

        // For example, 23 colours gives ceil(2.3) = 3 palette pages, plus the tool page = 4.
        totalPages = (int)Math.ceil(pixelImage.palette.length / 10f) + 1; // plus 1 because the tool menu
        Gdx.app.log("Slider", "Total pages:" + totalPages);
        // The slide animation moves 5% of the width per frame. A drag must pass 15% of the width
        // to change the page.
        valueIncrement = Globals.width * 0.05f;
        slideThreshold = Globals.width * 0.15f;

        float bounds = Globals.width * 0.2f;
        buttonFill[0] = new Sprite(new Texture("button_fill_off.png"));
        buttonFill[1] = new Sprite(new Texture("button_fill_on.png"));
        buttonBomb[0] = new Sprite(new Texture("button_bomb_off.png"));
        buttonBomb[1] = new Sprite(new Texture("button_bomb_on.png"));

        // set bounds and locations
        buttonFill[0].setSize(bounds, bounds);
        buttonFill[1].setSize(bounds, bounds);
        buttonFill[0].setPosition(Globals.width * 0.25f - buttonFill[0].getWidth() / 2, paletteHeight - buttonFill[0].getHeight() / 2);
        buttonFill[1].setPosition(Globals.width * 0.25f - buttonFill[1].getWidth() / 2, paletteHeight - buttonFill[1].getHeight() / 2);
        buttonBomb[0].setSize(bounds, bounds);
        buttonBomb[1].setSize(bounds, bounds);
        buttonBomb[0].setPosition(Globals.width * 0.75f - buttonBomb[0].getWidth() / 2, paletteHeight - buttonBomb[0].getHeight() / 2);
        buttonBomb[1].setPosition(Globals.width * 0.75f - buttonBomb[1].getWidth() / 2, paletteHeight - buttonBomb[1].getHeight() / 2);

        buttonAd[0] = new Sprite(new Texture("button_ad.png"));
        buttonAd[1] = new Sprite(new Texture("button_ad.png"));

        // Ad buttons keep their texture's aspect ratio. Their height is 15% of the panel, centred
        // at 85% of the panel height over the fill and bomb columns.
        float aspect = buttonAd[0].getWidth() / buttonAd[0].getHeight();
        float heightBounds = height * 0.15f;
        bounds = heightBounds * aspect;
        buttonAd[0].setSize(bounds, heightBounds);
        buttonAd[0].setPosition(Globals.width * 0.25f - buttonAd[0].getWidth() / 2, height * 0.85f - buttonAd[0].getHeight() / 2);
        buttonAd[1].setSize(bounds, heightBounds);
        buttonAd[1].setPosition(Globals.width * 0.75f - buttonAd[1].getWidth() / 2, height * 0.85f - buttonAd[1].getHeight() / 2);

        buttonRight = new Sprite(new Texture("arrow_right.png"));
        aspect = buttonRight.getWidth() / buttonRight.getHeight();
        bounds = Globals.width * 0.05f;
        heightBounds = bounds / aspect;
        buttonRight.setSize(bounds, heightBounds);
        // The arrow is 5% of the screen wide, with its height taken from the texture's aspect
        // ratio, centred at 91.5% across and half the panel height.
        buttonRight.setPosition(Globals.width * 0.915f - buttonRight.getWidth() / 2, height * 0.5f - buttonRight.getHeight() / 2);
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
        // the touch down has to be over the slider for panning to move it
        Gdx.app.log("Slider", "Y: " + y);
        this.touchDownX = x;
        // Touch y has a top-left origin, so Globals.height - y is the distance from the bottom.
        // Only touches inside the panel enable panning.
        if (Globals.height - y < height) {
            isOn = true;
        } else {
            isOn = false;
        }
    }

    public void tap(float x, float y) {
        // Flips y to a bottom origin to match the sprite and shape coordinates.
        y = Globals.height - y;
        if(y > height) return;
        // The button rectangles follow pagePosition(0) as set in drawTools, so they only respond
        // where they were last drawn.
        if(buttonAd[0].getBoundingRectangle().contains(x, y)){
            Gdx.app.log("Slider", "Tap fill ad.");
            actionResolver.showAndLoadInterstitial(1);
        }
        else if(buttonAd[1].getBoundingRectangle().contains(x, y)){
            Gdx.app.log("Slider", "Tap bomb ad.");
            actionResolver.showAndLoadInterstitial(2);
        }
        else if(buttonRight.getBoundingRectangle().contains(x, y)){
            // Starts the same animation as a leftward swipe, moving to the next page.
            offsetIncrement = -valueIncrement;
            activateOffset = true;
        }
        else {
            if (currentPage == 0) { // the tool menu!
                if (x < Globals.width / 2) {
                    activeTool = ToolType.FILL;
                } else {
                    activeTool = ToolType.BOMB;
                }
            } else { // on the paint tool
                activeTool = ToolType.PAINT;
                // row is 0 for the upper row and 1 for the lower; col is the column 0-4.
                // For example, page 2, lower row, third column gives 10 + 5 + 2 = 17.
                int row = (int) ((height - y) / paletteHeight); // where are we in the palette
                int col = (int) (x / paletteWidth);

                int previousIndex = activeIndex; // incase can't change, make it go back to the previous
                Gdx.app.log("Slider", row + ", " + col);
                activeIndex = ((currentPage - 1) * 10) + (row * 5) + (col);
                // Empty cells past the end of the palette keep the previous selection.
                activeIndex = (activeIndex < pixelImage.palette.length) ? activeIndex : previousIndex;
            }
            Gdx.app.log("Slider", "ActiveIndex: " + activeIndex);
        }
    }

    public void pan(float x, float y, float deltaX, float deltaY) {
        if (isOn) { // make sure the touch down happened over the slider
            // The offset follows the finger from its touch-down x. The clamps stop page 0 from
            // dragging right and the last page from dragging left.
            offset = x - touchDownX;
            if (currentPage == 0) { // no page before the first one
                if (offset > 0) offset = 0;
            }
            if (currentPage + 1 >= totalPages) { // no page after the last one
                if (offset < 0) offset = 0;
            }
        }
    }

    public void panStop(float x, float y) {
        // on pan stop, check the offset amount to decide if to slide page or slide back
        if (isOn) {
            // A drag of more than 15% of the width animates on in the drag's direction; shorter
            // drags snap back to 0.
            if (offset > slideThreshold || offset < -slideThreshold) {
                activateOffset = true;
                if (offset < 0) {
                    offsetIncrement = -valueIncrement;
                } else {
                    offsetIncrement = valueIncrement;
                }
            } else {
                offset = 0;
            }
        }
    }

    public void slideOffset() {
        if (activateOffset) {
            offset += offsetIncrement;
            // A full width to the right means the previous page is now in view, so reset the
            // offset and step back a page. The branch below handles the next page the same way.
            if (offset >= Globals.width) {
                offset = 0;
                currentPage--;
                activateOffset = false;
                activeTool = (currentPage == 0) ? ToolType.FILL : ToolType.PAINT;
                //   - based on if the current page is page 0 or above
            }
            if (offset < -Globals.width) {
                offset = 0;
                currentPage++;
                activateOffset = false;
                activeTool = ToolType.PAINT;
                // - past the tool menu the active tool is always painting
            }
        }
    }

    public void draw(SpriteBatch batch, ShapeRenderer sr) {
        // tools and palette are drawn first, the numbers go on top of the palette
        drawTools(batch, sr);
        drawPalette(sr);
        drawText(batch);
        // The animation advances once per draw call, so its speed depends on frame rate. From
        // rest, a full page takes 20 frames.
        slideOffset();
    }

    private float pagePosition(int page){
        // Page p sits (p - currentPage) screen widths to the right, plus the drag offset. For
        // example, page 2 seen from page 1 with an offset of -100 starts at width - 100.
        float pos =  Globals.width * (page - currentPage);
        return pos + offset;
    }

    public void drawTools(SpriteBatch batch, ShapeRenderer sr){

        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.setColor(0.95f, 0.95f, 0.95f, 1);
        sr.rect(pagePosition(0), 0, Globals.width, height);
        sr.end();

        // Move the buttons along with the page offset
        // activeTool lets us know which button to highlight
        buttonFill[0].setPosition(pagePosition(0) + Globals.width * 0.25f - buttonFill[0].getWidth() / 2, buttonFill[0].getY());
        buttonFill[1].setPosition(pagePosition(0) + Globals.width * 0.25f - buttonFill[0].getWidth() / 2, buttonFill[1].getY());
        buttonBomb[0].setPosition(pagePosition(0) + Globals.width * 0.75f - buttonFill[0].getWidth() / 2, buttonBomb[0].getY());
        buttonBomb[1].setPosition(pagePosition(0) + Globals.width * 0.75f - buttonFill[0].getWidth() / 2, buttonBomb[1].getY());
        buttonAd[0].setPosition(pagePosition(0) + Globals.width * 0.25f - buttonAd[0].getWidth() / 2, buttonAd[0].getY());
        buttonAd[1].setPosition(pagePosition(0) + Globals.width * 0.75f - buttonAd[1].getWidth() / 2, buttonAd[1].getY());
        buttonRight.setPosition(pagePosition(0) + Globals.width * 0.915f - buttonRight.getWidth() / 2, buttonRight.getY());

        batch.begin();
        if (activeTool == ToolType.FILL) {
            buttonFill[1].draw(batch);
        } else {
            buttonFill[0].draw(batch);
        }
        if (activeTool == ToolType.BOMB) {
            buttonBomb[1].draw(batch);
        } else {
            buttonBomb[0].draw(batch);
        }
        buttonAd[0].draw(batch);
        buttonAd[1].draw(batch);
        buttonRight.draw(batch);

        // the color is set and the scaling is set to 1
        Assets.font.setColor(0, 0, 0, 1);
        Assets.font.getData().setScale(1);

        // Tool counts are drawn centred horizontally on each button's bottom edge.
        Assets.font.draw(batch, Globals.amountFills + "", buttonFill[0].getX() + buttonFill[0].getWidth() / 2, buttonFill[0].getY(), 0, Align.center, false);
        Assets.font.draw(batch, Globals.amountBombs + "", buttonBomb[0].getX() + buttonBomb[0].getWidth() / 2, buttonBomb[0].getY(), 0, Align.center, false);

        batch.end();

    }

    public void drawPalette(ShapeRenderer sr) {
        sr.begin(ShapeRenderer.ShapeType.Filled);
        int page = 1;
        float yPos = height - paletteHeight;

        // draw the background here
        sr.setColor(0.95f, 0.95f, 0.95f, 1);
        // One background rectangle covers page 1 onward, across all the palette pages.
        sr.rect(pagePosition(1), 0, Globals.width * totalPages, height);

        for (int i = 0; i < pixelImage.palette.length; i++) {
            // Every fifth colour moves down a row, and every tenth goes back to the top row of the
            // next page. drawText repeats this layout and must stay in step with it.
            if (i % 5 == 0 && i != 0) {
                yPos -= paletteHeight;
                if (i % 10 == 0 && i != 0) {
                    yPos = height - paletteHeight;
                    page++;
                }
            }
            float xPos = pagePosition(page) + (i % 5) * paletteWidth;

            sr.setColor(pixelImage.palette[i]);
            sr.rect(xPos, yPos, paletteWidth, paletteHeight);
        }
        sr.end();

        // border around the active color
        page = (activeIndex / 10) + 1;
        float xPos = pagePosition(page) + (activeIndex % 5) * paletteWidth;
        yPos = height - paletteHeight;
        if (activeIndex % 10 >= 5) {
            yPos -= paletteHeight;
        }
        sr.begin(ShapeRenderer.ShapeType.Line);
        sr.setColor(1, 1, 1, 1);
        sr.rect(xPos, yPos, paletteWidth, paletteHeight);
        sr.end();

    }

    public void drawText(SpriteBatch batch) {
        batch.begin();
        int page = 1;
        float yPos = height - paletteHeight;

        float lineHeight = Assets.font.getLineHeight();
        float adjust = Assets.font.getSpaceXadvance() / 4;
        for (int i = 0; i < pixelImage.palette.length; i++) {
            if (i % 5 == 0 && i != 0) {
                yPos -= paletteHeight;
                if (i % 10 == 0 && i != 0) {
                    yPos = height - paletteHeight;
                    page++;
                }
            }
            float xPos = pagePosition(page) + (i % 5) * paletteWidth;

            // print the number with respect to which box it is
            Assets.font.getData().setScale(1);
            Assets.font.setColor(1, 1, 1, 1);
            // Labels are 1-based, matching pixel values, where value v is drawn with palette[v -
            // 1].
            Assets.font.draw(batch, (i + 1) + "", xPos + (paletteWidth / 2) + adjust, yPos + (paletteHeight / 2) + (lineHeight / 2), 0, Align.center, false);
        }
        batch.end();

    }
}
