/*
 * Drags jigsaw pieces inside a RelativeLayout by rewriting their left and top margins. On touch
 * down it records the finger's offset from the piece's margins and raises the piece. On move it
 * follows the finger, clamped so a piece can only partly leave the board. On release, if the piece
 * is close enough to its own target (xCoord, yCoord), it snaps there, is locked with canMove, is
 * sent behind the loose pieces and triggers the activity's game-over check. xDelta and yDelta
 * carry state from the down event to the later move events.
 */
package com.Elririo.DinosaurPuzzles;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TouchListenerElement implements View.OnTouchListener {
    private PuzzleActivityElement activity;
    private float xDelta;
    private float yDelta;
    Animation animBlink;

    int global_nr_rows = PuzzleActivityElement.global_nr_rows;

    public TouchListenerElement(PuzzleActivityElement activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final float X = event.getRawX();
        final float Y = event.getRawY();
        // Snap distance: a tenth of the piece's diagonal
        double snapDistance = (Math.sqrt(Math.pow(v.getWidth(), 2) + Math.pow(v.getHeight(), 2))) / 10d;
        final PuzzlePieceElement piece = (PuzzlePieceElement) v;
        // Locked pieces still consume the event, so a placed piece cannot be picked up again.
        if (!piece.canMove) {
            return true;
        }
        piece.setScaleType(ImageView.ScaleType.MATRIX);
        final RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
                .getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the point where the piece was grabbed under the finger during later moves.
                xDelta = X - lParams.leftMargin;
                yDelta = Y - lParams.topMargin;
                piece.bringToFront();
                break;
            case MotionEvent.ACTION_UP:
                // Each axis is tested on its own, not by straight-line distance. For a 300×400
                // piece the diagonal is 500 and snapDistance is 50, so a drop 30 px left and 40 px
                // below the target snaps, but a drop 60 px off on either axis does not.
                int leftOff = StrictMath.abs(piece.xCoord - lParams.leftMargin);
                int topOff = StrictMath.abs(piece.yCoord - lParams.topMargin);

                if (leftOff <= snapDistance && topOff <= snapDistance) {
                    lParams.leftMargin = piece.xCoord;
                    lParams.topMargin = piece.yCoord;
                    piece.setLayoutParams(lParams);
                    piece.canMove = false;
                    // Placed pieces go to the bottom of the z-order, so loose pieces stay drawn
                    // above them and receive touches first.
                    sendViewToBack(piece);
                    activity.checkGameOver();
                    animBlink = AnimationUtils.loadAnimation(activity, R.anim.blink);
                    piece.startAnimation(animBlink);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Bounds are in tenths of the piece size. With a 200 px wide piece the left margin
                // cannot go below -140 (70% hanging off the left) or above layWidht - 60. The top
                // margin is kept between 0 and layHeight - 0.7 × pieceHeight. The products are
                // taken before dividing by 10, so integer division rounds toward zero.
                int x_mic = 7;
                int x_mac = 3;
                int y_mac = 7;
                Double y_mic = 0d;

                // Horizontal overflow is handled first and also clamps the vertical position, so
                // corners are limited on both axes at once.
                if ((X - xDelta) < (-x_mic * piece.pieceWidth / 10)) {
                    lParams.leftMargin = (-x_mic * piece.pieceWidth / 10);
                    if (Y - yDelta > activity.layHeight - y_mac * piece.pieceHeight / 10) {
                        lParams.topMargin = activity.layHeight - y_mac
                                * piece.pieceHeight / 10;
                    } else {
                        if (Y - yDelta < (y_mic * piece.pieceHeight / 10)) {
                            lParams.topMargin = (int) (y_mic * piece.pieceHeight / 10);
                        } else {
                            lParams.topMargin = (int) (Y - yDelta);
                        }

                    }
                    v.setLayoutParams(lParams);
                    break;
                }
                if ((X - xDelta) > (activity.layWidht - x_mac
                        * piece.pieceWidth / 10)) {
                    lParams.leftMargin = activity.layWidht
                            - x_mac * piece.pieceWidth / 10;
                    if (Y - yDelta > activity.layHeight - y_mac * piece.pieceHeight / 10) {
                        lParams.topMargin = activity.layHeight - y_mac
                                * piece.pieceHeight / 10;
                    } else {
                        if (Y - yDelta < (y_mic * piece.pieceHeight / 10)) {
                            lParams.topMargin = (int) (y_mic * piece.pieceHeight / 10);
                        } else {
                            lParams.topMargin = (int) (Y - yDelta);
                        }
                    }
                    v.setLayoutParams(lParams);
                    break;
                }
                // Reached only when the horizontal position is already in range, so only the top
                // margin needs clamping.
                if ((Y - yDelta) > (activity.layHeight - y_mac * piece.pieceHeight
                        / 10)) {
                    lParams.topMargin = activity.layHeight - y_mac
                            * piece.pieceHeight / 10;
                    lParams.leftMargin = (int) (X - xDelta);
                    v.setLayoutParams(lParams);
                    break;
                }
                if ((Y - yDelta) < (y_mic * piece.pieceHeight / 10)) {
                    lParams.topMargin = (int) (y_mic * piece.pieceHeight / 10);
                    lParams.leftMargin = (int) (X - xDelta);
                    v.setLayoutParams(lParams);
                    break;
                }

                // Inside all bounds, the piece follows the finger exactly.
                lParams.leftMargin = (int) (X - xDelta);
                lParams.topMargin = (int) (Y - yDelta);
                v.setLayoutParams(lParams);
                break;
        }
        // Returning true for every action keeps the move and up events of this gesture coming to
        // this listener.
        return true;
    }

    public void sendViewToBack(final View child) {
        // Removing the view and re-adding it at index 0 makes the parent draw it first, beneath
        // its siblings. A piece with no parent is left as it is.
        final ViewGroup parent = (ViewGroup) child.getParent();
        if (null != parent) {
            parent.removeView(child);
            parent.addView(child, 0);
        }
    }
}
