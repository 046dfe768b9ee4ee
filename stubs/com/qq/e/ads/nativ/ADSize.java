package com.qq.e.ads.nativ;

/**
 * Stand-in for the TX ad SDK's ad size in dp (not the vendor's code).
 */
public class ADSize {

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
