/*
 * Feeds a grid with the thumbnails in assets/img_Thumb_Element: the constructor lists the file
 * names once, getItem hands back a bare name, and getView decodes that file into an ImageView each
 * time a cell is drawn.
 */
package com.Elririo.DinosaurPuzzles;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One grid cell per thumbnail in assets/img_Thumb_Element, in the order assets.list gives them.
 */
public class ImageAdapterElement extends BaseAdapter {
    private Context mContext;
    private String[] files;

    public ImageAdapterElement(Context c) {
        mContext = c;
        try {
            // An unreadable folder gives an empty array, so getCount returns 0 and the grid is
            // simply empty.
            files = c.getAssets().list("img_Thumb_Element");
        } catch (IOException e) {
            files = new String[0];
        }
    }

    public int getCount() {
        return files.length;
    }

    public Object getItem(int position) {
        return files[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old bitmap until the lines below replace it, or clear it when
        // the file cannot be opened.
        ImageView imageView = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        try (InputStream is = mContext.getAssets().open("img_Thumb_Element/" + files[position])) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(is));
        } catch (IOException e) {
            imageView.setImageBitmap(null);
        }
        return imageView;
    }
}
