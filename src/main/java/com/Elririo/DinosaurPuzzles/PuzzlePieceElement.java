/*
 * An ImageView that also carries its home margins, its pixel size and a canMove flag, all public
 * and written directly by the puzzle code; it starts movable.
 */
package com.Elririo.DinosaurPuzzles;

import android.content.Context;
import android.widget.ImageView;

/**
 * One piece of the cut picture. xCoord and yCoord are the margins of its home on the board.
 */
public class PuzzlePieceElement extends ImageView {
    public int xCoord;
    public int yCoord;
    public int pieceWidth;
    public int pieceHeight;
    public boolean canMove = true;

    public PuzzlePieceElement(Context context) {
        super(context);
    }
}
