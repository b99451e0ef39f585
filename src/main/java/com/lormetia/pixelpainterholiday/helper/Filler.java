/*
 * Applies the two tools to the player's canvas grid. fill copies the image's palette index into
 * canvas over the 4-connected region sharing the tapped cell's index; bomb does the same for every
 * cell inside a radius. Each use spends one from the Globals counters and saves them through
 * Assets.saveToolAmounts. When a counter is zero or less, the tool changes nothing and asks the
 * ActionResolver for an ad instead. The traversed grid is shared state, reset before each fill.
 */
package com.lormetia.pixelpainterholiday.helper;

import com.badlogic.gdx.Gdx;
import com.lormetia.pixelpainterholiday.Assets;

import java.util.ArrayDeque;

public class Filler {

    int[][] canvas;
    PixelImage image;
    boolean[][] traversed;
    int colorDetected, colorPaint;

    int cellsEntered, cellsVisited;

    ActionResolver actionResolver;


    /**
     * canvas and image.pixels must have the same dimensions: bounds are checked against canvas,
     * but image.pixels is read at the same indexes. traversed is sized from canvas[0], so canvas
     * needs at least one row.
     */
    public Filler(int[][] canvas, PixelImage image, ActionResolver ar) {
        this.canvas = canvas;
        this.image = image;
        actionResolver = ar;


        traversed = new boolean[canvas.length][canvas[0].length];
    }
    private void clearTraversed(){ // clear the traversed boolean array
        for(int y=0; y<traversed.length;y++) {
            for(int x = 0; x<traversed[0].length; x++){
                traversed[y][x]=false;
            }
        }
    }
    public void fill(int row, int col) {
        // With no fills left, no cell is painted and an ad of type 1 is requested; otherwise one
        // fill is spent and saved before painting.
        if (Globals.amountFills <= 0) {
            Gdx.app.log("Filler","Amount is 0");
            actionResolver.showAndLoadInterstitial(1);
        }else {
        Globals.amountFills--;
            Assets.saveToolAmounts();
        // Both take the tapped cell's image index, so each matched cell gets the very index it has
        // in the image, revealing its color.
        colorDetected = image.pixels[row][col];
        colorPaint = image.pixels[row][col];


        clearTraversed(); // get traversed array ready to use
        fillIt(row, col);
        }

    }
    /**
     * Flood fill over 4-connected pixels that have the tapped palette index. Traversed marks each
     * cell once, so no cell is visited twice. Cells to visit wait on a stack of their own, not on
     * the call stack, which a large region would overflow.
     */
    private void fillIt(int row, int col) {
        ArrayDeque<int[]> cells = new ArrayDeque<>();
        cells.push(new int[]{row, col});
        while (!cells.isEmpty()) {
            int[] cell = cells.pop();
            row = cell[0];
            col = cell[1];
            // cellsEntered counts every popped entry, even out-of-range or repeated ones;
            // cellsVisited counts only the cells actually examined.
            cellsEntered++;

            // A cell can be pushed twice by two neighbours before either is popped, so traversed
            // is checked again here.
            if (row >= 0 && row < canvas.length
                    && col >= 0 && col < canvas[0].length
                    && traversed[row][col] == false) {
                traversed[row][col] = true; // flag traversed

                int imageColor = image.pixels[row][col];

                cellsVisited++;
                // A cell with a different index is marked traversed but neither painted nor
                // expanded, so it forms the region's border.
                if (imageColor == colorDetected) {
                    canvas[row][col] = colorPaint;

                    // continue to surrounding pixels
                    if (checkBounds(row - 1, col) && traversed[row - 1][col] == false) {
                        cells.push(new int[]{row - 1, col});
                    }
                    if (checkBounds(row + 1, col) && traversed[row + 1][col] == false) {
                        cells.push(new int[]{row + 1, col});
                    }
                    if (checkBounds(row, col - 1) && traversed[row][col - 1] == false) {
                        cells.push(new int[]{row, col - 1});
                    }
                    if (checkBounds(row, col + 1) && traversed[row][col + 1] == false) {
                        cells.push(new int[]{row, col + 1});
                    }

                }
            }
        }
    }
    public void bomb(int row, int col){
        if(Globals.amountBombs <= 0){
            actionResolver.showAndLoadInterstitial(2);
        } else {
        Globals.amountBombs--;
            Assets.saveToolAmounts();
        // The radius is 5% of the image width, at least 5: 60 columns give 3, which is raised to
        // 5, and 200 columns give 10.
        int r = (int)(image.pixels[0].length * 0.05);
        if(r < 5) { r = 5; }

        for(int i=0; i < canvas.length; i++){
            for(int j = 0; j < canvas[0].length; j++){
                double dist = distance(i,j,row,col);
                // The comparison is strict: with r = 5, a cell offset by (3, 4) is exactly 5 away
                // and stays unchanged. Each cell inside the radius gets its image index back.
                if(dist < r){
                    canvas[i][j]=image.pixels[i][j];
                }
            }
        }
        }
    }
    private boolean checkBounds(int row, int col) {
        return (row >= 0 && row < canvas.length
                && col >= 0 && col < canvas[0].length);
    }
    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow((x2-x1), 2) + Math.pow((y2-y1), 2));
    }


}
