package com.teltavel.ui;

/**
 * Callback that receives a new value as a whole number of pixels.
 */
public interface IntValueListener
{
    void onValueChanged(int pixels);
}
