package com.cyvevel.epitracker.pojos;

/**
 * A point marked on a photo by LandmarkView, in view pixels.
 */
public class Landmark {
    public int x;
    public int y;
}
