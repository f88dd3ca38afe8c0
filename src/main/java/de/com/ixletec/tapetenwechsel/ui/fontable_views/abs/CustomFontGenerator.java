/*
 * Applies one of five bundled Source Sans Pro typefaces to a TextView. The choice is a number
 * either read from the FontableView styled attribute or passed in directly. Each loaded Typeface
 * is kept in a static table keyed by that number, so an asset is read once per process and shared
 * by later views. setDefaultFont loads a separate font without using the cache.
 */
package de.com.ixletec.tapetenwechsel.ui.fontable_views.abs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import de.com.ixletec.tapetenwechsel.R;

import java.util.Hashtable;

public class CustomFontGenerator {
    /**
     * Shared across all callers and threads; Hashtable synchronizes each single call.
     */
    private static Hashtable<Integer, Typeface> fontCache = new Hashtable<Integer, Typeface>();

    public static void setCustomFont(Context ctx, AttributeSet attrs, TextView textView) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.FontableView);
        // Reads the first attribute of the FontableView styleable; if it is unset, 0 (the regular
        // weight) is used.
        Integer assetsNum = ta.getInteger(0, 0);
        setCustomFont(ctx, assetsNum, textView);
        ta.recycle();
    }

    public static boolean setCustomFont(Context ctx, Integer assetsNum, TextView textView) {
        Typeface tf = null;
        try {
            // Unboxing a null assetsNum throws here, and the catch turns that into a logged false.
            // A number outside 0 to 4 matches no case, so tf stays null, is still passed to
            // setTypeface, and the method returns true.
            switch(assetsNum){
                case 0 : {
                    if(fontCache.containsKey(assetsNum)) tf = fontCache.get(assetsNum);
                    else {
                        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-Regular.otf");
                        fontCache.put(assetsNum, tf);
                    }

                    break;
                }
                case 1 : {
                    if(fontCache.containsKey(assetsNum)) tf = fontCache.get(assetsNum);
                    else {
                        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-Bold.otf");
                        fontCache.put(assetsNum, tf);
                    }

                    break;
                }
                case 2 : {
                    if(fontCache.containsKey(assetsNum)) tf = fontCache.get(assetsNum);
                    else {
                        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-Semibold.otf");
                        fontCache.put(assetsNum, tf);
                    }

                    break;
                }
                case 3 : {
                    if(fontCache.containsKey(assetsNum)) tf = fontCache.get(assetsNum);
                    else {
                        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-BoldIt.otf");
                        fontCache.put(assetsNum, tf);
                    }

                    break;
                }
                case 4 : {
                    if(fontCache.containsKey(assetsNum)) tf = fontCache.get(assetsNum);
                    else {
                        tf = Typeface.createFromAsset(ctx.getAssets(), "fonts/SourceSansPro-Light.otf");
                        fontCache.put(assetsNum, tf);
                    }

                    break;
                }
            }
        }

        catch (Exception e) {
            // When asset loading fails, the TextView's typeface is left unchanged.
            Log.e("fontChange", "Could not get typeface: " + e.getMessage()); return false;
        }

        textView.setTypeface(tf);

        return true;
    }

    public static void setDefaultFont(TextView textView) {
        // Creates a new Typeface from assets on each call.
        Typeface tf = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/" + "OpenSansHebrew-Regular.ttf");

        textView.setTypeface(tf);
    }
}
