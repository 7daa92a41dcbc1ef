/*
 * Mutable record for one picture in the pairing game: its bitmap, its left and top placement, the
 * anchor point a line is drawn to, a pair id, a paired flag and the View it is shown in.
 * PairingGameView hit-tests touches against the anchor point, compares pair ids to judge a match
 * and animates the stored view.
 */
package com.fenlaza.tamil_kids_game.PairingGameModel;

import android.graphics.Bitmap;
import android.view.View;

public class Image {

    private Bitmap bitmap;
    private int imageLeft;
    private int imageTop;
    private int pointX;
    private int pointY;
    /**
     * Starts false; once true, PairingGameView's hit test skips this image until the round is
     * rebuilt.
     */
    private boolean isPaired;
    /**
     * Two images match when their pairId values are equal.
     */
    private int pairId;
    private View view;

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap=bitmap;
    }

    public void setImageLeft(int imageLeft)
    {
        this.imageLeft=imageLeft;
    }

    public void setImageTop(int imageTop)
    {
        this.imageTop=imageTop;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public int getImageLeft()
    {
        return imageLeft;
    }

    public int getImageTop()
    {
        return imageTop;
    }

    public void setPointX(int pointX)
    {
        this.pointX = pointX;
    }

    public void setPointY(int pointY)
    {
        this.pointY = pointY;
    }

    public int getPointX()
    {
        return this.pointX;
    }

    public int getPointY()
    {
        return this.pointY;
    }

    public void setIsPaired(boolean isPaired){
        this.isPaired = isPaired;
    }

    public void setPairId(int pairId){
        this.pairId = pairId;
    }

    public boolean getIsPaired(){
        return this.isPaired;
    }

    public int getPairId(){
        return this.pairId;
    }

    public void setView(View view){
        this.view = view;
    }

    public View getView(){
        return this.view;
    }

}
