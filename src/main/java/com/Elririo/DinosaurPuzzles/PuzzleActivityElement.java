/*
 * Turns the asset named by the assetName extra into an nrRows by nrRows jigsaw. After the board is
 * laid out, the picture is scaled to fit, cut into equal pieces, and each piece is dropped at a
 * random spot inside the board with its own TouchListenerElement. Each piece stores its home
 * margins and size. checkGameOver finishes the activity once no piece can move, first showing
 * SplashActivity's interstitial when one is loaded.
 */
package com.Elririo.DinosaurPuzzles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Cuts the picture from assets/img_Element into nrRows x nrRows pieces, scattered over the board.
 */
public class PuzzleActivityElement extends AppCompatActivity {
    /**
     * Static, so all instances share one value and each onCreate overwrites it; it is both the row
     * and the column count.
     */
    static int global_nr_rows;
    int layWidht;
    int layHeight;
    ArrayList<PuzzlePieceElement> pieces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);

        global_nr_rows = Integer.parseInt(getIntent().getStringExtra("nrRows"));
        final RelativeLayout layout = findViewById(R.id.layout);
        // The board's size is known only once it is laid out.
        layout.post(() -> {
            layWidht = layout.getWidth();
            layHeight = layout.getHeight();
            try (InputStream is = getAssets().open("img_Element/" + getIntent().getStringExtra("assetName"))) {
                cutPieces(layout, BitmapFactory.decodeStream(is));
            } catch (IOException e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void cutPieces(RelativeLayout layout, Bitmap picture) {
        float scale = Math.min((float) layWidht / picture.getWidth(), (float) layHeight / picture.getHeight());
        // Example: a 500x500 picture on a 1000x800 board gives scale 1.6, and with 3 rows the
        // pieces are (int) 800 / 3 = 266 pixels each way.
        int pieceWidth = (int) (picture.getWidth() * scale) / global_nr_rows;
        int pieceHeight = (int) (picture.getHeight() * scale) / global_nr_rows;
        // Scaling to an exact multiple of the piece size (798x798 in that example) lets the cuts
        // below tile the bitmap with no leftover strip.
        Bitmap scaled = Bitmap.createScaledBitmap(picture, pieceWidth * global_nr_rows, pieceHeight * global_nr_rows, true);
        Random random = new Random();
        for (int row = 0; row < global_nr_rows; row++) {
            for (int col = 0; col < global_nr_rows; col++) {
                PuzzlePieceElement piece = new PuzzlePieceElement(this);
                piece.setImageBitmap(Bitmap.createBitmap(scaled, col * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight));
                piece.xCoord = col * pieceWidth;
                piece.yCoord = row * pieceHeight;
                piece.pieceWidth = pieceWidth;
                piece.pieceHeight = pieceHeight;
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(pieceWidth, pieceHeight);
                // The bound keeps each piece wholly on the board: with width 1000 and pieces of
                // 266, leftMargin falls between 0 and 734.
                lParams.leftMargin = random.nextInt(layWidht - pieceWidth + 1);
                lParams.topMargin = random.nextInt(layHeight - pieceHeight + 1);
                piece.setLayoutParams(lParams);
                piece.setOnTouchListener(new TouchListenerElement(this));
                layout.addView(piece);
                // Pieces are kept in row-major order, at index row * nrRows + col; in a 3x3 game
                // index 4 is the centre piece.
                pieces.add(piece);
            }
        }
    }

    public void checkGameOver() {
        for (PuzzlePieceElement piece : pieces) {
            if (piece.canMove) {
                return;
            }
        }
        if (SplashActivity.interstitialAd != null) {
            SplashActivity.showInterstitial();
        }
        finish();
    }
}
