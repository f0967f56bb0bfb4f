package com.ba.torrotec;

/**
 * Hands out the app's declared styleables (res/values/home.xml) under the names the views use.
 */
public final class StyleAttrs {
    private StyleAttrs() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /** index 0 = border width (dimension), 1 = border colour. */
        public static final int[] CircleImageView = R.styleable.CircleImageView;
    }
}
