/*
 * Applies the two paid tools to a canvas grid, copying values from the source image rather than
 * choosing a colour. fill spreads four-way from a tapped cell over neighbours whose image value
 * equals the tapped one. bomb restores every cell within a circle. Each tool first checks its
 * count in Globals; at zero or below it asks actionResolver for ad type 1 (fill) or 2 (bomb) and
 * paints nothing. Otherwise it decrements the count and saves it before painting. image.pixels
 * must be at least as large as canvas.
 */
package com.galtara.pixelpainterholiday.helper;

import com.badlogic.gdx.Gdx;
import com.galtara.pixelpainterholiday.Assets;

import java.util.ArrayDeque;

public class Filler {

    int[][] canvas;
    PixelImage image;
    int colorDetected;
    int colorPaint;

    /**
     * Running totals over all fills; nothing here resets them.
     */
    int cellsVisited;
    int cellsEntered;
    boolean[][] traversed;

    ActionResolver actionResolver;

    public Filler(int[][] canvas, PixelImage image, ActionResolver actionResolver) {
        this.canvas = canvas;
        this.image = image;
        this.actionResolver = actionResolver;
        // Sized from canvas, so canvas needs at least one row; it is reused across fills and
        // cleared by each fill.
        traversed = new boolean[canvas.length][canvas[0].length];
    }

    private void clearTraversed() {
        for(int row = 0; row < traversed.length; row++){
            for(int col = 0; col < traversed[0].length; col++){
                traversed[row][col] = false;
            }
        }
    }

    public void fill(int row, int col) {
        if (Globals.amountFills <= 0) {
            Gdx.app.log("Filler", "Amount is 0");
            actionResolver.showAndLoadInterstitial(1);
        } else {
            Globals.amountFills--;
            Assets.saveToolAmounts();

            colorDetected = image.pixels[row][col];
            colorPaint = image.pixels[row][col];
            // traversed persists between calls; without clearing, cells reached by an earlier fill
            // would be skipped.
            clearTraversed();
            fillIt(row, col);
        }
    }

    /**
     * Four-way fill. Matching is done on image.pixels, not canvas, so cells that are already
     * painted do not block the region. Cells to visit wait on a stack of their own, not on the
     * call stack, which a large region would overflow.
     */
    private void fillIt(int row, int col) {
        ArrayDeque<int[]> cells = new ArrayDeque<>();
        cells.push(new int[]{row, col});
        while (!cells.isEmpty()) {
            int[] cell = cells.pop();
            row = cell[0];
            col = cell[1];
            // Counts every pop, including cells rejected as out of bounds or already traversed;
            // cellsVisited counts only first visits.
            cellsEntered++;
            // A cell can be pushed by two neighbours before it is popped, so traversed is checked
            // again here.
            if (row >= 0 && row < canvas.length && col >= 0 && col < canvas[0].length && !traversed[row][col]) {
                traversed[row][col] = true;

                int currentColor = image.pixels[row][col];
                cellsVisited++;
                // Non-matching cells are marked traversed but not painted and do not spread; e.g.
                // tapped value 3 stops at a neighbour of 4.
                if (currentColor == colorDetected) {
                    canvas[row][col] = colorPaint;
                    if (checkBounds(row - 1, col) && !traversed[row - 1][col]) {
                        cells.push(new int[]{row - 1, col});
                    }
                    if (checkBounds(row + 1, col) && !traversed[row + 1][col]) {
                        cells.push(new int[]{row + 1, col});
                    }
                    if (checkBounds(row, col - 1) && !traversed[row][col - 1]) {
                        cells.push(new int[]{row, col - 1});
                    }
                    if (checkBounds(row, col + 1) && !traversed[row][col + 1]) {
                        cells.push(new int[]{row, col + 1});
                    }
                }
            }
        }
    }

    public void bomb(int row, int col) {
        if (Globals.amountBombs <= 0) {
            actionResolver.showAndLoadInterstitial(2);
        } else {
            Globals.amountBombs--;
            Assets.saveToolAmounts();

            double measuredRadius = 0.05;
            // Radius follows the image width, e.g. 200 columns gives 10 cells, while 60 columns
            // gives 3 and is raised to 5 below.
            int radius = (int) (image.pixels[0].length * measuredRadius);

            // The radius of the bomb circle has to be at least 5 ...
            // Some grids can be too small to use 5%
            if (radius < 5) radius = 5;
            // Scans the whole grid; the strict < excludes cells exactly on the rim, e.g. an offset
            // of (3, 4) is distance 5 and stays untouched.
            for (int r = 0; r < canvas.length; r++) {
                for (int c = 0; c < canvas[0].length; c++) {
                    double dist = distance(r, c, row, col);
                    if (dist < radius) {
                        // Restores the image's own value, the same result a fill writes.
                        canvas[r][c] = image.pixels[r][c];
                    }
                }
            }
        }
    }

    private boolean checkBounds(int row, int col) {
        return row >= 0 && row < canvas.length && col >= 0 && col < canvas[0].length;
    }

    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }
}
