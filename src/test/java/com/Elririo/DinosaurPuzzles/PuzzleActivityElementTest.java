/*
 * Robolectric tests of the puzzle board. Each test starts a 3 by 3 game of circle_green.png and
 * idles the main looper so the board's posted cutting step runs. Moves are simulated by sending
 * DOWN, MOVE and UP events straight to a piece, and the tests then read its layout margins and
 * canMove flag.
 */
package com.Elririo.DinosaurPuzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityElementTest {

    private static PuzzleActivityElement startPuzzle() {
        // nrRows goes in as a string because the activity parses it with Integer.parseInt.
        Intent intent = new Intent().putExtra("assetName", "circle_green.png").putExtra("nrRows", "3");
        PuzzleActivityElement activity = Robolectric.buildActivity(PuzzleActivityElement.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RelativeLayout.LayoutParams params(PuzzlePieceElement piece) {
        return (RelativeLayout.LayoutParams) piece.getLayoutParams();
    }

    /** Grabs the piece at its corner and drops it with its corner at (x, y). */
    private static void drag(PuzzlePieceElement piece, int x, int y) {
        touch(piece, MotionEvent.ACTION_DOWN, params(piece).leftMargin, params(piece).topMargin);
        touch(piece, MotionEvent.ACTION_MOVE, x, y);
        touch(piece, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(PuzzlePieceElement piece, int action, int x, int y) {
        // recycle hands the pooled event back, so it must not be used after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        piece.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void thePictureIsCutIntoLoosePiecesOnTheBoard() {
        PuzzleActivityElement activity = startPuzzle();

        assertEquals(9, activity.pieces.size());
        for (PuzzlePieceElement piece : activity.pieces) {
            assertTrue(piece.canMove);
            assertTrue(params(piece).leftMargin >= 0 && params(piece).leftMargin + piece.pieceWidth <= activity.layWidht);
            assertTrue(params(piece).topMargin >= 0 && params(piece).topMargin + piece.pieceHeight <= activity.layHeight);
        }
    }

    @Test
    public void aPieceDroppedNearHomeLocksThereAndOneDroppedFarStaysLoose() {
        PuzzleActivityElement activity = startPuzzle();
        // Pieces are in row-major order, so index 4 is the centre piece and index 0 is the one
        // whose home is the board's corner.
        PuzzlePieceElement near = activity.pieces.get(4);
        PuzzlePieceElement far = activity.pieces.get(0);

        // Half a piece to the right of home is too far: the piece stays loose, exactly where it
        // was dropped.
        drag(far, far.xCoord + far.pieceWidth / 2, far.yCoord);
        assertTrue(far.canMove);
        assertEquals(far.xCoord + far.pieceWidth / 2, params(far).leftMargin);

        // 3 pixels right and 2 up is close enough: the piece snaps to its home margins and locks.
        drag(near, near.xCoord + 3, near.yCoord - 2);
        assertFalse(near.canMove);
        assertEquals(near.xCoord, params(near).leftMargin);
        assertEquals(near.yCoord, params(near).topMargin);
        // A locked piece is moved to child 0 of the board, so it is drawn beneath every loose
        // piece.
        assertSame(near, ((ViewGroup) near.getParent()).getChildAt(0));
    }

    @Test
    public void aPieceDraggedPastTheLeftEdgeKeepsThreeTenthsOnTheBoard() {
        PuzzlePieceElement piece = startPuzzle().pieces.get(0);
        int top = params(piece).topMargin;

        drag(piece, -1000, top);
        // Example: with pieces 266 pixels wide, -7 * 266 / 10 truncates to -186, leaving 80 pixels
        // on the board; the top margin is untouched.
        assertEquals(-7 * piece.pieceWidth / 10, params(piece).leftMargin);
        assertEquals(top, params(piece).topMargin);
        assertTrue(piece.canMove);
    }

    @Test
    public void placingTheLastPieceShowsTheAdAndEndsTheGame() {
        // Creating the splash screen loads the interstitial, which the stub delivers at once into
        // the static field.
        Robolectric.buildActivity(SplashActivity.class).create();
        assertNotNull(SplashActivity.interstitialAd);
        PuzzleActivityElement activity = startPuzzle();

        for (PuzzlePieceElement piece : activity.pieces) {
            assertFalse(activity.isFinishing());
            drag(piece, piece.xCoord, piece.yCoord);
        }
        // By the time the last drop ends the game, the ad has been shown and the static field
        // cleared.
        assertNull(SplashActivity.interstitialAd);
        assertTrue(activity.isFinishing());
    }
}
